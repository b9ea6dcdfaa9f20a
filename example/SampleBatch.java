/*
 * Prints each date from the start day up to, but not including, the end day, one per line, and
 * then a closing line. batchMainProcess runs the stages in this order: checkArgument checks the
 * two yyyy/MM/dd arguments, init parses them into from and to, process walks
 * DateUtil.getDayListUntil over them, and finalize ends the run.
 */
import java.text.ParseException;
import java.util.Date;

import jp.raltavio.gep.batch.GepStandardBatchImpl;
import jp.raltavio.gep.exception.GepBatchArgumentException;
import jp.raltavio.gep.exception.GepException;
import jp.raltavio.gep.util.DateUtil;

/**
 * バッチのサンプル.
 * 引数の開始日(yyyy/MM/dd)から終了日の前日までの日付を1日毎に出力する.
 */
public class SampleBatch extends GepStandardBatchImpl {

	/** 開始日. */
	private Date from;

	/** 終了日. */
	private Date to;

	@Override
	public void checkArgument(String... args) throws GepBatchArgumentException {
		// Only the digit shape is checked, so an impossible date such as 2026/13/45 is not
		// rejected at this stage.
		if (args.length != 2 || !args[0].matches("\\d{4}/\\d{2}/\\d{2}") || !args[1].matches("\\d{4}/\\d{2}/\\d{2}")) {
			throw new GepBatchArgumentException();
		}
	}

	@Override
	public void init(String... args) throws GepException {
		try {
			from = DateUtil.DATE_FORMAT.parse(args[0]);
			to = DateUtil.DATE_FORMAT.parse(args[1]);
		} catch (ParseException e) {
			throw new GepException("日付の解析に失敗しました. ( args={0} )", new Object[]{String.join(" ", args)}, e);
		}
	}

	@Override
	public void process(String... args) throws GepException {
		// The list stops before the end day, so the arguments 2026/12/01 2026/12/03 print two
		// lines.
		for (Date day : DateUtil.getDayListUntil(from, to)) {
			System.out.println(DateUtil.getDateFormat(day));
		}
	}

	@Override
	public void finalize(String... args) throws GepException {
		System.out.println("SampleBatch 終了");
	}

	public static void main(String... args) {
		new SampleBatch().batchMainProcess(args);
	}
}
