/*
 * Drives the Payable Check Booklet and Deposit Slip screens. companyAccount creates a bank and a
 * company account at HO, then reloads the HO site into LoginInfo so the account combos can offer
 * it. add returns a screen to NORMAL, starts a new record and picks that account; range fills the
 * booklet number fields, and checkPrefix keeps each test's check numbers apart. The booklet tests
 * check the generated check rows, that Payable proposes the first of them, and that reversed or
 * overlapping ranges are refused with nothing saved. The deposit test seeds received checks on a
 * date of its own, deposits them, and checks they cannot be loaded again.
 */
package form.transaction;

import static form.AppDriver.*;
import static form.transaction.TradeData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import form.AppDriver;
import form.BaseForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** Payable Check Booklet (the company's check booklets) and Deposit Slip (received checks taken to the bank). */
public class BookletDepositTest {

    /** A company bank account of site HO; the site is read anew, as at a fresh login, so the screens offer it. */
    static String companyAccount() throws Exception {
        // The account is given type C and site HO.
        String bank = uid("BD"), number = uid("AC");
        sql("INSERT INTO bank (BankCode, BankName, Branch, Status, CreatedID, CreatedDate) VALUES (?, ?, 'Main', 'A', 'test', NOW())", bank, "Bank " + bank);
        sql("INSERT INTO customeraccount (AccountNumber, AccountName, Type, BankCode, SiteCode, Status, CreatedID, CreatedDate)"
                + " VALUES (?, 'Company', 'C', ?, 'HO', 'A', 'test', NOW())", number, bank);
        // A fresh EntityManager is used and the site is refreshed after the SQL insert. The site
        // is then handed to LoginInfo on the event thread.
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        entity.Site site = em.find(entity.Site.class, "HO");
        em.refresh(site);
        onEdt(() -> {
            LoginInfo.setSite(site);
            return null;
        });
        return number;
    }

    /** Presses New on the screen (after Cancel if it is still editing) and chooses the account. */
    static void add(BaseForm f, String account) throws Exception {
        // A screen still in add or edit mode is cancelled first. Each press is followed by a wait
        // for the state it leads to, so the next step starts from a known state.
        if (onEdt(f::getFormState) != BaseForm.FormState.NORMAL) {
            click(f, "cancelButton");
            waitFor(() -> f.getFormState() == BaseForm.FormState.NORMAL ? true : null);
        }
        click(f, "addButton");
        waitFor(() -> f.getFormState() == BaseForm.FormState.ADD ? true : null);
        JComboBox<?> combo = find(f, JComboBox.class, "accountCombo");
        onEdt(() -> {
            // Combo items are compared with the account number by their string form, and the first
            // match is selected. An account that is not offered fails the test with an
            // AssertionError.
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (account.equals(String.valueOf(combo.getItemAt(i)))) {
                    combo.setSelectedIndex(i);
                    return null;
                }
            }
            throw new AssertionError("account not offered: " + account);
        });
    }

    /**
     * Sets the booklet number and the first and last check numbers as text on the event thread;
     * nothing is checked until save.
     */
    static void range(BaseForm f, String bookletNo, String from, String to) throws Exception {
        JTextField no = find(f, JTextField.class, "bookletNoField"), first = find(f, JTextField.class, "checkNoFromField"),
                last = find(f, JTextField.class, "checkNoToField");
        onEdt(() -> {
            no.setText(bookletNo);
            first.setText(from);
            last.setText(to);
            return null;
        });
    }

    /** Check numbers of its own: a unique numeric prefix and a four-digit counter. */
    static String checkPrefix() {
        // nanoTime is converted to microseconds, taken modulo 90,000,000 and added to 10,000,000.
        // For example, a remainder of 2,345,678 gives "12345678"; callers append four digits such
        // as 0001.
        return Long.toString(10000000 + System.nanoTime() / 1000 % 90000000);
    }

    @Test
    public void bookletOfFiveChecksIsOfferedToThePayableScreen() throws Exception {
        AppDriver.main();
        String acct = companyAccount(), p = checkPrefix(), no = uid("BK");
        BaseForm f = open("Payable Check Booklet");
        JTable checks = find(f, JTable.class, "bookletdetailsTable");

        add(f, acct);
        range(f, no, p + "0001", p + "0005");
        // Generate fills the details table from the range: five rows for 0001 to 0005.
        click(f, "generateButton");
        waitFor(() -> checks.getRowCount() == 5 ? true : null);
        assertEquals("Successfully Saved", save(f));

        List<String> five = new ArrayList<>();
        // "000" + i gives four digits only for single-digit i, which is all this loop uses.
        for (int i = 1; i <= 5; i++) {
            five.add(p + "000" + i);
        }
        List<Object[]> saved = rows("SELECT d.CheckNo, d.SupplierCode, a.AccountNumber, s.Status FROM bookletdetails d JOIN bookletsummary s ON s.BookletNo = d.BookletNo"
                + " JOIN customeraccount a ON a.CustomerAccountID = s.CustomerAccountID WHERE s.BookletNo = ? ORDER BY d.Seq", no);
        // The rows, ordered by Seq, must carry the five numbers in order.
        assertEquals(five, saved.stream().map(r -> r[0]).collect(java.util.stream.Collectors.toList()));
        for (Object[] r : saved) {
            // Each generated check has no supplier yet, belongs to the test's account, and has
            // status A.
            assertEquals(Arrays.asList(null, acct, "A"), Arrays.asList(r[1], r[2], String.valueOf(r[3])));
        }

        // on the Payable screen the account's first unused check is proposed, from the five offered
        BaseForm payable = PaymentFlowTest.open("Payable");
        JTable pay = find(payable, JTable.class, "paymentdetailsTable");
        click(payable, "addButton");
        waitFor(() -> pay.getRowCount() == 1 ? true : null);
        // Choosing the account in a new payment line proposes its first unused check, p0001, in
        // column 3. LoginInfo's booklet list then holds the five numbers.
        cell(pay, 0, "Account No", PaymentFlowTest.option(pay, "Account No", acct));
        assertEquals(p + "0001", onEdt(() -> pay.getValueAt(0, 3)));
        assertEquals(five, onEdt(() -> new ArrayList<>(LoginInfo.getBookletList())));
        // Cancel and the wait leave Payable unsaved and back in NORMAL.
        click(payable, "cancelButton");
        waitFor(() -> payable.getFormState() == BaseForm.FormState.NORMAL ? true : null);
    }

    @Test
    public void bookletRefusesReversedRangeAndCheckNumbersAlreadyInABooklet() throws Exception {
        AppDriver.main();
        String acct = companyAccount(), p = checkPrefix(), old = uid("BK"), no = uid("BK");
        // An existing booklet with checks 0001 to 0003 is inserted directly, so the later range
        // 0003 to 0006 overlaps it at 0003.
        sql("INSERT INTO bookletsummary (BookletNo, SiteCode, BookletDate, CheckNoFrom, CheckNoTo, Status, CreatedID, CreatedDate)"
                + " VALUES (?, 'HO', NOW(), ?, ?, 'A', 'test', NOW())", old, p + "0001", p + "0003");
        for (int i = 1; i <= 3; i++) {
            sql("INSERT INTO bookletdetails (BookletNo, CheckNo, Seq, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, 'A', 'test', NOW())", old, p + "000" + i, i);
        }
        BaseForm f = open("Payable Check Booklet");

        add(f, acct);
        // 0009 to 0004 is a reversed range.
        range(f, no, p + "0009", p + "0004");
        assertEquals("Check No. From cannot be more than Check No. To", save(f));
        range(f, no, p + "0003", p + "0006");
        // The overlapping range is refused, naming the shared number 0003.
        assertEquals("Check # " + p + "0003 already exists in another booklet.", save(f));
        // Neither refusal saved a booklet, and 0003 still occurs in exactly one detail row.
        assertNull(value("SELECT BookletNo FROM bookletsummary WHERE BookletNo = ?", no));
        assertEquals(1.0, number("SELECT COUNT(*) FROM bookletdetails WHERE CheckNo = ?", p + "0003"), 0);
        click(f, "cancelButton");
        waitFor(() -> f.getFormState() == BaseForm.FormState.NORMAL ? true : null);
    }

    @Test
    public void depositOfTwoReceivedChecksTotalsThemAndTakesThemOnce() throws Exception {
        AppDriver.main();
        String acct = companyAccount(), cust = customer(uid("DC"), null, null), payment = uid("DP"), p = checkPrefix();
        // a check date of its own, so the slip finds only this test's checks
        Date day = new Date(946684800000L + (System.currentTimeMillis() / 1000 % 5000) * 86400000L);
        sql("INSERT INTO paymentsummary (PaymentNo, SiteCode, CustomerCode, PaymentDate, PaymentType, Type, Status, CreatedID, CreatedDate)"
                + " VALUES (?, 'HO', ?, NOW(), 'C', 'R', 'A', 'test', NOW())", payment, cust);
        // Two checks (type C) of 1000.5 and 2500 and one type H payment of 300 with no check
        // number, all with the same deposit date.
        Object[][] details = {{'C', p + "1", 1000.5}, {'C', p + "2", 2500.0}, {'H', null, 300.0}};
        for (Object[] d : details) {
            sql("INSERT INTO paymentdetails (PaymentType, CheckNo, DepositDate, Amount, PaymentNo, Status, CreatedID, CreatedDate)"
                    + " VALUES (?, ?, ?, ?, ?, 'A', 'test', NOW())", d[0], d[1], day, d[2], payment);
        }
        BaseForm f = open("Deposit Slip");
        JTable checks = find(f, JTable.class, "paymentdetailsTable");
        JDateChooser from = find(f, JDateChooser.class, "checkDateFromField"), to = find(f, JDateChooser.class, "checkDateToField");

        add(f, acct);
        onEdt(() -> {
            from.setDate(day);
            to.setDate(day);
            return null;
        });
        click(f, "loadChecksButton");
        // Only the two checks are loaded, and the total is 1000.5 + 2500 = 3500.5.
        waitFor(() -> checks.getRowCount() == 2 ? true : null);
        JFormattedTextField total = find(f, JFormattedTextField.class, "totalAmountField");
        assertEquals(3500.5, ((Number) onEdt(total::getValue)).doubleValue(), 0.001);
        assertEquals("Successfully Saved", save(f));

        // The left joins keep the type H row, whose deposit number must stay null.
        List<Object[]> stamped = rows("SELECT p.CheckNo, p.DepositNo, a.AccountNumber FROM paymentdetails p LEFT JOIN deposit d ON d.DepositNo = p.DepositNo"
                + " LEFT JOIN customeraccount a ON a.CustomerAccountID = d.CustomeraccountID WHERE p.PaymentNo = ? ORDER BY p.PaymentDetailsID", payment);
        String deposit = (String) stamped.get(0)[1];
        assertTrue(deposit, deposit.startsWith("DS-HO-"));
        // Ordered by detail ID, the rows follow insertion order, so row 1 is check p2, now stamped
        // with the deposit number and linked to the account.
        assertEquals(Arrays.asList(p + "2", deposit, acct), Arrays.asList(stamped.get(1)));
        assertNull(stamped.get(2)[1]);
        click(f, "printButton");
        String slip = viewedReportText();
        // The printed slip must list both checks and the deposit number.
        assertTrue(slip, slip.contains(p + "1") && slip.contains(p + "2") && slip.contains(deposit));

        // A second slip over the same date must find nothing, because the checks already carry a
        // deposit number.
        add(f, acct);
        onEdt(() -> {
            from.setDate(day);
            to.setDate(day);
            return null;
        });
        assertEquals("No undeposited checks found in this date range.", clickAndCloseMessage(f, "loadChecksButton"));
        assertEquals(0, (int) onEdt(checks::getRowCount));
        click(f, "cancelButton");
        waitFor(() -> f.getFormState() == BaseForm.FormState.NORMAL ? true : null);
    }
}
