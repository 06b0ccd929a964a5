/*
 * Lookup of active customers, those with Status 'A', ordered by name. It shows code, name,
 * salesman name, and PhoneNo4 under the heading Remarks.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CustomerDialog extends LookupDialog {
    
    public CustomerDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Customer List");
        query.append("SELECT CustomerCode 'Code' ");
        query.append(",CustomerName 'Name' ");
        query.append(",SalesManName 'Salesman' ");
        query.append(",PhoneNo4 'Remarks' ");
        query.append("FROM customer ");
        query.append("LEFT JOIN brand ");
        query.append("ON BrandCode = Type ");
        // A LEFT JOIN keeps customers that have no matching salesman; their Salesman column is
        // then null.
        query.append("LEFT JOIN salesman ");
        query.append("ON salesman.SalesManCode = customer.SalesManCode ");
        query.append("WHERE customer.Status = 'A'  ");
        query.append("ORDER BY CustomerName ");
        entityClass = Customer.class;
    }
    
    @Override
    protected void format() {
        // Narrows the Code column to 80 pixels.
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
