/*
 * Builds the SQL that lists item groups with status A, codes in descending order, showing code,
 * description, series and inventory flag.
 */
package lookup;

import entity.Itemgroup;

import javax.persistence.EntityManager;

public class ItemgroupDialog extends LookupDialog {
    
    public ItemgroupDialog(java.awt.Frame parent, String filter,EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item Group List");
        query.append("SELECT ItemGroupCode 'Code' ");
        query.append(",ItemGroupDesc 'Description' ");
        query.append(",SeriesCode 'Series' ");
        query.append(",Inventory 'Is Inventory' ");
        query.append("FROM itemgroup ");
        query.append("WHERE Status = 'A' ");
        
        // Appended as is between the WHERE clause and ORDER BY, so it must continue the condition,
        // e.g. "AND Inventory = 1 " with a trailing space.
        if(filter!=null)
            query.append(filter);
        
        query.append("ORDER BY  ItemGroupCode DESC");
        entityClass = Itemgroup.class;
    }    


}
