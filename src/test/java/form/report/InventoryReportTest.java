/*
 * Reports > Inventory: on hand, reserved and available per site and over all sites.
 */
package form.report;

import static form.AppDriver.open;
import static form.AppDriver.setLookup;
import static form.AppDriver.viewedReport;
import static org.junit.Assert.assertEquals;

import form.BaseForm;

import java.util.Arrays;

import org.junit.Test;

/**
 * Each test builds its own rows with codes that end in ID, so the rows found on screen are the
 * ones it inserted.
 */
public class InventoryReportTest extends ReportTestSupport {

    @Test
    public void inventoryCountsApprovedMovesAndTransfersOfTheSite() throws Exception {
        // i is the item code and other is a second site that is created here. HO is the site the
        // expected figures treat as the user's.
        String i = "IN" + ID, other = "N" + ID;
        insert("site", "SiteCode", other, "SiteName", "Site " + other, "Status", "A");
        item(i);
        customer("C" + i, null, null);
        // Each receipt is {prefix, site, status, quantity}. Only the approved ones are expected to
        // count: 10 at HO and 7 at the other site. The 5 with status "N" is left out of both
        // totals.
        Object[][] receipts = {{"a", "HO", "A", 10}, {"b", "HO", "N", 5}, {"c", other, "A", 7}};
        for (Object[] r : receipts) {
            insert("receivingsummary", "ReceivingNo", r[0] + i, "SiteCode", r[1], "Status", r[2], "TypeCode", "RR", "Type", "R");
            insert("receiving", "ReceivingNo", r[0] + i, "ItemCode", i, "ReceivedQuantity", r[3]);
        }
        doc("d" + i, "C" + i, "DR", "A", day(0));
        // The generated WithdrawalID is kept so that the return detail below can point at this
        // released line of 3.
        long released = line("d" + i, i, 3, 150, 0);
        // This unapproved DR of 20 is expected to leave on-hand unchanged.
        doc("e" + i, "C" + i, "DR", "N", day(0));
        line("e" + i, i, 20, 1000, 0);
        insert("withdrawalreturn", "ReturnNo", "r" + i, "CustomerCode", "C" + i, "SiteCode", "HO", "Status", "A");
        insert("withdrawalreturndetail", "ReturnNo", "r" + i, "WithdrawalID", released, "Quantity", 1);
        // Each transfer is {prefix, from site, to site, quantity}. HO sends 2 and takes in 4. Over
        // all sites the two cancel out.
        Object[][] transfers = {{"t", "HO", other, 2}, {"u", other, "HO", 4}};
        for (Object[] t : transfers) {
            insert("transfersummary", "TransferNo", t[0] + i, "SiteCode1", t[1], "SiteCode2", t[2], "Status", "A");
            insert("transfer", "TransferNo", t[0] + i, "ItemCode", i, "Quantity", t[3]);
        }
        // The approved order has 6 ordered and 2 served, which leaves 4 reserved. Available is
        // on-hand less reserved: 10 - 4 = 6 at HO and 15 - 4 = 11 over all sites. The unapproved
        // order of 100 is expected not to reserve anything.
        SalesReportsTest.order("s" + i, "C" + i, "A", 0, new Object[] {i, 6, 2, 50, 0});
        SalesReportsTest.order("o" + i, "C" + i, "N", 0, new Object[] {i, 100, 0, 50, 0});

        BaseForm inventory = open("Inventory");
        press(inventory, "loadButton");
        // the user's site HO: 10 received - 3 released + 1 returned - 2 sent + 4 taken in
        check(row(inventory, "Part #", i), "Selling Price", 50, "On-Hand", 10, "Reserved", 4, "Available", 6);
        // Clearing the site lookup widens the next load to every site.
        setLookup(inventory, "siteField", null);
        press(inventory, "loadButton");
        // all sites: 17 received - 3 released + 1 returned; transfers cancel out
        check(row(inventory, "Part #", i), "On-Hand", 15, "Reserved", 4, "Available", 11);

        press(inventory, "printButton");
        // The printed line repeats the price and the all-site figures in the order 50.00, 15, 4,
        // 11.
        assertEquals(Arrays.asList(i + " | Brand | Desc " + i + " | PC | 50.00 | 15 | 4 | 11 | 0"), lines(viewedReport(), i));
    }
}
