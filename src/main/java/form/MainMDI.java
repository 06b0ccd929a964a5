/*
 * Builds the main window of a Swing desktop application. It has a menu bar of master, transaction
 * and report entries, a desktop pane that holds the internal forms those entries open, and a
 * status strip with the signed-in user and one radio button per open form. The constructor creates
 * one shared JPA EntityManager through initComponents, picks the window title from the JDBC URL,
 * numbers the menus, reconciles the stored version, and then blocks on a login dialog; a
 * successful login enables menu items according to the user's "- View" rights. showMenu keeps at
 * most one open form per class, tracked in three maps keyed by class name that login recreates.
 * Report entries instead gather parameters in an option pane and pass them to ReportLoader.
 */
package form;

import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.mint.MintLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.smart.SmartLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;
import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import entity.Customer;
import entity.Salesman;
import entity.Site;
import entity.User;

import form.master.AreaMaster;
import form.master.BankMaster;
import form.master.CategoryMaster;
import form.master.CustomerMaster;
import form.master.ItemMaster;
import form.master.ItemUpload;
import form.master.ItemgroupMaster;
import form.master.ItemrackMaster;
import form.master.MemotypeMaster;
import form.master.ReasonMaster;
import form.master.SalesmanMaster;
import form.master.SeriesMaster;
import form.master.SiteMaster;
import form.master.SizeMaster;
import form.master.SupplierMaster;
import form.master.TermsMaster;
import form.master.TransactionTypeMaster;
import form.master.TruckingMaster;
import form.master.UnitofmeasureMaster;
import form.master.UserMaster;
import form.master.UsergroupMaster;
import form.report.Aging;
import form.report.Credit;
import form.report.Deliveries;
import form.report.Inventory;
import form.report.Purchases;
import form.report.Receivables;
import form.report.Receiving;
import form.report.Returns;
import form.report.Sales;
import form.report.SalesOrder;
import form.report.Statement;
import form.transaction.AdjustmentEntry;
import form.transaction.CheckUpload;
import form.transaction.CommissionEntry;
import form.transaction.CounterView;
import form.transaction.GeneratePO;
import form.transaction.MemoEntry;
import form.transaction.MemoEntryReceiving;
import form.transaction.OtherReceivables;
import form.transaction.PayableCheckBooklet;
import form.transaction.PaymentCheck;
import form.transaction.PaymentEntry;
import form.transaction.PurchaseEntry;
import form.transaction.ReceivingEntry;
import form.transaction.RequestEntry;
import form.transaction.ReturnEntry;
import form.transaction.ReturnedChecksEntry;
import form.transaction.SalesEntry;
import form.transaction.SalesOrderEntry;
import form.transaction.SalesUpload;
import form.transaction.TransferEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import lookup.BaseLookup;
import lookup.SiteDialog;

import net.sf.jasperreports.engine.JRException;

/**
 * Besides wiring menus, the frame owns the sign-in flow, the registry of open internal forms and
 * the version check against the database. Dragging on the frame's own surface moves the window,
 * through formMousePressed and formMouseDragged.
 */
public class MainMDI extends JFrame {

    /**
     * Offset inside the frame where the mouse button last went down. formMouseDragged subtracts it
     * from each drag position, so the window moves by the pointer's travel rather than jumping so
     * that its corner sits under the pointer.
     */
    private Point point = new Point();
    /**
     * Every entry numbered by loadShortcuts, including submenus, skin radio items and the
     * always-on-top check box. setMenuEnabled walks this list to apply rights, so an item added to
     * the bar after loadShortcuts has run is not rights-checked.
     */
    private List<JMenuItem> menuItems = new ArrayList<>();
    /**
     * Window caption chosen in the constructor from the JDBC URL; the About box shows it too. It
     * stays empty until the constructor sets it.
     */
    private String title = "";
    /**
     * Program version as dotted text. checkVer removes the dots and compares the result as an
     * integer with the version stored in the System table, so "1.00" counts as 100. It is also
     * written back to that table and shown in the title bar and the About box.
     */
    private final String version = "1.00";
    /**
     * Download page opened by the Website menu item and by checkVer when the stored version
     * differs from this program's and is not older; the About box also prints it.
     */
    private final String website = "http://vendor.example/downloads/app";
    /**
     * Assigned only in main() after the constructor returns. getMainMDI therefore yields null to
     * anything that runs during construction, including login, checkVer and the effectivity
     * update.
     */
    private static MainMDI main;

    /**
     * Accessor for the single frame created by main(); it returns null before that assignment
     * completes.
     */
    public static MainMDI getMainMDI() {
        return main;
    }

    /**
     * Exposes the pane into which showMenu adds forms, for callers that place internal frames in
     * it themselves.
     */
    public JDesktopPane getDesktopPane() {
        return desktopPane;
    }

    /**
     * The order of these steps matters. initComponents must create the EntityManager before the
     * URL is read. loadShortcuts must add the "[n] " prefixes before login calls setMenuEnabled,
     * which strips four characters from each action command. checkVer runs before login, so a
     * program whose version doesn't match the database exits before anyone signs in.
     */
    public MainMDI() {
        // Disabled text colours for Nimbus
        UIManager.put("nimbusDisabledText", Color.BLACK);
        // Grey text for menu items that setMenuEnabled leaves disabled because the user lacks the
        // matching "- View" right.
        UIManager.put("MenuItem[Disabled].textForeground", Color.decode("#8e8f91"));
        // Sets the background of calendar components under Nimbus through a quoted component-name
        // key, before any date chooser is built.
        UIManager.put("\"JCalendar\".background", Color.BLACK);

        
        // Any exception while loading the icon or building components ends the program. This
        // includes creating the persistence unit and running the System query inside
        // initComponents. A fixed connection message is shown, then the exception text, and the
        // process exits with status 0.
        try {
            setIconImage(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/icon.png"))).getImage());
            this.initComponents();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Connection to the server could not be established.");
            JOptionPane.showMessageDialog(null, e.getMessage());
            System.exit(0);
        }
        
        // The title depends only on whether the configured JDBC URL contains one fixed marker; any
        // other URL gets the second title.
        EntityManagerFactory emf = entityManager.getEntityManagerFactory();
			Map<String,Object> emfProperties = emf.getProperties();
			String url = (String)emfProperties.get("javax.persistence.jdbc.url");
			if(url.contains("wilbess")){
				title = "ACME TRADING";
			}
			else{
				title = "GLOBEX GENERAL SUPPLY";
			}

        // The numbered labels become the default action commands that showMenu and setMenuEnabled
        // later cut with substring(4), so numbering has to happen before any menu item can fire or
        // be rights-checked.
        loadShortcuts();
        this.checkVer();
        this.setTitle(title + " Ver " + version);
        // login blocks in a modal dialog and returns only after a successful sign-in; cancelling
        // exits the program. The code after it therefore runs with LoginInfo populated.
        this.login();

        // Reset item effectivity status
        List<entity.Item> itemList =  entityManager.createQuery("SELECT DISTINCT i FROM Item i JOIN i.itempriceList p WHERE p.status = 'N' AND p.effectivityDate <= CURRENT_DATE").getResultList();
        // The query above finds items with at least one price row of status 'N' whose effectivity
        // date has been reached. checkEffectivity then runs on each of them inside one
        // transaction, which is committed as a whole; when no item qualifies, no transaction is
        // opened.
        if (!itemList.isEmpty()) {
            entityManager.getTransaction().begin();
            for (entity.Item item : itemList) {
                item.checkEffectivity();
            }
            entityManager.getTransaction().commit();
        }
    }

    /**
     * Builds the menu bar, the status strip and the desktop pane, and binds each menu item to its
     * handler. It also creates the entity manager, the System query and that query's result list.
     * Any database failure here therefore propagates into the constructor's catch block and ends
     * the program.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Holds the single always-on-top binding; it is bound at the end of this method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        skinsButtonGroup = new javax.swing.ButtonGroup();
        // One EntityManager from the "PU" persistence unit serves the whole frame. Every form,
        // lookup, dialog and ReportLoader call made here receives this same instance. When a
        // visual designer runs the code, the manager stays null and the query stays unset.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        systemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM System s");
        // The System rows are read once at startup. checkVer relies on this list and treats its
        // first element as the version record.
        systemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : systemQuery.getResultList();
        // Groups the per-form radio buttons that showMenu adds to radioPanel, so selecting one
        // deselects the others.
        windowButtonGroup = new javax.swing.ButtonGroup();
        statusPanel = new javax.swing.JPanel();
        userLabel = new javax.swing.JLabel();
        // Receives one radio button per open form from showMenu, laid out left to right by the
        // BoxLayout set below.
        radioPanel = new javax.swing.JPanel();
        desktopPane = new javax.swing.JDesktopPane();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        logoutMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        changePasswordMenuItem = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        exitMenuItem = new javax.swing.JMenuItem();
        mastersMenu = new javax.swing.JMenu();
        jMenu2 = new javax.swing.JMenu();
        itemMenuItem = new javax.swing.JMenuItem();
        jMenuItem12 = new javax.swing.JMenuItem();
        itemGroupMenuItem = new javax.swing.JMenuItem();
        categoryMenuItem = new javax.swing.JMenuItem();
        unitOfMeasureMenuItem = new javax.swing.JMenuItem();
        sizeMenuItem = new javax.swing.JMenuItem();
        locationMenuItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        supplierMenuItem = new javax.swing.JMenuItem();
        customerMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        salesmanMenuItem = new javax.swing.JMenuItem();
        bankMenuItem = new javax.swing.JMenuItem();
        termsMenuItem = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        territoryMenuItem = new javax.swing.JMenuItem();
        jMenuItem10 = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JPopupMenu.Separator();
        systemMenu = new javax.swing.JMenu();
        userAccountMenuItem = new javax.swing.JMenuItem();
        accessGroupMenuItem = new javax.swing.JMenuItem();
        seriesMenuItem = new javax.swing.JMenuItem();
        transactionTypeMenuItem = new javax.swing.JMenuItem();
        jMenuItem6 = new javax.swing.JMenuItem();
        siteMenuItem = new javax.swing.JMenuItem();
        counter = new javax.swing.JMenu();
        customerMenu = new javax.swing.JMenu();
        salesUpload = new javax.swing.JMenuItem();
        salesOrderMenuItem = new javax.swing.JMenuItem();
        pulloutMenuItem = new javax.swing.JMenuItem();
        counterMenuItem1 = new javax.swing.JMenuItem();
        returnMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        supplierMenu = new javax.swing.JMenu();
        purchaseMenuItem1 = new javax.swing.JMenuItem();
        purchaseMenuItem = new javax.swing.JMenuItem();
        automaticPoMenuItem = new javax.swing.JMenuItem();
        receivingTransactionMenuItem = new javax.swing.JMenuItem();
        receivingTransactionMenuItem1 = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        customerMenu2 = new javax.swing.JMenu();
        payableCheckBooklet = new javax.swing.JMenuItem();
        payableMenuItem = new javax.swing.JMenuItem();
        supplierMemoMenuItem = new javax.swing.JMenuItem();
        customerMenu1 = new javax.swing.JMenu();
        counterMenuItem = new javax.swing.JMenuItem();
        salesUpload1 = new javax.swing.JMenuItem();
        receivableMenuItem = new javax.swing.JMenuItem();
        jMenuItem4 = new javax.swing.JMenuItem();
        debitMemo = new javax.swing.JMenuItem();
        jMenuItem11 = new javax.swing.JMenuItem();
        creditMemo = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();
        inventoryAdjustmentMenuItem = new javax.swing.JMenuItem();
        stockTransferMenuItem = new javax.swing.JMenuItem();
        commissionMenuItem = new javax.swing.JMenuItem();
        reportsMenu = new javax.swing.JMenu();
        inventoryMenuItem = new javax.swing.JMenuItem();
        jMenu3 = new javax.swing.JMenu();
        receivingMenuItem1 = new javax.swing.JMenuItem();
        receivingMenuItem = new javax.swing.JMenuItem();
        payablesAgingSummaryMenuItem = new javax.swing.JMenuItem();
        payablesAgingDetailsMenuItem = new javax.swing.JMenuItem();
        supplierVatableReportMenuItem = new javax.swing.JMenuItem();
        jMenu4 = new javax.swing.JMenu();
        pendingSalesReportMenuItem1 = new javax.swing.JMenuItem();
        pendingSalesReportMenuItem = new javax.swing.JMenuItem();
        deliveriesMenuItem = new javax.swing.JMenuItem();
        deliveriesMenuItem1 = new javax.swing.JMenuItem();
        itemsSoldToCustomers = new javax.swing.JMenuItem();
        returnsMenuItem = new javax.swing.JMenuItem();
        customerVatableReportMenuItem = new javax.swing.JMenuItem();
        jMenu1 = new javax.swing.JMenu();
        agingDetailedMenuItem = new javax.swing.JMenuItem();
        statementMenuItem = new javax.swing.JMenuItem();
        paymentAgingMenuItem = new javax.swing.JMenuItem();
        creditMenuItem = new javax.swing.JMenuItem();
        settingsMenu = new javax.swing.JMenu();
        skinsMenu = new javax.swing.JMenu();
        metalRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        nimbusRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        CDEMotifRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        WindowsRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        WindowsClassicRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonMenuItem1 = new javax.swing.JRadioButtonMenuItem();
        graphiteRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        textureRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        mintRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        alwaysOnTopMenuItem = new javax.swing.JCheckBoxMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutMenuItem = new javax.swing.JMenuItem();
        websiteMenuItem = new javax.swing.JMenuItem();

        // Closing the main window ends the JVM, the same result the Exit item gets through
        // System.exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Dragging on the frame's own surface moves the window; the press listener below records
        // the starting offset that the drag handler subtracts.
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });

        statusPanel.setBackground(new java.awt.Color(153, 153, 255));
        statusPanel.setFont(new java.awt.Font("sansserif", 0, 10)); // NOI18N

        // login replaces this text with the user's code and display string.
        userLabel.setText("Not logged in");
        userLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        radioPanel.setBackground(new java.awt.Color(153, 153, 255));
        radioPanel.setLayout(new javax.swing.BoxLayout(radioPanel, javax.swing.BoxLayout.LINE_AXIS));

        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        // The user label keeps a fixed width of 202 pixels, and the radio strip takes all
        // remaining width, so many open forms share the space to its right.
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(userLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 202, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(radioPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE))
        );
        // Both status components are 18 pixels tall and sit at the bottom of the strip, pushed
        // down by a gap that absorbs any extra height.
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(userLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(radioPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
                )
        );

        javax.swing.GroupLayout desktopPaneLayout = new javax.swing.GroupLayout(desktopPane);
        desktopPane.setLayout(desktopPaneLayout);
        // The desktop has no laid-out children of its own; internal frames added by showMenu place
        // and size themselves inside it.
        desktopPaneLayout.setHorizontalGroup(
            desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        desktopPaneLayout.setVerticalGroup(
            desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 195, Short.MAX_VALUE)
        );

        menuBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        fileMenu.setText("File");

        logoutMenuItem.setText("Logout");
        logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logoutMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(logoutMenuItem);
        fileMenu.add(jSeparator4);

        changePasswordMenuItem.setText("Change Password");
        changePasswordMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changePasswordMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(changePasswordMenuItem);
        fileMenu.add(jSeparator5);

        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        mastersMenu.setText("Masters");

        jMenu2.setText("Items");

        itemMenuItem.setText("Item");
        itemMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(itemMenuItem);

        jMenuItem12.setText("Item Upload");
        jMenuItem12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem12ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem12);

        itemGroupMenuItem.setText("Item Group");
        itemGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemGroupMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(itemGroupMenuItem);

        categoryMenuItem.setText("Category");
        categoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(categoryMenuItem);

        unitOfMeasureMenuItem.setText("Unit of Measure");
        unitOfMeasureMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unitOfMeasureMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(unitOfMeasureMenuItem);

        sizeMenuItem.setText("Size");
        sizeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sizeMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(sizeMenuItem);

        locationMenuItem.setText("Location");
        locationMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                locationMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(locationMenuItem);

        mastersMenu.add(jMenu2);
        mastersMenu.add(jSeparator3);

        supplierMenuItem.setText("Supplier");
        supplierMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                supplierMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(supplierMenuItem);

        customerMenuItem.setText("Customer");
        customerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(customerMenuItem);
        mastersMenu.add(jSeparator1);

        salesmanMenuItem.setText("Salesman");
        salesmanMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesmanMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(salesmanMenuItem);

        bankMenuItem.setText("Bank");
        bankMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bankMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(bankMenuItem);

        termsMenuItem.setText("Terms");
        termsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                termsMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(termsMenuItem);

        jMenuItem3.setText("Trucking");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        mastersMenu.add(jMenuItem3);

        territoryMenuItem.setText("Territory");
        territoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                territoryMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(territoryMenuItem);

        jMenuItem10.setText("Reason");
        jMenuItem10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem10ActionPerformed(evt);
            }
        });
        mastersMenu.add(jMenuItem10);
        mastersMenu.add(jSeparator8);

        systemMenu.setText("System");

        userAccountMenuItem.setText("User Account");
        userAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                userAccountMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(userAccountMenuItem);

        accessGroupMenuItem.setText("Access Group");
        accessGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accessGroupMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(accessGroupMenuItem);

        seriesMenuItem.setText("Series");
        seriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(seriesMenuItem);

        transactionTypeMenuItem.setText("Transaction Type");
        transactionTypeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transactionTypeMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(transactionTypeMenuItem);

        jMenuItem6.setText("Memo Type");
        jMenuItem6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem6ActionPerformed(evt);
            }
        });
        systemMenu.add(jMenuItem6);

        siteMenuItem.setText("Site");
        siteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                siteMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(siteMenuItem);

        mastersMenu.add(systemMenu);

        menuBar.add(mastersMenu);

        counter.setText("Transactions");

        customerMenu.setText("Sales Transactions");

        salesUpload.setText("Sales Order Upload");
        salesUpload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesUploadActionPerformed(evt);
            }
        });
        customerMenu.add(salesUpload);

        salesOrderMenuItem.setText("Sales Order");
        salesOrderMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesOrderMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(salesOrderMenuItem);

        pulloutMenuItem.setText("Sales");
        pulloutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pulloutMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(pulloutMenuItem);

        counterMenuItem1.setText("Waybill");
        counterMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                counterMenuItem1ActionPerformed(evt);
            }
        });
        customerMenu.add(counterMenuItem1);

        returnMenuItem.setText("Return");
        returnMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(returnMenuItem);

        counter.add(customerMenu);
        counter.add(jSeparator2);

        supplierMenu.setText("Purchase Transactions");

        purchaseMenuItem1.setText("Purchase Order Upload");
        purchaseMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                purchaseMenuItem1ActionPerformed(evt);
            }
        });
        supplierMenu.add(purchaseMenuItem1);

        purchaseMenuItem.setText("Purchase Order");
        purchaseMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                purchaseMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(purchaseMenuItem);

        automaticPoMenuItem.setText("Automatic PO");
        automaticPoMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                automaticPoMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(automaticPoMenuItem);

        receivingTransactionMenuItem.setText("Purchase Receiving");
        receivingTransactionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingTransactionMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(receivingTransactionMenuItem);

        receivingTransactionMenuItem1.setText("Return to Supplier");
        receivingTransactionMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingTransactionMenuItem1ActionPerformed(evt);
            }
        });
        supplierMenu.add(receivingTransactionMenuItem1);

        counter.add(supplierMenu);
        counter.add(jSeparator6);

        customerMenu2.setText("Payables");

        payableCheckBooklet.setText("Payable Check Booklet");
        payableCheckBooklet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableCheckBookletActionPerformed(evt);
            }
        });
        customerMenu2.add(payableCheckBooklet);

        payableMenuItem.setText("Payable");
        payableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableMenuItemActionPerformed(evt);
            }
        });
        customerMenu2.add(payableMenuItem);

        supplierMemoMenuItem.setText("Supplier Memo");
        supplierMemoMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                supplierMemoMenuItemActionPerformed(evt);
            }
        });
        customerMenu2.add(supplierMemoMenuItem);

        counter.add(customerMenu2);

        customerMenu1.setText("Receivables");

        counterMenuItem.setText("Counter");
        counterMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                counterMenuItemActionPerformed(evt);
            }
        });
        customerMenu1.add(counterMenuItem);

        salesUpload1.setText("Check Upload");
        salesUpload1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesUpload1ActionPerformed(evt);
            }
        });
        customerMenu1.add(salesUpload1);

        receivableMenuItem.setText("Receivable");
        receivableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivableMenuItemActionPerformed(evt);
            }
        });
        customerMenu1.add(receivableMenuItem);

        jMenuItem4.setText("Other Receivable");
        jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        customerMenu1.add(jMenuItem4);

        debitMemo.setText("Debit Memo");
        debitMemo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                debitMemoActionPerformed(evt);
            }
        });
        customerMenu1.add(debitMemo);

        jMenuItem11.setText("Returned Checks");
        jMenuItem11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem11ActionPerformed(evt);
            }
        });
        customerMenu1.add(jMenuItem11);

        creditMemo.setText("Credit Memo");
        creditMemo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                creditMemoActionPerformed(evt);
            }
        });
        customerMenu1.add(creditMemo);

        jMenuItem5.setText("Deposit Slip");
        jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });
        customerMenu1.add(jMenuItem5);

        counter.add(customerMenu1);

        inventoryAdjustmentMenuItem.setText("Inventory Adjustment");
        inventoryAdjustmentMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryAdjustmentMenuItemActionPerformed(evt);
            }
        });
        counter.add(inventoryAdjustmentMenuItem);

        stockTransferMenuItem.setText("Stock Transfer");
        stockTransferMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stockTransferMenuItemActionPerformed(evt);
            }
        });
        counter.add(stockTransferMenuItem);

        commissionMenuItem.setText("Commission");
        commissionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                commissionMenuItemActionPerformed(evt);
            }
        });
        counter.add(commissionMenuItem);

        menuBar.add(counter);

        reportsMenu.setText("Reports");

        inventoryMenuItem.setText("Inventory");
        inventoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(inventoryMenuItem);

        jMenu3.setText("Supplier");

        receivingMenuItem1.setText("Purchases");
        receivingMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingMenuItem1ActionPerformed(evt);
            }
        });
        jMenu3.add(receivingMenuItem1);

        receivingMenuItem.setText("Receiving");
        receivingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(receivingMenuItem);

        payablesAgingSummaryMenuItem.setText("Aging Summary");
        payablesAgingSummaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payablesAgingSummaryMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(payablesAgingSummaryMenuItem);

        payablesAgingDetailsMenuItem.setText("Aging Details");
        payablesAgingDetailsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payablesAgingDetailsMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(payablesAgingDetailsMenuItem);

        supplierVatableReportMenuItem.setText("Vatable Report");
        supplierVatableReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                supplierVatableReportMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(supplierVatableReportMenuItem);

        reportsMenu.add(jMenu3);

        jMenu4.setText("Sales");

        pendingSalesReportMenuItem1.setText("Sales Order Report");
        pendingSalesReportMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pendingSalesReportMenuItem1ActionPerformed(evt);
            }
        });
        jMenu4.add(pendingSalesReportMenuItem1);

        pendingSalesReportMenuItem.setText("Pending Sales Order Report");
        pendingSalesReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pendingSalesReportMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(pendingSalesReportMenuItem);

        deliveriesMenuItem.setText("Deliveries");
        deliveriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deliveriesMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(deliveriesMenuItem);

        deliveriesMenuItem1.setText("Sales Order vs. Sales Report");
        deliveriesMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deliveriesMenuItem1ActionPerformed(evt);
            }
        });
        jMenu4.add(deliveriesMenuItem1);

        itemsSoldToCustomers.setText("Paid/ Unpaid Sales Report");
        itemsSoldToCustomers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemsSoldToCustomersActionPerformed(evt);
            }
        });
        jMenu4.add(itemsSoldToCustomers);

        returnsMenuItem.setText("Returns");
        returnsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnsMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(returnsMenuItem);

        customerVatableReportMenuItem.setText("Vatable Report");
        customerVatableReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerVatableReportMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(customerVatableReportMenuItem);

        reportsMenu.add(jMenu4);

        jMenu1.setText("Receivables");

        agingDetailedMenuItem.setText("Aging");
        agingDetailedMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                agingDetailedMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(agingDetailedMenuItem);

        statementMenuItem.setText("Statement");
        statementMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                statementMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(statementMenuItem);

        paymentAgingMenuItem.setText("Payment Aging");
        paymentAgingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                paymentAgingMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(paymentAgingMenuItem);

        creditMenuItem.setText("Credit");
        creditMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                creditMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(creditMenuItem);

        reportsMenu.add(jMenu1);

        menuBar.add(reportsMenu);

        settingsMenu.setText("Settings");

        skinsMenu.setText("Skins");

        // The nine skin items share one ButtonGroup, so only one is checked at a time. Each one
        // calls skinChanged with its own text, which after loadShortcuts starts with a "[n] "
        // prefix; setSkin copes with the prefix because it matches with contains and endsWith.
        skinsButtonGroup.add(metalRadioButtonMenuItem);
        metalRadioButtonMenuItem.setText("Metal");
        metalRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(metalRadioButtonMenuItem);

        skinsButtonGroup.add(nimbusRadioButtonMenuItem);
        // Preselected because main() installs Nimbus before this frame is built, so the checked
        // item matches the look in use.
        nimbusRadioButtonMenuItem.setSelected(true);
        nimbusRadioButtonMenuItem.setText("Nimbus");
        nimbusRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(nimbusRadioButtonMenuItem);

        skinsButtonGroup.add(CDEMotifRadioButtonMenuItem);
        CDEMotifRadioButtonMenuItem.setText("CDE/Motif");
        CDEMotifRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(CDEMotifRadioButtonMenuItem);

        skinsButtonGroup.add(WindowsRadioButtonMenuItem);
        WindowsRadioButtonMenuItem.setText("Windows");
        WindowsRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsRadioButtonMenuItem);

        skinsButtonGroup.add(WindowsClassicRadioButtonMenuItem);
        WindowsClassicRadioButtonMenuItem.setText("Windows Classic");
        WindowsClassicRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsClassicRadioButtonMenuItem);

        // setSkin goes only by an item's visible text, not by the field name that holds it. This
        // item installs the Graphite look, and the next item, whose text is "Noire", installs
        // Noire.
        skinsButtonGroup.add(jRadioButtonMenuItem1);
        jRadioButtonMenuItem1.setText("Graphite");
        jRadioButtonMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(jRadioButtonMenuItem1);

        skinsButtonGroup.add(graphiteRadioButtonMenuItem);
        graphiteRadioButtonMenuItem.setText("Noire");
        graphiteRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(graphiteRadioButtonMenuItem);

        skinsButtonGroup.add(textureRadioButtonMenuItem);
        textureRadioButtonMenuItem.setText("Texture");
        textureRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(textureRadioButtonMenuItem);

        skinsButtonGroup.add(mintRadioButtonMenuItem);
        mintRadioButtonMenuItem.setText("Mint");
        mintRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(mintRadioButtonMenuItem);

        settingsMenu.add(skinsMenu);

        alwaysOnTopMenuItem.setText("Always on Top");
        // Two-way binding between the frame's alwaysOnTop property and the check box's selected
        // state, so changing either one updates the other. It has no effect until
        // bindingGroup.bind() runs below.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${alwaysOnTop}"), alwaysOnTopMenuItem, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        settingsMenu.add(alwaysOnTopMenuItem);

        menuBar.add(settingsMenu);

        helpMenu.setText("Help");

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        websiteMenuItem.setText("Website");
        websiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                websiteMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(websiteMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(desktopPane)
            .addComponent(statusPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The status strip sits above the desktop with no gap between them, and the desktop takes
        // all remaining height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(desktopPane)
                .addContainerGap())
        );

        // Activates the always-on-top binding; until this call, the check box and the frame
        // property are not linked.
        bindingGroup.bind();

        // Sizes the frame to its preferred layout; main() maximizes it afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Records where, inside the frame, the mouse button went down, in frame coordinates.
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        point.x = evt.getX();
        point.y = evt.getY();
    }//GEN-LAST:event_formMousePressed

    /**
     * Drag coordinates are relative to the frame, so the new location is the old one plus the
     * pointer's movement since the press. For example, with the frame at (100, 100), a press at
     * (10, 5) and a drag event at (30, 15), the frame moves to (120, 110).
     */
    private void formMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseDragged
        Point p = getLocation();
        setLocation(p.x + evt.getX() - point.x, p.y + evt.getY() - point.y);
    }//GEN-LAST:event_formMouseDragged

    /**
     * Hands the website string to the system browser. Any failure, such as a platform without
     * Desktop support, is shown in a message box instead of being thrown.
     */
    private void websiteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_websiteMenuItemActionPerformed
        try {
            Desktop.getDesktop().browse(URI.create(website));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_websiteMenuItemActionPerformed

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
        showAbout();
    }//GEN-LAST:event_aboutMenuItemActionPerformed

    /**
     * Every skin radio item shares this handler. The clicked item's text, including its "[n] "
     * prefix, selects the look and feel.
     */
    private void skinChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_skinChanged
        setSkin(((JRadioButtonMenuItem) evt.getSource()).getText());
    }//GEN-LAST:event_skinChanged

    private void returnsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_returnsMenuItemActionPerformed
        showMenu(Returns.class, evt);
    }//GEN-LAST:event_returnsMenuItemActionPerformed

    private void itemsSoldToCustomersActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemsSoldToCustomersActionPerformed
        showMenu(Receivables.class, evt);
    }//GEN-LAST:event_itemsSoldToCustomersActionPerformed

    private void deliveriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deliveriesMenuItemActionPerformed
        showMenu(Deliveries.class, evt);
    }//GEN-LAST:event_deliveriesMenuItemActionPerformed

    private void inventoryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryMenuItemActionPerformed
        showMenu(Inventory.class, evt);
    }//GEN-LAST:event_inventoryMenuItemActionPerformed

    private void receivingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingMenuItemActionPerformed
        showMenu(Receiving.class, evt);
    }//GEN-LAST:event_receivingMenuItemActionPerformed

    private void receivableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivableMenuItemActionPerformed
        // showMenu tracks open forms by class name only. While a PaymentEntry window is open,
        // choosing Receivable or Payable therefore brings that window forward in whatever function
        // it was first built with.
        showMenu(PaymentEntry.class, evt, PaymentEntry.FormFunction.RECEIVABLE);
    }//GEN-LAST:event_receivableMenuItemActionPerformed

    private void payableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableMenuItemActionPerformed
        // Same PaymentEntry class as Receivable, built with the PAYABLE function through a
        // constructor that takes that enum type.
        showMenu(PaymentEntry.class, evt, PaymentEntry.FormFunction.PAYABLE);
    }//GEN-LAST:event_payableMenuItemActionPerformed

    private void returnMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_returnMenuItemActionPerformed
        showMenu(ReturnEntry.class, evt);
    }//GEN-LAST:event_returnMenuItemActionPerformed

    private void pulloutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pulloutMenuItemActionPerformed
        this.showMenu(SalesEntry.class, evt);
    }//GEN-LAST:event_pulloutMenuItemActionPerformed

    private void receivingTransactionMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingTransactionMenuItemActionPerformed
        // ReceivingEntry is built through its one-argument constructor with the Receiving
        // function.
        showMenu(ReceivingEntry.class, evt, ReceivingEntry.FormFunction.Receiving);
    }//GEN-LAST:event_receivingTransactionMenuItemActionPerformed

    private void purchaseMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_purchaseMenuItemActionPerformed
        showMenu(PurchaseEntry.class, evt);
    }//GEN-LAST:event_purchaseMenuItemActionPerformed

    private void transactionTypeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transactionTypeMenuItemActionPerformed
        showMenu(TransactionTypeMaster.class, evt);
    }//GEN-LAST:event_transactionTypeMenuItemActionPerformed

    private void seriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesMenuItemActionPerformed
        showMenu(SeriesMaster.class, evt);
    }//GEN-LAST:event_seriesMenuItemActionPerformed

    private void accessGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_accessGroupMenuItemActionPerformed
        showMenu(UsergroupMaster.class, evt);
    }//GEN-LAST:event_accessGroupMenuItemActionPerformed

    private void userAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userAccountMenuItemActionPerformed
        showMenu(UserMaster.class, evt);
    }//GEN-LAST:event_userAccountMenuItemActionPerformed

    private void termsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_termsMenuItemActionPerformed
        showMenu(TermsMaster.class, evt);
    }//GEN-LAST:event_termsMenuItemActionPerformed

    private void bankMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bankMenuItemActionPerformed
        showMenu(BankMaster.class, evt);
    }//GEN-LAST:event_bankMenuItemActionPerformed

    private void customerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerMenuItemActionPerformed
        showMenu(CustomerMaster.class, evt);
    }//GEN-LAST:event_customerMenuItemActionPerformed

    private void supplierMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_supplierMenuItemActionPerformed
        showMenu(SupplierMaster.class, evt);
    }//GEN-LAST:event_supplierMenuItemActionPerformed

    private void unitOfMeasureMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_unitOfMeasureMenuItemActionPerformed
        showMenu(UnitofmeasureMaster.class, evt);
    }//GEN-LAST:event_unitOfMeasureMenuItemActionPerformed

    private void itemGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemGroupMenuItemActionPerformed
        showMenu(ItemgroupMaster.class, evt);
    }//GEN-LAST:event_itemGroupMenuItemActionPerformed

    private void itemMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemMenuItemActionPerformed
        showMenu(ItemMaster.class, evt);
    }//GEN-LAST:event_itemMenuItemActionPerformed

    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        // Ends the JVM at once. login and checkVer also reach this handler, through
        // exitMenuItem.doClick().
        System.exit(0);
    }//GEN-LAST:event_exitMenuItemActionPerformed

    private void changePasswordMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_changePasswordMenuItemActionPerformed
        this.changePassword();
    }//GEN-LAST:event_changePasswordMenuItemActionPerformed

    private void logoutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_logoutMenuItemActionPerformed
        // Logout simply shows the login dialog again. If the user confirms it, login closes every
        // open form; cancelling it exits the program.
        login();
    }//GEN-LAST:event_logoutMenuItemActionPerformed

    private void salesmanMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesmanMenuItemActionPerformed
        showMenu(SalesmanMaster.class, evt);
    }//GEN-LAST:event_salesmanMenuItemActionPerformed

    private void inventoryAdjustmentMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryAdjustmentMenuItemActionPerformed
        showMenu(AdjustmentEntry.class, evt);
    }//GEN-LAST:event_inventoryAdjustmentMenuItemActionPerformed

    private void supplierMemoMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_supplierMemoMenuItemActionPerformed
        showMenu(MemoEntryReceiving.class, evt);
    }//GEN-LAST:event_supplierMemoMenuItemActionPerformed

    private void stockTransferMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stockTransferMenuItemActionPerformed
        showMenu(TransferEntry.class, evt);
    }//GEN-LAST:event_stockTransferMenuItemActionPerformed

    private void siteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_siteMenuItemActionPerformed
        showMenu(SiteMaster.class, evt);
    }//GEN-LAST:event_siteMenuItemActionPerformed

    private void agingDetailedMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_agingDetailedMenuItemActionPerformed
        showMenu(Aging.class, evt);
    }//GEN-LAST:event_agingDetailedMenuItemActionPerformed

    private void creditMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_creditMenuItemActionPerformed
        showMenu(Credit.class, evt);
    }//GEN-LAST:event_creditMenuItemActionPerformed

    private void statementMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_statementMenuItemActionPerformed
        showMenu(Statement.class, evt);
    }//GEN-LAST:event_statementMenuItemActionPerformed

    private void categoryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryMenuItemActionPerformed
        showMenu(CategoryMaster.class, evt);
    }//GEN-LAST:event_categoryMenuItemActionPerformed

    private void payablesAgingSummaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payablesAgingSummaryMenuItemActionPerformed
        // A site must be chosen first. The dialog is filled by loadData before it is shown, and
        // its primary key is read once setVisible returns; a null key means nothing was chosen,
        // and no report runs.
        SiteDialog siteDialog = new SiteDialog(this, null, entityManager);
        siteDialog.setLocationRelativeTo(null);
        siteDialog.loadData();
        siteDialog.setVisible(true);

        try {
            if (siteDialog.getPrimaryKey() != null) {
                // The key is resolved to a Site so that its code can be passed on. If no row
                // matches, null is passed instead of a code.
                Site site = (Site) entityManager.find(Site.class, siteDialog.getPrimaryKey());
                ReportLoader.showAgingPayables((site != null ? site.getSiteCode() : null), entityManager);
            }
        } catch (JRException ex) {
            // Report-engine errors are shown as a message; the frame and its menus stay usable.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

    }//GEN-LAST:event_payablesAgingSummaryMenuItemActionPerformed

    /**
     * Same site-selection flow as the aging summary, but it runs the detailed payables aging
     * report.
     */
    private void payablesAgingDetailsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payablesAgingDetailsMenuItemActionPerformed
        SiteDialog siteDialog = new SiteDialog(this, null, entityManager);
        siteDialog.setLocationRelativeTo(null);
        siteDialog.loadData();
        siteDialog.setVisible(true);

        try {
            if (siteDialog.getPrimaryKey() != null) {
                Site site = (Site) entityManager.find(Site.class, siteDialog.getPrimaryKey());
                ReportLoader.showAgingWithDetailPayables((site != null ? site.getSiteCode() : null), entityManager);
            }
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_payablesAgingDetailsMenuItemActionPerformed

    private void paymentAgingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_paymentAgingMenuItemActionPerformed
        // Builds a parameter form in an option pane: optional agent and customer lookups that both
        // use the shared entity manager, plus a start and end date.
        JDateChooser startDateField = new JDateChooser();
        JDateChooser endDateField = new JDateChooser();

        startDateField.setDateFormatString("MM/dd/yyyy");
        endDateField.setDateFormatString("MM/dd/yyyy");

        // Cuts each chosen date to midnight and widens small year numbers, as set up in
        // setFieldProperties.
        setFieldProperties(startDateField);
        setFieldProperties(endDateField);

        BaseLookup agent = new BaseLookup();
        agent.setLookupType(BaseLookup.LookupType.Salesman);
        agent.setEntityManager(entityManager);

        BaseLookup customer = new BaseLookup();
        customer.setLookupType(BaseLookup.LookupType.Customer);
        customer.setEntityManager(entityManager);

        JOptionPane jop = new JOptionPane(new Object[]{
            new JLabel("Agent: "),
            agent,
            new JLabel("Customer: "),
            customer,
            new JLabel("From: "),
            startDateField,
            new JLabel("To: "),
            endDateField
        }, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Postdated Checks");
        dialog.setVisible(true);

        // Only the OK button makes the pane's value equal to OK_OPTION, so cancelling or closing
        // the dialog produces no report. An unselected agent or customer is sent as an empty
        // string, while the two dates are passed as they are and may be null.
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            ReportLoader.showPaymentAging(startDateField.getDate(), endDateField.getDate(),
                    agent.getEntity() == null ? "" : ((Salesman) agent.getEntity()).getSalesManCode(),
                    customer.getEntity() == null ? "" : ((Customer) customer.getEntity()).getCustomerCode(),
                    entityManager);
        }
    }//GEN-LAST:event_paymentAgingMenuItemActionPerformed

    private void commissionMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_commissionMenuItemActionPerformed
        showMenu(CommissionEntry.class, evt);
    }//GEN-LAST:event_commissionMenuItemActionPerformed

    private void sizeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sizeMenuItemActionPerformed
        showMenu(SizeMaster.class, evt);
    }//GEN-LAST:event_sizeMenuItemActionPerformed

    private void territoryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_territoryMenuItemActionPerformed
        showMenu(AreaMaster.class, evt);
    }//GEN-LAST:event_territoryMenuItemActionPerformed

    private void salesOrderMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesOrderMenuItemActionPerformed
        showMenu(SalesOrderEntry.class, evt);
    }//GEN-LAST:event_salesOrderMenuItemActionPerformed

    private void automaticPoMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_automaticPoMenuItemActionPerformed
        showMenu(GeneratePO.class, evt);
    }//GEN-LAST:event_automaticPoMenuItemActionPerformed

    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem3ActionPerformed
        showMenu(TruckingMaster.class, evt);
    }//GEN-LAST:event_jMenuItem3ActionPerformed

    private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem4ActionPerformed
        // OtherReceivables is built with its Others function; as with other forms, a second click
        // only reactivates the open window.
        showMenu(OtherReceivables.class, evt, OtherReceivables.FormFunction.Others);
    }//GEN-LAST:event_jMenuItem4ActionPerformed

    private void jMenuItem6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem6ActionPerformed
        showMenu(MemotypeMaster.class, evt);
    }//GEN-LAST:event_jMenuItem6ActionPerformed

    private void debitMemoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_debitMemoActionPerformed
        // Debit and credit memos share MemoEntry. Because showMenu tracks one form per class,
        // while either is open the other menu item brings that same window forward.
        showMenu(MemoEntry.class, evt, MemoEntry.FormFunction.DEBIT);
    }//GEN-LAST:event_debitMemoActionPerformed

    private void creditMemoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_creditMemoActionPerformed
        showMenu(MemoEntry.class, evt, MemoEntry.FormFunction.CREDIT);
    }//GEN-LAST:event_creditMemoActionPerformed

    private void jMenuItem10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem10ActionPerformed
        showMenu(ReasonMaster.class, evt);
    }//GEN-LAST:event_jMenuItem10ActionPerformed

    private void jMenuItem11ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem11ActionPerformed
        showMenu(ReturnedChecksEntry.class, evt);
    }//GEN-LAST:event_jMenuItem11ActionPerformed

    private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem5ActionPerformed
        showMenu(PaymentCheck.class, evt);
    }//GEN-LAST:event_jMenuItem5ActionPerformed

    private void jMenuItem12ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem12ActionPerformed
        showMenu(ItemUpload.class, evt);
    }//GEN-LAST:event_jMenuItem12ActionPerformed

    private void locationMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_locationMenuItemActionPerformed
        showMenu(ItemrackMaster.class, evt);
    }//GEN-LAST:event_locationMenuItemActionPerformed

    private void pendingSalesReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pendingSalesReportMenuItemActionPerformed
        // Same parameter-pane pattern as payment aging, but with one customer lookup and the
        // dialog titled for a date range.
        JDateChooser startDateField = new JDateChooser();
        JDateChooser endDateField = new JDateChooser();
        BaseLookup customerCode = new BaseLookup();

        customerCode.setLookupType(BaseLookup.LookupType.Customer);
        customerCode.setEntityManager(entityManager);

        setFieldProperties(startDateField);
        setFieldProperties(endDateField);

        startDateField.setDateFormatString("MM/dd/yyyy");
        endDateField.setDateFormatString("MM/dd/yyyy");

        JOptionPane jop = new JOptionPane(new Object[]{
            new JLabel("Start Date: "),
            startDateField,
            new JLabel("End Date: "),
            endDateField,
            new JLabel("Customer: "),
            customerCode
        }, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Select Date Range");
        dialog.setVisible(true);

        // The report runs only after OK with a start date chosen; the end date may still be null.
        // Unlike payment aging, a missing customer is passed here as null, not as an empty string.
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION) && startDateField.getDate() != null) {
            ReportLoader.showPendingSalesReport(
                    startDateField.getDate(), endDateField.getDate(),
                    (customerCode.getEntity() != null ? ((Customer) customerCode.getEntity()).getCustomerCode() : null),
                    entityManager);
        }


    }//GEN-LAST:event_pendingSalesReportMenuItemActionPerformed

    private void counterMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_counterMenuItemActionPerformed
        showMenu(CounterView.class, evt);
    }//GEN-LAST:event_counterMenuItemActionPerformed

    private void deliveriesMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deliveriesMenuItem1ActionPerformed
        showMenu(SalesOrder.class, evt);
    }//GEN-LAST:event_deliveriesMenuItem1ActionPerformed

    private void receivingMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingMenuItem1ActionPerformed
        showMenu(Purchases.class, evt);
    }//GEN-LAST:event_receivingMenuItem1ActionPerformed

    private void counterMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_counterMenuItem1ActionPerformed
        showMenu(RequestEntry.class, evt);
    }//GEN-LAST:event_counterMenuItem1ActionPerformed

    private void salesUploadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesUploadActionPerformed
        showMenu(SalesUpload.class, evt);
    }//GEN-LAST:event_salesUploadActionPerformed

    private void salesUpload1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesUpload1ActionPerformed
        showMenu(CheckUpload.class, evt);
    }//GEN-LAST:event_salesUpload1ActionPerformed

    private void pendingSalesReportMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pendingSalesReportMenuItem1ActionPerformed
        showMenu(Sales.class, evt);
    }//GEN-LAST:event_pendingSalesReportMenuItem1ActionPerformed

    private void purchaseMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_purchaseMenuItem1ActionPerformed
    }//GEN-LAST:event_purchaseMenuItem1ActionPerformed

    private void receivingTransactionMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingTransactionMenuItem1ActionPerformed
    }//GEN-LAST:event_receivingTransactionMenuItem1ActionPerformed

    private void payableCheckBookletActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableCheckBookletActionPerformed
        showMenu(PayableCheckBooklet.class, evt);
    }//GEN-LAST:event_payableCheckBookletActionPerformed

    /**
     * The Print By choice decides which of two ReportLoader variants runs: "Per Supplier" calls
     * showSupplierVatReport2, and "Per Date" calls showSupplierVatReport1. Both receive the two
     * dates as picked, which may be null.
     */
    private void supplierVatableReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_supplierVatableReportMenuItemActionPerformed
        JDateChooser startDateField = new JDateChooser();
        JDateChooser endDateField = new JDateChooser();

        startDateField.setDateFormatString("MM/dd/yyyy");
        endDateField.setDateFormatString("MM/dd/yyyy");

        setFieldProperties(startDateField);
        setFieldProperties(endDateField);

        // The first item added becomes the combo box's selection, so "Per Supplier" is
        // preselected.
        JComboBox typeField = new JComboBox();
        typeField.addItem("Per Supplier");
        typeField.addItem("Per Date");

        JOptionPane jop = new JOptionPane(new Object[]{
            new JLabel("From: "),
            startDateField,
            new JLabel("To: "),
            endDateField,
            new JLabel("Print By: "),
            typeField
        }, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Vatable Report");
        dialog.setVisible(true);

        // The selection is read even after a cancel; what stops the report is the OK test inside
        // each branch. At most one of the two branches matches, because the combo box holds
        // exactly one selection.
        if (typeField.getSelectedItem().equals("Per Supplier")) {
            if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
                ReportLoader.showSupplierVatReport2(
                        startDateField.getDate(), endDateField.getDate(), entityManager);
            }
        }
        if (typeField.getSelectedItem().equals("Per Date")) {
            if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
                ReportLoader.showSupplierVatReport1(
                        startDateField.getDate(), endDateField.getDate(), entityManager);
            }
        }
    }//GEN-LAST:event_supplierVatableReportMenuItemActionPerformed

    /**
     * Mirrors the supplier version for customers: "Per Customer", the preselected first entry,
     * calls showCustomerVatReport2, and "Per Date" calls showCustomerVatReport1, each only after
     * OK.
     */
    private void customerVatableReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerVatableReportMenuItemActionPerformed
        JDateChooser startDateField = new JDateChooser();
        JDateChooser endDateField = new JDateChooser();

        startDateField.setDateFormatString("MM/dd/yyyy");
        endDateField.setDateFormatString("MM/dd/yyyy");

        setFieldProperties(startDateField);
        setFieldProperties(endDateField);

        JComboBox typeField = new JComboBox();
        typeField.addItem("Per Customer");
        typeField.addItem("Per Date");

        JOptionPane jop = new JOptionPane(new Object[]{
            new JLabel("From: "),
            startDateField,
            new JLabel("To: "),
            endDateField,
            new JLabel("Print By: "),
            typeField
        }, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Vatable Report");
        dialog.setVisible(true);

        if (typeField.getSelectedItem().equals("Per Customer")) {
            if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
                ReportLoader.showCustomerVatReport2(
                        startDateField.getDate(), endDateField.getDate(), entityManager);
            }
        }
        if (typeField.getSelectedItem().equals("Per Date")) {
            if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
                ReportLoader.showCustomerVatReport1(
                        startDateField.getDate(), endDateField.getDate(), entityManager);
            }
        }
    }//GEN-LAST:event_customerVatableReportMenuItemActionPerformed

    public static void main(String args[]) throws InterruptedException, InvocationTargetException {

        // Installs Nimbus on the event thread and waits for it to finish, so the constructor's
        // UIManager settings and every component are created under that look. If Nimbus can't be
        // installed, the error is ignored and the default look stays.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    UIManager.setLookAndFeel(new NimbusLookAndFeel());
                } catch (Exception ignore) {
                }
            }
        });

        // The frame is built on the event thread. Since the constructor blocks in the login
        // dialog, the window is shown and maximized only after a successful sign-in; a cancelled
        // login exits before this point.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                main = new MainMDI();
                // ORs MAXIMIZED_BOTH into the current state, so any other state bits are kept.
                main.setExtendedState(main.getExtendedState() | JFrame.MAXIMIZED_BOTH);
                main.setVisible(true);
            }
        });
    }
    /**
     * Owner of the always-on-top binding; it must stay bound for the check box and the frame
     * property to stay in step.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButtonMenuItem CDEMotifRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsClassicRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsRadioButtonMenuItem;
    private javax.swing.JMenuItem accessGroupMenuItem;
    private javax.swing.JMenuItem agingDetailedMenuItem;
    private javax.swing.JMenuItem statementMenuItem;
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JCheckBoxMenuItem alwaysOnTopMenuItem;
    private javax.swing.JMenuItem automaticPoMenuItem;
    private javax.swing.JMenuItem bankMenuItem;
    private javax.swing.JMenuItem categoryMenuItem;
    private javax.swing.JMenuItem changePasswordMenuItem;
    private javax.swing.JMenuItem commissionMenuItem;
    private javax.swing.JMenu counter;
    private javax.swing.JMenuItem counterMenuItem;
    private javax.swing.JMenuItem counterMenuItem1;
    private javax.swing.JMenuItem creditMemo;
    private javax.swing.JMenu customerMenu;
    private javax.swing.JMenu customerMenu1;
    private javax.swing.JMenu customerMenu2;
    private javax.swing.JMenuItem customerMenuItem;
    private javax.swing.JMenuItem customerVatableReportMenuItem;
    private javax.swing.JMenuItem debitMemo;
    private javax.swing.JMenuItem deliveriesMenuItem;
    private javax.swing.JMenuItem deliveriesMenuItem1;
    private javax.swing.JDesktopPane desktopPane;
    /**
     * The one EntityManager shared by this frame and every form, lookup and report it opens; see
     * initComponents.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JRadioButtonMenuItem graphiteRadioButtonMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem inventoryAdjustmentMenuItem;
    private javax.swing.JMenuItem inventoryMenuItem;
    private javax.swing.JMenuItem itemGroupMenuItem;
    private javax.swing.JMenuItem itemMenuItem;
    private javax.swing.JMenuItem itemsSoldToCustomers;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenu jMenu4;
    private javax.swing.JMenuItem jMenuItem10;
    private javax.swing.JMenuItem jMenuItem11;
    private javax.swing.JMenuItem jMenuItem12;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem4;
    private javax.swing.JMenuItem jMenuItem5;
    private javax.swing.JMenuItem jMenuItem6;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItem1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JPopupMenu.Separator jSeparator8;
    private javax.swing.JMenuItem locationMenuItem;
    private javax.swing.JMenuItem logoutMenuItem;
    private javax.swing.JMenu mastersMenu;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JRadioButtonMenuItem metalRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem mintRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem nimbusRadioButtonMenuItem;
    private javax.swing.JMenuItem payableCheckBooklet;
    private javax.swing.JMenuItem payableMenuItem;
    private javax.swing.JMenuItem payablesAgingDetailsMenuItem;
    private javax.swing.JMenuItem payablesAgingSummaryMenuItem;
    private javax.swing.JMenuItem paymentAgingMenuItem;
    private javax.swing.JMenuItem creditMenuItem;
    private javax.swing.JMenuItem pendingSalesReportMenuItem;
    private javax.swing.JMenuItem pendingSalesReportMenuItem1;
    private javax.swing.JMenuItem pulloutMenuItem;
    private javax.swing.JMenuItem purchaseMenuItem;
    private javax.swing.JMenuItem purchaseMenuItem1;
    private javax.swing.JPanel radioPanel;
    private javax.swing.JMenuItem receivableMenuItem;
    private javax.swing.JMenuItem receivingMenuItem;
    private javax.swing.JMenuItem receivingMenuItem1;
    private javax.swing.JMenuItem receivingTransactionMenuItem;
    private javax.swing.JMenuItem receivingTransactionMenuItem1;
    private javax.swing.JMenu reportsMenu;
    private javax.swing.JMenuItem returnMenuItem;
    private javax.swing.JMenuItem returnsMenuItem;
    private javax.swing.JMenuItem salesOrderMenuItem;
    private javax.swing.JMenuItem salesUpload;
    private javax.swing.JMenuItem salesUpload1;
    private javax.swing.JMenuItem salesmanMenuItem;
    private javax.swing.JMenuItem seriesMenuItem;
    private javax.swing.JMenu settingsMenu;
    private javax.swing.JMenuItem siteMenuItem;
    private javax.swing.JMenuItem sizeMenuItem;
    private javax.swing.ButtonGroup skinsButtonGroup;
    private javax.swing.JMenu skinsMenu;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JMenuItem stockTransferMenuItem;
    private javax.swing.JMenuItem supplierMemoMenuItem;
    private javax.swing.JMenu supplierMenu;
    private javax.swing.JMenuItem supplierMenuItem;
    private javax.swing.JMenuItem supplierVatableReportMenuItem;
    /**
     * Result of systemQuery. checkVer adds a new record to it when the table is empty and reads
     * and updates its first element.
     */
    private java.util.List<entity.System> systemList;
    private javax.swing.JMenu systemMenu;
    private javax.persistence.Query systemQuery;
    private javax.swing.JMenuItem termsMenuItem;
    private javax.swing.JMenuItem territoryMenuItem;
    private javax.swing.JRadioButtonMenuItem textureRadioButtonMenuItem;
    private javax.swing.JMenuItem transactionTypeMenuItem;
    private javax.swing.JMenuItem unitOfMeasureMenuItem;
    private javax.swing.JMenuItem userAccountMenuItem;
    private javax.swing.JLabel userLabel;
    private javax.swing.JMenuItem websiteMenuItem;
    /**
     * Button group for the per-form radio buttons in radioPanel; showMenu adds to it and the
     * closing listener removes from it.
     */
    private javax.swing.ButtonGroup windowButtonGroup;
    // End of variables declaration//GEN-END:variables
    private HashMap transForm, transRadio, transName;

    /**
     * Matches the skin name by substring first, so the "[n] " prefix doesn't matter: "[6]
     * Graphite" installs the JTattoo Graphite look. Standard looks are then matched by comparing
     * the end of the text with the installed look-and-feel names, so "[2] Nimbus" matches
     * "Nimbus". When both steps match, the later installation wins. The component tree is then
     * refreshed so the frame and its open forms repaint in the new look.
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
            // Stops at the first installed look-and-feel whose name the text ends with, for
            // example "[4] Windows" matching "Windows".
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if (skin.endsWith(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
            // Without this refresh, components that already exist would keep their old UI
            // delegates until they were rebuilt.
            SwingUtilities.updateComponentTreeUI(this);
        } catch (ClassNotFoundException ex) {
            // Look-and-feel loading failures are only logged at SEVERE level; whatever look was
            // installed last stays in place.
            java.util.logging.Logger.getLogger(MainMDI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(MainMDI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(MainMDI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(MainMDI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads images/icon.png through the system class loader and sets it as the icon of the first
     * frame returned by getFrames().
     */
    private void setImage() {
        URL url = ClassLoader.getSystemResource("images/icon.png");
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image img = kit.createImage(url);
        this.getFrames()[0].setIconImage(img);
    }

    /**
     * Compares the program version with the version stored in the System table. A newer program
     * upgrades the record in one transaction. Any other mismatch sends the user to the download
     * page and exits. Equal versions leave everything untouched.
     */
    private void checkVer() {
        // Initializer
        if (systemList.isEmpty()) {
            // A fresh database has no System row. A record carrying the current version is
            // persisted and also added to systemList, so the comparison below finds equal versions
            // and does nothing.
            entityManager.getTransaction().begin();
            entity.System s = new entity.System(true);
            s.setVersion(version);
            systemList.add(s);
            entityManager.persist(s);
            entityManager.getTransaction().commit();
        }

        // Versions are compared as integers after the dots are removed, so "1.00" becomes 100 and
        // "0.99" becomes 99. The integer order follows the version order only while every version
        // string keeps the same digit layout.
        int dbVer = Integer.parseInt(systemList.get(0).getVersion().replace(".", ""));
        int progVer = Integer.parseInt(version.replace(".", ""));

        // When the program is newer, every upgrade statement and the version update share one
        // transaction on the shared entity manager.
        if (progVer > dbVer){
            entityManager.getTransaction().begin();

            // Schema changes tied to one exact version string. They run as raw SQL on the JDBC
            // connection returned by the entity manager's unwrap, within the transaction begun
            // above.
            if (version.equals("1.12")) {
                try {
                    java.sql.Connection conn = entityManager.unwrap(java.sql.Connection.class);
                    java.sql.Statement stmt = conn.createStatement();
                    StringBuilder sb;
                    
                    // Adds rights rows for the new screens; their "- View", "- Add", "- Edit" and
                    // "- Delete" suffixes follow the naming that setMenuEnabled looks up through
                    // LoginInfo.hasRights.
                    stmt.execute("INSERT INTO access VALUES ('Income Statement - View', 'A', CURDATE());");

                    stmt.execute("INSERT INTO `coltexpress`.`access` VALUES ('Category - View', 'A', CURDATE());");
                    stmt.execute("INSERT INTO `coltexpress`.`access` VALUES ('Category - Add', 'A', CURDATE());");
                    stmt.execute("INSERT INTO `coltexpress`.`access` VALUES ('Category - Edit', 'A', CURDATE());");
                    stmt.execute("INSERT INTO `coltexpress`.`access` VALUES ('Category - Delete', 'A', CURDATE());");
                    
                    // Creates the category table keyed by CategoryCode and then links itemgroup to
                    // it. The order is needed: the column and its index come first, then the
                    // foreign key, which requires both the new table and that column to exist.
                    sb = new StringBuilder();
                    sb.append("CREATE TABLE `category` (");
                    sb.append("  `CategoryCode` varchar(15) NOT NULL,");
                    sb.append("  `CategoryName` varchar(45) NOT NULL,");
                    sb.append("  `Status` char(1) NOT NULL,");
                    sb.append("  `CreatedID` varchar(15) NOT NULL,");
                    sb.append("  `CreatedDate` datetime NOT NULL,");
                    sb.append("  `UpdatedID` varchar(15) DEFAULT NULL,");
                    sb.append("  `UpdatedDate` datetime DEFAULT NULL,");
                    sb.append("  PRIMARY KEY (`CategoryCode`)");
                    sb.append(") ENGINE=InnoDB DEFAULT CHARSET=latin1;");
                    stmt.execute(sb.toString());
                    
                    sb = new StringBuilder();
                    sb.append("ALTER TABLE `coltexpress`.`itemgroup` ");
                    sb.append("ADD COLUMN `CategoryCode` VARCHAR(15) NULL AFTER `ItemGroupDesc`,");
                    sb.append("ADD INDEX `FK_ItemGroup_CategoryCode_idx` (`CategoryCode` ASC);");
                    stmt.execute(sb.toString());
                    
                    sb = new StringBuilder();
                    sb.append("ALTER TABLE `coltexpress`.`itemgroup` ");
                    sb.append("ADD CONSTRAINT `FK_ItemGroup_CategoryCode`");
                    sb.append("FOREIGN KEY (`CategoryCode`)");
                    sb.append("  REFERENCES `coltexpress`.`category` (`CategoryCode`)");
                    sb.append("  ON DELETE NO ACTION");
                    sb.append("  ON UPDATE NO ACTION;");
                    stmt.execute(sb.toString());
                    
                } catch (java.sql.SQLException ex) {
                    // An SQL failure is only shown in a message box; control continues, and the
                    // stored version is still updated and committed below.
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                }
            }

            // Writes the program version into the managed record, so this upgrade block doesn't
            // run again on the next start.
            systemList.get(0).setVersion(version);
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Successfully updated to version " + version);
        } else if(dbVer != progVer) {
            JOptionPane.showMessageDialog(this, "Current installed version is " + version + ". Newer version is required to proceed. Redirecting to download site.");
            try {
                Desktop.getDesktop().browse(URI.create(website));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
            exitMenuItem.doClick();
        }
    }

    /**
     * Walks the menu bar three levels deep. It prefixes every menu, submenu and item with "[n] "
     * and sets the first digit of n as its mnemonic; separators are skipped because they aren't
     * JMenuItems. For example, File's entries become "[1] Logout", "[2] Change Password" and "[3]
     * Exit", with mnemonics 1, 2 and 3 replacing Exit's 'x'. The six top menus become "[1] File"
     * through "[6] Help".
     */
    private void loadShortcuts() {
        Component[] level1;
        Component[] level2;
        Component[] level3;
        Integer count1 = 1;
        Integer count2 = 1;
        Integer count3 = 1;

        level1 = this.menuBar.getComponents();

        for (int i = 0; i < level1.length; i++) {
            if (level1[i] instanceof JMenu) {
                // Each top-level menu's entries get their own sequence. The prefixed text also
                // becomes each item's default action command, which showMenu and setMenuEnabled
                // read.
                level2 = ((JMenu) level1[i]).getMenuComponents();

                for (int j = 0; j < level2.length; j++) {
                    if (level2[j] instanceof JMenu) {
                        // A submenu's children are numbered with a separate counter. For example,
                        // the seven entries of the Items submenu become "[1] Item" through "[7]
                        // Location".
                        level3 = ((JMenu) level2[j]).getMenuComponents();

                        for (int k = 0; k < level3.length; k++) {
                            // Only the first character of the number becomes the mnemonic. In
                            // Masters, the System submenu is the tenth numbered entry, so "[10]
                            // System" gets mnemonic '1', the same as "[1] Items".
                            if (level3[k] instanceof JMenuItem || level3[k] instanceof JMenu) {
                                ((JMenuItem) level3[k]).setText("[" + count3 + "] " + ((JMenuItem) level3[k]).getText());
                                ((JMenuItem) level3[k]).setMnemonic(count3.toString().charAt(0));
                                menuItems.add(((JMenuItem) level3[k]));
                                count3++;
                            }
                        }

                        // The child counter restarts at 1 for every submenu.
                        count3 = 1;
                    }

                    // A submenu handled above also matches here, because JMenu extends JMenuItem;
                    // it gets its own number among its siblings after its children were numbered.
                    if (level2[j] instanceof JMenuItem || level2[j] instanceof JMenu) {
                        ((JMenuItem) level2[j]).setText("[" + count2 + "] " + ((JMenuItem) level2[j]).getText());
                        ((JMenuItem) level2[j]).setMnemonic(count2.toString().charAt(0));
                        menuItems.add(((JMenuItem) level2[j]));
                        count2++;
                    }
                }

                // Restarts the second-level counter for the next top-level menu.
                count2 = 1;
            }

            // Top-level menus take the outer counter; they are added to menuItems like every other
            // entry.
            if (level1[i] instanceof JMenuItem || level1[i] instanceof JMenu) {
                ((JMenuItem) level1[i]).setText("[" + count1 + "] " + ((JMenuItem) level1[i]).getText());
                ((JMenuItem) level1[i]).setMnemonic(count1.toString().charAt(0));
                menuItems.add(((JMenuItem) level1[i]));
                count1++;
            }
        }
    }

    /**
     * Opens or reactivates a form built with its no-argument constructor.
     */
    private void showMenu(Class x, ActionEvent evt) {
        this.showMenu(x, evt, null);
    }

    /**
     * Opens or reactivates a form built with the one-argument constructor that matches arg; the
     * four-argument version receives an empty string.
     */
    private void showMenu(Class x, ActionEvent evt, Object arg) {
        this.showMenu(x, evt, arg, "");
    }

    /**
     * If class x isn't marked open in transName, a form is built by reflection, added to the
     * desktop, titled from the menu text and given a radio button in the status strip. Otherwise
     * the stored window and its radio button are brought forward. transName marks open classes;
     * transForm and transRadio hold the latest form and radio button for each class. All three
     * maps are keyed by x.getName(), and login recreates them.
     */
    private void showMenu(Class x, ActionEvent evt, Object arg, String formFunction) {
        try {
            Object obj = transName.get(x.getName());

            if (obj == null) {
                final BaseForm newForm;

                if (arg != null) {
                    transName.put(x.getName(), x.getName());
                    // getConstructor matches parameter types exactly, so the form needs a public
                    // constructor declared with arg's runtime class, such as the FormFunction enum
                    // type. Otherwise NoSuchMethodException is raised and reported below.
                    newForm = (BaseForm) x.getConstructor(arg.getClass()).newInstance(arg);
                } else {
                    transName.put(x.getName(), x.getName());
                    newForm = (BaseForm) x.newInstance();
                }

                // The form is added to the desktop before it is shown, so it appears inside the
                // pane rather than nowhere.
                desktopPane.add(newForm);
                newForm.setVisible(true);
                // The menu text without its first four characters becomes the form's title. With a
                // one-digit prefix, "[5] Bank" becomes "Bank".
                newForm.setBaseTitle(evt.getActionCommand().substring(4));
                // Replaces any entry left behind by an earlier, already closed form of the same
                // class.
                transForm.put(x.getName(), newForm);
                try {
                    // Forces the new form out of the maximized state; a veto is only logged and
                    // the form stays as it is.
                    newForm.setMaximum(false);
                } catch (PropertyVetoException ex) {
                    Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
                }

                // The trailing spaces keep a gap between this button and the next one in the
                // strip.
                final JRadioButton radio = new JRadioButton(newForm.getBaseTitle() + "   ");
                windowButtonGroup.add(radio);
                radioPanel.add(radio);
                // updateUI makes the strip lay out and repaint, so the new button shows at once.
                radioPanel.updateUI();
                radio.setSelected(true);
                transRadio.put(x.getName(), radio);

                // Clicking a form's radio button activates that form through the desktop manager
                // and moves focus to it.
                radio.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        radio.setSelected(true);
                        desktopPane.getDesktopManager().activateFrame(newForm);
                        newForm.requestFocus();
                    }
                });

                newForm.addInternalFrameListener(new InternalFrameListener() {
                    public void internalFrameOpened(InternalFrameEvent ife) {
                    }

                    // On closing, the radio button leaves the strip and its group, and the class
                    // is unmarked. The key is the form's runtime class name, which equals
                    // x.getName() when x is the form's exact class. transForm and transRadio keep
                    // their entries until a later open replaces them, which is why login tests
                    // isClosed before closing anything.
                    public void internalFrameClosing(InternalFrameEvent ife) {
                        radioPanel.remove(radio);
                        windowButtonGroup.remove(radio);
                        radioPanel.updateUI();
                        transName.remove(ife.getSource().getClass().getName());
                    }

                    public void internalFrameClosed(InternalFrameEvent ife) {
                    }

                    public void internalFrameIconified(InternalFrameEvent ife) {
                    }

                    public void internalFrameDeiconified(InternalFrameEvent ife) {
                    }

                    // Keeps the strip in step when the user activates a form by clicking its frame
                    // instead of its button.
                    public void internalFrameActivated(InternalFrameEvent ife) {
                        radio.setSelected(true);
                    }

                    public void internalFrameDeactivated(InternalFrameEvent ife) {
                    }
                });
            } else {
                // Reuse path: the form and radio button stored for this class are brought forward,
                // and no second window is created.
                BaseForm newForm = (BaseForm) transForm.get(x.getName());
                JRadioButton radio = (JRadioButton) transRadio.get(x.getName());
                radio.setSelected(true);

                desktopPane.getDesktopManager().activateFrame(newForm);
                newForm.requestFocus();
            }
        } catch (NoSuchMethodException e) {
            // Each reflection failure is shown in a dialog, with the cause's text when there is
            // one, and tagged with a number on standard output. An InvocationTargetException wraps
            // whatever the form's constructor threw, and getCause exposes it.
            JOptionPane.showMessageDialog(this, "InvocationTargetException : " + e.getMessage() + " \n" + e.getCause());
            System.out.println("1 : NoSuchMethodException");
        } catch (SecurityException e) {
            JOptionPane.showMessageDialog(this, "SecurityException " + e.getMessage() + " \n" + e.getCause());
            System.out.println("2 : SecurityException");
        } catch (InstantiationException e) {
            JOptionPane.showMessageDialog(this, "InstantiationException : " + e.getMessage() + " \n" + e.getCause());
            System.out.println("3 : InstantiationException");
        } catch (IllegalAccessException e) {
            JOptionPane.showMessageDialog(this, "IllegalAccessException : " + e.getMessage() + " \n" + e.getCause());
            System.out.println("4 : IllegalAccessException");
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(this, "IllegalArgumentException : " + e.getMessage() + " \n" + e.getCause());
            System.out.println("5 : IllegalArgumentException");
        } catch (InvocationTargetException e) {
            JOptionPane.showMessageDialog(this, "InvocationTargetException : " + e.getMessage() + " \n" + e.getCause());
            System.out.println("6 : InvocationTargetException");
        }
    }

    /**
     * Enables or disables every top-level menu. Only when enabling are the leaf items revisited:
     * each one outside the fixed File, Settings and Help entries is enabled only if LoginInfo
     * grants "<title> - View", where the title is the action command minus its first four
     * characters. For example, "[1] Item" checks "Item - View". With false, only the top menus
     * change, and the item states stay as they were behind them.
     */
    public final void setMenuEnabled(boolean val) {
        for (int i = 0; i < this.menuBar.getMenuCount(); i++) {
            this.menuBar.getMenu(i).setEnabled(val);
        }

        if (val) {
            for (int i = 0; i < menuItems.size(); i++) {
                // Submenus and the skin radio items are left as they are. The fixed entries are
                // matched with contains, so their "[n] " prefix doesn't stop the match.
                if (!(menuItems.get(i) instanceof JMenu) && 
                        !(menuItems.get(i) instanceof JRadioButtonMenuItem) && 
                        !menuItems.get(i).getActionCommand().contains("Logout") &&
                        !menuItems.get(i).getActionCommand().contains("Exit") && 
                        !menuItems.get(i).getActionCommand().contains("Change Password") && 
                        !menuItems.get(i).getActionCommand().contains("About") && 
                        !menuItems.get(i).getActionCommand().contains("Website") && 
                        !menuItems.get(i).getActionCommand().contains("Always on Top")) {
                    // A one-digit prefix is four characters, "[7] " for instance, so substring(4)
                    // leaves the bare label that the rights name is built from.
                    if (LoginInfo.hasRights(menuItems.get(i).getActionCommand().substring(4) + " - View")) {
                        menuItems.get(i).setEnabled(true);
                    } else {
                        menuItems.get(i).setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Shows a modal login dialog. On OK with a known user and a matching password, it sets
     * LoginInfo, applies rights to the menus and shows the user in the status label. An unknown
     * user or a wrong password shows a message and calls login again, recursively, until a sign-in
     * succeeds. Cancelling or closing the dialog exits the program.
     */
    private void login() {
        final JTextField userField = new JTextField();
        final JPasswordField passwordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel("Enter User Name: "),
                    userField,
                    new JLabel("Enter Password: "),
                    passwordField
                }, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {

            // Puts focus in the user field when the pane appears, rather than on the default
            // button.
            @Override
            public void selectInitialValue() {
                userField.requestFocusInWindow();
            }
        };

        JDialog dialog = jop.createDialog(null, "Login");
        // Enter in the user field is consumed before key bindings see it and moves focus to the
        // password field, so it doesn't trigger the pane's default OK button with an empty
        // password.
        userField.addKeyListener(new KeyAdapter() {

            public void keyPressed(final KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    e.consume();
                    passwordField.requestFocusInWindow();
                }
            }
        });

        dialog.setVisible(true);

        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            // transForm is null only on the first call from the constructor. Forms that were
            // closed earlier remain in the map, so only those still open are closed, through their
            // default close action.
            if (transForm != null) {
                for (Object f : transForm.values()) {
                    if (!((BaseForm) f).isClosed()) {
                        ((BaseForm) f).doDefaultCloseAction();
                    }
                }
            }
            // Fresh maps on every confirmed attempt mean showMenu starts with no forms registered
            // for the new session, even if the credentials then fail.
            transForm = new HashMap();
            transName = new HashMap();
            transRadio = new HashMap();

            // The typed user name is used as the User entity's primary key; find returns null when
            // no row matches.
            User u = entityManager.find(User.class, userField.getText());

            if (u == null) {
                JOptionPane.showMessageDialog(this, "Invalid User.");
                login();
            } else {
                // refresh reloads the row from the database, so a password changed elsewhere since
                // the entity was cached is the one compared.
                entityManager.refresh(u);

                String correctPassword = u.getPassword();
                // The stored password string must equal the typed characters exactly. On success,
                // LoginInfo receives the user and the shared entity manager before the rights
                // check in setMenuEnabled reads it.
                if (correctPassword.equals(new String(passwordField.getPassword()))) {
                    LoginInfo.setUser(u, entityManager);
                    this.setMenuEnabled(true);
                    // The status label shows the user code followed by the entity's toString text.
                    this.userLabel.setText(u.getUserCode() + " - " + u.toString());
                } else {
                    JOptionPane.showMessageDialog(this, "Invalid Password.");
                    this.login();
                }
            }
        } else {
            // Cancelling or closing the login dialog ends the program through the Exit handler.
            this.exitMenuItem.doClick();
        }
    }

    /**
     * Requires the current password, a new password of at least six characters and a matching
     * confirmation, checked in that order; each failure shows its own message and changes nothing.
     * On success the change is committed in one transaction on the shared entity manager, and
     * LoginInfo receives the merged user.
     */
    private void changePassword() {
        JPasswordField jpf1 = new JPasswordField();
        JPasswordField jpf2 = new JPasswordField();
        JPasswordField jpf3 = new JPasswordField();
        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel("Enter Old Password: "),
                    jpf1,
                    new JLabel("Enter New Password: "),
                    jpf2,
                    new JLabel("Verify New Password: "),
                    jpf3
                }, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Password:");
        // Focus goes to the old-password field after the dialog is shown. The request is deferred
        // with invokeLater so it runs after the option pane's own initial focus handling.
        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        jpf1.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);

        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            // merge yields the instance managed by the shared entity manager, so the password
            // comparison uses it and the changes made below are written at commit.
            User u = entityManager.merge(LoginInfo.getUser());
            String oldPassword = new String(jpf1.getPassword());
            if (u.getPassword().equals(oldPassword)) {
                String newPassword1 = new String(jpf2.getPassword());
                // The length check counts characters: "abc12" (5) is rejected with the message
                // from msgStringMustBeAtLeast, while "abc123" (6) passes on to the confirmation
                // check.
                if (newPassword1.length() >= 6) {
                    String newPassword2 = new String(jpf3.getPassword());
                    if (newPassword1.equals(newPassword2)) {
                        entityManager.getTransaction().begin();
                        u.update();
                        u.setPassword(newPassword1);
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
     * Shows the company logo, the title, the version and the website, then the vendor icon and
     * contact lines, in a plain option pane.
     */
    private void showAbout() {
        Icon iconVade = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/vade.png")));
        Icon iconCompany = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("report/logo.png")));

        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel(iconCompany),
                    new JLabel(title),
                    new JLabel("Version " + version),
                    new JLabel(website),
                    new JLabel(" "),
                    new JLabel(iconVade),
                    new JLabel(" "),
                    new JLabel("Example Systems"),
                    new JLabel("support@vendor.example")
                });

        JDialog dialog = jop.createDialog("About");
        dialog.setVisible(true);
    }

    /**
     * Adjusts input components used in parameter dialogs. JFormattedTextFields get a more lenient
     * formatter setup. JDateChooser instances get a listener that normalizes each newly chosen
     * date. Other components are left unchanged.
     */
    protected void setFieldProperties(Component component) {
        if (component instanceof JFormattedTextField) {
            // The cast assumes the field's factory is a DefaultFormatterFactory. Clearing the
            // display and edit formatters makes that factory fall back to its default formatter
            // whether or not the field has focus.
            DefaultFormatterFactory factory = (DefaultFormatterFactory) ((JFormattedTextField) component).getFormatterFactory();

            if (factory != null) {
                factory.setDisplayFormatter(null);
                factory.setEditFormatter(null);
                ((JFormattedTextField) component).setFormatterFactory(factory);
            }

            // With a DefaultFormatter, the value is committed on every valid edit, text that
            // doesn't parse is still accepted while typing, and typed characters are inserted
            // rather than overwriting.
            if (((JFormattedTextField) component).getFormatter() instanceof DefaultFormatter) {
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setCommitsOnValidEdit(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setAllowsInvalid(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setOverwriteMode(false);
            }

        }

        // The listener truncates every new date to midnight and widens years below 100; for
        // example, a year parsed as 24 becomes 2024. Setting the normalized date may trigger the
        // listener again, but by then the year is at least 100 and the time is already midnight,
        // so the value doesn't change further.
        if (component instanceof JDateChooser) {

            ((JDateChooser) component).addPropertyChangeListener(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent pce) {
                    Calendar date = Calendar.getInstance();

                    // Only the "date" property with a non-null value is touched; clearing the
                    // chooser passes through unchanged.
                    if (pce.getPropertyName().equals("date") && pce.getNewValue() != null) {
                        date.setTime((Date) pce.getNewValue());
                        date.set(Calendar.HOUR_OF_DAY, 0);
                        date.set(Calendar.MINUTE, 0);
                        date.set(Calendar.SECOND, 0);
                        date.set(Calendar.MILLISECOND, 0);

                        // Two-digit years are taken as years after 2000
                        if (date.get(Calendar.YEAR) < 100) {
                            // Adds 2000 years to the calendar; a year of 5 becomes 2005.
                            date.add(Calendar.YEAR, 2000);
                        }
                        ((JDateChooser) pce.getSource()).setDate(date.getTime());
                    }
                }
            });
        }

    }

    /**
     * Adds Down, Right and Enter as forward focus keys and Up and Left as backward keys on the
     * given component. It starts from this frame's own traversal sets, not the component's.
     * Because focus traversal keys are consumed by the focus manager, inside a text field set up
     * this way the arrow keys move focus instead of the caret.
     */
    public void setTraversalKeys(Component component) {
        // Customize Tab Keys addition
        Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        // The set returned by getFocusTraversalKeys is unmodifiable, so it is copied into a new
        // HashSet before the extra keys are added.
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        component.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);

        Set backwardKeys = getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        Set newBackwardKeys = new HashSet(backwardKeys);
        newBackwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
        newBackwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
        component.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newBackwardKeys);
    }
}
