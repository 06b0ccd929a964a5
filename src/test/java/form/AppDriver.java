/*
 * Test helper: starts MainMDI (or BranchMDI) as its main does, answers the login dialog, clicks menu
 * items by their text and finds components and message dialogs, all on the running program's windows.
 */
package form;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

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

    /** Clicks the menu item whose text (without its "[n] " shortcut prefix) is the given one. */
    public static JInternalFrame openMenu(JFrame mdi, String text) throws Exception {
        JMenuItem item = onEdt(() -> {
            for (JMenuItem i : findAll(mdi.getJMenuBar(), JMenuItem.class)) {
                if (i.getText().replaceFirst("^\\[\\d+\\] ", "").equals(text)) {
                    return i;
                }
            }
            throw new IllegalArgumentException("no menu item " + text);
        });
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

    /** Waits for a message box, closes it with its first option and returns its message. */
    public static String closeMessage() throws Exception {
        JOptionPane pane = waitFor(() -> {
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
        String message = (String) pane.getMessage();
        onEdt(() -> {
            Object[] options = pane.getOptions();
            pane.setValue(options == null ? JOptionPane.OK_OPTION : options[0]);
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
