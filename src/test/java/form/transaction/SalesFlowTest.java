/*
 * Exercises the Sales screen, which saves DRs: building a delivery from a sales order plus a typed
 * line, printing it, and refusing bad saves. Items, stock, customers and sales orders are seeded
 * by SQL through TradeData with unique codes. The screen is then driven through AppDriver, and the
 * results are read back from withdrawalsummary, withdrawal and salesorder, with stock counted by
 * onHand. The second test reuses one form through a series of refused saves. It answers the
 * screen's yes/no warnings, then saves one valid DR, then tries a second DR with the same document
 * number.
 */
package form.transaction;

import static form.AppDriver.*;
import static form.transaction.TradeData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import form.AppDriver;
import form.BaseForm;

import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class SalesFlowTest {

    @Test
    public void deliveryFromSalesOrderAndItemIsSavedLowersStockAndPrints() throws Exception {
        AppDriver.main();
        // Item a sells at 50 and item b at 80, and each gets 20 on hand at HO.
        String a = item(uid("TA"), 50), b = item(uid("TB"), 80);
        stock(a, 20);
        stock(b, 20);
        String cust = customer(uid("TC"), null, salesman(uid("SM")));
        String so = salesOrder(cust, a, 6, 45);
        // A second order is cancelled by setting its status to 'C', so the list can be checked to
        // leave it out.
        String cancelled = salesOrder(cust, a, 2, 45);
        sql("UPDATE salesordersummary SET Status = 'C' WHERE SalesOrderNo = ?", cancelled);
        String doc = uid("DR");
        BaseForm f = open("Sales");
        JTable lines = find(f, JTable.class, "withdrawalTable");

        click(f, "addButton");
        chooseInLookup(f, "customerCodeField", "Customer List", cust);
        JTextField docNo = find(f, JTextField.class, "documentNoField");
        onEdt(() -> {
            docNo.setText(doc);
            return null;
        });
        click(f, "addSalesOrderButton");
        JTable listed = find(waitDialog("Sales Order List"), JTable.class, "table");
        // A result of null while the list is empty keeps the wait going. Once rows show, no row's
        // column 1 may hold the cancelled order's number.
        assertTrue("cancelled order listed", waitFor(() -> listed.getRowCount() == 0 ? null
                : IntStream.range(0, listed.getRowCount()).noneMatch(r -> cancelled.equals(listed.getValueAt(r, 1)))));
        pickRow("Sales Order List", so);
        // Two rows are awaited before row 1 is filled with item b; row 0 is the order's line.
        waitFor(() -> lines.getRowCount() == 2 ? true : null);
        // typed() returns the Item object from LoginInfo's item list, which is what the Part #
        // editor expects.
        cell(lines, 1, "Part #", typed(b));
        cell(lines, 1, "Qty", 3.0);
        assertEquals("Successfully Saved", save(f));

        String dr = (String) value("SELECT WithdrawalNo FROM withdrawalsummary WHERE DocumentNo = ?", doc);
        assertTrue(dr, dr.startsWith("DR-HO-"));
        List<Object[]> saved = rows("SELECT ItemCode, ReleasedQuantity, Price, Amount FROM withdrawal WHERE WithdrawalNo = ? ORDER BY Seq", dr);
        assertEquals(2, saved.size());
        assertEquals(a, saved.get(0)[0]);
        // The order line is priced at the order's 45, not the item's 50: 6 × 45 = 270.
        assertEquals(270.0, ((Number) saved.get(0)[3]).doubleValue(), 0.001);
        assertEquals(b, saved.get(1)[0]);
        // The typed line takes b's selling price: 3 × 80 = 240.
        assertEquals(240.0, ((Number) saved.get(1)[3]).doubleValue(), 0.001);
        // Stock falls from 20 to 14 for a and from 20 to 17 for b.
        assertEquals(14.0, onHand(a), 0.001);
        assertEquals(17.0, onHand(b), 0.001);
        // The order's ReceivedQuantity becomes 6, its full ordered quantity.
        assertEquals(6.0, number("SELECT ReceivedQuantity FROM salesorder WHERE SalesOrderNo = ?", so), 0.001);
        // The first line's SiteCodeDetail must equal the header's SiteCode.
        assertEquals(value("SELECT SiteCode FROM withdrawalsummary WHERE WithdrawalNo = ?", dr), value("SELECT SiteCodeDetail FROM withdrawal WHERE WithdrawalNo = ? AND Seq = 1", dr));

        // Each of the four print buttons asks "Print By:". print4Button is answered by sequence
        // and the others by Part #, and every report must name the DR and item b.
        String[] buttons = {"printButton", "print2Button", "print3Button", "print4Button"};
        for (String button : buttons) {
            click(f, button);
            printBy(button.equals("print4Button") ? "Sort By Sequence" : "Sort By Part #");
            String printed = viewedReportText();
            assertTrue(button + ": " + printed, printed.contains(dr) && printed.contains(b));
        }
        // The list print opens its report with no "Print By:" dialog.
        click(f, "printListButton");
        assertTrue(viewedReportText().contains(dr));
    }

    @Test
    public void salesRefusesMissingDocumentShortStockCreditOverrunZeroAndRepeatedInvoice() throws Exception {
        AppDriver.main();
        String x = item(uid("TX"), 40);
        stock(x, 2);
        // The customer's credit limit is 1000, and item x, at 40, has only 2 on hand.
        String cust = customer(uid("TC"), 1000.0, salesman(uid("SM")));
        String doc = uid("DR");
        BaseForm f = open("Sales");
        JTable lines = find(f, JTable.class, "withdrawalTable");
        JTextField docNo = find(f, JTextField.class, "documentNoField");

        click(f, "addButton");
        chooseInLookup(f, "customerCodeField", "Customer List", cust);
        cell(lines, 0, "Part #", typed(x));
        // Qty 5 exceeds the 2 on hand, but the missing document number is reported first.
        cell(lines, 0, "Qty", 5.0);
        assertEquals("Value required for Document No.", save(f));
        onEdt(() -> {
            docNo.setText(doc);
            return null;
        });
        click(f, "saveButton");
        // Answering No to the warning stops the save.
        assertTrue(answer(JOptionPane.NO_OPTION).startsWith("Detail row # [1] Not enough available quantity."));
        // 30 × 40 = 1200 is 200 over the 1000 limit.
        cell(lines, 0, "Qty", 30.0);
        click(f, "saveButton");
        assertTrue(answer(JOptionPane.NO_OPTION).startsWith("Customer has Exceeded credit limit by 200.00."));
        cell(lines, 0, "Qty", 0.0);
        assertEquals("Quantity cannot be zero", save(f));
        // None of the refused attempts may leave a DR header for the customer.
        assertEquals(null, value("SELECT WithdrawalNo FROM withdrawalsummary WHERE CustomerCode = ?", cust));

        cell(lines, 0, "Qty", 2.0);
        assertEquals("Successfully Saved", save(f));
        // The saved DR is 2 × 40 = 80, which takes x's stock from 2 to 0.
        assertEquals(80.0, number("SELECT SUM(Amount) FROM withdrawal w JOIN withdrawalsummary s ON s.WithdrawalNo = w.WithdrawalNo WHERE s.CustomerCode = ?", cust), 0.001);
        assertEquals(0.0, onHand(x), 0.001);

        click(f, "addButton");
        chooseInLookup(f, "customerCodeField", "Customer List", cust);
        cell(lines, 0, "Part #", typed(x));
        cell(lines, 0, "Qty", 30.0);
        onEdt(() -> {
            docNo.setText(doc);
            return null;
        });
        click(f, "saveButton");
        // This time the 1200 adds to the 80 already delivered, making 1280, or 280 over the limit.
        // Answering Yes lets the save go on to the duplicate document check, which refuses it.
        assertTrue(answer(JOptionPane.YES_OPTION).startsWith("Customer has Exceeded credit limit by 280.00."));
        assertEquals("There is already a previous record of same Invoice # saved. ", closeMessage());
        click(f, "cancelButton");
        // Cancel must bring the form back to NORMAL state.
        waitFor(() -> f.getFormState() == BaseForm.FormState.NORMAL ? true : null);
    }
}
