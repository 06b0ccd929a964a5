/*
 * A lookup of sales order lines whose ordered quantity is still above the received quantity,
 * oldest first. When a site is given, it also sums received minus issued quantity from approved
 * receivings at that site as an Available column and groups the rows by item. format sizes the
 * visible columns and gives columns 7 to 11 zero width. Those columns hold the five item supplier
 * codes, which stay in the model and so still match the text search, since filter looks at every
 * model column.
 */
package lookup;

import entity.Salesorder;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class SalesorderDialog extends LookupDialog {

    public SalesorderDialog(Frame parent, String filter, EntityManager entityManager) {
        this(parent, null, filter, entityManager);
    }

    public SalesorderDialog(Frame parent, String site, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        // The filter argument is kept in supplierFilter and is not added to the query.
        supplierFilter = filter;
        bCache = false;
        this.setTitle("Sales Order List");

        query.append("SELECT SalesOrderID 'SO #' ");
        query.append(",item.ItemCode 'Item Code' ");
        query.append(",BrandName 'Brand' ");
        query.append(",ItemGroupDesc 'Category' ");
        query.append(",CONCAT(item.Make,' ',Model) 'Description' ");
        query.append(",OrderQuantity 'Qty' ");
        query.append(",salesorder.CreatedDate 'Ordered Date' ");
        query.append(",item.Supplier1 'S1'");
        query.append(",item.Supplier2 'S2'");
        query.append(",item.Supplier3 'S3'");
        query.append(",item.Supplier4 'S4'");
        query.append(",item.Supplier5 'S5'");
        // Available becomes column 12, after the five supplier columns, and exists only when a
        // site is given.
        if (site != null) {
            query.append(",SUM(ReceivedQuantity - IssuedQuantity) 'Available' ");
        }

        query.append("FROM salesorder ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = salesorder.ItemCode ");
        query.append("LEFT JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("LEFT JOIN brand ");
        query.append("ON brand.BrandCode = item.brandCode ");

        if (site != null) {
            query.append("LEFT JOIN receiving ");
            query.append("ON receiving.ItemCode = item.ItemCode ");
            query.append("LEFT JOIN receivingsummary ");
            query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        }
        query.append("WHERE OrderQuantity > ReceivedQuantity ");
        // Because this condition tests receivingsummary columns, items with no approved receiving
        // at the site drop out even though the joins are LEFT JOINs. Grouping by item then folds
        // that item's receiving rows into the one Available sum.
        if (site != null) {
            query.append(" AND receivingsummary.Status = 'A' AND receivingsummary.SiteCode = '").append(site).append("' ");
            query.append(" GROUP BY item.ItemCode ");
        }
        query.append(" ORDER BY salesorder.CreatedDate");
        entityClass = Salesorder.class;
    }

    @Override
    protected void format() {
        // Column 0 is SO #, 4 Description, 5 Qty and 6 Ordered Date, in the order of the select
        // list.
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        table.getColumnModel().getColumn(1).setPreferredWidth(30);
        table.getColumnModel().getColumn(2).setPreferredWidth(20);
        table.getColumnModel().getColumn(4).setPreferredWidth(200);
        table.getColumnModel().getColumn(5).setPreferredWidth(10);
        table.getColumnModel().getColumn(6).setPreferredWidth(30);

        table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new DateRenderer());
        // Zero minimum and maximum width hide the supplier columns S1 to S5 on screen while
        // keeping their data in the model.
        table.getColumnModel().getColumn(7).setMinWidth(0);
        table.getColumnModel().getColumn(7).setMaxWidth(0);
        table.getColumnModel().getColumn(8).setMinWidth(0);
        table.getColumnModel().getColumn(8).setMaxWidth(0);
        table.getColumnModel().getColumn(9).setMinWidth(0);
        table.getColumnModel().getColumn(9).setMaxWidth(0);
        table.getColumnModel().getColumn(10).setMinWidth(0);
        table.getColumnModel().getColumn(10).setMaxWidth(0);
        table.getColumnModel().getColumn(11).setMinWidth(0);
        table.getColumnModel().getColumn(11).setMaxWidth(0);

    }
}
