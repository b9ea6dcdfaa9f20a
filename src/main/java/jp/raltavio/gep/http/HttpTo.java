/*
 * Wraps one HttpURLConnection in a fluent builder; every setter returns this so calls can be
 * chained. Calls run in this order: construct with a URL, getConnection to create the connection
 * object, then set the method, flags and request properties, then connect or postData, read the
 * response through getHttpURLConnection, and finally disconnect. Form fields collected by
 * addPostData are written as a URL-encoded body only when the method is POST. Failures are
 * rethrown as GepException with the original exception as cause.
 */
package jp.raltavio.gep.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.raltavio.gep.exception.GepException;

public class HttpTo {

	private URL url = null;
	
	private HttpURLConnection connection = null;
	
	
	/**
	 * Holds the form fields for a POST body; each key may be added only once.
	 */
	private Map<String, String> postData = new HashMap<String, String>();


	public HttpTo(String urlString) throws GepException {
		
		try {
			this.url = new URL(urlString);
		} catch (MalformedURLException e) {
			throw new GepException(
					"URLオブジェクトの取得に失敗しました. ( URL={0} )", 
					new Object[]{urlString}, 
					e);
		}
	
	}
	
	
	public HttpTo addPostData(String key, String value) throws GepException {
		
		// A duplicate key is rejected with an exception instead of overwriting the earlier value,
		// and the message includes the current map.
		if(postData.containsKey(key)) {
			throw new GepException(
					"POSTデータを追加しようとしましたが、一意制約違反が発生しました. ( key={0} )( currentPostData={1} )", 
					new Object[]{key, postData});
		} else {
			postData.put(key, value);
		}
		
		return this;
	}
	

	/**
	 * Only creates the connection object; no network traffic happens until connect is called or a
	 * stream is requested.
	 */
	public HttpTo getConnection() throws GepException {
		
		try {
			this.connection = (HttpURLConnection)this.url.openConnection();
		} catch (IOException e) {
			throw new GepException(
					"HTTPコネクション取得に失敗しました. ", 
					new Object[]{}, 
					e);
		}
		
		return this;
	}
	
	/**
	 * 開いたHTTPコネクションを取得する(レスポンスの読込用).
	 */
	public HttpURLConnection getHttpURLConnection() {
		return this.connection;
	}
	
	/**
	 * This and the other setters dereference connection, so getConnection must come first;
	 * HttpURLConnection also rejects request settings once connected, so they must come before
	 * connect.
	 */
	public HttpTo setRequestMethod(String method) throws GepException {

		try {
			this.connection.setRequestMethod(method);
		} catch (ProtocolException e) {
			throw new GepException(
					"HTTPリクエストMETHODの設定に失敗しました. ( method={0} )", 
					new Object[]{method}, 
					e);
		}
		
		return this;
	}
	
	public HttpTo doOutput(boolean doOutput) {
		this.connection.setDoOutput(doOutput);
		return this;
	}
	
	public HttpTo doInput(boolean doInput) {
		this.connection.setDoInput(doInput);
		return this;
	}
	
	public HttpTo setRequestProperty(String key, String value) {
		this.connection.setRequestProperty(key, value);
		return this;
	}
	
	public HttpTo connect() throws GepException {
		
		try {
			// The GepException thrown for a null connection is not an IOException, so it passes
			// straight out of the catch below unchanged.
			if(this.connection != null) {
				this.connection.connect();
			} else {
				throw new GepException(
						"コネクション接続しようとしましたが、nullでした. ", 
						new Object[]{});		
			}
		} catch (IOException e) {
			throw new GepException(
					"接続に失敗しました.", 
					new Object[]{}, 
					e);
		}
		
		return this;
	}
	
	public HttpTo disconnect() throws GepException {
		
		// Throws when getConnection was never called, instead of ignoring the call.
		if(this.connection != null) {
			this.connection.disconnect();
		} else {
			throw new GepException(
					"コネクション切断しようとしましたが、nullでした. ", 
					new Object[]{});		
		}
		
		return this;
	}
	
	
	/**
	 * Example: {a=1, b=2} gives "a=1&b=2&" with a trailing ampersand; keys follow HashMap order
	 * and keys and values are URL-encoded in UTF-8.
	 */
	private String getQueryString() {
		
		StringBuffer postString = new StringBuffer();
		
		// key=value&key=value&..
		for (String key : postData.keySet()) {
			postString.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append("=")
					.append(URLEncoder.encode(postData.get(key), StandardCharsets.UTF_8) + "&");
		}
		
		return postString.toString();
	}
	
	/**
	 * getOutputStream needs doOutput(true) beforehand; otherwise HttpURLConnection throws a
	 * ProtocolException, which is wrapped below.
	 */
	public HttpTo postData() throws GepException {
		
		// requestMethodがPOSTなら、ストリーム上にPOSTデータ追記
		if(connection.getRequestMethod().equals("POST")) {
			
			PrintStream output = null;
			
			try {
				output = new PrintStream(this.connection.getOutputStream());
			} catch (IOException e) {
				throw new GepException(
						"POSTデータの出力ストリーム取得に失敗しました. ( url={0} )", 
						new Object[]{this.url}, 
						e);
			}
			
			// The body is the query string plus a newline; closing the stream flushes it to the
			// connection.
			output.print(getQueryString() + "\n");
			output.close();
		}
		
		return this;
	}
	
	
	
	public static void main(String... args) 
	{
		
		HttpTo http = null;
		
		try {
			
			// The first argument, if given, replaces the built-in URL; http is assigned only after
			// the whole chain succeeds.
			http = new HttpTo(args.length > 0 ? args[0] : "http://jibun.atmarkit.co.jp/rss/ittrain/89/rss.xml")
				.getConnection()
				.connect();
			
			// HttpURLConnection maps the status line under a null key, so one printed entry starts
			// with "null=".
			final Map<String, List<String>> headerFieldMap = http.connection.getHeaderFields();
					
			for (final String key : headerFieldMap.keySet()) {
				System.out.println(key + "=" + headerFieldMap.get(key));
			}
			
			BufferedReader reader = null;
			
			try {
			
				reader = new BufferedReader(new InputStreamReader(http.connection.getInputStream()));
				
				
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					System.out.println(line);
				}
			
			} catch (IOException e) {
			
				e.printStackTrace();
			
			} finally {
			
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
		} catch (GepException e) {
			// Exit code 20 for any GepException from building the URL, opening or connecting.
			System.exit(20);
		} finally {
			if(http != null){
				try {
					http.disconnect();
				} catch (GepException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	
}
