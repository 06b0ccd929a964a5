/*
 * Steps of the system and other master tests: open a screen from the menu, fill its fields by their
 * setName names, press its buttons and read the message the program answers with, pick a value
 * through a lookup's own dialog, log in as another user, and read or prepare rows in the database.
 */
package form.master;

import form.AppDriver;
import form.BaseForm;

import java.awt.Window;
import java.util.List;
import java.util.Random;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.BaseLookup;
import lookup.LookupDialog;

import panel.BasePanel;

final class MasterFlow {

    private static EntityManagerFactory emf;
    private static final Random RANDOM = new Random();

    private MasterFlow() {
    }

    static BaseForm open(String title) throws Exception {
        return (BaseForm) AppDriver.openMenu(AppDriver.main(), title);
    }

    /** Closes every open screen of that title. */
    static void close(String title) throws Exception {
        JFrame mdi = AppDriver.main();
        AppDriver.onEdt(() -> {
            for (JInternalFrame f : AppDriver.findAll(mdi, JInternalFrame.class)) {
                if (f instanceof BaseForm && f.isShowing() && title.equals(((BaseForm) f).getBaseTitle())) {
                    f.doDefaultCloseAction();
                }
            }
            return null;
        });
    }

    /** Opens the screen anew, so it lists the rows the database has now. */
    static BaseForm reopen(String title) throws Exception {
        close(title);
        return open(title);
    }

    static void add(BaseForm f) throws Exception {
        AppDriver.click(f, "addButton");
        AppDriver.waitFor(() -> f.getFormState() == BaseForm.FormState.ADD ? true : null);
    }

    static void edit(BaseForm f, String code) throws Exception {
        select(f, code);
        AppDriver.click(f, "editButton");
        AppDriver.waitFor(() -> f.getFormState() == BaseForm.FormState.EDIT ? true : null);
    }

    /** Types into a text field, or into a number field as if the user left it. */
    static void type(BaseForm f, String field, String text) throws Exception {
        JTextField c = AppDriver.find(f, JTextField.class, field);
        AppDriver.onEdt(() -> {
            c.setText(text);
            if (c instanceof JFormattedTextField) {
                ((JFormattedTextField) c).commitEdit();
            }
            return null;
        });
    }

    /** Adds a record with the given field/value pairs and saves it; returns the program's message. */
    static String addAndSave(BaseForm f, String... fieldValues) throws Exception {
        add(f);
        for (int i = 0; i < fieldValues.length; i += 2) {
            type(f, fieldValues[i], fieldValues[i + 1]);
        }
        return save(f);
    }

    /** Presses the lookup's Select button and chooses the row of the given code in its dialog. */
    static void pick(BaseForm f, String lookup, String dialogTitle, String code) throws Exception {
        BaseLookup l = AppDriver.find(f, BaseLookup.class, lookup);
        AbstractButton select = AppDriver.find(l, AbstractButton.class, "selectButton");
        SwingUtilities.invokeLater(select::doClick);
        LookupDialog dialog = (LookupDialog) AppDriver.waitDialog(dialogTitle);
        AppDriver.onEdt(() -> {
            JTable table = AppDriver.findAll(dialog, JTable.class).get(0);
            table.setRowSelectionInterval(row(table, 0, code), row(table, 0, code));
            dialog.returnValue();
            return null;
        });
        AppDriver.waitFor(() -> dialog.isShowing() ? null : true);
    }

    static String save(BaseForm f) throws Exception {
        AppDriver.click(f, "saveButton");
        return AppDriver.closeMessage();
    }

    static void cancel(BaseForm f) throws Exception {
        if (AppDriver.onEdt(() -> f.getFormState()) != BaseForm.FormState.NORMAL) {
            AppDriver.click(f, "cancelButton");
            AppDriver.waitFor(() -> f.getFormState() == BaseForm.FormState.NORMAL ? true : null);
        }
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
        JOptionPane pane = AppDriver.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                List<JOptionPane> panes = w.isShowing() ? AppDriver.findAll(w, JOptionPane.class) : null;
                if (panes != null && !panes.isEmpty() && panes.get(0).getMessage() instanceof String) {
                    return panes.get(0);
                }
            }
            return null;
        });
        boolean question = pane.getOptionType() == JOptionPane.YES_NO_OPTION;
        AppDriver.onEdt(() -> {
            pane.setValue(question && !confirm ? JOptionPane.NO_OPTION : JOptionPane.OK_OPTION);
            return null;
        });
        return (String) pane.getMessage();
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

    /** Logs out through the File menu and logs in again as the given user. */
    static void relogin(String user, String password) throws Exception {
        JFrame mdi = AppDriver.main();
        JMenuItem logout = menuItem("Logout");
        SwingUtilities.invokeLater(logout::doClick);
        AppDriver.login(user, password);
        AppDriver.waitFor(() -> {
            for (JLabel l : AppDriver.findAll(mdi.getContentPane(), JLabel.class)) {
                if (l.getText() != null && l.getText().startsWith(user + " - ")) {
                    return true;
                }
            }
            return null;
        });
    }

    static JMenuItem menuItem(String text) throws Exception {
        JFrame mdi = AppDriver.main();
        return AppDriver.onEdt(() -> {
            for (JMenuItem i : AppDriver.findAll(mdi.getJMenuBar(), JMenuItem.class)) {
                if (i.getText().replaceFirst("^\\[\\d+\\] ", "").equals(text)) {
                    return i;
                }
            }
            throw new AssertionError("no menu item " + text);
        });
    }

    static boolean enabled(BaseForm f, String button) throws Exception {
        AbstractButton b = AppDriver.find(f, AbstractButton.class, button);
        return AppDriver.onEdt(() -> b.isEnabled());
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

    private static synchronized EntityManager em() {
        if (emf == null) {
            emf = Persistence.createEntityManagerFactory("PU");
        }
        return emf.createEntityManager();
    }

    private static Query query(EntityManager em, String sql, Object... params) {
        Query q = em.createNativeQuery(sql);
        for (int i = 0; i < params.length; i++) {
            q.setParameter(i + 1, params[i]);
        }
        return q;
    }

    static List<?> rows(String sql, Object... params) {
        EntityManager em = em();
        try {
            return query(em, sql, params).getResultList();
        } finally {
            em.close();
        }
    }

    /** The first row of a native query: its value, or an Object[] of its values; null when there is none. */
    static Object value(String sql, Object... params) {
        List<?> rows = rows(sql, params);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static void exec(String sql, Object... params) {
        EntityManager em = em();
        try {
            em.getTransaction().begin();
            query(em, sql, params).executeUpdate();
            em.getTransaction().commit();
        } finally {
            em.close();
        }
    }
}
