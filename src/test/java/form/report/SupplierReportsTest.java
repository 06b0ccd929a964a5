/*
 * Reports > Supplier: Purchases, Receiving, Aging Summary, Aging Details and Vatable Report.
 */
package form.report;

import static form.AppDriver.viewedReport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Supplier;

import form.AppDriver;
import form.BaseForm;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTable;

import lookup.LookupDialog;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Test;

public class SupplierReportsTest extends ReportTestSupport {

    /**
     * Supplier name "Name " + code and term code C.O.D are what the reports print later: aging
     * lines show code and name, and the Purchases grid shows the C.O.D term as Cash on Delivery.
     */
    static void supplier(String code) throws Exception {
        insert("supplier", "SupplierCode", code, "SupplierName", "Name " + code, "TermCode", "C.O.D", "Type", "S", "Status", "A");
    }

    /** A receipt at the site with one line {item, quantity, amount, paid}, then more header column / value pairs. */
    static void receipt(String no, String supplier, String site, String status, int day, Object[] line, Object... more) throws Exception {
        // The receipt number is "D" + no, which is why report lines are searched for "DRRa" and
        // similar. Numbers starting with RR get type code RR and all others Voucher. Both dates
        // are set to the same day offset.
        Object[] pairs = {"ReceivingNo", no, "ReceiptNo", "D" + no, "SupplierCode", supplier, "SiteCode", site, "Status", status,
            "TypeCode", no.startsWith("RR") ? "RR" : "Voucher", "Type", "R", "ActualReceivedDate", day(day), "DocumentDate", day(day)};
        // Extra pairs in more, such as TermCode or Vatable, are appended after the standard header
        // pairs.
        insert("receivingsummary", concat(pairs, more));
        // The line array is {item, quantity, amount, paid}, and the price is derived as amount /
        // quantity. So {I, 5, 450, 200} stores a price of 90, which the printed receiving line
        // shows as 90.00. Quantity must be nonzero for a finite price.
        double quantity = ((Number) line[1]).doubleValue(), amount = ((Number) line[2]).doubleValue();
        insert("receiving", "ReceivingNo", no, "ItemCode", line[0], "ReceivedQuantity", quantity, "Price", amount / quantity,
                "Amount", amount, "PaidAmount", line[3]);
    }

    static void select(BaseForm form, String combo, Object item) throws Exception {
        // Picks an entry by value on the event thread; for a non-editable combo, an item not in
        // its list leaves the selection unchanged.
        JComboBox box = AppDriver.find(form, JComboBox.class, combo);
        edt(() -> box.setSelectedItem(item));
    }

    @Test
    public void purchasesShowWhatIsLeftToReceiveByStatus() throws Exception {
        String s = "SU" + ID;
        supplier(s);
        item("I" + s);
        // Each row is {number prefix, status, ordered, received, amount}: order a is approved (A),
        // order b has status N.
        Object[][] orders = {{"a", "A", 10, 4, 200}, {"b", "N", 3, 0, 30}};
        for (Object[] o : orders) {
            insert("purchasingsummary", "PurchasingNo", o[0] + s, "SupplierCode", s, "SiteCode", "HO", "PurchasingDate", day(0),
                    "TermCode", "C.O.D", "Status", o[1]);
            insert("purchasing", "PurchasingNo", o[0] + s, "ItemCode", "I" + s, "OrderQuantity", o[2], "ReceivedQuantity", o[3],
                    "Price", 20, "Amount", o[4], "Status", "A");
        }

        BaseForm purchases = load("Purchases", "supplierField", find(Supplier.class, s));
        // Before any status filter, both orders are listed.
        assertEquals(2, rows(purchases, "PO #", "").size());
        // Balance is ordered minus received: 10 - 4 = 6.
        check(row(purchases, "PO #", "a" + s), "Ordered", 10, "Received", 4, "Balance", 6, "Amount", 200, "Terms", "Cash on Delivery");
        // Filtering on Approved and reloading keeps only order a.
        select(purchases, "statusComboBox", "Approved");
        press(purchases, "loadButton");
        assertEquals(1, rows(purchases, "PO #", "").size());

        selectRow(purchases, "PO #", "a" + s);
        press(purchases, "printButton");
        JasperPrint print = viewedReport();
        // The printed line is quantity 10 at price 20, amount 200, and the total covers order a
        // alone.
        assertEquals(Arrays.asList("10 | PC | I" + s + " | Brand | Desc I" + s + " | 20.00 | 200.00"), lines(print, "I" + s));
        assertEquals(Arrays.asList("Total | 200.00"), lines(print, "Total"));
    }

    @Test
    public void receivingShowsTheBalanceOfEachLineByType() throws Exception {
        String s = "SR" + ID;
        supplier(s);
        item("I" + s);
        // An RR receipt of 5 × 90 = 450 with 200 paid, a voucher of 80, and an RR dated 40 days
        // back.
        receipt("RR" + s, s, "HO", "A", 0, new Object[] {"I" + s, 5, 450, 200});
        receipt("VO" + s, s, "HO", "A", 0, new Object[] {"I" + s, 1, 80, 0});
        receipt("RRo" + s, s, "HO", "A", -40, new Object[] {"I" + s, 1, 80, 0});
        // A second line on the RR receipt: 2 at 10 with discounts of 10 and 5 percent, so 20 ×
        // 0.90 × 0.95 = 17.1.
        insert("receiving", "ReceivingNo", "RR" + s, "ItemCode", "I" + s, "ReceivedQuantity", 2, "Price", 10, "Percentage1", 10,
                "Percentage2", 5, "Amount", 17.1);

        BaseForm receiving = load("Receiving", "supplierField", find(Supplier.class, s));
        // Three rows: the RR's two lines and the voucher's one. The 40-day-old receipt is not
        // among them.
        assertEquals(3, rows(receiving, "Receiving #", "").size());
        // Balance is amount less paid, 450 - 200 = 250. The discounted line shows its percentages
        // as 10/5 and its whole 17.1 as unpaid.
        check(rows(receiving, "Receiving #", "RR" + s).get(0), "Quantity", 5, "Amount", 450, "Paid", 200, "Balance", 250, "Type", "RR");
        check(rows(receiving, "Receiving #", "RR" + s).get(1), "Discount", "10/5", "Balance", 17.1);
        // Filtering on type RR leaves only the RR's two lines.
        select(receiving, "typeComboBox", "RR");
        press(receiving, "loadButton");
        assertEquals(2, rows(receiving, "Receiving #", "").size());

        selectRow(receiving, "Receiving #", "RR" + s);
        press(receiving, "printButton");
        JasperPrint print = viewedReport();
        assertEquals("5 | PC | I" + s + " | Brand | Desc I" + s + " | 90.00 | 450.00", lines(print, "I" + s).get(0));
        // Net amount is 450 + 17.1 = 467.10.
        assertEquals(Arrays.asList("Net Amount | 467.10"), lines(print, "Net Amount"));
    }

    @Test
    public void payablesAgingSpreadsOpenReceiptsOverDaysPastDueForTheSite() throws Exception {
        String s = "SG" + ID, site = "G" + ID, term = "U" + ID;
        insert("site", "SiteCode", site, "SiteName", "Site " + site, "Status", "A");
        insert("terms", "TermCode", term, "TermDesc", "30 days", "NumberOfDays", 30, "Status", "A");
        supplier(s);
        item("I" + s);
        // Four receipts: a 100 one, 10 days old on a 30-day term, so not yet due; a C.O.D one, 45
        // days old, of 1000 with 300 paid; one at the other site; and a cancelled (C) one at HO.
        receipt("RRa" + s, s, "HO", "A", -10, new Object[] {"I" + s, 1, 100, 0}, "TermCode", term);
        receipt("RRb" + s, s, "HO", "A", -45, new Object[] {"I" + s, 1, 1000, 300}, "TermCode", "C.O.D");
        receipt("RRc" + s, s, site, "A", -100, new Object[] {"I" + s, 1, 500, 0});
        receipt("RRd" + s, s, "HO", "C", -45, new Object[] {"I" + s, 1, 900, 0});
        // A C.O.D discount of 100 on RRb's line lowers its open balance to 1000 - 300 - 100 = 600.
        db().createStatement().executeUpdate("UPDATE receiving SET CODDisc = 100 WHERE ReceivingNo = 'RRb" + s + "'");

        menu("Supplier", "Aging Summary");
        pickSite("HO");
        // For HO only RRa and RRb count, for a total of 700. RRa's 100 falls in the first column
        // after the total and RRb's 600 in the third.
        assertEquals(Arrays.asList(s + " | Name " + s + " | 700.00 | 100.00 | 0.00 | 600.00 | 0.00 | 0.00"), lines(viewedReport(), s));

        menu("Supplier", "Aging Details");
        pickSite("HO");
        JasperPrint details = viewedReport();
        // RRb's detail line shows 45 days, and its 600 sits in the same column as in the summary.
        assertTrue(lines(details, "DRRb" + s).get(0).endsWith(" | 45 | 600.00 | 0.00 | 0.00 | 600.00 | 0.00 | 0.00"));
        // The other site's receipt is left out of HO's details.
        assertTrue(lines(details, "RRc" + s).isEmpty());
        assertEquals(Arrays.asList("Total Name " + s + " | 700.00 | 100.00 | 0.00 | 600.00 | 0.00 | 0.00"), lines(details, "Total Name " + s));
    }

    static void pickSite(String code) throws Exception {
        // Waits for the Site List lookup, selects the row whose first column equals code, and
        // returns the dialog's value, all on the event thread. With no matching row, nothing is
        // selected before returnValue is called.
        LookupDialog dialog = (LookupDialog) AppDriver.waitDialog("Site List");
        JTable table = AppDriver.find(dialog, JTable.class, "table");
        edt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (code.equals(table.getValueAt(r, 0))) {
                    table.setRowSelectionInterval(r, r);
                }
            }
            dialog.returnValue();
        });
    }

    @Test
    public void vatablePurchasesSplitTheVatOutOfTheVatableReceipts() throws Exception {
        String s = "SV" + ID;
        supplier(s);
        item("I" + s);
        // A vatable receipt of 1120 and a non-vatable one of 500; only the first may appear in the
        // report.
        receipt("RRa" + s, s, "HO", "A", 0, new Object[] {"I" + s, 1, 1120, 0}, "Vatable", 1);
        receipt("RRb" + s, s, "HO", "A", 0, new Object[] {"I" + s, 1, 500, 0}, "Vatable", 0);

        // Both groupings are run, and each must print the same line for RRa.
        for (String by : new String[] {"Per Date", "Per Supplier"}) {
            menu("Supplier", "Vatable Report");
            answer("Vatable Report", day(-7), day(0), by);
            JasperPrint print = viewedReport();
            String printed = lines(print, "DRRa" + s).get(0);
            assertTrue(lines(print, "DRRb" + s).isEmpty());
            // The VAT is split out of the 1120 as 1000 net plus 120 VAT, which is 12% of the net.
            // The line starts with the receipt date in MM/dd/yyyy, then RRa's number.
            assertTrue(printed, printed.startsWith(new SimpleDateFormat("MM/dd/yyyy").format(day(0)) + " | RRa" + s)
                    && printed.endsWith("1,120.00 | 1,000.00 | 120.00"));
        }
    }
}
