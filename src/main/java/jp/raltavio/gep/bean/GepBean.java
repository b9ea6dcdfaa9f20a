/*
 * Builds a reflective one-line text form for any subclass: the fields declared on the runtime
 * class are read from this instance, sorted by name and joined. Fields inherited from superclasses
 * are not listed, while static fields declared on that class are.
 */
package jp.raltavio.gep.bean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

/**
 * GEPのBean共通クラス.
 *
 */
public class GepBean implements Serializable{

	/** シリアル. */
	private static final long serialVersionUID = 1L;

	/* 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString (){

		// フィールド情報を名前順でソートする
		final Field[] sortList = getClass().getDeclaredFields();
		// Sorting by name keeps the output order stable, because getDeclaredFields returns fields
		// in no particular order.
		Arrays.sort(sortList, new Comparator<Field>() {
			@Override
			public int compare(Field field1, Field field2) {
				return field1.getName().compareTo(field2.getName());
			}
		});

		
	   final StringBuffer beanDetail = new StringBuffer();
	   // A subclass pkg.Sub with fields b=2 and a=1 gives "GepBean(pkg.Sub)[a=1, b=2]"; null
	   // values print as "null".
	   beanDetail.append("GepBean(").append(getClass().getName()).append(")");
	   beanDetail.append("[");

	   for (int i = 0; i < sortList.length; i++) {
		   if (i != 0) beanDetail.append(", ");
		   Field field = sortList[i];
		   field.setAccessible(true);
		   Object value;
		   try {
			   value = field.get(this);
		   } catch (IllegalAccessException e) {
			   // If the value cannot be read, the field's declaration text is printed in its
			   // place.
			   value = field.toString();
		   }
		   beanDetail.append(field.getName()).append("=").append(value);
	   }
	   
	   beanDetail.append("]");

	   return beanDetail.toString();
	 }
	
	
}
