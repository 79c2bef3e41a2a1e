/*
 * Moves a basket back and forth over the whole track along a diagonal. Y goes from a quarter of
 * the zone height towards three quarters, or the reverse, depending on hautBas.
 */
package jalravan.impossiblemeal.gamecore.paniers;

import android.content.Context;
import android.graphics.Rect;

public final class LinearPanier extends Panier {
	
	private int referentiel;
	
	private float coeffDirecteur;

	public LinearPanier(Context context, int step, Rect zone, boolean hautBas, boolean gaucheDroite) {
		super(context, step, zone, gaucheDroite);
		
		int temp = hautBas ? zone.height()/4 : zone.height()*3/4;
		referentiel = zone.top + temp - this.getHeight() / 2;
		
		int y0 = hautBas ? zone.height()/4 : zone.height()*3/4;
		int y1 = !hautBas ? zone.height()/4 : zone.height()*3/4;
		
		// Slope makes Y change by half the zone height across the zone width; its sign follows
		// hautBas.
		coeffDirecteur = (float) (y1 - y0) / zone.width();
	}

	@Override
	public int computeY() {
		return referentiel + (int)(coeffDirecteur * computeX());
	}

}
