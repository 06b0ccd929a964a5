/*
 * Builds purchase orders from open sales-order lines in a Swing form whose transaction is opened
 * by performAdd and held until performSave or performCancel ends it. performAdd and the two line
 * buttons feed sales-order lines through addWorkLine into workList, which becomes unsaved
 * Purchasing rows carrying stock, open-PO and last-price figures. performSave groups the included
 * rows by supplier into new Purchasingsummary headers, locks and rechecks each sales-order line,
 * numbers and persists the headers and commits. performFilter fills the summary list on the left,
 * and rowSelectionChanged shows the lines of the selected PO underneath. All queries, finds and
 * writes go through the one shared entityManager.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.Inventory;
import common.LoginInfo;

import editor.DoubleEditor;

import entity.Customer;
import entity.Item;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Salesorder;
import entity.Site;
import entity.Supplier;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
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
import lookup.SOLookupDialog;
import lookup.SupplierDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.QuantityRenderer;

/*
 * Automatic PO: turns open sales-order lines flagged GeneratePO (no PO yet, ordered more than
 * served) into purchase orders, one per supplier. The work grid holds unsaved Purchasing rows
 * whose transient fields carry the proposal: included, supplier, open SO quantity, stock on hand,
 * open PO quantity, quantity to order and the last purchase price and discount. Saving creates
 * the Purchasingsummary per supplier, its lines linked to their sales-order lines, and stamps each
 * sales-order line with its PO, so a line is never ordered twice. The list on the left shows the
 * POs that came from sales orders; they are printed from Purchase Order.
 */
public class GeneratePO extends BaseTransaction {

    /**
     * Must run after initComponents, because every setter here receives a component, list or
     * entity manager that initComponents creates; called earlier, each field would still be null.
     * The controls passed to addBaseEditableOnAdd are the site and customer lookups and the four
     * line buttons, all of which initComponents creates disabled.
     */
    public GeneratePO() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(purchasingsummaryList);
        setBaseClass(Purchasingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableOnAdd(loadLinesButton);
        addBaseEditableOnAdd(pickLinesButton);
        addBaseEditableOnAdd(setSupplierButton);
        addBaseEditableOnAdd(removeLineButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // With reordering off, the view column order stays equal to the binding order, so the
        // positional getColumn indexes used for editors and renderers keep matching the intended
        // columns.
        workTable.getTableHeader().setReorderingAllowed(false);
        purchasingTable.getTableHeader().setReorderingAllowed(false);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // Outside design time each form builds its own factory on the persistence unit "PU". The
        // form's one entity manager serves all its queries, lookups and transactions.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The "0 = 1" condition matches no row, so the summary list starts empty and is filled
        // only by performFilter or by a successful save.
        purchasingsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Purchasingsummary p WHERE 0 = 1");
        purchasingsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(purchasingsummaryQuery.getResultList());
        // Like the summary query, this one is built only to give purchasingList an empty starting
        // value; rowSelectionChanged fills the list from the selected PO.
        purchasingQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Purchasing p WHERE 0 = 1");
        purchasingList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(purchasingQuery.getResultList());
        // An observable list backed by a plain ArrayList, so rows added or removed by addWorkLine,
        // the remove button or performSave show in the bound work grid without a reload.
        workList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(new ArrayList<Purchasing>());
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();
        jLabel18 = new JLabel();
        supplierCodeFilter = new BaseLookup();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        jLabel16 = new JLabel();
        toDateFilter = new JDateChooser();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        customerCodeField = new BaseLookup();
        jScrollPane2 = new JScrollPane();
        workTable = new JTable();
        loadLinesButton = new JButton();
        pickLinesButton = new JButton();
        setSupplierButton = new JButton();
        removeLineButton = new JButton();
        jLabel3 = new JLabel();
        jScrollPane3 = new JScrollPane();
        purchasingTable = new JTable();
        addButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();

        setPreferredSize(new Dimension(1200, 650));

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        jLabel18.setText("Supplier:");
        jLabel18.setName("jLabel18"); // NOI18N

        supplierCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeFilter.setName("supplierCodeFilter"); // NOI18N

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
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel18)
                    .addComponent(jLabel17))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(supplierCodeFilter, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(searchFilter, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                    .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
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
                    .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(supplierCodeFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // The binding reads the observable purchasingsummaryList, so the addAll after a save or
        // filter appears in the table directly; every column is read-only.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, purchasingsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${purchasingNo}"));
        columnBinding.setColumnName("PO No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${purchasingDate}"));
        columnBinding.setColumnName("PO Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Indexes follow the order in which the column bindings were added above: 0 PO No., 1
        // Supplier, 2 PO Date, 3 Amount, 4 Status.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(4).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(750, 600));

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Site:");
        jLabel1.setName("jLabel1"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2"); // NOI18N

        customerCodeField.setEnabled(false);
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        workTable.setName("workTable"); // NOI18N
        workTable.setRowHeight(20);

        // Work grid columns in binding order: 0 Include, 1 SO No., 2 Customer, 3 Part #, 4
        // Description, 5 SO Qty, 6 On Hand, 7 Open PO, 8 To Order, 9 Supplier, 10 Price, 11
        // Discount, 12 Last Price Date. Only Include, To Order, Price and Discount are left
        // editable, and updateButtonState turns even those on only in ADD state.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, workList, workTable, "workTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${included}"));
        columnBinding.setColumnName("Include");
        columnBinding.setColumnClass(Boolean.class);
        // A nested path through the sales-order line to its header; when a link in the path is
        // null, the null-value settings below make the cell show empty.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesOrderID.salesOrderNo.salesOrderNo}"));
        columnBinding.setColumnName("SO No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesOrderID.salesOrderNo.customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Part #");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${tempOrder}"));
        columnBinding.setColumnName("SO Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${tempInventory}"));
        columnBinding.setColumnName("On Hand");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${tempPO}"));
        columnBinding.setColumnName("Open PO");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${tempToOrder}"));
        columnBinding.setColumnName("To Order");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${tempPrice}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${tempDiscount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${tempLastUpdated}"));
        columnBinding.setColumnName("Last Price Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        // A null or unreadable source value, for example a row whose item has no description or a
        // price that was never found, is shown as an empty cell.
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(workTable);
        // Positions match the work grid column list: 5, 6 and 7 are the read-only quantities, 8
        // the editable To Order, 10 the editable Price and 12 the last price date.
        if (workTable.getColumnModel().getColumnCount() > 0) {
            workTable.getColumnModel().getColumn(0).setMaxWidth(55);
            workTable.getColumnModel().getColumn(2).setPreferredWidth(150);
            workTable.getColumnModel().getColumn(4).setPreferredWidth(150);
            workTable.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
            workTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
            workTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
            // The "#,##0" pattern edits whole quantities, while the Price editor at column 10 uses
            // "#,##0.00" for two decimals.
            workTable.getColumnModel().getColumn(8).setCellEditor(new DoubleEditor("#,##0"));
            workTable.getColumnModel().getColumn(8).setCellRenderer(new QuantityRenderer());
            workTable.getColumnModel().getColumn(9).setPreferredWidth(150);
            workTable.getColumnModel().getColumn(10).setCellEditor(new DoubleEditor("#,##0.00"));
            workTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
            workTable.getColumnModel().getColumn(12).setCellRenderer(dateRenderer);
        }

        loadLinesButton.setMnemonic('O');
        loadLinesButton.setText("Load Open Lines");
        loadLinesButton.setEnabled(false);
        loadLinesButton.setName("loadLinesButton"); // NOI18N
        loadLinesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadLinesButtonActionPerformed(evt);
            }
        });

        pickLinesButton.setMnemonic('P');
        pickLinesButton.setText("Pick SO Lines");
        pickLinesButton.setEnabled(false);
        pickLinesButton.setName("pickLinesButton"); // NOI18N
        pickLinesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pickLinesButtonActionPerformed(evt);
            }
        });

        setSupplierButton.setMnemonic('u');
        setSupplierButton.setText("Set Supplier");
        setSupplierButton.setEnabled(false);
        setSupplierButton.setName("setSupplierButton"); // NOI18N
        setSupplierButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setSupplierButtonActionPerformed(evt);
            }
        });

        removeLineButton.setText("Remove Line");
        removeLineButton.setEnabled(false);
        removeLineButton.setName("removeLineButton"); // NOI18N
        removeLineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeLineButtonActionPerformed(evt);
            }
        });

        jLabel3.setText("PO Lines:");
        jLabel3.setName("jLabel3"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        purchasingTable.setName("purchasingTable"); // NOI18N
        purchasingTable.setRowHeight(20);

        // Read-only lines of the PO selected on the left; rowSelectionChanged replaces the list
        // contents whenever the selection moves.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, purchasingList, purchasingTable, "purchasingTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Part #");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("Order Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesOrderID.salesOrderNo.salesOrderNo}"));
        columnBinding.setColumnName("SO No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(purchasingTable);
        // Indexes follow this table's binding order: 2 Order Qty, 3 Price, 5 Amount and 7
        // Customer.
        if (purchasingTable.getColumnModel().getColumnCount() > 0) {
            purchasingTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            purchasingTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
            purchasingTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            purchasingTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            purchasingTable.getColumnModel().getColumn(7).setPreferredWidth(150);
        }

        addButton.setMnemonic('A');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Generate PO");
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
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                        .addGap(30, 30, 30)
                        .addComponent(jLabel2)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 730, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(loadLinesButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(pickLinesButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(setSupplierButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(removeLineButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jLabel3)
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 730, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(addButton)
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
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(loadLinesButton)
                    .addComponent(pickLinesButton)
                    .addComponent(setSupplierButton)
                    .addComponent(removeLineButton))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel3)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The content pane puts the filter panel and the summary list in the left column and the
        // work panel to their right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE))
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Bound only after all three table bindings have been added to the group.
        bindingGroup.bind();
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Thin event handler; loadOpenLines does the work and adds only lines that are not yet in the
     * grid, so pressing it twice adds nothing the second time.
     */
    private void loadLinesButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadLinesButtonActionPerformed
        loadOpenLines();
    }//GEN-LAST:event_loadLinesButtonActionPerformed

    /**
     * Picks lines through SOLookupDialog: with a customer chosen it offers that customer's sales
     * orders as a filter. The supplier column chosen in the dialog (Supplier1..5 of the item)
     * becomes the supplier of the picked lines when the item has one there.
     */
    private void pickLinesButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pickLinesButtonActionPerformed
        // The customer code, when set, is passed to the dialog so it opens already filtered to
        // that customer's sales orders.
        Customer customer = (Customer) customerCodeField.getEntity();
        SOLinesDialog dialog = new SOLinesDialog(entityManager, customer == null ? null : customer.getCustomerCode());
        dialog.loadData();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        // Each key is the SalesOrderID from column 0 of a picked row; null or empty means the
        // dialog closed with nothing picked.
        List<Object> keys = dialog.getPrimaryKeyList();
        if (keys == null || keys.isEmpty()) {
            return;
        }
        // Paired below by position with the keys: key i takes the supplier code at index i, and an
        // index beyond this list's size gives no supplier.
        List<String> suppliers = dialog.getChosenSuppliers();
        int added = 0;
        for (int i = 0; i < keys.size(); i++) {
            // The key goes through toString and Long.valueOf, so whatever numeric type the dialog
            // returns, the find always uses a Long id.
            Salesorder salesorder = entityManager.find(Salesorder.class, Long.valueOf(keys.get(i).toString()));
            if (salesorder == null) {
                continue;
            }
            // Refreshing rereads the row from the database, so a PO stamp or received quantity
            // written since the entity was cached is seen by addWorkLine.
            entityManager.refresh(salesorder);
            // addWorkLine returns null for a skipped line. Only rows it actually created are
            // counted and may have their supplier replaced by the column chosen in the dialog.
            Purchasing row = addWorkLine(salesorder);
            if (row != null) {
                added++;
                String code = i < suppliers.size() ? suppliers.get(i) : null;
                if (code != null && !code.isEmpty()) {
                    // An unknown or blank code leaves the supplier that addWorkLine chose from the
                    // item's default supplier or Supplier1.
                    Supplier supplier = entityManager.find(Supplier.class, code);
                    if (supplier != null) {
                        row.setSupplierCode(supplier);
                    }
                }
            }
        }
        // Example: five lines picked, three added, so the message reads "2 line(s) skipped"; a key
        // whose sales order no longer exists also counts as skipped.
        if (added < keys.size()) {
            JOptionPane.showMessageDialog(this, (keys.size() - added) + " line(s) skipped: already listed, already ordered, of another site or not open.");
        }
    }//GEN-LAST:event_pickLinesButtonActionPerformed

    private void setSupplierButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_setSupplierButtonActionPerformed
        if (workTable.getSelectedRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "No line selected.");
            return;
        }
        int[] rows = workTable.getSelectedRows();
        // The lookup dialog is modal, so the code after setVisible runs only once it has been
        // closed; a null primary key means no supplier was chosen and nothing changes.
        SupplierDialog supplierDialog = new SupplierDialog(null, null, entityManager);
        supplierDialog.loadData();
        supplierDialog.setLocationRelativeTo(null);
        supplierDialog.setVisible(true);
        if (supplierDialog.getPrimaryKey() != null) {
            Supplier supplier = entityManager.find(Supplier.class, supplierDialog.getPrimaryKey());
            for (int row : rows) {
                // Maps each selected view row to its workList index; the two differ only when a
                // row sorter is set on the grid.
                workList.get(workTable.convertRowIndexToModel(row)).setSupplierCode(supplier);
            }
        }
    }//GEN-LAST:event_setSupplierButtonActionPerformed

    private void removeLineButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeLineButtonActionPerformed
        int[] rows = workTable.getSelectedRows();
        if (rows.length == 0) {
            JOptionPane.showMessageDialog(this, "No line selected to remove.");
            return;
        }
        // Selected rows are turned into model indexes first and then removed from the highest
        // down. Removing ascending would shift the later ones: with rows 1 and 3 picked, removing
        // 1 first would make the next removal hit the former row 4.
        List<Integer> indexes = new ArrayList<Integer>();
        for (int row : rows) {
            indexes.add(workTable.convertRowIndexToModel(row));
        }
        Collections.sort(indexes, Collections.reverseOrder());
        for (int index : indexes) {
            workList.remove(index);
        }
    }//GEN-LAST:event_removeLineButtonActionPerformed

    /**
     * Adds every open flagged sales-order line of the chosen site (and customer, if one is
     * chosen) that is not in the grid yet.
     */
    private void loadOpenLines() {
        // Selects lines flagged GeneratePO that are not yet on a PO, whose ordered quantity
        // exceeds the received one (null received counts as 0), and whose sales-order header is
        // not closed ('C').
        StringBuilder query = new StringBuilder();
        query.append(" SELECT s FROM Salesorder s ");
        query.append("  WHERE s.generatePO = TRUE ");
        query.append("    AND s.purchasingNo IS NULL ");
        query.append("    AND s.orderQuantity > COALESCE(s.receivedQuantity, 0) ");
        query.append("    AND s.salesOrderNo.status <> 'C' ");
        if (siteCodeField.getEntity() != null) {
            // Lines whose sales order has no site are kept alongside the chosen site's lines;
            // addWorkLine applies the same rule.
            query.append("AND (s.salesOrderNo.siteCode = :site OR s.salesOrderNo.siteCode IS NULL) ");
        }
        if (customerCodeField.getEntity() != null) {
            query.append("AND s.salesOrderNo.customerCode = :customer ");
        }
        // Sorting by SO number, line seq and id fixes the order in which rows are appended to the
        // grid.
        query.append("  ORDER BY s.salesOrderNo.salesOrderNo, s.seq, s.salesOrderID ");
        Query q = entityManager.createQuery(query.toString());
        if (siteCodeField.getEntity() != null) {
            q.setParameter("site", siteCodeField.getEntity());
        }
        if (customerCodeField.getEntity() != null) {
            q.setParameter("customer", customerCodeField.getEntity());
        }
        List<Salesorder> lines = q.getResultList();
        for (Salesorder salesorder : lines) {
            // Each line is refreshed before the checks in addWorkLine so they see current database
            // values rather than entities cached by earlier work on this entity manager.
            entityManager.refresh(salesorder);
            addWorkLine(salesorder);
        }
        // The message appears only when the query finds nothing; if every line found is already in
        // the grid, nothing is added and no message is shown.
        if (lines.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No open sales-order lines flagged for PO.");
        }
    }

    /**
     * Builds the unsaved proposal row for one sales-order line, or returns null when the line is
     * already listed, already on a PO, not open or of another site.
     */
    private Purchasing addWorkLine(Salesorder salesorder) {
        // Open quantity is ordered minus received, with null counted as 0. Example: ordered 10,
        // received 4 gives 6, which becomes both SO Qty and the default To Order.
        double open = salesorder.getOrderQuantity() == null ? 0 : salesorder.getOrderQuantity();
        open -= salesorder.getReceivedQuantity() == null ? 0 : salesorder.getReceivedQuantity();
        // A line already stamped with a PO, with nothing left open, or with no item yields no row
        // and returns null, which the pick handler counts as skipped.
        if (salesorder.getPurchasingNo() != null || open <= 0 || salesorder.getItemCode() == null) {
            return null;
        }
        Site site = (Site) siteCodeField.getEntity();
        // A line is rejected only when both the chosen site and the line's own site are set and
        // differ; a missing site on either side lets it through.
        if (site != null && salesorder.getSalesOrderNo() != null && salesorder.getSalesOrderNo().getSiteCode() != null
                && !site.equals(salesorder.getSalesOrderNo().getSiteCode())) {
            return null;
        }
        // Duplicate check by SalesOrderID. Every row in workList is created here with a sales
        // order set, so getSalesOrderID on a row is never null.
        for (Purchasing p : workList) {
            if (p.getSalesOrderID().getSalesOrderID().equals(salesorder.getSalesOrderID())) {
                return null;
            }
        }
        Item item = salesorder.getItemCode();
        Purchasing row = new Purchasing();
        row.setSalesOrderID(salesorder);
        row.setItemCode(item);
        row.setIncluded(true);
        row.setTempOrder(open);
        row.setTempToOrder(open);
        // On Hand is the figure Inventory.getAvailable returns for the item code through this
        // entity manager.
        row.setTempInventory(Inventory.getAvailable(item.getItemCode(), entityManager));

        // Open PO sums ordered minus received over this item's purchase lines that still have
        // quantity to receive and whose line and header are both not closed ('C'). SUM over no
        // rows gives null, read below as 0.
        Query query = entityManager.createQuery("SELECT SUM(p.orderQuantity - p.receivedQuantity) FROM Purchasing p WHERE p.itemCode = :item AND p.orderQuantity > p.receivedQuantity AND p.status <> 'C' AND p.purchasingNo.status <> 'C'");
        query.setParameter("item", item);
        Object openPO = query.getSingleResult();
        row.setTempPO(openPO == null ? 0.0 : ((Number) openPO).doubleValue());

        // The supplier comes from the item's default-supplier record; when that is missing, the
        // raw Supplier1 column of the item table is read and looked up as a Supplier code. It
        // stays null if neither gives a match, and performSave then asks for one.
        Supplier supplier = null;
        if (item.getDefaultSupplier() != null) {
            supplier = item.getDefaultSupplier().getSupplierCode();
        }
        if (supplier == null) {
            List codes = entityManager.createNativeQuery("SELECT Supplier1 FROM item WHERE ItemCode = ?1").setParameter(1, item.getItemCode()).getResultList();
            if (!codes.isEmpty() && codes.get(0) != null) {
                supplier = entityManager.find(Supplier.class, codes.get(0).toString());
            }
        }
        row.setSupplierCode(supplier);

        // Last price as Purchase Order finds it: the item's latest purchase line.
        query = entityManager.createQuery("SELECT p FROM Purchasing p WHERE p.itemCode = :item ORDER BY p.purchasingID DESC");
        query.setParameter("item", item);
        // One result under the descending id order is the item's most recently created purchase
        // line; its price, discount and date become the proposal.
        query.setMaxResults(1);
        List<Purchasing> last = query.getResultList();
        if (!last.isEmpty()) {
            row.setTempPrice(last.get(0).getPrice());
            row.setTempDiscount(last.get(0).getDiscount());
            // The updated date is shown when set, otherwise the created date.
            row.setTempLastUpdated(last.get(0).getUpdatedDate() != null ? last.get(0).getUpdatedDate() : last.get(0).getCreatedDate());
        } else if (item.getDefaultSupplier() != null && item.getDefaultSupplier().getCost() != null) {
            row.setTempPrice(item.getDefaultSupplier().getCost());
            row.setTempDiscount(item.getDefaultSupplier().getCostDiscount());
        } else {
            row.setTempPrice(item.getSellingPrice() == null ? 0.0 : item.getSellingPrice());
        }
        // Adding to the observable workList makes the row appear in the work grid; the same row is
        // returned so the pick handler can change its supplier.
        workList.add(row);
        return row;
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // As in the other screens, the transaction stays open until save or cancel, so lookups
        // opened meanwhile on this entity manager leave its objects managed.
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        // Rows left from an earlier session are dropped before the grid is refilled.
        workList.clear();
        setFormState(FormState.ADD);
        // The site defaults to the one the user is logged in with, and the customer filter starts
        // empty, so the automatic load below covers every customer of that site.
        siteCodeField.setEntity(LoginInfo.getSite());
        customerCodeField.setEntity(null);
        updateButtonState();
        // The grid is filled at once with all open lines of the site, so the user starts from the
        // full proposal and narrows it down.
        loadOpenLines();
        return null;
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        // Rolling back discards anything written to this entity manager since performAdd; no new
        // transaction is begun here, so the next performAdd opens one.
        if (entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().rollback();
        }
        workList.clear();
        setFormState(FormState.NORMAL);
    }

    /**
     * Checks the included lines, builds one PO per supplier, checks each PO and line with their
     * getSaveError, then numbers and stores them and stamps the sales-order lines, all in one
     * transaction. Nothing is stored when any check fails.
     */
    @Override
    protected void performSave(ActionEvent evt) {
        // Commits a cell still being edited, so a To Order, Price or Discount value the user just
        // typed is on the row before it is read below.
        endEditComponent(workTable);
        // The site is found again through this entity manager so the new headers reference the
        // managed instance.
        Site site = siteCodeField.getEntity() == null ? null : entityManager.find(Site.class, ((Site) siteCodeField.getEntity()).getSiteCode());
        List<Purchasing> lines = new ArrayList<Purchasing>();
        for (Purchasing p : workList) {
            if (p.isIncluded()) {
                lines.add(p);
            }
        }
        // The check for included lines comes before the site check, so an empty selection reports
        // "No line included." even when no site is set.
        if (lines.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No line included.");
            return;
        }
        if (site == null) {
            JOptionPane.showMessageDialog(this, new Purchasingsummary().msgValueRequired("Site"));
            return;
        }
        // Managed Supplier entities come back as the same instance for the same code from this
        // entity manager, so lines of one supplier share one header. LinkedHashMap keeps the order
        // in which suppliers first appear, which later sets the order of PO numbering.
        Map<Supplier, Purchasingsummary> orders = new LinkedHashMap<Supplier, Purchasingsummary>();
        Map<Purchasing, Salesorder> sources = new LinkedHashMap<Purchasing, Salesorder>();
        for (Purchasing p : lines) {
            // Added to every line error so the user can find the row, for example " (SO ..., Part
            // # ...)".
            String where = " (SO " + p.getSalesOrderID().getSalesOrderNo() + ", Part # " + p.getItemCode() + ")";
            if (p.getSupplierCode() == null) {
                JOptionPane.showMessageDialog(this, p.msgValueRequired("Supplier") + where);
                return;
            }
            // A null To Order gives the value-required message, 0 gives cannot-be-zero and a
            // negative value gives cannot-be-negative; each stops the save before anything is
            // written.
            if (p.getTempToOrder() == null || p.getTempToOrder() <= 0) {
                JOptionPane.showMessageDialog(this, (p.getTempToOrder() == null ? p.msgValueRequired("To Order")
                        : p.getTempToOrder() == 0 ? p.msgValueCannotBeZero("To Order") : p.msgValueCannotBeNegative("To Order")) + where);
                return;
            }
            Supplier supplier = entityManager.find(Supplier.class, p.getSupplierCode().getSupplierCode());
            Purchasingsummary order = orders.get(supplier);
            if (order == null) {
                order = new Purchasingsummary();
                order.setSiteCode(site);
                // The logged-in user is merged into this entity manager so the header references a
                // managed user; with no user, preparedBy stays null.
                order.setPreparedBy(LoginInfo.getUser() == null ? null : entityManager.merge(LoginInfo.getUser()));
                order.setSupplierCode(supplier);
                order.setPurchasingList(new ArrayList<Purchasing>());
                order.setSalesorderList(new ArrayList<Salesorder>());
                orders.put(supplier, order);
            }
            Salesorder salesorder = entityManager.find(Salesorder.class, p.getSalesOrderID().getSalesOrderID());
            if (salesorder == null) {
                JOptionPane.showMessageDialog(this, "The sales-order line no longer exists." + where);
                return;
            }
            // A fresh line is built rather than reusing the grid row, so only its proposal values
            // carry over. Seq is the line's 1-based position within its supplier's header.
            Purchasing line = new Purchasing();
            line.setPurchasingNo(order);
            order.getPurchasingList().add(line);
            line.setSeq(order.getPurchasingList().size());
            line.setItemCode(salesorder.getItemCode());
            line.setSalesOrderID(salesorder);
            // The customer comes from the sales-order header and is null when the line has none.
            line.setCustomerCode(salesorder.getSalesOrderNo() == null ? null : salesorder.getSalesOrderNo().getCustomerCode());
            line.setOrderQuantity(p.getTempToOrder());
            line.setPrice(p.getTempPrice());
            // A blank discount is stored as null and any other value is trimmed.
            line.setDiscount(p.getTempDiscount() == null || p.getTempDiscount().trim().isEmpty() ? null : p.getTempDiscount().trim());
            line.setRemarks("SO " + salesorder.getSalesOrderNo());
            // getSaveError returns msgNoError() when the line passes, so any other text is shown
            // and ends the save.
            String error = line.getSaveError();
            if (!error.equals(line.msgNoError())) {
                JOptionPane.showMessageDialog(this, error + where);
                return;
            }
            // Keyed by the new line; the stamping step later reads the header through that line's
            // purchasingNo.
            sources.put(line, salesorder);
        }
        // Headers are checked only after all their lines are attached, so each check sees the
        // complete line list.
        for (Purchasingsummary order : orders.values()) {
            String error = order.getSaveError();
            if (!error.equals(order.msgNoError())) {
                JOptionPane.showMessageDialog(this, "PO for " + order.getSupplierCode() + ": " + error);
                return;
            }
        }

        List<Purchasingsummary> saved = new ArrayList<Purchasingsummary>();
        try {
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
            }
            // Lock the sales-order lines and read their PO stamp as last committed (a locking
            // read, unlike a plain one in this open transaction), so a line ordered meanwhile by
            // another user is not ordered twice.
            StringBuilder ordered = new StringBuilder();
            for (Salesorder salesorder : sources.values()) {
                // FOR UPDATE keeps these rows locked until commit or rollback. IFNULL turns a null
                // PurchasingNo into an empty string, so any non-empty value means the line was
                // ordered since it was loaded.
                List stamp = entityManager.createNativeQuery("SELECT IFNULL(PurchasingNo, '') FROM salesorder WHERE SalesOrderID = ?1 FOR UPDATE")
                        .setParameter(1, salesorder.getSalesOrderID()).getResultList();
                if (!stamp.isEmpty() && !stamp.get(0).toString().isEmpty()) {
                    ordered.append("\nSO ").append(salesorder.getSalesOrderNo()).append(", Part # ").append(salesorder.getItemCode())
                            .append(" is already on PO ").append(stamp.get(0));
                    // Walking backwards lets rows be removed by index without skipping the row
                    // that moves into a freed slot.
                    for (int i = workList.size() - 1; i >= 0; i--) {
                        if (workList.get(i).getSalesOrderID().getSalesOrderID().equals(salesorder.getSalesOrderID())) {
                            workList.remove(i);
                        }
                    }
                }
            }
            // Rolling back releases the row locks, and a new transaction is begun at once so the
            // form stays in ADD with an open transaction as performAdd left it.
            if (ordered.length() > 0) {
                entityManager.getTransaction().rollback();
                entityManager.getTransaction().begin();
                JOptionPane.showMessageDialog(this, "Nothing was generated:" + ordered + "\nThese lines were removed from the list.");
                return;
            }
            for (Purchasingsummary order : orders.values()) {
                // One number per header from the "PO" series of the site, in the supplier order
                // kept by the map; an empty result aborts through the catch below, rolling back
                // every header numbered so far.
                order.setPurchasingNo(generateTransactionSeries("PO", site.getSiteCode(), null));
                if (order.getPurchasingNo().isEmpty()) {
                    throw new IllegalStateException("PO number could not be generated.");
                }
                // Writes the series counter now, so the next PO of this save finds and locks it.
                entityManager.flush();
                // The header is persisted only after it has a number.
                entityManager.persist(order);
                saved.add(order);
            }
            // Each sales-order line is stamped with its new header and the link is added on both
            // sides in memory, so later reads in this session see it without a refresh.
            for (Map.Entry<Purchasing, Salesorder> entry : sources.entrySet()) {
                Salesorder salesorder = entry.getValue();
                Purchasingsummary order = entry.getKey().getPurchasingNo();
                salesorder.setPurchasingNo(order);
                order.getSalesorderList().add(salesorder);
                if (salesorder.getPurchasingList() != null) {
                    salesorder.getPurchasingList().add(entry.getKey());
                }
            }
            entityManager.getTransaction().commit();
        } catch (Exception e) {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            entityManager.getTransaction().begin();
            JOptionPane.showMessageDialog(this, "Saving failed: " + e.getMessage());
            return;
        }

        // Reached only after a commit, and then no transaction is open; the next performAdd begins
        // one.
        workList.clear();
        purchasingsummaryList.addAll(saved);
        setFormState(FormState.NORMAL);
        // The first new PO sits at model index old size. Example: 4 rows before and 2 saved gives
        // size 6 minus 2, index 4, converted to a view index because the summary table sorts.
        selectRow(summaryTable.convertRowIndexToView(purchasingsummaryList.size() - saved.size()));
        StringBuilder numbers = new StringBuilder();
        for (Purchasingsummary order : saved) {
            // Joins the new numbers with ", " in the order they were generated.
            numbers.append(numbers.length() > 0 ? ", " : "").append(order.getPurchasingNo());
        }
        JOptionPane.showMessageDialog(this, "Successfully Saved. Generated PO: " + numbers);
    }

    @Override
    protected void rowSelectionChanged() {
        // A new sorter is installed on each selection change, so the lines table starts without
        // the sort of the previous PO.
        purchasingTable.setRowSorter(new TableRowSorter(purchasingTable.getModel()));
        purchasingList.clear();
        purchasingTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            // fetchEntityFromList supplies the selected header, whose line list is copied in and
            // then sorted by Purchasing's own natural ordering.
            purchasingList.addAll(((Purchasingsummary) fetchEntityFromList()).getPurchasingList());
            Collections.sort(purchasingList);
        }
        // The base class handling runs last, after the lines table shows the new selection.
        super.rowSelectionChanged();
    }

    /**
     * The four columns are editable only while adding; in every other state the grid is read-only.
     */
    private void updateButtonState() {
        boolean isAdd = formState == FormState.ADD;
        enableColumn(workTable, "Include", isAdd);
        enableColumn(workTable, "To Order", isAdd);
        enableColumn(workTable, "Price", isAdd);
        enableColumn(workTable, "Discount", isAdd);
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Selects headers through their lines, joined to sales-order lines. The inner join lists
        // only POs with at least one line linked to a sales order, and DISTINCT collapses the many
        // lines of one PO into one row.
        purchasingsummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT purchasingsummary ");
        query.append("   FROM Purchasing purchasing ");
        query.append("   JOIN purchasing.purchasingNo purchasingsummary ");
        query.append("   JOIN purchasing.salesOrderID salesorder ");
        query.append("  WHERE 1 = 1 ");
        if (supplierCodeFilter.getEntity() != null) {
            query.append("AND purchasingsummary.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (purchasingsummary.purchasingNo LIKE :search OR salesorder.salesOrderNo.salesOrderNo LIKE :search) ");
            // Matches the text anywhere in the PO number or in the number of a linked sales order.
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND purchasingsummary.purchasingDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND purchasingsummary.purchasingDate < :toDate ");
            // One day is added and the bound is exclusive, so the chosen To date is covered in
            // full. Example: To set to midnight of the 10th gives a bound of midnight of the 11th.
            param.put("toDate", new Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        purchasingsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            purchasingsummaryQuery.setParameter(key, param.get(key));
        }
        List<Purchasingsummary> result = purchasingsummaryQuery.getResultList();
        Collections.sort(result, new java.util.Comparator<Purchasingsummary>() {
            @Override
            public int compare(Purchasingsummary a, Purchasingsummary b) {
                // String.valueOf turns a null number into "null", so sorting never throws on a
                // header without a number.
                return String.valueOf(a.getPurchasingNo()).compareTo(String.valueOf(b.getPurchasingNo()));
            }
        });
        purchasingsummaryList.addAll(result);
        // The first row is selected only when the filter found something.
        if (summaryTable.getRowCount() > 0) {
            selectRow(0);
        }
    }

    /**
     * SOLookupDialog over the open flagged sales-order lines. Column 0 is the SalesOrderID the
     * dialog returns, column 1 the SO number its sales-order filter matches, and the last five
     * columns the item's Supplier1..5, one of which the dialog's supplier choice names.
     */
    private static class SOLinesDialog extends SOLookupDialog {

        /**
         * Column indexes in the query below: 0 ID, 1 SO No., 2 Order Date, 3 Customer, 4 Part #, 5
         * Description, 6 Open Qty, then Supplier1 to Supplier5 at 7 to 11. getChosenSuppliers
         * depends on these positions.
         */
        SOLinesDialog(EntityManager entityManager, String customerCode) {
            super(null, entityManager);
            setTitle("Sales Order Lines");
            query.append("SELECT salesorder.SalesOrderID 'ID' ");
            query.append(",salesorder.SalesOrderNo 'SO No.' ");
            query.append(",salesordersummary.OrderDate 'Order Date' ");
            query.append(",customer.CustomerName 'Customer' ");
            query.append(",item.ItemCode 'Part #' ");
            query.append(",item.ItemDesc 'Description' ");
            query.append(",salesorder.OrderQuantity - IFNULL(salesorder.ReceivedQuantity, 0) 'Open Qty' ");
            query.append(",item.Supplier1 'Supplier1' ");
            query.append(",item.Supplier2 'Supplier2' ");
            query.append(",item.Supplier3 'Supplier3' ");
            query.append(",item.Supplier4 'Supplier4' ");
            query.append(",item.Supplier5 'Supplier5' ");
            query.append("FROM salesorder ");
            query.append("JOIN salesordersummary ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo ");
            query.append("JOIN item ON item.ItemCode = salesorder.ItemCode ");
            query.append("LEFT JOIN customer ON customer.CustomerCode = salesordersummary.CustomerCode ");
            // Same conditions as loadOpenLines, written in native SQL; no site filter is applied
            // here, so addWorkLine rejects lines of another site after they are picked.
            query.append("WHERE salesorder.GeneratePO = 1 ");
            query.append("AND salesorder.PurchasingNo IS NULL ");
            query.append("AND salesorder.OrderQuantity > IFNULL(salesorder.ReceivedQuantity, 0) ");
            query.append("AND salesordersummary.Status <> 'C' ");
            query.append("ORDER BY salesordersummary.OrderDate, salesorder.SalesOrderNo, salesorder.Seq ");
            // With a customer chosen in the form, its code becomes the dialog's customer filter
            // and the SO field is shown.
            if (customerCode != null) {
                customerFilter = customerCode;
                showSOField();
            }
        }

        /**
         * The supplier choice is added after the rows are loaded: adding its items selects one,
         * which filters the table, and a filter set up before loading would be tied to the empty
         * table model.
         */
        @Override
        public void loadData() {
            super.loadData();
            showSupplier();
        }

        @Override
        protected void format() {
            // The widths are applied only once the result has more than six columns, so an empty
            // or still unloaded table is left untouched.
            if (table.getColumnModel().getColumnCount() > 6) {
                table.getColumnModel().getColumn(0).setMaxWidth(60);
                table.getColumnModel().getColumn(5).setPreferredWidth(200);
            }
        }

        /**
         * For each picked row, in pick order, the code in the supplier column chosen in the
         * dialog's supplier combo (Supplier1 when none is chosen).
         */
        List<String> getChosenSuppliers() {
            // Column 7 is Supplier1. A combo item such as "Supplier3" yields substring(8) = "3",
            // and 6 + 3 = 9, the Supplier3 column.
            int column = 7;
            JComboBox combo = findCombo(getContentPane(), "sortByCombo");
            if (combo != null && combo.getSelectedItem() != null && combo.getSelectedItem().toString().startsWith("Supplier")) {
                column = 6 + Integer.parseInt(combo.getSelectedItem().toString().substring(8));
            }
            List<String> codes = new ArrayList<String>();
            for (int row : table.getSelectedRows()) {
                // Each view row is mapped to its model row, since the table may be sorted or
                // filtered. A column beyond the model's count, or a null cell, gives a null code
                // and so leaves the row's supplier unchanged.
                Object value = table.getModel().getColumnCount() > column ? table.getModel().getValueAt(table.convertRowIndexToModel(row), column) : null;
                codes.add(value == null ? null : value.toString());
            }
            return codes;
        }

        /**
         * A depth-first search through nested containers for the first JComboBox with the given
         * component name; it returns null when none exists.
         */
        private static JComboBox findCombo(Container container, String name) {
            for (Component component : container.getComponents()) {
                if (component instanceof JComboBox && name.equals(component.getName())) {
                    return (JComboBox) component;
                }
                if (component instanceof Container) {
                    JComboBox combo = findCombo((Container) component, name);
                    if (combo != null) {
                        return combo;
                    }
                }
            }
            return null;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton cancelButton;
    private BaseLookup customerCodeField;
    /**
     * The single entity manager of the form; its transaction spans a whole add session, from
     * performAdd to save or cancel.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JButton loadLinesButton;
    private JButton pickLinesButton;
    /**
     * Lines of the PO selected in the summary table, shown read-only in the lines table.
     */
    private List<Purchasing> purchasingList;
    private Query purchasingQuery;
    private JTable purchasingTable;
    /**
     * Headers shown in the summary table; filled by performFilter and extended by each successful
     * save.
     */
    private List<Purchasingsummary> purchasingsummaryList;
    private Query purchasingsummaryQuery;
    private JButton removeLineButton;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton setSupplierButton;
    private BaseLookup siteCodeField;
    private BaseLookup supplierCodeFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * The unsaved proposal rows behind the work grid; none of them is ever persisted, since
     * performSave builds new lines from their values.
     */
    private List<Purchasing> workList;
    private JTable workTable;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
