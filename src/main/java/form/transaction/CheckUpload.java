/*
 * Check upload: customers' checks read from a spreadsheet become receivable payments, in the manner
 * of SalesUpload. The first sheet row is a header; then one check a row: A customer name, B bank,
 * C account no., D check no., E check date, F amount, G OR no. (optional). Each check becomes a
 * Paymentsummary of type 'R' (numbered "AR" per site, as PaymentEntry numbers receivables) with
 * the check as its Paymentdetails, and is applied to the customer's open documents, oldest first;
 * what is left over becomes an over-payment credit memo, as in PaymentEntry. Names the sheet gives
 * that match no customer stay blank in the Customer column (Paymentsummary.invalidCustomer) until
 * fixed in the grid. The list on the left shows the receivable payments made so far.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.AccountNoEditor;
import editor.BankEditor;
import editor.CustomerEditor;
import editor.DateEditor;
import editor.DoubleEditor;

import entity.Bank;
import entity.BaseEntity;
import entity.Customer;
import entity.Customeraccount;
import entity.Memo;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Site;
import entity.User;
import entity.Withdrawalsummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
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
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import lookup.BaseLookup;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Grid rows are Paymentdetails, each holding its own new Paymentsummary in paymentNo. loadFile
 * fills them from a sheet, the grid edits them through READ_WRITE bindings, and Save validates
 * every row and then saves all in one transaction. During load, save and grid edits, LoginInfo's
 * payable form function is cleared and then restored. paymentsummaryList feeds the left table,
 * filled by performFilter.
 */
public class CheckUpload extends BaseTransaction {

    public CheckUpload() {
        // Components must exist before the inherited setters and setFieldProperties receive them.
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        // The left list and its entity class are handed to the base form together with the binding
        // group, so its inherited handling works on paymentsummaryList.
        setBaseList(paymentsummaryList);
        setBaseClass(Paymentsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseName("CheckUpload");
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setFieldProperties(paymentDateField);
        // Headers cannot be dragged, so the grid's columns stay in the order they are bound.
        checkTable.getTableHeader().setReorderingAllowed(false);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // "0 = 1" matches no rows, so the left list starts empty until the first Load.
        paymentsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentsummary p WHERE 0 = 1");
        // An observable list lets the READ binding redraw summaryTable whenever performFilter
        // clears or refills it.
        paymentsummaryList = Beans.isDesignTime() ? Collections.<Paymentsummary>emptyList() : ObservableCollections.observableList(paymentsummaryQuery.getResultList());
        // An empty observable list: the grid follows every add, remove and clear done by loadFile,
        // removeButtonActionPerformed and saveButtonActionPerformed.
        paymentdetailsList = ObservableCollections.observableList(new ArrayList<Paymentdetails>());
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
        paymentDateField = new JDateChooser();
        jScrollPane2 = new JScrollPane();
        checkTable = new JTable() {
            // Paymentdetails.setCustomerAccount takes the check no. and bank from a booklet once the
            // payable screen has been opened; grid edits run with that switched off
            @Override
            public void setValueAt(Object value, int row, int column) {
                // row is a view index, so it is turned into a model index before reading the list;
                // otherwise a sorted grid would touch the wrong check.
                Paymentdetails paymentdetails = paymentdetailsList.get(convertRowIndexToModel(row));
                // Keeps the account held before the edit so keepSheetAccount can restore it if
                // choosing a customer replaced it.
                Customeraccount account = paymentdetails.getCustomerAccount();
                String payable = LoginInfo.getFormFunctionPayable();
                LoginInfo.setFormFunctionPayable(null);
                try {
                    // The flag is restored in finally even when the bound setter throws, so other
                    // screens never keep it cleared.
                    super.setValueAt(value, row, column);
                    // Model column 7 is Customer. Only a customer change can swap the row's
                    // account, so only then is the sheet account checked.
                    if (convertColumnIndexToModel(column) == 7) {
                        keepSheetAccount(paymentdetails, account);
                    }
                } finally {
                    LoginInfo.setFormFunctionPayable(payable);
                }
                // Recomputed after every edit of any column. For example, choosing a customer on a
                // row whose sheet name matched none clears the flag, and the Customer column is no
                // longer blank.
                paymentdetails.getPaymentNo().setInvalidCustomer(paymentdetails.getCustomerOriginal() == null);
            }
        };
        loadFileButton = new JButton();
        removeButton = new JButton();
        saveButton = new JButton();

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

        // READ only: the left table shows saved payments and nothing typed there reaches the
        // entities.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, paymentsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentNo}"));
        columnBinding.setColumnName("Payment No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalPayment}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Indexes follow the binding order above: 1 Customer, 2 Date, 3 Amount.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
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
        jLabel5.setText("Payment Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        paymentDateField.setDateFormatString(dateFormat);
        // Defaults to today; both loadFile and Save refuse to run while it is empty.
        paymentDateField.setDate(new Date());
        paymentDateField.setName("paymentDateField"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        checkTable.setName("checkTable"); // NOI18N
        checkTable.setRowHeight(25);

        // READ_WRITE: an edit in a cell calls the bound property's setter on that row's
        // Paymentdetails, or on its Paymentsummary for the OR # column.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, paymentdetailsList, checkTable, "checkTableElements");
        // Seq is set by loadFile and renumbered by remove. It orders the duplicate-check test and
        // numbers rows in error messages, so the user cannot edit it.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("Seq");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        // The customer name exactly as the sheet gave it; it stays visible beside the Customer
        // column for fixing unmatched rows.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentNo.tempName}"));
        columnBinding.setColumnName("Name in Sheet");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Bank");
        columnBinding.setColumnClass(Bank.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerAccount}"));
        columnBinding.setColumnName("Account #");
        columnBinding.setColumnClass(Customeraccount.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${checkNo}"));
        columnBinding.setColumnName("Check #");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${depositDate}"));
        columnBinding.setColumnName("Check Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        // column 7: AccountNoEditor reads the customer of a new account from it
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerOriginal}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(Customer.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentNo.documentNo}"));
        columnBinding.setColumnName("OR #");
        columnBinding.setColumnClass(String.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(checkTable);
        // Indexes follow the bindings: 2 Bank, 3 Account #, 5 Check Date, 6 Amount, 7 Customer. A
        // new binding inserted before these would shift every editor below.
        if (checkTable.getColumnModel().getColumnCount() > 0) {
            checkTable.getColumnModel().getColumn(0).setMaxWidth(50);
            checkTable.getColumnModel().getColumn(1).setPreferredWidth(160);
            checkTable.getColumnModel().getColumn(2).setCellEditor(new BankEditor());
            // The account editor is given this form's entity manager, so accounts it reads belong
            // to the same persistence context Save later writes with.
            checkTable.getColumnModel().getColumn(3).setCellEditor(new AccountNoEditor(entityManager));
            checkTable.getColumnModel().getColumn(5).setCellEditor(new DateEditor());
            checkTable.getColumnModel().getColumn(5).setCellRenderer(dateRenderer);
            // Amounts are typed and shown with grouping and two decimals, e.g. 1,250.50.
            checkTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0.00"));
            checkTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            checkTable.getColumnModel().getColumn(7).setPreferredWidth(160);
            checkTable.getColumnModel().getColumn(7).setCellEditor(new CustomerEditor());
        }

        loadFileButton.setMnemonic('F');
        loadFileButton.setText("Load File");
        loadFileButton.setName("loadFileButton"); // NOI18N
        loadFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadFileButtonActionPerformed(evt);
            }
        });

        removeButton.setText("Remove");
        removeButton.setName("removeButton"); // NOI18N
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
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
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(paymentDateField, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(loadFileButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)))
                .addContainerGap())
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(paymentDateField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(loadFileButton)
                    .addComponent(removeButton)
                    .addComponent(saveButton))
                .addContainerGap())
        );

        jSplitPane1.setRightComponent(rightPanel);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1150, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
        );

        // Starts the bindings added above, tying both tables to their lists.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void loadFileButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadFileButtonActionPerformed
        JFileChooser fileChooser = new JFileChooser();
        // WorkbookFactory opens both the .xls and .xlsx formats, so both are offered.
        fileChooser.setFileFilter(new FileNameExtensionFilter("Excel Files", "xlsx", "xls"));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle("Select File");
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            loadFile(fileChooser.getSelectedFile());
        }
    }//GEN-LAST:event_loadFileButtonActionPerformed

    /**
     * Reads the checks of one sheet (asked for when the workbook has several) into the grid.
     */
    void loadFile(File file) {
        // Checked before reading because every new Paymentsummary takes this date.
        if (paymentDateField.getDate() == null) {
            JOptionPane.showMessageDialog(this, "Payment Date is required.");
            return;
        }
        Workbook workbook;
        try {
            // The stream is closed in finally whether create succeeds or throws.
            FileInputStream inputStream = new FileInputStream(file);
            try {
                workbook = WorkbookFactory.create(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Cannot read " + file.getName() + ": " + ex.getMessage());
            return;
        }
        Sheet sheet = workbook.getSheetAt(0);
        // A workbook with one sheet is read without asking; with several, the first sheet is
        // offered as the default choice.
        if (workbook.getNumberOfSheets() > 1) {
            String[] names = new String[workbook.getNumberOfSheets()];
            for (int i = 0; i < names.length; i++) {
                names[i] = workbook.getSheetName(i);
            }
            Object name = JOptionPane.showInputDialog(this, "Sheet:", "Select Sheet", JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
            // Cancelling the sheet choice returns before the grid is cleared, so earlier rows
            // stay.
            if (name == null) {
                return;
            }
            sheet = workbook.getSheet(name.toString());
        }

        // Cleared only now, once a sheet is certain: each load replaces the grid instead of adding
        // to it.
        paymentdetailsList.clear();
        // DataFormatter returns cells as displayed, so codes and numbers read as text keep their
        // shown form.
        DataFormatter formatter = new DataFormatter();
        String payable = LoginInfo.getFormFunctionPayable();
        LoginInfo.setFormFunctionPayable(null);
        try {
            // The sheet iterator visits only rows that exist in the file, and row number 0 is
            // treated as the header even if it is blank.
            for (Row row : sheet) {
                if (row.getRowNum() == 0) {
                    continue; // header
                }
                String name = text(formatter, row.getCell(0));
                String checkNo = text(formatter, row.getCell(3));
                // A row is dropped only when both name and check number are blank. A row with just
                // an amount is dropped; a row with a check number but no name is kept, with no
                // customer.
                if (name.isEmpty() && checkNo.isEmpty()) {
                    continue;
                }
                Paymentsummary paymentsummary = new Paymentsummary();
                // performFilter lists only summaries of type 'R' with cheque details of payment
                // type 'C', so these values decide whether a saved upload appears on the left.
                paymentsummary.setType('R');
                paymentsummary.setPaymentType('C');
                paymentsummary.setPaymentDate(paymentDateField.getDate());
                paymentsummary.setTempName(name);
                paymentsummary.setDocumentNo(text(formatter, row.getCell(6)));

                Paymentdetails paymentdetails = new Paymentdetails();
                // Seq is the row's 1-based position among kept rows; skipped sheet rows leave no
                // gap.
                paymentdetails.setSeq(paymentdetailsList.size() + 1);
                paymentdetails.setPaymentType('C');
                // Both sides of the link are set, so the summary's detail list and the detail's
                // paymentNo agree before anything is persisted.
                paymentdetails.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(paymentdetails);

                // the account first: it may bring its own bank along
                Customeraccount account = new Customeraccount();
                // A fresh, unsaved account carrying only the sheet's number. save later either
                // persists it or swaps it for a stored one.
                account.setAccountNumber(text(formatter, row.getCell(2)));
                paymentdetails.setCustomerAccount(account);
                Customer customer = findCustomer(name);
                // Set before the customer is assigned, so an unmatched sheet name marks the row
                // invalid from the start.
                paymentsummary.setInvalidCustomer(customer == null);
                paymentdetails.setCustomerOriginal(customer);
                // setCustomerOriginal may have replaced the sheet account with one of the
                // customer's, so the sheet number is put back when it differs.
                keepSheetAccount(paymentdetails, account);
                Bank bank = findBank(text(formatter, row.getCell(1)));
                // The sheet's bank wins. When it names no known bank, the bank of the account now
                // on the row is used, which is null for a new account.
                paymentdetails.setBankCode(bank != null ? bank
                        : paymentdetails.getCustomerAccount().getBankCode());
                paymentdetails.setCheckNo(checkNo);
                paymentdetails.setDepositDate(date(formatter, row.getCell(4)));
                // Columns E and F: a missing or unreadable date gives null, an unreadable amount
                // gives 0. Both are caught by validation on Save.
                paymentdetails.setAmount(number(formatter, row.getCell(5)));
                paymentdetailsList.add(paymentdetails);
            }
        } finally {
            LoginInfo.setFormFunctionPayable(payable);
        }
        // An empty grid means every row after the header had neither name nor check number.
        if (paymentdetailsList.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No checks found in sheet " + sheet.getSheetName() + ".");
        } else {
            selectRow(checkTable, 0);
        }
    }

    /**
     * Paymentdetails.setCustomerOriginal falls back on the customer's first account when none has
     * the number the row held; a row keeps its own, still unsaved, account number then.
     */
    private void keepSheetAccount(Paymentdetails paymentdetails, Customeraccount account) {
        // Only an unsaved sheet account with a non-empty number is restored, and only when the row
        // now holds another account with a different number, ignoring case. For example, sheet
        // "12345" replaced by the customer's "999" is put back, while a stored account also
        // numbered "12345" is kept, so no duplicate account is made.
        Customeraccount chosen = paymentdetails.getCustomerAccount();
        if (account != null && chosen != account && account.getCustomerAccountID() == null
                && account.getAccountNumber() != null && !account.getAccountNumber().isEmpty()
                && !account.getAccountNumber().equalsIgnoreCase(String.valueOf(chosen == null ? null : chosen.getAccountNumber()))) {
            // The restored account is tied to the row's current customer before it goes back on
            // the row.
            account.setCustomerCode(paymentdetails.getCustomerOriginal());
            paymentdetails.setCustomerAccount(account);
        }
    }

    private static String text(DataFormatter formatter, Cell cell) {
        // A missing cell reads as an empty string, so callers never get null.
        return cell == null ? "" : formatter.formatCellValue(cell).trim();
    }

    private static Date date(DataFormatter formatter, Cell cell) {
        if (cell == null) {
            return null;
        }
        // A true spreadsheet date is taken as is; text is parsed only when the cell is not a
        // date-formatted number.
        if (cell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
            return cell.getDateCellValue();
        }
        String value = text(formatter, cell);
        // Patterns are tried in order with strict parsing, so impossible days or months fail
        // instead of rolling over. An empty or unmatched value gives null. Under "MM/dd/yy"
        // SimpleDateFormat takes a year of more than two digits literally, so four-digit years
        // parse with the first pattern.
        for (String pattern : new String[]{"MM/dd/yy", "MM/dd/yyyy", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(value);
            } catch (java.text.ParseException ex) {
                // not this pattern: try the next
            }
        }
        return null;
    }

    private static double number(DataFormatter formatter, Cell cell) {
        // A missing cell counts as 0, which rowError later rejects as a missing amount.
        if (cell == null) {
            return 0;
        }
        if (cell.getCellType() == CellType.NUMERIC) {
            return cell.getNumericCellValue();
        }
        try {
            // Text amounts lose their thousands separators first, e.g. "1,250.50" becomes 1250.5.
            // Anything else unparseable gives 0.
            return Double.parseDouble(text(formatter, cell).replace(",", ""));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * The customer of that name (in any case), as CustomerEditor matches names.
     */
    private Customer findCustomer(String name) {
        // Scans the customers held in LoginInfo and returns the first name equal to it, ignoring
        // case. When two customers share a name, the earlier in the list wins.
        for (Customer customer : LoginInfo.getCustomerList()) {
            if (customer.getCustomerName() != null && customer.getCustomerName().equalsIgnoreCase(name)) {
                return customer;
            }
        }
        return null;
    }

    /**
     * The bank of that name or code, as BankEditor matches names.
     */
    private Bank findBank(String name) {
        // A sheet may name the bank either by name or by code; the first bank that matches either,
        // ignoring case, is used.
        for (Bank bank : LoginInfo.getBankList()) {
            if ((bank.getBankName() != null && bank.getBankName().equalsIgnoreCase(name))
                    || (bank.getBankCode() != null && bank.getBankCode().equalsIgnoreCase(name))) {
                return bank;
            }
        }
        return null;
    }

    private void removeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        int[] rows = checkTable.getSelectedRows();
        if (rows.length == 0) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
            return;
        }
        List<Paymentdetails> list = new ArrayList<Paymentdetails>();
        for (int row : rows) {
            // Selected view rows are mapped to model rows and collected first. Removing the
            // objects in one go avoids index shifts that removal one at a time would cause.
            list.add(paymentdetailsList.get(checkTable.convertRowIndexToModel(row)));
        }
        paymentdetailsList.removeAll(list);
        // Renumbers from 1 so Seq again matches grid order, which the duplicate check and error
        // messages rely on.
        int seq = 1;
        for (Paymentdetails paymentdetails : paymentdetailsList) {
            paymentdetails.setSeq(seq++);
        }
    }//GEN-LAST:event_removeButtonActionPerformed

    /**
     * First problem of a grid row, or null when it can be saved.
     */
    private String rowError(Paymentdetails paymentdetails) {
        String row = "Row " + paymentdetails.getSeq() + ": ";
        // The customer is checked first, since the entity validation and the account checks below
        // need a customer on the row.
        if (paymentdetails.getCustomerOriginal() == null) {
            String name = paymentdetails.getPaymentNo().getTempName();
            return row + "Customer " + (name == null || name.isEmpty() ? "" : "\"" + name + "\" ") + "not found; choose the customer in the grid.";
        }
        // Uses the entity's own validation, which returns msgNoError() text when it finds nothing
        // wrong.
        String error = paymentdetails.getSaveError();
        if (!error.equals(paymentdetails.msgNoError())) {
            return row + error;
        }
        if (paymentdetails.getBankCode() == null) {
            return row + paymentdetails.msgValueRequired("Bank");
        }
        if (paymentdetails.getAmount() <= 0) {
            return row + paymentdetails.msgValueRequired("Amount");
        }
        if (paymentdetails.getCustomerAccount() == null || paymentdetails.getCustomerAccount().getAccountNumber() == null
                || paymentdetails.getCustomerAccount().getAccountNumber().isEmpty()) {
            return row + paymentdetails.msgValueRequired("Account No.");
        }
        // Compares only with earlier rows, so the first of two equal checks passes and the later
        // one is reported. For example, rows 2 and 5 both carrying check 100 of the same account
        // give "Row 5: Check 100 is also on row 2."
        for (Paymentdetails other : paymentdetailsList) {
            if (other != paymentdetails && other.getSeq() < paymentdetails.getSeq()
                    && paymentdetails.getCheckNo().equals(other.getCheckNo())
                    && other.getCustomerAccount() != null
                    && paymentdetails.getCustomerAccount().getAccountNumber().equals(other.getCustomerAccount().getAccountNumber())) {
                return row + "Check " + paymentdetails.getCheckNo() + " is also on row " + other.getSeq() + ".";
            }
        }
        // Matches any stored cheque detail with the same check number and account number, whatever
        // its customer, so a check can be received only once.
        Query query = entityManager.createQuery("SELECT COUNT(p) FROM Paymentdetails p WHERE p.paymentType = 'C' "
                + "AND p.checkNo = :checkNo AND p.customerAccount.accountNumber = :account");
        query.setParameter("checkNo", paymentdetails.getCheckNo());
        query.setParameter("account", paymentdetails.getCustomerAccount().getAccountNumber());
        if (((Number) query.getSingleResult()).longValue() > 0) {
            return row + "Check " + paymentdetails.getCheckNo() + " of account "
                    + paymentdetails.getCustomerAccount().getAccountNumber() + " is already received.";
        }
        return null;
    }

    private void saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        // The right checked is this form's title plus " - Add".
        if (!LoginInfo.hasRights(baseTitle + " - Add")) {
            JOptionPane.showMessageDialog(this, "You have no right to add in " + baseTitle + ".");
            return;
        }
        // Pushes a cell still being edited into its entity before validation. If the editor
        // rejects its value, save stops quietly so the user can fix the cell.
        if (checkTable.isEditing() && !checkTable.getCellEditor().stopCellEditing()) {
            return;
        }
        if (paymentdetailsList.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No checks to save. Load a file first.");
            return;
        }
        if (paymentDateField.getDate() == null) {
            JOptionPane.showMessageDialog(this, "Payment Date is required.");
            return;
        }
        // Every row is validated before any database write; the first bad row is reported and
        // selected, with its model index mapped back to the view.
        for (Paymentdetails paymentdetails : paymentdetailsList) {
            String error = rowError(paymentdetails);
            if (error != null) {
                JOptionPane.showMessageDialog(this, error);
                selectRow(checkTable, checkTable.convertRowIndexToView(paymentdetailsList.indexOf(paymentdetails)));
                return;
            }
        }

        List<String> paymentNos = new ArrayList<String>();
        String payable = LoginInfo.getFormFunctionPayable();
        LoginInfo.setFormFunctionPayable(null);
        // One transaction for the whole grid: an error on any row rolls back every row already
        // saved in this run.
        entityManager.getTransaction().begin();
        try {
            // Site and user are read through this entity manager so the new records refer to
            // managed instances.
            Site site = entityManager.find(Site.class, LoginInfo.getSite().getSiteCode());
            User user = entityManager.find(User.class, LoginInfo.getUser().getUserCode());
            for (Paymentdetails paymentdetails : paymentdetailsList) {
                String error = save(paymentdetails, site, user);
                if (error != null) {
                    entityManager.getTransaction().rollback();
                    JOptionPane.showMessageDialog(this, "Row " + paymentdetails.getSeq() + ": " + error);
                    return;
                }
                // The payment number is read after save has assigned it from the series.
                paymentNos.add(paymentdetails.getPaymentNo().getPaymentNo());
            }
            entityManager.getTransaction().commit();
        } catch (RuntimeException ex) {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, "Not saved: " + ex.getMessage());
            return;
        } finally {
            // Restored after commit, rollback or any exception.
            LoginInfo.setFormFunctionPayable(payable);
        }
        // The grid is cleared only after a successful commit; after a failure the rows stay for
        // correction and a retry.
        paymentdetailsList.clear();
        JOptionPane.showMessageDialog(this, "Successfully Saved: " + paymentNos);
        // Reloads the left list with its current filters so the new payments can appear there.
        performFilter(null);
    }//GEN-LAST:event_saveButtonActionPerformed

    /**
     * Saves one check as a receivable payment and applies it to the customer's open documents,
     * oldest first; any rest becomes an over-payment credit memo. Returns an error, or null.
     */
    private String save(Paymentdetails paymentdetails, Site site, User user) {
        Paymentsummary paymentsummary = paymentdetails.getPaymentNo();
        // The customer is read through this entity manager; the grid's instance comes from
        // LoginInfo's list.
        Customer customer = entityManager.find(Customer.class, paymentdetails.getCustomerOriginal().getCustomerCode());
        // a retry after a failed save starts over
        paymentsummary.getPaymentList().clear();
        paymentsummary.setCustomerCode(customer);
        paymentsummary.setInvalidCustomer(false);
        paymentsummary.setSiteCode(site);
        paymentsummary.setPreparedBy(user);
        paymentsummary.setPaymentDate(paymentDateField.getDate());
        // Each check gets its own payment number from the per-site "AR" series, even when several
        // checks are for the same customer.
        paymentsummary.setPaymentNo(nextNumber("AR", site));

        Customeraccount account = paymentdetails.getCustomerAccount();
        // The bank, when present, is read through this entity manager so the account and detail
        // point to a managed instance.
        Bank bank = paymentdetails.getBankCode() == null ? null : entityManager.find(Bank.class, paymentdetails.getBankCode().getBankCode());
        if (account.getCustomerAccountID() != null && entityManager.find(Customeraccount.class, account.getCustomerAccountID()) == null) {
            // its ID came from a save that was rolled back: the account is new again
            Customeraccount unsaved = new Customeraccount();
            unsaved.setAccountNumber(account.getAccountNumber());
            account = unsaved;
        }
        // A new account takes its customer, name, bank and site from this row and is added to the
        // customer's account list so that list also holds it.
        if (account.getCustomerAccountID() == null) {
            account.setCustomerCode(customer);
            account.setAccountName(customer.getCustomerName());
            account.setBankCode(bank);
            account.setSiteCode(site);
            account.setNewAccount(true);
            entityManager.persist(account);
            customer.getCustomeraccountList().add(account);
        } else {
            // A stored account is replaced by the managed instance, so the detail refers to what
            // is in the database.
            account = entityManager.find(Customeraccount.class, account.getCustomerAccountID());
        }
        paymentdetails.setCustomerAccount(account);
        // The account number is also copied onto the detail itself.
        paymentdetails.setAccountNo(account.getAccountNumber());
        paymentdetails.setBankCode(bank);
        paymentdetails.setCustomerOriginal(customer);

        double rest = paymentdetails.getAmount();
        // All approved documents of the customer, oldest delivery first with the withdrawal number
        // breaking ties; this order decides which documents a check pays first.
        Query query = entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.customerCode = :customer "
                + "AND w.status = 'A' ORDER BY w.deliveryDate, w.withdrawalNo");
        query.setParameter("customer", customer);
        for (Object result : query.getResultList()) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) result;
            double balance = withdrawalsummary.getBalance();
            // A remainder of one cent or less counts as spent, and a balance of one cent or less
            // counts as settled and is skipped.
            if (rest <= 0.01) {
                break;
            }
            if (balance <= 0.01) {
                continue;
            }
            Payment payment = new Payment();
            payment.setWithdrawalNo(withdrawalsummary);
            // The payment is added to both the document's and the summary's payment lists, so
            // their totals and validation see it before anything is flushed.
            withdrawalsummary.getPaymentList().add(payment);
            payment.setPaymentNo(paymentsummary);
            paymentsummary.getPaymentList().add(payment);
            entityManager.persist(payment);
            // Each document takes what is left of the check, up to its balance, rounded to cents.
            // For example, a 1500.00 check on balances 1000.00 and 800.00 pays 1000.00, then
            // 500.00, leaving 0.00.
            payment.setPaidAmount(BaseEntity.round2(Math.min(balance, rest)));
            rest = BaseEntity.round2(rest - payment.getPaidAmount());
        }
        String error = paymentsummary.getSaveError();
        // When no document took any part of the check, the message names the customer instead of
        // giving the entity's validation text.
        if (!error.equals(paymentsummary.msgNoError())) {
            return paymentsummary.getPaymentList().isEmpty() ? customer + " has no open receivables." : error;
        }
        // The summary and its detail are persisted only after validation passes, so a rejected
        // check adds nothing besides what this transaction's rollback discards.
        entityManager.persist(paymentsummary);
        entityManager.persist(paymentdetails);

        // Whatever exceeds the open balances becomes a credit memo, numbered from the per-site
        // "CM" series. For example, a 1200.00 check on a single 1000.00 balance leaves a 200.00
        // memo.
        if (rest > 0.01) {
            // over-payment, as PaymentEntry records it
            Memo memo = new Memo();
            memo.setSiteCode(site);
            memo.setPreparedBy(user);
            memo.setCustomerCode(customer);
            memo.setAmount(rest);
            memo.setRemarks("OVER PAYMENT");
            memo.setMemoNo(nextNumber("CM", site));
            entityManager.persist(memo);
        }
        return null;
    }

    /**
     * The next number of a series; the series row is written at once, because the next call reads
     * it from the database under a lock.
     */
    private String nextNumber(String seriesCode, Site site) {
        String number = generateTransactionSeries(seriesCode, site.getSiteCode(), null);
        // flush writes every pending change of the transaction, including the accounts, payments
        // and summaries persisted so far, not only the series row.
        entityManager.flush();
        return number;
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Clearing the observable list empties the left table before the new results arrive.
        paymentsummaryList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();
        // DISTINCT, because the join through details would list a summary once per cheque detail.
        // Summaries without a cheque detail never appear.
        query.append(" SELECT DISTINCT paymentsummary ");
        query.append("   FROM Paymentdetails paymentdetails ");
        query.append("   JOIN paymentdetails.paymentNo paymentsummary ");
        query.append("  WHERE paymentsummary.type = 'R' ");
        query.append("    AND paymentdetails.paymentType = 'C' ");
        if (customerFilter.getEntity() != null) {
            query.append("AND paymentsummary.customerCode = :customer ");
            param.put("customer", customerFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            // The same pattern is tried against payment number, OR number and check number, e.g.
            // "123" matches any of them containing 123.
            query.append("AND (paymentsummary.paymentNo LIKE :search OR paymentsummary.documentNo LIKE :search "
                    + "OR paymentdetails.checkNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate < :toDate ");
            // The upper bound is the start of the day after To and is exclusive, so payments timed
            // anywhere on the To day are included.
            param.put("toDate", new Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        // The query is rebuilt on each call because the clauses change with the filters; the field
        // holds the latest one.
        paymentsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            paymentsummaryQuery.setParameter(key, param.get(key));
        }
        // Adding the results to the observable list refreshes summaryTable through its binding.
        paymentsummaryList.addAll(paymentsummaryQuery.getResultList());
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTable checkTable;
    private BaseLookup customerFilter;
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    private JButton loadFileButton;
    private JDateChooser paymentDateField;
    /**
     * Grid rows, in Seq order; each element owns a separate unsaved Paymentsummary until Save
     * assigns its number.
     */
    private List<Paymentdetails> paymentdetailsList;
    private List<Paymentsummary> paymentsummaryList;
    /**
     * Replaced by every performFilter call.
     */
    private Query paymentsummaryQuery;
    private JButton removeButton;
    private JButton saveButton;
    private JTextField searchFilter;
    private JPanel rightPanel;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
