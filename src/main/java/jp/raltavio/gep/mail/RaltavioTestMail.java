/*
 * Fills the SMTP template with a fixed test message: a constant subject and multi-line body, the
 * current time as sent date, and one fixed address each for To, Cc and Bcc. main sends it once
 * with fixed sender credentials.
 */
package jp.raltavio.gep.mail;

import java.util.Date;

import javax.mail.Address;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import jp.raltavio.gep.exception.GepException;

public class RaltavioTestMail extends RaltavioSmtp{	

	@Override
	protected String getSubject(){
		return "テストメール送信タイトル";
	}

	@Override
	protected String getMessage(){
		// The body contains symbols outside ASCII, so it relies on MAIL_ENCODE to be sent intact.
		return 	"これはテストメールです。\n"
				+ "第2弾です。\n"
				+ "\n"
				+ "①②③機能￡／～｜ё￣\n"
				+ "\n"
				+ "--\n"
				+ "Acme株式会社\n"
				+ "システムソリューション部門\n"
				+ "GEP統合WEBシステム代表アカウント\n"
				+ "sender@company.example";
	}
	
	@Override
	protected Date getSentDate(){
		// A new Date on each call, so the header shows the moment process runs.
		return new Date();
	}

	@Override
	protected Address[] getToAddrList(){
		try {
			return new Address[]{
					new InternetAddress("sender@company.example")
			};
		} catch (AddressException e) {
			// A malformed address is only printed; the null return makes the parent drop the To
			// header.
			e.printStackTrace();
			return null;
		}
		
	}

	@Override
	protected Address[] getCcAddrList(){
		try {
			return new Address[]{
					new InternetAddress("cc-recipient@mail.example")
			};
		} catch (AddressException e) {
			e.printStackTrace();
			return null;
		}
	
	}

	@Override
	protected Address[] getBccAddrList(){
		try {
			return new Address[]{
					new InternetAddress("bcc-recipient@mobile.example")
			};
		} catch (AddressException e) {
			e.printStackTrace();
			return null;
		}

	}	
    
    public static void main(String... args) throws GepException{

    	RaltavioTestMail mail = new RaltavioTestMail();
    	// The password is passed straight to the authenticator; the name becomes the From display
    	// name.
    	mail.process("sender@company.example", "YOUR_PASSWORD", "テスト送信者");
    }
}
