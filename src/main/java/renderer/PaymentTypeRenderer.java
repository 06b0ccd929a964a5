package renderer;

import converter.PaymentTypeConverter;

/*
 * Payment type letter shown by its name (Cash, Check, Over-Payment, Under-Payment), as
 * PaymentTypeConverter names it. A code the converter does not know is shown as it is.
 */
public class PaymentTypeRenderer extends BorderColorRenderer {

    private final PaymentTypeConverter converter = new PaymentTypeConverter();

    @Override
    protected void setValue(Object value) {
        Object text = converter.convertForward(value);
        setText(text != null ? text.toString() : value == null ? "" : value.toString());
    }
}
