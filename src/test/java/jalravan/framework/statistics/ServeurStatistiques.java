/*
 * A JUnit rule that runs a local HTTP receiver for form-encoded statistics records, one test at a
 * time. before() starts the server on a free loopback port and points the system property at its
 * /statistiques path. after() stops it and puts the previous property back. Each request body is
 * parsed into a key-value map on the server's own thread and handed to the test through a blocking
 * queue. suivant reads from that queue with a timeout.
 */
package jalravan.framework.statistics;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Statistics receiver on 127.0.0.1 (a free port) for one test: the system property points at it
 * during the test and is restored afterwards.
 */
public class ServeurStatistiques extends ExternalResource {

	/**
	 * Filled by the server's thread and drained by the test thread; the blocking queue makes that
	 * handover thread-safe.
	 */
	private final BlockingQueue<Map<String, String>> enregistrements = new LinkedBlockingQueue<>();
	private HttpServer serveur;
	/**
	 * Holds the property as it was before the test, possibly null, so after() can restore it
	 * exactly.
	 */
	private String ancienneAdresse;

	@Override
	protected void before() throws IOException {
		// Port 0 lets the system pick a free port, which is read back below. A backlog of 0 leaves
		// the queue length to the system default.
		serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/statistiques", echange -> {
			Map<String, String> valeurs = new HashMap<>();
			try (InputStream in = echange.getRequestBody()) {
				// An empty body still gives one empty pair, which is stored as key "" with value
				// "". If a key repeats, the last value wins.
				for (String paire : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
					// The limit of 2 keeps any further '=' in the value: "a=b=c" gives key "a" and
					// value "b=c". Keys are not URL-decoded; values are.
					String[] cleValeur = paire.split("=", 2);
					valeurs.put(cleValeur[0], cleValeur.length == 2 ? URLDecoder.decode(cleValeur[1], StandardCharsets.UTF_8) : "");
				}
			}
			// A length of -1 sends a response with no body.
			echange.sendResponseHeaders(200, -1);
			echange.close();
			// The record is queued only after the reply has gone out, so by the time suivant
			// returns it the client already has its 200.
			enregistrements.add(valeurs);
		});
		serveur.start();
		// The previous value is saved before it is overwritten, for after() to restore.
		ancienneAdresse = System.getProperty(JalravanStatistics.PROPRIETE_SERVEUR);
		System.setProperty(JalravanStatistics.PROPRIETE_SERVEUR,
				"http://127.0.0.1:" + serveur.getAddress().getPort() + "/statistiques");
	}

	@Override
	protected void after() {
		fermer();
		// System.setProperty rejects a null value, so an absent property is cleared instead.
		if (ancienneAdresse == null) {
			System.clearProperty(JalravanStatistics.PROPRIETE_SERVEUR);
		} else {
			System.setProperty(JalravanStatistics.PROPRIETE_SERVEUR, ancienneAdresse);
		}
	}

	/** Closes the port; the property keeps pointing at it. */
	public void fermer() {
		// A delay of 0 stops the server without waiting for open exchanges.
		serveur.stop(0);
	}

	/** The next record received (null after that many real milliseconds). */
	public Map<String, String> suivant(long millis) throws InterruptedException {
		// Returns null if no record arrives within the timeout.
		return enregistrements.poll(millis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Map.of throws on a null langue or type. Its equals compares by content, so the result can be
	 * compared with the HashMap the handler builds.
	 */
	public static Map<String, String> enregistrement(int source, int pub, String langue, int clic, String type) {
		return Map.of("source", String.valueOf(source), "pub", String.valueOf(pub), "langue", langue,
				"clic", String.valueOf(clic), "type", type);
	}
}
