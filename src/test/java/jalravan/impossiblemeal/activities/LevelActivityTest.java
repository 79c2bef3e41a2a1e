package jalravan.impossiblemeal.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import jalravan.impossiblemeal.Hote;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.data.IMAdapter;
import jalravan.impossiblemeal.data.LevelStruct;
import jalravan.impossiblemeal.gamecore.GameManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing level 1 (the tutorial), its end, pause and quit. */
@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private ActivityController<LevelActivity> controleur;
	private LevelActivity ecran;

	@Before
	public void preparer() {
		Hote.preparer();
		Hote.chargerLesNiveaux();
	}

	/** A level left running would hold the process-wide AsyncTask executor with its timer: quit it. */
	@After
	public void quitter() {
		if (ecran != null && !ecran.isFinishing()) {
			ecran.onBackPressed();
			repondre(shadowOf(ecran).getNextStartedActivity(), ConfirmDialogActivity.RESULT_OUI);
		}
	}

	@Test
	public void leNiveauSAfficheLeTempsDecompteEtUneChuteCouteUneVie() {
		basket28HorsDePortee();
		lancer();
		assertEquals("Level 1\nTime: 03 : 30\nTap to start", texte(R.id.textelevel));
		assertEquals(View.VISIBLE, ecran.findViewById(R.id.overlay).getVisibility());

		commencer();
		assertEquals(View.INVISIBLE, ecran.findViewById(R.id.overlay).getVisibility());
		assertEquals("x 9", texte(R.id.nbvies));
		assertTrue(Hote.jusqua(() -> texte(R.id.tempsrestant).equals("Time: 03:30"), 5000));
		assertTrue(Hote.jusqua(() -> texte(R.id.tempsrestant).equals("Time: 03:29"), 3000));

		// The jump toward the out-of-reach basket 28 ends below the screen.
		ecran.findViewById(R.id.screen).performClick();
		Hote.attendre(1000);
		assertEquals("x 9", texte(R.id.nbvies));
		Hote.attendre(600);
		assertEquals("x 8", texte(R.id.nbvies));
	}

	@Test
	public void arriverAuPanier0DonneLeScoreDebloqueLeNiveau2EtGardeLeMeilleurScore() {
		lancer();
		commencer();
		Intent dialogue = taperJusquAuDialogue();
		assertEquals(DialogActivity.class.getName(), dialogue.getComponent().getClassName());
		assertEquals(ctx.getString(R.string.niveautermine), dialogue.getStringExtra("intentTexte"));
		int ecoule = dialogue.getIntExtra("intentTemps", -1);
		assertTrue("elapsed " + ecoule, ecoule >= 0 && ecoule < 210);

		Intent resultats = repondre(dialogue, Activity.RESULT_OK);
		assertEquals(LevelCompletedActivity.class.getName(), resultats.getComponent().getClassName());
		// 29 baskets caught at their centre (+100 each), 9 lives, the time left.
		int score = (210 - ecoule) * 10 + 9 * 100 + 29 * 100;
		assertEquals(score, resultats.getIntExtra(LevelCompletedActivity.INTENT_SCORE, -1));
		assertEquals(ecoule, resultats.getIntExtra("intentTemps", -1));
		assertEquals("Level 2 unlocked!\nNew best score!", resultats.getStringExtra(LevelCompletedActivity.INTENT_DEBLOQUE));
		assertTrue(ecran.isFinishing());
		LevelStruct[] niveaux = new IMAdapter(ctx).getDebloques();
		assertEquals(score, niveaux[0].score);
		assertTrue(niveaux[1].debloque);
		// A lower score later does not replace the best one.
		assertFalse(new IMAdapter(ctx).updateLevel(1, score - 1));
		assertEquals(score, new IMAdapter(ctx).getDebloques()[0].score);
	}

	@Test
	public void perdreSaDerniereVieOuLeTempsDonneUnMessageDePerteEtUnScoreNul() {
		basket28HorsDePortee();
		lancer();
		commencer();
		Intent dialogue = taperJusquAuDialogue();
		assertEquals("x 0", texte(R.id.nbvies));
		assertEquals(ctx.getString(R.string.niveauperdu), dialogue.getStringExtra("intentTexte"));
		Intent resultats = repondre(dialogue, Activity.RESULT_OK);
		assertEquals(0, resultats.getIntExtra(LevelCompletedActivity.INTENT_SCORE, -1));
		assertFalse(resultats.hasExtra(LevelCompletedActivity.INTENT_DEBLOQUE));
		assertFalse(new IMAdapter(ctx).getDebloques()[1].debloque);

		// A two-second level ends by time out, whatever lives are left.
		ecrire("UPDATE niveaux SET temps=2 WHERE niveau=1");
		lancer();
		commencer();
		dialogue = Hote.suivante(ecran, 6000);
		assertNotNull(dialogue);
		Hote.attendre(50);
		assertEquals(ctx.getString(R.string.tempsecoule), dialogue.getStringExtra("intentTexte"));
		assertEquals("Time: 00:00", texte(R.id.tempsrestant));
		resultats = repondre(dialogue, Activity.RESULT_OK);
		assertEquals(0, resultats.getIntExtra(LevelCompletedActivity.INTENT_SCORE, -1));
		assertEquals(0, new IMAdapter(ctx).getDebloques()[0].score);
	}

	@Test
	public void retourOuSortieDeLAppliMettentEnPauseNonRepriseOuiQuitte() {
		basket28HorsDePortee();
		lancer();
		commencer();
		assertTrue(Hote.jusqua(() -> texte(R.id.tempsrestant).startsWith("Time: 03:2"), 5000));

		// Back while the fruit is in the air: neither the fall nor the clock goes on.
		ecran.findViewById(R.id.screen).performClick();
		ecran.onBackPressed();
		Intent confirmation = shadowOf(ecran).getNextStartedActivity();
		assertEquals(ConfirmDialogActivity.class.getName(), confirmation.getComponent().getClassName());
		assertEquals(ctx.getString(R.string.confirmerprecedent), confirmation.getStringExtra("intentTexte"));
		figeDeuxSecondes("x 9");

		repondre(confirmation, ConfirmDialogActivity.RESULT_NON);
		String temps = texte(R.id.tempsrestant);
		Hote.attendre(2000);
		assertEquals("x 8", texte(R.id.nbvies));
		assertTrue(Hote.jusqua(() -> !texte(R.id.tempsrestant).equals(temps), 3000));

		// Leaving the app and coming back.
		ecran.findViewById(R.id.screen).performClick();
		controleur.pause().stop();
		controleur.restart().resume();
		confirmation = shadowOf(ecran).getNextStartedActivity();
		assertEquals(ConfirmDialogActivity.class.getName(), confirmation.getComponent().getClassName());
		assertEquals(ctx.getString(R.string.confirmerprecedent), confirmation.getStringExtra("intentTexte"));
		figeDeuxSecondes("x 8");

		repondre(confirmation, ConfirmDialogActivity.RESULT_OUI);
		assertTrue(ecran.isFinishing());
		// The timer is stopped without an end-of-level dialog.
		assertNull(Hote.suivante(ecran, 1500));
	}

	@Test
	public void unNouvelAffichageApresUnRetourDansLAppliArreteLAncienChronometre() {
		ecrire("UPDATE niveaux SET temps=3 WHERE niveau=1");
		lancer();
		commencer();
		controleur.pause().stop();
		controleur.restart().resume();
		Intent confirmation = shadowOf(ecran).getNextStartedActivity();
		// Back in the app, the screen is displayed again at another size: a new game is set up.
		View screen = ecran.findViewById(R.id.screen);
		screen.layout(0, 0, screen.getWidth(), screen.getHeight() - 1);
		repondre(confirmation, ConfirmDialogActivity.RESULT_NON);
		assertEquals(View.VISIBLE, ecran.findViewById(R.id.overlay).getVisibility());

		// The old game's timer does not end the new one, whose own timer starts with the tap.
		assertNull(Hote.suivante(ecran, 4500));
		commencer();
		assertTrue(Hote.jusqua(() -> texte(R.id.tempsrestant).equals("Time: 00:03"), 5000));
	}

	private void lancer() {
		GameManager.getInstance(ctx).setNiveau(1);
		controleur = Robolectric.buildActivity(LevelActivity.class).setup();
		ecran = controleur.get();
		Hote.attendre(100);
	}

	/** A tap on the overlay; its animation ends, and play starts. */
	private void commencer() {
		ecran.findViewById(R.id.overlay).performClick();
		Hote.attendre(600);
	}

	/** Taps the screen on every tick, as an eager player, until the level opens its end dialog. */
	private Intent taperJusquAuDialogue() {
		View screen = ecran.findViewById(R.id.screen);
		long fin = System.currentTimeMillis() + 60000;
		Intent suivante;
		while ((suivante = shadowOf(ecran).getNextStartedActivity()) == null && System.currentTimeMillis() < fin) {
			screen.performClick();
			Hote.attendre(40);
		}
		assertNotNull(suivante);
		return suivante;
	}

	/** Returns the dialog's answer with its own launching intent, as the dialogs do; gives the next screen. */
	private Intent repondre(Intent dialogue, int resultat) {
		shadowOf(ecran).receiveResult(dialogue, resultat, dialogue);
		return shadowOf(ecran).getNextStartedActivity();
	}

	/** Paused: for two real seconds neither the lives nor the clock change, and no screen opens. */
	private void figeDeuxSecondes(String vies) {
		String temps = texte(R.id.tempsrestant);
		assertNull(Hote.suivante(ecran, 2200));
		assertEquals(vies, texte(R.id.nbvies));
		assertEquals(temps, texte(R.id.tempsrestant));
	}

	private String texte(int id) {
		return ((TextView) ecran.findViewById(id)).getText().toString();
	}

	/** Level 1 as loaded, with basket 28 moved to the far left: every jump from the start misses. */
	private void basket28HorsDePortee() {
		SQLiteDatabase db = ctx.openOrCreateDatabase("impossiblemeal.db", Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("SELECT data FROM niveaux WHERE niveau=1", null);
		c.moveToFirst();
		String[] paniers = c.getString(0).split("#");
		c.close();
		paniers[28] = "16§0§0§0";
		db.execSQL("UPDATE niveaux SET data=? WHERE niveau=1", new Object[] {String.join("#", paniers)});
		db.close();
	}

	private void ecrire(String sql) {
		SQLiteDatabase db = ctx.openOrCreateDatabase("impossiblemeal.db", Context.MODE_PRIVATE, null);
		db.execSQL(sql);
		db.close();
	}
}
