/*
 * Promotion prompt that LevelActivity opens with REQUEST_CODE. It shows an icon and counts down
 * TEMPS_ATTENTE seconds on the "no" button before turning it into a plain "no". Back is ignored,
 * so the player leaves only through bouton.
 */
package jalravan.impossiblemeal.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import jalravan.framework.activities.JalravanActivity;
import jalravan.framework.jalravan.Jalravan;
import jalravan.impossiblemeal.R;

public final class PubActivity extends JalravanActivity {
	
	/**
	 * Also matched by LevelActivity.onActivityResult to re-enable its overlay.
	 */
	public static final int 
	REQUEST_CODE = 8;
	
	private static final int 
	TEMPS_ATTENTE = 5;
	
	private TextView non;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// requestFeature must come before setContentView, or Android throws.
    	getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.pubactivity);

		ImageView image = (ImageView) findViewById(R.id.image);
		
		image.setImageResource(Jalravan.getIconResource(Jalravan.IMPOSSIBLE_MEAL_FULL));
		
		
		TextView texte = (TextView) findViewById(R.id.texte);
		texte.setTypeface(getFont("fonts/junglefe.ttf"));
		
		non = (TextView) findViewById(R.id.boutonnon);
		non.setTypeface(getFont("fonts/junglefe.ttf"));
		
		TextView oui = (TextView) findViewById(R.id.boutonoui);
		oui.setTypeface(getFont("fonts/junglefe.ttf"));
		
		//Defilement du temps d'attente
		new Attente().execute();
	}
	
	@Override
	public void onBackPressed() {
		//Empeche le joueur de quitter l'écran
	}
	
	/**
	 * Shared click handler: "yes" opens the market for the full version. Both buttons end with
	 * finish.
	 */
	public void bouton(View v) {
		switch(v.getId()) {
			case R.id.boutonnon : 
				finish();
			break;
			
			case R.id.boutonoui :
				goMarket(Jalravan.IMPOSSIBLE_MEAL_FULL,false);
			break;
		}
		
		finish();
	}
	
	private class Attente extends AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... nothing) {
			// Publishes 5 down to 0, sleeping one second after each, so "no" turns plain after
			// about five seconds and the task ends a second later.
			for(int i=TEMPS_ATTENTE;i>=0;i--) {
				publishProgress(i);
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					
				}
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... temps) {
			int i = temps[0];
			// At 0 the button gets its final text, becomes clickable and takes the button colour.
			if(i == 0) {
				non.setText(R.string.non);
				non.setClickable(true);
				non.setTextColor(getResources().getColor(R.color.confirmboutons));
			} else {
				non.setText(getString(R.string.nontempo,i));
			}
		}
	}
}
