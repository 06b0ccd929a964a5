package renderer;

import converter.AccountStatusConverter;

/*
 * Account or master status: 'A' shows ACTIVE and 'I' INACTIVE, as AccountStatusConverter names
 * them. A code the converter does not know is shown as it is.
 */
public class AccountStatusRenderer extends BorderColorRenderer {

    private final AccountStatusConverter converter = new AccountStatusConverter();

    @Override
    protected void setValue(Object value) {
        Object text = converter.convertForward(value);
        setText(text != null ? text.toString() : value == null ? "" : value.toString());
    }
}
