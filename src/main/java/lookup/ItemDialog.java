package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.QuantityRenderer;

/**
 * Active items with their first alternate code and fitment, unit, selling price and on-hand stock
 * (approved receipts less approved withdrawals, for one site when a site code is given). The
 * caller's fragment ("AND item.ItemCode <> '...'", "AND Inventory IN (0, 1)") is appended to the
 * WHERE clause. A table filter is typed into the first search field when the list loads. Returns
 * ItemCodes.
 */
public class ItemDialog extends ItemLookup {

    private boolean filtersSet = false;

    public ItemDialog(Frame parent, String filter, EntityManager entityManager) {
        this(parent, filter, null, null, entityManager);
    }

    public ItemDialog(Frame parent, String filter, String siteCode, String tableFilter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item List");
        setTableFilter(tableFilter);

        String receivingSite = "";
        String withdrawalSite = "";
        if (siteCode != null) {
            String code = siteCode.replace("\\", "\\\\").replace("'", "''");
            receivingSite = "AND receivingsummary.SiteCode = '" + code + "' ";
            withdrawalSite = "AND withdrawalsummary.SiteCode = '" + code + "' ";
        }

        query.append("SELECT item.ItemCode 'Part #' ");
        query.append(",itemsub.AlternateCode 'Alternate Code' ");
        query.append(",item.ItemSpecs 'Brand' ");
        query.append(",item.ItemDesc 'Classification' ");
        query.append(",itemsub.Make 'Make' ");
        query.append(",itemsub.Model 'Model' ");
        query.append(",itemsub.Year 'Year Model' ");
        query.append(",itemsub.Engine 'Engine' ");
        query.append(",item.UseUnit 'UOM' ");
        query.append(",item.SellingPrice 'Price' ");
        query.append(",IFNULL((SELECT SUM(receiving.ReceivedQuantity) ");
        query.append("  FROM receiving ");
        query.append("  JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append(" WHERE receivingsummary.Status = 'A' AND receiving.ItemCode = item.ItemCode ").append(receivingSite).append("), 0) ");
        query.append("- IFNULL((SELECT SUM(withdrawal.ReleasedQuantity) ");
        query.append("  FROM withdrawal ");
        query.append("  JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append(" WHERE withdrawalsummary.Status = 'A' AND withdrawal.ItemCode = item.ItemCode ").append(withdrawalSite).append("), 0) 'On-Hand' ");
        query.append("FROM item ");
        query.append("LEFT JOIN itemsub ");
        query.append("ON itemsub.ItemCode = item.ItemCode ");
        query.append("LEFT JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("WHERE item.Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" GROUP BY item.ItemCode ");
        query.append("ORDER BY item.ItemCode ");
        entityClass = Item.class;
    }

    @Override
    protected void format() {
        if (table.getColumnCount() == 0) {
            return;
        }
        // the search combos list the columns, so they are filled once the columns exist
        if (!filtersSet) {
            filtersSet = true;
            setFilters();
        }
        QuantityRenderer quantityRenderer = new QuantityRenderer();
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
        table.getColumnModel().getColumn(3).setPreferredWidth(200);
        table.getColumnModel().getColumn(9).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(10).setCellRenderer(quantityRenderer);
    }
}
