/*
 * Drives the running application through its Purchase Order and Purchase Receiving screens, then
 * checks both the widgets and the database rows each action leaves behind. Every test starts the
 * app with AppDriver.main() and builds a supplier and items with uid-based codes through
 * TradeData. It types into tables and lookups on the Swing event thread via onEdt, and polls for
 * screen changes with waitFor. Each save is judged first by the message save returns, then by SQL
 * over purchasingsummary, purchasing, receivingsummary and receiving. The receiving tests first
 * need a purchase order made by purchaseOrder, and setHeader fills their date and reference.
 */
package form.transaction;

import static form.AppDriver.*;
import static form.transaction.TradeData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import form.AppDriver;
import form.BaseForm;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import org.junit.Test;

public class PurchaseFlowTest {

    @Test
    public void purchaseOrderWithTwoLinesIsSavedWithTotalsAndPrinted() throws Exception {
        AppDriver.main();
        String sup = supplier(uid("TS")), a = item(uid("TA"), 10), b = item(uid("TB"), 20);
        // the keys keep working after a screen opened before this one is closed
        reopen("Sales Order");
        BaseForm f = reopen("Purchase Order");
        close("Sales Order");
        JTable lines = find(f, JTable.class, "purchasingTable");

        click(f, "addButton");
        chooseInLookup(f, "supplierCodeField", "Supplier List", sup);
        cell(lines, 0, "Part #", typed(a));
        cell(lines, 0, "Order Qty", 5.0);
        cell(lines, 0, "Price", 12.5);
        onEdt(() -> {
            // Control is pressed first, then Down with the Ctrl mask set; the wait below shows
            // that this key pair appends a second line to the table.
            lines.dispatchEvent(new KeyEvent(lines, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
            lines.dispatchEvent(new KeyEvent(lines, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        // The check yields null until the second row exists, so waitFor returns only once the line
        // has been added.
        waitFor(() -> lines.getRowCount() == 2 ? true : null);
        cell(lines, 1, "Part #", typed(b));
        cell(lines, 1, "Order Qty", 3.0);
        cell(lines, 1, "Price", 20.0);
        // "10/5" applies one discount after the other: 60 × 0.90 = 54, then 54 × 0.95 = 51.3, the
        // amount asserted for this line after save.
        cell(lines, 1, "Discount", "10/5");
        // an emptied discount is cleared; the empty last line, selected as Enter leaves it, is dropped on save
        cell(lines, 0, "Discount", "10");
        int discount = onEdt(() -> lines.getColumnModel().getColumnIndex("Discount"));
        // editCellAt gets a Delete key press as its starting event, and stopCellEditing commits
        // what is left; the saved 62.5 (5 × 12.5) proves the earlier 10 was removed rather than
        // applied.
        assertTrue(onEdt(() -> lines.editCellAt(0, discount, new KeyEvent(lines, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED))
                && lines.getCellEditor().stopCellEditing()));
        click(f, "insertLineButton");
        waitFor(() -> lines.getRowCount() == 3 ? true : null);
        select(lines, 2);
        assertEquals("Successfully Saved", save(f));
        // After a save, Edit and both print buttons are on, and line quantities are locked until
        // Edit is pressed.
        assertTrue(enabled(f, "editButton") && enabled(f, "print1Button") && enabled(f, "print2Button"));
        assertFalse(editable(lines, 0, "Order Qty"));

        String po = (String) value("SELECT PurchasingNo FROM purchasingsummary WHERE SupplierCode = ?", sup);
        // The generated order number must carry the PO-HO- prefix; it is also the message if the
        // check fails.
        assertTrue(po, po.startsWith("PO-HO-"));
        List<Object[]> saved = rows("SELECT ItemCode, OrderQuantity, Price, Amount FROM purchasing WHERE PurchasingNo = ? ORDER BY Seq", po);
        assertEquals(2, saved.size());
        assertEquals(a, saved.get(0)[0]);
        assertEquals(62.5, ((Number) saved.get(0)[3]).doubleValue(), 0.001);
        assertEquals(b, saved.get(1)[0]);
        assertEquals(51.3, ((Number) saved.get(1)[3]).doubleValue(), 0.001);
        JFormattedTextField total = find(f, JFormattedTextField.class, "totalAmountField");
        // The header total is the sum of both line amounts: 62.5 + 51.3 = 113.8.
        assertEquals(113.8, ((Number) onEdt(total::getValue)).doubleValue(), 0.001);

        click(f, "print1Button");
        // Both print layouts must show the order number, and the second one also lists item b.
        assertTrue(viewedReportText().contains(po));
        click(f, "print2Button");
        String printed = viewedReportText();
        assertTrue(printed, printed.contains(po) && printed.contains(b));

        // after Add and Cancel, a saved order is deleted with its lines
        add(f);
        cancel(f);
        JTable summary = find(f, JTable.class, "summaryTable");
        select(summary, CounterCheckUploadTest.row(summary, po));
        // Delete first asks for confirmation, and clickAndCloseMessage returns that prompt's text;
        // closeMessage then reads the result message.
        assertEquals("Are you sure you want to delete this record?", clickAndCloseMessage(f, "deleteButton"));
        assertEquals("Record successfully deleted.", closeMessage());
        // Adding the two counts lets one assertion require that neither the lines nor the header
        // survive the delete.
        assertEquals(0.0, number("SELECT COUNT(*) FROM purchasing WHERE PurchasingNo = ?", po) + number("SELECT COUNT(*) FROM purchasingsummary WHERE PurchasingNo = ?", po), 0);
    }

    @Test
    public void receivingAgainstPurchaseOrderRaisesStockWhenApprovedAndPrints() throws Exception {
        AppDriver.main();
        String sup = supplier(uid("TS")), a = item(uid("TA"), 10), b = item(uid("TB"), 20);
        String po = purchaseOrder(sup, a, 10, 7.5, b, 4, 3);
        String ref = uid("REF");
        BaseForm f = open("Purchase Receiving");
        JTable lines = find(f, JTable.class, "receivingTable");

        click(f, "addButton");
        chooseInLookup(f, "supplierCodeField", "Supplier List", sup);
        setHeader(f, ref);
        // addPOButton opens the PO List, and each pickRow adds that item's line from the order.
        click(f, "addPOButton");
        for (String item : new String[]{a, b}) {
            pickRow("PO List", item);
        }
        closeList("PO List");
        // Three rows for two picked lines: one row beyond the picked lines is present, as in the
        // purchase order table.
        waitFor(() -> lines.getRowCount() == 3 ? true : null);
        // Only a's quantity is changed, to 6; b keeps its ordered 4, which onHand(b) confirms
        // after approval.
        cell(lines, 0, "Received", 6.0);
        assertEquals("Successfully Saved", save(f));

        String rr = (String) value("SELECT ReceivingNo FROM receivingsummary WHERE ReceiptNo = ?", ref);
        assertTrue(rr, rr.startsWith("RR-HO-"));
        List<Object[]> saved = rows("SELECT ItemCode, ReceivedQuantity, Amount FROM receiving WHERE ReceivingNo = ? ORDER BY Seq", rr);
        assertEquals(2, saved.size());
        // 60 and 80 equal 6 × 10 and 4 × 20, the figures passed to item() for a and b.
        assertEquals(60.0, ((Number) saved.get(0)[2]).doubleValue(), 0.001);
        assertEquals(80.0, ((Number) saved.get(1)[2]).doubleValue(), 0.001);
        // Saving already writes the received quantity back onto the PO line, yet stock on hand
        // stays 0 until approval.
        assertEquals(6.0, number("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingNo = ? AND ItemCode = ?", po, a), 0.001);
        assertEquals(0.0, onHand(a), 0.001);

        // Approval is the step that moves stock: a rises to 6 and b to 4, and the approve button
        // is then disabled.
        assertEquals(rr + " has been approved.", clickAndCloseMessage(f, "approveButton"));
        assertEquals(6.0, onHand(a), 0.001);
        assertEquals(4.0, onHand(b), 0.001);
        assertFalse(enabled(f, "approveButton"));

        click(f, "printButton");
        String printed = viewedReportText();
        assertTrue(printed, printed.contains(rr) && printed.contains(b));
    }

    @Test
    public void purchaseOrderNeedsSupplierAndEditingApprovedOrderKeepsHeaderLocked() throws Exception {
        AppDriver.main();
        String sup = supplier(uid("TS")), a = item(uid("TA"), 10);
        BaseForm f = open("Purchase Order");
        JTable lines = find(f, JTable.class, "purchasingTable");

        click(f, "addButton");
        cell(lines, 0, "Part #", typed(a));
        cell(lines, 0, "Order Qty", 2.0);
        cell(lines, 0, "Price", 5.0);
        // Lines alone are not enough: the save is refused for lack of a supplier, and the supplier
        // is then chosen on the same unsaved record.
        assertEquals("Value required for Supplier", save(f));
        chooseInLookup(f, "supplierCodeField", "Supplier List", sup);
        assertEquals("Successfully Saved", save(f));
        assertEquals("A", String.valueOf(value("SELECT Status FROM purchasingsummary WHERE SupplierCode = ?", sup)));

        click(f, "editButton");
        // The wait lets the form reach EDIT before its widgets are read.
        waitFor(() -> f.getFormState() == BaseForm.FormState.EDIT ? true : null);
        // In edit mode the supplier and term lookups stay locked, while line quantities can be
        // changed again.
        assertFalse(selectable(f, "supplierCodeField"));
        assertFalse(selectable(f, "termCodeField"));
        assertTrue(editable(lines, 0, "Order Qty"));
        click(f, "cancelButton");
        waitFor(() -> f.getFormState() == BaseForm.FormState.NORMAL ? true : null);
    }

    @Test
    public void secondPurchaseOrderOfTheSameSupplierAndItemIsSaved() throws Exception {
        AppDriver.main();
        String sup = supplier(uid("TS")), a = item(uid("TA"), 10);
        BaseForm f = open("Purchase Order");
        JTable lines = find(f, JTable.class, "purchasingTable");
        // Two identical orders are saved in turn; the count of 2 shows the second was neither
        // refused nor merged with the first.
        for (int i = 0; i < 2; i++) {
            click(f, "addButton");
            chooseInLookup(f, "supplierCodeField", "Supplier List", sup);
            cell(lines, 0, "Part #", typed(a));
            cell(lines, 0, "Order Qty", 2.0);
            cell(lines, 0, "Price", 5.0);
            assertEquals("Successfully Saved", save(f));
        }
        assertEquals(2.0, number("SELECT COUNT(*) FROM purchasingsummary WHERE SupplierCode = ?", sup), 0.001);
    }

    @Test
    public void receivingNeedsDateAndReferenceRefusesOverReceivingAndClosesThePurchaseOrder() throws Exception {
        AppDriver.main();
        String sup = supplier(uid("TS")), a = item(uid("TA"), 10);
        // The later steps show that 4 is the quantity open on this order: receiving 5 is refused
        // and receiving 4 is accepted.
        String po = purchaseOrder(sup, a, 4, 10);
        BaseForm f = open("Purchase Receiving");
        JTable lines = find(f, JTable.class, "receivingTable");

        click(f, "addButton");
        chooseInLookup(f, "supplierCodeField", "Supplier List", sup);
        click(f, "addPOButton");
        pickRow("PO List", a);
        closeList("PO List");
        waitFor(() -> lines.getRowCount() == 2 ? true : null);
        assertEquals("Value required for Received Date", save(f));
        String ref = uid("REF");
        // An empty reference fills only the date, so the next save reaches the Reference check;
        // the messages show Received Date is validated before Reference.
        setHeader(f, "");
        assertEquals("Value required for Reference", save(f));
        setHeader(f, ref);
        cell(lines, 0, "Received", 5.0);
        assertEquals("Cannot order more than PO available balance.", save(f));
        // The refused save writes no receivingsummary row for this reference.
        assertEquals(null, value("SELECT ReceivingNo FROM receivingsummary WHERE ReceiptNo = ?", ref));

        cell(lines, 0, "Received", 4.0);
        assertEquals("Successfully Saved", save(f));
        assertEquals(4.0, number("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingNo = ?", po), 0.001);

        click(f, "addButton");
        chooseInLookup(f, "supplierCodeField", "Supplier List", sup);
        click(f, "addPOButton");
        // With all 4 received, a new receiving for the same supplier finds no rows in the PO List.
        JTable open = find(AppDriver.waitDialog("PO List"), JTable.class, "table");
        assertEquals(0, (int) onEdt(open::getRowCount));
        closeList("PO List");
        click(f, "cancelButton");
        waitFor(() -> f.getFormState() == BaseForm.FormState.NORMAL ? true : null);
    }

    /**
     * Sets the received date to now and the reference to the given text, which may be empty, on
     * the event thread.
     */
    private static void setHeader(BaseForm f, String reference) throws Exception {
        com.toedter.calendar.JDateChooser received = find(f, com.toedter.calendar.JDateChooser.class, "receivedDateField");
        javax.swing.JTextField receiptNo = find(f, javax.swing.JTextField.class, "receiptNoField");
        onEdt(() -> {
            received.setDate(new java.util.Date());
            receiptNo.setText(reference);
            return null;
        });
    }
}
