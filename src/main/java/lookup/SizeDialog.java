/*
 * Lists active sizes by code and description; a non-null filter is appended as is after the status
 * condition, so it has to start with its own AND.
 */
package lookup;

import entity.Size;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SizeDialog extends LookupDialog {

    public SizeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Size List");
        query.append("SELECT SizeCode 'Code' ");
        query.append(",SizeDesc 'Size' ");
        query.append("FROM size ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) query.append(filter);
        entityClass = Size.class;
    }
    
    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
    
}
