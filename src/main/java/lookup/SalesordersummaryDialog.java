/*
 * Builds a lookup of one customer's open sales orders: the constructor fills the inherited query
 * with SQL that totals ordered minus received quantity per order, keeps orders whose total is
 * above zero and sorts them by order date, and format then sizes the columns, hides the balance
 * column and renders the order date.
 */
package lookup;

import entity.Salesordersummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

public class SalesordersummaryDialog extends LookupDialog {

    public SalesordersummaryDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Sales Order List");
        query.append("SELECT salesordersummary.SalesOrderNo 'Code' ");
        query.append(",CustomerName 'Customer' ");
        query.append(",OrderDate 'Order Date' ");
        query.append(",SUM(OrderQuantity - ReceivedQuantity) 'Balance' ");
        query.append("FROM salesordersummary ");
        query.append("LEFT JOIN customer ON customer.CustomerCode = salesordersummary.CustomerCode ");
        query.append("JOIN salesorder ON salesorder.SalesorderNo = salesordersummary.SalesorderNo ");
        // The filter is placed between quotes as the customer code to match, so it has to be a
        // bare code; a null filter is appended as the text null.
        query.append("WHERE salesordersummary.Status = 'A' AND customer.CustomerCode = '").append(filter).append("' ");
        query.append("GROUP by salesordersummary.SalesOrderNo ");
        query.append("HAVING SUM(OrderQuantity - ReceivedQuantity) > 0 ");
        query.append("ORDER BY OrderDate ");
        entityClass = Salesordersummary.class;
        System.out.print(query);
    }

    @Override
    protected void format() {

        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        // Setting the preferred, minimum and maximum width of column 3 (Balance) to zero hides it
        // while it stays in the model.
        table.getColumnModel().getColumn(3).setPreferredWidth(0);
        table.getColumnModel().getColumn(3).setMinWidth(0);
        table.getColumnModel().getColumn(3).setMaxWidth(0);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
    }

}
