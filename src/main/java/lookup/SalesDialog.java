/*
 * A lookup of one customer's withdrawal summaries that have no counter number yet, one row per
 * withdrawal with its discounted total, allowing several rows to be chosen. The title picks the
 * variant: "SALES LIST" limits rows to type DR and labels them DELIVERY, and any other non-null
 * title limits them to DM. A null title sets the title to "List" and leaves out both the Details
 * column and the type condition. format then sets renderers on the resulting columns.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.StringFontColorRenderer;

public class SalesDialog extends LookupDialog {

    /**
     * Passes null for both customerCode and title.
     */
    public SalesDialog(Frame parent, String filter, EntityManager entityManager) {
        this(parent, null, filter, null, entityManager);
    }

    public SalesDialog(Frame parent, String customerCode, String filter, String title, EntityManager entityManager) {
        super(parent, entityManager);
        bMultiselect = true;
        if (title != null) {
            this.setTitle(title);
        } else {
            this.setTitle("List");
        }
        query.append(" SELECT withdrawalsummary.WithdrawalNo 'Transaction #' ");
        query.append("       ,withdrawalsummary.DocumentNo 'Document #' ");
        // The Details column is only selected when a title is given, which shifts Date and Amount
        // one column to the right.
        if (title != null) {
            if ("SALES LIST".equals(title)) {
                query.append("         ,'DELIVERY' AS 'Details' ");
            } else {
                query.append("         ,'DM' AS 'Details' ");
            }
        }

        query.append("       ,DATE_FORMAT(DeliveryDate,'%m/%d/%Y') 'Date' ");
        // Each line's price is reduced by five successive fractional discounts, then multiplied by
        // the released quantity, and the lines are summed per withdrawal. For example, price 100,
        // Percentage1 0.1, Percentage2 0.05, the rest 0 and quantity 2 give 100 × 0.9 × 0.95 × 2 =
        // 171.
        query.append("       ,SUM((withdrawal.Price * (1 - withdrawal.Percentage1) * (1 - withdrawal.Percentage2) * (1 - withdrawal.Percentage3) * (1 - withdrawal.Percentage4) * (1 - withdrawal.Percentage5)) * ReleasedQuantity) 'Amount' ");
        query.append(" FROM withdrawalsummary ");
        query.append(" JOIN withdrawal ");
        query.append("      ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append(" LEFT JOIN item ");
        query.append("      ON item.ItemCode = withdrawal.ItemCode ");
        query.append(" WHERE withdrawalsummary.CustomerCode = '").append(customerCode).append("' ");
        // Only withdrawal summaries without a counter number
        query.append("      AND withdrawalsummary.CounterNo IS NULL ");
        if (title != null) {
            if ("SALES LIST".equals(title)) {
                query.append("      AND withdrawalsummary.TypeCode = 'DR' ");
            } else {
                query.append("      AND withdrawalsummary.TypeCode = 'DM' ");
            }
        }
        // filter must not be null, and a non-empty one follows NOT IN directly, so it has to be a
        // parenthesised SQL list of withdrawal numbers.
        if (!filter.isEmpty()) {
            query.append("      AND withdrawalsummary.WithdrawalNo NOT IN ").append(filter);
        }
        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        entityClass = Withdrawalsummary.class;
    }

    @Override
    protected void format() {
        // With the Details column present, column 4 is Amount and column 0 is Transaction #.
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(0).setCellRenderer(new StringFontColorRenderer());
    }
}
