/*
 * Computes stock figures for one item by running SQL that adds up receipts and subtracts
 * withdrawals, with returns and transfers also counted when a site is given. Each method builds
 * its statement as a string, binds the item code (and site) as parameters, and reads back a single
 * figure. The first two methods go through a JDBC connection unwrapped from an entity manager,
 * while getAvailable sends the same on-hand SQL as a native JPA query. On any error or unmatched
 * item the result is 0.0.
 */
package common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

public class Inventory {

    /**
     * Created once when the class loads, from the persistence unit named "PU", and shared by every
     * caller; getOnHand reads through this manager's connection.
     */
    static EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();

    /**
     * Site balance is receipts, minus active withdrawals of any type but 'DR', plus returns, minus
     * transfers out of the site (SiteCode1), plus transfers into it (SiteCode2). For example 100
     * received, 30 released, 5 returned, 10 sent out and 20 taken in gives 100 - 30 + 5 - 10 + 20
     * = 85.
     */
    public static Double getAvailableQuantity(String itemCode, String site, EntityManager entityManager) {
        StringBuilder query = new StringBuilder();

        // Each sub-select is wrapped in IFNULL, so a movement type with no rows counts as 0
        // instead of making the whole sum NULL.
        query.append("  SELECT IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = ? ), 0) ");
        query.append("        -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE TypeCode <> 'DR' AND withdrawalsummary.Status = 'A' AND ItemCode = item.ItemCode AND SiteCode = ? ), 0) ");
        query.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND SiteCode = ? ), 0) ");
        query.append("        -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = ? ), 0) ");
        query.append("        +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode2 = ? ), 0) 'Balance' ");
        query.append("    FROM item ");
        query.append("    JOIN system ");
        query.append("      ON 1 = 1 ");
        query.append("   WHERE item.ItemCode = ? ");

        Connection conn = entityManager.unwrap(Connection.class);
        try (PreparedStatement stmt = conn.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            // the first five placeholders are the site filters
            for (int i = 1; i <= 5; i++) {
                stmt.setString(i, site);
            }
            // The item filter is the sixth placeholder, after the five site filters in the SELECT
            // list, so it is bound last.
            stmt.setString(6, itemCode);
            ResultSet rs = stmt.executeQuery();
            // When no item row matches, next() returns false and reading the column throws; the
            // catch then leads to the 0.0 return.
            rs.next();
            return rs.getDouble("Balance");
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return 0.0;
    }

    /**
     * On-hand stock is receipts whose summary status is 'A' minus withdrawals whose summary status
     * is 'A'; returns and transfers are not counted.
     */
    public static Double getOnHand(String itemCode, String site, EntityManager entityManager) {
        StringBuilder sb = new StringBuilder();

        sb.append(" SELECT IFNULL((SELECT SUM(receiving.ReceivedQuantity) ");
        sb.append("        FROM receiving ");
        sb.append("        JOIN receivingsummary ");
        sb.append("          ON receivingsummary.receivingNo = receiving.ReceivingNo ");
        sb.append("       WHERE receivingsummary.status = 'A'");
        sb.append("         AND itemcode = item.itemcode), 0)");
        sb.append("       - IFNULL((SELECT SUM(withdrawal.ReleasedQuantity) ");
        sb.append("        FROM withdrawal");
        sb.append("        JOIN withdrawalsummary");
        sb.append("          ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo");
        sb.append("       WHERE withdrawalsummary.status = 'A' ");
        sb.append("         AND itemcode = item.itemcode),0) 'On-Hand'");
        sb.append("        FROM item");
        sb.append("       WHERE item.ItemCode = ?");

        System.out.println(sb.toString());

        Connection conn = Inventory.entityManager.unwrap(Connection.class);
        try (PreparedStatement stmt = conn.prepareStatement(sb.toString(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            stmt.setString(1, itemCode);
            ResultSet rs = stmt.executeQuery();
            rs.next();
            // The label is quoted in the SQL, so the column is found by that exact text, hyphen
            // included.
            return rs.getDouble("On-Hand");
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return 0.0;
    }

    /**
     * Runs the same on-hand SQL as getOnHand, but as a native query on the given entity manager.
     */
    public static Double getAvailable(String itemCode, EntityManager entityManager) {
        StringBuilder sb = new StringBuilder();

        sb.append(" SELECT IFNULL((SELECT SUM(receiving.ReceivedQuantity) ");
        sb.append("        FROM receiving ");
        sb.append("        JOIN receivingsummary ");
        sb.append("          ON receivingsummary.receivingNo = receiving.ReceivingNo ");
        sb.append("       WHERE receivingsummary.status = 'A'");
        sb.append("         AND itemcode = item.itemcode), 0)");
        sb.append("       - IFNULL((SELECT SUM(withdrawal.ReleasedQuantity) ");
        sb.append("        FROM withdrawal");
        sb.append("        JOIN withdrawalsummary");
        sb.append("          ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo");
        sb.append("       WHERE withdrawalsummary.status = 'A' ");
        sb.append("         AND itemcode = item.itemcode),0) 'On-Hand'");
        sb.append("        FROM item");
        sb.append("       WHERE item.ItemCode = ?");

        // A native query selecting one column yields a list of plain values, so the first element
        // is the balance itself. It is parsed from its text form, whatever numeric type the driver
        // hands back. An empty list means no item matched.
        List list = entityManager.createNativeQuery(sb.toString()).setParameter(1, itemCode).getResultList();
        if (!list.isEmpty()) {
            return Double.parseDouble(list.get(0).toString());
        }

        return 0.0;
    }
}
