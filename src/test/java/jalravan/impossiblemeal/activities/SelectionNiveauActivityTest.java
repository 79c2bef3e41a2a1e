/*
 * Tests the level list against data written through IMAdapter. There is one row per level, with
 * its best score, its medal and a tick or a lock. Locked rows are disabled, and the list opens
 * scrolled to the last unlocked level. A click stores the chosen level in GameManager and opens
 * LevelActivity. The second test checks that the list shows changes made while the screen was
 * stopped.
 */
package jalravan.impossiblemeal.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import jalravan.impossiblemeal.Hote;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.data.IMAdapter;
import jalravan.impossiblemeal.gamecore.GameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The level list. */
@RunWith(RobolectricTestRunner.class)
public class SelectionNiveauActivityTest {

	/**
	 * Adapter over the loaded levels; scores and unlocks written through it are what the screen is
	 * expected to show.
	 */
	private IMAdapter ima;

	@Before
	public void preparer() {
		Hote.preparer();
		ima = Hote.chargerLesNiveaux();
	}

	@Test
	public void uneLigneParNiveauAvecCocheOuCadenasScoreEtMedailleEtLeClicOuvreLeNiveau() {
		// Level 1 starts unlocked, so unlocking 2 to 12 leaves 12 usable levels and 8 locked ones.
		for (int niveau = 2; niveau <= 12; niveau++) {
			ima.debloquer(niveau);
		}
		// Medal thresholds: gold from 4000, silver from 3000, bronze above 2000.
		int[] scores = {4000, 3999, 3000, 2999, 2001, 2000};
		// Each score sits on or just below a threshold, so both sides of every limit are checked;
		// 0 stands for no medal.
		int[] medailles = {R.drawable.gold, R.drawable.silver, R.drawable.silver, R.drawable.bronze, R.drawable.bronze, 0};
		for (int i = 0; i < scores.length; i++) {
			// Level numbers start at 1, so index i holds level i + 1.
			ima.updateLevel(i + 1, scores[i]);
		}

		SelectionNiveauActivity ecran = Hote.ouvrir(SelectionNiveauActivity.class, null);
		Hote.attendre(100);
		ListView liste = ecran.findViewById(R.id.liste);
		ListAdapter lignes = liste.getAdapter();
		// Locked levels get rows too: 20 in all.
		assertEquals(20, lignes.getCount());
		for (int i = 0; i < scores.length; i++) {
			View ligne = lignes.getView(i, null, liste);
			assertEquals("Best score: " + scores[i], ((TextView) ligne.findViewById(R.id.score)).getText().toString());
			assertEquals("niveau " + (i + 1), medailles[i], image(ligne, R.id.medaille));
		}
		// Position 11 is level 12, the last unlocked one.
		assertEquals("Level 12", ((TextView) lignes.getView(11, null, liste).findViewById(R.id.niveau)).getText().toString());
		assertEquals(R.drawable.tick, image(lignes.getView(11, null, liste), R.id.image));
		assertEquals(R.drawable.lock, image(lignes.getView(12, null, liste), R.id.image));
		// Position 12 (level 13) and position 19 (level 20) are locked and cannot be clicked.
		assertTrue(lignes.isEnabled(11));
		assertFalse(lignes.isEnabled(12));
		assertFalse(lignes.isEnabled(19));

		// The list is scrolled to the last unlocked level.
		assertEquals(11, liste.getFirstVisiblePosition());

		// Clicking position 11 sets the current level to 12, one more than the position.
		liste.performItemClick(lignes.getView(11, null, liste), 11, 11);
		assertEquals(12, GameManager.getInstance(ecran).getNiveau());
		Intent suivante = shadowOf(ecran).getNextStartedActivity();
		assertEquals(LevelActivity.class.getName(), suivante.getComponent().getClassName());
	}

	@Test
	public void auRetourDUnNiveauLaListeMontreLeNouveauScoreEtLeNiveauDebloque() {
		// Built with a controller so the screen can be stopped and restarted, as on coming back
		// from a level.
		ActivityController<SelectionNiveauActivity> controleur = Robolectric.buildActivity(SelectionNiveauActivity.class).setup();
		ListView liste = controleur.get().findViewById(R.id.liste);
		assertFalse(liste.getAdapter().isEnabled(1));

		// Data changes while the screen is stopped, as during play.
		controleur.pause().stop();
		ima.updateLevel(1, 2500);
		ima.debloquer(2);
		// The list must show the changes on this return without the screen being recreated.
		controleur.restart().start().resume();
		Hote.attendre(100);

		View ligne = liste.getAdapter().getView(0, null, liste);
		assertEquals("Best score: 2500", ((TextView) ligne.findViewById(R.id.score)).getText().toString());
		// 2500 is above 2000 and below 3000, which gives bronze.
		assertEquals(R.drawable.bronze, image(ligne, R.id.medaille));
		assertTrue(liste.getAdapter().isEnabled(1));
		assertEquals(R.drawable.tick, image(liste.getAdapter().getView(1, null, liste), R.id.image));
	}

	/**
	 * Returns the resource id of the row's image, or 0 when no drawable is set, matching the 0
	 * used for "no medal".
	 */
	private static int image(View ligne, int id) {
		ImageView image = ligne.findViewById(id);
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}
}
