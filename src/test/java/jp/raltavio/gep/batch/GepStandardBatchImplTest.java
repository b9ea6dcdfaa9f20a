/*
 * Runs StageBatch in a separate JVM to check which exit status batchMainProcess returns and which
 * stages run when one stage throws. StageBatch prints each stage name to standard error and fails
 * at the stage named by its argument. assertRun compares the child's exit code and that trace with
 * the expected values.
 */
package jp.raltavio.gep.batch;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;

import jp.raltavio.gep.exception.GepBatchArgumentException;
import jp.raltavio.gep.exception.GepException;

import org.junit.Test;

public class GepStandardBatchImplTest {

	/** 引数で指定された段階で例外を投げるバッチ. 各段階の名前を標準エラーに出す. */
	public static class StageBatch extends GepStandardBatchImpl {

		/**
		 * The name is printed before the check, so the stage that fails still appears in the
		 * trace.
		 */
		private void stage(String name, String failAt) throws GepException {
			System.err.print(name + " ");
			if (name.equals(failAt)) {
				throw new GepException("{0} failed", new Object[]{name});
			}
		}

		@Override
		public void checkArgument(String... args) throws GepBatchArgumentException {
			System.err.print("checkArgument ");
			if (args[0].equals("checkArgument")) {
				throw new GepBatchArgumentException();
			}
		}

		@Override
		public void init(String... args) throws GepException {
			stage("init", args[0]);
		}

		@Override
		public void process(String... args) throws GepException {
			stage("process", args[0]);
		}

		@Override
		public void finalize(String... args) throws GepException {
			stage("finalize", args[0]);
		}

		public static void main(String... args) {
			new StageBatch().batchMainProcess(args);
		}
	}

	private void assertRun(String failAt, int status, String stages) throws Exception {
		Process process = new ProcessBuilder(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), StageBatch.class.getName(), failAt)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Standard error is read to its end before waitFor, so a full pipe cannot stall the child
		// process.
		String err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(err, status, process.waitFor());
		assertEquals(stages, err.trim());
	}

	@Test
	public void exitStatusTellsTheStageThatFailed() throws Exception {
		assertRun("none", 0, "checkArgument init process finalize");
		// A failure in checkArgument or init ends the run at once, while a failure in process
		// still reaches finalize; each failing stage gives its own status.
		assertRun("checkArgument", 20, "checkArgument");
		assertRun("init", 25, "checkArgument init");
		assertRun("process", 30, "checkArgument init process finalize");
		assertRun("finalize", 35, "checkArgument init process finalize");
	}
}
