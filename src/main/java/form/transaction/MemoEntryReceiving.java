/*
 * Provides a Swing screen for memos built from receiving records: a left pane lists Memo rows
 * found by supplier, text and date filters, and the right pane shows the selected memo's header
 * fields and its Receiving detail lines. Beans Binding ties the header fields to the summary
 * table's selected element, while rowSelectionChanged refills the detail list from that memo's
 * receiving list by hand. "Add RR" turns receiving summaries picked in a lookup dialog into new
 * Receiving lines, and "Remove RR" deletes them. Both go through one shared entity manager. The
 * base form drives add, edit, save and cancel through the components registered in the constructor
 * and calls back into the overrides here. The type field, set to "AM" on add and edit, picks the
 * number series for a new memo and is checked by the sign rule in customSave.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Memo;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Supplier;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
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
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ReceivingsummaryDialog;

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

/**
 * Memo entry screen backed by Memo headers and Receiving details; the base class supplies
 * selection, add/edit/save flow, form state and helpers such as fetchEntityFromList, selectRow and
 * enableColumn.
 */
public class MemoEntryReceiving extends BaseTransaction {

    /**
     * Transaction-series code handed to generateTransactionSeries when a new memo is saved and
     * compared against "CM" and "DM" in customSave; it stays null until the add or edit handler
     * sets it to "AM".
     */
    String type;
    private JButton addButton1;
    private JButton addDetailButton;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private BaseLookup customerCodeField;
    private JLabel customerCodeLabel;
    private JLabel customerCodeLabel2;
    private JLabel customerSupplierLabel;
    private JButton deleteDetailButton;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * One entity manager serves the initial queries, performFilter, the finds and persists in
     * addDetailButtonActionPerformed, the remove in deleteDetailButtonActionPerformed and the
     * report call, so every change made here shares its persistence context.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JDateChooser memoDateField;
    /**
     * Observable list bound to summaryTable; performFilter clears and refills it in place, so the
     * table binding sees the change without being rebuilt.
     */
    private List<Memo> memoList;
    private Query memoQuery;
    private JTextField paymentNoField;
    private BaseLookup preparedByField;
    private JButton printButton;
    /**
     * Observable list bound to receivingTable, holding the detail lines of the currently selected
     * memo; it is kept in step by hand with the memo's own receiving list.
     */
    private List<Receiving> receivingList;
    private Query receivingQuery;
    private JTable receivingTable;
    private JTextField remarksField;
    private JButton saveButton;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    private BaseLookup supplierCodeFilter;
    private JDateChooser toDateFilter;
    private JLabel withdrawalNoLabel;
    private JLabel withdrawalNoLabel2;
    /**
     * Holds the table and field bindings, bound together once at the end of initComponents and
     * also handed to the base form.
     */
    private BindingGroup bindingGroup;

    /**
     * Hands the table, list, entity class, entity manager, bindings and buttons to the base form,
     * then registers which inputs open only when adding and which open on both add and edit.
     */
    public MemoEntryReceiving() {
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(memoList);
        setBaseClass(Memo.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);

        // Site and supplier can be set only on a new memo, since the receiving lookup in
        // addDetailButtonActionPerformed is keyed on both; the date, remarks and detail buttons
        // stay editable on edit too.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableAlways(memoDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);


        // initComponents leaves the divider at 360, so this first toggle moves it to 0 and the
        // screen opens with the list hidden and the button reading "Show List".
        showListButtonActionPerformed(null);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // When a GUI builder loads the form at design time, no persistence unit is opened and the
        // lists fall back to empty immutable lists.
        entityManager = Beans.isDesignTime() ? null
                : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The always-false condition 0 = 1 returns no rows, so both tables start empty until the
        // Load button runs performFilter.
        memoQuery = Beans.isDesignTime() ? null
                : entityManager.createQuery("SELECT m FROM Memo m WHERE 0 = 1");
        memoList = Beans.isDesignTime() ? Collections.<Memo>emptyList() : ObservableCollections.observableList(memoQuery.getResultList());
        receivingQuery = Beans.isDesignTime() ? null
                : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = Beans.isDesignTime() ? Collections.<Receiving>emptyList() : ObservableCollections.observableList(receivingQuery.getResultList());

        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        toDateFilter = new JDateChooser();
        supplierCodeFilter = new BaseLookup();
        customerSupplierLabel = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        filterButton = new JButton();
        jLabel16 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        addDetailButton = new JButton();
        editButton = new JButton();
        jScrollPane2 = new JScrollPane();
        receivingTable = new JTable();
        deleteDetailButton = new JButton();
        jSeparator1 = new JSeparator();
        cancelButton = new JButton();
        customerCodeLabel = new JLabel();
        jLabel12 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel9 = new JLabel();
        amountField = new JFormattedTextField();
        memoDateField = new JDateChooser();
        paymentNoField = new JTextField();
        preparedByField = new BaseLookup();
        withdrawalNoLabel = new JLabel();
        withdrawalNoLabel2 = new JLabel();
        addButton1 = new JButton();
        printButton = new JButton();
        remarksField = new JTextField();
        customerCodeLabel2 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel1 = new JLabel();
        showListButton = new JButton();

        // 360 is also the value showListButtonActionPerformed compares against, so changing one
        // without the other breaks the show/hide toggle.
        jSplitPane1.setDividerLocation(360);
        jSplitPane1.setName("jSplitPane1");

        jPanel3.setName("jPanel3");

        jPanel2.setName("jPanel2");

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17");

        documentNoFilter.setName("documentNoFilter");
        
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter");
        

        supplierCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeFilter.setName("supplierCodeFilter");
        

        customerSupplierLabel.setText("Supplier:");
        customerSupplierLabel.setName("customerSupplierLabel");
        

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15");

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter");
        

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton");
        

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);

        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel17)
                    .addComponent(customerSupplierLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(supplierCodeFilter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(documentNoFilter))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING, false)
                    .addComponent(toDateFilter, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel15)
                            .addComponent(customerSupplierLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(filterButton))
                    .addComponent(supplierCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Each linkSize pair gives a label and its input the same height so their rows line up.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerSupplierLabel, supplierCodeFilter});

        jScrollPane1.setName("jScrollPane1");

        // The automatic row sorter means view row indexes can differ from list indexes, which is
        // why code that reads a selected row converts it to a model index first.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable");

        // READ_WRITE binding of memoList to the summary table; all three columns are set
        // read-only, so the table is only a picker and edits go through the bound detail fields.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, memoList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${memoNo}"));
        columnBinding.setColumnName("Memo No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${memoDate}"));
        columnBinding.setColumnName("Memo Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The columns exist only after the binding above is bound, and the count guard covers the
        // case where none were created; index 1 is Supplier and index 2 is Memo Date.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        }

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);

        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1");
        jPanel1.setPreferredSize(new Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");
        

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add RR");
        addDetailButton.setName("addDetailButton");
        
        // Anonymous listeners forward each button to the matching handler method of this form.
        addDetailButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                MemoEntryReceiving.this.addDetailButtonActionPerformed(evt);
            }
        });
        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");

        editButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                MemoEntryReceiving.this.editButtonActionPerformed(evt);
            }
        });

        jScrollPane2.setName("jScrollPane2");

        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable");
        receivingTable.setRowHeight(20);

        // Columns reach through each Receiving to its receiving summary for the system and
        // document numbers; Remarks reads the memo property of the Receiving itself, and Amount
        // reads price.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "withdrawalTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingNo.receivingNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingNo.receiptNo}"));
        columnBinding.setColumnName("Document #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${memo}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingTable);
        // Column 3 is Amount: values are edited through a DoubleEditor with two decimals and shown
        // by AmountRenderer; column 2 (Remarks) is widened.
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            receivingTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
            
        }

        deleteDetailButton.setText("Remove RR");
        deleteDetailButton.setName("deleteDetailButton");
        
       deleteDetailButton.addActionListener(new ActionListener() {
        
        public void actionPerformed(ActionEvent evt) {
            deleteDetailButtonActionPerformed(evt);
        }
    });

       jSeparator1.setName("jSeparator1");

       cancelButton.setText("Cancel");
       cancelButton.setName("cancelButton");

       customerCodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
       customerCodeLabel.setText("Supplier:");
       customerCodeLabel.setName("customerCodeLabel");

       jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
       jLabel12.setText("Memo Date:");
       jLabel12.setName("jLabel12");

       customerCodeField.setEnabled(false);
       customerCodeField.setLookupType(BaseLookup.LookupType.Supplier);
       customerCodeField.setName("customerCodeField");

       // Bound to the selected memo's supplier, so choosing a summary row fills this lookup, and
       // because the binding is READ_WRITE, a supplier picked while adding is written back to that
       // memo.
       Binding binding21 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.supplierCode}"), customerCodeField, BeanProperty.create("entity"), "customerCodeFieldEntity");
       binding21.setSourceNullValue(null);
       binding21.setSourceUnreadableValue(null);
       bindingGroup.addBinding(binding21);
       // The supplier lookup's filter follows the selected memo's site area code; when that path
       // is null or unreadable the filter gets the literal text "null", not a null reference.
       binding21 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode.areaCode.areaCode}"), customerCodeField, BeanProperty.create("filter"), "customerCodeFieldFilter");
       binding21.setSourceNullValue("null");
       binding21.setSourceUnreadableValue("null");
       bindingGroup.addBinding(binding21);

       jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
       jLabel9.setText("Amount:");
       jLabel9.setName("jLabel9");

       // Shows the total with grouping and two decimals, so 12345.5 reads as 12,345.50.
       amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
       amountField.setEnabled(false);
       amountField.setName("amountField");

       // Amount follows the memo's totalAmount property; deleteDetailButtonActionPerformed fires a
       // totalAmount change so this field refreshes after a line is removed.
       binding21 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
       bindingGroup.addBinding(binding21);

       memoDateField.setDateFormatString(dateFormat);
       memoDateField.setEnabled(false);
       memoDateField.setName("memoDateField");

       binding21 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.memoDate}"), memoDateField, BeanProperty.create("date"), "memoDateFieldDate");
       binding21.setSourceNullValue(null);
       binding21.setSourceUnreadableValue(null);
       bindingGroup.addBinding(binding21);

       paymentNoField.setEnabled(false);
       paymentNoField.setName("paymentNoField");

       // Memo number field; empty text is shown when no memo is selected or the number is unset,
       // which is the case for a new memo until customSave assigns one.
       binding21 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.memoNo}"), paymentNoField, BeanProperty.create("text"), "memoNoFieldText");
       binding21.setSourceNullValue("");
       binding21.setSourceUnreadableValue("");
       bindingGroup.addBinding(binding21);

       preparedByField.setEnabled(false);
       preparedByField.setLookupType(BaseLookup.LookupType.User);
       preparedByField.setName("preparedByField");

       binding21 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
       binding21.setSourceNullValue(null);
       binding21.setSourceUnreadableValue(null);
       bindingGroup.addBinding(binding21);

       withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
       withdrawalNoLabel.setText("Memo No.:");
       withdrawalNoLabel.setName("withdrawalNoLabel");

       withdrawalNoLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
       withdrawalNoLabel2.setText("Prepared By:");
       withdrawalNoLabel2.setName("withdrawalNoLabel2");

       addButton1.setMnemonic('A');
       addButton1.setText("Add AM");
       addButton1.setName("addButton1");

       addButton1.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            MemoEntryReceiving.this.addButton1ActionPerformed(evt);
        }
    });


    printButton.setMnemonic('P');
    printButton.setText("Print");
    printButton.setName("printButton");

    
    printButton.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            printButtonActionPerformed(evt);
        }
    });

    remarksField.setEnabled(false);
    remarksField.setName("remarksField");
    

    // Remarks and the date, site and prepared-by bindings below follow the same pattern: selected
    // memo property in, edits written back to that memo.
    binding21 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
    binding21.setSourceNullValue("");
    binding21.setSourceUnreadableValue("");
    bindingGroup.addBinding(binding21);

    customerCodeLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
    customerCodeLabel2.setText("Remarks:");
    customerCodeLabel2.setName("customerCodeLabel2");

    siteCodeField.setEnabled(false);
    siteCodeField.setLookupType(BaseLookup.LookupType.Site);
    siteCodeField.setName("siteCodeField");

    binding21 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
    binding21.setSourceNullValue(null);
    binding21.setSourceUnreadableValue(null);
    bindingGroup.addBinding(binding21);

    jLabel1.setText("Site:");
    jLabel1.setName("jLabel1");

    showListButton.setText("Show List");
    showListButton.setName("showListButton");

    showListButton.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            showListButtonActionPerformed(evt);
        }
    });

// Right pane: header fields in two label/field columns, then the action buttons row, then the
// detail table with a thin separator.
GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
jPanel1.setLayout(jPanel1Layout);

jPanel1Layout.setHorizontalGroup(
    jPanel1Layout.createParallelGroup(Alignment.LEADING)
    .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(withdrawalNoLabel2)
                    .addComponent(customerCodeLabel2, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                    .addComponent(withdrawalNoLabel)
                    .addComponent(customerCodeLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(paymentNoField)
                    .addComponent(remarksField)
                    .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE))
                .addGap(39, 39, 39)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel12)
                    .addComponent(jLabel9)
                    .addComponent(jLabel1))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(amountField)
                    .addComponent(memoDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)))
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addComponent(addButton1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(editButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(saveButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(printButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(showListButton)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(addDetailButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(deleteDetailButton)
                .addGap(52, 52, 52)
                .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)))
        .addContainerGap())
);
jPanel1Layout.setVerticalGroup(
    jPanel1Layout.createParallelGroup(Alignment.LEADING)
    .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(memoDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(paymentNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(withdrawalNoLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(withdrawalNoLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
            .addComponent(customerCodeLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 416, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
            .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(editButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addComponent(addButton1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
            .addComponent(cancelButton, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(printButton, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(showListButton, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(addDetailButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addComponent(deleteDetailButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)))
        )
);

// Same height pairing as the filter panel, for each header label and its field.
jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel12, memoDateField});

jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {amountField, jLabel9});

jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {paymentNoField, withdrawalNoLabel});

jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, customerCodeLabel});

jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {preparedByField, withdrawalNoLabel2});

jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel1, siteCodeField});

jSplitPane1.setRightComponent(jPanel1);

GroupLayout layout = new GroupLayout(getContentPane());
getContentPane().setLayout(layout);

layout.setHorizontalGroup(
    layout.createParallelGroup(Alignment.LEADING)
    .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1264, Short.MAX_VALUE)
        .addGap(0, 0, 0))
);
layout.setVerticalGroup(
    layout.createParallelGroup(Alignment.LEADING)
    .addComponent(jSplitPane1, Alignment.TRAILING)
);

// Binds every binding added above at once, so the header fields pick up the current selection only
// from this point.
bindingGroup.bind();

pack();
    }

    /**
     * Needs a memo with a supplier; opens a receiving summary dialog filtered by the memo's site
     * and supplier codes and adds one Receiving line for each key the dialog returns.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Memo memo = (Memo) fetchEntityFromList();

        // Only the supplier is tested here; the site code is read from the memo as it stands when
        // the dialog is built.
        if (memo.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No Supplier selected.");
        } else {
            memo.getSupplierCode().getSupplierCode();
            ReceivingsummaryDialog dialog = new ReceivingsummaryDialog(null,
                    memo.getSiteCode().getSiteCode(), memo.getSupplierCode().getSupplierCode(),
                    getBaseEntityManager());
            dialog.loadData();
            dialog.setVisible(true);

            // A null key list leaves the memo unchanged; otherwise keys are handled in the order
            // the dialog returns them.
            if (dialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                    // Each summary is loaded under a pessimistic read lock before it is linked to
                    // the new line.
                    Receivingsummary receivingsummary = (Receivingsummary) entityManager.find(Receivingsummary.class,
                            dialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_READ);

                    Receiving receiving = new Receiving();

                    // The line is linked both ways, to the memo and into the memo's receiving
                    // list, so getTotalAmount and a later rowSelectionChanged both see it.
                    receiving.setMemoNo(memo);
                    memo.getReceivingList().add(receiving);

                    // Each line gets the same fixed item and a received quantity of 1; its price
                    // is left for the user to enter in the Amount column.
                    receiving.setItemCode((Item)entityManager.find(Item.class, "M-0001"));

                    receiving.setReceivingNo(receivingsummary);
                    receiving.setReceivedQuantity(Double.valueOf(1));
                    
                    // Adding to the observable list shows the line in the table; the new last row
                    // is then selected with the Amount column focused for entry.
                    receivingList.add(receiving);

                    selectRow(receivingTable, receivingList.size() - 1);
                    receivingTable.requestFocusInWindow();
                    receivingTable.setColumnSelectionInterval(3, 3);

                    // Persisted through the shared entity manager, so the line becomes part of
                    // whatever the base form later saves or cancels.
                    entityManager.persist(receiving);
                }
            }
        }
    }

    /**
     * Removes the selected detail line from the summary's list, the memo's list, the table list
     * and the persistence context, then refreshes the memo total.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // A memo must keep at least one line: with 1 row, or 0, only the message is shown; this is
        // tested before the selection check.
        if (receivingTable.getRowCount() <= 1) {
            JOptionPane.showMessageDialog(this,
                    "Cannot delete the last remaining detail. You may delete the header instead.");
        } else if (receivingTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
        } else {
            // The selected view row is converted to a model index because the table may be sorted.
            Receiving receiving = (Receiving) receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
            receiving.getReceivingNo().getReceivingList().remove(receiving);

            Memo memo = (Memo) fetchEntityFromList();

            memo.getReceivingList().remove(receiving);
            // Removing from the memo's list does not announce a change on its own, so totalAmount
            // is fired by hand to refresh the bound amount field.
            memo.firePropertyChange("totalAmount", null, memo.getTotalAmount());
            receivingList.remove(receiving);

            entityManager.remove(receiving);
        }

        // Runs even when a message was shown above, and moves the selection to the last row of the
        // table's list with the Amount column focused.
        selectRow(receivingTable, receivingList.size() - 1);
        receivingTable.requestFocusInWindow();
        receivingTable.setColumnSelectionInterval(3, 3);
    }

    /**
     * Starts a new memo through the base form's add flow and marks it with series "AM".
     */
    private void addButton1ActionPerformed(ActionEvent evt) {
       performAdd(evt);
       // Set after performAdd returns, so the value is in place for customSave when the new memo
       // is saved.
       type = "AM";
    }

    /**
     * Prints the selected memo by passing its memo number and the shared entity manager to the
     * report loader.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Memo memo = (Memo) fetchEntityFromList();
        common.ReportLoader.showMemo(memo.getMemoNo(), entityManager);
    }

    /**
     * Toggles the list pane: a divider at 360 moves to 0 (hidden) and any other position moves to
     * 360; the label then reads "Hide List" only when the divider ends at 360.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        jSplitPane1.setDividerLocation((jSplitPane1.getDividerLocation() == 360 ? 0 : 360));
        showListButton.setText(jSplitPane1.getDividerLocation() == 360 ? "Hide List" : "Show List");
    }

    private void editButtonActionPerformed(ActionEvent evt) {
        
    }

    /**
     * Both checks always allow the base form to go ahead, with no validation of the memo or its
     * lines.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Rebuilds the detail table for the newly selected memo before letting the base form handle
     * the selection.
     */
    @Override
    protected void rowSelectionChanged() {
        
        // A fresh sorter clears any sort order left from the previous memo, so row 0 below is the
        // first line of the memo's list.
        receivingTable.setRowSorter(new TableRowSorter(receivingTable.getModel()));
        receivingList.clear();
        receivingTable.getTableHeader().resizeAndRepaint();
        
        // With no summary row selected, the detail list stays empty and the button state is not
        // refreshed here.
        if (summaryTable.getSelectedRow() != -1) {
            
           
            // Copies the memo's lines into the table list; the two lists are separate, which is
            // why the add and remove handlers update both.
            receivingList.addAll(((Memo)fetchEntityFromList()).getReceivingList());
            
            if(!receivingList.isEmpty()){
                receivingTable.setRowSelectionInterval(0, 0);
                receivingTable.scrollRectToVisible(receivingTable.getCellRect(0, 0, true));
            }
            
              // Refreshed after the first line is selected, because the column rule in
              // updateButtonState depends on whether a detail row is selected.
              updateButtonState();
        }

        // Called last, so the base form's own selection handling runs against the refilled detail
        // table.
        super.rowSelectionChanged();
    }

    /**
     * Sets the "Add AM" button and the Remarks and Amount columns from the login rights and the
     * form state.
     */
    private void updateButtonState() {
        
        // Both columns are first set with true and are set with false again below only in the
        // NORMAL state with a detail row selected.
        enableColumn(receivingTable, "Remarks", true);
        enableColumn(receivingTable, "Amount", true);

        
        // The rights key is the form's base title plus " - Add"; adding is offered only when the
        // user holds that right and the form is in NORMAL state.
        if (LoginInfo.hasRights(baseTitle + " - Add" ) && formState == BaseForm.FormState.NORMAL) {
            addButton1.setEnabled(true);
        } else {
            addButton1.setEnabled(false);
        }

        // Uses the view selection; in NORMAL state with a selected line both columns are set with
        // false, while in any other state they keep the setting above.
        if (receivingTable.getSelectedRow() != -1 && formState == BaseForm.FormState.NORMAL) {
            enableColumn(receivingTable, "Remarks", false);
            enableColumn(receivingTable, "Amount", false);
            
          
        }

        
    }



    /**
     * Reloads memoList from a JPQL query built from whichever filters are filled in, with each
     * filled filter adding one AND condition.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // Cleared first so each Load replaces the list instead of adding to it.
        memoList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT memo ");
        query.append("   FROM Receiving receiving ");
        query.append("   JOIN receiving.memoNo memo ");
        // The query walks from Receiving to its memo, so only memos with at least one receiving
        // line can appear; DISTINCT stops a memo with several lines from appearing once per line,
        // and 1 = 1 lets every filter start with AND.
        query.append("  WHERE 1 = 1 ");

        if (supplierCodeFilter.getEntity() != null) {
            query.append("AND memo.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }

        // One text matches memo number, receiving number or receipt number; typing 123 binds
        // %123%, so any value containing 123 matches.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (memo.memoNo LIKE :filter OR "
                    + "receiving.receivingNo.receivingNo LIKE :filter OR "
                    + "receiving.receivingNo.receiptNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }

        // Both date bounds are inclusive and each is optional, so only a from date gives an
        // open-ended range from that day on.
        if (fromDateFilter.getDate() != null) {
            query.append("AND memo.memoDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND memo.memoDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // The field is replaced by a new query on each Load, with the parameters collected above
        // bound by name below.
        memoQuery = entityManager.createQuery(query.toString());

        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            memoQuery.setParameter(key, param.get(key));
        }

        // Adding the results to the observable list redraws the summary table.
        memoList.addAll(memoQuery.getResultList());

        // Refreshed after loading so the add button and detail columns match the current rights
        // and state.
        updateButtonState();
    }

    /**
     * Marks the memo with series "AM", runs the base edit, then reselects the detail row that was
     * selected before the call.
     */
    @Override
    protected void performEdit(ActionEvent evt) {

            // The selected view row is read before the base call so it can be selected again
            // afterwards.
            int row = receivingTable.getSelectedRow();
            Memo memo = (Memo) fetchEntityFromList();
            type = "AM";
        
        super.performEdit(evt);

        selectRow(receivingTable, row);

    }

    /**
     * Runs during the base save: assigns a number to a new memo, then applies the CM/DM sign rule
     * to every line while stepping a progress bar.
     */
    @Override
    protected void customSave() {

       

        // Only a new memo gets a number; it comes from the series in type and the memo's site
        // code, so a new memo needs a site before saving.
        if (formState == BaseForm.FormState.ADD) {
            Memo memo = (Memo) fetchEntityFromList();
            memo.setMemoNo(generateTransactionSeries(type, memo.getSiteCode().getSiteCode(), null));
        }
        
        int progress = 0;
         initaliazeProgressBar("Saving....", receivingList.size());
        
         // The progress bar is sized to the number of lines and stepped once per line, whether or
         // not the price changes.
         for(int i = 0; i < receivingList.size(); i++){
           if(receivingList.get(i).getPrice() != null && type != null){
               // CM prices are kept negative and DM prices positive: a CM line at 50.00 becomes
               // -50.00 and a DM line at -20.00 becomes 20.00, while lines with no price, and
               // lines under any other type such as "AM", are left as they are.
               if((receivingList.get(i).getPrice() > 0 && type.equals("CM")) || (receivingList.get(i).getPrice() < 0 && type.equals("DM"))){
                   receivingList.get(i).setPrice(receivingList.get(i).getPrice() * -1);
               }
           }
            progress++;
            updateProgressBar(progress);
        }

         
    }


  
    /**
     * Lets the base form switch state first, then reapplies the add-button and column rules so
     * they follow the new state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
 
        super.setFormState(formState); 
        updateButtonState();

    }
}
