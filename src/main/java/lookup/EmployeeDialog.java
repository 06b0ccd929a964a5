/*
 * Lists active employees by code and name, sorted by name, built as one SQL string with the
 * caller's filter fragment placed between the status condition and the ORDER BY.
 */
package lookup;

import entity.Employee;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class EmployeeDialog extends LookupDialog {

    public EmployeeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Employee List");
        query.append("SELECT employee.EmployeeCode 'Code' ");
        query.append(",employee.EmployeeName 'Name' ");
        query.append("FROM employee ");
        query.append("WHERE employee.Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        // The leading space keeps ORDER BY apart from a filter fragment that ends without a space.
        query.append(" ORDER BY employee.EmployeeName ");
        entityClass = Employee.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
