package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;
import java.util.List;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * "Add Details From Other Company": open sales documents of the other companies of a customer
 * (the customers whose MotherCustomer is the paying customer, handed over as quoted codes), so one
 * payment can collect them. Same balance as ReceivableDetailsDialog; the documents sit in a derived
 * table so that the caller's fragments (" AND `SystemNo` <> '...'") can name the SystemNo column.
 * Column 2 is the date the "Receivables" date filter works on. Returns the WithdrawalNo.
 */
public class OtherReceivableDetailsDialog extends LookupDialog {

    public OtherReceivableDetailsDialog(Frame parent, List<String> customerList, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receivables of Other Companies of " + customerCode);
        setLookupName("Receivables");

        // the codes come quoted; strip the quotes and escape backslashes and quotes again
        StringBuilder codes = new StringBuilder();
        if (customerList != null) {
            for (String value : customerList) {
                String code = value;
                if (code.length() >= 2 && code.startsWith("'") && code.endsWith("'")) {
                    code = code.substring(1, code.length() - 1);
                }
                codes.append(codes.length() == 0 ? "'" : ",'").append(code.replace("\\", "\\\\").replace("'", "''")).append("'");
            }
        }

        query.append("SELECT * FROM ( ");
        query.append("   SELECT withdrawalsummary.WithdrawalNo AS 'SystemNo' ");
        query.append("         ,customer.CustomerName AS 'Customer' ");
        query.append("         ,withdrawalsummary.DeliveryDate AS 'Date' ");
        query.append("         ,withdrawalsummary.TypeCode AS 'Type' ");
        query.append("         ,withdrawalsummary.DocumentNo AS 'Document #' ");
        query.append("         ,withdrawalsummary.CounterNo AS 'Counter #' ");
        query.append("         ,DATE_ADD(withdrawalsummary.DeliveryDate, INTERVAL IFNULL(terms.NumberOfDays, 0) DAY) AS 'Due Date' ");
        query.append("         ,NetOfDiscount(SUM(IFNULL(withdrawal.Amount, 0)), withdrawalsummary.Discount) AS 'Amount' ");
        query.append("         ,NetOfDiscount(SUM(IFNULL(withdrawal.Amount, 0) - withdrawal.PaidAmount), withdrawalsummary.Discount) - IFNULL(withdrawalsummary.CustomerDiscount, 0) - IFNULL(withdrawalsummary.CODDisc, 0) AS 'Balance' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("LEFT JOIN terms ");
        query.append("       ON terms.TermCode = withdrawalsummary.TermCode ");
        query.append("    WHERE withdrawalsummary.Status = 'A' ");
        if (codes.length() == 0) {
            // no other companies: nothing to list
            query.append("  AND 1 = 0 ");
        } else {
            query.append("  AND withdrawalsummary.CustomerCode IN (").append(codes).append(") ");
        }
        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        query.append("   HAVING ABS(`Balance`) > 0.01 ");
        query.append(") AS receivables ");
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY `Customer`, `Date`, `SystemNo` ");

        entityClass = Withdrawalsummary.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(110);
        table.getColumnModel().getColumn(1).setPreferredWidth(180);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setPreferredWidth(50);
        table.getColumnModel().getColumn(4).setPreferredWidth(110);
        table.getColumnModel().getColumn(6).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(7).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(8).setCellRenderer(new AmountRenderer());
    }
}
