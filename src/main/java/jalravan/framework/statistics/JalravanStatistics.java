package jalravan.framework.statistics;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Envoie au serveur de statistiques un enregistrement par affichage de publicité.
 */
public final class JalravanStatistics {

	/**
	 * Réglage de l'adresse du serveur : la propriété système, sinon ce poste.
	 */
	public static final String PROPRIETE_SERVEUR = "jalravan.statistiques";
	private static final String SERVEUR = "http://127.0.0.1:8642/statistiques";

	private JalravanStatistics() {
	}

	/**
	 * Envoie l'enregistrement sur un autre thread ; un serveur injoignable n'est que journalisé.
	 * @param appliSource l'appli qui affiche la pub
	 * @param appliPub l'appli présentée
	 * @param langue la langue de l'utilisateur
	 * @param clic true si l'utilisateur a cliqué
	 * @param type l'écran : "p" pour la pub, "c" pour le coverflow
	 */
	public static void sendStatistics(final int appliSource, final int appliPub, final String langue,
			final boolean clic, final String type) {
		new Thread() {
			@Override
			public void run() {
				try {
					String corps = "source=" + appliSource + "&pub=" + appliPub
							+ "&langue=" + URLEncoder.encode(langue, "UTF-8")
							+ "&clic=" + (clic ? 1 : 0) + "&type=" + URLEncoder.encode(type, "UTF-8");
					URL url = new URL(System.getProperty(PROPRIETE_SERVEUR, SERVEUR));
					HttpURLConnection connexion = (HttpURLConnection) url.openConnection();
					connexion.setConnectTimeout(5000);
					connexion.setReadTimeout(5000);
					connexion.setRequestMethod("POST");
					connexion.setDoOutput(true);
					OutputStream os = connexion.getOutputStream();
					os.write(corps.getBytes("UTF-8"));
					os.close();
					connexion.getResponseCode();
					connexion.disconnect();
				} catch (IOException e) {
					Log.w("Statistics", "Statistiques non envoyées : " + e);
				}
			}
		}.start();
	}
}
