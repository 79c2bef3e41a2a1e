/*
 * Checks the SQLite level database behind IMAdapter. The first HomeActivity start loads it on a
 * worker thread under a progress dialog, and later loads report it as already loaded. Best scores
 * only rise, each level unlocks once, and getLevel parses the stored strings into baskets, clouds
 * and bonuses. The helpers lignes and ecrire open the database file directly, read-only or
 * read-write, to count rows or rewrite a level outside IMAdapter.
 */
package jalravan.impossiblemeal.data;

import android.app.Dialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import jalravan.impossiblemeal.C;
import jalravan.impossiblemeal.Hote;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.activities.HomeActivity;
import jalravan.impossiblemeal.custom.ProgressDialog;
import jalravan.impossiblemeal.gamecore.Level;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The level database, and the IMAdapter rules the level screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class IMAdapterTest {

	private Context app;

	@Before
	public void preparer() {
		Hote.preparer();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void lePremierDemarrageChargeLesNiveauxSousUnDialogueLeSuivantLesDitCharges() {
		Hote.ouvrir(HomeActivity.class, null);
		// Loading runs on a worker thread: the dialog comes with its first message, goes with the last.
		assertTrue(Hote.jusqua(() -> ShadowDialog.getLatestDialog() != null
				&& !ShadowDialog.getLatestDialog().isShowing(), 10000));
		Dialog dialogue = ShadowDialog.getLatestDialog();
		assertTrue(dialogue instanceof ProgressDialog);
		assertEquals(app.getString(R.string.chargement), ((TextView) dialogue.findViewById(R.id.texte)).getText().toString());

		// 20 levels and one ad-flag row per level.
		assertEquals(20, lignes("niveaux"));
		assertEquals(20, lignes("pubs"));
		IMAdapter ima = new IMAdapter(app);
		// getAdType takes level numbers from 1, while C.PUBS is indexed from 0.
		for (int niveau = 1; niveau <= C.PUBS.length; niveau++) {
			assertEquals(C.PUBS[niveau - 1], ima.getAdType(niveau));
		}
		LevelStruct[] niveaux = ima.getDebloques();
		// After loading, only level 1 is unlocked.
		assertTrue(niveaux[0].debloque);
		for (int i = 1; i < niveaux.length; i++) {
			assertFalse("niveau " + (i + 1), niveaux[i].debloque);
		}

		List<Integer> recus = new CopyOnWriteArrayList<>();
		// A second load, once the data is present, must send the handler only
		// HANDLER_ALREADY_LOADED.
		new IMAdapter(app).loadIfNotLoaded(new Handler(Looper.getMainLooper(), m -> recus.add(m.what)));
		Hote.attendre(100);
		assertEquals(List.of(IMAdapter.HANDLER_ALREADY_LOADED), recus);

		// A second HomeActivity start finds the data loaded: still one shown dialog and 20 rows,
		// so nothing was loaded twice.
		Hote.ouvrir(HomeActivity.class, null);
		Hote.attendre(100);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(20, lignes("niveaux"));
	}

	@Test
	public void leMeilleurScoreResteEtUnNiveauNeSeDebloqueQuUneFois() {
		IMAdapter ima = Hote.chargerLesNiveaux();
		// updateLevel returns true only when the score beats the stored best, so 900 and an equal
		// 1200 are refused.
		assertTrue(ima.updateLevel(3, 1200));
		assertFalse(ima.updateLevel(3, 900));
		assertFalse(ima.updateLevel(3, 1200));
		assertEquals(1200, ima.getDebloques()[2].score);
		assertTrue(ima.updateLevel(3, 1500));
		assertEquals(1500, ima.getDebloques()[2].score);

		// debloquer returns true only on the first unlock; level 1 is already unlocked and 21 is
		// past the 20 levels.
		assertTrue(ima.debloquer(2));
		assertFalse(ima.debloquer(2));
		assertFalse(ima.debloquer(1));
		assertFalse(ima.debloquer(21));
		LevelStruct[] niveaux = ima.getDebloques();
		assertTrue(niveaux[1].debloque);
		// Unlocking level 2 leaves level 3 locked: unlocks do not chain.
		assertFalse(niveaux[2].debloque);
		assertEquals(20, ima.compterNiveaux());
	}

	@Test
	public void unNiveauSeLitAvecSesTrentePaniersSesNuagesEtSesBonus() {
		IMAdapter ima = Hote.chargerLesNiveaux();
		for (int niveau = 1; niveau <= 20; niveau++) {
			Level lu = ima.getLevel(niveau);
			assertEquals(niveau, lu.getNumero());
			// In every loaded level, basket 29 is of kind 15, the starting basket.
			assertEquals("niveau " + niveau, 15, lu.getParametre(29, Level.PANIER_TYPE));
		}
		// There is no level 21, so getLevel returns null.
		assertNull(ima.getLevel(21));

		StringBuilder paniers = new StringBuilder();
		for (int p = 0; p < 30; p++) {
			// Builds 30 baskets joined by '#', each made of four values joined by '§', where
			// basket p holds p, p+1, p+2 and p+3; basket 2, for example, is "2§3§4§5".
			paniers.append(p == 0 ? "" : "#").append(p).append('§').append(p + 1).append('§').append(p + 2).append('§').append(p + 3);
		}
		// Rewrites level 2's row directly, with clouds as '@'-separated triples and one two-value
		// bonus.
		ecrire("UPDATE niveaux SET temps=95, type=2, typefruit=3, data='" + paniers
				+ "', datanuages='10§20§30@40§50§60', databonus='7§8' WHERE niveau=2");
		// A '0' in the cloud and bonus columns means none, which getLevel turns into null.
		ecrire("UPDATE niveaux SET datanuages='0', databonus='0' WHERE niveau=3");

		Level niveau = ima.getLevel(2);
		assertEquals(95, niveau.getTemps());
		assertEquals(2, niveau.getType());
		assertEquals(3, niveau.getTypeFruit());
		for (int p = 0; p < 30; p++) {
			for (int param = 0; param < 4; param++) {
				// Parameter param of basket p must read back as p + param, matching the string
				// built above.
				assertEquals(p + param, niveau.getParametre(p, param));
			}
		}
		assertArrayEquals(new int[][] {{10, 20, 30}, {40, 50, 60}}, niveau.getNuages());
		assertArrayEquals(new int[][] {{7, 8}}, niveau.getBonus());
		Level sans = ima.getLevel(3);
		assertNull(sans.getNuages());
		assertNull(sans.getBonus());
	}

	/**
	 * Counts a table's rows on a new read-only connection, which is closed in finally even when
	 * the query fails.
	 */
	private long lignes(String table) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("impossiblemeal.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, table);
		} finally {
			db.close();
		}
	}

	/**
	 * Runs one SQL statement on a read-write connection that is always closed afterwards; the
	 * statement is built by concatenation, so only fixed test strings go in.
	 */
	private void ecrire(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("impossiblemeal.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		try {
			db.execSQL(sql);
		} finally {
			db.close();
		}
	}
}
