/*
 * Reports > Receivables: Aging, Statement, Payment Aging and Credit.
 */
package form.report;

import static form.AppDriver.open;
import static form.AppDriver.setLookup;
import static form.AppDriver.viewedReport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import entity.Customer;
import entity.Salesman;

import form.AppDriver;
import form.BaseForm;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Test;

public class ReceivablesReportsTest extends ReportTestSupport {

    @Test
    public void agingSpreadsOpenBalancesOverDaysPastDue() throws Exception {
        // c is the customer, and sm and other are two salesmen. term is a 30-day term, used by one
        // document.
        String c = "AG" + ID, sm = "SA" + ID, other = "SB" + ID, term = "T" + ID;
        for (String s : new String[] {sm, other}) {
            insert("salesman", "SalesManCode", s, "SalesManName", "Agent " + s, "Status", "A");
        }
        insert("terms", "TermCode", term, "TermDesc", "30 days", "NumberOfDays", 30, "Status", "A");
        customer(c, null, sm);
        item("IA" + ID);
        // due in 20 days: current; 5, 45, 70 and 100 days past due; fully paid; cancelled
        Object[][] docs = {{"a", "DR", "A", -10, term, 100, 0, sm}, {"g", "DM", "A", -5, "C.O.D", 700, 0, sm},
            {"b", "DR", "A", -45, "C.O.D", 200, 50, sm}, {"f", "DR", "A", -70, "C.O.D", 600, 0, other},
            {"c", "SI", "A", -100, null, 300, 0, sm}, {"d", "DR", "A", -20, "C.O.D", 400, 400, sm},
            {"e", "DR", "C", -20, "C.O.D", 500, 0, sm}};
        // Each row is {prefix, type, status, day offset, term, amount, paid, salesman}. "a" is
        // dated 10 days back on the 30-day term, so it is due in 20 days and falls in Current with
        // 100. "b" leaves 200 - 50 = 150 in 31-60. "d" is fully paid and "e" is cancelled, so both
        // drop out. The total is 100 + 700 + 150 + 600 + 300 = 1850.
        for (Object[] d : docs) {
            // The C.O.D documents land in the bucket of their own date's age, for example "g" at 5
            // days in 1-30. "c" has no term and lands in Over 90 at 100 days.
            doc(d[0] + c, c, (String) d[1], (String) d[2], day((Integer) d[3]), "TermCode", d[4], "SalesManCode", d[7]);
            line(d[0] + c, "IA" + ID, 1, (Integer) d[5], (Integer) d[6]);
        }

        BaseForm aging = open("Aging");
        press(aging, "loadButton");
        check(row(aging, "Code", c), "Current", 100, "1-30", 700, "31-60", 150, "61-90", 600, "Over 90", 300, "Total", 1850);

        // Limiting to salesman sm removes "f", which belongs to the other salesman: 1850 - 600 =
        // 1250, and 61-90 becomes 0.
        setLookup(aging, "salesmanField", find(Salesman.class, sm));
        press(aging, "loadButton");
        check(row(aging, "Code", c), "61-90", 0, "Total", 1250);
        // The filter text narrows the rows to this customer, so totalField holds only its 1250.
        JTextField filter = AppDriver.find(aging, JTextField.class, "filterField");
        edt(() -> filter.setText(c));
        press(aging, "filterButton");
        assertEquals(1250, number(aging, "totalField"), 0.001);

        press(aging, "printButton");
        // The summary line prints the total first, then Current through Over 90.
        assertEquals(Arrays.asList(c + " | Name " + c + " | 1,250.00 | 100.00 | 700.00 | 150.00 | 0.00 | 300.00"), lines(viewedReport(), c));

        // Details mode gives one row per document, keyed by System #.
        press(aging, "detailsRadioButton");
        press(aging, "loadButton");
        check(row(aging, "System #", "b" + c), "Days", 45, "Current", 0, "31-60", 150, "Total", 150);
        // Days is negative for a document not yet due: "a" is due in 20 days and shows -20.
        check(row(aging, "System #", "a" + c), "Days", -20, "Current", 100);
        // "d" has no balance left, so it has no detail row.
        assertNull(row(aging, "System #", "d" + c));
        press(aging, "printButton");
        JasperPrint details = viewedReport();
        // The detail line is found by its document number, which doc() builds as "D" + the system
        // number.
        assertTrue(lines(details, "Db" + c).get(0).endsWith(" | 45 | 150.00 | 0.00 | 0.00 | 150.00 | 0.00 | 0.00"));
        assertEquals(Arrays.asList("Total Name " + c + " | 1,250.00 | 100.00 | 700.00 | 150.00 | 0.00 | 300.00"),
                lines(details, "Total Name " + c));
    }

    @Test
    public void statementListsTheOpenDocumentsAndStampsThoseTicked() throws Exception {
        String c = "ST" + ID;
        customer(c, null, null);
        item("IS" + ID);
        // Each row is {prefix, day offset, amount, paid}. From a week back, "s4" at 40 days is
        // left out and "s3" is fully paid. That leaves s1 and s2, with balances 600 + 500 = 1100.
        Object[][] docs = {{"s1", 0, 1000, 400}, {"s2", 0, 500, 0}, {"s3", 0, 300, 300}, {"s4", -40, 800, 0}};
        for (Object[] d : docs) {
            doc(d[0] + c, c, "DR", "A", day((Integer) d[1]));
            line(d[0] + c, "IS" + ID, 1, (Integer) d[2], (Integer) d[3]);
        }

        BaseForm statement = open("Statement");
        // Loading with no customer chosen shows this message instead of loading.
        assertEquals("Select the customer.", AppDriver.clickAndCloseMessage(statement, "loadButton"));
        setLookup(statement, "customerField", find(Customer.class, c));
        JDateChooser from = AppDriver.find(statement, JDateChooser.class, "dateFromField");
        edt(() -> from.setDate(day(-7)));
        press(statement, "loadButton");
        // An empty prefix matches every row, so this counts all rows shown.
        assertEquals(2, rows(statement, "System #", "").size());
        check(row(statement, "System #", "s1" + c), "Amount", 1000, "Paid", 400, "Balance", 600);
        assertEquals(1100, number(statement, "totalField"), 0.001);

        JTable table = AppDriver.find(statement, JTable.class, "resultTable");
        // This clears the tick in the last column of the second shown row, which the assertions
        // below expect to be s2.
        edt(() -> table.setValueAt(false, 1, table.getColumnCount() - 1));
        press(statement, "printButton");
        List<String> printed = lines(viewedReport(), "Ds");
        // Printing stamps a statement number starting with "SOA" on the ticked document only; s2
        // stays null.
        String stamped = (String) value("SELECT StatementNo FROM withdrawalsummary WHERE WithdrawalNo = ?", "s1" + c);
        assertTrue(stamped.startsWith("SOA"));
        assertNull(value("SELECT StatementNo FROM withdrawalsummary WHERE WithdrawalNo = ?", "s2" + c));
        assertEquals(1, printed.size());
        // Only s1 prints, showing its amount, the paid part and the balance.
        assertTrue(printed.get(0), printed.get(0).startsWith("s1" + c + " | Ds1" + c) && printed.get(0).endsWith("1,000.00 | 400.00 | 600.00"));
    }

    @Test
    public void paymentAgingSpreadsPostdatedChecksOverDaysToDeposit() throws Exception {
        // c and p hold the same string but key different tables: the customer and the payment.
        String c = "PA" + ID, sm = "SP" + ID, p = "PA" + ID;
        insert("salesman", "SalesManCode", sm, "SalesManName", "Agent " + sm, "Status", "A");
        customer(c, null, sm);
        insert("paymentsummary", "PaymentNo", p, "CustomerCode", c, "SiteCode", "HO", "PaymentDate", day(0),
                "PaymentType", "C", "Type", "R", "Status", "A");
        // Each check is {number, deposit day offset, amount}. With the range from 30 days back to
        // 30 days ahead, K1 at 45 days is not printed. K3, 3 days back, and K2, due in 10 days,
        // fill the first two buckets, for a total of 300 + 500 = 800.
        Object[][] checks = {{"K1", 45, 1000}, {"K2", 10, 500}, {"K3", -3, 300}};
        for (Object[] k : checks) {
            insert("paymentdetails", "PaymentNo", p, "PaymentType", "C", "Status", "A", "CheckNo", k[0] + c,
                    "DepositDate", day((Integer) k[1]), "Amount", k[2]);
        }

        // Payment Aging is reached through its parent menu.
        menu("Receivables", "Payment Aging");
        // The values fill the dialog's inputs in order: the combo, the salesman and customer
        // lookups, then the two dates.
        answer("Postdated Checks", find(Salesman.class, sm), find(Customer.class, c), day(-30), day(30));
        JasperPrint print = viewedReport();
        assertTrue(lines(print, "K1" + c).isEmpty());
        assertTrue(lines(print, "K3" + c).get(0).endsWith(" | -3 | 300.00 | 300.00 | 0.00 | 0.00 | 0.00 | 0.00"));
        assertTrue(lines(print, "K2" + c).get(0).endsWith(" | 10 | 500.00 | 0.00 | 500.00 | 0.00 | 0.00 | 0.00"));
        assertEquals(Arrays.asList("Total Name " + c + " | 800.00 | 300.00 | 500.00 | 0.00 | 0.00 | 0.00"), lines(print, "Total Name"));
    }

    @Test
    public void creditIsTheLimitLessDrAndCounterBalancesAndFiltersThoseBelow() throws Exception {
        // a and b each have a 10000 limit. k is a counter of a with 2000 - 500 = 1500 still open.
        String a = "CA" + ID, b = "CB" + ID, k = "K" + ID;
        customer(a, 10000.0, null);
        customer(b, 10000.0, null);
        item("IC" + ID);
        insert("counter", "CounterNo", k, "CustomerCode", a, "SiteCode", "HO", "Amount", 2000, "PaidAmount", 500);
        doc("1" + a, a, "DR", "A", day(-5));
        line("1" + a, "IC" + ID, 1, 9000, 0);
        doc("2" + a, a, "DR", "A", day(-5), "CounterNo", k);
        line("2" + a, "IC" + ID, 1, 2000, 0);
        doc("3" + a, a, "DR", "C", day(-5));
        line("3" + a, "IC" + ID, 1, 5000, 0);
        insert("withdrawalreturn", "ReturnNo", "R" + a, "CustomerCode", a, "SiteCode", "HO", "Amount", 300, "Status", "A");
        insert("withdrawalreturn", "ReturnNo", "X" + a, "CustomerCode", a, "SiteCode", "HO", "Amount", 700, "Status", "C");
        // b owes 1000 - 400 = 600 on its first DR. On the second, the "10/5" discount gives 1000 ×
        // 0.9 × 0.95 = 855, so its DR balance is 1455.
        doc("1" + b, b, "DR", "A", day(-5));
        line("1" + b, "IC" + ID, 1, 1000, 400);
        doc("2" + b, b, "DR", "A", day(-5), "Discount", "10/5");
        line("2" + b, "IC" + ID, 1, 1000, 0);

        BaseForm credit = open("Credit");
        press(credit, "loadButton");
        // Credit is the limit less the DR and counter balances: 10000 - 13000 - 1500 = -4500 for
        // a, and 10000 - 1455 - 0 = 8545 for b.
        check(row(credit, "Code", a), "Credit Limit", 10000, "DR Balance", 13000, "Counter Balance", 1500, "Credit", -4500);
        check(row(credit, "Code", b), "DR Balance", 1455, "Counter Balance", 0, "Credit", 8545);
        JComboBox column = AppDriver.find(credit, JComboBox.class, "filterComboBox");
        JTextField filter = AppDriver.find(credit, JTextField.class, "filterField");
        JFormattedTextField limit = AppDriver.find(credit, JFormattedTextField.class, "creditField");
        // The Code filter is set to a pattern that matches both customers, so the sums below cover
        // just a and b.
        edt(() -> {
            column.setSelectedItem("Code");
            filter.setText("C[AB]" + ID);
        });
        press(credit, "filterButton");
        // The unpaid field is 13000 + 1455 and the uncleared field is a's counter balance of 1500.
        assertEquals(14455, number(credit, "unpaidField"), 0.001);
        assertEquals(1500, number(credit, "unclearedField"), 0.001);
        // The copy is tab-separated, with a heading line first and numbers written as doubles,
        // such as 10000.0.
        press(credit, "copyButton");
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(copied, copied.startsWith("Code\tCustomer\tCredit Limit\tDR Balance\tCounter Balance\tCredit\n")
                && copied.contains("\n" + a + "\tName " + a + "\t10000.0\t13000.0\t1500.0\t-4500.0\n"));

        selectRow(credit, "Code", a);
        AppDriver.click(credit, "viewCustomerCard");
        // The card is found by its full title, which holds the code, the name and the balance.
        JDialog card = AppDriver.waitDialog("Customer Card - " + a + " Name " + a + "   Balance: 10,700.00");
        edt(() -> card.setVisible(false));

        // With the limit at 8500 and "less" chosen, b's credit of 8545 is filtered out and a's
        // -4500 stays.
        edt(() -> limit.setValue(8500));
        press(credit, "lessRadioButton");
        assertTrue(rows(credit, "Code", b).isEmpty());
        check(row(credit, "Code", a), "Credit", -4500);
    }
}
