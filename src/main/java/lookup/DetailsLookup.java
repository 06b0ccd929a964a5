package lookup;

import entity.Withdrawal;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

/**
 * "View Details" of a price code row: every sale of one item to one customer, newest first, with
 * the quantity, price and discount it was sold at. The price code list hands over its column 1
 * (customer code) and column 2 (Part #) through loadData.
 */
public class DetailsLookup extends LookupDialog {

    public DetailsLookup(Frame parent, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Details");
        entityClass = Withdrawal.class;
    }

    public void loadData(String customerCode, String itemCode) {
        query.setLength(0);
        query.append("SELECT withdrawal.WithdrawalID 'ID' ");
        query.append(",withdrawalsummary.DocumentNo 'DR #' ");
        query.append(",withdrawalsummary.DeliveryDate 'Date' ");
        query.append(",withdrawalsummary.TypeCode 'Type' ");
        query.append(",withdrawal.ReleasedQuantity 'Quantity' ");
        query.append(",withdrawal.Price 'Price' ");
        query.append(",withdrawal.Discount 'Discount' ");
        query.append(",withdrawal.Amount 'Amount' ");
        query.append("FROM withdrawal ");
        query.append("JOIN withdrawalsummary ");
        query.append("ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("WHERE withdrawalsummary.Status <> 'C' ");
        query.append("AND withdrawalsummary.CustomerCode = '").append(escape(customerCode)).append("' ");
        query.append("AND withdrawal.ItemCode = '").append(escape(itemCode)).append("' ");
        query.append("ORDER BY withdrawalsummary.DeliveryDate DESC, withdrawal.WithdrawalID DESC ");
        loadData();
    }

    // keep a code inside its SQL literal
    private static String escape(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(1).setPreferredWidth(120);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(7).setCellRenderer(new AmountRenderer());
    }
}
