/*
 * Covers the gate on level 6. LevelActivity starts the unlock screen for a result, with request
 * code 47 and start and end texts as extras. That screen lists partner apps with a tick for each
 * installed one. A cancelled result closes the level. RESULT_OK keeps the level open, makes its
 * overlay touchable and saves a preference, so later openings of level 6 do not ask again.
 */
package jalravan.impossiblemeal.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import jalravan.framework.advertisement.JalravanUnlockContentActivity;
import jalravan.framework.jalravan.Jalravan;
import jalravan.impossiblemeal.Hote;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.gamecore.GameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Level 6 stays locked until a partner app is installed. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

	private Context app;

	@Before
	public void preparer() {
		Hote.preparer();
		Hote.chargerLesNiveaux();
		app = RuntimeEnvironment.getApplication();
		// Every test here opens LevelActivity on the gated level 6.
		GameManager.getInstance(app).setNiveau(6);
	}

	@Test
	public void sansAppliPartenairePlusTardFermeLeNiveau() {
		// Driven step by step rather than through Hote.ouvrir, so it can be paused and stopped as
		// when another screen covers it.
		ActivityController<LevelActivity> controleur = Robolectric.buildActivity(LevelActivity.class).create().start().resume();
		LevelActivity niveau = controleur.get();
		// The unlock screen covers the level before the level is ever displayed.
		controleur.pause().stop();
		ShadowActivity.IntentForResult demande = shadowOf(niveau).getNextStartedActivityForResult();
		assertEquals(JalravanUnlockContentActivity.class.getName(), demande.intent.getComponent().getClassName());
		assertEquals(47, demande.requestCode);
		assertEquals(app.getString(R.string.unlock), demande.intent.getStringExtra("intentTextDebut"));
		assertEquals(app.getString(R.string.unlocked), demande.intent.getStringExtra("intentTextFin"));
		// The exclude extra must be present and equal 0; the default of -1 would show it missing.
		assertEquals(0, demande.intent.getIntExtra("intentExclude", -1));

		// Opening the unlock screen with the request's own intent gives it the same extras.
		JalravanUnlockContentActivity deblocage = Hote.ouvrir(JalravanUnlockContentActivity.class, demande.intent);
		assertEquals(app.getString(R.string.unlock), texte(deblocage, R.id.texte));
		// The leave button reads "Later" while no partner app is installed.
		assertEquals("Later", texte(deblocage, R.id.quitter));

		// The partner apps, this one excluded: icon, name, and no tick while not installed.
		ListView liste = deblocage.findViewById(R.id.liste);
		int[] applis = {Jalravan.WORD_EXPERT, Jalravan.QUIZ_CLASS, Jalravan.QUI_SUIS_JE};
		// Exactly these three apps, in this order, with this game left out.
		assertEquals(applis.length, liste.getAdapter().getCount());
		for (int i = 0; i < applis.length; i++) {
			View ligne = liste.getAdapter().getView(i, null, liste);
			ImageView icone = ligne.findViewById(R.id.icone);
			assertEquals(Jalravan.getIconResource(applis[i]), shadowOf(icone.getDrawable()).getCreatedFromResId());
			assertEquals(app.getString(Jalravan.getAppName(applis[i])), texte(ligne, R.id.nom));
			assertEquals(View.INVISIBLE, ligne.findViewById(R.id.tick).getVisibility());
		}
		// Clicking the second row opens that app's store page.
		liste.performItemClick(liste.getAdapter().getView(1, null, liste), 1, 1);
		assertEquals("market://details?id=net.jalravan.quizclass", shadowOf(deblocage).getNextStartedActivity().getDataString());

		deblocage.findViewById(R.id.quitter).performClick();
		assertTrue(deblocage.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(deblocage).getResultCode());
		// Robolectric does not pass results back by itself, so the result code and intent are
		// relayed by hand.
		shadowOf(niveau).receiveResult(demande.intent, shadowOf(deblocage).getResultCode(), shadowOf(deblocage).getResultIntent());
		// A cancelled unlock closes the level.
		assertTrue(niveau.isFinishing());
	}

	@Test
	public void uneAppliPartenaireInstalleeDebloqueLeNiveauPourToujours() {
		// Opened through Hote.ouvrir this time, and the level still sends its request.
		LevelActivity niveau = Hote.ouvrir(LevelActivity.class, null);
		ShadowActivity.IntentForResult demande = shadowOf(niveau).getNextStartedActivityForResult();
		// Built with a controller so it can be paused while the package is installed and then
		// resumed, as on returning from the store.
		ActivityController<JalravanUnlockContentActivity> controleur =
				Robolectric.buildActivity(JalravanUnlockContentActivity.class, demande.intent).setup();
		JalravanUnlockContentActivity deblocage = controleur.get();

		// Back from the market page with the app installed.
		controleur.pause();
		PackageInfo partenaire = new PackageInfo();
		partenaire.packageName = "jalravan.wordfinder";
		// Registering the package on the shadow package manager makes the first listed app count
		// as installed.
		shadowOf(app.getPackageManager()).installPackage(partenaire);
		controleur.resume();

		// After resume the screen must show the unlocked text and a "Continue" button.
		assertEquals(app.getString(R.string.unlocked), texte(deblocage, R.id.texte));
		assertEquals("Continue", texte(deblocage, R.id.quitter));
		ListView liste = deblocage.findViewById(R.id.liste);
		assertEquals(View.VISIBLE, liste.getAdapter().getView(0, null, liste).findViewById(R.id.tick).getVisibility());
		// Only the installed app gets a tick.
		assertEquals(View.INVISIBLE, liste.getAdapter().getView(1, null, liste).findViewById(R.id.tick).getVisibility());

		deblocage.findViewById(R.id.quitter).performClick();
		// Leaving now returns RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(deblocage).getResultCode());
		shadowOf(niveau).receiveResult(demande.intent, shadowOf(deblocage).getResultCode(), shadowOf(deblocage).getResultIntent());
		assertFalse(niveau.isFinishing());
		assertTrue(niveau.findViewById(R.id.overlay).isClickable());
		// The unlock is saved in the level screen's private preferences under PREFS_PUB_DEBLOQUEE.
		assertTrue(niveau.getPreferences(Context.MODE_PRIVATE).getBoolean("PREFS_PUB_DEBLOQUEE", false));

		// A new level screen finds the saved flag, asks nothing and is touchable at once.
		LevelActivity ensuite = Hote.ouvrir(LevelActivity.class, null);
		assertNull(shadowOf(ensuite).getNextStartedActivityForResult());
		assertTrue(ensuite.findViewById(R.id.overlay).isClickable());
	}

	/**
	 * Two overloads: this one reads from a whole screen, the next from a single list row.
	 */
	private static String texte(Activity ecran, int id) {
		return ((TextView) ecran.findViewById(id)).getText().toString();
	}

	private static String texte(View ligne, int id) {
		return ((TextView) ligne.findViewById(id)).getText().toString();
	}
}
