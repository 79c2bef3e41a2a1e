package jalravan.impossiblemeal.rendering;

import android.content.Context;
import android.graphics.Rect;

import jalravan.framework.tasks.ClockTask;
import jalravan.impossiblemeal.C;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.gamecore.GameManager;
import jalravan.impossiblemeal.gamecore.Level;
import jalravan.impossiblemeal.gamecore.objets.Bonus;
import jalravan.impossiblemeal.gamecore.objets.Drapeaux;
import jalravan.impossiblemeal.gamecore.objets.Fruit;
import jalravan.impossiblemeal.gamecore.objets.Nuage;
import jalravan.impossiblemeal.gamecore.paniers.ConstantLimitedPanier;
import jalravan.impossiblemeal.gamecore.paniers.ConstantPanier;
import jalravan.impossiblemeal.gamecore.paniers.CurvePanier;
import jalravan.impossiblemeal.gamecore.paniers.FixedPanier;
import jalravan.impossiblemeal.gamecore.paniers.LinearLimitedPanier;
import jalravan.impossiblemeal.gamecore.paniers.LinearPanier;
import jalravan.impossiblemeal.gamecore.paniers.Panier;
import jalravan.impossiblemeal.gamecore.paniers.StartingPanier;
import jalravan.impossiblemeal.gamecore.sprites.Sprite;
import jalravan.impossiblemeal.rendering.overlays.LightCircle;
import jalravan.impossiblemeal.rendering.overlays.MessageManager;
import jalravan.impossiblemeal.rendering.overlays.RainEffect;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Classe contenant des objets impliqués dans la logique du jeu, tels que les
 * paniers, nuages ou encore le fruit.
 * <p>
 * Les différentes interactions entre les objets sont portés par cette classe, sans
 * que l'affichage ne soit affecté.
 * <p>
 * L'initialisation se fait en appelant la méthode {@link #init(Level, Screen)}.
 */
public final class Engine {

	/**
	 * Number of ticks one upward scroll takes: each tick moves 2/3 of the screen height divided by
	 * 25.
	 */
	private static final float TEMPS_MONTEE = 25;
	private static final int REQUIRED_FPS = 25;

	private ClockTask clockTask;

	private EngineListener engineListener;

	private LightCircle lightCircle;

	private Panier[] paniers = null;

	private Nuage[] nuages;
	private ArrayList<Bonus> bonus;
	private Drapeaux depart, arrivee;
	private Fruit fruit;

	private Screen screen;

	private ArrayList<Sprite> sprites;
	private Context context;

	private boolean monte;
	private int panierEnCours;

	private float offset;
	private float targetOffset;

	public Engine() {
		// 1000 / 25 = 40 ms per tick.
		clockTask = new ClockTask(1000 / REQUIRED_FPS, new ClockTask.TickListener() {
			@Override
			public void onTick() {
				tick();
			};
		});
	}

	public void setEngineListener(EngineListener listener) {
		this.engineListener = listener;
	}

	/**
	 * Initialise tous les objets qui seront déplacés durant le jeu, conformément
	 * au niveau qui a été donné en paramètre. Lie les objet avec l'affichage recu
	 * en paramètre.
	 * <p>
	 * Cette fonction doit être éxécuté avant même l'appel à start()
	 * 
	 * @param niveau Le niveau pour lequel doivent être initialisés les objets.
	 * @param recu L'objet {@link Screen} sur lequel les objets seront affichés.
	 */
	public void init(Level niveau, Screen recu) {
		screen = recu;

		context = screen.getContext();

		sprites = new ArrayList<Sprite>();
		// The fruit starts in the last basket (29) and climbs toward basket 0.
		panierEnCours = 29;
		// Baskets use zones of one third of the screen height each, so 30 zones cover 10 screens;
		// shifting by 9 screens brings the last one into view.
		offset = - 9 * screen.getHeight();

		// Création des paniers
		paniers = new Panier[C.NOMBRE_PANIERS];
		for (int i=0; i<C.NOMBRE_PANIERS; i++) {
			Panier panierCree = creerPanier(niveau, i);

			panierCree.setOffset(offset);

			sprites.addAll(panierCree.getSprites());
			paniers[i] = panierCree;
		}

		// Création du fruit au premier plan
		fruit = new Fruit(context, niveau.getTypeFruit(), 0.8 * screen.getHeight());
		sprites.addAll(fruit.getSprites());
		// The start flag is linked to the same starting basket as the fruit.
		fruit.linkTo(paniers[panierEnCours]);

		// Création du drapeau de départ
		depart = new Drapeaux(context, Drapeaux.TYPE_DRAPEAUX_DEPART);
		sprites.addAll(depart.getSprites());
		depart.linkTo(paniers[panierEnCours]);

		// Création du drapeau d'arrivée
		arrivee = new Drapeaux(context, Drapeaux.TYPE_DRAPEAUX_ARRIVEE);
		sprites.addAll(arrivee.getSprites());
		// The arrival flag marks basket 0, which finishes the level.
		arrivee.linkTo(paniers[0]);

		// Création du rain effect
		if (niveau.getType() == Level.TYPE_JUNGLE_PLUIE) {
			RainEffect rain = new RainEffect(new Rect(0, 0, screen.getWidth(), screen.getHeight()), context.getResources().getDisplayMetrics().density);
			screen.setRainEffect(rain);
		}

		// Création des nuages qui seront placés sur le level
		int[][] donneesNuages = niveau.getNuages();
		if (donneesNuages != null) {
			nuages = new Nuage[donneesNuages.length];

			// Pour chaque nuage référencé, l'ajouter à la liste
			for (int i=0; i<donneesNuages.length; i++) {
				// Each cloud row is read as column 0, column 1, then column 2 as its zone number.
				nuages[i] = new Nuage(context, screen.getZone(donneesNuages[i][2]), donneesNuages[i][0], donneesNuages[i][1]);
				nuages[i].setOffset(offset);
				sprites.addAll(nuages[i].getSprites());
			}
		} else {
			nuages = null;
		}

		// Création des bonus qui seront placés sur le level
		int[][] donneesBonus = niveau.getBonus();
		if (donneesBonus != null) {
			bonus = new ArrayList<Bonus>(donneesBonus.length);

			for (int i=0; i<donneesBonus.length; i++) {
				// Column 0 is a basket index, which must be between 0 and 29.
				Bonus b = new Bonus(context, paniers[donneesBonus[i][0]], donneesBonus[i][1], niveau.getTypeFruit());
				bonus.add(b);
				sprites.addAll(b.getSprites());
			}
		} else {
			bonus = null;
		}

		// Sorting must happen before the list is handed to the screen, because drawing follows
		// list order.
		refreshSpritesState();
		screen.linkSprites(sprites);
		// One tick places every object before the first frame is drawn.
		tick();

		System.gc();
	}

	public void sauter() {
		// A jump is allowed only when the fruit is in a basket, no scroll is running and the last
		// basket has not been reached.
		if (fruit.isLinked() && ! monte && panierEnCours != 0) {
			GameManager.getInstance(context).getSoundManager().jouerSon(R.raw.ressort);
			fruit.sauter();
			refreshSpritesState();
		}
	}

	/**
	 * Démarre le jeu. Appelle la méthode tick de ce moteur à intervalle régulier.
	 */
	public void start() {
		clockTask.execute();
	}

	/**
	 * Met en pause ou reprend le moteur de jeu.
	 * 
	 * @param when true pour mettre le moteur en pause, false pour le reprendre.
	 */
	public void pause(boolean when) {
		clockTask.pause(when);
	}

	/**
	 * Arrête entièrement le moteur du jeu.
	 */
	public void stop() {
		clockTask.kill();
	}

	private void tick() {
		// Intère le défilement du fond une fois que le panier a été attrapé
		boolean montait = monte;
		if (monte && fruit.isLinked()) {
			// If the step overshoots, the offset is clamped to targetOffset and the scroll ends.
			if (offset < targetOffset) {
				offset += 2 * screen.getHeight()/3 / (TEMPS_MONTEE);
			} else {
				offset = targetOffset;
				monte = false;
			}
		}

		// Déplace les paniers
		for (Panier p : paniers) {
			// Offsets are only pushed while scrolling, including the clamped value on the tick
			// that ends a scroll.
			if (montait)
				p.setOffset(offset);
			p.step();
		}

		// Déplace les nuages
		if (nuages != null) {
			for (Nuage n : nuages) {
				if (montait)
					n.setOffset(offset);
				n.step();
			}
		}

		// Déplace les bonus
		if (bonus != null) {
			for (Bonus b : bonus) {
				b.step();
			}
		}

		// Déplace le fruit et les drapeaux
		fruit.step();
		depart.step();
		arrivee.step();

		// Si le fruit est tombé plus bas que l'écran et n'a aucune
		// chance de se rattraper
		if (fruit.getY() > screen.getHeight()) {
			// Envoi ordre de perte de vie au listener
			if (engineListener.onLifeLost()) {
				// Le joueur a encore des vies
				fruit.linkTo(paniers[panierEnCours]);
				// Steps once so the respawned fruit is placed in its basket before drawing.
				fruit.step();
				lightCircle = new LightCircle(context);
				screen.setLightCircle(lightCircle);

				refreshSpritesState();
			} else {
				// Plus de vies: le jeu est terminé.
				pause(true);
			}
		} else {

			// Test de colision avec les nuages
			if (nuages != null) {
				for (Nuage n : nuages) {
					if (heurte(n, fruit))
						fruit.tombe();
				}
			}

			// Test de colision avec les bonus
			if (bonus != null) {
				// Bonuses are only collected while the fruit is not falling, one per tick at most;
				// break avoids index shifts after remove.
				if (! fruit.isFalling()) {
					for (int i=0; i<bonus.size(); i++) {
						if (bonus.get(i).getBounds().intersect(fruit.getBounds())) {
							GameManager.getInstance(context).getSoundManager().jouerSon(R.raw.beep);
							screen.clearSpritesFrom(bonus.get(i));
							bonus.remove(i);
							engineListener.onLifeWon();
							break;
						}
					}
				}
			}

			// Test de colision avec les paniers
			if (fruit.isFalling() && paniers[panierEnCours - 1].canCatch(fruit)) {
				// Remonte le fruit dans son panier,
				// et calcule les points à attribuer
				int points = fruit.enterIn(paniers[panierEnCours - 1]);
				panierEnCours--;
				refreshSpritesState();

				GameManager.getInstance(context).getSoundManager().jouerSon(R.raw.blop);
				
				switch(points) {
				case C.PRECISION_GOOD:
					screen.displayMessage("good !", paniers[panierEnCours].getX(), paniers[panierEnCours].getY(), MessageManager.TYPE_MESSAGE);
					break;
				case C.PRECISION_EXCELLENT:
					screen.displayMessage("great !!!", paniers[panierEnCours].getX(), paniers[panierEnCours].getY(), MessageManager.TYPE_MESSAGE);
					break;
				default:
					break;
				}
				
				// Si des points n'ont pas été obtenus, inutile de les ajouter
				if (points != 0) {
					// Envoi des nouveaux point au listener
					engineListener.onPointsGained(points);

					screen.displayMessage("+" + points, paniers[panierEnCours].getX(), paniers[panierEnCours].getY(), MessageManager.TYPE_POINTS);
				}

				// Un panier sur deux, faire défiler l'écran vers le haut
				if (!monte && panierEnCours % 2 == 1) {
					targetOffset = offset + 2 * screen.getHeight()/3;

					monte = true;
				}
			}
		}

		// Déplace le cercle de lumière, puis met à jour l'affichage
		if (lightCircle != null) {
			if (! lightCircle.moveOrDie(fruit.getBounds().exactCenterX(), fruit.getBounds().exactCenterY())) {
				lightCircle = null;
				screen.setLightCircle(null);
			}
		}

		screen.update();

		// Le fruit a traversé tous les paniers !
		if (panierEnCours == 0 && fruit.isLinked()) {
			engineListener.onLevelFinished();
		}
	}

	private void refreshSpritesState() {
		// Relies on Sprite's natural ordering to decide draw order.
		Collections.sort(sprites);
	}

	/**
	 * Retourne true si le fruit, lorsqu'il ne tombe pas, est entré en colision
	 * avec le nuage.
	 */
	private boolean heurte(Nuage n, Fruit f) {
		// The bounds are strict on every side; a fruit exactly on the cloud's edge does not
		// collide.
		return ! f.isFalling()
				&& f.getY() < n.getY() + n.getHeight()
				&& f.getY() > n.getY()
				&& f.getX() > n.getX()
				&& f.getX() < n.getX() + n.getWidth();
	}

	/**
	 * Crée le panier n° numero, conformément aux paramètres du niveau donné.
	 * 
	 * @param level Le niveau pour lequel doit être initialisé le panier.
	 * @param numero Le numéro du panier, entre 0 et 29.
	 */
	private Panier creerPanier(Level level, int numero) {
		Panier cree = null;
		
		// PANIER_TYPE selects the basket kind; an unknown value returns null, which init then
		// dereferences.
		switch(level.getParametre(numero, Level.PANIER_TYPE)) {

		case Panier.CONSTANT_GD: // Constant
			cree = new ConstantPanier(context,
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), true);
			break;

		case Panier.CONSTANT_DG: // Constant
			cree = new ConstantPanier(context,
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), false);
			break;

		case Panier.CONSTANT_LIMITED_GD:
			cree = new ConstantLimitedPanier(context,
					level.getParametre(numero, Level.PANIER_LIMITED_DISTANCE),
					level.getParametre(numero, Level.PANIER_LIMITED_ORIGINE),
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), true);
			break;

		case Panier.CONSTANT_LIMITED_DG:
			cree = new ConstantLimitedPanier(context,
					level.getParametre(numero, Level.PANIER_LIMITED_DISTANCE),
					level.getParametre(numero, Level.PANIER_LIMITED_ORIGINE),
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), false);
			break;

		case Panier.LINEAR_GD_HB: // horizontal
			cree = new LinearPanier(context,
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), true, true);
			break;

		case Panier.LINEAR_DG_HB: // horizontal
			cree = new LinearPanier(context,
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), true, false);
			break;

		case Panier.LINEAR_LIMITED_GD_HB: // horizontal avec style
			cree = new LinearLimitedPanier(context,
					level.getParametre(numero, Level.PANIER_LIMITED_DISTANCE),
					level.getParametre(numero, Level.PANIER_LIMITED_ORIGINE),
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), true, true);
			break;

		case Panier.LINEAR_LIMITED_DG_HB:
			cree = new LinearLimitedPanier(context,
					level.getParametre(numero, Level.PANIER_LIMITED_DISTANCE),
					level.getParametre(numero, Level.PANIER_LIMITED_ORIGINE),
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), true, false);
			break;

		case Panier.LINEAR_GD_BH: // vertical
			cree = new LinearPanier(context,
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), false, true);
			break;

		case Panier.LINEAR_DG_BH: // vertical
			cree = new LinearPanier(context,
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), false, false);
			break;

		case Panier.LINEAR_LIMITED_GD_BH:
			cree = new LinearLimitedPanier(context,
					level.getParametre(numero, Level.PANIER_LIMITED_DISTANCE),
					level.getParametre(numero, Level.PANIER_LIMITED_ORIGINE),
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), false, true);
			break;

		case Panier.LINEAR_LIMITED_DG_BH:
			cree = new LinearLimitedPanier(context,
					level.getParametre(numero, Level.PANIER_LIMITED_DISTANCE),
					level.getParametre(numero, Level.PANIER_LIMITED_ORIGINE),
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), false, false);
			break;

		case Panier.CURVE_GD:
			cree = new CurvePanier(context,
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), true);
			break;


		case Panier.CURVE_DG:
			cree = new CurvePanier(context,
					level.getParametre(numero, Level.PANIER_VITESSE),
					screen.getZone(numero), false);
			break;
			
		case Panier.STARTING:
			cree = new StartingPanier(context, screen.getZone(numero));
			break;
			
		case Panier.FIXED:
			// Unlike the other kinds, this reads PANIER_LIMITED_ORIGINE and not PANIER_VITESSE.
			cree = new FixedPanier(context, screen.getZone(numero), level.getParametre(numero, Level.PANIER_LIMITED_ORIGINE));
			break;

		}

		return cree;
	}
}
