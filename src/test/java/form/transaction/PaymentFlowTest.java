/*
 * Exercises the Payable, Receivable and Supplier Memo screens end to end. Helpers write approved
 * receiving reports, delivery receipts and a bank account with a two-check booklet straight into
 * the database, open reopens the payment screen so it reads them, and each test fills the grids,
 * saves, then checks balances, memos and check use in the database. A document's open balance is
 * read as SUM(Amount - PaidAmount) over its lines, so the expected numbers follow from the amounts
 * passed to receiving and delivery minus what each save applied. Data is written before the screen
 * opens or before the site is re-read, because the screens load banks and site accounts at those
 * moments.
 */
package form.transaction;

import static form.AppDriver.*;
import static form.transaction.TradeData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;
import entity.Supplier;

import form.AppDriver;
import form.BaseForm;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.Persistence;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Test;

public class PaymentFlowTest {

    /** An approved receiving report of the supplier at HO with lines of the given amounts. */
    static String receiving(String supplier, double... amounts) {
        String no = uid("PRR");
        sql("INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, SupplierCode, ReceiptNo, Type, Vatable, Status, DocumentDate, DeliveryDate,"
                + " ActualReceivedDate, CreatedID, CreatedDate) VALUES (?, 'HO', 'RR', ?, ?, 'S', 0, 'A', NOW(), NOW(), NOW(), 'test', NOW())", no, supplier, "INV" + no);
        // Each amount becomes one line of item M-0001, quantity 1, with price and amount equal and
        // nothing paid, so receiving(sup, 100, 30) has an open balance of 130; with no amounts the
        // summary has no lines.
        for (double amount : amounts) {
            sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, IssuedQuantity, Price, Amount, PaidAmount, CreatedID, CreatedDate)"
                    + " VALUES (?, 'M-0001', 1, 0, ?, ?, 0, 'test', NOW())", no, amount, amount);
        }
        return no;
    }

    /** An approved delivery receipt of the customer at HO with lines of the given amounts. */
    static String delivery(String customer, double... amounts) {
        String no = uid("PDR");
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TypeCode, CustomerCode, TermCode, DocumentNo, DocumentDate, DeliveryDate, Status,"
                + " CreatedID, CreatedDate) VALUES (?, 'HO', 'DR', ?, 'C.O.D', ?, NOW(), NOW(), 'A', 'test', NOW())", no, customer, "SI" + no);
        // Lines mirror receiving: one M-0001 line per amount with PaidAmount 0, so delivery(cust,
        // 60, 40) leaves 100 to collect.
        for (double amount : amounts) {
            sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, Price, Amount, PaidAmount, CreatedID, CreatedDate)"
                    + " VALUES (?, 'M-0001', 1, ?, ?, 0, 'test', NOW())", no, amount, amount);
        }
        return no;
    }

    /**
     * A company bank account of site HO with an active check booklet of two checks. The program
     * reads the site's accounts once a session, so the site is read anew as at a fresh login.
     */
    static String account(String bank) throws Exception {
        sql("INSERT INTO bank (BankCode, BankName, Branch, Status, CreatedID, CreatedDate) VALUES (?, ?, 'Main', 'A', 'test', NOW())", bank, "Bank " + bank);
        // The account number also serves as the booklet number and as the prefix of its check
        // numbers, so the booklet of account X runs from X01 to X02, matching CheckNoFrom and
        // CheckNoTo below.
        String number = uid("AC");
        sql("INSERT INTO customeraccount (AccountNumber, AccountName, Type, BankCode, SiteCode, Status, CreatedID, CreatedDate)"
                + " VALUES (?, 'Company', 'C', ?, 'HO', 'A', 'test', NOW())", number, bank);
        // The booklet refers to the account by its generated CustomerAccountID, so the id is read
        // back after the insert.
        Object id = value("SELECT CustomerAccountID FROM customeraccount WHERE AccountNumber = ?", number);
        sql("INSERT INTO bookletsummary (BookletNo, SiteCode, BookletDate, CheckNoFrom, CheckNoTo, CustomerAccountID, Status, CreatedID, CreatedDate)"
                + " VALUES (?, 'HO', NOW(), ?, ?, ?, 'A', 'test', NOW())", number, number + "01", number + "02", id);
        // The two bookletdetails rows, Seq 1 and 2, are the checks payments can take; "0" + i
        // yields 01 and 02.
        for (int i = 1; i <= 2; i++) {
            sql("INSERT INTO bookletdetails (BookletNo, CheckNo, Seq, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, 'A', 'test', NOW())",
                    number, number + "0" + i, i);
        }
        // An EntityManager of persistence unit PU loads site HO, and refresh re-reads it from the
        // database so the account just inserted is seen; setting it as the login site on the event
        // thread lets screens opened afterwards use it.
        javax.persistence.EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        entity.Site site = em.find(entity.Site.class, "HO");
        em.refresh(site);
        onEdt(() -> {
            LoginInfo.setSite(site);
            return null;
        });
        return number;
    }

    /** The item of the detail table's combo column whose text is the given one, as the user picks it. */
    static Object option(JTable table, String column, String text) throws Exception {
        return onEdt(() -> {
            // The column's editor component for row 0 is taken as a JComboBox, and the matching
            // item object itself is returned, so setting the cell stores the same value a user's
            // pick would.
            javax.swing.JComboBox<?> combo = (javax.swing.JComboBox<?>) table.getColumnModel()
                    .getColumn(table.getColumnModel().getColumnIndex(column)).getCellEditor()
                    .getTableCellEditorComponent(table, null, true, 0, table.getColumnModel().getColumnIndex(column));
            for (int i = 0; i < combo.getItemCount(); i++) {
                // Items are matched by String.valueOf, so the text must equal the item's string
                // form exactly; no match fails the test with AssertionError.
                if (String.valueOf(combo.getItemAt(i)).equals(text)) {
                    return combo.getItemAt(i);
                }
            }
            throw new AssertionError("no " + column + " " + text);
        });
    }

    /**
     * Opens Payable or Receivable anew: the two share one window (one per screen class), and the
     * screen reads its banks when it opens.
     */
    static BaseForm open(String menu) throws Exception {
        javax.swing.JFrame mdi = AppDriver.main();
        onEdt(() -> {
            // Every open PaymentEntry is closed, whether it shows Payable or Receivable, so
            // openMenu builds a new window that reads the banks inserted since.
            for (javax.swing.JInternalFrame w : AppDriver.findAll(mdi, javax.swing.JInternalFrame.class)) {
                if (w instanceof PaymentEntry) {
                    w.doDefaultCloseAction();
                }
            }
            return null;
        });
        return (BaseForm) AppDriver.openMenu(AppDriver.main(), menu);
    }

    static File[] pdfs() {
        // Lists PDFs in the temp directory whose names start with BDO; listFiles returns null when
        // the directory cannot be read, and that becomes an empty array so callers can stream it.
        File[] files = new File(System.getProperty("java.io.tmpdir")).listFiles((d, n) -> n.startsWith("BDO") && n.endsWith(".pdf"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void payableSettlesTwoReceivingsWithBookletCheckAndCashAndPrints() throws Exception {
        AppDriver.main();
        // rr1 owes 100 + 30 = 130 and rr2 owes 70; the account is made before the screen opens so
        // its booklet is offered.
        String sup = supplier(uid("PS")), rr1 = receiving(sup, 100, 30), rr2 = receiving(sup, 70);
        String acct = account(uid("BK"));
        BaseForm f = open("Payable");
        JTable docs = find(f, JTable.class, "paymentTable");
        JTable pay = find(f, JTable.class, "paymentdetailsTable");

        click(f, "addButton");
        chooseInLookup(f, "supplierCustomerCodeField", "Supplier List", sup);
        click(f, "addDetailsButton");
        pickRow("RR List", rr1);
        click(f, "addDetailsButton");
        pickRow("RR List", rr2);
        waitFor(() -> docs.getRowCount() == 2 ? true : null);
        // Only rr2's applied amount is set, to 50; rr1 keeps the amount the screen fills in, which
        // the asserts below show is its full 130.
        cell(docs, 1, "Amount Applied", 50.0);
        cell(pay, 0, "Account No", option(pay, "Account No", acct));
        // Choosing the account fills Check No with the booklet's first check, acct + "01".
        assertEquals(acct + "01", onEdt(() -> pay.getValueAt(0, pay.getColumnModel().getColumnIndex("Check No"))));
        cell(pay, 0, "Deposit Date", new Date());
        cell(pay, 0, "Check Amount", 100.0);
        click(f, "addPaymentDetailsButton");
        waitFor(() -> pay.getRowCount() == 2 ? true : null);
        // The second detail has type M and 80, so the details total 100 + 80 = 180, equal to the
        // 130 + 50 applied.
        cell(pay, 1, "Type", 'M');
        cell(pay, 1, "Check Amount", 80.0);
        assertEquals("Successfully Saved", save(f));

        String no = (String) value("SELECT PaymentNo FROM paymentsummary WHERE SupplierCode = ?", sup);
        assertTrue(no, no.startsWith("CV-HO-"));
        assertEquals(130.0, number("SELECT SUM(PaidAmount) FROM payment WHERE PaymentNo = ? AND ReceivingNo = ?", no, rr1), 0.001);
        assertEquals(50.0, number("SELECT SUM(PaidAmount) FROM payment WHERE PaymentNo = ? AND ReceivingNo = ?", no, rr2), 0.001);
        // rr1 is left at 130 - 130 = 0 and rr2 at 70 - 50 = 20.
        assertEquals(0.0, number("SELECT SUM(Amount - PaidAmount) FROM receiving WHERE ReceivingNo = ?", rr1), 0.001);
        assertEquals(20.0, number("SELECT SUM(Amount - PaidAmount) FROM receiving WHERE ReceivingNo = ?", rr2), 0.001);
        assertEquals(180.0, number("SELECT SUM(Amount) FROM paymentdetails WHERE PaymentNo = ?", no), 0.001);
        // The used check's booklet row records the supplier and the 100 it was written for, joined
        // through its payment detail.
        assertEquals(Arrays.asList(sup, 100.0), Arrays.asList(rows("SELECT b.SupplierCode, b.Amount FROM bookletdetails b"
                + " JOIN paymentdetails p ON p.PaymentDetailsID = b.PaymentDetailsID WHERE b.CheckNo = ?", acct + "01").get(0)));

        // Files present before printing are remembered so the wait returns the PDF this click
        // creates, not one left from an earlier run.
        List<File> before = Arrays.asList(pdfs());
        click(f, "printCheckButton");
        File check = waitFor(() -> Arrays.stream(pdfs()).filter(p -> !before.contains(p)).findFirst().orElse(null));
        String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(check.getPath())).getTextFromPage(1);
        assertTrue(text, text.contains("Supplier " + sup) && text.contains("100"));
        click(f, "printDocumentButton");
        String voucher = viewedReportText();
        assertTrue(voucher, voucher.contains(no) && voucher.contains(rr1) && voucher.contains("Supplier " + sup));
        setLookup(f, "customerCodeFilter", Supplier.class, sup);
        click(f, "filterButton");
        JTable list = find(f, JTable.class, "summaryTable");
        // The lambda returns the first cell only when the filter leaves exactly one row, and the
        // row count otherwise, so a wrong count shows in the failure message.
        assertEquals(no, onEdt(() -> list.getRowCount() == 1 ? list.getModel().getValueAt(0, 0) : list.getRowCount()));
    }

    @Test
    public void receivableCollectsTwoDeliveriesWithCheckAndCash() throws Exception {
        AppDriver.main();
        // dr1 owes 60 + 40 = 100 and dr2 owes 60; applying 100 and 40 below leaves dr2 at 20.
        String cust = customer(uid("PC"), null, null), dr1 = delivery(cust, 60, 40), dr2 = delivery(cust, 60);
        String bank = uid("BK");
        // The bank is inserted before open so the Bank column's choices include it; no account is
        // needed for a receivable check.
        sql("INSERT INTO bank (BankCode, BankName, Branch, Status, CreatedID, CreatedDate) VALUES (?, ?, 'Main', 'A', 'test', NOW())", bank, "Bank " + bank);
        BaseForm f = open("Receivable");
        JTable docs = find(f, JTable.class, "paymentTable");
        JTable pay = find(f, JTable.class, "paymentdetailsTable");

        click(f, "addButton");
        chooseInLookup(f, "supplierCustomerCodeField", "Customer List", cust);
        click(f, "addDetailsButton");
        pickRow("Receivables", dr1);
        click(f, "addDetailsButton");
        pickRow("Receivables", dr2);
        waitFor(() -> docs.getRowCount() == 2 ? true : null);
        cell(docs, 0, "Amount Applied", 100.0);
        cell(docs, 1, "Amount Applied", 40.0);
        cell(pay, 0, "Bank", option(pay, "Bank", "Bank " + bank));
        // Unlike Payable, the check number is typed in here rather than taken from a booklet.
        cell(pay, 0, "Check No", "CHK" + cust);
        cell(pay, 0, "Deposit Date", new Date());
        cell(pay, 0, "Check Amount", 50.0);
        click(f, "addPaymentDetailsButton");
        waitFor(() -> pay.getRowCount() == 2 ? true : null);
        cell(pay, 1, "Type", 'M');
        // a second new detail of the same amount is removed, not the first
        click(f, "addPaymentDetailsButton");
        waitFor(() -> pay.getRowCount() == 3 ? true : null);
        select(pay, 2);
        click(f, "deletePaymentDetailsButton");
        waitFor(() -> pay.getRowCount() == 2 ? true : null);
        // Row 1 keeping type M shows that the deleted row was the selected third one.
        assertEquals('M', (char) onEdt(() -> pay.getValueAt(1, pay.getColumnModel().getColumnIndex("Type"))));
        // 50 by check plus 90 in the M detail total 140, equal to the 100 + 40 applied.
        cell(pay, 1, "Check Amount", 90.0);
        assertEquals("Successfully Saved", save(f));

        String no = (String) value("SELECT PaymentNo FROM paymentsummary WHERE CustomerCode = ?", cust);
        assertTrue(no, no.startsWith("AR-HO-"));
        assertEquals("R", value("SELECT Type FROM paymentsummary WHERE PaymentNo = ?", no));
        assertEquals(0.0, number("SELECT SUM(Amount - PaidAmount) FROM withdrawal WHERE WithdrawalNo = ?", dr1), 0.001);
        assertEquals(20.0, number("SELECT SUM(Amount - PaidAmount) FROM withdrawal WHERE WithdrawalNo = ?", dr2), 0.001);
        // Only the check detail is selected, to confirm the bank code rather than its name was
        // stored with the typed check number.
        assertEquals(Arrays.asList("C", bank, "CHK" + cust, 50.0), Arrays.asList(rows("SELECT PaymentType, BankCode, CheckNo, Amount FROM paymentdetails"
                + " WHERE PaymentNo = ? AND PaymentType = 'C'", no).get(0)));
        assertEquals(140.0, number("SELECT SUM(Amount) FROM paymentdetails WHERE PaymentNo = ?", no), 0.001);
    }

    @Test
    public void supplierMemoAddsAmountsToTwoReceivingsAndPrints() throws Exception {
        AppDriver.main();
        String sup = supplier(uid("PS")), rr1 = receiving(sup, 100), rr2 = receiving(sup, 70);
        // Supplier Memo is opened through openMenu directly, since the open helper only closes
        // PaymentEntry windows.
        BaseForm f = (BaseForm) AppDriver.openMenu(AppDriver.main(), "Supplier Memo");
        JTable lines = find(f, JTable.class, "receivingTable");

        click(f, "addButton1");
        chooseInLookup(f, "customerCodeField", "Supplier List", sup);
        javax.swing.JTextField remarks = find(f, javax.swing.JTextField.class, "remarksField");
        onEdt(() -> {
            remarks.setText("Freight " + sup);
            return null;
        });
        click(f, "addDetailButton");
        pickRow("RR List", rr1);
        click(f, "addDetailButton");
        pickRow("RR List", rr2);
        waitFor(() -> lines.getRowCount() == 2 ? true : null);
        cell(lines, 0, "Amount", 15.0);
        cell(lines, 1, "Amount", 5.0);
        // The memo amounts 15 and 5 sum to the 20 shown in amountField.
        assertEquals(20.0, onEdt(find(f, javax.swing.JFormattedTextField.class, "amountField")::getValue));
        assertEquals("Successfully Saved", save(f));

        String no = (String) value("SELECT MemoNo FROM memo WHERE SupplierCode = ?", sup);
        assertTrue(no, no.startsWith("AM-HO-"));
        assertEquals("Freight " + sup, value("SELECT Remarks FROM memo WHERE MemoNo = ?", no));
        // The memo is stored as receiving lines carrying its MemoNo, item M-0001 and the memo
        // amount; the first row is expected to be rr1's 15.
        assertEquals(Arrays.asList(rr1, "M-0001", 15.0), Arrays.asList(rows("SELECT ReceivingNo, ItemCode, Amount FROM receiving WHERE MemoNo = ? ORDER BY ReceivingNo", no).get(0)));
        // A supplier memo raises what is owed: rr1 goes from 100 to 115 and rr2 from 70 to 75.
        assertEquals(115.0, number("SELECT SUM(Amount - PaidAmount) FROM receiving WHERE ReceivingNo = ?", rr1), 0.001);
        assertEquals(75.0, number("SELECT SUM(Amount - PaidAmount) FROM receiving WHERE ReceivingNo = ?", rr2), 0.001);

        click(f, "printButton");
        String memo = viewedReportText();
        assertTrue(memo, memo.contains(no) && memo.contains(rr2) && memo.contains("Supplier " + sup));
        assertTrue(memo, memo.contains("Memo Amount|20.00|"));
    }

    @Test
    public void paymentsRefuseUndatedChecksKeepUnderpaymentsAndUseEachCheckOnce() throws Exception {
        AppDriver.main();
        String cust = customer(uid("PC"), null, null), dr = delivery(cust, 50);
        BaseForm f = open("Receivable");
        JTable docs = find(f, JTable.class, "paymentTable");
        JTable pay = find(f, JTable.class, "paymentdetailsTable");

        click(f, "addButton");
        chooseInLookup(f, "supplierCustomerCodeField", "Customer List", cust);
        click(f, "addDetailsButton");
        pickRow("Receivables", dr);
        waitFor(() -> docs.getRowCount() == 1 ? true : null);
        // 30 is applied but the check is 25, so the payment falls 5 short.
        cell(docs, 0, "Amount Applied", 30.0);
        cell(pay, 0, "Check No", "CHK" + cust);
        cell(pay, 0, "Check Amount", 25.0);
        // A check without a deposit date is refused before any mismatch prompt.
        assertEquals("Deposit date cannot be null or empty", save(f));
        cell(pay, 0, "Deposit Date", new Date());
        click(f, "saveButton");
        // The save asks about the 25.00 total against the 30 applied; answering No returns without
        // saving, and the next save is confirmed with Yes.
        assertEquals("Mismatch on payments, total cash/checks = 25.00", answer(JOptionPane.NO_OPTION));
        click(f, "saveButton");
        answer(JOptionPane.YES_OPTION);
        assertEquals("Successfully Saved", closeMessage());
        // The delivery is reduced by the full 30 applied, 50 - 30 = 20, and the 5 not covered by
        // the 25 check becomes a DM-HO- memo remarked UNDER PAYMENT.
        assertEquals(20.0, number("SELECT SUM(Amount - PaidAmount) FROM withdrawal WHERE WithdrawalNo = ?", dr), 0.001);
        List<Object[]> memo = rows("SELECT MemoNo, Amount, Remarks FROM memo WHERE CustomerCode = ?", cust);
        assertTrue(((String) memo.get(0)[0]).startsWith("DM-HO-"));
        assertEquals(Arrays.asList(5.0, "UNDER PAYMENT"), Arrays.asList(memo.get(0)[1], memo.get(0)[2]));

        // the rest of the delivery is offered next time; once paid only the underpayment memo is left to collect
        click(f, "addButton");
        chooseInLookup(f, "supplierCustomerCodeField", "Customer List", cust);
        click(f, "addDetailsButton");
        pickRow("Receivables", dr);
        waitFor(() -> docs.getRowCount() == 1 ? true : null);
        // The delivery is offered again with its remaining balance of 20.
        assertEquals(20.0, (Double) onEdt(() -> docs.getValueAt(0, docs.getColumnModel().getColumnIndex("Balance"))), 0.001);
        cell(docs, 0, "Amount Applied", 20.0);
        cell(pay, 0, "Type", 'M');
        cell(pay, 0, "Check Amount", 20.0);
        assertEquals("Successfully Saved", save(f));
        assertEquals(0.0, number("SELECT SUM(Amount - PaidAmount) FROM withdrawal WHERE WithdrawalNo = ?", dr), 0.001);
        click(f, "addButton");
        chooseInLookup(f, "supplierCustomerCodeField", "Customer List", cust);
        click(f, "addDetailsButton");
        javax.swing.JDialog list = AppDriver.waitDialog("Receivables");
        JTable offered = find(list, JTable.class, "table");
        waitFor(() -> offered.getRowCount() > 0 ? true : null);
        // With the delivery settled, the customer's only open receivable is the 5 underpayment
        // memo, so the list's first column holds just its number.
        assertEquals(Arrays.asList(memo.get(0)[0]), onEdt(() -> {
            List<Object> keys = new java.util.ArrayList<>();
            for (int r = 0; r < offered.getRowCount(); r++) {
                keys.add(offered.getValueAt(r, 0));
            }
            return keys;
        }));
        pickRow("Receivables", (String) memo.get(0)[0]);
        waitFor(() -> docs.getRowCount() == 1 ? true : null);
        cell(docs, 0, "Amount Applied", 5.0);
        cell(pay, 0, "Type", 'M');
        cell(pay, 0, "Check Amount", 5.0);
        assertEquals("Successfully Saved", save(f));
        // Collecting the memo sets its PaidAmount to the 5 applied.
        assertEquals(5.0, number("SELECT PaidAmount FROM memo WHERE MemoNo = ?", memo.get(0)[0]), 0.001);

        // payables: each check of a booklet is used once, the next payment takes the next one
        String sup = supplier(uid("PS")), acct = account(uid("BK"));
        // Payable is opened after account(), so the new booklet's account is offered.
        BaseForm p = open("Payable");
        JTable checks = find(p, JTable.class, "paymentdetailsTable");
        for (String rr : new String[]{receiving(sup, 10), receiving(sup, 20)}) {
            click(p, "addButton");
            chooseInLookup(p, "supplierCustomerCodeField", "Supplier List", sup);
            click(p, "addDetailsButton");
            pickRow("RR List", rr);
            // No check number is typed; choosing the account takes the booklet's next unused
            // check.
            cell(checks, 0, "Account No", option(checks, "Account No", acct));
            cell(checks, 0, "Deposit Date", new Date());
            // The check amount equals the receiving's total, 10 then 20, so each payment settles
            // it exactly and saves without a mismatch prompt.
            cell(checks, 0, "Check Amount", number("SELECT SUM(Amount) FROM receiving WHERE ReceivingNo = ?", rr));
            assertEquals("Successfully Saved", save(p));
        }
        // Ordering the booklet rows by Amount ties them to the payments: the payment of 10 used
        // acct01 and the one of 20 used acct02.
        assertEquals(Arrays.asList(acct + "01", acct + "02"), rows("SELECT CheckNo FROM bookletdetails WHERE BookletNo = ? AND SupplierCode = ?"
                + " ORDER BY Amount", acct, sup).stream().map(r -> r[0]).collect(java.util.stream.Collectors.toList()));
    }
}
