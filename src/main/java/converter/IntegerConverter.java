package converter;

import org.jdesktop.beansbinding.Converter;

/*
 * DoubleConverter for Integer properties: forward gives the field an Integer, reverse turns the
 * field's number (rounded, as a "#,##0" field may still parse "2.5") or text ("1,234") into an
 * Integer. Empty text gives null; text that is not a whole number throws NumberFormatException,
 * a conversion failure that leaves the property as it was.
 */
public class IntegerConverter extends Converter<Object, Object> {

	public Object convertForward(Object arg) {
		if (arg == null) return null;
		return ((Number) arg).intValue();
	}

	public Object convertReverse(Object arg) {
		if (arg == null) return null;
		if (arg instanceof Number) return (int) Math.round(((Number) arg).doubleValue());
		String s = arg.toString().replace(",", "").trim();
		if (s.isEmpty()) return null;
		return Integer.valueOf(s);
	}
}
