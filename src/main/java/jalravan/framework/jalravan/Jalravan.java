/*
 * Static catalogue of the Jalravan apps, each identified by an int code from 0 to 14 that indexes
 * the parallel arrays of icons, advert drawables, package names and name strings. Adding an app
 * means appending to every array at the same position. The getters index the arrays directly, so a
 * code outside 0..14 throws ArrayIndexOutOfBoundsException. getJalravanId maps a package name back
 * to its code, and getRandomAppForAdvertisement picks an advertised app from APPLIS_PUB, skipping
 * the caller's own code.
 */
package jalravan.framework.jalravan;

import jalravan.framework.R;

import java.util.Random;

public final class Jalravan {
	
	// Constants
	public static final int IMPOSSIBLE_MEAL = 0;
	public static final int IMPOSSIBLE_MEAL_FULL = 1;
	public static final int WORD_EXPERT = 2;
	public static final int WORD_EXPERT_FULL = 3;
	public static final int QUIZ_CLASS = 4;
	public static final int QUIZ_CLASS_FULL = 5;
	public static final int QR_GENERATION = 6;
	public static final int GENIUS_CHALLENGE = 7;
	public static final int WHEEL_CHALLENGE = 8;
	public static final int LAZY_SMS = 9;
	public static final int MOTS_CACHES = 10;
	public static final int MOTS_CACHES_FULL = 11;
	public static final int QUI_SUIS_JE = 12;
	public static final int ESPACE_DETENTE = 13;
	public static final int INFO_NEWS = 14;
	// Simple data.
	private static final int[] ICONES = {R.drawable.icone_im, R.drawable.icone_imfull, R.drawable.icone_we ,
		R.drawable.icone_wefull, R.drawable.icone_qc, R.drawable.icone_qcfull, R.drawable.icone_qr,
		R.drawable.icone_gc, R.drawable.icone_wc, R.drawable.icone_ls, R.drawable.icone_mcf,
		R.drawable.icone_mc, R.drawable.icone_qsj, R.drawable.icone_ed, R.drawable.icone_infonews};
	/**
	 * A value of -1 marks an app with no advert drawable, so callers of getPubResource must check
	 * for it before using the result as a resource id.
	 */
	private static final int[] PUBS = {R.drawable.pub_im, -1, R.drawable.pub_we, -1, R.drawable.pub_qc, -1, -1,
		-1, -1, -1, -1, -1, R.drawable.pub_qsj, R.drawable.pub_ed, -1};
	private static final String[] APPLIS_PACKAGES = {"jalravan.impossiblemeal","jalravan.impossiblemealfull", 
		"jalravan.wordfinder", "jalravan.wordfinderfull", "net.jalravan.quizclass", "net.jalravan.quizclassfull",
		"jalravan.qrgeneration", "jalravan.quizmulti", "com.quaquin.rouechance", "jalravan.lazysms",
		"jalravan.motscaches", "jalravan.motscachesfull", "jalravan.indice", "net.jalravan.espacedetente",
		"net.jalravan.infonews"};
	private static final int[] APPLIS_NAMES = {R.string.nom_im, R.string.nom_imf, R.string.nom_we, R.string.nom_wef,
		R.string.nom_qc, R.string.nom_qcf, R.string.nom_qrg, R.string.nom_gc, R.string.nom_twc, R.string.nom_ls, 
		R.string.nom_we, R.string.nom_wef, R.string.nom_qsj, R.string.nom_ed, R.string.nom_infonews};
	/**
	 * Lists the codes that may be picked for advertising; every one of them has a real drawable in
	 * PUBS, and none is repeated.
	 */
	private static final int[] APPLIS_PUB = {IMPOSSIBLE_MEAL, WORD_EXPERT, QUIZ_CLASS, QUI_SUIS_JE};
	
	/** Méthode qui retourne l'url d'une appli Jalravan sur le Amazon Store donnée par son code (Jalravan.*) */
	public static String getUrlAmazon(int app){
		return "http://www.amazon.com/gp/mas/dl/android?p=" + APPLIS_PACKAGES[app] + "&showAll=1";
	}
	
	/** Méthode qui retourne l'url d'une appli Jalravan sur le Android Market donnée par son code (Jalravan.*) */
	public static String getUrlMarket(int app){
		return "market://details?id=" + APPLIS_PACKAGES[app];
	}
	
	public static int getIconResource(int app){
		return ICONES[app];
	}
	
	public static int getPubResource(int app){
		return PUBS[app];
	}
	
	/**
	 * Returns the shared array itself, so writing into it changes what possedePub and
	 * getRandomAppForAdvertisement see.
	 */
	public static int[] getApplisPub(){
		return APPLIS_PUB;
	}
	
	public static int getAppName(int app){
		return APPLIS_NAMES[app];
	}
	
	public static String getAppPackageName(int app){
		return APPLIS_PACKAGES[app];
	}
	
	
	/**
	 * Chooses the Amazon web link when amazon is true, and otherwise the market: URI scheme
	 * handled by the Android store app.
	 */
	public static String getMarketUrl(int jalravanApp, boolean amazon){
		if(amazon){
			return Jalravan.getUrlAmazon(jalravanApp);
		}else{
			return Jalravan.getUrlMarket(jalravanApp);
		}
	}
	
	public static int getRandomAppForAdvertisement(int exclude){
		int[] tempTab;
		if(possedePub(exclude)){
			// Because APPLIS_PUB has no duplicates, exactly one entry is skipped and the shorter
			// array fills completely; for exclude WORD_EXPERT (2) it becomes {0, 4, 12}.
			tempTab = new int[APPLIS_PUB.length-1];
			int i = 0;
			for(int c = 0; c < APPLIS_PUB.length; c++){
				if(APPLIS_PUB[c] != exclude){
					tempTab[i] = APPLIS_PUB[c];
					i++;
				}
			}
		}else{
			tempTab = APPLIS_PUB;
		}
		// The generator is seeded with the current time on every call, and nextInt picks a uniform
		// index into the remaining candidates.
		Random r = new Random(System.currentTimeMillis());
		return tempTab[r.nextInt(tempTab.length)];
	}
	
	/**
	 * Linear search that returns the first code whose package equals the argument, or -1 when none
	 * matches; a null argument throws NullPointerException.
	 */
	public static int getJalravanId(String packageName){
		for(int i = 0; i < APPLIS_PACKAGES.length; i++){
			if(packageName.equals(APPLIS_PACKAGES[i])){
				return i;
			}
		}
		return -1;
	}
	
	public static boolean possedePub(int appli){
		for(int i = 0; i < APPLIS_PUB.length; i++){
			if(APPLIS_PUB[i] == appli){
				return true;
			}
		}
		return false;
	}
	
	
}
