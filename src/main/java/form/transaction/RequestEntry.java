/*
 * Waybills: a Requestsummary that groups a customer's DRs for a trucker. The header carries the
 * customer, warehouse, date, the trucking taken from the customer, a percentage chain and the
 * declared value the entity computes from it; each Request line is one DR and its amount.
 * Numbered "WB-<site>-nnn" and printed with the Waybill report.
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import entity.Request;
import entity.Requestsummary;
import entity.Site;
import entity.User;
import entity.Withdrawalsummary;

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
import javax.swing.table.TableRowSorter;

import net.sf.jasperreports.engine.JRException;

/**
 * Swing entry form for waybills: the left pane filters and lists Requestsummary headers, the right
 * pane edits the selected header through bindings and its Request lines through a second table.
 * The add, edit, save, cancel, delete and load buttons are handed to BaseTransaction, and this
 * class supplies the hooks it overrides: performAdd, performCancel, performDelete, canSave,
 * customSave, performFilter, setFormState and rowSelectionChanged. Two lists hold the lines: the
 * entity's own request list and the observable requestList shown in the table. Every add and
 * remove in this class updates both, so they must stay in step.
 */
public class RequestEntry extends BaseTransaction {

    /**
     * Registers the shared widgets with the base class before anything else so the base can drive
     * the button states. Customer and warehouse can be changed only while adding; date, trucking,
     * percentage, remarks and both line buttons can be changed while adding or editing.
     */
    public RequestEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseDetailTable(requestTable);
        setBaseList(requestsummaryList);
        setBaseClass(Requestsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // Customer and warehouse are set once, on add, because the DR lookup filters by customer
        // and line additions are checked against the header's warehouse.
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(requestDateField);
        addBaseEditableAlways(truckingCodeField);
        addBaseEditableAlways(percentageField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDRButton);
        addBaseEditableAlways(deleteDetailButton);

        // The two date filters get the base class's field setup; they are not bound to any entity
        // and are read only by performFilter.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setBaseName("RequestEntry");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Each form opens its own entity manager from a new factory for persistence unit "PU". All
        // finds, queries, removes and the delete transaction in this class go through this one
        // instance. At design time it is null so the GUI builder can render the form.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The always-false "0 = 1" condition makes both starting lists empty. Headers appear only
        // after Load runs performFilter, and lines appear only when a header is selected.
        requestsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Requestsummary r WHERE 0 = 1");
        // The result is wrapped in an observable list so the table binding sees later clear,
        // addAll and remove calls and redraws the rows without a manual refresh.
        requestsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList((java.util.List) requestsummaryQuery.getResultList());
        requestQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Request r WHERE 0 = 1");
        requestList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList((java.util.List) requestQuery.getResultList());
        jSplitPane1 = new javax.swing.JSplitPane();
        rightPanel = new javax.swing.JPanel();
        requestNoLabel = new javax.swing.JLabel();
        requestNoField = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        requestDateField = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        customerCodeField = new lookup.BaseLookup();
        jLabel9 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel21 = new javax.swing.JLabel();
        truckingCodeField = new lookup.BaseLookup();
        jLabel13 = new javax.swing.JLabel();
        preparedByField = new lookup.BaseLookup();
        jLabel23 = new javax.swing.JLabel();
        percentageField = new javax.swing.JTextField();
        jLabel24 = new javax.swing.JLabel();
        totalAmountField = new javax.swing.JFormattedTextField();
        jLabel20 = new javax.swing.JLabel();
        remarksField = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        declaredValueField = new javax.swing.JFormattedTextField();
        jSeparator1 = new javax.swing.JSeparator();
        jScrollPane2 = new javax.swing.JScrollPane();
        requestTable = new javax.swing.JTable();
        addDRButton = new javax.swing.JButton();
        deleteDetailButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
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

        requestNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        requestNoLabel.setText("Waybill No:");
        requestNoLabel.setName("requestNoLabel"); // NOI18N

        requestNoField.setEnabled(false);
        requestNoField.setName("requestNoField"); // NOI18N

        // A READ-only binding. The waybill number is never typed in; it is assigned in customSave
        // on the first save, and updateButtonState uses a non-null number to decide whether the
        // record counts as saved.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.requestNo}"), requestNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "requestNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel11.setText("Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        requestDateField.setDateFormatString(dateFormat);
        requestDateField.setEnabled(false);
        requestDateField.setName("requestDateField"); // NOI18N

        // READ_WRITE bindings like this one write edits straight into the selected Requestsummary.
        // Nothing is copied back on save; the entity itself already holds the edits.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.requestDate}"), requestDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "requestDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2"); // NOI18N

        customerCodeField.setEnabled(false);
        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // The lookup's "entity" property carries the chosen Customer object itself, not its code,
        // so addDRButtonActionPerformed and canSave can compare it directly.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel9.setText("Warehouse:");
        jLabel9.setName("jLabel9"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel21.setText("Trucking:");
        jLabel21.setName("jLabel21"); // NOI18N

        truckingCodeField.setEnabled(false);
        truckingCodeField.setLookupType(lookup.BaseLookup.LookupType.Trucking);
        truckingCodeField.setName("truckingCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.truckingCode}"), truckingCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "truckingCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Prepared By is display-only. performAdd fills it from the logged-in user, and there is
        // no write-back path from the field.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel23.setText("Percentage:");
        jLabel23.setName("jLabel23"); // NOI18N

        percentageField.setEnabled(false);
        percentageField.setName("percentageField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.percentage}"), percentageField, org.jdesktop.beansbinding.BeanProperty.create("text"), "percentageFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel24.setText("Total Amount:");
        jLabel24.setName("jLabel24"); // NOI18N

        // The pattern "#,##0.00" groups thousands and keeps two decimals; for example, a total of
        // 1234.5 is shown as 1,234.50.
        totalAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalAmountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N

        // Total and declared value are READ bindings because both are computed on the entity. They
        // change on screen only when recomputeTotals fires the property changes.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "totalAmountFieldValue");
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

        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel25.setText("Declared Value:");
        jLabel25.setName("jLabel25"); // NOI18N

        declaredValueField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        declaredValueField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        declaredValueField.setEnabled(false);
        declaredValueField.setName("declaredValueField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.declaredValue}"), declaredValueField, org.jdesktop.beansbinding.BeanProperty.create("value"), "declaredValueFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jSeparator1.setName("jSeparator1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // The detail table sorts by column header, so view row indices can differ from list
        // indices. deleteDetailButtonActionPerformed converts them before indexing requestList.
        requestTable.setAutoCreateRowSorter(true);
        requestTable.setName("requestTable"); // NOI18N
        requestTable.setRowHeight(25);

        // The line table is bound to requestList, not to the entity's list. Rows therefore appear
        // only for objects added to requestList, which is why addDRButtonActionPerformed and
        // rowSelectionChanged fill it explicitly.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, requestList, requestTable, "requestTableElements");
        // DR number, invoice number and date are read through the line's linked Withdrawalsummary
        // and cannot be edited in the table.
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.withdrawalNo}"));
        columnBinding.setColumnName("DR #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.documentNo}"));
        columnBinding.setColumnName("Invoice #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.deliveryDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Remarks is the only column left editable here. updateButtonState then turns it on only
        // outside the NORMAL form state, so a line remark can change only while adding or editing.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(requestTable);
        // Renderers are attached by column position: 0 = DR #, 1 = Invoice #, 2 = Date, 3 =
        // Amount, 4 = Remarks. Reordering the column bindings above requires changing these
        // indices too.
        if (requestTable.getColumnModel().getColumnCount() > 0) {
            requestTable.getColumnModel().getColumn(0).setCellRenderer(new renderer.BorderColorRenderer());
            requestTable.getColumnModel().getColumn(1).setCellRenderer(new renderer.BorderColorRenderer());
            requestTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            requestTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            requestTable.getColumnModel().getColumn(4).setPreferredWidth(250);
        }

        addDRButton.setText("Add DR");
        addDRButton.setName("addDRButton"); // NOI18N
        addDRButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDRButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Delete Line");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        // Add, edit, delete, save and cancel get no listeners here. The constructor hands them to
        // the base class, which routes them to the overridden perform and save hooks.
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

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        // Print is the only header button wired locally, because its report call is specific to
        // waybills.
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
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
                            .addComponent(requestNoLabel)
                            .addComponent(jLabel2)
                            .addComponent(jLabel21)
                            .addComponent(jLabel23)
                            .addComponent(jLabel20))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(requestNoField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(customerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(truckingCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(percentageField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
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
                            .addComponent(requestDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(siteCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(preparedByField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(totalAmountField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(declaredValueField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)))
                    .addComponent(jSeparator1)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(addDRButton)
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
                        .addComponent(printButton)))
                .addContainerGap())
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(requestNoLabel)
                    .addComponent(requestNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11)
                    .addComponent(requestDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel21)
                    .addComponent(truckingCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel23)
                    .addComponent(percentageField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel24)
                    .addComponent(totalAmountField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel20)
                    .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel25)
                    .addComponent(declaredValueField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(13, 13, 13)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addDRButton)
                    .addComponent(deleteDetailButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(printButton))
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

        // The header table's selectedElement is the source for every header field binding above,
        // so changing the selection changes which Requestsummary all those fields read from and
        // write to.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, requestsummaryList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${requestNo}"));
        columnBinding.setColumnName("Waybill #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${requestDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        // The list shows each waybill's declared value, which is derived from the total and the
        // percentage rather than entered.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${declaredValue}"));
        columnBinding.setColumnName("Declared Value");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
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

        // The group is bound only after every binding has been added; bindings added after this
        // call would not be bound by it.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formInternalFrameClosing(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameClosing
        // Removes this form's key dispatcher from the global keyboard focus manager on close.
        // Otherwise the dispatcher would stay registered and keep receiving key events after the
        // frame is gone.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
    }//GEN-LAST:event_formInternalFrameClosing

    /**
     * Picks approved DRs (and sales invoices) of the customer that no waybill carries yet.
     */
    private void addDRButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addDRButtonActionPerformed
        // Works on the currently selected header. The customer must be set first because the
        // lookup below is limited to that customer's documents.
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        if (requestsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
            customerCodeField.requestFocusInWindow();
            return;
        }
        // The customer code is put into query text, so each backslash is doubled and each single
        // quote is doubled before it is inserted; for example A'B becomes A''B and A\B becomes
        // A\\B. The extra clause keeps only DR and SI documents whose number does not yet appear
        // on any saved request row.
        lookup.WithdrawalsummaryDialog dialog = new lookup.WithdrawalsummaryDialog(new Frame(),
                requestsummary.getCustomerCode().getCustomerCode().replace("\\", "\\\\").replace("'", "''"),
                " AND withdrawalsummary.TypeCode IN ('DR', 'SI') "
                + " AND withdrawalsummary.WithdrawalNo NOT IN (SELECT request.WithdrawalNo FROM request WHERE request.WithdrawalNo IS NOT NULL) ",
                false, entityManager);
        // The chosen keys are read from getPrimaryKeyList right after setVisible returns, so the
        // loop below sees only what the dialog holds at that moment.
        dialog.loadData();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);

        // Collects numbers of documents refused for being from another warehouse, so they can be
        // reported together in one message.
        List<String> skipped = new ArrayList<String>();
        for (Object key : dialog.getPrimaryKeyList()) {
            // Each key is turned into a string and looked up as a Withdrawalsummary id. A key with
            // no matching row is skipped silently.
            Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, key.toString());
            // isListed catches documents already on this waybill but not yet saved. The dialog's
            // subquery only sees rows in the database, so without this check the same DR could be
            // added twice before saving.
            if (withdrawalsummary == null || isListed(withdrawalsummary)) {
                continue;
            }
            // If the header has no warehouse, documents from any warehouse are accepted. If it has
            // one, a document from a different site is refused; for example, with the header at
            // site S1, a DR from S2 goes into the skipped list.
            if (requestsummary.getSiteCode() != null && !requestsummary.getSiteCode().equals(withdrawalsummary.getSiteCode())) {
                skipped.add(withdrawalsummary.getWithdrawalNo());
                continue;
            }
            // A new line links back to its header and to the document. It is added to both the
            // entity's list and the table list so the two stay the same size and order.
            Request request = new Request();
            request.setRequestNo(requestsummary);
            request.setWithdrawalNo(withdrawalsummary);
            requestsummary.getRequestList().add(request);
            requestList.add(request);
        }
        if (!skipped.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Not from this warehouse: " + skipped);
        }
        // Runs even when nothing was added, so the total and declared value on screen always match
        // the current lines.
        recomputeTotals(requestsummary);
    }//GEN-LAST:event_addDRButtonActionPerformed

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        // Cancels an open remark edit first, so that a pending editor value does not get written
        // into a row that is being removed.
        if (requestTable.isEditing()) {
            requestTable.getCellEditor().cancelCellEditing();
        }
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        // Selected rows are collected as objects before any removal. Removing by index while
        // iterating would shift the later rows; for example, with view rows 1 and 3 selected,
        // deleting row 1 first would move the old row 3 to index 2.
        List<Request> selected = new ArrayList<Request>();
        for (int row : requestTable.getSelectedRows()) {
            // Each view row is converted to its model index because the table may be sorted.
            selected.add(requestList.get(requestTable.convertRowIndexToModel(row)));
        }
        for (Request request : selected) {
            removeRequest(requestsummary, request);
        }
        recomputeTotals(requestsummary);
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // Only a waybill that has a number, meaning one saved at least once, is printed; the
        // number is passed as the report key.
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        if (requestsummary != null && requestsummary.getRequestNo() != null) {
            try {
                ReportLoader.showRequest(requestsummary.getRequestNo(), entityManager);
            } catch (JRException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Compares documents with equals against the lines currently in the table list. That list
     * holds every line of the selected waybill, saved or not.
     */
    private boolean isListed(Withdrawalsummary withdrawalsummary) {
        for (Request request : requestList) {
            if (withdrawalsummary.equals(request.getWithdrawalNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the line from both lists. Only a line that already has an id is passed to
     * entityManager.remove; a line added since the last save exists only in memory, so removing it
     * from the lists is enough.
     */
    private void removeRequest(Requestsummary requestsummary, Request request) {
        removeSame(requestList, request);
        removeSame(requestsummary.getRequestList(), request);
        if (request.getRequestID() != null) {
            entityManager.remove(request);
        }
    }

    /**
     * Matches by identity (==), not equals, so only that exact object is removed and an
     * equal-looking object is left in place. It stops after the first match.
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
     * The total is the sum of the lines; the declared value follows from it and the percentage.
     */
    private void recomputeTotals(Requestsummary requestsummary) {
        // Passes null as the old value instead of the previous total, so the event carries the
        // freshly computed total and the bound Total Amount field re-reads it. The declared value
        // is recomputed afterwards because it depends on that total.
        requestsummary.firePropertyChange("totalAmount", null, requestsummary.getTotalAmount());
        requestsummary.recomputeDeclaredAmount();
    }

    private User currentUser() {
        // Looks the logged-in user up again through this form's entity manager, so Prepared By
        // holds an entity managed here rather than the session's copy. It returns null when nobody
        // is logged in.
        return LoginInfo.getUser() == null ? null : entityManager.find(User.class, LoginInfo.getUser().getUserCode());
    }

    /**
     * Called after every form state change and selection change, so the buttons always reflect
     * both the mode and the selected record.
     */
    private void updateButtonState() {
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        // A record counts as saved once it has a waybill number, and customSave assigns that
        // number only on the first save.
        boolean saved = requestsummary != null && requestsummary.getRequestNo() != null;
        if (formState == FormState.NORMAL) {
            // Rights are checked by name, built from the base title plus a suffix; for example, a
            // title X needs the right "X - Edit" for the Edit button.
            enable(editButton, saved && LoginInfo.hasRights(baseTitle + " - Edit"));
            enable(deleteButton, saved && LoginInfo.hasRights(baseTitle + " - Delete"));
            enable(printButton, saved && LoginInfo.hasRights(baseTitle + " - Print"));
        } else {
            // Print is off while adding or editing, so a waybill is printed only in its saved
            // form.
            enable(printButton, false);
        }
        enableColumn(requestTable, "Remarks", formState != FormState.NORMAL);
    }

    private void enable(JButton button, boolean enabled) {
        // setButtonFont is given the same flag as setEnabled, so the button's font always matches
        // its enabled state.
        button.setEnabled(enabled);
        setButtonFont(button, enabled);
    }

    @Override
    protected void setFormState(FormState formState) {
        // The base class sets its button states first, and this form's own rules run after it so
        // they are the last ones applied.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        // Replaces the line table's sorter with a fresh, unsorted one, so the previous waybill's
        // sort order is not carried over to the new lines.
        if (requestTable.getRowSorter() != null) {
            requestTable.setRowSorter(new TableRowSorter(requestTable.getModel()));
        }
        // The table list is cleared before refilling, so lines from the previously selected
        // waybill never mix with the new one. With no selection, the table is left empty.
        requestList.clear();
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        if (requestsummary != null && requestsummary.getRequestList() != null) {
            requestList.addAll(requestsummary.getRequestList());
        }
        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // A null from the base means the add was not started, and nothing else is set up.
        Requestsummary requestsummary = (Requestsummary) super.performAdd(evt);
        if (requestsummary == null) {
            return null;
        }
        // The new header starts with an empty, non-null line list, which
        // addDRButtonActionPerformed and removeRequest add to and remove from directly.
        requestsummary.setRequestList(new ArrayList<Request>());
        requestsummary.setPreparedBy(currentUser());
        // The warehouse defaults to the login site, looked up again so it is managed by this
        // form's entity manager. It can still be changed while adding.
        requestsummary.setSiteCode(LoginInfo.getSite() == null ? null : entityManager.find(Site.class, LoginInfo.getSite().getSiteCode()));
        customerCodeField.requestFocusInWindow();
        return requestsummary;
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        // After the base class cancels, the line table is rebuilt from the selected entity's list,
        // so it does not keep showing the table's previous rows.
        super.performCancel(evt);
        rowSelectionChanged();
    }

    /**
     * Removes the waybill and its lines, unless a purchase order was raised from one of them.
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
        // The commit and rollback below show that a true result from performEdit leaves a
        // transaction open. Each branch ends that transaction, and nothing is done when it returns
        // false.
        if (performEdit(entityManager, summaryTable, requestsummaryList)) {
            Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
            // Counts purchasing rows whose request line belongs to this waybill. A count of one or
            // more blocks the whole delete.
            Long purchases = (Long) entityManager.createQuery("SELECT COUNT(p) FROM Purchasing p WHERE p.requestID.requestNo = :requestsummary")
                    .setParameter("requestsummary", requestsummary).getSingleResult();
            if (purchases > 0) {
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "Cannot delete the waybill due to dependency of purchase orders.");
            } else {
                // Iterates over a copy because removeRequest edits the entity's own list; looping
                // over that list directly while removing from it would fail.
                for (Request request : new ArrayList<Request>(requestsummary.getRequestList())) {
                    removeRequest(requestsummary, request);
                }
                entityManager.remove(requestsummary);
                entityManager.getTransaction().commit();
                // The header row is removed from the list only after the commit, using the model
                // index because the header table may be sorted.
                requestsummaryList.remove(summaryTable.convertRowIndexToModel(summaryTable.getSelectedRow()));
                JOptionPane.showMessageDialog(this, "Record deleted.");
            }
            // Refreshes the line table and buttons after either outcome, whether the delete went
            // through or was refused.
            rowSelectionChanged();
        }
    }

    @Override
    protected boolean canSave() {
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        // Header checks run first. Each line is then checked only while no error has been found,
        // so the first error reported wins and later lines are not checked.
        String error = requestsummary.getSaveError(requestList);
        for (Request request : requestList) {
            if (error.equals(requestsummary.msgNoError())) {
                error = request.getSaveError();
            }
            // Every line's document must belong to the header's customer. This catches lines added
            // before the customer on a new waybill was changed; for example, DRs picked under
            // customer A and then saved under customer B are refused with "DR … is not of this
            // customer."
            if (error.equals(requestsummary.msgNoError()) && !request.getWithdrawalNo().getCustomerCode().equals(requestsummary.getCustomerCode())) {
                error = "DR " + request.getWithdrawalNo().getWithdrawalNo() + " is not of this customer.";
            }
        }
        if (!error.equals(requestsummary.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        // Totals are recomputed just before saving, so the stored total and declared value match
        // the lines being saved.
        recomputeTotals(requestsummary);
        return true;
    }

    @Override
    protected void customSave() {
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        if (formState == FormState.ADD) {
            // Only a new waybill is numbered, using prefix "WB" and the header's site code. A site
            // must therefore be set on a new waybill, since its code goes into the number.
            String requestNo = generateTransactionSeries("WB", requestsummary.getSiteCode().getSiteCode(), null);
            // An empty result means no number could be produced. The exception stops the save so
            // the waybill is never stored without a number.
            if (requestNo.isEmpty()) {
                JOptionPane.showMessageDialog(this, "Cannot number the waybill.");
                throw new IllegalStateException("Cannot number the waybill.");
            }
            requestsummary.setRequestNo(requestNo);
        } else {
            // An existing waybill keeps its number and only has the entity's update routine run on
            // it.
            requestsummary.update();
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The header list is cleared first, so a load always replaces the previous results instead
        // of adding to them.
        requestsummaryList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT requestsummary ");
        query.append("   FROM Requestsummary requestsummary ");
        // "1 = 1" lets every optional condition below start with AND, however many filters are
        // set.
        query.append("  WHERE 1 = 1 ");
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND requestsummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (siteFilter.getEntity() != null) {
            query.append("AND requestsummary.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        // The search text is wrapped as %text% and matched against both the number and the
        // remarks; for example, "12" finds any waybill whose number or remarks contain 12.
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (requestsummary.requestNo LIKE :filter OR requestsummary.remarks LIKE :filter) ");
            param.put("filter", "%" + searchFilter.getText() + "%");
        }
        // Both date bounds are inclusive. A bound left empty leaves that side of the date range
        // open.
        if (fromDateFilter.getDate() != null) {
            query.append("AND requestsummary.requestDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND requestsummary.requestDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append("ORDER BY requestsummary.requestNo ");

        // The query field is replaced on each load, and every collected parameter is bound by its
        // name before the query runs.
        requestsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            requestsummaryQuery.setParameter(key, param.get(key));
        }
        requestsummaryList.addAll(requestsummaryQuery.getResultList());
        // The first waybill is selected when any are found. rowSelectionChanged then runs in every
        // case, so an empty result also empties the line table.
        if (!requestsummaryList.isEmpty()) {
            selectRow(0);
        }
        rowSelectionChanged();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton addDRButton;
    private javax.swing.JButton cancelButton;
    private lookup.BaseLookup customerCodeField;
    private lookup.BaseLookup customerCodeFilter;
    private javax.swing.JFormattedTextField declaredValueField;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private javax.swing.JButton editButton;
    /**
     * The single entity manager used for every lookup, query, remove and transaction in this form.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JTextField percentageField;
    private lookup.BaseLookup preparedByField;
    private javax.swing.JButton printButton;
    private javax.swing.JTextField remarksField;
    private com.toedter.calendar.JDateChooser requestDateField;
    /**
     * The observable list behind the line table. It mirrors the selected entity's line list and
     * must be updated together with it.
     */
    private java.util.List<entity.Request> requestList;
    private javax.swing.JLabel requestNoLabel;
    private javax.swing.JTextField requestNoField;
    private javax.persistence.Query requestQuery;
    private javax.swing.JTable requestTable;
    /**
     * The observable list behind the header table. performFilter refills it on each load and
     * performDelete removes deleted rows from it.
     */
    private java.util.List<entity.Requestsummary> requestsummaryList;
    /**
     * Starts as an always-empty query and is replaced by each filter run.
     */
    private javax.persistence.Query requestsummaryQuery;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JButton saveButton;
    private javax.swing.JTextField searchFilter;
    private lookup.BaseLookup siteCodeField;
    private lookup.BaseLookup siteFilter;
    private javax.swing.JTable summaryTable;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private javax.swing.JFormattedTextField totalAmountField;
    private lookup.BaseLookup truckingCodeField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
