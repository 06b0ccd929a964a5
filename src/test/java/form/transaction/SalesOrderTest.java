/*
 * Covers the Sales Order screen: saving, numbering and totalling an order, and the rules that
 * guard it. Those rules are a required customer, no cutting an order below what a DR already
 * served, and no edits after approval. saveOrder adds the header and customer, then adds each line
 * through addLine, which picks the item in "Item List" and types the quantity into the row that
 * list selected; it then returns the order number the screen shows after saving. The Sales screen
 * and a DR made from an approved order are used to check the order's downstream effects. One test
 * logs in as a new clerk and restores the default login in a finally block.
 */
package form.transaction;

import static form.AppDriver.*;
import static form.transaction.TradeData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import entity.Customer;
import entity.Salesman;

import form.AppDriver;
import form.BaseForm;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class SalesOrderTest {

    /** Adds a line for the item through "Search Item" and types its quantity. */
    private static void addLine(BaseForm form, String item, double quantity) throws Exception {
        JTable lines = table(form, "salesorderTable");
        AppDriver.click(form, "addItemButton");
        // Column 0 of the Item List is matched against the item code.
        pick("Item List", 0, item);
        // The row the screen selected after the pick is used only once its column 1 shows the
        // item. This keeps the quantity from landing on another line.
        int row = AppDriver.waitFor(() -> lines.getSelectedRow() >= 0
                && item.equals(String.valueOf(lines.getValueAt(lines.getSelectedRow(), 1))) ? lines.getSelectedRow() : null);
        // Column 4 of the order table is the quantity.
        cell(lines, row, 4, quantity);
    }

    /** A new order of one customer, saved; returns its number. */
    private static String saveOrder(BaseForm form, String customer, Object... itemsAndQuantities) throws Exception {
        add(form);
        setLookup(form, "customerCodeField", Customer.class, customer);
        // The varargs alternate item code and quantity, so they are walked in pairs.
        for (int i = 0; i < itemsAndQuantities.length; i += 2) {
            addLine(form, (String) itemsAndQuantities[i], ((Number) itemsAndQuantities[i + 1]).doubleValue());
        }
        assertEquals("Successfully Saved", save(form));
        JTextField no = AppDriver.find(form, JTextField.class, "salesOrderNoField");
        // The order number appears only after the save completes, so the field is polled until it
        // is not empty.
        return AppDriver.waitFor(() -> no.getText().isEmpty() ? null : no.getText());
    }

    @Test
    public void orderOfTwoLinesIsNumberedTotalledAndOfferedToSales() throws Exception {
        AppDriver.main();
        String salesman = salesman();
        String customer = customer(salesman);
        String tire = item(100);
        String tube = item(40);
        BaseForm form = open("Sales Order");

        // Two tires at 100 and three tubes at 40 total 2 × 100 + 3 × 40 = 320.
        String no = saveOrder(form, customer, tire, 2, tube, 3);

        // The order number is "SO-" followed by seven digits.
        assertTrue(no, no.matches("SO-\\d{7}"));
        // The new order must be saved with status 'N'.
        assertEquals(customer, value("SELECT CustomerCode FROM salesordersummary WHERE SalesOrderNo = ? AND Status = 'N'", no));
        assertEquals(2, number("SELECT COUNT(*) FROM salesorder WHERE SalesOrderNo = ?", no), 0);
        assertEquals(320, number("SELECT SUM(Amount) FROM salesorder WHERE SalesOrderNo = ?", no), 0.001);
        assertEquals(3, number("SELECT OrderQuantity FROM salesorder WHERE SalesOrderNo = ? AND ItemCode = ?", no, tube), 0);
        assertEquals("320.00", AppDriver.find(form, JTextField.class, "totalAmountField").getText());

        // a DR of the customer offers the open lines under "Add Sales Order"
        BaseForm sales = open("Sales");
        add(sales);
        setLookup(sales, "customerCodeField", Customer.class, customer);
        setLookup(sales, "salesmanCodeField", Salesman.class, salesman);
        AppDriver.click(sales, "addSalesOrderButton");
        // The Sales Order List shows one row per open line, with the order number in column 1, so
        // a two-line order is listed twice.
        List<Object> offered = listAndClose("Sales Order List", 1);
        // Cancel runs before the assertion, so the Sales screen holds no unsaved entry afterwards.
        cancel(sales);
        assertEquals(java.util.Arrays.asList(no, no), offered);
    }

    @Test
    public void orderRulesRefuseNoCustomerAndLessThanServedAndApprovalLocksEdits() throws Exception {
        AppDriver.main();
        String customer = customer(salesman());
        String item = item(25);
        BaseForm form = open("Sales Order");

        // no customer
        add(form);
        assertEquals("Value required for Customer", save(form));
        cancel(form);

        // an order served in full by a DR cannot be cut below what was served
        String no = saveOrder(form, customer, item, 5);
        // Approval comes first because the deliver step below runs on the approved order.
        assertEquals(no + " has been approved.", AppDriver.clickAndCloseMessage(form, "approveButton"));
        AppDriver.click(form, "deliverButton");
        JDialog ask = AppDriver.waitDialog("Deliver " + no);
        JTextField drNo = AppDriver.find(ask, JTextField.class, "drDocumentNoField");
        // The DR document number is typed, and OK is set directly on the dialog's option pane to
        // confirm it.
        AppDriver.onEdt(() -> {
            drNo.setText("DR-" + no);
            AppDriver.findAll(ask, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION);
            return null;
        });
        // A second dialog, titled with the order and customer, saves the DR.
        AppDriver.click(AppDriver.waitDialog("Deliver " + no + " to Customer " + customer), "saveDRButton");
        assertTrue(AppDriver.closeMessage().endsWith(" saved for " + no + "."));
        // The DR served the order's full 5.
        assertEquals(5, number("SELECT ReceivedQuantity FROM salesorder WHERE SalesOrderNo = ?", no), 0);
        AppDriver.click(form, "editButton");
        waitState(form, BaseForm.FormState.EDIT);
        // Cutting the line to 3, below the 5 already served, must be refused.
        cell(table(form, "salesorderTable"), 0, 4, 3.0);
        assertEquals("Detail row # 1: Order quantity cannot be less than Received Quantity.", save(form));
        cancel(form);
        // The refused edit leaves the ordered quantity at 5.
        assertEquals(5, number("SELECT OrderQuantity FROM salesorder WHERE SalesOrderNo = ?", no), 0);

        // a clerk who may edit and approve orders, but not approved ones
        String group = uid("GR");
        String clerk = uid("US");
        sql("INSERT INTO usergroup (GroupCode, GroupDesc, Status, CreatedID, CreatedDate) VALUES (?, 'Clerks', 'A', 'admin', NOW())", group);
        for (String right : new String[]{"View", "Add", "Edit", "Approve"}) {
            sql("INSERT INTO usergroupaccess (GroupCode, AccessCode, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", group, "Sales Order - " + right);
        }
        sql("INSERT INTO user (UserCode, UserName, Password, GroupCode, SiteCode, Status, CreatedID, CreatedDate) VALUES (?, 'Clerk', 'pw', ?, 'HO', 'A', 'admin', NOW())", clerk, group);
        relogin(clerk, "pw");
        try {
            BaseForm clerkForm = open("Sales Order");
            String mine = saveOrder(clerkForm, customer, item, 1);
            JButton edit = AppDriver.find(clerkForm, JButton.class, "editButton");
            JButton approve = AppDriver.find(clerkForm, JButton.class, "approveButton");
            // On the clerk's own new order, Edit and Approve are both enabled.
            assertTrue(AppDriver.onEdt(edit::isEnabled) && AppDriver.onEdt(approve::isEnabled));
            assertEquals(mine + " has been approved.", AppDriver.clickAndCloseMessage(clerkForm, "approveButton"));
            assertEquals("A", String.valueOf(value("SELECT Status FROM salesordersummary WHERE SalesOrderNo = ?", mine)));
            // ApprovedBy records the clerk who approved the order.
            assertEquals(clerk, value("SELECT ApprovedBy FROM salesordersummary WHERE SalesOrderNo = ?", mine));
            // Once the order is approved, Edit and Approve are both disabled, even for a user
            // holding those rights.
            assertFalse(AppDriver.onEdt(edit::isEnabled) || AppDriver.onEdt(approve::isEnabled));
        } finally {
            // The default user is restored even if an assertion fails, so later tests do not run
            // as the clerk.
            relogin(AppDriver.USER, AppDriver.PASSWORD);
        }
    }
}
