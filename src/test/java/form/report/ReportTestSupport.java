/*
 * Shared by the report tests: rows put into the database with JDBC, report screens opened from the
 * running program's menu and read by column name, printed reports read line by line.
 */
package form.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.toedter.calendar.JDateChooser;

import form.AppDriver;
import form.BaseForm;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * The JPA factory and the JDBC connection are opened once and then shared by every test in the
 * JVM.
 */
abstract class ReportTestSupport {

    /** Unique per run; each test's codes are a prefix of its own plus this. */
    static final String ID = Long.toString(System.currentTimeMillis() % 2000000000L, 36).toUpperCase();
    /**
     * The factory is created inside db(), so find() calls db() first.
     */
    private static EntityManagerFactory factory;
    private static Connection connection;

    /**
     * The JDBC URL, user and password come from the "PU" persistence unit. That way the rows
     * inserted here go to the same database the program reads through JPA.
     */
    static synchronized Connection db() throws SQLException {
        if (connection == null) {
            factory = Persistence.createEntityManagerFactory("PU");
            Map<String, Object> p = factory.createEntityManager().getProperties();
            connection = DriverManager.getConnection((String) p.get("javax.persistence.jdbc.url"),
                    (String) p.get("javax.persistence.jdbc.user"), (String) p.get("javax.persistence.jdbc.password"));
        }
        return connection;
    }

    /**
     * Each call uses a new entity manager from the shared factory.
     */
    static <T> T find(Class<T> type, Object key) throws SQLException {
        db();
        return factory.createEntityManager().find(type, key);
    }

    /** Inserts a row from column / value pairs (plus the audit columns); returns the generated key, if any. */
    static long insert(String table, Object... pairs) throws SQLException {
        // The audit columns always come first. pairs alternates column name and value and must
        // have an even length. Names and table are put into the SQL text, while values are bound
        // as parameters. For example, insert("site", "SiteCode", x) gives INSERT INTO site
        // (CreatedID, CreatedDate, SiteCode) VALUES ('admin', NOW(), ?).
        StringBuilder columns = new StringBuilder("CreatedID, CreatedDate");
        StringBuilder marks = new StringBuilder("'admin', NOW()");
        for (int i = 0; i < pairs.length; i += 2) {
            columns.append(", ").append(pairs[i]);
            marks.append(", ?");
        }
        try (PreparedStatement s = db().prepareStatement("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")",
                Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < pairs.length; i += 2) {
                // The value at odd index i + 1 binds to parameter i / 2 + 1: pair 0 binds to 1,
                // pair 2 binds to 2.
                s.setObject(i / 2 + 1, pairs[i + 1]);
            }
            s.executeUpdate();
            ResultSet keys = s.getGeneratedKeys();
            // Tables whose key is a given code return no generated key, and then 0 comes back.
            return keys.next() ? keys.getLong(1) : 0;
        }
    }

    /**
     * Returns the first column of the first row, or null when the query finds no row.
     */
    static Object value(String sql, Object param) throws SQLException {
        try (PreparedStatement s = db().prepareStatement(sql)) {
            s.setObject(1, param);
            ResultSet rs = s.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    /** Today plus the given days. */
    static java.sql.Date day(int offset) {
        // Calendar.add rolls over month and year ends. The result keeps the current time of day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new java.sql.Date(c.getTimeInMillis());
    }

    /**
     * Every item sells at 50.0 with "Brand" specs and the unit "PC", which the printed lines in
     * the tests expect.
     */
    static void item(String code) throws SQLException {
        insert("item", "ItemCode", code, "ItemDesc", "Desc " + code, "ItemSpecs", "Brand", "type", "G", "Status", "A",
                "UseUnit", "PC", "BuyUnit", "PC", "SellingPrice", 50.0);
    }

    static void customer(String code, Double creditLimit, String salesman) throws SQLException {
        insert("customer", "CustomerCode", code, "CustomerName", "Name " + code, "CreditLimit", creditLimit,
                "SalesManCode", salesman, "Status", "A");
    }

    /** A sales document at site HO (document # "D" + no), then more column / value pairs. */
    static void doc(String no, String customer, String type, String status, java.sql.Date date, Object... more) throws SQLException {
        // The pairs in more go after the fixed ones, for example "TermCode" or "Discount".
        insert("withdrawalsummary", concat(new Object[] {"WithdrawalNo", no, "DocumentNo", "D" + no, "SiteCode", "HO",
            "CustomerCode", customer, "TypeCode", type, "Status", status, "DeliveryDate", date}, more));
    }

    /** A sales line; returns its WithdrawalID. */
    static long line(String no, String item, double quantity, double amount, double paid, Object... more) throws SQLException {
        // The unit price is derived as amount / quantity: line(no, item, 3, 150, 0) stores Price
        // 50.
        return insert("withdrawal", concat(new Object[] {"WithdrawalNo", no, "ItemCode", item, "ReleasedQuantity", quantity,
            "Price", amount / quantity, "Amount", amount, "PaidAmount", paid}, more));
    }

    static Object[] concat(Object[] a, Object[] b) {
        Object[] all = new Object[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** Opens the screen, sets the lookup field to the entity and loads. */
    static BaseForm load(String menu, String lookup, Object entity) throws Exception {
        // The form comes back after the load click has run, ready for row() and check().
        BaseForm form = AppDriver.open(menu);
        AppDriver.setLookup(form, lookup, entity);
        press(form, "loadButton");
        return form;
    }

    /** Clicks the item of a JMenu, for item texts that repeat in other menus. */
    static void menu(String parent, String text) throws Exception {
        // The menus are searched for the item inside the first menu whose label matches. The
        // search runs on the event thread because it reads Swing components.
        JFrame mdi = AppDriver.main();
        JMenuItem item = AppDriver.onEdt(() -> {
            for (JMenu m : AppDriver.findAll(mdi.getJMenuBar(), JMenu.class)) {
                for (JMenuItem i : AppDriver.findAll(m, JMenuItem.class)) {
                    if (label(m).equals(parent) && label(i).equals(text)) {
                        return i;
                    }
                }
            }
            throw new IllegalArgumentException(parent + " > " + text);
        });
        // invokeLater returns before the click runs, so the caller can go on to wait for the
        // dialog the item opens, as answer() does.
        SwingUtilities.invokeLater(item::doClick);
    }

    private static String label(JMenuItem item) {
        // Strips a leading "[digits] " prefix, so "[3] Aging" compares as "Aging".
        return item.getText().replaceFirst("^\\[\\d+\\] ", "");
    }

    static void edt(Runnable task) throws Exception {
        AppDriver.onEdt(() -> {
            task.run();
            return null;
        });
    }

    /** Clicks the named button and waits until the event thread has run the click. */
    static void press(Container form, String button) throws Exception {
        AppDriver.click(form, button);
        // This no-op is queued behind the click, so once it returns the click's handler has run on
        // the event thread.
        AppDriver.onEdt(() -> null);
    }

    static double number(Container form, String field) throws Exception {
        // Reads the formatted field's value as a double, so totals compare with a tolerance.
        return ((Number) AppDriver.find(form, JFormattedTextField.class, field).getValue()).doubleValue();
    }

    /** Selects the first result row whose column holds the key. */
    static void selectRow(Container form, String column, String key) throws Exception {
        JTable table = AppDriver.find(form, JTable.class, "resultTable");
        edt(() -> {
            // The scan runs from the last row to the first, and each match replaces the selection.
            // The first matching row is therefore the one left selected.
            for (int r = table.getRowCount() - 1; r >= 0; r--) {
                if (key.equals(table.getValueAt(r, table.getColumnModel().getColumnIndex(column)))) {
                    table.setRowSelectionInterval(r, r);
                }
            }
        });
    }

    /** The result table's rows, as shown, whose column starts with the prefix, by column name. */
    static List<Map<String, Object>> rows(Container form, String column, String prefix) throws Exception {
        // Column indices come from the column model, so they follow the columns as shown, after
        // any drag. Each row map is keyed by heading in shown order.
        JTable table = AppDriver.find(form, JTable.class, "resultTable");
        return AppDriver.onEdt(() -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                // Cells are compared through String.valueOf, so a null cell reads as "null". An
                // empty prefix matches every row.
                if (String.valueOf(table.getValueAt(r, table.getColumnModel().getColumnIndex(column))).startsWith(prefix)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int c = 0; c < table.getColumnCount(); c++) {
                        row.put(table.getColumnName(c), table.getValueAt(r, c));
                    }
                    found.add(row);
                }
            }
            return found;
        });
    }

    /**
     * rows() narrows by prefix, then this needs an exact match. It returns the first such row, or
     * null when there is none.
     */
    static Map<String, Object> row(Container form, String column, String key) throws Exception {
        for (Map<String, Object> row : rows(form, column, key)) {
            if (key.equals(row.get(column))) {
                return row;
            }
        }
        return null;
    }

    /** Checks column / value pairs of a row; numbers are compared as numbers. */
    static void check(Map<String, Object> row, Object... pairs) {
        assertNotNull("row missing", row);
        for (int i = 0; i < pairs.length; i += 2) {
            Object actual = row.get(pairs[i]);
            // Expected numbers are compared as doubles within 0.005, so 50 matches 50.0. Anything
            // else is compared with the cell's toString, so a Boolean cell matches "false".
            if (pairs[i + 1] instanceof Number) {
                assertEquals(pairs[i].toString(), ((Number) pairs[i + 1]).doubleValue(), ((Number) actual).doubleValue(), 0.005);
            } else {
                assertEquals(pairs[i].toString(), pairs[i + 1], actual == null ? null : actual.toString());
            }
        }
    }

    /**
     * Fills the inputs of the open option dialog in their order (a Date for a date chooser, an entity
     * for a lookup, an item for a combo) and presses OK.
     */
    static void answer(String title, Object... values) throws Exception {
        // Waits for the dialog by its title, then fills its inputs on the event thread. Only the
        // first values.length inputs are set.
        JDialog dialog = AppDriver.waitDialog(title);
        edt(() -> {
            List<Component> inputs = inputs(dialog, new ArrayList<>());
            for (int i = 0; i < values.length; i++) {
                if (inputs.get(i) instanceof JDateChooser) {
                    ((JDateChooser) inputs.get(i)).setDate((java.util.Date) values[i]);
                } else if (inputs.get(i) instanceof BaseLookup) {
                    ((BaseLookup) inputs.get(i)).setEntity(values[i]);
                } else {
                    ((JComboBox) inputs.get(i)).setSelectedItem(values[i]);
                }
            }
            // Setting the option pane's value to OK closes its dialog as if OK were pressed.
            AppDriver.findAll(dialog, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION);
        });
    }

    /**
     * Walks the components depth first in their container order. It does not look inside a
     * component that already matched, so the parts of a date chooser are not counted again.
     */
    private static List<Component> inputs(Container root, List<Component> found) {
        for (Component c : root.getComponents()) {
            if (c instanceof JDateChooser || c instanceof BaseLookup || c instanceof JComboBox) {
                found.add(c);
            } else if (c instanceof Container) {
                inputs((Container) c, found);
            }
        }
        return found;
    }

    /** The printed lines containing the text: the non-blank texts at one height, left to right, joined by " | ". */
    static List<String> lines(JasperPrint print, String text) {
        // Each page's texts are grouped by absolute height, then ordered by x. Heights go top to
        // bottom and only texts at the exact same height form one line. For example, "A" at (10,
        // 5) and "B" at (40, 5) give "A | B".
        List<String> found = new ArrayList<>();
        for (JRPrintPage page : print.getPages()) {
            TreeMap<Integer, TreeMap<Integer, String>> texts = new TreeMap<>();
            collect(page.getElements(), 0, 0, texts);
            for (TreeMap<Integer, String> line : texts.values()) {
                if (String.join(" | ", line.values()).contains(text)) {
                    found.add(String.join(" | ", line.values()));
                }
            }
        }
        return found;
    }

    private static void collect(List<JRPrintElement> elements, int x, int y, TreeMap<Integer, TreeMap<Integer, String>> texts) {
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintFrame) {
                // Elements inside a frame are placed relative to it, so the frame's offset is
                // added before recursing.
                collect(((JRPrintFrame) e).getElements(), x + e.getX(), y + e.getY(), texts);
            } else if (e instanceof JRPrintText && ((JRPrintText) e).getFullText() != null
                    && !((JRPrintText) e).getFullText().trim().isEmpty()) {
                // Blank texts are skipped. A later text at the same x and y replaces an earlier
                // one.
                texts.computeIfAbsent(y + e.getY(), k -> new TreeMap<>()).put(x + e.getX(), ((JRPrintText) e).getFullText().trim());
            }
        }
    }
}
