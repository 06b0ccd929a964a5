/*
 * Drives the Return and Waybill screens end to end through AppDriver and checks what they write to
 * the database and to stock. Customers, items and approved DRs are seeded by SQL through TradeData
 * with unique codes, and each test calls AppDriver.main() before doing so. Each test then opens a
 * screen, fills it, saves, and reads the result back from the withdrawal, return and request
 * tables. returnLine bundles the Return screen steps: add, customer lookup, DR line pick and
 * quantity cell. The refusal test seeds an earlier return by SQL, so the screen meets a DR line
 * that is already mostly returned.
 */
package form.transaction;

import static form.AppDriver.*;
import static form.transaction.TradeData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Customer;

import form.AppDriver;
import form.BaseForm;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class ReturnWaybillTest {

    /** Adds the customer's DR line of that item on the Return screen and sets the quantity returned. */
    private static void returnLine(BaseForm form, String customer, String item, double quantity) throws Exception {
        add(form);
        setLookup(form, "customerCodeField", Customer.class, customer);
        AppDriver.click(form, "addLineButton");
        // Column 4 of the DR List is matched against the item code, so only the customer's DR line
        // of that item is selected.
        pick("DR List", 4, item);
        JTable lines = table(form, "returnTable");
        // The pick reaches the table only after the dialog closes, so the cell is not edited until
        // exactly one line is shown.
        AppDriver.waitFor(() -> lines.getRowCount() == 1 ? true : null);
        // Column 7 of the line table takes the quantity returned.
        cell(lines, 0, 7, quantity);
    }

    @Test
    public void returnOfOneDeliveredLineRaisesStockAndReturnedQuantity() throws Exception {
        AppDriver.main();
        String customer = customer(salesman());
        String tire = item(10);
        String tube = item(30);
        // The DR was delivered one day ago, unpaid and without a salesman: 4 tires at 10 and 2
        // tubes at 30.
        String dr = dr(customer, null, 1, false, new Object[]{tire, 4, 10}, new Object[]{tube, 2, 30});
        // Stock is read before the save so that the later checks are relative to it, whatever
        // other tests left at HO.
        double tiresBefore = available(tire, "HO");
        double tubesBefore = available(tube, "HO");
        BaseForm form = open("Return");

        returnLine(form, customer, tire, 3);
        assertEquals("Successfully Saved", save(form));

        JTextField noField = AppDriver.find(form, JTextField.class, "returnNoField");
        String no = AppDriver.waitFor(() -> noField.getText().isEmpty() ? null : noField.getText());
        assertTrue(no, no.startsWith("RE-HO-"));
        assertEquals(customer, value("SELECT CustomerCode FROM withdrawalreturn WHERE ReturnNo = ?", no));
        // The return amount is 3 tires × price 10 = 30.
        assertEquals(30, number("SELECT Amount FROM withdrawalreturn WHERE ReturnNo = ?", no), 0.001);
        assertEquals(3, number("SELECT ReturnQuantity FROM withdrawal WHERE WithdrawalNo = ? AND ItemCode = ?", dr, tire), 0);
        // The tube line was not returned, so its ReturnQuantity must stay 0.
        assertEquals(0, number("SELECT ReturnQuantity FROM withdrawal WHERE WithdrawalNo = ? AND ItemCode = ?", dr, tube), 0);
        // Only the returned item's HO stock rises, by the 3 pieces taken back.
        assertEquals(tiresBefore + 3, available(tire, "HO"), 0.001);
        assertEquals(tubesBefore, available(tube, "HO"), 0.001);
    }

    @Test
    public void waybillOfTwoDrsDeclaresItsPercentageOfTheirValue() throws Exception {
        AppDriver.main();
        String customer = customer(salesman());
        String item = item(50);
        // The two DRs of one item at 50 are worth 2 × 50 = 100 and 5 × 50 = 250, 350 in all.
        String first = dr(customer, null, 2, false, new Object[]{item, 2, 50});
        String second = dr(customer, null, 1, false, new Object[]{item, 5, 50});
        BaseForm form = open("Waybill");

        add(form);
        setLookup(form, "customerCodeField", Customer.class, customer);
        AppDriver.click(form, "addDRButton");
        // Both DR numbers are matched in column 0. pick waits until both rows are selected before
        // pressing Enter.
        pick("DR List", 0, first, second);
        JTextField percentage = AppDriver.find(form, JTextField.class, "percentageField");
        AppDriver.onEdt(() -> {
            percentage.setText("10/50");
            return null;
        });
        assertEquals("Successfully Saved", save(form));

        JTextField noField = AppDriver.find(form, JTextField.class, "requestNoField");
        String no = AppDriver.waitFor(() -> noField.getText().isEmpty() ? null : noField.getText());
        assertTrue(no, no.startsWith("WB-HO-"));
        // The expected declared value, 17.5, is 5% of the 350 combined value of the two DRs.
        assertEquals(17.5, number("SELECT DeclaredValue FROM requestsummary WHERE RequestNo = ? AND CustomerCode = ?", no, customer), 0.001);
        // Each DR gets its own request row carrying that DR's full amount.
        assertEquals(100, number("SELECT Amount FROM request WHERE RequestNo = ? AND WithdrawalNo = ?", no, first), 0.001);
        assertEquals(250, number("SELECT Amount FROM request WHERE RequestNo = ? AND WithdrawalNo = ?", no, second), 0.001);
    }

    @Test
    public void returnAndWaybillRefuseOverReturnAndMissingCustomer() throws Exception {
        AppDriver.main();
        String customer = customer(salesman());
        String item = item(10);
        String dr = dr(customer, null, 1, false, new Object[]{item, 4, 10});
        // 3 of the 4 were taken back by an earlier return
        String earlier = uid("RE");
        // The earlier return is written directly: a header, a detail of 3 tied to the DR line's
        // WithdrawalID, and the line's ReturnQuantity set to 3.
        sql("INSERT INTO withdrawalreturn (ReturnNo, SiteCode, CustomerCode, ReturnDate, Amount, Status, CreatedID, CreatedDate) VALUES (?, 'HO', ?, NOW(), 30, 'A', 'admin', NOW())", earlier, customer);
        sql("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity, CreatedID, CreatedDate) SELECT ?, WithdrawalID, 3, 'admin', NOW() FROM withdrawal WHERE WithdrawalNo = ?", earlier, dr);
        sql("UPDATE withdrawal SET ReturnQuantity = 3 WHERE WithdrawalNo = ?", dr);
        BaseForm returns = open("Return");

        // Returning 2 more would make 5 against the 4 released, so the save must be refused.
        returnLine(returns, customer, item, 2);
        assertEquals("Return Quantity cannot be more than Released Quantity", save(returns));
        // The refused entry is cancelled so that the next add starts from a blank form.
        cancel(returns);
        // The refused save must leave both the line's ReturnQuantity and the stored return details
        // at the seeded 3.
        assertEquals(3, number("SELECT ReturnQuantity FROM withdrawal WHERE WithdrawalNo = ?", dr), 0);
        assertEquals(3, number("SELECT SUM(Quantity) FROM withdrawalreturndetail d JOIN withdrawal w ON w.WithdrawalID = d.WithdrawalID WHERE w.WithdrawalNo = ?", dr), 0);

        add(returns);
        // A blank return with no customer is refused with the customer message.
        assertEquals("Value required for Customer", save(returns));
        cancel(returns);

        BaseForm waybills = open("Waybill");
        add(waybills);
        assertEquals("Value required for Customer", save(waybills));
        cancel(waybills);
    }
}
