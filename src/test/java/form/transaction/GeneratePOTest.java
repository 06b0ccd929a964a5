/*
 * Drives the Automatic PO screen end to end. Helpers write items and flagged sales orders straight
 * into the database, newWithOnly presses New and narrows the work grid to one order, and the tests
 * save and then check the purchasing, purchasingsummary and salesorder rows that result. rowOf and
 * rowsOf find grid rows by the Part # and SO No. header values, so they need those headers but not
 * a fixed column order. Each test starts the application with AppDriver.main() before writing its
 * data, because the screen only lists rows that exist when it loads.
 */
package form.transaction;

import static form.AppDriver.*;
import static form.transaction.TradeData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import form.AppDriver;
import form.BaseForm;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** Automatic PO: open sales-order lines flagged GeneratePO become purchase orders, one per supplier. */
public class GeneratePOTest {

    /**
     * An item whose suppliers are Supplier1 and/or a default itemsupplier row with that cost, written
     * before the program reads the item.
     */
    static String item(String supplier1, String defaultSupplier, double cost) {
        // Supplier1 may be null, giving an item with no direct supplier; when defaultSupplier is
        // also null the item has no supplier at all, which the save refuses in the second test.
        String code = uid("GI");
        sql("INSERT INTO item (ItemCode, ItemDesc, type, UseUnit, BuyUnit, Conversion, SellingPrice, Supplier1, Status, CreatedID, CreatedDate)"
                + " VALUES (?, ?, 'G', 'PC', 'PC', 1, 10, ?, 'A', 'test', NOW())", code, "Item " + code, supplier1);
        if (defaultSupplier != null) {
            sql("INSERT INTO itemsupplier (ItemCode, SupplierCode, Cost, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, 'A', 'test', NOW())", code, defaultSupplier, cost);
            // MAX(ItemSupplierID) for this item picks the row just inserted when it is the item's
            // only itemsupplier row; DefaultSupplier stores that row id, not a supplier code.
            sql("UPDATE item SET DefaultSupplier = (SELECT MAX(ItemSupplierID) FROM itemsupplier WHERE ItemCode = ?) WHERE ItemCode = ?", code, code);
        }
        return code;
    }

    /** An approved sales order at HO whose lines (item, ordered, served) are all flagged GeneratePO. */
    static String flaggedOrder(Object... lines) {
        String no = uid("GSO"), cust = customer(uid("GC"), null, null);
        sql("INSERT INTO salesordersummary (SalesOrderNo, SiteCode, CustomerCode, OrderDate, TermCode, Status, CreatedID, CreatedDate)"
                + " VALUES (?, 'HO', ?, NOW(), 'C.O.D', 'A', 'test', NOW())", no, cust);
        // The arguments are read as triples of item, ordered and served quantity, so
        // flaggedOrder(a, 5, 1, b, 3, 0) makes two lines with Seq 1 and 2 (i / 3 + 1 for i = 0 and
        // i = 3); a count that is not a multiple of three throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < lines.length; i += 3) {
            sql("INSERT INTO salesorder (SalesOrderNo, ItemCode, OrderQuantity, ReceivedQuantity, Price, Amount, Seq, GeneratePO, SiteCode, CreatedID, CreatedDate)"
                    + " VALUES (?, ?, ?, ?, 10, 0, ?, 1, 'HO', 'test', NOW())", no, lines[i], lines[i + 1], lines[i + 2], i / 3 + 1);
        }
        return no;
    }

    /** Presses New (which lists every open flagged line of the site) and leaves only the order's lines included. */
    static JTable newWithOnly(BaseForm f, String so) throws Exception {
        JTable work = find(f, JTable.class, "workTable");
        // A form left in add or edit mode by an earlier step is cancelled first, so New is always
        // pressed from the normal state.
        if (onEdt(f::getFormState) != BaseForm.FormState.NORMAL) {
            click(f, "cancelButton");
            waitFor(() -> f.getFormState() == BaseForm.FormState.NORMAL ? true : null);
        }
        click(f, "addButton");
        // The grid fills asynchronously, so the wait ends once at least one line of this order is
        // listed; open flagged lines of other HO orders can be listed as well.
        waitFor(() -> rowsOf(work, so).size() > 0 ? true : null);
        onEdt(() -> {
            // Column 0 is the include flag: it is set true only for rows of this order and false
            // for every other row, so the save works on this order's lines alone.
            for (int r = 0; r < work.getRowCount(); r++) {
                work.setValueAt(so.equals(work.getValueAt(r, work.getColumnModel().getColumnIndex("SO No."))), r, 0);
            }
            return null;
        });
        return work;
    }

    /** The work-grid row of the item's line. */
    static int rowOf(JTable work, String item) {
        for (int r = 0; r < work.getRowCount(); r++) {
            // String.valueOf turns a null cell into "null", so an empty Part # never matches; if
            // no row matches, the test fails with AssertionError.
            if (item.equals(String.valueOf(work.getValueAt(r, work.getColumnModel().getColumnIndex("Part #"))))) {
                return r;
            }
        }
        throw new AssertionError("no line of " + item);
    }

    /**
     * Returns the indices of the rows whose SO No. equals the order number, in grid order, or an
     * empty list; callers poll its size to tell when the grid has loaded.
     */
    static List<Integer> rowsOf(JTable work, String so) {
        List<Integer> found = new java.util.ArrayList<>();
        for (int r = 0; r < work.getRowCount(); r++) {
            if (so.equals(work.getValueAt(r, work.getColumnModel().getColumnIndex("SO No.")))) {
                found.add(r);
            }
        }
        return found;
    }

    @Test
    public void twoFlaggedLinesOfTwoSuppliersMakeTwoPurchaseOrders() throws Exception {
        AppDriver.main();
        // Item a has only Supplier1, b has only a default itemsupplier row costing 15, and c has
        // no supplier.
        String s1 = supplier(uid("GS")), s2 = supplier(uid("GS")), a = item(s1, null, 0), b = item(null, s2, 15), c = item(null, null, 0);
        String so = flaggedOrder(a, 5, 1, b, 3, 0, c, 2, 0);
        BaseForm f = open("Automatic PO");

        // the third line is left out and stays open
        JTable work = newWithOnly(f, so);
        onEdt(() -> {
            work.setValueAt(false, rowOf(work, c), 0);
            return null;
        });
        String message = save(f);
        assertTrue(message, message.startsWith("Successfully Saved. Generated PO: PO-HO-"));

        List<Object[]> lines = rows("SELECT s.SupplierCode, p.ItemCode, p.OrderQuantity, p.Price, s.PurchasingNo, o.PurchasingNo FROM salesorder o"
                + " JOIN purchasing p ON p.SalesOrderID = o.SalesOrderID JOIN purchasingsummary s ON s.PurchasingNo = p.PurchasingNo"
                + " WHERE o.SalesOrderNo = ? ORDER BY o.Seq", so);
        assertEquals(2, lines.size());
        // The PO quantity is the open quantity, ordered minus served: 5 - 1 = 4 for a.
        assertEquals(Arrays.asList(s1, a, 4.0), Arrays.asList(lines.get(0)).subList(0, 3));
        // b's price of 15.0 comes from its default itemsupplier cost.
        assertEquals(Arrays.asList(s2, b, 3.0, 15.0), Arrays.asList(lines.get(1)).subList(0, 4));
        // The two suppliers get different PO numbers, and each sales-order line's PurchasingNo
        // points to the PO it went to.
        assertNotEquals(lines.get(0)[4], lines.get(1)[4]);
        assertEquals(lines.get(0)[4], lines.get(0)[5]);
        assertEquals(lines.get(1)[4], lines.get(1)[5]);

        click(f, "addButton");
        waitFor(() -> f.getFormState() == BaseForm.FormState.ADD ? true : null);
        // Pressing New again lists only c for this order; a and b, now on POs, are no longer
        // offered.
        waitFor(() -> rowsOf(work, so).size() == 1 ? true : null);
        assertEquals(c, String.valueOf(onEdt(() -> work.getValueAt(rowsOf(work, so).get(0), work.getColumnModel().getColumnIndex("Part #")))));

        // the typed text leaves only the lines it matches in the lines list
        flaggedOrder(c, 1, 0);
        click(f, "pickLinesButton");
        JDialog picked = waitDialog("Sales Order Lines");
        JTextField search = find(picked, JTextField.class, "textField");
        JTable listed = find(picked, JTable.class, "table");
        onEdt(() -> {
            search.setText(so);
            // setText alone fires no key event, so a KEY_RELEASED is dispatched to run the list's
            // filter; the one row left is c of the first order, since the second order's c line
            // has a different SO number.
            search.dispatchEvent(new KeyEvent(search, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
            return null;
        });
        assertEquals(1, (int) onEdt(listed::getRowCount));
        closeList("Sales Order Lines");
        click(f, "cancelButton");
    }

    @Test
    public void lineWithoutSupplierIsRefusedAndALineOrderedMeanwhileIsNotOrderedTwice() throws Exception {
        AppDriver.main();
        // c has no supplier and d has s1 as Supplier1; both lines stay included for the first
        // save.
        String s1 = supplier(uid("GS")), c = item(null, null, 0), d = item(s1, null, 0);
        String so = flaggedOrder(c, 2, 0, d, 1, 0);
        BaseForm f = open("Automatic PO");

        JTable work = newWithOnly(f, so);
        String message = save(f);
        assertTrue(message, message.startsWith("Value required for Supplier") && message.contains(c));
        // No purchasing row exists for either item, so d was not ordered on its own when c was
        // refused.
        assertNull(value("SELECT PurchasingID FROM purchasing WHERE ItemCode IN (?, ?)", c, d));

        // the line without supplier is left out; meanwhile another user puts the other line on a PO
        onEdt(() -> {
            work.setValueAt(false, rowOf(work, c), 0);
            return null;
        });
        String other = purchaseOrder(s1);
        // Writing d's PurchasingNo directly mimics another user's PO made after the grid was
        // loaded, so the screen's rows are stale when saved.
        sql("UPDATE salesorder SET PurchasingNo = ? WHERE SalesOrderNo = ? AND ItemCode = ?", other, so, d);
        message = save(f);
        assertTrue(message, message.startsWith("Nothing was generated:") && message.contains("already on PO " + other));
        assertNull(value("SELECT PurchasingID FROM purchasing WHERE ItemCode IN (?, ?)", c, d));
        // After the refused save the grid keeps a single row of this order, c's, still excluded;
        // d's row is gone.
        assertEquals(1, (int) onEdt(() -> rowsOf(work, so).size()));
        assertFalse((Boolean) onEdt(() -> work.getValueAt(rowOf(work, c), 0)));
        click(f, "cancelButton");
    }
}
