/*
 * Tests the splash-to-home launch, the sound and music toggles on home and on the confirmation
 * dialog, the home menu and icon links, the back cycle and teardown. Most tests open home through
 * accueil(), which waits, in real time, for the progress dialog of the level loading to close. The
 * sound state is checked on three sides: the icon's drawable resource, the "PREFS_SON" preferences
 * and the private music player that lecteur reads by reflection from the GameManager singleton.
 * Hote.preparer clears that singleton before each test, and also partway through one test to stand
 * for a new start of the game.
 */
package jalravan.impossiblemeal.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import jalravan.framework.presentation.PresentationActivity;
import jalravan.impossiblemeal.Hote;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.gamecore.GameManager;
import jalravan.impossiblemeal.gamecore.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Launch, the sound and music toggles, the home menu and links, leaving home, and the play button. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void preparer() {
		Hote.preparer();
	}

	@Test
	public void leLanceurMontreLeLogoPuisOuvreLAccueil() {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the merged manifest, so this checks the declared entry
		// screen as well as the class.
		Intent lanceur = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), lanceur.getComponent().getClassName());
		SplashActivity splash = Hote.ouvrir(SplashActivity.class, lanceur);
		assertEquals(R.drawable.jalravan, image(splash.findViewById(R.id.logo)));

		// Nothing is started at 1.5 simulated seconds, and home is started by 2.5, which places
		// the handover between the two.
		Hote.attendre(1500);
		assertNull(shadowOf(splash).getNextStartedActivity());
		Hote.attendre(1000);
		Intent suivante = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), suivante.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void lesIconesDeSonBasculentSontGardeesEtRelues() {
		// The controller stops before resume, so the two clicks below land while home is only
		// created and started and the levels are still loading.
		ActivityController<HomeActivity> controleur = Robolectric.buildActivity(HomeActivity.class).create().start();
		HomeActivity accueil = controleur.get();
		assertEquals(R.drawable.sonsactives, image(accueil.findViewById(R.id.sons)));
		assertEquals(R.drawable.musiqueactivee, image(accueil.findViewById(R.id.musique)));
		assertTrue(musiqueJoue(accueil));

		// Tapped while the levels are still loading.
		accueil.findViewById(R.id.sons).performClick();
		accueil.findViewById(R.id.musique).performClick();
		controleur.resume();
		// The icons and the music are checked only once chargement has seen the loading dialog
		// close.
		chargement();
		assertEquals(R.drawable.sonsdesactives, image(accueil.findViewById(R.id.sons)));
		assertEquals(R.drawable.musiquedesactivee, image(accueil.findViewById(R.id.musique)));
		assertFalse(musiqueJoue(accueil));
		SharedPreferences prefs = accueil.getSharedPreferences("PREFS_SON", 0);
		// Both getBoolean calls default to true, so they pass only if false was actually stored.
		assertFalse(prefs.getBoolean("PREFS_SON_ACTIVE", true));
		assertFalse(prefs.getBoolean("PREFS_MUSIQUE_ACTIVEE", true));

		// Next start of the game: a new GameManager reads the saved choices.
		Hote.preparer();
		HomeActivity suivant = accueil();
		assertEquals(R.drawable.sonsdesactives, image(suivant.findViewById(R.id.sons)));
		assertEquals(R.drawable.musiquedesactivee, image(suivant.findViewById(R.id.musique)));
		assertFalse(musiqueJoue(suivant));
		suivant.findViewById(R.id.musique).performClick();
		assertEquals(R.drawable.musiqueactivee, image(suivant.findViewById(R.id.musique)));
		assertTrue(musiqueJoue(suivant));

		// Off, then on again: the stopped player is released for the new one.
		MediaPlayer arrete = lecteur(suivant);
		suivant.findViewById(R.id.musique).performClick();
		suivant.findViewById(R.id.musique).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(arrete).getState());
		assertTrue(musiqueJoue(suivant));
	}

	@Test
	public void jouerOuvreLeChoixDesNiveauxMemeTapeSurLaGaucheDuBouton() {
		HomeActivity accueil = accueil();
		View jouer = accueil.findViewById(R.id.btnplay);
		// The button placed 50 px from its parent's left edge, touched 10 px inside its own left side.
		jouer.layout(50, 0, 50 + jouer.getWidth(), jouer.getHeight());
		Hote.toucher(jouer, 10, 10);
		assertEquals(SelectionNiveauActivity.class.getName(),
				shadowOf(accueil).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lesMemesIconesDansLaConfirmation() {
		// The game reaches the confirmation through home, which has chosen the music.
		accueil();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmDialogActivity.class)
				.putExtra(ConfirmDialogActivity.INTENT_TEXTE, "?");
		ConfirmDialogActivity dialogue = Hote.ouvrir(ConfirmDialogActivity.class, intent);
		assertEquals(R.drawable.sonsactives, image(dialogue.findViewById(R.id.sons)));
		assertEquals(R.drawable.musiqueactivee, image(dialogue.findViewById(R.id.musique)));
		assertTrue(musiqueJoue(dialogue));

		dialogue.findViewById(R.id.sons).performClick();
		dialogue.findViewById(R.id.musique).performClick();
		assertEquals(R.drawable.sonsdesactives, image(dialogue.findViewById(R.id.sons)));
		assertEquals(R.drawable.musiquedesactivee, image(dialogue.findViewById(R.id.musique)));
		assertFalse(musiqueJoue(dialogue));
		SharedPreferences prefs = dialogue.getSharedPreferences("PREFS_SON", 0);
		assertFalse(prefs.getBoolean("PREFS_SON_ACTIVE", true));
		assertFalse(prefs.getBoolean("PREFS_MUSIQUE_ACTIVEE", true));

		// Music back on replays the last track: home's.
		dialogue.findViewById(R.id.musique).performClick();
		assertEquals(R.drawable.musiqueactivee, image(dialogue.findViewById(R.id.musique)));
		assertTrue(musiqueJoue(dialogue));
		// The replayed player's source is the home track, so the dialog resumed the last track
		// rather than a track of its own.
		assertEquals(R.raw.impossiblemeal, shadowOf(lecteur(dialogue)).getSourceResId());
		// A default of false here makes the check pass only if true was written back.
		assertTrue(dialogue.getSharedPreferences("PREFS_SON", 0).getBoolean("PREFS_MUSIQUE_ACTIVEE", false));
	}

	@Test
	public void leMenuEtLIconeQuiSuisJeOuvrentLesBonnesAdresses() {
		HomeActivity accueil = accueil();
		Menu menu = new RoboMenu(accueil);
		// The five items are looked up by id Menu.FIRST + k, k from 0 to 4. Each selection is
		// expected to start one activity, popped in order by getNextStartedActivity.
		assertTrue(accueil.onCreateOptionsMenu(menu));
		assertEquals(5, menu.size());
		Intent[] ouverts = new Intent[5];
		for (int k = 0; k < 5; k++) {
			assertTrue(accueil.onOptionsItemSelected(menu.findItem(Menu.FIRST + k)));
			ouverts[k] = shadowOf(accueil).getNextStartedActivity();
		}
		assertEquals(AProposActivity.class.getName(), ouverts[0].getComponent().getClassName());
		assertEquals(PresentationActivity.class.getName(), ouverts[1].getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, ouverts[2].getAction());
		assertEquals(Uri.parse("market://details?id=jalravan.impossiblemeal"), ouverts[2].getData());
		assertEquals(Intent.ACTION_CHOOSER, ouverts[3].getAction());
		Intent partage = ouverts[3].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, partage.getAction());
		assertEquals("text/plain", partage.getType());
		// The shared text must contain this package id, which differs from the game's own market
		// link checked above.
		assertTrue(partage.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=jalravan.wordfinder"));
		assertEquals(Intent.ACTION_VIEW, ouverts[4].getAction());
		assertEquals("www.facebook.com", ouverts[4].getData().getHost());

		accueil.findViewById(R.id.ic_qui_suis_je).performClick();
		Intent quiSuisJe = shadowOf(accueil).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, quiSuisJe.getAction());
		assertEquals(Uri.parse(accueil.getString(R.string.qsj_url)), quiSuisJe.getData());
	}

	@Test
	public void retourOuvreLaPresentationUneFoisSurTrois() {
		String promotion = PromotionActivity.class.getName();
		String presentation = PresentationActivity.class.getName();
		// A fresh home is opened in each pass, and nothing is reset between passes, so the
		// one-in-three count carries over from one home screen to the next.
		String[] attendus = {promotion, promotion, presentation, promotion, promotion, presentation};
		for (String attendu : attendus) {
			HomeActivity accueil = accueil();
			accueil.onBackPressed();
			assertEquals(attendu, shadowOf(accueil).getNextStartedActivity().getComponent().getClassName());
			assertTrue(accueil.isFinishing());
		}
	}

	@Test
	public void lAccueilFermeNeLaisseRienTournerApresLui() {
		// The levels are loaded beforehand, since this test does not wait for home's loading
		// dialog.
		Hote.chargerLesNiveaux();
		ActivityController<HomeActivity> controleur = Robolectric.buildActivity(HomeActivity.class).setup();
		controleur.get().onBackPressed();
		// The full teardown runs before the looper is checked.
		controleur.pause().stop().destroy();
		// The icon's rocking, every three seconds, ends with the screen.
		Hote.attendre(4000);
		assertTrue(Hote.rienAVenir());
	}

	/** Opens home and waits until the level data loaded on its first start is in (progress dialog closed). */
	static HomeActivity accueil() {
		HomeActivity accueil = Hote.ouvrir(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		chargement();
		return accueil;
	}

	private static void chargement() {
		// 15 seconds of real time, because the loading runs on another thread while the looper is
		// only simulated.
		long fin = System.currentTimeMillis() + 15000;
		Dialog d;
		// A null dialog means the progress dialog has not been shown yet, so the wait goes on
		// until one exists and is no longer showing.
		while ((d = ShadowDialog.getLatestDialog()) == null || d.isShowing()) {
			if (System.currentTimeMillis() > fin) {
				fail("level data not loaded");
			}
			// Each round advances the main looper by 50 simulated milliseconds and sleeps 10 real
			// ones, so the background loading can post its end.
			Hote.attendre(50);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// The interrupt flag is restored and the loop keeps waiting until the dialog
				// closes or the deadline calls fail.
				Thread.currentThread().interrupt();
			}
		}
	}

	private static int image(ImageView vue) {
		// Returns the resource id the view's current drawable was loaded from, which tells which
		// icon is shown.
		return shadowOf(vue.getDrawable()).getCreatedFromResId();
	}

	private static boolean musiqueJoue(Context ctx) {
		MediaPlayer lecteur = lecteur(ctx);
		// Counts as silent when no player has been created yet.
		return lecteur != null && lecteur.isPlaying();
	}

	/** SoundManager's music player. */
	private static MediaPlayer lecteur(Context ctx) {
		try {
			// Reads the private field "mpm"; if it is renamed, this throws IllegalStateException
			// rather than failing an assertion.
			Field mpm = SoundManager.class.getDeclaredField("mpm");
			mpm.setAccessible(true);
			// The player is taken from the GameManager singleton's SoundManager, which is shared
			// by every screen in the test.
			return (MediaPlayer) mpm.get(GameManager.getInstance(ctx).getSoundManager());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
