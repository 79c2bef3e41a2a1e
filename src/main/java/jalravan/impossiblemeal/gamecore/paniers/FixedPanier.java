/*
 * Places a basket that never moves, at a given horizontal percentage of the zone and centred
 * vertically.
 */
package jalravan.impossiblemeal.gamecore.paniers;

import android.content.Context;
import android.graphics.Rect;

public final class FixedPanier extends Panier {
	
	private int referentielY;
	private int referentielX;

	public FixedPanier(Context context, Rect zone, int originePourcent) {
		// Step 0 makes the inherited pas zero; both coordinates are overridden anyway.
		super(context, 0, zone, true);
		referentielY = zone.top + zone.height() / 2 - this.getHeight() / 2;
		
		int x = zone.width() * originePourcent / 100;
		// Clamps so the basket stays inside the zone, e.g. width 1000, density 2, origin 95%: 950
		// + 80 exceeds 1000, so x becomes 920.
		if(x + Panier.LARGEUR_PANIER * densite > zone.width())
			referentielX = (int)(zone.width() - Panier.LARGEUR_PANIER * densite);
		else referentielX = zone.width() * originePourcent / 100;
	}
	
	@Override
	protected int computeY() {
		return referentielY;
	}

	@Override
	protected int computeX() {
		return referentielX;
	}
}
