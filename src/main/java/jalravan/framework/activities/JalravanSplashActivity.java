package jalravan.framework.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import jalravan.framework.R;

/**
 * Écran de démarrage : affiche le logo Jalravan quelques secondes, puis appelle start().
 */
public abstract class JalravanSplashActivity extends JalravanActivity {

	// Durée d'affichage du logo, en millisecondes
	private static final long DUREE = 2000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equasoftsplashactivity);

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				start();
			}
		}, DUREE);
	}

	/**
	 * Appelée sur le thread UI une fois le logo affiché.
	 */
	protected abstract void start();
}
