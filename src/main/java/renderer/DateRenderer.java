package renderer;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * Date in the pattern the forms filter dates by (BaseForm.dateFormat), "MM/dd/yy" by default.
 * A value that is not a date (such as text already formatted by SQL) is shown as it is.
 */
public class DateRenderer extends BorderColorRenderer {

    protected SimpleDateFormat format;

    public DateRenderer() {
        this("MM/dd/yy");
    }

    public DateRenderer(String pattern) {
        format = new SimpleDateFormat(pattern);
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Date ? format.format((Date) value) : value == null ? "" : value.toString());
    }
}
