/*
 * Builds SQL for a pick list of active territories, code and description sorted by description, in
 * the query buffer LookupDialog supplies.
 */
package lookup;

import entity.Area;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class AreaDialog extends LookupDialog {

    public AreaDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Territory List");
        query.append("SELECT area.AreaCode 'Code' ");
        query.append(",area.AreaDesc 'Description' ");
        query.append("FROM area ");
        query.append("WHERE area.Status = 'A' ");
        // The filter lands between the Status test and ORDER BY, so it must start with AND or OR;
        // null adds nothing.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY area.AreaDesc ");
        entityClass = Area.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
