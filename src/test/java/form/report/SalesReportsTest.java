/*
 * Reports > Sales: Sales Order Report, Pending Sales Order Report, Deliveries, Sales Order vs. Sales
 * Report, Paid/ Unpaid Sales Report, Returns and Vatable Report.
 */
package form.report;

import static form.AppDriver.viewedReport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import entity.Customer;

import form.AppDriver;
import form.BaseForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Test;

public class SalesReportsTest extends ReportTestSupport {

    /** A sales order of the customer at HO; returns the SalesOrderID of each line {item, ordered, served, price, discount}. */
    static long[] order(String no, String customer, String status, int day, Object[]... lines) throws Exception {
        // Each line is {item, ordered, served, price, discount}, and Amount is ordered × (price -
        // discount). For example, {Ia, 10, 4, 100, 10} stores 900. Seq numbers the lines from 1.
        insert("salesordersummary", "SalesOrderNo", no, "SiteCode", "HO", "CustomerCode", customer, "OrderDate", day(day), "Status", status);
        // The ids are returned in line order, so ids[0] is the first line's SalesOrderID.
        long[] ids = new long[lines.length];
        for (int i = 0; i < lines.length; i++) {
            Object[] l = lines[i];
            double ordered = ((Number) l[1]).doubleValue(), price = ((Number) l[3]).doubleValue(), discount = ((Number) l[4]).doubleValue();
            ids[i] = insert("salesorder", "SalesOrderNo", no, "ItemCode", l[0], "OrderQuantity", ordered, "ReceivedQuantity", l[2],
                    "Price", price, "DiscountAmount", discount, "Amount", ordered * (price - discount), "Seq", i + 1);
        }
        return ids;
    }

    @Test
    public void salesOrderReportShowsWhatIsLeftToServe() throws Exception {
        String c = "SO" + ID;
        customer(c, null, null);
        item("Ia" + c);
        item("Ib" + c);
        // Order "a" is dated today and "b" 40 days back. Only a's two lines are expected, which
        // gives the count of 2.
        order("a" + c, c, "A", 0, new Object[] {"Ia" + c, 10, 4, 100, 0}, new Object[] {"Ib" + c, 5, 0, 50, 0});
        order("b" + c, c, "A", -40, new Object[] {"Ia" + c, 1, 0, 100, 0});

        BaseForm sales = load("Sales Order Report", "customerField", find(Customer.class, c));
        assertEquals(2, rows(sales, "SO #", "").size());
        check(row(sales, "Part #", "Ia" + c), "SO #", "a" + c, "Ordered", 10, "Served", 4, "Balance", 6, "Amount", 1000);

        press(sales, "printButton");
        // a's printed summary is 2 lines and 15 ordered against 4 served. Its amounts are 1000 +
        // 250 = 1250 ordered, 4 × 100 = 400 served and 850 left.
        assertTrue(lines(viewedReport(), "a" + c).get(0).endsWith(" | Approved | 2 | 15 | 4 | 1,250.00 | 400.00 | 850.00"));
    }

    @Test
    public void pendingSalesOrderReportPricesTheUnservedQuantities() throws Exception {
        String c = "PS" + ID;
        customer(c, null, null);
        item("Ia" + c);
        item("Ib" + c);
        // On a's first line, 6 of 10 are unserved at 100 - 10 = 90, which gives 540. Its second
        // line is fully served and does not print.
        order("a" + c, c, "A", 0, new Object[] {"Ia" + c, 10, 4, 100, 10}, new Object[] {"Ib" + c, 5, 5, 50, 0});
        // The cancelled order "b" and order "c", 40 days back and outside the week asked for, are
        // expected to leave no lines.
        order("b" + c, c, "C", 0, new Object[] {"Ia" + c, 3, 0, 100, 0});
        order("c" + c, c, "A", -40, new Object[] {"Ia" + c, 3, 0, 100, 0});

        menu("Sales", "Pending Sales Order Report");
        // The dialog's inputs are the two dates, then the customer lookup.
        answer("Select Date Range", day(-7), day(0), find(Customer.class, c));
        JasperPrint print = viewedReport();
        assertEquals(1, lines(print, "Ia" + c).size());
        assertTrue(lines(print, "Ia" + c).get(0).endsWith(" | 10 | 4 | 6 | 90.00 | 540.00"));
    }

    @Test
    public void deliveriesTotalTheDocumentsAndPrintTheTickedSlips() throws Exception {
        String c = "DL" + ID, t = "T" + c;
        insert("trucking", "TruckingCode", t, "TruckingName", "Truck " + t, "Status", "A");
        customer(c, null, null);
        item("I" + c);
        // Each row is {prefix, type, status, day offset, total}. Each document gets a line of 2
        // units for 100 and a line of 1 unit for total - 100. That gives 150 for "a" and 70 for
        // "b". The cancelled "c" and the old "d" are left out, so the total is 150 + 70 = 220.
        Object[][] docs = {{"a", "DR", "A", 0, 150}, {"b", "SI", "A", 0, 70}, {"c", "DR", "C", 0, 90}, {"d", "DR", "A", -40, 80}};
        for (Object[] d : docs) {
            doc(d[0] + c, c, (String) d[1], (String) d[2], day((Integer) d[3]), "TruckingCode", t);
            line(d[0] + c, "I" + c, 2, 100, 0);
            line(d[0] + c, "I" + c, 1, (Integer) d[4] - 100, 0);
        }

        BaseForm deliveries = load("Deliveries", "customerField", find(Customer.class, c));
        assertEquals(2, rows(deliveries, "System #", "").size());
        check(row(deliveries, "System #", "a" + c), "Amount", 150, "Trucking", "Truck " + t, "Include", "false");
        assertEquals(220, number(deliveries, "totalField"), 0.001);

        JTable table = AppDriver.find(deliveries, JTable.class, "resultTable");
        // Ticking the last column of the first row prints only that slip. The total quantity is
        // the 2 + 1 units of its two lines.
        edt(() -> table.setValueAt(true, 0, table.getColumnCount() - 1));
        press(deliveries, "printButton");
        JasperPrint print = viewedReport();
        assertTrue(lines(print, "b" + c).isEmpty());
        assertEquals(Arrays.asList("I" + c + " | Brand | Desc I" + c + " | PC | 2", "I" + c + " | Brand | Desc I" + c + " | PC | 1"),
                lines(print, "I" + c));
        assertTrue(lines(print, "Total quantity").get(0).endsWith(" | 3"));
    }

    @Test
    public void salesOrderVsSalesSetsTheApprovedDeliveriesAgainstEachLine() throws Exception {
        String c = "SV" + ID;
        customer(c, null, null);
        item("Ia" + c);
        item("Ib" + c);
        // The first line asks for 10 at 100 and the second for 2 at 50, so the SO total is 1000 +
        // 100 = 1100.
        long[] ids = order("a" + c, c, "A", 0, new Object[] {"Ia" + c, 10, 7, 100, 0}, new Object[] {"Ib" + c, 2, 0, 50, 0});
        // Each DR is {number, status, quantity, amount} and is tied to the first order line by
        // SalesOrderID. The approved 6 + 1 = 7 delivered bring 700. The cancelled 3 does not
        // count.
        Object[][] drs = {{"1", "A", 6, 600}, {"2", "A", 1, 100}, {"3", "C", 3, 300}};
        for (Object[] d : drs) {
            doc(d[0] + c, c, "DR", (String) d[1], day(0));
            line(d[0] + c, "Ia" + c, (Integer) d[2], (Integer) d[3], 0, "SalesOrderID", ids[0]);
        }

        BaseForm report = load("Sales Order vs. Sales Report", "customerField", find(Customer.class, c));
        // Variance is SO amount less sales amount: 1000 - 700 = 300 for Ia and 100 - 0 = 100 for
        // Ib, for a total of 400.
        check(row(report, "Part #", "Ia" + c), "Ordered", 10, "SO Amount", 1000, "Delivered", 7, "Undelivered", 3,
                "DR #", "D1" + c + ", D2" + c, "Sales Amount", 700, "Variance", 300);
        check(row(report, "Part #", "Ib" + c), "Delivered", 0, "Undelivered", 2, "Sales Amount", 0, "Variance", 100);
        assertEquals(400, number(report, "totalField"), 0.001);

        press(report, "printButton");
        JasperPrint print = viewedReport();
        assertTrue(lines(print, "Ia" + c).get(0).endsWith(" | 10 | 1,000.00 | 7 | 3 | D1" + c + ", D2" + c + " | 700.00 | 300.00"));
        assertEquals(Arrays.asList("Total | 1,100.00 | 700.00 | 400.00"), lines(print, "Total"));
    }

    @Test
    public void paidUnpaidSalesReportSplitsTheDocumentsByBalance() throws Exception {
        String c = "PU" + ID, p = "P" + c;
        customer(c, null, null);
        item("I" + c);
        // "a" is fully paid (100 of 100), while "b" has 50 of 200 paid.
        doc("a" + c, c, "DR", "A", day(0));
        line("a" + c, "I" + c, 1, 100, 100);
        doc("b" + c, c, "DR", "A", day(0));
        line("b" + c, "I" + c, 1, 200, 50);
        insert("paymentsummary", "PaymentNo", p, "DocumentNo", "OR" + c, "CustomerCode", c, "SiteCode", "HO", "PaymentDate", day(0),
                "PaymentType", "C", "Type", "R", "Status", "A");
        // Only "a" is linked to payment p. That link is what fills its Payment # and its OR #, the
        // payment's document number.
        insert("payment", "PaymentNo", p, "WithdrawalNo", "a" + c, "PaidAmount", 100);

        BaseForm report = load("Paid/ Unpaid Sales Report", "customerField", find(Customer.class, c));
        check(row(report, "System #", "a" + c), "Balance", 0, "Paid/Unpaid", "Paid", "Payment #", p, "OR #", "OR" + c);
        check(row(report, "System #", "b" + c), "Amount", 200, "Paid", 50, "Balance", 150, "Paid/Unpaid", "Unpaid", "Payment #", null);
        // Only b's balance of 150 is open.
        assertEquals(150, number(report, "totalField"), 0.001);

        press(report, "paidRadioButton");
        assertEquals(1, rows(report, "System #", "").size());
        assertNull(row(report, "System #", "b" + c));
        press(report, "unpaidRadioButton");
        assertEquals(1, rows(report, "System #", "").size());
        assertNull(row(report, "System #", "a" + c));
        // a column dragged to the front is printed under its own heading
        JTable table = AppDriver.find(report, JTable.class, "resultTable");
        AppDriver.onEdt(() -> {
            table.moveColumn(table.getColumnModel().getColumnIndex("Balance"), 0);
            return null;
        });

        press(report, "printButton");
        JasperPrint print = viewedReport();
        // Even with Balance moved first on screen, b's printed line still ends with amount, paid,
        // balance and status.
        assertTrue(lines(print, "Db" + c).get(0).endsWith(" | 200.00 | 50.00 | 150.00 | Unpaid"));
        assertTrue(lines(print, "Da" + c).isEmpty());
    }

    @Test
    public void headerDiscountLowersTheSaleInDeliveriesPaidUnpaidAndTheReceivableList() throws Exception {
        String c = "HD" + ID;
        customer(c, null, null);
        item("I" + c);
        // The 10% header discount brings a's 3 units for 120 down to 108. That 108 is the amount
        // every screen below expects.
        doc("a" + c, c, "DR", "A", day(0), "Discount", "10");
        line("a" + c, "I" + c, 3, 120, 0);
        // "b" is expected to show 90 with no balance, and the aging later shows 18 for it.
        doc("b" + c, c, "DR", "A", day(0), "Discount", "10", "CODDisc", 18.0);
        line("b" + c, "I" + c, 1, 100, 80);

        BaseForm deliveries = load("Deliveries", "customerField", find(Customer.class, c));
        check(row(deliveries, "System #", "a" + c), "Amount", 108);
        BaseForm report = load("Paid/ Unpaid Sales Report", "customerField", find(Customer.class, c));
        check(row(report, "System #", "a" + c), "Amount", 108, "Balance", 108, "Paid/Unpaid", "Unpaid");
        check(row(report, "System #", "b" + c), "Amount", 90, "Balance", 0, "Paid/Unpaid", "Paid");

        AppDriver.close("Payable");
        BaseForm receivable = AppDriver.open("Receivable");
        AppDriver.add(receivable);
        AppDriver.chooseInLookup(receivable, "supplierCustomerCodeField", "Customer List", c);
        AppDriver.click(receivable, "addDetailsButton");
        // The Receivables dialog is expected to list only "a", with 108 in both its seventh and
        // eighth columns.
        JTable list = AppDriver.find(AppDriver.waitDialog("Receivables"), JTable.class, "table");
        // Polls until the list has rows, since they may fill in after the dialog opens.
        AppDriver.waitFor(() -> list.getRowCount() > 0 ? true : null);
        assertEquals(Arrays.asList(Arrays.asList("a" + c, 108.0, 108.0)), AppDriver.onEdt(() -> {
            List<List<Object>> shown = new ArrayList<>();
            for (int r = 0; r < list.getRowCount(); r++) {
                shown.add(Arrays.asList(list.getValueAt(r, 0), ((Number) list.getValueAt(r, 6)).doubleValue(), ((Number) list.getValueAt(r, 7)).doubleValue()));
            }
            // Closing the dialog here lets the next addDetailsButton click open a fresh one.
            SwingUtilities.getWindowAncestor(list).dispose();
            return shown;
        }));

        // collected in full, the discounted sale is paid and is no longer aged
        AppDriver.click(receivable, "addDetailsButton");
        AppDriver.pickRow("Receivables", "a" + c);
        JTable docs = AppDriver.find(receivable, JTable.class, "paymentTable");
        AppDriver.waitFor(() -> docs.getRowCount() == 1 ? true : null);
        // Applies the full 108 to the document and pays it with one 'M' line of the same amount.
        AppDriver.cell(docs, 0, "Amount Applied", 108.0);
        JTable pay = AppDriver.find(receivable, JTable.class, "paymentdetailsTable");
        AppDriver.cell(pay, 0, "Type", 'M');
        AppDriver.cell(pay, 0, "Check Amount", 108.0);
        assertEquals("Successfully Saved", AppDriver.save(receivable));
        press(report, "loadButton");
        check(row(report, "System #", "a" + c), "Amount", 108, "Paid", 108, "Balance", 0, "Paid/Unpaid", "Paid");
        // After the collection, "a" has left the aging details while "b" is still aged at 18.
        BaseForm aging = AppDriver.reopen("Aging");
        press(aging, "detailsRadioButton");
        press(aging, "loadButton");
        assertNull(row(aging, "System #", "a" + c));
        check(row(aging, "System #", "b" + c), "Total", 18);
    }

    @Test
    public void returnsValueTheReturnedQuantitiesAtTheDrPrice() throws Exception {
        String c = "RT" + ID;
        customer(c, null, null);
        item("Ia" + c);
        item("Ib" + c);
        doc("d" + c, c, "DR", "A", day(-3));
        // The line ids link the return details to the DR lines. Their prices come out as 250 / 5 =
        // 50 and 60 / 2 = 30.
        long a = line("d" + c, "Ia" + c, 5, 250, 0);
        long b = line("d" + c, "Ib" + c, 2, 60, 0);
        insert("withdrawalreturn", "ReturnNo", "a" + c, "CustomerCode", c, "SiteCode", "HO", "ReturnDate", day(0), "Status", "A");
        insert("withdrawalreturndetail", "ReturnNo", "a" + c, "WithdrawalID", a, "Quantity", 2);
        insert("withdrawalreturndetail", "ReturnNo", "a" + c, "WithdrawalID", b, "Quantity", 1);
        // This cancelled return is expected to add nothing, so only a's two rows show.
        insert("withdrawalreturn", "ReturnNo", "b" + c, "CustomerCode", c, "SiteCode", "HO", "ReturnDate", day(0), "Status", "C");
        insert("withdrawalreturndetail", "ReturnNo", "b" + c, "WithdrawalID", b, "Quantity", 1);

        BaseForm returns = load("Returns", "customerField", find(Customer.class, c));
        assertEquals(2, rows(returns, "Return #", "").size());
        check(row(returns, "Part #", "Ia" + c), "Return #", "a" + c, "DR #", "Dd" + c, "Quantity", 2, "Price", 50, "Amount", 100);
        check(row(returns, "Part #", "Ib" + c), "Quantity", 1, "Amount", 30);
        // The total is 2 × 50 + 1 × 30 = 130.
        assertEquals(130, number(returns, "totalField"), 0.001);

        // The print covers the selected return.
        selectRow(returns, "Return #", "a" + c);
        press(returns, "printButton");
        JasperPrint print = viewedReport();
        assertTrue(lines(print, "Ia" + c).get(0).endsWith(" | 2 | PC | Ia" + c + " | Brand | Desc Ia" + c + " | 50.00 | 100.00"));
        assertEquals(Arrays.asList("Total | 130.00"), lines(print, "Total"));
    }

    @Test
    public void vatableSalesTakeTheHeaderDiscountAndTheSiteVatRate() throws Exception {
        String c = "VC" + ID;
        customer(c, null, null);
        item("I" + c);
        // A 5% header discount takes 1120 to 1064. The report splits this into 950 and 114, which
        // is 12% on 950. "b", 40 days back, is outside the range.
        doc("a" + c, c, "DR", "A", day(0), "Discount", "5");
        line("a" + c, "I" + c, 1, 1120, 0);
        doc("b" + c, c, "DR", "A", day(-40));
        line("b" + c, "I" + c, 1, 500, 0);

        // Both groupings are expected to print a's figures the same way.
        for (String by : new String[] {"Per Date", "Per Customer"}) {
            menu("Sales", "Vatable Report");
            answer("Vatable Report", day(-7), day(0), by);
            JasperPrint print = viewedReport();
            assertTrue(lines(print, "Db" + c).isEmpty());
            assertTrue(lines(print, "Da" + c).get(0).endsWith("1,064.00 | 950.00 | 114.00"));
        }
    }
}
