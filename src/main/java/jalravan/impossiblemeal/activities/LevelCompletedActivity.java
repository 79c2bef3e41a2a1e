/*
 * Shows a finished level's results: time as mm:ss, level number, and a score that DefilementTask
 * counts up in tscore. The task's message to the Handler then shows any unlock or improvement
 * dialog, picks a medal from the score and starts it blinking. The first tap or back press skips a
 * running count and the next one closes, going to FinalActivity after the last level.
 */
package jalravan.impossiblemeal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import jalravan.framework.activities.JalravanActivity;
import jalravan.framework.tasks.BlinkTask;
import jalravan.impossiblemeal.C;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.data.IMAdapter;
import jalravan.impossiblemeal.gamecore.GameManager;
import jalravan.impossiblemeal.gamecore.util.DefilementTask;
import jalravan.impossiblemeal.gamecore.util.GestionPub;

import java.text.DecimalFormat;

public class LevelCompletedActivity extends JalravanActivity{
	
	/**
	 * Period given to BlinkTask for the medal.
	 */
	private static final int
	MEDAL_BLINK_PERIOD = 500;
	
	/**
	 * Extra keys filled by LevelActivity.finPartie. The time key matches the literal used there.
	 */
	public static final String
	INTENT_TEMPS	= "intentTemps",
	INTENT_SCORE	= "intentScore",
	INTENT_DEBLOQUE	= "intentDebloque";
	
	private BlinkTask blinkTask;
	private DefilementTask defilementTask;
	
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.levelcompletedactivity);
		
		GestionPub.gestionPub((AdView) findViewById(R.id.adView));
		
		RelativeLayout fond = (RelativeLayout) findViewById(R.id.fond);
		fond.setOnClickListener(
			new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			}
		);
		
		TextView ttemps = ((TextView) findViewById(R.id.ttemps));
		TextView tniveau = ((TextView) findViewById(R.id.tniveau));
		TextView tscore = ((TextView) findViewById(R.id.tscore));
		
		ttemps.setTypeface(getFont("fonts/junglefe.ttf"));
		tniveau.setTypeface(getFont("fonts/junglefe.ttf"));
		tscore.setTypeface(getFont("fonts/junglefe.ttf"));
		
		final int temps = getIntent().getIntExtra(INTENT_TEMPS, 0);
		
		//Formatage du timer
		DecimalFormat df = new DecimalFormat("00");
		// Example: 125 gives "02:05"; the minutes stay two digits up to 99.
		String formate = df.format((temps/60))+":"+df.format((temps%60));
		
		// The level comes from GameManager, not from the intent.
		final int niveau = GameManager.getInstance(this).getNiveau();
		final int score = getIntent().getIntExtra(INTENT_SCORE, 0);
		
		ttemps.setText(getString(R.string.temps, formate));
		tniveau.setText(getString(R.string.niveau, niveau));
		
		((ImageView) findViewById(R.id.singe)).setBackgroundResource(R.drawable.singe_anime);
		
		
		
		// Handler given to DefilementTask; everything after the score count is triggered from its
		// message.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) { 
				String message = getIntent().getStringExtra(INTENT_DEBLOQUE);
				
				if(message != null) {
					Intent intent = new Intent(LevelCompletedActivity.this,DialogActivity.class);
					intent.putExtra("intentTexte", message);
					startActivity(intent);
				}
				
				ImageView medaille = (ImageView) findViewById(R.id.medaille);
				
				// Thresholds shared with the level list: 4500 gets gold, 3500 silver, 2500 bronze,
				// and 2000 or less gets no medal.
				if(score >= C.SEUIL_OR) {
					medaille.setImageResource(R.drawable.gold);
				} else if(score >= C.SEUIL_ARGENT) {
					medaille.setImageResource(R.drawable.silver);
				} else if(score > C.SEUIL_BRONZE) {
					medaille.setImageResource(R.drawable.bronze);
				}
				// blinkTask exists only after the message arrives, hence the null check on back.
				blinkTask = new BlinkTask(medaille, MEDAL_BLINK_PERIOD);
				blinkTask.execute();
			}
		};
		
		defilementTask = new DefilementTask(tscore,score,handler);
		
	    defilementTask.execute();	
	}
	
	@Override
    public void onBackPressed() {
	// A running count is stopped rather than closing the screen.
	if(defilementTask.isRunning()) {
			defilementTask.kill();
		} else {
		// The last level is the one equal to compterNiveaux; a score above 0 means the level was
		// won.
		if(GameManager.getInstance(this).getNiveau() == new IMAdapter(this).compterNiveaux() && getIntent().getIntExtra(INTENT_SCORE, 0) > 0) 
		{
			startActivity(new Intent(this,FinalActivity.class));
		} 
		if(blinkTask != null) {
			blinkTask.cancel(true);
		}
		
			finish();
		}
    }
	
}
