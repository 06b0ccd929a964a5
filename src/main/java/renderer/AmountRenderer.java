package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;

/*
 * Right-aligned number in the pattern given, "#,##0.00" by default. Anything that is not a number
 * (null, text) is shown as it is.
 */
public class AmountRenderer extends BorderColorRenderer {

    protected DecimalFormat format;

    public AmountRenderer() {
        this("#,##0.00");
    }

    public AmountRenderer(String pattern) {
        format = new DecimalFormat(pattern);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
    }
}
