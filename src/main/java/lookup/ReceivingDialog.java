/*
 * Builds a receiving-line query in its constructor. Lines are joined to their report headers,
 * items and suppliers and restricted to approved reports. Optional supplier and site codes and the
 * caller's raw SQL text narrow them further, and the newest report comes first. Receiving is the
 * entity class for the chosen IDs, and format addresses the eleven result columns by their
 * position in SELECT order.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

/**
 * Lines of approved receiving reports, optionally limited to one supplier and one site, with an
 * SQL fragment ("AND ...") from the caller appended to the WHERE clause. Returns ReceivingIDs.
 */
public class ReceivingDialog extends LookupDialog {

    public ReceivingDialog(Frame parent, String supplierCode, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("RR List");
        query.append("SELECT receiving.ReceivingID 'ID' ");
        query.append(",supplier.SupplierName 'Supplier' ");
        query.append(",receivingsummary.ReceivingNo 'RR #' ");
        query.append(",receivingsummary.ReceiptNo 'Reference' ");
        query.append(",receivingsummary.ActualReceivedDate 'Date' ");
        query.append(",item.ItemCode 'Part #' ");
        query.append(",item.ItemSpecs 'Brand' ");
        query.append(",item.ItemDesc 'Classification' ");
        query.append(",receiving.ReceivedQuantity 'Quantity' ");
        query.append(",receiving.Price 'Price' ");
        query.append(",receiving.Amount 'Amount' ");
        query.append("FROM receiving ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        // An inner join, so a line whose ItemCode matches no item row is left out.
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        // A left join keeps reports whose supplier code matches no supplier row; their Supplier
        // cell is then null.
        query.append("LEFT JOIN supplier ");
        query.append("ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        if (supplierCode != null) {
            query.append("AND receivingsummary.SupplierCode = '").append(escape(supplierCode)).append("' ");
        }
        if (siteCode != null) {
            query.append("AND receivingsummary.SiteCode = '").append(escape(siteCode)).append("' ");
        }
        // The filter is appended as given right after the last condition, so it must start with a
        // space and AND to form valid SQL.
        if (filter != null) {
            query.append(filter);
        }
        // The leading space separates ORDER BY from a filter that ends without one; within a date,
        // report number and then Seq keep each report's lines together and in order.
        query.append(" ORDER BY receivingsummary.ActualReceivedDate DESC, receivingsummary.ReceivingNo, receiving.Seq ");
        entityClass = Receiving.class;
    }

    // keep a code inside its SQL literal
    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(4).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(5).setPreferredWidth(150);
        table.getColumnModel().getColumn(7).setPreferredWidth(200);
        table.getColumnModel().getColumn(8).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(9).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(10).setCellRenderer(new AmountRenderer());
    }
}
