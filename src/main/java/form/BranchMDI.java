/*
 * Builds the main desktop window of a Swing application: a menu bar whose entries open internal
 * windows inside a desktop pane, a status strip, and a login gate. The status strip shows the
 * logged-in user and one radio button per open window. The constructor opens the JPA entity
 * manager through initComponents and picks the window title from the JDBC URL. It then numbers
 * every menu entry in loadShortcuts and blocks in login until a valid user is entered or the
 * program exits. loadShortcuts must run before login, because the numbered text becomes each
 * item's action command, and both setMenuEnabled and showMenu strip that four-character prefix.
 * The single entityManager is shared by login, password change and version check, and is handed to
 * LoginInfo together with the user.
 */
package form;

import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.mint.MintLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.smart.SmartLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;
import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.User;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Main frame; main creates one instance on the event dispatch thread, and its constructor only
 * returns once login has succeeded.
 */
public class BranchMDI extends JFrame {

    /**
     * Mouse position inside the frame at the last press; formMouseDragged measures the drag
     * distance from it.
     */
    private Point point = new Point();
    /**
     * Every numbered menu and item found by loadShortcuts, with children added before the menu
     * that holds them; setMenuEnabled walks this list to apply rights.
     */
    private List<JMenuItem> menuItems = new ArrayList<JMenuItem>();
    private String title = "";
    /**
     * Compared with the stored version in checkVer after the dots are removed, so it reads there
     * as the integer 183.
     */
    private final String version = "1.83";
    private final String website = "http://software.example/wp/";
    private JMenuItem customerMenuItem1;
    private JDesktopPane desktopPane;
    private EntityManager entityManager;
    private JMenuItem exitMenuItem;
    private JMenu inventoryMenu;
    private JMenu inventoryMenu1;
    private JMenuItem itemMenuItem;
    private JMenu jMenu1;
    private JMenuBar menuBar;
    private JPanel radioPanel;
    private JMenu reportsMenu;
    private JMenuItem salesOrderMenuItem;
    private ButtonGroup skinsButtonGroup;
    private JMenuItem statementOfAccountMenuItem;
    private JPanel statusPanel;
    /**
     * System rows read once at start; checkVer uses only the first row and adds one when the list
     * is empty.
     */
    private List<entity.System> systemList;
    private Query systemQuery;
    private JLabel userLabel;
    private ButtonGroup windowButtonGroup;
    /**
     * Replaced by new empty maps each time the login dialog is confirmed with OK.
     */
    private HashMap transForm;
    private HashMap transRadio;
    private HashMap transName;

    public BranchMDI() {
        super();

        //for Nimbus LAF
        UIManager.put("nimbusDisabledText", Color.BLACK);//for white disabled text
        // These Nimbus defaults are put before any component is built, so the frame and its menus
        // pick them up when initComponents creates them; disabled menu items get a gray
        // foreground, which is how items without rights appear after setMenuEnabled.
        UIManager.put("MenuItem[Disabled].textForeground", Color.decode("#8e8f91"));
        UIManager.put("\"JCalendar\".background", Color.BLACK);

        // initComponents also opens the persistence unit and runs the System query, so an
        // unreachable database surfaces here; the two dialogs show a fixed message and then the
        // exception text before the program stops.
        try {
            //icons
            setIconImage(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/icon.png"))).getImage());
            initComponents();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Connection to the server could not be established.");
            JOptionPane.showMessageDialog(null, e.getMessage());
            System.exit(0);
        }

        // Reads back the JDBC URL the persistence unit was configured with; the title chosen from
        // it appears in the frame and in the About dialog.
        EntityManagerFactory emf = entityManager.getEntityManagerFactory();
        Map<String, Object> emfProperties = emf.getProperties();

        String url = (String) emfProperties.get("javax.persistence.jdbc.url");

        // A URL containing that marker selects the first store name; any other database gets the
        // second.
        if (url.contains("wilbess")) {
            title = "FABRIKAM GENERAL STORE";
        } else {
            title = "TAILSPIN HARDWARE & SUPPLY";
        }
        // OR-ing in MAXIMIZED_BOTH keeps the other state bits and opens the frame maximized.
        setExtendedState(getExtendedState() | JFrame.MAXIMIZED_BOTH);

        // Must run before login, since login calls setMenuEnabled, which reads the numbered action
        // commands.
        loadShortcuts();

        // Blocks in a modal dialog until a user logs in or the program exits, so setTitle runs
        // only for a logged-in session.
        login();
        this.setTitle(title);

    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        skinsButtonGroup = new ButtonGroup();
        // At design time no database is touched and systemList is an empty list; at run time the
        // unit named PU is opened and every System row is read once.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        systemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM System s"); // NOI18N
        systemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : systemQuery.getResultList();
        windowButtonGroup = new ButtonGroup();
        statusPanel = new JPanel();
        userLabel = new JLabel();
        radioPanel = new JPanel();
        desktopPane = new JDesktopPane();
        menuBar = new JMenuBar();
        jMenu1 = new JMenu();
        exitMenuItem = new JMenuItem();
        inventoryMenu1 = new JMenu();
        itemMenuItem = new JMenuItem();
        customerMenuItem1 = new JMenuItem();
        inventoryMenu = new JMenu();
        salesOrderMenuItem = new JMenuItem();
        reportsMenu = new JMenu();
        statementOfAccountMenuItem = new JMenuItem();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Dragging on the frame's own surface, outside its child components, moves the window; the
        // press listener below records where the drag started.
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                formMousePressed(evt);
            }
        });

        statusPanel.setBackground(new Color(153, 153, 255));
        statusPanel.setFont(new Font("sansserif", 0, 10)); // NOI18N

        userLabel.setText("Not logged in");
        userLabel.setVerticalTextPosition(JLabel.TOP);

        radioPanel.setBackground(new Color(153, 153, 255));
        radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.LINE_AXIS));

        // The status strip puts the user label on the left and the radio panel for open windows on
        // the right, both 18 pixels high and stretching with the frame width.
        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(userLabel, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(radioPanel, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE))
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(userLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(radioPanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)))
        );

        GroupLayout desktopPaneLayout = new GroupLayout(desktopPane);
        desktopPane.setLayout(desktopPaneLayout);
        desktopPaneLayout.setHorizontalGroup(
            desktopPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        desktopPaneLayout.setVerticalGroup(
            desktopPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 195, Short.MAX_VALUE)
        );

        menuBar.setBorder(BorderFactory.createEtchedBorder());

        // Texts set here are plain; loadShortcuts later prefixes each with a number such as [1],
        // and that prefixed text is what the action listeners and rights checks see.
        jMenu1.setText("File");

        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(exitMenuItem);

        menuBar.add(jMenu1);

        inventoryMenu1.setText("Masters");

        itemMenuItem.setText("Item");
        itemMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemMenuItemActionPerformed(evt);
            }
        });
        inventoryMenu1.add(itemMenuItem);

        customerMenuItem1.setText("Customer");
        customerMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                customerMenuItem1ActionPerformed(evt);
            }
        });
        inventoryMenu1.add(customerMenuItem1);
        menuBar.add(inventoryMenu1);

        inventoryMenu.setText("Transactions");

        salesOrderMenuItem.setText("Sales Order");
        salesOrderMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salesOrderMenuItemActionPerformed(evt);
            }
        });
        inventoryMenu.add(salesOrderMenuItem);
        menuBar.add(inventoryMenu);

        reportsMenu.setText("Reports");

        // This item's text is Inventory, so after numbering its window title and rights key are
        // built from Inventory, not from the field name.
        statementOfAccountMenuItem.setText("Inventory");
        statementOfAccountMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                statementOfAccountMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(statementOfAccountMenuItem);
        menuBar.add(reportsMenu);

        setJMenuBar(menuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(desktopPane)
            .addComponent(statusPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The status strip sits above the desktop pane with no gaps; the strip keeps its preferred
        // height and only the desktop pane grows when the frame is resized.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(statusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(desktopPane)
                .addGap(0, 0, 0))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formMousePressed(MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        // Coordinates are relative to the frame, so this is the grab offset, not a screen
        // position.
        point.x = evt.getX();
        point.y = evt.getY();
    }//GEN-LAST:event_formMousePressed

    private void formMouseDragged(MouseEvent evt) {//GEN-FIRST:event_formMouseDragged
        // The new location is the current one plus how far the pointer moved from the grab offset:
        // a press at (10, 5) followed by a drag event at (30, 12) shifts the frame by (20, 7),
        // after which the pointer sits at the grab offset again, so the next event measures from
        // there.
        Point p = getLocation();
        setLocation(p.x + evt.getX() - point.x, p.y + evt.getY() - point.y);
    }//GEN-LAST:event_formMouseDragged

    private void statementOfAccountMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_statementOfAccountMenuItemActionPerformed
        // The event carries the numbered menu text, which showMenu turns into the window title.
        showMenu(form.report.Inventory.class, evt);
    }//GEN-LAST:event_statementOfAccountMenuItemActionPerformed

    private void itemMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itemMenuItemActionPerformed
        showMenu(form.master.ItemMaster.class, evt);
    }//GEN-LAST:event_itemMenuItemActionPerformed
    private void customerMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_customerMenuItem1ActionPerformed
        showMenu(form.master.CustomerMaster.class, evt);
    }//GEN-LAST:event_customerMenuItem1ActionPerformed

    private void salesOrderMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_salesOrderMenuItemActionPerformed
        showMenu(form.transaction.SalesOrderEntry.class, evt);
    }//GEN-LAST:event_salesOrderMenuItemActionPerformed

    private void exitMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        // Ends the process directly; checkVer and login reach this same handler through doClick
        // when they need to quit.
        System.exit(0);
    }//GEN-LAST:event_exitMenuItemActionPerformed


    /**
     * Uses two event-thread tasks: invokeAndWait returns only after Nimbus is installed, so the
     * frame built by the later task is created under that look and feel. A failure to set Nimbus
     * is ignored and the default look and feel stays.
     */
    public static void main(String[] args) throws InterruptedException, InvocationTargetException {
        SwingUtilities.invokeAndWait(new Runnable() {

            @Override
            public void run() {
                try {
                    UIManager.setLookAndFeel(new NimbusLookAndFeel());
                } catch (Exception e) {
                }
            }
        });

        EventQueue.invokeLater(new Runnable() {

            public void run() {
                BranchMDI main = new BranchMDI();
                main.setVisible(true);

            }
        });
    }

    /**
     * Each matching name replaces the look and feel set before it, so the last match wins; the
     * installed-list loop runs last, so a string containing both Mint and Nimbus ends with Nimbus
     * when Nimbus is installed. updateComponentTreeUI then restyles the frame and all its
     * children.
     */
    private void setSkin(String skin) {
        try {
            if (skin.contains("Graphite")) {
                UIManager.setLookAndFeel(new GraphiteLookAndFeel());
            }
            if (skin.contains("Noire")) {
                UIManager.setLookAndFeel(new NoireLookAndFeel());
            }
            if (skin.contains("Smart")) {
                UIManager.setLookAndFeel(new SmartLookAndFeel());
            }
            if (skin.contains("Texture")) {
                UIManager.setLookAndFeel(new TextureLookAndFeel());
            }
            if (skin.contains("Mint")) {
                UIManager.setLookAndFeel(new MintLookAndFeel());
            }
            // Only the first installed look and feel whose name appears in the string is applied,
            // by class name.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if (skin.contains(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
            SwingUtilities.updateComponentTreeUI(this);
        } catch (ClassNotFoundException ex) {
            // A failure is logged, leaves in place whatever look and feel was set last, and skips
            // the restyling.
            Logger.getLogger(BranchMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(BranchMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(BranchMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(BranchMDI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads images/icon.png from the class path and sets it on the first entry returned by
     * Frame.getFrames().
     */
    private void setImage() {
        URL url = ClassLoader.getSystemResource("images/icon.png");
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image img = kit.createImage(url);
        getFrames()[0].setIconImage(img);
    }

    /**
     * Compares this program's version with the one stored in the first System row, turning both
     * into integers by dropping the dots: 1.83 becomes 183 and 1.00 becomes 100. A newer program
     * writes its version into the row; an older program sends the user to the download site and
     * exits; equal values do nothing.
     */
    private void checkVer() {
        //------------check if newer version is available begin------------
        if (systemList.isEmpty()) {
            // With no row yet, a first row at 1.00 is persisted, so a fresh database counts as
            // older than this program and is upgraded just below.
            entityManager.getTransaction().begin();
            entity.System s = new entity.System(true);
            s.setVersion("1.00");
            systemList.add(s);
            entityManager.persist(s);
            entityManager.getTransaction().commit();
        }
        int dbVer = Integer.parseInt(systemList.get(0).getVersion().replace(".", ""));
        int progVer = Integer.parseInt(version.replace(".", ""));

        if (progVer > dbVer) {
            // The row is managed by entityManager, so setting its version inside the transaction
            // is enough for the commit to write it.
            entityManager.getTransaction().begin();
            systemList.get(0).setVersion(version);
            entityManager.getTransaction().commit();

            JOptionPane.showMessageDialog(this, "Successfully updated to version " + version);
        } else if (dbVer != progVer) {
            JOptionPane.showMessageDialog(this, "Current installed version is " + version + ". Newer version is required to proceed. Redirecting to download site.");
            try {
                java.awt.Desktop.getDesktop().browse(URI.create(website));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
            // doClick runs the Exit handler, which ends the process.
            exitMenuItem.doClick();
        }
    }

    /**
     * Walks the menu bar up to three levels deep and prefixes each menu and item with its position
     * under its parent, making that digit its mnemonic. Counters restart at 1 for every parent,
     * giving [1] File with [1] Exit, [2] Masters with [1] Item and [2] Customer, [3] Transactions
     * with [1] Sales Order, and [4] Reports with [1] Inventory. Separators and other non-item
     * components are skipped and use up no number.
     */
    private void loadShortcuts() {
        Integer startNumber = 1;
        Integer count3 = startNumber, count2 = startNumber, count1 = startNumber;

        Component level1[] = menuBar.getComponents();
        for (int i = 0; i < level1.length; i++) {
            //1st level path
            if (level1[i] instanceof JMenu) {
                // A submenu has its children numbered first; the next check then numbers the
                // submenu itself, since JMenu is also a JMenuItem.
                Component level2[] = ((JMenu) level1[i]).getMenuComponents();
                for (int j = 0; j < level2.length; j++) {
                    //2nd level path
                    if (level2[j] instanceof JMenu) {
                        Component level3[] = ((JMenu) level2[j]).getMenuComponents();
                        for (int k = 0; k < level3.length; k++) {
                            //3rd level path
                            if (level3[k] instanceof JMenuItem || level3[k] instanceof JMenu) {
                                ((JMenuItem) level3[k]).setText("[" + count3 + "] " + ((JMenuItem) level3[k]).getText());
                                ((JMenuItem) level3[k]).setMnemonic(count3.toString().charAt(0));
                                // Children enter menuItems before the submenu that holds them.
                                menuItems.add(((JMenuItem) level3[k]));
                                count3++;
                            }
                        }
                        // Reset so the next submenu's children start again at 1.
                        count3 = 1;
                    }
                    //2nd level path
                    if (level2[j] instanceof JMenuItem || level2[j] instanceof JMenu) {
                        ((JMenuItem) level2[j]).setText("[" + count2 + "] " + ((JMenuItem) level2[j]).getText());
                        ((JMenuItem) level2[j]).setMnemonic(count2.toString().charAt(0));
                        menuItems.add(((JMenuItem) level2[j]));
                        count2++;
                    }
                }
                // Reset after each top-level menu so the next menu's entries start at 1.
                count2 = 1;
            }
            //1st level path
            if (level1[i] instanceof JMenuItem || level1[i] instanceof JMenu) {
                ((JMenuItem) level1[i]).setText("[" + count1 + "] " + ((JMenuItem) level1[i]).getText());
                ((JMenuItem) level1[i]).setMnemonic(count1.toString().charAt(0));
                menuItems.add(((JMenuItem) level1[i]));
                count1++;
            }
        }
    }

    private void showMenu(Class x, ActionEvent evt) {
        showMenu(x, evt, null);
    }

    /**
     * Creates a window of class x, using the constructor that takes arg's exact runtime class when
     * arg is given and the no-argument constructor otherwise, then adds it maximized to the
     * desktop. Its title is the menu text without the four-character prefix: [1] Sales Order gives
     * Sales Order. Each call makes a new window and a new radio button, even when one of the same
     * class is already open.
     */
    private void showMenu(Class x, ActionEvent evt, Object arg) {
        try {
            final BaseForm newForm = arg != null ? (BaseForm) x.getConstructor(arg.getClass()).newInstance(arg) : (BaseForm) x.newInstance();
            desktopPane.add(newForm);
            newForm.setVisible(true);
            newForm.setBaseTitle(evt.getActionCommand().substring(4));
            try {
                // A vetoed maximize is logged and the window keeps its own size.
                newForm.setMaximum(true);
            } catch (PropertyVetoException ex) {
                Logger.getLogger(BranchMDI.class.getName()).log(Level.SEVERE, null, ex);
            }

            // The trailing spaces separate neighboring buttons in the status strip.
            final JRadioButton radio = new JRadioButton(newForm.getBaseTitle() + "   ");
            // The button group keeps one window radio selected at a time; updateUI refreshes the
            // panel so the new button shows at once.
            windowButtonGroup.add(radio);
            radioPanel.add(radio);
            radioPanel.updateUI();
            radio.setSelected(true);
            // Clicking a radio brings its window to the front through the desktop manager.
            radio.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    radio.setSelected(true);
                    desktopPane.getDesktopManager().activateFrame(newForm);
                    newForm.requestFocus(); //lipat focus sa object na malipatan
                }
            });

            newForm.addInternalFrameListener(new InternalFrameListener() {

                public void internalFrameOpened(InternalFrameEvent ife) {
                }

                // Removing the radio while the window closes keeps the strip in step with the open
                // windows; only closing and activation need any action.
                public void internalFrameClosing(InternalFrameEvent ife) {
                    radioPanel.remove(radio);
                    windowButtonGroup.remove(radio);
                    radioPanel.updateUI();
                }

                public void internalFrameClosed(InternalFrameEvent ife) {
                }

                public void internalFrameIconified(InternalFrameEvent ife) {
                }

                public void internalFrameDeiconified(InternalFrameEvent ife) {
                }

                public void internalFrameActivated(InternalFrameEvent ife) {
                    // Activating a window by clicking it selects its radio, so the strip follows
                    // focus changes in both directions.
                    radio.setSelected(true);
                }

                public void internalFrameDeactivated(InternalFrameEvent ife) {
                }
            });

        } catch (NoSuchMethodException e) {
            // Failures to find or run the constructor are reported in a dialog showing the
            // exception message.
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (SecurityException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InstantiationException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalAccessException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InvocationTargetException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Enables or disables every top-level menu. When enabling, it also sets each numbered item
     * that is not a submenu, a radio item, or one of the Logout, Exit, Change Password, About,
     * Website or Always on Top entries. Such an item is enabled only if LoginInfo grants its view
     * right; the excluded entries are left as they are. When disabling, only the top-level menus
     * change and item states are kept.
     */
    public final void setMenuEnabled(boolean val) {

        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            menuBar.getMenu(i).setEnabled(val);
        }
        if (val) {
            for (int i = 0; i < menuItems.size(); i++) {
                if (!(menuItems.get(i) instanceof JMenu)
                        && !(menuItems.get(i) instanceof JRadioButtonMenuItem)
                        && !menuItems.get(i).getActionCommand().contains("Logout")
                        && !menuItems.get(i).getActionCommand().contains("Exit")
                        && !menuItems.get(i).getActionCommand().contains("Change Password")
                        && !menuItems.get(i).getActionCommand().contains("About")
                        && !menuItems.get(i).getActionCommand().contains("Website")
                        && !menuItems.get(i).getActionCommand().contains("Always on Top")) {
                    // The rights key is the menu text without its number: [1] Item asks for Item -
                    // View.
                    if (LoginInfo.hasRights(menuItems.get(i).getActionCommand().substring(4) + " - View")) {
                        menuItems.get(i).setEnabled(true);
                    } else {
                        menuItems.get(i).setEnabled(false);
                    }
                }
            }
        }
    }

    private void login() {

        final JTextField userField = new JTextField();
        final JPasswordField passwordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(new Object[]{
            new JLabel("Enter User Name: "), userField,
            new JLabel("Enter Password: "), passwordField
        }, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
            // Overriding selectInitialValue puts the cursor in the user field when the dialog
            // opens, instead of on the OK button.
            public void selectInitialValue() {
                userField.requestFocusInWindow();
            }
        };
        JDialog dialog = jop.createDialog(null, "Login");

        // Enter in the user field moves to the password field; consuming it stops the key from
        // reaching the dialog's bindings, so it does not press OK with an empty password.
        userField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    e.consume();
                    passwordField.requestFocusInWindow();
                }
            }
        });
        dialog.setVisible(true);

        // getValue is null when the dialog is closed and Integer 0 when OK is pressed; anything
        // other than OK ends the program.
        if (jop.getValue() == null || !jop.getValue().equals(0)) {
            exitMenuItem.doClick();
        } else {
            transForm = new HashMap();
            transName = new HashMap();
            transRadio = new HashMap();

            // The entered name is used as the User's primary key; an unknown name or a wrong
            // password shows a message and calls login again, which opens a fresh dialog.
            User u = entityManager.find(User.class, userField.getText());
            if (u == null) {
                JOptionPane.showMessageDialog(this, "Invalid User.");
                login();
            } else {
                // refresh reloads the row from the database, so a password changed elsewhere is
                // compared instead of a cached value.
                entityManager.refresh(u);
                String correctPassword = u.getPassword();

                if (correctPassword.equals(new String(passwordField.getPassword()))) {
                    // LoginInfo is given the user before setMenuEnabled asks it for rights.
                    LoginInfo.setUser(u, entityManager);
                    setMenuEnabled(true);
                    userLabel.setText(u.getUserCode() + " - " + u.toString());
                } else {
                    JOptionPane.showMessageDialog(this, "Invalid Password.");
                    login();
                }
            }
        }
    }

    /**
     * Asks for the old password and the new one twice, then checks in turn that the old one
     * matches, that the new one has at least six characters, and that both copies agree; the first
     * failing check shows its message and nothing is stored.
     */
    private void changePassword() {
        final JPasswordField jpf1 = new JPasswordField();
        final JPasswordField jpf2 = new JPasswordField();
        final JPasswordField jpf3 = new JPasswordField();
        JOptionPane jop = new JOptionPane(new Object[]{
            new JLabel("Enter Old Password: "), jpf1,
            new JLabel("Enter New Password: "), jpf2,
            new JLabel("Verify New Password: "), jpf3
        }, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Password:");
        // Focus is requested in a later event-thread task after the dialog is shown, since
        // requestFocusInWindow only succeeds once the field is displayable and visible.
        dialog.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        jpf1.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);

        if (jop.getValue() != null && jop.getValue().equals(0)) {
            // merge returns a managed copy of the logged-in user, so changes made to u inside the
            // transaction are written on commit.
            User u = entityManager.merge(LoginInfo.getUser());

            String oldPassword = new String(jpf1.getPassword());
            if (u.getPassword().equals(oldPassword)) {
                String newPassword1 = new String(jpf2.getPassword());
                // A new password of five characters, such as abcde, is rejected here with the
                // entity's minimum-length message.
                if (newPassword1.length() >= 6) {
                    String newPassword2 = new String(jpf3.getPassword());
                    if (newPassword1.equals(newPassword2)) {
                        entityManager.getTransaction().begin();
                        u.update();
                        u.setPassword(newPassword1);
                        // LoginInfo receives the managed copy so later reads see the new password.
                        LoginInfo.setUser(u, entityManager);
                        entityManager.getTransaction().commit();
                        JOptionPane.showMessageDialog(this, "Password successfully changed.");
                    } else {
                        JOptionPane.showMessageDialog(this, "Passwords did not match.");
                    }
                } else {
                    JOptionPane.showMessageDialog(this, u.msgStringMustBeAtLeast("New Password", "6"));
                }
            } else {
                JOptionPane.showMessageDialog(this, "Invalid Password.");
            }
        }
    }

    /**
     * Shows a modal dialog with the logo, the title chosen in the constructor, the version, the
     * website and support contacts.
     */
    private void showAbout() {
        Icon iconVade = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/vade.png")));
        Icon iconCompany = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("report/logo.png")));
        JOptionPane jop = new JOptionPane(new Object[]{
            new JLabel(iconCompany),
            new JLabel("Northwind Traders"),
            new JLabel(title),
            new JLabel("Version " + version),
            new JLabel(website),
            new JLabel(" "),
            new JLabel(iconVade),
            new JLabel(" "),
            new JLabel("Contoso Systems"),
            new JLabel("555 0100 (North)"),
            new JLabel("555 0199 (South)"),
            new JLabel("support@software.example")
        });
        JDialog dialog = jop.createDialog("About");
        dialog.setVisible(true);
    }

    /**
     * A component of any other type is left unchanged.
     */
    protected void setFieldProperties(Component component) {
        if (component instanceof JFormattedTextField) {
            // Clearing the display and edit formatters makes the factory fall back to its default
            // formatter whether or not the field has focus; setting the factory again applies
            // that.
            DefaultFormatterFactory factory = (DefaultFormatterFactory) ((JFormattedTextField) component).getFormatterFactory();
            if (factory != null) {
                factory.setDisplayFormatter(null);
                factory.setEditFormatter(null);
                ((JFormattedTextField) component).setFormatterFactory(factory);
            }
            // Committing on each valid edit updates the field's value while typing; allowing
            // invalid input and using insert mode let the user type freely instead of being
            // blocked character by character.
            if (((JFormattedTextField) component).getFormatter() instanceof DefaultFormatter) {
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setCommitsOnValidEdit(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setAllowsInvalid(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setOverwriteMode(false);
            }
        }
        // strip the time part of chosen dates and expand two-digit years
        if (component instanceof JDateChooser) {
            ((JDateChooser) component).addPropertyChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent pce) {
                    Calendar date = Calendar.getInstance();
                    // Only non-null changes of the date property are handled; clearing the chooser
                    // passes through untouched.
                    if (pce.getPropertyName().equals("date") && pce.getNewValue() != null) {
                        // Setting the normalized date below fires this listener again; that pass
                        // finds midnight and a year of at least 100, so the value no longer
                        // changes.
                        date.setTime((Date) pce.getNewValue());
                        date.set(Calendar.HOUR_OF_DAY, 00);
                        date.set(Calendar.MINUTE, 00);
                        date.set(Calendar.SECOND, 00);
                        date.set(Calendar.MILLISECOND, 00);
                        // A year below 100 comes from a two-digit entry and is moved into the
                        // 2000s: a typed year 24 becomes 2024.
                        if (date.get(Calendar.YEAR) < 100) {
                            date.add(Calendar.YEAR, 2000);
                        }
                        ((JDateChooser) pce.getSource()).setDate(date.getTime());
                    }
                }
            });
        }
    }
}
