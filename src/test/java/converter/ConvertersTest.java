/*
 * The status converter behind the master panels' status combo, and the number converters behind
 * the number fields, on empty and bad text.
 */
package converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.ComboBoxModel;

import org.junit.Test;

public class ConvertersTest {

    @Test
    public void masterStatusBothWaysAndUnknown() {
        MasterStatusConverter c = new MasterStatusConverter();
        // Forward accepts both a Character and a String code.
        assertEquals("ACTIVE", c.convertForward('A'));
        assertEquals("INACTIVE", c.convertForward("I"));
        assertEquals('A', c.convertReverse("ACTIVE"));
        assertEquals('I', c.convertReverse("INACTIVE"));
        // An unknown code or text gives null in either direction instead of throwing.
        assertNull(c.convertForward('X'));
        assertNull(c.convertReverse("CLOSED"));
        // the combo is bound through the converter, so it must offer the converted texts
        ComboBoxModel m = c.getModel();
        // The combo offers exactly two items, in ACTIVE, INACTIVE order.
        assertEquals(2, m.getSize());
        assertEquals("ACTIVE", m.getElementAt(0));
        assertEquals("INACTIVE", m.getElementAt(1));
    }

    @Test
    public void numbersFromFieldsAndText() {
        // Grouping commas are accepted.
        assertEquals(1234.5, new DoubleConverter().convertReverse("1,234.50"));
        // Numbers that are not text are converted to the target type, for example a Long to a
        // Double.
        assertEquals(5.0, new DoubleConverter().convertReverse(5L));
        // Surrounding spaces are trimmed.
        assertEquals(2.5f, new FloatConverter().convertReverse(" 2.5 "));
        assertEquals(1234, new IntegerConverter().convertReverse("1,234"));
        // The Double 3.0 becomes the Integer 3.
        assertEquals(3, new IntegerConverter().convertReverse(3.0));
        // Forward widens an Integer to a Double.
        assertEquals(7.0, new DoubleConverter().convertForward(7));
    }

    @Test
    public void emptyTextIsNull() {
        // Empty or blank text converts to null, not zero.
        assertNull(new DoubleConverter().convertReverse(""));
        assertNull(new FloatConverter().convertReverse("  "));
        assertNull(new IntegerConverter().convertReverse(""));
    }

    /**
     * Bad text throws NumberFormatException instead of returning null.
     */
    @Test(expected = NumberFormatException.class)
    public void badTextFailsDouble() {
        new DoubleConverter().convertReverse("12x");
    }

    @Test(expected = NumberFormatException.class)
    public void badTextFailsFloat() {
        new FloatConverter().convertReverse("abc");
    }

    @Test(expected = NumberFormatException.class)
    public void badTextFailsInteger() {
        // A fraction is rejected by the integer converter.
        new IntegerConverter().convertReverse("1.5");
    }
}
