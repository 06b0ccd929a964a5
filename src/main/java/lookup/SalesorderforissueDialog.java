/*
 * A lookup of one customer's sales order lines that still have undelivered quantity, on orders
 * whose summary status is not 'C'. Each row shows the item's on-hand stock: approved received
 * quantity minus approved released quantity across all sites. Rows are sorted by order number and
 * then by item description and code. format narrows the first column and renders both quantity
 * columns.
 */
package lookup;

import entity.Salesorder;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class SalesorderforissueDialog extends LookupDialog {

    public SalesorderforissueDialog(Frame parent, String filter, EntityManager entityManager) {
        this(parent, null, filter, entityManager);
    }

    public SalesorderforissueDialog(Frame parent, String customer, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        bCache = false;
        this.setLookupName("SalesorderforissueDialog");
        this.setTitle("Sales Order List");
        query.append("SELECT SalesOrderID 'SO #' ");
        query.append("      ,salesorder.salesorderNo 'Sales Order No' ");
        query.append("      ,item.ItemCode 'Item Code' ");
        query.append("      ,BrandName 'Brand' ");
        query.append("      ,item.ItemDesc 'Classification' ");
        query.append("      ,ItemGroupDesc 'Category' ");
        query.append("      ,OrderQuantity 'Order Quantity' ");
        query.append("      ,OrderQuantity - ReceivedQuantity 'Undelivered' ");
        // Each correlated subquery is wrapped in IFNULL, so an item with no matching rows counts
        // as 0. For example, approved receivings of 50 and 30 and releases of 20 give 60, and
        // releases of 20 with no receivings give -20.
        query.append("      ,IFNULL((SELECT SUM(receiving.ReceivedQuantity) ");
        query.append("        FROM receiving ");
        query.append("        JOIN receivingsummary ");
        query.append("          ON receivingsummary.receivingNo = receiving.ReceivingNo ");
        query.append("       WHERE receivingsummary.status = 'A'");
        query.append("         AND receiving.itemcode = item.itemcode), 0)");
        query.append("       - IFNULL((SELECT SUM(withdrawal.ReleasedQuantity) ");
        query.append("        FROM withdrawal");
        query.append("        JOIN withdrawalsummary");
        query.append("          ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo");
        query.append("       WHERE withdrawalsummary.status = 'A' ");
        query.append("         AND withdrawal.itemcode = item.itemcode),0) 'On-Hand'");

        query.append("        FROM salesorder ");
        query.append("        JOIN salesordersummary  ");
        query.append("          ON salesordersummary.salesOrderNo = salesorder.salesOrderNo");
        query.append("        JOIN item ");
        query.append("          ON item.ItemCode = salesorder.ItemCode ");
        query.append("   LEFT JOIN itemgroup ");
        query.append("          ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("   LEFT JOIN brand ");
        query.append("          ON brand.BrandCode = item.brandCode ");
        query.append("       WHERE (OrderQuantity - ReceivedQuantity)  > 0    ");
        query.append("         AND salesordersummary.Status <> 'C' ");
        query.append("         AND customerCode = '").append(customer).append("' ");
        // filter is raw SQL placed straight after the customer condition, so it must start with
        // its own AND; null or empty adds nothing.
        if (filter != null && !filter.isEmpty()) {
            query.append(filter);
        }
        // SOUNDEX skips non-letters, so codes that differ only in their digits share a group, and
        // sorting by length before the code puts "AB2" ahead of "AB10", which a plain text sort
        // would reverse.
        query.append("    ORDER BY salesorder.SalesOrderNo, itemdesc, soundex(salesorder.itemcode), LENGTH(salesorder.itemcode), salesorder.itemcode ");
        entityClass = Salesorder.class;
        System.out.println(query.toString());
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        // Columns 6 and 7 are Order Quantity and Undelivered; On-Hand in column 8 keeps the
        // default renderer.
        table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(7).setCellRenderer(new QuantityRenderer());
    }
}
