/*
 * Callbacks from Screen, fired on each non-empty resize and on each click.
 */
package jalravan.impossiblemeal.rendering;

public abstract class ScreenListener {
	
	public abstract void onScreenDisplayed();
	public abstract void onScreenClicked();

}
