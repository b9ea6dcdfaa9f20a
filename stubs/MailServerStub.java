/*
 * Stand-in for the outside mail servers (SMTPS and POP3 with STARTTLS), for the README's runs and
 * the tests; not part of the library.
 * GreenMail does the mail work: SMTPS on 127.0.0.1 and its own plain POP3 on a free port, with the
 * one account sender@company.example. GreenMail has no STARTTLS, so this front listens on the POP3
 * port, greets, answers CAPA with STLS, turns the socket into TLS as the server side on STLS, and
 * then relays both ways to GreenMail's POP3, whose greeting it skips.
 * Start (from the project root, after the build):
 * java -cp "target/classes:target/lib/*" -Djavax.net.ssl.keyStore=stubs/localhost.p12 -Djavax.net.ssl.keyStorePassword=changeit
 *   -Dgreenmail.tls.keystore.file=stubs/localhost.p12 -Dgreenmail.tls.keystore.password=changeit
 *   stubs/MailServerStub.java POP3PORT SMTPSPORT [PASSWORD]
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailServerStub {

	public static void main(String... args) throws Exception {
		int pop3Port = Integer.parseInt(args[0]);
		int smtpsPort = Integer.parseInt(args[1]);
		String password = args.length > 2 ? args[2] : "YOUR_PASSWORD";

		GreenMail greenMail = new GreenMail(new ServerSetup[]{
				new ServerSetup(smtpsPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS),
				new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3).dynamicPort()});
		greenMail.setUser("sender@company.example", "sender@company.example", password);
		greenMail.start();
		int backendPort = greenMail.getPop3().getPort();

		ServerSocket server = new ServerSocket(pop3Port, 50, InetAddress.getLoopbackAddress());
		System.out.println("ready: POP3 (STARTTLS) 127.0.0.1:" + pop3Port + ", SMTPS 127.0.0.1:" + smtpsPort);
		while (true) {
			Socket client = server.accept();
			new Thread(() -> serve(client, backendPort)).start();
		}
	}

	/** 平文のPOP3でSTLSまで応答し, TLS開始後はGreenMailのPOP3へ中継する. */
	private static void serve(Socket client, int backendPort) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
			OutputStream out = client.getOutputStream();
			send(out, "+OK POP3 stand-in ready");
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				String command = line.trim().toUpperCase();
				if (command.equals("CAPA")) {
					send(out, "+OK\r\nSTLS\r\nUSER\r\n.");
				} else if (command.equals("STLS")) {
					send(out, "+OK begin TLS");
					SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
							.createSocket(client, client.getInetAddress().getHostAddress(), client.getPort(), true);
					tls.setUseClientMode(false);
					tls.startHandshake();
					Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort);
					InputStream backendIn = backend.getInputStream();
					int c;
					do {
						c = backendIn.read();
					} while (c != '\n' && c != -1);
					relay(backendIn, tls.getOutputStream(), tls, backend);
					relay(tls.getInputStream(), backend.getOutputStream(), tls, backend);
					return;
				} else if (command.equals("QUIT")) {
					send(out, "+OK bye");
					break;
				} else {
					send(out, "-ERR STLS first");
				}
			}
			client.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void send(OutputStream out, String reply) throws IOException {
		out.write((reply + "\r\n").getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}

	/** 片方向の中継. どちらかが閉じたら両方を閉じる. */
	private static void relay(InputStream from, OutputStream to, Socket one, Socket other) {
		new Thread(() -> {
			try (one; other) {
				from.transferTo(to);
			} catch (IOException e) {
				// 相手側が閉じた
			}
		}).start();
	}
}
