package renderer;

/*
 * Quantity: whole numbers without decimals ("1,200"), fractions to two places ("2.5").
 */
public class QuantityRenderer extends AmountRenderer {

    public QuantityRenderer() {
        super("#,##0.##");
    }
}
