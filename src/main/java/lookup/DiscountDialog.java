/*
 * Lists active discounts with code, description and rate, sorted by code, built as one SQL string:
 * the fixed SELECT and status condition, then the caller's filter fragment if any.
 */
package lookup;

import entity.Discount;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class DiscountDialog extends LookupDialog {

    public DiscountDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Discount List");
        query.append("SELECT discount.DiscountCode 'Code' ");
        query.append(",discount.DiscountDesc 'Description' ");
        query.append(",discount.Discount 'Discount' ");
        query.append("FROM discount ");
        query.append("WHERE discount.Status = 'A' ");
        // The fragment is raw SQL joined to the status condition, so it has to open with AND or
        // OR.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY discount.DiscountCode ");
        entityClass = Discount.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
