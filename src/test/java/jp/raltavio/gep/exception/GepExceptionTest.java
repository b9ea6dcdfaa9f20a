/*
 * Checks how GepException builds its message: {n} placeholders are filled from the parameter
 * array, and when there is a cause, the cause's class name and message are appended in
 * parenthesised parts.
 */
package jp.raltavio.gep.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;

import org.junit.Test;

public class GepExceptionTest {

	@Test
	public void messageIsFormattedWithParametersAndCause() {
		assertEquals("URL=a, 2", new GepException("URL={0}, {1}", new Object[]{"a", 2}).getMessage());

		IOException cause = new IOException("disk full");
		GepException e = new GepException("file={0}", new Object[]{"x.txt"}, cause);
		assertEquals("file=x.txt( cause=java.io.IOException )( causeMessage=disk full )", e.getMessage());
		assertSame(cause, e.getCause());

		// A brace inside a parameter or a cause message is copied as it is and is not read as a
		// placeholder.
		assertEquals("url=x{y( cause=java.lang.Exception )( causeMessage=can't parse x{y )",
				new GepException("url={0}", new Object[]{"x{y"}, new Exception("can't parse x{y")).getMessage());
	}
}
