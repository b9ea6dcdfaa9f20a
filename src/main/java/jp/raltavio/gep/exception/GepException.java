package jp.raltavio.gep.exception;

import java.text.MessageFormat;

/**
 * GEPの共通例外クラス.
 *
 */
public class GepException extends Exception{

	/** ID. */
	private static final long serialVersionUID = 1L;

	/** メッセージ. */
	private String message;
	
	/**
	 * 原因例外指定あり.
	 * @param message エラーメッセージに表示させたいメッセージ
	 * @param param メッセージの変数を代入するための変数の配列({0},{1}・・・の代入値)
	 * @param cause 原因となった例外(クラス名とメッセージが標準で表示される).
	 */
	public GepException(final String message, final Object[] param, final Exception cause){
		// Reads the cause's class and message, so passing a null cause throws NullPointerException
		// here.
		final String causeMessage = 
				MessageFormat.format(
						"( cause={0} )( causeMessage={1} )", 
						cause.getClass().getCanonicalName(),
						cause.getMessage());
		// The cause text is appended after formatting, so braces or apostrophes in the cause
		// message are kept as they are.
		this.message = MessageFormat.format(message, param) + causeMessage;
		initCause(cause);
	}	
	
	
	/**
	 * 原因例外指定なし.
	 * @param message エラーメッセージに表示させたいメッセージ
	 * @param param メッセージの変数を代入するための変数の配列({0},{1}・・・の代入値)
	 */
	public GepException(String message, Object[] param){
		// A message with no placeholders is still parsed by MessageFormat, so a single apostrophe
		// in it is dropped.
		this.message = MessageFormat.format(message, param);
	}
	
	/**
	 * エラーメッセージを取得する.
	 */
	@Override
	public String getMessage() {
		return this.message;
	}

	
}
