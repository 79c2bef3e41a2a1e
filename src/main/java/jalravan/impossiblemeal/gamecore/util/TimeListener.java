/*
 * Timer callbacks, which TimeTask invokes from its background thread, not from the UI thread.
 */
package jalravan.impossiblemeal.gamecore.util;

public abstract class TimeListener {

	public abstract void onTimeElapsed(int tempsTotal);
	public abstract void onTaskCancelled(int tempsEcoule);

}
