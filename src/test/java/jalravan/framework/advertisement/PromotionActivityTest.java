/*
 * Robolectric tests of PromotionActivity, opened through Hote after Hote.preparer(). In the
 * default locale, the test checks the background, then checks that the exit button and a back
 * press leave the screen open while the label reads "Exit (n)". It then checks that exit closes
 * the screen once the label reads "Exit". In French, the test checks the other background and
 * checks that "download" starts an ACTION_VIEW market intent and finishes the screen.
 */
package jalravan.framework.advertisement;

import android.content.Intent;
import android.widget.Button;

import jalravan.framework.R;
import jalravan.impossiblemeal.Hote;
import jalravan.impossiblemeal.activities.PromotionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promotion screen shown when leaving home. */
@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {

	@Before
	public void preparer() {
		Hote.preparer();
	}

	@Test
	public void sortieRefuseePendantLeDecompteDeTroisSecondesPuisPermise() {
		PromotionActivity ecran = Hote.ouvrir(PromotionActivity.class, null);
		assertEquals(R.drawable.pub_qsj, fond(ecran));
		Button sortir = ecran.findViewById(R.id.sortir);

		// The countdown waits on the process-wide serial executor: its first step may come late.
		assertTrue(Hote.jusqua(() -> sortir.getText().length() > 0, 10000));
		// The label must show a count from 1 to 3; while it does, neither a click on exit nor a
		// back press may finish the screen.
		assertTrue(sortir.getText().toString(), sortir.getText().toString().matches("Exit \\([1-3]\\)"));
		sortir.performClick();
		ecran.onBackPressed();
		assertFalse(ecran.isFinishing());

		assertTrue(Hote.jusqua(() -> sortir.getText().toString().equals("Exit"), 6000));
		sortir.performClick();
		assertTrue(ecran.isFinishing());
	}

	@Test
	@Config(qualifiers = "fr")
	public void enFrancaisLaPubDeLAppli13EtTelechargerOuvreSaPageDuMarche() {
		PromotionActivity ecran = Hote.ouvrir(PromotionActivity.class, null);
		assertEquals(R.drawable.pub_ed, fond(ecran));

		// "download" is not held back by the countdown.
		ecran.findViewById(R.id.telecharger).performClick();
		Intent marche = shadowOf(ecran).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, marche.getAction());
		assertEquals("market://details?id=net.jalravan.espacedetente", marche.getDataString());
		assertTrue(ecran.isFinishing());
	}

	/**
	 * Reads, through its Robolectric shadow, which drawable resource the image view's background
	 * was created from.
	 */
	private static int fond(PromotionActivity ecran) {
		return shadowOf(ecran.findViewById(R.id.image).getBackground()).getCreatedFromResId();
	}
}
