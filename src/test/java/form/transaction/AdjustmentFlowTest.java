/*
 * Drives the Inventory Adjustment screen end to end. start types a reference and date into a new
 * record, add picks items for the in (receiving) or out (withdrawal) table, and paste and cell
 * fill quantities; save and approve then go through the buttons, and the database is queried for
 * what was written. A saved adjustment shows up as a receivingsummary row with receiving lines for
 * stock in, and withdrawal lines under the same number that draw on receiving lots for stock out;
 * lot seeds such a lot by SQL. The second test also logs in as a restricted user and logs the
 * default user back in at the end.
 */
package form.transaction;

import static form.AppDriver.*;
import static form.transaction.TradeData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import form.AppDriver;
import form.BaseForm;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.Test;

public class AdjustmentFlowTest {

    /** Starts a new adjustment on the open screen: reference and adjustment date typed in. */
    private static void start(BaseForm f, String reference) throws Exception {
        // Add must enable the reference field before anything is typed: the wait polls until it is
        // enabled, and both fields are then set on the event thread.
        click(f, "addButton");
        JTextField ref = find(f, JTextField.class, "receiptNoField");
        JDateChooser date = find(f, JDateChooser.class, "receivedDateField");
        AppDriver.waitFor(() -> ref.isEnabled() ? true : null);
        onEdt(() -> {
            ref.setText(reference);
            date.setDate(new Date());
            return null;
        });
    }

    /** Adds a line with the item through the Add Stock In / Add Stock Out button and its item list. */
    private static void add(BaseForm f, String button, String item) throws Exception {
        // The button opens the Item List lookup, where the row for item is picked.
        click(f, button);
        pickRow("Item List", item);
    }

    /** Pastes spreadsheet text into the table from the cell given, as Ctrl+V does. */
    private static void paste(JTable table, int row, String column, String text) throws Exception {
        onEdt(() -> {
            // The column is found by header text, and selecting that cell makes it the start of
            // the paste.
            int col = table.getColumnModel().getColumnIndex(column);
            table.changeSelection(row, col, false, false);
            // The text goes on the system clipboard and the table's own Ctrl+V action is run.
            // "10\t5\n4\t2.50" sets In Qty 10 and 5 in the next column on the first row, then 4
            // and 2.50 on the row below.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
            table.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK))
                    .actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "Paste"));
            return null;
        });
    }

    /** An approved receiving lot of the item at HO, as a posted receiving leaves it. */
    static void lot(String item, double quantity) {
        // A lot of quantity q is stored at price 1, so Amount is also q. Nothing is issued yet and
        // the status is A; the number doubles as the receipt number.
        String no = uid("LOT");
        sql("INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, SupplierCode, ReceiptNo, Type, Vatable, Status, DocumentDate, DeliveryDate,"
                + " ActualReceivedDate, CreatedID, CreatedDate) VALUES (?, 'HO', 'RR', 'S-0000', ?, 'S', 0, 'A', NOW(), NOW(), NOW(), 'test', NOW())", no, no);
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, IssuedQuantity, Price, Amount, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, 0, 1, ?, 'test', NOW())", no, item, quantity, quantity);
    }

    @Test
    public void adjustmentMovesStockInAndOutAndApprovalPutsItOnHand() throws Exception {
        AppDriver.main();
        String a = item(uid("AA"), 5), b = item(uid("AB"), 3), c = item(uid("AC"), 8);
        // Item c gets a lot of 5 for the out line to draw on.
        lot(c, 5);
        BaseForm f = open("Inventory Adjustment");
        JTable in = find(f, JTable.class, "receivingTable");
        JTable out = find(f, JTable.class, "withdrawalTable");
        String ref = uid("REF");

        start(f, ref);
        add(f, "addResultButton", a);
        add(f, "addResultButton", b);
        // The paste starts two rows above the bottom so it fills the lines just added for a and b.
        paste(in, onEdt(in::getRowCount) - 2, "In Qty", "10\t5\n4\t2.50");
        add(f, "addSourceButton", c);
        // 3 of c's lot of 5 is taken out, leaving 2 on hand after approval.
        cell(out, onEdt(out::getRowCount) - 1, "Out Qty", 3.0);
        assertEquals("Successfully Saved", save(f));

        // The saved adjustment is found by its reference, which is stored as ReceiptNo.
        String no = (String) value("SELECT ReceivingNo FROM receivingsummary WHERE ReceiptNo = ?", ref);
        assertTrue(no, no.startsWith("ADJ-HO-"));
        List<Object[]> ins = rows("SELECT ItemCode, ReceivedQuantity, Price, Amount FROM receiving WHERE ReceivingNo = ? ORDER BY ItemCode", no);
        assertEquals(2, ins.size());
        assertEquals(a, ins.get(0)[0]);
        // Amounts are the pasted quantity times the value beside it: 10 × 5 = 50 for a, and 4 ×
        // 2.50 = 10 for b.
        assertEquals(50.0, ((Number) ins.get(0)[3]).doubleValue(), 0.001);
        assertEquals(b, ins.get(1)[0]);
        assertEquals(10.0, ((Number) ins.get(1)[3]).doubleValue(), 0.001);
        // Out lines share the adjustment number in withdrawal. Joining receiving by ReceivingID
        // shows the 3 issued from c's lot, and the withdrawal summary's customer code is the site
        // HO.
        List<Object[]> outs = rows("SELECT w.ItemCode, w.ReleasedQuantity, r.IssuedQuantity, s.CustomerCode FROM withdrawal w"
                + " JOIN withdrawalsummary s ON s.WithdrawalNo = w.WithdrawalNo JOIN receiving r ON r.ReceivingID = w.ReceivingID"
                + " WHERE w.WithdrawalNo = ?", no);
        assertEquals(1, outs.size());
        assertEquals(c, outs.get(0)[0]);
        assertEquals(3.0, ((Number) outs.get(0)[2]).doubleValue(), 0.001);
        assertEquals("HO", outs.get(0)[3]);
        // Saving alone leaves a's on-hand at 0.
        assertEquals(0.0, onHand(a), 0.001);

        assertEquals(no + " has been approved.", clickAndCloseMessage(f, "approveButton"));
        assertEquals("A", value("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no));
        // After approval the adjustment shows on hand: a 10, b 4, and c 5 - 3 = 2.
        assertEquals(10.0, onHand(a), 0.001);
        assertEquals(4.0, onHand(b), 0.001);
        assertEquals(2.0, onHand(c), 0.001);
        assertFalse(enabled(f, "approveButton"));
    }

    @Test
    public void adjustmentRefusesMissingReferenceAndShortStockAndApprovalLocksEdits() throws Exception {
        AppDriver.main();
        String a = item(uid("AA"), 5), c = item(uid("AC"), 8);
        // A lot of only 2, so an out quantity of 3 is short.
        lot(c, 2);
        BaseForm f = open("Inventory Adjustment");
        JTable in = find(f, JTable.class, "receivingTable");
        JTable out = find(f, JTable.class, "withdrawalTable");

        // An empty reference is refused at save, and Cancel drops the record before the next
        // attempt.
        start(f, "");
        add(f, "addResultButton", a);
        cell(in, onEdt(in::getRowCount) - 1, "In Qty", 1.0);
        assertEquals("Value required for Reference", save(f));
        click(f, "cancelButton");

        start(f, uid("REF"));
        add(f, "addSourceButton", c);
        cell(out, onEdt(out::getRowCount) - 1, "Out Qty", 3.0);
        assertEquals("Not enough available quantity.", save(f));
        click(f, "cancelButton");
        // The refused save leaves the lot with nothing issued.
        assertEquals(0.0, number("SELECT IFNULL(SUM(IssuedQuantity), 0) FROM receiving WHERE ItemCode = ?", c), 0.001);

        // A valid adjustment is saved here for the clerk to approve later.
        String ref = uid("REF");
        start(f, ref);
        add(f, "addResultButton", a);
        cell(in, onEdt(in::getRowCount) - 1, "In Qty", 2.0);
        assertEquals("Successfully Saved", save(f));

        // a clerk who may approve but not edit approved adjustments
        String group = uid("G"), clerk = uid("U");
        sql("INSERT INTO usergroup VALUES (?, 'Clerks', 'A', 'test', NOW(), NULL, NULL)", group);
        sql("INSERT INTO user (UserCode, UserName, Password, GroupCode, SiteCode, Status, CreatedID, CreatedDate) VALUES (?, 'Clerk', 'clerk1', ?, 'HO', 'A', 'test', NOW())", clerk, group);
        // The clerk's group gets every Inventory Adjustment access code except Edit Approved.
        sql("INSERT INTO usergroupaccess (GroupCode, AccessCode, Status, CreatedID, CreatedDate) SELECT ?, AccessCode, 'A', 'test', NOW() FROM access"
                + " WHERE AccessCode LIKE 'Inventory Adjustment - %' AND AccessCode <> 'Inventory Adjustment - Edit Approved'", group);
        // The form is closed on the event thread before relogin.
        onEdt(() -> {
            f.doDefaultCloseAction();
            return null;
        });
        relogin(clerk, "clerk1");
        // The finally block logs the default user back in even when an assertion fails, so later
        // tests do not run as the clerk.
        try {
            BaseForm g = open("Inventory Adjustment");
            JTextField search = find(g, JTextField.class, "searchFilter");
            onEdt(() -> {
                search.setText(ref);
                return null;
            });
            click(g, "filterButton");
            JTable list = find(g, JTable.class, "summaryTable");
            // Waits until the filter leaves exactly the one adjustment with this reference.
            AppDriver.waitFor(() -> list.getRowCount() == 1 ? true : null);
            select(list, 0);
            // Before approval the clerk may still edit. After approving, both Edit and Approve are
            // disabled.
            assertTrue(enabled(g, "editButton"));
            assertTrue(clickAndCloseMessage(g, "approveButton").endsWith(" has been approved."));
            assertEquals("A", value("SELECT Status FROM receivingsummary WHERE ReceiptNo = ?", ref));
            assertFalse(enabled(g, "editButton"));
            assertFalse(enabled(g, "approveButton"));
        } finally {
            relogin(AppDriver.USER, AppDriver.PASSWORD);
        }
    }
}
