/*
 * Bank, Terms, Trucking, Territory and Reason through the running program: each adds a record from
 * its menu and finds it in the database; then the rules they rest on: required fields, duplicate
 * keys and records still in use.
 */
package form.master;

import static form.AppDriver.*;
import static form.master.MasterSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import form.AppDriver;
import form.BaseForm;

import org.junit.Test;

/**
 * The tests share no fields. Each one opens its screens and takes its keys from freeCode, and the
 * saves are asserted to succeed, so every key must be new when it is taken.
 */
public class OtherMastersTest {

    /**
     * The message that addAndSave and save return when the record is written; every successful
     * step compares against it.
     */
    private static final String SAVED = "Successfully Saved";

    @Test
    public void bankGetsTheNextGeneratedCode() throws Exception {
        BaseForm f = open("Bank");
        // Bank has no code to type, so the name is made unique through freeCode on BankName. The
        // queries below then find just this record by name.
        String name = "Bank " + freeCode("", 8, "bank", "BankName");
        assertEquals(SAVED, addAndSave(f, "bankNameField", name, "branchField", "Main"));
        // With several columns selected, value returns one row as an Object[], in SELECT order.
        Object[] row = (Object[]) value("SELECT BankCode, Branch, Status FROM bank WHERE BankName = ?1", name);
        // The screen makes up the code as B- plus three digits; the assert message shows the
        // actual code if it does not match.
        assertTrue(String.valueOf(row[0]), String.valueOf(row[0]).matches("B-\\d{3}"));
        assertEquals("Main", row[1]);
        // New banks are stored with Status A, read through String.valueOf so the column's Java
        // type does not matter.
        assertEquals("A", String.valueOf(row[2]));
        String name2 = name + "b";
        assertEquals(SAVED, addAndSave(f, "bankNameField", name2));
        Object code2 = value("SELECT BankCode FROM bank WHERE BankName = ?1", name2);
        // The numeric part must go up by one. For example, if the first code was B-041,
        // substring(2) gives "041", which parses to 41, so the second code must parse to 42. This
        // assumes no other bank was saved between the two.
        assertEquals(Integer.parseInt(row[0].toString().substring(2)) + 1, Integer.parseInt(code2.toString().substring(2)));
    }

    @Test
    public void termsAdded() throws Exception {
        String code = freeCode("T", 8, "terms", "TermCode");
        BaseForm f = open("Terms");
        // addAndSave takes field names and values in pairs; the days are typed as text but come
        // back as a number.
        assertEquals(SAVED, addAndSave(f, "termCodeField", code, "termDescField", "Net 30", "numberOfDaysField", "30"));
        Object[] row = (Object[]) value("SELECT TermDesc, NumberOfDays FROM terms WHERE TermCode = ?1", code);
        assertEquals("Net 30", row[0]);
        // Number.intValue compares the stored days without depending on which numeric type the
        // driver returns.
        assertEquals(30, ((Number) row[1]).intValue());

        // another user deletes a second term: editing it is refused, and the next edit still works
        String gone = freeCode("T", 8, "terms", "TermCode");
        assertEquals(SAVED, addAndSave(f, "termCodeField", gone, "termDescField", "Gone", "numberOfDaysField", "7"));
        // The term is selected on the screen before its row disappears from the database.
        select(f, gone);
        // Deleting through SQL stands for another user, so the screen still lists the term.
        execute("DELETE FROM terms WHERE TermCode = ?1", gone);
        // The refusal message is dismissed without checking its text; what matters is that the
        // screen stays usable.
        AppDriver.clickAndCloseMessage(f, "editButton");
        edit(f, code);
        // Editing and saving the first term still succeeds after the refused edit.
        assertEquals(SAVED, save(f));
    }

    @Test
    public void truckingAdded() throws Exception {
        String code = freeCode("K", 8, "trucking", "TruckingCode");
        assertEquals(SAVED, addAndSave(open("Trucking"), "truckingCodeField", code, "truckingNameField", "Fast Freight"));
        assertEquals("Fast Freight", value("SELECT TruckingName FROM trucking WHERE TruckingCode = ?1", code));
    }

    @Test
    public void territoryAdded() throws Exception {
        // Territory records live in the area table, so the free code is taken from area.AreaCode.
        String code = freeCode("A", 6, "area", "AreaCode");
        assertEquals(SAVED, addAndSave(open("Territory"), "areaCodeField", code, "areaDescField", "North"));
        assertEquals("North", value("SELECT AreaDesc FROM area WHERE AreaCode = ?1", code));
    }

    @Test
    public void reasonAdded() throws Exception {
        String code = freeCode("R", 6, "reason", "ReasonCode");
        assertEquals(SAVED, addAndSave(open("Reason"), "reasonCodeField", code, "reasonDescField", "Account closed"));
        assertEquals("Account closed", value("SELECT ReasonDesc FROM reason WHERE ReasonCode = ?1", code));
    }

    @Test
    public void requiredAndBadFieldsAreRefusedWithTheirMessage() throws Exception {
        BaseForm bank = open("Bank");
        // Only the branch is typed, so the name check refuses the save and returns its message.
        assertEquals("Value required for Name", addAndSave(bank, "branchField", "No name"));
        // cancel clears the pending add so the next attempt starts fresh.
        cancel(bank);
        // value returns null when no row matches, which confirms the refused bank was not written.
        assertNull(value("SELECT BankCode FROM bank WHERE Branch = 'No name'"));

        BaseForm terms = open("Terms");
        String code = freeCode("T", 8, "terms", "TermCode");
        assertEquals("Value for Number of Days cannot be negative",
                addAndSave(terms, "termCodeField", code, "termDescField", "Bad", "numberOfDaysField", "-5"));
        // The same code is reused, which works only because the refused attempt saved nothing.
        cancel(terms);
        // With only the code typed, the description check is the first to fail.
        assertEquals("Value required for Term Desc", addAndSave(terms, "termCodeField", code));
        cancel(terms);

        BaseForm trucking = open("Trucking");
        // "K234567890123456" is 16 characters, so codes of 16 or more are refused.
        assertEquals("Trucking Code must be less than 16 characters long",
                addAndSave(trucking, "truckingCodeField", "K234567890123456", "truckingNameField", "Long"));
        cancel(trucking);

        BaseForm reason = open("Reason");
        assertEquals("Value required for Reason Desc", addAndSave(reason, "reasonCodeField", freeCode("R", 6, "reason", "ReasonCode")));
        cancel(reason);
        // The term code used in both refused attempts is still absent.
        assertNull(value("SELECT TermCode FROM terms WHERE TermCode = ?1", code));
    }

    @Test
    public void duplicateKeyIsRefusedInAnyCase() throws Exception {
        BaseForm f = open("Territory");
        String code = freeCode("D", 6, "area", "AreaCode");
        assertEquals(SAVED, addAndSave(f, "areaCodeField", code, "areaDescField", "First"));
        String duplicate = "There is already a previous record of same ID saved.";
        assertEquals(duplicate, addAndSave(f, "areaCodeField", code, "areaDescField", "Second"));
        cancel(f);
        // The lower-case form of an existing code is also refused, so keys are compared without
        // regard to case.
        assertEquals(duplicate, addAndSave(f, "areaCodeField", code.toLowerCase(), "areaDescField", "Third"));
        cancel(f);
        // GROUP_CONCAT joins every description under the code; a lone "First" means no second row
        // got in.
        assertEquals("First", value("SELECT GROUP_CONCAT(AreaDesc) FROM area WHERE AreaCode = ?1", code));
    }

    /** Each record is added on its screen, then used elsewhere while the screen stays open. */
    @Test
    public void deleteIsRefusedWhileTheRecordIsInUse() throws Exception {
        BaseForm reason = open("Reason");
        String unused = freeCode("R", 6, "reason", "ReasonCode");
        String used = freeCode("R", 6, "reason", "ReasonCode");
        assertEquals(SAVED, addAndSave(reason, "reasonCodeField", unused, "reasonDescField", "Unused"));
        assertEquals(SAVED, addAndSave(reason, "reasonCodeField", used, "reasonDescField", "Used"));
        // With the extra true argument, delete returns the confirmation question, and the result
        // message stays open for closeMessage on the next line.
        assertEquals("Are you sure you want to delete this record?", delete(reason, unused, true));
        assertEquals("Record successfully deleted.", AppDriver.closeMessage());
        assertNull(value("SELECT ReasonCode FROM reason WHERE ReasonCode = ?1", unused));
        // The returned check is inserted through SQL, so only the screen's in-use check stands
        // between the reason and deletion.
        execute("INSERT INTO checksreturn (CheckNo, Amount, ReasonCode, CreatedID, CreatedDate) VALUES ('1', 10, ?1, 'admin', NOW())", used);
        // Without the flag, delete returns the refusal message directly.
        assertEquals("Reason is being used in returned checks.", delete(reason, used));

        BaseForm area = open("Territory");
        String areaCode = freeCode("U", 6, "area", "AreaCode");
        assertEquals(SAVED, addAndSave(area, "areaCodeField", areaCode, "areaDescField", "Used"));
        execute("INSERT INTO customer (CustomerCode, CustomerName, AreaCode, Status, CreatedID, CreatedDate) VALUES (?1, 'North customer', ?2, 'A', 'admin', NOW())",
                freeCode("C-", 8, "customer", "CustomerCode"), areaCode);
        assertEquals("Territory is being used in customers.", delete(area, areaCode));

        BaseForm bank = open("Bank");
        String bankName = "Bank " + freeCode("", 8, "bank", "BankName");
        assertEquals(SAVED, addAndSave(bank, "bankNameField", bankName));
        // The bank code is made by the screen, so it is read back by the unique name.
        String bankCode = (String) value("SELECT BankCode FROM bank WHERE BankName = ?1", bankName);
        // An account row naming the bank is what the screen's in-use check is expected to find.
        execute("INSERT INTO customeraccount (AccountNumber, AccountName, Type, BankCode, SiteCode, Status, CreatedID, CreatedDate)"
                + " VALUES ('001', 'Company', 'C', ?1, 'HO', 'A', 'admin', NOW())", bankCode);
        assertEquals("Bank is being used in customer or company bank accounts.", delete(bank, bankCode));

        BaseForm trucking = open("Trucking");
        String truckingCode = freeCode("K", 8, "trucking", "TruckingCode");
        assertEquals(SAVED, addAndSave(trucking, "truckingCodeField", truckingCode, "truckingNameField", "Used"));
        execute("INSERT INTO customer (CustomerCode, CustomerName, TruckingCode, Status, CreatedID, CreatedDate) VALUES (?1, 'Trucked', ?2, 'A', 'admin', NOW())",
                freeCode("C-", 8, "customer", "CustomerCode"), truckingCode);
        assertEquals("Trucking is being used in customers.", delete(trucking, truckingCode));

        BaseForm terms = open("Terms");
        String termCode = freeCode("T", 8, "terms", "TermCode");
        assertEquals(SAVED, addAndSave(terms, "termCodeField", termCode, "termDescField", "Used"));
        String salesNo = freeCode("W", 10, "withdrawalsummary", "WithdrawalNo");
        execute("INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TermCode, Status, CreatedID, CreatedDate) VALUES (?1, 'HO', ?2, 'A', 'admin', NOW())",
                salesNo, termCode);
        // The refusal lists the transaction numbers that use the term, here the one withdrawal.
        assertEquals("Terms is being used in transaction(s) " + salesNo + ".", delete(terms, termCode));
        // a use the screen does not check is refused by the database, and the term stays listed
        String customerTerm = freeCode("T", 8, "terms", "TermCode");
        assertEquals(SAVED, addAndSave(terms, "termCodeField", customerTerm, "termDescField", "Customer's"));
        execute("INSERT INTO customer (CustomerCode, CustomerName, TermCode, Status, CreatedID, CreatedDate) VALUES (?1, 'Termed', ?2, 'A', 'admin', NOW())",
                freeCode("C-", 8, "customer", "CustomerCode"), customerTerm);
        // The screen's own check passes for a term used only by a customer, so the confirmation
        // appears.
        assertEquals("Are you sure you want to delete this record?", delete(terms, customerTerm, true));
        // After confirming, the message carries the database's refusal instead of the success
        // text.
        String refused = AppDriver.closeMessage();
        assertTrue(refused, refused.contains("foreign key constraint fails"));
        // row gives the term's index in grid column 0 and a negative value when it is missing, so
        // the term is still listed.
        assertTrue(row(table(terms), 0, customerTerm) >= 0);
        assertEquals(customerTerm, value("SELECT TermCode FROM terms WHERE TermCode = ?1", customerTerm));
    }
}
