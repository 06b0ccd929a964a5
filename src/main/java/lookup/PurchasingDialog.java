/*
 * Builds one SQL statement in its constructor by appending to the inherited query buffer: purchase
 * order lines joined to their order headers and to items. Purchasing is named as the entity class
 * for the chosen keys. format styles the result table by column position, so its indexes follow
 * the order of the SELECT list, and adding or moving a selected column shifts every index after
 * it. The two optional codes are escaped before they go into quoted literals.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

/**
 * Open purchase order lines (ordered more than received) of approved orders, optionally limited to
 * one supplier and one site. Rows are ticked one by one (multi-select) and the keys returned are
 * PurchasingIDs.
 */
public class PurchasingDialog extends LookupDialog {

    public PurchasingDialog(Frame parent, String supplierCode, String siteCode, EntityManager entityManager) {
        super(parent, entityManager);
        bMultiselect = true;
        setTitle("PO List");
        setLookupName("PurchasingDialog");
        query.append("SELECT purchasing.PurchasingID 'ID' ");
        query.append(",purchasingsummary.PurchasingNo 'PO #' ");
        query.append(",purchasingsummary.PurchasingDate 'PO Date' ");
        query.append(",item.ItemCode 'Part #' ");
        query.append(",item.ItemSpecs 'Brand' ");
        query.append(",item.ItemDesc 'Classification' ");
        query.append(",purchasing.OrderQuantity 'Ordered' ");
        query.append(",purchasing.ReceivedQuantity 'Received' ");
        // IFNULL turns a missing quantity into zero so Balance is never NULL; ordered 10 with no
        // received value gives 10.
        query.append(",IFNULL(purchasing.OrderQuantity, 0) - IFNULL(purchasing.ReceivedQuantity, 0) 'Balance' ");
        query.append(",purchasing.Price 'Price' ");
        query.append("FROM purchasing ");
        query.append("JOIN purchasingsummary ");
        query.append("ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = purchasing.ItemCode ");
        query.append("WHERE purchasingsummary.Status = 'A' ");
        // The expression is written out again because MySQL does not accept a SELECT alias in
        // WHERE; a line ordered 5 and received 5 gives 0 and is dropped.
        query.append("AND IFNULL(purchasing.OrderQuantity, 0) - IFNULL(purchasing.ReceivedQuantity, 0) > 0 ");
        if (supplierCode != null) {
            query.append("AND purchasingsummary.SupplierCode = '").append(escape(supplierCode)).append("' ");
        }
        if (siteCode != null) {
            query.append("AND purchasingsummary.SiteCode = '").append(escape(siteCode)).append("' ");
        }
        query.append("ORDER BY purchasingsummary.PurchasingNo, purchasing.Seq, purchasing.PurchasingID ");
        entityClass = Purchasing.class;
    }

    // keep a code inside its SQL literal
    private static String escape(String value) {
        // Backslashes and single quotes are both doubled, so A'B\C becomes A''B\\C and the literal
        // ends only at the closing quote appended after it.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    protected void format() {
        QuantityRenderer quantityRenderer = new QuantityRenderer();
        // Width 0 hides the PurchasingID column while leaving it in the model.
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(1).setPreferredWidth(110);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setPreferredWidth(150);
        table.getColumnModel().getColumn(5).setPreferredWidth(200);
        table.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(9).setCellRenderer(new AmountRenderer());
    }
}
