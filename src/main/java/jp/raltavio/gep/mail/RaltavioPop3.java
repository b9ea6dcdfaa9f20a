/*
 * Reads a POP3 mailbox through JavaMail. The constructor builds a session from the shared
 * properties with the given credentials, gets the pop3 store and connects it. A rejected login
 * leaves isUser false instead of throwing. getMessageList then opens INBOX read-only and returns
 * its messages. Callers finish with closeInbox and then closePop3. Other connection or folder
 * failures become GepException.
 */
package jp.raltavio.gep.mail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Authenticator;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;

import jp.raltavio.gep.exception.GepException;

public class RaltavioPop3 {

	/**
	 * These settings are shared by every instance: port 110 (host and port can be set by the JVM
	 * system properties of the same name) with STARTTLS required, and 60-second connect and read
	 * timeouts.
	 */
	private final static Properties PROPS = new Properties();

	static {
		PROPS.setProperty("mail.debug", "false");
		PROPS.setProperty("mail.pop3.host", System.getProperty("mail.pop3.host", "pop.newsv.jp"));
		PROPS.setProperty("mail.pop3.port", System.getProperty("mail.pop3.port", "110"));
		PROPS.setProperty("mail.pop3.starttls.enable", "true");
		PROPS.setProperty("mail.pop3.starttls.required", "true");
		PROPS.setProperty("mail.pop3.connectiontimeout", "60000");
		PROPS.setProperty("mail.pop3.timeout", "60000");
	}
	
	private Store store = null;
		
	private Folder inbox = null;	
	
	/**
	 * True only after store.connect succeeded; getMessageList refuses to run while it is false.
	 */
	private boolean isUser = false;
	
	/**
	 * ユーザ接続確定.
	 */
	public boolean isUser() {
		return isUser;
	}

	public RaltavioPop3(String id, String password) throws GepException{
		// Order matters: the store comes from the session, and connecting the store triggers the
		// login with these credentials.
		Session session = getSession(id, password);
		this.store = getStore(session);
		isUser = connect(store);
	}	

	
	// セッションの取得
	private Session getSession(final String id, final String password){
		// Each call creates a new session, not the shared default one; the authenticator hands
		// back the constructor's credentials whenever the store asks for them.
		return Session.getInstance(PROPS, new Authenticator(){
			protected PasswordAuthentication getPasswordAuthentication(){
				return new PasswordAuthentication(id, password);
			}
		});
	}
	
	// ストアの取得
	private Store getStore(Session session) throws GepException{
		try {
			return session.getStore("pop3");
		} catch (NoSuchProviderException e) {
			throw new GepException(
					"接続先プロバイダが見つかりません. ", 
					new Object[]{}, 
					e);
		}
	}
	
	// ストアに接続
	private boolean connect(Store store) throws GepException{
		try {
			if(store != null){
				store.connect();
			} else {
				// This GepException is not a MessagingException, so it passes out of the try
				// unchanged.
				throw new GepException(
						"AcmeメールPOPストアが生成されていません. ", 
						new Object[]{});
			}
		} catch (AuthenticationFailedException e) {
			// Bad credentials are reported by returning false, not by an exception, so callers
			// must check isUser before use.
			store = null;
			return false;
		} catch (MessagingException e) {
			throw new GepException(
					"サーバ接続に失敗しました. ", 
					new Object[]{}, 
					e);			
		}
		return true;
	}
	
	public void closePop3() throws GepException{
		if(store != null){
			try {
				store.close();
				// Clearing the field makes a repeated call do nothing.
				store = null;
			} catch (MessagingException e) {
				throw new GepException(
						"AcmeメールPOPサーバ切断に失敗しました. ", 
						new Object[]{}, 
						e);	
			}
		}
	}
	
	public void closeInbox() throws GepException{
	       if (inbox != null) {
	            try {
	               // false means deleted messages are not expunged; the folder is read-only here
	               // in any case.
	               inbox.close(false);
	               inbox = null;
	            } catch (MessagingException e) {
	               throw new GepException(
	                     "AcmeメールPOPサーバ切断に失敗しました. ", 
	                     new Object[]{}, 
	                     e); 
	            }	 
	        }
	}
	
	/**
	 * Each call closes the folder opened by the previous call, then reopens INBOX, so messages
	 * returned earlier can no longer be read.
	 */
	public Message[] getMessageList() throws GepException{
		if(store == null || !isUser){
			throw new GepException(
					"AcmeメールPOP3との接続が確立されていません", 
					new Object[]{});
		} else {
			// Closing the old folder first means at most one INBOX is open at a time.
			closeInbox();
			try {
				inbox = store.getFolder("INBOX");
				inbox.open(Folder.READ_ONLY);
				return inbox.getMessages();
			} catch (MessagingException e) {
				throw new GepException(
						"INBOXの取得に失敗しました. ", 
						new Object[]{}, 
						e);				
			}
		}
	}	
	
    /**
     * Reads one message index per line from standard input until a blank line or end of input. For
     * each index it fetches the list again and prints the count, the index, and for a valid index
     * the subject, its byte length and the sent date. A non-numeric line makes parseInt throw
     * NumberFormatException, which ends the program.
     */
    public static void main(String... args)  throws GepException, IOException {
    	
        RaltavioPop3 pop3 = new RaltavioPop3("sender@company.example", "YOUR_PASSWORD");
        if(pop3.isUser()){
        	String line = "";
        	BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        	// The loop ends on a blank line or at end of input.
        	while((line = br.readLine()) != null && line.trim().length() > 0){
        		  int i = Integer.parseInt(line);
        		  
            	Message[] msgArray = pop3.getMessageList();
            	
            	System.out.println("件数: " + msgArray.length);
            	System.out.println("入力: " + i);
            	// Valid indices run from 0 to length-1; with 3 messages, input 3 or -1 prints only
            	// the warning line.
            	if( i > (msgArray.length-1) || i < 0){
            		System.out.println("コラ＃");
            	}
            	else{
            		 try {
     					String subject = msgArray[i].getSubject();
     					// getBytes uses the platform default charset, so the length depends on it;
     					// a missing subject counts as 0.
     					int subjectLength = subject != null ? subject.getBytes().length : 0;
     					System.out.println(subject);
     					System.out.println(subjectLength);
     					System.out.println(msgArray[i].getSentDate());
     				} catch (MessagingException e) {
     					e.printStackTrace();
     				}        		
            	}
        		
        	}
        	// The folder is closed before the store that owns it.
        	pop3.closeInbox();
        	pop3.closePop3();
        }  
           
            System.exit(0);
    }
}
