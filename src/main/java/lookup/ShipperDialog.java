/*
 * Lists active shippers by code and name, sorted by name, with Shipper as the entity class; a
 * filter, when given, is placed after the status test and so must begin with AND.
 */
package lookup;

import entity.Shipper;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ShipperDialog extends LookupDialog {

    public ShipperDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Shipper List");
        query.append("SELECT shipper.ShipperCode 'Code' ");
        query.append(",shipper.ShipperName 'Name' ");
        query.append("FROM shipper ");
        query.append("WHERE shipper.Status = 'A' ");
        // A null filter adds nothing, listing every active shipper.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY shipper.ShipperName ");
        entityClass = Shipper.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
