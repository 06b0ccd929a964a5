/*
 * Customer returns of delivered goods: a Withdrawalreturn header (customer, warehouse, date,
 * document no., remarks) with Withdrawalreturndetail lines, each pointing at the DR line it takes
 * back. Every returned line joins its DR line's return list and the DR line recomputes its
 * returned quantity, so the DR's amount drops and the stock comes back; the return's amount is the
 * value of the goods returned, which PaymentEntry offers as a credit. Numbered "RE-<site>-nnn".
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import entity.Site;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalreturn;
import entity.Withdrawalreturndetail;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableRowSorter;

import org.jdesktop.beansbinding.Validator;

/**
 * Master-detail form: the left table lists the return headers that performFilter loads into
 * withdrawalreturnList, and the right side edits whichever header is selected there.
 * withdrawalreturndetailList is a working copy of that header's lines, refilled by
 * rowSelectionChanged. Because of that copy, every line added or removed has to be changed in
 * three lists together: the table list, the header's own list and the DR line's list.
 * addLineButtonActionPerformed and removeDetail both do this, and any new line operation must do
 * the same or the lists drift apart.
 */
public class ReturnEntry extends BaseTransaction {

    /**
     * Reentrancy guard for recompute. Recomputing changes values that are bound into the line
     * table, such as the Total Returned column. Any UPDATE event this causes comes back through
     * the table listener. While the flag is true, those nested calls return at once instead of
     * starting another pass.
     */
    private boolean recomputing = false;

    /**
     * Hands the generated widgets, lists, entity manager and binding group to the inherited
     * setters, then sorts the editable fields into two groups. The customer and warehouse are
     * registered through addBaseEditableOnAdd because addLineButtonActionPerformed picks DR lines
     * by both, so lines already listed depend on those two values. Date, document number, remarks
     * and both line buttons are registered through addBaseEditableAlways.
     */
    public ReturnEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseDetailTable(returnTable);
        setBaseList(withdrawalreturnList);
        setBaseClass(Withdrawalreturn.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(returnDateField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addLineButton);
        addBaseEditableAlways(deleteDetailButton);

        // Both date filters get the same inherited field setup; performFilter reads their dates
        // directly.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setBaseName("ReturnEntry");

        // a changed return quantity updates the DR line and the return's amount at once
        returnTable.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Only cell edits (UPDATE events) made while a return is being added or edited
                // start a recompute. Row inserts and deletes are left alone here because the line
                // buttons call recompute themselves. The clear and refill in rowSelectionChanged
                // produce such events and must not change any amounts. In NORMAL state nothing is
                // being edited.
                if (e.getType() == TableModelEvent.UPDATE && formState != FormState.NORMAL) {
                    recompute();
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

        // Every binding below is added to this group, and the group is started in one step near
        // the end of initComponents.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // The design-time checks keep the GUI builder from opening the "PU" persistence unit. At
        // run time one entity manager serves the whole form, so every header, DR line and user
        // shown, found, added or removed here belongs to the same persistence context.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // WHERE 0 = 1 matches no row, so both lists start empty while still being query results.
        // performFilter fills the header list later, and rowSelectionChanged fills the line list.
        withdrawalreturnQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalreturn w WHERE 0 = 1");
        // Wrapping the list as an observable list lets the JTableBinding see adds, removes and
        // clears and update the table rows. That is how the filter and line buttons refresh the
        // tables without rebinding.
        withdrawalreturnList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList((java.util.List) withdrawalreturnQuery.getResultList());
        withdrawalreturndetailQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalreturndetail w WHERE 0 = 1");
        withdrawalreturndetailList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList((java.util.List) withdrawalreturndetailQuery.getResultList());
        jSplitPane1 = new javax.swing.JSplitPane();
        rightPanel = new javax.swing.JPanel();
        returnNoLabel = new javax.swing.JLabel();
        returnNoField = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        returnDateField = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        customerCodeField = new lookup.BaseLookup();
        jLabel9 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel1 = new javax.swing.JLabel();
        documentNoField = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        preparedByField = new lookup.BaseLookup();
        jLabel20 = new javax.swing.JLabel();
        remarksField = new javax.swing.JTextField();
        jLabel24 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();
        jLabel25 = new javax.swing.JLabel();
        paidAmountField = new javax.swing.JFormattedTextField();
        jSeparator1 = new javax.swing.JSeparator();
        jScrollPane2 = new javax.swing.JScrollPane();
        returnTable = new javax.swing.JTable();
        addLineButton = new javax.swing.JButton();
        deleteDetailButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        print2Button = new javax.swing.JButton();
        leftPanel = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        customerCodeFilter = new lookup.BaseLookup();
        jLabel14 = new javax.swing.JLabel();
        siteFilter = new lookup.BaseLookup();
        jLabel17 = new javax.swing.JLabel();
        searchFilter = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel16 = new javax.swing.JLabel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        filterButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();

        setPreferredSize(new java.awt.Dimension(1200, 560));
        addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }
        });

        jSplitPane1.setDividerLocation(380);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        rightPanel.setName("rightPanel"); // NOI18N

        returnNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        returnNoLabel.setText("Return No:");
        returnNoLabel.setName("returnNoLabel"); // NOI18N

        returnNoField.setEnabled(false);
        returnNoField.setName("returnNoField"); // NOI18N

        // READ only: the return number is shown from the selected header but never written back
        // from the field. customSave assigns it when a new return is first saved.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.returnNo}"), returnNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "returnNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel11.setText("Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        returnDateField.setDateFormatString(dateFormat);
        returnDateField.setEnabled(false);
        returnDateField.setName("returnDateField"); // NOI18N

        // READ_WRITE bindings write field edits straight into the selected header entity in
        // withdrawalreturnList. Changes are therefore live on the managed entity until saved or
        // cancelled.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.returnDate}"), returnDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "returnDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2"); // NOI18N

        customerCodeField.setEnabled(false);
        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Rejects a customer other than the one owning the DR lines already listed. When a
        // Validator.Result comes back, Beans Binding does not write the value to the header, so
        // the header keeps its old customer as long as other-customer lines are in the table. With
        // no lines listed the check finds nothing, and any customer passes.
        binding.setValidator(new Validator() {
            @Override
            public Validator.Result validate(Object value) {
                return lineCustomerMismatch(value) ? new Validator.Result(null, "The lines belong to another customer.") : null;
            }
        });
        bindingGroup.addBinding(binding);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel9.setText("Warehouse:");
        jLabel9.setName("jLabel9"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // The warehouse binding has no validator. canSave checks each line's DR against the
        // warehouse when saving.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel1.setText("Document No:");
        jLabel1.setName("jLabel1"); // NOI18N

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        // Always disabled and READ only. performAdd fills this from the logged-in user, and the
        // field only displays it.
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel20.setText("Remarks:");
        jLabel20.setName("jLabel20"); // NOI18N

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel24.setText("Amount:");
        jLabel24.setName("jLabel24"); // NOI18N

        // The pattern shows grouped thousands and two decimals, so 1234.5 displays as 1,234.50.
        // The binding is READ only because recompute is the one that sets the header amount.
        amountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.amount}"), amountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel25.setText("Paid Amount:");
        jLabel25.setName("jLabel25"); // NOI18N

        // READ only display. updateButtonState reads the same paidAmount property, and a value
        // above zero locks the return against edit and delete.
        paidAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        paidAmountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        paidAmountField.setEnabled(false);
        paidAmountField.setName("paidAmountField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paidAmount}"), paidAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "paidAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jSeparator1.setName("jSeparator1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // With the auto row sorter, view row numbers can differ from list positions once a column
        // is sorted. That is why deleteDetailButtonActionPerformed converts indexes and
        // rowSelectionChanged installs a fresh sorter.
        returnTable.setAutoCreateRowSorter(true);
        returnTable.setName("returnTable"); // NOI18N
        returnTable.setRowHeight(25);

        // Each row is one Withdrawalreturndetail. The columns reach through withdrawalID to the DR
        // line and through withdrawalNo to its DR header. READ_WRITE lets the one editable column
        // write back into the detail.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalreturndetailList, returnTable, "returnTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.withdrawalNo.withdrawalNo}"));
        columnBinding.setColumnName("DR #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.withdrawalNo.documentNo}"));
        columnBinding.setColumnName("Invoice #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.itemCode}"));
        columnBinding.setColumnName("Part #");
        columnBinding.setColumnClass(entity.Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.itemCode.itemSpecs}"));
        columnBinding.setColumnName("Brand");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.itemCode.itemDesc}"));
        columnBinding.setColumnName("Classification");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.releasedQuantity}"));
        columnBinding.setColumnName("Delivered");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Shows the DR line's running returned quantity across all returns. recompute refreshes it
        // after every Qty change.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.returnQuantity}"));
        columnBinding.setColumnName("Total Returned");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Qty is the only column without setEditable(false). It is column 7 in this order, which
        // is the column addLineButtonActionPerformed selects and updateButtonState toggles by the
        // name "Qty".
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Qty");
        columnBinding.setColumnClass(Double.class);
        // The net unit price is computed in the EL expression. For a price of 50 and a
        // discountAmount of 5, the column shows 45.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalID.price - withdrawalID.discountAmount}"));
        columnBinding.setColumnName("Unit Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // The line value is quantity times net price, so 2 at 45 shows 90. recompute adds these
        // same products over all lines to get the header amount.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quantity * (withdrawalID.price - withdrawalID.discountAmount)}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(returnTable);
        // Column numbers follow the addColumnBinding order above: 0 to 4 are text, 5 to 7 are
        // quantities, 8 is unit price and 9 is amount. Adding, removing or moving a column binding
        // shifts every index used here and in addLineButtonActionPerformed. The count check skips
        // the setup when the binding created no columns.
        if (returnTable.getColumnModel().getColumnCount() > 0) {
            returnTable.getColumnModel().getColumn(0).setCellRenderer(new renderer.BorderColorRenderer());
            returnTable.getColumnModel().getColumn(1).setCellRenderer(new renderer.BorderColorRenderer());
            returnTable.getColumnModel().getColumn(2).setMinWidth(100);
            returnTable.getColumnModel().getColumn(2).setCellRenderer(new renderer.BorderColorRenderer());
            returnTable.getColumnModel().getColumn(3).setCellRenderer(new renderer.BorderColorRenderer());
            returnTable.getColumnModel().getColumn(4).setCellRenderer(new renderer.BorderColorRenderer());
            returnTable.getColumnModel().getColumn(5).setCellRenderer(new renderer.QuantityRenderer());
            returnTable.getColumnModel().getColumn(6).setCellRenderer(new renderer.QuantityRenderer());
            // Qty gets a DoubleEditor with the #,##0.00 pattern, so typed values are handled as
            // doubles before they reach the detail's quantity.
            returnTable.getColumnModel().getColumn(7).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            returnTable.getColumnModel().getColumn(7).setCellRenderer(new renderer.QuantityRenderer());
            returnTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
            returnTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
        }

        // Opens the DR line picker for the current customer and warehouse.
        addLineButton.setText("Add DR Lines");
        addLineButton.setName("addLineButton"); // NOI18N
        addLineButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addLineButtonActionPerformed(evt);
            }
        });

        // Removes the selected lines and unlinks them from their DR lines.
        deleteDetailButton.setText("Delete Line");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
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

        // The print buttons only work once the return has a number; updateButtonState and the
        // handlers both check for it.
        printButton.setMnemonic('1');
        printButton.setText("Print 1");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        print2Button.setMnemonic('2');
        print2Button.setText("Print 2");
        print2Button.setName("print2Button"); // NOI18N
        print2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                print2ButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout rightPanelLayout = new javax.swing.GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(returnNoLabel)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1)
                            .addComponent(jLabel20))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(returnNoField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(customerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(documentNoField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(remarksField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel11)
                            .addComponent(jLabel9)
                            .addComponent(jLabel13)
                            .addComponent(jLabel24)
                            .addComponent(jLabel25))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(returnDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(siteCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(preparedByField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(amountField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(paidAmountField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)))
                    .addComponent(jSeparator1)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(addLineButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(printButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(print2Button)))
                .addContainerGap())
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(returnNoLabel)
                    .addComponent(returnNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11)
                    .addComponent(returnDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(documentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel20)
                    .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel24)
                    .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel25)
                    .addComponent(paidAmountField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(13, 13, 13)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addLineButton)
                    .addComponent(deleteDetailButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(printButton)
                    .addComponent(print2Button))
                .addContainerGap())
        );

        jSplitPane1.setRightComponent(rightPanel);

        leftPanel.setName("leftPanel"); // NOI18N

        jLabel6.setText("Customer:");
        jLabel6.setName("jLabel6"); // NOI18N

        customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        jLabel14.setText("Warehouse:");
        jLabel14.setName("jLabel14"); // NOI18N

        siteFilter.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteFilter.setName("siteFilter"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // One row per header. All columns are read only, so the header is changed through the
        // bound fields on the right, never in this table.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalreturnList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${returnNo}"));
        columnBinding.setColumnName("Return #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${returnDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The date column uses the shared date renderer, and the amount uses the same
        // amountRenderer as the line table's price and amount columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setCellRenderer(new renderer.BorderColorRenderer());
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            summaryTable.getColumnModel().getColumn(1).setCellRenderer(new renderer.BorderColorRenderer());
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }

        javax.swing.GroupLayout leftPanelLayout = new javax.swing.GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel6)
                            .addComponent(jLabel14)
                            .addComponent(jLabel17))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(customerCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(siteFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(searchFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel16))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                            .addComponent(toDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                            .addComponent(filterButton)))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .addContainerGap())
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel14)
                    .addComponent(siteFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel17)
                    .addComponent(searchFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(leftPanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1200, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
        );

        // Starts every binding added to the group. From here on, the right-hand fields follow the
        // summary table's selected element.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formInternalFrameClosing(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameClosing
        // Takes the form's key dispatcher off the global focus manager when the frame closes, so
        // it stops receiving key events for a closed form.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
    }//GEN-LAST:event_formInternalFrameClosing

    /**
     * Picks the customer's DR lines at the return's warehouse that still have something left to
     * take back; each becomes a return line for its whole remaining quantity, which can then be
     * lowered in the Qty column.
     */
    private void addLineButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addLineButtonActionPerformed
        // The current header from the summary selection. Its customer and warehouse decide which
        // DR lines the dialog may offer.
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (withdrawalreturn.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
            customerCodeField.requestFocusInWindow();
            return;
        }
        if (withdrawalreturn.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Warehouse selected.");
            siteCodeField.requestFocusInWindow();
            return;
        }
        // The dialog gets the customer code, the warehouse code and an extra SQL condition. The
        // condition keeps only DR headers with Status 'A' whose line still has released quantity
        // beyond what has been returned, counting a null ReturnQuantity as 0. For example,
        // released 10 with null returned passes because 10 > 0, while released 10 with 10 returned
        // drops out.
        lookup.WithdrawalDialog withdrawalDialog = new lookup.WithdrawalDialog(new Frame(),
                withdrawalreturn.getCustomerCode().getCustomerCode(), false, withdrawalreturn.getSiteCode().getSiteCode(),
                " AND withdrawalsummary.Status = 'A' AND withdrawal.ReleasedQuantity - IFNULL(withdrawal.ReturnQuantity, 0) > 0 ",
                entityManager);
        withdrawalDialog.loadData();
        // The dialog is sized to the full screen width and the screen height less 50 pixels before
        // it is shown.
        withdrawalDialog.setBounds(0, 0, getScreenSize().width, getScreenSize().height - 50);
        withdrawalDialog.setVisible(true);

        // Each picked key is turned into a Long through toString and looked up in this form's
        // entity manager. Keys with no row, and lines already in the table, are skipped, so
        // picking a DR line twice still gives one return line. isListed can compare by reference
        // because find in one persistence context returns the same instance for the same id.
        for (Object key : withdrawalDialog.getPrimaryKeyList()) {
            Withdrawal withdrawal = entityManager.find(Withdrawal.class, Long.valueOf(key.toString()));
            if (withdrawal == null || isListed(withdrawal)) {
                continue;
            }
            Withdrawalreturndetail detail = new Withdrawalreturndetail(withdrawalreturn, withdrawal);
            // The DR line is recomputed before the new detail joins its return list, so left
            // counts only what other lines already took. Delivered 10 with 3 returned elsewhere
            // gives a new line of 7. Math.max turns a negative remainder into 0.
            withdrawal.recomputeReturnQuantity();
            double left = withdrawal.getReleasedQuantity() - (withdrawal.getReturnQuantity() == null ? 0.0 : withdrawal.getReturnQuantity());
            detail.setQuantity(Math.max(left, 0.0));
            // The new detail is linked in all three places: the header that saves it, the DR line
            // whose recomputation must count it, and the table list that shows it.
            withdrawalreturn.getWithdrawalreturndetailList().add(detail);
            withdrawal.getWithdrawalreturndetailList().add(detail);
            withdrawalreturndetailList.add(detail);
        }
        // Recomputes once after all picks, so the DR lines' returned quantities include the new
        // lines and the header amount reflects them.
        recompute();
        // When any line is listed, the last table row's Qty cell (column 7) gets focus so the
        // preloaded quantity can be lowered right away.
        if (!withdrawalreturndetailList.isEmpty()) {
            selectRow(returnTable, returnTable.getRowCount() - 1);
            returnTable.setColumnSelectionInterval(7, 7);
            returnTable.requestFocusInWindow();
        }
    }//GEN-LAST:event_addLineButtonActionPerformed

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        // A pending cell edit is cancelled first, discarding the typed value, so the editor cannot
        // write into a row that is about to be removed.
        if (returnTable.isEditing()) {
            returnTable.getCellEditor().cancelCellEditing();
        }
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // The selected entities are collected before anything is removed. Removing rows shifts the
        // remaining row numbers, and converting each view row to a model index keeps the right
        // entity when the table is sorted.
        List<Withdrawalreturndetail> selected = new ArrayList<Withdrawalreturndetail>();
        for (int row : returnTable.getSelectedRows()) {
            selected.add(withdrawalreturndetailList.get(returnTable.convertRowIndexToModel(row)));
        }
        for (Withdrawalreturndetail detail : selected) {
            removeDetail(withdrawalreturn, detail);
        }
        // Runs after all removals, so the header amount and the remaining DR lines' returned
        // quantities are updated in one pass.
        recompute();
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // Only a return that already has a number is printed. The number is what the report is
        // loaded by, and a new, unsaved return has none.
        if (withdrawalreturn != null && withdrawalreturn.getReturnNo() != null) {
            ReportLoader.showReturnForm(withdrawalreturn.getReturnNo(), entityManager);
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Same guard as Print 1, passing the number to the second report layout.
     */
    private void print2ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_print2ButtonActionPerformed
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (withdrawalreturn != null && withdrawalreturn.getReturnNo() != null) {
            ReportLoader.showReturnForm2(withdrawalreturn.getReturnNo(), entityManager);
        }
    }//GEN-LAST:event_print2ButtonActionPerformed

    /**
     * Reference comparison against the table's lines, so it recognises only the very instance
     * loaded through this entity manager.
     */
    private boolean isListed(Withdrawal withdrawal) {
        for (Withdrawalreturndetail detail : withdrawalreturndetailList) {
            if (detail.getWithdrawalID() == withdrawal) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a customer is being set while lines of another customer's DRs are listed.
     */
    private boolean lineCustomerMismatch(Object customer) {
        for (Withdrawalreturndetail detail : withdrawalreturndetailList) {
            if (detail.getWithdrawalID() != null && !detail.getWithdrawalID().getWithdrawalNo().getCustomerCode().equals(customer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the detail out of all three lists and then has the DR line recompute without it, so
     * its Total Returned drops by this line's quantity. entityManager.remove runs only for a
     * detail that carries a returnDetailID. A line added in this session and never stored just
     * falls out of the lists.
     */
    private void removeDetail(Withdrawalreturn withdrawalreturn, Withdrawalreturndetail detail) {
        removeSame(withdrawalreturndetailList, detail);
        removeSame(withdrawalreturn.getWithdrawalreturndetailList(), detail);
        Withdrawal withdrawal = detail.getWithdrawalID();
        if (withdrawal != null) {
            removeSame(withdrawal.getWithdrawalreturndetailList(), detail);
            withdrawal.recomputeReturnQuantity();
        }
        if (detail.getReturnDetailID() != null) {
            entityManager.remove(detail);
        }
    }

    /**
     * Matches by reference rather than equals, so only the exact object passed is removed even if
     * another entry compares equal. Only its first occurrence is removed, and a list without it is
     * left unchanged.
     */
    private static void removeSame(List list, Object o) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == o) {
                list.remove(i);
                return;
            }
        }
    }

    /**
     * Brings the returned quantity of every listed DR line up to date and sets the return's amount
     * to the value of the goods taken back (quantity times the DR line's net price).
     */
    private void recompute() {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (recomputing || withdrawalreturn == null) {
            return;
        }
        recomputing = true;
        try {
            double amount = 0.0;
            // Lines without a DR line add nothing. A null quantity or null discount counts as 0.
            // For example, two lines, 2 at price 50 less 5 and 1 at price 30 with no discount,
            // give 2 × 45 + 1 × 30 = 120 before round4.
            for (Withdrawalreturndetail detail : withdrawalreturndetailList) {
                Withdrawal withdrawal = detail.getWithdrawalID();
                if (withdrawal == null) {
                    continue;
                }
                withdrawal.recomputeReturnQuantity();
                double quantity = detail.getQuantity() == null ? 0.0 : detail.getQuantity();
                amount += quantity * (withdrawal.getPrice() - (withdrawal.getDiscountAmount() == null ? 0.0 : withdrawal.getDiscountAmount()));
            }
            withdrawalreturn.setAmount(Withdrawalreturn.round4(amount));
        } finally {
            recomputing = false;
        }
    }

    /**
     * Looks the logged-in user up again through this form's entity manager, so the header's
     * preparedBy refers to an instance from the same persistence context. With nobody logged in it
     * yields null.
     */
    private User currentUser() {
        return LoginInfo.getUser() == null ? null : entityManager.find(User.class, LoginInfo.getUser().getUserCode());
    }

    private void updateButtonState() {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        boolean normal = formState == FormState.NORMAL;
        // Qty is editable only while adding or editing. In NORMAL state the listed quantities
        // cannot be changed in the table.
        enableColumn(returnTable, "Qty", !normal);
        if (normal) {
            // Saved means the header has a return number. Used means a paid amount above zero, a
            // counterNo, or a non-empty payment list; any one of these is enough.
            boolean saved = withdrawalreturn != null && withdrawalreturn.getReturnNo() != null;
            // a return already used as a credit stays as it is
            boolean used = saved && (withdrawalreturn.getPaidAmount() != null && withdrawalreturn.getPaidAmount() > 0
                    || withdrawalreturn.getCounterNo() != null
                    || withdrawalreturn.getPaymentList() != null && !withdrawalreturn.getPaymentList().isEmpty());
            // Edit and delete need a saved, unused return plus the rights named by baseTitle
            // followed by " - Edit" or " - Delete". Printing needs only a saved return and the " -
            // Print" right, which both print buttons share.
            enable(editButton, saved && !used && LoginInfo.hasRights(baseTitle + " - Edit"));
            enable(deleteButton, saved && !used && LoginInfo.hasRights(baseTitle + " - Delete"));
            enable(printButton, saved && LoginInfo.hasRights(baseTitle + " - Print"));
            enable(print2Button, saved && LoginInfo.hasRights(baseTitle + " - Print"));
        } else {
            // While adding or editing, both prints stay off, because a new return has no number
            // yet and edits are not stored.
            enable(printButton, false);
            enable(print2Button, false);
        }
    }

    /**
     * Keeps the enabled state and the button font in step through setButtonFont.
     */
    private void enable(JButton button, boolean enabled) {
        button.setEnabled(enabled);
        setButtonFont(button, enabled);
    }

    @Override
    protected void setFormState(FormState formState) {
        // The base class switches state first, then the buttons and the Qty column are refreshed
        // for that state. Every state change goes through here.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        // When a sorter is present, it is replaced with a fresh TableRowSorter, which drops any
        // sort keys so the refilled rows show in list order.
        if (returnTable.getRowSorter() != null) {
            returnTable.setRowSorter(new TableRowSorter(returnTable.getModel()));
        }
        // Clearing affects only the table's working list, not the header's own line list, which is
        // then copied back in. A null header or a null line list leaves the table empty.
        withdrawalreturndetailList.clear();
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (withdrawalreturn != null && withdrawalreturn.getWithdrawalreturndetailList() != null) {
            withdrawalreturndetailList.addAll(withdrawalreturn.getWithdrawalreturndetailList());
        }
        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // A null result from the base add means no header was created, and nothing more is set.
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) super.performAdd(evt);
        if (withdrawalreturn == null) {
            return null;
        }
        withdrawalreturn.setPreparedBy(currentUser());
        // The warehouse defaults to the login site, looked up through this entity manager. With no
        // login site it stays null, and addLineButtonActionPerformed then asks for one.
        withdrawalreturn.setSiteCode(LoginInfo.getSite() == null ? null : entityManager.find(Site.class, LoginInfo.getSite().getSiteCode()));
        customerCodeField.requestFocusInWindow();
        return withdrawalreturn;
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        // After the base class discards the changes, the line table is refilled from the header,
        // so the lines added or removed during the edit disappear from view.
        super.performCancel(evt);
        rowSelectionChanged();
    }

    /**
     * Takes the return back out of its DR lines and removes it.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        // The delete continues only when performEdit returns true. The commit further down relies
        // on the entity manager having an active transaction at that point.
        if (performEdit(entityManager, summaryTable, withdrawalreturnList)) {
            Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
            // The loop runs over a copy because removeDetail removes each detail from the header's
            // own list, and iterating the live list while removing from it would fail. Each DR
            // line gives back this return's quantity before the header goes.
            for (Withdrawalreturndetail detail : new ArrayList<Withdrawalreturndetail>(withdrawalreturn.getWithdrawalreturndetailList())) {
                removeDetail(withdrawalreturn, detail);
            }
            entityManager.remove(withdrawalreturn);
            entityManager.getTransaction().commit();
            // The summary table's selection still points at the deleted header here. Its view row
            // is converted to the model index so the right list entry is dropped.
            withdrawalreturnList.remove(summaryTable.convertRowIndexToModel(summaryTable.getSelectedRow()));
            JOptionPane.showMessageDialog(this, "Record deleted.");
            // Reloads the line table from whatever header is now selected.
            rowSelectionChanged();
        }
    }

    @Override
    protected boolean canSave() {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // Recomputes first, so the returned quantities and amount that getSaveError checks include
        // the latest Qty edits.
        recompute();
        for (Withdrawalreturndetail detail : withdrawalreturndetailList) {
            Withdrawal withdrawal = detail.getWithdrawalID();
            // Each line's DR header must match the return's customer and warehouse under equals.
            // The first line that does not match names its DR number and stops the save.
            if (!withdrawal.getWithdrawalNo().getCustomerCode().equals(withdrawalreturn.getCustomerCode())
                    || !withdrawal.getWithdrawalNo().getSiteCode().equals(withdrawalreturn.getSiteCode())) {
                JOptionPane.showMessageDialog(this, "DR " + withdrawal.getWithdrawalNo().getWithdrawalNo() + " is not of this customer and warehouse.");
                return false;
            }
        }
        // the entity checks each line against what was delivered less what all returns took back
        String error = withdrawalreturn.getSaveError();
        // Only an exact match with msgNoError counts as valid. Any other text is shown to the user
        // and blocks the save.
        if (!error.equals(withdrawalreturn.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    @Override
    protected void customSave() {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // Numbering happens only for a new return. The series comes from the "RE" prefix and the
        // warehouse code.
        if (formState == FormState.ADD) {
            String returnNo = generateTransactionSeries("RE", withdrawalreturn.getSiteCode().getSiteCode(), null);
            // An empty number shows a message and then throws, so the save cannot go through with
            // an unnumbered return.
            if (returnNo.isEmpty()) {
                JOptionPane.showMessageDialog(this, "Cannot number the return.");
                throw new IllegalStateException("Cannot number the return.");
            }
            withdrawalreturn.setReturnNo(returnNo);
        } else {
            // An edited return already has its number and calls update instead.
            withdrawalreturn.update();
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        withdrawalreturnList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT withdrawalreturn ");
        query.append("   FROM Withdrawalreturn withdrawalreturn ");
        query.append("  WHERE 1 = 1 ");
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND withdrawalreturn.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (siteFilter.getEntity() != null) {
            query.append("AND withdrawalreturn.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        // The search text is wrapped in % on both sides, so a search for 15 finds any return
        // number or document number that contains 15 anywhere.
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (withdrawalreturn.returnNo LIKE :filter OR withdrawalreturn.documentNo LIKE :filter) ");
            param.put("filter", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND withdrawalreturn.returnDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        // The To date becomes an exclusive bound one day (24 × 60 × 60 × 1000 ms) later. For a To
        // date at midnight on the 5th, the query keeps returns before midnight on the 6th, so the
        // whole 5th is included.
        if (toDateFilter.getDate() != null) {
            query.append("AND withdrawalreturn.returnDate < :toDate ");
            param.put("toDate", new Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        // Rows are ordered by the return number as text.
        query.append("ORDER BY withdrawalreturn.returnNo ");

        withdrawalreturnQuery = entityManager.createQuery(query.toString());
        // Binds exactly the parameters that were added above, so the query never holds an unbound
        // name.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            withdrawalreturnQuery.setParameter(key, param.get(key));
        }
        withdrawalreturnList.addAll(withdrawalreturnQuery.getResultList());
        // The first row is selected when there are results. rowSelectionChanged runs either way,
        // so an empty result also empties the line table.
        if (!withdrawalreturnList.isEmpty()) {
            selectRow(0);
        }
        rowSelectionChanged();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    /**
     * Enabled only while adding or editing, through addBaseEditableAlways in the constructor.
     */
    private javax.swing.JButton addLineButton;
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JButton cancelButton;
    private lookup.BaseLookup customerCodeField;
    private lookup.BaseLookup customerCodeFilter;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private javax.swing.JTextField documentNoField;
    private javax.swing.JButton editButton;
    /**
     * The one entity manager behind every query, find, remove and commit in this form.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JFormattedTextField paidAmountField;
    private lookup.BaseLookup preparedByField;
    private javax.swing.JButton print2Button;
    private javax.swing.JButton printButton;
    private javax.swing.JTextField remarksField;
    private com.toedter.calendar.JDateChooser returnDateField;
    private javax.swing.JTextField returnNoField;
    private javax.swing.JLabel returnNoLabel;
    private javax.swing.JTable returnTable;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JButton saveButton;
    private javax.swing.JTextField searchFilter;
    private lookup.BaseLookup siteCodeField;
    private lookup.BaseLookup siteFilter;
    private javax.swing.JTable summaryTable;
    private com.toedter.calendar.JDateChooser toDateFilter;
    /**
     * Observable list behind the summary table, refilled by performFilter.
     */
    private java.util.List<entity.Withdrawalreturn> withdrawalreturnList;
    /**
     * Replaced by each performFilter call with the query built from the filters.
     */
    private javax.persistence.Query withdrawalreturnQuery;
    /**
     * Working copy of the selected header's lines behind the line table. It is rebuilt by
     * rowSelectionChanged, and the line buttons keep it in step with the header's own list.
     */
    private java.util.List<entity.Withdrawalreturndetail> withdrawalreturndetailList;
    private javax.persistence.Query withdrawalreturndetailQuery;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
