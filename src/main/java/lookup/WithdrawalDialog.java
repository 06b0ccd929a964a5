/*
 * Lists single withdrawal (DR) lines with customer, document, item, quantity, price and amount.
 * The constructor starts the WHERE clause with 1 = 1, so each optional condition can be appended
 * as an AND. It passes the customer and site codes through quote and appends the filter as is,
 * just before ORDER BY. format hides the ID column and sets the date, quantity and amount
 * renderers.
 */
package lookup;

import entity.Withdrawal;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class WithdrawalDialog extends LookupDialog {

    /**
     * Fixed at construction: true keeps only active lines with an unpaid amount, and false leaves
     * out discount items instead.
     */
    boolean isPayment;

    public WithdrawalDialog(Frame parent, String customerCode, boolean isPayment, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        this.isPayment = isPayment;

        setTitle("DR List");
        setLookupName("WithdrawalDialog");

        query.append("SELECT withdrawal.WithdrawalID 'ID' ");
        query.append(",CustomerName 'Customer' ");
        query.append(",withdrawalsummary.DocumentNo 'DR #' ");
        query.append(",DeliveryDate 'DR Date' ");
        query.append(",item.ItemCode 'Part #' ");
        query.append(",item.ItemSpecs 'Brand' ");
        query.append(",Item.ItemDesc 'Classification' ");
        query.append(",withdrawal.ReceivedQuantity 'Quantity' ");
        query.append(",withdrawal.Price ");
        query.append(",withdrawal.Amount 'Amount' ");

        query.append("FROM withdrawal ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = withdrawal.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN withdrawalsummary ");
        query.append("ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        // Payment and receiving are left joins, so lines with no payment or receiving record still
        // appear.
        query.append("LEFT JOIN payment ");
        query.append("ON payment.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("LEFT JOIN paymentsummary ");
        query.append("ON paymentsummary.PaymentNo = payment.PaymentNo ");
        query.append("JOIN customer ");
        query.append("ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("LEFT JOIN receiving ");
        query.append("ON receiving.ReceivingID = withdrawal.ReceivingID ");
        query.append("WHERE 1 = 1 ");

        if (customerCode != null) {
            query.append("AND withdrawalsummary.CustomerCode = '").append(quote(customerCode)).append("' ");
        }

        if (isPayment) {
            query.append("AND withdrawalsummary.Status = 'A' ");
            // The condition is non-zero rather than greater than zero, so lines with a negative
            // remaining amount are listed too.
            query.append("AND withdrawal.Amount - withdrawal.PaidAmount <> 0 ");
        } else {
            query.append("AND ItemGroupCode <> 'DISCOUNT' ");
        }

        if (siteCode != null) {
            query.append("AND withdrawalsummary.SiteCode = '").append(quote(siteCode)).append("' ");
        }

        // The filter goes in unquoted and must begin with its own AND.
        if (filter != null) {
            query.append(filter);
        }
        
        query.append("ORDER BY CustomerName, withdrawalsummary.DocumentNo, ItemDesc, ItemSpecs ");

        entityClass = Withdrawal.class;
    }

    /**
     * Makes a value fit inside a single-quoted SQL literal by doubling each backslash and then
     * each quote; for example ab'c\d becomes ab''c\\d. A null value would throw
     * NullPointerException, so callers check for null first.
     */
    private static String quote(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    protected void format() {
        // A maximum width of zero keeps the ID column in the model while it is not visible.
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(1).setPreferredWidth(130);
        table.getColumnModel().getColumn(2).setPreferredWidth(130);
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setPreferredWidth(250);
        table.getColumnModel().getColumn(5).setPreferredWidth(200);
        table.getColumnModel().getColumn(7).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(8).setCellRenderer(new AmountRenderer());
        
        table.getColumnModel().getColumn(9).setCellRenderer(new AmountRenderer());
    }
}
