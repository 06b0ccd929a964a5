/*
 * Test data and screen moves shared by the transaction tests: rows written by SQL with unique codes
 * (masters, orders, delivered DRs with payments, receiving lots), values read back from a fresh
 * connection, and the list / table steps a user takes on the transaction screens. Opening screens,
 * pressing buttons, setting lookups and cells and reading reports are AppDriver's.
 */
package form.transaction;

import static form.AppDriver.onEdt;
import static form.AppDriver.waitFor;

import form.AppDriver;
import form.BaseForm;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import common.LoginInfo;

final class TradeData {

    private static EntityManagerFactory factory;
    private static int counter;

    private TradeData() {
    }

    /** A code no earlier run used: prefix plus time and a counter, at most 10 characters for a 4-letter prefix. */
    static synchronized String uid(String prefix) {
        String time = Long.toString(System.currentTimeMillis() / 100, 36);
        return prefix + time.substring(time.length() - 5) + Integer.toString(counter++ % 36, 36);
    }

    private static synchronized EntityManager em() {
        if (factory == null) {
            factory = Persistence.createEntityManagerFactory("PU");
        }
        return factory.createEntityManager();
    }

    private static Query bind(Query query, Object... params) {
        for (int i = 0; i < params.length; i++) {
            query.setParameter(i + 1, params[i]);
        }
        return query;
    }

    static void sql(String statement, Object... params) {
        EntityManager em = em();
        try {
            em.getTransaction().begin();
            bind(em.createNativeQuery(statement), params).executeUpdate();
            em.getTransaction().commit();
        } finally {
            em.close();
        }
    }

    /** The rows of a query, each as an Object[]. */
    static List<Object[]> rows(String statement, Object... params) {
        EntityManager em = em();
        try {
            // in a transaction of its own, so no earlier snapshot of a pooled connection is read
            em.getTransaction().begin();
            List<Object[]> out = new ArrayList<>();
            for (Object r : bind(em.createNativeQuery(statement), params).getResultList()) {
                out.add(r instanceof Object[] ? (Object[]) r : new Object[]{r});
            }
            return out;
        } finally {
            em.getTransaction().rollback();
            em.close();
        }
    }

    /** The first column of the first row, or null. */
    static Object value(String statement, Object... params) {
        List<Object[]> r = rows(statement, params);
        return r.isEmpty() ? null : r.get(0)[0];
    }

    static double number(String statement, Object... params) {
        Object v = value(statement, params);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    static Timestamp daysAgo(int days) {
        return new Timestamp(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000);
    }

    /** Stock as the program counts it: approved receipts less approved withdrawals. */
    static double onHand(String item) {
        return number("SELECT IFNULL((SELECT SUM(r.ReceivedQuantity) FROM receiving r JOIN receivingsummary s ON s.ReceivingNo = r.ReceivingNo"
                + " WHERE s.Status = 'A' AND r.ItemCode = ?), 0) - IFNULL((SELECT SUM(w.ReleasedQuantity) FROM withdrawal w"
                + " JOIN withdrawalsummary s ON s.WithdrawalNo = w.WithdrawalNo WHERE s.Status = 'A' AND w.ItemCode = ?), 0)", item, item);
    }

    /** On-hand of the item at the site as common.Inventory counts it. */
    static double available(String item, String site) {
        EntityManager em = em();
        try {
            em.getTransaction().begin();
            return common.Inventory.getAvailableQuantity(item, site, em);
        } finally {
            em.getTransaction().rollback();
            em.close();
        }
    }

    /** An inventory item priced for sale, in its own item group; the screens' item cache is reloaded. */
    static String item(String code, double price) throws Exception {
        AppDriver.main();
        sql("INSERT IGNORE INTO itemgroup (ItemGroupCode, ItemGroupDesc, SeriesCode, Inventory, Status, CreatedID, CreatedDate) VALUES ('TXGRP', 'Test goods', 'I-', 1, 'A', 'test', NOW())");
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type, UseUnit, BuyUnit, ItemGroupCode, Conversion, SellingPrice, FixPrice, Status, CreatedID, CreatedDate)"
                + " VALUES (?, ?, 'Brand', 'G', 'PC', 'PC', 'TXGRP', 1, ?, 0, 'A', 'test', NOW() - INTERVAL 1 DAY)", code, "Item " + code, price);
        onEdt(() -> {
            LoginInfo.reloadItemList();
            return null;
        });
        return code;
    }

    static String item(double price) throws Exception {
        return item(uid("IT"), price);
    }

    static String customer(String code, Double creditLimit, String salesman) {
        sql("INSERT INTO customer (CustomerCode, CustomerName, SalesManCode, TermCode, AreaCode, CreditLimit, Status, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, 'C.O.D', '01', ?, 'A', 'test', NOW())", code, "Customer " + code, salesman, creditLimit);
        return code;
    }

    static String customer(String salesman) {
        return customer(uid("CU"), null, salesman);
    }

    static String supplier(String code) {
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Type, TermCode, AreaCode, Status, CreatedID, CreatedDate)"
                + " VALUES (?, ?, 'S', 'C.O.D', '01', 'A', 'test', NOW())", code, "Supplier " + code);
        return code;
    }

    static String salesman(String code) {
        sql("INSERT INTO salesman (SalesManCode, SalesManName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'test', NOW())", code, "Salesman " + code);
        return code;
    }

    static String salesman() {
        return salesman(uid("SM"));
    }

    /** An approved receiving lot of the item at the site. */
    static void lot(String site, String item, double quantity, double price) {
        String no = uid("RR");
        sql("INSERT INTO receivingsummary (ReceivingNo, DocumentDate, DeliveryDate, ActualReceivedDate, SiteCode, TypeCode, ReceiptNo, SupplierCode, Type, Status, CreatedID, CreatedDate) "
                + "VALUES (?, NOW(), NOW(), NOW(), ?, 'RR', ?, 'S-0000', 'R', 'A', 'admin', NOW())", no, site, no);
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, IssuedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES (?, ?, ?, 0, ?, ?, 'admin', NOW())",
                no, item, quantity, price, quantity * price);
    }

    /**
     * An approved DR at site HO delivered the given days ago; lines are {item, quantity, price} and
     * are paid in full when paid is set. Returns the DR no.
     */
    static String dr(String customer, String salesman, int daysAgo, boolean paid, Object[]... lines) {
        String no = uid("DR");
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, DocumentNo, DocumentDate, DeliveryDate, ApprovedDate, TypeCode, TermCode, CustomerCode, SalesManCode, CustomerDiscount, ORAmount, Status, CreatedID, CreatedDate) "
                + "VALUES (?, 'HO', ?, ?, ?, NOW(), 'DR', 'C.O.D', ?, ?, 0, 0, 'A', 'admin', NOW())", no, no, daysAgo(daysAgo), daysAgo(daysAgo), customer, salesman);
        int seq = 1;
        for (Object[] line : lines) {
            double amount = ((Number) line[1]).doubleValue() * ((Number) line[2]).doubleValue();
            sql("INSERT INTO withdrawal (WithdrawalNo, Seq, ItemCode, SizeCode, ReleasedQuantity, ReceivedQuantity, ReturnQuantity, Price, DiscountAmount, Amount, PaidAmount, Inventory, SiteCodeDetail, CreatedID, CreatedDate) "
                    + "VALUES (?, ?, ?, ?, ?, ?, 0, ?, 0, ?, ?, 1, 'HO', 'admin', NOW())",
                    no, seq++, line[0], line.length > 3 ? line[3] : null, line[1], line[1], line[2], amount, paid ? amount : 0);
        }
        if (paid) {
            String payment = uid("PY");
            double total = number("SELECT SUM(Amount) FROM withdrawal WHERE WithdrawalNo = ?", no);
            sql("INSERT INTO paymentsummary (PaymentNo, SiteCode, CustomerCode, PaymentDate, PaymentType, Type, Status, CreatedID, CreatedDate) VALUES (?, 'HO', ?, NOW(), 'C', 'C', 'A', 'admin', NOW())", payment, customer);
            sql("INSERT INTO paymentdetails (PaymentType, DepositDate, Amount, PaymentNo, Status, CreatedID, CreatedDate) VALUES ('C', NOW(), ?, ?, 'A', 'admin', NOW())", total, payment);
            sql("INSERT INTO payment (WithdrawalNo, PaidAmount, PaymentNo, CreatedID, CreatedDate) VALUES (?, ?, ?, 'admin', NOW())", no, total, payment);
        }
        return no;
    }

    /** Puts quantity on hand at HO with an approved receiving written directly. */
    static void stock(String item, double quantity) {
        String no = uid("TXRR");
        sql("INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, SupplierCode, ReceiptNo, Type, Vatable, Status, DocumentDate, DeliveryDate,"
                + " ActualReceivedDate, CreatedID, CreatedDate) VALUES (?, 'HO', 'RR', 'S-0000', ?, 'S', 1, 'A', NOW(), NOW(), NOW(), 'test', NOW())", no, no);
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Price, Seq, CreatedID, CreatedDate) VALUES (?, ?, ?, 1, 1, 'test', NOW())",
                no, item, quantity);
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
        AppDriver.pickRow("Item List", code);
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

    /** Whether a lookup field offers Select (editable) rather than View (locked). */
    static boolean selectable(Container form, String field) throws Exception {
        Container lookup = AppDriver.find(form, lookup.BaseLookup.class, field);
        AbstractButton button = AppDriver.find(lookup, AbstractButton.class, "selectButton");
        return onEdt(() -> "Select".equals(button.getText()));
    }

    static JTable table(BaseForm form, String name) throws Exception {
        return AppDriver.find(form, JTable.class, name);
    }

    /**
     * In the lookup dialog of that title, selects the rows whose column col shows one of the
     * values and presses Enter, as a user picks them.
     */
    static void pick(String title, int col, String... values) throws Exception {
        JDialog dialog = AppDriver.waitDialog(title);
        JTable table = AppDriver.find(dialog, JTable.class, "table");
        AppDriver.waitFor(() -> {
            List<String> wanted = Arrays.asList(values);
            int found = 0;
            table.clearSelection();
            for (int r = 0; r < table.getRowCount(); r++) {
                if (wanted.contains(String.valueOf(table.getValueAt(r, col)))) {
                    table.addRowSelectionInterval(r, r);
                    found++;
                }
            }
            return found == values.length ? true : null;
        });
        AppDriver.onEdt(() -> {
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        AppDriver.waitFor(() -> dialog.isShowing() ? null : true);
    }

    /** The values column col of the lookup dialog of that title lists; the dialog is then closed with Escape. */
    static List<Object> listAndClose(String title, int col) throws Exception {
        JDialog dialog = AppDriver.waitDialog(title);
        JTable table = AppDriver.find(dialog, JTable.class, "table");
        List<Object> values = AppDriver.onEdt(() -> {
            List<Object> list = new java.util.ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                list.add(table.getValueAt(r, col));
            }
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            return list;
        });
        AppDriver.waitFor(() -> dialog.isShowing() ? null : true);
        return values;
    }
}
