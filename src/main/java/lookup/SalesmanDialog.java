/*
 * Lists active salesmen with code, name and commission, sorted by name rather than code, with
 * Salesman as the entity class; any filter text follows the status test and must begin with AND.
 */
package lookup;

import entity.Salesman;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SalesmanDialog extends LookupDialog {

    public SalesmanDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Salesman List");
        query.append("SELECT salesman.SalesManCode 'Code' ");
        query.append(",salesman.SalesManName 'Name' ");
        query.append(",salesman.Commission 'Commission' ");
        query.append("FROM salesman ");
        query.append("WHERE salesman.Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY salesman.SalesManName ");
        entityClass = Salesman.class;
    }

    @Override
    protected void format() {
        // Only the code column is given a preferred width here.
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
