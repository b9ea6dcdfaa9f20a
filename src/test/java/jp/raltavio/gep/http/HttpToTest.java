/*
 * Runs HttpTo against a loopback HTTP server that echoes the request method and body. One test
 * sends a form POST through the fluent chain and checks the encoded pairs. The other checks that a
 * duplicate key, posting without output enabled, and a URL without a scheme each end in a
 * GepException.
 */
package jp.raltavio.gep.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import jp.raltavio.gep.exception.GepException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HttpToTest {

	private HttpServer server;

	private String url;

	/** リクエストのメソッドと本文をそのまま返すサーバ. */
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the URL, so a
		// fixed port cannot already be taken.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/echo", exchange -> {
			byte[] answer = (exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void postSendsFormDataAndReadsAnswer() throws Exception {
		HttpTo http = new HttpTo(url).addPostData("a", "1").addPostData("b", "2").addPostData("c", "x&y=z あ")
				.getConnection().setRequestMethod("POST").doOutput(true).connect().postData();
		HttpURLConnection connection = http.getHttpURLConnection();
		assertEquals(200, connection.getResponseCode());
		String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(answer, answer.startsWith("POST "));
		// Using contains leaves the order of the pairs open; the trailing & after c shows that the
		// last pair also ends with one.
		assertTrue(answer, answer.contains("a=1&"));
		assertTrue(answer, answer.contains("b=2&"));
		// The value is form-encoded: & becomes %26, = becomes %3D, the space becomes +, and あ
		// becomes its UTF-8 bytes E3 81 82 in percent form.
		assertTrue(answer, answer.contains("c=x%26y%3Dz+%E3%81%82&"));
		http.disconnect();
	}

	@Test
	public void misuseThrowsGepException() throws Exception {
		try {
			new HttpTo(url).addPostData("a", "1").addPostData("a", "2");
			fail("duplicate key");
		} catch (GepException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("key=a"));
		}
		try {
			// Without doOutput(true) the connection gives no output stream, and the IOException
			// this raises comes back as the cause.
			new HttpTo(url).getConnection().setRequestMethod("POST").postData();
			fail("no doOutput");
		} catch (GepException e) {
			assertTrue(e.getCause() instanceof java.io.IOException);
		}
		try {
			new HttpTo("no-scheme/rss.xml");
			fail("malformed URL");
		} catch (GepException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("no-scheme/rss.xml"));
		}
	}
}
