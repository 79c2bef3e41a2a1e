/*
 * Stand-in for the maker's statistics server, which cannot be had here. It receives the records
 * that JalravanStatistics posts and appends each one, with its five values, to a file.
 * Start: java stubs/server/StatisticsServer.java [file] [port]
 * (defaults: statistiques.txt and 8642, the port of the game's default address).
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StatisticsServer {

	private static final String[] CHAMPS = { "source", "pub", "langue", "clic", "type" };

	public static void main(String[] args) throws IOException {
		final String fichier = args.length > 0 ? args[0] : "statistiques.txt";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8642;
		HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		serveur.createContext("/statistiques", echange -> {
			Map<String, String> valeurs = new HashMap<>();
			try (InputStream in = echange.getRequestBody()) {
				for (String paire : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
					String[] cleValeur = paire.split("=", 2);
					if (cleValeur.length == 2) {
						valeurs.put(cleValeur[0], URLDecoder.decode(cleValeur[1], StandardCharsets.UTF_8));
					}
				}
			}
			StringBuilder ligne = new StringBuilder();
			for (String champ : CHAMPS) {
				ligne.append(champ).append('=').append(valeurs.get(champ)).append(champ.equals("type") ? "\n" : " ");
			}
			synchronized (StatisticsServer.class) {
				try (Writer w = new FileWriter(fichier, StandardCharsets.UTF_8, true)) {
					w.write(ligne.toString());
				}
			}
			System.out.print(ligne);
			byte[] reponse = "OK".getBytes(StandardCharsets.UTF_8);
			echange.sendResponseHeaders(200, reponse.length);
			try (OutputStream out = echange.getResponseBody()) {
				out.write(reponse);
			}
		});
		serveur.start();
		System.out.println("Statistics server on http://127.0.0.1:" + port + "/statistiques, records in " + fichier);
	}
}
