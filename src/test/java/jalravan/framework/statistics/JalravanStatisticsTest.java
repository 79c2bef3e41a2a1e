/*
 * Checks what the promotion screen reports to the statistics receiver when it is left with back
 * after its countdown. ServeurStatistiques, installed as a rule, points the statistics address at
 * a local port for each test and queues each record it receives. Hote supplies a fresh game state
 * and the real-time waiting, since the record is sent from another thread. One test reads the
 * record; the other closes the port first and checks that the screen still finishes and that the
 * failure reaches the log.
 */
package jalravan.framework.statistics;

import android.widget.Button;

import jalravan.framework.R;
import jalravan.impossiblemeal.Hote;
import jalravan.impossiblemeal.activities.PromotionActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The record the promotion screen sends when the player leaves it. */
@RunWith(RobolectricTestRunner.class)
public class JalravanStatisticsTest {

	@Rule
	public final ServeurStatistiques serveur = new ServeurStatistiques();

	@Before
	public void preparer() {
		Hote.preparer();
	}

	@Test
	public void quitterLaPromotionEnvoieUnEnregistrementNonClique() throws InterruptedException {
		// The helper returns only after the exit button has reached its final text and back has
		// been pressed.
		PromotionActivity ecran = quitterApresLeDecompte();

		assertTrue(ecran.isFinishing());
		// The locale is read from the JVM default, so the expected record holds on any machine.
		// suivant waits up to 5 real seconds and returns null if nothing arrived, which fails the
		// equality.
		assertEquals(ServeurStatistiques.enregistrement(0, 12, Locale.getDefault().toString(), 0, "p"), serveur.suivant(5000));
	}

	@Test
	public void unServeurInjoignableNEmpechePasDeQuitter() {
		// After this the address still names the port, but nothing listens there, so the screen's
		// sending cannot succeed.
		serveur.fermer();
		PromotionActivity ecran = quitterApresLeDecompte();

		assertTrue(ecran.isFinishing());
		// The failed sending is caught and logged on its own thread, the screen is not disturbed.
		assertTrue(Hote.jusqua(() -> !ShadowLog.getLogsForTag("Statistics").isEmpty(), 5000));
	}

	private static PromotionActivity quitterApresLeDecompte() {
		PromotionActivity ecran = Hote.ouvrir(PromotionActivity.class, null);
		Button sortir = ecran.findViewById(R.id.sortir);
		// Back is pressed only after the button reads "Exit", which can take up to 12 real seconds
		// while the looper is advanced.
		assertTrue(Hote.jusqua(() -> sortir.getText().toString().equals("Exit"), 12000));
		ecran.onBackPressed();
		return ecran;
	}
}
