/*
 * Serves stubs/rss.xml from a loopback HTTP server and checks what RssReader.getRss builds from
 * it. The list starts with the channel's own title and description, followed by one RssFeed per
 * entry in document order, with null for a missing date or description. A path that is not served
 * gives a 404, which must come back as a GepException with an IOException cause.
 */
package jp.raltavio.gep.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;

import jp.raltavio.gep.exception.GepException;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class RssReaderTest {

	@Test
	public void readsChannelThenEntries() throws Exception {
		// The file is read once, up front, so the handler can send its exact length in the
		// response headers.
		final byte[] feed = Files.readAllBytes(Paths.get("stubs", "rss.xml"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/rss.xml", exchange -> {
			exchange.sendResponseHeaders(200, feed.length);
			exchange.getResponseBody().write(feed);
			exchange.close();
		});
		server.start();
		try {
			List<RssFeed> list = RssReader.getRss("http://127.0.0.1:" + server.getAddress().getPort() + "/rss.xml");
			assertEquals(4, list.size());
			assertEquals("GEP Sample Feed", list.get(0).title);
			assertEquals("A small feed for trying the RSS reader", list.get(0).description);

			RssFeed first = list.get(1);
			assertEquals("writer@company.example", first.author);
			assertEquals("First entry", first.title);
			assertEquals("http://127.0.0.1:8000/entry/1", first.link);
			assertEquals("The first entry of the feed", first.description);
			assertEquals(new Date(1796083200000L), first.publishedDate);
			assertEquals("新着情報のお知らせ", list.get(2).title);
			assertEquals("日本語の本文です。", list.get(2).description);
			assertEquals("Entry without author and date", list.get(3).title);
			assertNull(list.get(3).publishedDate);
			assertNull(list.get(3).description);

			try {
				// Only /rss.xml has a context, so the server answers this path with 404.
				RssReader.getRss("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.xml");
				fail("404");
			} catch (GepException e) {
				assertTrue(e.getCause() instanceof IOException);
			}
		} finally {
			// The server is stopped even when an assertion fails, so its port and threads do not
			// outlive the test.
			server.stop(0);
		}
	}
}
