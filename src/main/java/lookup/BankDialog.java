/*
 * Builds SQL for a pick list of active banks showing code, name and branch, sorted by name, and
 * sets Bank as the entity class.
 */
package lookup;

import entity.Bank;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class BankDialog extends LookupDialog {

    public BankDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Bank List");
        query.append("SELECT bank.BankCode 'Code' ");
        query.append(",bank.BankName 'Name' ");
        query.append(",bank.Branch 'Branch' ");
        query.append("FROM bank ");
        query.append("WHERE bank.Status = 'A' ");
        // Filter text follows the Status test directly, so it must open with AND or OR; a null
        // filter lists every active bank.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY bank.BankName ");
        entityClass = Bank.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
