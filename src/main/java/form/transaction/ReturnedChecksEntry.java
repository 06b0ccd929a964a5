/*
 * Returned checks: a customer's check received in a receivable payment came back from the bank. The
 * return (Checksreturn) copies the check's account, number, date and amount from the received check
 * (Paymentdetails) and gives the reason from the Reason master; the check itself is marked CLOSED or
 * INSUFFICIENT FUND through paymentdetailsStatusConverter. Deleting a return makes the check active
 * again.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import converter.DoubleConverter;

import entity.Checksreturn;
import entity.Customer;
import entity.Customeraccount;
import entity.Paymentdetails;
import entity.Reason;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.LookupDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Keeps a list of returned checks on the left and edits the selected return on the right. The left
 * list is filtered by search text and a check-date range. The right-hand fields are bound to the
 * table's selected element, so edits go straight into the entity held in checksreturnList. The
 * paymentdetails field links a return to its received check: a pick in ReceivedCheckDialog sets
 * it, rowSelectionChanged and canSave look it up through findCheck, and performAdd clears it.
 * customSave then writes the status chosen in checkStatusField onto that check, and customDelete
 * sets the check found for the return back to 'A'.
 */
public class ReturnedChecksEntry extends BaseTransaction {

    /**
     * The received check the selected return was made from, or null when none matches.
     */
    private Paymentdetails paymentdetails;

    public ReturnedChecksEntry() {
        // initComponents must run first: every component and the binding group handed to the base
        // class below are created there, and they would still be null before it.
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(checksreturnList);
        setBaseClass(Checksreturn.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);

        // Only the select-check button is registered through addBaseEditableOnAdd; the data fields
        // below use addBaseEditableAlways instead.
        addBaseEditableOnAdd(selectCheckButton);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(checkNoField);
        addBaseEditableAlways(checkDateField);
        addBaseEditableAlways(amountField);
        addBaseEditableAlways(reasonField);
        addBaseEditableAlways(checkStatusField);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time no persistence unit is opened, and both lists fall back to empty
        // immutable lists, so nothing in the form can reach the database.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so the table starts empty until Load runs
        // performFilter, which replaces this query.
        checksreturnQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Checksreturn c WHERE 0 = 1");
        checksreturnList = Beans.isDesignTime() ? Collections.<Checksreturn>emptyList() : ObservableCollections.observableList(checksreturnQuery.getResultList());
        // Only reasons with status 'A' are offered, sorted by description; performFilter reloads
        // the list with the same JPQL.
        reasonQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Reason r WHERE r.status = 'A' ORDER BY r.reasonDesc");
        reasonList = Beans.isDesignTime() ? Collections.<Reason>emptyList() : ObservableCollections.observableList(reasonQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        leftPanel = new JPanel();
        jLabel1 = new JLabel();
        searchFilter = new JTextField();
        jLabel2 = new JLabel();
        fromDateFilter = new JDateChooser();
        jLabel3 = new JLabel();
        toDateFilter = new JDateChooser();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        rightPanel = new JPanel();
        selectCheckButton = new JButton();
        jLabel4 = new JLabel();
        customerField = new JTextField();
        jLabel5 = new JLabel();
        accountField = new JTextField();
        jLabel6 = new JLabel();
        documentNoField = new JTextField();
        jLabel7 = new JLabel();
        checkNoField = new JTextField();
        jLabel8 = new JLabel();
        checkDateField = new JDateChooser();
        jLabel9 = new JLabel();
        amountField = new JFormattedTextField();
        jLabel10 = new JLabel();
        reasonField = new JComboBox();
        jLabel11 = new JLabel();
        checkStatusField = new JComboBox();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();

        jSplitPane1.setDividerLocation(520);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        leftPanel.setName("leftPanel"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText("Search:");
        jLabel1.setName("jLabel1"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Check Date:");
        jLabel2.setName("jLabel2"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText("To:");
        jLabel3.setName("jLabel3"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // The table binding is READ_WRITE over the observable list, so rows added to or removed
        // from checksreturnList appear at once. Every column is read-only, so edits happen only in
        // the right-hand fields.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, checksreturnList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${documentNo}"));
        columnBinding.setColumnName("Document #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerAccount.customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${checkNo}"));
        columnBinding.setColumnName("Check #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${checkDate}"));
        columnBinding.setColumnName("Check Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${reason}"));
        columnBinding.setColumnName("Reason");
        columnBinding.setColumnClass(Reason.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The indices follow the order of addColumnBinding above: 1 is Customer, 3 is Check Date
        // and 4 is Amount. The guard skips this when no columns were created.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE)
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(searchFilter)
                            .addGroup(leftPanelLayout.createSequentialGroup()
                                .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterButton)))))
                .addContainerGap())
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(leftPanel);

        rightPanel.setName("rightPanel"); // NOI18N

        selectCheckButton.setMnemonic('K');
        selectCheckButton.setText("Select Check");
        // The button starts disabled; only the base class's editable handling turns it on.
        selectCheckButton.setEnabled(false);
        selectCheckButton.setName("selectCheckButton"); // NOI18N
        selectCheckButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectCheckButtonActionPerformed(evt);
            }
        });

        jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel4.setText("Customer:");
        jLabel4.setName("jLabel4"); // NOI18N

        customerField.setEditable(false);
        customerField.setName("customerField"); // NOI18N

        // Customer and account are READ-only displays that follow the selected return's
        // customerAccount. When selectCheckButtonActionPerformed sets a new account, they refresh
        // through this binding, and they show an empty string when there is no account or no
        // selected row.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.customerAccount.customerCode.customerName}"), customerField, BeanProperty.create("text"), "customerFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel5.setText("Account:");
        jLabel5.setName("jLabel5"); // NOI18N

        accountField.setEditable(false);
        accountField.setName("accountField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.customerAccount.accountNumber}"), accountField, BeanProperty.create("text"), "accountFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel6.setText("Document #:");
        jLabel6.setName("jLabel6"); // NOI18N

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N

        // READ_WRITE sends typed text back into the selected Checksreturn, so the entity in the
        // list is itself what gets saved. No separate copy step exists.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentNo}"), documentNoField, BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel7.setText("Check #:");
        jLabel7.setName("jLabel7"); // NOI18N

        checkNoField.setEnabled(false);
        checkNoField.setName("checkNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.checkNo}"), checkNoField, BeanProperty.create("text"), "checkNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel8.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel8.setText("Check Date:");
        jLabel8.setName("jLabel8"); // NOI18N

        checkDateField.setDateFormatString(dateFormat);
        checkDateField.setEnabled(false);
        checkDateField.setName("checkDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.checkDate}"), checkDateField, BeanProperty.create("date"), "checkDateFieldDate");
        // Null rather than an empty string, because the chooser's date property takes a Date; no
        // row or no date clears the chooser.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("Amount:");
        jLabel9.setName("jLabel9"); // NOI18N

        // The pattern shows grouping and two decimals, for example 1234.5 as 1,234.50.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(JTextField.RIGHT);
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.amount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // DoubleConverter sits between the formatter's Number value and the return's Double amount
        // property.
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel10.setText("Reason:");
        jLabel10.setName("jLabel10"); // NOI18N

        reasonField.setEnabled(false);
        reasonField.setName("reasonField"); // NOI18N

        // The combo items come READ-only from reasonList, so when performFilter reloads that list
        // the choices follow; the next binding then reads and writes the selected Reason itself.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ, reasonList, reasonField, "reasonFieldElements");
        bindingGroup.addBinding(jComboBoxBinding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.reason}"), reasonField, BeanProperty.create("selectedItem"), "reasonFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel11.setText("Check Status:");
        jLabel11.setName("jLabel11"); // NOI18N

        // The status combo has no binding. Index 0 is the display text for 'C' and index 1 for
        // 'I'. customSave reads the choice, while rowSelectionChanged and performAdd set it.
        checkStatusField.setModel(new DefaultComboBoxModel(new String[] {
            (String) paymentdetailsStatusConverter.convertForward('C'), (String) paymentdetailsStatusConverter.convertForward('I')}));
        checkStatusField.setEnabled(false);
        checkStatusField.setName("checkStatusField"); // NOI18N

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

        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        // Each pair becomes one form row: the label goes in a trailing-aligned column, the field
        // in a leading column 300 wide by default and 25 high. Adding a field to the panel means
        // adding a pair here.
        Component[][] lines = {
            {jLabel4, customerField}, {jLabel5, accountField}, {jLabel6, documentNoField}, {jLabel7, checkNoField},
            {jLabel8, checkDateField}, {jLabel9, amountField}, {jLabel10, reasonField}, {jLabel11, checkStatusField}};
        GroupLayout.ParallelGroup labels = rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING);
        GroupLayout.ParallelGroup fields = rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(selectCheckButton);
        GroupLayout.SequentialGroup rows = rightPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(selectCheckButton)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED);
        // The loop fills both the horizontal column groups and the vertical rows, so it must run
        // before either group is set on the layout.
        for (Component[] line : lines) {
            labels.addComponent(line[0]);
            fields.addComponent(line[1], GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE);
            rows.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(line[0])
                    .addComponent(line[1], GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        }
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(labels)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(fields))
                    .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        // The stretchable gap added after the loop pushes the action buttons to the bottom of the
        // panel, however tall it is.
        rows.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(addButton)
                .addComponent(editButton)
                .addComponent(deleteButton)
                .addComponent(saveButton)
                .addComponent(cancelButton))
            .addContainerGap();
        rightPanelLayout.setVerticalGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rows));

        jSplitPane1.setRightComponent(rightPanel);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1000, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
        );

        // This binds all the auto bindings collected above; the table binding was already bound at
        // its creation.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Acts on the return that fetchEntityFromList gives; with no return, nothing happens.
     */
    private void selectCheckButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectCheckButtonActionPerformed
        Checksreturn checksreturn = (Checksreturn) fetchEntityFromList();
        if (checksreturn == null) {
            return;
        }
        // The lookup shares this form's entity manager, so the check found below is the same
        // managed instance that customSave later updates.
        ReceivedCheckDialog dialog = new ReceivedCheckDialog(null, entityManager);
        dialog.loadData();
        dialog.setVisible(true);
        // No key means nothing was picked, and the return stays as it was.
        if (dialog.getPrimaryKey() == null) {
            return;
        }
        // The dialog's key is the ID column of its SQL, so it is turned into a Long through its
        // text before the lookup.
        Paymentdetails check = entityManager.find(Paymentdetails.class, Long.valueOf(dialog.getPrimaryKey().toString()));
        if (check == null) {
            return;
        }
        // The pick is remembered so that canSave uses it instead of searching by check number.
        paymentdetails = check;
        checksreturn.setCustomerAccount(check.getCustomerAccount());
        checksreturn.setCheckNo(check.getCheckNo());
        // The return's check date is taken from the check's deposit date.
        checksreturn.setCheckDate(check.getDepositDate());
        checksreturn.setAmount(check.getAmount());
        String documentNo = check.getPaymentNo().getDocumentNo();
        // Falls back to the payment's own number when its document number is null or empty; an
        // empty DocumentNo therefore puts the payment number in the Document # field.
        checksreturn.setDocumentNo(documentNo == null || documentNo.isEmpty() ? check.getPaymentNo().getPaymentNo() : documentNo);
    }//GEN-LAST:event_selectCheckButtonActionPerformed

    /**
     * The received check a return stands for: the one chosen, else a check with the same number (and
     * account, when the return has one) that is not yet returned or is marked returned already.
     */
    private Paymentdetails findCheck(Checksreturn checksreturn, boolean returned) {
        // Without a check number there is nothing to match on, so no check is returned.
        if (checksreturn == null || checksreturn.getCheckNo() == null || checksreturn.getCheckNo().isEmpty()) {
            return null;
        }
        // Only details of payment type 'C' are searched.
        StringBuilder jpql = new StringBuilder("SELECT p FROM Paymentdetails p WHERE p.paymentType = 'C' AND p.checkNo = :checkNo ");
        // With returned true it matches status 'C' or 'I', the two values this form writes; with
        // false it matches only 'A'.
        jpql.append(returned ? "AND p.status IN ('C', 'I') " : "AND p.status = 'A' ");
        // Without an account on the return, a check with that number on any account can match.
        if (checksreturn.getCustomerAccount() != null) {
            jpql.append("AND p.customerAccount = :account ");
        }
        // With at most one result and the highest ID first, the newest match wins. If checks with
        // IDs 5 and 9 both carry number 1001, ID 9 is used.
        jpql.append("ORDER BY p.paymentDetailsID DESC");
        Query query = entityManager.createQuery(jpql.toString());
        query.setParameter("checkNo", checksreturn.getCheckNo());
        if (checksreturn.getCustomerAccount() != null) {
            query.setParameter("account", checksreturn.getCustomerAccount());
        }
        query.setMaxResults(1);
        List<Paymentdetails> result = query.getResultList();
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    protected boolean canSave() {
        // The checks run in order and stop at the first failure, showing its message.
        Checksreturn checksreturn = (Checksreturn) fetchEntityFromList();
        if (checksreturn.getReason() == null) {
            JOptionPane.showMessageDialog(this, checksreturn.msgValueRequired("Reason"));
            return false;
        }
        if (checksreturn.getCheckNo() == null || checksreturn.getCheckNo().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, checksreturn.msgValueRequired("Check No."));
            return false;
        }
        // Zero counts as a missing amount, and a negative one gets its own message; for example
        // -50 is refused as negative.
        if (checksreturn.getAmount() == null || checksreturn.getAmount() == 0) {
            JOptionPane.showMessageDialog(this, checksreturn.msgValueRequired("Amount"));
            return false;
        }
        if (checksreturn.getAmount() < 0) {
            JOptionPane.showMessageDialog(this, checksreturn.msgValueCannotBeNegative("Amount"));
            return false;
        }
        // A pick made before the check number was retyped is dropped. Picking 1001 and then typing
        // 1002 leads to a fresh search for 1002.
        if (paymentdetails != null && !checksreturn.getCheckNo().equals(paymentdetails.getCheckNo())) {
            paymentdetails = null;
        }
        if (paymentdetails == null) {
            // A new return looks for a check still active ('A'), while an edited one looks for a
            // check already marked returned.
            paymentdetails = findCheck(checksreturn, formState != FormState.ADD);
        }
        // Only a new return asks for confirmation when no check is found; an edit saves without a
        // check and leaves every check untouched.
        if (paymentdetails == null && formState == FormState.ADD
                && !confirmationDialog("No received check " + checksreturn.getCheckNo() + " was found. Save the return anyway?", 400, 160)) {
            return false;
        }
        return true;
    }

    @Override
    protected void customSave() {
        Checksreturn checksreturn = (Checksreturn) fetchEntityFromList();
        // update is called on the return only when editing.
        if (formState == FormState.EDIT) {
            checksreturn.update();
        }
        if (paymentdetails != null) {
            // The display text is turned back into a status character. When nothing is selected
            // (index -1) the status falls back to 'C'.
            Object status = paymentdetailsStatusConverter.convertReverse(checkStatusField.getSelectedItem());
            paymentdetails.setStatus(status == null ? 'C' : (Character) status);
            paymentdetails.update();
            // A return saved without an account takes the account of its check.
            if (checksreturn.getCustomerAccount() == null) {
                checksreturn.setCustomerAccount(paymentdetails.getCustomerAccount());
            }
        }
    }

    @Override
    protected void customDelete() {
        // Deleting looks up the returned check by the return's current number and account. When
        // none is found, the delete still goes ahead and no check is changed.
        Paymentdetails check = findCheck((Checksreturn) fetchEntityFromList(), true);
        if (check != null) {
            // Setting 'A' puts the check back into ReceivedCheckDialog, whose SQL lists only
            // active checks.
            check.setStatus('A');
            check.update();
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The remembered check is cleared before the base add, so the check of the previously
        // selected row can't be tied to the new return.
        paymentdetails = null;
        Object o = super.performAdd(evt);
        // A new return defaults to the first status, the one shown for 'C'.
        checkStatusField.setSelectedIndex(0);
        return o;
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        super.performCancel(evt);
        // After cancelling, the remembered check and the status combo are reloaded for the row now
        // selected.
        rowSelectionChanged();
    }

    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        // During add the picked check and chosen status are kept, because the new return has no
        // returned check to look up yet.
        if (formState == FormState.ADD) {
            return;
        }
        // A saved return is linked to its check only by number and account, so the match is looked
        // up again on each selection.
        paymentdetails = findCheck((Checksreturn) fetchEntityFromList(), true);
        if (paymentdetails != null) {
            checkStatusField.setSelectedItem(paymentdetailsStatusConverter.convertForward(paymentdetails.getStatus()));
        } else {
            // Index -1 leaves the combo blank when no returned check matches.
            checkStatusField.setSelectedIndex(-1);
        }
        updateButtonState();
    }

    /**
     * Runs after the base class's own handling, so its result is what the edit and delete buttons
     * end up showing.
     */
    private void updateButtonState() {
        Checksreturn checksreturn = (Checksreturn) fetchEntityFromList();
        // Edit and delete need a row that is saved (it has a primary key) while the form is in
        // NORMAL state.
        boolean saved = checksreturn != null && checksreturn.getPrimarykey() != null && formState == FormState.NORMAL;
        // Rights are looked up by the form title plus " - Edit" or " - Delete".
        editButton.setEnabled(saved && LoginInfo.hasRights(baseTitle + " - Edit"));
        setButtonFont(editButton, editButton.isEnabled());
        deleteButton.setEnabled(saved && LoginInfo.hasRights(baseTitle + " - Delete"));
        setButtonFont(deleteButton, deleteButton.isEnabled());
    }

    @Override
    protected void setFormState(FormState formState) {
        // Every state change reapplies the edit and delete rule after the base class has set the
        // buttons.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Clearing the observable list empties the table before the new rows are added.
        checksreturnList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT checksreturn ");
        query.append("   FROM Checksreturn checksreturn ");
        // LEFT JOINs keep returns that have no account or customer in the results; an inner join
        // would drop them.
        query.append("   LEFT JOIN checksreturn.customerAccount account ");
        query.append("   LEFT JOIN account.customerCode customer ");
        // The always-true 1 = 1 lets each optional filter start with AND, whichever filters are
        // set.
        query.append("  WHERE 1 = 1 ");
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (checksreturn.documentNo LIKE :search OR checksreturn.checkNo LIKE :search "
                    + "OR account.accountNumber LIKE :search OR customer.customerName LIKE :search) ");
            // The text is wrapped in %, so "100" matches any document, check or account number or
            // customer name containing it, such as "A1005".
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND checksreturn.checkDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND checksreturn.checkDate < :toDate ");
            // One day is added and the test is strict. A To date of the 10th at midnight becomes a
            // bound of the 11th at midnight, which keeps checks dated on the 10th.
            param.put("toDate", new Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        query.append("ORDER BY checksreturn.checkDate ");
        checksreturnQuery = entityManager.createQuery(query.toString());
        // Each parameter named in the JPQL is bound from the map, so the map keys must match the
        // :names used above.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            checksreturnQuery.setParameter(key, param.get(key));
        }
        checksreturnList.addAll(checksreturnQuery.getResultList());
        // Reasons are reloaded on each Load, so reasons added elsewhere show up in the combo.
        reasonList.clear();
        reasonList.addAll(entityManager.createQuery("SELECT r FROM Reason r WHERE r.status = 'A' ORDER BY r.reasonDesc").getResultList());
        // Selecting row 0 sets up the right panel. With no rows, rowSelectionChanged is called
        // directly so that the stale check and status get cleared.
        if (summaryTable.getRowCount() > 0) {
            selectRow(0);
        } else {
            rowSelectionChanged();
        }
    }

    /**
     * Checks received in receivable payments that are still active, newest first. Returns the
     * PaymentDetailsID.
     */
    static class ReceivedCheckDialog extends LookupDialog {

        /**
         * The dialog's query is native SQL on tables and columns and is appended to LookupDialog's
         * query builder; its first column, ID, is the key that selectCheckButtonActionPerformed
         * reads.
         */
        ReceivedCheckDialog(Frame parent, EntityManager entityManager) {
            super(parent, entityManager);
            setTitle("Received Checks");
            query.append("   SELECT paymentdetails.PaymentDetailsID 'ID' ");
            query.append("         ,paymentsummary.PaymentNo 'Payment #' ");
            query.append("         ,paymentsummary.DocumentNo 'Document #' ");
            query.append("         ,customer.CustomerName 'Customer' ");
            query.append("         ,bank.BankName 'Bank' ");
            query.append("         ,customeraccount.AccountNumber 'Account #' ");
            query.append("         ,paymentdetails.CheckNo 'Check #' ");
            query.append("         ,paymentdetails.DepositDate 'Check Date' ");
            query.append("         ,paymentdetails.Amount 'Amount' ");
            query.append("     FROM paymentdetails ");
            query.append("     JOIN paymentsummary ");
            query.append("       ON paymentsummary.PaymentNo = paymentdetails.PaymentNo ");
            query.append("LEFT JOIN customer ");
            query.append("       ON customer.CustomerCode = paymentsummary.CustomerCode ");
            query.append("LEFT JOIN customeraccount ");
            query.append("       ON customeraccount.CustomerAccountID = paymentdetails.CustomeraccountID ");
            query.append("LEFT JOIN bank ");
            query.append("       ON bank.BankCode = paymentdetails.BankCode ");
            // Check-type details with status 'A' are shown only when their payment summary has
            // Type 'R' and a status other than 'C'.
            query.append("    WHERE paymentdetails.PaymentType = 'C' ");
            query.append("      AND paymentdetails.Status = 'A' ");
            query.append("      AND paymentsummary.Type = 'R' ");
            query.append("      AND paymentsummary.Status <> 'C' ");
            query.append(" ORDER BY paymentdetails.DepositDate DESC, paymentdetails.PaymentDetailsID DESC ");
            // The entity class is set after the query is built.
            entityClass = Paymentdetails.class;
        }

        @Override
        protected void format() {
            // The indices follow the SELECT list: 0 is ID, 3 Customer, 7 Check Date and 8 Amount.
            // Reordering the columns means changing these numbers too.
            table.getColumnModel().getColumn(0).setPreferredWidth(40);
            table.getColumnModel().getColumn(3).setPreferredWidth(180);
            table.getColumnModel().getColumn(7).setCellRenderer(new DateRenderer());
            table.getColumnModel().getColumn(8).setCellRenderer(new AmountRenderer());
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField accountField;
    private JButton addButton;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private JDateChooser checkDateField;
    private JTextField checkNoField;
    /**
     * Not bound to any entity; its value moves to and from the check only in this class's code.
     */
    private JComboBox checkStatusField;
    private List<Checksreturn> checksreturnList;
    /**
     * Replaced on each Load with the JPQL that performFilter builds.
     */
    private Query checksreturnQuery;
    private JTextField customerField;
    private JButton deleteButton;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * One entity manager serves the form and its lookup dialog, so entities found in either are
     * the same managed objects.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    private JComboBox reasonField;
    private List<Reason> reasonList;
    private Query reasonQuery;
    private JPanel rightPanel;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton selectCheckButton;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
