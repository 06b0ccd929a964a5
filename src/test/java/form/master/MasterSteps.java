/*
 * Steps shared by the master-screen tests: open a screen from the menu, fill its named fields and
 * lookups, press its buttons and read the message that follows, and read or prepare rows in the
 * test database through the program's persistence unit.
 */
package form.master;

import form.AppDriver;
import form.BaseForm;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import lookup.BaseLookup;

final class MasterSteps {

    /** A suffix that keeps the codes of one run apart from those of earlier runs. */
    static final String RUN = Long.toString(System.currentTimeMillis() % 60466176L, 36).toUpperCase();
    private static EntityManagerFactory factory;

    private MasterSteps() {
    }

    /** Opens (or brings up) the screen of the menu item. */
    static BaseForm open(String menu) throws Exception {
        return (BaseForm) AppDriver.openMenu(AppDriver.main(), menu);
    }

    /** Closes the screen of the menu item if it is open and opens it anew, so it lists the rows of now. */
    static BaseForm reopen(String menu) throws Exception {
        javax.swing.JFrame mdi = AppDriver.main();
        AppDriver.onEdt(() -> {
            for (JInternalFrame f : AppDriver.findAll(mdi, JInternalFrame.class)) {
                if (f instanceof BaseForm && menu.equals(((BaseForm) f).getBaseTitle()) && f.isShowing()) {
                    f.doDefaultCloseAction();
                }
            }
            return null;
        });
        return open(menu);
    }

    static void type(Container form, String field, String text) throws Exception {
        JTextComponent c = AppDriver.find(form, JTextComponent.class, field);
        AppDriver.onEdt(() -> {
            c.setText(text);
            return null;
        });
    }

    /** Chooses in a lookup the row of the given key, read through the screen's entity manager as the lookup does. */
    static void pick(BaseForm form, String lookup, Class<?> type, Object key) throws Exception {
        BaseLookup c = AppDriver.find(form, BaseLookup.class, lookup);
        AppDriver.onEdt(() -> {
            c.setEntity(form.getBaseEntityManager().find(type, key));
            return null;
        });
    }

    /** Presses the button and returns the text of the message box that follows. */
    static String press(Container form, String button) throws Exception {
        AppDriver.click(form, button);
        return AppDriver.closeMessage();
    }

    /** Answers the message box that shows up with the given option (0 = Yes/OK, 1 = No) and returns its text. */
    static String answer(int option) throws Exception {
        JOptionPane pane = AppDriver.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                List<JOptionPane> panes = w.isShowing() ? AppDriver.findAll(w, JOptionPane.class) : null;
                if (panes != null && !panes.isEmpty() && panes.get(0).getMessage() instanceof String) {
                    return panes.get(0);
                }
            }
            return null;
        });
        String message = (String) pane.getMessage();
        AppDriver.onEdt(() -> {
            pane.setValue(option);
            return null;
        });
        return message;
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

    /** The rows of a native query (each row an Object[] when it has several columns). */
    static List<?> rows(String sql, Object... params) {
        EntityManager em = em();
        try {
            return bind(em.createNativeQuery(sql), params).getResultList();
        } finally {
            em.close();
        }
    }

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
