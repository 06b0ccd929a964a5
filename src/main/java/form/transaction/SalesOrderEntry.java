/*
 * Sales orders: a Salesordersummary header (customer, warehouse, order date, terms, trucking, the
 * customer's territory, a discount chain, remarks) with Salesorder lines (part, ordered and served
 * quantity, price, discount, amount, Generate PO flag). New orders start as 'N' and are numbered
 * from series "SO-" on save; Approve turns them 'A', after which only "Edit Approved" may change
 * them. "Deliver" turns the open quantities of an approved order into a DR, edited in AddSOPanel.
 */
package form.transaction;

import common.Inventory;
import common.LoginInfo;
import common.ReportLoader;

import entity.Customeritem;
import entity.Item;
import entity.Salesorder;
import entity.Salesordersummary;
import entity.Site;
import entity.Terms;
import entity.Transactiontype;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Query;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;

import lookup.BaseDialog;

import panel.AddSOPanel;

/**
 * Order entry form built on BaseTransaction. The constructor hands the base class the tables,
 * lists, buttons and editable fields. Order-specific rules live in this class's overrides:
 * performAdd, performEdit, performDelete, beforeSave, canSave, customSave, performFilter,
 * rowSelectionChanged, setFormState, insertLine and nextRow. The detail table never shows the
 * entity's own line list directly. It shows salesorderList, a working copy that
 * rowSelectionChanged rebuilds from the selected header. Every add or remove of a line must
 * therefore be made in both lists.
 */
public class SalesOrderEntry extends BaseTransaction {

    /**
     * Both radio buttons are fields rather than locals, and print reuses them in each print
     * dialog. So whichever order the user picked last is still selected the next time any of the
     * four print buttons is used.
     */
    private JRadioButton format1Field = new JRadioButton("Sort By Part #");
    private JRadioButton format2Field = new JRadioButton("Sort By Sequence");

    /**
     * initComponents must run first, because every setBase call below receives a component or list
     * that it creates. siteCodeField is registered through addBaseEditableOnAdd. The other header
     * fields and the line buttons go through addBaseEditableAlways. The base class keeps that
     * distinction.
     */
    public SalesOrderEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseDetailTable(salesorderTable);
        setBaseList(salesordersummaryList);
        setBaseClass(Salesordersummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(orderDateField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(truckingCodeField);
        addBaseEditableAlways(discountField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(priceCodeButton);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        // The status combo's model comes from TransactionStatusConverter in initComponents. "All"
        // is appended here and made the default, and performFilter leaves out the status condition
        // whenever "All" is the selected item.
        statusFilter.addItem("All");
        statusFilter.setSelectedItem("All");
        setBaseName("SalesOrderEntry");
        isControl = false;

        // The ButtonGroup makes the two print-order choices mutually exclusive. Part-number order
        // is preselected, so a user who just presses OK in the print dialog gets that order.
        ButtonGroup formatGroup = new ButtonGroup();
        formatGroup.add(format1Field);
        formatGroup.add(format2Field);
        format1Field.setName("format1Field");
        format2Field.setName("format2Field");
        format1Field.setSelected(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every auto binding and table binding below is added to this group, and nothing becomes
        // live until bindingGroup.bind() near the end of this method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // At design time there is no entity manager, so both queries and lists fall back to null
        // or empty. At run time each form creates its own factory and entity manager for unit
        // "PU". All loading, editing and delivering in this form share that single persistence
        // context.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // "WHERE 0 = 1" matches no row, so both lists start empty. They are wrapped as observable
        // lists so the JTableBindings notice later add, remove and set calls. performFilter and
        // rowSelectionChanged then fill them.
        salesordersummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Salesordersummary s WHERE 0 = 1");
        salesordersummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList((java.util.List) salesordersummaryQuery.getResultList());
        salesorderQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Salesorder s WHERE 0 = 1");
        salesorderList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList((java.util.List) salesorderQuery.getResultList());
        jSplitPane1 = new javax.swing.JSplitPane();
        rightPanel = new javax.swing.JPanel();
        salesOrderNoLabel = new javax.swing.JLabel();
        salesOrderNoField = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        orderDateField = new com.toedter.calendar.JDateChooser();
        jLabel13 = new javax.swing.JLabel();
        preparedByField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        customerCodeField = new lookup.BaseLookup();
        jLabel9 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel4 = new javax.swing.JLabel();
        approvedByField = new lookup.BaseLookup();
        jLabel3 = new javax.swing.JLabel();
        addressField = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        termCodeField = new lookup.BaseLookup();
        jLabel5 = new javax.swing.JLabel();
        approvedDateField = new com.toedter.calendar.JDateChooser();
        jLabel8 = new javax.swing.JLabel();
        areaCodeField = new lookup.BaseLookup();
        jLabel21 = new javax.swing.JLabel();
        truckingCodeField = new lookup.BaseLookup();
        jLabel23 = new javax.swing.JLabel();
        discountField = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        remarksField = new javax.swing.JTextField();
        jLabel24 = new javax.swing.JLabel();
        totalAmountField = new javax.swing.JFormattedTextField();
        jSeparator1 = new javax.swing.JSeparator();
        jScrollPane2 = new javax.swing.JScrollPane();
        salesorderTable = new javax.swing.JTable();
        addItemButton = new javax.swing.JButton();
        addDetailButton = new javax.swing.JButton();
        deleteDetailButton = new javax.swing.JButton();
        priceCodeButton = new javax.swing.JButton();
        changePriceButton = new javax.swing.JButton();
        changeDiscountButton = new javax.swing.JButton();
        stockCardButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        approveButton = new javax.swing.JButton();
        deliverButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        print2Button = new javax.swing.JButton();
        print3Button = new javax.swing.JButton();
        print4Button = new javax.swing.JButton();
        leftPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        customerCodeFilter = new lookup.BaseLookup();
        jLabel14 = new javax.swing.JLabel();
        siteFilter = new lookup.BaseLookup();
        jLabel10 = new javax.swing.JLabel();
        itemCodeFilter = new lookup.BaseLookup();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        statusFilter = new javax.swing.JComboBox<>();
        jLabel15 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel16 = new javax.swing.JLabel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        printListButton = new javax.swing.JButton();
        filterButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();

        setPreferredSize(new java.awt.Dimension(1357, 588));
        addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }
        });

        jSplitPane1.setDividerLocation(440);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        rightPanel.setName("rightPanel"); // NOI18N

        salesOrderNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        salesOrderNoLabel.setText("SO No:");
        salesOrderNoLabel.setName("salesOrderNoLabel"); // NOI18N

        salesOrderNoField.setEnabled(false);
        salesOrderNoField.setName("salesOrderNoField"); // NOI18N

        // READ bindings copy the summary table's selected record into a field and never write
        // back. A null or unreadable source shows as an empty string, so the field clears when no
        // row is selected.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.salesOrderNo}"), salesOrderNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "salesOrderNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel11.setText("Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        orderDateField.setDateFormatString(dateFormat);
        orderDateField.setEnabled(false);
        orderDateField.setName("orderDateField"); // NOI18N

        // This is a READ_WRITE binding, so a date picked while editing is written straight into
        // the selected Salesordersummary. No handler code is involved.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.orderDate}"), orderDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "orderDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2"); // NOI18N

        customerCodeField.setEnabled(false);
        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // The customer binding is READ only. Selecting a record pushes its customer into the
        // lookup, which fires the 'entity' listener below. That handler returns at once in NORMAL
        // state, so browsing records never changes them.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        customerCodeField.addPropertyChangeListener("entity", new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                customerCodeFieldPropertyChange(evt);
            }
        });

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel9.setText("Warehouse:");
        jLabel9.setName("jLabel9"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // Warehouse, terms, trucking, discount and remarks are READ_WRITE. Changing them in the
        // header writes directly into the entity that is being added or edited.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel4.setText("Approved By:");
        jLabel4.setName("jLabel4"); // NOI18N

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel3.setText("Address:");
        jLabel3.setName("jLabel3"); // NOI18N

        addressField.setEnabled(false);
        addressField.setName("addressField"); // NOI18N

        // The address is read through the customer with a nested EL path. With no customer the
        // path is unreadable, and setSourceUnreadableValue turns that into an empty field instead
        // of an error.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode.address}"), addressField, org.jdesktop.beansbinding.BeanProperty.create("text"), "addressFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel7.setText("Terms:");
        jLabel7.setName("jLabel7"); // NOI18N

        termCodeField.setEnabled(false);
        termCodeField.setLookupType(lookup.BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.termCode}"), termCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "termCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel8.setText("Territory:");
        jLabel8.setName("jLabel8"); // NOI18N

        areaCodeField.setEnabled(false);
        areaCodeField.setLookupType(lookup.BaseLookup.LookupType.Area);
        areaCodeField.setName("areaCodeField"); // NOI18N

        // Territory is display-only. No code in this form assigns areaCode itself, so the value
        // shown is whatever the header entity holds.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.areaCode}"), areaCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "areaCodeFieldEntity");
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

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel23.setText("Discount:");
        jLabel23.setName("jLabel23"); // NOI18N

        discountField.setEnabled(false);
        discountField.setName("discountField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.discount}"), discountField, org.jdesktop.beansbinding.BeanProperty.create("text"), "discountFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel20.setText("Notes:");
        jLabel20.setName("jLabel20"); // NOI18N

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel24.setText("Total Amount:");
        jLabel24.setName("jLabel24"); // NOI18N

        // The total is formatted with "#,##0.00", so 1234.5 shows as "1,234.50". The binding is
        // READ only, so the field follows the entity's computed total and is never typed into.
        totalAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalAmountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "totalAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jSeparator1.setName("jSeparator1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Users can sort the line table by clicking headers. For that reason every lookup from a
        // selected row goes through convertRowIndexToModel, and every selection of a known line
        // goes through convertRowIndexToView.
        salesorderTable.setAutoCreateRowSorter(true);
        salesorderTable.setName("salesorderTable"); // NOI18N
        salesorderTable.setRowHeight(25);

        // The order in which columns are added fixes the indexes used elsewhere: 0 "#", 1 Part #,
        // 4 Qty, 7 Gross Price, 8 Discount, 12 Generate PO, 14 Remarks. nextRow and the renderer
        // setup below address columns by these numbers, so inserting or moving a column here
        // shifts them.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, salesorderList, salesorderTable, "salesorderTableElements");
        // The sequence column is never edited by hand. renumber rewrites it from each line's
        // position in salesorderList.
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        // Part #, Qty, Gross Price, Discount, Generate PO and Remarks are left editable in the
        // binding. updateButtonState and updatePriceColumn then switch them on and off by name
        // through enableColumn, according to form state and rights.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Part #");
        columnBinding.setColumnClass(entity.Item.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Brand");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Classification");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Served");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.useUnit}"));
        columnBinding.setColumnName("U/M");
        columnBinding.setColumnClass(entity.Unitofmeasure.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Gross Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${discountAmount}"));
        columnBinding.setColumnName("Disc Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${onHand}"));
        columnBinding.setColumnName("On-Hand");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${generatePO}"));
        columnBinding.setColumnName("Generate PO");
        columnBinding.setColumnClass(Boolean.class);
        // The Special flag is read-only in the table. customSave reads it through isSpecialPrice
        // to decide whether the line's price and discount are copied into the customer's price
        // code.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${specialPrice}"));
        columnBinding.setColumnName("Special");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // Clicking or pressing a key in the line table re-checks whether the Gross Price column
        // may be edited. The answer depends on the item of the line just selected, so it cannot be
        // fixed once per form state.
        salesorderTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                salesorderTableMouseClicked(evt);
            }
        });
        salesorderTable.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                salesorderTableKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(salesorderTable);
        // The guard only skips the setup if the binding produced no columns. Inside,
        // amountRenderer and quantityRenderer are not declared in this class and so come from
        // BaseTransaction. The other renderers and editors are created here per column.
        if (salesorderTable.getColumnModel().getColumnCount() > 0) {
            salesorderTable.getColumnModel().getColumn(0).setPreferredWidth(30);
            salesorderTable.getColumnModel().getColumn(0).setCellEditor(new editor.IntegerEditor("#"));
            salesorderTable.getColumnModel().getColumn(0).setCellRenderer(new renderer.BorderColorRenderer());
            salesorderTable.getColumnModel().getColumn(1).setMinWidth(100);
            salesorderTable.getColumnModel().getColumn(1).setCellEditor(new editor.ItemEditor());
            salesorderTable.getColumnModel().getColumn(1).setCellRenderer(new renderer.BorderColorRenderer());
            salesorderTable.getColumnModel().getColumn(2).setCellRenderer(new renderer.BorderColorRenderer());
            salesorderTable.getColumnModel().getColumn(3).setCellRenderer(new renderer.BorderColorRenderer());
            salesorderTable.getColumnModel().getColumn(4).setMinWidth(80);
            salesorderTable.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            salesorderTable.getColumnModel().getColumn(4).setCellRenderer(new renderer.QuantityRenderer());
            salesorderTable.getColumnModel().getColumn(5).setCellRenderer(new renderer.QuantityRenderer());
            salesorderTable.getColumnModel().getColumn(6).setMaxWidth(80);
            salesorderTable.getColumnModel().getColumn(6).setCellRenderer(new renderer.BorderColorRenderer());
            salesorderTable.getColumnModel().getColumn(7).setMinWidth(110);
            // The gross price uses its own editor with "#,##0.00". The discount amount in column 9
            // uses a four-decimal renderer, while Amount in column 10 shares the two-decimal
            // amountRenderer.
            salesorderTable.getColumnModel().getColumn(7).setCellEditor(new editor.PrizeEditor("#,##0.00"));
            salesorderTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
            salesorderTable.getColumnModel().getColumn(8).setMinWidth(90);
            salesorderTable.getColumnModel().getColumn(8).setCellEditor(new editor.DiscountEditor());
            salesorderTable.getColumnModel().getColumn(8).setCellRenderer(new renderer.BorderColorRenderer());
            salesorderTable.getColumnModel().getColumn(9).setCellRenderer(new renderer.AmountFourDecRenderer());
            salesorderTable.getColumnModel().getColumn(10).setMinWidth(110);
            salesorderTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
            salesorderTable.getColumnModel().getColumn(11).setCellRenderer(quantityRenderer);
        }

        addItemButton.setMnemonic('t');
        addItemButton.setText("Search Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        addDetailButton.setText("Insert Line");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Delete Line");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        priceCodeButton.setText("Price Code");
        priceCodeButton.setName("priceCodeButton"); // NOI18N
        priceCodeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                priceCodeButtonActionPerformed(evt);
            }
        });

        changePriceButton.setText("Change Gross Price");
        changePriceButton.setName("changePriceButton"); // NOI18N
        changePriceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changePriceButtonActionPerformed(evt);
            }
        });

        changeDiscountButton.setText("Change Discount");
        changeDiscountButton.setName("changeDiscountButton"); // NOI18N
        changeDiscountButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeDiscountButtonActionPerformed(evt);
            }
        });

        stockCardButton.setText("Stock Card");
        stockCardButton.setName("stockCardButton"); // NOI18N
        stockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stockCardButtonActionPerformed(evt);
            }
        });

        // Add, Edit, Delete, Save and Cancel get no listener here. The constructor passes them to
        // the base class through setBaseAddButton and the related calls instead.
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
        approveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        deliverButton.setText("Deliver");
        deliverButton.setName("deliverButton"); // NOI18N
        deliverButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deliverButtonActionPerformed(evt);
            }
        });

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

        print3Button.setMnemonic('3');
        print3Button.setText("Print 3");
        print3Button.setName("print3Button"); // NOI18N
        print3Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                print3ButtonActionPerformed(evt);
            }
        });

        print4Button.setMnemonic('4');
        print4Button.setText("Print 4");
        print4Button.setName("print4Button"); // NOI18N
        print4Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                print4ButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout rightPanelLayout = new javax.swing.GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        // The header is laid out as three label/field column pairs above a separator. Below it are
        // the line table, then a row of line buttons, then a row of record buttons. Only the
        // table's scroll pane grows vertically.
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(salesOrderNoLabel)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel8)
                            .addComponent(jLabel20))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(salesOrderNoField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(customerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(addressField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(areaCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(remarksField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel11)
                            .addComponent(jLabel9)
                            .addComponent(jLabel7)
                            .addComponent(jLabel21)
                            .addComponent(jLabel24))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(orderDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(siteCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(termCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(truckingCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(totalAmountField, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel13)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5)
                            .addComponent(jLabel23))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(preparedByField, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                            .addComponent(approvedByField, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                            .addComponent(approvedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                            .addComponent(discountField, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)))
                    .addComponent(jSeparator1)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(addItemButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addDetailButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(priceCodeButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(changePriceButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(changeDiscountButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(stockCardButton))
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
                        .addComponent(approveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deliverButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(printButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(print2Button)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(print3Button)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(print4Button)))
                .addContainerGap())
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(salesOrderNoLabel)
                    .addComponent(salesOrderNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11)
                    .addComponent(orderDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(approvedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(addressField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(termCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(approvedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel8)
                    .addComponent(areaCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel21)
                    .addComponent(truckingCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel23)
                    .addComponent(discountField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel20)
                    .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel24)
                    .addComponent(totalAmountField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(13, 13, 13)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addItemButton)
                    .addComponent(addDetailButton)
                    .addComponent(deleteDetailButton)
                    .addComponent(priceCodeButton)
                    .addComponent(changePriceButton)
                    .addComponent(changeDiscountButton)
                    .addComponent(stockCardButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(approveButton)
                    .addComponent(deliverButton)
                    .addComponent(printButton)
                    .addComponent(print2Button)
                    .addComponent(print3Button)
                    .addComponent(print4Button))
                .addContainerGap())
        );

        jSplitPane1.setRightComponent(rightPanel);

        leftPanel.setName("leftPanel"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel6.setText("Customer:");
        jLabel6.setName("jLabel6"); // NOI18N

        customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        jLabel14.setText("Warehouse:");
        jLabel14.setName("jLabel14"); // NOI18N

        siteFilter.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteFilter.setName("siteFilter"); // NOI18N

        jLabel10.setText("Item:");
        jLabel10.setName("jLabel10"); // NOI18N

        itemCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        jLabel18.setText("Status:");
        jLabel18.setName("jLabel18"); // NOI18N

        // TransactionStatusConverter supplies the combo's status names. performFilter later turns
        // the selected name back into a status code with the same converter's convertReverse.
        statusFilter.setModel(new converter.TransactionStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        printListButton.setText("Print");
        printListButton.setName("printListButton"); // NOI18N
        printListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printListButtonActionPerformed(evt);
            }
        });

        // No listener is attached to Load here; the button is registered with setBaseFilterButton
        // in the constructor. performFilter below is this class's filter logic.
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel14)
                    .addComponent(jLabel10)
                    .addComponent(jLabel17))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(customerCodeFilter, 0, 110, Short.MAX_VALUE)
                    .addComponent(siteFilter, 0, 110, Short.MAX_VALUE)
                    .addComponent(itemCodeFilter, 0, 110, Short.MAX_VALUE)
                    .addComponent(documentNoFilter, 0, 110, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel18)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(statusFilter, 0, 110, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, 0, 110, Short.MAX_VALUE)
                    .addComponent(toDateFilter, 0, 110, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(printListButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton))))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel18)
                    .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel14)
                    .addComponent(siteFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel10)
                    .addComponent(itemCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel17)
                    .addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(printListButton)
                    .addComponent(filterButton)))
        );

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // The summary list is bound READ_WRITE, yet every column is marked not editable. Header
        // changes therefore reach the entity only through the detail fields' bindings above.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, salesordersummaryList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${salesOrderNo}"));
        columnBinding.setColumnName("SO #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${orderDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The status column holds a Character, such as 'N', 'A' or 'C', and is drawn by
        // statusRenderer. That renderer, like dateRenderer, is not declared in this class.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(60);
            summaryTable.getColumnModel().getColumn(0).setCellRenderer(new renderer.BorderColorRenderer());
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            summaryTable.getColumnModel().getColumn(1).setCellRenderer(new renderer.BorderColorRenderer());
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        javax.swing.GroupLayout leftPanelLayout = new javax.swing.GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .addContainerGap())
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(leftPanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1357, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 588, Short.MAX_VALUE)
        );

        // Binding the whole group at once makes all the field bindings follow summaryTable's
        // selection from here on. It has to come after the last addBinding call, or later bindings
        // would stay inactive.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The key event dispatcher is registered with the global KeyboardFocusManager, not with this
     * frame. Unless it is removed on closing, it keeps receiving key events after the frame is
     * gone.
     */
    private void formInternalFrameClosing(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameClosing
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
    }//GEN-LAST:event_formInternalFrameClosing

    /**
     * The customer lookup writes to the order by hand: Salesordersummary.setCustomerCode reads
     * the customer's area and trucking without a null check, so a cleared lookup is not passed on.
     */
    private void customerCodeFieldPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_customerCodeFieldPropertyChange
        // In NORMAL state the only source of a new entity value is the READ binding showing the
        // selected record. Returning here keeps that refresh from writing a customer and terms
        // into the record being browsed.
        if (formState == FormState.NORMAL || evt.getNewValue() == null) {
            return;
        }
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        // Choosing the same customer again does nothing. Terms are copied from the customer only
        // while the order has none, so a term picked by hand survives a later change of customer.
        if (s != null && !evt.getNewValue().equals(s.getCustomerCode())) {
            s.setCustomerCode((entity.Customer) evt.getNewValue());
            if (s.getTermCode() == null) {
                s.setTermCode(s.getCustomerCode().getTermCode());
            }
        }
    }//GEN-LAST:event_customerCodeFieldPropertyChange

    /**
     * The code treats a true result from the base performEdit overload as an open transaction,
     * since it then commits or rolls back. rowSelectionChanged afterwards reloads the lines and
     * re-evaluates which buttons are enabled.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {
            Salesordersummary s = (Salesordersummary) fetchEntityFromList();
            // The status is checked again after performEdit. An order that is already approved is
            // rolled back, rather than getting a second approver and a new approval date.
            if (s.getStatus() == 'N') {
                s.setStatus('A');
                s.setApprovedBy(currentUser());
                s.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, s.getSalesOrderNo() + " has been approved.");
            } else {
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "This record is already approved.");
            }
            rowSelectionChanged();
        }
    }//GEN-LAST:event_approveButtonActionPerformed

    private void addItemButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addItemButtonActionPerformed
        // If the cell being edited holds a value the editor rejects, stopCellEditing returns
        // false. Stopping here keeps that half-typed value from being dropped or applied while
        // another line is selected.
        if (salesorderTable.isEditing() && !salesorderTable.getCellEditor().stopCellEditing()) {
            return;
        }
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        if (s.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
            customerCodeField.requestFocusInWindow();
            return;
        }
        Salesorder salesorder = selectedLine();
        // The item dialog gets the header's warehouse code, or null when no warehouse is set. It
        // is placed on the right half of the screen: on a 1920x1080 screen that is x = 960, width
        // 960, height 1030. This leaves the order visible on the left.
        lookup.ItemDialog itemDialog = new lookup.ItemDialog(new Frame(), null,
                s.getSiteCode() != null ? s.getSiteCode().getSiteCode() : null, null, getBaseEntityManager());
        itemDialog.loadData();
        itemDialog.setBounds(getScreenSize().width / 2, 0, getScreenSize().width / 2, getScreenSize().height - 50);
        itemDialog.setVisible(true);

        if (itemDialog.getPrimaryKey() != null) {
            // The item the dialog already loaded is preferred. Otherwise the item is fetched by
            // the returned key through this form's entity manager, so the line refers to an entity
            // of the same persistence context.
            Item item = itemDialog.getItem() != null ? itemDialog.getItem() : entityManager.find(Item.class, itemDialog.getPrimaryKey());
            if (item == null) {
                return;
            }
            // The selected line is reused only while it is blank, that is, its Item has no item
            // code, which is how newLine creates lines. For example, if the selected line already
            // holds a part, the chosen item goes on a new line at the end instead of replacing
            // that part.
            if (salesorder == null || (salesorder.getItemCode() != null && salesorder.getItemCode().getItemCode() != null)) {
                salesorder = newLine(s, salesorderList.size());
            }
            salesorder.setItemCode(item);
            // After the item is set, the new or reused line is selected in view coordinates. Focus
            // moves to column 4 (Qty), so the user can type the quantity straight away.
            selectRow(salesorderTable, salesorderTable.convertRowIndexToView(salesorderList.indexOf(salesorder)));
            salesorderTable.requestFocusInWindow();
            salesorderTable.setColumnSelectionInterval(4, 4);
        }
    }//GEN-LAST:event_addItemButtonActionPerformed

    private void addDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        // insertDown is false, so insertLine places the new blank line at the selected row's
        // position instead of at the bottom.
        insertLine(false, false, null);
    }//GEN-LAST:event_addDetailButtonActionPerformed

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        // Pending edits are cancelled, not stopped, because the line being edited may be one of
        // those about to be removed.
        if (salesorderTable.isEditing()) {
            salesorderTable.getCellEditor().cancelCellEditing();
        }
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        List<Salesorder> selected = new ArrayList<Salesorder>();
        // The selected lines are collected as objects before anything is removed. Removing by row
        // index while looping would shift every later index and delete the wrong lines.
        for (int row : salesorderTable.getSelectedRows()) {
            selected.add(salesorderList.get(salesorderTable.convertRowIndexToModel(row)));
        }
        for (Salesorder salesorder : selected) {
            // A line that has DR lines or is tied to a purchase order is left in place with a
            // message. Each other selected line is still removed, so a mixed selection is deleted
            // in part.
            if (salesorder.getWithdrawalList() != null && !salesorder.getWithdrawalList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Cannot delete the sales order due to dependency of sales.");
            } else if (salesorder.getPurchasingNo() != null) {
                JOptionPane.showMessageDialog(this, "Cannot delete the sales order due to dependency of purchase order " + salesorder.getPurchasingNo().getPurchasingNo() + ".");
            } else {
                // The total and line count are read before the removal. firePropertyChange can
                // then carry the old and new values, which is what makes the READ-bound total
                // field refresh.
                double oldTotalAmount = s.getTotalAmount();
                int oldNumberOfItems = s.getNumberOfItems();
                // The line is taken out of both the working list and the entity's own list. Only
                // lines that already have an id are handed to entityManager.remove; lines added
                // since the last save were never persisted.
                removeSame(salesorderList, salesorder);
                removeSame(s.getSalesorderList(), salesorder);
                if (salesorder.getSalesOrderID() != null) {
                    entityManager.remove(salesorder);
                }
                s.firePropertyChange("totalAmount", oldTotalAmount, s.getTotalAmount());
                s.firePropertyChange("numberOfItems", oldNumberOfItems, s.getNumberOfItems());
            }
        }
        // Renumbering closes the gap left by removed lines: deleting #2 of four lines leaves
        // sequences 1, 2, 3. The last line is then selected.
        renumber();
        selectRow(salesorderTable, salesorderList.size() - 1);
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    private void priceCodeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_priceCodeButtonActionPerformed
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        Salesorder salesorder = selectedLine();
        if (s.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else if (salesorder == null) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
        } else if (salesorder.getItemCode() == null || salesorder.getItemCode().getItemCode() == null) {
            JOptionPane.showMessageDialog(this, "No Part # inputed.");
        } else {
            // The price-code dialog is limited to the selected customer's codes and fills the
            // usable screen area. The checks above run in a fixed order: customer first, then a
            // selected line, then a part number on that line.
            lookup.PricecodeDialog priceCodeDialog = new lookup.PricecodeDialog(new Frame(), s.getCustomerCode().getCustomerCode(), getBaseEntityManager());
            priceCodeDialog.loadData();
            priceCodeDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            priceCodeDialog.setVisible(true);

            if (priceCodeDialog.getPrimaryKey() != null) {
                // The dialog's key is turned into a Long through its string form. If the lookup
                // finds nothing, the line is left unchanged.
                Customeritem customeritem = entityManager.find(Customeritem.class, Long.parseLong(priceCodeDialog.getPrimaryKey().toString()));
                if (customeritem != null) {
                    // The price is set before the discount. When the stored discount string is
                    // rejected by setDiscount's ParseException, the line keeps the new price and
                    // its old discount.
                    salesorder.setPrice(customeritem.getPrice());
                    try {
                        salesorder.setDiscount(customeritem.getDiscount());
                    } catch (ParseException ex) {
                        JOptionPane.showMessageDialog(this, "Invalid discount " + customeritem.getDiscount());
                    }
                }
            }
        }
    }//GEN-LAST:event_priceCodeButtonActionPerformed

    private void changePriceButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_changePriceButtonActionPerformed
        Salesorder salesorder = selectedLine();
        if (salesorder == null) {
            JOptionPane.showMessageDialog(this, "Select a row to edit gross price.");
        } else if (withAccess(baseTitle + " - Change Price")) {
            // The input box starts with the current price. Cancel returns null and leaves the
            // price alone.
            String price = JOptionPane.showInputDialog(this, "New Price:", salesorder.getPrice());
            if (price != null) {
                try {
                    // DecimalFormat reads the leading number and ignores grouping commas.
                    // "1,250.5" becomes 1250.5, and "12abc" becomes 12. An empty or non-numeric
                    // entry throws ParseException, which leaves the price unchanged.
                    salesorder.setPrice(new DecimalFormat("#,##0.00").parse(price.trim()).doubleValue());
                } catch (ParseException ex) {
                    JOptionPane.showMessageDialog(this, "Invalid Price");
                }
            }
        }
    }//GEN-LAST:event_changePriceButtonActionPerformed

    private void changeDiscountButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_changeDiscountButtonActionPerformed
        Salesorder salesorder = selectedLine();
        if (salesorder == null) {
            JOptionPane.showMessageDialog(this, "Select a row to edit discount.");
        } else if (withAccess(baseTitle + " - Change Discount")) {
            String discount = JOptionPane.showInputDialog(this, "New Discount:", salesorder.getDiscount());
            if (discount != null) {
                try {
                    // The trimmed text goes to the line's setDiscount. That setter rejects a
                    // malformed discount by throwing ParseException, and the previous discount
                    // then stays.
                    salesorder.setDiscount(discount.trim());
                } catch (ParseException ex) {
                    JOptionPane.showMessageDialog(this, "Invalid Discount");
                }
            }
        }
    }//GEN-LAST:event_changeDiscountButtonActionPerformed

    private void stockCardButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stockCardButtonActionPerformed
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        Salesorder salesorder = selectedLine();
        // A stock card needs a warehouse on the header and a line with a real part number. Both
        // the from and the to date passed are the current moment.
        if (s != null && s.getSiteCode() != null && salesorder != null && salesorder.getItemCode() != null && salesorder.getItemCode().getItemCode() != null) {
            lookup.StockCardDialog dialog = new lookup.StockCardDialog(null, s.getSiteCode().getSiteCode(), salesorder.getItemCode().getItemCode(), new Date(), new Date(), entityManager);
            dialog.loadData();
            dialog.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, "Select a warehouse and a line with a Part #.");
        }
    }//GEN-LAST:event_stockCardButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // The four print buttons differ only in the format number they pass.
        print(1);
    }//GEN-LAST:event_printButtonActionPerformed

    private void print2ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_print2ButtonActionPerformed
        print(2);
    }//GEN-LAST:event_print2ButtonActionPerformed

    private void print3ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_print3ButtonActionPerformed
        print(3);
    }//GEN-LAST:event_print3ButtonActionPerformed

    private void print4ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_print4ButtonActionPerformed
        print(4);
    }//GEN-LAST:event_print4ButtonActionPerformed

    private void printListButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printListButtonActionPerformed
        // The list report receives only the entity manager, not any of this form's filter fields.
        ReportLoader.showSalesOrderSummaryReport(entityManager);
    }//GEN-LAST:event_printListButtonActionPerformed

    /**
     * Asks for part-number or sequence order, then shows format 1 (plain), 2, 3 (no discount) or 4.
     */
    private void print(int format) {
        // Orders without a number, such as one still being added, print nothing.
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        if (s == null || s.getSalesOrderNo() == null) {
            return;
        }
        // The two shared radio buttons are the message of the option pane. getValue returns the
        // Integer OK_OPTION for OK and null when the dialog is closed, and both cancel cases
        // return without printing.
        JOptionPane jop = new JOptionPane(new Object[]{format1Field, format2Field}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Print By:");
        dialog.setVisible(true);
        if (jop.getValue() == null || !jop.getValue().equals(JOptionPane.OK_OPTION)) {
            return;
        }
        boolean bySequence = format2Field.isSelected();
        String no = s.getSalesOrderNo();
        // The default case covers format 4 and any other number passed in.
        switch (format) {
            case 1:
                if (bySequence) {
                    ReportLoader.showSalesOrderBySequence(no, entityManager);
                } else {
                    ReportLoader.showSalesOrder(no, entityManager);
                }
                break;
            case 2:
                if (bySequence) {
                    ReportLoader.showSalesOrder2BySequence(no, entityManager);
                } else {
                    ReportLoader.showSalesOrder2(no, entityManager);
                }
                break;
            case 3:
                if (bySequence) {
                    ReportLoader.showSalesOrderNoDiscountBySequence(no, entityManager);
                } else {
                    ReportLoader.showSalesOrderNoDiscount(no, entityManager);
                }
                break;
            default:
                if (bySequence) {
                    ReportLoader.showSalesOrder4BySequence(no, entityManager);
                } else {
                    ReportLoader.showSalesOrder4(no, entityManager);
                }
        }
    }

    /**
     * Delivers the open quantities of the selected approved order: a DR is built with one line per
     * undelivered order line and shown in AddSOPanel, where the quantities can be lowered; "Save
     * DR" numbers and commits it, which raises the order lines' served quantity.
     */
    private void deliverButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deliverButtonActionPerformed
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        if (s == null) {
            return;
        }
        // Only approved orders ('A') can be delivered, and a warehouse is required. The DR takes
        // the order's terms, or the customer's terms when the order has none; if neither exists,
        // nothing happens.
        if (s.getStatus() != 'A') {
            JOptionPane.showMessageDialog(this, "Only an approved sales order can be delivered.");
            return;
        }
        if (s.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, s.msgValueRequired("Warehouse"));
            return;
        }
        Terms terms = s.getTermCode() != null ? s.getTermCode() : s.getCustomerCode().getTermCode();
        if (terms == null) {
            JOptionPane.showMessageDialog(this, s.msgValueRequired("Terms"));
            return;
        }
        final JTextField documentNoInput = new JTextField();
        documentNoInput.setName("drDocumentNoField");
        // A blank DR document number is treated the same as Cancel: no transaction is begun.
        if (JOptionPane.showConfirmDialog(this, new Object[]{new JLabel("DR Document No:"), documentNoInput}, "Deliver " + s.getSalesOrderNo(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION
                || documentNoInput.getText().trim().isEmpty()) {
            return;
        }
        boolean saved = false;
        try {
            // The transaction starts here and is rolled back below unless the DR is committed.
            // merge followed by refresh reloads the order and its lines from the database. The
            // open quantities below are then computed from served quantities as stored, not from
            // unsaved screen changes.
            entityManager.getTransaction().begin();
            s = entityManager.merge(s);
            entityManager.refresh(s);

            Withdrawalsummary withdrawalsummary = new Withdrawalsummary();
            // The DR type is looked up by the key "DR". Its series code numbers the DR once all
            // checks pass.
            withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "DR"));
            withdrawalsummary.setCustomerCode(s.getCustomerCode());
            withdrawalsummary.setSiteCode(s.getSiteCode());
            withdrawalsummary.setTermCode(terms);
            withdrawalsummary.setTruckingCode(s.getTruckingCode());
            withdrawalsummary.setDocumentNo(documentNoInput.getText().trim());
            // The DR's remarks carry the sales order number, which ties the delivery back to its
            // order.
            withdrawalsummary.setRemarks(s.getSalesOrderNo());
            withdrawalsummary.setPreparedBy(currentUser());
            withdrawalsummary.setApprovedBy(currentUser());

            // The lines are copied before sorting by Salesorder's natural order. The DR lines then
            // follow that order, while the entity's own line list is not reordered.
            List<Salesorder> lines = new ArrayList<Salesorder>(s.getSalesorderList());
            Collections.sort(lines);
            for (Salesorder salesorder : lines) {
                // Open quantity is ordered minus served. With 10 ordered and 4 served, 6 is
                // released. Lines with nothing open, or with more served than ordered, get no DR
                // line.
                double open = salesorder.getOrderQuantity() - salesorder.getReceivedQuantity();
                if (open <= 0) {
                    continue;
                }
                Withdrawal withdrawal = new Withdrawal();
                withdrawal.setItemCode(salesorder.getItemCode());
                withdrawal.setWithdrawalNo(withdrawalsummary);
                withdrawal.setSalesOrderID(salesorder);
                withdrawal.setSeq(withdrawalsummary.getWithdrawalList().size() + 1);
                withdrawal.setSiteCodeDetail(s.getSiteCode());
                withdrawal.setPrice(salesorder.getPrice());
                withdrawal.setDiscount(salesorder.getDiscount());
                withdrawal.setInventory(true);
                // The DR line is attached to both its order line and the DR before the quantity is
                // set. The removal loop below mirrors this: it detaches first and then recomputes
                // the order line's served quantity.
                salesorder.getWithdrawalList().add(withdrawal);
                withdrawalsummary.getWithdrawalList().add(withdrawal);
                withdrawal.setReleasedQuantity(open);
            }
            // With no open quantity anywhere, only a message is shown. saved stays false, so the
            // transaction begun above is rolled back.
            if (withdrawalsummary.getWithdrawalList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Nothing is left to deliver on " + s.getSalesOrderNo() + ".");
            } else if (showDeliverDialog(s, withdrawalsummary)) {
                // In the dialog the user may clear a line or set it to zero to deliver less. Each
                // such DR line is detached from both sides, and its order line's served quantity
                // is recomputed. The loop runs over a copy because it removes from the list it
                // visits.
                for (Withdrawal withdrawal : new ArrayList<Withdrawal>(withdrawalsummary.getWithdrawalList())) {
                    if (withdrawal.getReleasedQuantity() == null || withdrawal.getReleasedQuantity() <= 0) {
                        removeSame(withdrawalsummary.getWithdrawalList(), withdrawal);
                        removeSame(withdrawal.getSalesOrderID().getWithdrawalList(), withdrawal);
                        withdrawal.getSalesOrderID().recomputeReceivedQuantity();
                    }
                }
                String error = withdrawalsummary.getSaveError();
                for (Salesorder salesorder : lines) {
                    if (error.equals(s.msgNoError())) {
                        error = salesorder.getSaveError();
                        if (!error.equals(s.msgNoError())) {
                            error = "Part # " + salesorder.getItemCode() + ": " + error;
                        }
                    }
                }
                if (!error.equals(s.msgNoError())) {
                    JOptionPane.showMessageDialog(this, error);
                } else {
                    // The DR number is generated only after all checks pass, from the DR type's
                    // series code and the order's warehouse. The DR header is then persisted and
                    // the transaction committed.
                    withdrawalsummary.setWithdrawalNo(generateTransactionSeries(withdrawalsummary.getTypeCode().getSeriesCode(), s.getSiteCode().getSiteCode(), null));
                    entityManager.persist(withdrawalsummary);
                    entityManager.getTransaction().commit();
                    saved = true;
                    JOptionPane.showMessageDialog(this, "DR " + withdrawalsummary.getWithdrawalNo() + " saved for " + s.getSalesOrderNo() + ".");
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        // Every path that did not commit ends here: nothing to deliver, dialog cancelled,
        // validation failed, or an exception. The isActive check avoids rolling back a transaction
        // that has already ended.
        if (!saved) {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        // The order is fetched and refreshed from the database after the commit or rollback, and
        // it replaces the list entry at the same model row. This discards any DR lines added in
        // memory during a cancelled delivery, and it shows the new served quantities after a saved
        // one.
        int row = summaryTable.convertRowIndexToModel(summaryTable.getSelectedRow());
        Salesordersummary fresh = entityManager.find(Salesordersummary.class, s.getSalesOrderNo());
        entityManager.refresh(fresh);
        salesordersummaryList.set(row, fresh);
        selectRow(summaryTable.convertRowIndexToView(row));
        rowSelectionChanged();
    }//GEN-LAST:event_deliverButtonActionPerformed

    /**
     * Shows AddSOPanel over the DR in a modal BaseDialog; true when "Save DR" closed it.
     */
    private boolean showDeliverDialog(Salesordersummary s, Withdrawalsummary withdrawalsummary) {
        // The panel edits the unsaved DR in place, using the same entity manager, so the
        // quantities the user changes are the ones deliverButtonActionPerformed checks and
        // persists afterwards.
        final AddSOPanel addSOPanel = new AddSOPanel(entityManager, this);
        addSOPanel.setEntity(withdrawalsummary);
        // Each component the panel lists in getBaseEditableAlways is enabled here, so the DR lines
        // can be edited inside this dialog.
        for (java.awt.Component component : addSOPanel.getBaseEditableAlways()) {
            component.setEnabled(true);
        }
        final BaseDialog dialog = new BaseDialog(null, true);
        addSOPanel.setDialog(dialog);
        dialog.setTitle("Deliver " + s.getSalesOrderNo() + " to " + s.getCustomerCode().getCustomerName());
        // A one-element array is used because the anonymous listener cannot assign a captured
        // local variable, but it can set an element of one.
        final boolean[] confirmed = {false};
        JButton saveDRButton = new JButton("Save DR");
        saveDRButton.setName("saveDRButton");
        saveDRButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog closes as confirmed only when endEditComponent returns true for the
                // panel. Otherwise it stays open, so a rejected cell value is fixed before saving.
                if (endEditComponent(addSOPanel)) {
                    confirmed[0] = true;
                    dialog.setVisible(false);
                }
            }
        });
        JButton cancelDRButton = new JButton("Cancel");
        cancelDRButton.setName("cancelDRButton");
        cancelDRButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(saveDRButton);
        buttonPanel.add(cancelDRButton);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(addSOPanel, BorderLayout.CENTER);
        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // The dialog is modal, so setVisible blocks until either button hides it. Closing the
        // window leaves confirmed false, which the caller treats like Cancel.
        dialog.setVisible(true);
        dialog.dispose();
        return confirmed[0];
    }

    private void salesorderTableMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_salesorderTableMouseClicked
        updatePriceColumn();
    }//GEN-LAST:event_salesorderTableMouseClicked

    private void salesorderTableKeyPressed(KeyEvent evt) {//GEN-FIRST:event_salesorderTableKeyPressed
        updatePriceColumn();
        // Consuming Enter stops the table's own Enter action of moving down a row. Moving on Enter
        // is done column by column in nextRow.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            evt.consume();
        }
    }//GEN-LAST:event_salesorderTableKeyPressed

    /**
     * The gross price of a fixed-price item stays locked even for users who may change prices.
     */
    private void updatePriceColumn() {
        Salesorder salesorder = selectedLine();
        if (salesorder == null) {
            return;
        }
        // Gross Price is editable only outside NORMAL state, for users holding the Change Price
        // right, and only when the line's item is not a fix-price item. A blank line with no item
        // code stays editable.
        boolean editable = formState != FormState.NORMAL && LoginInfo.hasRights(baseTitle + " - Change Price")
                && !(salesorder.getItemCode() != null && salesorder.getItemCode().getItemCode() != null && salesorder.getItemCode().getFixPrice());
        enableColumn(salesorderTable, "Gross Price", editable);
    }

    private Salesorder selectedLine() {
        if (salesorderTable.getSelectedRow() == -1) {
            return null;
        }
        // The selected view row is mapped to the model, since salesorderList is in model order
        // while the table may be sorted.
        return salesorderList.get(salesorderTable.convertRowIndexToModel(salesorderTable.getSelectedRow()));
    }

    /**
     * Every line starts with an empty Item instead of null. That lets other code test
     * getItemCode().getItemCode() == null for a blank line without first checking the Item. The
     * new line is appended to the entity's list but inserted at index in the working list, and
     * renumber makes seq follow the working list.
     */
    private Salesorder newLine(Salesordersummary s, int index) {
        Salesorder salesorder = new Salesorder();
        // the blank item is set before the order, so no price lookup runs for it
        salesorder.setItemCode(new Item());
        salesorder.setSalesOrderNo(s);
        salesorder.setSiteCode(s.getSiteCode());
        s.getSalesorderList().add(salesorder);
        salesorderList.add(index, salesorder);
        renumber();
        return salesorder;
    }

    private void renumber() {
        int seq = 1;
        // Sequences are 1-based and follow salesorderList order. This also holds after the list
        // has been sorted by rowSelectionChanged or changed by inserts and deletes.
        for (Salesorder salesorder : salesorderList) {
            salesorder.setSeq(seq++);
        }
    }

    /**
     * The list is searched by identity (==), not by equals. Only the exact instance given is
     * removed, and only its first occurrence. When it is absent, the list is left as it was. The
     * raw List type lets one helper serve both the Salesorder and Withdrawal lists.
     */
    private static void removeSame(List list, Object o) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == o) {
                list.remove(i);
                return;
            }
        }
    }

    private User currentUser() {
        // The logged-in user is looked up again through this form's entity manager, so the User
        // assigned as preparer or approver belongs to the same persistence context as the order.
        // With nobody logged in it returns null.
        return LoginInfo.getUser() == null ? null : entityManager.find(User.class, LoginInfo.getUser().getUserCode());
    }

    @Override
    protected void insertLine(boolean insertDown, boolean isMouse, KeyEvent evt) {
        if (evt != null) {
            evt.consume();
        }
        // No line can be inserted while browsing or when no order is selected. A pending cell edit
        // must also be accepted first.
        if (formState == FormState.NORMAL || summaryTable.getSelectedRow() == -1) {
            return;
        }
        if (salesorderTable.isEditing() && !salesorderTable.getCellEditor().stopCellEditing()) {
            return;
        }
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        int index = salesorderList.size();
        // With insertDown the new line goes at the end. Otherwise it takes the selected row's
        // model index and pushes that row down: with rows 1 to 3 and row 2 selected, the new line
        // becomes #2 and the old #2 becomes #3. With no row selected it is appended.
        if (insertDown) {
            // no second blank line at the bottom
            if (!salesorderList.isEmpty() && salesorderList.get(index - 1).getItemCode().getItemCode() == null) {
                selectRow(salesorderTable, salesorderTable.convertRowIndexToView(index - 1));
                salesorderTable.setColumnSelectionInterval(1, 1);
                return;
            }
        } else if (salesorderTable.getSelectedRow() != -1) {
            index = salesorderTable.convertRowIndexToModel(salesorderTable.getSelectedRow());
        }
        Salesorder salesorder = newLine(s, index);
        salesorderTable.requestFocusInWindow();
        selectRow(salesorderTable, salesorderTable.convertRowIndexToView(salesorderList.indexOf(salesorder)));
        salesorderTable.setColumnSelectionInterval(1, 1);
    }

    @Override
    protected void nextRow(KeyEvent evt) {
        // The Enter handling applies only when this frame is the desktop's selected internal frame
        // and a line is selected, and the table either has focus or is editing a cell.
        if (!(getParent() instanceof JDesktopPane)) {
            return;
        }
        JInternalFrame frame = ((JDesktopPane) getParent()).getSelectedFrame();
        if (frame != this || evt.getKeyCode() != KeyEvent.VK_ENTER || salesorderTable.getSelectedRow() == -1
                || !salesorderTable.isFocusOwner() && !salesorderTable.isEditing()) {
            return;
        }
        evt.consume();
        int col = salesorderTable.getSelectedColumn();
        // A value the cell editor rejects keeps the cell in edit mode, and the message names the
        // column being edited.
        if (salesorderTable.isEditing() && !salesorderTable.getCellEditor().stopCellEditing()) {
            JOptionPane.showMessageDialog(this, "Invalid " + salesorderTable.getColumnName(col));
            return;
        }
        salesorderTable.requestFocusInWindow();
        // Enter moves through each line by column index. From Part #, Brand or Classification (0
        // to 3) it goes to Qty (4). From Qty it goes to Discount (8). From Gross Price (7) or
        // Discount it goes to the next line's Part #, and on the last line it inserts a new line
        // at the bottom.
        if (col == 8 || col == 7) {
            if (salesorderTable.getSelectedRow() == salesorderTable.getRowCount() - 1) {
                insertLine(true, false, null);
            } else {
                selectRow(salesorderTable, salesorderTable.getSelectedRow() + 1);
                salesorderTable.setColumnSelectionInterval(1, 1);
            }
        } else if (col == 4) {
            salesorderTable.setColumnSelectionInterval(8, 8);
        } else if (col <= 3) {
            salesorderTable.setColumnSelectionInterval(4, 4);
        }
    }

    /**
     * Asks for the name and password of a user whose group holds the given right, so a supervisor
     * can allow a price or discount change on the spot.
     */
    private boolean withAccess(String access) {
        // The check is against the user typed into this dialog, not the logged-in user, so a
        // supervisor can approve one change for someone else. Nothing is remembered: each price or
        // discount change asks again.
        final JTextField userField = new JTextField();
        JPasswordField passwordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Enter User Name: "), userField, new JLabel("Enter Password: "), passwordField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        final JDialog dialog = jop.createDialog("Login");
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // The focus request is queued with invokeLater, so it runs after the option pane
                // has set its own initial focus. Without it, focus would land on the OK button
                // instead of the name field.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        userField.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);
        if (jop.getValue() == null || !jop.getValue().equals(JOptionPane.OK_OPTION)) {
            return false;
        }
        // The typed name is used directly as the User primary key. An unknown user or a wrong
        // password shows a message and calls this method again. The method only returns once the
        // user cancels, a valid login is checked, or the right is missing.
        User u = entityManager.find(User.class, userField.getText());
        if (u == null) {
            JOptionPane.showMessageDialog(this, "Invalid User.");
            return withAccess(access);
        }
        // refresh reloads the user from the database, so the password compared is the stored one
        // even if this context had cached the user earlier.
        entityManager.refresh(u);
        if (!u.getPassword().equals(new String(passwordField.getPassword()))) {
            JOptionPane.showMessageDialog(this, "Invalid Password.");
            return withAccess(access);
        }
        // The login succeeds only if the user's group has this exact access code with status 'A'.
        // Any row matching all three conditions grants the right.
        Query query = entityManager.createQuery("SELECT u.accessCode.accessCode FROM Usergroupaccess u WHERE u.groupCode = :group AND u.status = 'A' AND u.accessCode.accessCode = :access");
        query.setParameter("group", u.getGroupCode());
        query.setParameter("access", access);
        if (query.getResultList().isEmpty()) {
            JOptionPane.showMessageDialog(this, "No access to edit");
            return false;
        }
        return true;
    }

    private void updateButtonState() {
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        // Every record-level button starts disabled each time. The branches below then enable only
        // what the current state and rights allow, so no earlier record's state carries over.
        JButton[] normalButtons = {approveButton, deliverButton, printButton, print2Button, print3Button, print4Button};
        for (JButton button : normalButtons) {
            button.setEnabled(false);
            setButtonFont(button, false);
        }
        stockCardButton.setEnabled(s != null);
        changePriceButton.setEnabled(false);
        changeDiscountButton.setEnabled(false);
        setButtonFont(printListButton, true);
        setButtonFont(stockCardButton, true);

        if (formState == FormState.NORMAL) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            setButtonFont(editButton, false);
            setButtonFont(deleteButton, false);
            // While browsing, all editable line columns are locked. Buttons are enabled only for a
            // saved order, one with a number.
            for (String column : new String[]{"Part #", "Qty", "Gross Price", "Discount", "Generate PO", "Remarks"}) {
                enableColumn(salesorderTable, column, false);
            }
            if (s != null && s.getSalesOrderNo() != null) {
                boolean open = false;
                for (Salesorder salesorder : s.getSalesorderList()) {
                    open |= salesorder.getOrderQuantity() - salesorder.getReceivedQuantity() > 0;
                }
                enable(approveButton, s.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
                // Edit is allowed on new orders with the Edit right, and on approved orders only
                // with Edit Approved. Cancelled orders ('C') cannot be deleted or printed.
                enable(editButton, s.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")
                        || s.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved"));
                enable(deleteButton, s.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
                // Deliver checks the "Sales - Add" right rather than a right under this form's
                // title, since it creates a DR.
                enable(deliverButton, s.getStatus() == 'A' && open && LoginInfo.hasRights("Sales - Add"));
                boolean print = s.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Print");
                for (JButton button : new JButton[]{printButton, print2Button, print3Button, print4Button}) {
                    enable(button, print);
                }
            }
        } else {
            for (String column : new String[]{"Part #", "Qty", "Generate PO", "Remarks"}) {
                enableColumn(salesorderTable, column, true);
            }
            boolean changePrice = LoginInfo.hasRights(baseTitle + " - Change Price");
            enableColumn(salesorderTable, "Gross Price", changePrice);
            // The buttons work the opposite way from the columns. A user with the right edits
            // Gross Price or Discount in the table. A user without it gets the button, which asks
            // for a supervisor login through withAccess.
            changePriceButton.setEnabled(!changePrice);
            boolean changeDiscount = LoginInfo.hasRights(baseTitle + " - Change Discount");
            enableColumn(salesorderTable, "Discount", changeDiscount);
            changeDiscountButton.setEnabled(!changeDiscount);
        }
        setButtonFont(changePriceButton, changePriceButton.isEnabled());
        setButtonFont(changeDiscountButton, changeDiscountButton.isEnabled());
    }

    /**
     * The enabled state and the font are always set together, so an enabled button looks enabled.
     */
    private void enable(JButton button, boolean enabled) {
        button.setEnabled(enabled);
        setButtonFont(button, enabled);
    }

    @Override
    protected void setFormState(FormState formState) {
        // Button and column states are recomputed after every state change from the base class,
        // for example after entering ADD or EDIT and after returning to NORMAL.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        // Replacing the row sorter drops any sort the user applied to the lines. The newly
        // selected order's lines then appear in their stored sequence.
        if (salesorderTable.getRowSorter() != null) {
            salesorderTable.setRowSorter(new TableRowSorter(salesorderTable.getModel()));
        }
        // The working list is rebuilt from the selected header's own line list and sorted by
        // Salesorder's natural order. With no selection or no lines it stays empty.
        salesorderList.clear();
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        if (s != null && s.getSalesorderList() != null) {
            salesorderList.addAll(s.getSalesorderList());
            Collections.sort(salesorderList);
        }
        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // If the base performAdd returns null, no defaults are applied. Otherwise the new order
        // starts as 'N', prepared by the current user, in the logged-in site's warehouse when
        // there is one, with one blank line. The cursor is placed in the customer lookup.
        Salesordersummary s = (Salesordersummary) super.performAdd(evt);
        if (s == null) {
            return null;
        }
        s.setStatus('N');
        s.setPreparedBy(currentUser());
        if (LoginInfo.getSite() != null) {
            s.setSiteCode(entityManager.find(Site.class, LoginInfo.getSite().getSiteCode()));
        }
        newLine(s, 0);
        selectRow(salesorderTable, 0);
        salesorderTable.setColumnSelectionInterval(1, 1);
        customerCodeField.requestFocusInWindow();
        return s;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The selected line is remembered before the base edit and restored afterwards, so
        // starting an edit keeps the user on the same line.
        int row = salesorderTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(salesorderTable, row);
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        // Editing an approved order stamps it with a new approval date, and records the current
        // user as approver.
        if (formState == FormState.EDIT && s.getStatus() == 'A') {
            s.setApprovedDate(new Date());
            s.setApprovedBy(currentUser());
        }
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        // After a cancel the working line list is rebuilt from the entity. Lines inserted or
        // deleted on screen during the edit are no longer shown.
        super.performCancel(evt);
        rowSelectionChanged();
    }

    /**
     * Cancels the order (status 'C') and drops its lines, unless a line has been delivered or
     * ordered from a supplier.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        // Deleting never removes the header. The dependency check runs before the confirmation,
        // and any blocked case or a "No" answer rolls back the transaction left open by
        // performEdit.
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {
            Salesordersummary s = (Salesordersummary) fetchEntityFromList();
            for (Salesorder salesorder : s.getSalesorderList()) {
                if (!salesorder.getWithdrawalList().isEmpty() || salesorder.getPurchasingNo() != null) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the sales order due to dependency of sales.");
                    entityManager.getTransaction().rollback();
                    rowSelectionChanged();
                    return;
                }
            }
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // The loop runs over a copy because removeSame changes the list it would otherwise
                // be walking. Each line is removed from the header and from the database, and the
                // header is kept with status 'C'.
                for (Salesorder salesorder : new ArrayList<Salesorder>(s.getSalesorderList())) {
                    removeSame(s.getSalesorderList(), salesorder);
                    entityManager.remove(salesorder);
                }
                s.update();
                s.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
            rowSelectionChanged();
        }
    }

    @Override
    protected void beforeSave() {
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        // Blank lines, those without a part number, are dropped before saving. Already-persisted
        // ones are also removed from the database. Lines A, blank and B are saved as A = 1 and B =
        // 2 once renumbered.
        for (Salesorder salesorder : new ArrayList<Salesorder>(salesorderList)) {
            if (salesorder.getItemCode() == null || salesorder.getItemCode().getItemCode() == null) {
                removeSame(salesorderList, salesorder);
                removeSame(s.getSalesorderList(), salesorder);
                if (salesorder.getSalesOrderID() != null) {
                    entityManager.remove(salesorder);
                }
            }
        }
        renumber();
    }

    @Override
    protected boolean canSave() {
        // The first line that fails its own check stops the save, and the message names it by its
        // sequence number.
        for (Salesorder salesorder : salesorderList) {
            String error = salesorder.getSaveError();
            if (!error.equals(salesorder.msgNoError())) {
                JOptionPane.showMessageDialog(this, "Detail row # " + salesorder.getSeq() + ": " + error);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void customSave() {
        Salesordersummary s = (Salesordersummary) fetchEntityFromList();
        // A new order is numbered from the "SO-" series here. An empty result shows a message and
        // throws IllegalStateException, which halts the save. An existing order calls update
        // instead.
        if (formState == FormState.ADD) {
            String salesOrderNo = generateSeries("SO-");
            if (salesOrderNo.isEmpty()) {
                JOptionPane.showMessageDialog(this, "Series SO- is missing.");
                throw new IllegalStateException("Series SO- is missing.");
            }
            s.setSalesOrderNo(salesOrderNo);
        } else {
            s.update();
        }
        for (Salesorder salesorder : salesorderList) {
            // On-hand stock is recorded only for lines that have no id yet. It keeps the available
            // quantity from when the line was first saved, and later saves do not recompute it.
            if (salesorder.getSalesOrderID() == null) {
                salesorder.setOnHand(Inventory.getAvailable(salesorder.getItemCode().getItemCode(), entityManager));
            }
            if (salesorder.isSpecialPrice()) {
                saveSpecialPrice(s, salesorder);
            }
        }
    }

    /**
     * Keeps the customer's price code for the item in step with a price or discount typed on the
     * order, as SalesEntry does for its DR lines.
     */
    private void saveSpecialPrice(Salesordersummary s, Salesorder salesorder) {
        // The customer's newest price code for the item is the one updated, since the codes are
        // ordered by creation date, newest first. With none, a new code is created from the line's
        // price and discount.
        Query query = entityManager.createQuery("SELECT c FROM Customeritem c WHERE c.customerCode = :customerCode AND c.itemCode = :item ORDER BY c.createdDate DESC");
        query.setParameter("customerCode", s.getCustomerCode());
        query.setParameter("item", salesorder.getItemCode());
        List<Customeritem> pricecodeList = query.getResultList();
        if (pricecodeList.isEmpty()) {
            Customeritem pricecode = new Customeritem();
            pricecode.setItemCode(salesorder.getItemCode());
            pricecode.setPrice(salesorder.getPrice());
            pricecode.setDiscount(salesorder.getDiscount());
            pricecode.setCustomerCode(s.getCustomerCode());
            entityManager.persist(pricecode);
        } else {
            Customeritem pricecode = pricecodeList.get(0);
            // Each differing value is reported before it is overwritten. A null discount on either
            // side counts as "", so null and empty are treated as the same discount.
            if (!salesorder.getPrice().equals(pricecode.getPrice())) {
                JOptionPane.showMessageDialog(this, "[" + new DecimalFormat("#,##0.00").format(pricecode.getPrice() == null ? 0 : pricecode.getPrice()) + "] Price has been change to [" + new DecimalFormat("#,##0.00").format(salesorder.getPrice()) + "] On Part No. " + salesorder.getItemCode());
                pricecode.setPrice(salesorder.getPrice());
            }
            String discount = salesorder.getDiscount() == null ? "" : salesorder.getDiscount();
            if (!discount.equals(pricecode.getDiscount() == null ? "" : pricecode.getDiscount())) {
                JOptionPane.showMessageDialog(this, "[" + pricecode.getDiscount() + "] Discount has been change to [" + discount + "] On Part No. " + salesorder.getItemCode());
                pricecode.setDiscount(discount);
            }
            pricecode.create();
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The query is built in pieces. "WHERE 1 = 1" lets every optional condition start with
        // AND. The item filter adds a join on the lines, and DISTINCT keeps an order from
        // appearing once per matching line.
        salesordersummaryList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT salesordersummary ");
        query.append("   FROM Salesordersummary salesordersummary ");
        if (itemCodeFilter.getEntity() != null) {
            query.append("   JOIN salesordersummary.salesorderList salesorder ");
        }
        query.append("  WHERE 1 = 1 ");
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND salesordersummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (itemCodeFilter.getEntity() != null) {
            query.append("AND salesorder.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        if (siteFilter.getEntity() != null) {
            query.append("AND salesordersummary.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (salesordersummary.salesOrderNo LIKE :filter OR salesordersummary.remarks LIKE :filter) ");
            // The search text is wrapped in % signs, so it matches anywhere in the order number or
            // the remarks. An empty box adds no condition.
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND salesordersummary.orderDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            // the whole "to" day is included
            query.append("AND salesordersummary.orderDate < :toDate ");
            // One day in milliseconds is added, and the comparison is a strict "less than". A "to"
            // date at midnight of day D therefore matches everything before midnight of D + 1,
            // which includes the whole of day D.
            param.put("toDate", new Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        if (statusFilter.getSelectedItem() != null && !statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND salesordersummary.status = :status ");
            param.put("status", new converter.TransactionStatusConverter().convertReverse(statusFilter.getSelectedItem()));
        }
        query.append("ORDER BY salesordersummary.salesOrderNo ");

        // A new query replaces the field each time. Only the parameters whose conditions were
        // added are set, because the map holds exactly those keys.
        salesordersummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            salesordersummaryQuery.setParameter(key, param.get(key));
        }
        salesordersummaryList.addAll(salesordersummaryQuery.getResultList());
        // The first order is selected when any match. rowSelectionChanged runs either way, so an
        // empty result also clears the line table and disables the buttons.
        if (!salesordersummaryList.isEmpty()) {
            selectRow(0);
        }
        rowSelectionChanged();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton addDetailButton;
    private javax.swing.JButton addItemButton;
    private javax.swing.JTextField addressField;
    private javax.swing.JButton approveButton;
    private lookup.BaseLookup approvedByField;
    private com.toedter.calendar.JDateChooser approvedDateField;
    private lookup.BaseLookup areaCodeField;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton changeDiscountButton;
    private javax.swing.JButton changePriceButton;
    private lookup.BaseLookup customerCodeField;
    private lookup.BaseLookup customerCodeFilter;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private javax.swing.JButton deliverButton;
    private javax.swing.JTextField discountField;
    private javax.swing.JTextField documentNoFilter;
    private javax.swing.JButton editButton;
    /**
     * This is the single persistence context for the form. Loading, line edits, approval, delivery
     * and deletion all run through it, so refresh calls here replace in-memory state for the whole
     * form.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private lookup.BaseLookup itemCodeFilter;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPanel leftPanel;
    private com.toedter.calendar.JDateChooser orderDateField;
    private lookup.BaseLookup preparedByField;
    private javax.swing.JButton priceCodeButton;
    private javax.swing.JButton print2Button;
    private javax.swing.JButton print3Button;
    private javax.swing.JButton print4Button;
    private javax.swing.JButton printButton;
    private javax.swing.JButton printListButton;
    private javax.swing.JTextField remarksField;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JTextField salesOrderNoField;
    private javax.swing.JLabel salesOrderNoLabel;
    /**
     * This is the working copy shown in the line table, kept in display order. It holds the same
     * Salesorder instances as the selected header's own list, and add and remove changes must be
     * made to both.
     */
    private java.util.List<entity.Salesorder> salesorderList;
    private javax.persistence.Query salesorderQuery;
    private javax.swing.JTable salesorderTable;
    private java.util.List<entity.Salesordersummary> salesordersummaryList;
    /**
     * The field starts as the empty "0 = 1" query and is replaced by each performFilter call.
     */
    private javax.persistence.Query salesordersummaryQuery;
    private javax.swing.JButton saveButton;
    private lookup.BaseLookup siteCodeField;
    private lookup.BaseLookup siteFilter;
    private javax.swing.JComboBox<String> statusFilter;
    private javax.swing.JButton stockCardButton;
    private javax.swing.JTable summaryTable;
    private lookup.BaseLookup termCodeField;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private javax.swing.JFormattedTextField totalAmountField;
    private lookup.BaseLookup truckingCodeField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
