/*
 * Moves a basket back and forth horizontally at a fixed height, but only within a slice of the
 * track. The slice is given in percent and converted to steps of NOMBRE_PAS, e.g. espacePourcent
 * 50 and originePourcent 25 give 120 and 60; with step 4, progress bounces between 15 and 45.
 */
package jalravan.impossiblemeal.gamecore.paniers;

import android.content.Context;
import android.graphics.Rect;

public final class ConstantLimitedPanier extends Panier{

	private int referentiel;
	
	private int distancePourcent;
	private int originePourcent;
	
	public ConstantLimitedPanier(Context context, int espacePourcent, int originePourcent, 
			int step, Rect zone, boolean palier) {
		super(context, step, zone, palier);
		
		// Vertical position centred in the zone; it never changes.
		referentiel = zone.top + zone.height()/2 - this.getHeight() / 2;
		
		this.distancePourcent = (int)(espacePourcent * Panier.NOMBRE_PAS / 100);
		this.originePourcent = (int)(originePourcent * Panier.NOMBRE_PAS / 100);
		
		// Starting exactly on a bound makes the first step() flip the inherited sens, so the
		// basket heads inward from whichever end it starts at.
		progress = palier ? this.originePourcent / step
						: (this.originePourcent + this.distancePourcent) / step;
	}

	@Override
	public void step(){
		// Bounds use float division by vitesse (equal to step).
		if(progress <= originePourcent / vitesse
				|| progress >= (originePourcent + distancePourcent) / vitesse)
			sens = !sens; // Inversion du sens quand on atteint un bord
		
		progress = sens ? progress + 1 : progress - 1;
		setX(computeX());
        setY(computeY());
        updateSprites();
	}
	
	@Override
	protected int computeY() {
		return referentiel;
	}

}
