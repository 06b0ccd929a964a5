/*
 * Assembles one four-branch UNION ALL query for a single customer in the constructor, then
 * format() reads the loaded table model, fills the Balance column row by row and retitles the
 * dialog. The constructor only builds SQL text, so the balance and title depend on format()
 * running once the table holds the rows.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;
import java.text.DecimalFormat;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Customer card: every document of one customer in date order with a running balance. Debits are
 * approved sales documents (line amounts less the COD discount) and debit memos; credits are
 * returns, credit memos and the receivable payments applied to this customer's documents (amount
 * applied plus the payment discount; credit memo lines count negative, as Paymentsummary
 * totals them). The title shows the final balance.
 */
public class CustomerCardDialog extends LookupDialog {

    /**
     * Kept for format(), which looks up the customer name; it may be null, in which case the SQL
     * compares against an empty literal.
     */
    private final String customerCode;
    /**
     * Held so format() can call find for the title.
     */
    private final EntityManager entityManager;

    public CustomerCardDialog(Frame parent, String customerCode, EntityManager entityManager) {
        super(parent, entityManager);
        this.customerCode = customerCode;
        this.entityManager = entityManager;
        setTitle("Customer Card");
        // escape backslashes and quotes so the code stays inside the SQL literal
        String code = customerCode == null ? "" : customerCode.replace("\\", "\\\\").replace("'", "''");

        // Column aliases appear only in this first SELECT because UNION takes its column names
        // from the first branch; every later branch must keep the same eight columns in this
        // order.
        query.append("   SELECT withdrawalsummary.WithdrawalNo 'System #' ");
        query.append("         ,withdrawalsummary.DeliveryDate 'Date' ");
        query.append("         ,withdrawalsummary.TypeCode 'Type' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Document #' ");
        // IFNULL on CODDisc stops a missing COD discount from turning the whole Debit into NULL.
        query.append("         ,NetOfDiscount(SUM(IFNULL(withdrawal.Amount, 0)), withdrawalsummary.Discount) - IFNULL(withdrawalsummary.CODDisc, 0) 'Debit' ");
        query.append("         ,NULL 'Credit' ");
        // 0E0 is a numeric zero placeholder that format() overwrites with the running balance.
        query.append("         ,0E0 'Balance' ");
        query.append("         ,withdrawalsummary.Remarks 'Remarks' ");
        query.append("     FROM withdrawalsummary ");
        // An inner join, so a sales document with no withdrawal lines produces no row.
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("    WHERE withdrawalsummary.Status = 'A' ");
        query.append("      AND withdrawalsummary.CustomerCode = '").append(code).append("' ");
        // Collapses the joined lines to one row per sales document before the union.
        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        query.append("UNION ALL ");
        query.append("   SELECT withdrawalreturn.ReturnNo ");
        query.append("         ,withdrawalreturn.ReturnDate ");
        query.append("         ,'RE' ");
        query.append("         ,withdrawalreturn.DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,IFNULL(withdrawalreturn.Amount, 0) ");
        query.append("         ,NULL ");
        query.append("         ,withdrawalreturn.Remarks ");
        query.append("     FROM withdrawalreturn ");
        // Returns count unless cancelled ('C'), while sales documents above must be approved
        // ('A').
        query.append("    WHERE withdrawalreturn.Status <> 'C' ");
        query.append("      AND withdrawalreturn.CustomerCode = '").append(code).append("' ");
        query.append("UNION ALL ");
        query.append("   SELECT memo.MemoNo ");
        query.append("         ,memo.MemoDate ");
        // The MemoNo prefix decides the side: 'CM…' goes to Credit, any other memo to Debit; memos
        // have no status filter.
        query.append("         ,CASE WHEN memo.MemoNo LIKE 'CM%' THEN 'CM' ELSE 'DM' END ");
        query.append("         ,NULL ");
        query.append("         ,CASE WHEN memo.MemoNo LIKE 'CM%' THEN NULL ELSE IFNULL(memo.Amount, 0) END ");
        query.append("         ,CASE WHEN memo.MemoNo LIKE 'CM%' THEN IFNULL(memo.Amount, 0) ELSE NULL END ");
        query.append("         ,NULL ");
        query.append("         ,memo.Remarks ");
        query.append("     FROM memo ");
        query.append("    WHERE memo.CustomerCode = '").append(code).append("' ");
        query.append("UNION ALL ");
        // payment lines applied to this customer's documents (a payment may also settle other companies' documents)
        query.append("   SELECT paymentsummary.PaymentNo ");
        query.append("         ,paymentsummary.PaymentDate ");
        query.append("         ,'PAYMENT' ");
        query.append("         ,paymentsummary.DocumentNo ");
        query.append("         ,NULL ");
        // Credit memo lines inside a payment are negated, e.g. an invoice line paid 300 with
        // discount 10 plus a CM line of 50 credits 300 + 10 − 50 = 260.
        query.append("         ,SUM(CASE WHEN payment.MemoNo LIKE 'CM%' THEN payment.PaidAmount * -1 ELSE payment.PaidAmount END + IFNULL(payment.DiscountAmount, 0)) ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("     FROM payment ");
        query.append("     JOIN paymentsummary ");
        query.append("       ON paymentsummary.PaymentNo = payment.PaymentNo ");
        // Each payment line points at one kind of document; the LEFT JOINs let the COALESCE below
        // take the customer from whichever one is present.
        query.append("LEFT JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = payment.WithdrawalNo ");
        query.append("LEFT JOIN withdrawalreturn ");
        query.append("       ON withdrawalreturn.ReturnNo = payment.ReturnNo ");
        query.append("LEFT JOIN memo ");
        query.append("       ON memo.MemoNo = payment.MemoNo ");
        query.append("LEFT JOIN counter ");
        query.append("       ON counter.CounterNo = payment.CounterNo ");
        // Only receivable payments ('R') that are not cancelled are counted.
        query.append("    WHERE paymentsummary.Type = 'R' ");
        query.append("      AND paymentsummary.Status <> 'C' ");
        // The customer test is per line, so only the lines for this customer's documents enter the
        // SUM.
        query.append("      AND COALESCE(withdrawalsummary.CustomerCode, withdrawalreturn.CustomerCode, memo.CustomerCode, counter.CustomerCode) = '").append(code).append("' ");
        // One row per payment, holding the summed credit of its matching lines.
        query.append(" GROUP BY paymentsummary.PaymentNo ");
        // Positional ordering by date, then system number, across all branches; the running
        // balance in format() follows this order.
        query.append(" ORDER BY 2, 1 ");

        entityClass = Customer.class;
        setSize(950, 500);
        setLocationRelativeTo(parent);
    }

    @Override
    protected void format() {
        // One renderer instance is shared by the Debit, Credit and Balance columns.
        AmountRenderer amountRenderer = new AmountRenderer();
        table.getColumnModel().getColumn(0).setPreferredWidth(110);
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setPreferredWidth(110);
        table.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(7).setPreferredWidth(200);

        // running balance: debits add, credits subtract
        double balance = 0;
        // Rows are walked in query order; e.g. debit 1000, return 300, debit 200 gives balances
        // 1000, 700 and 900. A null side is skipped, and non-null values must be Numbers for the
        // cast.
        for (int row = 0; row < table.getModel().getRowCount(); row++) {
            Object debit = table.getModel().getValueAt(row, 4);
            Object credit = table.getModel().getValueAt(row, 5);
            if (debit != null) {
                balance += ((Number) debit).doubleValue();
            }
            if (credit != null) {
                balance -= ((Number) credit).doubleValue();
            }
            // Overwrites the 0E0 placeholder in column 6 with the balance through this row.
            table.getModel().setValueAt(balance, row, 6);
        }

        // Looked up only for a non-null code; an unknown code leaves the name out of the title.
        Customer customer = customerCode == null ? null : entityManager.find(Customer.class, customerCode);
        // The final balance is shown with grouping and two decimals, e.g. 1234.5 becomes 1,234.50.
        setTitle("Customer Card - " + customerCode + (customer != null ? " " + customer.getCustomerName() : "")
                + "   Balance: " + new DecimalFormat("#,##0.00").format(balance));
    }
}
