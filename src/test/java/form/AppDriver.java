/*
 * Test helper: starts MainMDI (or BranchMDI) as its main does, answers the login dialog, clicks menu
 * items by their text and finds components and message dialogs, all on the running program's windows.
 * Also holds the steps every area repeats: open a screen, press a button and read its message, set
 * or pick a lookup value, set a table cell, read the report the viewer shows.
 */
package form;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import common.LoginInfo;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

public final class AppDriver {

    public static final String USER = "admin";
    public static final String PASSWORD = "admin123";
    private static JFrame frame;

    private AppDriver() {
    }

    /** Starts MainMDI once per test JVM and logs in as the seeded administrator. */
    public static synchronized JFrame main() throws Exception {
        if (frame == null) {
            new Thread(() -> {
                try {
                    MainMDI.main(new String[0]);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }).start();
            login(USER, PASSWORD);
            frame = waitFor(() -> MainMDI.getMainMDI() != null && MainMDI.getMainMDI().isShowing() ? MainMDI.getMainMDI() : null);
        }
        return frame;
    }

    /** Fills the visible login dialog and presses OK. */
    public static void login(String user, String password) throws Exception {
        JDialog dialog = waitDialog("Login");
        onEdt(() -> {
            for (JTextField field : findAll(dialog, JTextField.class)) {
                field.setText(field instanceof JPasswordField ? password : user);
            }
            findAll(dialog, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION);
            return null;
        });
    }

    /** Logs out through the File menu and logs in again as the given user. */
    public static void relogin(String user, String password) throws Exception {
        JFrame mdi = main();
        JMenuItem logout = menuItem(mdi, "Logout");
        SwingUtilities.invokeLater(logout::doClick);
        login(user, password);
        waitFor(() -> {
            for (JLabel l : findAll(mdi.getContentPane(), JLabel.class)) {
                if (l.getText() != null && l.getText().startsWith(user + " - ")
                        && LoginInfo.getUser() != null && user.equals(LoginInfo.getUser().getUserCode())) {
                    return true;
                }
            }
            return null;
        });
    }

    /** Clicks the menu item whose text (without its "[n] " shortcut prefix) is the given one. */
    public static JInternalFrame openMenu(JFrame mdi, String text) throws Exception {
        JMenuItem item = menuItem(mdi, text);
        SwingUtilities.invokeLater(item::doClick);
        return waitFor(() -> {
            for (JInternalFrame f : findAll(mdi, JInternalFrame.class)) {
                if (f.isShowing() && f instanceof BaseForm && text.equals(((BaseForm) f).getBaseTitle())) {
                    return f;
                }
            }
            return null;
        });
    }

    /** The menu item whose text (without its "[n] " shortcut prefix) is the given one. */
    public static JMenuItem menuItem(JFrame mdi, String text) throws Exception {
        return onEdt(() -> {
            for (JMenuItem i : findAll(mdi.getJMenuBar(), JMenuItem.class)) {
                if (i.getText().replaceFirst("^\\[\\d+\\] ", "").equals(text)) {
                    return i;
                }
            }
            throw new IllegalArgumentException("no menu item " + text);
        });
    }

    /** Waits for a visible dialog with the given title. */
    public static JDialog waitDialog(String title) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    /** Waits for a message or question box and returns its option pane. */
    public static JOptionPane waitMessage() throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    List<JOptionPane> panes = findAll(w, JOptionPane.class);
                    if (!panes.isEmpty() && panes.get(0).getMessage() instanceof String) {
                        return panes.get(0);
                    }
                }
            }
            return null;
        });
    }

    /** Waits for a message box, closes it with its first option and returns its message. */
    public static String closeMessage() throws Exception {
        JOptionPane pane = waitMessage();
        String message = (String) pane.getMessage();
        onEdt(() -> {
            Object[] options = pane.getOptions();
            pane.setValue(options == null ? JOptionPane.OK_OPTION : options[0]);
            return null;
        });
        return message;
    }

    /** Answers the message or question box with the given option value (0 = Yes/OK, 1 = No) and returns its text. */
    public static String answer(int option) throws Exception {
        JOptionPane pane = waitMessage();
        String message = (String) pane.getMessage();
        onEdt(() -> {
            pane.setValue(option);
            return null;
        });
        return message;
    }

    /** The component of the given type and name (setName) under root. */
    public static <T extends Component> T find(Container root, Class<T> type, String name) throws Exception {
        return waitFor(() -> {
            for (T c : findAll(root, type)) {
                if (name.equals(c.getName())) {
                    return c;
                }
            }
            return null;
        });
    }

    /** Clicks the button of the given name under root, later on the event thread. */
    public static void click(Container root, String name) throws Exception {
        AbstractButton button = find(root, AbstractButton.class, name);
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Clicks the named button and returns the text of the message box that follows, closing it. */
    public static String clickAndCloseMessage(Container root, String name) throws Exception {
        click(root, name);
        return closeMessage();
    }

    public static boolean enabled(Container root, String name) throws Exception {
        AbstractButton button = find(root, AbstractButton.class, name);
        return onEdt(button::isEnabled);
    }

    /** Opens (or brings up) the screen of the menu item. */
    public static BaseForm open(String menu) throws Exception {
        return (BaseForm) openMenu(main(), menu);
    }

    /** Closes every open screen of the menu item. */
    public static void close(String menu) throws Exception {
        JFrame mdi = main();
        onEdt(() -> {
            for (JInternalFrame f : findAll(mdi, JInternalFrame.class)) {
                if (f instanceof BaseForm && f.isShowing() && menu.equals(((BaseForm) f).getBaseTitle())) {
                    f.doDefaultCloseAction();
                }
            }
            return null;
        });
    }

    /** Opens the screen anew, so it lists the rows the database has now. */
    public static BaseForm reopen(String menu) throws Exception {
        close(menu);
        return open(menu);
    }

    public static void waitState(BaseForm form, BaseForm.FormState state) throws Exception {
        waitFor(() -> form.getFormState() == state ? true : null);
    }

    /** Presses Add (after Cancel, if an earlier step left the screen editing) and waits until the screen is adding. */
    public static void add(BaseForm form) throws Exception {
        cancel(form);
        click(form, "addButton");
        waitState(form, BaseForm.FormState.ADD);
    }

    /** Presses Save and returns the message it ends with. */
    public static String save(BaseForm form) throws Exception {
        return clickAndCloseMessage(form, "saveButton");
    }

    /** Presses Cancel when the screen is still adding or editing. */
    public static void cancel(BaseForm form) throws Exception {
        if (onEdt(form::getFormState) != BaseForm.FormState.NORMAL) {
            click(form, "cancelButton");
            waitState(form, BaseForm.FormState.NORMAL);
        }
    }

    /** Sets a lookup field to the entity, as picking it in its dialog does. */
    public static void setLookup(Container root, String lookup, Object entity) throws Exception {
        BaseLookup field = find(root, BaseLookup.class, lookup);
        onEdt(() -> {
            field.setEntity(entity);
            return null;
        });
    }

    /** Sets a lookup field to the entity of that key, read through the screen's own entity manager. */
    public static void setLookup(BaseForm form, String lookup, Class<?> type, Object key) throws Exception {
        setLookup(form, lookup, onEdt(() -> form.getBaseEntityManager().find(type, key)));
    }

    /** Opens a lookup field's list (its Select button), picks the row holding key and waits until the list has closed. */
    public static void chooseInLookup(Container root, String lookup, String title, String key) throws Exception {
        click(find(root, BaseLookup.class, lookup), "selectButton");
        JDialog dialog = pickRow(title, key);
        waitFor(() -> dialog.isShowing() ? null : true);
    }

    /** In the open list dialog of that title, selects the row holding key in any column and presses Enter. */
    public static JDialog pickRow(String title, String key) throws Exception {
        JDialog dialog = waitDialog(title);
        JTable table = find(dialog, JTable.class, "table");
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
        return dialog;
    }

    /** Sets a table cell through the table, as a committed cell edit does. */
    public static void cell(JTable table, int row, int column, Object value) throws Exception {
        onEdt(() -> {
            table.setValueAt(value, row, column);
            return null;
        });
    }

    /** Sets the cell of the named column, which must be editable. */
    public static void cell(JTable table, int row, String column, Object value) throws Exception {
        int col = onEdt(() -> table.getColumnModel().getColumnIndex(column));
        if (!onEdt(() -> table.isCellEditable(row, col))) {
            throw new AssertionError(column + " is not editable");
        }
        cell(table, row, col, value);
    }

    /** Waits for the report viewer window, takes the report it shows and closes the window. */
    public static JasperPrint viewedReport() throws Exception {
        JasperViewer viewer = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperViewer && w.isShowing()) {
                    return (JasperViewer) w;
                }
            }
            return null;
        });
        JRViewer panel = waitFor(() -> findAll(viewer, JRViewer.class).stream().findFirst().orElse(null));
        Field context = JRViewer.class.getDeclaredField("viewerContext");
        context.setAccessible(true);
        JasperPrint print = ((JRViewerController) context.get(panel)).getJasperPrint();
        onEdt(() -> {
            viewer.dispose();
            return null;
        });
        return print;
    }

    /** The texts of the report the viewer shows, each followed by '|'; the viewer is closed. */
    public static String viewedReportText() throws Exception {
        StringBuilder text = new StringBuilder();
        for (JRPrintPage page : viewedReport().getPages()) {
            collectText(page.getElements(), text);
        }
        return text.toString();
    }

    private static void collectText(List<JRPrintElement> elements, StringBuilder text) {
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText) {
                text.append(((JRPrintText) e).getFullText()).append('|');
            } else if (e instanceof JRPrintFrame) {
                collectText(((JRPrintFrame) e).getElements(), text);
            }
        }
    }

    public static <T extends Component> List<T> findAll(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        Component[] children = root instanceof javax.swing.JMenu ? ((javax.swing.JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (Component c : children) {
            found.addAll(findAll(c, type));
        }
        return found;
    }

    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Polls the condition (on the event thread) for up to 30 seconds. */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            T value = onEdt(condition);
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting");
    }
}
