/*
 * Shows a stock card for one item. The constructor builds one SQL query that uses UNION ALL to
 * join five kinds of document into ten shared columns, sorted by date: receivings and withdrawal
 * returns as In, open sales orders as Reserved, and delivery and memo withdrawals as Out. format
 * renders the columns and walks the loaded rows in date order to fill a running Available balance.
 * Only after that does it remove rows outside the dateStart to dateEnd window, so the first row
 * kept still carries every earlier movement.
 */
package lookup;

import java.awt.Frame;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.table.DefaultTableModel;

import renderer.AmountRenderer;
import renderer.DateTimeRenderer;
import renderer.QuantityRenderer;

public class StockCardDialog extends LookupDialog {

    /**
     * Lower date bound, applied in format rather than in SQL; null means there is no lower bound.
     */
    Date dateStart;
    /**
     * Upper date bound, also applied in format; null means there is no upper bound.
     */
    Date dateEnd;
    
    public StockCardDialog(Frame parent, String siteCode, String itemCode, Date dateStart, Date dateEnd, EntityManager entityManager) {
        super(parent, entityManager);
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        setTitle("Stock Card");        
        
        // Branch 1, receivings. Every branch must return the same ten columns in this order,
        // because UNION ALL matches them by position and takes the headings from this first
        // SELECT; the NULL placeholders keep each quantity in its own column.
        query.append("   SELECT receiving.ReceivingNo 'System #' ");
        query.append("         ,DocumentDate 'Date' ");
        query.append("         ,SupplierName 'Supplier / Customer' ");
        query.append("         ,ReceiptNo 'Document #' ");
        query.append("         ,SUM(ReceivedQuantity) 'In' ");
        query.append("         ,NULL 'Reserved' ");
        query.append("         ,NULL 'Out' ");
        query.append("         ,NULL 'Available' ");
        query.append("         ,Price ");
        query.append("         ,PreparedBy 'User' ");
        query.append("     FROM receivingsummary ");
        query.append("     JOIN receiving ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("   LEFT  JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("     JOIN item ON item.ItemCode = receiving.ItemCode ");
        query.append("    WHERE item.ItemCode = '").append(itemCode).append("' ");
        
        // In every branch a null siteCode leaves out the site condition, so movements from all
        // sites are added together.
        if (siteCode != null) {
            query.append("      AND receivingsummary.SiteCode = '").append(siteCode).append("' ");
        }
        query.append("AND receivingsummary.status = 'A'");
        query.append(" GROUP BY receiving.ReceivingNo ");        
        query.append("    UNION ALL ");
        // Branch 2, sales orders: the unfilled quantity (ordered minus received) goes in Reserved,
        // and IFNULL turns a null sum into 0.
        query.append("   SELECT salesorder.SalesOrderNo ");
        query.append("         ,OrderDate ");
        query.append("         ,CustomerName ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,IFNULL(SUM(salesorder.OrderQuantity - salesorder.ReceivedQuantity), 0) 'Reserved' ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,PreparedBy ");
        query.append("     FROM salesordersummary ");
        query.append("     JOIN salesorder ");
        query.append("       ON salesorder.SalesOrderNo = salesordersummary.SalesOrderNo ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = salesordersummary.CustomerCode ");
        query.append("     JOIN item ON item.ItemCode = salesorder.ItemCode ");
        query.append("    WHERE item.ItemCode = '").append(itemCode).append("' ");
        
        if (siteCode != null) {
            query.append("      AND salesordersummary.SiteCode = '").append(siteCode).append("' ");
        }
        query.append("AND salesordersummary.status = 'A'");
        query.append(" GROUP BY salesorder.SalesOrderNo ");
        query.append("    UNION ALL ");
        // Branch 3, DR withdrawals with no MemoNo go in Out; withdrawals linked to a memo are
        // counted in branch 5 instead, so no release appears twice.
        query.append("   SELECT withdrawal.WithdrawalNo ");
        query.append("         ,DocumentDate ");
        query.append("         ,CustomerName ");
        query.append("         ,DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,NULL 'Reserved' ");
        query.append("         ,SUM(ReleasedQuantity) ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,PreparedBy ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("     JOIN item ON item.ItemCode = withdrawal.ItemCode ");
        query.append("    WHERE item.ItemCode = '").append(itemCode).append("' ");
        
        if (siteCode != null) {
            query.append("      AND withdrawalsummary.SiteCode = '").append(siteCode).append("' ");
        }
        query.append("      AND ReleasedQuantity > 0 ");
        query.append("      AND withdrawalsummary.status = 'A' ");
        query.append("      AND MemoNo IS NULL ");
        query.append("      AND TypeCode = 'DR'");
        query.append(" GROUP BY withdrawal.WithdrawalNo ");         
        query.append("    UNION ALL ");
        // Branch 4, withdrawal returns: the returned quantity goes in the In column, and the price
        // comes from the original withdrawal line; this branch has no GROUP BY, so each return
        // detail line is its own row.
        query.append("   SELECT withdrawalreturn.ReturnNo ");
        query.append("         ,ReturnDate ");
        query.append("         ,CustomerName ");
        query.append("         ,withdrawalreturn.Remarks ");
        query.append("         ,withdrawalreturndetail.Quantity ");
        query.append("         ,NULL 'Reserved' ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,withdrawal.Price ");
        query.append("         ,PreparedBy ");
        query.append("     FROM withdrawalreturn ");
        query.append("     JOIN withdrawalreturndetail ");
        query.append("       ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalreturn.CustomerCode ");
        query.append("     JOIN item ON item.ItemCode = withdrawal.ItemCode ");
        query.append("    WHERE item.ItemCode = '").append(itemCode).append("' ");
        
        if (siteCode != null) {
            query.append("      AND withdrawalreturn.SiteCode = '").append(siteCode).append("' ");
        }
        query.append("    UNION ALL ");
        // Branch 5: releases made under a memo are summed per memo and shown as Out.
        query.append("   SELECT memo.MemoNo ");
        query.append("         ,MemoDate ");
        query.append("         ,CustomerName ");
        query.append("         ,DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,NULL 'Reserved' ");
        query.append("         ,SUM(ReleasedQuantity) ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,memo.PreparedBy ");
        query.append("     FROM memo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.MemoNo = memo.MemoNo ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = memo.CustomerCode ");
        query.append("     JOIN item ON item.ItemCode = withdrawal.ItemCode ");
        query.append("    WHERE item.ItemCode = '").append(itemCode).append("' ");
        
        if (siteCode != null) {
            query.append("      AND memo.SiteCode = '").append(siteCode).append("' ");
        }
        query.append("      AND ReleasedQuantity > 0 ");
        query.append(" GROUP BY memo.MemoNo ");
        // ORDER BY 2 sorts the whole union by the date column, and the running balance in format
        // relies on that order.
        query.append(" ORDER BY 2 ");

        // Prints the assembled SQL to standard output.
        System.out.print(query.toString());
    }

    @Override
    protected void format() {
        AmountRenderer amountRenderer = new AmountRenderer();
        QuantityRenderer quantityRenderer = new QuantityRenderer();

        // Column indexes follow the union's order: 1 date, 4 In, 5 Reserved, 6 Out, 7 Available, 8
        // Price.
        table.getColumnModel().getColumn(1).setCellRenderer(new DateTimeRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(80);
        table.getColumnModel().getColumn(2).setPreferredWidth(150);

        // running balance: In adds, Reserved and Out subtract; written to Available
        double i = 0;
        // Example: rows with In 10, then Reserved 3, then Out 4 give Available values of 10, 7 and
        // 3. Each cell is parsed through toString, so any numeric type works, and a null cell is
        // skipped.
        for (int row = 0; row < table.getRowCount(); row++) {
            if (table.getValueAt(row, 4) != null) {
                i += Double.valueOf(table.getValueAt(row, 4).toString());
            }
            if (table.getValueAt(row, 5) != null) {
                i -= Double.valueOf(table.getValueAt(row, 5).toString());
            }
            if (table.getValueAt(row, 6) != null) {
                i -= Double.valueOf(table.getValueAt(row, 6).toString());
            }

            // Replaces the query's NULL Available placeholder with the balance so far.
            table.setValueAt(i, row, 7);

        }
        
        // drop rows outside the date range after the balance has been computed
        for (int row = 0; row < table.getRowCount(); row++) {
            // Rows with no date are always kept. Both bounds are strict comparisons, so a row
            // dated exactly dateStart or dateEnd stays. A date cell must hold a Date for the cast
            // to succeed.
            if (table.getValueAt(row, 1) != null){
                if (dateStart != null && dateStart.after((Date)table.getValueAt(row, 1))) {                   
                    ((DefaultTableModel)table.getModel()).removeRow(row);
                    // Stepping back one index makes the loop check this index again, which now
                    // holds the next row; without this, the row after each removed one would be
                    // skipped.
                    row = row - 1;
                } else if (dateEnd != null && dateEnd.before((Date)table.getValueAt(row, 1))) {                   
                    ((DefaultTableModel)table.getModel()).removeRow(row);
                    row = row - 1;
                }
            }
        }
 
        table.doLayout();

    }
}
