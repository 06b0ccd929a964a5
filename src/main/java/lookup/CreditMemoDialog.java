/*
 * Multi-select lookup of one customer's credit memos that are not yet attached to a counter. Each
 * row's amount is the negated total net value of the withdrawals credited under that memo. The
 * filter excludes memos already chosen elsewhere. Columns 4 and 0 get amount and coloured-text
 * renderers.
 */
package lookup;

import entity.Creditmemo;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.StringFontColorRenderer;

public class CreditMemoDialog extends LookupDialog {

    /**
     * Delegates with no customer code.
     */
    public CreditMemoDialog(Frame parent,   String filter, EntityManager entityManager) {
        this(parent, null, filter, entityManager);
    }

    public CreditMemoDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        // Allows several memos to be picked at once.
        bMultiselect = true;

        setTitle("CM LIST");

        query.append("   SELECT creditmemo.CreditMemoNo AS 'Transaction #' ");
        query.append("         ,creditmemo.DocumentNo AS 'Document #' ");
        query.append("         ,creditmemo.DocumentDate AS 'Date' ");        
        query.append("         ,'CM' AS 'Details' ");
        // Each line's price is reduced by five successive percentage discounts, multiplied by the
        // released quantity, and negated. Example: price 100, Percentage1 0.1, the others 0,
        // quantity 2 gives 100 × 0.9 × 2 × -1 = -180.
        query.append("         ,SUM((withdrawal.Price * (1 - withdrawal.Percentage1) * (1 - withdrawal.Percentage2) * (1 - withdrawal.Percentage3) * (1 - withdrawal.Percentage4) * (1 - withdrawal.Percentage5)) * ReleasedQuantity * -1) 'Amount' ");
        query.append("     FROM creditmemo ");
        query.append("     JOIN credit ");
        query.append("       ON credit.CreditMemoNo = creditmemo.CreditMemoNo ");
        query.append("LEFT JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = credit.WithdrawalNo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");        
        // escape backslashes and quotes so the code stays inside the SQL literal
        query.append("    WHERE withdrawalsummary.CustomerCode = '").append(customerCode == null ? null : customerCode.replace("\\", "\\\\").replace("'", "''")).append("' ");
        // A memo already linked to a counter is left out.
        query.append("      AND creditmemo.CounterNo IS NULL ");
        
        // The filter is expected to be a parenthesised SQL list of memo numbers. An empty string
        // adds no exclusion.
        if (!filter.isEmpty()) {
            query.append("      AND creditmemo.CreditMemoNo NOT IN ").append(filter);
        }               
        // Sums one amount per memo across all its credited withdrawal lines.
        query.append(" GROUP BY creditmemo.CreditMemoNo ");
        
        entityClass = Creditmemo.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());        
        table.getColumnModel().getColumn(0).setCellRenderer(new StringFontColorRenderer());        
    }
}
