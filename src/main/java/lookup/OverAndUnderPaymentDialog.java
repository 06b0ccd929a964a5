package lookup;

import entity.Paymentsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Earlier payments of one customer that left an over-payment (positive OverAndUnderAmount) or an
 * under-payment (negative) not yet used up (OverAndUnderAmount less UsedOverAndUnderAmount). The
 * caller's fragments (" AND (paymentsummary.Type = 'R')", " AND paymentsummary.PaymentNo <> '...'")
 * are appended to the WHERE clause. Returns the PaymentNo.
 */
public class OverAndUnderPaymentDialog extends LookupDialog {

    public OverAndUnderPaymentDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Over / Under Payment List");

        query.append("   SELECT paymentsummary.PaymentNo 'Payment #' ");
        query.append("         ,paymentsummary.PaymentDate 'Date' ");
        query.append("         ,paymentsummary.DocumentNo 'Document #' ");
        query.append("         ,CASE WHEN paymentsummary.OverAndUnderAmount > 0 THEN 'Over-Payment' ELSE 'Under-Payment' END 'Type' ");
        query.append("         ,paymentsummary.OverAndUnderAmount 'Amount' ");
        query.append("         ,IFNULL(paymentsummary.UsedOverAndUnderAmount, 0) 'Used' ");
        query.append("         ,paymentsummary.OverAndUnderAmount - IFNULL(paymentsummary.UsedOverAndUnderAmount, 0) 'Balance' ");
        query.append("     FROM paymentsummary ");
        query.append("    WHERE paymentsummary.Status <> 'C' ");
        // escape backslashes and quotes so the code stays inside the SQL literal
        query.append("      AND paymentsummary.CustomerCode = '").append(customerCode == null ? "" : customerCode.replace("\\", "\\\\").replace("'", "''")).append("' ");
        query.append("      AND paymentsummary.OverAndUnderAmount IS NOT NULL ");
        query.append("      AND ABS(paymentsummary.OverAndUnderAmount - IFNULL(paymentsummary.UsedOverAndUnderAmount, 0)) > 0.01 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY paymentsummary.PaymentDate, paymentsummary.PaymentNo ");

        entityClass = Paymentsummary.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(110);
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
    }
}
