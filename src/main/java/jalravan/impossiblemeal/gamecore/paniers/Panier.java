package jalravan.impossiblemeal.gamecore.paniers;

import android.content.Context;
import android.graphics.Rect;

import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.gamecore.objets.Fruit;
import jalravan.impossiblemeal.gamecore.objets.Objet;
import jalravan.impossiblemeal.gamecore.sprites.DevantPanier;
import jalravan.impossiblemeal.gamecore.sprites.FondPanier;
import jalravan.impossiblemeal.gamecore.sprites.Sprite;

import java.util.ArrayList;

/**
 * L'objet qui attrape les fruits
 * Hérite de la classe <code>Objet</code>
 *
 * WARNING : la hauteur du panier doit être supérieur à la hauteur
 * des fruits, car les fruits sont légèrement au-dessus du panier
 * quand ils sont attrapés
 */

public abstract class Panier extends Objet {

    // Largeur, en dp, du panier
    public static final int LARGEUR_PANIER = 40;
    // Hauteurs des sprites du panier en dp
    private static final int HAUTEUR_FOND_PANIER = 18;
    private static final int HAUTEUR_DEVANT_PANIER = 23;

    // Directions possibles du panier (utiliser ces constantes
    // ,de préférence, avec le constructeur supérieur)
    public static final boolean GAUCHE_DROITE = true;
    public static final boolean DROITE_GAUCHE = false;
    public static final boolean HAUT_BAS = true;
    public static final boolean BAS_HAUT = false;

    // DrawablesIds
    private static final int R_FOND = R.drawable.fondpanier;
    private static final int R_DEVANT = R.drawable.devantpanier;

    // Types de panier
    public static final int STARTING = 15;

    // X / Y Constant
    public static final int CONSTANT_GD = 1;
    public static final int CONSTANT_DG = 2;
    public static final int CONSTANT_LIMITED_GD = 3;
    public static final int CONSTANT_LIMITED_DG = 4;

    public static final int LINEAR_GD_HB = 5;
    public static final int LINEAR_DG_HB = 6;
    public static final int LINEAR_LIMITED_GD_HB = 7;
    public static final int LINEAR_LIMITED_DG_HB = 8;

    public static final int LINEAR_GD_BH = 9;
    public static final int LINEAR_DG_BH = 10;
    public static final int LINEAR_LIMITED_GD_BH = 11;
    public static final int LINEAR_LIMITED_DG_BH = 12;

    public static final int CURVE_GD = 13;
    public static final int CURVE_DG = 14;

    public static final int FIXED = 16;

    // Nombre de pas pour **le jeu** entre 0% et 100%
    protected static final float NOMBRE_PAS = 240f;

    // Densité de l'écran, initialisée une unique fois
    protected static float densite = 0.0f;

    // Surface de propagation du panier
    protected Rect zone;

    // Vitesse
    protected float vitesse;
    // Avancement de l'objet dans sa trajectoire
    protected int progress;
    // Pas (déplacement en x par déplacement du timer)
    protected float pas;

    // Sens initial
    protected boolean sens;
    // Contexte de l'activity
    protected Context context;

    /**
     * @param context
     * Contexte de l'Activité
     * @param step
     * Vitesse du panier
     * @param zone
     * Surface de propagation du panier
     * @param sens
     * Sens de départ à l'initialisation du panier (sens = true
     * si le panier va de la gauche vers la droite, si non,
     * de la droite vers la gauche). Ce paramètre
     * est convertit en "progress".
     */
    public Panier(Context context, int step,
                  Rect zone, boolean sens) {
        // On récupère la largeur de l'écran pour initialiser les objets
        // graphiques
        int widthPixels = context.getResources().getDisplayMetrics()
                .widthPixels;

        // Density is read only on the first construction and then reused by every basket.
        if(Panier.densite == 0.0f)
            Panier.densite = context.getResources().getDisplayMetrics()
                .density;
        // Pixels per step. With 1080 px, density 3 and step 2, (1080 - 120) / 120 = 8 px. A step
        // of 0 makes this 0, with no error, because the division is in float.
        this.pas = (widthPixels - LARGEUR_PANIER * densite)
                / (Panier.NOMBRE_PAS / step);

        // La vitesse
        this.vitesse = step;

        // La correspondance entre le sens et le progress
        this.progress = (int) (!sens ? (Panier.NOMBRE_PAS) / step : 0);

        // La surface où panier se promène
        this.zone = zone;

        // Le sens (à propager aux sprites)
        this.sens = !sens;

        // Le contexte
        this.context = context;

        // On initialise les différents sprites et ajoute
        ArrayList<Sprite> sprites = new ArrayList<Sprite>();
        // Called from the constructor, before the subclass fields are set, so an override must not
        // rely on them.
        initSprites(sprites);
        setSprites(sprites);
    }

    protected void initSprites(ArrayList<Sprite> sprites){
        // The back is added before the front. The Z values also give that order.
        FondPanier fondPanier = new FondPanier((int) (LARGEUR_PANIER * densite),
                (int) (HAUTEUR_FOND_PANIER * densite));
        fondPanier.setDrawable(context.getResources().getDrawable(
                R_FOND));
        sprites.add(fondPanier);

        DevantPanier devantPanier = new DevantPanier((int) (LARGEUR_PANIER * densite),
                (int) (HAUTEUR_DEVANT_PANIER * densite));
        devantPanier.setDrawable(context.getResources().getDrawable(
                R_DEVANT));
        sprites.add(devantPanier);
    }

    /**
     * Effectue un déplacement de pas pixels.
     * Changement de direction automatique.
     */
    @Override
    public void step(){
        // Bounces at each end. Progress only changes by ±1, so the exact comparison with 0 holds.
        if(progress == 0 || progress >= Panier.NOMBRE_PAS / this.vitesse)
            this.sens = !this.sens; // Inversion du sens quand on atteint un bord

        this.progress = this.sens ? this.progress + 1 : this.progress - 1;

        this.setX(computeX());
        this.setY(computeY());

        updateSprites();
    }

    public boolean canCatch(Fruit fruit){
        // The fruit has to sit entirely in a band 1.5 fruit heights above the basket, widened by
        // half a fruit on each side.
        Rect zoneAttraperMin = new Rect(
                this.getX() - fruit.getWidth() / 2,
                this.getY() - (int)(fruit.getHeight() * 1.5),
                this.getX() + this.getWidth() + fruit.getWidth() / 2,
                this.getY());

        return zoneAttraperMin.contains(fruit.getBounds());
    }

    @Override
    protected void updateSprites(){
        for(Sprite myPanierSprite : this.getSprites())
            myPanierSprite.moveTo(getX(), getY());
    }

    protected int computeX(){
        return (int) (pas * this.progress);
    }

    // Y dépend de X, de la vitesse du panier
    protected abstract int computeY();

}
