/*
 * Salesman commission. The header (Commissionsummary) names the salesman and the invoice (DR)
 * date range; "Load Paid DRs" brings in that salesman's fully paid DR lines of the range that are
 * in no commission yet, one Commission line each, and marks each Withdrawal with this commission.
 * A line's price is the commission per unit from the Commissionrate bands (size, invoice amount
 * "quota" = total paid of the loaded lines, days from delivery to payment); the bands are kept in
 * the "Rates" window of this screen (panel.CommissionRatePanel).
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import converter.DoubleConverter;

import editor.DoubleEditor;

import entity.Commission;
import entity.Commissionrate;
import entity.Commissionsummary;
import entity.Salesman;
import entity.Size;
import entity.Withdrawal;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseDialog;
import lookup.BaseLookup;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

import panel.CommissionRatePanel;

/**
 * Runs the salesman commission screen: a filterable list of commission headers beside a detail
 * panel for the selected header, its lines and its actions, all on one shared entity manager.
 * performFilter fills commissionsummaryList, and each row change copies the chosen header's lines
 * into commissionList, which the line table shows. While adding or editing, Load Paid DRs turns
 * matching withdrawals into lines and links each withdrawal back to the header; applyRates then
 * prices every line from the rate bands and recomputes the total. Approve, Delete and the Rates
 * window each end their own transaction on that entity manager, so rate changes are blocked while
 * the main screen is adding or editing.
 */
public class CommissionEntry extends BaseTransaction {

    public CommissionEntry() {
        initComponents();
        // Hands the screen's own widgets, list, entity class, entity manager and bindings to
        // BaseTransaction, which drives the Add/Edit/Save/Cancel/Delete/Print cycle and the
        // summary table's filtering and selection through them.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(commissionsummaryList);
        setBaseClass(Commissionsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);
        // Salesman and the two invoice dates decide which DRs Load Paid DRs picks up, so they go
        // through addBaseEditableOnAdd; the commission date and both line buttons go through
        // addBaseEditableAlways.
        addBaseEditableOnAdd(salesmanField);
        addBaseEditableOnAdd(invoiceDateFromField);
        addBaseEditableOnAdd(invoiceDateToField);
        addBaseEditableAlways(commissionDateField);
        addBaseEditableAlways(loadLinesButton);
        addBaseEditableAlways(deleteLineButton);
        // The filter date choosers get the same field setup as the screen's other inputs; they
        // only feed performFilter and never touch a record.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // Columns are addressed by fixed index here and in initComponents (3 for days, 5 for size,
        // 8 for price), so letting the user drag columns would point renderers, editors and the
        // listener at the wrong column.
        commissionTable.getTableHeader().setReorderingAllowed(false);

        // a size picked for a line takes the price of its band
        commissionTable.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Only an edit of column 5 (Size) reprices, and only outside NORMAL state, since a
                // size can be picked only while adding or editing; applyRates reprices every line
                // of the header, because a new size can change which band matches.
                if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == 5 && formState != FormState.NORMAL) {
                    applyRates((Commissionsummary) fetchEntityFromList());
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

        // At design time no persistence unit is opened and every query and list below stays null
        // or empty, so the form can be shown in a GUI builder without a database.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so the header list starts empty and gets its rows
        // only when performFilter runs; the line query does the same for commissionList.
        commissionsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Commissionsummary c WHERE 0 = 1");
        // Observable lists let the table bindings see add, remove and clear calls made later in
        // code and redraw without a manual model update.
        commissionsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(commissionsummaryQuery.getResultList());
        commissionQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Commission c WHERE 0 = 1");
        commissionList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(commissionQuery.getResultList());
        // Every Size row is loaded once; the resulting list feeds sizeCombo, the editor of the
        // line table's Size column.
        sizeQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Size s");
        sizeList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(sizeQuery.getResultList());
        sizeCombo = new JComboBox();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        jLabel16 = new JLabel();
        toDateFilter = new JDateChooser();
        filterButton = new JButton();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        commissionNoField = new JTextField();
        jLabel2 = new JLabel();
        commissionDateField = new JDateChooser();
        jLabel3 = new JLabel();
        salesmanField = new BaseLookup();
        jLabel4 = new JLabel();
        invoiceDateFromField = new JDateChooser();
        jLabel5 = new JLabel();
        invoiceDateToField = new JDateChooser();
        jLabel6 = new JLabel();
        totalCommissionField = new JFormattedTextField();
        jScrollPane2 = new JScrollPane();
        commissionTable = new JTable();
        loadLinesButton = new JButton();
        deleteLineButton = new JButton();
        ratesButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        approveButton = new JButton();
        printButton = new JButton();

        setPreferredSize(new Dimension(1100, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // The header table binds straight to commissionsummaryList, so performFilter's clear and
        // addAll, and refreshRow after Approve or Delete, are what change its rows.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, commissionsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${commissionNo}"));
        columnBinding.setColumnName("Commission No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${commissionDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${salesmanCode}"));
        columnBinding.setColumnName("Salesman");
        columnBinding.setColumnClass(Salesman.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${totalCommission}"));
        columnBinding.setColumnName("Total");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Columns exist only after the binding above is bound, hence the count check; column 4
        // holds the single status character and is kept narrow.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(4).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        }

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

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(723, 500));

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Commission No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        commissionNoField.setEnabled(false);
        commissionNoField.setName("commissionNoField"); // NOI18N

        // Each header field binds to summaryTable's selectedElement, so picking a row shows its
        // values and, because the binding is READ_WRITE, typing into an enabled field writes back
        // into that same entity.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.commissionNo}"), commissionNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "commissionNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Commission Date:");
        jLabel2.setName("jLabel2"); // NOI18N

        commissionDateField.setDateFormatString(dateFormat);
        commissionDateField.setEnabled(false);
        commissionDateField.setName("commissionDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.commissionDate}"), commissionDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "commissionDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Salesman:");
        jLabel3.setName("jLabel3"); // NOI18N

        salesmanField.setEnabled(false);
        salesmanField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanField.setName("salesmanField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.salesmanCode}"), salesmanField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "salesmanFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Invoice Date From:");
        jLabel4.setName("jLabel4"); // NOI18N

        invoiceDateFromField.setDateFormatString(dateFormat);
        invoiceDateFromField.setEnabled(false);
        invoiceDateFromField.setName("invoiceDateFromField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.invoiceDateFrom}"), invoiceDateFromField, org.jdesktop.beansbinding.BeanProperty.create("date"), "invoiceDateFromFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("To:");
        jLabel5.setName("jLabel5"); // NOI18N

        invoiceDateToField.setDateFormatString(dateFormat);
        invoiceDateToField.setEnabled(false);
        invoiceDateToField.setName("invoiceDateToField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.invoiceDateTo}"), invoiceDateToField, org.jdesktop.beansbinding.BeanProperty.create("date"), "invoiceDateToFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Total Commission:");
        jLabel6.setName("jLabel6"); // NOI18N

        totalCommissionField.setEditable(false);
        totalCommissionField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalCommissionField.setHorizontalAlignment(JTextField.RIGHT);
        totalCommissionField.setName("totalCommissionField"); // NOI18N

        // The total is READ only: it is never typed but comes from recomputeTotalCommission,
        // called by applyRates, removeLine and canSave, and the DoubleConverter bridges it to the
        // formatted field's value.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalCommission}"), totalCommissionField, org.jdesktop.beansbinding.BeanProperty.create("value"), "totalCommissionFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        sizeCombo.setName("sizeCombo"); // NOI18N

        // Binds the combo's items to sizeList; the combo serves only as the cell editor of the
        // line table's Size column.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, sizeList, sizeCombo, "sizeComboElements");
        bindingGroup.addBinding(jComboBoxBinding);

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        commissionTable.setAutoCreateRowSorter(true);
        commissionTable.setName("commissionTable"); // NOI18N
        commissionTable.setRowHeight(20);

        // Every line column reaches into the linked Withdrawal except quantity, price and amount,
        // which belong to the Commission itself.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, commissionList, commissionTable, "commissionTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.withdrawalNo.withdrawalNo}"));
        columnBinding.setColumnName("DR No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.withdrawalNo.customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.withdrawalNo.deliveryDate}"));
        columnBinding.setColumnName("Delivery Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        // The Days column binds the whole Withdrawal rather than a number, so its renderer can
        // work the day count out through daysOf; the column class is Object for that reason.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID}"));
        columnBinding.setColumnName("Days");
        columnBinding.setColumnClass(Object.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.itemCode.itemCode}"));
        columnBinding.setColumnName("Part #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.sizeCode}"));
        columnBinding.setColumnName("Size");
        columnBinding.setColumnClass(Size.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.paidAmount}"));
        columnBinding.setColumnName("Paid");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Null and unreadable values show as empty cells, which covers a line whose withdrawal has
        // no size, customer or delivery date.
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(commissionTable);
        if (commissionTable.getColumnModel().getColumnCount() > 0) {
            commissionTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            commissionTable.getColumnModel().getColumn(3).setMaxWidth(60);
            commissionTable.getColumnModel().getColumn(3).setCellRenderer(new DefaultTableCellRenderer() {
                @Override
                protected void setValue(Object value) {
                    // Any value that is not a Withdrawal, or a DR with no payment, leaves the cell
                    // blank instead of showing a number.
                    Integer days = value instanceof Withdrawal ? daysOf((Withdrawal) value) : null;
                    setHorizontalAlignment(SwingConstants.RIGHT);
                    setText(days == null ? "" : days.toString());
                }
            });
            // Setting columns editable(false) in the binding does not stop these editors;
            // updateButtonState turns the Size and Price columns on through enableColumn only
            // outside NORMAL state.
            commissionTable.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(sizeCombo));
            commissionTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            commissionTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
            // Price gets a numeric editor so a line that matched no band, and so keeps its old
            // price, can still be priced by hand.
            commissionTable.getColumnModel().getColumn(8).setCellEditor(new DoubleEditor("#,##0.00"));
            commissionTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
            commissionTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
        }

        loadLinesButton.setMnemonic('D');
        loadLinesButton.setText("Load Paid DRs");
        loadLinesButton.setEnabled(false);
        loadLinesButton.setName("loadLinesButton"); // NOI18N
        loadLinesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadLinesButtonActionPerformed(evt);
            }
        });

        deleteLineButton.setText("Delete Line");
        deleteLineButton.setEnabled(false);
        deleteLineButton.setName("deleteLineButton"); // NOI18N
        deleteLineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteLineButtonActionPerformed(evt);
            }
        });

        ratesButton.setText("Rates");
        ratesButton.setName("ratesButton"); // NOI18N
        ratesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ratesButtonActionPerformed(evt);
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
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(commissionNoField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(salesmanField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(invoiceDateFromField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                        .addGap(30, 30, 30)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel6)
                            .addComponent(jLabel5))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(commissionDateField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                            .addComponent(totalCommissionField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                            .addComponent(invoiceDateToField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)))
                    .addComponent(jScrollPane2)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(loadLinesButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteLineButton)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(ratesButton))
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
                    .addComponent(commissionNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(commissionDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(salesmanField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(totalCommissionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(invoiceDateFromField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(invoiceDateToField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(loadLinesButton)
                    .addComponent(deleteLineButton)
                    .addComponent(ratesButton))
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

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {commissionNoField, commissionDateField, salesmanField, totalCommissionField, invoiceDateFromField, invoiceDateToField});

        // The content pane puts the filter panel above the header table on the left and the detail
        // panel on the right, which takes all extra width.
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

        // The group is bound only after every binding has been added, so all header fields pick up
        // the current selection at the same time.
        bindingGroup.bind();
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void loadLinesButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadLinesButtonActionPerformed
        // Lines are added to whatever header is current in the list, which may still be the
        // unsaved one created by performAdd.
        Commissionsummary commissionsummary = (Commissionsummary) fetchEntityFromList();
        if (commissionsummary == null) {
            return;
        }
        // All three header values feed the query below, so loading without them would bind null
        // parameters.
        if (commissionsummary.getSalesmanCode() == null
                || commissionsummary.getInvoiceDateFrom() == null
                || commissionsummary.getInvoiceDateTo() == null) {
            JOptionPane.showMessageDialog(this, "Select the salesman and the invoice dates first.");
            return;
        }
        // The end date is cut to midnight and pushed one day on, so the query's strict less-than
        // still takes every delivery of the last day: an end date at 15:30 on day D becomes
        // midnight at the start of day D+1.
        Calendar to = Calendar.getInstance();
        to.setTime(commissionsummary.getInvoiceDateTo());
        to.set(Calendar.HOUR_OF_DAY, 0);
        to.set(Calendar.MINUTE, 0);
        to.set(Calendar.SECOND, 0);
        to.set(Calendar.MILLISECOND, 0);
        to.add(Calendar.DATE, 1);
        // The start is cut to midnight of its own day, so a start date carrying a time of day
        // still takes that whole day's deliveries.
        Calendar from = Calendar.getInstance();
        from.setTime(commissionsummary.getInvoiceDateFrom());
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        // Takes DR lines not cancelled, of this salesman and range, not yet in any commission,
        // with some payment and an open balance under 0.01: amount 1200.00 and paid 1199.995 leave
        // 0.005, so the line counts as paid. Ordering by delivery date, DR number and line ID
        // keeps the new lines in a steady order.
        Query query = entityManager.createQuery("SELECT w FROM Withdrawal w "
                + " WHERE w.withdrawalNo.typeCode.typeCode = 'DR' "
                + "   AND w.withdrawalNo.status <> 'C' "
                + "   AND w.withdrawalNo.salesManCode = :salesman "
                + "   AND w.withdrawalNo.deliveryDate >= :fromDate "
                + "   AND w.withdrawalNo.deliveryDate < :toDate "
                + "   AND w.commissionNo IS NULL "
                + "   AND w.paidAmount > 0 "
                + "   AND w.amount - w.paidAmount < 0.01 "
                + " ORDER BY w.withdrawalNo.deliveryDate, w.withdrawalNo.withdrawalNo, w.withdrawalID");
        query.setParameter("salesman", commissionsummary.getSalesmanCode());
        query.setParameter("fromDate", from.getTime());
        query.setParameter("toDate", to.getTime());
        List<Withdrawal> withdrawals = query.getResultList();
        // Counts only lines made by this click, so the message below refers to this load, not to
        // lines already on the header.
        int added = 0;
        for (Withdrawal withdrawal : withdrawals) {
            // Skips a withdrawal that already has a commission, so no DR line can end up on two
            // commissions or twice on this one.
            if (withdrawal.getCommissionNo() != null) {
                continue;
            }
            // Each line is tied in both directions: the Commission points at the header and the
            // withdrawal, and the withdrawal points at the header, which is what the commissionNo
            // IS NULL filter checks on later loads.
            Commission commission = new Commission();
            commission.setCommissionNo(commissionsummary);
            commission.setWithdrawalID(withdrawal);
            // The new line is added both to the header's own list and to commissionList; the
            // header list is what applyRates, canSave and printing use, commissionList is only
            // what the table shows.
            commissionsummary.getCommissionList().add(commission);
            withdrawal.setCommissionNo(commissionsummary);
            // The commission quantity copies the released quantity, with null read as 0, so the
            // line amount starts from what was actually released.
            commission.setQuantity(withdrawal.getReleasedQuantity() == null ? 0 : withdrawal.getReleasedQuantity());
            // persist only queues the insert in the current transaction; it reaches the database
            // when the header is saved and is dropped if the edit is cancelled.
            entityManager.persist(commission);
            commissionList.add(commission);
            added++;
        }
        // Repricing runs even when nothing was added, because the quota is the paid total of all
        // lines and any change to the set of lines can move every line into another band.
        applyRates(commissionsummary);
        if (added == 0) {
            JOptionPane.showMessageDialog(this, "No paid DR found for this salesman and dates.");
        } else {
            // Selecting the last row shows the user where the newly loaded lines end.
            selectRow(commissionTable, commissionList.size() - 1);
        }
    }//GEN-LAST:event_loadLinesButtonActionPerformed

    private void deleteLineButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteLineButtonActionPerformed
        // The selected row of the line table is a view index and is turned into a model index
        // below, since the table may be sorted.
        if (commissionTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
            return;
        }
        Commissionsummary commissionsummary = (Commissionsummary) fetchEntityFromList();
        Commission commission = commissionList.get(commissionTable.convertRowIndexToModel(commissionTable.getSelectedRow()));
        // removeLine also unlinks the withdrawal, so the same DR line can be loaded again later.
        removeLine(commissionsummary, commission);
        // Removing a line lowers the quota, so the remaining lines are priced again and may drop
        // into a lower band.
        applyRates(commissionsummary);
        if (!commissionList.isEmpty()) {
            selectRow(commissionTable, commissionList.size() - 1);
        }
    }//GEN-LAST:event_deleteLineButtonActionPerformed

    private void ratesButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ratesButtonActionPerformed
        // A new window is built on each click, so it always lists the rate bands as they are now
        // in the database.
        RatesWindow window = new RatesWindow();
        window.setLocationRelativeTo(this);
        window.setVisible(true);
    }//GEN-LAST:event_ratesButtonActionPerformed

    private void approveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        // When performEdit returns true a transaction is open, and every path below ends it by
        // commit or rollback before the row is refreshed.
        if (performEdit(entityManager, summaryTable, commissionsummaryList)) {
            Commissionsummary commissionsummary = (Commissionsummary) fetchEntityFromList();
            // Only a status 'N' header moves to 'A'; any other status rolls back so the record
            // stays exactly as it was.
            if (commissionsummary.getStatus() == 'N') {
                commissionsummary.setStatus('A');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, commissionsummary.getCommissionNo() + " has been approved.");
            } else {
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "This record is already approved.");
            }
            // The row is reread and the selection handler rerun, so the status column, the lines
            // and updateButtonState reflect the new status.
            refreshRow(summaryTable);
            rowSelectionChanged();
        }
    }//GEN-LAST:event_approveButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Commissionsummary commissionsummary = (Commissionsummary) fetchEntityFromList();
        // A header with no commission number has never been saved, since the number is given only
        // by customSave, so there is nothing to print.
        if (commissionsummary == null || commissionsummary.getCommissionNo() == null) {
            JOptionPane.showMessageDialog(this, "No record selected to print.");
            return;
        }
        ReportLoader.showCommission(commissionsummary.getCommissionNo(), entityManager);
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Days from the DR's delivery to its payment: Commission.getDays (deposit date of the first
     * payment's first detail), else the payment date; null when the DR has no payment.
     */
    private Integer daysOf(Withdrawal withdrawal) {
        // Any missing link from the line to its DR's first payment returns null, which the Days
        // renderer shows as blank and applyRates reads as 0 days.
        if (withdrawal == null || withdrawal.getWithdrawalNo() == null
                || withdrawal.getWithdrawalNo().getDeliveryDate() == null
                || withdrawal.getWithdrawalNo().getPaymentList() == null
                || withdrawal.getWithdrawalNo().getPaymentList().isEmpty()
                || withdrawal.getWithdrawalNo().getPaymentList().get(0).getPaymentNo() == null) {
            return null;
        }
        // A throwaway Commission that is never persisted is set up only to reach the day and
        // payment date calculations of the Commission entity for this withdrawal.
        Commission probe = new Commission();
        probe.setWithdrawalID(withdrawal);
        // The deposit-date route through getDays is tried only when the first payment has details;
        // otherwise, or when getDays gives null, the payment date is used.
        List details = withdrawal.getWithdrawalNo().getPaymentList().get(0).getPaymentNo().getPaymentdetailsList();
        if (details != null && !details.isEmpty()) {
            Integer days = probe.getDays();
            if (days != null) {
                return days;
            }
        }
        Date paymentDate = probe.getPaymentDate();
        if (paymentDate == null) {
            return null;
        }
        // Counts whole days by dividing the millisecond gap by 86,400,000 and truncating: delivery
        // at midnight of day D and payment at 18:00 on day D+3 give 3.75 days, so 3.
        long diff = paymentDate.getTime() - withdrawal.getWithdrawalNo().getDeliveryDate().getTime();
        return (int) (diff / (24 * 60 * 60 * 1000));
    }

    /**
     * Sets each line's price to the commission per unit of the first band that matches the line's
     * size (or its tire-size group), the quota (total paid of all lines) and the days. A line
     * without a matching band keeps the price already there.
     */
    private void applyRates(Commissionsummary commissionsummary) {
        // The quota is the paid amount summed over every line of the header: lines paid 1000, 2500
        // and 500 give 4000, and each line is then matched against the band whose quota range
        // holds 4000.
        double quota = 0;
        for (Commission commission : commissionsummary.getCommissionList()) {
            quota += commission.getWithdrawalID().getPaidAmount();
        }
        for (Commission commission : commissionsummary.getCommissionList()) {
            Size size = commission.getWithdrawalID().getSizeCode();
            // A line whose withdrawal has no size cannot match a band, so its price is left
            // unchanged.
            if (size == null) {
                continue;
            }
            Integer days = daysOf(commission.getWithdrawalID());
            // One query per line finds bands for the exact size or its tire-size group whose quota
            // range and day range both hold this line's values; both ranges are inclusive at each
            // end.
            Query query = entityManager.createQuery("SELECT r FROM Commissionrate r "
                    + " WHERE (r.size = :size OR r.size = :group) "
                    + "   AND r.invoiceAmountFrom <= :quota AND r.invoiceAmountTo >= :quota "
                    + "   AND r.daysFrom <= :days AND r.daysTo >= :days "
                    + " ORDER BY r.commissionRateID");
            query.setParameter("size", size);
            // When the size has no tire size, both parameters are the size itself, so only
            // exact-size bands can match.
            query.setParameter("group", size.getTireSize() != null ? size.getTireSize() : size);
            query.setParameter("quota", quota);
            // A line with no payment date is priced as 0 days, so it falls into the band whose day
            // range starts at 0.
            query.setParameter("days", days == null ? 0 : days);
            List<Commissionrate> rates = query.getResultList();
            // Overlapping bands are settled by the lowest commissionRateID, since the query sorts
            // by it and only the first row is used.
            if (!rates.isEmpty()) {
                commission.setPrice(rates.get(0).getRate());
            }
        }
        // The header total is recomputed after every price change, which keeps the READ-only total
        // field in step.
        commissionsummary.recomputeTotalCommission();
    }

    /**
     * Undoes one line of Load Paid DRs: unlinks the withdrawal so its commissionNo is null again,
     * drops the line from both lists, queues the delete and recomputes the header total; callers
     * still need applyRates if the remaining lines should be repriced.
     */
    private void removeLine(Commissionsummary commissionsummary, Commission commission) {
        Withdrawal withdrawal = commission.getWithdrawalID();
        if (withdrawal != null) {
            withdrawal.setCommissionNo(null);
        }
        commissionList.remove(commission);
        commissionsummary.getCommissionList().remove(commission);
        // The delete is only queued in the open transaction, so cancelling the edit brings the
        // line back.
        entityManager.remove(commission);
        commissionsummary.recomputeTotalCommission();
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh row sorter drops any sort left over from the previous header, so row 0 below is
        // the first line in list order.
        commissionTable.setRowSorter(new TableRowSorter<>(commissionTable.getModel()));
        // commissionList is refilled from the newly selected header every time; it holds no lines
        // of its own between selections.
        commissionList.clear();
        commissionTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            Commissionsummary commissionsummary = (Commissionsummary) fetchEntityFromList();
            if (commissionsummary.getCommissionList() != null) {
                commissionList.addAll(commissionsummary.getCommissionList());
            }
            // The first line is selected so Delete Line has a target straight away.
            if (!commissionList.isEmpty()) {
                commissionTable.setRowSelectionInterval(0, 0);
            }
        }
        updateButtonState();
        // Button states are set before the base handler runs, so anything the base class does on
        // row change comes after them.
        super.rowSelectionChanged();
    }

    private void updateButtonState() {
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        // Size and Price can be edited only while adding or editing, which is also when the table
        // listener reprices.
        enableColumn(commissionTable, "Price", formState != FormState.NORMAL);
        enableColumn(commissionTable, "Size", formState != FormState.NORMAL);
        // Status rules: 'N' allows Edit and Approve, any status but 'C' allows Delete and Print,
        // and each also needs the matching "<title> - Action" right; a 'C' header therefore has
        // all four off.
        if (summaryTable.getSelectedRow() != -1 && formState == FormState.NORMAL) {
            Commissionsummary c = (Commissionsummary) fetchEntityFromList();
            editButton.setEnabled(c.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"));
            deleteButton.setEnabled(c.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
            approveButton.setEnabled(c.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
            printButton.setEnabled(c.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Print"));
        } else if (formState == FormState.NORMAL) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // Runs after the base class changes state, so the column and button rules above see the
        // new formState.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The new header gets an empty line list here because Load Paid DRs adds to
        // getCommissionList and would fail on null.
        Commissionsummary commissionsummary = (Commissionsummary) super.performAdd(evt);
        commissionsummary.setCommissionList(new ArrayList<Commission>());
        // Today is the default commission date and 'N' the starting status, which is the only
        // status Edit and Approve accept.
        commissionsummary.setCommissionDate(new Date());
        commissionsummary.setStatus('N');
        // Clearing the line table keeps the previous header's lines from showing under the new
        // one.
        commissionList.clear();
        updateButtonState();
        return commissionsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The lines are loaded again after the base edit starts, so the table shows the header's
        // lines as they are in the edit's persistence context.
        super.performEdit(evt);
        Commissionsummary commissionsummary = (Commissionsummary) fetchEntityFromList();
        commissionList.clear();
        if (commissionsummary != null && commissionsummary.getCommissionList() != null) {
            commissionList.addAll(commissionsummary.getCommissionList());
        }
    }

    @Override
    protected boolean canSave() {
        // Validates the header before BaseTransaction saves it; returning false keeps the form in
        // its editing state.
        Commissionsummary commissionsummary = (Commissionsummary) fetchEntityFromList();
        if (commissionsummary.getSalesmanCode() == null) {
            JOptionPane.showMessageDialog(this, "Salesman is required.");
            return false;
        }
        if (commissionsummary.getCommissionDate() == null
                || commissionsummary.getInvoiceDateFrom() == null
                || commissionsummary.getInvoiceDateTo() == null) {
            JOptionPane.showMessageDialog(this, "Commission date and invoice dates are required.");
            return false;
        }
        // Equal dates pass, giving a one-day range; a from date after the to date would make the
        // load query select nothing.
        if (commissionsummary.getInvoiceDateFrom().after(commissionsummary.getInvoiceDateTo())) {
            JOptionPane.showMessageDialog(this, "Invoice date from must not be later than invoice date to.");
            return false;
        }
        // A header with no lines cannot be saved, so every saved commission covers at least one DR
        // line.
        if (commissionsummary.getCommissionList() == null || commissionsummary.getCommissionList().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Record must have at least one detail.");
            return false;
        }
        // The total is recomputed once more right before saving, so hand-typed prices are counted
        // as well.
        commissionsummary.recomputeTotalCommission();
        return true;
    }

    @Override
    protected void customSave() {
        // The number is given only when a new header is saved, from the company series with prefix
        // "COM" and width 6; edits keep the number they already have.
        if (formState == FormState.ADD) {
            Commissionsummary commissionsummary = (Commissionsummary) fetchEntityFromList();
            commissionsummary.setCommissionNo(generateCompanySeries("COM", 6));
        }
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        // Delete works on the selected header row; nothing is removed if none is chosen.
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // After performEdit returns true a transaction is open, and both the Yes and No branches
        // end it.
        if (performEdit(entityManager, summaryTable, commissionsummaryList)) {
            Commissionsummary commissionsummary = (Commissionsummary) fetchEntityFromList();
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                    "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // Iterates over a copy because removeLine removes from the same header list; this
                // frees every withdrawal so its DR line can be loaded into a later commission.
                for (Commission commission : new ArrayList<Commission>(commissionsummary.getCommissionList())) {
                    removeLine(commissionsummary, commission);
                }
                // The header itself is kept with status 'C' rather than removed, which
                // updateButtonState then treats as closed to Edit, Delete, Approve and Print.
                commissionsummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                // Answering No rolls back, so the header and all its lines stay as they were.
                entityManager.getTransaction().rollback();
            }
            // The row is refreshed on both branches so the shown status matches the database.
            refreshRow(summaryTable);
            rowSelectionChanged();
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Clearing first means a filter that matches nothing leaves the header table empty.
        commissionsummaryList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();
        // The always-true condition lets every optional clause begin with AND.
        query.append(" SELECT c FROM Commissionsummary c WHERE 1 = 1 ");
        // The search text matches anywhere in the commission number or the salesman's name,
        // because it is wrapped in % on both sides.
        if (!searchFilter.getText().isEmpty()) {
            query.append(" AND (c.commissionNo LIKE :search OR c.salesmanCode.salesManName LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        // Each date bound is added only when chosen, so an empty chooser leaves that side open;
        // both bounds are inclusive.
        if (fromDateFilter.getDate() != null) {
            query.append(" AND c.commissionDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append(" AND c.commissionDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append(" ORDER BY c.commissionNo ");
        commissionsummaryQuery = entityManager.createQuery(query.toString());
        // Parameters are gathered in the map while the text is built and bound only after
        // createQuery, because the query cannot exist until its text is complete.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            commissionsummaryQuery.setParameter(key, param.get(key));
        }
        commissionsummaryList.addAll(commissionsummaryQuery.getResultList());
        // Selecting the first row fires the selection handling, so lines and buttons follow the
        // new result.
        if (summaryTable.getRowCount() > 0) {
            selectRow(0);
        }
    }

    /**
     * The commission rate bands: a table of every Commissionrate with the CommissionRatePanel
     * bound to the selected one, and Add/Edit/Delete/Save/Cancel. Uses this screen's entity
     * manager while the screen is not adding or editing.
     */
    class RatesWindow extends BaseDialog {

        /**
         * A snapshot of all bands at the time the window opens; rateAdd, rateDelete and rateCancel
         * change it in place, and the table redraws because the list is observable.
         */
        private final List<Commissionrate> rateList;
        private final JTable rateTable = new JTable();
        /**
         * The panel gets this screen's entity manager, so band edits made through it join the same
         * persistence context and transactions as the commission screen.
         */
        private final CommissionRatePanel ratePanel = new CommissionRatePanel() {
            {
                setBaseEntityManager(entityManager);
            }
        };
        private final JButton rateAddButton = new JButton("Add");
        private final JButton rateEditButton = new JButton("Edit");
        private final JButton rateDeleteButton = new JButton("Delete");
        private final JButton rateSaveButton = new JButton("Save");
        private final JButton rateCancelButton = new JButton("Cancel");
        /**
         * True between Add or Edit and Save or Cancel; setVisible reads it to cancel an open edit
         * when the window is hidden.
         */
        private boolean editing = false;
        /**
         * Holds the band created by rateAdd until it is saved or cancelled; null during an edit of
         * an existing band, which is how rateSave and rateCancel tell the two apart.
         */
        private Commissionrate added = null;

        RatesWindow() {
            super(null, true);
            setTitle("Commission Rates");
            setName("ratesWindow"); // NOI18N
            // Bands are listed by size code, then quota start, then day start, so the bands for
            // one size sit together in ascending order.
            rateList = ObservableCollections.observableList(new ArrayList<Commissionrate>(
                    entityManager.createQuery("SELECT r FROM Commissionrate r ORDER BY r.size.sizeCode, r.invoiceAmountFrom, r.daysFrom").getResultList()));
            BindingGroup group = new BindingGroup();
            // The table is READ only and every column is non-editable; all changes go through
            // ratePanel, which follows the selected row.
            org.jdesktop.swingbinding.JTableBinding tableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, rateList, rateTable, "rateTableElements");
            addColumn(tableBinding, "${size}", "Size", Size.class);
            addColumn(tableBinding, "${invoiceAmountFrom}", "Quota From", Double.class);
            addColumn(tableBinding, "${invoiceAmountTo}", "Quota To", Double.class);
            addColumn(tableBinding, "${daysFrom}", "Days From", Integer.class);
            addColumn(tableBinding, "${daysTo}", "Days To", Integer.class);
            addColumn(tableBinding, "${rate}", "Rate", Double.class);
            group.addBinding(tableBinding);
            // Binds the panel's entity to the selected row, so selecting a band shows it in the
            // panel and a newly added band shows there too.
            group.addBinding(org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, rateTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), ratePanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "ratePanelEntity"));
            group.bind();
            rateTable.setName("rateTable"); // NOI18N
            ratePanel.setName("ratePanel"); // NOI18N
            rateAddButton.setName("rateAddButton"); // NOI18N
            rateEditButton.setName("rateEditButton"); // NOI18N
            rateDeleteButton.setName("rateDeleteButton"); // NOI18N
            rateSaveButton.setName("rateSaveButton"); // NOI18N
            rateCancelButton.setName("rateCancelButton"); // NOI18N
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
            buttons.add(rateAddButton);
            buttons.add(rateEditButton);
            buttons.add(rateDeleteButton);
            buttons.add(rateSaveButton);
            buttons.add(rateCancelButton);
            JPanel south = new JPanel(new BorderLayout());
            south.add(ratePanel, BorderLayout.CENTER);
            south.add(buttons, BorderLayout.SOUTH);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(new JScrollPane(rateTable), BorderLayout.CENTER);
            getContentPane().add(south, BorderLayout.SOUTH);
            rateAddButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    rateAdd();
                }
            });
            rateEditButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    rateEdit();
                }
            });
            rateDeleteButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    rateDelete();
                }
            });
            rateSaveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    rateSave();
                }
            });
            rateCancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    rateCancel();
                }
            });
            // Starts in browse state: table usable, Save and Cancel off, panel inputs disabled.
            setState(false);
            setSize(700, 500);
            if (!rateList.isEmpty()) {
                rateTable.setRowSelectionInterval(0, 0);
            }
        }

        /**
         * Adds one read-only column bound to the given EL path with the given header and class.
         */
        private void addColumn(org.jdesktop.swingbinding.JTableBinding tableBinding, String el, String name, Class type) {
            org.jdesktop.swingbinding.JTableBinding.ColumnBinding column = tableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create(el));
            column.setColumnName(name);
            column.setColumnClass(type);
            column.setEditable(false);
        }

        private void setState(boolean editing) {
            this.editing = editing;
            // The rate buttons stay off while the commission screen is adding or editing, since
            // both share one entity manager and starting a second transaction there would clash
            // with the open one.
            boolean free = formState == FormState.NORMAL;
            rateTable.setEnabled(!editing);
            rateAddButton.setEnabled(!editing && free && LoginInfo.hasRights(baseTitle + " - Add"));
            rateEditButton.setEnabled(!editing && free && LoginInfo.hasRights(baseTitle + " - Edit"));
            rateDeleteButton.setEnabled(!editing && free && LoginInfo.hasRights(baseTitle + " - Delete"));
            rateSaveButton.setEnabled(editing);
            rateCancelButton.setEnabled(editing);
            // Only the panel's always-editable inputs follow the editing flag; the panel decides
            // which of its inputs those are.
            for (Component component : ratePanel.getBaseEditableAlways()) {
                component.setEnabled(editing);
            }
        }

        private Commissionrate selected() {
            if (rateTable.getSelectedRow() == -1) {
                return null;
            }
            // The selected view row is turned into a model index before indexing rateList, since
            // the table may be sorted.
            return rateList.get(rateTable.convertRowIndexToModel(rateTable.getSelectedRow()));
        }

        private void rateAdd() {
            // The transaction opens before the new band exists and stays open until rateSave
            // commits or rateCancel rolls back.
            entityManager.getTransaction().begin();
            // New IDs are the current highest plus one, or 1 when no band exists: a highest ID of
            // 17 gives 18.
            Number max = (Number) entityManager.createQuery("SELECT MAX(r.commissionRateID) FROM Commissionrate r").getSingleResult();
            added = new Commissionrate();
            added.setCommissionRateID(max == null ? 1 : max.intValue() + 1);
            // The new band is shown and selected at once so the panel binds to it, but it is
            // persisted only on Save.
            rateList.add(added);
            rateTable.setRowSelectionInterval(rateList.size() - 1, rateList.size() - 1);
            setState(true);
        }

        private void rateEdit() {
            Commissionrate rate = selected();
            if (rate == null) {
                JOptionPane.showMessageDialog(this, "No record selected for edit.");
                return;
            }
            // No persist or merge is needed: the selected band is managed by this entity manager,
            // so the panel's changes to it are written when rateSave commits.
            entityManager.getTransaction().begin();
            added = null;
            setState(true);
        }

        private void rateDelete() {
            Commissionrate rate = selected();
            if (rate == null) {
                JOptionPane.showMessageDialog(this, "No record selected to delete.");
                return;
            }
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                    "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // Delete runs in its own short transaction; merge returns the managed instance
                // that remove requires.
                entityManager.getTransaction().begin();
                entityManager.remove(entityManager.merge(rate));
                entityManager.getTransaction().commit();
                // The row leaves the list only after the commit succeeds.
                rateList.remove(rate);
            }
        }

        private void rateSave() {
            // The table is disabled while editing, so the selection is still the band being added
            // or edited.
            Commissionrate rate = selected();
            if (rate.getSize() == null) {
                JOptionPane.showMessageDialog(this, "Size is required.");
                return;
            }
            // From must not exceed To for both quota and days; equal values make a one-point
            // range, which still matches because applyRates compares inclusively.
            if (rate.getInvoiceAmountFrom() > rate.getInvoiceAmountTo() || rate.getDaysFrom() > rate.getDaysTo()) {
                JOptionPane.showMessageDialog(this, "The From value must not be greater than the To value.");
                return;
            }
            try {
                // Only a newly added band needs persist; an edited band is already managed and is
                // written by the commit alone.
                if (added != null) {
                    entityManager.persist(added);
                }
                entityManager.getTransaction().commit();
                // The window leaves editing state only when the commit succeeds; on an error the
                // message is shown and Save and Cancel stay enabled.
                added = null;
                setState(false);
                JOptionPane.showMessageDialog(this, "Successfully Saved");
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }

        private void rateCancel() {
            // The active check lets Cancel run after a failed save, or with no transaction at all,
            // without throwing.
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            Commissionrate rate = selected();
            // A band that was added is simply dropped from the list, since it was never persisted.
            if (added != null) {
                rateList.remove(added);
                added = null;
            } else if (rate != null) {
                // For an edited band the row is replaced by the stored copy and refreshed from the
                // database, so the table and panel show the saved values, not the discarded input.
                int row = rateList.indexOf(rate);
                rateList.set(row, entityManager.find(Commissionrate.class, rate.getCommissionRateID()));
                entityManager.refresh(rateList.get(row));
            }
            setState(false);
        }

        @Override
        public void setVisible(boolean visible) {
            // Hiding the window while editing cancels first, so no transaction is left open on the
            // shared entity manager after the window is gone.
            if (!visible && editing) {
                rateCancel();
            }
            super.setVisible(visible);
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton approveButton;
    private JButton cancelButton;
    private JDateChooser commissionDateField;
    /**
     * The rows of the line table; filled from the selected header's list on selection or edit, and
     * changed in step with that list by Load Paid DRs and removeLine.
     */
    private List<Commission> commissionList;
    private JTextField commissionNoField;
    private Query commissionQuery;
    private JTable commissionTable;
    /**
     * The rows of the header table; only performFilter fills it.
     */
    private List<Commissionsummary> commissionsummaryList;
    private Query commissionsummaryQuery;
    private JButton deleteButton;
    private JButton deleteLineButton;
    private JButton editButton;
    /**
     * One entity manager for the whole screen, shared with RatesWindow and its rate panel, so they
     * use one persistence context and at most one transaction at a time.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JDateChooser invoiceDateFromField;
    private JDateChooser invoiceDateToField;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTable summaryTable;
    private JButton loadLinesButton;
    private JButton printButton;
    private JButton ratesButton;
    private BaseLookup salesmanField;
    private JButton saveButton;
    private JTextField searchFilter;
    private JComboBox sizeCombo;
    /**
     * Every Size row, loaded once when the form is built; sizes added later show only after the
     * screen is opened again.
     */
    private List<Size> sizeList;
    private Query sizeQuery;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalCommissionField;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
