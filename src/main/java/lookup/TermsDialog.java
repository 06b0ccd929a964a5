/*
 * Lists active payment terms with code, description and number of days, using Terms as the entity
 * class; any filter follows the status test and needs a leading AND.
 */
package lookup;

import entity.Terms;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class TermsDialog extends LookupDialog {

    public TermsDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Terms List");
        query.append("SELECT terms.TermCode 'Code' ");
        query.append(",terms.TermDesc 'Description' ");
        query.append(",terms.NumberOfDays 'Days' ");
        query.append("FROM terms ");
        query.append("WHERE terms.Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        // Shortest terms come first; terms with equal days are ordered by code.
        query.append(" ORDER BY terms.NumberOfDays, terms.TermCode ");
        entityClass = Terms.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
