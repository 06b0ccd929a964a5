/*
 * Masters > System (User Account, Access Group, Series, Transaction Type, Memo Type, Site) through
 * the running program: each adds a record from its menu and finds it in the database; then the
 * rules they rest on: field checks, records still in use, and the rights of an access group
 * applied to its users at their next login.
 */
package form.master;

import static form.AppDriver.*;
import static form.master.MasterSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.Bank;

import form.AppDriver;
import form.BaseForm;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The tests share no fields and take their keys from freeCode.
 * accessGroupRightsApplyAtTheNextLogin logs in as another user and restores the original login in
 * its finally block.
 */
public class SystemMastersTest {

    /**
     * The message returned by a successful save; every positive case compares against it.
     */
    private static final String SAVED = "Successfully Saved";

    @Test
    public void userAccountAddedWithGroupAndSite() throws Exception {
        BaseForm f = open("User Account");
        String code = freeCode("U", 8, "user", "UserCode");
        // add clicks Add before the fields are typed one by one, because the lookups below cannot
        // go through addAndSave.
        add(f);
        type(f, "userCodeField", code);
        type(f, "userNameField", "Clerk One");
        // Seven characters, above the six-character minimum that
        // badFieldsAreRefusedWithTheirMessage shows.
        type(f, "passwordField", "secret7");
        // The group is picked in the lookup window titled "Access Group List", not typed.
        chooseInLookup(f, "groupCodeField", "Access Group List", "ADMIN");
        chooseInLookup(f, "siteCodeField", "Site List", "HO");
        assertEquals(SAVED, save(f));
        Object[] row = (Object[]) value("SELECT UserName, Password, GroupCode, SiteCode FROM user WHERE UserCode = ?1", code);
        // The password is read back exactly as typed.
        assertEquals(Arrays.asList("Clerk One", "secret7", "ADMIN", "HO"), Arrays.asList(row));
    }

    @Test
    public void accessGroupAddedWithItsTickedRights() throws Exception {
        BaseForm f = open("Access Group");
        String code = freeCode("G", 8, "usergroup", "GroupCode");
        add(f);
        type(f, "groupCodeField", code);
        type(f, "groupDescField", "Cashiers");
        // Only the two named rights are ticked; every other access in the grid stays as the new
        // group shows it.
        tick(f, true, "Bank - View", "Bank - Add");
        assertEquals(SAVED, save(f));
        assertEquals("Cashiers", value("SELECT GroupDesc FROM usergroup WHERE GroupCode = ?1", code));
        // The group gets one usergroupaccess row for every access, ticked or not, so the two
        // counts are equal.
        assertEquals(value("SELECT COUNT(*) FROM access"), value("SELECT COUNT(*) FROM usergroupaccess WHERE GroupCode = ?1", code));
        // Only the ticked accesses are stored with Status A, which is the set allowed returns.
        assertEquals(new HashSet<>(Arrays.asList("Bank - View", "Bank - Add")), allowed(code));
    }

    @Test
    public void seriesAdded() throws Exception {
        // A hyphen is added after the free code, and the test relies on the combined code still
        // being unused.
        String code = freeCode("S", 6, "series", "SeriesCode") + "-";
        assertEquals(SAVED, addAndSave(open("Series"), "seriesCodeField", code, "seriesDescField", "Test series", "seriesLengthField", "9"));
        Object[] row = (Object[]) value("SELECT SeriesDesc, LastSeries, SeriesLength FROM series WHERE SeriesCode = ?1", code);
        // A new series starts at LastSeries 0 and keeps the typed length of 9.
        assertEquals(Arrays.asList("Test series", 0, 9), Arrays.asList(row[0], ((Number) row[1]).intValue(), ((Number) row[2]).intValue()));
    }

    @Test
    public void transactionTypeAdded() throws Exception {
        String code = freeCode("X", 6, "transactiontype", "TypeCode");
        // The test expects series code CS to be accepted.
        assertEquals(SAVED, addAndSave(open("Transaction Type"), "typeCodeField", code, "typeDescField", "Consignment", "seriesCodeField", "CS"));
        Object[] row = (Object[]) value("SELECT TypeDesc, SeriesCode FROM transactiontype WHERE TypeCode = ?1", code);
        assertEquals(Arrays.asList("Consignment", "CS"), Arrays.asList(row));
    }

    @Test
    public void memoTypeAdded() throws Exception {
        // Memo type codes are exactly two characters, so the free code asked for has length 2.
        String code = freeCode("", 2, "memotype", "MemotypeCode");
        // The Memo Type screen's fields carry the area names.
        assertEquals(SAVED, addAndSave(open("Memo Type"), "areaCodeField", code, "areaNameField", "Price adjustment"));
        assertEquals("Price adjustment", value("SELECT MemotypeDesc FROM memotype WHERE MemotypeCode = ?1", code));
    }

    @Test
    public void siteAddedWithACompanyBankAccount() throws Exception {
        String bank = freeCode("B-T", 8, "bank", "BankCode");
        // The bank is inserted through SQL so that it can be offered in the account grid.
        execute("INSERT INTO bank (BankCode, BankName, ContractFile, Status, CreatedID, CreatedDate) VALUES (?1, 'Site Bank', '', 'A', 'admin', NOW())", bank);
        // The Site screen is opened anew after the insert, so its bank choices can include the new
        // bank.
        BaseForm f = reopen("Site");
        String code = freeCode("", 2, "site", "SiteCode");
        add(f);
        type(f, "siteCodeField", code);
        type(f, "siteNameField", "Branch " + code);
        chooseInLookup(f, "areaCodeField", "Territory List", "01");
        // The plus button adds one empty row to the account grid.
        AppDriver.click(f, "plusAccountButton");
        JTable accounts = AppDriver.find(f, JTable.class, "customeraccountTable");
        // waitFor keeps polling until the lambda returns non-null, which here is once the row
        // exists.
        AppDriver.waitFor(() -> accounts.getRowCount() == 1 ? true : null);
        // The grid and its editor are Swing components, so they are changed on the event dispatch
        // thread.
        AppDriver.onEdt(() -> {
            // The bank column, index 2, is edited through a combo box whose items are the choices
            // offered.
            JComboBox<?> banks = (JComboBox<?>) ((DefaultCellEditor) accounts.getColumnModel().getColumn(2).getCellEditor()).getComponent();
            accounts.setValueAt("Payroll", 0, 0);
            accounts.setValueAt("12345", 0, 1);
            // The cell takes a Bank object, so the loop finds the item whose code matches. Items
            // that are not Banks are skipped by instanceof.
            for (int i = 0; i < banks.getItemCount(); i++) {
                if (banks.getItemAt(i) instanceof Bank && bank.equals(((Bank) banks.getItemAt(i)).getBankCode())) {
                    accounts.setValueAt(banks.getItemAt(i), 0, 2);
                }
            }
            // Nothing is returned; onEdt is given a value-returning lambda, so the block ends with
            // return null.
            return null;
        });
        assertEquals(SAVED, save(f));
        assertEquals(Arrays.asList("Branch " + code, "01"), Arrays.asList((Object[]) value("SELECT SiteName, AreaCode FROM site WHERE SiteCode = ?1", code)));
        assertEquals(Arrays.asList("Payroll", "12345", bank),
                Arrays.asList((Object[]) value("SELECT AccountName, AccountNumber, BankCode FROM customeraccount WHERE SiteCode = ?1", code)));
    }

    @Test
    public void badFieldsAreRefusedWithTheirMessage() throws Exception {
        BaseForm memo = open("Memo Type");
        // "ABC" is three characters and "Z" below is one; both are refused by the two-character
        // rule.
        assertEquals("Code must be exactly two characters long", addAndSave(memo, "areaCodeField", "ABC", "areaNameField", "Three"));
        cancel(memo);

        BaseForm site = open("Site");
        assertEquals("Code must be exactly two characters long", addAndSave(site, "siteCodeField", "Z", "siteNameField", "One"));
        cancel(site);

        BaseForm user = open("User Account");
        String code = freeCode("U", 8, "user", "UserCode");
        // "12345" is five characters and is refused, while "123456" in the next attempt passes
        // this check, which puts the minimum at six.
        assertEquals("Password must be at least six characters long",
                addAndSave(user, "userCodeField", code, "userNameField", "Short", "passwordField", "12345"));
        cancel(user);
        // With a valid password, the missing group is the next check to fail.
        assertEquals("Value required for Access Group",
                addAndSave(user, "userCodeField", code, "userNameField", "No group", "passwordField", "123456"));
        cancel(user);

        BaseForm type = open("Transaction Type");
        assertEquals("Value required for Series Code", addAndSave(type, "typeCodeField", freeCode("X", 6, "transactiontype", "TypeCode"), "typeDescField", "No series"));
        cancel(type);
        // Neither refused user nor the three-character memo type reached the database.
        assertNull(value("SELECT UserCode FROM user WHERE UserCode = ?1", code));
        assertNull(value("SELECT MemotypeCode FROM memotype WHERE MemotypeCode = 'ABC'"));
    }

    /** The records are made in the database and the screens opened anew, as another workstation would see them. */
    @Test
    public void deleteIsRefusedWhileTheRecordIsInUse() throws Exception {
        String site = freeCode("", 2, "site", "SiteCode");
        String group = freeCode("G", 8, "usergroup", "GroupCode");
        String user = freeCode("U", 8, "user", "UserCode");
        String type = freeCode("X", 6, "transactiontype", "TypeCode");
        String memo = freeCode("", 2, "memotype", "MemotypeCode");
        // The hyphen suffix matches how seriesAdded builds series codes.
        String series = freeCode("S", 6, "series", "SeriesCode") + "-";
        execute("INSERT INTO site (SiteCode, SiteName, AreaCode, Status, CreatedID, CreatedDate) VALUES (?1, 'Used site', '01', 'A', 'admin', NOW())", site);
        execute("INSERT INTO usergroup (GroupCode, GroupDesc, Status, CreatedID, CreatedDate) VALUES (?1, 'Used group', 'A', 'admin', NOW())", group);
        execute("INSERT INTO user (UserCode, UserName, Password, GroupCode, SiteCode, Status, CreatedID, CreatedDate) VALUES (?1, 'Used', 'secret7', ?2, ?3, 'A', 'admin', NOW())",
                user, group, site);
        execute("INSERT INTO transactiontype (TypeCode, TypeDesc, SeriesCode, Status, CreatedID, CreatedDate) VALUES (?1, 'Used', 'US', 'A', 'admin', NOW())", type);
        execute("INSERT INTO memotype (MemotypeCode, MemotypeDesc, Status, CreatedID, CreatedDate) VALUES (?1, 'Used', 'A', 'admin', NOW())", memo);
        execute("INSERT INTO series (SeriesCode, SeriesDesc, LastSeries, SeriesLength, Status, CreatedID, CreatedDate) VALUES (?1, 'Used', 5, 8, 'A', 'admin', NOW())", series);
        // The withdrawal references the type, the memo type and the user, as PreparedBy, while the
        // site and group are used only through the user row.
        execute("INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TypeCode, MemotypeCode, PreparedBy, Status, CreatedID, CreatedDate)"
                + " VALUES (?1, 'HO', ?2, ?3, ?4, 'A', 'admin', NOW())", freeCode("W", 10, "withdrawalsummary", "WithdrawalNo"), type, memo, user);

        // reopen is used wherever the record was inserted through SQL, so the screen lists it.
        assertEquals("Site is being used in user accounts.", delete(reopen("Site"), site));
        assertEquals("Access Group is being used in user accounts.", delete(reopen("Access Group"), group));
        assertEquals("User is being used in sales.", delete(reopen("User Account"), user));
        // The user who is logged in is refused for being logged in, whatever else refers to it.
        assertEquals("User is logged in and cannot be deleted.", delete(open("User Account"), AppDriver.USER));
        assertEquals("Transaction Type is being used in sales transactions.", delete(reopen("Transaction Type"), type));
        // DR is refused for being used by the program itself, not for any row inserted here.
        assertEquals("Transaction Type is being used in the program.", delete(open("Transaction Type"), "DR"));
        assertEquals("Memo Type is being used in memo transactions.", delete(reopen("Memo Type"), memo));
        // The message quotes LastSeries, which was inserted as 5.
        assertEquals("Series is being used in transactions (last number 5).", delete(reopen("Series"), series));
    }

    /**
     * A group made elsewhere with one right; its user logs in with exactly that right. The group is
     * then edited on the Access Group screen (which lists every access for it) and the user's next
     * login carries exactly the new set, in the rights check, the menus and a screen's buttons.
     */
    @Test
    public void accessGroupRightsApplyAtTheNextLogin() throws Exception {
        String group = freeCode("G", 8, "usergroup", "GroupCode");
        String user = freeCode("U", 8, "user", "UserCode");
        execute("INSERT INTO usergroup (GroupCode, GroupDesc, Status, CreatedID, CreatedDate) VALUES (?1, 'Clerks', 'A', 'admin', NOW())", group);
        execute("INSERT INTO usergroupaccess (GroupCode, AccessCode, Status, CreatedID, CreatedDate) VALUES (?1, 'Reason - View', 'A', 'admin', NOW())", group);
        execute("INSERT INTO user (UserCode, UserName, Password, GroupCode, SiteCode, Status, CreatedID, CreatedDate) VALUES (?1, 'Clerk', 'clerk123', ?2, 'HO', 'A', 'admin', NOW())",
                user, group);
        // The finally block logs back in as the test user even if an assertion fails, so later
        // tests do not run as the clerk.
        try {
            // The Reason screen is closed first, so the open below builds it under the clerk's
            // login.
            close("Reason");
            relogin(user, "clerk123");
            assertRights("Reason - View");
            assertTrue(menuItem(main(), "Reason").isEnabled());
            // Bank - View was not granted, so the Bank menu item is disabled.
            assertFalse(menuItem(main(), "Bank").isEnabled());
            BaseForm reason = open("Reason");
            // Without Reason - Add, the Add button is disabled.
            assertFalse(enabled(reason, "addButton"));
            close("Reason");
            // Only the test user edits the group, so the session switches back before opening
            // Access Group.
            relogin(AppDriver.USER, AppDriver.PASSWORD);

            BaseForm f = reopen("Access Group");
            edit(f, group);
            // The two new rights are ticked next to the Reason - View already held.
            tick(f, true, "Reason - Add", "Bank - View");
            assertEquals(SAVED, save(f));
            // The SQL setup wrote one row, but after the save there is one row for every access.
            assertEquals(value("SELECT COUNT(*) FROM access"), value("SELECT COUNT(*) FROM usergroupaccess WHERE GroupCode = ?1", group));

            relogin(user, "clerk123");
            assertRights("Reason - View", "Reason - Add", "Bank - View");
            assertTrue(menuItem(main(), "Bank").isEnabled());
            // Terms was never granted, so its menu item stays disabled.
            assertFalse(menuItem(main(), "Terms").isEnabled());
            reason = open("Reason");
            assertTrue(enabled(reason, "addButton"));
            // Reason - Delete was not granted, so Delete stays disabled while Add is now enabled.
            assertFalse(enabled(reason, "deleteButton"));
            close("Reason");
        } finally {
            relogin(AppDriver.USER, AppDriver.PASSWORD);
        }
    }

    /** Ticks or clears the Allowed column of the given accesses in the group's rights grid. */
    private static void tick(BaseForm f, boolean allowed, String... accesses) throws Exception {
        JTable rights = AppDriver.find(f, JTable.class, "usergroupaccessTable");
        AppDriver.onEdt(() -> {
            for (String access : accesses) {
                rights.setValueAt(allowed, row(rights, 0, access), 1);
            }
            return null;
        });
    }

    /**
     * Returns the access codes stored for the group with Status A.
     */
    private static Set<String> allowed(String group) {
        Set<String> set = new HashSet<>();
        for (Object r : rows("SELECT AccessCode FROM usergroupaccess WHERE GroupCode = ?1 AND Status = 'A'", group)) {
            set.add((String) r);
        }
        return set;
    }

    /** The logged-in user has exactly these rights among all accesses. */
    private static void assertRights(String... rights) {
        Set<String> expected = new HashSet<>(Arrays.asList(rights));
        for (Object access : rows("SELECT AccessCode FROM access")) {
            assertEquals(String.valueOf(access), expected.contains(access), LoginInfo.hasRights((String) access));
        }
    }
}
