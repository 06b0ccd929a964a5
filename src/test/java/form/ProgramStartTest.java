/*
 * Runs the program's login from a logged-out main window: it tries a wrong password and then an
 * unknown user, checking each refusal message, then logs in with the right password. After login
 * it waits for the status label reading "admin - Administrator", opens the Item screen, and
 * expects that screen to close when the same user logs in again.
 */
package form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ProgramStartTest {

    @Test
    public void loginRefusesBadUsersAndOpensScreensByRights() throws Exception {
        JFrame mdi = AppDriver.main();
        JMenuItem logout = AppDriver.menuItem(mdi, "Logout");
        // The click is queued on the event thread with invokeLater, so this thread is not held
        // while it runs and can go on to fill in the login.
        SwingUtilities.invokeLater(logout::doClick);
        AppDriver.login(AppDriver.USER, "wrong");
        assertEquals("Invalid Password.", AppDriver.closeMessage());
        AppDriver.login("nobody", "x");
        assertEquals("Invalid User.", AppDriver.closeMessage());
        AppDriver.login(AppDriver.USER, AppDriver.PASSWORD);

        // The status label appears some time after login, so its text is polled; returning null
        // keeps waitFor waiting.
        String status = AppDriver.waitFor(() -> {
            for (JLabel l : AppDriver.findAll(mdi.getContentPane(), JLabel.class)) {
                if (l.getText() != null && l.getText().startsWith("admin - ")) {
                    return l.getText();
                }
            }
            return null;
        });
        assertEquals("admin - Administrator", status);
        JInternalFrame item = AppDriver.openMenu(mdi, "Item");
        assertTrue(item.isShowing());
        AppDriver.relogin(AppDriver.USER, AppDriver.PASSWORD);
        // Logging in again must close screens already open; waitFor polls until the frame reports
        // itself closed.
        assertTrue(AppDriver.waitFor(() -> item.isClosed() ? true : null));
    }
}
