package jalravan.framework.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Horloge : appelle onTick() sur le thread UI toutes les intervalle ms, jusqu'à kill().
 * Pendant une pause, les ticks sont sautés.
 */
public class ClockTask {

	public interface TickListener {
		void onTick();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int intervalle;
	private final TickListener listener;
	private boolean pause;

	private final Runnable horloge = new Runnable() {
		@Override
		public void run() {
			// Reprogrammé avant onTick, pour qu'un kill() pendant le tick l'annule
			handler.postDelayed(this, intervalle);
			if (!pause) {
				listener.onTick();
			}
		}
	};

	public ClockTask(int intervalMillis, TickListener listener) {
		this.intervalle = intervalMillis;
		this.listener = listener;
	}

	public void execute() {
		handler.postDelayed(horloge, intervalle);
	}

	public void pause(boolean pause) {
		this.pause = pause;
	}

	public void kill() {
		handler.removeCallbacks(horloge);
	}
}
