/*
 * Lists one customer's active withdrawals grouped by withdrawal number, showing the delivery date
 * and the outstanding total (amount less paid amount), oldest first; format renders the date and
 * amount columns.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class WithdrawalsummaryDialog extends LookupDialog {

    public WithdrawalsummaryDialog(Frame parent, String customerCode, String filter, boolean forPayment,
            EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("DR List");
        query.append("  SELECT withdrawal.WithdrawalNo 'System #' ");
        query.append("        ,DocumentNo 'Invoice #' ");
        query.append("        ,CounterNo 'Counter #' ");
        query.append("        ,DeliveryDate 'Date' ");
        query.append("        ,SUM(Amount - PaidAmount) 'Amount' ");
        query.append("    FROM withdrawalsummary ");
        query.append("    JOIN customer ");
        query.append("      ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        query.append("    JOIN withdrawal ");
        query.append("      ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("   WHERE withdrawalsummary.Status = 'A' ");
        // customerCode goes between the quotes as is; the optional filter comes next and must
        // begin with its own AND, because it lands before GROUP BY.
        query.append("     AND withdrawalsummary.CustomerCode = '").append(customerCode).append("' ");
        if (filter != null) {
            query.append(filter);
        }
        query.append("GROUP BY withdrawal.WithdrawalNo ");
        // For payments, a withdrawal is kept only if amount less paid amount less customer
        // discount is above 0.01, so a remainder of exactly 0.01 is dropped and 0.02 is kept. The
        // Amount shown does not subtract the discount.
        if (forPayment) {
            query.append("  HAVING SUM(Amount - PaidAmount - CustomerDiscount) > 0.01 ");
        }
        query.append("ORDER BY DeliveryDate ");
        entityClass = Withdrawalsummary.class;
        System.out.print(query);
    }

    @Override
    protected void format() {

        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}
