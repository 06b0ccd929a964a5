/*
 * Drives the Supplier, Customer and Salesman screens of the running program and checks the
 * database after each step. The tests cover adding a record from the menu, refusing blank required
 * fields and duplicate keys, and refusing to delete a record that other rows still point to. Three
 * private helpers open a screen, click Add, type the fields and assert the save message. Where the
 * screen makes up the key, the helper then reads it back by name. Names and codes carry RUN, and
 * the tests look records up by those values, so a record made by a helper is found again later in
 * the same test.
 */
package form.master;

import static form.AppDriver.*;
import static form.master.MasterSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.Salesman;
import entity.Terms;

import form.AppDriver;
import form.BaseForm;

import org.junit.Test;

public class PartnerMastersTest {

    private static final String SAVED = "Successfully Saved";
    /**
     * The text shown when a save would reuse an existing key; two refusals below compare against
     * it.
     */
    private static final String DUPLICATE = "There is already a previous record of same ID saved.";

    /**
     * Needs a salesman code not yet on file, because the save is asserted to succeed.
     */
    private static void addSalesman(String code, String name) throws Exception {
        BaseForm f = open("Salesman");
        AppDriver.click(f, "addButton");
        type(f, "salesManCodeField", code);
        type(f, "salesManNameField", name);
        assertEquals(SAVED, save(f));
    }

    /** Adds a customer without a code (the screen numbers it) and returns the code it got. */
    private static String addCustomer(String name, String salesman) throws Exception {
        BaseForm f = open("Customer");
        AppDriver.click(f, "addButton");
        type(f, "customerNameField", name);
        type(f, "addressField", "Main St.");
        // The term is set on every customer, so the stored TermCode is always C.O.D, as
        // customerAddedFromMenu checks.
        setLookup(f, "termCodeField", Terms.class, "C.O.D");
        // A salesman is linked only when one is given, so deleteIsRefusedForRecordsInUse can make
        // a customer that uses one.
        if (salesman != null) {
            setLookup(f, "salesManCodeField", Salesman.class, salesman);
        }
        assertEquals(SAVED, save(f));
        // The code is found by name, so each caller passes a name carrying RUN to match one row.
        return (String) value("SELECT CustomerCode FROM customer WHERE CustomerName = ?", name);
    }

    private static String addSupplier(String name, String tin) throws Exception {
        BaseForm f = open("Supplier");
        AppDriver.click(f, "addButton");
        type(f, "supplierNameField", name);
        type(f, "tinField", tin);
        assertEquals(SAVED, save(f));
        // The lookup upper-cases the name, so the test expects the screen to store supplier names
        // in upper case.
        return (String) value("SELECT SupplierCode FROM supplier WHERE SupplierName = ?", name.toUpperCase());
    }

    @Test
    public void supplierAddedFromMenu() throws Exception {
        String code = addSupplier("Zenith Parts " + RUN, "TIN-" + RUN);
        // The generated code is S- and the name's first letter, Z here, followed by at least two
        // digits.
        assertTrue(code, code.matches("S-Z\\d{2,}"));
        // The test typed neither AreaCode nor Status, so "01" and "A" are the defaults the screen
        // fills in.
        assertArrayEquals(new Object[]{"TIN-" + RUN, "01", "A"}, (Object[]) value("SELECT Tin, AreaCode, Status FROM supplier WHERE SupplierCode = ?", code));
    }

    @Test
    public void customerAddedFromMenu() throws Exception {
        String code = addCustomer("Quantum Motors " + RUN, null);
        // As for suppliers, the code is C- plus the first letter, Q, of "Quantum Motors", then at
        // least three digits.
        assertTrue(code, code.matches("C-Q\\d{3,}"));
        assertArrayEquals(new Object[]{"Main St.", "C.O.D", "01"}, (Object[]) value("SELECT Address, TermCode, AreaCode FROM customer WHERE CustomerCode = ?", code));
        // The new customer must also appear in the customer list held by LoginInfo, not only in
        // the table.
        assertTrue(LoginInfo.getCustomerList().stream().anyMatch(c -> code.equals(c.getCustomerCode())));
    }

    @Test
    public void salesmanAddedFromMenu() throws Exception {
        addSalesman("SM" + RUN, "Juan Cruz");
        assertEquals("Juan Cruz", value("SELECT SalesManName FROM salesman WHERE SalesManCode = ?", "SM" + RUN));
    }

    @Test
    public void requiredFieldsAreRefusedWithTheirMessage() throws Exception {
        BaseForm supplier = open("Supplier");
        AppDriver.click(supplier, "addButton");
        // Only the contact person is typed, so the supplier name is left empty.
        type(supplier, "contactPersonField", "Nobody " + RUN);
        assertEquals("Value required for Supplier Name", save(supplier));
        AppDriver.click(supplier, "cancelButton");

        BaseForm customer = open("Customer");
        AppDriver.click(customer, "addButton");
        // A name of spaces alone counts as missing, the same as an empty field.
        type(customer, "customerNameField", "   ");
        type(customer, "addressField", "Blank " + RUN);
        assertEquals("Value required for Customer Name", save(customer));
        AppDriver.click(customer, "cancelButton");

        BaseForm salesman = open("Salesman");
        AppDriver.click(salesman, "addButton");
        type(salesman, "salesManCodeField", "RQ" + RUN);
        // A single space is refused the same way for the salesman name.
        type(salesman, "salesManNameField", " ");
        assertEquals("Value required for Name", save(salesman));
        AppDriver.click(salesman, "cancelButton");

        // A missing row means value gives null, which shows that none of the three refused saves
        // wrote anything.
        assertNull(value("SELECT 1 FROM supplier WHERE ContactPerson = ?", "Nobody " + RUN));
        assertNull(value("SELECT 1 FROM customer WHERE Address = ?", "Blank " + RUN));
        assertNull(value("SELECT 1 FROM salesman WHERE SalesManCode = ?", "RQ" + RUN));
    }

    @Test
    public void duplicateKeysAreRefused() throws Exception {
        addSalesman("DU" + RUN, "First");
        BaseForm salesman = open("Salesman");
        AppDriver.click(salesman, "addButton");
        type(salesman, "salesManCodeField", "DU" + RUN);
        type(salesman, "salesManNameField", "Second");
        assertEquals(DUPLICATE, save(salesman));
        AppDriver.click(salesman, "cancelButton");
        assertEquals("First", value("SELECT GROUP_CONCAT(SalesManName) FROM salesman WHERE SalesManCode = ?", "DU" + RUN));

        BaseForm customer = open("Customer");
        AppDriver.click(customer, "addButton");
        // The duplicate refusal is expected, so HO must already exist as a customer code.
        type(customer, "customerCodeField", "HO");
        type(customer, "customerNameField", "Copy of head office " + RUN);
        assertEquals(DUPLICATE, save(customer));
        AppDriver.click(customer, "cancelButton");
        assertNull(value("SELECT 1 FROM customer WHERE CustomerName = ?", "Copy of head office " + RUN));

        // a TIN already on file must be confirmed; answering No keeps the supplier unsaved
        String first = addSupplier("Tin One " + RUN, "DT-" + RUN);
        BaseForm supplier = open("Supplier");
        AppDriver.click(supplier, "addButton");
        type(supplier, "supplierNameField", "Tin Two " + RUN);
        type(supplier, "tinField", "DT-" + RUN);
        // Save is clicked directly rather than through save, because a question dialog opens
        // instead of a plain message.
        AppDriver.click(supplier, "saveButton");
        // answer(1) answers the dialog with its second option and returns its text, which names
        // the supplier already holding the TIN.
        assertEquals("Supplier " + first + " has the same TIN # ", answer(1));
        AppDriver.click(supplier, "cancelButton");
        // One row for the TIN shows the second supplier was not written.
        assertEquals(1, rows("SELECT SupplierCode FROM supplier WHERE Tin = ?", "DT-" + RUN).size());
    }

    @Test
    public void deleteIsRefusedForRecordsInUse() throws Exception {
        addSalesman("US" + RUN, "Used");
        String customerCode = addCustomer("Used Customer " + RUN, "US" + RUN);
        // The supplier gets an empty TIN.
        String supplierCode = addSupplier("Used Supplier " + RUN, "");

        BaseForm salesman = open("Salesman");
        select(salesman, "salesmanTable", "US" + RUN);
        // The salesman was linked to the customer made just above, so the delete is refused.
        assertEquals("Salesman is being used in customers.", clickAndCloseMessage(salesman, "deleteButton"));

        // A withdrawal row is inserted straight into the database, so the customer is in use
        // without going through a screen.
        execute("INSERT INTO withdrawalsummary (WithdrawalNo, CustomerCode, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())",
                "DR" + RUN, customerCode);
        BaseForm customer = open("Customer");
        AppDriver.click(customer, "addButton"); // a cancelled add leaves the listed customers detached
        AppDriver.click(customer, "cancelButton");
        select(customer, "customerTable", customerCode);
        assertEquals("Customer is being used in transaction(s) DR" + RUN + ".", clickAndCloseMessage(customer, "deleteButton"));

        execute("INSERT INTO purchasingsummary (PurchasingNo, SupplierCode, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())",
                "PS" + RUN, supplierCode);
        BaseForm supplier = open("Supplier");
        select(supplier, "supplierTable", supplierCode);
        // This message differs from the customer's: it has a colon before the numbers and no
        // closing period.
        assertEquals("Supplier is being used in transaction(s): PS" + RUN, clickAndCloseMessage(supplier, "deleteButton"));

        // an unused one goes
        String free = addCustomer("Free Customer " + RUN, null);
        // The test expects the customer added just now to be listed on the Customer screen it
        // obtained earlier.
        select(customer, "customerTable", free);
        // For a record not in use, the first message is the confirmation, and the delete result
        // follows as a second message.
        assertEquals("Are you sure you want to delete this record?", clickAndCloseMessage(customer, "deleteButton"));
        assertEquals("Record successfully deleted.", AppDriver.closeMessage());
        assertNull(value("SELECT 1 FROM customer WHERE CustomerCode = ?", free));
        // UNION ALL keeps one row per branch, so 3 means the salesman, the customer and the
        // supplier all survived their refused deletes.
        assertEquals(3, rows("SELECT 1 FROM salesman WHERE SalesManCode = ? UNION ALL SELECT 1 FROM customer WHERE CustomerCode = ?"
                + " UNION ALL SELECT 1 FROM supplier WHERE SupplierCode = ?", "US" + RUN, customerCode, supplierCode).size());
    }
}
