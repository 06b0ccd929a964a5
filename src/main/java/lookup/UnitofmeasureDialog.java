/*
 * Lists active units of measure by code and description, ordered by code, with Unitofmeasure as
 * the entity class; caller filter text is appended after the status test and must begin with AND.
 */
package lookup;

import entity.Unitofmeasure;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UnitofmeasureDialog extends LookupDialog {

    public UnitofmeasureDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Unit of Measure List");
        query.append("SELECT unitofmeasure.UnitOfMeasureCode 'Code' ");
        query.append(",unitofmeasure.UnitOfMeasureDesc 'Description' ");
        query.append("FROM unitofmeasure ");
        query.append("WHERE unitofmeasure.Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        // The leading space keeps ORDER BY separate from the appended filter.
        query.append(" ORDER BY unitofmeasure.UnitOfMeasureCode ");
        entityClass = Unitofmeasure.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
