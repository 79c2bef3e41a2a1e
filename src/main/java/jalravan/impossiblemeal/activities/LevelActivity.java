/*
 * Runs one play of the current level. Once the Screen reports it is displayed, nouvellePartie
 * loads the level and builds a fresh Engine. Tapping the overlay plays its animation, and when the
 * animation ends commencerPartie starts the engine and the countdown TimeTask. Play ends through
 * the TimeListener: either time runs out, or the task is cancelled after the last life is lost or
 * the level is finished. Each end opens DialogActivity, and onActivityResult routes its answer to
 * finPartie, which scores, saves and hands off to LevelCompletedActivity. Stopping the activity or
 * pressing back pauses both engine and timer and asks for confirmation before quitting.
 */
package jalravan.impossiblemeal.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import jalravan.framework.activities.JalravanActivity;
import jalravan.framework.advertisement.JalravanUnlockContentActivity;
import jalravan.framework.views.JalravanTextView;
import jalravan.impossiblemeal.C;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.data.IMAdapter;
import jalravan.impossiblemeal.gamecore.GameManager;
import jalravan.impossiblemeal.gamecore.Level;
import jalravan.impossiblemeal.gamecore.sprites.FruitSprite;
import jalravan.impossiblemeal.gamecore.util.GestionPub;
import jalravan.impossiblemeal.gamecore.util.TimeListener;
import jalravan.impossiblemeal.gamecore.util.TimeTask;
import jalravan.impossiblemeal.rendering.Engine;
import jalravan.impossiblemeal.rendering.EngineListener;
import jalravan.impossiblemeal.rendering.Screen;
import jalravan.impossiblemeal.rendering.ScreenListener;

public class LevelActivity extends JalravanActivity {

	//REQUEST_CODE des dialogues
	private static final int  DIALOG_REQUEST_PERDU = 1,
	DIALOG_REQUEST_GAGNE = 2,
	CONFIRM_DIALOG_REQUEST_PRECEDENT = 3;
	
	/**
	 * Reloaded on every onCreate. Its end listener hides this instance's overlay and starts play.
	 */
	private Animation animOverlay;

	/**
	 * Extra key for the time value. It travels to DialogActivity, is read back from the returned
	 * data, and is then passed to LevelCompletedActivity, whose INTENT_TEMPS has the same literal.
	 */
	private static final String INTENT_TEMPS ="intentTemps";
	
	private EngineListener engineListener;
	private TimeListener timeListener;
	
	private Engine engine;
	private TimeTask timeTask;
	/**
	 * Set by nouvellePartie and read later by commencerPartie and finPartie, so a game must be
	 * created before either of those runs.
	 */
	private Level niveauEnCours;
	private TextView infos;
	private JalravanTextView vies;

	private RelativeLayout fond;

	/**
	 * Set only by onStop, so onResume shows the quit confirmation only when returning from a stop
	 * and not on the first resume.
	 */
	private boolean paused = false;
	/**
	 * Bonus points reported by the engine during this activity's single game; finPartie adds them
	 * to the final score.
	 */
	private int pointsScore;
	private FrameLayout overlay;

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.levelactivity);
		
		GestionPub.gestionPub((AdView) findViewById(R.id.adView));
		overlay = ((FrameLayout) findViewById(R.id.overlay));
		// Tapping the overlay starts the game. Clickability is turned off at once so a second tap
		// cannot replay the animation and start the timer twice.
		overlay.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GameManager.getInstance(LevelActivity.this).getSoundManager().jouerSon(R.raw.crisinge);
					overlay.setClickable(false);
					overlay.startAnimation(animOverlay);
				}
			}
		);
		fond = (RelativeLayout) findViewById(R.id.fond);
		infos = (TextView) findViewById(R.id.textelevel);
		vies = (JalravanTextView) findViewById(R.id.nbvies);
		JalravanTextView temps = ((JalravanTextView) findViewById(R.id.tempsrestant));
		vies.setTypeface(getFont("fonts/junglefe.ttf"));
		infos.setTypeface(getFont("fonts/junglefe.ttf"));
		temps.setTypeface("fonts/junglefe.ttf");
		
		temps.setTextColors(Color.parseColor("#945D42"),Color.parseColor("#945D42"), true);
		vies.setTextColors(Color.parseColor("#945D42"),Color.parseColor("#945D42"), true);
		
		animOverlay = AnimationUtils.loadAnimation(this,R.anim.overlayanimation);
		
		animOverlay.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				overlay.setVisibility(View.INVISIBLE);
				commencerPartie();
			}
		});
		
		// Both callbacks open DialogActivity for result; the request code decides whether
		// onActivityResult treats the game as won or lost.
		timeListener = new TimeListener() {
			
			@Override
			public void onTimeElapsed(int temps) {
				// Time ran out, so this is always a loss whatever lives remain.
				engine.stop();
				Intent intent = new Intent(LevelActivity.this,DialogActivity.class);
				intent.putExtra(INTENT_TEMPS, temps);
				intent.putExtra("intentTexte", getString(R.string.tempsecoule));
				GameManager.getInstance(LevelActivity.this).getSoundManager().jouerSon(R.raw.gong);
				startActivityForResult(intent,DIALOG_REQUEST_PERDU);
			}
			
			@Override
			public void onTaskCancelled(int temps) {
				
				// The task is killed in two places: onLifeLost at zero lives and onLevelFinished.
				// Remaining lives therefore tell the two apart: more than 0 means the level was
				// finished, 0 means the game was lost.
				boolean gagne = GameManager.getInstance(LevelActivity.this).getVies()>0 ? true : false;
				
				Intent intent = new Intent(LevelActivity.this,DialogActivity.class);
				intent.putExtra(INTENT_TEMPS, temps);
				intent.putExtra("intentTexte", getString(gagne ? R.string.niveautermine : R.string.niveauperdu));
				
				if(gagne) {
					GameManager.getInstance(LevelActivity.this).getSoundManager().jouerSon(R.raw.beep);
				}
				
				startActivityForResult(intent, gagne ? DIALOG_REQUEST_GAGNE : DIALOG_REQUEST_PERDU);
			}
		};
		
		Screen screen = (Screen) findViewById(R.id.screen);
		
		// The engine is only created once the screen reports it is displayed, so engine stays null
		// until then.
		screen.setScreenListener(
			new ScreenListener() {
				@Override
				public void onScreenDisplayed() {
					nouvellePartie();
				}
				
				@Override
				public void onScreenClicked() {
					// Each tap on the play area is forwarded to the engine as a jump.
					engine.sauter();
				}
			}
		);
		
		engineListener = new  EngineListener() {
			@Override
			public boolean onLifeLost() {
				int lives = GameManager.getInstance(LevelActivity.this).perdreVie();
				vies.setText(getString(R.string.viesrestantes, lives));
				if(lives == 0) {
					engine.stop();
					timeTask.kill();
					return false;
				} else {
					return true;
				}
			}
			
			@Override
			public void onLifeWon() {
				int lives = GameManager.getInstance(LevelActivity.this).gagnerVie();
				vies.setText(getString(R.string.viesrestantes, lives));
			}
			
			@Override
			public void onPointsGained(int points) {
				pointsScore += points;
			}
			
			@Override
			public void onLevelFinished() {
				engine.stop();
				timeTask.kill();
			}
		};
		
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		// On level 6, until the unlock flag is stored, the overlay stays unclickable while the
		// unlock screen runs under request code 47. Its result either enables the overlay or
		// closes the level.
		if(GameManager.getInstance(this).getNiveau() == 6 && !sp.getBoolean("PREFS_PUB_DEBLOQUEE", false)) {
			overlay.setClickable(false);
			Intent i = new Intent(this,JalravanUnlockContentActivity.class);
			i.putExtra("intentTextDebut", getString(R.string.unlock));
			i.putExtra("intentTextFin", getString(R.string.unlocked));
			i.putExtra("intentExclude", 0);
			startActivityForResult(i, 47);
		}
		
		//Pub
		if(C.PUBS[GameManager.getInstance(this).getNiveau()-1] == 1) {
			startActivityForResult(new Intent(this,PubActivity.class), PubActivity.REQUEST_CODE);
		}
	}
    
	@Override
	protected void onStop() {
		GameManager.getInstance(this).getSoundManager().stopperMusique();
		// engine stays null until the screen is displayed and timeTask until the first tap's
		// animation ends, hence the null checks.
		if(engine != null) {
			engine.pause(true);
		}
		if(timeTask != null) {
			timeTask.pause(true);
		}
		paused = true;
		super.onStop();
	}

    @Override
    public void onBackPressed() {
		engine.pause(true);
		if(timeTask != null) {
			timeTask.pause(true);
		}
		Intent intent = new Intent(this,ConfirmDialogActivity.class);
		intent.putExtra("intentTexte", getString(R.string.confirmerprecedent));
		
		startActivityForResult(intent, CONFIRM_DIALOG_REQUEST_PRECEDENT);
    }
	
	@Override
	protected void onResume() {
		if(paused) {
			paused = false;
			Intent intent = new Intent(this,ConfirmDialogActivity.class);
			intent.putExtra("intentTexte", getString(R.string.confirmerprecedent));
			
			startActivityForResult(intent, CONFIRM_DIALOG_REQUEST_PRECEDENT);
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		
			case CONFIRM_DIALOG_REQUEST_PRECEDENT :
				// RESULT_OUI confirms quitting: the GameManager game state is cleared and the engine
				// and timer stopped before finishing. Any other result resumes both.
				if(resultCode == ConfirmDialogActivity.RESULT_OUI) {
					GameManager.getInstance(this).nettoyer();
					engine.stop();
					if(timeTask != null) {
						timeTask.forceKill();
					}
					finish();
				} else {
					engine.pause(false);
					if(timeTask != null) {
						timeTask.pause(false);
					}
				}
			break;
			
			case 47 :
				// Storing the flag makes the level 6 check in onCreate skip the unlock screen from
				// now on. Any other result closes the level.
				if(resultCode == RESULT_OK) {
					overlay.setClickable(true);
					//L'utilisateur ne se fera plus jamais importuner !
					SharedPreferences sp = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor e = sp.edit();
					e.putBoolean("PREFS_PUB_DEBLOQUEE", true);
					e.commit();
				} else {
					finish();
				}
				break;
		
			case DIALOG_REQUEST_PERDU :
				{
					// Falls back to 0 if the dialog returned no time.
					int temps = data.getIntExtra(INTENT_TEMPS, 0);
					finPartie(false,temps);
				}
			break;
			
			case DIALOG_REQUEST_GAGNE :
				{
					int temps = data.getIntExtra(INTENT_TEMPS, 0);
					finPartie(true,temps);
				}
			break;	
			
			case PubActivity.REQUEST_CODE : 
				overlay.setClickable(true);
				break;
		}
	}

    /**
     * Called each time the screen reports it is displayed. It reloads the level and resets the
     * GameManager game, then shows the overlay so the player must tap again to start.
     */
    private void nouvellePartie() {
    	niveauEnCours = new IMAdapter(this).getLevel(GameManager.getInstance(this).getNiveau());
    	GameManager.getInstance(this).commencerPartie();
    	
    	ImageView fruit = (ImageView) findViewById(R.id.vies);
    	fruit.setImageResource(FruitSprite.getResource(niveauEnCours.getTypeFruit()));
    	
    	TextView vies = (TextView) findViewById(R.id.nbvies);
    	
    	
    	int lives = GameManager.getInstance(this).getVies();
    	vies.setText(getString(R.string.viesrestantes, lives));
    	
    	overlay.setVisibility(View.VISIBLE);
    	overlay.setClickable(true);
    	
		infos.setText(getString(R.string.niveauettemps, niveauEnCours.getNumero(), niveauEnCours.getTempsFormat()));
		
		// TYPE_MER and TYPE_MER_BONUS share the same background and music. Any other type leaves
		// the layout's background and plays no new music.
		switch(niveauEnCours.getType()) {
			case Level.TYPE_MER :
				fond.setBackgroundResource(R.drawable.fond);
				GameManager.getInstance(this).getSoundManager().jouerMusique(R.raw.ocean);
			break;
			
			case Level.TYPE_JUNGLE_PLUIE :
				fond.setBackgroundResource(R.drawable.fondjungle);
				GameManager.getInstance(this).getSoundManager().jouerMusique(R.raw.junglepluie);
			break;
			
			case Level.TYPE_JUNGLE :
				fond.setBackgroundResource(R.drawable.fondjungle);
				GameManager.getInstance(this).getSoundManager().jouerMusique(R.raw.jungle);
			break;
			
			case Level.TYPE_MER_BONUS :
				fond.setBackgroundResource(R.drawable.fond);
				GameManager.getInstance(this).getSoundManager().jouerMusique(R.raw.ocean);
			break;
		}
    	
		Screen screen = (Screen) findViewById(R.id.screen);
		
		// A new Engine per game; the previous game's engine and timer, if any, are stopped. The
		// listener is attached before init so that no event from init is missed.
		if(engine != null) {
			engine.stop();
		}
		if(timeTask != null) {
			timeTask.forceKill();
		}
		engine = new Engine();
		engine.setEngineListener(engineListener);
		engine.init(niveauEnCours, screen);
    }

    /**
     * Runs only from the overlay animation's end. The timer is created here from the level's time,
     * so it exists only after the first tap.
     */
    private void commencerPartie() {
    	TextView timerView = (TextView) findViewById(R.id.tempsrestant);
    	timeTask = new TimeTask(timerView,niveauEnCours.getTemps(), timeListener);
    	engine.start();
    	timeTask.execute();
    }
    
	private void finPartie(boolean gagne, int temps) {
		GameManager.getInstance(this).getSoundManager().stopperMusique();
		
		int score = 0;
		
		boolean debloque = false, ameliore = false;
		if(gagne) {
			// The score is computed only on a win, and a loss keeps 0. Example: level time 90,
			// returned time 30, 3 lives and 50 bonus points give 60*10 + 3*100 + 50 = 950.
			score = (niveauEnCours.getTemps() - temps)*C.COEFF_SCORE_TEMPS + GameManager.getInstance(this).getVies()*C.COEFF_SCORE_VIES + pointsScore;
			IMAdapter ima = new IMAdapter(this);
			// The returned flags decide which message lines go to the results screen. The next
			// level's number is the current one plus 1.
			ameliore = ima.updateLevel(niveauEnCours.getNumero(), score);
			debloque = ima.debloquer(niveauEnCours.getNumero()+1);
		}
		
		Intent intent = new Intent(this,LevelCompletedActivity.class);
		intent.putExtra(INTENT_TEMPS, temps);
		intent.putExtra(LevelCompletedActivity.INTENT_SCORE, score);
		
		// The message holds the unlock line, the improvement line, or both joined by a newline.
		// When neither applies the extra is absent, and LevelCompletedActivity then shows no
		// dialog.
		if(debloque || ameliore) {
			String temp = "";
			
			if(debloque) {
				temp = getString(R.string.debloque,niveauEnCours.getNumero()+1);
			}
			
			if(ameliore && !debloque) {
				temp = getString(R.string.ameliore);
			} else if(ameliore && debloque) {
				temp += "\n"+getString(R.string.ameliore);
			}
			
			intent.putExtra(LevelCompletedActivity.INTENT_DEBLOQUE, temp);
		}
		
		startActivity(intent);
		// Finishing here means back from the results screen does not return to this finished
		// level.
		finish();
	}
	
}
