package converter;

import java.math.BigDecimal;

import org.jdesktop.beansbinding.Converter;

/*
 * Binds a Double property to a number field's value. Forward hands the number on as a Double, for
 * the field's formatter to draw. Reverse takes what the field holds, a Long or Double from its
 * NumberFormatter or typed text such as "1,234.50", and returns a Double. Empty text gives null;
 * text that is not a number throws NumberFormatException, which Beans Binding reports as a
 * conversion failure, so the property keeps its value.
 */
public class DoubleConverter extends Converter<Object, Object> {

	public Object convertForward(Object arg) {
		if (arg == null) return null;
		return ((Number) arg).doubleValue();
	}

	public Object convertReverse(Object arg) {
		if (arg == null) return null;
		if (arg instanceof Number) return ((Number) arg).doubleValue();
		String s = arg.toString().replace(",", "").trim();
		if (s.isEmpty()) return null;
		return new BigDecimal(s).doubleValue();
	}
}
