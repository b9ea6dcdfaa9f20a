package jp.raltavio.gep.batch;

import jp.raltavio.gep.exception.GepBatchArgumentException;
import jp.raltavio.gep.exception.GepException;

/**
 * バッチのインターフェース
 *
 */
public interface GepBatch {
	
	/**
	 * @see バッチインターフェース
	 * @return なし
	 */
	public void checkArgument(String... args) throws GepBatchArgumentException;

	/**
	 * @see バッチインターフェース
	 * @return なし
	 */
	public void init(String... args) throws GepException;	

	/**
	 * @see バッチインターフェース
	 * @return なし
	 */
	public void process(String... args) throws GepException;	

	/**
	 * @see バッチインターフェース
	 * @return なし
	 */
	public void finalize(String... args) throws GepException;	

	/**
	 * @see PATTERN ID1 バッチ主処理. </br>
	 * @return なし
	 */
	public void batchMainProcess(String... args);
	
}
