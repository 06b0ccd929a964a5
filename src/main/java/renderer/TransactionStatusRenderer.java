package renderer;

import converter.TransactionStatusConverter;

/*
 * Transaction status letter shown by its name (New, Approved, Cancelled, Closed, Fulfilled), as
 * TransactionStatusConverter names it. A code the converter does not know is shown as it is.
 */
public class TransactionStatusRenderer extends BorderColorRenderer {

    private final TransactionStatusConverter converter = new TransactionStatusConverter();

    @Override
    protected void setValue(Object value) {
        Object text = converter.convertForward(value);
        setText(text != null ? text.toString() : value == null ? "" : value.toString());
    }
}
