/*
 * Maintains check booklets in a three-part screen: a filtered list of booklets, a header form
 * bound to the selected booklet, and a table of that booklet's checks. The list is loaded only by
 * performFilter. Selecting a row calls rowSelectionChanged, which copies the booklet's detail rows
 * into bookletdetailsList and rebuilds the bank-account combo through loadAccounts. Before a save,
 * rangeError validates the check range and syncDetails regenerates the rows; canSave then rejects
 * check numbers held by other booklets, and customSave fills in the booklet number. Every row
 * change must touch both the table list and the booklet's own list, and removeDetail and
 * syncDetails do both.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import converter.BankAccountStatusConverter;

import entity.Bookletdetails;
import entity.Bookletsummary;
import entity.Customeraccount;
import entity.Site;
import entity.Supplier;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/*
 * The company's check booklets. A booklet belongs to a site and one of its company bank accounts
 * and holds one Bookletdetails row per check number from CheckNoFrom to CheckNoTo. A row without
 * a supplier is an unused check, offered by the Payable screen; once the Payable screen uses it,
 * it carries the supplier, amount and date and can no longer be changed here.
 */
public class PayableCheckBooklet extends BaseTransaction {

    /**
     * This one converter is used in three places: it supplies the status combo's items, it
     * converts the combo's selection, and it renders the Status column of the booklet list. A
     * change to its values therefore shows in all three.
     */
    private BankAccountStatusConverter bookletStatusConverter = new BankAccountStatusConverter();
    /**
     * This flag is true only while loadAccounts rebuilds the account combo.
     * accountComboActionPerformed checks it, so selection changes caused by the rebuild are not
     * written back into the booklet as if the user had picked an account.
     */
    private boolean loadingAccounts = false;

    /**
     * The components must exist before they are handed to the base class, so initComponents runs
     * first. Booklet number and site go through the add-only registration, so they can be set on a
     * new booklet but not changed on an existing one. The other header controls and both detail
     * buttons go through the always-editable registration.
     */
    public PayableCheckBooklet() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(bookletsummaryList);
        setBaseClass(Bookletsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        addBaseEditableOnAdd(bookletNoField);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(bookletDateField);
        addBaseEditableAlways(accountCombo);
        addBaseEditableAlways(checkNoFromField);
        addBaseEditableAlways(checkNoToField);
        addBaseEditableAlways(statusCombo);
        addBaseEditableAlways(generateButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The detail columns are set up by position in initComponents, so the user is not allowed
        // to drag them into another order.
        bookletdetailsTable.getTableHeader().setReorderingAllowed(false);
        // The lookup's entity property is bound to the selected booklet's siteCode. Picking
        // another site while adding or editing therefore refreshes the bank-account choices. In
        // normal state a site change comes from a row selection, and rowSelectionChanged reloads
        // the accounts itself.
        siteCodeField.addPropertyChangeListener("entity", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                if (formState != FormState.NORMAL) {
                    loadAccounts();
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time the manager and queries stay null and the lists empty, so the form can be
        // laid out without a database connection.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Both queries use a condition that is never true, so the lists start empty. Booklets are
        // loaded only by performFilter, and details only by rowSelectionChanged.
        bookletsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bookletsummary b WHERE 0 = 1");
        // The observable wrappers let the table bindings notice rows being added or removed. This
        // is how performFilter, syncDetails and removeDetail update the tables without touching
        // them directly.
        bookletsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(bookletsummaryQuery.getResultList());
        bookletdetailsQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bookletdetails b WHERE 0 = 1");
        bookletdetailsList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(bookletdetailsQuery.getResultList());
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        jLabel16 = new JLabel();
        toDateFilter = new JDateChooser();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        bookletNoField = new JTextField();
        jLabel2 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        bookletDateField = new JDateChooser();
        jLabel4 = new JLabel();
        accountCombo = new JComboBox();
        jLabel5 = new JLabel();
        checkNoFromField = new JTextField();
        jLabel6 = new JLabel();
        checkNoToField = new JTextField();
        jLabel7 = new JLabel();
        statusCombo = new JComboBox();
        generateButton = new JButton();
        deleteDetailButton = new JButton();
        jScrollPane2 = new JScrollPane();
        bookletdetailsTable = new JTable();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();

        setPreferredSize(new Dimension(1100, 600));

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel17)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(searchFilter, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // The booklet list drives the summary table. Its selectedElement is the source of every
        // header-field binding below, so the header always shows, and edits, the booklet in the
        // selected row.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, bookletsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bookletNo}"));
        columnBinding.setColumnName("Booklet No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerAccount.accountNumber}"));
        columnBinding.setColumnName("Account No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${checkNoFrom}"));
        columnBinding.setColumnName("Check No. From");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${checkNoTo}"));
        columnBinding.setColumnName("Check No. To");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bookletDate}"));
        columnBinding.setColumnName("Booklet Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding.setConverter(bookletStatusConverter);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Indexes 4 and 5 are the Booklet Date and Status bindings, in the order they are added
        // above. Adding or moving a column binding means updating these indexes.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(5).setMaxWidth(70);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(600, 500));

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Booklet No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        bookletNoField.setEnabled(false);
        bookletNoField.setName("bookletNoField"); // NOI18N

        // With READ_WRITE, typing in a header field writes straight into the selected
        // Bookletsummary. When no row is selected the source is null or unreadable, and the field
        // shows empty text.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.bookletNo}"), bookletNoField, BeanProperty.create("text"), "bookletNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // The site lookup is bound through its entity property rather than text, so the booklet
        // receives the Site object itself. That change is what fires the constructor's listener.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Booklet Date:");
        jLabel3.setName("jLabel3"); // NOI18N

        bookletDateField.setDateFormatString(dateFormat);
        bookletDateField.setEnabled(false);
        bookletDateField.setName("bookletDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.bookletDate}"), bookletDateField, BeanProperty.create("date"), "bookletDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Bank Account:");
        jLabel4.setName("jLabel4"); // NOI18N

        accountCombo.setEnabled(false);
        accountCombo.setName("accountCombo"); // NOI18N

        // The account combo has no binding. Its items are rebuilt for each booklet by
        // loadAccounts, and the user's choice is copied into the booklet by hand in
        // accountComboActionPerformed.
        accountCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accountComboActionPerformed(evt);
            }
        });

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Check No. From:");
        jLabel5.setName("jLabel5"); // NOI18N

        checkNoFromField.setEnabled(false);
        checkNoFromField.setName("checkNoFromField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.checkNoFrom}"), checkNoFromField, BeanProperty.create("text"), "checkNoFromFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Check No. To:");
        jLabel6.setName("jLabel6"); // NOI18N

        checkNoToField.setEnabled(false);
        checkNoToField.setName("checkNoToField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.checkNoTo}"), checkNoToField, BeanProperty.create("text"), "checkNoToFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Status:");
        jLabel7.setName("jLabel7"); // NOI18N

        // The combo's items and its binding use the same converter, so the selected item maps back
        // to the stored status value when it is written to the booklet.
        statusCombo.setModel(bookletStatusConverter.getModel());
        statusCombo.setEnabled(false);
        statusCombo.setName("statusCombo"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.status}"), statusCombo, BeanProperty.create("selectedItem"), "statusComboSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(bookletStatusConverter);
        bindingGroup.addBinding(binding);

        generateButton.setMnemonic('G');
        generateButton.setText("Generate Checks");
        generateButton.setEnabled(false);
        generateButton.setName("generateButton"); // NOI18N
        generateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                generateButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Delete Check");
        deleteDetailButton.setEnabled(false);
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        bookletdetailsTable.setName("bookletdetailsTable"); // NOI18N
        bookletdetailsTable.setRowHeight(20);

        // All detail columns are read-only. Rows are created only by syncDetails, and the # column
        // is filled by renumber.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, bookletdetailsList, bookletdetailsTable, "bookletdetailsTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${checkNo}"));
        columnBinding.setColumnName("Check No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${checkDate}"));
        columnBinding.setColumnName("Check Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(bookletdetailsTable);
        // Indexes 0 to 4 are #, Check No., Supplier, Check Date and Amount, in binding order.
        if (bookletdetailsTable.getColumnModel().getColumnCount() > 0) {
            bookletdetailsTable.getColumnModel().getColumn(0).setMaxWidth(50);
            bookletdetailsTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            bookletdetailsTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            bookletdetailsTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5)
                            .addComponent(jLabel7))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(bookletNoField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(accountCombo, 0, 200, Short.MAX_VALUE)
                            .addComponent(checkNoFromField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(statusCombo, 0, 200, Short.MAX_VALUE))
                        .addGap(30, 30, 30)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel6))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(bookletDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(checkNoToField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(generateButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(bookletNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(accountCombo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(bookletDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(checkNoFromField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(checkNoToField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel7)
                    .addComponent(statusCombo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(generateButton)
                    .addComponent(deleteDetailButton))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(editButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(deleteButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE))
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 572, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The group is bound only after every binding has been added, so each field receives its
        // first value from the current selection.
        bindingGroup.bind();
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs the same range check and row sync as baseValidation but does not save, so the user can
     * review the checks before pressing Save. When the range is rejected, the rows are left as
     * they were.
     */
    private void generateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_generateButtonActionPerformed
        String error = rangeError();
        if (error == null) {
            error = syncDetails();
        }
        if (error != null) {
            JOptionPane.showMessageDialog(this, error);
        }
    }//GEN-LAST:event_generateButtonActionPerformed

    /**
     * Deletion is all-or-nothing: if any selected check is used, the method shows a message and no
     * row is removed.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        int[] rows = bookletdetailsTable.getSelectedRows();
        if (rows.length == 0) {
            JOptionPane.showMessageDialog(this, "No check selected to delete.");
            return;
        }
        List<Integer> indexes = new ArrayList<Integer>();
        for (int row : rows) {
            // Selected rows are view indexes. They are converted because the detail table may be
            // sorted differently from bookletdetailsList.
            int index = bookletdetailsTable.convertRowIndexToModel(row);
            if (isUsed(bookletdetailsList.get(index))) {
                JOptionPane.showMessageDialog(this, "Check # " + bookletdetailsList.get(index).getCheckNo() + " is already used and cannot be deleted.");
                return;
            }
            indexes.add(index);
        }
        // Rows are removed from the highest index down so earlier removals do not shift later
        // ones. For example, with model rows 2 and 5 selected, removing 2 first would make the old
        // row 6 become index 5, and the wrong check would be deleted.
        Collections.sort(indexes, Collections.reverseOrder());
        for (int index : indexes) {
            removeDetail(index);
        }
        renumber();
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * A check counts as used once it has a supplier or a payment detail; either one is enough. A
     * used check blocks its own deletion, its removal by a range change, and deletion of the whole
     * booklet.
     */
    private static boolean isUsed(Bookletdetails bookletdetails) {
        return bookletdetails.getSupplierCode() != null || bookletdetails.getPaymentdetails() != null;
    }

    /**
     * Removes a row from the table list and from the selected booklet's own list. It also deletes
     * the row from the database when it was already stored.
     */
    private void removeDetail(int index) {
        Bookletsummary bookletsummary = (Bookletsummary) fetchEntityFromList();
        Bookletdetails bookletdetails = bookletdetailsList.remove(index);
        // The scan compares references, so it removes exactly the object just taken from the table
        // list. Scanning backwards keeps indexes valid while removing.
        for (int i = bookletsummary.getBookletdetailsList().size() - 1; i >= 0; i--) {
            if (bookletsummary.getBookletdetailsList().get(i) == bookletdetails) {
                bookletsummary.getBookletdetailsList().remove(i);
            }
        }
        // Only stored rows have an ID. Rows created by syncDetails and not yet saved have none,
        // and are only dropped from the two lists.
        if (bookletdetails.getBookletDetailsID() != null) {
            entityManager.remove(bookletdetails);
        }
    }

    /**
     * Sorts by numeric value rather than text and then numbers the rows from 1. For example,
     * checks "9" and "10" sort as 9 then 10, not by their characters, and get seq 1 and 2.
     */
    private void renumber() {
        Collections.sort(bookletdetailsList, new java.util.Comparator<Bookletdetails>() {
            @Override
            public int compare(Bookletdetails a, Bookletdetails b) {
                return Long.valueOf(a.getCheckNo()).compareTo(Long.valueOf(b.getCheckNo()));
            }
        });
        int seq = 1;
        for (Bookletdetails bookletdetails : bookletdetailsList) {
            bookletdetails.setSeq(seq++);
        }
    }

    /**
     * Checks the header's check-number range: both ends numeric, from not above to, and at most
     * 1000 checks. Returns the message to show, or null when the range is fine.
     */
    private String rangeError() {
        Bookletsummary bookletsummary = (Bookletsummary) fetchEntityFromList();
        String from = bookletsummary.getCheckNoFrom() == null ? "" : bookletsummary.getCheckNoFrom().trim();
        String to = bookletsummary.getCheckNoTo() == null ? "" : bookletsummary.getCheckNoTo().trim();
        if (from.isEmpty()) {
            return bookletsummary.msgValueRequired("Check No. From");
        }
        if (to.isEmpty()) {
            return bookletsummary.msgValueRequired("Check No. To");
        }
        // The 18-digit limit keeps every value within a long, which holds 19 digits, so the
        // parseLong calls below cannot overflow.
        if (!from.matches("[0-9]{1,18}") || !to.matches("[0-9]{1,18}")) {
            return "Check numbers must contain digits only.";
        }
        if (Long.parseLong(from) > Long.parseLong(to)) {
            return bookletsummary.msgValueCannotBeMoreThan("Check No. From", "Check No. To");
        }
        // The difference is one less than the count. A range of 1 to 1000 has a difference of 999
        // and passes with 1000 checks; 1 to 1001 has a difference of 1000 and is refused.
        if (Long.parseLong(to) - Long.parseLong(from) >= 1000) {
            return "A booklet cannot have more than 1000 checks.";
        }
        return null;
    }

    /**
     * Makes the detail rows match the range: one row per number, keeping the width of Check No.
     * From (0001 to 0005 gives 0001, 0002, ... 0005). Rows already there stay; unused rows
     * outside the range go. A used check outside the range stops it and its message is returned.
     */
    private String syncDetails() {
        // Both callers run rangeError first and stop on an error, so the trims and parseLong calls
        // below always see non-empty digit strings.
        Bookletsummary bookletsummary = (Bookletsummary) fetchEntityFromList();
        if (bookletsummary.getBookletdetailsList() == null) {
            bookletsummary.setBookletdetailsList(new ArrayList<Bookletdetails>());
        }
        String from = bookletsummary.getCheckNoFrom().trim();
        long first = Long.parseLong(from);
        long last = Long.parseLong(bookletsummary.getCheckNoTo().trim());
        List<String> numbers = new ArrayList<String>();
        for (long n = first; n <= last; n++) {
            // Only the width of From is used, and %0Nd pads but never cuts. From "98" to "102"
            // gives 98, 99, 100, 101, 102.
            numbers.add(String.format("%0" + from.length() + "d", n));
        }
        // Used checks are tested before anything is removed, so a refused range leaves the rows
        // untouched.
        for (Bookletdetails bookletdetails : bookletdetailsList) {
            // Rows are matched by exact text, so a row "5" does not match "005". Changing the
            // padding of From makes every old row count as outside the range.
            if (!numbers.contains(bookletdetails.getCheckNo()) && isUsed(bookletdetails)) {
                return "Check # " + bookletdetails.getCheckNo() + " is already used and must stay in the booklet.";
            }
        }
        // The loop runs backwards because removeDetail takes an index, and removing a row shifts
        // the rows after it.
        for (int i = bookletdetailsList.size() - 1; i >= 0; i--) {
            if (!numbers.contains(bookletdetailsList.get(i).getCheckNo())) {
                removeDetail(i);
            }
        }
        // Collects the numbers still present after the removals, so only missing numbers get a new
        // row and no number appears twice.
        List<String> present = new ArrayList<String>();
        for (Bookletdetails bookletdetails : bookletdetailsList) {
            present.add(bookletdetails.getCheckNo());
        }
        for (String number : numbers) {
            if (!present.contains(number)) {
                // A new row is linked both ways, to the booklet and into its list, and is also
                // added to the table list. It gets no ID until it is saved.
                Bookletdetails bookletdetails = new Bookletdetails();
                bookletdetails.setBookletNo(bookletsummary);
                bookletdetails.setCheckNo(number);
                bookletsummary.getBookletdetailsList().add(bookletdetails);
                bookletdetailsList.add(bookletdetails);
            }
        }
        renumber();
        return null;
    }

    /**
     * A company account of the site has no customer (or the site itself as customer) and is not
     * inactive or closed; the site's list also holds its customers' accounts.
     */
    private static boolean isCompanyAccount(Customeraccount account, Site site) {
        // The caller always passes a non-null site. Because of the ||, the customer code is read
        // only when the account has one.
        return (account.getCustomerCode() == null || site.getSiteCode().equals(account.getCustomerCode().getCustomerCode()))
                && account.getStatus() != 'I' && account.getStatus() != 'C';
    }

    /**
     * Offers the company bank accounts of the booklet's site, keeping the booklet's own account
     * in the list so the combo can show it.
     */
    private void loadAccounts() {
        // With no booklet selected, the combo gets an empty model and no selection.
        Bookletsummary bookletsummary = (Bookletsummary) fetchEntityFromList();
        List<Customeraccount> accounts = new ArrayList<Customeraccount>();
        if (bookletsummary != null) {
            Site site = bookletsummary.getSiteCode();
            if (site != null && site.getCustomeraccountList() != null) {
                for (Customeraccount account : site.getCustomeraccountList()) {
                    if (isCompanyAccount(account, site)) {
                        accounts.add(account);
                    }
                }
            }
            // Keeps the current account even when it no longer passes isCompanyAccount, for
            // example after it was closed. Otherwise setSelectedItem below could not show it.
            if (bookletsummary.getCustomerAccount() != null && !accounts.contains(bookletsummary.getCustomerAccount())) {
                accounts.add(bookletsummary.getCustomerAccount());
            }
        }
        // The flag covers both setModel and setSelectedItem, since either can change the combo's
        // selection while the list is rebuilt.
        loadingAccounts = true;
        accountCombo.setModel(new DefaultComboBoxModel(accounts.toArray()));
        accountCombo.setSelectedItem(bookletsummary == null ? null : bookletsummary.getCustomerAccount());
        loadingAccounts = false;
    }

    /**
     * Copies the chosen account into the booklet only during add or edit, and only when the event
     * does not come from loadAccounts.
     */
    private void accountComboActionPerformed(ActionEvent evt) {
        Bookletsummary bookletsummary = (Bookletsummary) fetchEntityFromList();
        if (!loadingAccounts && formState != FormState.NORMAL && bookletsummary != null) {
            bookletsummary.setCustomerAccount((Customeraccount) accountCombo.getSelectedItem());
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter drops any sort the user applied to the old booklet's checks before the
        // table list is replaced.
        bookletdetailsTable.setRowSorter(new TableRowSorter(bookletdetailsTable.getModel()));
        bookletdetailsList.clear();
        bookletdetailsTable.getTableHeader().resizeAndRepaint();
        super.rowSelectionChanged();
        if (summaryTable.getSelectedRow() != -1) {
            Bookletsummary bookletsummary = (Bookletsummary) fetchEntityFromList();
            if (bookletsummary.getBookletdetailsList() != null) {
                bookletdetailsList.addAll(bookletsummary.getBookletdetailsList());
                // The table list is a separate copy, ordered by the entity's own ordering. Any
                // later change to it has to be repeated on the booklet's list, as removeDetail and
                // syncDetails do.
                Collections.sort(bookletdetailsList);
            }
            if (!bookletdetailsList.isEmpty()) {
                bookletdetailsTable.setRowSelectionInterval(0, 0);
            }
        }
        // Accounts are reloaded even when nothing is selected, which leaves the combo empty.
        loadAccounts();
        updateButtonState();
    }

    /**
     * Acts only in normal state, and skips entirely while editButton is still null. Edit and
     * Delete each need a selected booklet plus the right named after the screen title with " -
     * Edit" or " - Delete".
     */
    private void updateButtonState() {
        if (formState == FormState.NORMAL && editButton != null) {
            Bookletsummary b = (Bookletsummary) fetchEntityFromList();
            boolean selected = b != null;
            editButton.setEnabled(selected && LoginInfo.hasRights(baseTitle + " - Edit"));
            setButtonFont(editButton, editButton.isEnabled());
            deleteButton.setEnabled(selected && LoginInfo.hasRights(baseTitle + " - Delete"));
            setButtonFont(deleteButton, deleteButton.isEnabled());
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // The buttons are refreshed after the base class changes the state, so they follow the new
        // state.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base method may return null, in which case nothing more is set up. A new booklet
        // starts with an empty detail list, so syncDetails can add to it.
        Bookletsummary bookletsummary = (Bookletsummary) super.performAdd(evt);
        if (bookletsummary != null) {
            bookletsummary.setBookletdetailsList(new ArrayList<Bookletdetails>());
            bookletdetailsList.clear();
            loadAccounts();
            // When exactly one account is offered, it is preselected. setSelectedIndex fires the
            // combo's action event, and accountComboActionPerformed copies the account into the
            // booklet, provided the form is no longer in normal state.
            if (bookletsummary.getCustomerAccount() == null && accountCombo.getItemCount() == 1) {
                accountCombo.setSelectedIndex(0);
            }
        }
        return bookletsummary;
    }

    /**
     * The range is checked first and the check rows brought in line with it, so the header's
     * own rule (site and at least one detail) sees the generated rows.
     */
    @Override
    protected boolean baseValidation() {
        // A rejected range or used check shows its message here and returns false before the
        // inherited checks run.
        endEditComponent(this);
        String error = rangeError();
        if (error == null) {
            error = syncDetails();
        }
        if (error != null) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return super.baseValidation();
    }

    @Override
    protected boolean canSave() {
        Bookletsummary bookletsummary = (Bookletsummary) fetchEntityFromList();
        // The account combo can be left empty, so the bank account is checked here rather than
        // through a binding.
        if (bookletsummary.getCustomerAccount() == null) {
            JOptionPane.showMessageDialog(this, bookletsummary.msgValueRequired("Bank Account"));
            return false;
        }
        // A locking read sees what other users committed meanwhile, which a plain read in this
        // open transaction would not.
        StringBuilder sql = new StringBuilder("SELECT CheckNo FROM bookletdetails WHERE (BookletNo IS NULL OR BookletNo <> ?1) AND CheckNo IN (");
        for (int i = 0; i < bookletdetailsList.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append("?").append(i + 2);
        }
        sql.append(") ORDER BY CheckNo FOR UPDATE");
        Query query = entityManager.createNativeQuery(sql.toString());
        // A new booklet has no number yet, so an empty string is used. Every check number found
        // with a non-empty or null BookletNo then counts as taken.
        query.setParameter(1, bookletsummary.getBookletNo() == null ? "" : bookletsummary.getBookletNo().trim());
        for (int i = 0; i < bookletdetailsList.size(); i++) {
            query.setParameter(i + 2, bookletdetailsList.get(i).getCheckNo());
        }
        List existing = query.getResultList();
        if (!existing.isEmpty()) {
            // Only the first conflicting number returned is reported; the rest are not listed.
            JOptionPane.showMessageDialog(this, "Check # " + existing.get(0) + " already exists in another booklet.");
            return false;
        }
        return true;
    }

    @Override
    protected void customSave() {
        Bookletsummary bookletsummary = (Bookletsummary) fetchEntityFromList();
        if (formState == FormState.ADD) {
            // Generating a number reads the site code, so a site must be set by the time this
            // runs. A number typed by the user is kept but trimmed.
            if (bookletsummary.getBookletNo() == null || bookletsummary.getBookletNo().trim().isEmpty()) {
                bookletsummary.setBookletNo(generateTransactionSeries("CB", bookletsummary.getSiteCode().getSiteCode(), null));
            } else {
                bookletsummary.setBookletNo(bookletsummary.getBookletNo().trim());
            }
        }
        // The stored range is trimmed to match the trimmed text that rangeError and syncDetails
        // worked with.
        bookletsummary.setCheckNoFrom(bookletsummary.getCheckNoFrom().trim());
        bookletsummary.setCheckNoTo(bookletsummary.getCheckNoTo().trim());
    }

    @Override
    protected void addRow() {
        updateButtonState();
    }

    @Override
    protected boolean canDelete() {
        // Checks the booklet's own detail list rather than the table copy. A null list counts as
        // having no used checks.
        Bookletsummary bookletsummary = (Bookletsummary) fetchEntityFromList();
        if (bookletsummary.getBookletdetailsList() != null) {
            for (Bookletdetails bookletdetails : bookletsummary.getBookletdetailsList()) {
                if (isUsed(bookletdetails)) {
                    JOptionPane.showMessageDialog(this, "This booklet has used checks and cannot be deleted.");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        // After the base cancel, the detail table and account combo are rebuilt from the booklet,
        // since bookletdetailsList may still hold unsaved rows.
        super.performCancel(evt);
        rowSelectionChanged();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        bookletsummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // DISTINCT is needed because the join returns one row per check. Without it, a booklet
        // would be listed once for each of its checks.
        query.append(" SELECT DISTINCT bookletsummary ");
        query.append("   FROM Bookletsummary bookletsummary ");
        // A left join keeps booklets that have no checks yet, and lets the search match on any
        // single check number.
        query.append("   LEFT JOIN bookletsummary.bookletdetailsList bookletdetails ");
        query.append("  WHERE 1 = 1 ");
        if (!searchFilter.getText().isEmpty()) {
            // The same text is searched as a substring of the booklet number, the account number,
            // or any of the booklet's check numbers.
            query.append("AND (bookletsummary.bookletNo LIKE :search OR bookletsummary.customerAccount.accountNumber LIKE :search OR bookletdetails.checkNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND bookletsummary.bookletDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND bookletsummary.bookletDate < :toDate ");
            // One day is added and the comparison is strict, so the To day itself is included. For
            // example, To = the 10th at midnight matches dates before the 11th at midnight.
            param.put("toDate", new Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        query.append("ORDER BY bookletsummary.bookletNo ");
        bookletsummaryQuery = entityManager.createQuery(query.toString());
        // Only the parameters that were added to the query text are bound, so each optional filter
        // adds its condition and its value together.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            bookletsummaryQuery.setParameter(key, param.get(key));
        }
        bookletsummaryList.addAll(bookletsummaryQuery.getResultList());
        if (summaryTable.getRowCount() > 0) {
            selectRow(0);
        }
        updateButtonState();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox accountCombo;
    private JButton addButton;
    private JDateChooser bookletDateField;
    /**
     * The detail table's copy of the selected booklet's checks. Every addition or removal must
     * also be made on the booklet's own list.
     */
    private List<Bookletdetails> bookletdetailsList;
    private Query bookletdetailsQuery;
    private JTable bookletdetailsTable;
    private JTextField bookletNoField;
    /**
     * Filled only by performFilter. It is cleared first, so each load replaces the previous
     * results.
     */
    private List<Bookletsummary> bookletsummaryList;
    private Query bookletsummaryQuery;
    private JButton cancelButton;
    private JTextField checkNoFromField;
    private JTextField checkNoToField;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * One manager lives as long as the form. Loads, the removals in removeDetail and the locking
     * query in canSave all go through it.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JButton generateButton;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private JComboBox statusCombo;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
