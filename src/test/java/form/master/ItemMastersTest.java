/*
 * Exercises the item master screens (item, item group, category, unit, size, location and item
 * upload) through the running program, checking saved rows with native SQL. Each test opens a
 * screen by its menu name, presses its buttons, fills named fields through MasterSteps.type and
 * lookups, and compares the message that save or a button returns with the expected text. Codes
 * carry the RUN suffix so repeated runs don't collide; rows a test needs but doesn't create
 * through a screen are inserted directly with execute.
 */
package form.master;

import static form.AppDriver.*;
import static form.master.MasterSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import entity.Category;
import entity.Itemgroup;
import entity.Unitofmeasure;

import form.AppDriver;
import form.BaseForm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ItemMastersTest {

    /**
     * Messages that save returns for an accepted record and for a key already stored.
     */
    private static final String SAVED = "Successfully Saved";
    private static final String DUPLICATE = "There is already a previous record of same ID saved.";

    /**
     * The upload test writes its workbook here, and JUnit removes the folder after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** A group for items of one test, added to the database directly. */
    private static String group(String code) {
        // The group gets series code 'I-' and status 'A', with 'admin' as its creator.
        execute("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, SeriesCode, Inventory, Status, CreatedID, CreatedDate)"
                + " VALUES (?, 'Test group', 'I-', 1, 'A', 'admin', NOW())", code);
        return code;
    }

    /** An unused three-letter unit code (units are keyed by exactly three characters). */
    private static String unitCode() {
        // Draws three letters from A to Z, giving 26^3 = 17576 codes, and retries until the
        // unitofmeasure table has no row with that code.
        Random random = new Random();
        String code;
        do {
            code = "" + (char) ('A' + random.nextInt(26)) + (char) ('A' + random.nextInt(26)) + (char) ('A' + random.nextInt(26));
        } while (value("SELECT 1 FROM unitofmeasure WHERE UnitOfMeasureCode = ?", code) != null);
        return code;
    }

    /**
     * Fills an item with fixed specs and description, sets its group and buy unit through their
     * lookups, and requires the save to succeed, so callers must pass a group and unit that exist.
     */
    private static void addItem(BaseForm f, String code, String group, String unit) throws Exception {
        AppDriver.click(f, "addButton");
        type(f, "itemCodeField", code);
        type(f, "itemSpecsField", "Brand X");
        type(f, "itemDescField", "oil & filter");
        setLookup(f, "itemGroupCodeField", Itemgroup.class, group);
        setLookup(f, "buyUnitField", Unitofmeasure.class, unit);
        assertEquals(SAVED, save(f));
    }

    @Test
    public void itemAddedFromMenu() throws Exception {
        // RUN is the millis count modulo 36^5 written in base 36, so it has at most five
        // characters and "IG" + RUN has at most seven.
        String group = group("IG" + RUN);
        BaseForm f = open("Item");
        addItem(f, "IT-" + RUN, group, "PC");
        // The description typed as "oil & filter" is expected back as "Oil & Filter", and UseUnit
        // is expected to equal the buy unit although only the buy unit is set. TRIM drops any
        // padding around the stored text.
        assertArrayEquals(new Object[]{"Brand X", "Oil & Filter", group, "PC", "PC", "A"},
                (Object[]) value("SELECT TRIM(ItemSpecs), TRIM(ItemDesc), ItemGroupCode, BuyUnit, UseUnit, Status FROM item WHERE ItemCode = ?", "IT-" + RUN));
    }

    @Test
    public void itemGroupAddedFromMenu() throws Exception {
        // The category is inserted directly, so the group's category lookup has a row to choose.
        execute("INSERT INTO category (CategoryCode, CategoryName, Status, CreatedID, CreatedDate) VALUES (?, 'Parts', 'A', 'admin', NOW())", "CG" + RUN);
        BaseForm f = open("Item Group");
        AppDriver.click(f, "addButton");
        type(f, "itemGroupCodeField", "GR" + RUN);
        type(f, "itemGroupDescField", "Filters");
        setLookup(f, "categoryCodeField", Category.class, "CG" + RUN);
        assertEquals(SAVED, save(f));
        // SeriesCode is never typed, yet the saved group is expected to hold "I-".
        assertArrayEquals(new Object[]{"Filters", "CG" + RUN, "I-"},
                (Object[]) value("SELECT ItemGroupDesc, CategoryCode, SeriesCode FROM itemgroup WHERE ItemGroupCode = ?", "GR" + RUN));
    }

    @Test
    public void categoryAddedFromMenu() throws Exception {
        BaseForm f = open("Category");
        AppDriver.click(f, "addButton");
        type(f, "categoryCodeField", "CA" + RUN);
        type(f, "categoryNameField", "Engine Parts");
        assertEquals(SAVED, save(f));
        assertEquals("Engine Parts", value("SELECT CategoryName FROM category WHERE CategoryCode = ?", "CA" + RUN));
    }

    @Test
    public void unitOfMeasureAddedFromMenu() throws Exception {
        String code = unitCode();
        BaseForm f = open("Unit of Measure");
        AppDriver.click(f, "addButton");
        type(f, "unitOfMeasureCodeField", code);
        type(f, "unitOfMeasureDescField", "Box");
        assertEquals(SAVED, save(f));
        assertEquals("Box", value("SELECT UnitOfMeasureDesc FROM unitofmeasure WHERE UnitOfMeasureCode = ?", code));
    }

    @Test
    public void sizeAddedFromMenu() throws Exception {
        BaseForm f = open("Size");
        AppDriver.click(f, "addButton");
        type(f, "sizeCodeField", "SZ" + RUN);
        type(f, "sizeDescField", "195/65 R15");
        // The combo box is changed on the event thread; the selected "15/16" is expected to be
        // stored in TireSize as "1".
        JComboBox tireSize = AppDriver.find(f, JComboBox.class, "tireSizeField");
        AppDriver.onEdt(() -> {
            tireSize.setSelectedItem("15/16");
            return null;
        });
        assertEquals(SAVED, save(f));
        assertArrayEquals(new Object[]{"195/65 R15", "1"}, (Object[]) value("SELECT SizeDesc, TireSize FROM size WHERE SizeCode = ?", "SZ" + RUN));
    }

    @Test
    public void locationAddedFromMenu() throws Exception {
        BaseForm f = open("Location");
        AppDriver.click(f, "addButton");
        type(f, "rackNoField", "R-" + RUN);
        type(f, "rackDescField", "Aisle 3");
        assertEquals(SAVED, save(f));
        // SiteCode is never typed; the screen is expected to store "HO".
        assertArrayEquals(new Object[]{"Aisle 3", "HO"}, (Object[]) value("SELECT RackDesc, SiteCode FROM rack WHERE RackNo = ?", "R-" + RUN));
    }

    @Test
    public void requiredFieldsAreRefusedWithTheirMessage() throws Exception {
        BaseForm item = open("Item");
        AppDriver.click(item, "addButton");
        type(item, "itemCodeField", "RQ-" + RUN);
        type(item, "itemDescField", "No group");
        // Each refused save is followed by Cancel, so the next screen starts clean and nothing is
        // left half-entered.
        assertEquals("Value required for Item Group", save(item));
        AppDriver.click(item, "cancelButton");

        BaseForm unit = open("Unit of Measure");
        AppDriver.click(unit, "addButton");
        // A two-character code must be refused, because unit codes have to be exactly three
        // characters.
        type(unit, "unitOfMeasureCodeField", "BX");
        type(unit, "unitOfMeasureDescField", "Box");
        assertEquals("Code must be exactly 3 characters long", save(unit));
        AppDriver.click(unit, "cancelButton");

        BaseForm category = open("Category");
        AppDriver.click(category, "addButton");
        type(category, "categoryCodeField", "RQ" + RUN);
        assertEquals("Value required for Category Name", save(category));
        AppDriver.click(category, "cancelButton");

        // None of the three refused records may reach the database.
        assertNull(value("SELECT 1 FROM item WHERE ItemCode = ?", "RQ-" + RUN));
        assertNull(value("SELECT 1 FROM unitofmeasure WHERE UnitOfMeasureCode = 'BX'"));
        assertNull(value("SELECT 1 FROM category WHERE CategoryCode = ?", "RQ" + RUN));
    }

    @Test
    public void addAfterARefusedItemShowsAnEmptyForm() throws Exception {
        String group = group("IR" + RUN);
        BaseForm f = open("Item");
        AppDriver.click(f, "addButton");
        type(f, "itemDescField", "Left Over");
        setLookup(f, "itemGroupCodeField", Itemgroup.class, group);
        // Item Code is left empty on purpose, so save must refuse before anything is stored.
        assertEquals("Value required for Item Code", save(f));
        AppDriver.add(f);
        // Add after the refusal must clear the description left over from the refused attempt.
        assertEquals("", AppDriver.onEdt(AppDriver.find(f, JTextField.class, "itemDescField")::getText));
        AppDriver.cancel(f);
        // The same form must still accept a complete item after the refusal, cancel and add.
        addItem(f, "IR-" + RUN, group, "PC");
    }

    @Test
    public void duplicateKeysAreRefused() throws Exception {
        BaseForm category = open("Category");
        // The first pass saves the code and the second reuses it, so only the second may be
        // refused.
        for (String name : new String[]{"First", "Second"}) {
            AppDriver.click(category, "addButton");
            type(category, "categoryCodeField", "DU" + RUN);
            type(category, "categoryNameField", name);
            assertEquals(name.equals("First") ? SAVED : DUPLICATE, save(category));
        }
        AppDriver.click(category, "cancelButton");
        // Exactly one category row may hold the code after the refused second save.
        assertEquals(1, rows("SELECT CategoryName FROM category WHERE CategoryCode = ?", "DU" + RUN).size());

        BaseForm item = open("Item");
        AppDriver.click(item, "addButton");
        // The item M-0001 with group MEMO must already exist in the database for this save to be
        // refused as a duplicate.
        type(item, "itemCodeField", "M-0001");
        type(item, "itemDescField", "Copy");
        setLookup(item, "itemGroupCodeField", Itemgroup.class, "MEMO");
        setLookup(item, "buyUnitField", Unitofmeasure.class, "PC");
        assertEquals(DUPLICATE, save(item));
        AppDriver.click(item, "cancelButton");
        // The stored M-0001 must keep its own description rather than "Copy".
        assertEquals(1, rows("SELECT ItemDesc FROM item WHERE ItemCode = 'M-0001' AND ItemDesc <> 'Copy'").size());
    }

    @Test
    public void deleteIsRefusedForRecordsInUse() throws Exception {
        // a category, a group of it, a unit and an item of both, all through their screens
        BaseForm category = open("Category");
        // UC is used by the group created below, and FC stays unused so that its delete can go
        // through.
        for (String code : new String[]{"UC" + RUN, "FC" + RUN}) {
            AppDriver.click(category, "addButton");
            type(category, "categoryCodeField", code);
            type(category, "categoryNameField", "Used");
            assertEquals(SAVED, save(category));
        }
        BaseForm group = open("Item Group");
        AppDriver.click(group, "addButton");
        type(group, "itemGroupCodeField", "UG" + RUN);
        type(group, "itemGroupDescField", "Used");
        setLookup(group, "categoryCodeField", Category.class, "UC" + RUN);
        assertEquals(SAVED, save(group));
        String unitCode = unitCode();
        BaseForm unit = open("Unit of Measure");
        AppDriver.click(unit, "addButton");
        type(unit, "unitOfMeasureCodeField", unitCode);
        type(unit, "unitOfMeasureDescField", "Set");
        assertEquals(SAVED, save(unit));
        BaseForm item = open("Item");
        addItem(item, "UI-" + RUN, "UG" + RUN, unitCode);

        // Delete must refuse UC and name the group that uses it.
        category = open("Category");
        select(category, "categoryTable", "UC" + RUN);
        assertEquals("Category is being used in Item Group UG" + RUN + ".", clickAndCloseMessage(category, "deleteButton"));
        select(category, "categoryTable", "FC" + RUN);
        // For FC the confirmation question comes first, and closing it lets the delete go ahead; a
        // second message then reports the deletion.
        assertEquals("Are you sure you want to delete this record?", clickAndCloseMessage(category, "deleteButton"));
        assertEquals("Record successfully deleted.", AppDriver.closeMessage());
        assertNull(value("SELECT 1 FROM category WHERE CategoryCode = ?", "FC" + RUN));

        group = open("Item Group");
        AppDriver.click(group, "addButton"); // a cancelled add leaves the listed groups detached
        AppDriver.click(group, "cancelButton");
        select(group, "itemGroupTable", "UG" + RUN);
        // The group is refused because of the item, and the unit because the item uses it as a buy
        // unit.
        assertEquals("Itemgroup is being used in Item UI-" + RUN, clickAndCloseMessage(group, "deleteButton"));
        unit = open("Unit of Measure");
        select(unit, "unitofmeasureTable", unitCode);
        assertEquals("Unit of Measure is being used in Item UI-" + RUN + ".", clickAndCloseMessage(unit, "deleteButton"));

        // A purchase header and one line for the item are inserted directly; the line's generated
        // PurchasingID is read back because the refusal message names the transaction as order
        // number, dash, line ID.
        execute("INSERT INTO purchasingsummary (PurchasingNo, SupplierCode, Status, CreatedID, CreatedDate) VALUES (?, 'HO', 'A', 'admin', NOW())", "PO" + RUN);
        execute("INSERT INTO purchasing (PurchasingNo, ItemCode, OrderQuantity, Status, CreatedID, CreatedDate) VALUES (?, ?, 1, 'A', 'admin', NOW())", "PO" + RUN, "UI-" + RUN);
        Object line = value("SELECT PurchasingID FROM purchasing WHERE PurchasingNo = ?", "PO" + RUN);
        item = open("Item");
        select(item, "itemTable", "UI-" + RUN);
        assertEquals("Item is being used in transaction(s): PO" + RUN + "-" + line, clickAndCloseMessage(item, "deleteButton"));

        execute("INSERT INTO size (SizeCode, SizeDesc, Status, CreatedID, CreatedDate) VALUES (?, 'Sold', 'A', 'admin', NOW())", "US" + RUN);
        // The withdrawal row ties the directly inserted size to the item, so deleting the size
        // must be refused as used in sales.
        execute("INSERT INTO withdrawal (ItemCode, SizeCode, CreatedID, CreatedDate) VALUES (?, ?, 'admin', NOW())", "UI-" + RUN, "US" + RUN);
        BaseForm size = reopen("Size");
        // This size exists only through direct SQL; select keeps polling the list until a cell
        // shows its code.
        select(size, "sizeTable", "US" + RUN);
        assertEquals("Size is being used in sales transactions.", clickAndCloseMessage(size, "deleteButton"));

        // Each UNION ALL branch gives one row if its record still exists, so 4 means all four used
        // records survived the refused deletes.
        assertEquals(4, rows("SELECT 1 FROM category WHERE CategoryCode = ? UNION ALL SELECT 1 FROM itemgroup WHERE ItemGroupCode = ?"
                + " UNION ALL SELECT 1 FROM unitofmeasure WHERE UnitOfMeasureCode = ? UNION ALL SELECT 1 FROM item WHERE ItemCode = ?",
                "UC" + RUN, "UG" + RUN, unitCode, "UI-" + RUN).size());
    }

    @Test
    public void uploadedSheetRowsAreSavedAsItems() throws Exception {
        String group = group("UP" + RUN);
        execute("INSERT INTO supplier (SupplierCode, SupplierName, Type, Status, CreatedID, CreatedDate) VALUES (?, ?, 'S', 'A', 'admin', NOW())",
                "SU" + RUN, "UPLOAD SUPPLIER " + RUN);
        File file = temp.newFile("items.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            // The sheet is named after the group, and the first data row leaves Item Group empty,
            // yet the saved item is expected in this group.
            Sheet sheet = book.createSheet(group);
            // Row 1 is a complete item; row 2 repeats its part number with a second alternate
            // code; row 3 reuses the existing M-0001; row 4 has the unknown unit NOPE.
            Object[][] data = {
                {"Part #", "Alternate Code", "Brand", "Classification", "Make", "Model", "Year", "Engine", "UOM", "Cost", "Item Group",
                    "Supplier", "Cost Discount", "Selling Price", "Selling Discount"},
                {"U1-" + RUN, "ALT-1", "Brand X", "Oil Filter", "TOYOTA", "VIOS", 2015, "1NZ", "PC", 100, "", "upload supplier " + RUN, "10", 150, "5"},
                {"U1-" + RUN, "ALT-2", "", "", "HONDA", "CITY", 2012},
                {"M-0001", "", "Brand Y", "Memo"},
                {"U2-" + RUN, "", "Brand Z", "Belt", "", "", "", "", "NOPE"}};
            // Integers are written as numeric cells and everything else as text; shorter rows just
            // leave their trailing cells uncreated.
            for (int r = 0; r < data.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < data[r].length; c++) {
                    if (data[r][c] instanceof Integer) {
                        row.createCell(c).setCellValue((Integer) data[r][c]);
                    } else {
                        row.createCell(c).setCellValue((String) data[r][c]);
                    }
                }
            }
            book.write(out);
        }

        BaseForm f = open("Item Upload");
        AppDriver.click(f, "loadFileButton");
        JDialog chooserDialog = AppDriver.waitDialog("Select File");
        AppDriver.onEdt(() -> {
            JFileChooser chooser = AppDriver.findAll(chooserDialog, JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
        JDialog sheets = AppDriver.waitDialog("Select Sheets");
        AppDriver.onEdt(() -> {
            // Ticks column 1 of the sheet list's first row, which chooses the only sheet, then
            // confirms the option pane with OK.
            AppDriver.findAll(sheets, JTable.class).get(0).setValueAt(true, 0, 1);
            AppDriver.findAll(sheets, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION);
            return null;
        });
        JTable table = AppDriver.find(f, JTable.class, "itemTable");
        JLabel count = AppDriver.find(f, JLabel.class, "countLabel");
        // The count label stays empty until the sheet has been read, so the wait ends once it
        // shows text.
        AppDriver.waitFor(() -> count.getText().isEmpty() ? null : true);
        // There are 4 data rows but 3 part numbers (U1, M-0001, U2), and only U1 has no remark.
        assertEquals("4 row(s), 3 item(s), 1 ready to save", count.getText());
        // Column 16 of the table model holds each row's remark; model rows 2 and 3 are the M-0001
        // row and the NOPE row.
        assertEquals("Part # already exists", AppDriver.onEdt(() -> table.getModel().getValueAt(2, 16)));
        assertEquals("Unknown UOM NOPE", AppDriver.onEdt(() -> table.getModel().getValueAt(3, 16)));

        // The confirmation counts the one clean item and the two skipped items with remarks.
        assertEquals("Save 1 item(s)?\n2 item(s) with remarks will be skipped.", save(f));
        assertEquals("1 item(s) successfully saved.", AppDriver.closeMessage());

        // The lower-case supplier name in the sheet must resolve to the stored supplier SU + RUN,
        // through the item's DefaultSupplier.
        Object[] item = (Object[]) value("SELECT TRIM(ItemSpecs), TRIM(ItemDesc), ItemGroupCode, BuyUnit, SellingPrice, SellingDiscount,"
                + " (SELECT SupplierCode FROM itemsupplier WHERE ItemSupplierID = DefaultSupplier) FROM item WHERE ItemCode = ?", "U1-" + RUN);
        assertArrayEquals(new Object[]{"Brand X", "Oil Filter", group, "PC", 150.0, "5", "SU" + RUN}, item);
        // Both U1 rows must be stored under the one item, one itemsub row per alternate code, with
        // the numeric year stored as "2012".
        assertEquals(2, rows("SELECT AlternateCode FROM itemsub WHERE ItemCode = ?", "U1-" + RUN).size());
        assertArrayEquals(new Object[]{"ALT-2", "HONDA", "CITY", "2012"},
                (Object[]) value("SELECT AlternateCode, Make, Model, Year FROM itemsub WHERE ItemCode = ? AND AlternateCode = 'ALT-2'", "U1-" + RUN));
        assertArrayEquals(new Object[]{100.0, "10"}, (Object[]) value("SELECT Cost, CostDiscount FROM itemsupplier WHERE ItemCode = ?", "U1-" + RUN));
        // The item with the unknown unit must not be saved, and the existing M-0001 must keep its
        // description "Memo".
        assertNull(value("SELECT 1 FROM item WHERE ItemCode = ?", "U2-" + RUN));
        assertEquals("Memo", value("SELECT ItemDesc FROM item WHERE ItemCode = 'M-0001'"));
    }
}
