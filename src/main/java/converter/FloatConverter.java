package converter;

import java.math.BigDecimal;

import org.jdesktop.beansbinding.Converter;

/*
 * DoubleConverter for Float properties: forward gives the field a Float, reverse turns the field's
 * number or text ("1,234.5") into a Float. Empty text gives null; text that is not a number throws
 * NumberFormatException, a conversion failure that leaves the property as it was.
 */
public class FloatConverter extends Converter<Object, Object> {

	public Object convertForward(Object arg) {
		if (arg == null) return null;
		return ((Number) arg).floatValue();
	}

	public Object convertReverse(Object arg) {
		if (arg == null) return null;
		if (arg instanceof Number) return ((Number) arg).floatValue();
		String s = arg.toString().replace(",", "").trim();
		if (s.isEmpty()) return null;
		return new BigDecimal(s).floatValue();
	}
}
