/*
 * Test data and screen moves shared by the sales and purchase tests: rows written by SQL with
 * unique codes, values read back from a fresh connection, and the lookup / table / report steps a
 * user takes on the transaction screens.
 */
package form.transaction;

import static form.AppDriver.onEdt;
import static form.AppDriver.waitFor;

import form.AppDriver;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import common.LoginInfo;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

final class TradeData {

    private static EntityManagerFactory factory;
    private static int counter;

    private TradeData() {
    }

    /** A code no earlier run has used, e.g. "T8K3J2Q1". */
    static synchronized String uid(String prefix) {
        return prefix + Long.toString(System.currentTimeMillis() % 100000000L, 36).toUpperCase() + (counter++);
    }

    private static synchronized EntityManager em() {
        if (factory == null) {
            factory = Persistence.createEntityManagerFactory("PU");
        }
        return factory.createEntityManager();
    }

    static void sql(String statement, Object... params) {
        EntityManager em = em();
        try {
            em.getTransaction().begin();
            javax.persistence.Query q = em.createNativeQuery(statement);
            for (int i = 0; i < params.length; i++) {
                q.setParameter(i + 1, params[i]);
            }
            q.executeUpdate();
            em.getTransaction().commit();
        } finally {
            em.close();
        }
    }

    @SuppressWarnings("unchecked")
    static List<Object[]> rows(String statement, Object... params) {
        EntityManager em = em();
        try {
            javax.persistence.Query q = em.createNativeQuery(statement);
            for (int i = 0; i < params.length; i++) {
                q.setParameter(i + 1, params[i]);
            }
            List<Object[]> out = new ArrayList<>();
            for (Object r : q.getResultList()) {
                out.add(r instanceof Object[] ? (Object[]) r : new Object[]{r});
            }
            return out;
        } finally {
            em.close();
        }
    }

    static Object value(String statement, Object... params) {
        List<Object[]> r = rows(statement, params);
        return r.isEmpty() ? null : r.get(0)[0];
    }

    static double number(String statement, Object... params) {
        Object v = value(statement, params);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    /** Stock as the program counts it: approved receipts less approved withdrawals. */
    static double onHand(String item) {
        return number("SELECT IFNULL((SELECT SUM(r.ReceivedQuantity) FROM receiving r JOIN receivingsummary s ON s.ReceivingNo = r.ReceivingNo"
                + " WHERE s.Status = 'A' AND r.ItemCode = ?), 0) - IFNULL((SELECT SUM(w.ReleasedQuantity) FROM withdrawal w"
                + " JOIN withdrawalsummary s ON s.WithdrawalNo = w.WithdrawalNo WHERE s.Status = 'A' AND w.ItemCode = ?), 0)", item, item);
    }

    /** An inventory item priced for sale, in its own item group; the screens' item cache is reloaded. */
    static String item(String code, double price) throws Exception {
        AppDriver.main();
        sql("INSERT IGNORE INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES ('TX8','Test goods',1,'A','test',NOW())");
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type, UseUnit, BuyUnit, ItemGroupCode, Conversion, SellingPrice, FixPrice, Status, CreatedID, CreatedDate)"
                + " VALUES (?, ?, 'Brand', 'G', 'PC', 'PC', 'TX8', 1, ?, 0, 'A', 'test', NOW() - INTERVAL 1 DAY)", code, "Item " + code, price);
        onEdt(() -> {
            LoginInfo.reloadItemList();
            return null;
        });
        return code;
    }

    static String customer(String code, Double creditLimit, String salesman) {
        sql("INSERT INTO customer (CustomerCode, CustomerName, SalesManCode, TermCode, AreaCode, CreditLimit, Status, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, 'C.O.D', '01', ?, 'A', 'test', NOW())", code, "Customer " + code, salesman, creditLimit);
        return code;
    }

    static String supplier(String code) {
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Type, TermCode, AreaCode, Status, CreatedID, CreatedDate)"
                + " VALUES (?, ?, 'S', 'C.O.D', '01', 'A', 'test', NOW())", code, "Supplier " + code);
        return code;
    }

    /** Puts quantity on hand at HO with an approved receiving written directly. */
    static void stock(String item, double quantity) {
        String no = uid("TXRR");
        sql("INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, SupplierCode, ReceiptNo, Type, Vatable, Status, DocumentDate, DeliveryDate,"
                + " ActualReceivedDate, CreatedID, CreatedDate) VALUES (?, 'HO', 'RR', 'S-0000', ?, 'S', 1, 'A', NOW(), NOW(), NOW(), 'test', NOW())", no, no);
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Price, Seq, CreatedID, CreatedDate) VALUES (?, ?, ?, 1, 1, 'test', NOW())",
                no, item, quantity);
    }

    static String salesman(String code) {
        sql("INSERT INTO salesman (SalesManCode, SalesManName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'test', NOW())", code, "Salesman " + code);
        return code;
    }

    /** An approved purchase order at HO; lines are item, quantity, price triples. */
    static String purchaseOrder(String supplier, Object... lines) {
        String no = uid("TXPO");
        sql("INSERT INTO purchasingsummary (PurchasingNo, PurchasingDate, SiteCode, SupplierCode, TermCode, Status, CreatedID, CreatedDate)"
                + " VALUES (?, NOW(), 'HO', ?, 'C.O.D', 'A', 'test', NOW())", no, supplier);
        for (int i = 0; i < lines.length; i += 3) {
            double qty = ((Number) lines[i + 1]).doubleValue(), price = ((Number) lines[i + 2]).doubleValue();
            sql("INSERT INTO purchasing (PurchasingNo, ItemCode, OrderQuantity, ReceivedQuantity, Price, Amount, Seq, Status, CreatedID, CreatedDate)"
                    + " VALUES (?, ?, ?, 0, ?, ?, ?, 'A', 'test', NOW())", no, lines[i], qty, price, qty * price, i / 3 + 1);
        }
        return no;
    }

    /** A sales order for the customer at HO with one undelivered line. */
    static String salesOrder(String customer, String item, double qty, double price) {
        String no = uid("TXSO");
        sql("INSERT INTO salesordersummary (SalesOrderNo, SiteCode, CustomerCode, OrderDate, TermCode, Status, CreatedID, CreatedDate)"
                + " VALUES (?, 'HO', ?, NOW(), 'C.O.D', 'A', 'test', NOW())", no, customer);
        sql("INSERT INTO salesorder (SalesOrderNo, ItemCode, OrderQuantity, ReceivedQuantity, Price, DiscountAmount, Amount, Seq, SiteCode, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, 0, ?, 0, ?, 1, 'HO', 'test', NOW())", no, item, qty, price, qty * price);
        return no;
    }

    /** Answers the open message or question box with the given option value and returns its text. */
    static String answer(int option) throws Exception {
        JOptionPane pane = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    List<JOptionPane> panes = AppDriver.findAll(w, JOptionPane.class);
                    if (!panes.isEmpty() && panes.get(0).getMessage() instanceof String) {
                        return panes.get(0);
                    }
                }
            }
            return null;
        });
        String message = (String) pane.getMessage();
        onEdt(() -> {
            pane.setValue(option);
            return null;
        });
        return message;
    }

    /** Answers the sales screens' "Print By:" box with the chosen sort and OK. */
    static void printBy(String sort) throws Exception {
        JDialog dialog = AppDriver.waitDialog("Print By:");
        onEdt(() -> {
            for (JRadioButton r : AppDriver.findAll(dialog, JRadioButton.class)) {
                if (r.getText().equals(sort)) {
                    r.doClick();
                }
            }
            AppDriver.findAll(dialog, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION);
            return null;
        });
    }

    /** Clicks the button with that text under root (for screens whose buttons have no names). */
    static void press(Container root, String text) throws Exception {
        AbstractButton button = waitFor(() -> AppDriver.findAll(root, AbstractButton.class).stream()
                .filter(b -> text.equals(b.getText())).findFirst().orElse(null));
        javax.swing.SwingUtilities.invokeLater(button::doClick);
    }

    /** Types the code into the item list's first search field, then picks its row. */
    static void pickItem(String code) throws Exception {
        JDialog dialog = AppDriver.waitDialog("Item List");
        javax.swing.JTextField search = AppDriver.find(dialog, javax.swing.JTextField.class, "searchField1");
        onEdt(() -> {
            search.setText(code);
            search.dispatchEvent(new KeyEvent(search, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
            return null;
        });
        pick("Item List", code);
    }

    /** Whether a lookup field offers Select (editable) rather than View (locked). */
    static boolean selectable(Container form, String field) throws Exception {
        Container lookup = AppDriver.find(form, lookup.BaseLookup.class, field);
        AbstractButton button = AppDriver.find(lookup, AbstractButton.class, "selectButton");
        return onEdt(() -> "Select".equals(button.getText()));
    }

    /** Opens a lookup field's list (the field's Select button) and picks the row holding key. */
    static void lookup(Container form, String field, String title, String key) throws Exception {
        Container lookup = AppDriver.find(form, lookup.BaseLookup.class, field);
        AppDriver.click(lookup, "selectButton");
        pick(title, key);
    }

    /** In the open list dialog of that title, selects the row holding key and presses Enter. */
    static void pick(String title, String key) throws Exception {
        JDialog dialog = AppDriver.waitDialog(title);
        JTable table = AppDriver.find(dialog, JTable.class, "table");
        int row = waitFor(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int c = 0; c < table.getColumnCount(); c++) {
                    if (key.equals(String.valueOf(table.getValueAt(r, c)))) {
                        return r;
                    }
                }
            }
            return null;
        });
        onEdt(() -> {
            table.setRowSelectionInterval(row, row);
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
            return null;
        });
    }

    /** Closes a multi-select list (Escape keeps the ticked rows). */
    static void closeList(String title) throws Exception {
        JDialog dialog = AppDriver.waitDialog(title);
        JTable table = AppDriver.find(dialog, JTable.class, "table");
        onEdt(() -> {
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, (char) 27));
            return null;
        });
        waitFor(() -> dialog.isShowing() ? null : true);
    }

    /** Types a value into a table cell through the table, as a committed cell edit does. */
    static void cell(JTable table, int row, String column, Object value) throws Exception {
        onEdt(() -> {
            int col = table.getColumnModel().getColumnIndex(column);
            if (!table.isCellEditable(row, col)) {
                throw new AssertionError(column + " is not editable");
            }
            table.setValueAt(value, row, col);
            return null;
        });
    }

    static boolean editable(JTable table, int row, String column) throws Exception {
        return onEdt(() -> table.isCellEditable(row, table.getColumnModel().getColumnIndex(column)));
    }

    /** The item as the Part # cell editor resolves typed text. */
    static entity.Item typed(String code) throws Exception {
        return onEdt(() -> {
            for (entity.Item i : LoginInfo.getItemList()) {
                if (i.getItemCode().equals(code)) {
                    return i;
                }
            }
            throw new AssertionError("no item " + code);
        });
    }

    static void select(JTable table, int row) throws Exception {
        onEdt(() -> {
            table.setRowSelectionInterval(row, row);
            return null;
        });
    }

    static boolean enabled(Container root, String name) throws Exception {
        AbstractButton b = AppDriver.find(root, AbstractButton.class, name);
        return onEdt(b::isEnabled);
    }

    /** Waits for the report viewer, returns the text of the report it shows and closes it. */
    static String report() throws Exception {
        Frame viewer = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof net.sf.jasperreports.view.JasperViewer && w.isShowing()) {
                    return (Frame) w;
                }
            }
            return null;
        });
        JRViewer panel = waitFor(() -> AppDriver.findAll(viewer, JRViewer.class).stream().findFirst().orElse(null));
        java.lang.reflect.Field context = JRViewer.class.getDeclaredField("viewerContext");
        context.setAccessible(true);
        JasperPrint print = ((net.sf.jasperreports.swing.JRViewerController) context.get(panel)).getJasperPrint();
        StringBuilder text = new StringBuilder();
        for (JRPrintPage page : print.getPages()) {
            collect(page.getElements(), text);
        }
        onEdt(() -> {
            viewer.dispose();
            return null;
        });
        return text.toString();
    }

    private static void collect(List<JRPrintElement> elements, StringBuilder text) {
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText) {
                text.append(((JRPrintText) e).getFullText()).append('|');
            } else if (e instanceof JRPrintFrame) {
                collect(((JRPrintFrame) e).getElements(), text);
            }
        }
    }
}
