/*
 * Lookup that lists counters still owing more than 0.01, oldest first, optionally limited to one
 * customer and narrowed by an extra SQL condition. The query text is built in the constructor and
 * printed to standard output. Column 5 shows the amount with AmountRenderer.
 */
package lookup;

import entity.Counter;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class CounterDialog extends LookupDialog {

    public CounterDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Counter List");

        query.append("  SELECT  counter.CounterNo AS 'SystemNo' ");
        query.append("         ,DATE_FORMAT(counter.CounterDate,'%m/%d/%Y') AS 'Date' ");
        query.append("         ,'CR' AS 'Type'");
        query.append("         ,counter.DocumentNo AS 'Inv. #'");
        query.append("         ,DATE_FORMAT(counter.CounterDate,'%m/%d/%Y') AS 'Due Date'");
        query.append("         ,(counter.Amount - counter.PaidAmount) AS 'Amount' ");
        query.append("         ,(SELECT COUNT(*) FROM withdrawalsummary WHERE withdrawalsummary.CounterNo = counter.CounterNo) 'TotalDR'  ");
        query.append("    FROM counter ");
        query.append("    JOIN customer ");
        query.append("      ON customer.CustomerCode = counter.CustomerCode ");
        // The constant true condition lets every optional clause below start with AND.
        query.append("   WHERE 1 = 1  ");
        query.append("     AND (counter.Amount - counter.PaidAmount) > 0.01 ");

        if (customerCode != null) {
            // escape backslashes and quotes so the code stays inside the SQL literal
            query.append(" AND counter.CustomerCode = '").append(customerCode.replace("\\", "\\\\").replace("'", "''")).append("' ");
        }
        if (filter != null) {
            // Appended as raw SQL, so it must begin with AND or another valid continuation.
            query.append(filter);
        }

        query.append("    ORDER BY CounterDate  ");

        System.out.println(query.toString());

        // Tells the base dialog which entity type the selected key refers to.
        entityClass = Counter.class;
    }

    @Override
    protected void format() {
        // Column 5 is the outstanding Amount: 0 SystemNo, 1 Date, 2 Type, 3 Inv. #, 4 Due Date, 5
        // Amount.
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}
