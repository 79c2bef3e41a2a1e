package jalravan.impossiblemeal.activities;

import android.content.Intent;
import android.widget.TextView;

import jalravan.impossiblemeal.Hote;
import jalravan.impossiblemeal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The "about" screen fades its passages in one after the other; the last one stays. */
@RunWith(RobolectricTestRunner.class)
public class AProposActivityTest {

	@Before
	public void preparer() {
		Hote.preparer();
		// The WaitingTask gets its own serial executor: a task left running by an earlier test
		// on the process-wide one cannot hold it back.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
	}

	@Test
	public void lesPassagesApparaissentUnAUnEtLeDernierReste() throws InterruptedException {
		AProposActivity apropos = Hote.ouvrir(AProposActivity.class, new Intent());
		String[] passages = apropos.getString(R.string.apropostexte).split("§");
		assertEquals(3, passages.length);
		TextView texte = apropos.findViewById(R.id.texte);

		// Fade-in (1 s), WaitingTask (3 s real time), fade-out (1 s), then the next passage.
		List<String> vus = new ArrayList<>();
		vus.add(texte.getText().toString());
		long fin = System.currentTimeMillis() + 20000;
		while (vus.size() < passages.length && System.currentTimeMillis() < fin) {
			passer(texte, vus);
		}
		// One more wait and fade-out time: the last passage stays, not faded out.
		fin = System.currentTimeMillis() + 4500;
		while (System.currentTimeMillis() < fin) {
			passer(texte, vus);
		}
		assertEquals(Arrays.asList(passages), vus);
		assertNull("last passage faded out", texte.getAnimation());
	}

	private static void passer(TextView texte, List<String> vus) throws InterruptedException {
		Hote.attendre(50);
		Thread.sleep(10);
		String t = texte.getText().toString();
		if (!t.equals(vus.get(vus.size() - 1))) {
			vus.add(t);
		}
	}
}
