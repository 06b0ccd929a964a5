/*
 * Lists active items with Part #, brand, classification, group, unit and selling price, sorted by
 * Part #, with the caller's filter fragment added after the status condition.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ItemAddDialog extends LookupDialog {

    public ItemAddDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item List");
        query.append("SELECT item.ItemCode 'Part #' ");
        query.append(",item.ItemSpecs 'Brand' ");
        query.append(",item.ItemDesc 'Classification' ");
        query.append(",itemgroup.ItemGroupDesc 'Item Group' ");
        query.append(",item.UseUnit 'UOM' ");
        query.append(",item.SellingPrice 'Price' ");
        query.append("FROM item ");
        // LEFT JOIN keeps items whose group code matches no itemgroup row; their Item Group cell
        // is null.
        query.append("LEFT JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("WHERE item.Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY item.ItemCode ");
        entityClass = Item.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(120);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);
        // Index 5 is Price in the SELECT order; reordering the selected columns means updating
        // these indices.
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}
