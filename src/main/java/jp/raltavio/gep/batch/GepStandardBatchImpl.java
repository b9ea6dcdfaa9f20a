package jp.raltavio.gep.batch;

import jp.raltavio.gep.exception.GepBatchArgumentException;
import jp.raltavio.gep.exception.GepException;

import org.apache.log4j.Logger;

/**
 * 規約に従ったバッチ処理を実装する場合の規約に従った共通処理.
 * 基本フロー. </br>
 * 
 * 
 */
public abstract class GepStandardBatchImpl implements GepBatch {
	
	/** ロガー. */
	private Logger logger = Logger.getLogger(GepStandardBatchImpl.class);	
	
	
	/**
	 * 引数チェック, バッチ前処理, バッチ主処理, バッチ後処理.
	 * @see PATTERN ID1 バッチ主処理. </br>
	 */
	@Override
	public void batchMainProcess(String... args){

		// 1-1
		try {
			// Each failing stage exits with its own status: 20 for arguments, 25 for init, 30 for
			// process, 35 for finalize, so callers can tell from the exit code alone where the
			// batch stopped.
			checkArgument(args);
		} catch (GepBatchArgumentException e) {
			logger.error("バッチ引数が不正です. ", e);
			System.exit(20);
		}		
		
		// 1-2
		try {
			init(args);
		} catch (GepException e) {
			logger.error("前処理でGEPシステム例外が発生しました. ", e);
			System.exit(25);
		}		
				
		// 1-3 & 1-4
		boolean processFailed = false;
		try {
			process(args);
		} catch (GepException e) {
			logger.error("主処理でGEPシステム例外が発生しました. ", e);
			processFailed = true;
		} finally {
			// finalize runs whether process returns or throws; a failed process still ends with 30.
			try {
				finalize(args);
			} catch (GepException e) {
				logger.error("後処理でGEPシステム例外が発生しました. ", e);
				System.exit(processFailed ? 30 : 35);
			}
		}
		if (processFailed) {
			System.exit(30);
		}


	}	
	
}
