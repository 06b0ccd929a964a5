/*
 * Lists active transaction types by code and description, ordered by code, with Transactiontype as
 * the entity class; it builds the same statement as the receiving type list and differs only in
 * its title.
 */
package lookup;

import entity.Transactiontype;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class WithdrawalTypeDialog extends LookupDialog {

    public WithdrawalTypeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Withdrawal Type List");
        query.append("SELECT transactiontype.TypeCode 'Code' ");
        query.append(",transactiontype.TypeDesc 'Description' ");
        query.append("FROM transactiontype ");
        query.append("WHERE transactiontype.Status = 'A' ");
        // A filter must begin with AND to join the status test.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY transactiontype.TypeCode ");
        entityClass = Transactiontype.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
