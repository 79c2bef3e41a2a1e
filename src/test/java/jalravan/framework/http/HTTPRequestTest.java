/*
 * Robolectric tests that send HTTPRequest objects through HTTPSender to an HttpServer on a free
 * local port, recording each callback as a tag in evenements. The server stores the raw body and
 * Content-Type of the last request and answers with "METHOD query body", so each expected success
 * string shows exactly what was sent. envoyer connects every callback, starts the sender and polls
 * through Hote.jusqua until success or failure arrives. The cases cover GET and POST parameters, a
 * multipart upload, per-request certificate acceptance, a 500 answer and a missing network.
 */
package jalravan.framework.http;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import jalravan.impossiblemeal.Hote;

import org.apache.http.client.ClientProtocolException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HTTPRequest sent by HTTPSender to a local server, with the callbacks on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class HTTPRequestTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Written on the server's thread and read by the test thread, hence AtomicReference; it stays
	 * null when no request reaches the server.
	 */
	private final AtomicReference<byte[]> corpsRecu = new AtomicReference<>();
	private final AtomicReference<String> typeRecu = new AtomicReference<>();
	/**
	 * Callbacks append tags here, and the tests compare the whole list, so both order and count
	 * matter.
	 */
	private final List<String> evenements = new ArrayList<>();
	private HttpServer serveur;
	private String adresse;

	@Before
	public void demarrerServeur() throws IOException {
		// Port 0 lets the system pick a free port; the real port is read back after start to build
		// adresse.
		serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers "METHOD query body"; /erreur answers 500.
		serveur.createContext("/", echange -> {
			byte[] corps;
			try (InputStream in = echange.getRequestBody()) {
				corps = in.readAllBytes();
			}
			corpsRecu.set(corps);
			typeRecu.set(echange.getRequestHeaders().getFirst("Content-Type"));
			String query = echange.getRequestURI().getRawQuery();
			byte[] reponse = (echange.getRequestMethod() + " " + query + " " + new String(corps, StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			// The content length is the byte count of the UTF-8 answer, not its character count,
			// so multi-byte text is sized correctly.
			echange.sendResponseHeaders(echange.getRequestURI().getPath().equals("/erreur") ? 500 : 200, reponse.length);
			try (OutputStream out = echange.getResponseBody()) {
				out.write(reponse);
			}
		});
		serveur.start();
		adresse = "http://127.0.0.1:" + serveur.getAddress().getPort();
	}

	@After
	public void arreterServeur() {
		serveur.stop(0);
	}

	@Test
	public void getEtPostAvecLeursParametres() {
		// An address that already holds a query, sent twice.
		HTTPRequest get = new HTTPRequest(adresse + "/niveaux?langue=fr", HTTPRequest.HTTP_REQUEST, context);
		get.addGetParameter("niveau", "3");
		get.addGetParameter("nom", "pomme verte");
		envoyer(get);
		envoyer(get);
		// The address's own query is kept and the new pairs follow after '&', with the space in
		// "pomme verte" sent as '+'. The GET body is empty, so the echo ends in a space. Both
		// sends must give the same text, so the parameters are not added again on the second send.
		String reponse = "success:GET langue=fr&niveau=3&nom=pomme+verte \n";
		assertEquals(List.of("start", reponse, "start", reponse), evenements);

		evenements.clear();
		HTTPRequest post = new HTTPRequest(adresse + "/scores", HTTPRequest.HTTP_REQUEST, context);
		post.addPostParameter("score", "4000");
		post.addPostParameter("nom", "café & co");
		envoyer(post);
		// A POST has no query, so the server prints null; its body is form-encoded in UTF-8,
		// turning é into %C3%A9, & into %26 and the space into +.
		assertEquals(List.of("start", "success:POST null score=4000&nom=caf%C3%A9+%26+co\n"), evenements);
	}

	@Test
	public void envoiMultipartDeDeuxFichiersEtDUnChamp() throws IOException {
		// The start of a PNG file: bytes that are not text.
		byte[] contenu = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n', 0, (byte) 0xFF };
		File fichier = File.createTempFile("capture", ".png");
		File texte = File.createTempFile("notes", ".txt");
		fichier.deleteOnExit();
		texte.deleteOnExit();
		Files.write(fichier.toPath(), contenu);
		Files.write(texte.toPath(), "niveau 3".getBytes(StandardCharsets.UTF_8));

		HTTPRequest requete = new HTTPRequest(adresse + "/envoi", HTTPRequest.HTTP_REQUEST, context);
		requete.addDataParameter("image", fichier.getAbsolutePath());
		requete.addDataParameter("notes", texte.getAbsolutePath());
		requete.addPostParameter("score", "4000");
		envoyer(requete);

		assertEquals("start", evenements.get(0));
		assertTrue(typeRecu.get(), typeRecu.get().startsWith("multipart/form-data"));
		// ISO-8859-1 maps each byte to one char, so the binary file part can be compared with the
		// sent bytes as plain text.
		String corps = new String(corpsRecu.get(), StandardCharsets.ISO_8859_1);
		assertTrue(corps, corps.contains("name=\"image\";filename=\"" + fichier.getName() + "\""));
		assertTrue(corps, corps.contains("\r\n\r\n" + new String(contenu, StandardCharsets.ISO_8859_1) + "\r\n--"));
		assertTrue(corps, corps.contains("name=\"notes\";filename=\"" + texte.getName() + "\"\r\n\r\nniveau 3\r\n--"));
		assertTrue(corps, corps.contains("name=\"score\"\r\n\r\n4000\r\n--"));
		// One closing boundary, at the end of the body.
		assertEquals(corps, corps.indexOf("--*****--"), corps.length() - "--*****--\r\n".length());
	}

	@Test
	public void accepterTousLesCertificatsNeVautQuePourCetteRequete() {
		// Saved before the request so the test can show that accepting all certificates leaves the
		// process-wide default factory unchanged.
		SSLSocketFactory parDefaut = HttpsURLConnection.getDefaultSSLSocketFactory();
		// The local server speaks plain HTTP and never answers the handshake: the request times out.
		HTTPRequest requete = new HTTPRequest(adresse.replace("http:", "https:") + "/niveaux", HTTPRequest.HTTPS_REQUEST, context);
		requete.setAcceptAllSSLCertificate(true);
		// A short timeout keeps the handshake that never gets an answer from holding the test for
		// long.
		requete.setTimeOut(1000);
		envoyer(requete);

		assertTrue(evenements.toString(), evenements.contains("failed"));
		// The connection stays reachable after the send and holds its own socket factory, not the
		// default one.
		assertNotSame(parDefaut, requete.getHttpsURLConnection().getSSLSocketFactory());
		assertSame(parDefaut, HttpsURLConnection.getDefaultSSLSocketFactory());
	}

	@Test
	public void uneErreurDuServeurEstSignalee() {
		// The handler answers 500 only for the path /erreur, with the same echo body as any other
		// request.
		envoyer(new HTTPRequest(adresse + "/erreur", HTTPRequest.HTTP_REQUEST, context));

		assertEquals("start", evenements.get(0));
		assertTrue(evenements.toString(), evenements.containsAll(List.of("ioexception", "failed")));
		assertTrue(evenements.stream().noneMatch(e -> e.startsWith("success")));
	}

	@Test
	public void sansReseauNiRequeteNiDemarrage() {
		// Clears the active network through the shadow ConnectivityManager; the test then expects
		// no start callback and no request reaching the server.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		envoyer(new HTTPRequest(adresse + "/niveaux", HTTPRequest.HTTP_REQUEST, context));

		assertEquals(List.of("nointernet", "failed"), evenements);
		assertNull(corpsRecu.get());
	}

	/** Sends through HTTPSender and idles the main looper until the request is over. */
	private void envoyer(HTTPRequest requete) {
		HTTPSender sender = new HTTPSender(requete);
		sender.setOnStart(r -> evenements.add("start"));
		// Each callback only appends a tag; success also records the response text, so the tests
		// can check the exact answer.
		sender.setOnFinish(new HTTPRequest.OnFinish() {
			@Override
			public void onSuccess(String response, HTTPRequest r) {
				evenements.add("success:" + response);
			}

			@Override
			public void onFailed(HTTPRequest r) {
				evenements.add("failed");
			}
		});
		sender.setOnErrorOccured(new HTTPRequest.OnErrorOccured() {
			@Override
			public void onIOException(HTTPRequest r, IOException e) {
				evenements.add("ioexception");
			}

			@Override
			public void onClientProtocolException(HTTPRequest r, ClientProtocolException e) {
				evenements.add("protocol");
			}

			@Override
			public void onNoInternetFound(HTTPRequest r) {
				evenements.add("nointernet");
			}
		});
		sender.start();
		// Waits up to 10000 ms for a final callback; either a success tag or "failed" ends the
		// wait.
		assertTrue(Hote.jusqua(() -> evenements.stream().anyMatch(e -> e.startsWith("success") || e.equals("failed")), 10000));
		// Anything the request still had to report is already queued on the main looper.
		Hote.jusqua(() -> false, 300);
	}
}
