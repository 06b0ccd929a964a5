package renderer;

/*
 * Percentage stored as a fraction, as the discount and markup columns hold it (price * (1 -
 * percentage1)): 0.125 with the pattern "0.00" shows "12.50%".
 */
public class PercentageRenderer extends AmountRenderer {

    public PercentageRenderer(String pattern) {
        super(pattern + "%");
    }
}
