/*
 * Shows a cover flow of app icons whose title and description cross-fade on each selection, keeps
 * exit locked during a short countdown, and sends statistics when the user leaves or opens an
 * entry's link. Selecting an item stores its position and starts the fade-out. The end of the
 * fade-out swaps the texts and starts the fade-in. For French users the last entry is an extra
 * item that is not in Source.JALRAVAN, so each handler tests for it before indexing
 * Source.JALRAVAN or CORRESPONDANCE.
 */
package jalravan.framework.presentation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import jalravan.framework.R;
import jalravan.framework.activities.JalravanActivity;
import jalravan.framework.jalravan.Jalravan;
import jalravan.framework.statistics.JalravanStatistics;
import jalravan.framework.util.LanguageUtil;

import java.util.Locale;

/**
 * Cover flow of Jalravan apps shown for a few seconds before the user may leave; French users get
 * one extra last entry.
 */
public final class PresentationActivity extends JalravanActivity {
	// Jalravan app id for each entry of Source.JALRAVAN, used for statistics
	private static final int[] CORRESPONDANCE = { Jalravan.INFO_NEWS, Jalravan.WORD_EXPERT, Jalravan.QUIZ_CLASS,
		Jalravan.QR_GENERATION, Jalravan.LAZY_SMS, Jalravan.IMPOSSIBLE_MEAL, Jalravan.QUI_SUIS_JE };
	
	private CoverFlow coverflow;
	private Button exit;
	private TextView titre, contenu;
	private AlphaAnimation apparaitre, disparaitre;
	/**
	 * Id of the running app, found from its package name and sent as the source in every
	 * statistics call.
	 */
	private int appli_source;
	/**
	 * Written by Ecouteur and read when the fade-out ends, to choose which Source row to display.
	 */
	private int position = 0;
	/**
	 * Becomes true only when the countdown reaches 0; until then back presses are ignored.
	 */
	private boolean peutQuitter = false;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.presentationactivity);
		appli_source = Jalravan.getJalravanId(getPackageName());
		coverflow = (CoverFlow) findViewById(R.id.cvf_presentationactivity_coverflow);
		coverflow.setAdapter(new CoverFlowAdapter(PresentationActivity.this, loadResources()));
		coverflow.setOnItemSelectedListener(new Ecouteur());
		
		titre = (TextView) findViewById(R.id.txt_presentationactivity_titre);
		contenu = (TextView) findViewById(R.id.txt_presentationactivity_contenu);
		exit = (Button) findViewById(R.id.btn_presentationactivity_exit);
		exit.setEnabled(false);
		
		creerAnimations();
		// From API 11 execute runs AsyncTasks one at a time, so the thread pool keeps the
		// countdown from waiting behind other tasks.
		if (Build.VERSION.SDK_INT >= 11){
			new Attendre().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new Attendre().execute();
		}
	}
	
	private void creerAnimations() {
		// Both fades last 300 ms. setFillAfter keeps the final alpha, so the texts stay invisible
		// between the end of the fade-out and the start of the fade-in.
		apparaitre = new AlphaAnimation(0.0f , 1.0f ) ;
		apparaitre.setDuration(300);
		apparaitre.setFillBefore(true);
        apparaitre.setFillAfter(true);
		disparaitre = new AlphaAnimation(1.0f, 0.0f );
		disparaitre.setDuration(300);
		disparaitre.setFillBefore(true);
        disparaitre.setFillAfter(true);
        disparaitre.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Example: with 7 Source rows a French user has 8 entries, so selecting position 7
				// shows the ed strings instead of reading a row that does not exist.
				if (LanguageUtil.getUserLanguage(PresentationActivity.this) == LanguageUtil.Language.FRENCH && coverflow.getSelectedItemPosition() == coverflow.getCount() - 1) {
					titre.setText(R.string.ed_titre);
					contenu.setText(R.string.ed_contenu);
				} else {
					titre.setText(Source.JALRAVAN[position][Source.TITRE]);
					contenu.setText(Source.JALRAVAN[position][Source.CONTENU]);
				}
				titre.startAnimation(apparaitre);
				contenu.startAnimation(apparaitre);
			}
		});
	}
	
	private int[] loadResources() {
		// Example: 7 rows give 7 icons, or 8 for a French user, with R.drawable.ed in the last
		// slot.
		int taille = Source.JALRAVAN.length;
		if (LanguageUtil.getUserLanguage(this) == LanguageUtil.Language.FRENCH)
			taille += 1;
		int[] resid = new int[taille];
		for(int i = 0 ; i < Source.JALRAVAN.length ; i++)
			resid[i] = Source.JALRAVAN[i][Source.ICONE];
		if (LanguageUtil.getUserLanguage(this) == LanguageUtil.Language.FRENCH)
			resid[taille - 1] = R.drawable.ed;
		return resid;
	}
	
	public void telecharger(View v) {
		// The extra French entry opens its link without sending statistics.
		if (LanguageUtil.getUserLanguage(this) == LanguageUtil.Language.FRENCH && coverflow.getSelectedItemPosition() == coverflow.getCount() - 1) {
			startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.ed_lien))));
		} else {
			// Only reached for positions within Source.JALRAVAN, since the extra French entry is
			// handled above.
			int appli_pub = CORRESPONDANCE[coverflow.getSelectedItemPosition()];
			JalravanStatistics.sendStatistics(appli_source, appli_pub, Locale.getDefault().toString(), true, "c");
			startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(Source.JALRAVAN[coverflow.getSelectedItemPosition()][Source.LIEN]))));
		}
		// The activity closes after the link is opened, whichever entry it was.
		finish();
	}
	
	public void exit(View v) {
		int appli_pub;
		if (LanguageUtil.getUserLanguage(this) == LanguageUtil.Language.FRENCH && coverflow.getSelectedItemPosition() == coverflow.getCount() - 1) {
			// The extra entry is reported as ESPACE_DETENTE. The fourth argument is false here,
			// where telecharger passes true.
			appli_pub = Jalravan.ESPACE_DETENTE;
		} else
			appli_pub = CORRESPONDANCE[coverflow.getSelectedItemPosition()];
		JalravanStatistics.sendStatistics(appli_source, appli_pub, Locale.getDefault().toString(), false, "c");
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Before the countdown ends, a back press does nothing.
		if (peutQuitter)
			exit(null);
	
	}
	
	private class Ecouteur implements AdapterView.OnItemSelectedListener {
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			PresentationActivity.this.position = position;
			titre.startAnimation(disparaitre);
			contenu.startAnimation(disparaitre);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	private class Attendre extends AsyncTask<Void, Integer, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			// Publishes 3, 2, 1 and 0, about one second apart.
			for(int i = 3 ; i >= 0 ; i--) {
				publishProgress(i);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		protected void onProgressUpdate(Integer... values) { 
            super.onProgressUpdate(values);
            // A nonzero value shows the label with the remaining seconds, such as "(2)". 0
            // restores the plain label and unlocks both the button and back.
            if (values[0] != 0) {
            	exit.setText(new StringBuilder(getString(R.string.exit)).append(" (").append(values[0]).append(")").toString());
            	exit.invalidate();
            } else {
            	exit.setText(getString(R.string.exit));
                exit.setEnabled(true);
                peutQuitter = true;
            }
            
		}
	}
}
