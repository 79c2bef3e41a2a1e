package jalravan.impossiblemeal.gamecore.util;

import android.os.AsyncTask;
import android.widget.TextView;

import jalravan.impossiblemeal.R;

import java.text.DecimalFormat;

/**
 * Countdown timer, one second per step, which shows the time remaining as mm:ss and reports to a
 * TimeListener.
 */
public class TimeTask extends AsyncTask<Void, Integer, Void> {

	private int temps;
	private int tempsback;
	private volatile boolean killed;
	private volatile boolean pause;
	private volatile boolean forceKilled;
	private TextView texte;

	private TimeListener timeListener;
	/**
	 * Shared by all instances and created once, by the first constructor call.
	 */
	private static DecimalFormat format;

	/**
	 * @param texte La vue de laquelle va être affichée le temps.
	 * @param temps Le temps initial, en secondes.
	 */
	public TimeTask(TextView texte, int temps, TimeListener listener) {
		this.texte = texte;
		this.temps = temps;
		tempsback = this.temps;
		timeListener = listener;

		if (format == null) {
			format = new DecimalFormat("00");
		}
	}

	/**
	 * Met fin à la tâche avant que tout le temps alloué ne soit écoulé.
	 * La méthode {@link TimeListener#onTaskCancelled(int)} du {@link TimeListener} associé
	 * à cette task sera appelée.
	 */
	public void kill() {
		killed = true;
	}

	/**
	 * Met fin à la tâche immédiatement, sans appeler d'évènement.
	 */
	public void forceKill() {
		forceKilled = true;
	}

	/**
	 * Met la timeTask en pause : le temps n'est plus décompté. La tâche peut
	 * être reprise en appelant pause(false).
	 */
	public void pause(boolean pause) {
		this.pause = pause;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The remaining time is published before each sleep, so the display shows the starting
		// value first.
		while(! forceKilled && ! killed && temps > 0) {
			publishProgress(temps);

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {}

			// While paused the loop keeps sleeping and publishing, but the time does not go down.
			if (! pause) {
				temps --;
			}
		}

		publishProgress(temps);

		if (! forceKilled) {
			if (killed) {
				// Example: started at 60 and killed at 45, the listener receives 15.
				timeListener.onTaskCancelled(tempsback - temps);
			} else {
				timeListener.onTimeElapsed(tempsback);
			}
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... valeurs) {
		int tempsRestant = valeurs[0];

		// Example: 125 seconds is shown as 02:05.
		int minutes = tempsRestant / 60;
		int secondes = tempsRestant % 60;

		texte.setText(texte.getContext().getString(R.string.temps, format.format(minutes) + ":" + format.format(secondes)));
	}

}
