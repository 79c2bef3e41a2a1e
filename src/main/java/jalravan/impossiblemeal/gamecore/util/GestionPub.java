/*
 * Builds an ad request tagged with every entry of l_keywords and loads it into the given banner
 * view.
 */
package jalravan.impossiblemeal.gamecore.util;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class GestionPub {


	/**
	 * This array is public and mutable, and it is read on each call.
	 */
	public static String[] l_keywords = new String[] {"Games","Animals","Jump","Kind",
		"Teenagers","Jeu","Animaux"};



	public static void gestionPub(AdView banniere) {

		AdRequest adRequest = new AdRequest();
		for (int i = 0; i < l_keywords.length; i++) {
			adRequest.addKeyword(l_keywords[i]);
		}

		banniere.loadAd(adRequest);
	}

}
