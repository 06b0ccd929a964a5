/*
 * Lists active users with code, name, group and site, sorted by user name, using User as the
 * entity class; a filter is appended after the status test and must start with AND.
 */
package lookup;

import entity.User;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UserDialog extends LookupDialog {

    public UserDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("User List");
        query.append("SELECT user.UserCode 'Code' ");
        query.append(",user.UserName 'Name' ");
        query.append(",user.GroupCode 'Group' ");
        query.append(",user.SiteCode 'Site' ");
        query.append("FROM `user` ");
        query.append("WHERE user.Status = 'A' ");
        if (filter != null) {
            // A null filter lists every active user.
            query.append(filter);
        }
        query.append(" ORDER BY user.UserName ");
        entityClass = User.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
