package jalravan.impossiblemeal.rendering;

import android.view.View;

import jalravan.impossiblemeal.Hote;
import jalravan.impossiblemeal.gamecore.Level;
import jalravan.impossiblemeal.gamecore.paniers.Panier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The engine's rules: the fruit starts in the centred basket 29 and jumps straight up
 * toward basket 28, a third of the screen higher (fixed baskets, density 1, 40 px wide).
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	@Before
	public void preparer() {
		Hote.preparer();
	}

	@Test
	public void unPanierAttrapeRapporteSelonLEcartAuCentreEnSeptiemesDeSaLargeur() {
		// On a 480 px screen the fruit's centre is at 240 and basket 28's at 4.8 * origin% + 20:
		// 4, 9, 14 and 19 px off, under 1, 2 and 3 sevenths of the basket, then beyond.
		int[] origines = {45, 44, 43, 42};
		List<List<Integer>> points = new ArrayList<>();
		for (int origine : origines) {
			Journal journal = new Journal(9);
			Engine engine = demarrer(journal, 480, niveau(origine, 45, null, null));
			engine.sauter();
			Hote.attendre(2000);
			engine.stop();
			assertEquals("caught at " + origine + "%", 0, journal.viesPerdues);
			points.add(journal.points);
		}
		assertEquals(Arrays.asList(List.of(100), List.of(50), List.of(10), Collections.emptyList()), points);
	}

	@Test
	public void unNuageFaitTomberLeFruitQuiCouteUneVieEtRevientDansSonPanierJusquALaDerniere() {
		// A cloud in basket 28's third, in the way of the fruit which would else be caught.
		Journal journal = new Journal(3);
		Engine engine = demarrer(journal, 320, niveau(45, 45, new int[][] {{40, 50, 28}}, null));
		engine.sauter();
		Hote.attendre(2000);
		assertEquals(1, journal.viesPerdues);
		Hote.attendre(1000);
		assertEquals("back in its basket", 1, journal.viesPerdues);

		engine.sauter();
		Hote.attendre(2000);
		assertEquals(2, journal.viesPerdues);
		// The third loss is the last life: the engine stops instead of reporting the fall again.
		engine.sauter();
		Hote.attendre(3000);
		assertEquals(3, journal.viesPerdues);
		assertEquals(Collections.emptyList(), journal.points);
		engine.stop();
	}

	@Test
	public void unBonusSurLeTrajetDonneUneVieUneSeuleFois() {
		// Basket 28 at 38% (x 121) still catches the fruit; its bonus on the right (x 171 to 191)
		// is on the fruit's way up (x 145 to 175).
		Journal journal = new Journal(9);
		Engine engine = demarrer(journal, 320, niveau(38, 45, null, new int[][] {{28, 1}}));
		engine.sauter();
		Hote.attendre(2000);
		engine.stop();
		assertEquals(1, journal.viesGagnees);
		assertEquals(0, journal.viesPerdues);
	}

	@Test
	public void lEcranMonteDeDeuxPaniersUnPanierSurDeux() {
		// Baskets 28 and 27 catch the fruit; basket 26, far left, does not. After basket 27 the
		// screen has scrolled up two baskets: the fruit jumps again from 10 px above basket 29's
		// place (y 329 of 420) and is below the screen on the 34th tick of its jump.
		Journal journal = new Journal(9);
		int[][] paniers = paniers(45, 45);
		paniers[26] = new int[] {16, 0, 0, 0};
		Engine engine = demarrer(journal, 320, new Level(1, 210, 1, 0, paniers, null, null));
		engine.sauter();
		Hote.attendre(1500);
		engine.sauter();
		Hote.attendre(3000);
		assertEquals(List.of(100, 100), journal.points);
		// The scroll moves 280 / 25 px a tick, its last step past the target: basket 27 ends where 29 was.
		assertEquals(339, ((Panier[]) champ(engine, "paniers"))[27].getY());

		engine.sauter();
		Hote.attendre(30 * 40);
		assertEquals(0, journal.viesPerdues);
		Hote.attendre(6 * 40);
		assertEquals(1, journal.viesPerdues);
		engine.stop();
	}

	private static Object champ(Object objet, String nom) {
		try {
			Field champ = objet.getClass().getDeclaredField(nom);
			champ.setAccessible(true);
			return champ.get(objet);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** An engine started on a screen of that width, 420 px high. */
	private static Engine demarrer(Journal journal, int largeur, Level niveau) {
		Screen screen = new Screen(RuntimeEnvironment.getApplication());
		screen.measure(View.MeasureSpec.makeMeasureSpec(largeur, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(420, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, largeur, 420);
		Engine engine = new Engine();
		engine.setEngineListener(journal);
		engine.init(niveau, screen);
		engine.start();
		return engine;
	}

	private static Level niveau(int origine28, int origineAutres, int[][] nuages, int[][] bonus) {
		return new Level(1, 210, 1, 0, paniers(origine28, origineAutres), nuages, bonus);
	}

	/** Fixed baskets (kind 16) at their origin%, basket 29 the start (kind 15). */
	private static int[][] paniers(int origine28, int origineAutres) {
		int[][] paniers = new int[30][];
		for (int i = 0; i < 28; i++) {
			paniers[i] = new int[] {16, 0, origineAutres, 0};
		}
		paniers[28] = new int[] {16, 0, origine28, 0};
		paniers[29] = new int[] {15, 0, 0, 0};
		return paniers;
	}

	/** Records what the engine reports; the player has that many lives. */
	private static final class Journal extends EngineListener {
		private final List<Integer> points = new ArrayList<>();
		private int vies;
		private int viesPerdues;
		private int viesGagnees;

		Journal(int vies) {
			this.vies = vies;
		}

		@Override
		public void onPointsGained(int gain) {
			points.add(gain);
		}

		@Override
		public boolean onLifeLost() {
			viesPerdues++;
			return --vies > 0;
		}

		@Override
		public void onLifeWon() {
			viesGagnees++;
			vies++;
		}

		@Override
		public void onLevelFinished() {
		}
	}
}
