/*
 * Shared by the transaction screen tests: rows put straight into the database (masters, delivered
 * DRs, payments, receiving lots) and small steps on a running screen (set a lookup, pick rows in a
 * lookup dialog, edit a cell, save).
 */
package form.transaction;

import form.AppDriver;
import form.BaseForm;

import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JDialog;
import javax.swing.JTable;

import lookup.BaseLookup;

final class TxFixture {

    private static final EntityManagerFactory EMF = Persistence.createEntityManagerFactory("PU");
    private static int counter = 0;

    private TxFixture() {
    }

    /** A code no earlier run used: prefix plus time and a counter, at most 10 characters. */
    static synchronized String uid(String prefix) {
        String t = Long.toString(System.currentTimeMillis() / 100, 36);
        return prefix + t.substring(t.length() - 5) + Integer.toString(counter++ % 36, 36);
    }

    static int sql(String sql, Object... args) {
        EntityManager em = EMF.createEntityManager();
        try {
            em.getTransaction().begin();
            int n = bind(em.createNativeQuery(sql), args).executeUpdate();
            em.getTransaction().commit();
            return n;
        } finally {
            em.close();
        }
    }

    /** The first column of the first row, or null. */
    static Object one(String sql, Object... args) {
        EntityManager em = EMF.createEntityManager();
        try {
            // in a transaction of its own, so no earlier snapshot of a pooled connection is read
            em.getTransaction().begin();
            List<?> rows = bind(em.createNativeQuery(sql), args).getResultList();
            Object row = rows.isEmpty() ? null : rows.get(0);
            return row instanceof Object[] ? ((Object[]) row)[0] : row;
        } finally {
            em.getTransaction().rollback();
            em.close();
        }
    }

    static double num(String sql, Object... args) {
        Object o = one(sql, args);
        return o == null ? 0 : ((Number) o).doubleValue();
    }

    private static Query bind(Query q, Object... args) {
        for (int i = 0; i < args.length; i++) {
            q.setParameter(i + 1, args[i]);
        }
        return q;
    }

    static Timestamp daysAgo(int days) {
        return new Timestamp(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000);
    }

    // ---- master and transaction rows ----

    static String item(double price) {
        sql("INSERT IGNORE INTO itemgroup (ItemGroupCode, ItemGroupDesc, SeriesCode, Inventory, Status, CreatedID, CreatedDate) VALUES ('TXGRP', 'Test goods', 'I-', 1, 'A', 'admin', NOW())");
        String code = uid("IT");
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type, UseUnit, BuyUnit, ItemGroupCode, Conversion, SellingPrice, FixPrice, Status, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 'Brand', 'G', 'PC', 'PC', 'TXGRP', 1, ?, 0, 'A', 'admin', NOW())", code, "Item " + code, price);
        return code;
    }

    static String salesman() {
        String code = uid("SM");
        sql("INSERT INTO salesman (SalesManCode, SalesManName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", code, "Salesman " + code);
        return code;
    }

    static String customer(String salesman) {
        String code = uid("CU");
        sql("INSERT INTO customer (CustomerCode, CustomerName, SalesManCode, TermCode, AreaCode, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, 'C.O.D', '01', 'A', 'admin', NOW())",
                code, "Customer " + code, salesman);
        return code;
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
            double total = num("SELECT SUM(Amount) FROM withdrawal WHERE WithdrawalNo = ?", no);
            sql("INSERT INTO paymentsummary (PaymentNo, SiteCode, CustomerCode, PaymentDate, PaymentType, Type, Status, CreatedID, CreatedDate) VALUES (?, 'HO', ?, NOW(), 'C', 'C', 'A', 'admin', NOW())", payment, customer);
            sql("INSERT INTO paymentdetails (PaymentType, DepositDate, Amount, PaymentNo, Status, CreatedID, CreatedDate) VALUES ('C', NOW(), ?, ?, 'A', 'admin', NOW())", total, payment);
            sql("INSERT INTO payment (WithdrawalNo, PaidAmount, PaymentNo, CreatedID, CreatedDate) VALUES (?, ?, ?, 'admin', NOW())", no, total, payment);
        }
        return no;
    }

    /** On-hand of the item at the site as common.Inventory counts it. */
    static double available(String item, String site) {
        EntityManager em = EMF.createEntityManager();
        try {
            em.getTransaction().begin();
            return common.Inventory.getAvailableQuantity(item, site, em);
        } finally {
            em.getTransaction().rollback();
            em.close();
        }
    }

    // ---- steps on a running screen ----

    /** Sets the named lookup of the form to the entity of that key, read by the form's own entity manager. */
    static void setLookup(BaseForm form, String name, Class<?> type, Object key) throws Exception {
        BaseLookup lookup = AppDriver.find(form, BaseLookup.class, name);
        AppDriver.onEdt(() -> {
            lookup.setEntity(form.getBaseEntityManager().find(type, key));
            return null;
        });
    }

    static JTable table(BaseForm form, String name) throws Exception {
        return AppDriver.find(form, JTable.class, name);
    }

    static void cell(JTable table, int row, int col, Object value) throws Exception {
        AppDriver.onEdt(() -> {
            table.setValueAt(value, row, col);
            return null;
        });
    }

    static void waitState(BaseForm form, BaseForm.FormState state) throws Exception {
        AppDriver.waitFor(() -> form.getFormState() == state ? true : null);
    }

    /** Presses Add (after Cancel, if an earlier step left the form editing) and waits until the form is adding. */
    static void add(BaseForm form) throws Exception {
        cancel(form);
        AppDriver.click(form, "addButton");
        waitState(form, BaseForm.FormState.ADD);
    }

    /** Presses Save and returns the message it ends with. */
    static String save(BaseForm form) throws Exception {
        AppDriver.click(form, "saveButton");
        return AppDriver.closeMessage();
    }

    /** Presses Cancel when the form is still adding or editing. */
    static void cancel(BaseForm form) throws Exception {
        if (AppDriver.onEdt(form::getFormState) != BaseForm.FormState.NORMAL) {
            AppDriver.click(form, "cancelButton");
            waitState(form, BaseForm.FormState.NORMAL);
        }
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
