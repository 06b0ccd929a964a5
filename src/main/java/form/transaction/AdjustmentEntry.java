/*
 * Provides a stock adjustment form in which one Receivingsummary (stock in) and one
 * Withdrawalsummary (stock out) are edited as a pair that shares the same number. performFilter
 * fills the summary table. Selecting an adjustment makes rowSelectionChanged fill the stock-in and
 * stock-out tables and store the paired Withdrawalsummary in entityContainer, which the add,
 * delete, save and approve handlers then read. All reads and writes go through one shared
 * EntityManager, and the approve, delete and item-search handlers commit or roll back its
 * transaction. On save, beforeSave drops blank lines, canSave validates the stock-out side and
 * spreads each stock-out line over stock-in lines that still have quantity left, and customSave
 * numbers a new pair and persists the withdrawal side.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import control.ExcelAdapter;
import control.ItemCombo;

import editor.DoubleEditor;

import entity.Customer;
import entity.Item;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Supplier;
import entity.Transactiontype;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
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
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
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
import lookup.ItemDialog;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

import panel.EntityContainer;

/**
 * Extends BaseTransaction and hands it this form's tables, lists, buttons and EntityManager in the
 * constructor. It then overrides the add, edit, filter, delete and save hooks so that the paired
 * withdrawal side moves in step with the receiving side.
 */
public class AdjustmentEntry extends BaseTransaction {

    /**
     * initComponents replaces this placeholder with a combo built on the live EntityManager. The
     * constructor body runs after that replacement, so the listener below is attached to the new
     * combo and not to this one.
     */
    ItemCombo itemCombo = new ItemCombo(null);

    /**
     * initComponents must run first so that every component handed to the base-class setters
     * already exists. The setters register the summary table, list, entity class, EntityManager,
     * binding group and action buttons with BaseTransaction. The addBaseEditable calls mark the
     * warehouse field as editable only when adding, and the other fields and line buttons as
     * editable in any editing state.
     */
    public AdjustmentEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(addSourceButton);
        addBaseEditableAlways(deleteSourceButton);
        addBaseEditableAlways(addResultButton);
        addBaseEditableAlways(deleteResultButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // Only the stock-in table gets an ExcelAdapter; the stock-out table has none.
        new ExcelAdapter(receivingTable);
        // Column reordering is blocked because searchItem reads withdrawalTable by view column 1,
        // and that index would point at a different column if a header were dragged.
        withdrawalTable.getTableHeader().setReorderingAllowed(false);
        receivingTable.getTableHeader().setReorderingAllowed(false);
        // Fires when the combo used as the Part # cell editor changes. searchItem then runs,
        // without showing its dialog, on whichever table currently holds the combo as its editor
        // component, found through getParent. A selected index of -1 means nothing was chosen, and
        // the event is ignored.
        itemCombo.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                if (itemCombo.getSelectedIndex() > -1) {
                    searchItem(false, (JTable) ((ItemCombo) pce.getSource()).getParent());
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time no persistence unit is opened, so every query below is null and every
        // list is empty. At run time a new factory for unit PU supplies the single EntityManager
        // that all the handlers share.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        itemCombo = new ItemCombo(entityManager);
        // The condition 0 = 1 never holds, so each of these queries returns an empty list. The
        // lists exist only to be wrapped as observable lists for the table bindings; performFilter
        // and rowSelectionChanged fill them later.
        receivingsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
        receivingsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        receivingQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingQuery.getResultList());
        // Holds the Withdrawalsummary paired with the current adjustment; performAdd and
        // rowSelectionChanged set it.
        entityContainer = new EntityContainer();
        withdrawalQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        jLabel5 = new JLabel();
        preparedByField = new BaseLookup();
        addResultButton = new JButton();
        receivingNoField = new JTextField();
        documentDateField = new JDateChooser();
        approvedDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        receivingTable = new JTable();
        deleteResultButton = new JButton();
        approveButton = new JButton();
        approvedByField = new BaseLookup();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        receivedDateField = new JDateChooser();
        jLabel13 = new JLabel();
        receiptNoField = new JTextField();
        jLabel6 = new JLabel();
        cancelButton = new JButton();
        jLabel7 = new JLabel();
        deleteButton = new JButton();
        jScrollPane3 = new JScrollPane();
        withdrawalTable = new JTable();
        addSourceButton = new JButton();
        deleteSourceButton = new JButton();
        siteCodeField = new BaseLookup();
        jLabel14 = new JLabel();
        printButton = new JButton();
        jPanel2 = new JPanel();
        toDateFilter = new JDateChooser();
        jLabel16 = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        filterButton = new JButton();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();

        setPreferredSize(new Dimension(1100, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting is enabled, so view row numbers can differ from list positions. Lookups into the
        // bound lists therefore go through convertRowIndexToModel or fetchEntityFromList.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Binds the summary list to summaryTable with four read-only columns: adjustment number,
        // document number, received date and status. Adding an element to the list or removing one
        // changes the table rows.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo}"));
        columnBinding.setColumnName("Adjustment No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receiptNo}"));
        columnBinding.setColumnName("Document No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${actualReceivedDate}"));
        columnBinding.setColumnName("Received Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The guard skips the index-based tweaks when the binding produced no columns. Columns 2
        // and 3 use the date and status renderers taken from the base class.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // This and the header fields below bind to properties of summaryTable's selected element,
        // so changing the selection refills the header. A null or unreadable source shows as null
        // in lookups and date fields, and as an empty string in text fields.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addResultButton.setMnemonic('t');
        addResultButton.setText("Add Stock In");
        addResultButton.setName("addResultButton"); // NOI18N
        addResultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addResultButtonActionPerformed(evt);
            }
        });

        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receivingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentDate}"), documentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "documentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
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
        jLabel1.setText("Adjustment No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable"); // NOI18N
        receivingTable.setRowHeight(20);

        // Stock-in lines: the part column holds the Item itself, and the next two columns read its
        // description and specs through the itemCode path. Quantity and price are the only numeric
        // columns.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Part #");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Classification");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Brand");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("In Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingTable);
        // Column 0 is edited with the shared ItemCombo. Column 3 (quantity) uses a whole-number
        // pattern and column 4 (price) a two-decimal pattern, and both are shown through
        // amountRenderer.
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(0).setPreferredWidth(150);
            receivingTable.getColumnModel().getColumn(0).setCellEditor(
                    new DefaultCellEditor(itemCombo));
            receivingTable.getColumnModel().getColumn(3).setPreferredWidth(100);
            receivingTable.getColumnModel().getColumn(3).setMaxWidth(100);
            receivingTable.getColumnModel().getColumn(3).setCellEditor(
                    new DoubleEditor("#,##0"));
            receivingTable.getColumnModel().getColumn(3).setCellRenderer(
                    amountRenderer);
            receivingTable.getColumnModel().getColumn(4).setCellEditor(
                    new DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(4).setCellRenderer(
                    amountRenderer);
        }

        deleteResultButton.setText("Delete Stock In");
        deleteResultButton.setName("deleteResultButton"); // NOI18N
        deleteResultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteResultButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setText("Adjustment Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        jLabel12.setText("Document Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        receivedDateField.setDateFormatString(dateFormat);
        receivedDateField.setEnabled(false);
        receivedDateField.setName("receivedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualReceivedDate}"), receivedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "receivedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        receiptNoField.setEnabled(false);
        receiptNoField.setName("receiptNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receiptNo}"), receiptNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receiptNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Remarks:");
        jLabel6.setName("jLabel6"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Approved By:");
        jLabel7.setName("jLabel7"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // Stock-out lines repeat the first three stock-in columns and add the released quantity.
        // This table has no price column.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Part #");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Classification");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Brand");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Out Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(withdrawalTable);
        // The same ItemCombo instance edits the Part # column of both tables, which is why its
        // listener finds the table through the combo's current parent instead of naming one.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setCellEditor(
                    new DefaultCellEditor(itemCombo));
            withdrawalTable.getColumnModel().getColumn(3).setCellEditor(
                    new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(3).setCellRenderer(
                    amountRenderer);
        }

        addSourceButton.setMnemonic('c');
        addSourceButton.setText("Add Stock Out");
        addSourceButton.setName("addSourceButton"); // NOI18N
        addSourceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addSourceButtonActionPerformed(evt);
            }
        });

        deleteSourceButton.setText("Delete Stock Out");
        deleteSourceButton.setName("deleteSourceButton"); // NOI18N
        deleteSourceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteSourceButtonActionPerformed(evt);
            }
        });

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("Warehouse:");
        jLabel14.setName("jLabel14"); // NOI18N

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Detail panel, left to right: two label and field column pairs for the header. Below them
        // the stock-out and stock-in tables run at full width, then a row of line buttons with the
        // stock-out buttons on the left and the stock-in buttons pushed right, then the record
        // buttons.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING).addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false).addComponent(jLabel7).addComponent(jLabel13).addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(receiptNoField).addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE).addComponent(receivingNoField)).addGap(30, 30, 30).addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING).addComponent(jLabel5).addComponent(jLabel11).addComponent(jLabel14).addComponent(jLabel12)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(documentDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(siteCodeField, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addComponent(approvedDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE).addComponent(receivedDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(2, 2, 2)))).addComponent(jScrollPane3, Alignment.LEADING).addComponent(jScrollPane2, Alignment.LEADING).addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup().addComponent(addButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(editButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(deleteButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(saveButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(cancelButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(approveButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(printButton).addGap(0, 0, Short.MAX_VALUE)).addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup().addComponent(addSourceButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(deleteSourceButton).addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(addResultButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(deleteResultButton))).addGap(6, 6, 6))
        );
        // From top to bottom: three header rows, the stock-out table, then the stock-in table
        // (both grow with the window), the line buttons, and the record buttons with a fixed
        // height of 31.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel1).addComponent(receivingNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel14)).addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel6).addComponent(receiptNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel11)).addComponent(receivedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel13).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel7)).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(documentDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel5).addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))).addPreferredGap(ComponentPlacement.RELATED).addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE).addPreferredGap(ComponentPlacement.RELATED).addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(deleteSourceButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(addResultButton).addComponent(deleteResultButton)).addComponent(addSourceButton)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(editButton, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE).addComponent(deleteButton, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE).addComponent(saveButton, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(addButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE).addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE).addComponent(approveButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE).addComponent(printButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))))
        );

        // Linked sizes give each label the same height as the field beside it.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, receiptNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {documentDateField, receivingNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel11, jLabel13, jLabel5, preparedByField, receivedDateField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedByField, jLabel7});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel14, siteCodeField});

        jPanel2.setName("jPanel2"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGap(10, 10, 10).addComponent(jLabel17).addPreferredGap(ComponentPlacement.RELATED).addComponent(searchFilter, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel15, Alignment.TRAILING).addComponent(jLabel16, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE).addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE).addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel15)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addComponent(jLabel16)).addPreferredGap(ComponentPlacement.RELATED).addComponent(filterButton).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        // The left column stacks the filter panel above the summary table; the detail panel takes
        // the remaining width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.LEADING, false).addComponent(jScrollPane1, 0, 0, Short.MAX_VALUE).addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 659, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 572, Short.MAX_VALUE)).addContainerGap())
        );

        // The group is bound only after every binding has been added, so all of them start
        // together. pack then sizes the frame from the preferred sizes set above.
        bindingGroup.bind();
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds a stock-in line for an item the user picks in ItemDialog. Closing the dialog without a
     * choice leaves getPrimaryKey null, and nothing changes. The line is attached to the selected
     * summary, numberOfItems is fired with the counts before and after, and the new last row is
     * selected with focus on column 1.
     */
    private void addResultButtonActionPerformed(ActionEvent evt) { //GEN-FIRST:event_addResultButtonActionPerformed
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        ItemDialog itemDialog = new ItemDialog(null, "", getBaseEntityManager());
        itemDialog.setLocationRelativeTo(null);
        // The dialog takes the right half of the screen at full height less 50 pixels. For
        // example, on a 1920x1080 screen it sits at x=960 with width 960 and height 1030.
        itemDialog.setBounds(getScreenSize().width / 2, 0, getScreenSize().width / 2, getScreenSize().height - 50);
        itemDialog.loadData();
        itemDialog.setVisible(true);
        if (itemDialog.getPrimaryKey() != null) {
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
            // Refreshes the item from the database so that the selling price copied into the line
            // is current.
            entityManager.refresh(item);
            Receiving receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            // The count is read before the add so that the event can carry both the old and the
            // new value.
            int oldNumberOfItems = receivingsummary.getNumberOfItems();
            receivingsummary.getReceivingList().add(receiving);
            receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
            receiving.setItemCode(item);
            receiving.setPrice(item.getSellingPrice());
            receivingList.add(receiving);
            selectRow(receivingTable, receivingList.size() - 1);
            receivingTable.requestFocusInWindow();
            receivingTable.setColumnSelectionInterval(1, 1);
        }
    }//GEN-LAST:event_addResultButtonActionPerformed

    /**
     * Approves the selected adjustment on both sides at once. The base performEdit must return
     * true before anything is touched. After that the code treats a transaction as open and ends
     * it in both branches: it commits when the status is 'N' and rolls back otherwise.
     * rowSelectionChanged then reloads the detail tables and the button states.
     */
    private void approveButtonActionPerformed(ActionEvent evt) { //GEN-FIRST:event_approveButtonActionPerformed
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
            if (receivingsummary.getStatus() == 'N') {
                receivingsummary.setStatus('A');
                // merge attaches the logged-in user to this EntityManager, so both approver
                // references point to a managed entity.
                receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                receivingsummary.setApprovedDate(new Date());
                withdrawalsummary.setStatus('A');
                withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                withdrawalsummary.setApprovedDate(new Date());
                // One commit covers the status, approver and date changes on both summaries.
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this,
                        receivingsummary.getReceivingNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            rowSelectionChanged();
        }
    }//GEN-LAST:event_approveButtonActionPerformed

    /**
     * Removes the selected stock-in line unless some withdrawal already draws on it. The line is
     * detached from its item's receiving list, the bound list, the EntityManager and the summary,
     * and numberOfItems is fired with the counts before and after. No transaction is committed
     * here.
     */
    private void deleteResultButtonActionPerformed(ActionEvent evt) { //GEN-FIRST:event_deleteResultButtonActionPerformed
        if (receivingTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
        } else {
            // The selected view row is converted to a list position first because the table can be
            // sorted. merge returns the managed copy, which EntityManager.remove needs.
            Receiving receiving = entityManager.merge(receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow())));
            if (receiving.getWithdrawalList() != null && !receiving.getWithdrawalList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "This item has issuances and cannot be deleted.");
            } else {
                receiving.getItemCode().getReceivingList().remove(receiving);
                receivingList.remove(receiving);
                entityManager.remove(receiving);
                Receivingsummary receivingSummary = (Receivingsummary) fetchEntityFromList();
                int oldNumberOfItems = receivingSummary.getNumberOfItems();
                receivingSummary.getReceivingList().remove(receiving);
                receivingSummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingSummary.getNumberOfItems());
                // Reselects the last row left in the list; for example, with three lines remaining
                // it selects index 2.
                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(1, 1);
            }
        }
    }//GEN-LAST:event_deleteResultButtonActionPerformed

    /**
     * Applies an item choice to the selected line of either detail table, then makes sure a blank
     * line follows. With showLookup true, ItemDialog is shown and the chosen item replaces the
     * line's item. With false, a dialog is built and loaded with a filter on the line's current
     * item code but is never made visible. Nothing happens when the table has no selected row.
     */
    private void searchItem(Boolean showLookup, JTable table) {
        // The table is told apart by the component name set in initComponents. If withdrawalTable
        // were renamed, its edits would be treated as stock-in lines.
        Boolean isWithdrawal = table.getName().equals("withdrawalTable");
        if (table.getSelectedRow() != -1) {
            Item item;
            Receiving receiving = null;
            Withdrawal withdrawal = null;
            if (isWithdrawal) {
                withdrawal = withdrawalList.get(table.convertRowIndexToModel(table.getSelectedRow()));
                item = withdrawal.getItemCode();
            } else {
                receiving = receivingList.get(table.convertRowIndexToModel(table.getSelectedRow()));
                item = receiving.getItemCode();
            }
            if (showLookup) {
                String tableFilter = null;
                // The filter text comes from view column 1, Classification, of the selected
                // stock-out row. It is read from withdrawalTable even when the call is for the
                // stock-in table, and it stays null when no stock-out row is selected.
                if (withdrawalTable.getSelectedRow() != -1) {
                    tableFilter = withdrawalTable.getValueAt(withdrawalTable.getSelectedRow(), 1).toString();
                }
                ItemDialog itemDialog = new ItemDialog(new Frame(),
                        null, null, tableFilter, getBaseEntityManager());
                itemDialog.loadData();
                itemDialog.setLocationRelativeTo(null);
                itemDialog.setBounds(
                        getScreenSize().width / 2, 0,
                        getScreenSize().width / 2, getScreenSize().height - 50);
                itemDialog.getTable().clearSelection();
                itemDialog.setVisible(true);
                if (itemDialog.getPrimaryKey() != null) {
                    item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
                    if (isWithdrawal) {
                        withdrawal.setItemCode(item);
                    } else {
                        receiving.setItemCode(item);
                    }
                }
            } else {
                ItemDialog itemDialog = new ItemDialog(
                        null, " AND item.ItemCode = '" + item.getItemCode() + "' ", getBaseEntityManager());
                itemDialog.setLocationRelativeTo(null);
                itemDialog.setBounds(
                        getScreenSize().width / 2, 0,
                        getScreenSize().width / 2, getScreenSize().height - 50);
                itemDialog.loadData();
            }
            // Appends a trailing blank line once the current last line has an item.
            insertLine(table, isWithdrawal);
            // Only stock-out lines are priced here: they take the item's selling price and
            // discount, and the special-price flag is cleared. If anything in the block throws,
            // the transaction is rolled back and begun again. The selected summary and every line
            // of the affected table are then merged again, so the lists hold managed instances.
            try {
                if (isWithdrawal) {
                    withdrawal.setPrice(item.getSellingPrice());
                    withdrawal.setDiscount(item.getSellingDiscount());
                    withdrawal.setSpecialPrice(false);
                }
                table.clearSelection();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                entityManager.getTransaction().rollback();
                entityManager.getTransaction().begin();
                // indexOf finds the old summary's slot, so the merged copy replaces it in place
                // and its table row keeps its position.
                receivingsummaryList.set(receivingsummaryList.indexOf(fetchEntityFromList()),
                        (Receivingsummary) entityManager.merge(fetchEntityFromList()));
                if (isWithdrawal) {
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                } else {
                    for (int i = 0; i < receivingList.size(); i++) {
                        receivingList.set(i, entityManager.merge(receivingList.get(i)));
                    }
                }
            }
        }
    }

    /**
     * Adds a stock-out line for an item picked in ItemDialog and attaches it to the
     * Withdrawalsummary held in entityContainer. performAdd or rowSelectionChanged must have set
     * that summary first. The price starts at 0.0, and unlike the stock-in side no numberOfItems
     * event is fired when the line is added.
     */
    private void addSourceButtonActionPerformed(ActionEvent evt) { //GEN-FIRST:event_addSourceButtonActionPerformed
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        ItemDialog itemDialog = new ItemDialog(null, "", getBaseEntityManager());
        itemDialog.setLocationRelativeTo(null);
        itemDialog.setBounds(getScreenSize().width / 2, 0, getScreenSize().width / 2, getScreenSize().height - 50);
        itemDialog.loadData();
        itemDialog.setVisible(true);
        if (itemDialog.getPrimaryKey() != null) {
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
            entityManager.refresh(item);
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setItemCode(item);
            withdrawal.setWithdrawalNo(withdrawalsummary);
            withdrawalsummary.getWithdrawalList().add(withdrawal);
            withdrawal.setPrice(0.0);
            withdrawalList.add(withdrawal);
            selectRow(withdrawalTable, withdrawalList.size() - 1);
            withdrawalTable.requestFocusInWindow();
            withdrawalTable.setColumnSelectionInterval(1, 1);
        }
    }//GEN-LAST:event_addSourceButtonActionPerformed

    /**
     * Removes the selected stock-out line unless its paid amount is above zero. The managed copy
     * from merge is removed from the bound list, the EntityManager and the paired summary, and
     * numberOfItems is fired around the removal from the summary. The selected row is converted to
     * a list position first because the table can be sorted.
     */
    private void deleteSourceButtonActionPerformed(ActionEvent evt) { //GEN-FIRST:event_deleteSourceButtonActionPerformed
        if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
        } else {
            Withdrawal withdrawal = entityManager.merge(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow())));
            if (withdrawal.getPaidAmount() > 0) {
                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
            } else {
                withdrawalList.remove(withdrawal);
                entityManager.remove(withdrawal);
                Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
                int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                withdrawalsummary.getWithdrawalList().remove(withdrawal);
                withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                selectRow(withdrawalTable, withdrawalList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(1, 1);
            }
        }
    }//GEN-LAST:event_deleteSourceButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) { //GEN-FIRST:event_printButtonActionPerformed
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Adds no condition of its own; performDelete checks whether issuances exist.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Runs before saving. It copies the warehouse, document number and delivery date onto the
     * withdrawal side. Its customer is the Customer whose key equals the site code, or null when
     * no site is set. The withdrawal summary's own check passes when it reports no error or only
     * the missing-detail error, so an adjustment can be saved with no stock-out lines.
     */
    @Override
    protected boolean canSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        withdrawalsummary.setSiteCode(receivingsummary.getSiteCode());
        withdrawalsummary.setCustomerCode(receivingsummary.getSiteCode() == null ? null : entityManager.find(Customer.class, receivingsummary.getSiteCode().getSiteCode()));
        withdrawalsummary.setDocumentNo(receivingsummary.getReceiptNo());
        withdrawalsummary.setDeliveryDate(receivingsummary.getDeliveryDate());
        String withdrawalError = withdrawalsummary.getSaveError();
        if (!withdrawalError.equals(withdrawalsummary.msgNoError())
                && !withdrawalError.equals("Record must have at least one detail.")) {
            JOptionPane.showMessageDialog(this, withdrawalError);
            return false;
        }
        int progress = 0;
        // The progress bar is sized from the list length at this point and moves forward by one
        // for each index processed.
        initaliazeProgressBar("Saving....", withdrawalList.size());
        // The bound is read again on every pass, so lines inserted at i + 1 by a split are visited
        // too. They already carry a receiving, so the next check skips them.
        for (int i = 0; i < withdrawalList.size(); i++) {
            Withdrawal withdrawal = withdrawalList.get(i);
            // Only lines without a receiving, for items whose group has inventory above 0, are
            // matched against stock. The query returns this item's receiving lines at the same
            // site that still have quantity left, lowest receivingID first, so the earliest lines
            // are drawn down first.
            if (withdrawal.getReceivingID() == null && withdrawal.getItemCode().getItemGroupCode().getInventory() > 0) {
                Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.itemCode = :item AND r.receivedQuantity - r.issuedQuantity > 0 AND r.receivingNo.siteCode = :site ORDER BY r.receivingID");
                query.setParameter("item", withdrawal.getItemCode());
                query.setParameter("site", withdrawalsummary.getSiteCode());
                List<Receiving> receivingList = query.getResultList();
                Double quantity = withdrawal.getReleasedQuantity();
                double available = 0;
                // Sums the quantity still available across all matching lines. A request larger
                // than that total cancels the save with a message. A null quantity skips both the
                // check and the allocation.
                for (Receiving receiving : receivingList) {
                    available += receiving.getAvailable();
                }
                if (quantity != null && quantity > available) {
                    JOptionPane.showMessageDialog(this, "Not enough available quantity.");
                    return false;
                }
                // Worked example: 10 requested against lines with 4 and 8 available. The first
                // line takes the original withdrawal, which is cut to 4, and a copy carrying the
                // remaining 6 is inserted after it. The second line has 8 >= 6, so the copy is
                // assigned there and the quantity drops to 0, which leaves any later lines
                // untouched.
                if (quantity != null) {
                    Withdrawal temp = withdrawal;
                    for (Receiving receiving : receivingList) {
                        if (quantity > 0) {
                            temp.setReceivingID(receiving);
                            receiving.getWithdrawalList().add(temp);
                            if (receiving.getAvailable() >= quantity) {
                                quantity = 0d;
                            } else {
                                quantity -= receiving.getAvailable();
                                temp.setReleasedQuantity(receiving.getAvailable());
                                // The copy repeats the item, the price and the five percentage
                                // fields. It joins both the summary and the bound list right after
                                // the line being split, so it appears directly below that line.
                                temp = new Withdrawal();
                                temp.setReleasedQuantity(quantity);
                                withdrawalsummary.getWithdrawalList().add(temp);
                                temp.setWithdrawalNo(withdrawalsummary);
                                temp.setItemCode(withdrawal.getItemCode());
                                temp.setPrice(withdrawal.getPrice());
                                temp.setPercentage1(withdrawal.getPercentage1());
                                temp.setPercentage2(withdrawal.getPercentage2());
                                temp.setPercentage3(withdrawal.getPercentage3());
                                temp.setPercentage4(withdrawal.getPercentage4());
                                temp.setPercentage5(withdrawal.getPercentage5());
                                withdrawalList.add(i + 1, temp);
                            }
                            // Each receiving line that was just linked is told to recompute its
                            // issued quantity.
                            receiving.recomputeIssuedQuantity();
                        }
                    }
                }
            }
            progress++;
            updateProgressBar(progress);
        }
        return true;
    }

    /**
     * Rebuilds both detail tables for the newly selected adjustment. New row sorters drop any sort
     * kept from the previous record before the lists are cleared and refilled. Stock-in lines come
     * from the summary itself, and stock-out lines from the Withdrawalsummary whose key equals the
     * receiving number, the pairing that customSave creates. With no selection both tables stay
     * empty, and the base implementation is called last in every case.
     */
    @Override
    protected void rowSelectionChanged() {
        receivingTable.setRowSorter(new TableRowSorter<>(
                receivingTable.getModel()));
        receivingList.clear();
        receivingTable.getTableHeader().resizeAndRepaint();
        withdrawalTable.setRowSorter(new TableRowSorter<>(
                withdrawalTable.getModel()));
        withdrawalList.clear();
        withdrawalTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            receivingList.addAll(receivingsummary.getReceivingList());
            if (!receivingList.isEmpty()) {
                receivingTable.setRowSelectionInterval(0, 0);
                receivingTable.scrollRectToVisible(receivingTable.getCellRect(0, 0, true));
            }
            // A new, unsaved adjustment has no receiving number yet, so no stored withdrawal side
            // is fetched and entityContainer keeps the one from performAdd.
            if (receivingsummary.getReceivingNo() != null) {
                Withdrawalsummary withdrawalsummary = entityManager.merge(entityManager.find(
                        Withdrawalsummary.class, receivingsummary.getReceivingNo()));
                withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
                entityContainer.setWithdrawalsummary(withdrawalsummary);
                if (withdrawalTable.getRowCount() > 0) {
                    withdrawalTable.setRowSelectionInterval(0, 0);
                }
            }
            updateButtonState();
        }
        super.rowSelectionChanged();
    }

    /**
     * First disables approve, edit and delete and unlocks the editable columns, which is the state
     * used while adding or editing. Only in FormState.NORMAL with a record selected are the
     * columns locked again. Buttons are then enabled by status and by rights named as baseTitle
     * plus a suffix: approve and edit for status 'N', edit for 'A' with the Edit Approved right,
     * and delete for any status except 'C'.
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        enableColumn(receivingTable, "Part #", true);
        enableColumn(receivingTable, "In Qty", true);
        enableColumn(receivingTable, "Price", true);
        enableColumn(withdrawalTable, "Part #", true);
        enableColumn(withdrawalTable, "Out Qty", true);
        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary r = (Receivingsummary) fetchEntityFromList();
            if (formState == FormState.NORMAL) {
                enableColumn(receivingTable, "Part #", false);
                enableColumn(receivingTable, "In Qty", false);
                enableColumn(receivingTable, "Price", false);
                enableColumn(withdrawalTable, "Part #", false);
                enableColumn(withdrawalTable, "Out Qty", false);
                if (r.getStatus() == 'N'
                        && LoginInfo.hasRights(baseTitle + " - Approve")) {
                    approveButton.setEnabled(true);
                }
                if (r.getStatus() == 'A'
                        && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }
                if (r.getStatus() == 'N'
                        && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }
                if (r.getStatus() != 'C'
                        && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Starts a new adjustment. The base class creates the Receivingsummary. This method adds a
     * Withdrawalsummary, gives both the transaction type with key ADJ, sets the delivery date to
     * now and stores the withdrawal side in entityContainer. Each side gets one line with an empty
     * Item so that the tables have a row to edit, and beforeSave drops any such line that is still
     * blank.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        Withdrawalsummary withdrawalsummary = new Withdrawalsummary();
        receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "ADJ"));
        withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "ADJ"));
        withdrawalsummary.setDeliveryDate(new Date());
        // The withdrawal list must exist before the first line is added to it below.
        withdrawalsummary.setWithdrawalList(new ArrayList<Withdrawal>());
        entityContainer.setWithdrawalsummary(withdrawalsummary);

        Withdrawal withdrawal = new Withdrawal();
        withdrawal.setWithdrawalNo(withdrawalsummary);
        withdrawal.setItemCode(new Item());
        // Only the stock-out line gets a sequence number; insertLine renumbers stock-out lines
        // later.
        withdrawal.setSeq(1);
        withdrawalsummary.getWithdrawalList().add(withdrawal);
        withdrawalList.add(withdrawal);

        Receiving receiving = new Receiving();
        receiving.setReceivingNo(receivingsummary);
        receiving.setItemCode(new Item());
        receivingsummary.getReceivingList().add(receiving);
        receivingList.add(receiving);

        return receivingsummary;
    }

    /**
     * Remembers which detail rows were selected before the base edit and selects them again
     * afterwards. Editing an approved record stamps the approval date and approver again with the
     * current time and user.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int receivingRow = receivingTable.getSelectedRow();
        int withdrawalRow = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        if (receivingRow != -1) {
            selectRow(receivingTable, receivingRow);
        }
        if (withdrawalRow != -1) {
            selectRow(withdrawalTable, withdrawalRow);
        }
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        if (receivingsummary.getStatus() == 'A') {
            receivingsummary.setApprovedDate(new Date());
            receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * Runs only for new records. The supplier and the customer are looked up by the warehouse's
     * site code, so a site must be set. The receiving number is drawn from the type's series for
     * that site. The withdrawal summary takes the same number as its key, which is how
     * rowSelectionChanged finds it later, and is then persisted with the same preparer.
     */
    @Override
    protected void customSave() {
        if (formState == FormState.ADD) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
            Supplier supplier = entityManager.find(Supplier.class, receivingsummary.getSiteCode().getSiteCode());
            Customer customer = entityManager.find(Customer.class, receivingsummary.getSiteCode().getSiteCode());
            receivingsummary.setSupplierCode(supplier);
            withdrawalsummary.setCustomerCode(customer);
            receivingsummary.setReceivingNo(generateTransactionSeries(receivingsummary.getTypeCode().getSeriesCode(),
                    receivingsummary.getSiteCode().getSiteCode(), null));
            withdrawalsummary.setWithdrawalNo(receivingsummary.getReceivingNo());
            withdrawalsummary.setPreparedBy(receivingsummary.getPreparedBy());
            entityManager.persist(withdrawalsummary);
        }
    }

    /**
     * Every state change recomputes the buttons and column locks, since updateButtonState depends
     * on formState.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Reloads the summary list with ADJ adjustments that match the filters, adding each condition
     * only when its filter is set. The search text matches anywhere in the document or adjustment
     * number; for example, 45 becomes %45%. The date limits on the received date are inclusive.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        receivingsummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT receivingsummary ");
        query.append("   FROM Receivingsummary receivingsummary ");
        query.append("  WHERE receivingsummary.typeCode.typeCode = 'ADJ' ");
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (receivingsummary.receiptNo LIKE :search OR receivingsummary.receivingNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // Parameters are collected in the map while the text is built, then bound here, because
        // the query can only be created once its text is complete.
        receivingsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            receivingsummaryQuery.setParameter(key, param.get(key));
        }
        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
    }

    /**
     * Deletes an adjustment by removing all its lines and marking both summaries with status 'C';
     * the summaries themselves are not removed. The base performEdit must succeed first. A
     * stock-in line that already has withdrawals, or a No answer to the confirmation, rolls the
     * transaction back. Otherwise everything is committed at once.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        } else {
            if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
                Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
                // The stored withdrawal side is merged so that the line removals below act on a
                // managed instance.
                Withdrawalsummary withdrawalsummary = entityManager.merge(entityContainer.getWithdrawalsummary());
                for (int i = 0; i < receivingList.size(); i++) {
                    if (receivingList.get(i).getWithdrawalList() != null && !receivingList.get(i).getWithdrawalList().isEmpty()) {
                        JOptionPane.showMessageDialog(this, "This item has issuances and cannot be deleted.");
                        entityManager.getTransaction().rollback();
                        return;
                    }
                }
                if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                        "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    // The decrement and increment cancel, so i stays 0 and each pass removes the
                    // current first line until the list is empty. For example, three lines take
                    // three passes.
                    for (int i = 0; i < receivingList.size(); i--, i++) {
                        Receiving receiving = receivingList.get(i);
                        receivingList.remove(receiving);
                        entityManager.remove(entityManager.merge(receiving));
                        receivingsummary.getReceivingList().remove(receiving);
                    }
                    for (int i = 0; i < withdrawalList.size(); i--, i++) {
                        Withdrawal withdrawal = withdrawalList.get(i);
                        withdrawalList.remove(withdrawal);
                        entityManager.remove(entityManager.merge(withdrawal));
                        withdrawalsummary.getWithdrawalList().remove(withdrawal);
                    }
                    withdrawalsummary.update();
                    withdrawalsummary.setStatus('C');
                    receivingsummary.update();
                    receivingsummary.setStatus('C');
                    entityManager.getTransaction().commit();
                    JOptionPane.showMessageDialog(this, "Record deleted.");
                } else {
                    entityManager.getTransaction().rollback();
                }
            }
        }
        // The button state is refreshed on every path except the early return when no record is
        // selected.
        updateButtonState();
    }

    @Override
    protected void performSave(ActionEvent evt) {
        super.performSave(evt);
    }

    /**
     * Drops placeholder lines, those whose Item has no code, on both sides: from the bound list,
     * the EntityManager and the owning summary. Stepping i back after a removal makes the next
     * pass check the line that moved into the freed slot. With [A, blank, B], removing index 1
     * moves B to index 1, which is checked next.
     */
    @Override
    protected void beforeSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        for (int i = 0; i < receivingList.size(); i++) {
            Receiving receiving = receivingList.get(i);
            if (receiving.getItemCode().getItemCode() == null) {
                receivingList.remove(receiving);
                entityManager.remove(receiving);
                receivingsummary.getReceivingList().remove(receiving);
                i--;
            }
        }
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        for (int i = 0; i < withdrawalList.size(); i++) {
            Withdrawal withdrawal = withdrawalList.get(i);
            if (withdrawal.getItemCode().getItemCode() == null) {
                withdrawalList.remove(withdrawal);
                entityManager.remove(withdrawal);
                withdrawalsummary.getWithdrawalList().remove(withdrawal);
                i--;
            }
        }
    }

    /**
     * Appends a blank line to the given side only when the current last line already has an item,
     * so there is at most one trailing blank line. It reads the last element, so the list must
     * hold at least one line; the callers shown reach it only with a row selected. The new row is
     * selected, keeping the current column or falling back to column 1.
     */
    public void insertLine(JTable table, Boolean isWithdrawal) {
        if (isWithdrawal) {
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setItemCode(new Item());
            withdrawal.setPrice(0.0);
            withdrawal.setWithdrawalNo(withdrawalsummary);
            if (withdrawalList.get(withdrawalList.size() - 1).getItemCode().getItemCode() != null) {
                withdrawalsummary.getWithdrawalList().add(withdrawal);
                withdrawalList.add(withdrawal);
                int col = table.getSelectedColumn() > -1 ? table.getSelectedColumn() : 1;
                selectRow(table, table.getRowCount() - 1);
                table.setColumnSelectionInterval(col, col);
            }
            // Stock-out lines are renumbered 1, 2, 3 in list order whether or not a line was
            // added; stock-in lines carry no sequence.
            int seq = 1;
            for (Withdrawal so : withdrawalList) {
                so.setSeq(seq++);
            }
        } else {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            Receiving receiving = new Receiving();
            receiving.setItemCode(new Item());
            receiving.setPrice(0.0);
            receiving.setReceivingNo(receivingsummary);
            if (receivingList.get(receivingList.size() - 1).getItemCode().getItemCode() != null) {
                receivingsummary.getReceivingList().add(receiving);
                receivingList.add(receiving);
                int col = table.getSelectedColumn() > -1 ? table.getSelectedColumn() : 1;
                selectRow(table, table.getRowCount() - 1);
                table.setColumnSelectionInterval(col, col);
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addResultButton;
    private JButton addSourceButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteResultButton;
    private JButton deleteSourceButton;
    private JDateChooser documentDateField;
    private JButton editButton;
    private EntityContainer entityContainer;
    /**
     * The one EntityManager for the form's lifetime; every find, merge, remove and commit in this
     * class goes through it.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField receiptNoField;
    private JDateChooser receivedDateField;
    /**
     * Observable list bound to receivingTable. The handlers change it in step with the selected
     * summary's own stock-in list.
     */
    private List<Receiving> receivingList;
    private JTextField receivingNoField;
    private Query receivingQuery;
    private JTable receivingTable;
    /**
     * Bound to summaryTable and registered with the base class as its list; performFilter replaces
     * its contents.
     */
    private List<Receivingsummary> receivingsummaryList;
    /**
     * Replaced on each performFilter call by the query built from the current filters.
     */
    private Query receivingsummaryQuery;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Observable list bound to withdrawalTable. The handlers change it in step with the
     * Withdrawalsummary held in entityContainer.
     */
    private List<Withdrawal> withdrawalList;
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

}
