/*
 * Configures the shared lookup dialog to list the code and description of memo type rows whose
 * Status is 'A', with result columns named Code and Description.
 */
package lookup;

import entity.Memotype;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class MemotypeDialog extends LookupDialog {

    public MemotypeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Memo Type List");
        query.append("SELECT MemotypeCode 'Code' ");
        query.append(",MemotypeDesc 'Description' ");
        query.append("FROM memotype ");
        query.append("WHERE Status = 'A' ");
        this.entityClass = Memotype.class;
    }
}
