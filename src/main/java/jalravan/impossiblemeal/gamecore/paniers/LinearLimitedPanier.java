/*
 * Moves a basket back and forth within a slice of the track along a diagonal between a quarter and
 * three quarters of the zone height. The slice bounds and starting progress follow the same
 * percent-to-steps conversion and edge bounce as the constant limited basket. hautBas chooses
 * whether the line starts high and descends towards the right of the screen, or starts low and
 * rises. gaucheDroite picks the starting end and initial direction.
 */
package jalravan.impossiblemeal.gamecore.paniers;

import android.content.Context;
import android.graphics.Rect;

public final class LinearLimitedPanier extends Panier {
	
	private int referentiel;
	
	private int distancePourcent;
	private int originePourcent;
	private float coeffDirecteur;
	
	public LinearLimitedPanier(Context context, int espacePourcent, int originePourcent, 
			int step, Rect zone, boolean hautBas, boolean gaucheDroite) {
		super(context, step, zone, gaucheDroite);
		
		// Baseline Y at x = 0, shifted up by half the basket height.
		int temp = hautBas ? zone.height()/4 : zone.height()*3/4;
		referentiel = zone.top + temp - this.getHeight() / 2;
		
		this.distancePourcent = (int)(espacePourcent * Panier.NOMBRE_PAS / 100);
		this.originePourcent = (int)(originePourcent * Panier.NOMBRE_PAS / 100);
		progress = gaucheDroite ? this.originePourcent / step
				: (this.originePourcent + this.distancePourcent) / step;
		
		int y0 = hautBas ? zone.height()/4 : zone.height()*3/4;
		int y1 = !hautBas ? zone.height()/4 : zone.height()*3/4;
		
		// Gives an offset of exactly y1 - y0 at x = zone.width(); e.g. height 400, width 800,
		// hautBas true: slope 0.25, so x = 400 adds 100.
		coeffDirecteur = (float) (y1 - y0) / zone.width();
	}

	@Override
	public void step(){
		// Starting on a bound means the first call flips sens and moves inward.
		if(progress <= originePourcent / vitesse
				|| progress >= (originePourcent + distancePourcent) / vitesse)
			sens = !sens; // Inversion du sens quand on atteint un bord
		
		progress = sens ? progress + 1 : progress - 1;
		setX(computeX());
        setY(computeY());
        updateSprites();
	}
	
	@Override
	public int computeY() {
		// computeX is measured from x = 0, not from zone.left, so the line is anchored there.
		return referentiel + (int)(coeffDirecteur * computeX());
	}

}
