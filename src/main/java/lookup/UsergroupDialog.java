/*
 * Lists active access groups by code and description, ordered by code, with Usergroup as the
 * entity class; filter text, when present, follows the status test and must open with AND.
 */
package lookup;

import entity.Usergroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UsergroupDialog extends LookupDialog {

    public UsergroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Access Group List");
        query.append("SELECT usergroup.GroupCode 'Code' ");
        query.append(",usergroup.GroupDesc 'Description' ");
        query.append("FROM usergroup ");
        query.append("WHERE usergroup.Status = 'A' ");
        // Without a filter every active group is listed.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY usergroup.GroupCode ");
        entityClass = Usergroup.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
