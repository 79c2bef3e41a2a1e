/*
 * Base activity that gives its subclasses a 32-bit dithered window, fade transitions when starting
 * or finishing activities, helpers that open store or web links and report success, and preference
 * counters that decide on which call something should be shown. The counters live in
 * getPreferences(0), a private file per activity class, so each subclass keeps its own counts.
 */
package jalravan.framework.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jalravan.framework.R;
import jalravan.framework.jalravan.Jalravan;

public class JalravanActivity extends Activity {

	/**
	 * Preference key for the cycling counter read by getClosingAction.
	 */
	private static final String PREFS_PUB_FINALE = "JALRAVAN_PUB_FINALE";
	protected static final boolean AFFICHER_PORTFOLIO = true;
	protected static final boolean AFFICHER_PUB = false;
	
	/**
	 * Preference key for the review counter; -1 means the question is switched off.
	 */
	private static final String PREFS_MESSAGE_MARKET = "JALRAVAN_MESSAGE_MARKET";

	private static final String PREFS_ONE_TIME_IN_X = "JALRAVAN_ONE_TIME_IN_X";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Fenêtre en 32 bits (RGBA_8888)
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Activer le tramage
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}

	public Typeface getFont(String asset) {
		return Typeface.createFromAsset(getAssets(), asset);
	}

	@Deprecated
	protected void setFont(TextView textView, String asset) {
		Typeface tf = Typeface.createFromAsset(getAssets(), asset);
		textView.setTypeface(tf);
	}

	@Deprecated
	protected void setFont(Button button, String asset) {
		Typeface tf = Typeface.createFromAsset(getAssets(), asset);
		button.setTypeface(tf);
	}

	@Deprecated
	protected void setFont(EditText editText, String asset) {
		Typeface tf = Typeface.createFromAsset(getAssets(), asset);
		editText.setTypeface(tf);
	}

	protected float getDensity() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return metrics.density;
	}

	/**
	 * Any exception from parsing or starting the intent, such as no app able to handle the link,
	 * is swallowed and reported as false.
	 */
	@Deprecated
	protected boolean goMarket(String url) {
		boolean success = false;
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			success = true;
		}
		catch (Exception e){}

		return success;
	}

	protected boolean goMarket(int jalravanApp, boolean amazon) {
		boolean success = false;
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(Jalravan.getMarketUrl(jalravanApp, amazon)));
			startActivity(i);
			success = true;
		}
		catch (Exception e){}

		return success;
	}

	protected boolean goURL(String url) {
		boolean success = false;
		try {
			Intent sharingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(sharingIntent);
			success = true;
		}
		catch (Exception ex) {}
		
		return success;
	}

	/**
	 * The stored value cycles 0, 1, 2, 0, and the method returns true only when it read 2.
	 * Starting from nothing, the first call reads 0 and returns false, the second reads 1 and
	 * returns false, and the third reads 2, resets to 0 and returns true.
	 */
	protected boolean getClosingAction() {
		SharedPreferences settings = getPreferences(0);
		int afficher = settings.getInt(JalravanActivity.PREFS_PUB_FINALE, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(JalravanActivity.PREFS_PUB_FINALE, (afficher < 2) ? afficher+1 : 0);
		editor.commit();

		return (afficher == 2);
	}

	@Deprecated
	protected boolean getAskForReview() {
		boolean reponse = false;
		SharedPreferences prefs = getPreferences(0);

		int afficher = prefs.getInt(JalravanActivity.PREFS_MESSAGE_MARKET, 0);

		if (afficher != -1) {
			reponse = (afficher >= 2);
			if (!reponse) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt(JalravanActivity.PREFS_MESSAGE_MARKET, (afficher + 1));
				editor.commit();
			}
		}

		return reponse;
	}

	@Deprecated
	protected void setAskForMarket() {
		SharedPreferences prefs = getPreferences(0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(JalravanActivity.PREFS_MESSAGE_MARKET, -1);
		editor.commit();
	}

	/**
	 * The counter starts at 1. With times = 3: read 1, store 2, false; read 2, store 3, false;
	 * read 3, store 1, true. With times of 1 or less, every call returns true.
	 */
	protected boolean returnTrueOneTimeIn(int times) {
		SharedPreferences settings = getPreferences(0);

		int increment = settings.getInt(PREFS_ONE_TIME_IN_X, 1);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREFS_ONE_TIME_IN_X, (increment >= times) ? 1 : increment + 1);
		editor.commit();

		return (increment >= times);
	}
	
	/**
	 * The goMarket and goURL helpers go through this override, so they also get the fade
	 * transition.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.fade_in_activity, R.anim.fade_out_activity);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade_in_activity, R.anim.fade_out_activity);
	}
}
