package jalravan.framework.tasks;

import android.os.AsyncTask;

/**
 * Attend la durée donnée, puis publie une progression (onProgressUpdate sur le thread UI).
 */
@SuppressWarnings("deprecation")
public class WaitingTask extends AsyncTask<Void, Void, Void> {

	private long duree;

	public WaitingTask(long millis) {
		this.duree = millis;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Thread.sleep(duree);
		} catch (InterruptedException e) {}

		publishProgress();
		return null;
	}
}
