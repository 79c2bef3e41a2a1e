/*
 * Animates a score label counting up from 0 to a target on a background thread, then notifies a
 * handler. doInBackground raises the running value by step every 40 ms and publishes each value;
 * onProgressUpdate writes it into the TextView on the UI thread. kill() may be called from another
 * thread to stop the count early, and isRunning() reads the same shared fields.
 */
package jalravan.impossiblemeal.gamecore.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.TextView;

import jalravan.impossiblemeal.R;

public class DefilementTask extends AsyncTask<Void, Integer, Void> {

	/*
	 * Constantes applicables Ã  tous les calculs
	 */

	private static final int FRAME_RATE = 25;

	public static final int HANDLER_TERMINE = 1;

	private static final int TEMPS_DEFILEMENT = 4;

	private int depart;
	private int target;
	private TextView textView;
	private int step;
	private Handler handler;
	private volatile boolean killed;

	public DefilementTask(TextView zone, int cible, Handler handler) {
		target = cible;
		textView = zone;

		this.handler = handler;

		depart = 0;
		// Au moins 1, sinon le défilement ne se termine jamais pour une cible inférieure à 100
		step = Math.max(1, target/100);
	}

	public void kill() {
		killed = true;
	}

	public boolean isRunning() {
		return depart < target && ! killed;
	}

	protected Void doInBackground(Void... arg0) {
		while(depart < target && ! killed) {
			depart += step;
			publishProgress(depart);

			try {
				Thread.sleep(TEMPS_DEFILEMENT * 10);
			} catch (InterruptedException e) {}
		}

		// The loop can pass the target, or stop early after kill(), so the exact target is always
		// published last.
		publishProgress(target);
		// This is sent from the background thread, and also after kill().
		handler.sendEmptyMessage(HANDLER_TERMINE);

		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... nouvelleValeur) {
		// The value is formatted through the R.string.score resource.
		textView.setText(textView.getContext().getString(R.string.score, nouvelleValeur[0]));
	}
}
