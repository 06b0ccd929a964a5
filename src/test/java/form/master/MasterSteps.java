/*
 * Steps shared by the master-screen tests: fill a screen's named fields, add and save a record,
 * select and delete rows of its list, and read or prepare rows in the test
 * database through the program's persistence unit. Opening screens, pressing buttons, reading
 * messages and setting lookups are AppDriver's.
 */
package form.master;

import form.AppDriver;
import form.BaseForm;

import java.awt.Container;
import java.util.List;
import java.util.Random;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import panel.BasePanel;

final class MasterSteps {

    /** A suffix that keeps the codes of one run apart from those of earlier runs. */
    static final String RUN = Long.toString(System.currentTimeMillis() % 60466176L, 36).toUpperCase();
    private static final Random RANDOM = new Random();
    private static EntityManagerFactory factory;

    private MasterSteps() {
    }

    /** Types into a text field, or into a number field as if the user left it. */
    static void type(Container form, String field, String text) throws Exception {
        JTextComponent c = AppDriver.find(form, JTextComponent.class, field);
        AppDriver.onEdt(() -> {
            c.setText(text);
            if (c instanceof JFormattedTextField) {
                ((JFormattedTextField) c).commitEdit();
            }
            return null;
        });
    }

    static void edit(BaseForm f, String code) throws Exception {
        select(f, code);
        AppDriver.click(f, "editButton");
        AppDriver.waitState(f, BaseForm.FormState.EDIT);
    }

    /** Adds a record with the given field/value pairs and saves it; returns the program's message. */
    static String addAndSave(BaseForm f, String... fieldValues) throws Exception {
        AppDriver.add(f);
        for (int i = 0; i < fieldValues.length; i += 2) {
            type(f, fieldValues[i], fieldValues[i + 1]);
        }
        return AppDriver.save(f);
    }

    /** Selects the row of the named table that shows the value in one of its cells. */
    static void select(Container form, String table, Object value) throws Exception {
        JTable t = AppDriver.find(form, JTable.class, table);
        AppDriver.waitFor(() -> {
            for (int r = 0; r < t.getRowCount(); r++) {
                for (int c = 0; c < t.getColumnCount(); c++) {
                    if (value.equals(t.getValueAt(r, c))) {
                        t.setRowSelectionInterval(r, r);
                        return true;
                    }
                }
            }
            return null;
        });
    }

    /** The screen's list table (the one outside its entry panel). */
    static JTable table(BaseForm f) throws Exception {
        return AppDriver.onEdt(() -> {
            for (JTable t : AppDriver.findAll(f.getContentPane(), JTable.class)) {
                if (SwingUtilities.getAncestorOfClass(BasePanel.class, t) == null) {
                    return t;
                }
            }
            throw new AssertionError("no list table");
        });
    }

    /** Selects the row of the screen's list whose first column shows the code. */
    static void select(BaseForm f, String code) throws Exception {
        JTable t = table(f);
        AppDriver.onEdt(() -> {
            int r = row(t, 0, code);
            t.setRowSelectionInterval(r, r);
            return null;
        });
    }

    /**
     * Selects the record and presses Delete; returns the message shown. A delete confirmation is
     * answered Yes only when asked to, so a rule that fails to refuse does not delete the record.
     */
    static String delete(BaseForm f, String code, boolean confirm) throws Exception {
        select(f, code);
        AppDriver.click(f, "deleteButton");
        boolean question = AppDriver.waitMessage().getOptionType() == JOptionPane.YES_NO_OPTION;
        return AppDriver.answer(question && !confirm ? JOptionPane.NO_OPTION : JOptionPane.OK_OPTION);
    }

    static String delete(BaseForm f, String code) throws Exception {
        return delete(f, code, false);
    }

    static int row(JTable t, int column, Object value) {
        for (int r = 0; r < t.getRowCount(); r++) {
            if (String.valueOf(value).equals(String.valueOf(t.getValueAt(r, column)))) {
                return r;
            }
        }
        throw new AssertionError("no row " + value);
    }

    /** A code of the given length, upper-case letters and digits, not yet in table.column. */
    static String freeCode(String prefix, int length, String table, String column) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        while (true) {
            StringBuilder code = new StringBuilder(prefix);
            while (code.length() < length) {
                code.append(chars.charAt(RANDOM.nextInt(chars.length())));
            }
            if (value("SELECT COUNT(*) FROM " + table + " WHERE " + column + " = ?1", code.toString()).toString().equals("0")) {
                return code.toString();
            }
        }
    }

    /** The rows of a native query (each row an Object[] when it has several columns). */
    static List<?> rows(String sql, Object... params) {
        EntityManager em = em();
        try {
            return bind(em.createNativeQuery(sql), params).getResultList();
        } finally {
            em.close();
        }
    }

    /** The first row of a native query: its value, or an Object[] of its values; null when there is none. */
    static Object value(String sql, Object... params) {
        List<?> rows = rows(sql, params);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static void execute(String sql, Object... params) {
        EntityManager em = em();
        try {
            em.getTransaction().begin();
            bind(em.createNativeQuery(sql), params).executeUpdate();
            em.getTransaction().commit();
        } finally {
            em.close();
        }
    }

    private static Query bind(Query query, Object... params) {
        for (int i = 0; i < params.length; i++) {
            query.setParameter(i + 1, params[i]);
        }
        return query;
    }

    private static synchronized EntityManager em() {
        if (factory == null) {
            factory = Persistence.createEntityManagerFactory("PU");
        }
        return factory.createEntityManager();
    }
}
