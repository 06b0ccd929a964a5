/*
 * Tests drive the running application's Swing forms for stock transfers and salesman commissions,
 * then check the database rows those forms write. Each test starts the app with AppDriver.main(),
 * makes its own rows with fresh codes through sql(), works a form through AppDriver helpers, and
 * asserts on form text and on query results. Swing components are only touched inside onEdt
 * callables, and waitFor polls a callable that yields null until the expected state shows up. The
 * helpers add, fill and load a form but leave saving to the caller.
 */
package form.transaction;

import static form.AppDriver.*;
import static form.transaction.TradeData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import entity.Salesman;
import entity.Size;
import entity.Site;

import form.AppDriver;
import form.BaseForm;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class TransferCommissionTest {

    /** A site with a customer and a supplier of its own code, as a transfer's destination needs. */
    private static String site() {
        // The one code serves as site, customer and supplier, since a transfer is checked as a
        // withdrawal to a customer with the destination's code and a receipt at the destination
        // from a supplier with the source's code.
        String code = uid("ST");
        sql("INSERT INTO site (SiteCode, SiteName, AreaCode, SalesItemLimit, VatPercentage, Status, CreatedID, CreatedDate) VALUES (?, ?, '01', 0, 12, 'A', 'admin', NOW())", code, "Branch " + code);
        sql("INSERT INTO customer (CustomerCode, CustomerName, TermCode, AreaCode, Status, CreatedID, CreatedDate) VALUES (?, ?, 'C.O.D', '01', 'A', 'admin', NOW())", code, "Branch " + code);
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Type, TermCode, AreaCode, Status, CreatedID, CreatedDate) VALUES (?, ?, 'S', 'C.O.D', '01', 'A', 'admin', NOW())", code, "Branch " + code);
        return code;
    }

    /** Fills a new transfer of the item from HO to the site; the caller saves it. */
    private static void transfer(BaseForm form, String toSite, String item, double quantity) throws Exception {
        add(form);
        setLookup(form, "fromSiteField", Site.class, "HO");
        setLookup(form, "toSiteField", Site.class, toSite);
        JTextField reference = AppDriver.find(form, JTextField.class, "receiptNoField");
        // onEdt takes a value-returning callable, so edits with nothing to give back return null.
        AppDriver.onEdt(() -> {
            reference.setText("REF " + item);
            return null;
        });
        AppDriver.click(form, "addItemButton");
        pick("Item List", 0, item);
        JTable lines = table(form, "withdrawalTable");
        // The line's quantity can only be set once the picked item has reached row 0, so this
        // waits for column 0 to show the item code.
        AppDriver.waitFor(() -> item.equals(String.valueOf(lines.getValueAt(0, 0))) ? true : null);
        cell(lines, 0, 3, quantity);
    }

    /** Fills a new commission of the salesman for DRs of the last ten days and loads its lines. */
    private static void loadCommission(BaseForm form, String salesman) throws Exception {
        add(form);
        setLookup(form, "salesmanField", Salesman.class, salesman);
        JDateChooser from = AppDriver.find(form, JDateChooser.class, "invoiceDateFromField");
        JDateChooser to = AppDriver.find(form, JDateChooser.class, "invoiceDateToField");
        AppDriver.onEdt(() -> {
            // The date range runs from ten days back to today, so the test DRs must fall in that
            // window to be loaded.
            from.setDate(daysAgo(10));
            to.setDate(daysAgo(0));
            return null;
        });
        AppDriver.click(form, "loadLinesButton");
    }

    @Test
    public void transferOfThreeUnitsMovesStockBetweenSites() throws Exception {
        AppDriver.main();
        String branch = site();
        String item = item(20);
        lot("HO", item, 10, 12);
        double fromBefore = available(item, "HO");
        double toBefore = available(item, branch);
        BaseForm form = open("Stock Transfer");

        transfer(form, branch, item, 3);
        assertEquals("Successfully Saved", save(form));
        JTextField noField = AppDriver.find(form, JTextField.class, "receivingNoField");
        // The transfer number is filled in after saving, so this waits until the field is
        // non-empty and keeps its text.
        String no = AppDriver.waitFor(() -> noField.getText().isEmpty() ? null : noField.getText());
        assertEquals(no + " has been approved.", AppDriver.clickAndCloseMessage(form, "approveButton"));

        // Transfers from HO get numbers with the TRANS-HO- prefix, and the same number names both
        // the withdrawal and the receipt.
        assertTrue(no, no.startsWith("TRANS-HO-"));
        assertEquals(branch, value("SELECT CustomerCode FROM withdrawalsummary WHERE WithdrawalNo = ? AND SiteCode = 'HO' AND TypeCode = 'TRANS' AND Status = 'A'", no));
        assertEquals("HO", value("SELECT SupplierCode FROM receivingsummary WHERE ReceivingNo = ? AND SiteCode = ? AND Status = 'A'", no, branch));
        // Three units must leave HO and land at the branch, so both sites' available stock is
        // compared with the values read before the form was opened.
        assertEquals(3, number("SELECT IssuedQuantity FROM receiving r JOIN receivingsummary s ON s.ReceivingNo = r.ReceivingNo WHERE r.ItemCode = ? AND s.SiteCode = 'HO'", item), 0);
        assertEquals(fromBefore - 3, available(item, "HO"), 0.001);
        assertEquals(toBefore + 3, available(item, branch), 0.001);
    }

    @Test
    public void commissionOfTwoPaidDrsTotalsTheRateOfTheirUnits() throws Exception {
        AppDriver.main();
        String salesman = salesman();
        String customer = customer(salesman);
        String item = item(100);
        String size = uid("SZ");
        sql("INSERT INTO size (SizeCode, SizeDesc, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", size, "Size " + size);
        // The third DR is created with false where the other two use true, and only two lines are
        // expected to load, so it must stay out of the commission.
        String first = dr(customer, salesman, 5, true, new Object[]{item, 2, 100});
        String second = dr(customer, salesman, 3, true, new Object[]{item, 4, 100, size});
        dr(customer, salesman, 2, false, new Object[]{item, 1, 100, size});
        BaseForm form = reopen("Commission");

        // the rate band is made in the Rates window, its size picked by description through the Size lookup
        click(form, "ratesButton");
        JDialog rates = waitDialog("Commission Rates");
        click(rates, "rateAddButton");
        chooseInLookup(rates, "sizeField", "Size List", "Size " + size);
        // Each entry pairs a field name with its value; setValue on the formatted field stores the
        // typed value directly.
        Object[][] band = {{"invoiceAmountToField", 1000000d}, {"daysToField", 30}, {"rateField", 5d}};
        for (Object[] field : band) {
            JFormattedTextField text = find(rates, JFormattedTextField.class, (String) field[0]);
            onEdt(() -> {
                text.setValue(field[1]);
                return null;
            });
        }
        assertEquals("Successfully Saved", clickAndCloseMessage(rates, "rateSaveButton"));
        // Reading the rate back proves the band was saved against this size before the commission
        // is loaded.
        assertEquals(5, number("SELECT Rate FROM commissionrate WHERE Size = ?", size), 0.001);
        onEdt(() -> {
            // Hiding the Rates dialog returns control to the Commission form for the next steps.
            rates.setVisible(false);
            return null;
        });

        loadCommission(form, salesman);
        JTable lines = table(form, "commissionTable");
        AppDriver.waitFor(() -> lines.getRowCount() == 2 ? true : null);
        // At first only the second DR carries the rated size, and its 4 units at rate 5 give
        // 20.00.
        assertEquals("20.00", AppDriver.find(form, JTextField.class, "totalCommissionField").getText());
        AppDriver.onEdt(() -> {
            // Editing the Size cell brings up a combo box editor, and its entries are matched to
            // the test size by code.
            lines.editCellAt(0, lines.getColumnModel().getColumnIndex("Size"));
            JComboBox<?> sizes = (JComboBox<?>) lines.getEditorComponent();
            for (int i = 0; i < sizes.getItemCount(); i++) {
                if (size.equals(((Size) sizes.getItemAt(i)).getSizeCode())) {
                    sizes.setSelectedIndex(i);
                }
            }
            // Stopping the edit commits the chosen size to the table model, so the Price read next
            // reflects it; if editing already ended, true is returned.
            return lines.isEditing() ? lines.getCellEditor().stopCellEditing() : true;
        });
        // With the size set on row 0, the first DR's 2 units now take rate 5, adding 10 to the
        // earlier 20 for the 30 checked after saving.
        assertEquals(5.0, AppDriver.onEdt(() -> lines.getValueAt(0, lines.getColumnModel().getColumnIndex("Price"))));
        assertEquals("Successfully Saved", save(form));

        String no = (String) value("SELECT CommissionNo FROM commissionsummary WHERE SalesmanCode = ?", salesman);
        assertEquals(30, number("SELECT TotalCommission FROM commissionsummary WHERE CommissionNo = ?", no), 0.001);
        assertEquals(2, number("SELECT COUNT(*) FROM commission WHERE CommissionNo = ?", no), 0);
        assertEquals(no, value("SELECT CommissionNo FROM withdrawal WHERE WithdrawalNo = ?", first));
        // Saving writes the size chosen in the grid back to the first DR's withdrawal row and
        // links both DRs to the new commission number.
        assertEquals(size, value("SELECT SizeCode FROM withdrawal WHERE WithdrawalNo = ?", first));
        assertEquals(no, value("SELECT CommissionNo FROM withdrawal WHERE WithdrawalNo = ?", second));
        assertEquals("30.00", AppDriver.find(form, JTextField.class, "totalCommissionField").getText());
    }

    @Test
    public void overTransferIsRefusedAndCommissionedDrIsNotLoadedAgain() throws Exception {
        AppDriver.main();
        String branch = site();
        String item = item(20);
        lot("HO", item, 2, 12);
        BaseForm transfers = open("Stock Transfer");
        transfer(transfers, branch, item, 5);
        // Five units are asked for while HO holds two, so saving is refused with a message and
        // nothing is written.
        assertEquals("Not enough available quantity.", save(transfers));
        cancel(transfers);
        // No TRANS withdrawal may exist for the item, and HO must still show its two units.
        assertEquals(0, number("SELECT COUNT(*) FROM withdrawal WHERE ItemCode = ? AND WithdrawalNo LIKE 'TRANS%'", item), 0);
        assertEquals(2, available(item, "HO"), 0.001);

        String salesman = salesman();
        // A fresh salesman and customer with a single paid DR let the first load show exactly one
        // line.
        String dr = dr(customer(salesman), salesman, 4, true, new Object[]{item(60), 1, 60});
        BaseForm commissions = open("Commission");
        loadCommission(commissions, salesman);
        JTable lines = table(commissions, "commissionTable");
        AppDriver.waitFor(() -> lines.getRowCount() == 1 ? true : null);
        assertEquals("Successfully Saved", save(commissions));
        String no = (String) value("SELECT CommissionNo FROM withdrawal WHERE WithdrawalNo = ?", dr);

        // Loading again with the same salesman and dates finds the DR already commissioned, so a
        // message is shown and the table stays empty.
        loadCommission(commissions, salesman);
        assertEquals("No paid DR found for this salesman and dates.", AppDriver.closeMessage());
        assertEquals(0, (int) AppDriver.onEdt(lines::getRowCount));
        cancel(commissions);
        // Cancelling the empty second commission must leave the DR on its first commission number
        // with exactly one commission line.
        assertEquals(no, value("SELECT CommissionNo FROM withdrawal WHERE WithdrawalNo = ?", dr));
        assertEquals(1, number("SELECT COUNT(*) FROM commission c JOIN withdrawal w ON w.WithdrawalID = c.WithdrawalID WHERE w.WithdrawalNo = ?", dr), 0);
    }
}
