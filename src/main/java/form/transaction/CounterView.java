/*
 * Counter receipts: one customer's open delivery receipts, debit memos (sales documents of type DM)
 * and credit memos (Creditmemo) gathered on one document for collection. A document belongs to the
 * counter through its CounterNo; removing it from the counter clears that again. The counter amount
 * is DRs plus DMs less CMs. PaymentEntry's "Add Counter" then collects the counter's documents.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import entity.BaseEntity;
import entity.Counter;
import entity.Creditmemo;
import entity.Customer;
import entity.Payment;
import entity.Withdrawalsummary;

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
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.CreditMemoDialog;
import lookup.LookupDialog;
import lookup.SalesDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Maintains counters in a two-pane window: the left pane filters and lists Counter entities, and
 * the right pane edits the selected one and lists its documents in a detail table. Selection
 * drives the right pane. rowSelectionChanged rebuilds lineList from the counter's
 * withdrawalsummary list, plus a query for credit memos whose counterNo is this counter, and every
 * field binding reads summaryTable's selected element. Adding or removing a document sets or
 * clears the document's counterNo, and for DRs and DMs also the counter's list, and
 * recomputeAmount then writes the signed line total into the counter. The overridden canSave,
 * customSave, canDelete, customDelete and perform hooks plug into BaseTransaction's flow, and all
 * entity work uses the single EntityManager opened in initComponents.
 */
public class CounterView extends BaseTransaction {

    /**
     * One document of the counter as the detail table shows it: a DR or DM (Withdrawalsummary) or a
     * CM (Creditmemo), whose amount counts negative.
     */
    public static class CounterLine {

        /**
         * The entity behind the line. release, hasPayments and canSave test it with instanceof
         * Creditmemo, and treat anything else as a Withdrawalsummary.
         */
        private final Object document;
        private final String transactionNo;
        private final String documentNo;
        private final String details;
        private final Date date;
        /**
         * Signed so that recomputeAmount can simply add every line: positive for DRs and DMs,
         * negative for CMs. Example: a DR of 1,000.00 and a CM of 250.00 give lines of 1000.0 and
         * -250.0.
         */
        private final Double amount;

        /**
         * Takes the shown values at once: the table is redrawn while a save runs on its own thread,
         * and must not load entities then.
         */
        public CounterLine(Object document) {
            this.document = document;
            // Only a Creditmemo takes this branch. Any other object is cast to Withdrawalsummary
            // in the else branch, so passing a third type throws ClassCastException.
            if (document instanceof Creditmemo) {
                Creditmemo creditmemo = (Creditmemo) document;
                transactionNo = creditmemo.getCreditMemoNo();
                documentNo = creditmemo.getDocumentNo();
                details = "CM";
                date = creditmemo.getDocumentDate();
                // The memo's amount is used when set; its total amount is used only when amount is
                // null. Example: amount 250.0 gives -250.0, while amount null with total 300.0
                // gives -300.0.
                amount = -(creditmemo.getAmount() != null ? creditmemo.getAmount() : creditmemo.getTotalAmount());
            } else {
                Withdrawalsummary withdrawalsummary = (Withdrawalsummary) document;
                transactionNo = withdrawalsummary.getWithdrawalNo();
                documentNo = withdrawalsummary.getDocumentNo();
                // Only a typeCode whose own code is exactly DM shows as DM. A null typeCode, or
                // any other code, shows as DELIVERY.
                details = withdrawalsummary.getTypeCode() != null && "DM".equals(withdrawalsummary.getTypeCode().getTypeCode()) ? "DM" : "DELIVERY";
                date = withdrawalsummary.getDeliveryDate();
                amount = withdrawalsummary.getTotalAmount();
            }
        }

        public Object getDocument() {
            return document;
        }

        public String getTransactionNo() {
            return transactionNo;
        }

        public String getDocumentNo() {
            return documentNo;
        }

        public String getDetails() {
            return details;
        }

        public Date getDate() {
            return date;
        }

        public Double getAmount() {
            return amount;
        }
    }

    /**
     * initComponents must run first, because every control, list and binding group handed to
     * BaseTransaction below is null until it has run.
     */
    public CounterView() {
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(counterList);
        setBaseClass(Counter.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);

        // Site and customer go into the on-add group, and the document number, date and four
        // detail buttons go into the always group. All of these start disabled in initComponents.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(counterDateField);
        addBaseEditableAlways(addDRButton);
        addBaseEditableAlways(addDMButton);
        addBaseEditableAlways(addCMButton);
        addBaseEditableAlways(removeButton);
        // The date filters only get the shared field properties. They are registered in neither
        // edit group.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }

    /**
     * Builds the split window, the two table bindings and the field bindings. Each field binding
     * reads summaryTable's selectedElement, so the right pane shows whichever counter is selected.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // In a design tool no database is opened and the counter list is empty. At run time this
        // EntityManager backs every query, find and merge made in the class.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no rows, so the window opens with an empty list until Load
        // runs performFilter.
        counterQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Counter c WHERE 0 = 1");
        // counterList and lineList are observable so that the bound tables redraw when rows are
        // added, removed or cleared in place.
        counterList = Beans.isDesignTime() ? Collections.<Counter>emptyList() : ObservableCollections.observableList(counterQuery.getResultList());
        lineList = ObservableCollections.observableList(new ArrayList<CounterLine>());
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
        counterNoField = new JTextField();
        jLabel6 = new JLabel();
        documentNoField = new JTextField();
        jLabel7 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel8 = new JLabel();
        counterDateField = new JDateChooser();
        jLabel9 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel10 = new JLabel();
        preparedByField = new BaseLookup();
        jScrollPane2 = new JScrollPane();
        lineTable = new JTable();
        addDRButton = new JButton();
        addDMButton = new JButton();
        addCMButton = new JButton();
        removeButton = new JButton();
        jLabel11 = new JLabel();
        amountField = new JFormattedTextField();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        printButton = new JButton();
        print2Button = new JButton();

        jSplitPane1.setDividerLocation(400);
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

        // The binding is READ_WRITE over counterList, but each column below is set non-editable.
        // Changes to a counter therefore come only through the right-pane fields.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, counterList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${counterNo}"));
        columnBinding.setColumnName("Counter No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${documentNo}"));
        columnBinding.setColumnName("Inv. #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${counterDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Indexes 2, 3 and 4 are the Customer, Date and Amount columns, in the order they were
        // added above. dateRenderer, amountRenderer and dateFormat are not declared in this class,
        // so they come from BaseTransaction.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(150);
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
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(customerFilter, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(searchFilter)
                            .addGroup(leftPanelLayout.createSequentialGroup()
                                .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE))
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
        jLabel5.setText("Counter No.:");
        jLabel5.setName("jLabel5"); // NOI18N

        counterNoField.setEditable(false);
        counterNoField.setName("counterNoField"); // NOI18N

        // Counter No is bound READ only and its field is not editable, because customSave assigns
        // the number when a new counter is first saved.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.counterNo}"), counterNoField, BeanProperty.create("text"), "counterNoFieldText");
        // With no selected row the source is unreadable, and these values clear the field instead
        // of leaving the previous counter's number.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel6.setText("Inv. #:");
        jLabel6.setName("jLabel6"); // NOI18N

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N

        // READ_WRITE, so text typed here is written back into the selected Counter's documentNo.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentNo}"), documentNoField, BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel7.setText("Site:");
        jLabel7.setName("jLabel7"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // The lookup's entity property carries the Site entity itself, not its code. For a new
        // counter, performAdd replaces it with the instance managed by entityManager.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel8.setText("Date:");
        jLabel8.setName("jLabel8"); // NOI18N

        counterDateField.setDateFormatString(dateFormat);
        counterDateField.setEnabled(false);
        counterDateField.setName("counterDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.counterDate}"), counterDateField, BeanProperty.create("date"), "counterDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("Customer:");
        jLabel9.setName("jLabel9"); // NOI18N

        customerCodeField.setEnabled(false);
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), customerCodeField, BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel10.setText("Prepared By:");
        jLabel10.setName("jLabel10"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Prepared By is READ only: the field shows the counter's preparedBy but never writes it
        // back.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        lineTable.setName("lineTable"); // NOI18N
        lineTable.setRowHeight(20);

        // The detail table is READ only and bound to CounterLine values, not entities. Redraws
        // read the values copied in the CounterLine constructor.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, lineList, lineTable, "lineTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transactionNo}"));
        columnBinding.setColumnName("Transaction #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${documentNo}"));
        columnBinding.setColumnName("Document #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${details}"));
        columnBinding.setColumnName("Details");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${date}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(lineTable);
        // Date and Amount sit at indexes 3 and 4 here as well, and get the same renderers as the
        // summary table.
        if (lineTable.getColumnModel().getColumnCount() > 0) {
            lineTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            lineTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        addDRButton.setMnemonic('R');
        addDRButton.setText("Add DR");
        addDRButton.setEnabled(false);
        addDRButton.setName("addDRButton"); // NOI18N
        // Add DR and Add DM share addSales. The flag only chooses the dialog title, SALES LIST or
        // DM LIST; the exclusion list is the same for both.
        addDRButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addSales(true);
            }
        });

        addDMButton.setMnemonic('M');
        addDMButton.setText("Add DM");
        addDMButton.setEnabled(false);
        addDMButton.setName("addDMButton"); // NOI18N
        addDMButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addSales(false);
            }
        });

        addCMButton.setText("Add CM");
        addCMButton.setEnabled(false);
        addCMButton.setName("addCMButton"); // NOI18N
        addCMButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addCMButtonActionPerformed(evt);
            }
        });

        removeButton.setText("Remove");
        removeButton.setEnabled(false);
        removeButton.setName("removeButton"); // NOI18N
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        jLabel11.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel11.setText("Amount:");
        jLabel11.setName("jLabel11"); // NOI18N

        amountField.setEditable(false);
        // Shows the amount with thousands separators and two decimals, for example 1234.5 as
        // 1,234.50.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(JTextField.RIGHT);
        amountField.setName("amountField"); // NOI18N

        // READ only and follows the selected counter's amount, which recomputeAmount sets after
        // each detail change and again in canSave.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.amount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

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

        print2Button.setText("Print 2");
        print2Button.setName("print2Button"); // NOI18N
        print2Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                print2ButtonActionPerformed(evt);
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
                            .addComponent(jLabel9))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(counterNoField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                            .addComponent(documentNoField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                            .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel7)
                            .addComponent(jLabel8)
                            .addComponent(jLabel10))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(counterDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(addDRButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addDMButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addCMButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel11)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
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
                        .addComponent(printButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(print2Button)))
                .addContainerGap())
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(counterNoField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(counterDateField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel9)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(addDRButton)
                    .addComponent(addDMButton)
                    .addComponent(addCMButton)
                    .addComponent(removeButton)
                    .addComponent(jLabel11)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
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

        // bind() on the group binds every binding in it that is still unbound, which here means
        // the field bindings. The two table bindings were already bound above.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The numbers already on the counter of the given kind, as the SQL list the lookups append
     * after NOT IN, or "" when there are none.
     */
    private String chosenFilter(boolean creditMemos) {
        StringBuilder filter = new StringBuilder();
        for (CounterLine line : lineList) {
            // The flag picks one kind of line: true keeps only credit memos, false keeps DRs and
            // DMs together. Lines added but not yet saved are included, so they cannot be chosen
            // twice.
            if ((line.getDocument() instanceof Creditmemo) == creditMemos) {
                // Opens with a parenthesis before the first number and separates later ones with
                // commas. Example: DR lines W1 and W2 give ('W1','W2'), and a number O'1 is
                // written as 'O''1'.
                filter.append(filter.length() == 0 ? "(" : ",").append('\'').append(escape(line.getTransactionNo())).append('\'');
            }
        }
        return filter.length() == 0 ? "" : filter.append(')').toString();
    }

    /**
     * Prepares a value for a single-quoted SQL literal by doubling each backslash and each single
     * quote. Example: a\b'c becomes a\\b''c.
     */
    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns the selected counter only while adding or editing, and only once it has a customer.
     * Otherwise it returns null, after a message if the customer is missing. Because of this, the
     * add buttons do nothing in NORMAL state.
     */
    private Counter currentCounter() {
        Counter counter = (Counter) fetchEntityFromList();
        if (counter == null || formState == FormState.NORMAL) {
            return null;
        }
        if (counter.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
            return null;
        }
        return counter;
    }

    /**
     * Adds delivery receipts (drs true) or debit memos of the counter's customer that are in no
     * counter yet.
     */
    private void addSales(boolean drs) {
        Counter counter = currentCounter();
        if (counter == null) {
            return;
        }
        // The customer code goes through the same escape as the exclusion list.
        // chosenFilter(false) leaves out DRs and DMs already on this counter.
        LookupDialog dialog = new SalesDialog(null, escape(counter.getCustomerCode().getCustomerCode()), chosenFilter(false),
                drs ? "SALES LIST" : "DM LIST", entityManager);
        dialog.loadData();
        dialog.setVisible(true);
        // Each chosen key is looked up again through entityManager. A document that no longer
        // exists, or that meanwhile got a counter, is skipped without a message.
        for (Object key : dialog.getPrimaryKeyList()) {
            Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, key.toString());
            if (withdrawalsummary != null && withdrawalsummary.getCounterNo() == null) {
                // Both sides of the link are set: the document's counterNo, and the counter's list
                // that rowSelectionChanged reads when it rebuilds lineList.
                withdrawalsummary.setCounterNo(counter);
                counter.getWithdrawalsummaryList().add(withdrawalsummary);
                lineList.add(new CounterLine(withdrawalsummary));
            }
        }
        // Also runs when nothing was chosen; the total then stays the same.
        recomputeAmount();
    }

    private void addCMButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addCMButtonActionPerformed
        Counter counter = currentCounter();
        if (counter == null) {
            return;
        }
        // Credit memos are linked only through their own counterNo. The counter keeps no list of
        // them, and rowSelectionChanged finds them by query once the counter has a number.
        CreditMemoDialog dialog = new CreditMemoDialog(null, counter.getCustomerCode().getCustomerCode(), chosenFilter(true), entityManager);
        dialog.loadData();
        dialog.setVisible(true);
        for (Object key : dialog.getPrimaryKeyList()) {
            Creditmemo creditmemo = entityManager.find(Creditmemo.class, key.toString());
            // As with DRs, a memo that is missing or already on some counter is skipped.
            if (creditmemo != null && creditmemo.getCounterNo() == null) {
                creditmemo.setCounterNo(counter);
                lineList.add(new CounterLine(creditmemo));
            }
        }
        recomputeAmount();
    }//GEN-LAST:event_addCMButtonActionPerformed

    private void removeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        Counter counter = (Counter) fetchEntityFromList();
        // Several rows may be selected at once. With no selection, or no counter, only the message
        // is shown.
        int[] rows = lineTable.getSelectedRows();
        if (counter == null || rows.length == 0) {
            JOptionPane.showMessageDialog(this, "No document selected.");
            return;
        }
        // Lines are collected first and removed afterwards, because each removal shifts the
        // indexes of the rows after it. Example: with rows 1 and 2 selected, removing row 1 first
        // would turn the old row 2 into row 1.
        List<CounterLine> lines = new ArrayList<CounterLine>();
        for (int row : rows) {
            // Maps each view row to its model row before reading lineList.
            lines.add(lineList.get(lineTable.convertRowIndexToModel(row)));
        }
        for (CounterLine line : lines) {
            release(counter, line);
            lineList.remove(line);
        }
        recomputeAmount();
    }//GEN-LAST:event_removeButtonActionPerformed

    /**
     * Takes a document off the counter: its CounterNo is cleared.
     */
    private void release(Counter counter, CounterLine line) {
        // A credit memo only loses its counterNo. A DR or DM also leaves the counter's
        // withdrawalsummary list, so a later rebuild of lineList no longer shows it.
        if (line.getDocument() instanceof Creditmemo) {
            ((Creditmemo) line.getDocument()).setCounterNo(null);
        } else {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) line.getDocument();
            withdrawalsummary.setCounterNo(null);
            counter.getWithdrawalsummaryList().remove(withdrawalsummary);
        }
    }

    /**
     * Adds the signed line amounts and rounds the sum to two places with BaseEntity.round2.
     * Example: DR 1,000.00, DM 120.50 and CM 250.00 give 1000 + 120.5 - 250 = 870.5. With no lines
     * the sum is 0.
     */
    private void recomputeAmount() {
        Counter counter = (Counter) fetchEntityFromList();
        // There is nothing to update when no counter is selected.
        if (counter == null) {
            return;
        }
        double amount = 0;
        for (CounterLine line : lineList) {
            amount += line.getAmount();
        }
        counter.setAmount(BaseEntity.round2(amount));
    }

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Counter counter = (Counter) fetchEntityFromList();
        // Printing needs a counterNo, which a counter has only after its first save.
        if (counter != null && counter.getCounterNo() != null) {
            ReportLoader.showCounter(counter.getCounterNo(), entityManager);
        }
    }//GEN-LAST:event_printButtonActionPerformed

    private void print2ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_print2ButtonActionPerformed
        Counter counter = (Counter) fetchEntityFromList();
        // Same condition as Print; only the report shown differs.
        if (counter != null && counter.getCounterNo() != null) {
            ReportLoader.showCounter2(counter.getCounterNo(), entityManager);
        }
    }//GEN-LAST:event_print2ButtonActionPerformed

    /**
     * True when a payment was made for the counter or, after the counter was made, for one of its
     * documents.
     */
    private boolean hasPayments(Counter counter) {
        // Any payment made directly on the counter is enough to return true.
        if (counter.getPaymentList() != null && !counter.getPaymentList().isEmpty()) {
            return true;
        }
        for (CounterLine line : lineList) {
            // Only DR and DM lines are checked; credit memo lines are skipped.
            if (line.getDocument() instanceof Withdrawalsummary) {
                List<Payment> payments = ((Withdrawalsummary) line.getDocument()).getPaymentList();
                if (payments != null) {
                    for (Payment payment : payments) {
                        // A document payment counts only if it has an ID and was created at or
                        // after the counter's creation. The negated before test makes an equal
                        // timestamp count. Payments made on the document before it joined the
                        // counter do not block deletion.
                        if (payment.getPaymentID() != null && payment.getCreatedDate() != null
                                && !payment.getCreatedDate().before(counter.getCreatedDate())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected boolean canSave() {
        // Checks run in this order and stop at the first failure, so only one message shows at a
        // time: site, customer, date, at least one line, then every line's customer.
        Counter counter = (Counter) fetchEntityFromList();
        if (counter.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, counter.msgValueRequired("Site"));
            return false;
        }
        if (counter.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, counter.msgValueRequired("Customer"));
            return false;
        }
        if (counter.getCounterDate() == null) {
            JOptionPane.showMessageDialog(this, counter.msgValueRequired("Date"));
            return false;
        }
        if (lineList.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Record must have at least one detail.");
            return false;
        }
        for (CounterLine line : lineList) {
            Customer customer = line.getDocument() instanceof Creditmemo ? ((Creditmemo) line.getDocument()).getCustomerCode()
                    : ((Withdrawalsummary) line.getDocument()).getCustomerCode();
            // equals is called on the counter's customer, which the check above guarantees is
            // non-null. A document whose customer is null therefore fails here too.
            if (!counter.getCustomerCode().equals(customer)) {
                JOptionPane.showMessageDialog(this, line.getTransactionNo() + " is not a document of " + counter.getCustomerCode() + ".");
                return false;
            }
        }
        // Computed once more just before saving, so the stored total matches the final lines.
        recomputeAmount();
        return true;
    }

    @Override
    protected void customSave() {
        Counter counter = (Counter) fetchEntityFromList();
        if (formState == FormState.ADD) {
            // A new counter takes its number from the transaction series, using the CR series code
            // and the site code. canSave has already ensured the site is not null.
            counter.setCounterNo(generateTransactionSeries("CR", counter.getSiteCode().getSiteCode(), null));
        } else {
            // An edited counter keeps its number; only Counter.update() is called.
            counter.update();
        }
    }

    @Override
    protected boolean canDelete() {
        Counter counter = (Counter) fetchEntityFromList();
        // Deletion is refused while hasPayments finds any payment counted by its rules.
        if (hasPayments(counter)) {
            JOptionPane.showMessageDialog(this, "This counter has payments and cannot be deleted.");
            return false;
        }
        return true;
    }

    @Override
    protected void customDelete() {
        // the documents are only let go: Counter cascades every operation to its DRs and DMs
        Counter counter = entityManager.merge((Counter) fetchEntityFromList());
        // Goes through a snapshot of the lines, releasing every DR, DM and CM shown for this
        // counter.
        for (CounterLine line : new ArrayList<CounterLine>(lineList)) {
            release(counter, line);
        }
        // The counter's list is emptied outright as well, so no DR or DM stays linked to the
        // counter being deleted.
        counter.getWithdrawalsummaryList().clear();
        // Cleared so the detail table shows nothing for the deleted counter.
        lineList.clear();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The superclass creates the new counter. It may return null, in which case nothing here
        // runs.
        Counter counter = (Counter) super.performAdd(evt);
        if (counter != null) {
            // A new counter starts with empty withdrawal and payment lists, so addSales and
            // hasPayments can use them without null checks.
            counter.setWithdrawalsummaryList(new ArrayList<Withdrawalsummary>());
            counter.setPaymentList(new ArrayList<Payment>());
            // Site and preparer are replaced with instances managed by this entityManager before
            // the counter is used. A null value is left as it is.
            if (counter.getSiteCode() != null) {
                counter.setSiteCode(entityManager.merge(counter.getSiteCode()));
            }
            if (counter.getPreparedBy() != null) {
                counter.setPreparedBy(entityManager.merge(counter.getPreparedBy()));
            }
            // Rebuilds lineList, which is empty for the new counter, and refreshes the buttons for
            // the ADD state.
            rowSelectionChanged();
        }
        return counter;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        super.performEdit(evt);
        // After the state change, the detail lines and buttons are rebuilt for the counter that is
        // now selected.
        rowSelectionChanged();
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        super.performCancel(evt);
        // Rebuilds the lines and buttons for the selection left after the cancel.
        rowSelectionChanged();
    }

    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        // Always cleared first, so when no counter is selected the detail table ends up empty.
        lineList.clear();
        Counter counter = (Counter) fetchEntityFromList();
        if (counter != null) {
            // DRs and DMs come from the counter's own list, in list order. CMs follow, ordered by
            // credit memo number.
            if (counter.getWithdrawalsummaryList() != null) {
                for (Withdrawalsummary withdrawalsummary : counter.getWithdrawalsummaryList()) {
                    lineList.add(new CounterLine(withdrawalsummary));
                }
            }
            // Credit memos are queried only for a counter that has a number. A counter still being
            // added shows only the CMs added to lineList since this rebuild.
            if (counter.getCounterNo() != null) {
                Query query = entityManager.createQuery("SELECT c FROM Creditmemo c WHERE c.counterNo = :counter ORDER BY c.creditMemoNo");
                query.setParameter("counter", counter);
                for (Object creditmemo : query.getResultList()) {
                    lineList.add(new CounterLine(creditmemo));
                }
            }
        }
        updateButtonState();
    }

    private void updateButtonState() {
        Counter counter = (Counter) fetchEntityFromList();
        // Edit, delete and both print buttons need a saved counter in NORMAL state, so all four
        // are disabled while adding or editing.
        boolean saved = counter != null && counter.getCounterNo() != null && formState == FormState.NORMAL;
        // Edit and delete also need the user's right named by baseTitle followed by " - Edit" or "
        // - Delete".
        editButton.setEnabled(saved && LoginInfo.hasRights(baseTitle + " - Edit"));
        // setButtonFont is given each button's final enabled state, after the rights check.
        setButtonFont(editButton, editButton.isEnabled());
        deleteButton.setEnabled(saved && LoginInfo.hasRights(baseTitle + " - Delete"));
        setButtonFont(deleteButton, deleteButton.isEnabled());
        printButton.setEnabled(saved);
        setButtonFont(printButton, saved);
        print2Button.setEnabled(saved);
        setButtonFont(print2Button, saved);
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        // Runs after the superclass change, so the rules in updateButtonState apply after every
        // state change.
        updateButtonState();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Cleared in place rather than replaced, because summaryTable is bound to this same
        // observable list.
        counterList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The JPQL is built from fixed clauses, each starting with AND after the always-true 1 =
        // 1, and the user's input goes only into named parameters.
        StringBuilder query = new StringBuilder();
        query.append(" SELECT counter ");
        query.append("   FROM Counter counter ");
        query.append("  WHERE 1 = 1 ");
        if (customerFilter.getEntity() != null) {
            query.append("AND counter.customerCode = :customer ");
            param.put("customer", customerFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            // Search matches the counter number, its invoice number, or the withdrawal or document
            // number of any DR or DM on the counter. Credit memos are not searched.
            query.append("AND (counter.counterNo LIKE :search OR counter.documentNo LIKE :search "
                    + "OR EXISTS (SELECT w FROM Withdrawalsummary w WHERE w.counterNo = counter "
                    + "AND (w.withdrawalNo LIKE :search OR w.documentNo LIKE :search))) ");
            // Example: the text 123 becomes %123% and matches anywhere in the value. Characters
            // the user types, such as % or _, keep their LIKE meaning.
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            // Both date bounds are inclusive, and each applies only when its chooser has a date.
            query.append("AND counter.counterDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND counter.counterDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // Rows are ordered by date, and counters on the same date by number.
        query.append("ORDER BY counter.counterDate, counter.counterNo ");
        // counterQuery is replaced on every Load.
        counterQuery = entityManager.createQuery(query.toString());
        // Binds each parameter by name. The map holds only the names whose clauses were appended,
        // so no parameter is left unbound.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            counterQuery.setParameter(key, param.get(key));
        }
        counterList.addAll(counterQuery.getResultList());
        // With rows, the first one is selected. With none, rowSelectionChanged is called directly
        // to clear the old detail lines and buttons.
        if (summaryTable.getRowCount() > 0) {
            selectRow(0);
        } else {
            rowSelectionChanged();
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addCMButton;
    private JButton addDMButton;
    private JButton addDRButton;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private JDateChooser counterDateField;
    /**
     * Rows of summaryTable, refilled in place by each Load.
     */
    private List<Counter> counterList;
    private JTextField counterNoField;
    /**
     * The query behind counterList, built anew by performFilter with the current filters.
     */
    private Query counterQuery;
    private BaseLookup customerCodeField;
    private BaseLookup customerFilter;
    private JButton deleteButton;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * The one EntityManager for every find, merge and query in this window. It is null in a design
     * tool.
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
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    /**
     * Detail lines of the selected counter. rowSelectionChanged rebuilds it, the add and remove
     * actions change it, and recomputeAmount and canSave read it.
     */
    private List<CounterLine> lineList;
    private JTable lineTable;
    private BaseLookup preparedByField;
    private JButton print2Button;
    private JButton printButton;
    private JButton removeButton;
    private JPanel rightPanel;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Holds every binding made in initComponents, and is handed to BaseTransaction in the
     * constructor.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
