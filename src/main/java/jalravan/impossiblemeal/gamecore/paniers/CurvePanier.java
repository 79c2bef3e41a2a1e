/*
 * Moves a basket along a downward-opening parabola on screen while its x follows the inherited
 * back-and-forth progress.
 */
package jalravan.impossiblemeal.gamecore.paniers;

import android.content.Context;
import android.graphics.Rect;

public final class CurvePanier extends Panier {
	
	private float curvature;
	private float slope;

	public CurvePanier(Context context, int step, Rect zone, boolean starting) {
		super(context, step, zone, starting);
		
		float abscisseOrigine = zone.width() - this.getWidth() / 2;
		float ordonneeOrigine = zone.height() / 2;
		// With a as abscisseOrigine and h as ordonneeOrigine, curvature*x² + slope*x is zero at x
		// = 0 and x = a and peaks at h when x = a/2.
		curvature = (float) (-4 * ordonneeOrigine / Math.pow(abscisseOrigine, 2));
		slope = 4 * ordonneeOrigine / abscisseOrigine;
	}

	@Override
	protected int computeY() {
		int abscisse = computeX();
		// Offset starts at a quarter of the zone height and adds the parabola value, so Y grows by
		// up to zone.height()/2 mid-track.
		return zone.top + zone.height()/4 + (int) (this.curvature * Math.pow(abscisse, 2) + this.slope * abscisse);
	}

}
