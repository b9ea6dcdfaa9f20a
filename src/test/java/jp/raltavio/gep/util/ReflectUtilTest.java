/*
 * Checks that ReflectUtil reads a private field by name and calls a public method chosen by name
 * and parameter types, and that an unknown name ends in a GepException quoting it.
 */
package jp.raltavio.gep.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jp.raltavio.gep.exception.GepException;

import org.junit.Test;

public class ReflectUtilTest {

	public static class Target {
		private String secret = "hidden";

		public String join(String a, Integer b) {
			return a + b;
		}
	}

	@Test
	public void readsFieldsAndCallsMethods() throws Exception {
		Target target = new Target();
		assertEquals("hidden", ReflectUtil.getField(target, "secret"));
		// The Class array selects the method by its parameter types; 7 is boxed to Integer to
		// match join's second parameter.
		assertEquals("x7", ReflectUtil.executeField(target, "join",
				new Class<?>[]{String.class, Integer.class}, new Object[]{"x", 7}));
	}

	@Test
	public void unknownNamesThrowGepException() {
		try {
			ReflectUtil.getField(new Target(), "nothing");
			fail();
		} catch (GepException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("\"nothing\""));
		}
		try {
			ReflectUtil.executeField(new Target(), "absent", new Class<?>[]{}, new Object[]{});
			fail();
		} catch (GepException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("\"absent\""));
		}
	}
}
