/*
 * Drives the level-results screen under Robolectric. Each test first sets the current level in the
 * GameManager singleton. It then opens the screen through ouvrir, passing the time, the score and
 * an optional unlock text as intent extras. The tests check the texts, the counting score, the
 * medal and what closing starts. A first tap or back press while the score is counting jumps it to
 * its final value, and a later one closes the screen.
 */
package jalravan.impossiblemeal.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jalravan.impossiblemeal.Hote;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.gamecore.GameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The results of a level. */
@RunWith(RobolectricTestRunner.class)
public class LevelCompletedActivityTest {

	@Before
	public void preparer() {
		Hote.preparer();
		Hote.chargerLesNiveaux();
	}

	@Test
	public void leScoreDefileLePremierToucherLeSauteLaMedailleClignoteLeSecondFerme() {
		// Level 5 is reported as finished, while the unlock text names level 6.
		GameManager.getInstance(RuntimeEnvironment.getApplication()).setNiveau(5);
		// Time 125 s, score 3000 and an unlock text, so a dialog is expected once the count ends.
		LevelCompletedActivity ecran = ouvrir(125, 3000, "Level 6 unlocked!");
		// The time is shown as minutes and seconds: 125 = 2 × 60 + 5 gives 02:05.
		assertEquals("Time: 02:05", texte(ecran, R.id.ttemps));
		assertEquals("Level 5", texte(ecran, R.id.tniveau));

		// 100 steps of 40 ms: the count is seen under way (the serial executor may start it late).
		assertTrue(Hote.jusqua(() -> texte(ecran, R.id.tscore).matches("Score: [1-9][0-9]*")
				&& !texte(ecran, R.id.tscore).equals("Score: 3000"), 10000));
		// The first tap during the count must not close the screen; it only cuts the count short.
		ecran.findViewById(R.id.fond).performClick();
		assertFalse(ecran.isFinishing());
		long debut = System.currentTimeMillis();
		// The dialog must come within 2 s of the tap, well before the rest of 100 steps of 40 ms
		// would run, which shows the count was skipped.
		assertTrue(Hote.jusqua(() -> shadowOf(ecran).peekNextStartedActivity() != null, 3000));
		assertTrue(System.currentTimeMillis() - debut < 2000);
		// The skipped count still lands on the exact final score.
		assertEquals("Score: 3000", texte(ecran, R.id.tscore));

		Intent dialogue = shadowOf(ecran).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), dialogue.getComponent().getClassName());
		assertEquals("Level 6 unlocked!", dialogue.getStringExtra(DialogActivity.INTENT_TEXTE));

		ImageView medaille = ecran.findViewById(R.id.medaille);
		// A score of 3000 sits on the silver threshold.
		assertEquals(R.drawable.silver, shadowOf(medaille.getDrawable()).getCreatedFromResId());
		// The medal blinks with a 500 ms half-period: hidden after one wait, shown again after the
		// next.
		Hote.attendre(500);
		assertEquals(View.INVISIBLE, medaille.getVisibility());
		Hote.attendre(500);
		assertEquals(View.VISIBLE, medaille.getVisibility());

		// The second press, after the count has ended, closes the screen and starts nothing new,
		// since the dialog was already started.
		ecran.onBackPressed();
		assertTrue(ecran.isFinishing());
		assertNull(shadowOf(ecran).getNextStartedActivity());
	}

	@Test
	public void apresLeDernierNiveauGagneLaFermetureOuvreLEcranFinalPasApresUnePerte() {
		// Level 20 is the last one, so a win leads on to the final screen.
		GameManager.getInstance(RuntimeEnvironment.getApplication()).setNiveau(20);

		LevelCompletedActivity gagne = ouvrir(30, 4000, null);
		// Back during the count only skips it, and the medal is set once the count ends.
		gagne.onBackPressed();
		assertTrue(Hote.jusqua(() -> ((ImageView) gagne.findViewById(R.id.medaille)).getDrawable() != null, 10000));
		assertEquals(R.drawable.gold, shadowOf(((ImageView) gagne.findViewById(R.id.medaille)).getDrawable()).getCreatedFromResId());
		// Without intentDebloque, no dialog.
		assertNull(shadowOf(gagne).getNextStartedActivity());
		// A tap after the count closes the screen and, on the last level after a win, opens
		// FinalActivity.
		gagne.findViewById(R.id.fond).performClick();
		assertTrue(gagne.isFinishing());
		assertEquals(FinalActivity.class.getName(), shadowOf(gagne).getNextStartedActivity().getComponent().getClassName());

		// Score 0 is a loss: a single back press closes the screen at once and nothing is started.
		LevelCompletedActivity perdu = ouvrir(0, 0, null);
		perdu.onBackPressed();
		assertTrue(perdu.isFinishing());
		assertNull(shadowOf(perdu).getNextStartedActivity());
	}

	@Test
	public void pasDeMedailleA2000UneDeBronzeA2001() {
		// Level 4 is an ordinary level, so only the medal depends on the score.
		GameManager.getInstance(RuntimeEnvironment.getApplication()).setNiveau(4);
		// 2000 is not above the bronze threshold, so no drawable is set and medailleFinale reports
		// 0.
		assertEquals(0, medailleFinale(2000));
		assertEquals(R.drawable.bronze, medailleFinale(2001));
	}

	/**
	 * Opens the screen with the given score, skips the count with back, and waits for the first
	 * blink so the medal is chosen. Returns the medal's drawable resource id, or 0 when none is
	 * set.
	 */
	private static int medailleFinale(int score) {
		LevelCompletedActivity ecran = ouvrir(60, score, null);
		ecran.onBackPressed();
		ImageView medaille = ecran.findViewById(R.id.medaille);
		// The medal is chosen when the count ends, and then starts blinking.
		assertTrue(Hote.jusqua(() -> medaille.getVisibility() == View.INVISIBLE, 10000));
		assertEquals("Score: " + score, texte(ecran, R.id.tscore));
		return medaille.getDrawable() == null ? 0 : shadowOf(medaille.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Builds the launch intent and leaves the unlock extra out when it is null, so the screen gets
	 * no dialog text.
	 */
	private static LevelCompletedActivity ouvrir(int temps, int score, String debloque) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelCompletedActivity.class);
		intent.putExtra(LevelCompletedActivity.INTENT_TEMPS, temps);
		intent.putExtra(LevelCompletedActivity.INTENT_SCORE, score);
		if (debloque != null) {
			intent.putExtra(LevelCompletedActivity.INTENT_DEBLOQUE, debloque);
		}
		return Hote.ouvrir(LevelCompletedActivity.class, intent);
	}

	/**
	 * Reads the text of the view with that id; the cast fails if that view is not a TextView.
	 */
	private static String texte(LevelCompletedActivity ecran, int id) {
		return ((TextView) ecran.findViewById(id)).getText().toString();
	}
}
