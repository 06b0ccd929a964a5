/*
 * Drives a purchase order entry screen: a left pane lists Purchasingsummary headers found by
 * supplier, item, document number and date filters, and a right pane shows one header's fields
 * plus a table of its Purchasing lines. The constructor hands the tables, lists, entity manager,
 * binding group and buttons to BaseTransaction, and the add, edit, save, delete, filter,
 * row-selection and form-state hooks are overridden here. performFilter fills
 * purchasingsummaryList, and rowSelectionChanged copies the current summary's lines into
 * purchasingList, the list the line table shows. The handlers that add or remove lines change both
 * that list and the summary's own getPurchasingList, renumber seq and fire numberOfItems so bound
 * fields refresh. Queries, finds, merges and transactions in this class all use the one
 * EntityManager created in initComponents.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DiscountEditor;
import editor.DoubleEditor;
import editor.IntegerEditor;
import editor.ItemEditor;

import entity.Customer;
import entity.Customeritem;
import entity.Item;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Salesorder;
import entity.Supplier;

import form.BaseForm;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.CustomerDialog;
import lookup.ItemDialog;
import lookup.SalesorderDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.BorderColorRenderer;
import renderer.QuantityRenderer;
import renderer.TransactionStatusRenderer;

public class PurchaseEntry extends BaseTransaction {

    private JButton addButton;
    private JButton addRequestButton;
    private JButton addSalesOrderButton;
    private JButton approveButton;
    /**
     * User lookup bound read-write to the selected summary's approvedBy; it stays disabled and is
     * not registered as editable in the constructor, so in this class its value is set by
     * approveButtonActionPerformed and performEdit.
     */
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private JButton deleteAccountButton;
    private JButton deleteButton;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * Single persistence context for the form, created from the persistence unit "PU" and also
     * given to the base class through setBaseEntityManager; entities found or merged here, such as
     * the login user stored as approver, belong to it.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JButton insertLineButton;
    /**
     * Item lookup read by performFilter; when set, only summaries with at least one line for that
     * item are listed.
     */
    private BaseLookup itemCodeFilter;
    /**
     * Active items (status 'A') ordered by item code, loaded once when the form is built and not
     * requeried afterwards in this class.
     */
    private List<Item> itemList;
    private Query itemQuery;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    private JFormattedTextField numberOfItemsField;
    private BaseLookup preparedByField;
    private JButton print1Button;
    private JButton print2Button;
    private JDateChooser purchasingDateField;
    /**
     * Observable list behind purchasingTable. It starts empty because its query has WHERE 0=1,
     * then holds the lines of the current summary; rowSelectionChanged clears and refills it in
     * place, so the table binding keeps watching the same list object.
     */
    private List<Purchasing> purchasingList;
    private JTextField purchasingNoField;
    private Query purchasingQuery;
    private JTable purchasingTable;
    /**
     * Observable list behind summaryTable and the base list given to BaseTransaction;
     * performFilter clears and refills it, and performDelete removes the deleted summary from it.
     */
    private List<Purchasingsummary> purchasingsummaryList;
    /**
     * Starts as a query that returns nothing; performFilter replaces it with the query it builds
     * on each run.
     */
    private Query purchasingsummaryQuery;
    private JButton saveButton;
    private JButton searchButton;
    private JButton setCustomerButton;
    private JButton showListButton;
    /**
     * Site lookup bound to the selected summary's siteCode; it is the one control registered as
     * editable on add only, and customSave reads the summary's site code when a new record is
     * saved.
     */
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierCodeFilter;
    private BaseLookup termCodeField;
    private JDateChooser toDateFilter;
    /**
     * Shows the selected summary's totalAmount with two decimals; its binding is read-only, so
     * nothing typed here reaches the entity.
     */
    private JFormattedTextField totalAmountField;
    /**
     * Collects every binding made in initComponents; it is bound at the end of initComponents and
     * handed to the base class in the constructor.
     */
    private BindingGroup bindingGroup;

    /** Creates new form PurchaseEntry */
    public PurchaseEntry() {
        // initComponents must run first: the set and add calls below pass the fields it creates,
        // and before it runs they are all null.
        initComponents();

        // Registers this form's filter button, summary table, list, entity class, entity manager,
        // bindings and action buttons with BaseTransaction, so the base class works on the same
        // objects this form shows and edits.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(purchasingsummaryList);
        setBaseClass(Purchasingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // Site goes to the on-add list, while supplier, date, terms and the line buttons go to the
        // always list; the base class decides when the controls of each list are enabled.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(supplierCodeField);
        addBaseEditableAlways(purchasingDateField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(insertLineButton);
        addBaseEditableAlways(searchButton);
        addBaseEditableAlways(addRequestButton);
        addBaseEditableAlways(deleteAccountButton);
        addBaseEditableAlways(setCustomerButton);
        addBaseEditableAlways(addSalesOrderButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // Hidden at startup; their action listeners stay attached.
        addRequestButton.setVisible(false);
        setCustomerButton.setVisible(false);
        addSalesOrderButton.setVisible(false);
        approveButton.setVisible(false);
        // Called with a null event, which the handler never reads, to run the toggle once: the
        // divider is still at the 510 set in initComponents, so this moves it to 0 and labels the
        // button "Show List", and the form opens with the summary list collapsed.
        showListButtonActionPerformed(null);
        // nextRow compares the selected desktop frame's simple class name with baseName, so this
        // string must match the class name for Enter navigation in the line table to work.
        setBaseName("PurchaseEntry");
    }

    /**
     * Builds the persistence objects, the components, the table and field bindings and the
     * layouts, then binds the group and packs the frame. Each persistence step is skipped when
     * Beans.isDesignTime() is true, leaving empty lists, so a GUI designer can build the form
     * without a database.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // Each form instance creates its own factory and EntityManager from the persistence unit
        // "PU"; every query and list below depends on it.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // WHERE 0=1 matches no rows, so the summary list starts empty and gets rows only from
        // performFilter; the line list below is seeded empty the same way.
        purchasingsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Purchasingsummary p WHERE 0=1");
        purchasingsummaryList = Beans.isDesignTime() ? Collections.<Purchasingsummary>emptyList() : ObservableCollections.observableList(purchasingsummaryQuery.getResultList());
        purchasingQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Purchasing p Where 0=1");
        purchasingList = Beans.isDesignTime() ? Collections.<Purchasing>emptyList() : ObservableCollections.observableList(purchasingQuery.getResultList());
        itemQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i WHERE i.status='A' ORDER BY i.itemCode");
        itemList = Beans.isDesignTime() ? Collections.<Item>emptyList() : ObservableCollections.observableList(itemQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        leftPanel = new JPanel();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        toDateFilter = new JDateChooser();
        itemCodeFilter = new BaseLookup();
        supplierCodeFilter = new BaseLookup();
        jLabel16 = new JLabel();
        jLabel18 = new JLabel();
        fromDateFilter = new JDateChooser();
        filterButton = new JButton();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        saveButton = new JButton();
        preparedByField = new BaseLookup();
        searchButton = new JButton();
        purchasingNoField = new JTextField();
        purchasingDateField = new JDateChooser();
        approvedDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        purchasingTable = new JTable();
        deleteAccountButton = new JButton();
        jLabel4 = new JLabel();
        approveButton = new JButton();
        approvedByField = new BaseLookup();
        jLabel11 = new JLabel();
        jSeparator1 = new JSeparator();
        supplierCodeField = new BaseLookup();
        jLabel12 = new JLabel();
        print1Button = new JButton();
        jLabel13 = new JLabel();
        totalAmountField = new JFormattedTextField();
        numberOfItemsField = new JFormattedTextField();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        cancelButton = new JButton();
        termCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        addRequestButton = new JButton();
        setCustomerButton = new JButton();
        siteCodeField = new BaseLookup();
        jLabel5 = new JLabel();
        deleteButton = new JButton();
        addSalesOrderButton = new JButton();
        showListButton = new JButton();
        insertLineButton = new JButton();
        print2Button = new JButton();

        setPreferredSize(new Dimension(1300, 619));

        // showListButtonActionPerformed tests for exactly 510 to decide whether the list is open,
        // so this value and the one in that handler must stay equal.
        jSplitPane1.setDividerLocation(510);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        leftPanel.setName("leftPanel"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        // dateFormat comes from the base class and is shared by the filter dates and the header
        // dates.
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        // The lookup type decides which kind of entity each BaseLookup offers; performFilter reads
        // the chosen entity with getEntity().
        itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

        supplierCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeFilter.setName("supplierCodeFilter"); // NOI18N

        jLabel16.setText("Supplier:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel18.setText("Date:");
        jLabel18.setName("jLabel18"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        // No listener is attached here; the button is passed to setBaseFilterButton in the
        // constructor, and performFilter is the overridden filter hook.
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("To:");
        jLabel19.setName("jLabel19"); // NOI18N

        jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel20.setText("Item:");
        jLabel20.setName("jLabel20"); // NOI18N

        // Filter panel: supplier and item lookups stacked on the left with right-aligned labels,
        // the search text under them, and the from date, to date and Load button in a column on
        // the right.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel16)
                            .addComponent(jLabel20))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(supplierCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                            .addComponent(itemCodeFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(7, 7, 7)
                        .addComponent(jLabel17)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(documentNoFilter)))
                .addGap(13, 13, 13)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel18)
                    .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(supplierCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel18)
                    .addComponent(jLabel16, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19)
                    .addComponent(jLabel20))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(jLabel17))
                .addContainerGap())
        );

        // Linking vertical size keeps each label the same height as the field beside it.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel19, toDateFilter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeFilter, jLabel20});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Clicking headers can reorder the view rows, so a view row index is not a list index
        // without conversion.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Each row shows one element of purchasingsummaryList through the EL paths below; every
        // column is read-only, so the table serves for selection and the header fields bound to
        // its selectedElement do the editing.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, purchasingsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${purchasingNo}"));
        columnBinding.setColumnName("Purchasing No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier Code");
        // The column holds the Supplier entity itself; JTable's default renderer for a
        // non-primitive class shows its toString().
        columnBinding.setColumnClass(Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${purchasingDate}"));
        columnBinding.setColumnName("Purchasing Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The guard skips styling when the binding produced no columns; indexes 0 to 3 follow the
        // binding order: number, supplier, date and status.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        // Left pane: filter panel on top and the summary table filling the remaining height.
        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPane1)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(leftPanel);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(723, 500));

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Supplier:");
        jLabel2.setName("jLabel2"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field is an auto binding on summaryTable's ${selectedElement...}: selecting
        // a row pushes that summary's value into the field, and with READ_WRITE an edit in the
        // field is written back to the same entity. Null and unreadable sources, as when no row is
        // selected, become null so the lookup clears.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        searchButton.setMnemonic('t');
        searchButton.setText("Search Item");
        searchButton.setName("searchButton"); // NOI18N
        searchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                searchButtonActionPerformed(evt);
            }
        });

        purchasingNoField.setEnabled(false);
        purchasingNoField.setName("purchasingNoField"); // NOI18N

        // For the text field the null and unreadable values are the empty string, since a
        // JTextField holds text rather than an entity.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.purchasingNo}"), purchasingNoField, BeanProperty.create("text"), "purchasingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        purchasingDateField.setDateFormatString(dateFormat);
        purchasingDateField.setEnabled(false);
        purchasingDateField.setName("purchasingDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.purchasingDate}"), purchasingDateField, BeanProperty.create("date"), "purchasingDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        // Approved date is disabled and not registered as editable; approveButtonActionPerformed
        // and performEdit write approvedDate on the entity, and this binding displays it.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Purchasing No:");
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // The sorter lets view rows differ from purchasingList order, which is why the handlers
        // call convertRowIndexToModel before get; rowSelectionChanged later replaces this sorter
        // with a fresh one.
        purchasingTable.setAutoCreateRowSorter(true);
        purchasingTable.setName("purchasingTable"); // NOI18N
        purchasingTable.setRowHeight(25);

        // Columns in binding order are # (0), Part # (1), Brand (2), Classification (3), Order Qty
        // (4), Received Qty (5), Discount (6), Price (7), Amount (8) and Status (9); nextRow and
        // tableErrorMessage work by these indexes, so adding or moving a column must be matched
        // there.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, purchasingList, purchasingTable, "purchasingTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Part #");
        // Part # holds the Item entity; the two columns after it read through itemCode, so a line
        // whose Item has no data shows blanks there.
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Brand");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Classification");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Every column binding starts not editable; updateButtonState calls enableColumn with the
        // header names "Order Qty", "Price", "Discount" and "Part #", so renaming a header breaks
        // that lookup.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("Order Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Received Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // Both listeners consume Enter. A consumed key event is not passed on to the table's own
        // key bindings, so Enter does not move the selection the default way; the navigation
        // written in nextRow takes its place.
        purchasingTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                purchasingTableKeyPressed(evt);
            }
            @Override
            public void keyReleased(KeyEvent evt) {
                purchasingTableKeyReleased(evt);
            }
        });
        jScrollPane2.setViewportView(purchasingTable);
        // Editors check input per column: IntegerEditor with "#" for #, ItemEditor for Part #,
        // DoubleEditor with "#,##0.00" for Order Qty and Price, and DiscountEditor for Discount.
        // When one refuses stopCellEditing, tableErrorMessage reports it by these same indexes.
        if (purchasingTable.getColumnModel().getColumnCount() > 0) {
            purchasingTable.getColumnModel().getColumn(0).setCellEditor(new IntegerEditor("#"));
            purchasingTable.getColumnModel().getColumn(0).setCellRenderer(new BorderColorRenderer());
            purchasingTable.getColumnModel().getColumn(1).setCellEditor(new ItemEditor());
            purchasingTable.getColumnModel().getColumn(1).setCellRenderer(new BorderColorRenderer());
            purchasingTable.getColumnModel().getColumn(2).setPreferredWidth(150);
            purchasingTable.getColumnModel().getColumn(2).setCellRenderer(new BorderColorRenderer());
            purchasingTable.getColumnModel().getColumn(3).setPreferredWidth(150);
            purchasingTable.getColumnModel().getColumn(3).setCellRenderer(new BorderColorRenderer());
            purchasingTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            purchasingTable.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
            purchasingTable.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
            purchasingTable.getColumnModel().getColumn(6).setCellEditor(new DiscountEditor());
            purchasingTable.getColumnModel().getColumn(6).setCellRenderer(new BorderColorRenderer());
            purchasingTable.getColumnModel().getColumn(7).setCellEditor(new DoubleEditor("#,##0.00"));
            purchasingTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
            purchasingTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
            purchasingTable.getColumnModel().getColumn(9).setCellRenderer(new TransactionStatusRenderer());
        }

        // Labelled Delete Line; its handler removes the selected purchase line.
        deleteAccountButton.setText("Delete Line");
        deleteAccountButton.setName("deleteAccountButton"); // NOI18N
        deleteAccountButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteAccountButtonActionPerformed(evt);
            }
        });

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Approved By:");
        jLabel4.setName("jLabel4"); // NOI18N

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedBy}"), approvedByField, BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setText("Approved Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        supplierCodeField.setEnabled(false);
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, BeanProperty.create("entity"), "supplierCodeFieldEntity");
        bindingGroup.addBinding(binding);

        jLabel12.setText("PO Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        print1Button.setMnemonic('P');
        print1Button.setText("Print1");
        print1Button.setName("print1Button"); // NOI18N
        print1Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                print1ButtonActionPerformed(evt);
            }
        });

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        // Two decimal places with grouping: a total of 12345.5 shows as 12,345.50.
        totalAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N

        // READ only: the field follows totalAmount on the selected summary and never writes back.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, BeanProperty.create("value"), "totalAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Whole numbers with grouping, so 1234 items show as 1,234.
        numberOfItemsField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0"))));
        numberOfItemsField.setEnabled(false);
        numberOfItemsField.setName("numberOfItemsField"); // NOI18N

        // READ only; the handlers that add or remove lines call
        // firePropertyChange("numberOfItems", ...) on the summary so this field can pick up the
        // new count.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, BeanProperty.create("value"), "numberOfItemsFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("No. of Items:");
        jLabel8.setName("jLabel8"); // NOI18N

        jLabel9.setText("Total Amount:");
        jLabel9.setName("jLabel9"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        termCodeField.setEnabled(false);
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.termCode}"), termCodeField, BeanProperty.create("entity"), "termCodeFieldEntity");
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Terms:");
        jLabel3.setName("jLabel3"); // NOI18N

        addRequestButton.setText("Add Request");
        addRequestButton.setName("addRequestButton"); // NOI18N
        addRequestButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addRequestButtonActionPerformed(evt);
            }
        });

        setCustomerButton.setText("Set Customer");
        setCustomerButton.setName("setCustomerButton"); // NOI18N
        setCustomerButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                setCustomerButtonActionPerformed(evt);
            }
        });

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setText("Warehouse:");
        jLabel5.setName("jLabel5"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        addSalesOrderButton.setText("Add Sales Order");
        addSalesOrderButton.setName("addSalesOrderButton"); // NOI18N
        addSalesOrderButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addSalesOrderButtonActionPerformed(evt);
            }
        });

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        insertLineButton.setText("Insert Line");
        insertLineButton.setName("insertLineButton"); // NOI18N
        insertLineButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                insertLineButtonActionPerformed(evt);
            }
        });

        print2Button.setMnemonic('P');
        print2Button.setText("Print2");
        print2Button.setName("print2Button"); // NOI18N
        print2Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                print2ButtonActionPerformed(evt);
            }
        });

        // Right pane: header labels and fields in two label/field columns, a separator, the line
        // table taking the spare height, then a row of line buttons above a row of record buttons.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(23, 23, 23)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel13)
                            .addComponent(jLabel4)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(purchasingNoField)
                            .addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(12, 12, 12)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel11, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel8, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel12, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel5, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(numberOfItemsField)
                            .addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(totalAmountField, GroupLayout.Alignment.TRAILING)
                            .addComponent(purchasingDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton))
                    .addComponent(searchButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(print1Button)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(print2Button)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(showListButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(approveButton))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(insertLineButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteAccountButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addSalesOrderButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addRequestButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(setCustomerButton)))
                .addContainerGap(62, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(purchasingNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel2)
                            .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE))
                        .addGap(6, 6, 6)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addGap(7, 7, 7)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel13)
                            .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(purchasingDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel12))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(numberOfItemsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel8))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(insertLineButton)
                        .addComponent(deleteAccountButton)
                        .addComponent(addSalesOrderButton)
                        .addComponent(addRequestButton)
                        .addComponent(setCustomerButton))
                    .addComponent(searchButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(saveButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cancelButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(print1Button, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(print2Button, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(showListButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(approveButton)
                        .addComponent(deleteButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(addButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(editButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel1, purchasingDateField, purchasingNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel13, preparedByField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel12, jLabel2, supplierCodeField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel8, numberOfItemsField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedByField, jLabel4});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel5, siteCodeField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel3, termCodeField});

        jSplitPane1.setRightComponent(jPanel1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSplitPane1)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE)
        );

        // Activates the auto bindings collected in the group, so from here on the header fields
        // follow summaryTable's selection.
        bindingGroup.bind();

        // Sizes the frame to the preferred sizes of its components, including the 1300 by 619 set
        // above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Decides whether a new line may be inserted, returning false to refuse. A line counts as
     * blank when its Item has a null item code, as the lines made by insertLine and performAdd do.
     * Appending (insertDown) is refused while the last view row is blank, so blank lines cannot
     * stack at the end. Inserting above is refused when the selected top row is blank, or when
     * exactly one of the selected row and the row above it is blank. An empty list, no selected
     * row, or a line with no Item returns true.
     */
    private boolean checkLine(boolean insertDown) {
        if (insertDown) {
            if (!purchasingList.isEmpty()) {
                // Reads the last view row through convertRowIndexToModel, since sorting may show a
                // different line there than the one at the end of purchasingList.
                Purchasing purchasing = purchasingList.get(purchasingTable.convertRowIndexToModel(purchasingTable.getRowCount() - 1));
                if (purchasing.getItemCode().getItemCode() == null) {
                    return false;
                }
            }
        } else {
            if (purchasingTable.getSelectedRow() != -1) {
                int seq = purchasingTable.getSelectedRow();
                Purchasing purchasing = purchasingList.get(purchasingTable.convertRowIndexToModel(seq));
                if (purchasing.getItemCode() != null) {
                    if (seq == 0) {
                        if (purchasing.getItemCode().getItemCode() == null) {
                            return false;
                        }
                    } else {
                        // Example: "A" above a blank row, with the blank selected: the row is
                        // blank and the one above is not, so inserting above is refused; with "A"
                        // above a selected "B", both are filled and the insert goes ahead.
                        Purchasing purchasingLast = purchasingList.get(purchasingTable.convertRowIndexToModel(seq - 1));
                        if (purchasing.getItemCode().getItemCode() == null && purchasingLast.getItemCode().getItemCode() != null) {
                            return false;
                        }
                        if (purchasing.getItemCode().getItemCode() != null && purchasingLast.getItemCode().getItemCode() == null) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Adds a blank line, a new Purchasing with an empty Item, to the current summary, either
     * appended at the end or placed at the selected row. In this class it is called from nextRow
     * and from the Insert Line and Search Item buttons. The line is attached both to the summary's
     * own list and to purchasingList, then every line in purchasingList is renumbered and the list
     * sorted.
     */
    @Override
    protected void insertLine(boolean insertDown, boolean isMouse, KeyEvent evt) {
        // Consuming the key event stops the key that triggered the insert from also reaching the
        // table.
        if (evt != null) {
            evt.consume();
        }

        if (!checkLine(insertDown)) {
            return;
        }

        // Focus returns to the table before the new row is selected, so keyboard navigation
        // continues in the grid.
        purchasingTable.requestFocusInWindow();
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();

        Purchasing purchasing = null;
        purchasing = new Purchasing();
        // The empty Item marks the line as blank: its item code is null, which checkLine, canSave
        // and beforeSave test for.
        purchasing.setItemCode(new Item());
        purchasing.setPurchasingNo(purchasingsummary);
        purchasingsummary.getPurchasingList().add(purchasing);

        if (insertDown) {
            purchasingList.add(purchasing);
            purchasingTable.setColumnSelectionInterval(1, 1);
            // Keyboard inserts move the selection down one row onto the new line; button inserts
            // leave the row selection where it is and only set the column to Part #.
            if (!isMouse) { // if keypress is used
                selectRow(purchasingTable, purchasingTable.getSelectedRow() + 1);
            }
        } else { // Add record above
            // Rebuilds the list with the new line at the selected index. Resetting insertRow to 0
            // once the line is placed makes every later index take the shifted-copy branch. For
            // [A, B, C] with row 1 selected the loop yields A, new, B, C.
            int insertRow = purchasingTable.getSelectedRow();
            List<Purchasing> orderList = new ArrayList<Purchasing>();
            for (int i = 0; i < (purchasingList.size() + 1); i++) {
                if (i < insertRow) {
                    orderList.add(purchasingList.get(i));
                } else if (i == insertRow) {
                    insertRow = 0;
                    orderList.add(purchasing);
                } else {
                    orderList.add(purchasingList.get(i - 1));
                }
            }
            // Replacing the contents in place, rather than assigning a new list, keeps the
            // observable list the table binding listens to.
            purchasingList.removeAll(purchasingList);
            purchasingList.addAll(orderList);
            selectRow(purchasingTable, insertRow + 1);
            purchasingTable.setColumnSelectionInterval(1, 1);
        }

        // Update #
        int seq = 1;
        // Sequence numbers are reassigned from 1 in list order, so after inserting at index 1 of
        // three lines the new line gets 2 and the old second and third get 3 and 4; the sort then
        // applies Purchasing's natural ordering.
        for (Purchasing so : purchasingList) {
            so.setSeq(seq++);
        }

        Collections.sort(purchasingList);
    }

    /**
     * Overrides the base hook with a short java.awt.Robot press and release; when the platform
     * refuses low-level input control the Robot constructor throws AWTException, which is ignored
     * so the form carries on.
     */
    @Override
    protected void sendKeys() {
        try {
            Robot robot = new Robot();
            robot.mousePress(KeyEvent.VK_SHIFT);
            robot.delay(2);
            robot.mouseRelease(KeyEvent.VK_SHIFT);
        } catch (AWTException e) {
            // Ignore.
        }
    }

    /**
     * Shows which column holds bad input. For the given view column it asks that column's editor
     * to stop editing and names the field only when the editor refuses; because && binds tighter
     * than ||, only the editor of the matching column is asked. A column of -1, meaning no
     * selected column, is treated like Part #. A successful stopCellEditing commits the value, so
     * calling this can also end an edit. Columns other than 1, 4, 6 and 7 produce no message.
     */
    private void tableErrorMessage(int col) {
        if (col == 1 && !purchasingTable.getColumnModel().getColumn(1).getCellEditor().stopCellEditing() || col == -1 && !purchasingTable.getColumnModel().getColumn(1).getCellEditor().stopCellEditing()) {
            JOptionPane.showMessageDialog(this, "Invalid Part #");
        } else if (col == 4 && !purchasingTable.getColumnModel().getColumn(4).getCellEditor().stopCellEditing()) {
            JOptionPane.showMessageDialog(this, "Invalid Quantity");
        } else if (col == 6 && !purchasingTable.getColumnModel().getColumn(6).getCellEditor().stopCellEditing()) {
            JOptionPane.showMessageDialog(this, "Invalid Discount");
        } else if (col == 7 && !purchasingTable.getColumnModel().getColumn(7).getCellEditor().stopCellEditing()) {
            JOptionPane.showMessageDialog(this, "Invalid Price");
        }
    }

    /**
     * Handles Enter in the line table as navigation between Part # (1) and Order Qty (4). It acts
     * only when the desktop's selected internal frame has the simple class name stored in
     * baseName. Enter on Part #, or with no selected column, jumps to Order Qty on the same row;
     * Enter on Order Qty or Received Qty goes to Part # on the next row, or on the last row
     * appends a blank line through insertLine. Other columns ignore Enter.
     */
    @Override
    protected void nextRow(KeyEvent evt) {
        JInternalFrame frame = null;
        // The parent is cast to JDesktopPane, so the form is expected to sit directly in a desktop
        // pane; a null parent leaves frame null and the method does nothing.
        if ((JDesktopPane) getParent() != null) {
            frame = ((JDesktopPane) getParent()).getSelectedFrame();
        }
        if (frame != null && frame.getClass().getSimpleName().equals(baseName)) {
            int col = purchasingTable.getSelectedColumn();
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                evt.consume();
                purchasingTable.requestFocusInWindow();
                // While a cell is being edited, stopCellEditing both validates and commits the
                // value; navigation happens only when it succeeds, and otherwise tableErrorMessage
                // names the column.
                if (purchasingTable.isEditing()) {
                    //Data Validation
                    boolean isValid = purchasingTable.getCellEditor().stopCellEditing();
                    if (isValid) {
                        if (col == 4 || col == 5) {
                            // Example with three lines: Enter on Order Qty of row 2, the last,
                            // appends a fourth blank line; on row 0 it selects Part # on row 1.
                            if (purchasingTable.getSelectedRow() == purchasingTable.getRowCount() - 1) {
                                insertLine(true, false, null);
                            } else {
                                purchasingTable.setColumnSelectionInterval(1, 1);
                                selectRow(purchasingTable, purchasingTable.getSelectedRow() + 1);
                            }
                        } else if (col == -1 || col == 1 || col == 1) {
                            purchasingTable.setColumnSelectionInterval(4, 4);
                        }
                    } else {
                        tableErrorMessage(col);
                    }
                } else {
                    // With no active edit there is nothing to validate, so the same moves are made
                    // directly.
                    if (col == 4 || col == 5) {
                        if (purchasingTable.getSelectedRow() == purchasingTable.getRowCount() - 1) {
                            insertLine(true, false, null);
                        } else {
                            purchasingTable.setColumnSelectionInterval(1, 1);
                            selectRow(purchasingTable, purchasingTable.getSelectedRow() + 1);
                        }
                    } else if (col == -1 || col == 1 || col == 1) {
                        purchasingTable.setColumnSelectionInterval(4, 4);
                    }
                }
            }
        }
    }

    /**
     * Opens the item list to fill the selected line's Part #. An edit still open in the table is
     * first handed to tableErrorMessage, which commits it or reports the bad column, and the
     * dialog does not open on that click. The summary must have a supplier and a line must be
     * selected.
     */
    private void searchButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_searchButtonActionPerformed
        if (purchasingTable.isEditing()) {
            tableErrorMessage(purchasingTable.getSelectedColumn());
        } else {
            Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
            if (purchasingsummary.getSupplierCode() == null) {
                JOptionPane.showMessageDialog(this, "No Supplier selected.");
            } else if (purchasingTable.getSelectedRow() == -1) {
                JOptionPane.showMessageDialog(this, "No detail selected.");
            } else {
                // The dialog gets the base entity manager, while the chosen item is looked up
                // again below in this form's entityManager by its primary key.
                ItemDialog itemDialog = new ItemDialog(null, null, getBaseEntityManager());
                itemDialog.loadData();
                itemDialog.setLocationRelativeTo(null);
                // Places the dialog on the right half of the screen, replacing the position from
                // setLocationRelativeTo: on a 1920 by 1080 screen it sits at x 960, y 0 and is 960
                // wide and 1030 tall.
                itemDialog.setBounds(getScreenSize().width / 2, 0, getScreenSize().width / 2, getScreenSize().height - 50);
                itemDialog.getTable().clearSelection();
                itemDialog.setVisible(true); // Auto Add Record
                // getPrimaryKey is read right after setVisible returns, which yields the chosen
                // item only when the dialog blocks until closed; null means nothing was chosen and
                // the line is left as it was.
                if (itemDialog.getPrimaryKey() != null) {
                    Item item = (Item) entityManager.find(Item.class, itemDialog.getPrimaryKey());
                    Purchasing purchasing = purchasingList.get(purchasingTable.convertRowIndexToModel(purchasingTable.getSelectedRow()));
                    purchasing.setPurchasingNo(purchasingsummary);

                    int oldNumberOfItems = purchasingsummary.getNumberOfItems();
                    purchasingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, purchasingsummary.getNumberOfItems());

                    // Sets both sides of the item relation, the line's item and the item's
                    // purchasing list, before appending a new blank line by the button path so the
                    // selection stays on the line just filled.
                    purchasing.setItemCode(item);
                    item.getPurchasingList().add(purchasing);

                    insertLine(true, true, null);
                }
            }
        }
    }//GEN-LAST:event_searchButtonActionPerformed

    /**
     * Approves the current summary. The base performEdit helper must return true first; the commit
     * and rollback below assume a transaction is open after it returns. Only status 'N' changes to
     * 'A', the status the messages call approved, with the login user merged into this
     * entityManager as approver and the current time as approved date. Any other status is
     * reported as already approved and the transaction rolled back. rowSelectionChanged then
     * reloads the lines and button states.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed

        if (performEdit(entityManager, summaryTable, purchasingsummaryList)) {
            Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
            if (purchasingsummary.getStatus() == 'N') {
                purchasingsummary.setStatus('A');
                purchasingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                purchasingsummary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, purchasingsummary.getPurchasingNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            rowSelectionChanged();
        }

    }//GEN-LAST:event_approveButtonActionPerformed

    /**
     * Removes the selected line from the table list, from the persistence context and from the
     * summary's own list, then fires numberOfItems so the count field updates. A summary keeps at
     * least one line: with one row or fewer nothing is removed and the user is told to delete the
     * header instead.
     */
    private void deleteAccountButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteAccountButtonActionPerformed

        if (purchasingTable.getRowCount() <= 1) {
            JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
        } else if (purchasingTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
        } else {
            Purchasing purchasing = purchasingList.get(purchasingTable.convertRowIndexToModel(purchasingTable.getSelectedRow()));
            purchasingList.remove(purchasing);
            entityManager.remove(purchasing);
            Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();

            // The old count is read before the line leaves the summary's list, so the property
            // change carries the count before and after, for example 4 then 3.
            int oldNumberOfItems = purchasingsummary.getNumberOfItems();
            purchasingsummary.getPurchasingList().remove(purchasing);
            purchasingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, purchasingsummary.getNumberOfItems());

            // After removal the last row is selected at the Brand column (2), and the remaining
            // lines are renumbered from 1, so deleting #2 of four leaves 1, 2 and 3.
            selectRow(purchasingTable, purchasingList.size() - 1);
            purchasingTable.requestFocusInWindow();
            purchasingTable.setColumnSelectionInterval(2, 2);

            // Update #
            int seq = 1;
            for (Purchasing so : purchasingList) {
                so.setSeq(seq++);
            }
            Collections.sort(purchasingList);
        }
    }//GEN-LAST:event_deleteAccountButtonActionPerformed

    /**
     * Sets the selected line's item to the Item whose primary key is str; EntityManager.find
     * returns null when no such item exists, and that null is stored on the line.
     */
    private void searchItem(String str) {
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        Purchasing purchasing = purchasingList.get(purchasingTable.convertRowIndexToModel(purchasingTable.getSelectedRow()));
        Item item = (Item) entityManager.find(Item.class, str);
        purchasing.setItemCode(item);
    }

    /**
     * Lets the base class create the new summary, then gives it a first blank line so the table
     * has a row to type into. The seq is purchasingList.size() + 1, which is 1 when the list is
     * empty. The line is attached to the summary and shown, and the selection moves to it at the #
     * column.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Purchasingsummary purchasingsummary = ((Purchasingsummary) super.performAdd(evt));
        Purchasing purchasing = new Purchasing();
        purchasing.setItemCode(new Item());
        purchasing.setPurchasingNo(purchasingsummary);
        purchasing.setSeq(purchasingList.size() + 1);
        purchasingsummary.getPurchasingList().add(purchasing);
        purchasingList.add(purchasing);
        selectRow(purchasingTable, purchasingList.size() - 1);
        purchasingTable.setColumnSelectionInterval(0, 0);
        return purchasingsummary;

    }

    /**
     * Prints through ReportLoader using the current summary's purchasing number and this form's
     * entityManager; updateButtonState enables the button only in NORMAL state for users with the
     * Print right.
     */
    private void print1ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_print1ButtonActionPerformed

        ReportLoader.showPurchaseOrder(((Purchasingsummary) fetchEntityFromList()).getPurchasingNo(), entityManager);

    }//GEN-LAST:event_print1ButtonActionPerformed

    private void addRequestButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addRequestButtonActionPerformed
    }//GEN-LAST:event_addRequestButtonActionPerformed

    /**
     * Asks for a customer and stores it on every selected line, converting each selected view row
     * to its list index first. When the dialog returns no key, customer stays null and the loop
     * writes that null, clearing the customer on those lines.
     */
    private void setCustomerButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_setCustomerButtonActionPerformed

        CustomerDialog customerDialog = new CustomerDialog(null, null, entityManager);
        customerDialog.loadData();
        customerDialog.setVisible(true);

        Customer customer = null;
        if (customerDialog.getPrimaryKey() != null) {
            customer = (Customer) entityManager.find(Customer.class, customerDialog.getPrimaryKey());
        }

        for (int i = 0; i < purchasingTable.getSelectedRowCount(); i++) {
            Purchasing purchasing = purchasingList.get(purchasingTable.convertRowIndexToModel(purchasingTable.getSelectedRows()[i]));
            purchasing.setCustomerCode(customer);
        }

    }//GEN-LAST:event_setCustomerButtonActionPerformed

    /**
     * Turns chosen sales orders into purchase lines. The summary's supplier code, or null when it
     * has none, is passed to the dialog. Each returned key becomes a new line on the summary
     * carrying the order's item, order quantity, received quantity and price, and the count field
     * is refreshed through numberOfItems.
     */
    private void addSalesOrderButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addSalesOrderButtonActionPerformed
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        String supplierCode = null;
        if (purchasingsummary.getSupplierCode() != null) {
            supplierCode = purchasingsummary.getSupplierCode().getSupplierCode();
        }
        SalesorderDialog salesorderDialog = new SalesorderDialog(null, supplierCode, getBaseEntityManager());
        salesorderDialog.loadData();
        salesorderDialog.setVisible(true);

        if (salesorderDialog.getPrimaryKey() != null) {

            // getPrimaryKey only decides whether to go on; the keys used come from
            // getPrimaryKeyList, one new line per key.
            for (int i = 0; i < salesorderDialog.getPrimaryKeyList().size(); i++) {

                Salesorder salesorder = (Salesorder) entityManager.find(Salesorder.class, salesorderDialog.getPrimaryKeyList().get(i));
                Item item = salesorder.getItemCode();

                Purchasing purchasing = new Purchasing();
                purchasing.setPurchasingNo(purchasingsummary);

                int oldNumberOfItems = purchasingsummary.getNumberOfItems();

                purchasingsummary.getPurchasingList().add(purchasing);
                purchasingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, purchasingsummary.getNumberOfItems());

                // The line is also added to the item's purchasing list, keeping both sides of the
                // relation in step.
                purchasing.setItemCode(item);
                purchasing.setOrderQuantity(salesorder.getOrderQuantity());
                purchasing.setReceivedQuantity(salesorder.getReceivedQuantity());
                purchasing.setPrice(salesorder.getPrice());
                item.getPurchasingList().add(purchasing);

                // The price is then replaced by the price on the newest purchase line for the same
                // item, newest meaning the highest purchasingID. Example: a sales order at 120.00
                // with an earlier purchase of that item at 100.00 gives a line at 100.00; with no
                // earlier purchase the line keeps 120.00.
                Query query = entityManager.createQuery("SELECT p FROM Purchasing p WHERE p.itemCode = :item ORDER BY p.purchasingID DESC");
                query.setParameter("item", item);
                List<Purchasing> list = query.getResultList();
                if (!list.isEmpty()) {
                    purchasing.setPrice(list.get(0).getPrice());
                }

                // Each line is added to the table list and selected as it is made, so after the
                // loop the last added line is selected at the Brand column.
                purchasingList.add(purchasing);
                selectRow(purchasingTable, purchasingList.size() - 1);
                purchasingTable.requestFocusInWindow();

                purchasingTable.setColumnSelectionInterval(2, 2);
            }
        }
    }//GEN-LAST:event_addSalesOrderButtonActionPerformed

    /**
     * Toggles the summary list: a divider at exactly 510 goes to 0 and the button reads "Show
     * List"; any other position goes to 510 and it reads "Hide List". A divider dragged to 300
     * therefore opens to 510 on the next click rather than closing.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showListButtonActionPerformed
        jSplitPane1.setDividerLocation(jSplitPane1.getDividerLocation() == 510 ? 0 : 510);
        showListButton.setText(jSplitPane1.getDividerLocation() == 510 ? "Hide List" : "Show List");
    }//GEN-LAST:event_showListButtonActionPerformed

    private void insertLineButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertLineButtonActionPerformed
        // The button path appends a blank line, keeps the row selection in place, and does nothing
        // when checkLine finds the last line already blank.
        insertLine(true, true, null);
    }//GEN-LAST:event_insertLineButtonActionPerformed

    /**
     * Consumes Enter on release as well as on press, so neither event reaches the table's own
     * Enter handling.
     */
    private void purchasingTableKeyReleased(KeyEvent evt) {//GEN-FIRST:event_purchasingTableKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            evt.consume();
        }
    }//GEN-LAST:event_purchasingTableKeyReleased

    private void print2ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_print2ButtonActionPerformed

        // Same as Print1 but through ReportLoader.showPurchaseOrder2.
        ReportLoader.showPurchaseOrder2(((Purchasingsummary) fetchEntityFromList()).getPurchasingNo(), entityManager);
    }//GEN-LAST:event_print2ButtonActionPerformed

    private void purchasingTableKeyPressed(KeyEvent evt) {//GEN-FIRST:event_purchasingTableKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            evt.consume();
        }

    }//GEN-LAST:event_purchasingTableKeyPressed

    /**
     * Places no restriction; performDelete still requires a selected row and a confirmation.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Records the price and discount of each filled line against the summary's supplier in
     * Customeritem, and returns true in every case, so it does not block saving. Lines whose item
     * code is null are skipped. With no record for that supplier and item a new Customeritem is
     * persisted; otherwise the matching record is updated, with a message for each changed price
     * or discount.
     */
    @Override
    protected boolean canSave() {
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();

        for (Purchasing purchasing : purchasingsummary.getPurchasingList()) {
            if (purchasing.getItemCode().getItemCode() != null) {

                Customeritem pricecode = null;
                // Newest record first (createdDate DESC); because the loop below stops at the
                // first match, only the newest record for the item is compared and updated.
                Query createdQuery = entityManager.createQuery("SELECT c FROM Customeritem c WHERE c.supplierCode = :supplierCode AND c.itemCode = :item ORDER BY c.createdDate DESC");
                createdQuery.setParameter("supplierCode", purchasingsummary.getSupplierCode());
                createdQuery.setParameter("item", purchasing.getItemCode());
                List<Customeritem> pricecodeList = createdQuery.getResultList();

                if (pricecodeList.isEmpty()) { // New Entry
                    pricecode = new Customeritem();
                    pricecode.setItemCode(purchasing.getItemCode());
                    pricecode.setPrice(purchasing.getPrice());
                    pricecode.setDiscount(purchasing.getDiscount());
                    pricecode.setSupplierCode(purchasingsummary.getSupplierCode());
                    entityManager.persist(pricecode);
                } else { // Old Entry
                    boolean isNew = true;
                    for (Customeritem items : pricecodeList) {
                        if (items.getItemCode().getItemCode().equals(purchasing.getItemCode().getItemCode())) {

                            if (!items.getPrice().equals(purchasing.getPrice())) { // Price Change
                                JOptionPane.showMessageDialog(this, "[" + new DecimalFormat("#,##0.00").format(items.getPrice()) + "] Price has been change to [" + new DecimalFormat("#,##0.00").format(purchasing.getPrice()) + "] On Part No. " + purchasing.getItemCode());
                                items.setPrice(purchasing.getPrice());
                            }

                            // Discounts are compared as strings with null turned into "", so a
                            // null and an empty discount count as equal and raise no message.
                            if (!java.util.Objects.toString(items.getDiscount(), "").equals(java.util.Objects.toString(purchasing.getDiscount(), ""))) { // Discount Change
                                JOptionPane.showMessageDialog(this, "[" + items.getDiscount() + "] Discount has been change to [" + purchasing.getDiscount() + "] On Part No. " + purchasing.getItemCode());
                                items.setDiscount(purchasing.getDiscount());
                            }

                            // create() on the record is called after the comparisons, whether or
                            // not anything changed, before the loop ends.
                            items.create();
                            isNew = false;
                            break;
                        }
                    }
                    // Falls back to a new record when no returned record has the same item code.
                    if (isNew) {
                        pricecode = new Customeritem();
                        pricecode.setItemCode(purchasing.getItemCode());
                        pricecode.setPrice(purchasing.getPrice());
                        pricecode.setDiscount(purchasing.getDiscount());
                        pricecode.setSupplierCode(purchasingsummary.getSupplierCode());
                        entityManager.persist(pricecode);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Reloads the line table for the summary now selected. A fresh TableRowSorter drops any sort
     * applied to the previous summary's lines. The list is cleared and, when a summary row is
     * selected, refilled from its getPurchasingList and sorted, with the first row selected and
     * scrolled into view. Button states are refreshed, and the base class's handling runs last.
     */
    @Override
    protected void rowSelectionChanged() {
        purchasingTable.setRowSorter(new TableRowSorter(purchasingTable.getModel()));

        purchasingList.clear();
        purchasingTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            purchasingList.addAll(((Purchasingsummary) fetchEntityFromList()).getPurchasingList());
            Collections.sort(purchasingList);
            if (!purchasingList.isEmpty()) {
                purchasingTable.setRowSelectionInterval(0, 0);
                purchasingTable.scrollRectToVisible(purchasingTable.getCellRect(0, 0, true));
            }
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Recomputes which buttons and line columns are usable. It starts from a reset with approve,
     * both prints and edit disabled and the line columns enabled, which is the state kept when no
     * summary is selected or the form is in neither NORMAL nor EDIT state.
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        print1Button.setEnabled(false);
        print2Button.setEnabled(false);
        editButton.setEnabled(false);
        setButtonFont(print1Button, false);
        setButtonFont(print2Button, false);
        setButtonFont(showListButton, true);
        enableColumn(purchasingTable, "Order Qty", true);
        enableColumn(purchasingTable, "Price", true);
        enableColumn(purchasingTable, "Discount", true);
        enableColumn(purchasingTable, "Remarks", true);
        enableColumn(purchasingTable, "Part #", true);
        if (summaryTable.getSelectedRow() != -1) {
            Purchasingsummary p = (Purchasingsummary) fetchEntityFromList();
            // In NORMAL state the line columns are locked and buttons are granted by status and
            // rights, named baseTitle + " - Approve", " - Print", " - Edit" and " - Edit
            // Approved". Approve needs status 'N'; Edit needs a status other than 'A' with the
            // Edit right, or status 'A' with the Edit Approved right.
            if (formState == BaseForm.FormState.NORMAL) {
                enableColumn(purchasingTable, "Order Qty", false);
                enableColumn(purchasingTable, "Price", false);
                enableColumn(purchasingTable, "Discount", false);
                enableColumn(purchasingTable, "Remarks", false);
                enableColumn(purchasingTable, "Part #", false);
                if (p.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                    approveButton.setEnabled(true);
                }
                if (LoginInfo.hasRights(baseTitle + " - Print")) {
                    print1Button.setEnabled(true);
                    print2Button.setEnabled(true);
                    setButtonFont(print1Button, true);
                    setButtonFont(print2Button, true);
                }
                if (p.getStatus() != 'A' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }
                if (p.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }
            } else if (formState == BaseForm.FormState.EDIT) {
                if (p.getStatus() == 'A') {
                    supplierCodeField.setEnabled(false);
                    termCodeField.setEnabled(false);
                    purchasingDateField.setEnabled(false);
                } else {
                    supplierCodeField.setEnabled(true);
                    termCodeField.setEnabled(true);
                    purchasingDateField.setEnabled(true);
                }
            }
        }
    }

    /**
     * Rebuilds the summary list from the filter fields. The query starts from Purchasing and joins
     * each line to its summary so the item filter can test line items; DISTINCT keeps a summary
     * once even when several of its lines match, and the inner join leaves out summaries that have
     * no lines. WHERE 1 = 1 lets every optional condition begin with AND.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        purchasingsummaryList.clear();

        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();

        query.append(" SELECT DISTINCT purchasingsummary ");
        query.append("   FROM Purchasing purchasing ");
        query.append("   JOIN purchasing.purchasingNo purchasingsummary ");
        query.append("  WHERE 1 = 1 ");

        if (supplierCodeFilter.getEntity() != null) {
            query.append("AND purchasingsummary.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }

        if (itemCodeFilter.getEntity() != null) {
            query.append("AND purchasing.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }

        // The search text may appear anywhere in the purchasing number: typing 123 binds "%123%".
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (purchasingsummary.purchasingNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }

        // Each date bound is inclusive on purchasingDate, and either may be left empty.
        if (fromDateFilter.getDate() != null) {
            query.append("AND purchasingsummary.purchasingDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND purchasingsummary.purchasingDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // The built query replaces purchasingsummaryQuery, and each collected parameter is bound
        // by its name.
        purchasingsummaryQuery = entityManager.createQuery(query.toString());

        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            purchasingsummaryQuery.setParameter(key, param.get(key));
        }

        // Rows go into the same observable list the table is bound to, then button states are
        // refreshed.
        purchasingsummaryList.addAll(purchasingsummaryQuery.getResultList());
        updateButtonState();
    }

    /**
     * Drops the last line when it is blank, having a null item code, as Enter and insertLine leave
     * at the end. It is taken out of the table list, the persistence context and the summary's
     * list. Only the last line is checked.
     */
    @Override
    protected void beforeSave() { // Delete last row on save if empty
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        Purchasing purchasing = purchasingList.get(purchasingList.size() - 1);
        if (purchasing.getItemCode().getItemCode() == null) {
            purchasingList.remove(purchasing);
            entityManager.remove(purchasing);
            purchasingsummary.getPurchasingList().remove(purchasing);
        }

    }

    /**
     * Remembers the selected line, runs the base edit, then reselects that line. When the
     * summary's status is 'A', editing stamps approvedDate with now and approvedBy with the login
     * user merged into this entityManager, so the approval fields name whoever opened it for edit.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = purchasingTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(purchasingTable, row);
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        if (purchasingsummary.getStatus() == 'A') {
            purchasingsummary.setApprovedDate(new Date());
            purchasingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * For a new record only, assigns the purchasing number from generateTransactionSeries with
     * prefix "PO" and the summary's site code. A site must be set before a new record is saved,
     * because its code is read here.
     */
    @Override
    protected void customSave() {
        if (formState == FormState.ADD) {
            Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
            purchasingsummary.setPurchasingNo(generateTransactionSeries("PO", purchasingsummary.getSiteCode().getSiteCode(), null));
        }
    }

    /**
     * Deletes the current summary and its lines in one transaction after confirmation. Option type
     * 0 is YES_NO_OPTION, and a result of 0 is YES_OPTION.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (baseTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }

        if (canDelete()) {
            Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", 0, JOptionPane.WARNING_MESSAGE) == 0) {
                entityManager.getTransaction().begin();
                // merge returns the managed instance, so the removes below act on entities this
                // entityManager tracks.
                purchasingsummary = entityManager.merge(purchasingsummary);

                // Lines are removed before the header; sales orders that point at it get their
                // purchasingNo cleared, so they remain and no longer refer to the deleted header.
                for (Purchasing purchasing : purchasingsummary.getPurchasingList()) {
                    entityManager.remove(purchasing);
                }

                for (Salesorder salesorder : purchasingsummary.getSalesorderList()) {
                    salesorder.setPurchasingNo(null);
                }

                // Both collections are emptied before the header is removed and the summary list
                // updated; the commit then applies every change together.
                purchasingsummary.getSalesorderList().clear();
                purchasingsummary.getPurchasingList().clear();
                entityManager.remove(purchasingsummary);
                purchasingsummaryList.remove(purchasingsummary);
                entityManager.getTransaction().commit();

                JOptionPane.showMessageDialog(this, "Record successfully deleted.");
            }
        }
    }

    /**
     * After the base class changes state, the buttons and columns are recomputed so that edit
     * locks and rights match the new state.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }
}
