package lookup;

import entity.Customeritem;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Price codes of one customer: the price and discount last given to the customer for each item
 * (customeritem rows, written by the sales screen for special-price lines). Returns the
 * CustomerItemID. Column 1 (customer code) and column 2 (Part #) feed the "View Details" button
 * (DetailsLookup), which the lookup name "pricecodedialog" shows.
 */
public class PricecodeDialog extends LookupDialog {

    public PricecodeDialog(Frame parent, String customerCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Price Code");
        setLookupName("pricecodedialog");

        query.append("   SELECT customeritem.CustomerItemID 'ID' ");
        query.append("         ,customeritem.CustomerCode 'Customer' ");
        query.append("         ,item.ItemCode 'Part #' ");
        query.append("         ,item.ItemSpecs 'Brand' ");
        query.append("         ,item.ItemDesc 'Classification' ");
        query.append("         ,customeritem.Price 'Price' ");
        query.append("         ,customeritem.Discount 'Discount' ");
        query.append("         ,IFNULL(customeritem.UpdatedDate, customeritem.CreatedDate) 'Date' ");
        query.append("     FROM customeritem ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = customeritem.ItemCode ");
        query.append("    WHERE customeritem.Status = 'A' ");
        // escape backslashes and quotes so the code stays inside the SQL literal
        query.append("      AND customeritem.CustomerCode = '").append(customerCode == null ? "" : customerCode.replace("\\", "\\\\").replace("'", "''")).append("' ");
        query.append(" ORDER BY item.ItemCode, customeritem.CreatedDate DESC ");

        entityClass = Customeritem.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(1).setPreferredWidth(80);
        table.getColumnModel().getColumn(2).setPreferredWidth(150);
        table.getColumnModel().getColumn(3).setPreferredWidth(150);
        table.getColumnModel().getColumn(4).setPreferredWidth(200);
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(7).setCellRenderer(new DateRenderer());
    }
}
