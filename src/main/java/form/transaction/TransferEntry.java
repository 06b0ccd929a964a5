/*
 * Stock transfer between two sites, in the pattern of AdjustmentEntry with transaction type TRANS:
 * a Withdrawalsummary takes the items out of the From site and a Receivingsummary puts them into
 * the To site, both under one number from the TRANS series. The withdrawal's customer is the To
 * site's customer and the receiving's supplier the From site's supplier (code = site code). The
 * stock-out lines are allocated to the From site's receiving lots on save ("Not enough available
 * quantity" when short) and the stock-in lines are made from them, one per lot, at the lot's price.
 * Both sides are 'N' until approved, then 'A'.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ItemCombo;

import editor.DoubleEditor;

import entity.Customer;
import entity.Item;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Site;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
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

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

import panel.EntityContainer;

/**
 * The constructor hands this form's buttons, summary table, header list, entity manager and
 * binding group to BaseTransaction, and the class fills in its hooks: performAdd, performEdit,
 * beforeSave, canSave, customSave, performFilter, performDelete, performCancel and
 * rowSelectionChanged. The summary table lists Receivingsummary headers. The matching
 * Withdrawalsummary is found by the same number and kept in entityContainer, which the From Site
 * field is bound to. withdrawalList and receivingList are the observable lists behind the two line
 * tables, and they are refilled whenever the selected row changes.
 */
public class TransferEntry extends BaseTransaction {

    /**
     * Replaced inside initComponents by a combo built with the real entity manager. Field
     * initializers run before the constructor body, so both the property-change listener added in
     * the constructor and the Part # cell editor attach to that second instance, not to this one.
     */
    ItemCombo itemCombo = new ItemCombo(null);
    /** The stock-out side of the transfer being added, until it is saved under its number. */
    private Withdrawalsummary newWithdrawalsummary;

    public TransferEntry() {
        // Must come first: every component passed to the setters below is created inside
        // initComponents, so until it runs those fields are still null.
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
        // From Site and To Site go through addBaseEditableOnAdd, while the reference, the date and
        // the two item buttons go through addBaseEditableAlways, so the base class decides from
        // these lists when each control is enabled.
        addBaseEditableOnAdd(fromSiteField);
        addBaseEditableOnAdd(toSiteField);
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteItemButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // Column drag is turned off because code addresses columns by view index, such as column 3
        // for Out Qty in addItemButtonActionPerformed and the widths and editors set by index in
        // initComponents; a moved column would make those indexes point at a different column.
        withdrawalTable.getTableHeader().setReorderingAllowed(false);
        receivingTable.getTableHeader().setReorderingAllowed(false);
        // The listener fires on any property change of the combo, not only on selection, and the
        // index test filters out changes while nothing is chosen. The combo's parent is the table
        // only while it is the active cell editor, so outside editing getParent returns null and
        // searchItem returns at once.
        itemCombo.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                if (itemCombo.getSelectedIndex() > -1) {
                    searchItem((JTable) ((ItemCombo) pce.getSource()).getParent());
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

        // One entity manager from the "PU" persistence unit serves every query, lookup and save on
        // this form. In a design tool everything is left null or empty so the form can be drawn
        // without a database.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        itemCombo = new ItemCombo(entityManager);
        // The condition 0 = 1 matches no row, so each query yields an empty result that is wrapped
        // as an observable list. The tables bind to these lists, and later code fills them with
        // clear and addAll, which the bindings show without rebinding.
        receivingsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
        receivingsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        receivingQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingQuery.getResultList());
        entityContainer = new EntityContainer();
        withdrawalQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        receivingNoField = new JTextField();
        jLabel6 = new JLabel();
        receiptNoField = new JTextField();
        jLabel13 = new JLabel();
        preparedByField = new BaseLookup();
        jLabel7 = new JLabel();
        approvedByField = new BaseLookup();
        jLabel14 = new JLabel();
        fromSiteField = new BaseLookup();
        jLabel18 = new JLabel();
        toSiteField = new BaseLookup();
        jLabel11 = new JLabel();
        receivedDateField = new JDateChooser();
        jLabel5 = new JLabel();
        approvedDateField = new JDateChooser();
        jLabel2 = new JLabel();
        jScrollPane3 = new JScrollPane();
        withdrawalTable = new JTable();
        jLabel3 = new JLabel();
        jScrollPane2 = new JScrollPane();
        receivingTable = new JTable();
        addItemButton = new JButton();
        deleteItemButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        approveButton = new JButton();
        printButton = new JButton();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        jLabel16 = new JLabel();
        toDateFilter = new JDateChooser();
        filterButton = new JButton();

        setPreferredSize(new Dimension(1100, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting is on, so code that reads the selected row maps the view index to the list index
        // with convertRowIndexToModel.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // READ_WRITE binding on the observable header list: rows appear and vanish as
        // performFilter clears and refills receivingsummaryList. The From column reads the
        // supplier code because canSave sets the stock-in header's supplier to the Supplier whose
        // key equals the From site code, so the two codes match.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo}"));
        columnBinding.setColumnName("Transfer No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode.supplierCode}"));
        columnBinding.setColumnName("From");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCode.siteCode}"));
        columnBinding.setColumnName("To");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${actualReceivedDate}"));
        columnBinding.setColumnName("Transfer Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Indexes follow the order of the column bindings above: 1 is From, 2 is To, 3 is Transfer
        // Date and 4 is Status.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setMaxWidth(60);
            summaryTable.getColumnModel().getColumn(2).setMaxWidth(60);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(723, 500));

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Transfer No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N

        // A null number shows as an empty field, which is what a newly added transfer shows until
        // customSave assigns its number.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receivingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Reference:");
        jLabel6.setName("jLabel6"); // NOI18N

        receiptNoField.setEnabled(false);
        receiptNoField.setName("receiptNoField"); // NOI18N

        // Reference is stored as the stock-in header's receiptNo. canSave copies it to the
        // stock-out header's documentNo, and performFilter searches it.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receiptNo}"), receiptNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receiptNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Approved By:");
        jLabel7.setName("jLabel7"); // NOI18N

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("From Site:");
        jLabel14.setName("jLabel14"); // NOI18N

        fromSiteField.setEnabled(false);
        fromSiteField.setLookupType(BaseLookup.LookupType.Site);
        fromSiteField.setName("fromSiteField"); // NOI18N

        // Unlike the other header fields, From Site is bound through entityContainer to the
        // stock-out header's site, because the stock-in header has no From site of its own.
        // rowSelectionChanged and performAdd therefore set the container's withdrawal summary so
        // that this field follows the selection.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${withdrawalsummary.siteCode}"), fromSiteField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "fromSiteFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("To Site:");
        jLabel18.setName("jLabel18"); // NOI18N

        toSiteField.setEnabled(false);
        toSiteField.setLookupType(BaseLookup.LookupType.Site);
        toSiteField.setName("toSiteField"); // NOI18N

        // To Site is the stock-in header's own site, read from the selected summary row.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), toSiteField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "toSiteFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Transfer Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        receivedDateField.setDateFormatString(dateFormat);
        receivedDateField.setEnabled(false);
        receivedDateField.setName("receivedDateField"); // NOI18N

        // The transfer date is kept on the stock-in header as actualReceivedDate. canSave copies
        // it into the delivery date of both headers.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualReceivedDate}"), receivedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "receivedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Stock Out (From Site):");
        jLabel2.setName("jLabel2"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        // The stock-out table is also sortable, so deleteItemButtonActionPerformed and searchItem
        // map the selected view row back to withdrawalList before using it.
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // The stock-out table is bound to withdrawalList. Its columns are built non-editable here,
        // and updateButtonState then calls enableColumn on Part # and Out Qty according to the
        // form state.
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
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Cost");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(withdrawalTable);
        // Column 0 takes the shared ItemCombo as its editor, so picking a part fires the combo's
        // listener set up in the constructor. Column 3 (Out Qty) gets a DoubleEditor with the
        // pattern #,##0.00, and column 4 (Cost) is display only.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setPreferredWidth(150);
            withdrawalTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(itemCombo));
            withdrawalTable.getColumnModel().getColumn(3).setPreferredWidth(100);
            withdrawalTable.getColumnModel().getColumn(3).setMaxWidth(100);
            withdrawalTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(4).setPreferredWidth(100);
            withdrawalTable.getColumnModel().getColumn(4).setMaxWidth(120);
            withdrawalTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        jLabel3.setText("Stock In (To Site):");
        jLabel3.setName("jLabel3"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable"); // NOI18N
        receivingTable.setRowHeight(20);

        // The stock-in table has no cell editors, because its lines are never typed in: canSave
        // rebuilds them from the allocated stock-out lines.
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
        columnBinding.setColumnName("Cost");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingTable);
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(0).setPreferredWidth(150);
            receivingTable.getColumnModel().getColumn(3).setPreferredWidth(100);
            receivingTable.getColumnModel().getColumn(3).setMaxWidth(100);
            receivingTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            receivingTable.getColumnModel().getColumn(4).setPreferredWidth(100);
            receivingTable.getColumnModel().getColumn(4).setMaxWidth(120);
            receivingTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setEnabled(false);
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        deleteItemButton.setText("Delete Item");
        deleteItemButton.setEnabled(false);
        deleteItemButton.setName("deleteItemButton"); // NOI18N
        deleteItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteItemButtonActionPerformed(evt);
            }
        });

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

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel6)
                            .addComponent(jLabel13)
                            .addComponent(jLabel7))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(receivingNoField, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                            .addComponent(receiptNoField, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                            .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE))
                        .addGap(30, 30, 30)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel14)
                            .addComponent(jLabel18)
                            .addComponent(jLabel11)
                            .addComponent(jLabel5))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(fromSiteField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(toSiteField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(receivedDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                    .addComponent(jLabel2)
                    .addComponent(jScrollPane3)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(addItemButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteItemButton))
                    .addComponent(jLabel3)
                    .addComponent(jScrollPane2)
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
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(approveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addGap(6, 6, 6))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(receivingNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel14)
                    .addComponent(fromSiteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(receiptNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel18)
                    .addComponent(toSiteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel13)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11)
                    .addComponent(receivedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel7)
                    .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addItemButton)
                    .addComponent(deleteItemButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(editButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(deleteButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(approveButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(printButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Links the eight header fields to one height so that lookups, date choosers and text
        // fields line up in each row.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {receivingNoField, receiptNoField, preparedByField, approvedByField, fromSiteField, toSiteField, receivedDateField, approvedDateField});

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
                .addGap(10, 10, 10)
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
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel17)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel16)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addContainerGap())
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jScrollPane1, 0, 0, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 723, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
        );

        // Activates every binding added to the group, including the header field bindings that
        // follow the summary table's selected element.
        bindingGroup.bind();
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the item lookup limited by the fragment " AND itemgroup.Inventory > 0 " and by the
     * From site code, which is null when no From site is set yet, and sizes it to the right half
     * of the screen. When a key comes back, the item is loaded and refreshed from the database so
     * its fields are current. The trailing blank line is reused if there is one; otherwise a new
     * line is appended. Quantity starts at 1.0, and the cursor lands on column 3, Out Qty, so the
     * real amount can be typed.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addItemButtonActionPerformed
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        String siteCode = withdrawalsummary.getSiteCode() == null ? null : withdrawalsummary.getSiteCode().getSiteCode();
        ItemDialog itemDialog = new ItemDialog(null, " AND itemgroup.Inventory > 0 ", siteCode, null, getBaseEntityManager());
        itemDialog.setLocationRelativeTo(null);
        itemDialog.setBounds(getScreenSize().width / 2, 0, getScreenSize().width / 2, getScreenSize().height - 50);
        itemDialog.loadData();
        itemDialog.setVisible(true);
        if (itemDialog.getPrimaryKey() != null) {
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
            entityManager.refresh(item);
            Withdrawal withdrawal;
            // A blank line is one whose placeholder Item, set by newLine, still has a null code.
            // Reusing it keeps the table from gaining a second empty row at the end.
            if (!withdrawalList.isEmpty() && withdrawalList.get(withdrawalList.size() - 1).getItemCode().getItemCode() == null) {
                withdrawal = withdrawalList.get(withdrawalList.size() - 1);
            } else {
                withdrawal = newLine(withdrawalsummary);
            }
            withdrawal.setItemCode(item);
            withdrawal.setReleasedQuantity(1.0);
            renumber();
            selectRow(withdrawalTable, withdrawalList.indexOf(withdrawal));
            withdrawalTable.requestFocusInWindow();
            withdrawalTable.setColumnSelectionInterval(3, 3);
        }
    }//GEN-LAST:event_addItemButtonActionPerformed

    /**
     * The line is first released from its receiving lot so the lot no longer counts it. It is then
     * dropped from both the table list and the header's list, and it is removed from the entity
     * manager only when contains reports it as managed.
     */
    private void deleteItemButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteItemButtonActionPerformed
        if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
            return;
        }
        Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
        releaseLot(withdrawal);
        withdrawalList.remove(withdrawal);
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
        withdrawalsummary.getWithdrawalList().remove(withdrawal);
        // numberOfItems is fired with its before and after values so that anything bound to that
        // property sees the count drop.
        withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
        if (entityManager.contains(withdrawal)) {
            entityManager.remove(withdrawal);
        }
        renumber();
        // At least one blank line is kept so the table always has a row to pick an item into.
        if (withdrawalList.isEmpty()) {
            newLine(withdrawalsummary);
        }
        selectRow(withdrawalTable, withdrawalList.size() - 1);
        withdrawalTable.requestFocusInWindow();
    }//GEN-LAST:event_deleteItemButtonActionPerformed

    /**
     * Every branch after a true result from the base performEdit ends in a commit or a rollback,
     * so an open transaction is expected at that point. Only a transfer in status N is approved,
     * and both headers move to A with the same user. The logged-in user is merged so that the
     * managed copy is stored. Any other status rolls back with a message.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
            if (withdrawalsummary == null) {
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "The stock-out side of this transfer is missing.");
            } else if (receivingsummary.getStatus() == 'N') {
                User user = entityManager.merge(LoginInfo.getUser());
                receivingsummary.setStatus('A');
                receivingsummary.setApprovedBy(user);
                receivingsummary.setApprovedDate(new Date());
                withdrawalsummary.setStatus('A');
                withdrawalsummary.setApprovedBy(user);
                withdrawalsummary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");
            } else {
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "This record is already approved.");
            }
            // Whatever the outcome, the row is refreshed and both line tables are reloaded from
            // the entities.
            refreshRow(summaryTable);
            rowSelectionChanged();
        }
    }//GEN-LAST:event_approveButtonActionPerformed

    /**
     * A transfer without a number has not been saved yet, so there is nothing for the report to
     * load. The report is driven by the number alone, and any report failure is shown as its
     * message.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        if (receivingsummary == null || receivingsummary.getReceivingNo() == null) {
            JOptionPane.showMessageDialog(this, "No record selected to print.");
            return;
        }
        try {
            ReportLoader.showTransfers(receivingsummary.getReceivingNo(), entityManager);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * After an item is chosen in the Part # combo: a blank line is added at the end when the last
     * line has an item.
     */
    private void searchItem(JTable table) {
        // Nothing happens when no row is selected or the form is in its normal state, so combo
        // changes outside add or edit add no lines.
        if (table == null || table.getSelectedRow() == -1 || formState == FormState.NORMAL) {
            return;
        }
        Withdrawal withdrawal = withdrawalList.get(table.convertRowIndexToModel(table.getSelectedRow()));
        // A line whose item still has no code is the blank placeholder, so only a real pick goes
        // on.
        if (withdrawal.getItemCode() == null || withdrawal.getItemCode().getItemCode() == null) {
            return;
        }
        // A fresh pick defaults to one unit, but a quantity already typed is kept.
        if (withdrawal.getReleasedQuantity() == null || withdrawal.getReleasedQuantity() == 0) {
            withdrawal.setReleasedQuantity(1.0);
        }
        insertLine(table);
    }

    /**
     * Appends a blank line only when the list is empty or its last line already has an item, so
     * repeated picks never stack empty rows. The selected column carries over to the new row
     * (column 0 when none is selected) so typing can continue in the same column. Renumbering runs
     * in both cases.
     */
    public void insertLine(JTable table) {
        if (withdrawalList.isEmpty() || withdrawalList.get(withdrawalList.size() - 1).getItemCode().getItemCode() != null) {
            newLine(entityContainer.getWithdrawalsummary());
            int col = table.getSelectedColumn() > -1 ? table.getSelectedColumn() : 0;
            selectRow(table, table.getRowCount() - 1);
            table.setColumnSelectionInterval(col, col);
        }
        renumber();
    }

    /**
     * Each new line starts with an empty Item that marks it as blank, a price of 0.0 and the next
     * sequence number. It is added both to the header's own list and to withdrawalList behind the
     * table, and every line added or deleted in this class touches both lists.
     */
    private Withdrawal newLine(Withdrawalsummary withdrawalsummary) {
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.setWithdrawalNo(withdrawalsummary);
        withdrawal.setItemCode(new Item());
        withdrawal.setPrice(0.0);
        withdrawal.setSeq(withdrawalList.size() + 1);
        withdrawalsummary.getWithdrawalList().add(withdrawal);
        withdrawalList.add(withdrawal);
        return withdrawal;
    }

    /**
     * Sequence numbers follow list order from 1, so after a delete or a split in canSave there are
     * no gaps. For example, deleting the second of three lines turns 1, 2, 3 into 1, 2.
     */
    private void renumber() {
        int seq = 1;
        for (Withdrawal withdrawal : withdrawalList) {
            withdrawal.setSeq(seq++);
        }
    }

    /** Takes a stock-out line off the receiving lot it was allocated to. */
    private void releaseLot(Withdrawal withdrawal) {
        Receiving lot = withdrawal.getReceivingID();
        if (lot != null) {
            lot.getWithdrawalList().remove(withdrawal);
            withdrawal.setReceivingID(null);
            lot.recomputeIssuedQuantity();
        }
    }

    /**
     * The From site's receiving lots of an item, oldest first. Read without flushing, so the
     * unsaved transfer is not written early; availability is taken from the managed lots.
     */
    private List<Receiving> findLots(Item item, Site site) {
        // Lots under a receiving header with status C, which performDelete sets on deleted
        // transfers, are left out. Lots with nothing available are still returned; canSave skips
        // them when allocating.
        Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.itemCode = :item AND r.receivingNo.siteCode = :site AND r.receivingNo.status <> 'C' ORDER BY r.receivingID");
        query.setFlushMode(FlushModeType.COMMIT);
        query.setParameter("item", item);
        query.setParameter("site", site);
        return query.getResultList();
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        Site fromSite = withdrawalsummary.getSiteCode();
        Site toSite = receivingsummary.getSiteCode();
        if (fromSite == null || toSite == null) {
            JOptionPane.showMessageDialog(this, "From Site and To Site are required.");
            return false;
        }
        if (fromSite.getSiteCode().equals(toSite.getSiteCode())) {
            JOptionPane.showMessageDialog(this, "From Site and To Site must be different.");
            return false;
        }
        // The supplier and the customer are looked up by the site code itself, so a site without a
        // Supplier or Customer of the same code cannot be an end of a transfer.
        Supplier supplier = entityManager.find(Supplier.class, fromSite.getSiteCode());
        Customer customer = entityManager.find(Customer.class, toSite.getSiteCode());
        if (supplier == null) {
            JOptionPane.showMessageDialog(this, "There is no supplier with the From Site's code " + fromSite.getSiteCode() + ".");
            return false;
        }
        if (customer == null) {
            JOptionPane.showMessageDialog(this, "There is no customer with the To Site's code " + toSite.getSiteCode() + ".");
            return false;
        }
        receivingsummary.setSupplierCode(supplier);
        receivingsummary.setDeliveryDate(receivingsummary.getActualReceivedDate());
        withdrawalsummary.setCustomerCode(customer);
        withdrawalsummary.setDocumentNo(receivingsummary.getReceiptNo());
        withdrawalsummary.setDocumentDate(receivingsummary.getDocumentDate());
        withdrawalsummary.setDeliveryDate(receivingsummary.getActualReceivedDate());
        // The stock-out header's own validation runs after the copied values are in place, and any
        // text other than msgNoError blocks the save.
        String withdrawalError = withdrawalsummary.getSaveError();
        if (!withdrawalError.equals(withdrawalsummary.msgNoError())) {
            JOptionPane.showMessageDialog(this, withdrawalError);
            return false;
        }
        // The stock-in lines are deleted and rebuilt further down, so the save is refused once any
        // of them has withdrawals recorded against it.
        for (Receiving receiving : receivingList) {
            if (receiving.getWithdrawalList() != null && !receiving.getWithdrawalList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "The items received at the To Site have issuances and cannot be changed.");
                return false;
            }
        }

        // quantity needed per item, checked against the lots before anything is changed
        Map<Item, Double> needed = new LinkedHashMap<Item, Double>();
        // Lines of the same item are summed into one need, in first-seen order, so the check
        // covers the whole transfer rather than each line. For example, lines A 5, B 2 and A 3
        // give A 8 and B 2. An item with no group or an Inventory value of 0 or less stops the
        // save, and so does a quantity that is missing, zero or negative.
        for (Withdrawal withdrawal : withdrawalList) {
            if (withdrawal.getItemCode().getItemGroupCode() == null || withdrawal.getItemCode().getItemGroupCode().getInventory() <= 0) {
                JOptionPane.showMessageDialog(this, withdrawal.getItemCode().getItemCode() + " is not an inventory item.");
                return false;
            }
            if (withdrawal.getReleasedQuantity() == null || withdrawal.getReleasedQuantity() <= 0) {
                JOptionPane.showMessageDialog(this, "Quantity of " + withdrawal.getItemCode().getItemCode() + " must be greater than zero.");
                return false;
            }
            Double sum = needed.get(withdrawal.getItemCode());
            needed.put(withdrawal.getItemCode(), (sum == null ? 0 : sum) + withdrawal.getReleasedQuantity());
        }
        Map<Item, List<Receiving>> lots = new HashMap<Item, List<Receiving>>();
        // Each item's From-site lots are read once and kept in lots for the allocation below.
        // Available is each lot's own available quantity plus the received quantity of this
        // transfer's lines now linked to that lot, since those lines are released before
        // allocating.
        for (Map.Entry<Item, Double> entry : needed.entrySet()) {
            List<Receiving> itemLots = findLots(entry.getKey(), fromSite);
            lots.put(entry.getKey(), itemLots);
            double available = 0;
            for (Receiving lot : itemLots) {
                available += lot.getAvailable() == null ? 0 : lot.getAvailable();
                for (Withdrawal withdrawal : withdrawalList) {
                    if (lot.equals(withdrawal.getReceivingID()) && withdrawal.getReceivedQuantity() != null) {
                        available += withdrawal.getReceivedQuantity();
                    }
                }
            }
            // The small tolerance absorbs rounding in the double sums. Needing 8 against lots of 5
            // and 2.9999995 tests 8 > 8.0000005, which is false, so the save goes on; needing 8
            // against 7 stops it.
            if (entry.getValue() > available + 0.000001) {
                JOptionPane.showMessageDialog(this, "Not enough available quantity.");
                return false;
            }
        }

        int progress = 0;
        // The progress bar counts the original lines. Lines split off below are stepped past by
        // the outer loop, so progress reaches exactly that count.
        initaliazeProgressBar("Saving....", withdrawalList.size());
        // Every line is released before any is allocated, so the lots recompute their issued
        // quantity without this transfer's earlier allocation before getAvailable is read below.
        for (Withdrawal withdrawal : withdrawalList) {
            releaseLot(withdrawal);
        }
        // Each line is filled from its item's lots in query order. The first usable lot takes the
        // original line; every further lot gets a new line inserted right after it, and ++i steps
        // past that line so it is not allocated again. Each part takes the lot's price (0.0 when
        // none) and the lesser of what is still needed and what the lot has. For example, 8 wanted
        // from lots of 5 at 10.00 and 4 at 12.00 becomes 5 at 10.00 plus a new line of 3 at 12.00.
        for (int i = 0; i < withdrawalList.size(); i++) {
            Withdrawal withdrawal = withdrawalList.get(i);
            Double quantity = withdrawal.getReleasedQuantity();
            Withdrawal temp = withdrawal;
            for (Receiving lot : lots.get(withdrawal.getItemCode())) {
                // Stops once the rest is within the same tolerance as the check, so a rounding
                // leftover does not create a tiny extra line.
                if (quantity <= 0.000001) {
                    break;
                }
                Double available = lot.getAvailable();
                // Lots with nothing left, or with no available figure, are skipped.
                if (available == null || available <= 0) {
                    continue;
                }
                if (temp == null) {
                    temp = new Withdrawal();
                    temp.setWithdrawalNo(withdrawalsummary);
                    temp.setItemCode(withdrawal.getItemCode());
                    withdrawalsummary.getWithdrawalList().add(temp);
                    withdrawalList.add(++i, temp);
                }
                temp.setReceivingID(lot);
                temp.setPrice(lot.getPrice() == null ? 0.0 : lot.getPrice());
                temp.setReleasedQuantity(Math.min(quantity, available));
                lot.getWithdrawalList().add(temp);
                // The lot recomputes its issued quantity after each part, before a later line of
                // the same item reads its getAvailable.
                lot.recomputeIssuedQuantity();
                quantity -= temp.getReleasedQuantity();
                // Cleared so that the next lot, if one is needed, gets a new line instead of
                // overwriting this one.
                temp = null;
            }
            progress++;
            updateProgressBar(progress);
        }
        // Gives split lines consecutive sequence numbers.
        renumber();

        // the stock-in lines mirror the allocated stock-out lines
        for (Receiving receiving : new ArrayList<Receiving>(receivingList)) {
            receivingList.remove(receiving);
            receivingsummary.getReceivingList().remove(receiving);
            if (entityManager.contains(receiving)) {
                entityManager.remove(receiving);
            }
        }
        // One stock-in line is made per allocated stock-out line, with the same item, quantity and
        // price, so the To site receives each source lot at that lot's cost.
        for (Withdrawal withdrawal : withdrawalList) {
            Receiving receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            receiving.setItemCode(withdrawal.getItemCode());
            receiving.setReceivedQuantity(withdrawal.getReleasedQuantity());
            receiving.setPrice(withdrawal.getPrice());
            receivingsummary.getReceivingList().add(receiving);
            receivingList.add(receiving);
        }
        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        receivingTable.setRowSorter(new TableRowSorter<>(receivingTable.getModel()));
        receivingList.clear();
        receivingTable.getTableHeader().resizeAndRepaint();
        withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
        withdrawalList.clear();
        withdrawalTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            receivingList.addAll(receivingsummary.getReceivingList());
            if (receivingsummary.getReceivingNo() != null) {
                Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, receivingsummary.getReceivingNo());
                entityContainer.setWithdrawalsummary(withdrawalsummary);
                if (withdrawalsummary != null) {
                    withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
                }
            } else if (newWithdrawalsummary != null) {
                entityContainer.setWithdrawalsummary(newWithdrawalsummary);
                withdrawalList.addAll(newWithdrawalsummary.getWithdrawalList());
            }
            if (!withdrawalList.isEmpty()) {
                withdrawalTable.setRowSelectionInterval(0, 0);
            }
            if (!receivingList.isEmpty()) {
                receivingTable.setRowSelectionInterval(0, 0);
            }
        } else {
            entityContainer.setWithdrawalsummary(null);
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Approve and Print start disabled and are turned on only below, and Part # and Out Qty are
     * editable only while adding or editing. For a selected row in the normal state, rights are
     * checked by names built from baseTitle. Edit needs " - Edit" for status N or " - Edit
     * Approved" for status A; Delete and Print need a status other than C; Approve needs status N.
     * For example, an approved transfer and a user holding only " - Edit" leave Edit disabled.
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        boolean editing = formState != FormState.NORMAL;
        enableColumn(withdrawalTable, "Part #", editing);
        enableColumn(withdrawalTable, "Out Qty", editing);
        if (summaryTable.getSelectedRow() != -1 && !editing) {
            Receivingsummary r = (Receivingsummary) fetchEntityFromList();
            editButton.setEnabled((r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"))
                    || (r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")));
            deleteButton.setEnabled(r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
            approveButton.setEnabled(r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
            printButton.setEnabled(r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Print"));
        } else if (!editing) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // The base changes the state first, so updateButtonState reads the new formState.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = new Withdrawalsummary();
        withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "TRANS"));
        withdrawalsummary.setStatus('N');
        withdrawalsummary.setApprovedBy(null);
        withdrawalsummary.setApprovedDate(null);
        withdrawalsummary.setSiteCode(LoginInfo.getSite() == null ? null : entityManager.find(Site.class, LoginInfo.getSite().getSiteCode()));
        newWithdrawalsummary = withdrawalsummary;

        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        entityContainer.setWithdrawalsummary(withdrawalsummary);
        receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "TRANS"));
        // To Site starts empty so it has to be picked, and canSave rejects a save without it.
        receivingsummary.setSiteCode(null);
        receivingsummary.setActualReceivedDate(new Date());
        if (LoginInfo.getUser() != null) {
            receivingsummary.setPreparedBy(entityManager.find(User.class, LoginInfo.getUser().getUserCode()));
        }
        withdrawalList.clear();
        receivingList.clear();
        // A new transfer starts with one blank stock-out line and no stock-in lines; stock-in
        // lines appear only through canSave.
        newLine(withdrawalsummary);
        updateButtonState();
        return receivingsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The base may not enter edit mode, so the state is checked before anything is changed.
        super.performEdit(evt);
        if (formState != FormState.EDIT) {
            return;
        }
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // Editing an approved transfer stamps a new approval date and the current user on the
        // stock-in header, and customSave copies both to the stock-out header.
        if (receivingsummary.getStatus() == 'A') {
            receivingsummary.setApprovedDate(new Date());
            receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
        // Reloads the lines so the tables show the entities of the record now being edited.
        rowSelectionChanged();
    }

    @Override
    protected void customSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        if (formState == FormState.ADD) {
            String transferNo = generateTransactionSeries(receivingsummary.getTypeCode().getSeriesCode(),
                    withdrawalsummary.getSiteCode().getSiteCode(), null);
            receivingsummary.setReceivingNo(transferNo);
            withdrawalsummary.setWithdrawalNo(transferNo);
            withdrawalsummary.setPreparedBy(receivingsummary.getPreparedBy());
            entityManager.persist(withdrawalsummary);
        } else if (receivingsummary.getStatus() == 'A') {
            withdrawalsummary.setApprovedBy(receivingsummary.getApprovedBy());
            withdrawalsummary.setApprovedDate(receivingsummary.getApprovedDate());
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        receivingsummaryList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT receivingsummary ");
        query.append("   FROM Receivingsummary receivingsummary ");
        query.append("  WHERE receivingsummary.typeCode.typeCode = 'TRANS' ");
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
        receivingsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            receivingsummaryQuery.setParameter(key, param.get(key));
        }
        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
        if (summaryTable.getRowCount() > 0) {
            selectRow(0);
        }
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
            for (Receiving receiving : receivingsummary.getReceivingList()) {
                if (receiving.getWithdrawalList() != null && !receiving.getWithdrawalList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "This item has issuances and cannot be deleted.");
                    entityManager.getTransaction().rollback();
                    return;
                }
            }
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                    "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                for (Receiving receiving : new ArrayList<Receiving>(receivingsummary.getReceivingList())) {
                    receivingList.remove(receiving);
                    receivingsummary.getReceivingList().remove(receiving);
                    entityManager.remove(entityManager.merge(receiving));
                }
                if (withdrawalsummary != null) {
                    for (Withdrawal withdrawal : new ArrayList<Withdrawal>(withdrawalsummary.getWithdrawalList())) {
                        releaseLot(withdrawal);
                        withdrawalList.remove(withdrawal);
                        withdrawalsummary.getWithdrawalList().remove(withdrawal);
                        entityManager.remove(entityManager.merge(withdrawal));
                    }
                    withdrawalsummary.update();
                    withdrawalsummary.setStatus('C');
                }
                receivingsummary.update();
                receivingsummary.setStatus('C');
                // One commit writes the line removals and both status changes together.
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
            refreshRow(summaryTable);
            rowSelectionChanged();
        }
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        // After the base cancels, the line tables are rebuilt from the selected row's entities
        // instead of keeping the lines as edited.
        super.performCancel(evt);
        rowSelectionChanged();
    }

    @Override
    protected void beforeSave() {
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        for (int i = 0; i < withdrawalList.size(); i++) {
            Withdrawal withdrawal = withdrawalList.get(i);
            if (withdrawal.getItemCode() == null || withdrawal.getItemCode().getItemCode() == null) {
                withdrawalList.remove(withdrawal);
                withdrawalsummary.getWithdrawalList().remove(withdrawal);
                if (entityManager.contains(withdrawal)) {
                    entityManager.remove(withdrawal);
                }
                i--;
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addItemButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteItemButton;
    private JButton editButton;
    /**
     * Holds the stock-out header of the shown transfer. The From Site field binds to it, and the
     * item, save, approve and delete code reads the header from here.
     */
    private EntityContainer entityContainer;
    /**
     * Shared by all queries and finds, and by the transaction that approve and delete commit or
     * roll back.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup fromSiteField;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel2;
    private JLabel jLabel3;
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
     * Observable stock-in lines behind receivingTable, refilled from the selected header and
     * regenerated by canSave.
     */
    private List<Receiving> receivingList;
    private JTextField receivingNoField;
    private Query receivingQuery;
    private JTable receivingTable;
    /**
     * Observable list behind summaryTable, cleared and refilled by performFilter.
     */
    private List<Receivingsummary> receivingsummaryList;
    private Query receivingsummaryQuery;
    private JButton saveButton;
    private JTextField searchFilter;
    private JTable summaryTable;
    private BaseLookup toSiteField;
    private JDateChooser toDateFilter;
    /**
     * Observable stock-out lines behind withdrawalTable. Lines are added to and deleted from this
     * list together with the header's own withdrawal list.
     */
    private List<Withdrawal> withdrawalList;
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

}
