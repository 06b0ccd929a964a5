package renderer;

/*
 * Amount with four decimals, for net prices that keep the fractions of several discounts.
 */
public class AmountFourDecRenderer extends AmountRenderer {

    public AmountFourDecRenderer() {
        super("#,##0.0000");
    }
}
