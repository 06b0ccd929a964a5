/*
 * Tests the Sales Order Upload screen, which turns rows of an Excel sheet into a sales order for
 * the customer chosen on the screen. load builds an .xlsx file with Apache POI from part code and
 * quantity pairs, then opens the screen. It picks the file and its first sheet through the
 * screen's dialogs and waits until one row per pair is shown. chooseCustomer then picks the
 * customer through the screen's first lookup. The screen's buttons have no names, so press finds
 * them by their text. Results are read back from salesordersummary and salesorder for the fresh
 * customer.
 */
package form.transaction;

import static form.AppDriver.*;
import static form.transaction.TradeData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import form.AppDriver;
import form.BaseForm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import lookup.BaseLookup;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class SalesUploadTest {

    @Test
    public void uploadedSheetBecomesSalesOrderForChosenCustomer() throws Exception {
        String a = item(uid("TA"), 10), b = item(uid("TB"), 20), cust = customer(uid("TC"), null, null);
        // The sheet holds two lines: 5 of a and 2 of b.
        BaseForm f = load(a, 5, b, 2);
        chooseCustomer(f, cust);
        press(f, "Save");
        assertEquals("Successfully Saved", closeMessage());

        // The customer is new, so the only order under that code is the one just uploaded.
        String so = (String) value("SELECT SalesOrderNo FROM salesordersummary WHERE CustomerCode = ?", cust);
        assertTrue(so, so.startsWith("SO-"));
        // The lines are ordered by Seq, so sheet order must be kept.
        List<Object[]> lines = rows("SELECT Seq, ItemCode, OrderQuantity FROM salesorder WHERE SalesOrderNo = ? ORDER BY Seq", so);
        assertEquals(2, lines.size());
        assertEquals(a, lines.get(0)[1]);
        assertEquals(5.0, ((Number) lines.get(0)[2]).doubleValue(), 0.001);
        assertEquals(b, lines.get(1)[1]);
        assertEquals(2.0, ((Number) lines.get(1)[2]).doubleValue(), 0.001);
    }

    @Test
    public void customerRequiredAndUnknownPartRefusedUntilFixedBySearch() throws Exception {
        String a = item(uid("TA"), 10), c = item(uid("TC"), 30), cust = customer(uid("TC"), null, null);
        // Row 2 carries a part code that no item has.
        BaseForm f = load(a, 1, "NO-SUCH-" + uid(""), 4);
        press(f, "Save");
        // The missing customer is reported before the bad part.
        assertEquals("No Customer Selected", closeMessage());
        chooseCustomer(f, cust);
        press(f, "Save");
        assertEquals("Detail Row # 2 Part # is invalid or can't find in table ", closeMessage());
        // The refused save must leave no order for the customer.
        assertEquals(null, value("SELECT SalesOrderNo FROM salesordersummary WHERE CustomerCode = ?", cust));

        // Row index 1, the bad second row, is selected so that Search Item replaces its part with
        // c.
        select(AppDriver.findAll(f, JTable.class).get(0), 1);
        press(f, "Search Item");
        pickItem(c);
        press(f, "Save");
        assertEquals("Successfully Saved", closeMessage());
        // The quantity of 4 from the sheet stays with the corrected line.
        assertEquals(4.0, number("SELECT OrderQuantity FROM salesorder s JOIN salesordersummary h ON h.SalesOrderNo = s.SalesOrderNo"
                + " WHERE h.CustomerCode = ? AND s.ItemCode = ?", cust, c), 0.001);
    }

    @Test
    public void correctedSheetLoadedAfterARefusedOneIsSaved() throws Exception {
        String a = item(uid("TA"), 10), cust = customer(uid("TC"), null, null);
        BaseForm f = load(a, 1, "NO-SUCH-" + uid(""), 4);
        chooseCustomer(f, cust);
        press(f, "Save");
        assertEquals("Detail Row # 2 Part # is invalid or can't find in table ", closeMessage());
        // The form returned here is not kept; f goes on being used for the second sheet.
        load(a, 3);
        chooseCustomer(f, cust);
        press(f, "Save");
        assertEquals("Successfully Saved", closeMessage());
        List<Object[]> lines = rows("SELECT s.ItemCode, s.OrderQuantity FROM salesorder s JOIN salesordersummary h"
                + " ON h.SalesOrderNo = s.SalesOrderNo WHERE h.CustomerCode = ?", cust);
        // Only the second sheet's single line, of 3, is saved; nothing carries over from the
        // refused sheet.
        assertEquals(1, lines.size());
        assertEquals(3.0, ((Number) lines.get(0)[1]).doubleValue(), 0.001);
    }

    /** Writes a sheet of Seq / Qty / Unit / Part # rows, opens the screen and loads the file. */
    private static BaseForm load(Object... lines) throws Exception {
        // The file is created in the temp directory and marked for deletion at exit.
        File file = File.createTempFile("orders", ".xlsx");
        file.deleteOnExit();
        // The workbook and stream close together once the book is written.
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet("Orders");
            String[] head = {"Seq", "Qty", "Unit", "Part #"};
            Row row = sheet.createRow(0);
            for (int i = 0; i < head.length; i++) {
                row.createCell(i).setCellValue(head[i]);
            }
            // The arguments are pairs of part code and quantity. Pair i/2 goes to sheet row i/2 +
            // 1, below the header, with Seq as text: load(a, 5, b, 2) gives row 1 = "1", 5, PC, a
            // and row 2 = "2", 2, PC, b.
            for (int i = 0; i < lines.length; i += 2) {
                row = sheet.createRow(i / 2 + 1);
                row.createCell(0).setCellValue(String.valueOf(i / 2 + 1));
                row.createCell(1).setCellValue(((Number) lines[i + 1]).doubleValue());
                row.createCell(2).setCellValue("PC");
                row.createCell(3).setCellValue((String) lines[i]);
            }
            book.write(out);
        }
        BaseForm f = open("Sales Order Upload");
        press(f, "Load File");
        JDialog chooser = AppDriver.waitDialog("Select File");
        JFileChooser files = AppDriver.findAll(chooser, JFileChooser.class).get(0);
        onEdt(() -> {
            // The file is chosen and approved on the chooser itself instead of by typing a path.
            files.setSelectedFiles(new File[]{file});
            files.approveSelection();
            return null;
        });
        JDialog sheets = AppDriver.waitDialog("Select Sheets");
        JTable names = find(sheets, JTable.class, "Sheets table");
        onEdt(() -> {
            // The first sheet is selected and OK is set on the dialog's option pane.
            names.setRowSelectionInterval(0, 0);
            AppDriver.findAll(sheets, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION);
            return null;
        });
        JTable table = AppDriver.findAll(f, JTable.class).get(0);
        // Loading is complete once the table shows one row per pair, e.g. 2 rows for four
        // arguments.
        waitFor(() -> table.getRowCount() == lines.length / 2 ? true : null);
        return f;
    }

    private static void chooseCustomer(BaseForm f, String cust) throws Exception {
        // The customer lookup is the screen's first BaseLookup; its select button opens "Customer
        // List".
        BaseLookup customer = AppDriver.findAll(f, BaseLookup.class).get(0);
        AppDriver.click(customer, "selectButton");
        pickRow("Customer List", cust);
    }
}
