package form.transaction;

import common.Inventory;
import common.LoginInfo;
import common.ReportLoader;

import entity.Access;
import entity.Customeritem;
import entity.Item;
import entity.Salesorder;
import entity.Transactiontype;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Query;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableRowSorter;

import lookup.BaseDialog;

import net.sf.jasperreports.engine.JRException;

import panel.ItemPanel;

/**
 * Depends on BaseTransaction for state handling (formState, FormState), selection helpers
 * (fetchEntityFromList, selectRow, enableColumn) and the save and delete workflow. The constructor
 * hands it the components it must manage.
 */
public class SalesEntry extends BaseTransaction {

    /**
     * Holds the item code of the detail line most recently clicked with the mouse.
     * withdrawalTableMouseClicked overwrites it on each click that lands on a row.
     */
    String str = "";
    boolean unique = true;
    HashMap itemMap = new HashMap();
    /**
     * The two print-order choices used by all four print dialogs. They are not in a ButtonGroup,
     * so the listeners set up in the constructor keep exactly one of them selected. Because the
     * fields outlive each dialog, the choice made for one print carries over to the next.
     */
    private JRadioButton format1Field = new JRadioButton();
    private JRadioButton format2Field = new JRadioButton();

    /**
     * Creates new pane Sales
     */
    public SalesEntry() {

        // Must come first: every setBase and addBaseEditable call below passes a component that
        // initComponents creates. Run before it, they would hand null to the base class.
        initComponents();
        // Registers the list-side controls with the base class: the Load button, the header table,
        // the detail table, the bound summary list and the entity class. The base class uses them
        // to run filtering and to find the selected record.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseDetailTable(withdrawalTable);
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        // The base class shares this entity manager and binding group. Any transaction it opens or
        // binding it refreshes is therefore the same one the handlers in this class commit, roll
        // back or read.
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        // The five record buttons go to the base class, which enables and disables them as the
        // form moves between normal, add and edit states. updateButtonState then overrides some of
        // them again in the normal state.
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // Warehouse and trucking are registered through addBaseEditableOnAdd, and every other
        // header field through addBaseEditableAlways. This lets the base class unlock the first
        // two only while a record is being added.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(truckingCodeField);
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(salesItemLimitField);
        addBaseEditableAlways(salesmanCodeField);
        addBaseEditableAlways(deliveryDateField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(priceCodeButton);
        addBaseEditableAlways(discountField);
        addBaseEditableAlways(transactionType);
        // Line-level buttons go through the same editable registration as the header fields. They
        // become usable together with the fields and are locked again when the form returns to the
        // normal state.
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(addSalesOrderButton);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(addNewItemButton);


        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        // "All" is added on top of the statuses from TransactionStatusConverter. performFilter
        // adds no status condition when "All" is selected. "New" maps to 'N', "Approved" to 'A',
        // and any other entry to 'C'.
        statusFilter.addItem("All");
        statusFilter.setSelectedItem("All");
        // These three buttons start hidden. Their handlers stay wired up in initComponents.
        addNewItemButton.setVisible(false);
        stockCardButton.setVisible(false);
        approveButton.setVisible(false);
        // initComponents left the divider at 400, so this toggle moves it to 0 and labels the
        // button "Show List". The form therefore opens with the search list collapsed.
        showListButtonActionPerformed(null);
        // nextRow compares the selected internal frame's simple class name with baseName. This
        // string must equal the class name, or Enter-key navigation in the detail table stops
        // working.
        setBaseName("SalesEntry");
        isControl = false;

        format1Field.setText("Sort By Part #");
        format2Field.setText("Sort By Sequence");

        // The sort-by-part order is the default when the first print dialog opens.
        format1Field.setSelected(true);
        // Selecting one radio button deselects the other by hand, which gives the pair the
        // exclusive behaviour a ButtonGroup would.
        format2Field.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                format1Field.setSelected(false);
                format2Field.setSelected(true);
            }
        });
        format1Field.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                format2Field.setSelected(false);
                format1Field.setSelected(true);
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Collects every auto binding created below. bindingGroup.bind() near the end activates
		// them all at once, after the components exist.
		bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

		// In the GUI builder (design time) no persistence is touched. At run time one
		// EntityManagerFactory is built from the unit "PU", and its single EntityManager serves
		// every query, merge and commit on this form.
		entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
		// The condition 0 = 1 is never true, so the list starts empty. performFilter later clears
		// it and refills it from a query built from the filter fields. JOIN FETCH loads each
		// summary's customer together with it.
		withdrawalsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalsummary w JOIN FETCH w.customerCode WHERE 0 = 1");
		// The list is wrapped in an ObservableCollections list so the JTableBinding on
		// summaryTable sees adds, removes and sets and updates the rows without a rebind.
		withdrawalsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList((java.util.List) withdrawalsummaryQuery.getResultList());
		// Also starts empty. rowSelectionChanged fills it with the lines of the selected summary,
		// and insertLine, the add buttons and the delete handlers change it afterwards.
		withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w Where 0 = 1");
		withdrawalList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList((java.util.List) withdrawalQuery.getResultList());
		itemCode2Combo = new javax.swing.JComboBox();
		// Loads the items whose status is 'A', ordered by item code, into an observable list when
		// the form is built.
		itemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i WHERE i.status='A' ORDER BY i.itemCode");
		itemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList((java.util.List) itemQuery.getResultList());
		jSplitPane1 = new javax.swing.JSplitPane();
		rightPanel = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		saveButton = new javax.swing.JButton();
		jLabel5 = new javax.swing.JLabel();
		preparedByField = new lookup.BaseLookup();
		withdrawalNoField = new javax.swing.JTextField();
		approvedDateField = new com.toedter.calendar.JDateChooser();
		editButton = new javax.swing.JButton();
		addButton = new javax.swing.JButton();
		withdrawalNoLabel = new javax.swing.JLabel();
		jScrollPane2 = new javax.swing.JScrollPane();
		withdrawalTable = new javax.swing.JTable();
		deleteDetailButton = new javax.swing.JButton();
		jLabel4 = new javax.swing.JLabel();
		approveButton = new javax.swing.JButton();
		approvedByField = new lookup.BaseLookup();
		jLabel11 = new javax.swing.JLabel();
		jSeparator1 = new javax.swing.JSeparator();
		customerCodeField = new lookup.BaseLookup();
		printButton = new javax.swing.JButton();
		deliveryDateField = new com.toedter.calendar.JDateChooser();
		jLabel13 = new javax.swing.JLabel();
		cancelButton = new javax.swing.JButton();
		jLabel7 = new javax.swing.JLabel();
		termCodeField = new lookup.BaseLookup();
		documentNoField = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		deleteButton = new javax.swing.JButton();
		remarksField = new javax.swing.JTextField();
		jLabel20 = new javax.swing.JLabel();
		addItemButton = new javax.swing.JButton();
		salesmanCodeField = new lookup.BaseLookup();
		jLabel8 = new javax.swing.JLabel();
		siteCodeField = new lookup.BaseLookup();
		jLabel9 = new javax.swing.JLabel();
		customerRemarksField = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		addDetailButton = new javax.swing.JButton();
		addSalesOrderButton = new javax.swing.JButton();
		addNewItemButton = new javax.swing.JButton();
		changePriceButton = new javax.swing.JButton();
		changeDiscountButton = new javax.swing.JButton();
		changeCommButton = new javax.swing.JButton();
		showListButton = new javax.swing.JButton();
		jLabel12 = new javax.swing.JLabel();
		approvedDateField1 = new com.toedter.calendar.JDateChooser();
		print2Button = new javax.swing.JButton();
		stockCardButton = new javax.swing.JButton();
		salesItemLimitField = new javax.swing.JTextField();
		jLabel19 = new javax.swing.JLabel();
		print3Button = new javax.swing.JButton();
		jLabel21 = new javax.swing.JLabel();
		jLabel22 = new javax.swing.JLabel();
		addressField = new javax.swing.JTextField();
		print4Button = new javax.swing.JButton();
		truckingCodeField = new lookup.BaseLookup();
		priceCodeButton = new javax.swing.JButton();
		jLabel23 = new javax.swing.JLabel();
		discountField = new javax.swing.JTextField();
		jLabel24 = new javax.swing.JLabel();
		totalAmountField = new javax.swing.JFormattedTextField();
		transactionType = new lookup.BaseLookup();
		jLabel25 = new javax.swing.JLabel();
		leftPanel = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jLabel14 = new javax.swing.JLabel();
		toDateFilter = new com.toedter.calendar.JDateChooser();
		customerCodeFilter = new lookup.BaseLookup();
		siteFilter = new lookup.BaseLookup();
		jLabel16 = new javax.swing.JLabel();
		jLabel10 = new javax.swing.JLabel();
		jLabel15 = new javax.swing.JLabel();
		itemCodeFilter = new lookup.BaseLookup();
		fromDateFilter = new com.toedter.calendar.JDateChooser();
		jLabel6 = new javax.swing.JLabel();
		filterButton = new javax.swing.JButton();
		jLabel17 = new javax.swing.JLabel();
		documentNoFilter = new javax.swing.JTextField();
		jLabel18 = new javax.swing.JLabel();
		statusFilter = new javax.swing.JComboBox<>();
		printListButton = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		summaryTable = new javax.swing.JTable();

		itemCode2Combo.setName("itemCode2Combo"); // NOI18N

		setPreferredSize(new java.awt.Dimension(1357, 588));
		// Of the internal-frame events, only closing has work to do. It goes to
		// formInternalFrameClosing, which unregisters the key dispatcher.
		addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
			public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
			}
			public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
			}
			public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
				formInternalFrameClosing(evt);
			}
			public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
			}
			public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
			}
			public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
			}
			public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
			}
		});
		// Any bound property change on the frame re-applies the divider position that matches the
		// Show/Hide List label (see formPropertyChange).
		addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				formPropertyChange(evt);
			}
		});

		// 400 is the "list shown" position that showListButtonActionPerformed and
		// formPropertyChange compare against and restore. Changing it here means changing the same
		// constant in both handlers.
		jSplitPane1.setDividerLocation(400);
		jSplitPane1.setName("jSplitPane1"); // NOI18N

		rightPanel.setName("rightPanel"); // NOI18N
		rightPanel.setPreferredSize(new java.awt.Dimension(723, 500));

		jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel2.setText("Customer:");
		jLabel2.setName("jLabel2"); // NOI18N

		saveButton.setMnemonic('S');
		saveButton.setText("Save");
		saveButton.setName("saveButton"); // NOI18N

		jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel5.setText("Approved Date:");
		jLabel5.setName("jLabel5"); // NOI18N

		preparedByField.setEnabled(false);
		preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
		preparedByField.setName("preparedByField"); // NOI18N

		// Header fields follow one pattern: a READ_WRITE binding from summaryTable's
		// selectedElement property to the field. Selecting a summary row fills the field, and
		// edits in the field write back into that Withdrawalsummary. A null or unreadable source
		// (no row selected) shows as null here and as "" for text fields.
		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		withdrawalNoField.setEnabled(false);
		withdrawalNoField.setName("withdrawalNoField"); // NOI18N

		// Text bindings use "" for the null and unreadable source values, so a missing withdrawal
		// number shows as an empty field instead of leaving the previous record's text behind.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.withdrawalNo}"), withdrawalNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "withdrawalNoFieldText");
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		approvedDateField.setDateFormatString(dateFormat);
		approvedDateField.setEnabled(false);
		approvedDateField.setName("approvedDateField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		editButton.setMnemonic('E');
		editButton.setText("Edit");
		editButton.setName("editButton"); // NOI18N

		addButton.setMnemonic('A');
		addButton.setText("Add");
		addButton.setName("addButton"); // NOI18N

		withdrawalNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		withdrawalNoLabel.setText("System No:");
		withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

		jScrollPane2.setName("jScrollPane2"); // NOI18N

		withdrawalTable.setAutoCreateRowSorter(true);
		withdrawalTable.setName("withdrawalTable"); // NOI18N
		withdrawalTable.setRowHeight(25);

		// Binds withdrawalList to the detail table. The order of the column bindings fixes the
		// model indexes used by the column-model block, nextRow and tableErrorMessage: 0 #, 1 Part
		// #, 2 Brand, 3 Classification, 4 Qty, 5 U/M, 6 Gross Price, 7 Discount, 8 Disc Amount, 9
		// Unit Price, 10 Amount, 11 Commission, 12 Inventory, 13 Site, 14 Special.
		org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "receivingTableElements");
		org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
		columnBinding.setColumnName("#");
		columnBinding.setColumnClass(Integer.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
		columnBinding.setColumnName("Part #");
		columnBinding.setColumnClass(entity.Item.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemSpecs}"));
		columnBinding.setColumnName("Brand");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
		columnBinding.setColumnName("Classification");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${releasedQuantity}"));
		columnBinding.setColumnName("Qty");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.useUnit}"));
		columnBinding.setColumnName("U/M");
		columnBinding.setColumnClass(entity.Unitofmeasure.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
		columnBinding.setColumnName("Gross Price");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${discount}"));
		columnBinding.setColumnName("Discount");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${discountAmount}"));
		columnBinding.setColumnName("Disc Amount");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		// Unit Price is computed by the EL expression rather than read from a property. A line
		// with price 100 and discountAmount 12.5 shows 87.5. With no column class set, the
		// renderer chosen by index 9 formats it.
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price - discountAmount}"));
		columnBinding.setColumnName("Unit Price");
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
		columnBinding.setColumnName("Amount");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${commissionRate}"));
		columnBinding.setColumnName("Commission");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${inventory}"));
		columnBinding.setColumnName("Inventory");
		columnBinding.setColumnClass(Boolean.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCodeDetail.siteCode}"));
		columnBinding.setColumnName("Site");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${specialPrice}"));
		columnBinding.setColumnName("Special");
		columnBinding.setColumnClass(Boolean.class);
		columnBinding.setEditable(false);
		bindingGroup.addBinding(jTableBinding);
		jTableBinding.bind();
		// Mouse clicks and key presses on the detail table both recompute whether Gross Price may
		// be edited for the row under the cursor (see withdrawalTableMouseClicked and
		// withdrawalTableKeyPressed).
		withdrawalTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				withdrawalTableMouseClicked(evt);
			}
		});
		withdrawalTable.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				withdrawalTablePropertyChange(evt);
			}
		});
		withdrawalTable.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				withdrawalTableKeyPressed(evt);
			}
		});
		jScrollPane2.setViewportView(withdrawalTable);
		// The editors, renderers and widths are applied by column position. Adding or reordering a
		// column binding above shifts every index here, and also the hard-coded column numbers in
		// nextRow, tableErrorMessage and the setColumnSelectionInterval calls.
		if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
			withdrawalTable.getColumnModel().getColumn(0).setPreferredWidth(30);
			withdrawalTable.getColumnModel().getColumn(0).setCellEditor(new editor.IntegerEditor("#"));
			withdrawalTable.getColumnModel().getColumn(0).setCellRenderer(new renderer.BorderColorRenderer());
			withdrawalTable.getColumnModel().getColumn(1).setMinWidth(100);
			withdrawalTable.getColumnModel().getColumn(1).setCellEditor(new editor.ItemEditor());
			withdrawalTable.getColumnModel().getColumn(1).setCellRenderer(new renderer.BorderColorRenderer());
			withdrawalTable.getColumnModel().getColumn(2).setCellRenderer(new renderer.BorderColorRenderer());
			withdrawalTable.getColumnModel().getColumn(3).setCellRenderer(new renderer.BorderColorRenderer());
			withdrawalTable.getColumnModel().getColumn(4).setMinWidth(95);
			withdrawalTable.getColumnModel().getColumn(4).setMaxWidth(110);
			// Quantity edits go through a DoubleEditor with the pattern #,##0.00.
			// tableErrorMessage reports "Invalid Quantity" when this editor refuses to stop
			// editing.
			withdrawalTable.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0.00"));
			withdrawalTable.getColumnModel().getColumn(4).setCellRenderer(new renderer.QuantityRenderer());
			withdrawalTable.getColumnModel().getColumn(5).setMaxWidth(80);
			withdrawalTable.getColumnModel().getColumn(5).setCellRenderer(new renderer.BorderColorRenderer());
			withdrawalTable.getColumnModel().getColumn(6).setMinWidth(150);
			// Gross Price uses PrizeEditor and Discount (column 7) uses DiscountEditor. They are
			// the editors tableErrorMessage asks to stop editing for columns 6 and 7.
			withdrawalTable.getColumnModel().getColumn(6).setCellEditor(new editor.PrizeEditor("#,##0.00"));
			withdrawalTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
			withdrawalTable.getColumnModel().getColumn(7).setMinWidth(100);
			withdrawalTable.getColumnModel().getColumn(7).setCellEditor(new editor.DiscountEditor());
			withdrawalTable.getColumnModel().getColumn(7).setCellRenderer(new renderer.BorderColorRenderer());
			withdrawalTable.getColumnModel().getColumn(8).setMinWidth(120);
			withdrawalTable.getColumnModel().getColumn(8).setMaxWidth(130);
			withdrawalTable.getColumnModel().getColumn(8).setCellRenderer(new renderer.AmountFourDecRenderer());
			withdrawalTable.getColumnModel().getColumn(9).setMinWidth(110);
			withdrawalTable.getColumnModel().getColumn(9).setCellRenderer(quantityRenderer);
			withdrawalTable.getColumnModel().getColumn(10).setMinWidth(150);
			withdrawalTable.getColumnModel().getColumn(10).setCellEditor(new editor.DoubleEditor("#,##0.00"));
			withdrawalTable.getColumnModel().getColumn(10).setCellRenderer(new renderer.AmountFourDecRenderer());
			withdrawalTable.getColumnModel().getColumn(11).setMinWidth(110);
			withdrawalTable.getColumnModel().getColumn(11).setCellEditor(new editor.DoubleEditor("#,##0.00"));
			withdrawalTable.getColumnModel().getColumn(11).setCellRenderer(amountRenderer);
			withdrawalTable.getColumnModel().getColumn(12).setMinWidth(100);
			withdrawalTable.getColumnModel().getColumn(13).setCellRenderer(new renderer.BorderColorRenderer());
		}

		deleteDetailButton.setText("Delete Line");
		deleteDetailButton.setName("deleteDetailButton"); // NOI18N
		deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteDetailButtonActionPerformed(evt);
			}
		});

		jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel4.setText("Approved By:");
		jLabel4.setName("jLabel4"); // NOI18N

		approveButton.setMnemonic('v');
		approveButton.setText("Approve");
		approveButton.setName("approveButton"); // NOI18N
		approveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				approveButtonActionPerformed(evt);
			}
		});

		approvedByField.setEnabled(false);
		approvedByField.setLookupType(lookup.BaseLookup.LookupType.User);
		approvedByField.setName("approvedByField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel11.setText("Date:");
		jLabel11.setName("jLabel11"); // NOI18N

		jSeparator1.setName("jSeparator1"); // NOI18N

		customerCodeField.setEnabled(false);
		customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
		customerCodeField.setName("customerCodeField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		// The four print buttons share one pattern: choose an order in a small dialog, then call a
		// ReportLoader method with the current withdrawal number.
		printButton.setMnemonic('1');
		printButton.setText("Print 1");
		printButton.setName("printButton"); // NOI18N
		printButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printButtonActionPerformed(evt);
			}
		});

		deliveryDateField.setDateFormatString(dateFormat);
		deliveryDateField.setEnabled(false);
		deliveryDateField.setName("deliveryDateField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.deliveryDate}"), deliveryDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "deliveryDateFieldDate");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel13.setText("Prepared By:");
		jLabel13.setName("jLabel13"); // NOI18N

		cancelButton.setText("Cancel");
		cancelButton.setName("cancelButton"); // NOI18N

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

		documentNoField.setEnabled(false);
		documentNoField.setName("documentNoField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel1.setText("Document No:");
		jLabel1.setName("jLabel1"); // NOI18N

		deleteButton.setText("Delete");
		deleteButton.setName("deleteButton"); // NOI18N

		remarksField.setEnabled(false);
		remarksField.setName("remarksField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		jLabel20.setText("Notes:");
		jLabel20.setName("jLabel20"); // NOI18N

		addItemButton.setMnemonic('t');
		addItemButton.setText("Search Item");
		addItemButton.setName("addItemButton"); // NOI18N
		addItemButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addItemButtonActionPerformed(evt);
			}
		});

		salesmanCodeField.setEnabled(false);
		salesmanCodeField.setLookupType(lookup.BaseLookup.LookupType.Salesman);
		salesmanCodeField.setName("salesmanCodeField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.salesManCode}"), salesmanCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "salesmanCodeFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel8.setText("Salesman:");
		jLabel8.setName("jLabel8"); // NOI18N

		siteCodeField.setEnabled(false);
		siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
		siteCodeField.setName("siteCodeField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel9.setText("Warehouse:");
		jLabel9.setName("jLabel9"); // NOI18N

		customerRemarksField.setEnabled(false);
		customerRemarksField.setName("customerRemarksField"); // NOI18N

		// Shows the selected summary customer's phoneNo4 property in a read-only text field
		// labelled "Customer Remarks".
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode.phoneNo4}"), customerRemarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "customerRemarksFieldText");
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		jLabel3.setText("Customer Remarks:");
		jLabel3.setName("jLabel3"); // NOI18N

		addDetailButton.setText("Insert Line");
		addDetailButton.setName("addDetailButton"); // NOI18N
		addDetailButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addDetailButtonActionPerformed(evt);
			}
		});

		addSalesOrderButton.setText("Add Sales Order");
		addSalesOrderButton.setName("addSalesOrderButton"); // NOI18N
		addSalesOrderButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addSalesOrderButtonActionPerformed(evt);
			}
		});

		addNewItemButton.setText("Add New Item");
		addNewItemButton.setName("addNewItemButton"); // NOI18N
		addNewItemButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addNewItemButtonActionPerformed(evt);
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

		changeCommButton.setText("Change Commission");
		changeCommButton.setName("changeCommButton"); // NOI18N
		changeCommButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				changeCommButtonActionPerformed(evt);
			}
		});

		showListButton.setMnemonic('W');
		showListButton.setText("Show List");
		showListButton.setName("showListButton"); // NOI18N
		showListButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				showListButtonActionPerformed(evt);
			}
		});

		jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel12.setText("Due Date:");
		jLabel12.setName("jLabel12"); // NOI18N

		approvedDateField1.setDateFormatString(dateFormat);
		approvedDateField1.setEnabled(false);
		approvedDateField1.setName("approvedDateField1"); // NOI18N

		// The due date shown in approvedDateField1 is bound to the summary's dueDate. The field
		// stays disabled and is not in any editable registration, so it only displays the value.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.dueDate}"), approvedDateField1, org.jdesktop.beansbinding.BeanProperty.create("date"));
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		print2Button.setMnemonic('2');
		print2Button.setText("Print 2");
		print2Button.setName("print2Button"); // NOI18N
		print2Button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				print2ButtonActionPerformed(evt);
			}
		});

		stockCardButton.setText("Stock Card");
		stockCardButton.setName("stockCardButton"); // NOI18N
		stockCardButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				stockCardButtonActionPerformed(evt);
			}
		});

		salesItemLimitField.setEnabled(false);
		salesItemLimitField.setName("salesItemLimitField"); // NOI18N

		jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel19.setText("Sales Item Limit:");
		jLabel19.setName("jLabel19"); // NOI18N

		print3Button.setMnemonic('3');
		print3Button.setText("Print 3");
		print3Button.setName("print3Button"); // NOI18N
		print3Button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				print3ButtonActionPerformed(evt);
			}
		});

		jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel21.setText("Ship To:");
		jLabel21.setName("jLabel21"); // NOI18N

		jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel22.setText("Address:");
		jLabel22.setName("jLabel22"); // NOI18N

		addressField.setEnabled(false);
		addressField.setName("addressField"); // NOI18N

		// Address and trucking bindings set no null values of their own, so a summary without a
		// customer falls back to the binding library's default for an unreadable source.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode.address}"), addressField, org.jdesktop.beansbinding.BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		print4Button.setMnemonic('4');
		print4Button.setText("Print 4");
		print4Button.setName("print4Button"); // NOI18N
		print4Button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				print4ButtonActionPerformed(evt);
			}
		});

		truckingCodeField.setEnabled(false);
		truckingCodeField.setLookupType(lookup.BaseLookup.LookupType.Trucking);
		truckingCodeField.setName("truckingCodeField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.truckingCode}"), truckingCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
		bindingGroup.addBinding(binding);

		priceCodeButton.setText("Price Code");
		priceCodeButton.setName("priceCodeButton"); // NOI18N
		priceCodeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				priceCodeButtonActionPerformed(evt);
			}
		});

		jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel23.setText("Discount:");
		jLabel23.setName("jLabel23"); // NOI18N

		discountField.setEnabled(false);
		discountField.setName("discountField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.discount}"), discountField, org.jdesktop.beansbinding.BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel24.setText("Total Amount:");
		jLabel24.setName("jLabel24"); // NOI18N

		// Displays the bound totalAmount with grouping and two decimals. For example, 12345.5
		// shows as 12,345.50.
		totalAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
		totalAmountField.setEnabled(false);
		totalAmountField.setName("totalAmountField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding);

		transactionType.setEnabled(false);
		// The lookup appends this condition to its query, so only the transaction types with codes
		// 'DR' and 'SI' can be picked. performAdd presets 'DR'.
		transactionType.setFilter("AND transactiontype.TypeCode IN('DR', 'SI')");
		transactionType.setLookupType(lookup.BaseLookup.LookupType.WithdrawalType);
		transactionType.setName("transactionType"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.typeCode}"), transactionType, org.jdesktop.beansbinding.BeanProperty.create("entity"));
		bindingGroup.addBinding(binding);

		jLabel25.setText("Transaction Type:");
		jLabel25.setName("jLabel25"); // NOI18N

		// Right panel layout: a header grid of four label and field columns, a separator, the
		// detail table, then a row of line buttons and two rows of record and print buttons.
		javax.swing.GroupLayout rightPanelLayout = new javax.swing.GroupLayout(rightPanel);
		rightPanel.setLayout(rightPanelLayout);
		rightPanelLayout.setHorizontalGroup(
			rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(rightPanelLayout.createSequentialGroup()
				.addGap(6, 6, 6)
				.addComponent(jSeparator1))
			.addGroup(rightPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(rightPanelLayout.createSequentialGroup()
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jScrollPane2)
							.addGroup(rightPanelLayout.createSequentialGroup()
								.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addGroup(rightPanelLayout.createSequentialGroup()
										.addComponent(addItemButton)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(addDetailButton)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(deleteDetailButton)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(addSalesOrderButton)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(addNewItemButton)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(priceCodeButton))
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
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(approveButton)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(showListButton)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(printButton)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(print2Button)))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addGroup(rightPanelLayout.createSequentialGroup()
										.addComponent(print3Button)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(print4Button)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(stockCardButton))
									.addGroup(rightPanelLayout.createSequentialGroup()
										.addComponent(changePriceButton)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(changeDiscountButton)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(changeCommButton)))
								.addGap(0, 0, Short.MAX_VALUE)))
						.addContainerGap())
					.addGroup(rightPanelLayout.createSequentialGroup()
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jLabel20, javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(withdrawalNoLabel, javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(jLabel8, javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(jLabel7, javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(jLabel13, javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(jLabel21, javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(jLabel22, javax.swing.GroupLayout.Alignment.TRAILING))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(addressField, javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(termCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(preparedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(remarksField)
							.addComponent(salesmanCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(customerRemarksField)
							.addComponent(customerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(withdrawalNoField)
							.addComponent(truckingCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(jLabel9)
							.addComponent(jLabel4)
							.addComponent(jLabel5)
							.addComponent(jLabel11)
							.addComponent(jLabel1)
							.addComponent(jLabel12)
							.addComponent(jLabel19)
							.addComponent(jLabel23)
							.addComponent(jLabel24)
							.addComponent(jLabel25))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(documentNoField)
							.addComponent(deliveryDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(approvedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(siteCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(approvedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(approvedDateField1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(salesItemLimitField)
							.addComponent(discountField)
							.addComponent(totalAmountField)
							.addComponent(transactionType, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
		);
		rightPanelLayout.setVerticalGroup(
			rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(rightPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addGroup(rightPanelLayout.createSequentialGroup()
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(withdrawalNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel9)
								.addComponent(withdrawalNoLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(rightPanelLayout.createSequentialGroup()
								.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(truckingCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabel21))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(addressField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabel22)))
							.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
								.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(transactionType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabel25))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
									.addComponent(documentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(deliveryDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(approvedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(customerRemarksField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel3)))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(approvedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, Short.MAX_VALUE)
							.addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(salesmanCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(termCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)))
					.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
						.addGroup(rightPanelLayout.createSequentialGroup()
							.addGap(0, 0, Short.MAX_VALUE)
							.addComponent(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addComponent(approvedDateField1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(rightPanelLayout.createSequentialGroup()
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel20, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)))
					.addGroup(rightPanelLayout.createSequentialGroup()
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(salesItemLimitField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel19, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel23, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(discountField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel24, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(totalAmountField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))))
				.addGap(13, 13, 13)
				.addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(deleteDetailButton)
					.addComponent(addItemButton)
					.addComponent(addDetailButton)
					.addComponent(addSalesOrderButton)
					.addComponent(addNewItemButton)
					.addComponent(changePriceButton)
					.addComponent(changeDiscountButton)
					.addComponent(changeCommButton)
					.addComponent(priceCodeButton))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(editButton, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(deleteButton)
						.addComponent(saveButton)
						.addComponent(cancelButton))
					.addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(addButton)
						.addComponent(approveButton)
						.addComponent(showListButton)
						.addComponent(printButton, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(print2Button, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(print3Button, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(print4Button, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(stockCardButton, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addGap(9, 9, 9))
		);

		// Each linkSize call forces the listed label and field to the same height so their text
		// lines up.
		rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {withdrawalNoField, withdrawalNoLabel});

		rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {approvedDateField, jLabel4});

		rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel7, termCodeField});

		rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel8, salesmanCodeField});

		rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel9, siteCodeField});

		jSplitPane1.setRightComponent(rightPanel);

		leftPanel.setName("leftPanel"); // NOI18N
		leftPanel.setPreferredSize(new java.awt.Dimension(389, 561));

		jPanel2.setName("jPanel2"); // NOI18N

		jLabel14.setText("Warehouse:");
		jLabel14.setName("jLabel14"); // NOI18N

		toDateFilter.setDateFormatString(dateFormat);
		toDateFilter.setName("toDateFilter"); // NOI18N

		customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Customer);
		customerCodeFilter.setName("customerCodeFilter"); // NOI18N

		siteFilter.setFilter(null);
		siteFilter.setLookupType(lookup.BaseLookup.LookupType.Site);
		siteFilter.setName("siteFilter"); // NOI18N

		jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel16.setText("To:");
		jLabel16.setName("jLabel16"); // NOI18N

		jLabel10.setText("Item:");
		jLabel10.setName("jLabel10"); // NOI18N

		jLabel15.setText("Date:");
		jLabel15.setName("jLabel15"); // NOI18N

		itemCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Item);
		itemCodeFilter.setName("itemCodeFilter"); // NOI18N

		fromDateFilter.setDateFormatString(dateFormat);
		fromDateFilter.setName("fromDateFilter"); // NOI18N

		jLabel6.setText("Customer:");
		jLabel6.setName("jLabel6"); // NOI18N

		filterButton.setMnemonic('L');
		filterButton.setText("Load");
		filterButton.setName("filterButton"); // NOI18N

		jLabel17.setText("Search:");
		jLabel17.setName("jLabel17"); // NOI18N

		documentNoFilter.setName("documentNoFilter"); // NOI18N

		jLabel18.setText("Type:");
		jLabel18.setName("jLabel18"); // NOI18N

		// The status choices come from TransactionStatusConverter. The constructor adds "All", and
		// performFilter translates the selected text into a status character.
		statusFilter.setModel(new converter.TransactionStatusConverter().getModel());
		statusFilter.setName("statusFilter"); // NOI18N

		printListButton.setText("Print");
		printListButton.setName("printListButton"); // NOI18N
		printListButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printListButtonActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addGap(0, 0, 0)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(jLabel14)
					.addComponent(jLabel6)
					.addComponent(jLabel10)
					.addComponent(jLabel17))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(customerCodeFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
					.addComponent(siteFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
					.addComponent(itemCodeFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
					.addComponent(documentNoFilter, javax.swing.GroupLayout.Alignment.LEADING))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
						.addComponent(jLabel16, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
							.addGroup(jPanel2Layout.createSequentialGroup()
								.addComponent(printListButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(filterButton))
							.addComponent(toDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
					.addGroup(jPanel2Layout.createSequentialGroup()
						.addComponent(jLabel18)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(statusFilter, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGroup(jPanel2Layout.createSequentialGroup()
						.addComponent(jLabel15)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(fromDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)))
				.addGap(0, 0, 0))
		);

		// Keeps the from-date, to-date and status widgets equally wide regardless of their
		// contents.
		jPanel2Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {fromDateFilter, statusFilter, toDateFilter});

		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel2Layout.createSequentialGroup()
						.addGap(6, 6, 6)
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(customerCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel18)
								.addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addComponent(siteFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(fromDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jLabel15, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jLabel14, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel2Layout.createSequentialGroup()
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
							.addComponent(toDateFilter, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(itemCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel10, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(filterButton)
								.addComponent(printListButton))))
					.addComponent(jLabel16)))
		);

		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15});

		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, toDateFilter});

		jScrollPane1.setName("jScrollPane1"); // NOI18N

		// With a row sorter active, view rows and model rows can differ. That is why the handlers
		// pass withdrawalTable row numbers through convertRowIndexToModel before indexing
		// withdrawalList.
		summaryTable.setAutoCreateRowSorter(true);
		summaryTable.setName("summaryTable"); // NOI18N

		// Binds withdrawalsummaryList to the search list. Selecting a row here drives every header
		// binding above and, through the base class, rowSelectionChanged.
		jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo}"));
		columnBinding.setColumnName("DR #");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
		columnBinding.setColumnName("Customer");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${deliveryDate}"));
		columnBinding.setColumnName("Date");
		columnBinding.setColumnClass(java.util.Date.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
		columnBinding.setColumnName("Status");
		columnBinding.setColumnClass(Character.class);
		bindingGroup.addBinding(jTableBinding);
		jTableBinding.bind();
		jScrollPane1.setViewportView(summaryTable);
		if (summaryTable.getColumnModel().getColumnCount() > 0) {
			summaryTable.getColumnModel().getColumn(0).setPreferredWidth(40);
			summaryTable.getColumnModel().getColumn(0).setCellRenderer(new renderer.BorderColorRenderer());
			summaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
			summaryTable.getColumnModel().getColumn(1).setCellRenderer(new renderer.BorderColorRenderer());
			summaryTable.getColumnModel().getColumn(2).setPreferredWidth(25);
			summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
			// The status column holds the summary's one-character status ('N', 'A' or 'C' in this
			// form's logic), drawn by the inherited statusRenderer.
			summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
		}

		javax.swing.GroupLayout leftPanelLayout = new javax.swing.GroupLayout(leftPanel);
		leftPanel.setLayout(leftPanelLayout);
		leftPanelLayout.setHorizontalGroup(
			leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(leftPanelLayout.createSequentialGroup()
				.addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
					.addGroup(leftPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addContainerGap())
		);
		leftPanelLayout.setVerticalGroup(
			leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(leftPanelLayout.createSequentialGroup()
				.addGap(0, 0, 0)
				.addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE)
				.addGap(0, 0, 0))
		);

		jSplitPane1.setLeftComponent(leftPanel);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(0, 0, 0)
				.addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1467, Short.MAX_VALUE)
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jSplitPane1)
		);

		// Activates every binding in the group. Before this call the fields and tables are not
		// linked to the lists.
		bindingGroup.bind();

		pack();
	}// </editor-fold>//GEN-END:initComponents

    /**
     * Approves the selected summary: status 'N' becomes 'A', and the approver and date are
     * stamped. The change is committed at once instead of waiting for Save.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        // The code after a true result always commits or rolls back entityManager's transaction,
        // so each branch below must end it one way or the other.
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();
            boolean isEmptyRRQty = true;

            // The branches in order: status 'N' with a type set is approved. A missing type is
            // refused whatever the status. Any other case (status 'A' or 'C' with a type) gets
            // "already approved". Example: a 'C' record with type 'DR' reaches the last branch.
            if (w.getStatus() == 'N' && w.getTypeCode() != null) {
                w.setStatus('A');
                // The logged-in user is merged so the approver reference belongs to this entity
                // manager's persistence context before the commit.
                w.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                w.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, w.getWithdrawalNo() + " has been approved.");
            } else if (w.getTypeCode() == null) {
                JOptionPane.showMessageDialog(this, w.msgValueRequired("Type"));
                entityManager.getTransaction().rollback();
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }

            // Reloads the lines and button state. With the status now 'A', updateButtonState
            // disables Approve and allows Edit only with the "Edit Approved" right.
            rowSelectionChanged();
        }
}//GEN-LAST:event_approveButtonActionPerformed

    /**
     * Deletes every selected detail line that has no payments. Each line is unlinked from its
     * receiving and sales order and dropped from the summary, and the amount properties are
     * refreshed for the bound fields.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        // Collects the Withdrawal objects before deleting any. Removing while walking the selected
        // row numbers would shift them: with view rows 1 and 3 selected, removing row 1 first
        // would move row 3's line to row 2.
        List<Withdrawal> list = new ArrayList();
        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
            list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
        }
        for (int i = 0; i < list.size(); i++) {
            Withdrawal withdrawal = (Withdrawal) list.get(i);
            // A line with a paid amount above zero is skipped with a message. The loop goes on
            // with the remaining selected lines.
            if (withdrawal.getPaidAmount() > 0) {
                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
            } else {

                // Removes the line from its receiving's and sales order's lists before recomputing
                // their quantities, so the recomputed issued and received figures no longer count
                // this line.
                if (withdrawal.getReceivingID() != null) {
                    withdrawal.getReceivingID().getWithdrawalList().remove(withdrawal);
                    withdrawal.getReceivingID().recomputeIssuedQuantity();
                }
                if (withdrawal.getSalesOrderID() != null) {
                    withdrawal.getSalesOrderID().getWithdrawalList().remove(withdrawal);
                    withdrawal.getSalesOrderID().recomputeReceivedQuantity();
                }
                // Removing it from withdrawalList drops the table row. entityManager.remove marks
                // the entity for deletion when the transaction commits.
                withdrawalList.remove(withdrawal);
                entityManager.remove(withdrawal);

                //recompue on original amount summary list (field sync)-------------
                Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
                // The amounts are read before and after the line leaves the summary's list, and
                // the pair is fired as property changes. Listeners bound to originalAmount and
                // credit then see the new values without a reload.
                double oldOriginalAmount = withdrawalsummary.getOriginalAmount();
                double oldCredit = withdrawalsummary.getCredit();
                withdrawalsummary.getWithdrawalList().remove(withdrawal);
                withdrawalsummary.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalsummary.getOriginalAmount());
                withdrawalsummary.firePropertyChange("credit", oldCredit, withdrawalsummary.getCredit());
                // Moves the selection to the last remaining line and to column 3 so keyboard work
                // can continue. With the list now empty, the row argument is -1.
                selectRow(withdrawalTable, withdrawalList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(3, 3);
            }
            // Renumbers seq to 1..n in list order after each processed line. For example, removing
            // the second of three lines leaves seq 1 and 2.
            int seq = 1;
            for (Withdrawal w : withdrawalList) {
                w.setSeq(seq++);
            }
        }

    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Prints the current withdrawal after asking for part-number or sequence order.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        JOptionPane jop = new JOptionPane(new Object[]{format1Field, format1Field, format2Field}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Print By:");
        dialog.setVisible(true);
        // getValue is null when the dialog is closed without a button. Otherwise it holds the
        // chosen option as an Integer, compared by equals against OK_OPTION.
        if (jop.getValue() != null) {
            if (jop.getValue().equals(JOptionPane.OK_OPTION)) {
                // Both conditions are tested separately. The radio listeners keep only one
                // selected, so exactly one report is shown.
                if (format1Field.isSelected()) {
                    // print2ButtonActionPerformed calls the same report with the two flags swapped
                    // (false, true). What the flags change is decided inside ReportLoader.
                    ReportLoader.showSales(withdrawalsummary.getWithdrawalNo(), true, false, entityManager);
                }
                if (format2Field.isSelected()) {
                    ReportLoader.showSalesBySequence(withdrawalsummary.getWithdrawalNo(), true, false, entityManager);
                }
            }
        }
    }//GEN-LAST:event_printButtonActionPerformed

    private void printListButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printListButtonActionPerformed
        try {
            // Prints the "SalesList" report from the summary table's model, so it covers the rows
            // that the last filter loaded. A report failure is shown as a message instead of
            // propagating.
            ReportLoader.loadReport("SalesList", summaryTable.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printListButtonActionPerformed

    /**
     * Picks an item from ItemDialog and puts it on the selected line, or on a new line when none
     * is selected. A blank line is then appended for the next entry.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addItemButtonActionPerformed
        // While a cell editor is open, nothing is looked up. tableErrorMessage either commits the
        // pending edit or reports why it is invalid, and the user presses the button again.
        if (withdrawalTable.isEditing()) {
            tableErrorMessage(withdrawalTable.getSelectedColumn());
        } else {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            // A warehouse and a customer are required before an item can be picked. Focus moves to
            // the missing field.
            if (withdrawalsummary.getSiteCode() == null) {
                JOptionPane.showMessageDialog(this, "No Warehouse selected.");
                siteCodeField.requestFocusInWindow();
            } else if (withdrawalsummary.getCustomerCode() == null) {
                JOptionPane.showMessageDialog(this, "No Customer selected.");
                customerCodeField.requestFocusInWindow();
            } else {
                String tableFilter = null;
                // getValueAt uses view coordinates, so the Part # text of the visible selected row
                // becomes the dialog's initial filter.
                if (withdrawalTable.getSelectedRow() != -1) {
                    tableFilter = withdrawalTable.getValueAt(withdrawalTable.getSelectedRow(), 1).toString();
                }

                lookup.ItemDialog itemDialog = new lookup.ItemDialog(new Frame(), null, null, tableFilter, getBaseEntityManager());
                itemDialog.loadData();
                itemDialog.setLocationRelativeTo(null);
                // Places the dialog on the right half of the screen. On a 1920x1080 screen it
                // starts at x 960 with width 960 and height 1030.
                itemDialog.setBounds(getScreenSize().width / 2, 0, getScreenSize().width / 2, getScreenSize().height - 50);
                itemDialog.setVisible(true);

                if (itemDialog.getPrimaryKey() != null) {
                    try {
                        // canAddItem(1) counts this one new item against the warehouse's sales
                        // item limit before anything changes.
                        if (canAddItem(1)) {
                            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
                            Withdrawal withdrawal = null;
                            // With a selected row, that line's item is replaced. Otherwise a new
                            // line is attached to the summary, added to the list and selected.
                            if (withdrawalTable.getSelectedRow() != -1 && withdrawalTable.getRowCount() > 0) {
                                withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
                            } else {
                                withdrawal = new Withdrawal();
                                withdrawal.setWithdrawalNo(withdrawalsummary);
                                withdrawalsummary.getWithdrawalList().add(withdrawal);
                                withdrawalList.add(withdrawal);
                                withdrawalTable.setColumnSelectionInterval(1, 1);
                                selectRow(withdrawalTable, 0);
                            }
                            withdrawal.setItemCode(item);
                            // An item with a code leads to insertLine(true, true), which appends a
                            // blank line without moving the selection. Without a code,
                            // insertLine(true, false) also steps the selection down. checkLine
                            // blocks both calls when the last line is already blank.
                            if (withdrawal != null && withdrawal.getItemCode().getItemCode() == null) {
                                insertLine(true, false, null);
                            } else {
                                insertLine(true, true, null);
                            }
                        }
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                        entityManager.getTransaction().rollback();
                        entityManager.getTransaction().begin();
                        withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));
                        for (int i = 0; i < withdrawalList.size(); i++) {
                            withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                        }
                    }
                }
            }
        }
    }//GEN-LAST:event_addItemButtonActionPerformed

    private void addDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        // Inserts a blank line above the selected row. insertLine with insertDown false does
        // nothing when no row is selected.
        insertLine(false, false, null);
    }//GEN-LAST:event_addDetailButtonActionPerformed

    /**
     * Lets the user pick open sales orders for the customer and turns each one into a detail line
     * carrying the order's item, remaining quantity, price and discount.
     */
    private void addSalesOrderButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addSalesOrderButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // Warehouse, customer and salesman are all required before the order dialog opens.
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else if (withdrawalsummary.getSalesManCode() == null) {
            JOptionPane.showMessageDialog(this, "No Salesman selected.");
        } else {

            // Builds an extra condition that excludes orders already linked to a line. With lines
            // linked to orders 15 and 22 it reads " AND SalesOrderID <> '15'  AND SalesOrderID <>
            // '22' ".
            StringBuilder filter = new StringBuilder();
            for (Withdrawal withdrawal : withdrawalList) {
                if (withdrawal.getSalesOrderID() != null) {
                    filter.append(" AND SalesOrderID <> '").append(withdrawal.getSalesOrderID().getSalesOrderID()).append("' ");
                }
            }

            lookup.SalesorderforissueDialog salesorderDialog = new lookup.SalesorderforissueDialog(null,
                    withdrawalsummary.getCustomerCode().getCustomerCode(),
                    filter.toString(),
                    entityManager);
            salesorderDialog.loadData();
            salesorderDialog.setVisible(true);

            // The limit check counts every chosen order at once. With no orders chosen the size is
            // 0, the check passes, the loop does nothing and only the trailing insertLine runs.
            if (canAddItem(salesorderDialog.getPrimaryKeyList().size())) {
                for (int k = 0; k < salesorderDialog.getPrimaryKeyList().size(); k++) {
                    try {
                        Salesorder salesorder = entityManager.find(Salesorder.class, salesorderDialog.getPrimaryKeyList().get(k));
                        Withdrawal withdrawal = null;
                        // Only when some row is selected is the last table row examined, and it is
                        // reused only if its item code is null. Otherwise each order gets a new
                        // line.
                        if (withdrawalTable.getSelectedRow() != -1 && withdrawalTable.getRowCount() > 0) {
                            withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getRowCount() - 1));
                        }
                        if (withdrawal != null && withdrawal.getItemCode().getItemCode() == null) {
                            salesorder.getWithdrawalList().add(withdrawal);
                            withdrawal.setSalesOrderID(salesorder);
                            withdrawal.setItemCode(salesorder.getItemCode());
                            // The line receives what is left on the order: an order of 10 with 4
                            // already received gives a released quantity of 6.
                            withdrawal.setReleasedQuantity(salesorder.getOrderQuantity() - salesorder.getReceivedQuantity());
                            withdrawal.setPrice(salesorder.getPrice());
                            withdrawal.setDiscount(salesorder.getDiscount());
                            withdrawal.setDiscountAmount(salesorder.getDiscountAmount());
                            withdrawal.setAmount(salesorder.getAmount());
                            withdrawal.setInventory(true);

                        } else {
                            withdrawal = new Withdrawal();
                            withdrawal.setWithdrawalNo(withdrawalsummary);
                            withdrawalsummary.getWithdrawalList().add(withdrawal);
                            salesorder.getWithdrawalList().add(withdrawal);
                            // New lines are numbered after the current ones. insertLine below
                            // renumbers everything anyway.
                            withdrawal.setSeq(withdrawalList.size() + 1);
                            withdrawal.setSalesOrderID(salesorder);
                            withdrawal.setItemCode(salesorder.getItemCode());
                            withdrawal.setReleasedQuantity(salesorder.getOrderQuantity() - salesorder.getReceivedQuantity());
                            withdrawal.setPrice(salesorder.getPrice());
                            withdrawal.setDiscount(salesorder.getDiscount());
                            withdrawal.setDiscountAmount(salesorder.getDiscountAmount());
                            withdrawal.setAmount(salesorder.getAmount());
                            withdrawal.setInventory(true);
                            withdrawalList.add(withdrawal);
                        }
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                        entityManager.getTransaction().rollback();
                        entityManager.getTransaction().begin();
                        withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));
                        for (int i = 0; i < withdrawalList.size(); i++) {
                            withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                        }
                    }
                }
                // Appends a blank line after the imported orders, unless checkLine refuses because
                // the last line is blank.
                insertLine(true, true, null);
            }
        }
    }//GEN-LAST:event_addSalesOrderButtonActionPerformed

    /**
     * Creates a new item through ItemPanel in a modal dialog and adds a line for it using the
     * item's selling price and discount.
     */
    private void addNewItemButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addNewItemButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            ItemPanel itemPanel = new ItemPanel(entityManager);
            Item item = new Item();
            itemPanel.setEntity(item);
            // The panel is shown outside its own form, so its always-editable components are
            // unlocked here by hand.
            for (Component component : itemPanel.getBaseEditableAlways()) {
                component.setEnabled(true);
            }
            // BaseDialog is created modal (true), so setVisible blocks until it closes, and the
            // panel's entity is read after that.
            BaseDialog dialog = new BaseDialog(null, true);
            dialog.setTitle("Add New Item");
            dialog.add(itemPanel);
            dialog.pack();
            dialog.setVisible(true);
            if (itemPanel.getEntity() != null) {
                try {
                    // Looks the saved item up again by primary key so the line references the
                    // instance managed by this form's entity manager.
                    Item item1 = entityManager.find(Item.class, ((Item) itemPanel.getEntity()).getPrimarykey());
                    Withdrawal withdrawal = new Withdrawal();
                    withdrawal.setItemCode(item1);
                    withdrawal.setPrice(item1.getSellingPrice());
                    withdrawal.setDiscount(item1.getSellingDiscount());
                    withdrawal.setWithdrawalNo(withdrawalsummary);
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawal.setPrice(item1.getSellingPrice());
                    withdrawal.setSeq(withdrawalList.size() + 1);
                    withdrawalList.add(withdrawal);
                } catch (Exception e) {
                }
            }
        }
    }//GEN-LAST:event_addNewItemButtonActionPerformed

    /**
     * Decides on each click whether Gross Price may be edited for the clicked line. Normal state
     * always locks it. In add or edit state it needs the "<title> - Change Price" right and an
     * item without a fixed price.
     */
    private void withdrawalTableMouseClicked(MouseEvent evt) {//GEN-FIRST:event_withdrawalTableMouseClicked
        if (withdrawalTable.getSelectedRow() != -1) {
            enableColumn(withdrawalTable, "Gross Price", false);
            str = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow())).getItemCode().getItemCode();
            Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            if (formState == FormState.NORMAL) {
                enableColumn(withdrawalTable, "Gross Price", false);
            } else {
                if (LoginInfo.hasRights(baseTitle + " - Change Price")) {
                    // Example: a user with the Change Price right clicks a line whose item reports
                    // getFixPrice() true, and the column stays locked.
                    if (withdrawal.getItemCode() != null && withdrawal.getItemCode().getFixPrice()) {
                        enableColumn(withdrawalTable, "Gross Price", false);
                    } else {
                        enableColumn(withdrawalTable, "Gross Price", true);
                    }
                } else {
                    enableColumn(withdrawalTable, "Gross Price", false);
                }
            }
        }
    }//GEN-LAST:event_withdrawalTableMouseClicked

    private void withdrawalTablePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_withdrawalTablePropertyChange
    }//GEN-LAST:event_withdrawalTablePropertyChange

    /**
     * Changes the selected line's gross price after withAccess confirms that the typed credentials
     * carry the "Sales - Change Price" access.
     */
    private void changePriceButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_changePriceButtonActionPerformed
        if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(null, "Select a row to edit gross price.");
            return;
        } else {
            // withAccess checks the user name typed into its own login dialog, not LoginInfo's
            // current user, so a supervisor can authorise the change on someone else's screen.
            if (withAccess("Sales - Change Price")) {
                // merge returns the managed instance, and the new price is set on that instance.
                Withdrawal withdrawal = (Withdrawal) entityManager.merge(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow())));
                JTextField priceField = new JTextField();
                JOptionPane jop = new JOptionPane(new Object[]{new JLabel("New Price: "), priceField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
                JDialog dialog = jop.createDialog("Edit Price");
                dialog.setVisible(true);
                if (jop.getValue() != null) {
                    if (jop.getValue().equals(JOptionPane.OK_OPTION)) {
                        // Double.valueOf takes plain decimal text such as 1250.5. Text with
                        // thousands separators or letters throws NumberFormatException, which this
                        // handler does not catch.
                        withdrawal.setPrice(Double.valueOf(priceField.getText()));
                    }
                }
            }
        }
    }//GEN-LAST:event_changePriceButtonActionPerformed

    /**
     * Same flow as the price change, but with the "Sales - Change Discount" access. The text is
     * handed to setDiscount, which parses it.
     */
    private void changeDiscountButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_changeDiscountButtonActionPerformed
        if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(null, "Select a row to edit discount.");
            return;
        } else {
            if (withAccess("Sales - Change Discount")) {
                Withdrawal withdrawal = (Withdrawal) entityManager.merge(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow())));
                JTextField discountField = new JTextField();
                JOptionPane jop = new JOptionPane(new Object[]{new JLabel("New Discount: "), discountField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
                JDialog dialog = jop.createDialog("Edit Price");
                dialog.setVisible(true);
                if (jop.getValue() != null) {
                    if (jop.getValue().equals(JOptionPane.OK_OPTION)) {
                        try {
                            withdrawal.setDiscount(discountField.getText());
                        } catch (ParseException ex) {
                            // A ParseException from setDiscount is only logged, and the dialog
                            // closes without telling the user.
                            Logger.getLogger(SalesEntry.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
        }
    }//GEN-LAST:event_changeDiscountButtonActionPerformed

    /**
     * Same flow with the "Sales - Change Commission" access. The text goes to setCommissionRate
     * unparsed here.
     */
    private void changeCommButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_changeCommButtonActionPerformed
        if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(null, "Select a row to edit commission.");
            return;
        } else {
            if (withAccess("Sales - Change Commission")) {
                Withdrawal withdrawal = (Withdrawal) entityManager.merge(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow())));
                JTextField commissionField = new JTextField();
                JOptionPane jop = new JOptionPane(new Object[]{new JLabel("New Commission: "), commissionField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
                JDialog dialog = jop.createDialog("Edit Price");
                dialog.setVisible(true);
                if (jop.getValue() != null) {
                    if (jop.getValue().equals(JOptionPane.OK_OPTION)) {
                        withdrawal.setCommissionRate(commissionField.getText());
                    }
                }
            }
        }
    }//GEN-LAST:event_changeCommButtonActionPerformed

    private void showListButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showListButtonActionPerformed
        // Toggles between 400 (list shown) and 0 (hidden), then labels the button by the result.
        // For example, 400 becomes 0 and the label reads "Show List".
        jSplitPane1.setDividerLocation(jSplitPane1.getDividerLocation() == 400 ? 0 : 400);
        showListButton.setText(jSplitPane1.getDividerLocation() == 400 ? "Hide List" : "Show List");
    }//GEN-LAST:event_showListButtonActionPerformed

    private void formPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_formPropertyChange
        // Re-applies the position the button label implies: "Show List" means 0, anything else
        // means 400. Frame property changes cannot leave the divider out of step with the label.
        jSplitPane1.setDividerLocation(showListButton.getText().equals("Show List") ? 0 : 400);
    }//GEN-LAST:event_formPropertyChange

    /**
     * Same dialog as print 1, with ReportLoader's flag pair (false, true) instead of (true,
     * false).
     */
    private void print2ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_print2ButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        JOptionPane jop = new JOptionPane(new Object[]{format1Field, format1Field, format2Field}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Print By:");
        dialog.setVisible(true);
        if (jop.getValue() != null) {
            if (jop.getValue().equals(JOptionPane.OK_OPTION)) {
                if (format1Field.isSelected()) {
                    ReportLoader.showSales(withdrawalsummary.getWithdrawalNo(), false, true, entityManager);
                }
                if (format2Field.isSelected()) {
                    ReportLoader.showSalesBySequence(withdrawalsummary.getWithdrawalNo(), false, true, entityManager);
                }
            }
        }
    }//GEN-LAST:event_print2ButtonActionPerformed

    /**
     * Opens the stock card of the selected line's item for the summary's warehouse, from today to
     * today.
     */
    private void stockCardButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stockCardButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (withdrawalTable.getSelectedRow() != -1) {
            String itemCode = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow())).getItemCode().getItemCode();
            // The summary must have a warehouse, because its code is read without a null check.
            String site = withdrawalsummary.getSiteCode().getSiteCode();
            lookup.StockCardDialog dialog = new lookup.StockCardDialog(null, site, itemCode, new Date(), new Date(), entityManager);
            dialog.loadData();
            dialog.setVisible(true);

        }
    }//GEN-LAST:event_stockCardButtonActionPerformed

    /**
     * Same dialog, but calls ReportLoader.showSalesNoDiscount or its BySequence variant, neither
     * of which takes the flag pair.
     */
    private void print3ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_print3ButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        JOptionPane jop = new JOptionPane(new Object[]{format1Field, format1Field, format2Field}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Print By:");
        dialog.setVisible(true);
        if (jop.getValue() != null) {
            if (jop.getValue().equals(JOptionPane.OK_OPTION)) {
                if (format1Field.isSelected()) {
                    ReportLoader.showSalesNoDiscount(withdrawalsummary.getWithdrawalNo(), entityManager);
                }
                if (format2Field.isSelected()) {
                    ReportLoader.showSalesNoDiscountBySequence(withdrawalsummary.getWithdrawalNo(), entityManager);
                }
            }
        }
    }//GEN-LAST:event_print3ButtonActionPerformed

    private void formInternalFrameClosing(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameClosing
        // The inherited keyEventDispatcher is registered with the global focus manager, so it must
        // be removed on closing, or key events would keep reaching this form after it is gone.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
    }//GEN-LAST:event_formInternalFrameClosing

    /**
     * Repeats the Gross Price lock decision for keyboard moves, so arrowing onto a line applies
     * the same rule as clicking it.
     */
    private void withdrawalTableKeyPressed(KeyEvent evt) {//GEN-FIRST:event_withdrawalTableKeyPressed
        if (withdrawalTable.getSelectedRow() != -1) {
            enableColumn(withdrawalTable, "Gross Price", false);
            Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));

            if (formState == FormState.NORMAL) {
                enableColumn(withdrawalTable, "Gross Price", false);
            } else {
                if (LoginInfo.hasRights(baseTitle + " - Change Price")) {
                    if (withdrawal.getItemCode() != null && withdrawal.getItemCode().getFixPrice()) {
                        enableColumn(withdrawalTable, "Gross Price", false);
                    } else {
                        enableColumn(withdrawalTable, "Gross Price", true);
                    }
                } else {
                    enableColumn(withdrawalTable, "Gross Price", false);
                }
            }
        }
        // Consuming Enter stops JTable's default move-down so it cannot compete with nextRow,
        // which moves across the line or to the next one.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            evt.consume();
        }

    }//GEN-LAST:event_withdrawalTableKeyPressed

    /**
     * Same dialog, calling ReportLoader.showSales4 or showSales4BySequence with the withdrawal
     * number.
     */
    private void print4ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_print4ButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        JOptionPane jop = new JOptionPane(new Object[]{format1Field, format1Field, format2Field}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Print By:");
        dialog.setVisible(true);
        if (jop.getValue() != null) {
            if (jop.getValue().equals(JOptionPane.OK_OPTION)) {
                if (format1Field.isSelected()) {
                    ReportLoader.showSales4(withdrawalsummary.getWithdrawalNo(), entityManager);
                }
                if (format2Field.isSelected()) {
                    ReportLoader.showSales4BySequence(withdrawalsummary.getWithdrawalNo(), entityManager);
                }
            }
        }
    }//GEN-LAST:event_print4ButtonActionPerformed

    /**
     * Applies a customer-specific price and discount, chosen from the customer's Customeritem
     * list, to the selected line.
     */
    private void priceCodeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_priceCodeButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
        } else {
            Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            // A blank line's placeholder Item has no code, so there is nothing to price yet.
            if (withdrawal.getItemCode().getItemCode() == null) {
                JOptionPane.showMessageDialog(this, "No Part # inputed.");
                return;
            } else {
                lookup.PricecodeDialog priceCodeDialog = new lookup.PricecodeDialog(new Frame(), withdrawalsummary.getCustomerCode().getCustomerCode(), getBaseEntityManager());
                priceCodeDialog.loadData();
                // The dialog takes the full usable screen area, which is the maximum window bounds
                // without taskbars.
                priceCodeDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
                priceCodeDialog.setVisible(true);

                if (priceCodeDialog.getPrimaryKey() != null) {
                    // The dialog's key is turned into a long through its string form before the
                    // Customeritem lookup.
                    Customeritem customeritem = entityManager.find(Customeritem.class, Long.parseLong(priceCodeDialog.getPrimaryKey().toString()));
                    withdrawal.setPrice(customeritem.getPrice());
                    try {
                        withdrawal.setDiscount(customeritem.getDiscount());
                    } catch (ParseException ex) {
                        Logger.getLogger(SalesOrderEntry.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }//GEN-LAST:event_priceCodeButtonActionPerformed

    /**
     * Returns false, after a message, when adding the given number of items would exceed the limit
     * in salesItemLimitField. Only lines whose item has a code count. Example: 3 coded lines plus
     * 2 new against a limit of 4 gives 5 > 4, so false.
     */
    private boolean canAddItem(int items) {
        Withdrawalsummary ws = (Withdrawalsummary) fetchEntityFromList();
        int totalList = 0;
        for (Withdrawal w : ws.getWithdrawalList()) {
            if (w.getItemCode() != null && w.getItemCode().getItemCode() != null) {
                totalList++;
            }
        }
        int total = totalList + items;
        int limit = 0;
        // An empty field leaves the limit at 0, and a limit of 0 means no limit. Non-numeric text
        // would make parseInt throw. performAdd fills the field from the warehouse's sales item
        // limit.
        if (!salesItemLimitField.getText().isEmpty()) {
            limit = Integer.parseInt(salesItemLimitField.getText());
        }
        if (limit != 0 && total > limit) {
            JOptionPane.showMessageDialog(this, "Number of item in list exceeded on maximum count which is only (" + limit + " of item limit).");
            return false;
        }
        return true;
    }

    /**
     * Guards insertLine. It refuses in the normal state and refuses to pile up blank lines. No
     * selection when inserting above passes the check.
     */
    private boolean checkLine(boolean insertDown) {
        if (formState == FormState.NORMAL) {
            return false;
        }
        // Appending is refused while the last row is blank, so at most one trailing blank line
        // exists.
        if (insertDown) {
            if (!withdrawalList.isEmpty()) {
                Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getRowCount() - 1));
                if (withdrawal.getItemCode().getItemCode() == null) {
                    return false;
                }
            }
        } else {
            // Inserting above: row 0 must not be blank. For other rows, the selected row and the
            // one above must both be blank or both filled. Example: selected row 2 blank and row 1
            // filled returns false.
            if (withdrawalTable.getSelectedRow() != -1) {
                int seq = withdrawalTable.getSelectedRow();
                Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(seq));
                if (seq == 0) {
                    if (withdrawal.getItemCode().getItemCode() == null) {
                        return false;
                    }
                } else {
                    Withdrawal withdrawalLast = withdrawalList.get(withdrawalTable.convertRowIndexToModel(seq - 1));
                    if ((withdrawal.getItemCode().getItemCode() == null) && (withdrawalLast.getItemCode().getItemCode() != null)) {
                        return false;
                    } else if ((withdrawal.getItemCode().getItemCode() != null) && (withdrawalLast.getItemCode().getItemCode() == null)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Adds a blank line, made of a Withdrawal with an empty Item, either at the end (insertDown)
     * or above the selected row, then renumbers and sorts the list.
     */
    @Override
    protected void insertLine(boolean insertDown, boolean isMouse, KeyEvent evt) {
        if (evt != null) {
            // Consuming the key event stops the table from also acting on the key that asked for
            // the insert.
            evt.consume();
        }
        if (!checkLine(insertDown)) {
            return;
        }
        withdrawalTable.requestFocusInWindow();
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        Withdrawal withdrawal = new Withdrawal();
        // The empty Item is the blank-line marker: checkLine, canAddItem, beforeSave and the add
        // handlers all test getItemCode().getItemCode() for null to spot it.
        withdrawal.setItemCode(new Item());
        withdrawal.setWithdrawalNo(withdrawalsummary);
        // The line joins the summary's own list at once, so canAddItem and the save hooks see it
        // whichever way it is placed in withdrawalList.
        withdrawalsummary.getWithdrawalList().add(withdrawal);
        if (withdrawalsummary != null && withdrawalsummary.getSiteCode() != null) {
            // New lines default to the header's warehouse for the Site column.
            withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
        }
        if (insertDown) {
            withdrawalList.add(withdrawal);
            withdrawalTable.setColumnSelectionInterval(1, 1);
            if (!isMouse) {
                // Called from the keyboard (isMouse false), the selection steps to the next row,
                // which is the new line when the last row was selected.
                selectRow(withdrawalTable, withdrawalTable.getSelectedRow() + 1);
            }
        } else if (withdrawalTable.getSelectedRow() != -1) {
            // Rebuilds the list with the new line at the selected position. For [A,B,C] with row 1
            // selected it produces [A,new,B,C]. insertRow is reset to 0 after placing the line so
            // later indexes fall to the shifting branch, and selectRow(insertRow + 1) then lands
            // on row 1.
            int insertRow = withdrawalTable.getSelectedRow();
            List<Withdrawal> orderList = new ArrayList();
            for (int i = 0; i < withdrawalList.size() + 1; i++) {
                if (i < insertRow) {
                    orderList.add(withdrawalList.get(i));
                } else if (i == insertRow) {
                    insertRow = 0;
                    orderList.add(withdrawal);
                } else {
                    orderList.add(withdrawalList.get(i - 1));
                }
            }
            // Clears and refills the same list object instead of assigning a new one, so the table
            // binding stays attached to withdrawalList.
            withdrawalList.removeAll(withdrawalList);
            withdrawalList.addAll(orderList);
            selectRow(withdrawalTable, insertRow + 1);
            withdrawalTable.setColumnSelectionInterval(1, 1);
        }
        int seq = 1;
        // Seq is renumbered 1..n in list order before the sort, so sorting Withdrawal by its
        // natural order keeps the new arrangement.
        for (Withdrawal w : withdrawalList) {
            w.setSeq(seq++);
        }
        Collections.sort(withdrawalList);
    }

    /**
     * Sets the line's original price, and sometimes its original discount, from whichever is
     * newer: the customer's latest Customeritem for the item or the item's own selling price. Any
     * exception is swallowed.
     */
    private void implementPriceAndDiscount(Withdrawal so) {
        try {
            Customeritem pricecode = null;
            Customeritem priceUpdated = null;
            Customeritem priceCreated = null;
            Query createdQuery = entityManager.createQuery("SELECT c FROM Customeritem c WHERE c.customerCode = :customerCode AND c.itemCode = :item ORDER BY c.createdDate DESC");
            createdQuery.setParameter("customerCode", so.getWithdrawalNo().getCustomerCode());
            createdQuery.setParameter("item", so.getItemCode());
            if (createdQuery.getResultList().size() > 0) {
                pricecode = (Customeritem) createdQuery.getResultList().get(0);
                // If the item was updated after the newest price record was created, the item's
                // selling price wins. Otherwise the record's price and discount are used.
                if (so.getItemCode().getUpdatedDate() != null) {
                    if (so.getItemCode().getUpdatedDate().after(pricecode.getCreatedDate())) {
                        so.setPriceOriginal(so.getItemCode().getSellingPrice());
                    } else {
                        so.setPriceOriginal(pricecode.getPrice());
                        so.setDiscountOriginal(pricecode.getDiscount());
                    }
                } else if (so.getItemCode().getUpdatedDate() == null) {
                    // For an item never updated, its creation time is compared instead: a price
                    // record created later wins, otherwise the selling price is used.
                    if (pricecode.getCreatedDate().after(so.getItemCode().getCreatedDate())) {
                        so.setPriceOriginal(pricecode.getPrice());
                        so.setDiscountOriginal(pricecode.getDiscount());
                    } else {
                        so.setPriceOriginal(so.getItemCode().getSellingPrice());
                    }
                } else if (so.getItemCode().getCreatedDate().after(pricecode.getCreatedDate())) {
                    so.setPriceOriginal(so.getItemCode().getSellingPrice());
                } else {
                    so.setPriceOriginal(pricecode.getPrice());
                    so.setDiscountOriginal(pricecode.getDiscount());
                }
            } else {
                // With no price record for this customer and item, only the item's selling price
                // is copied. The original discount is left as it was.
                so.setPriceOriginal(so.getItemCode().getSellingPrice());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks the editor of the given column to stop editing. If it refuses because the value is
     * invalid, the matching message is shown. Only columns 1, 4, 6 and 7 are checked, and for any
     * other column nothing happens.
     */
    private void tableErrorMessage(int col) {
        if (col == 1 && !withdrawalTable.getColumnModel().getColumn(1).getCellEditor().stopCellEditing()) {
            JOptionPane.showMessageDialog(this, "Invalid Part #");
        } else if (col == 4 && !withdrawalTable.getColumnModel().getColumn(4).getCellEditor().stopCellEditing()) {
            JOptionPane.showMessageDialog(this, "Invalid Quantity");
        } else if (col == 6 && !withdrawalTable.getColumnModel().getColumn(6).getCellEditor().stopCellEditing()) {
            JOptionPane.showMessageDialog(this, "Invalid Price");
        } else if (col == 7 && !withdrawalTable.getColumnModel().getColumn(7).getCellEditor().stopCellEditing()) {
            JOptionPane.showMessageDialog(this, "Invalid Discount");
        }
    }

    /**
     * Enter-key navigation for the detail table: Part # or Brand goes to Qty (4), Qty or U/M goes
     * to Discount (7), and Discount or Disc Amount goes to the next row's Part #, or appends a
     * blank line on the last row.
     */
    @Override
    protected void nextRow(KeyEvent evt) {
        // Only the selected internal frame whose class name matches baseName reacts. This assumes
        // the form sits directly in a JDesktopPane.
        JInternalFrame frame = ((JDesktopPane) getParent()).getSelectedFrame();
        if (frame != null) {
            if (frame.getClass().getSimpleName().equals(baseName)) {
                int col = withdrawalTable.getSelectedColumn();
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    evt.consume();
                    withdrawalTable.requestFocusInWindow();
                    // A pending edit is committed first. Only a valid value advances the cursor,
                    // and an invalid one shows tableErrorMessage's message and stays put.
                    if (withdrawalTable.isEditing()) {
                        boolean isValid = withdrawalTable.getCellEditor().stopCellEditing();
                        if (isValid) {
                            if (col == 7 || col == 8) {
                                if (withdrawalTable.getSelectedRow() == withdrawalTable.getRowCount() - 1) {
                                    insertLine(true, false, null);
                                } else {
                                    withdrawalTable.setColumnSelectionInterval(1, 1);
                                    selectRow(withdrawalTable, withdrawalTable.getSelectedRow() + 1);
                                }
                            } else if (col == 4 || col == 5) {
                                withdrawalTable.setColumnSelectionInterval(7, 7);
                            } else if (col == -1 || col == 1 || col == 2) {
                                withdrawalTable.setColumnSelectionInterval(4, 4);
                            }
                        } else {
                            tableErrorMessage(col);
                        }
                    } else {
                        if (col == 7 || col == 8) {
                            if (withdrawalTable.getSelectedRow() == withdrawalTable.getRowCount() - 1) {
                                insertLine(true, false, null);
                            } else {
                                withdrawalTable.setColumnSelectionInterval(1, 1);
                                selectRow(withdrawalTable, withdrawalTable.getSelectedRow() + 1);
                            }
                        } else if (col == 4 || col == 5) {
                            withdrawalTable.setColumnSelectionInterval(7, 7);
                        } else if (col == -1 || col == 1 || col == 2) {
                            withdrawalTable.setColumnSelectionInterval(4, 4);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a login dialog and returns true only if the typed user exists, the password matches
     * and the user's group holds the given access code with status 'A'. Cancel or closing returns
     * false.
     */
    private boolean withAccess(String access) {
        // Looks up the Access entity by its code string (for example "Sales - Change Price"). The
        // group query below compares against this entity.
        final Access accesscode = entityManager.find(Access.class, access);

        final JTextField userField = new JTextField();
        JPasswordField passwordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Enter User Name: "), userField, new JLabel("Enter Password: "), passwordField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        final JDialog dialog = jop.createDialog("Login");
        // The focus request is queued with invokeLater once the dialog is shown, so it runs after
        // the option pane's own initial focus and the cursor starts in the user field.
        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        userField.requestFocusInWindow();
                    }
                });
            }
        });

        dialog.setVisible(true);
        if (jop.getValue() != null) {
            if (jop.getValue().equals(JOptionPane.OK_OPTION)) {
                User u = (User) entityManager.find(User.class, userField.getText());

                if (u == null) {
                    JOptionPane.showMessageDialog(this, "Invalid User.");
                    // A wrong user name, and likewise a wrong password, reopens the same dialog
                    // recursively until valid credentials are entered or it is cancelled.
                    return withAccess(access);
                } else {
                    // Refreshing the user and the group reloads them from the database, so
                    // passwords or group access changed elsewhere are seen instead of cached
                    // copies.
                    entityManager.refresh(u);
                    entityManager.refresh(entityManager.merge(u.getGroupCode()));
                    String correctPassword = u.getPassword();

                    if (correctPassword.equals(new String(passwordField.getPassword()))) {
                        // Returns the access codes that are active ('A') for the user's group and
                        // equal to the requested access. Any row means permission.
                        Query query = entityManager.createQuery("SELECT u.accessCode.accessCode FROM Usergroupaccess u WHERE u.groupCode = :group AND u.status = 'A' and u.accessCode = :access ");
                        query.setParameter("group", u.getGroupCode());
                        query.setParameter("access", accesscode);
                        List<String> accessList = query.getResultList();
                        if (!accessList.isEmpty()) {
                            return true;
                        } else {
                            JOptionPane.showMessageDialog(this, "No access to edit");
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, "Invalid Password.");
                        return withAccess(access);
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    @Override
    protected boolean canDelete() {
        // Delete is always allowed here. performDelete does its own checks for a selected row and
        // a counter number.
        return true;
    }

    /**
     * Runs the checks before saving. In order: credit limit warnings that can be confirmed, a
     * duplicate document number across summaries not in status 'C', zero quantity, and a
     * confirmable list of lines short of available stock.
     */
    @Override
    protected boolean canSave() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // The customer must be set, since it is read without a null check. The credit check runs
        // only when the customer has a credit limit above zero.
        if (withdrawalsummary.getCustomerCode().getCreditLimit() != null && withdrawalsummary.getCustomerCode().getCreditLimit() > 0) {
            Double balance = withdrawalsummary.getTotalBlnceCreditLimit();
            Double credit = withdrawalsummary.getCustomerCode().getCreditLimit();
            // Already at or over the limit: with a credit limit of 10,000, a balance of 12,000 and
            // a total of 500, the message says 2,500.00 over. Under the limit: a balance of 8,000
            // and a total of 3,000 leaves 2,000 of room, so the message says 1,000.00 over.
            if (balance >= credit) {
                if (!confirmationDialog("Customer has Exceeded credit limit by " + new DecimalFormat("#,##0.00").format(withdrawalsummary.getTotalAmount() + balance - credit) + ".\n Do you want to continue ?", 450, 200)) {
                    return false;
                }
            } else if (withdrawalsummary.getTotalAmount() > (credit - balance)) {
                if (!confirmationDialog("Customer has Exceeded credit limit by " + new DecimalFormat("#,##0.00").format(withdrawalsummary.getTotalAmount() - (credit - balance)) + ".\n Do you want to continue ?", 450, 200)) {
                    return false;
                }
            }
        }


        int progress = 0;
        // The progress bar counts one step per detail line, matching the updateProgressBar call at
        // the end of each pass of the line loop.
        initaliazeProgressBar("Checking Transaction....", withdrawalList.size());
        // Loads every summary whose status is not 'C', so deleted records ('C') do not block
        // reusing their document number.
        Query query = entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.status <> 'C'");

        List<Withdrawalsummary> list = query.getResultList();
        for (Withdrawalsummary ws : list) {
            if (ws.getDocumentNo() != null && ws.getDocumentNo().equals(withdrawalsummary.getDocumentNo()) && ws.getWithdrawalNo() != withdrawalsummary.getWithdrawalNo()) {
                JOptionPane.showMessageDialog(this, "There is already a previous record of same Invoice # saved. ");
                return false;
            }
        }
        List<String> errorList = new ArrayList();
        for (Withdrawal w : withdrawalList) {
            if (w.getItemCode().getItemCode() != null) {
                // Availability is looked up by item code only. Lines with no quantity or no
                // availability figure are not compared.
                Double onHand = Inventory.getAvailable(w.getItemCode().getItemCode(), entityManager);
                if (w.getReleasedQuantity() != null && onHand != null) {
                    if (onHand < w.getReleasedQuantity()) {
                        errorList.add(w.getSeq().toString());
                    }
                }
            }
            // A zero quantity on any line stops the save at once, before the stock-shortage
            // question is asked.
            if (w.getReleasedQuantity() == 0.0) {
                JOptionPane.showMessageDialog(this, "Quantity cannot be zero");
                return false;
            }
            progress++;
            updateProgressBar(progress);
        }
        if (errorList.size() > 0) {
            String msg = "Detail row # " + errorList + " Not enough available quantity.\n Are you sure you want to proceed?";
            int w = 0;
            // The confirmation dialog widens with the number of short lines: more than 20 gives
            // 900, 11 to 20 gives 700, otherwise 500. For example, 12 short lines give a width of
            // 700.
            if (errorList.size() > 20) {
                w = 900;
            } else if (errorList.size() > 10) {
                w = 700;
            } else {
                w = 500;
            }
            if (!confirmationDialog(msg, w, 200)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Refills the detail table when the header selection changes: the lines of the selected
     * summary, sorted, without lines that carry a memo number.
     */
    @Override
    protected void rowSelectionChanged() {
        if (withdrawalTable.getRowSorter() != null) {
            // Replacing the sorter drops any column sort the user applied, so view rows match
            // withdrawalList order again after the reload.
            withdrawalTable.setRowSorter(new TableRowSorter(withdrawalTable.getModel()));
        }
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        withdrawalList.clear();
        if (withdrawalsummary != null) {
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            Collections.sort(withdrawalList);
        }

        // Lines with a memo number are hidden from this form. i is stepped back after each removal
        // so the element that shifted into the slot is checked too. For [A, memo, memo, B],
        // indexes 1 and 1 are removed, then B is checked.
        for (int i = 0; i < withdrawalList.size(); i++) {
            if (withdrawalList.get(i).getMemoNo() != null) {
                withdrawalList.remove(i);
                i--;
            }
        }
        // The button state is updated before the base class handles the new selection.
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Resets all record and print buttons to disabled and all line columns to editable, then
     * re-enables them from the summary's status, the form state and the user's rights.
     */
    private void updateButtonState() {
        Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        print2Button.setEnabled(false);
        print3Button.setEnabled(false);
        print4Button.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);

        changeCommButton.setVisible(false);
        changeDiscountButton.setVisible(false);
        changePriceButton.setVisible(false);

        setButtonFont(approveButton, false);
        setButtonFont(printButton, false);
        setButtonFont(print2Button, false);
        setButtonFont(print3Button, false);
        setButtonFont(print4Button, false);
        setButtonFont(editButton, false);
        setButtonFont(deleteButton, false);
        setButtonFont(printListButton, true);
        setButtonFont(showListButton, true);
        setButtonFont(stockCardButton, true);
        enableColumn(withdrawalTable, "Part #", true);
        enableColumn(withdrawalTable, "Qty", true);
        enableColumn(withdrawalTable, "Gross Price", true);
        enableColumn(withdrawalTable, "Discount", true);
        enableColumn(withdrawalTable, "Inventory", true);
        enableColumn(withdrawalTable, "Item Code1", true);


        if (w != null) {
            // In the normal state Approve needs status 'N' and the Approve right. Print needs the
            // Print right. Edit needs 'N' with Edit, or 'A' with Edit Approved. Delete needs any
            // status but 'C' and the Delete right. Every line column is then locked.
            if (formState == FormState.NORMAL) {
                if ((w.getStatus() == 'N') && LoginInfo.hasRights(baseTitle + " - Approve")) {
                    approveButton.setEnabled(true);
                    setButtonFont(approveButton, true);
                }

                if (LoginInfo.hasRights(baseTitle + " - Print")) {
                    printButton.setEnabled(true);
                    print2Button.setEnabled(true);
                    print3Button.setEnabled(true);
                    print4Button.setEnabled(true);
                    setButtonFont(printButton, true);
                    setButtonFont(print2Button, true);
                    setButtonFont(print3Button, true);
                    setButtonFont(print4Button, true);
                }

                if ((w.getStatus() == 'N') && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                    setButtonFont(editButton, true);
                }

                if ((w.getStatus() == 'A') && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                    setButtonFont(editButton, true);
                }

                if ((w.getStatus() != 'C') && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                    setButtonFont(deleteButton, true);
                }

                enableColumn(withdrawalTable, "Part #", false);
                enableColumn(withdrawalTable, "#", false);
                enableColumn(withdrawalTable, "Qty", false);
                enableColumn(withdrawalTable, "Gross Price", false);
                enableColumn(withdrawalTable, "Discount", false);
                enableColumn(withdrawalTable, "Item Code1", false);
                enableColumn(withdrawalTable, "Inventory", false);
                enableColumn(withdrawalTable, "Commission", false);

            } else {
                // While adding or editing, the three rights work in reverse for each button: with
                // the right, the column is editable and the button is disabled. Without it, the
                // column is locked and the button is enabled.
                if (LoginInfo.hasRights(baseTitle + " - Change Price")) {
                    changePriceButton.setEnabled(false);
                    enableColumn(withdrawalTable, "Gross Price", true);
                } else {
                    changePriceButton.setEnabled(true);
                    enableColumn(withdrawalTable, "Gross Price", false);
                }
                if (LoginInfo.hasRights(baseTitle + " - Change Discount")) {
                    changeDiscountButton.setEnabled(false);
                    enableColumn(withdrawalTable, "Discount", true);
                } else {
                    changeDiscountButton.setEnabled(true);
                    enableColumn(withdrawalTable, "Discount", false);
                }
                if (LoginInfo.hasRights(baseTitle + " - Change Commission")) {
                    changeCommButton.setEnabled(false);
                    enableColumn(withdrawalTable, "Commission", true);
                } else {
                    changeCommButton.setEnabled(true);
                    enableColumn(withdrawalTable, "Commission", false);
                }
            }
        }

    }

    /**
     * Lets the base class create the new summary, then presets type 'DR', adds one blank line on
     * the header's warehouse and loads that warehouse's item limit.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        final Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);

        // performFilter lists only summaries of type 'DR', so a record switched to another type in
        // the Transaction Type lookup no longer appears after the next Load.
        withdrawalsummary.setTypeCode((Transactiontype) entityManager.find(Transactiontype.class, "DR"));


        Withdrawal withdrawal = new Withdrawal();
        withdrawal.setItemCode(new Item());
        withdrawal.setWithdrawalNo(withdrawalsummary);
        // Assumes super.performAdd already gave the summary a warehouse, since both the line's
        // site and the item limit below are read from it.
        withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
        withdrawal.setSeq(withdrawalList.size() + 1);
        withdrawalsummary.getWithdrawalList().add(withdrawal);
        withdrawalList.add(withdrawal);
        // Selects the new blank line in the Part # column, so typing starts on the item code.
        selectRow(withdrawalTable, withdrawalList.size() - 1);
        withdrawalTable.setColumnSelectionInterval(1, 1);
        // canAddItem parses this text as the limit for the rest of the add.
        salesItemLimitField.setText(String.valueOf(withdrawalsummary.getSiteCode().getSalesItemLimit()));
        return withdrawalsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The detail row is remembered before super.performEdit and selected again afterwards, so
        // editing starts on the same line the user had selected.
        int row = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(withdrawalTable, row);
        final Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // Editing an approved record re-stamps its approval date and approver with the current
        // user.
        if (withdrawalsummary.getStatus() == 'A') {
            withdrawalsummary.setApprovedDate(new Date());
            withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * Before saving, every blank line (item without a code) is removed from the table list, the
     * persistence context and the summary, and the remaining lines are renumbered 1..n.
     */
    @Override
    protected void beforeSave() {
        Withdrawalsummary swithdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        for (int i = 0; i < withdrawalList.size(); i++) {
            Withdrawal swithdrawal = withdrawalList.get(i);
            if (swithdrawal.getItemCode().getItemCode() == null) {
                withdrawalList.remove(swithdrawal);
                entityManager.remove(swithdrawal);
                swithdrawalsummary.getWithdrawalList().remove(swithdrawal);
                // Steps back after a removal so the line that moved into this slot is checked. For
                // [A, blank, B] it removes index 1, then checks B at index 1.
                i--;
                System.out.print("I");
            }
        }
        int seq = 1;
        for (Withdrawal so : withdrawalList) {
            so.setSeq(seq++);
        }
    }

    @Override
    protected void customSave() {
        // Only new records get a number, generated from the type's series code and the warehouse
        // code. Edited records keep theirs.
        if (formState == FormState.ADD) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            withdrawalsummary.setWithdrawalNo(generateTransactionSeries(withdrawalsummary.getTypeCode().getSeriesCode(), withdrawalsummary.getSiteCode().getSiteCode(), null));
        }

        for (Withdrawal so : withdrawalList) {

            // Only lines marked special price with a real item are copied into the customer's
            // Customeritem list.
            if (so.isSpecialPrice() && so.getItemCode().getItemCode() != null) {
                final Customeritem pricecode;
                Query createdQuery = entityManager.createQuery("SELECT c FROM Customeritem c WHERE c.customerCode = :customerCode AND c.itemCode = :item ORDER BY c.createdDate DESC");
                createdQuery.setParameter("customerCode", so.getWithdrawalNo().getCustomerCode());
                createdQuery.setParameter("item", so.getItemCode());
                List<Customeritem> pricecodeList = (List<Customeritem>) createdQuery.getResultList();
                // With no record yet for this customer and item, a new Customeritem is persisted
                // with the line's price and discount.
                if (pricecodeList.isEmpty()) {
                    pricecode = new Customeritem();
                    pricecode.setItemCode(so.getItemCode());
                    pricecode.setPrice(so.getPrice());
                    pricecode.setDiscount(so.getDiscount());
                    pricecode.setCustomerCode(so.getWithdrawalNo().getCustomerCode());
                    entityManager.persist(pricecode);
                } else {
                    boolean isNew = true;
                    for (Customeritem items : pricecodeList) {
                        // Updates the first record whose item code matches and reports each
                        // change. For example, a price going from 1,200.00 to 1,150.00 shows that
                        // pair before the record is overwritten.
                        if (items.getItemCode().getItemCode().equals(so.getItemCode().getItemCode())) {
                            if (!items.getPrice().equals(so.getPrice())) {
                                JOptionPane.showMessageDialog(this, "[" + new DecimalFormat("#,##0.00").format(items.getPrice()) + "] Price has been change to [" + new DecimalFormat("#,##0.00").format(so.getPrice()) + "] On Part No. " + so.getItemCode());
                                items.setPrice(so.getPrice());
                            }
                            if (!items.getDiscount().equals(so.getDiscount())) {
                                JOptionPane.showMessageDialog(this, "[" + items.getDiscount() + "] Discount has been change to [" + so.getDiscount() + "] On Part No. " + so.getItemCode());
                                items.setDiscount(so.getDiscount());
                            }
                            items.create();
                            isNew = false;
                            break;
                        }
                    }

                    // If no existing record matched the item code, a new one is persisted just as
                    // in the empty case.
                    if (isNew) {
                        pricecode = new Customeritem();
                        pricecode.setItemCode(so.getItemCode());
                        pricecode.setPrice(so.getPrice());
                        pricecode.setDiscount(so.getDiscount());
                        pricecode.setCustomerCode(so.getWithdrawalNo().getCustomerCode());
                        entityManager.persist(pricecode);
                    }
                }
            }

        }

    }

    /**
     * Rebuilds the search list from the filter panel: a JPQL query over summaries of type 'DR',
     * plus one condition and one named parameter for each filter that is filled in.
     */
    @Override
    protected final void performFilter(ActionEvent evt) {
        withdrawalsummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // The query starts from Withdrawal so the item filter can test lines. DISTINCT folds the
        // one-row-per-line result back to one row per summary.
        query.append(" SELECT DISTINCT withdrawalsummary ");
        query.append("   FROM Withdrawal withdrawal ");
        query.append("   JOIN withdrawal.withdrawalNo withdrawalsummary ");
        query.append("  WHERE withdrawalsummary.typeCode.typeCode = 'DR' ");

        if (customerCodeFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (itemCodeFilter.getEntity() != null) {
            query.append("AND withdrawal.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        if (siteFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (withdrawalsummary.withdrawalNo LIKE :filter OR withdrawalSummary.documentNo LIKE :filter) ");
            // The search text is wrapped in % on both sides, so "045" matches any withdrawal or
            // document number that contains it.
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND withdrawalsummary.deliveryDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND withdrawalsummary.deliveryDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // Translates the combo text into the status character: "New" gives 'N', "Approved" gives
        // 'A', and any other entry except "All" gives 'C'.
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND withdrawalsummary.status = :status ");
            if (statusFilter.getSelectedItem().toString().equals("New")) {
                param.put("status", 'N');
            } else if (statusFilter.getSelectedItem().toString().equals("Approved")) {
                param.put("status", 'A');
            } else {
                param.put("status", 'C');
            }
        }

        // Replaces the form's summary query with the built one and binds each collected parameter
        // by name before running it.
        withdrawalsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            withdrawalsummaryQuery.setParameter(key, param.get(key));
        }
        // Adding to the observable list fills summaryTable through its binding. The button state
        // is then recomputed for whatever is now selected.
        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());
        updateButtonState();
    }

    @Override
    protected void setFormState(FormState formState) {
        // After the base class switches state, the buttons and column locks are recomputed for the
        // new state.
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Voids the selected summary. Every line is removed and unlinked from its receiving, and the
     * summary is kept with status 'C', all in one committed transaction.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }

        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

            withdrawalList.clear();
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            // A summary with a counter number cannot be deleted, and the transaction opened by
            // performEdit is rolled back.
            if (withdrawalsummary.getCounterNo() != null) {
                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of counter #: " + withdrawalsummary.getCounterNo());
                entityManager.getTransaction().rollback();
                return;
            }

            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // i-- followed by i++ leaves i at 0 on each pass, so each pass takes the current
                // first line and removes it, until the list is empty.
                for (int i = 0; i < withdrawalList.size(); i--, i++) {
                    Withdrawal withdrawal = entityManager.merge(withdrawalList.get(i));
                    if (withdrawal.getReceivingID() != null) {
                        withdrawal.getReceivingID().getWithdrawalList().remove(withdrawal);
                        withdrawal.getReceivingID().recomputeIssuedQuantity();
                    }
                    withdrawalList.remove(withdrawal);
                    entityManager.remove(withdrawal);
                    withdrawalsummary.getWithdrawalList().remove(withdrawal);
                }
                // The summary is updated after its lines are gone, then marked 'C' and committed.
                // canSave's duplicate check and updateButtonState both treat 'C' as deleted.
                withdrawalsummary.update();
                withdrawalsummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");

            } else {
                entityManager.getTransaction().rollback();
            }
        }
        // With the status now 'C', Delete is disabled for this record.
        updateButtonState();
    }

    @Override
    protected void promptMessage() {
        // Warns when the current summary has no customer.
        Withdrawalsummary ws = (Withdrawalsummary) fetchEntityFromList();
        if (ws.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer Selected");
        }
    }

    @Override
    protected void formLoad() {
        super.formLoad();

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton addDetailButton;
    private javax.swing.JButton addItemButton;
    private javax.swing.JButton addNewItemButton;
    private javax.swing.JButton addSalesOrderButton;
    private javax.swing.JTextField addressField;
    private javax.swing.JButton approveButton;
    private lookup.BaseLookup approvedByField;
    private com.toedter.calendar.JDateChooser approvedDateField;
    private com.toedter.calendar.JDateChooser approvedDateField1;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton changeCommButton;
    private javax.swing.JButton changeDiscountButton;
    private javax.swing.JButton changePriceButton;
    private lookup.BaseLookup customerCodeField;
    private lookup.BaseLookup customerCodeFilter;
    private javax.swing.JTextField customerRemarksField;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private com.toedter.calendar.JDateChooser deliveryDateField;
    private javax.swing.JTextField discountField;
    private javax.swing.JTextField documentNoField;
    private javax.swing.JTextField documentNoFilter;
    private javax.swing.JButton editButton;
    /**
     * The one entity manager behind this form, created in initComponents. The handlers open,
     * commit and roll back its transaction and merge entities into it.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JComboBox itemCode2Combo;
    private lookup.BaseLookup itemCodeFilter;
    private java.util.List<entity.Item> itemList;
    private javax.persistence.Query itemQuery;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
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
    private lookup.BaseLookup preparedByField;
    private javax.swing.JButton priceCodeButton;
    private javax.swing.JButton print2Button;
    private javax.swing.JButton print3Button;
    private javax.swing.JButton print4Button;
    private javax.swing.JButton printButton;
    private javax.swing.JButton printListButton;
    private javax.swing.JTextField remarksField;
    private javax.swing.JPanel rightPanel;
    /**
     * Holds the warehouse's sales item limit as text. performAdd sets it, and canAddItem parses
     * it, treating empty or 0 as no limit.
     */
    private javax.swing.JTextField salesItemLimitField;
    private lookup.BaseLookup salesmanCodeField;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton showListButton;
    private lookup.BaseLookup siteCodeField;
    private lookup.BaseLookup siteFilter;
    /**
     * Status choices from TransactionStatusConverter plus the "All" entry added in the
     * constructor.
     */
    private javax.swing.JComboBox<String> statusFilter;
    private javax.swing.JButton stockCardButton;
    private javax.swing.JTable summaryTable;
    private lookup.BaseLookup termCodeField;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private javax.swing.JFormattedTextField totalAmountField;
    private lookup.BaseLookup transactionType;
    private lookup.BaseLookup truckingCodeField;
    /**
     * Observable list bound to withdrawalTable. It holds the lines of the selected summary, minus
     * memo lines, plus any blank lines being entered.
     */
    private java.util.List<entity.Withdrawal> withdrawalList;
    private javax.swing.JTextField withdrawalNoField;
    private javax.swing.JLabel withdrawalNoLabel;
    private javax.persistence.Query withdrawalQuery;
    private javax.swing.JTable withdrawalTable;
    /**
     * Observable list bound to summaryTable. performFilter fills it, and the error handlers swap
     * in merged instances by index.
     */
    private java.util.List<entity.Withdrawalsummary> withdrawalsummaryList;
    /**
     * Starts as a query that matches nothing and is replaced with the built query each time
     * performFilter runs.
     */
    private javax.persistence.Query withdrawalsummaryQuery;
    /**
     * Holds every header and table binding. The base class receives it in the constructor.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
