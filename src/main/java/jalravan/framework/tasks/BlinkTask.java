package jalravan.framework.tasks;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Fait clignoter une vue (VISIBLE / INVISIBLE) toutes les periode ms, jusqu'à cancel().
 * Tourne sur le thread UI par un Handler, sans occuper l'exécuteur des AsyncTask.
 */
public class BlinkTask {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final View vue;
	private final int periode;

	private final Runnable clignoter = new Runnable() {
		@Override
		public void run() {
			vue.setVisibility(vue.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
			handler.postDelayed(this, periode);
		}
	};

	public BlinkTask(View view, int period) {
		this.vue = view;
		this.periode = period;
	}

	public void execute() {
		handler.postDelayed(clignoter, periode);
	}

	// Le paramètre garde l'appel des AsyncTask : cancel(true)
	public void cancel(boolean mayInterruptIfRunning) {
		handler.removeCallbacks(clignoter);
	}
}
