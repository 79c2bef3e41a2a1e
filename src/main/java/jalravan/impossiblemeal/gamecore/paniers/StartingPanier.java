/*
 * Shows a motionless basket centred in the zone, horizontally and vertically.
 */
package jalravan.impossiblemeal.gamecore.paniers;

import android.content.Context;
import android.graphics.Rect;

public final class StartingPanier extends Panier {

	private int referentielY;
	private int referentielX;

    public StartingPanier(Context context, Rect zone) {
        // With step 0, the float division gives an infinite divisor, so pas is 0; progress starts
        // at 0.
        super(context, 0, zone, true);
        referentielY = zone.top + zone.height()/2 - this.getHeight() / 2;
        // Relative to the zone's left edge of zero, not zone.left.
        referentielX = zone.width()/2 - this.getWidth()/2;
    }

	@Override
	protected int computeY() {
		return referentielY;
	}

    @Override
    protected int computeX(){
        return referentielX;
    }
}
