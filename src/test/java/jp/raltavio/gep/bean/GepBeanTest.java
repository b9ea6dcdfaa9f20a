/*
 * Checks that GepBean.toString reflects over a subclass's fields, including the static
 * serialVersionUID and null values, and lists them sorted by name after a prefix with the class
 * name.
 */
package jp.raltavio.gep.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GepBeanTest {

	public static class SampleBean extends GepBean {
		private static final long serialVersionUID = 1L;
		private String name = "taro";
		private int age = 20;
		private String zip;
	}

	@Test
	public void toStringListsFieldsInNameOrder() {
		assertEquals("GepBean(" + SampleBean.class.getName() + ")[age=20, name=taro, serialVersionUID=1, zip=null]",
				new SampleBean().toString());
	}
}
