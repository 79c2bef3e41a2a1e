/*
 * Robolectric tests of PresentationActivity, with a ServeurStatistiques rule that receives the
 * statistics records the screen sends. They check that the cover count matches Source.JALRAVAN,
 * with one extra cover in French, and that selecting a cover updates the title and content texts.
 * They also check that download opens that cover's link and finishes the screen. Exit must stay
 * disabled, and back must be ignored, until the countdown enables exit. Each download or exit must
 * yield one record, compared with the value built by ServeurStatistiques.enregistrement.
 */
package jalravan.framework.presentation;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import jalravan.framework.R;
import jalravan.framework.statistics.ServeurStatistiques;
import jalravan.impossiblemeal.Hote;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cover flow of the maker's apps, and the records it sends. */
@RunWith(RobolectricTestRunner.class)
public class PresentationActivityTest {

	@Rule
	public final ServeurStatistiques serveur = new ServeurStatistiques();

	@Before
	public void preparer() {
		Hote.preparer();
	}

	@Test
	public void leTexteSuitLaSelectionEtTelechargerOuvreLeLienDeLAppli() throws InterruptedException {
		PresentationActivity ecran = Hote.ouvrir(PresentationActivity.class, null);
		CoverFlow coverflow = ecran.findViewById(R.id.cvf_presentationactivity_coverflow);
		assertEquals(Source.JALRAVAN.length, coverflow.getAdapter().getCount());

		// Position 6 is checked against Source.JALRAVAN[6]; after the download, the expected
		// record lists 0, app 12, the default locale, 1 and "c".
		selectionner(ecran, 6);
		assertEquals(ecran.getString(Source.JALRAVAN[6][Source.TITRE]), texte(ecran, R.id.txt_presentationactivity_titre));
		assertEquals(ecran.getString(Source.JALRAVAN[6][Source.CONTENU]), texte(ecran, R.id.txt_presentationactivity_contenu));

		ecran.findViewById(R.id.btn_presentationactivity_download).performClick();
		Intent lien = shadowOf(ecran).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, lien.getAction());
		assertEquals(ecran.getString(Source.JALRAVAN[6][Source.LIEN]), lien.getDataString());
		assertTrue(ecran.isFinishing());
		// serveur.suivant is given up to 5000 ms, since the record may arrive after the click has
		// returned.
		assertEquals(ServeurStatistiques.enregistrement(0, 12, Locale.getDefault().toString(), 1, "c"), serveur.suivant(5000));
	}

	@Test
	public void sortieActiveeApresTroisSecondes() throws InterruptedException {
		PresentationActivity ecran = Hote.ouvrir(PresentationActivity.class, null);
		Button exit = ecran.findViewById(R.id.btn_presentationactivity_exit);
		assertFalse(exit.isEnabled());
		ecran.onBackPressed();
		assertFalse(ecran.isFinishing());

		// Allows up to 8000 ms of polling for the countdown to enable exit; after that the label
		// must read "Exit".
		assertTrue(Hote.jusqua(exit::isEnabled, 8000));
		assertEquals("Exit", exit.getText().toString());
		exit.performClick();
		assertTrue(ecran.isFinishing());
		// First cover: Info News, app 14.
		assertEquals(ServeurStatistiques.enregistrement(0, 14, Locale.getDefault().toString(), 0, "c"), serveur.suivant(5000));
	}

	@Test
	@Config(qualifiers = "fr")
	public void enFrancaisUneCouvertureDePlusPourEspaceDetente() {
		PresentationActivity ecran = Hote.ouvrir(PresentationActivity.class, null);
		CoverFlow coverflow = ecran.findViewById(R.id.cvf_presentationactivity_coverflow);
		// In French the adapter has one cover more than Source.JALRAVAN, and the extra one sits
		// last, at index Source.JALRAVAN.length.
		assertEquals(Source.JALRAVAN.length + 1, coverflow.getAdapter().getCount());

		selectionner(ecran, Source.JALRAVAN.length);
		assertEquals(ecran.getString(R.string.ed_titre), texte(ecran, R.id.txt_presentationactivity_titre));

		ecran.findViewById(R.id.btn_presentationactivity_download).performClick();
		assertEquals(ecran.getString(R.string.ed_lien), shadowOf(ecran).getNextStartedActivity().getDataString());
	}

	/** Selects a cover and lets the fade-out of the texts end. */
	private static void selectionner(PresentationActivity ecran, int position) {
		CoverFlow coverflow = ecran.findViewById(R.id.cvf_presentationactivity_coverflow);
		coverflow.setSelection(position);
		// One second lets the texts fade out and the texts of the new selection appear before the
		// tests read them.
		Hote.attendre(1000);
	}

	private static String texte(PresentationActivity ecran, int id) {
		return ((TextView) ecran.findViewById(id)).getText().toString();
	}
}
