/*
 * Lists active suppliers by code, name, SubName and address, maps the result to the Supplier
 * entity, and widens the code column to 80 in format.
 */
package lookup;

import entity.Supplier;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SupplierDialog extends LookupDialog {

    public SupplierDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Supplier List");
        query.append("SELECT SupplierCode 'Code' ");
        query.append(",SupplierName 'Name' ");
        query.append(",SubName ");
        query.append(",Address 'Address' ");
        query.append("FROM supplier ");
        query.append("WHERE Status = 'A' ");
        entityClass = Supplier.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }

}
