/*
 * Maintains deposit slips for received checks in a Swing form built on BaseTransaction: the left
 * side filters and lists Deposit records, and the right side edits the selected one and shows its
 * checks. The detail fields are bound to the summary table's selected element, while the bank
 * account combo and the checks table are filled by hand in loadAccounts and rowSelectionChanged.
 * While adding or editing, Load Checks queries unstamped checks for the slip's site and date
 * range, stamps them with the deposit, and adds them both to the deposit's list and to
 * paymentdetailsList, which mirrors it for the table. canSave re-reads each check with a locking
 * native query before customSave numbers a new slip and re-stamps its checks; cancel and delete
 * take the stamps back.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import entity.Customer;
import entity.Customeraccount;
import entity.Deposit;
import entity.Paymentdetails;
import entity.Site;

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
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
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
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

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
 * Deposit slip: a Deposit groups the received checks (Paymentdetails of type 'C' on receivable
 * payments) whose check date falls in the slip's date range and which are not deposited yet. Each
 * check on the slip is stamped with the deposit number, so it is not offered again.
 */
public class PaymentCheck extends BaseTransaction {

    /**
     * Set while loadAccounts replaces the combo model and selection, so that the action events
     * from that work are not written into the deposit as if the user had chosen an account.
     */
    private boolean loadingAccounts = false;

    /**
     * Hands the form's widgets, list, entity manager and binding group to BaseTransaction. It then
     * registers siteCodeField through addBaseEditableOnAdd and the date fields, account combo and
     * check buttons through addBaseEditableAlways; all of these start disabled in initComponents.
     */
    public PaymentCheck() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(depositList);
        setBaseClass(Deposit.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBasePrintButton(printButton);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(depositDateField);
        addBaseEditableAlways(accountCombo);
        addBaseEditableAlways(checkDateFromField);
        addBaseEditableAlways(checkDateToField);
        addBaseEditableAlways(loadChecksButton);
        addBaseEditableAlways(removeCheckButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        paymentdetailsTable.getTableHeader().setReorderingAllowed(false);
        // Reloads the bank accounts whenever the lookup's entity changes, since the accounts
        // offered depend on the site.
        siteCodeField.addPropertyChangeListener("entity", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                // Skipped in NORMAL state: there the site only changes because another row was
                // selected, and rowSelectionChanged reloads the accounts itself.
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

        // One entity manager per form, from persistence unit "PU". Every query, refresh, merge and
        // commit in this form goes through it, so the deposits and checks it returns stay managed
        // between calls. At design time nothing is opened.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The always-false condition makes both starting lists empty, so the form opens blank
        // until the filter is run.
        depositQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT d FROM Deposit d WHERE 0 = 1");
        // Wrapped as observable lists so that the bound tables redraw when rows are added or
        // removed later.
        depositList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(depositQuery.getResultList());
        paymentdetailsQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1");
        paymentdetailsList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(paymentdetailsQuery.getResultList());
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
        depositNoField = new JTextField();
        jLabel2 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        depositDateField = new JDateChooser();
        jLabel4 = new JLabel();
        accountCombo = new JComboBox();
        jLabel5 = new JLabel();
        checkDateFromField = new JDateChooser();
        jLabel6 = new JLabel();
        checkDateToField = new JDateChooser();
        jLabel7 = new JLabel();
        totalAmountField = new JFormattedTextField();
        loadChecksButton = new JButton();
        removeCheckButton = new JButton();
        jScrollPane2 = new JScrollPane();
        paymentdetailsTable = new JTable();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        printButton = new JButton();
        printBankButton = new JButton();

        setPreferredSize(new Dimension(1150, 600));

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

        // Filter panel: the search text on the left, and the two date choosers stacked beside
        // their labels with the Load button under them.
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

        // The summary table can be sorted, so a selected view row does not necessarily match the
        // same index in depositList.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Rows come straight from depositList, and every column is read-only, so edits go through
        // the detail fields on the right.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, depositList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${depositNo}"));
        columnBinding.setColumnName("Deposit No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${depositDate}"));
        columnBinding.setColumnName("Deposit Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${account.accountNumber}"));
        columnBinding.setColumnName("Account No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The guard keeps renderer setup from failing if the binding produced no columns; index 1
        // is the deposit date and index 3 the status.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(650, 500));

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Deposit No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Never typed into: the number is set by customSave when a new slip is first saved.
        depositNoField.setEditable(false);
        depositNoField.setName("depositNoField"); // NOI18N

        // Each detail field follows the summary table's selected Deposit in both directions, so
        // typing into a field writes into that entity. With no selection the source is null, and
        // the field shows an empty text or no date.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.depositNo}"), depositNoField, BeanProperty.create("text"), "depositNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // The lookup's entity property carries the Site object itself, not its code; the
        // constructor's listener reacts when it changes.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Deposit Date:");
        jLabel3.setName("jLabel3"); // NOI18N

        depositDateField.setDateFormatString(dateFormat);
        depositDateField.setEnabled(false);
        depositDateField.setName("depositDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.depositDate}"), depositDateField, BeanProperty.create("date"), "depositDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Bank Account:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The combo has no binding: loadAccounts fills it, and accountComboActionPerformed copies
        // the user's pick into the deposit.
        accountCombo.setEnabled(false);
        accountCombo.setName("accountCombo"); // NOI18N
        accountCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accountComboActionPerformed(evt);
            }
        });

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Check Date From:");
        jLabel5.setName("jLabel5"); // NOI18N

        checkDateFromField.setDateFormatString(dateFormat);
        checkDateFromField.setEnabled(false);
        checkDateFromField.setName("checkDateFromField"); // NOI18N

        // The check date range bound here is the range that Load Checks uses to select checks, and
        // that the Print button passes to its report.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.checkDateFrom}"), checkDateFromField, BeanProperty.create("date"), "checkDateFromFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Check Date To:");
        jLabel6.setName("jLabel6"); // NOI18N

        checkDateToField.setDateFormatString(dateFormat);
        checkDateToField.setEnabled(false);
        checkDateToField.setName("checkDateToField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.checkDateTo}"), checkDateToField, BeanProperty.create("date"), "checkDateToFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Total Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

        totalAmountField.setEditable(false);
        // Shows amounts with grouping and two decimals; for example, 12345.5 is shown as
        // 12,345.50.
        totalAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalAmountField.setHorizontalAlignment(JTextField.RIGHT);
        totalAmountField.setName("totalAmountField"); // NOI18N

        loadChecksButton.setMnemonic('k');
        loadChecksButton.setText("Load Checks");
        loadChecksButton.setEnabled(false);
        loadChecksButton.setName("loadChecksButton"); // NOI18N
        loadChecksButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadChecksButtonActionPerformed(evt);
            }
        });

        removeCheckButton.setText("Remove Check");
        removeCheckButton.setEnabled(false);
        removeCheckButton.setName("removeCheckButton"); // NOI18N
        removeCheckButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeCheckButtonActionPerformed(evt);
            }
        });

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        paymentdetailsTable.setName("paymentdetailsTable"); // NOI18N
        paymentdetailsTable.setRowHeight(20);

        // The checks table shows paymentdetailsList, not the deposit's own list; the handlers
        // below keep the two in step by hand.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, paymentdetailsList, paymentdetailsTable, "paymentdetailsTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentNo.paymentNo}"));
        columnBinding.setColumnName("Payment No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentNo.customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bank}"));
        columnBinding.setColumnName("Bank");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerAccount.accountNumber}"));
        columnBinding.setColumnName("Account No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${checkNo}"));
        columnBinding.setColumnName("Check No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The check's date is held in its depositDate property. It is shown here as Check Date and
        // is the field that Load Checks filters on.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${depositDate}"));
        columnBinding.setColumnName("Check Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The converter turns the stored status into the text shown in this String column.
        columnBinding.setConverter(paymentdetailsStatusConverter);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(paymentdetailsTable);
        // Indexes follow the binding order above: 1 is the customer, 5 the check date, 6 the
        // amount and 7 the status.
        if (paymentdetailsTable.getColumnModel().getColumnCount() > 0) {
            paymentdetailsTable.getColumnModel().getColumn(1).setPreferredWidth(180);
            paymentdetailsTable.getColumnModel().getColumn(5).setCellRenderer(dateRenderer);
            paymentdetailsTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            paymentdetailsTable.getColumnModel().getColumn(7).setMaxWidth(80);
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

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        printBankButton.setText("Print Bank Slip");
        printBankButton.setName("printBankButton"); // NOI18N
        printBankButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printBankButtonActionPerformed(evt);
            }
        });

        // Detail panel: two columns of labelled fields, then the checks table, the row of check
        // buttons and the row of record buttons.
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
                            .addComponent(depositNoField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(accountCombo, 0, 200, Short.MAX_VALUE)
                            .addComponent(checkDateFromField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(totalAmountField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
                        .addGap(30, 30, 30)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel6))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(depositDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(checkDateToField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 630, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(loadChecksButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(removeCheckButton)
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
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printBankButton)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(depositNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(accountCombo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(depositDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(checkDateFromField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(checkDateToField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel7)
                    .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(loadChecksButton)
                    .addComponent(removeCheckButton))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(editButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(deleteButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(printButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .addComponent(printBankButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Window layout: the filter panel above the summary table on the left, and the detail
        // panel on the right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 690, Short.MAX_VALUE))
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

        bindingGroup.bind();
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds to the slip every received check of the slip's site whose check date falls in the
     * slip's range, that is active and not on any deposit yet.
     */
    private void loadChecksButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadChecksButtonActionPerformed
        // Works on the deposit selected in the summary table; without one there is nothing to
        // stamp.
        Deposit deposit = (Deposit) fetchEntityFromList();
        if (deposit == null) {
            return;
        }
        // Both ends are required because the query below turns each one into a day boundary.
        if (deposit.getCheckDateFrom() == null || deposit.getCheckDateTo() == null) {
            JOptionPane.showMessageDialog(this, "Enter the check date range first.");
            return;
        }
        // Equal dates pass and mean a single day; only a From date later than To is refused.
        if (deposit.getCheckDateFrom().after(deposit.getCheckDateTo())) {
            JOptionPane.showMessageDialog(this, deposit.msgValueCannotBeLater("Check Date From", "Check Date To"));
            return;
        }
        // Beyond what the class comment names, a check must have status 'A' and its payment must
        // not have status 'C'. Ordering by date and then by ID keeps the rows in a stable order.
        StringBuilder query = new StringBuilder();
        query.append(" SELECT p FROM Paymentdetails p ");
        query.append("  WHERE p.paymentType = 'C' ");
        query.append("    AND p.status = 'A' ");
        query.append("    AND p.depositNo IS NULL ");
        query.append("    AND p.paymentNo.type = 'R' ");
        query.append("    AND p.paymentNo.status <> 'C' ");
        query.append("    AND p.depositDate >= :fromDate ");
        query.append("    AND p.depositDate < :toDate ");
        // With no site on the slip, the site condition is left out and checks of every site
        // qualify.
        if (deposit.getSiteCode() != null) {
            query.append("AND p.paymentNo.siteCode = :site ");
        }
        query.append("  ORDER BY p.depositDate, p.paymentDetailsID ");
        Query q = entityManager.createQuery(query.toString());
        // This gives a half-open range. If From and To are both day D, the range is D 00:00 up to
        // but not including D+1 00:00, so a check dated D at any time is included and the To day
        // counts in full.
        q.setParameter("fromDate", startOfDay(deposit.getCheckDateFrom(), 0));
        q.setParameter("toDate", startOfDay(deposit.getCheckDateTo(), 1));
        if (deposit.getSiteCode() != null) {
            q.setParameter("site", deposit.getSiteCode());
        }
        List<Paymentdetails> checks = q.getResultList();
        int added = 0;
        // Checks already in the table are skipped, so pressing Load Checks again neither
        // duplicates rows nor counts them as added.
        for (Paymentdetails pd : checks) {
            if (!paymentdetailsList.contains(pd)) {
                // The stamp is set on the managed check at once, and the check goes into both
                // lists. Remove Check, performCancel and performDelete each take the stamp back.
                pd.setDepositNo(deposit);
                deposit.getPaymentdetailsList().add(pd);
                paymentdetailsList.add(pd);
                added++;
            }
        }
        // The total is refreshed from the deposit after every load, even when nothing was added.
        updateTotal();
        // Zero also results when every check found was already listed.
        if (added == 0) {
            JOptionPane.showMessageDialog(this, "No undeposited checks found in this date range.");
        }
    }//GEN-LAST:event_loadChecksButtonActionPerformed

    private void removeCheckButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeCheckButtonActionPerformed
        // These are view indexes. The table gets a row sorter in rowSelectionChanged, so each
        // index is converted to the model before use.
        int[] rows = paymentdetailsTable.getSelectedRows();
        if (rows.length == 0) {
            JOptionPane.showMessageDialog(this, "No check selected to remove.");
            return;
        }
        Deposit deposit = (Deposit) fetchEntityFromList();
        List<Paymentdetails> removed = new ArrayList<Paymentdetails>();
        // All checks are resolved first, against the unchanged model, because removing during this
        // loop would shift the indexes of rows not yet converted.
        for (int row : rows) {
            removed.add(paymentdetailsList.get(paymentdetailsTable.convertRowIndexToModel(row)));
        }
        for (Paymentdetails pd : removed) {
            // With the stamp cleared, the check again matches Load Checks' DepositNo IS NULL
            // condition and can be offered to any slip.
            pd.setDepositNo(null);
            deposit.getPaymentdetailsList().remove(pd);
            paymentdetailsList.remove(pd);
        }
        updateTotal();
    }//GEN-LAST:event_removeCheckButtonActionPerformed

    /**
     * The report receives the slip's check date range and the entity manager, not the Deposit
     * itself.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Deposit deposit = (Deposit) fetchEntityFromList();
        if (deposit != null) {
            ReportLoader.showDepositSlip(deposit.getCheckDateFrom(), deposit.getCheckDateTo(), entityManager);
        }
    }//GEN-LAST:event_printButtonActionPerformed

    private void printBankButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printBankButtonActionPerformed
        List<Integer> ids = new ArrayList<Integer>();
        int[] rows = paymentdetailsTable.getSelectedRows();
        // More than one selected row prints only those checks, while one selected row or none
        // prints every check in the table. For example, selecting rows 2 and 4 of five prints two
        // checks, and selecting row 2 alone prints all five.
        if (rows.length > 1) {
            for (int row : rows) {
                ids.add(paymentdetailsList.get(paymentdetailsTable.convertRowIndexToModel(row)).getPaymentDetailsID().intValue());
            }
        } else {
            for (Paymentdetails pd : paymentdetailsList) {
                ids.add(pd.getPaymentDetailsID().intValue());
            }
        }
        // An empty table yields no IDs, so no report is opened.
        if (!ids.isEmpty()) {
            ReportLoader.showMetroBankDepositSlip(ids, entityManager);
        }
    }//GEN-LAST:event_printBankButtonActionPerformed

    private void accountComboActionPerformed(ActionEvent evt) {
        Deposit deposit = (Deposit) fetchEntityFromList();
        // Ignored while loadAccounts fills the combo, in NORMAL state where the combo only
        // displays, and when no deposit is selected.
        if (!loadingAccounts && formState != FormState.NORMAL && deposit != null) {
            deposit.setAccount((Customeraccount) accountCombo.getSelectedItem());
        }
    }

    /**
     * Midnight at the start of the given date, moved by the given number of days.
     */
    private static Date startOfDay(Date date, int days) {
        // Uses the default time zone. For example, 14:35 on day D with days 1 gives 00:00 on D+1,
        // and with days 0 gives 00:00 on D; Calendar.add carries over month and year ends.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(date);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        c.add(java.util.Calendar.DATE, days);
        return c.getTime();
    }

    /**
     * The total comes from deposit.getTotalAmount(), not from summing the table. No deposit, or a
     * deposit without a list, blanks the field.
     */
    private void updateTotal() {
        Deposit deposit = (Deposit) fetchEntityFromList();
        if (deposit == null || deposit.getPaymentdetailsList() == null) {
            totalAmountField.setValue(null);
        } else {
            totalAmountField.setValue(deposit.getTotalAmount());
        }
    }

    /**
     * A company account of the site has no customer (or the site itself as customer) and is not
     * inactive or closed; the site's list also holds its customers' accounts.
     */
    private static boolean isCompanyAccount(Customeraccount account, Site site) {
        // For example, with site S, an account whose customer code is S counts unless its status
        // is 'I' or 'C', while an account of any other customer never counts.
        return (account.getCustomerCode() == null || site.getSiteCode().equals(account.getCustomerCode().getCustomerCode()))
                && account.getStatus() != 'I' && account.getStatus() != 'C';
    }

    /**
     * Offers the company bank accounts of the deposit's site, keeping the deposit's own account
     * in the list so the combo can show it.
     */
    private void loadAccounts() {
        Deposit deposit = (Deposit) fetchEntityFromList();
        // The list is built fresh on each call, so a change of site replaces the whole choice
        // rather than adding to it.
        List<Customeraccount> accounts = new ArrayList<Customeraccount>();
        if (deposit != null) {
            Site site = deposit.getSiteCode();
            if (site != null && site.getCustomeraccountList() != null) {
                for (Customeraccount account : site.getCustomeraccountList()) {
                    if (isCompanyAccount(account, site)) {
                        accounts.add(account);
                    }
                }
            }
            // The deposit's own account is added even when it no longer passes isCompanyAccount;
            // otherwise setSelectedItem below could not show it.
            if (deposit.getAccount() != null && !accounts.contains(deposit.getAccount())) {
                accounts.add(deposit.getAccount());
            }
        }
        // The model and selection are replaced under the flag, so the action events they fire
        // leave the deposit's account as it is.
        loadingAccounts = true;
        accountCombo.setModel(new DefaultComboBoxModel(accounts.toArray()));
        accountCombo.setSelectedItem(deposit == null ? null : deposit.getAccount());
        loadingAccounts = false;
        // If the deposit has no account yet and there is exactly one option while adding or
        // editing, that option is picked outside the flag, so accountComboActionPerformed stores
        // it in the deposit.
        Deposit current = (Deposit) fetchEntityFromList();
        if (formState != FormState.NORMAL && current != null && current.getAccount() == null && accountCombo.getItemCount() == 1) {
            accountCombo.setSelectedIndex(0);
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // A new sorter drops any sort order left from the previous deposit's checks, and the
        // header is repainted to match it.
        paymentdetailsTable.setRowSorter(new TableRowSorter(paymentdetailsTable.getModel()));
        // The old deposit's checks are cleared before the base class handles the new selection;
        // the new deposit's checks are copied in after it.
        paymentdetailsList.clear();
        paymentdetailsTable.getTableHeader().resizeAndRepaint();
        super.rowSelectionChanged();
        // Only an actual selection fills the table; with no selected row it stays empty.
        if (summaryTable.getSelectedRow() != -1) {
            Deposit deposit = (Deposit) fetchEntityFromList();
            if (deposit.getPaymentdetailsList() != null) {
                // References are copied into a separate list, so clearing the table later leaves
                // the deposit's own list intact.
                paymentdetailsList.addAll(deposit.getPaymentdetailsList());
            }
        }
        // The accounts, total and buttons are refreshed on every selection change, whether or not
        // a row is selected.
        loadAccounts();
        updateTotal();
        updateButtonState();
    }

    private void updateButtonState() {
        // Returns early while editButton is still null, that is, before initComponents has
        // assigned the buttons.
        if (editButton == null) {
            return;
        }
        Deposit d = (Deposit) fetchEntityFromList();
        boolean normal = formState == FormState.NORMAL;
        // A deposit with status 'C' can be neither edited nor deleted. Rights are checked per
        // action, using the form title plus the action name.
        boolean active = d != null && d.getStatus() != 'C';
        editButton.setEnabled(normal && active && LoginInfo.hasRights(baseTitle + " - Edit"));
        deleteButton.setEnabled(normal && active && LoginInfo.hasRights(baseTitle + " - Delete"));
        // Printing needs a deposit number, which a new slip only receives in customSave. The bank
        // slip also needs at least one check in the table.
        boolean print = normal && d != null && d.getDepositNo() != null;
        printButton.setEnabled(print);
        printBankButton.setEnabled(print && !paymentdetailsList.isEmpty());
        setButtonFont(editButton, editButton.isEnabled());
        setButtonFont(deleteButton, deleteButton.isEnabled());
        setButtonFont(printButton, printButton.isEnabled());
        setButtonFont(printBankButton, printBankButton.isEnabled());
    }

    @Override
    protected void setFormState(FormState formState) {
        // Button states depend on formState, so they are recomputed after every state change.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the new Deposit; when it returns null, nothing else is set.
        Deposit deposit = (Deposit) super.performAdd(evt);
        if (deposit != null) {
            // An empty list lets Load Checks, updateTotal and canSave work on the new slip
            // straight away.
            deposit.setPaymentdetailsList(new ArrayList<Paymentdetails>());
            // The deposit date is cut to midnight, and both check dates default to it, so Load
            // Checks first offers the checks dated on the deposit day.
            deposit.setDepositDate(startOfDay(deposit.getDepositDate(), 0));
            deposit.setCheckDateFrom(deposit.getDepositDate());
            deposit.setCheckDateTo(deposit.getDepositDate());
            loadAccounts();
            updateTotal();
        }
        return deposit;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        super.performEdit(evt);
        // Runs only when the base class actually entered EDIT. The table is rebuilt from the
        // deposit's list, and the accounts are reloaded so the site's current accounts are
        // offered.
        if (formState == FormState.EDIT) {
            Deposit deposit = (Deposit) fetchEntityFromList();
            paymentdetailsList.clear();
            paymentdetailsList.addAll(deposit.getPaymentdetailsList());
            loadAccounts();
        }
    }

    @Override
    protected boolean canSave() {
        Deposit deposit = (Deposit) fetchEntityFromList();
        // The checks run in order, and the first failure shows its message and blocks the save.
        if (deposit.getDepositDate() == null) {
            JOptionPane.showMessageDialog(this, deposit.msgValueRequired("Deposit Date"));
            return false;
        }
        if (deposit.getCheckDateFrom() == null || deposit.getCheckDateTo() == null) {
            JOptionPane.showMessageDialog(this, deposit.msgValueRequired("Check Date From / To"));
            return false;
        }
        // The same rule as in Load Checks: equal dates pass, and a From date later than To is
        // refused.
        if (deposit.getCheckDateFrom().after(deposit.getCheckDateTo())) {
            JOptionPane.showMessageDialog(this, deposit.msgValueCannotBeLater("Check Date From", "Check Date To"));
            return false;
        }
        if (deposit.getAccount() == null) {
            JOptionPane.showMessageDialog(this, deposit.msgValueRequired("Bank Account"));
            return false;
        }
        // A slip without any checks cannot be saved.
        if (deposit.getPaymentdetailsList() == null || deposit.getPaymentdetailsList().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Record must have at least one detail.");
            return false;
        }
        // A check stamped by another deposit since it was loaded must not be deposited twice.
        for (Paymentdetails pd : deposit.getPaymentdetailsList()) {
            // A locking read sees what other users committed meanwhile, which a plain read in
            // this open transaction would not.
            List stamped = entityManager.createNativeQuery("SELECT DepositNo FROM paymentdetails WHERE PaymentDetailsID = ?1 AND DepositNo IS NOT NULL AND DepositNo <> ?2 FOR UPDATE")
                    .setParameter(1, pd.getPaymentDetailsID())
                    .setParameter(2, deposit.getDepositNo() == null ? "" : deposit.getDepositNo())
                    .getResultList();
            // The current deposit's own number is excluded, so checks it stamped earlier do not
            // block its own save. The first check found on another deposit stops the save and
            // names that deposit.
            if (!stamped.isEmpty()) {
                JOptionPane.showMessageDialog(this, "Check # " + pd.getCheckNo() + " is already on deposit " + stamped.get(0) + ".");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void customSave() {
        Deposit deposit = (Deposit) fetchEntityFromList();
        // Only a new slip gets a number, from series "DS" keyed by the site's code, so the site
        // must be set before the first save.
        if (formState == FormState.ADD) {
            deposit.setDepositNo(generateTransactionSeries("DS", deposit.getSiteCode().getSiteCode(), null));
        }
        // Every listed check is stamped again with the final deposit, including checks loaded
        // while editing an existing slip.
        for (Paymentdetails pd : deposit.getPaymentdetailsList()) {
            pd.setDepositNo(deposit);
        }
    }

    @Override
    protected void addRow() {
        // Checks only arrive through Load Checks, so this hook just refreshes the total and the
        // buttons.
        updateTotal();
        updateButtonState();
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        // The checks are managed by this entity manager, so their deposit stamp is taken back by
        // hand before the rollback.
        Deposit deposit = (Deposit) fetchEntityFromList();
        if (deposit != null && deposit.getPaymentdetailsList() != null) {
            for (Paymentdetails pd : new ArrayList<Paymentdetails>(paymentdetailsList)) {
                // Only stamps that point at this very Deposit object are cleared; a check carrying
                // another deposit is left alone.
                if (pd.getDepositNo() == deposit) {
                    pd.setDepositNo(null);
                }
            }
        }
        // Each check that has an ID is then reloaded from the database, which drops any unsaved
        // change held in memory for it.
        for (Paymentdetails pd : new ArrayList<Paymentdetails>(paymentdetailsList)) {
            if (pd.getPaymentDetailsID() != null) {
                try {
                    entityManager.refresh(pd);
                } catch (Exception e) {
                    // a check removed from the database meanwhile keeps what it shows
                }
            }
        }
        // After the base cancel, rowSelectionChanged rebuilds the table, accounts, total and
        // buttons from the restored selection.
        super.performCancel(evt);
        rowSelectionChanged();
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        // A row must be selected; otherwise the user is told so and nothing happens.
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        Deposit deposit = (Deposit) fetchEntityFromList();
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
            // The delete runs in its own transaction, and the deposit is merged so that the
            // managed instance is the one changed and removed.
            entityManager.getTransaction().begin();
            deposit = entityManager.merge(deposit);
            // The checks stay; only their deposit stamp is cleared, so they are offered again.
            for (Paymentdetails pd : new ArrayList<Paymentdetails>(deposit.getPaymentdetailsList())) {
                pd.setDepositNo(null);
            }
            // The deposit's list is emptied as well, so the removed entity no longer refers to any
            // check.
            deposit.getPaymentdetailsList().clear();
            entityManager.remove(deposit);
            entityManager.getTransaction().commit();
            // The managed instance is taken off the summary list. When the user answers No,
            // nothing is changed.
            depositList.remove(deposit);
            JOptionPane.showMessageDialog(this, "Record successfully deleted.");
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The old rows are dropped before the new query runs, so a failed query leaves the table
        // empty.
        depositList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // LEFT JOIN keeps deposits that have no checks, and DISTINCT folds the one row per joined
        // check back into one per deposit; a deposit with three checks would otherwise appear
        // three times.
        query.append(" SELECT DISTINCT deposit ");
        query.append("   FROM Deposit deposit ");
        query.append("   LEFT JOIN deposit.paymentdetailsList paymentdetails ");
        // The always-true start lets every optional condition begin with AND.
        query.append("  WHERE 1 = 1 ");
        if (!searchFilter.getText().isEmpty()) {
            // A substring match on the deposit number or on any of its check numbers; one
            // parameter serves both places.
            query.append("AND (deposit.depositNo LIKE :search OR paymentdetails.checkNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            // The filter dates are compared as the choosers return them.
            query.append("AND deposit.depositDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND deposit.depositDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append("ORDER BY deposit.depositNo ");
        // Parameters are collected first and bound only once the full query text exists, because a
        // name can only be set if it appears in that text.
        depositQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            depositQuery.setParameter(key, param.get(key));
        }
        depositList.addAll(depositQuery.getResultList());
        // The first row is selected only when the filter found any deposit.
        if (summaryTable.getRowCount() > 0) {
            selectRow(0);
        }
        updateButtonState();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox accountCombo;
    private JButton addButton;
    private JButton cancelButton;
    private JDateChooser checkDateFromField;
    private JDateChooser checkDateToField;
    private JButton deleteButton;
    private JDateChooser depositDateField;
    /**
     * Rows of the summary table; performFilter refills it and performDelete removes from it.
     */
    private List<Deposit> depositList;
    private JTextField depositNoField;
    /**
     * Replaced on each performFilter by the query built there.
     */
    private Query depositQuery;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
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
    private JButton loadChecksButton;
    /**
     * Rows of the checks table: a separate copy of the selected deposit's list, kept in step by
     * hand on load, remove, edit and cancel.
     */
    private List<Paymentdetails> paymentdetailsList;
    private Query paymentdetailsQuery;
    private JTable paymentdetailsTable;
    private JButton printBankButton;
    private JButton printButton;
    private JButton removeCheckButton;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    private JFormattedTextField totalAmountField;
    private JDateChooser toDateFilter;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
