package jalravan.impossiblemeal;

public final class C
{
	// Identifiants des parutions
	public static final int FULL = 1;
	public static final int OVERLAY = 3;
	public static final int ICONE = 4;
	/** Identifie aucune appli */
	public static final int RIEN = 0;

	// A CHANGER POUR LES DIFFERENTES PARUTIONS
	// Numéro de la parution
	public static final int APPLIS = 2;
	// Mode debuggage du jeu
	public static final boolean DEBUG_MODE = false;
	// Mode compil Amazon
	public static final boolean TARGET_AMAZON = false;
	// FIN DE LA PARTIE A CHANGER

	// Intervalle de l'horloge du jeu
	public static final int CLOCK_INTERVAL = (DEBUG_MODE) ? 10 : 40;

	// ADMOB PUBLISHER ID
	public static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";

	// LEADBOLT PUBLISHER ID
	public static final String LEADBOLT_PUBLISHER_ID_APPLIS = "YOUR_LEADBOLT_PUBLISHER_ID";
	// LEADBOLT POSTBACK SERVER URL
	public static final String POSTBACK_SERVER_URL = "http://203.0.113.10/impossiblejump_leadbolt.php";

	// Préférence connaissance de la publicité débloquée
	public static final String PUB_DEBLOQUEE = "PREFS_PUB_DEBLOQUEE";
	// Niveau auquel on affiche la première publicité.
	public static final int NIVEAU_PUB = 6;
	// Gestion du popup publicitaire
	public static final int[] PUBS =
	{
		0, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0
	};

	// Seuil des points pour avoir 1, 2 puis 3 étoiles.
	public static final int SEUIL_BRONZE = 2000;
	public static final int SEUIL_ARGENT = 3000;
	public static final int SEUIL_OR = 4000;

	// Guide
	public static final String URL_MICHEL =
		"http://www.facebook.com/pages/sample-page/100000000000000";

	// Nom de la base de données
	public final static String BDD_NOM = "impossiblemeal.db";
	// Version de la base de données
	public final static int BDD_VERSION = 7;

	// Nom de table de la base de données
	public final static String BDD_TABLE = "niveaux";
	public final static String BDD_TABLE_PUB = "pubs";

	// Précision pour être considéré pas mal
	public final static int PRECISION_NOTBAD = 10;
	// Précision pour être considéré bon
	public final static int PRECISION_GOOD = 50;
	// Précision pour être considéré excellent
	public final static int PRECISION_EXCELLENT = 100;

	// Nombre de paniers disponibles par joueur
	public final static int NOMBRE_PANIERS = 30;
	// Coefficient par panier restant pour calcul du score
	public final static int COEFF_SCORE_VIES = 100;
	// Coefficient par seconde restante pour calcul du score
	public final static int COEFF_SCORE_TEMPS = 10;

	// Police d'écriture
	public final static String FONT_JUNGLE = "fonts/junglefe.ttf";

	// Constructeur privé
	private C()
	{
	}
}
