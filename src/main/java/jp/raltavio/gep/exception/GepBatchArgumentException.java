package jp.raltavio.gep.exception;

/**
 * GEPのバッチ専用引数例外クラス.
 * 
 */
public class GepBatchArgumentException extends Exception {

	/** ID. */
	private static final long serialVersionUID = 1L;
	
}
