/*
 * Covers the Counter screen, which groups a customer's deliveries (DRs) and credit memos under one
 * counter number, and Check Upload, which turns a spreadsheet of received checks into receivable
 * payments. creditMemo seeds a memo credited against a DR, and newCounter and addDocuments fill a
 * counter through its lookups; row and checks wait for grid contents. For uploads, the sheet is
 * written to a temp file and customers and banks are reloaded into LoginInfo so rows made by SQL
 * can be matched; the file is then chosen through Load File. Tests read back counter,
 * withdrawalsummary, payment, paymentdetails and customeraccount rows.
 */
package form.transaction;

import static form.AppDriver.*;
import static form.transaction.PaymentFlowTest.delivery;
import static form.transaction.TradeData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import form.AppDriver;
import form.BaseForm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class CounterCheckUploadTest {

    /** A credit memo of the customer at HO for the amount, credited against the DR. */
    static String creditMemo(String customer, String dr, double amount) {
        // The memo gets its own number and a document number of "CM" + that number. A credit row
        // links it to the DR for the same amount.
        String no = uid("KCM");
        sql("INSERT INTO creditmemo (CreditmemoNo, SiteCode, DocumentNo, DocumentDate, CustomerCode, Amount, CreatedID, CreatedDate)"
                + " VALUES (?, 'HO', ?, NOW(), ?, ?, 'test', NOW())", no, "CM" + no, customer, amount);
        sql("INSERT INTO credit (WithdrawalNo, PaidAmount, CreditmemoNo, CreatedID, CreatedDate) VALUES (?, ?, ?, 'test', NOW())", dr, amount, no);
        return no;
    }

    /** Opens Counter, presses Add and chooses the customer. */
    static BaseForm newCounter(String customer) throws Exception {
        // Add puts the screen into a new record before the customer is chosen in the lookup.
        BaseForm f = open("Counter");
        add(f);
        chooseInLookup(f, "customerCodeField", "Customer List", customer);
        return f;
    }

    /** Ticks the documents in the list the button opens and closes it. */
    static void addDocuments(BaseForm f, String button, String title, String... keys) throws Exception {
        // Each key is picked in turn in the same open list, which is closed only after all are
        // ticked.
        click(f, button);
        for (String key : keys) {
            pickRow(title, key);
        }
        closeList(title);
    }

    @Test
    public void counterOfTwoDeliveriesLessACreditMemoIsPrintedAndOfferedToPayments() throws Exception {
        AppDriver.main();
        // The counter must total 130, which is the two DRs less the 30 memo.
        String cust = customer(uid("KC"), null, null), dr1 = delivery(cust, 60, 40), dr2 = delivery(cust, 60), cm = creditMemo(cust, dr1, 30);
        BaseForm f = newCounter(cust);
        JTextField invoice = find(f, JTextField.class, "documentNoField");
        onEdt(() -> {
            invoice.setText("INV" + cust);
            return null;
        });
        addDocuments(f, "addDRButton", "SALES LIST", dr1, dr2);
        addDocuments(f, "addCMButton", "CM LIST", cm);
        JTable lines = find(f, JTable.class, "lineTable");
        // Three lines: the two DRs and the memo.
        waitFor(() -> lines.getRowCount() == 3 ? true : null);
        JFormattedTextField amount = find(f, JFormattedTextField.class, "amountField");
        assertEquals(130.0, ((Number) onEdt(amount::getValue)).doubleValue(), 0.001);
        assertEquals("Successfully Saved", save(f));

        // The counter's amount and the typed invoice number are read back by customer. The next
        // checks show the counter number stamped onto both DRs in withdrawalsummary and onto the
        // memo in creditmemo.
        Object[] counter = rows("SELECT CounterNo, Amount, DocumentNo FROM counter WHERE CustomerCode = ?", cust).get(0);
        String no = (String) counter[0];
        assertTrue(no, no.startsWith("CR-HO-"));
        assertEquals(Arrays.asList(130.0, "INV" + cust), Arrays.asList(counter[1], counter[2]));
        assertEquals(2.0, number("SELECT COUNT(*) FROM withdrawalsummary WHERE CounterNo = ? AND WithdrawalNo IN (?, ?)", no, dr1, dr2), 0);
        assertEquals(no, value("SELECT CounterNo FROM creditmemo WHERE CreditmemoNo = ?", cm));

        // listed again in this run before it is collected
        JTextField search = find(f, JTextField.class, "searchFilter");
        // Searching for the new counter number and filtering reloads its three lines.
        onEdt(() -> {
            search.setText(no);
            return null;
        });
        click(f, "filterButton");
        waitFor(() -> lines.getRowCount() == 3 ? true : null);

        BaseForm p = PaymentFlowTest.open("Receivable");
        click(p, "addButton");
        chooseInLookup(p, "supplierCustomerCodeField", "Customer List", cust);
        click(p, "addDetailsButton");
        // Only dr1 is added, through Add Details.
        pickRow("Receivables", dr1);
        JTable docs = find(p, JTable.class, "paymentTable");
        waitFor(() -> docs.getRowCount() == 1 ? true : null);

        // collecting part of its DRs is the counter's paid amount, and Credit's counter balance drops by it
        cell(docs, 0, "Amount Applied", 60.0);
        JTable pay = find(p, JTable.class, "paymentdetailsTable");
        // Type M with a check amount of 60 covers the 60 applied to dr1. Saving raises the
        // counter's PaidAmount to 60.
        cell(pay, 0, "Type", 'M');
        cell(pay, 0, "Check Amount", 60.0);
        assertEquals("Successfully Saved", save(p));
        assertEquals(60.0, number("SELECT PaidAmount FROM counter WHERE CounterNo = ?", no), 0.001);

        // a second receivable takes the counter's sales and drops the first before it collects
        click(p, "addButton");
        chooseInLookup(p, "supplierCustomerCodeField", "Customer List", cust);
        // Add Counter brings in both of the counter's DRs. dr1 is removed before 20 is applied to
        // dr2.
        click(p, "addCounterButton");
        pickRow("Counter List", no);
        waitFor(() -> docs.getRowCount() == 2 ? true : null);
        select(docs, row(docs, dr1));
        click(p, "deleteDetailButton");
        waitFor(() -> docs.getRowCount() == 1 ? true : null);
        cell(docs, 0, "Amount Applied", 20.0);
        cell(pay, 0, "Type", 'M');
        cell(pay, 0, "Check Amount", 20.0);
        assertEquals("Successfully Saved", save(p));
        // The counter's paid amount adds up to 60 + 20 = 80, and each DR still owes 40.
        assertEquals(80.0, number("SELECT PaidAmount FROM counter WHERE CounterNo = ?", no), 0.001);
        assertEquals(40.0, number("SELECT SUM(Amount - PaidAmount) FROM withdrawal WHERE WithdrawalNo = ?", dr1), 0.001);
        assertEquals(40.0, number("SELECT SUM(Amount - PaidAmount) FROM withdrawal WHERE WithdrawalNo = ?", dr2), 0.001);
        BaseForm credit = open("Credit");
        click(credit, "loadButton");
        JTable result = find(credit, JTable.class, "resultTable");
        int r = row(result, cust);
        // The Credit screen's counter balance is the counter amount less what is paid: 130 - 80 =
        // 50.
        assertEquals(130.0 - 80.0, ((Number) onEdt(() -> result.getValueAt(r, result.getColumnModel().getColumnIndex("Counter Balance")))).doubleValue(), 0.001);

        // a sale added by Add Details before Add Counter is saved as paid; a fully collected counter is no longer offered
        click(f, "filterButton");
        waitFor(() -> lines.getRowCount() == 3 ? true : null);
        BaseForm receivable = PaymentFlowTest.open("Receivable");
        click(receivable, "addButton");
        chooseInLookup(receivable, "supplierCustomerCodeField", "Customer List", cust);
        click(receivable, "addDetailsButton");
        pickRow("Receivables", dr1);
        JTable sales = find(receivable, JTable.class, "paymentTable");
        waitFor(() -> sales.getRowCount() == 1 ? true : null);
        cell(sales, 0, "Amount Applied", 40.0);
        // With dr1 already in the grid, Add Counter brings only dr2, for two rows. Paying 40 on
        // each clears both DRs.
        click(receivable, "addCounterButton");
        pickRow("Counter List", no);
        waitFor(() -> sales.getRowCount() == 2 ? true : null);
        cell(sales, row(sales, dr2), "Amount Applied", 40.0);
        JTable cash = find(receivable, JTable.class, "paymentdetailsTable");
        cell(cash, 0, "Type", 'M');
        cell(cash, 0, "Check Amount", 80.0);
        assertEquals("Successfully Saved", save(receivable));
        assertEquals(0.0, number("SELECT SUM(Amount - PaidAmount) FROM withdrawal WHERE WithdrawalNo IN (?, ?)", dr1, dr2), 0.001);
        click(receivable, "addButton");
        chooseInLookup(receivable, "supplierCustomerCodeField", "Customer List", cust);
        click(receivable, "addCounterButton");
        // A counter with nothing left to collect is no longer in the Counter List.
        assertEquals(Collections.emptyList(), listAndClose("Counter List", 0));

        // Both prints are read as text. The first must carry the counter number, customer, dr2 and
        // the memo; the second, the counter number and dr1.
        click(f, "printButton");
        String receipt = viewedReportText();
        assertTrue(receipt, receipt.contains(no) && receipt.contains("Customer " + cust) && receipt.contains(dr2) && receipt.contains(cm));
        click(f, "print2Button");
        receipt = viewedReportText();
        assertTrue(receipt, receipt.contains(no) && receipt.contains(dr1));
        AppDriver.close("Counter");
    }

    @Test
    public void documentsOfACounterAreNotOfferedAgainUntilReleasedAndAPaidCounterIsKept() throws Exception {
        AppDriver.main();
        // dr1 has a memo of 5 against it, and dr2 is left free.
        String cust = customer(uid("KC"), null, null), dr1 = delivery(cust, 50), dr2 = delivery(cust, 20), cm = creditMemo(cust, dr1, 5);
        BaseForm f = newCounter(cust);
        addDocuments(f, "addDRButton", "SALES LIST", dr1);
        addDocuments(f, "addCMButton", "CM LIST", cm);
        assertEquals("Successfully Saved", save(f));
        String no = (String) value("SELECT CounterNo FROM counter WHERE CustomerCode = ?", cust);

        // another counter of the customer is offered neither the DR nor the CM of the first, nor what it holds already
        add(f);
        chooseInLookup(f, "customerCodeField", "Customer List", cust);
        click(f, "addDRButton");
        // A second counter of the same customer is offered only dr2 and no memo, because the first
        // counter holds dr1 and the memo.
        assertEquals(Collections.singletonList(dr2), listAndClose("SALES LIST", 0));
        click(f, "addCMButton");
        assertEquals(Collections.emptyList(), listAndClose("CM LIST", 0));
        addDocuments(f, "addDRButton", "SALES LIST", dr2);
        click(f, "addDRButton");
        // Once dr2 is in this counter, it is no longer offered.
        assertEquals(Collections.emptyList(), listAndClose("SALES LIST", 0));
        assertEquals("Successfully Saved", save(f));

        // deleting that counter lets its DR go
        assertEquals("Are you sure you want to delete this record?", clickAndCloseMessage(f, "deleteButton"));
        assertEquals("Record successfully deleted.", closeMessage());
        assertEquals(1.0, number("SELECT COUNT(*) FROM counter WHERE CustomerCode = ?", cust), 0);
        // Deleting the second counter clears dr2's CounterNo and leaves the first counter in
        // place.
        assertEquals(Arrays.asList(dr2, null), Arrays.asList(rows("SELECT WithdrawalNo, CounterNo FROM withdrawalsummary WHERE WithdrawalNo = ?", dr2).get(0)));

        // removing the DR from the first counter lets it go; the counter now holds the other DR
        JTable summary = find(f, JTable.class, "summaryTable");
        select(summary, row(summary, no));
        click(f, "editButton");
        waitState(f, BaseForm.FormState.EDIT);
        JTable lines = find(f, JTable.class, "lineTable");
        // dr1 may be on either line, so its row is found by reading the first column.
        select(lines, onEdt(() -> dr1.equals(lines.getValueAt(0, 0)) ? 0 : 1));
        click(f, "removeButton");
        waitFor(() -> lines.getRowCount() == 1 ? true : null);
        addDocuments(f, "addDRButton", "SALES LIST", dr2);
        assertEquals("Successfully Saved", save(f));
        // Removing dr1 releases it, and dr2 now belongs to the first counter, whose amount becomes
        // 20 less the memo of 5, which is 15.
        assertEquals(null, value("SELECT CounterNo FROM withdrawalsummary WHERE WithdrawalNo = ?", dr1));
        assertEquals(no, value("SELECT CounterNo FROM withdrawalsummary WHERE WithdrawalNo = ?", dr2));
        assertEquals(15.0, number("SELECT Amount FROM counter WHERE CounterNo = ?", no), 0.001);

        // once the counter's DR is paid, the counter cannot be deleted
        String payment = uid("KPY");
        // A payment of 20 on dr2 is inserted by SQL, timestamped one second after now.
        sql("INSERT INTO paymentsummary (PaymentNo, SiteCode, CustomerCode, PaymentDate, PaymentType, Type, Status, CreatedID, CreatedDate)"
                + " VALUES (?, 'HO', ?, NOW(), 'M', 'R', 'A', 'test', NOW() + INTERVAL 1 SECOND)", payment, cust);
        sql("INSERT INTO payment (WithdrawalNo, PaidAmount, PaymentNo, CreatedID, CreatedDate) VALUES (?, 20, ?, 'test', NOW() + INTERVAL 1 SECOND)", dr2, payment);
        click(f, "filterButton");
        select(summary, row(summary, no));
        // With a payment on its DR, the counter's deletion is refused and the row stays.
        assertEquals("This counter has payments and cannot be deleted.", clickAndCloseMessage(f, "deleteButton"));
        assertEquals(no, value("SELECT CounterNo FROM counter WHERE CounterNo = ?", no));
    }

    static int row(JTable table, String key) throws Exception {
        // Scans column 0 for the key and returns the first matching index. null means no row
        // matches yet.
        return waitFor(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (key.equals(table.getValueAt(r, 0))) {
                    return r;
                }
            }
            return null;
        });
    }

    /** Reads customers and banks anew, as a login does. */
    static void reloadLists() throws Exception {
        // A new EntityManager reads every Customer and every Bank, and both lists are set into
        // LoginInfo on the event thread.
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        onEdt(() -> {
            LoginInfo.setCustomerList(em.createQuery("SELECT c FROM Customer c").getResultList());
            LoginInfo.setBankList(em.createQuery("SELECT b FROM Bank b").getResultList());
            return null;
        });
    }

    static String bank() {
        String bank = uid("KB");
        sql("INSERT INTO bank (BankCode, BankName, Branch, Status, CreatedID, CreatedDate) VALUES (?, ?, 'Main', 'A', 'test', NOW())", bank, "Bank " + bank);
        return bank;
    }

    /** Writes the checks (name, bank, account, check no., date, amount, OR no.) to a sheet and loads it through Load File. */
    static BaseForm upload(Object[]... checks) throws Exception {
        // The temp file is removed when the JVM exits.
        File file = File.createTempFile("checks", ".xlsx");
        file.deleteOnExit();
        // try-with-resources closes both the workbook and the stream after the write.
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet("Checks");
            // Row 0 holds the header, and each check goes on the row after, one cell per value in
            // the order Customer, Bank, Account, Check, Date, Amount, OR.
            String[] head = {"Customer", "Bank", "Account", "Check", "Date", "Amount", "OR"};
            Row row = sheet.createRow(0);
            for (int i = 0; i < head.length; i++) {
                row.createCell(i).setCellValue(head[i]);
            }
            for (int r = 0; r < checks.length; r++) {
                row = sheet.createRow(r + 1);
                for (int i = 0; i < checks[r].length; i++) {
                    Object v = checks[r][i];
                    // Numbers become numeric cells and dates become MM/dd/yyyy text. Anything else
                    // is cast to String, so a value of another type throws ClassCastException.
                    if (v instanceof Number) {
                        row.createCell(i).setCellValue(((Number) v).doubleValue());
                    } else {
                        row.createCell(i).setCellValue(v instanceof Date ? new java.text.SimpleDateFormat("MM/dd/yyyy").format(v) : (String) v);
                    }
                }
            }
            book.write(out);
        }
        // Lists are reloaded before the screen opens, so customers and banks made by the test can
        // be matched by name.
        reloadLists();
        BaseForm f = open("Check Upload");
        click(f, "loadFileButton");
        // Load File opens a Select File dialog. Its file chooser is given the temp file and
        // approved on the event thread.
        JDialog chooser = AppDriver.waitDialog("Select File");
        JFileChooser files = AppDriver.findAll(chooser, JFileChooser.class).get(0);
        onEdt(() -> {
            files.setSelectedFile(file);
            files.approveSelection();
            return null;
        });
        return f;
    }

    static JTable checks(BaseForm f, int count) throws Exception {
        // Waits until the check grid holds exactly count rows, then returns it.
        JTable table = find(f, JTable.class, "checkTable");
        waitFor(() -> table.getRowCount() == count ? true : null);
        return table;
    }

    @Test
    public void sheetOfTwoChecksBecomesPaymentsAfterTheUnknownCustomerIsChosen() throws Exception {
        AppDriver.main();
        String a = customer(uid("KC"), null, null), b = customer(uid("KC"), null, null), bank = bank();
        // Customer a has two DRs, of 80 and 60, with the 60 one dated five days back; customer b
        // has one of 50.
        String newer = delivery(a, 80), older = delivery(a, 60), drB = delivery(b, 50);
        sql("UPDATE withdrawalsummary SET DeliveryDate = NOW() - INTERVAL 5 DAY WHERE WithdrawalNo = ?", older);
        // unknown is a name no customer has.
        String acctA = uid("KA"), acctB = uid("KA"), unknown = "Nobody " + uid("");
        BaseForm f = upload(new Object[]{"Customer " + a, "Bank " + bank, acctA, "CK" + acctA, new Date(), 100, "OR" + acctA},
                new Object[]{unknown, "Bank " + bank, acctB, "CK" + acctB, new Date(), 50, "OR" + acctB});
        JTable table = checks(f, 2);
        // The second row's customer is not found, and save names the row. Putting b's Customer
        // entity from LoginInfo into the grid lets the save go through.
        assertEquals("Row 2: Customer \"" + unknown + "\" not found; choose the customer in the grid.", save(f));
        entity.Customer customerB = onEdt(() -> LoginInfo.getCustomerList().stream().filter(c -> b.equals(c.getCustomerCode())).findFirst().get());
        cell(table, 1, "Customer", customerB);
        assertTrue(save(f).startsWith("Successfully Saved"));

        List<Object[]> pay = rows("SELECT s.PaymentNo, s.Type, s.DocumentNo, d.PaymentType, d.BankCode, d.AccountNo, d.CheckNo, d.Amount FROM paymentsummary s"
                + " JOIN paymentdetails d ON d.PaymentNo = s.PaymentNo WHERE s.CustomerCode = ?", a);
        assertEquals(1, pay.size());
        assertTrue((String) pay.get(0)[0], ((String) pay.get(0)[0]).startsWith("AR-HO-"));
        // a's check becomes one payment numbered AR-HO-..., of type R, with the OR number as
        // document number, payment type C, the bank, account, check number and amount 100.
        assertEquals(Arrays.asList("R", "OR" + acctA, "C", bank, acctA, "CK" + acctA, 100.0), Arrays.asList(pay.get(0)).subList(1, 8));
        // The 100 is applied to the oldest DR first: 60 to the older DR, and the remaining 40 to
        // the newer.
        assertEquals(60.0, number("SELECT SUM(PaidAmount) FROM payment WHERE WithdrawalNo = ?", older), 0.001);
        assertEquals(40.0, number("SELECT SUM(PaidAmount) FROM payment WHERE WithdrawalNo = ?", newer), 0.001);
        assertEquals(50.0, number("SELECT SUM(p.PaidAmount) FROM payment p JOIN paymentsummary s ON s.PaymentNo = p.PaymentNo"
                + " WHERE s.CustomerCode = ? AND p.WithdrawalNo = ?", b, drB), 0.001);
        // b's unknown account is created for b and the bank and flagged as a new account.
        assertEquals(Arrays.asList(b, bank, true), Arrays.asList(rows("SELECT CustomerCode, BankCode, NewAccount FROM customeraccount WHERE AccountNumber = ?", acctB).get(0)));
    }

    @Test
    public void expiredCheckDateIsWarnedAndACheckIsReceivedOnce() throws Exception {
        AppDriver.main();
        String cust = customer(uid("KC"), null, null), bank = bank(), acct = uid("KA");
        delivery(cust, 500);
        // A check date 200 days back; the OR number is left empty.
        Date old = new Date(System.currentTimeMillis() - 200L * 24 * 60 * 60 * 1000);
        Object[] check = {"Customer " + cust, "Bank " + bank, acct, "CK" + acct, old, 70, ""};
        BaseForm f = upload(check);
        // Loading warns of the expired date.
        assertEquals("Check date is expired.", closeMessage());
        JTable table = checks(f, 1);
        // Save then reports that a Deposit Date is required on row 1.
        assertEquals("Row 1: Value required for Deposit Date", save(f));
        // The value is posted with invokeLater and not waited for, so the test thread stays free
        // to close the expiry warning this edit raises.
        javax.swing.SwingUtilities.invokeLater(() -> table.setValueAt(old, 0, table.getColumnModel().getColumnIndex("Check Date")));
        assertEquals("Check date is expired.", closeMessage());
        // A current date lets the save go through, storing 70.
        cell(table, 0, "Check Date", new Date());
        assertTrue(save(f).startsWith("Successfully Saved"));
        assertEquals(70.0, number("SELECT SUM(Amount) FROM paymentdetails WHERE CheckNo = ?", "CK" + acct), 0.001);

        // The same check again, now with a current date.
        check[4] = new Date();
        upload(check);
        checks(f, 1);
        // The same check number and account is refused as already received, and only one payment
        // detail exists for it.
        assertEquals("Row 1: Check CK" + acct + " of account " + acct + " is already received.", save(f));
        assertEquals(1.0, number("SELECT COUNT(*) FROM paymentdetails WHERE CheckNo = ?", "CK" + acct), 0);
    }
}
