/*
 * Debit and credit memos to customers, the customer-side twin of MemoEntryReceiving. A memo (Memo)
 * holds one line per delivery receipt it adjusts: a Withdrawal of the MEMO item whose WithdrawalNo is
 * the DR and whose MemoNo is the memo, so the amount lands on the DR's balance where the Receivable
 * screen collects it. Credit memo lines are saved negative and debit memo lines positive; the memo is
 * numbered "CM"/"DM" per site, the prefix Payment reads. Memo.Amount is left for memos that stand
 * alone (the over and under payments PaymentEntry writes), so a line memo is not counted twice.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Customer;
import entity.Item;
import entity.Memo;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.WithdrawalsummaryDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.MemoPanel;

public class MemoEntry extends BaseTransaction {

    /**
     * Chosen once in the constructor and never changed. It decides the prefix a new memo is
     * numbered with and the memo number prefix performFilter matches, so one class serves both the
     * credit and the debit screen.
     */
    public enum FormFunction {

        DEBIT, CREDIT
    }
    /**
     * Only read through getMemoType, which the ADD branch of customSave and performFilter call; a
     * memo opened for edit takes its kind from its saved number instead.
     */
    private FormFunction formFunction;

    /**
     * initComponents must run before the setBase calls, since they hand the base class the
     * buttons, tables, lists and entity manager it creates; before it those fields are still null.
     */
    public MemoEntry(FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(memoList);
        setBaseClass(Memo.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBasePrintButton(printButton);
        setBaseDetailTable(withdrawalTable);

        // Site is editable only while adding, because customSave numbers the memo from its site on
        // the first save and keeps that number on later edits.
        addBaseEditableOnAdd(siteCodeField);
        // a line memo's amount is the sum of its lines (Total), so the panel's amount field is hidden
        for (Component component : memoPanel.getComponents()) {
            // Matches by component name, so renaming those two components in MemoPanel would leave
            // the amount field shown without any error.
            if ("amountField".equals(component.getName()) || "jLabel11".equals(component.getName())) {
                component.setVisible(false);
            }
        }
        // Runs after the hiding loop so the hidden amount field and its label stay out of the set
        // the base class enables; swapping the two loops would put them back in it.
        for (Component component : memoPanel.getBaseEditableAlways()) {
            if (component.isVisible()) {
                addBaseEditableAlways(component);
            }
        }
        // Both detail buttons start disabled and are handed to the base class with the other
        // always-editable components.
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // Column order must stay fixed, because addDetailButtonActionPerformed selects view column
        // 4 expecting Amount.
        withdrawalTable.getTableHeader().setReorderingAllowed(false);

        // Fires on any change to the line table model, such as a row added, a row removed or an
        // Amount cell edited, so the Total field follows every edit without a separate refresh
        // call.
        withdrawalTable.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                updateTotal();
            }
        });
    }

    /**
     * "CM" for credit memos and "DM" for debit memos: the series code and the prefix Payment reads.
     */
    private String getMemoType() {
        return formFunction == FormFunction.CREDIT ? "CM" : "DM";
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // One entity manager per screen from the "PU" unit. Every find, persist, merge and query
        // here shares it, so the lines persisted when DRs are added sit in the same context the
        // save later works on. It is null at design time.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The "0 = 1" condition returns no rows, so the screen opens with an empty memo table
        // until performFilter replaces the contents of memoList.
        memoQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT m FROM Memo m WHERE 0 = 1");
        // Wrapped as an observable list, so clear and addAll on memoList show up in the bound
        // summary table straight away.
        memoList = Beans.isDesignTime() ? Collections.<Memo>emptyList() : ObservableCollections.observableList(memoQuery.getResultList());
        withdrawalQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        // Same empty start for the lines; rowSelectionChanged refills this list on every
        // selection.
        withdrawalList = Beans.isDesignTime() ? Collections.<Withdrawal>emptyList() : ObservableCollections.observableList(withdrawalQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        leftPanel = new JPanel();
        jLabel1 = new JLabel();
        customerFilter = new BaseLookup();
        jLabel2 = new JLabel();
        searchFilter = new JTextField();
        jLabel3 = new JLabel();
        fromDateFilter = new JDateChooser();
        jLabel4 = new JLabel();
        toDateFilter = new JDateChooser();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        rightPanel = new JPanel();
        jLabel5 = new JLabel();
        memoNoField = new JTextField();
        jLabel6 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        preparedByField = new BaseLookup();
        memoPanel = new MemoPanel();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();
        jLabel8 = new JLabel();
        totalField = new JFormattedTextField();
        addDetailButton = new JButton();
        deleteDetailButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        printButton = new JButton();

        jSplitPane1.setDividerLocation(380);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        leftPanel.setName("leftPanel"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText("Customer:");
        jLabel1.setName("jLabel1"); // NOI18N

        customerFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerFilter.setName("customerFilter"); // NOI18N

        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Search:");
        jLabel2.setName("jLabel2"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText("Date:");
        jLabel3.setName("jLabel3"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel4.setText("To:");
        jLabel4.setName("jLabel4"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // READ_WRITE binding over memoList, but each column is marked not editable, so the summary
        // table is only for choosing a memo.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, memoList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${memoNo}"));
        columnBinding.setColumnName("Memo No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${memoDate}"));
        columnBinding.setColumnName("Memo Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Guards the fixed column indexes: widths and the date renderer are set only when the
        // binding has created columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(160);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        }

        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(customerFilter, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                            .addComponent(searchFilter)
                            .addGroup(leftPanelLayout.createSequentialGroup()
                                .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                            .addComponent(filterButton, GroupLayout.Alignment.TRAILING))))
                .addContainerGap())
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(customerFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(leftPanel);

        rightPanel.setName("rightPanel"); // NOI18N

        jLabel5.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel5.setText("Memo No.:");
        jLabel5.setName("jLabel5"); // NOI18N

        memoNoField.setEditable(false);
        memoNoField.setName("memoNoField"); // NOI18N

        // READ only: the memo number is never typed, it is shown from the selected memo after
        // customSave assigns it.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.memoNo}"), memoNoField, BeanProperty.create("text"), "memoNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel6.setText("Site:");
        jLabel6.setName("jLabel6"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // READ_WRITE, so choosing a site in the lookup writes it back into the selected Memo,
        // where canSave and customSave read it.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel7.setText("Prepared By:");
        jLabel7.setName("jLabel7"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        memoPanel.setName("memoPanel"); // NOI18N

        // Binds the whole selected Memo into the panel; the panel's own fields (customer, date,
        // remarks) edit that same object.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement}"), memoPanel, BeanProperty.create("entity"), "memoPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // The first three columns reach through withdrawalNo, the DR summary a line points at.
        // Only Remarks and Amount can be edited, and updateButtonState switches those two on and
        // off with the form state. The Amount column edits price.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo.withdrawalNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo.documentNo}"));
        columnBinding.setColumnName("Document #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo.deliveryDate}"));
        columnBinding.setColumnName("DR Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(withdrawalTable);
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setPreferredWidth(110);
            withdrawalTable.getColumnModel().getColumn(1).setPreferredWidth(110);
            withdrawalTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            withdrawalTable.getColumnModel().getColumn(3).setPreferredWidth(250);
            // Column 4 is Amount; it gets a DoubleEditor and a renderer that use the same
            // "#,##0.00" pattern as the Total field.
            withdrawalTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        jLabel8.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel8.setText("Total:");
        jLabel8.setName("jLabel8"); // NOI18N

        totalField.setEditable(false);
        // Display only; the value comes from updateTotal and the field is not editable.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(JTextField.RIGHT);
        totalField.setName("totalField"); // NOI18N

        addDetailButton.setMnemonic('R');
        addDetailButton.setText("Add DR");
        // Starts disabled, like Remove DR below; both are then handed to the base class as
        // always-editable components in the constructor.
        addDetailButton.setEnabled(false);
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Remove DR");
        deleteDetailButton.setEnabled(false);
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6)
                            .addComponent(jLabel7))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(memoNoField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)))
                    .addComponent(memoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(addDetailButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(totalField, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton)))
                .addContainerGap())
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(memoNoField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel7)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(memoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(addDetailButton)
                    .addComponent(deleteDetailButton)
                    .addComponent(jLabel8)
                    .addComponent(totalField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(printButton))
                .addContainerGap())
        );

        jSplitPane1.setRightComponent(rightPanel);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1100, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
        );

        // Binds the whole group after every binding has been added; a binding added later would
        // need its own bind call.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Builds new lines for the current memo from DRs picked in a dialog. It needs a memo with a
     * customer, leaves out DRs already listed, makes one zero-priced line per picked key and ends
     * with the cursor in the last line's Amount cell.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        Memo memo = (Memo) fetchEntityFromList();
        if (memo == null) {
            return;
        }
        if (memo.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
            return;
        }
        // A memo that has never had lines may carry a null list; it is created here so the add
        // below cannot fail.
        if (memo.getWithdrawalList() == null) {
            memo.setWithdrawalList(new ArrayList<Withdrawal>());
        }

        // DRs already on this memo are not offered again
        StringBuilder filter = new StringBuilder("AND withdrawalsummary.TypeCode IN ('DR', 'SI') ");
        for (Withdrawal withdrawal : withdrawalList) {
            filter.append("AND withdrawalsummary.WithdrawalNo <> '")
                    .append(withdrawal.getWithdrawalNo().getWithdrawalNo().replace("\\", "\\\\").replace("'", "''")).append("' ");
        }
        // The customer code is escaped the same way as the DR numbers in the filter before it goes
        // to the dialog.
        WithdrawalsummaryDialog dialog = new WithdrawalsummaryDialog(null,
                memo.getCustomerCode().getCustomerCode().replace("\\", "\\\\").replace("'", "''"),
                filter.toString(), false, entityManager);
        // Data is loaded before the dialog is shown; getPrimaryKeyList is read once the dialog
        // returns.
        dialog.loadData();
        dialog.setVisible(true);

        // A cancelled dialog, or one closed with nothing picked, leaves the memo unchanged.
        if (dialog.getPrimaryKeyList() == null || dialog.getPrimaryKeyList().isEmpty()) {
            return;
        }
        // Looked up once, outside the loop; every new line in this batch shares the same Item.
        Item memoItem = entityManager.find(Item.class, "M-0001");
        for (Object key : dialog.getPrimaryKeyList()) {
            // Each key is looked up as a string. A key with no matching summary is skipped without
            // a message, so the batch may add fewer lines than were picked.
            Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, key.toString());
            if (withdrawalsummary == null) {
                continue;
            }
            Withdrawal withdrawal = new Withdrawal();
            // item first: with the DR already set, setItemCode would price the line from the item
            withdrawal.setItemCode(memoItem);
            withdrawal.setInventory(false);
            // Quantity 1, so the line's value rests on the price typed in the Amount column.
            withdrawal.setReleasedQuantity(1d);
            withdrawal.setWithdrawalNo(withdrawalsummary);
            withdrawal.setMemoNo(memo);
            withdrawal.setSiteCodeDetail(memo.getSiteCode());
            withdrawal.setRemarks(memo.getRemarks());
            // Computed before the add below, so the numbers run on: with two lines already shown,
            // two picked DRs get 3 and 4. customSave renumbers all lines anyway.
            withdrawal.setSeq(withdrawalList.size() + 1);
            // Left at zero for the user to fill in; canSave refuses any line whose price is still
            // zero.
            withdrawal.setPrice(0d);
            // The line goes into three lists: the memo's, the DR's, and the screen's
            // withdrawalList. removeLine and performCancel undo these by identity.
            memo.getWithdrawalList().add(withdrawal);
            withdrawalsummary.getWithdrawalList().add(withdrawal);
            // Adding to the observable list fires the table listener, so the Total updates at
            // once.
            withdrawalList.add(withdrawal);
            // Persisted straight away in the shared entity manager, so the line is stored with the
            // memo's save or dropped by the base cancel.
            entityManager.persist(withdrawal);
        }
        // Selects the last line and puts focus on view column 4, Amount, ready for typing. This
        // relies on column reordering being off.
        selectRow(withdrawalTable, withdrawalList.size() - 1);
        withdrawalTable.requestFocusInWindow();
        withdrawalTable.setColumnSelectionInterval(4, 4);
    }//GEN-LAST:event_addDetailButtonActionPerformed

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        // Nothing happens without a selected line, apart from the message.
        if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No DR selected.");
            return;
        }
        // The view row is converted to a model row, because rowSelectionChanged installs a row
        // sorter and a sorted view index would pick the wrong line.
        Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
        // Any paid amount above 0.001 in either direction blocks removal; smaller leftovers such
        // as 0.0004 count as unpaid.
        if (Math.abs(withdrawal.getPaidAmount()) > 0.001) {
            JOptionPane.showMessageDialog(this, "This line is already applied in a payment and cannot be removed.");
            return;
        }
        // fetchEntityFromList may give null here; removeLine then skips only the memo's list.
        removeLine((Memo) fetchEntityFromList(), withdrawal);
        selectRow(withdrawalTable, withdrawalList.size() - 1);
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Takes the line out of its DR's list, the memo's list and the screen list, then removes it
     * from the entity manager. Standard JPA rejects remove on a detached entity, which is why
     * customDelete merges first.
     */
    private void removeLine(Memo memo, Withdrawal withdrawal) {
        removeSame(withdrawal.getWithdrawalNo().getWithdrawalList(), withdrawal);
        if (memo != null) {
            removeSame(memo.getWithdrawalList(), withdrawal);
        }
        removeSame(withdrawalList, withdrawal);
        entityManager.remove(withdrawal);
    }

    /**
     * Removes by identity: unsaved Withdrawals made in the same millisecond are equal to each other.
     */
    private void removeSame(List<Withdrawal> list, Withdrawal withdrawal) {
        // A null list is ignored. The loop stops at the first match, and nothing changes when the
        // line is absent. List.remove(Object) would compare with equals and could drop a different
        // unsaved line.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == withdrawal) {
                    list.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Only a saved memo has a number; new memos are not printed.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Memo memo = (Memo) fetchEntityFromList();
        if (memo != null && memo.getMemoNo() != null) {
            ReportLoader.showMemo(memo.getMemoNo(), entityManager);
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Adds up the absolute amounts of the shown lines and skips lines with no amount, so the Total
     * is always positive. For example, credit lines saved as -150 and -50 show 200.00.
     */
    private void updateTotal() {
        double total = 0;
        for (Withdrawal withdrawal : withdrawalList) {
            if (withdrawal.getAmount() != null) {
                total += Math.abs(withdrawal.getAmount());
            }
        }
        totalField.setValue(total);
    }

    @Override
    protected boolean canSave() {
        // Checks run in order; the first failure shows its message and stops the save.
        Memo memo = (Memo) fetchEntityFromList();
        if (memo.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, memo.msgValueRequired("Site"));
            return false;
        }
        if (memo.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, memo.msgValueRequired("Customer"));
            return false;
        }
        if (memo.getMemoDate() == null) {
            JOptionPane.showMessageDialog(this, memo.msgValueRequired("Memo Date"));
            return false;
        }
        // Compared with the current time, so any memo date up to this moment passes and a later
        // day is refused.
        if (memo.getMemoDate().after(new Date())) {
            JOptionPane.showMessageDialog(this, memo.msgValueCannotBeLater("Memo Date", "Today"));
            return false;
        }
        // A memo with no lines is refused.
        if (withdrawalList.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Record must have at least one detail.");
            return false;
        }
        for (Withdrawal withdrawal : withdrawalList) {
            // getSaveError returns msgNoError's text when the line is fine; any other text is
            // shown as the error.
            String error = withdrawal.getSaveError();
            if (!error.equals(withdrawal.msgNoError())) {
                JOptionPane.showMessageDialog(this, error);
                return false;
            }
            // Only an exact zero is refused here; the sign is free, because customSave sets it.
            if (withdrawal.getPrice() == 0) {
                JOptionPane.showMessageDialog(this, withdrawal.msgValueCannotBeZero("Amount of " + withdrawal.getWithdrawalNo().getWithdrawalNo()));
                return false;
            }
            // Catches lines added under one customer after the memo's customer was changed: every
            // DR must belong to the memo's current customer.
            if (!memo.getCustomerCode().equals(withdrawal.getWithdrawalNo().getCustomerCode())) {
                JOptionPane.showMessageDialog(this, withdrawal.getWithdrawalNo().getWithdrawalNo() + " is not a DR of " + memo.getCustomerCode() + ".");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void customSave() {
        Memo memo = (Memo) fetchEntityFromList();
        // On ADD the kind comes from the screen. On edit it comes from the saved number: "CM…"
        // stays CM, and anything else, null included, is treated as DM.
        String type = formState == FormState.ADD ? getMemoType()
                : (memo.getMemoNo() != null && memo.getMemoNo().startsWith("CM") ? "CM" : "DM");
        if (formState == FormState.ADD) {
            // The number is assigned only on the first save, from the type and site; later saves
            // keep it.
            memo.setMemoNo(generateTransactionSeries(type, memo.getSiteCode().getSiteCode(), null));
        } else {
            memo.update();
        }
        int seq = 1;
        for (Withdrawal withdrawal : withdrawalList) {
            // credit memo lines lower the DR, debit memo lines raise it
            if ((withdrawal.getPrice() > 0 && type.equals("CM")) || (withdrawal.getPrice() < 0 && type.equals("DM"))) {
                // A credit line typed as 100 is stored as -100, and a debit line typed as -100 is
                // stored as 100; a line already carrying the right sign is left as it is.
                withdrawal.setPrice(withdrawal.getPrice() * -1);
            }
            // A line with no remarks of its own takes the memo's remarks.
            if (withdrawal.getRemarks() == null || withdrawal.getRemarks().isEmpty()) {
                withdrawal.setRemarks(memo.getRemarks());
            }
            // Each line follows the memo's site, even if the site was changed after the lines were
            // added.
            withdrawal.setSiteCodeDetail(memo.getSiteCode());
            withdrawal.setSeq(seq++);
        }
    }

    @Override
    protected boolean canDelete() {
        // Refused if any payment refers to the memo, or if any line has been paid above the 0.001
        // tolerance.
        Memo memo = (Memo) fetchEntityFromList();
        if (memo.getPaymentList() != null && !memo.getPaymentList().isEmpty()) {
            JOptionPane.showMessageDialog(this, "This memo has payments and cannot be deleted.");
            return false;
        }
        for (Withdrawal withdrawal : withdrawalList) {
            if (Math.abs(withdrawal.getPaidAmount()) > 0.001) {
                JOptionPane.showMessageDialog(this, "This memo is already applied in a payment and cannot be deleted.");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void customDelete() {
        // Walks a copy because each pass removes from withdrawalList. Each line is first taken out
        // of the screen list under its own identity, because merge may return a different managed
        // instance that removeLine would not find there; the merged instance is then removed from
        // its DR and the memo.
        Memo memo = (Memo) fetchEntityFromList();
        for (Withdrawal withdrawal : new ArrayList<Withdrawal>(withdrawalList)) {
            removeSame(withdrawalList, withdrawal);
            removeLine(memo, entityManager.merge(withdrawal));
        }
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        // lines added in this session were put in their DR's list too; take them out again
        for (Withdrawal withdrawal : withdrawalList) {
            // A line with no ID yet is taken as one added since the last save. It was put into its
            // DR's list, and that entry must go before the base cancel runs.
            if (withdrawal.getWithdrawalID() == null) {
                removeSame(withdrawal.getWithdrawalNo().getWithdrawalList(), withdrawal);
            }
        }
        // After the base cancel, the lines are reloaded from the memo, so the table shows its
        // stored state again.
        super.performCancel(evt);
        rowSelectionChanged();
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter on each reload drops any sort the user applied.
        withdrawalTable.setRowSorter(new TableRowSorter(withdrawalTable.getModel()));
        // Cleared before the base runs, so a memo with no lines never shows the previous memo's
        // rows.
        withdrawalList.clear();
        super.rowSelectionChanged();
        Memo memo = (Memo) fetchEntityFromList();
        if (memo != null && memo.getWithdrawalList() != null) {
            // withdrawalList is a working copy of the memo's lines: edits change the shared
            // Withdrawal objects, while adds and removes are mirrored into the memo's list by
            // hand.
            withdrawalList.addAll(memo.getWithdrawalList());
            if (!withdrawalList.isEmpty()) {
                withdrawalTable.setRowSelectionInterval(0, 0);
            }
        }
        // Total, column editability and buttons are refreshed for the new selection, including
        // when nothing is selected.
        updateTotal();
        updateButtonState();
    }

    /**
     * Remarks and Amount are editable only outside NORMAL state. Edit and Delete need a saved
     * memo, NORMAL state and the matching right under baseTitle. Print needs only a saved memo.
     */
    private void updateButtonState() {
        boolean editing = formState != FormState.NORMAL;
        enableColumn(withdrawalTable, "Remarks", editing);
        enableColumn(withdrawalTable, "Amount", editing);

        Memo memo = (Memo) fetchEntityFromList();
        boolean saved = memo != null && memo.getMemoNo() != null && formState == FormState.NORMAL;
        editButton.setEnabled(saved && LoginInfo.hasRights(baseTitle + " - Edit"));
        setButtonFont(editButton, editButton.isEnabled());
        deleteButton.setEnabled(saved && LoginInfo.hasRights(baseTitle + " - Delete"));
        setButtonFont(deleteButton, deleteButton.isEnabled());
        printButton.setEnabled(saved);
        setButtonFont(printButton, printButton.isEnabled());
    }

    /**
     * A new memo starts with an empty, non-null line list. A site or preparer already filled in is
     * merged, so the memo refers to instances managed by this screen's entity manager.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Memo memo = (Memo) super.performAdd(evt);
        if (memo != null) {
            memo.setWithdrawalList(new ArrayList<Withdrawal>());
            if (memo.getSiteCode() != null) {
                memo.setSiteCode(entityManager.merge(memo.getSiteCode()));
            }
            if (memo.getPreparedBy() != null) {
                memo.setPreparedBy(entityManager.merge(memo.getPreparedBy()));
            }
            // Clears the previous memo's lines and refreshes the Total and buttons for the blank
            // memo.
            rowSelectionChanged();
        }
        return memo;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // Reloads the lines after the base switches to edit, so updateButtonState unlocks the
        // Remarks and Amount columns.
        super.performEdit(evt);
        rowSelectionChanged();
    }

    @Override
    protected void setFormState(FormState formState) {
        // Every state change passes through here, so column editability and button rights always
        // follow the form state.
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Rebuilds memoList from a JPQL query that starts at Withdrawal and joins its memo. Memos
     * without lines never appear, and DISTINCT folds a memo with several lines into one row. Each
     * optional clause is added with its parameter, so the query only names parameters that the map
     * holds.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        memoList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT memo ");
        query.append("   FROM Withdrawal withdrawal ");
        query.append("   JOIN withdrawal.memoNo memo ");
        query.append("  WHERE memo.customerCode IS NOT NULL ");
        query.append("    AND memo.memoNo LIKE :type ");
        // The kind is matched by number prefix: a credit screen binds "CM%".
        param.put("type", getMemoType() + "%");

        if (customerFilter.getEntity() != null) {
            query.append("AND memo.customerCode = :customer ");
            param.put("customer", customerFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            // A search of 123 is bound as %123%; it matches the memo number, remarks, or any
            // line's DR system or document number, so a memo is found through any of its DRs.
            query.append("AND (memo.memoNo LIKE :search OR memo.remarks LIKE :search "
                    + "OR withdrawal.withdrawalNo.withdrawalNo LIKE :search "
                    + "OR withdrawal.withdrawalNo.documentNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND memo.memoDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND memo.memoDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // Each filter replaces memoQuery; the parameters are bound from the map once the text is
        // complete.
        memoQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            memoQuery.setParameter(key, param.get(key));
        }
        memoList.addAll(memoQuery.getResultList());
        // Selects the first row when there are results; otherwise rowSelectionChanged clears the
        // right side, since there may be no row change to trigger it.
        if (summaryTable.getRowCount() > 0) {
            selectRow(0);
        } else {
            rowSelectionChanged();
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addDetailButton;
    private JButton cancelButton;
    private BaseLookup customerFilter;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * Shared by the whole screen: the queries, the DR dialog, finds, persists and removes all go
     * through this one context.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    /**
     * Observable list behind the summary table; performFilter clears and refills it.
     */
    private List<Memo> memoList;
    private JTextField memoNoField;
    private MemoPanel memoPanel;
    /**
     * Starts as the empty "0 = 1" query and is replaced on each filter.
     */
    private Query memoQuery;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JPanel rightPanel;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalField;
    /**
     * Lines of the selected memo as the detail table shows them; rowSelectionChanged refills it
     * from the memo on each selection, and adds and removes are copied into the memo's and the
     * DR's lists by hand.
     */
    private List<Withdrawal> withdrawalList;
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
