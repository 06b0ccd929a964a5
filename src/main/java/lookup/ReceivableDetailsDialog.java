package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Open documents of one customer that a receivable payment can collect: approved sales documents
 * (DR and the other withdrawal types) with their balance (line amount less paid, after the header
 * discount, less the customer and COD discounts), returns (RE) and debit/credit memos (DM/CM) not yet fully applied. Returns and
 * credit memos count negative. The documents sit in a derived table so that the caller's fragments
 * (" AND `SystemNo` <> '...'") can name the SystemNo column. Column 2 is the date the "Receivables"
 * date filter works on. Returns the SystemNo (WithdrawalNo, ReturnNo or MemoNo).
 */
public class ReceivableDetailsDialog extends LookupDialog {

    public ReceivableDetailsDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receivables");
        setLookupName("Receivables");
        // escape backslashes and quotes so the code stays inside the SQL literal
        String code = customerCode == null ? "" : customerCode.replace("\\", "\\\\").replace("'", "''");

        query.append("SELECT * FROM ( ");
        query.append("   SELECT withdrawalsummary.WithdrawalNo AS 'SystemNo' ");
        query.append("         ,withdrawalsummary.TypeCode AS 'Type' ");
        query.append("         ,withdrawalsummary.DeliveryDate AS 'Date' ");
        query.append("         ,withdrawalsummary.DocumentNo AS 'Document #' ");
        query.append("         ,withdrawalsummary.CounterNo AS 'Counter #' ");
        query.append("         ,DATE_ADD(withdrawalsummary.DeliveryDate, INTERVAL IFNULL(terms.NumberOfDays, 0) DAY) AS 'Due Date' ");
        query.append("         ,NetOfDiscount(SUM(IFNULL(withdrawal.Amount, 0)), withdrawalsummary.Discount) AS 'Amount' ");
        query.append("         ,NetOfDiscount(SUM(IFNULL(withdrawal.Amount, 0) - withdrawal.PaidAmount), withdrawalsummary.Discount) - IFNULL(withdrawalsummary.CustomerDiscount, 0) - IFNULL(withdrawalsummary.CODDisc, 0) AS 'Balance' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("LEFT JOIN terms ");
        query.append("       ON terms.TermCode = withdrawalsummary.TermCode ");
        query.append("    WHERE withdrawalsummary.Status = 'A' ");
        query.append("      AND withdrawalsummary.CustomerCode = '").append(code).append("' ");
        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        query.append("   HAVING ABS(`Balance`) > 0.01 ");
        query.append("UNION ALL ");
        // returns: credited to the customer, applied through payment lines
        query.append("   SELECT withdrawalreturn.ReturnNo ");
        query.append("         ,'RE' ");
        query.append("         ,withdrawalreturn.ReturnDate ");
        query.append("         ,withdrawalreturn.DocumentNo ");
        query.append("         ,withdrawalreturn.CounterNo ");
        query.append("         ,withdrawalreturn.ReturnDate ");
        query.append("         ,IFNULL(withdrawalreturn.Amount, 0) * -1 ");
        query.append("         ,(IFNULL(withdrawalreturn.Amount, 0) - IFNULL((SELECT ABS(SUM(payment.PaidAmount)) FROM payment WHERE payment.ReturnNo = withdrawalreturn.ReturnNo), 0)) * -1 ");
        query.append("     FROM withdrawalreturn ");
        query.append("    WHERE withdrawalreturn.Status <> 'C' ");
        query.append("      AND withdrawalreturn.CustomerCode = '").append(code).append("' ");
        query.append("      AND ABS(IFNULL(withdrawalreturn.Amount, 0) - IFNULL((SELECT ABS(SUM(payment.PaidAmount)) FROM payment WHERE payment.ReturnNo = withdrawalreturn.ReturnNo), 0)) > 0.01 ");
        query.append("UNION ALL ");
        // memos: a number starting with CM is a credit, anything else a debit (as Payment.getType)
        query.append("   SELECT memo.MemoNo ");
        query.append("         ,CASE WHEN memo.MemoNo LIKE 'CM%' THEN 'CM' ELSE 'DM' END ");
        query.append("         ,memo.MemoDate ");
        query.append("         ,memo.Remarks ");
        query.append("         ,memo.CounterNo ");
        query.append("         ,memo.MemoDate ");
        query.append("         ,IFNULL(memo.Amount, 0) * CASE WHEN memo.MemoNo LIKE 'CM%' THEN -1 ELSE 1 END ");
        query.append("         ,(IFNULL(memo.Amount, 0) - IFNULL((SELECT ABS(SUM(payment.PaidAmount)) FROM payment WHERE payment.MemoNo = memo.MemoNo), 0)) * CASE WHEN memo.MemoNo LIKE 'CM%' THEN -1 ELSE 1 END ");
        query.append("     FROM memo ");
        query.append("    WHERE memo.CustomerCode = '").append(code).append("' ");
        query.append("      AND ABS(IFNULL(memo.Amount, 0) - IFNULL((SELECT ABS(SUM(payment.PaidAmount)) FROM payment WHERE payment.MemoNo = memo.MemoNo), 0)) > 0.01 ");
        query.append(") AS receivables ");
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY `Date`, `SystemNo` ");

        entityClass = Withdrawalsummary.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(110);
        table.getColumnModel().getColumn(1).setPreferredWidth(50);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setPreferredWidth(110);
        table.getColumnModel().getColumn(5).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(7).setCellRenderer(new AmountRenderer());
    }
}
