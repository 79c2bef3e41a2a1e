/*
 * Callback that Bouton invokes, passing itself, when a touch is released inside it.
 */
package jalravan.impossiblemeal.custom;

import android.view.View;

public abstract class BoutonListener {

	public abstract void onBoutonClick(View clickedView);
	
}
