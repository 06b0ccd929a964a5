/*
 * Builds SQL for a pick list of active categories, code and name sorted by name, in the query
 * buffer LookupDialog supplies.
 */
package lookup;

import entity.Category;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CategoryDialog extends LookupDialog {

    public CategoryDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Category List");
        query.append("SELECT category.CategoryCode 'Code' ");
        query.append(",category.CategoryName 'Name' ");
        query.append("FROM category ");
        query.append("WHERE category.Status = 'A' ");
        // The filter sits after the trailing space of the Status line and before ORDER BY, so it
        // must begin with AND or OR.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY category.CategoryName ");
        entityClass = Category.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
