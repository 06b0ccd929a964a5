/*
 * Writes a check amount in words, the way a check's words line reads: the pesos in words and the
 * centavos as a fraction of a hundred, e.g. 1,234.50 gives
 * "One Thousand Two Hundred Thirty-Four Pesos and 50/100 Only". The amount is rounded to centavos.
 */
package common;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberToWordsConverter {

    private static final String[] ONES = {"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
        "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};
    private static final String[] GROUPS = {"", " Thousand", " Million", " Billion", " Trillion", " Quadrillion", " Quintillion"};

    /**
     * The amount in words, or an empty string for no amount.
     */
    public static String convert(Double amount) {
        if (amount == null) {
            return "";
        }
        BigDecimal value = BigDecimal.valueOf(Math.abs(amount)).setScale(2, RoundingMode.HALF_UP);
        long pesos = value.longValue();
        int centavos = value.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        return (amount < 0 ? "Minus " : "") + words(pesos) + (pesos == 1 ? " Peso" : " Pesos")
                + String.format(" and %02d/100 Only", centavos);
    }

    /**
     * A whole number in words: 1234 gives "One Thousand Two Hundred Thirty-Four".
     */
    static String words(long number) {
        if (number == 0) {
            return ONES[0];
        }
        String text = "";
        for (int group = 0; number > 0; group++, number /= 1000) {
            int part = (int) (number % 1000);
            if (part > 0) {
                text = hundreds(part) + GROUPS[group] + (text.isEmpty() ? "" : " " + text);
            }
        }
        return text;
    }

    private static String hundreds(int number) {
        String text = number >= 100 ? ONES[number / 100] + " Hundred" : "";
        number %= 100;
        if (number == 0) {
            return text;
        }
        String rest = number < 20 ? ONES[number] : TENS[number / 10] + (number % 10 > 0 ? "-" + ONES[number % 10] : "");
        return text.isEmpty() ? rest : text + " " + rest;
    }
}
