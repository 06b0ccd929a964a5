/*
 * The amount in words printed on a check.
 */
package common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberToWordsConverterTest {

    @Test
    public void checkAmounts() {
        // Pesos are spelled in words with a hyphenated tens-units pair, and the cents are written
        // as two digits over 100.
        assertEquals("One Thousand Two Hundred Thirty-Four Pesos and 50/100 Only", NumberToWordsConverter.convert(1234.50));
        assertEquals("One Peso and 00/100 Only", NumberToWordsConverter.convert(1.0));
        // In double arithmetic, 0.1 + 0.2 is not exactly 0.3, yet the cents still come out as 30.
        assertEquals("Zero Pesos and 30/100 Only", NumberToWordsConverter.convert(0.1 + 0.2));
        assertEquals("Two Million Fifteen Pesos and 99/100 Only", NumberToWordsConverter.convert(2000015.99));
        assertEquals("One Hundred Thousand Eleven Pesos and 05/100 Only", NumberToWordsConverter.convert(100011.049));
        // The test expects 999.995 to round up so that the cents carry into the pesos, giving One
        // Thousand.
        assertEquals("One Thousand Pesos and 00/100 Only", NumberToWordsConverter.convert(999.995));
        // A null amount gives empty text.
        assertEquals("", NumberToWordsConverter.convert(null));
    }
}
