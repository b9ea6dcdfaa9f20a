/*
 * Template for sending one message over SMTP with JavaMail. Subclasses supply the subject, body,
 * sent date and To, Cc and Bcc lists. process creates an authenticated session from the shared
 * properties, fills a MimeMessage from those hooks and sends it with Transport.send. Address and
 * send failures come back as GepException.
 */
package jp.raltavio.gep.mail;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import jp.raltavio.gep.exception.GepException;

public abstract class RaltavioSmtp {

	// メールサーバ接続設定
	private final static Properties PROPS = new Properties();
	
	/**
	 * Charset used for the From display name, the subject and the body.
	 */
	public final static String MAIL_ENCODE = "Windows-31J";
	
	static {
		PROPS.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.newsv.jp"));
		PROPS.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", "465"));
		PROPS.setProperty("mail.smtp.connectiontimeout", "60000");
		PROPS.setProperty("mail.smtp.timeout", "60000");
		PROPS.setProperty("mail.smtp.auth", "true");
		// The connection uses SSL from the first byte, and fallback false stops a plain-text
		// connection if SSL setup fails.
		PROPS.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		PROPS.setProperty("mail.smtp.socketFactory.fallback", "false");
		PROPS.setProperty("mail.smtp.socketFactory.port", System.getProperty("mail.smtp.socketFactory.port", "465"));
		
	}
   
	/**
	 * Gives the session the sender credentials when the server asks for authentication, which
	 * mail.smtp.auth requires.
	 */
	private class GepMailAuthenticator extends Authenticator {

		private String userId;
		private String password;

		public GepMailAuthenticator(final String userId, final String password) {
			this.userId = userId;
			this.password = password;
		}

		public PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(this.userId, this.password);
		}
	}

	/**
	 * メール送信.
	 * @throws GepException 
	 */
	protected void process(String senderId, String senderPassword, String senderName) throws GepException {

		// ユーザー認証設定
		Authenticator authenticator = new GepMailAuthenticator(senderId, senderPassword);

		// セッション作成
		Session session = Session.getInstance(PROPS, authenticator);

		// パケット作成
		MimeMessage mail = new MimeMessage(session);

		// Header and body setters all run before Transport.send; if a recipient hook returns null,
		// setRecipients removes that header instead of failing.
		try {
			// パケットデータ設定 _ 送信元
			mail.setFrom(getFromAddr(senderId, senderName));

			// (to)
			mail.setRecipients(Message.RecipientType.TO, getToAddrList());

			// (cc)
			mail.setRecipients(Message.RecipientType.CC, getCcAddrList());

			// (bcc)
			mail.setRecipients(Message.RecipientType.BCC, getBccAddrList());

			// パケットデータ設定 _ タイトル, 本文
			mail.setSubject(getSubject(), MAIL_ENCODE);
			// Sets a text/plain body labelled with MAIL_ENCODE.
			mail.setText(getMessage(), MAIL_ENCODE);
			mail.setSentDate(getSentDate());			

			// 送信
			Transport.send(mail);
		} catch (MessagingException e) {
			// The cause's class and message are appended to the GepException text.
			throw new GepException("メール送信に失敗しました. ", new Object[]{}, e);
		}
	}

	/**
	 * From アドレスの設定.
	 * 
	 * @throws GepException
	 */
	protected Address getFromAddr(final String mailAddr, final String name) throws GepException {
		try {
			// UnsupportedEncodingException arises only if the JVM does not support MAIL_ENCODE.
			return new InternetAddress(mailAddr, name, MAIL_ENCODE);
		} catch (UnsupportedEncodingException e) {
			throw new GepException("Fromアドレス設定中に例外発生", null, e);
		}
	}

	/**
	 * タイトルの設定.
	 * 
	 * @return メールタイトル
	 */
	protected abstract String getSubject();

	/**
	 * 本文の設定.
	 * 
	 * @return メール本文
	 */
	protected abstract String getMessage();
	
	/**
	 * The returned date becomes the message's Date header.
	 */
	protected abstract Date getSentDate();

	/**
	 * to アドレスの設定
	 * 
	 */
	protected abstract Address[] getToAddrList();

	/**
	 * cc アドレスの設定
	 * 
	 */
	protected abstract Address[] getCcAddrList();

	/**
	 * bcc アドレスの設定
	 * 
	 */
	protected abstract Address[] getBccAddrList();
	
}
