/*
 * Covers the full-version prompt. The "No" button counts down, and during the countdown neither
 * back nor a touch closes the screen. Once the label reads plain "No", a touch closes it. "Yes"
 * opens a store page and closes the prompt. LevelActivity opens the prompt for a result on a level
 * flagged in C.PUBS, and its overlay is touchable again when the prompt returns.
 */
package jalravan.impossiblemeal.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import jalravan.impossiblemeal.C;
import jalravan.impossiblemeal.Hote;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.gamecore.GameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-version prompt, before the levels flagged in C.PUBS. */
@RunWith(RobolectricTestRunner.class)
public class PubActivityTest {

	@Before
	public void preparer() {
		Hote.preparer();
	}

	@Test
	public void nonDecompteCinqSecondesSansReponseAuxTouchesPuisFermeLInvite() {
		PubActivity ecran = Hote.ouvrir(PubActivity.class, null);
		ImageView icone = ecran.findViewById(R.id.image);
		assertEquals(R.drawable.icone_imfull, shadowOf(icone.getDrawable()).getCreatedFromResId());
		TextView non = ecran.findViewById(R.id.boutonnon);

		// The countdown waits on the process-wide serial executor: its first step may come late.
		assertTrue(Hote.jusqua(() -> non.getText().toString().matches("No \\([45]\\)"), 10000));
		// Timing starts only once the countdown is seen, so at least about 2.5 s must remain
		// before it ends.
		long debut = System.currentTimeMillis();
		// Both back and a touch on "No" during the countdown must leave the prompt open.
		ecran.onBackPressed();
		Hote.toucher(non, 1, 1);
		assertFalse(ecran.isFinishing());
		assertTrue(Hote.jusqua(() -> non.getText().toString().equals("No"), 8000));
		assertTrue(System.currentTimeMillis() - debut >= 2500);

		// The same touch, once the label is plain "No", closes the prompt without starting
		// anything.
		Hote.toucher(non, 1, 1);
		assertTrue(ecran.isFinishing());
		assertNull(shadowOf(ecran).getNextStartedActivity());
	}

	@Test
	public void ouiOuvreLaVersionCompleteAuMarche() {
		PubActivity ecran = Hote.ouvrir(PubActivity.class, null);
		// "Yes" does not wait for the countdown.
		Hote.toucher(ecran.findViewById(R.id.boutonoui), 1, 1);
		Intent marche = shadowOf(ecran).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, marche.getAction());
		assertEquals("market://details?id=jalravan.impossiblemealfull", marche.getDataString());
		assertTrue(ecran.isFinishing());
	}

	@Test
	public void leNiveau3OuvreLInviteEtSonRetourRendLeVoileTouchable() {
		// C.PUBS is indexed from 0, so C.PUBS[2] is the flag for level 3.
		Hote.chargerLesNiveaux();
		assertEquals(1, C.PUBS[2]);
		GameManager.getInstance(RuntimeEnvironment.getApplication()).setNiveau(3);
		LevelActivity niveau = Hote.ouvrir(LevelActivity.class, null);
		// Gives the level a moment to start the prompt.
		Hote.attendre(100);

		ShadowActivity.IntentForResult invite = shadowOf(niveau).getNextStartedActivityForResult();
		assertEquals(PubActivity.class.getName(), invite.intent.getComponent().getClassName());
		assertEquals(PubActivity.REQUEST_CODE, invite.requestCode);

		// A cancelled result, as when the prompt is closed with "No", must still make the overlay
		// touchable and keep the level open.
		shadowOf(niveau).receiveResult(invite.intent, Activity.RESULT_CANCELED, null);
		assertTrue(niveau.findViewById(R.id.overlay).isClickable());
		assertFalse(niveau.isFinishing());
	}
}
