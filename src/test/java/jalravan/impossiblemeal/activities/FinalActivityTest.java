/*
 * Tests the final screen, the ad banners on five screens and the bonus level screen under
 * Robolectric. The first test closes the final screen once with back and once with its first
 * button. For each path it checks that confetti work is still scheduled after 5 simulated seconds,
 * that nothing is left a second after closing, and that PubActivity is started next. The banner
 * test opens home, three level-related screens and the final screen, then compares each AdView's
 * last request with the game's keyword list. The bonus test first checks that the manifest
 * declares the screen, then checks its single child view and that child's background.
 */
package jalravan.impossiblemeal.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import jalravan.framework.views.ConfettiView;
import jalravan.impossiblemeal.Hote;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.gamecore.GameManager;
import jalravan.impossiblemeal.gamecore.util.GestionPub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The final screen, the ad banners and the bonus level screen. */
@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

	@Before
	public void preparer() {
		Hote.preparer();
	}

	@Test
	public void lesConfettisTombentJusquALaFermetureQuiOuvreLaPub() {
		// Closed once by back, once by the button.
		for (boolean parRetour : new boolean[] {true, false}) {
			// A new final screen is opened on each pass, so the back path and the button path each
			// start from a fresh screen.
			FinalActivity fin = Hote.ouvrir(FinalActivity.class, new Intent());
			assertTrue(fin.findViewById(R.id.confetti) instanceof ConfettiView);
			Hote.attendre(5000);
			// rienAVenir is false while something is posted for a later time, which here is taken
			// as the confetti still falling.
			assertFalse("confetti stopped", Hote.rienAVenir());

			if (parRetour) {
				fin.onBackPressed();
			} else {
				// The first Button found under the content view is the one clicked; if none were
				// found, bouton would return null and this call would throw.
				bouton(fin.findViewById(android.R.id.content)).performClick();
			}
			Hote.attendre(1000);
			// After closing, one simulated second must leave nothing scheduled for later on the
			// main looper.
			assertTrue("confetti still falling", Hote.rienAVenir());
			// getNextStartedActivity also removes that intent from the shadow's queue.
			assertEquals(PubActivity.class.getName(), shadowOf(fin).getNextStartedActivity().getComponent().getClassName());
			assertTrue(fin.isFinishing());
		}
	}

	@Test
	public void chaqueBanniereRecoitLesMotsClesDuJeu() {
		Context app = RuntimeEnvironment.getApplication();
		// Opening home through HomeActivityTest.accueil waits until the level data is loaded,
		// before the other screens open.
		Activity accueil = HomeActivityTest.accueil();
		// Level 1 is chosen before the level screens are opened.
		GameManager.getInstance(app).setNiveau(1);
		Activity[] ecrans = {
			accueil,
			Hote.ouvrir(LevelActivity.class, new Intent(app, LevelActivity.class)),
			Hote.ouvrir(LevelCompletedActivity.class, new Intent(app, LevelCompletedActivity.class)),
			Hote.ouvrir(SelectionNiveauActivity.class, new Intent(app, SelectionNiveauActivity.class)),
			Hote.ouvrir(FinalActivity.class, new Intent(app, FinalActivity.class)),
		};
		for (Activity ecran : ecrans) {
			AdRequest requete = ((AdView) ecran.findViewById(R.id.adView)).getLastRequest();
			assertNotNull(ecran.getLocalClassName(), requete);
			// Wrapping the keywords in a set makes the comparison ignore order and duplicates,
			// since Set equality compares only elements.
			assertEquals(ecran.getLocalClassName(), new LinkedHashSet<>(Arrays.asList(GestionPub.l_keywords)),
					requete.getKeywords());
		}
	}

	@Test
	public void leNiveauBonusOuvreSaMiseEnPage() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, BonusLevelActivity.class);
		// Checking resolution first gives a clear message when the screen is missing from the
		// manifest, instead of a failure inside the build.
		assertNotNull("not in the manifest", app.getPackageManager().resolveActivity(intent, 0));
		BonusLevelActivity bonus = Hote.ouvrir(BonusLevelActivity.class, intent);
		ViewGroup contenu = bonus.findViewById(android.R.id.content);
		assertEquals(1, contenu.getChildCount());
		// getCreatedFromResId gives the resource id the drawable was loaded from.
		assertEquals(R.drawable.fond, shadowOf(contenu.getChildAt(0).getBackground()).getCreatedFromResId());
	}

	/**
	 * Searches depth-first in child order and returns the first Button met, or null if the tree
	 * has none.
	 */
	private static Button bouton(View vue) {
		if (vue instanceof Button) {
			return (Button) vue;
		}
		if (vue instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
				Button b = bouton(((ViewGroup) vue).getChildAt(i));
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
