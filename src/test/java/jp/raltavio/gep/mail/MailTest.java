/*
 * Starts stubs/MailServerStub.java as a child JVM to provide SMTPS and POP3 on loopback. startStub
 * must finish before any test runs: it picks two free ports, waits for the child's ready line, and
 * sets the JavaMail and TLS system properties. The tests then send with RaltavioTestMail, read
 * back with RaltavioPop3, and check that a wrong password is refused.
 */
package jp.raltavio.gep.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.mail.Message;

import jp.raltavio.gep.exception.GepException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** stubs/MailServerStub.java を子プロセスで起動し, 送受信を確かめる. */
public class MailTest {

	private static Process stub;

	/**
	 * Binding port 0 lets the system choose a port, and the socket is closed on return so the
	 * child can bind the same number.
	 */
	private static String freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return String.valueOf(socket.getLocalPort());
		}
	}

	@BeforeClass
	public static void startStub() throws Exception {
		String pop3Port = freePort();
		String smtpsPort = freePort();
		stub = new ProcessBuilder(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"),
				"-Djavax.net.ssl.keyStore=stubs/localhost.p12", "-Djavax.net.ssl.keyStorePassword=changeit",
				"-Dgreenmail.tls.keystore.file=stubs/localhost.p12", "-Dgreenmail.tls.keystore.password=changeit",
				"stubs/MailServerStub.java", pop3Port, smtpsPort)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// The child prints its ready line once its servers listen, and reading it blocks until
		// then; null means the child exited before printing it.
		String ready = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		assertTrue(ready, ready != null && ready.startsWith("ready"));

		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", smtpsPort);
		System.setProperty("mail.smtp.socketFactory.port", smtpsPort);
		System.setProperty("mail.pop3.host", "127.0.0.1");
		System.setProperty("mail.pop3.port", pop3Port);
		// The trust store is the same file the child uses as its key store, so the TLS handshakes
		// accept the child's certificate.
		System.setProperty("javax.net.ssl.trustStore", "stubs/localhost.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
	}

	@AfterClass
	public static void stopStub() {
		stub.destroy();
	}

	@Test
	public void sentMailIsReadBackOverPop3() throws Exception {
		try {
			new RaltavioTestMail().process("sender@company.example", "wrong", "テスト送信者");
			fail("wrong SMTP password");
		} catch (GepException e) {
			assertTrue(e.getCause() instanceof javax.mail.AuthenticationFailedException);
		}
		// main takes no arguments and sends with its own defaults; the POP3 check below expects
		// exactly one message, so this is the only successful send.
		RaltavioTestMail.main();
		RaltavioPop3 pop3 = new RaltavioPop3("sender@company.example", "YOUR_PASSWORD");
		assertTrue(pop3.isUser());
		Message[] messages = pop3.getMessageList();
		assertEquals(1, messages.length);
		assertEquals("テストメール送信タイトル", messages[0].getSubject());
		pop3.getMessageList();
		assertFalse(messages[0].getFolder().isOpen());
		pop3.closeInbox();
		pop3.closePop3();
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		RaltavioPop3 pop3 = new RaltavioPop3("sender@company.example", "wrong");
		// isUser reports a refused login as false instead of throwing; a later getMessageList
		// throws a GepException whose message names POP3.
		assertFalse(pop3.isUser());
		try {
			pop3.getMessageList();
			fail();
		} catch (GepException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("POP3"));
		}
	}
}
