/*
 * Moves a basket across the full track at a constant height, centred vertically in the zone.
 */
package jalravan.impossiblemeal.gamecore.paniers;

import android.content.Context;
import android.graphics.Rect;

/**
 * Panier ayant un mouvement constant et uniforme
 */
public class ConstantPanier extends Panier {
	
	private int referentiel;

	public ConstantPanier(Context context, int step, Rect zone, boolean direction) {
		super(context, step, zone, direction);
		// Computed once, so computeY stays constant.
		referentiel = zone.top + zone.height()/2 - this.getHeight() / 2;
	}

	@Override
	protected int computeY() {
		return referentiel;
	}
	
}
