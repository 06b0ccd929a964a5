/*
 * Lists every trucking record by code and name, with no status condition, maps the result to the
 * Trucking entity, and keeps the inherited format.
 */
package lookup;

import entity.Trucking;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class TruckingDialog extends LookupDialog {

    public TruckingDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Truck List");        
        query.append("SELECT TruckingCode 'Code' ");
        query.append(",TruckingName 'Trucking Name' ");
        query.append("FROM trucking ");
        entityClass = Trucking.class;
    }
    
}
