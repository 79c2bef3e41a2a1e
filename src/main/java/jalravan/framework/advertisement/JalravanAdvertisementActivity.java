package jalravan.framework.advertisement;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import jalravan.framework.R;
import jalravan.framework.activities.JalravanActivity;
import jalravan.framework.jalravan.Jalravan;
import jalravan.framework.statistics.JalravanStatistics;
import jalravan.framework.util.LanguageUtil;

import java.util.Locale;

public abstract class JalravanAdvertisementActivity extends JalravanActivity {

	private static final int TEMPS_ATTENTE = 3;

	private Button sortir;
	private boolean canQuit;
	private int appli_pub;
	private int appli_source;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equasoftadvertisementactivity);

		View pub = loadBottomBanner();
		if (pub != null) {
			FrameLayout conteneurPub = (FrameLayout) findViewById(R.id.pub);
			conteneurPub.addView(pub);
		}
		
		sortir = (Button) findViewById(R.id.sortir);

		RelativeLayout image = (RelativeLayout) findViewById(R.id.image);
		// Drives the statistics source and the random pick below, so it must be set before either.
		appli_source = Jalravan.getJalravanId(getPackageName());
		// French users always see the ESPACE_DETENTE ad; the other users see the QUI_SUIS_JE ad
		// unless the subclass excludes it, in which case a random ad is chosen for this app.
		if (LanguageUtil.getUserLanguage(this) == LanguageUtil.Language.FRENCH) {
			appli_pub = Jalravan.ESPACE_DETENTE;
			image.setBackgroundResource(Jalravan.getPubResource(Jalravan.ESPACE_DETENTE));
		}
		else if (excludeThisApp() != Jalravan.QUI_SUIS_JE) {
			appli_pub = Jalravan.QUI_SUIS_JE;
			image.setBackgroundResource(Jalravan.getPubResource(Jalravan.QUI_SUIS_JE));
		}
		else {
			appli_pub = Jalravan.getRandomAppForAdvertisement(appli_source);
			image.setBackgroundResource(Jalravan.getPubResource(appli_pub));
		}

		// Until this countdown reaches 0, canQuit stays false and neither back nor sortir closes
		// the screen.
		new Attente().execute();
	}

	/**
	 * Le bouton -retour- n'est pris en compte qu'une fois le compte à rebours terminé.
	 */
	@Override
	public void onBackPressed() {
		if (canQuit) {
			JalravanStatistics.sendStatistics(appli_source, appli_pub, Locale.getDefault().toString(), false, "p");
			super.onBackPressed();
		}
	}

	public void bouton(View v) {

		String langue = Locale.getDefault().toString();

		// The download button is not gated by canQuit; it records a click and closes straight
		// away.
		if (v.getId() == R.id.telecharger) {
			goMarket(appli_pub, false);
			JalravanStatistics.sendStatistics(appli_source, appli_pub, langue, true, "p");
			finish();		
		}
		else if (v.getId() == R.id.sortir) {
			if (canQuit) {
				JalravanStatistics.sendStatistics(appli_source, appli_pub, langue, false, "p");
				finish();
			}
		}
	}

	/**
	 * Permet d'imposer une autre pub, si l'application indiquée en possède une.
	 * @param appliPub identifiant de la pub à afficher
	 */
	protected void setForcedPub(int appliPub) {
		// Ids with no ad are only logged, and the ad chosen in onCreate stays in place.
		if (Jalravan.possedePub(appliPub)) {
			appli_pub = appliPub;
			RelativeLayout image = (RelativeLayout) findViewById(R.id.image);
			image.setBackgroundResource(Jalravan.getPubResource(appliPub));
		} else {
			Log.e("Advert", "This app haven't pub...");
		}
	}

	/**
	 * Charge la vue de la bannière affichée en bas de l'écran.
	 * @return la vue de la bannière, ou null pour ne rien afficher.
	 */
	protected abstract View loadBottomBanner();

	/**
	 * Retourne la référence d'une application de pub à exclure.
	 */
	@Deprecated
	protected abstract int excludeThisApp();


	private class Attente extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Publishes 3, 2, 1, 0 with one second between them, so exiting is allowed after about
			// three seconds.
			for (int t = TEMPS_ATTENTE; t >= 0; t--) {
				publishProgress(t);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			int t = values[0];

			// This runs on the UI thread, which is why the button and canQuit can be changed here.
			if (t == 0) {
				sortir.setText(R.string.exit);
				sortir.setClickable(true);
				canQuit = true;
			}
			else {
				sortir.setText(getString(R.string.exitcount, t));
			}
		}
	}
}
