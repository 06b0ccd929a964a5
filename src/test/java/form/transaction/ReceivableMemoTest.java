/*
 * Drives the Credit Memo, Debit Memo, Other Receivable and Returned Checks screens, then checks
 * the rows they write and the balances the Receivable screen afterwards offers for collection.
 * Every test makes its own customer with a uid-based code. Screens are opened in a fresh window by
 * reopen, so Debit and Credit Memo are bound to the right menu. Checks to be returned are seeded
 * straight into the database by receivedCheck and then picked on the screen. After each save the
 * test reads the tables by SQL. offered then shows what the Receivable screen lists for the
 * customer, and where a print button exists, the report text is checked too.
 */
package form.transaction;

import static form.AppDriver.*;
import static form.transaction.TradeData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import form.AppDriver;
import form.BaseForm;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Test;

/** Debit / Credit Memo, Other Receivable and Returned Checks (Transactions › Receivables). */
public class ReceivableMemoTest {

    /** Opens the menu's screen anew: Debit and Credit Memo share one window, fixed to the menu it was opened from. */
    static BaseForm reopen(Class<?> screen, String menu) throws Exception {
        // AppDriver.main() returns the main frame, whose internal windows are searched for earlier
        // copies of the screen.
        javax.swing.JFrame mdi = AppDriver.main();
        onEdt(() -> {
            for (JInternalFrame w : AppDriver.findAll(mdi, JInternalFrame.class)) {
                // Matching by class closes the window whichever menu opened it, so the one opened
                // next is bound to menu.
                if (screen.isInstance(w)) {
                    w.doDefaultCloseAction();
                }
            }
            return null;
        });
        return (BaseForm) AppDriver.openMenu(mdi, menu);
    }

    /** SystemNo and Balance of each document the Receivable screen offers the customer for collection. */
    static Map<String, Double> offered(String customer) throws Exception {
        BaseForm f = PaymentFlowTest.open("Receivable");
        click(f, "addButton");
        chooseInLookup(f, "supplierCustomerCodeField", "Customer List", customer);
        click(f, "addDetailsButton");
        JDialog list = AppDriver.waitDialog("Receivables");
        JTable table = find(list, JTable.class, "table");
        Map<String, Double> docs = onEdt(() -> {
            // LinkedHashMap keeps the list's row order, so its keys can be compared with an
            // ordered list.
            Map<String, Double> m = new LinkedHashMap<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                // Column 0 is read as the document number and column 7 as its balance; a balance
                // that is not a Number fails the cast.
                m.put(String.valueOf(table.getValueAt(r, 0)), ((Number) table.getValueAt(r, 7)).doubleValue());
            }
            // Selection is cleared before Escape, so the dialog closes with nothing chosen.
            table.clearSelection();
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, (char) 27));
            return m;
        });
        // The list must be gone before the Receivable form is cancelled, which discards the record
        // started by Add.
        waitFor(() -> list.isShowing() ? null : true);
        cancel(f);
        return docs;
    }

    /**
     * Finds a text field by component name and sets its text on the event thread.
     */
    static void text(BaseForm f, String name, String text) throws Exception {
        JTextField field = find(f, JTextField.class, name);
        onEdt(() -> {
            field.setText(text);
            return null;
        });
    }

    /** A receivable payment of the customer holding one active check; returns its PaymentDetailsID. */
    static String receivedCheck(String customer, String checkNo, double amount) {
        String bank = uid("RB"), payment = uid("RP");
        sql("INSERT INTO bank (BankCode, BankName, Branch, Status, CreatedID, CreatedDate) VALUES (?, ?, 'Main', 'A', 'test', NOW())", bank, "Bank " + bank);
        sql("INSERT INTO paymentsummary (PaymentNo, SiteCode, CustomerCode, DocumentNo, PaymentDate, PaymentType, Type, Status, CreatedID, CreatedDate)"
                + " VALUES (?, 'HO', ?, ?, NOW(), 'C', 'R', 'A', 'test', NOW())", payment, customer, "OR" + payment);
        // The check is tied to the new payment by PaymentNo and to the new bank by code, with
        // Status 'A'; the tests later expect that status to become "I" or stay "A".
        sql("INSERT INTO paymentdetails (PaymentType, BankCode, CheckNo, DepositDate, Amount, PaymentNo, Status, CreatedID, CreatedDate)"
                + " VALUES ('C', ?, ?, NOW(), ?, ?, 'A', 'test', NOW())", bank, checkNo, amount, payment);
        // The ID is read back by PaymentNo because the insert supplies none, and is returned as a
        // String; callers turn it into a Long for queries.
        return String.valueOf(value("SELECT PaymentDetailsID FROM paymentdetails WHERE PaymentNo = ?", payment));
    }

    /** Add on Returned Checks, then the check picked from "Received Checks". */
    static BaseForm returnCheck(String checkId) throws Exception {
        BaseForm f = reopen(ReturnedChecksEntry.class, "Returned Checks");
        add(f);
        click(f, "selectCheckButton");
        pick("Received Checks", 0, checkId);
        return f;
    }

    /**
     * Selects the first combo item the predicate accepts; items are tested as plain objects, so it
     * can match entity.Reason instances or strings, and an AssertionError is thrown when none
     * matches.
     */
    static void choose(BaseForm f, String combo, java.util.function.Predicate<Object> which) throws Exception {
        JComboBox<?> box = find(f, JComboBox.class, combo);
        onEdt(() -> {
            for (int i = 0; i < box.getItemCount(); i++) {
                if (which.test(box.getItemAt(i))) {
                    box.setSelectedIndex(i);
                    return null;
                }
            }
            throw new AssertionError("no such " + combo + " item");
        });
    }

    @Test
    public void creditMemoLineLowersTheDeliveryBalanceToCollectAndPrints() throws Exception {
        String cust = customer(uid("MC"), null, null), dr = PaymentFlowTest.delivery(cust, 100);
        BaseForm f = reopen(MemoEntry.class, "Credit Memo");
        JTable lines = find(f, JTable.class, "withdrawalTable");

        add(f);
        chooseInLookup(f, "customerField", "Customer List", cust);
        text(f, "remarkField", "Price adjustment " + cust);
        click(f, "addDetailButton");
        pickRow("DR List", dr);
        // Picking one DR gives exactly one line here, with no extra empty row.
        waitFor(() -> lines.getRowCount() == 1 ? true : null);
        cell(lines, 0, "Amount", 30.0);
        // The total field follows the single line's amount of 30.
        assertEquals(30.0, ((Number) onEdt(find(f, JFormattedTextField.class, "totalField")::getValue)).doubleValue(), 0.001);
        assertEquals("Successfully Saved", save(f));

        String no = (String) value("SELECT MemoNo FROM memo WHERE CustomerCode = ?", cust);
        assertTrue(no, no.startsWith("CM-HO-"));
        assertEquals(no, onEdt(find(f, JTextField.class, "memoNoField")::getText));
        // The credit is stored as a withdrawal line on the DR: amount -30, item code M-0001 and
        // the memo's remark.
        assertEquals(Arrays.asList(dr, "M-0001", -30.0, "Price adjustment " + cust), Arrays.asList(
                rows("SELECT WithdrawalNo, ItemCode, Amount, Remarks FROM withdrawal WHERE MemoNo = ?", no).get(0)));
        Map<String, Double> docs = offered(cust);
        assertEquals("the memo is collected through its DR, not on its own", Arrays.asList(dr), Arrays.asList(docs.keySet().toArray()));
        // The DR is offered with 100 − 30 = 70 left to collect.
        assertEquals(70.0, docs.get(dr), 0.001);

        click(f, "printButton");
        String memo = viewedReportText();
        assertTrue(memo, memo.contains(no) && memo.contains(dr));
    }

    @Test
    public void otherReceivableOf500WithNewChargeIsOfferedForCollection() throws Exception {
        String cust = customer(uid("OC"), null, null), doc = uid("ORD");
        // INSERT IGNORE keeps a rerun from failing when the TXCHG group is already present.
        sql("INSERT IGNORE INTO itemgroup (ItemGroupCode, ItemGroupDesc, SeriesCode, Inventory, Status, CreatedID, CreatedDate) VALUES ('TXCHG', 'Test charges', 'I-', 0, 'A', 'test', NOW())");
        BaseForm f = reopen(OtherReceivables.class, "Other Receivable");

        add(f);
        chooseInLookup(f, "customerCodeField", "Customer List", cust);
        text(f, "documentNoField", doc);
        click(f, "newChargeButton");
        JDialog charge = AppDriver.waitDialog("New Charge");
        BaseLookup group = find(charge, BaseLookup.class, "itemGroupCodeField");
        JTextField desc = find(charge, JTextField.class, "itemDescField");
        JFormattedTextField price = find(charge, JFormattedTextField.class, "sellingPriceField");
        onEdt(() -> {
            // The group lookup is given the Itemgroup loaded through the form's own entity
            // manager.
            group.setEntity(f.getBaseEntityManager().find(entity.Itemgroup.class, "TXCHG"));
            desc.setText("Delivery charge " + doc);
            price.setValue(450.0);
            // Setting OK on the dialog's JOptionPane closes it as if OK had been pressed.
            AppDriver.findAll(charge, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION);
            return null;
        });
        JFormattedTextField amount = find(f, JFormattedTextField.class, "amountField");
        // The new charge's 450 selling price is copied into Amount; waiting for it before typing
        // 500 means the saved 500 shows the typed amount overrides the charge price.
        waitFor(() -> Double.valueOf(450.0).equals(amount.getValue()) ? true : null);
        onEdt(() -> {
            amount.setValue(500.0);
            return null;
        });
        assertEquals("Successfully Saved", save(f));

        Object[] saved = rows("SELECT s.WithdrawalNo, s.TypeCode, s.Status, w.Amount, w.PaidAmount, i.ItemGroupCode, TRIM(i.ItemDesc) FROM withdrawalsummary s"
                + " JOIN withdrawal w ON w.WithdrawalNo = s.WithdrawalNo JOIN item i ON i.ItemCode = w.ItemCode WHERE s.DocumentNo = ?", doc).get(0);
        // Columns 1 to 5 must read TypeCode "OR", Status "A", Amount 500, PaidAmount 0 and group
        // TXCHG.
        assertEquals(Arrays.asList("OR", "A", 500.0, 0.0, "TXCHG"), Arrays.asList(saved).subList(1, 6));
        // The description is compared after TRIM and ignoring case, so only its text must match.
        assertTrue((String) saved[6], ((String) saved[6]).equalsIgnoreCase("Delivery charge " + doc));
        // The whole 500 is offered under the new WithdrawalNo.
        assertEquals(500.0, offered(cust).get(saved[0]), 0.001);
    }

    @Test
    public void returnedCheckMarksItsPaymentDetail() throws Exception {
        String cust = customer(uid("RC"), null, null), checkNo = "CHK" + cust, reason = uid("RS");
        String id = receivedCheck(cust, checkNo, 250);
        sql("INSERT INTO reason (ReasonCode, ReasonDesc, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'test', NOW())", reason, "Reason " + reason);
        BaseForm f = returnCheck(id);

        // Picking the check fills its number on the form.
        assertEquals(checkNo, onEdt(find(f, JTextField.class, "checkNoField")::getText));
        // The reason is matched by its ReasonCode among the combo's Reason items.
        choose(f, "reasonField", r -> r instanceof entity.Reason && reason.equals(((entity.Reason) r).getReasonCode()));
        choose(f, "checkStatusField", "INSUFFICIENT FUND"::equals);
        assertEquals("Successfully Saved", save(f));

        // The returned check keeps the 250 amount and the chosen reason.
        assertEquals(Arrays.asList(250.0, reason), Arrays.asList(rows("SELECT Amount, ReasonCode FROM checksreturn WHERE CheckNo = ?", checkNo).get(0)));
        // Saving the return moves the payment detail from status "A" to "I".
        assertEquals("I", String.valueOf(value("SELECT Status FROM paymentdetails WHERE PaymentDetailsID = ?", Long.valueOf(id))));
    }

    @Test
    public void debitMemoNeedsALineAndRaisesTheDeliveryReturnedCheckNeedsAReason() throws Exception {
        String cust = customer(uid("MR"), null, null), dr = PaymentFlowTest.delivery(cust, 100);
        sql("INSERT INTO reason (ReasonCode, ReasonDesc, Status, CreatedID, CreatedDate) VALUES (?, 'Any reason', 'A', 'test', NOW())", uid("RS"));
        BaseForm memo = reopen(MemoEntry.class, "Debit Memo");
        add(memo);
        chooseInLookup(memo, "customerField", "Customer List", cust);
        // With no line the save is refused, and no memo row is written for the customer.
        assertEquals("Record must have at least one detail.", save(memo));
        assertEquals(0L, ((Number) value("SELECT COUNT(*) FROM memo WHERE CustomerCode = ?", cust)).longValue());
        // with a line it saves; a debit memo line raises the DR
        click(memo, "addDetailButton");
        pickRow("DR List", dr);
        JTable lines = find(memo, JTable.class, "withdrawalTable");
        waitFor(() -> lines.getRowCount() == 1 ? true : null);
        cell(lines, 0, "Amount", 20.0);
        assertEquals("Successfully Saved", save(memo));
        String no = (String) value("SELECT MemoNo FROM memo WHERE CustomerCode = ?", cust);
        assertTrue(no, no.startsWith("DM-HO-"));
        // The debit line of 20 raises the DR's unpaid sum, Amount − PaidAmount, from 100 to 120.
        assertEquals(120.0, number("SELECT SUM(Amount - PaidAmount) FROM withdrawal WHERE WithdrawalNo = ?", dr), 0.001);

        String checkNo = "CHK" + cust, id = receivedCheck(cust, checkNo, 80);
        BaseForm f = returnCheck(id);
        // A reason row exists, but none is chosen, so the save is refused with a message naming
        // Reason.
        String message = save(f);
        assertTrue(message, message.contains("Reason"));
        cancel(f);
        // The refused return writes no checksreturn row and leaves the payment detail at "A".
        assertEquals(0L, ((Number) value("SELECT COUNT(*) FROM checksreturn WHERE CheckNo = ?", checkNo)).longValue());
        assertEquals("A", String.valueOf(value("SELECT Status FROM paymentdetails WHERE PaymentDetailsID = ?", Long.valueOf(id))));
    }
}
