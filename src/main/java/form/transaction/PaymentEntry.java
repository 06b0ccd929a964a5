/*
 * A Swing internal frame for entering payments against receivables or payables. A list of payment
 * headers on the left is loaded by performFilter. On the right are the selected header's fields,
 * its payment-detail rows and the documents the payment is applied to. The FormFunction given to
 * the constructor sets the header type ('R' or 'P'), the lookup types, the visible buttons and the
 * table columns. Beans Binding ties each header field to summaryTable's selected element, and
 * rowSelectionChanged refills the working lists from that header. Handlers add or remove Payment
 * and Paymentdetails entities on the header and those lists through one shared EntityManager.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import converter.PaymentTypeConverter;

import editor.CheckNoEditor;
import editor.DateEditor;
import editor.DoubleEditor;

import entity.Bank;
import entity.Bookletdetails;
import entity.Counter;
import entity.Customeraccount;
import entity.Item;
import entity.Memo;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Transactiontype;
import entity.Withdrawalreturn;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.CounterDialog;
import lookup.ItemDialog;
import lookup.OtherReceivableDetailsDialog;
import lookup.OverAndUnderPaymentDialog;
import lookup.ReceivableDetailsDialog;
import lookup.ReceivingsummaryDialogForPayment;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.BindingGroup;

import renderer.PaymentTypeRenderer;

/**
 *
 * Payment entry form for receivables and payables.
 *
 */
public class PaymentEntry extends BaseTransaction {

	/**
	 * Series prefix given to generateTransactionSeries when customSave numbers a new receivable
	 * header; payable headers take their number from the "CV" series instead.
	 */
	String type = "AR";
	private HashMap checkNoMap = new HashMap();
	/**
	 * Fixed at construction. Almost every handler branches on it, and performFilter and performAdd
	 * map RECEIVABLE to header type 'R' and PAYABLE to 'P'.
	 */
	private final FormFunction formFunction;
	/**
	 * In PAYABLE mode this combo is the cell editor of the Account No column. It is bound to
	 * accountList, and its property changes push the selected detail's account to LoginInfo.
	 */
	private JComboBox accountCombo;
	/**
	 * Accounts of the selected header's site that own at least one booklet detail in a booklet
	 * with status 'A'. rowSelectionChanged clears and rebuilds it for each header.
	 */
	private List<Customeraccount> accountList;
	private JButton addButton;
	private JButton addCounterButton;
	private JButton addDetailsButton;
	private JButton addDetailsOtherCompanyButton;
	private JButton addExpenseButton;
	private JButton addPaymentDetailsButton;
	private JButton applyButton;
	private BaseLookup approvedByField;
	private JDateChooser approvedDateField;
	private JFormattedTextField balanceField;
	private JComboBox bankCombo;
	private List<Bank> bankList;
	private Query bankQuery;
	private JButton cancelButton;
	private JComboBox checkNoCombo;
	private List<String> checkNoList;
	private BaseLookup customerCodeFilter;
	private JLabel customerCodeLabel;
	private JLabel customerSupplierLabel;
	private JButton deleteButton;
	private JButton deleteDetailButton;
	private JButton deletePaymentDetailsButton;
	private JTextField documentNoField;
	private JTextField documentNoFilter;
	private JButton editButton;
	private EntityManager entityManager;
	private JButton filterButton;
	private JDateChooser fromDateFilter;
	private JFormattedTextField invoiceamountField;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel2;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JSeparator jSeparator1;
	private JSplitPane jSplitPane1;
	private JButton overAndUnderPaymentButton;
	private JDateChooser paymentDateField;
	/**
	 * Working copy of the header's applied payments, refilled in rowSelectionChanged. Because it
	 * is separate from paymentsummary.getPaymentList(), handlers add to and remove from both.
	 */
	private List<Payment> paymentList;
	private JTextField paymentNoField;
	private Query paymentQuery;
	private JTable paymentTable;
	private JComboBox paymentTypeCombo;
	/**
	 * Detail rows of the selected header, limited to status 'A'. As with paymentList, every add or
	 * remove is mirrored on the header's own paymentdetails list.
	 */
	private List<Paymentdetails> paymentdetailsList;
	private Query paymentdetailsQuery;
	private JTable paymentdetailsTable;
	/**
	 * Headers shown in summaryTable. It starts empty, and performFilter clears and refills it from
	 * the query it builds.
	 */
	private List<Paymentsummary> paymentsummaryList;
	/**
	 * Replaced by a freshly built JPQL query on each performFilter call; the start-up query only
	 * creates the empty list.
	 */
	private Query paymentsummaryQuery;
	private BaseLookup preparedByField;
	private JDateChooser preparedDateField;
	private JButton printCheckButton;
	private JButton printDocumentButton;
	private JButton saveButton;
	private JButton showListButton;
	private BaseLookup siteCodeField;
	private JTable summaryTable;
	private BaseLookup supplierCustomerCodeField;
	private JDateChooser toDateFilter;
	private JFormattedTextField totalPaidAmountField;
	private BaseLookup withdrawalNoFilter;
	private JLabel withdrawalNoLabel;
	private JLabel withdrawalNoLabel1;
	private JLabel withdrawalNoLabel2;
	private JLabel withdrawalReceivingLabel;
	/**
	 * Collects every binding created in initComponents. The group is bound as a whole at the end
	 * of that method and then handed to the base class.
	 */
	private BindingGroup bindingGroup;

	// End of variables declaration
	public enum FormFunction {

		/**
		 * RECEIVABLE works on headers of type 'R' with customers, invoices, returns, memos and
		 * counters. PAYABLE works on type 'P' headers with suppliers, receivings, expenses and
		 * check booklets.
		 */
		RECEIVABLE, PAYABLE
	}	

	/**
	 *	Creates new form and initialize.
	 */
	public PaymentEntry(FormFunction formFunction) {
		// Must be assigned before initComponents runs, because that method reads formFunction to
		// pick lookup types and the customer or supplier bindings.
		this.formFunction = formFunction;
		initComponents();

		// Registers this form's buttons, tables, list, entity class, EntityManager and bindings
		// with the base class, which runs the add, save, cancel, edit, delete and filter flow
		// through the overridden hooks below.
		setBaseFilterButton(filterButton);
		setBaseTable(summaryTable);
		setBaseDetailTable(paymentdetailsTable);
		setBaseList(paymentsummaryList);
		setBaseClass(Paymentsummary.class);
		setBaseEntityManager(entityManager);
		setBaseBindingGroup(bindingGroup);

		setBaseAddButton(addButton);
		setBaseSaveButton(saveButton);
		setBaseCancelButton(cancelButton);
		setBaseEditButton(editButton);
		setBaseDeleteButton(deleteButton);

		// Site and customer/supplier lookups are registered as editable on add only. The date,
		// document number and the detail buttons are registered as editable in both add and edit.
		addBaseEditableOnAdd(siteCodeField);
		addBaseEditableOnAdd(supplierCustomerCodeField);
		addBaseEditableAlways(paymentDateField);
		addBaseEditableAlways(documentNoField);
		addBaseEditableAlways(deleteDetailButton);
		addBaseEditableAlways(addDetailsButton);
		addBaseEditableAlways(addCounterButton);
		addBaseEditableAlways(applyButton);
		addBaseEditableAlways(addPaymentDetailsButton);
		addBaseEditableAlways(deletePaymentDetailsButton);
		addBaseEditableAlways(addExpenseButton);
		addBaseEditableAlways(overAndUnderPaymentButton);
		addBaseEditableAlways(addDetailsOtherCompanyButton);
		// The two filter date choosers are passed to setFieldProperties.
		setFieldProperties(fromDateFilter);
		setFieldProperties(toDateFilter);

		// Hidden in both modes. The receivable branch below turns the other-company button back
		// on, but nothing in the constructor shows the over/under payment button again.
		overAndUnderPaymentButton.setVisible(false);
		addDetailsOtherCompanyButton.setVisible(false);
		// nextRow compares this name with the selected frame's class simple name, so it must stay
		// equal to the class name for Enter handling to work.
		setBaseName("PaymentEntry");

		if (formFunction == FormFunction.PAYABLE) {
			customerCodeLabel.setText("Supplier:");
			// The summary view columns are Payment No, Customer, Supplier, Date and Amount.
			// Removing index 1 hides Customer from the view only; the bound list and the other
			// column bindings are unchanged.
			summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(1));

			// Only payables get editors for Account No and Check No. The check editor receives the
			// shared EntityManager, and the account editor uses accountCombo bound to accountList.
			paymentdetailsTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(accountCombo));
			paymentdetailsTable.getColumnModel().getColumn(3).setCellEditor(new CheckNoEditor(entityManager));

			customerSupplierLabel.setText("Supplier:");
			withdrawalReceivingLabel.setText("RR#:");

			addDetailsButton.setText("Add RR");
			deleteDetailButton.setText("Delete RR");
			applyButton.setVisible(false);

			// Only the payable branch passes a function name to LoginInfo; the receivable branch
			// leaves it alone.
			LoginInfo.setFormFunctionPayable(FormFunction.PAYABLE.toString());
		} else {

			// Receivable mode shows the other-company details button, which is hidden above for
			// both modes.
			addDetailsOtherCompanyButton.setVisible(true);
			customerCodeLabel.setText("Customer:");
			// Index 2, the Supplier column, is dropped from the receivable view; the three
			// remaining columns after it shift one place left in the view.
			summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(2));

			customerSupplierLabel.setText("Customer:");
			withdrawalReceivingLabel.setText("Invoice #:");

			deleteDetailButton.setText("Delete Detail");

			// Check printing, document printing and expense entry stay visible only for payables.
			// In receivable mode the two print buttons are still registered with the base class
			// below.
			printCheckButton.setVisible(false);
			printDocumentButton.setVisible(false);

			addExpenseButton.setVisible(false);
		}
		setBasePrintButton(printDocumentButton);
		setBasePostButton(printCheckButton);

		// Called once at start-up with a null event. When the divider still reads 400, as
		// initComponents set it, this collapses the list to 0 and labels the button "Show List".
		showListButtonActionPerformed(null);

		accountCombo.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Acts only while a detail row is selected. The view row is converted to a model
				// index because the table sorts its rows.
				if (paymentdetailsTable.getSelectedRow() != -1) {
					Paymentdetails paymentdetails = paymentdetailsList.get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
					// The row's account goes to LoginInfo.setBookletList; nextRow reads
					// LoginInfo.getBookletList() to choose its message when a check number is
					// refused.
					LoginInfo.setBookletList(paymentdetails.getCustomerAccount());
				}
			}
		});
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		bindingGroup = new BindingGroup();

		// One EntityManager serves the whole form; every query, find, persist, refresh and remove
		// in this class goes through it. In design mode nothing is created and the lists stay
		// empty.
		entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
		// The 0 = 1 condition makes these start-up queries return no rows. Each observable list
		// therefore starts empty but bindable, and performFilter and rowSelectionChanged fill them
		// later.
		paymentsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentsummary p JOIN FETCH p.customerCode WHERE 0 = 1");
		paymentsummaryList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentsummaryQuery.getResultList());
		paymentQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Payment p WHERE  0 = 1");
		paymentList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentQuery.getResultList());
		paymentdetailsQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1 AND p.status = 'A'");
		paymentdetailsList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentdetailsQuery.getResultList());
		accountCombo = new JComboBox<Customeraccount>();
		bankCombo = new javax.swing.JComboBox();
		paymentTypeCombo = new javax.swing.JComboBox();
		// Banks are loaded once here and are not refreshed by performFilter or row changes.
		bankQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bank b");
		bankList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(bankQuery.getResultList());
		// No query backs accountList or checkNoList; both start as empty observable lists that the
		// form fills itself.
		accountList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(new ArrayList<Customeraccount>());
		checkNoCombo = new JComboBox();
		checkNoList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(new ArrayList<String>());
		jSplitPane1 = new javax.swing.JSplitPane();
		jPanel3 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jLabel17 = new javax.swing.JLabel();
		documentNoFilter = new javax.swing.JTextField();
		withdrawalReceivingLabel = new javax.swing.JLabel();
		toDateFilter = new com.toedter.calendar.JDateChooser();
		customerCodeFilter = new lookup.BaseLookup();
		customerSupplierLabel = new javax.swing.JLabel();
		jLabel15 = new javax.swing.JLabel();
		fromDateFilter = new com.toedter.calendar.JDateChooser();
		withdrawalNoFilter = new lookup.BaseLookup();
		filterButton = new javax.swing.JButton();
		jLabel16 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		summaryTable = new javax.swing.JTable();
		jPanel1 = new javax.swing.JPanel();
		saveButton = new javax.swing.JButton();
		editButton = new javax.swing.JButton();
		addButton = new javax.swing.JButton();
		jScrollPane2 = new javax.swing.JScrollPane();
		paymentTable = new javax.swing.JTable();
		deleteDetailButton = new javax.swing.JButton();
		jSeparator1 = new javax.swing.JSeparator();
		cancelButton = new javax.swing.JButton();
		customerCodeLabel = new javax.swing.JLabel();
		supplierCustomerCodeField = new lookup.BaseLookup();
		withdrawalNoLabel1 = new javax.swing.JLabel();
		paymentNoField = new javax.swing.JTextField();
		preparedByField = new lookup.BaseLookup();
		withdrawalNoLabel = new javax.swing.JLabel();
		approvedByField = new lookup.BaseLookup();
		withdrawalNoLabel2 = new javax.swing.JLabel();
		documentNoField = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		printCheckButton = new javax.swing.JButton();
		printDocumentButton = new javax.swing.JButton();
		addDetailsButton = new javax.swing.JButton();
		jScrollPane3 = new javax.swing.JScrollPane();
		paymentdetailsTable = new javax.swing.JTable();
		addPaymentDetailsButton = new javax.swing.JButton();
		deletePaymentDetailsButton = new javax.swing.JButton();
		deleteButton = new javax.swing.JButton();
		addExpenseButton = new javax.swing.JButton();
		showListButton = new javax.swing.JButton();
		applyButton = new javax.swing.JButton();
		jPanel4 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		siteCodeField = new lookup.BaseLookup();
		jLabel12 = new javax.swing.JLabel();
		paymentDateField = new com.toedter.calendar.JDateChooser();
		jLabel5 = new javax.swing.JLabel();
		preparedDateField = new com.toedter.calendar.JDateChooser();
		jLabel6 = new javax.swing.JLabel();
		approvedDateField = new com.toedter.calendar.JDateChooser();
		jLabel11 = new javax.swing.JLabel();
		balanceField = new javax.swing.JFormattedTextField();
		addCounterButton = new javax.swing.JButton();
		overAndUnderPaymentButton = new javax.swing.JButton();
		addDetailsOtherCompanyButton = new javax.swing.JButton();
		totalPaidAmountField = new javax.swing.JFormattedTextField();
		jLabel10 = new javax.swing.JLabel();
		invoiceamountField = new javax.swing.JFormattedTextField();
		jLabel9 = new javax.swing.JLabel();

		accountCombo.setName("accountCombo"); // NOI18N
		// Each READ_WRITE combo binding keeps the combo's items in step with its observable list,
		// so adding to accountList changes what the Account No editor offers.
		org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, accountList, accountCombo);
		bindingGroup.addBinding(jComboBoxBinding);

		bankCombo.setName("bankCombo"); // NOI18N
		jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, bankList, bankCombo, "bankComboElements");
		// With null source and unreadable values mapped to null, a missing bank list leaves the
		// combo empty instead of failing.
		jComboBoxBinding.setSourceNullValue(null);
		jComboBoxBinding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(jComboBoxBinding);

		// Items come from PaymentTypeConverter's model. The renderer below shows each stored value
		// through paymentTypeConverter.convertForward instead of printing the raw value.
		paymentTypeCombo.setModel(new PaymentTypeConverter().getModel());
		paymentTypeCombo.setName("paymentTypeCombo"); // NOI18N

		paymentTypeCombo.setRenderer(new javax.swing.DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {

				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				// A null value keeps the text set by the default renderer; only real values go
				// through the converter.
				if (value != null) {
					setText(paymentTypeConverter.convertForward(value).toString());
				}
				return this;
			}
		});

		checkNoCombo.setName("checkNoCombo"); // NOI18N
		jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, checkNoList, checkNoCombo);
		bindingGroup.addBinding(jComboBoxBinding);

		// 400 is the exact value showListButtonActionPerformed compares against to decide whether
		// the list is open.
		jSplitPane1.setDividerLocation(400);
		jSplitPane1.setName("jSplitPane1"); // NOI18N
		jSplitPane1.setPreferredSize(new java.awt.Dimension(1200, 623));

		jPanel3.setName("jPanel3"); // NOI18N

		jPanel2.setName("jPanel2"); // NOI18N

		jLabel17.setText("Search:");
		jLabel17.setName("jLabel17"); // NOI18N

		documentNoFilter.setName("documentNoFilter"); // NOI18N

		withdrawalReceivingLabel.setText("Invoice #:");
		withdrawalReceivingLabel.setName("withdrawalReceivingLabel"); // NOI18N

		toDateFilter.setDateFormatString(dateFormat);
		toDateFilter.setName("toDateFilter"); // NOI18N

		// The lookup type is set to Customer first and switched to Supplier for payables. The
		// document filter below does the same, switching from withdrawal summaries to receivings.
		customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Customer);
		if (formFunction == FormFunction.PAYABLE) {
			customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Supplier);
		}
		customerCodeFilter.setName("customerCodeFilter"); // NOI18N

		customerSupplierLabel.setText("Customer:");
		customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

		jLabel15.setText("Date:");
		jLabel15.setName("jLabel15"); // NOI18N

		fromDateFilter.setDateFormatString(dateFormat);
		fromDateFilter.setName("fromDateFilter"); // NOI18N

		withdrawalNoFilter.setFilter(null);
		withdrawalNoFilter.setLookupType(lookup.BaseLookup.LookupType.Withdrawalsummary);
		if (formFunction == FormFunction.PAYABLE) {
			withdrawalNoFilter.setLookupType(lookup.BaseLookup.LookupType.ReceivingForPayment);
		}
		withdrawalNoFilter.setName("withdrawalNoFilter"); // NOI18N

		filterButton.setMnemonic('L');
		filterButton.setText("Load");
		filterButton.setName("filterButton"); // NOI18N

		jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel16.setText("To:");
		jLabel16.setName("jLabel16"); // NOI18N

		// Filter panel layout: a right-aligned label column, then the document/receiving lookups
		// and search text, the date labels, the from/to choosers and the Load button.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			.addComponent(withdrawalReceivingLabel)
			.addComponent(jLabel17)
			.addComponent(customerSupplierLabel))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
			.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(withdrawalNoFilter, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
			.addComponent(documentNoFilter, GroupLayout.Alignment.TRAILING))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			.addComponent(jLabel15)
			.addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
			.addComponent(toDateFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
			.addComponent(fromDateFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
			.addComponent(customerCodeFilter, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)))
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			.addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(customerSupplierLabel))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(jLabel15)
			.addComponent(withdrawalReceivingLabel)
			.addComponent(withdrawalNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
			.addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(jLabel16))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(filterButton)
			.addContainerGap())
		);

		// Each linkSize pair gives a label and its field the same height so the filter rows line
		// up.
		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});

		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {withdrawalNoFilter, withdrawalReceivingLabel});

		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});

		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {customerCodeFilter, customerSupplierLabel});

		jScrollPane1.setName("jScrollPane1"); // NOI18N

		// Sorting makes view and model row indexes differ, so code that reads a selection converts
		// it with convertRowIndexToModel before indexing paymentsummaryList.
		summaryTable.setAutoCreateRowSorter(true);
		summaryTable.setName("summaryTable"); // NOI18N

		// Columns are 0 Payment No, 1 customer name, 2 Supplier, 3 Date and 4 Amount, all
		// read-only. The constructor later removes either 1 or 2 from the view.
		org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentsummaryList, summaryTable, "summaryTableElements");
		org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentNo}"));
		columnBinding.setColumnName("Payment No");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
		columnBinding.setColumnName("Customer");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
		columnBinding.setColumnName("Supplier");
		columnBinding.setColumnClass(entity.Supplier.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentDate}"));
		columnBinding.setColumnName("Date");
		columnBinding.setColumnClass(Date.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${totalAmount}"));
		columnBinding.setColumnName("Amount");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		bindingGroup.addBinding(jTableBinding);
		jTableBinding.bind();
		jScrollPane1.setViewportView(summaryTable);
		// Widths and renderers are set by index 0 to 4. They apply to all five columns because the
		// constructor removes one only after initComponents returns.
		if (summaryTable.getColumnModel().getColumnCount() > 0) {
			summaryTable.getColumnModel().getColumn(0).setPreferredWidth(10);
			summaryTable.getColumnModel().getColumn(1).setPreferredWidth(100);
			summaryTable.getColumnModel().getColumn(2).setPreferredWidth(100);
			summaryTable.getColumnModel().getColumn(3).setPreferredWidth(10);
			summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
			summaryTable.getColumnModel().getColumn(4).setPreferredWidth(40);
			summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
		}

		// Left side of the split: the filter panel above the scrolling header list, with no gap on
		// the left.
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
			jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
			.addGap(0, 0, 0)
			.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
			.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addContainerGap())
		);
		jPanel3Layout.setVerticalGroup(
			jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel3Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 474, Short.MAX_VALUE)
			.addGap(0, 0, 0))
		);

		// The filter panel plus header list forms the part that showListButtonActionPerformed
		// hides by moving the divider to 0.
		jSplitPane1.setLeftComponent(jPanel3);

		jPanel1.setName("jPanel1"); // NOI18N
		jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

		saveButton.setMnemonic('S');
		saveButton.setText("Save");
		saveButton.setName("saveButton"); // NOI18N

		editButton.setMnemonic('E');
		editButton.setText("Edit");
		editButton.setName("editButton"); // NOI18N

		addButton.setMnemonic('A');
		addButton.setText("Add");
		addButton.setName("addButton"); // NOI18N

		jScrollPane2.setName("jScrollPane2"); // NOI18N

		paymentTable.setAutoCreateRowSorter(true);
		paymentTable.setName("paymentTable"); // NOI18N
		// The taller 25-pixel rows give room for the cell editors.
		paymentTable.setRowHeight(25);

		// Columns are 0 System #, 1 Date, 2 Type, 3 Document #, 4 Inv Amount, 5 Balance and 6
		// Amount Applied. Handlers that add or remove rows then select column 3 or 4 by these
		// indexes.
		jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentList, paymentTable, "paymentTableElements");
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${transactionNo}"));
		columnBinding.setColumnName("System #");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${transactionDate}"));
		columnBinding.setColumnName("Date");
		columnBinding.setColumnClass(Date.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${type}"));
		columnBinding.setColumnName("Type");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${invoiceNo}"));
		columnBinding.setColumnName("Document #");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${originalAmount}"));
		columnBinding.setColumnName("Inv Amount");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${balance}"));
		columnBinding.setColumnName("Balance");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paidAmount}"));
		columnBinding.setColumnName("Amount Applied");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		bindingGroup.addBinding(jTableBinding);
		jTableBinding.bind();
		jScrollPane2.setViewportView(paymentTable);
		if (paymentTable.getColumnModel().getColumnCount() > 0) {
			paymentTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
			paymentTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
			// Only Amount Applied gets an editor, a two-decimal DoubleEditor. updateButtonState
			// passes this column's header name to enableColumn to switch it on or off.
			paymentTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0.00"));
			paymentTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
		}

		deleteDetailButton.setText("Delete Detail");
		deleteDetailButton.setName("deleteDetailButton"); // NOI18N
		deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteDetailButtonActionPerformed(evt);
			}
		});

		jSeparator1.setName("jSeparator1"); // NOI18N

		cancelButton.setText("Cancel");
		cancelButton.setName("cancelButton"); // NOI18N

		customerCodeLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		customerCodeLabel.setText("Customer:");
		customerCodeLabel.setMaximumSize(new java.awt.Dimension(82, 16));
		customerCodeLabel.setName("customerCodeLabel"); // NOI18N

		supplierCustomerCodeField.setEnabled(false);
		supplierCustomerCodeField.setName("supplierCustomerCodeField"); // NOI18N
		// The listener forwards to supplierCustomerCodeFieldPropertyChange, whose body is empty.
		supplierCustomerCodeField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				supplierCustomerCodeFieldPropertyChange(evt);
			}
		});

		// b is reused in both branches. The entity binding is added inside the branch; the
		// area-code filter binding gets its null values below and is added after the branch.
		org.jdesktop.beansbinding.Binding b;
		if (formFunction == FormFunction.PAYABLE) {
			// Payables bind the lookup's entity to the selected header's supplierCode, receivables
			// to its customerCode. Both bind the lookup filter to the header site's area code.
			b = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity");
			bindingGroup.addBinding(b);
			b = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode.areaCode.areaCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("filter"), "supplierCustomerCodeFieldFilter");
			supplierCustomerCodeField.setLookupType(lookup.BaseLookup.LookupType.Supplier);
		} else {
			b = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity");
			bindingGroup.addBinding(b);
			b = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode.areaCode.areaCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("filter"), "supplierCustomerCodeFieldFilter");
			supplierCustomerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
		}
		b.setSourceNullValue(null);
		b.setSourceUnreadableValue(null);
		bindingGroup.addBinding(b);

		withdrawalNoLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		withdrawalNoLabel1.setText("Document No.:");
		withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N

		paymentNoField.setEnabled(false);
		paymentNoField.setName("paymentNoField"); // NOI18N

		// These text bindings show "" when no header is selected or the path cannot be read, so
		// the fields clear when the selection empties.
		org.jdesktop.beansbinding.Binding binding36 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentNo}"), paymentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "paymentNoFieldText");
		binding36.setSourceNullValue("");
		binding36.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding36);

		preparedByField.setEnabled(false);
		preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
		preparedByField.setName("preparedByField"); // NOI18N

		// Prepared-by and approved-by lookups are always disabled here and only display the
		// selected header's users.
		binding36 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
		binding36.setSourceNullValue(null);
		binding36.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding36);

		withdrawalNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		withdrawalNoLabel.setText("Payment No:");
		withdrawalNoLabel.setMaximumSize(new java.awt.Dimension(82, 16));
		withdrawalNoLabel.setMinimumSize(new java.awt.Dimension(82, 16));
		withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

		approvedByField.setEnabled(false);
		approvedByField.setLookupType(lookup.BaseLookup.LookupType.User);
		approvedByField.setName("approvedByField"); // NOI18N

		binding36 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
		binding36.setSourceNullValue(null);
		binding36.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding36);

		withdrawalNoLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		withdrawalNoLabel2.setText("Prepared By:");
		withdrawalNoLabel2.setMaximumSize(new java.awt.Dimension(82, 16));
		withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

		documentNoField.setEnabled(false);
		documentNoField.setName("documentNoField"); // NOI18N

		binding36 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
		binding36.setSourceNullValue("");
		binding36.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding36);

		jLabel1.setText("Approved By:");
		jLabel1.setName("jLabel1"); // NOI18N

		printCheckButton.setText("Print Check");
		printCheckButton.setName("printCheckButton"); // NOI18N
		printCheckButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printCheckButtonActionPerformed(evt);
			}
		});

		printDocumentButton.setText("Print Document");
		printDocumentButton.setName("printDocumentButton"); // NOI18N
		printDocumentButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printDocumentButtonActionPerformed(evt);
			}
		});

		addDetailsButton.setMnemonic('t');
		addDetailsButton.setText("Add Details");
		addDetailsButton.setName("addDetailsButton"); // NOI18N
		addDetailsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addDetailsButtonActionPerformed(evt);
			}
		});

		jScrollPane3.setName("jScrollPane3"); // NOI18N

		paymentdetailsTable.setAutoCreateRowSorter(true);
		paymentdetailsTable.setName("paymentdetailsTable"); // NOI18N
		paymentdetailsTable.setRowHeight(25);
		// Column reordering is off because code addresses detail columns by view index. For
		// example, nextRow tests column 3 and overAndUnderPaymentButtonActionPerformed selects
		// column 3, so moved columns would break those checks.
		paymentdetailsTable.getTableHeader().setReorderingAllowed(false);

		// Columns are 0 Type, 1 Account No, 2 Bank, 3 Check No, 4 Deposit Date, 5 Check Amount and
		// 6 Adjustment. They are read-only in the binding, and updateButtonState enables them by
		// name.
		jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentdetailsList, paymentdetailsTable, "paymentdetailsTableElements");
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentType}"));
		columnBinding.setColumnName("Type");
		columnBinding.setColumnClass(Character.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerAccount}"));
		columnBinding.setColumnName("Account No");
		columnBinding.setColumnClass(entity.Customeraccount.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${bankCode}"));
		columnBinding.setColumnName("Bank");
		columnBinding.setColumnClass(entity.Bank.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${checkNo}"));
		columnBinding.setColumnName("Check No");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${depositDate}"));
		columnBinding.setColumnName("Deposit Date");
		columnBinding.setColumnClass(Date.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
		columnBinding.setColumnName("Check Amount");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${adjustment}"));
		columnBinding.setColumnName("Adjustment");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		bindingGroup.addBinding(jTableBinding);
		jTableBinding.bind();
		paymentdetailsTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				paymentdetailsTableMouseClicked(evt);
			}
		});
		jScrollPane3.setViewportView(paymentdetailsTable);
		if (paymentdetailsTable.getColumnModel().getColumnCount() > 0) {
			// Type is edited through paymentTypeCombo and rendered by PaymentTypeRenderer. Bank
			// uses bankCombo, the date uses DateEditor, and both amounts use two-decimal
			// DoubleEditors with the shared amount renderer.
			paymentdetailsTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(paymentTypeCombo));
			paymentdetailsTable.getColumnModel().getColumn(0).setCellRenderer(new PaymentTypeRenderer());
			paymentdetailsTable.getColumnModel().getColumn(1).setPreferredWidth(160);
			paymentdetailsTable.getColumnModel().getColumn(2).setPreferredWidth(150);
			paymentdetailsTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(bankCombo));
			paymentdetailsTable.getColumnModel().getColumn(4).setCellEditor(new DateEditor());
			paymentdetailsTable.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
			paymentdetailsTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
			paymentdetailsTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
			paymentdetailsTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0.00"));
			paymentdetailsTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
		}

		addPaymentDetailsButton.setText("+");
		addPaymentDetailsButton.setName("addPaymentDetailsButton"); // NOI18N
		addPaymentDetailsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addPaymentDetailsButtonActionPerformed(evt);
			}
		});

		deletePaymentDetailsButton.setText("-");
		deletePaymentDetailsButton.setName("deletePaymentDetailsButton"); // NOI18N
		deletePaymentDetailsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deletePaymentDetailsButtonActionPerformed(evt);
			}
		});

		deleteButton.setText("Delete");
		deleteButton.setName("deleteButton"); // NOI18N

		addExpenseButton.setText("Add Expense");
		addExpenseButton.setName("addExpenseButton"); // NOI18N
		addExpenseButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addExpenseButtonActionPerformed(evt);
			}
		});

		showListButton.setText("Show List");
		showListButton.setName("showListButton"); // NOI18N
		showListButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				showListButtonActionPerformed(evt);
			}
		});

		// "Apply All" is hidden in payable mode by the constructor, so applyButtonActionPerformed
		// only runs for receivables.
		applyButton.setText("Apply All");
		applyButton.setName("applyButton"); // NOI18N
		applyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				applyButtonActionPerformed(evt);
			}
		});

		jPanel4.setName("jPanel4"); // NOI18N

		jLabel2.setText("Site:");
		jLabel2.setName("jLabel2"); // NOI18N

		siteCodeField.setEnabled(false);
		siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
		siteCodeField.setName("siteCodeField"); // NOI18N

		// The site lookup follows the selected header's siteCode. rowSelectionChanged relies on
		// that site to build accountList, and customSave uses it to choose the number series.
		binding36 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
		binding36.setSourceNullValue(null);
		binding36.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding36);

		jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel12.setText("Payment Date:");
		jLabel12.setName("jLabel12"); // NOI18N

		paymentDateField.setDateFormatString(dateFormat);
		paymentDateField.setEnabled(false);
		paymentDateField.setName("paymentDateField"); // NOI18N

		binding36 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentDate}"), paymentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "paymentDateFieldDate");
		binding36.setSourceNullValue(null);
		binding36.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding36);

		jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel5.setText("Prepared Date:");
		jLabel5.setName("jLabel5"); // NOI18N

		preparedDateField.setDateFormatString(dateFormat);
		preparedDateField.setEnabled(false);
		preparedDateField.setName("preparedDateField"); // NOI18N

		binding36 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedDate}"), preparedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "preparedDateFieldDate");
		binding36.setSourceNullValue(null);
		binding36.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding36);

		jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel6.setText("Approved Date:");
		jLabel6.setName("jLabel6"); // NOI18N

		approvedDateField.setDateFormatString(dateFormat);
		approvedDateField.setEnabled(false);
		approvedDateField.setName("approvedDateField"); // NOI18N

		binding36 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
		binding36.setSourceNullValue(null);
		binding36.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding36);

		jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel11.setText("Balance:");
		jLabel11.setName("jLabel11"); // NOI18N

		// Read-only totals are formatted as #,##0.00, so a value of 12345.5 shows as 12,345.50.
		balanceField.setEditable(false);
		balanceField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
		balanceField.setEnabled(false);
		balanceField.setName("balanceField"); // NOI18N

		// Balance, total paid and total invoice fields follow the selected header's computed
		// totals. Unlike the other bindings, they set no null or unreadable values.
		binding36 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalBalance}"), balanceField, org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding36);

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(
			jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel4Layout.createSequentialGroup()
			.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel4Layout.createSequentialGroup()
			.addGap(27, 27, 27)
			.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			.addComponent(jLabel12)
			.addComponent(jLabel2))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(paymentDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)))
			.addGroup(jPanel4Layout.createSequentialGroup()
			.addGap(23, 23, 23)
			.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
			.addComponent(jLabel6, GroupLayout.Alignment.TRAILING))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(preparedDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
			.addContainerGap())
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
			.addGap(60, 60, 60)
			.addComponent(jLabel11)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(balanceField))
		);
		jPanel4Layout.setVerticalGroup(
			jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel4Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
			.addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
			.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(paymentDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(jLabel12))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jLabel5)
			.addComponent(preparedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(balanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(jLabel11))
			.addGap(50, 50, 50))
		);

		jPanel4Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {jLabel12, paymentDateField});

		jPanel4Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {jLabel5, preparedDateField});

		jPanel4Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {approvedDateField, jLabel6});

		// Add Counter shares the mnemonic 't' with Add Details and the other-company button.
		addCounterButton.setMnemonic('t');
		addCounterButton.setText("Add Counter");
		addCounterButton.setName("addCounterButton"); // NOI18N
		addCounterButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addCounterButtonActionPerformed(evt);
			}
		});

		overAndUnderPaymentButton.setText("OverPayment / UnderPayment");
		overAndUnderPaymentButton.setName("overAndUnderPaymentButton"); // NOI18N
		overAndUnderPaymentButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				overAndUnderPaymentButtonActionPerformed(evt);
			}
		});

		addDetailsOtherCompanyButton.setMnemonic('t');
		addDetailsOtherCompanyButton.setText("Add Details From Other Company");
		addDetailsOtherCompanyButton.setName("addDetailsOtherCompanyButton"); // NOI18N
		addDetailsOtherCompanyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addDetailsOtherCompanyButtonActionPerformed(evt);
			}
		});

		totalPaidAmountField.setEditable(false);
		totalPaidAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
		totalPaidAmountField.setEnabled(false);
		totalPaidAmountField.setName("totalPaidAmountField"); // NOI18N

		binding36 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalPayment}"), totalPaidAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding36);

		jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel10.setText("Total Paid Amount:");
		jLabel10.setName("jLabel10"); // NOI18N

		invoiceamountField.setEditable(false);
		invoiceamountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
		invoiceamountField.setEnabled(false);
		invoiceamountField.setName("invoiceamountField"); // NOI18N

		binding36 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), invoiceamountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
		bindingGroup.addBinding(binding36);

		jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel9.setText("Total Invoice Amount:");
		jLabel9.setName("jLabel9"); // NOI18N

		// Right-side layout: header fields beside the date panel, the detail table with its +/-
		// buttons, the paid total, the applied-documents table, the invoice total, the detail
		// action buttons and the main form buttons.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jSeparator1, GroupLayout.Alignment.TRAILING)
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addGap(6, 6, 6)
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(customerCodeLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(withdrawalNoLabel2, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
			.addComponent(withdrawalNoLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(withdrawalNoLabel1, GroupLayout.Alignment.TRAILING))
			.addGap(6, 6, 6)
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(paymentNoField)
			.addComponent(supplierCustomerCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(documentNoField))
			.addGap(4, 4, 4)))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addGap(54, 54, 54)
			.addComponent(jScrollPane3))
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(addPaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
			.addComponent(deletePaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addComponent(addExpenseButton)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(applyButton)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(addDetailsButton)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(addDetailsOtherCompanyButton)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(addCounterButton)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(deleteDetailButton))
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addComponent(printCheckButton)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(printDocumentButton)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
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
			.addComponent(showListButton)))
			.addContainerGap(71, Short.MAX_VALUE))
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addComponent(overAndUnderPaymentButton)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(jLabel10)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(totalPaidAmountField, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE))))
			.addComponent(jScrollPane2)
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
			.addGap(0, 0, Short.MAX_VALUE)
			.addComponent(jLabel9)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(invoiceamountField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(paymentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(withdrawalNoLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addGap(39, 39, 39)
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			.addComponent(supplierCustomerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(customerCodeLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(withdrawalNoLabel1))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
			.addComponent(withdrawalNoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addGap(8, 8, 8)
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
			.addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addComponent(addPaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(deletePaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))
			.addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(overAndUnderPaymentButton)
			.addComponent(totalPaidAmountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(jLabel10))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(invoiceamountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(jLabel9))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(addExpenseButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(applyButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(addDetailsButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(deleteDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(addCounterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(addDetailsOtherCompanyButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addGap(10, 10, 10)
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
			.addComponent(showListButton, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
			.addComponent(deleteButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
			.addComponent(editButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(printCheckButton, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
			.addComponent(printDocumentButton, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
			.addComponent(addButton, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
			.addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))))
		);

		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {invoiceamountField, jLabel9});

		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {paymentNoField, withdrawalNoLabel});

		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {approvedByField, preparedByField, withdrawalNoLabel2});

		// The header editor becomes the right side of the split, next to the list that the
		// Show/Hide button collapses.
		jSplitPane1.setRightComponent(jPanel1);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
			.addGap(0, 0, 0)
			.addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1212, Short.MAX_VALUE)
			.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jSplitPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
		);

		// Binds every binding in the group that is not yet bound; the three table bindings were
		// already bound when they were built.
		bindingGroup.bind();

		pack();
	}

	/**
	 * Removes the selected applied document. Its Payment is unlinked from its withdrawal or
	 * receiving, dropped from the bound list and the EntityManager, then the parents recompute,
	 * and finally the header forgets it.
	 */
	private void deleteDetailButtonActionPerformed(ActionEvent evt) {                                                   
		// With one row or none left, deletion is refused; the header itself must be deleted to
		// clear its last detail.
		if (paymentTable.getRowCount() <= 1) {
			JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
		}
		else if (paymentTable.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(this, "No detail selected.");
		}
		else {
			// The selected view row is converted to a model index because paymentTable sorts;
			// otherwise a sorted table would remove the wrong payment.
			Payment payment = paymentList.get(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRow()));
			if (payment.getWithdrawalNo() != null) {
				// Each parent drops the payment from its list before reassignPayments runs, so
				// that call sees only the payments that remain.
				payment.getWithdrawalNo().getPaymentList().remove(payment);
			}
			if (payment.getReceivingNo() != null) {
				payment.getReceivingNo().getPaymentList().remove(payment);
			}
			paymentList.remove(payment);
			entityManager.remove(payment);

			// The removed payment still holds its parent references, so these checks reach the
			// same withdrawal and receiving it was unlinked from.
			if (payment.getWithdrawalNo() != null) {
				payment.getWithdrawalNo().reassignPayments();
			}
			if (payment.getReceivingNo() != null) {
				payment.getReceivingNo().reassignPayments();
			}
			Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
			if (payment.getWithdrawalNo() != null && payment.getWithdrawalNo().getCounterNo() != null) {
				// The counter recompute receives the already shortened paymentList and the
				// header's payment number, so the deleted payment is left out.
				payment.getWithdrawalNo().getCounterNo().recomputePayments(entityManager, paymentsummary.getPaymentNo(), paymentList);
			}
			paymentsummary.getPaymentList().remove(payment);
		}
		// This runs on every path, including both refusals. It reselects the last payment row and
		// puts focus on column 4, Inv Amount.
		selectRow(paymentTable, paymentList.size() - 1);
		paymentTable.requestFocusInWindow();
		paymentTable.setColumnSelectionInterval(4, 4);

		paymentdetailsTable.getTableHeader().setReorderingAllowed(false);
		paymentTable.getTableHeader().setReorderingAllowed(false);

	}                                                  

	/**
	 * Prints a check from the first detail row's bank, date and amount and the header's supplier
	 * name. An empty detail list makes get(0) throw IndexOutOfBoundsException, and report errors
	 * are only logged.
	 */
	private void printCheckButtonActionPerformed(ActionEvent evt) {                                                 
		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
		Paymentdetails paymentdetails = paymentsummary.getPaymentdetailsList().get(0);
		try {
			ReportLoader.showCheck(paymentdetails.getBankCode().getBankName(),
					paymentsummary.getSupplierCode().getSupplierName(),
					paymentdetails.getDepositDate(), paymentdetails.getAmount(), entityManager);
		}
		catch (IOException ex) {
			Logger.getLogger(PaymentEntry.class.getName()).log(Level.SEVERE, null, ex);
		}
		catch (JRException ex) {
			Logger.getLogger(PaymentEntry.class.getName()).log(Level.SEVERE, null, ex);
		}
	}                                                

	/**
	 * Headers of type 'P' print a check voucher; any other type prints an invoice. Both reports
	 * take the payment number, and failures appear as a message dialog.
	 */
	private void printDocumentButtonActionPerformed(ActionEvent evt) {
		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

		try {
			if (paymentsummary.getType() == 'P') {
				ReportLoader.showCheckVoucher(paymentsummary.getPaymentNo(), entityManager);
			}
			else {
				ReportLoader.showInvoice(paymentsummary.getPaymentNo(), entityManager);
			}
		}
		catch (JRException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	/**
	 * Lets the user pick documents to apply. Payables choose receivings of the header's supplier;
	 * receivables choose withdrawals, memos or returns of the header's customer. Every pick
	 * becomes a new Payment linked both ways.
	 */
	private void addDetailsButtonActionPerformed(ActionEvent evt) {                                                 
		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

		if (formFunction == FormFunction.PAYABLE) {
			if (paymentsummary.getSupplierCode() == null) {
				JOptionPane.showMessageDialog(this, "No Supplier selected.");
			}
			else {
				String supplierCode = paymentsummary.getSupplierCode().getSupplierCode();
				StringBuilder filter = new StringBuilder();
				// Builds one SQL exclusion per applied receiving. Receivings R1 and R2 on screen
				// give "AND receiving.ReceivingNo <> 'R1' AND receiving.ReceivingNo <> 'R2' ".
				// Receivings still without a number, such as expense vouchers, add nothing.
				for (int i = 0; i < paymentList.size(); i++) {
					if (paymentList.get(i).getReceivingNo().getReceivingNo() != null) {
						filter.append("AND receiving.ReceivingNo <> '").append(paymentList.get(i).getReceivingNo().getReceivingNo().toString()).append("' ");
					}
				}

				ReceivingsummaryDialogForPayment dialog = new ReceivingsummaryDialogForPayment(null, supplierCode, filter.toString(), getBaseEntityManager());
				dialog.loadData();
				dialog.setVisible(true);

				// Nothing is added when the dialog returns a null key list; otherwise each key is
				// loaded as a Receivingsummary.
				if (dialog.getPrimaryKeyList() != null) {
					for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
						Receivingsummary receivingNo = entityManager.find(Receivingsummary.class, dialog.getPrimaryKeyList().get(i).toString());

						Payment payment = new Payment();
						payment.setPaymentNo(paymentsummary);
						paymentsummary.getPaymentList().add(payment);

						payment.setReceivingNo(receivingNo);
						receivingNo.getPaymentList().add(payment);
						// The applied amount starts at the receiving's current balance. Unlike the
						// receivable branch, the payment is not passed to entityManager.persist
						// here.
						payment.setPaidAmount(receivingNo.getBalance());
						paymentList.add(payment);

						// After each addition, focus moves to the newest row's Document # column,
						// index 3.
						selectRow(paymentTable, paymentList.size() - 1);
						paymentTable.requestFocusInWindow();
						paymentTable.setColumnSelectionInterval(3, 3);
					}
				}
			}
		}
		else {
			if (paymentsummary.getCustomerCode() == null) {
				JOptionPane.showMessageDialog(this, "No Customer selected.");
			}
			else {
				StringBuilder filter = new StringBuilder();

				for (Payment payment : paymentList) {
					if (payment.getWithdrawalNo() != null) {
						// Withdrawals, returns and memos share the SystemNo column in the dialog's
						// query, so each applied number is excluded the same way.
						filter.append(" AND `SystemNo` <> '").append(payment.getWithdrawalNo().getWithdrawalNo()).append("'   ");
					}

					if (payment.getReturnNo() != null) {
						filter.append(" AND `SystemNo` <> '").append(payment.getReturnNo().getReturnNo()).append("'   ");
					}

					if (payment.getMemoNo() != null) {
						filter.append(" AND `SystemNo` <> '").append(payment.getMemoNo().getMemoNo()).append("'   ");
					}

				}

				ReceivableDetailsDialog dialog = new ReceivableDetailsDialog(null,
						paymentsummary.getCustomerCode().getCustomerCode(), filter.toString(), entityManager);
				dialog.loadData();
				dialog.setVisible(true);

				if (dialog.getPrimaryKeyList() != null) {
					for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
						// Each key is looked up as a withdrawal, a memo and a return. The first
						// one found, in that order, becomes the payment's source; if none match,
						// the payment is still added without a source document.
						Withdrawalsummary ws = (Withdrawalsummary) entityManager.find(Withdrawalsummary.class, dialog.getPrimaryKeyList().get(i).toString());
						Memo memo = (Memo) entityManager.find(Memo.class, dialog.getPrimaryKeyList().get(i).toString());
						Withdrawalreturn returnNo = entityManager.find(Withdrawalreturn.class, dialog.getPrimaryKeyList().get(i).toString());
						Payment payment = new Payment();
						if (ws != null) {
							payment.setWithdrawalNo(ws);
							ws.getPaymentList().add(payment);
						}
						else if (memo != null) {
							payment.setMemoNo(memo);
							memo.getPaymentList().add(payment);
						}
						else if (returnNo != null) {
							payment.setReturnNo(returnNo);
							returnNo.getPaymentList().add(payment);
						}
						payment.setPaymentNo(paymentsummary);
						paymentsummary.getPaymentList().add(payment);
						paymentList.add(payment);
						// Receivable payments are persisted at once, so they are managed before
						// the header is saved.
						entityManager.persist(payment);

					}
				}
			}
		}
	}                                                

	/**
	 * Appends a detail row of type 'C' to the header and to the bound list. performAdd calls this
	 * with a null event, so each new header starts with exactly one detail row.
	 */
	private void addPaymentDetailsButtonActionPerformed(ActionEvent evt) {                                                        
		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
		Paymentdetails paymentdetails = new Paymentdetails();

		paymentdetails.setPaymentNo(paymentsummary);
		paymentdetails.setPaymentType('C');
		paymentsummary.getPaymentdetailsList().add(paymentdetails);

		paymentdetailsList.add(paymentdetails);
		if (formFunction == FormFunction.PAYABLE) {
			// For payables, LoginInfo's booklet list is cleared, so a new row has no account's
			// booklet until the account combo changes.
			LoginInfo.setBookletList(null);
		}
	}  

	/**
	 * Empty hook; deletePaymentDetailsButtonActionPerformed calls it after removing a detail row.
	 */
	protected void rowDetailsSelectionChanged() {
	}

	/**
	 * Commits detail-table edits when Enter is pressed and explains a refused check number.
	 */
	protected void nextRow(KeyEvent evt) {
		JInternalFrame frame = null;
		// The key is handled only when the desktop's selected frame has the class simple name held
		// in baseName, so other open frames are ignored.
		if ((JDesktopPane) this.getParent() != null) {
			frame = ((JDesktopPane) this.getParent()).getSelectedFrame();
		}
		if (frame != null && frame.getClass().getSimpleName().equals(baseName)) {

			// The view column is read before stopCellEditing; because reordering is disabled, view
			// index 3 is always Check No.
			int col = paymentdetailsTable.getSelectedColumn();

			if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
				// Enter is consumed so the table does not also move its selection; pending edits
				// are committed instead.
				evt.consume();
				paymentdetailsTable.requestFocusInWindow();
				if (paymentdetailsTable.isEditing()) {
					boolean isValid = paymentdetailsTable.getCellEditor().stopCellEditing();
					// A refused commit on Check No is retried on that column's own editor. If it
					// is refused again, the message depends on whether LoginInfo holds any booklet
					// entries for the account.
					if (!isValid && col == 3) {
						if (!paymentdetailsTable.getColumnModel().getColumn(3).getCellEditor().stopCellEditing()) {
							if (LoginInfo.getBookletList().size() > 0) {
								JOptionPane.showMessageDialog(this, "This check # does not exist on check list");
							}
							else {
								JOptionPane.showMessageDialog(this, "This account don't have check list");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Removes the selected detail row from the header, the bound list and the EntityManager,
	 * converting the sorted view index first. With no selection, it only shows a message.
	 */
	private void deletePaymentDetailsButtonActionPerformed(ActionEvent evt) {                                                           
		if (paymentdetailsTable.getSelectedRow() != -1) {
			Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
			Paymentdetails paymentdetails = paymentdetailsList.get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
			paymentsummary.getPaymentdetailsList().remove(paymentdetails);
			paymentdetailsList.remove(paymentdetails);
			entityManager.remove(paymentdetails);
			rowDetailsSelectionChanged();
		}
		else {
			JOptionPane.showMessageDialog(this, "Nothing to remove.");
		}
	}                                                          

	/**
	 * Creates a one-line expense voucher for a chosen item and applies it to the current payable
	 * header.
	 */
	private void addExpenseButtonActionPerformed(ActionEvent evt) {                                                 
		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

		String filter = null;
		// The item dialog is limited to rows whose Inventory column is 0 or 1.
		filter = " AND Inventory IN (0, 1) ";

		ItemDialog itemDialog = new ItemDialog(null, filter, getBaseEntityManager());
		itemDialog.loadData();
		itemDialog.setVisible(true);

		if (itemDialog.getPrimaryKey() != null) {
			Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
			// refresh reloads the item's state from the database, so the description copied below
			// is current.
			entityManager.refresh(item);

			Receiving receiving = new Receiving();
			Receivingsummary receivingsummary = new Receivingsummary();
			// The new receiving summary gets the "Voucher" transaction type and the header's
			// supplier, and it is persisted before its line is attached.
			receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "Voucher"));
			receivingsummary.setSupplierCode(paymentsummary.getSupplierCode());
			entityManager.persist(receivingsummary);
			receiving.setReceivingNo(receivingsummary);

			// View Count
			int oldNumberOfItems = receivingsummary.getNumberOfItems();
			receivingsummary.getReceivingList().add(receiving);
			receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());

			receiving.setItemCode(item);
			// The voucher always has a quantity of 1.00, and its receipt number holds the item
			// description.
			receiving.setReceivedQuantity(1.00);
			receivingsummary.setReceiptNo(item.getItemDesc());

			Payment payment = new Payment();
			payment.setPaymentNo(paymentsummary);
			paymentsummary.getPaymentList().add(payment);

			// The new receiving has no receiving number yet. customSave gives it the payment
			// number when a new header is saved, and the payable exclusion filter skips it until
			// then.
			payment.setReceivingNo(receivingsummary);
			receivingsummary.getPaymentList().add(payment);
			paymentList.add(payment);
			selectRow(paymentTable, paymentList.size() - 1);
			paymentTable.requestFocusInWindow();
			paymentTable.setColumnSelectionInterval(3, 3);
		}
	}                                                

	/**
	 * Toggles the list. A divider at 400 moves to 0 with the label "Show List"; any other position
	 * moves to 400 with the label "Hide List".
	 */
	private void showListButtonActionPerformed(ActionEvent evt) {

		jSplitPane1.setDividerLocation(((jSplitPane1.getDividerLocation() == 400) ? 0 : 400));
		showListButton.setText(((jSplitPane1.getDividerLocation() == 400) ? "Hide List" : "Show List"));
	}

	/**
	 * Receivable-only action. Each payment whose isInventory() is true gets the header's total
	 * payment as its applied amount.
	 */
	private void applyButtonActionPerformed(ActionEvent evt) {

		if (!paymentList.isEmpty()) {
			for (Payment payment : paymentList) {
				// Every matching row receives the same whole total. With a total payment of
				// 5,000.00, two inventory rows each read 5,000.00.
				if (payment.isInventory()) {
					payment.setPaidAmount(payment.getPaymentNo().getTotalPayment());
				}
			}
		}
	}

	/**
	 * Empty hook called by the customer/supplier lookup's property listener.
	 */
	private void supplierCustomerCodeFieldPropertyChange(java.beans.PropertyChangeEvent evt) {
	}

	/** The counter's sales, read by a query: its list can hand back sales this screen holds without their unsaved amounts. */
	private List<Withdrawalsummary> counterSales(Counter counter) {
		// Selects every withdrawal summary whose counter equals the given one.
		Query query = entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.counterNo = :counter");
		query.setParameter("counter", counter);
		// COMMIT flush mode lets the provider run this query without first flushing pending
		// changes. Payments persisted on this screen but not saved are therefore not written out
		// just to answer it.
		query.setFlushMode(FlushModeType.COMMIT);
		return query.getResultList();
	}

	/**
	 * Applies a counter's sales to the receivable header. Counters whose sales are all applied
	 * already are hidden from the dialog, and only unapplied sales of the chosen counters are
	 * added.
	 */
	private void addCounterButtonActionPerformed(ActionEvent evt) {

		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

		if (paymentsummary.getCustomerCode() == null) {
			JOptionPane.showMessageDialog(this, "No Customer selected.");
		}
		else {
			StringBuilder filter = new StringBuilder();
			HashMap map = new HashMap();

			// Counts applied payments per counter number. Two payments from sales of counter K
			// give K mapped to 2.
			for (Payment payment : paymentList) {
				if (payment.getWithdrawalNo() != null && payment.getWithdrawalNo().getCounterNo() != null) {

					Object object = map.get(payment.getWithdrawalNo().getCounterNo().getCounterNo());
					if (object == null) {
						map.put(payment.getWithdrawalNo().getCounterNo().getCounterNo(), 1);
					}
					else {
						int count = (int) object;
						count++;
						map.put(payment.getWithdrawalNo().getCounterNo().getCounterNo(), count);
					}
				}
			}

			for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				Counter counter = entityManager.find(Counter.class, key);
				// A counter is hidden only when its sale count equals its count here. Counter K
				// with 3 sales and 3 applied payments is excluded; with 2 applied, it is still
				// offered.
				if (counterSales(counter).size() == (int) map.get(key)) {
					filter.append(" AND counter.CounterNo <> '").append(counter.getCounterNo()).append("'   ");
				}
			}

			CounterDialog dialog = new CounterDialog(null,
					paymentsummary.getCustomerCode().getCustomerCode(), filter.toString(), entityManager);
			dialog.loadData();
			dialog.setVisible(true);

			if (dialog.getPrimaryKeyList() != null) {
				for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
					Counter counter = entityManager.find(Counter.class, dialog.getPrimaryKeyList().get(i).toString());
					if (counter != null) {
						// Sales are compared to applied payments by withdrawal number. Picking a
						// partly applied counter therefore adds only the missing sales, each as a
						// new persisted payment.
						for (Withdrawalsummary ws : counterSales(counter)) {

							boolean isAdded = false;
							for (Payment payment : paymentList) {
								if (payment.getWithdrawalNo() != null) {
									if (ws.getWithdrawalNo().equals(payment.getWithdrawalNo().getWithdrawalNo())) {
										isAdded = true;
										break;
									}
								}
							}
							if (!isAdded) {
								Payment payment = new Payment();
								payment.setWithdrawalNo(ws);
								ws.getPaymentList().add(payment);
								payment.setPaymentNo(paymentsummary);
								paymentsummary.getPaymentList().add(payment);
								paymentList.add(payment);
								entityManager.persist(payment);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Receivable-only: adds detail rows that refer to earlier receivable headers carrying an over
	 * or under amount. The constructor hides its button.
	 */
	private void overAndUnderPaymentButtonActionPerformed(ActionEvent evt) {

		Paymentsummary ps = (Paymentsummary) fetchEntityFromList();

		if (formFunction == FormFunction.RECEIVABLE) {
			if (ps.getCustomerCode() == null) {
				JOptionPane.showMessageDialog(this, "No Customer selected.");
			}
			else {
				String customerCode = ps.getCustomerCode().getCustomerCode();
				StringBuilder filter = new StringBuilder();
				// The dialog is limited to type 'R' headers. Each existing detail of type 'P' or
				// 'U' adds an exclusion for the payment number of the header it points to.
				filter.append(" AND (paymentsummary.Type = 'R')");

				for (Paymentdetails pd : paymentdetailsList) {
					if (pd.getPaymentType() == 'P' || pd.getPaymentType() == 'U') {
						filter.append(" AND paymentsummary.PaymentNo <> '").append(pd.getPaymentNo().getPaymentNo()).append("'");
					}
				}

				OverAndUnderPaymentDialog dialog = new OverAndUnderPaymentDialog(null, customerCode, filter.toString(), getBaseEntityManager());
				dialog.loadData();
				dialog.setVisible(true);

				if (dialog.getPrimaryKeyList() != null) {
					for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
						Paymentsummary paymentsummary = entityManager.find(Paymentsummary.class, dialog.getPrimaryKeyList().get(i).toString());
						Paymentdetails paymentdetails = new Paymentdetails();

						paymentdetails.setPaymentNo(ps);
						// The referenced header's payment number is written into the Check No
						// field, and the header itself into overAndUnderPaymentRef.
						paymentdetails.setCheckNo(paymentsummary.getPaymentNo());
						paymentdetails.setOverAndUnderPaymentRef(paymentsummary);

						// A positive over-and-under amount gives type 'O'; zero or negative gives
						// 'U'. For example, 150.00 becomes 'O' and -150.00 becomes 'U'.
						if (paymentsummary.getOverAndUnderAmount() > 0) {
							paymentdetails.setPaymentType('O');
							ps.getPaymentdetailsList().add(paymentdetails);
						}
						else {
							paymentdetails.setPaymentType('U');
							ps.getPaymentdetailsList().add(paymentdetails);
						}

						paymentdetailsList.add(paymentdetails);

						// Focus moves to the new detail row's Check No column, index 3.
						selectRow(paymentdetailsTable, paymentdetailsList.size() - 1);
						paymentdetailsTable.requestFocusInWindow();
						paymentdetailsTable.setColumnSelectionInterval(3, 3);

					}
				}
			}
		}

	}

	/**
	 * Receivable-only: applies withdrawals of customers whose MotherCustomer is the header's
	 * customer, excluding withdrawals already applied on screen.
	 */
	private void addDetailsOtherCompanyButtonActionPerformed(ActionEvent evt) {

		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

		if (formFunction != FormFunction.PAYABLE) {
			if (paymentsummary.getCustomerCode() == null) {
				JOptionPane.showMessageDialog(this, "No Customer selected.");
			}
			else {
				List<String> customerList = new ArrayList<String>();
				StringBuilder filter = new StringBuilder();

				for (Payment payment : paymentList) {
					if (payment.getWithdrawalNo() != null) {
						filter.append(" AND `SystemNo` <> '").append(payment.getWithdrawalNo().getWithdrawalNo()).append("'   ");
					}
				}
				// Native query for the child customer codes. Each code is wrapped in single
				// quotes, so C2 becomes 'C2', before the list goes to the dialog.
				List<String> list = entityManager.createNativeQuery("SELECT CustomerCode From Customer WHERE MotherCustomer = ?1").setParameter(1, paymentsummary.getCustomerCode().getCustomerCode()).getResultList();

				if (!list.isEmpty()) {
					for (String val : list) {
						customerList.add("'" + val + "'");
					}
				}
				OtherReceivableDetailsDialog dialog = new OtherReceivableDetailsDialog(null, customerList,
						paymentsummary.getCustomerCode().getCustomerCode(), filter.toString(), entityManager);
				dialog.loadData();
				dialog.setVisible(true);

				if (dialog.getPrimaryKeyList() != null) {
					for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
						// Keys are read as withdrawal summaries only, and each one is linked to a
						// new persisted payment.
						Withdrawalsummary ws = (Withdrawalsummary) entityManager.find(Withdrawalsummary.class, dialog.getPrimaryKeyList().get(i).toString());
						Payment payment = new Payment();
						payment.setWithdrawalNo(ws);
						ws.getPaymentList().add(payment);
						payment.setPaymentNo(paymentsummary);
						paymentsummary.getPaymentList().add(payment);
						paymentList.add(payment);
						entityManager.persist(payment);

					}
				}
			}
		}
	}

	/**
	 * Empty mouse hook wired to the detail table.
	 */
	private void paymentdetailsTableMouseClicked(MouseEvent evt) {
	}

	/**
	 * This form never blocks deletion.
	 */
	protected boolean canDelete() {
		return true;
	}

	/**
	 * Validates before saving. It rejects type 'C' details without a deposit date and check
	 * numbers already used elsewhere, asks about unequal totals, drops zero payments, and fails if
	 * none remain.
	 */
	protected boolean canSave() {

		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
		int progress = 0;
		// The progress bar is sized for both lists, but only the payment loop below advances it.
		initaliazeProgressBar("Checking Transaction....", paymentdetailsList.size() + paymentList.size());
		if (formState == BaseForm.FormState.ADD) {
		}
		for (Paymentdetails pd : paymentdetailsList) {
			if (pd.getPaymentType() == 'C' && pd.getDepositDate() == null) {
				JOptionPane.showMessageDialog(this, "Deposit date cannot be null or empty");
				return false;
			}
			// <=> is MySQL's null-safe equality. NOT (PaymentDetailsID <=> ?2) skips the booklet
			// row tied to this same detail; any other row with this check number and a supplier
			// counts as used.
			List<String> checkList = entityManager.createNativeQuery("SELECT CheckNo FROM bookletdetails WHERE CheckNo = ?1 AND SupplierCode IS NOT NULL AND NOT (PaymentDetailsID <=> ?2)").setParameter(1, String.valueOf(pd.getCheckNo())).setParameter(2, pd.getPaymentDetailsID()).getResultList();
			if (!checkList.isEmpty()) {
				JOptionPane.showMessageDialog(this, "This check # [" + checkList.get(0) + "] is already used");
				return false;
			}
		}

		// Totals within one cent pass without asking. For example, 1,000.00 against 999.995
		// differs by 0.005 and saves, while 999.98 differs by 0.02 and needs confirmation.
		if (Math.abs(paymentsummary.getTotalAmount() - paymentsummary.getTotalPayment()) >= 0.01) {
			if (!confirmationDialog("Mismatch on payments, total cash/checks = " + new DecimalFormat("#,##0.00").format(paymentsummary.getTotalPayment()), 400, 250)) {
				return false;
			}
		}

		// The loop runs over a copy so removals from paymentList do not disturb it. Rows of 0.00
		// and 250.00 leave only the 250.00 row on both lists.
		List<Payment> list = new ArrayList<Payment>();
		list.addAll(paymentList);
		for (Payment payment : list) {
			if (payment.getPaidAmount() == 0.00) {
				paymentList.remove(payment);
				paymentsummary.getPaymentList().remove(payment);
			}
			progress++;
			updateProgressBar(progress);
		}

		// When every payment was zero, the save is refused without a message.
		if (paymentList.isEmpty()) {
			return false;
		}

		return true;
	}

	/**
	 * Reloads the right side for the newly selected header: applied payments, active detail rows
	 * and the accounts the Account No editor offers.
	 */
	protected void rowSelectionChanged() {

		if (paymentTable.getRowSorter() != null) {
			// A fresh TableRowSorter over the same model has no sort keys, so the previous
			// header's sort order is dropped before the rows change.
			paymentTable.setRowSorter(new TableRowSorter<>(paymentTable.getModel()));
		}

		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
		// The lists are cleared even when no header is selected, leaving both tables and the
		// account combo empty.
		paymentList.clear();
		paymentdetailsList.clear();
		paymentTable.getTableHeader().resizeAndRepaint();
		accountList.clear();

		if (paymentsummary != null) {
			paymentList.addAll(paymentsummary.getPaymentList());

			for (Paymentdetails pd : paymentsummary.getPaymentdetailsList()) {
				// Only detail rows with status 'A' are shown, matching the status condition of the
				// start-up detail query.
				if (pd.getStatus() == 'A') {
					paymentdetailsList.add(pd);
				}
			}

			if (!paymentList.isEmpty()) {
				paymentTable.setRowSelectionInterval(0, 0);
				paymentTable.scrollRectToVisible(paymentTable.getCellRect(0, 0, true));
			}

			if (!paymentdetailsList.isEmpty()) {
				paymentdetailsTable.setRowSelectionInterval(0, 0);
				paymentdetailsTable.scrollRectToVisible(paymentdetailsTable.getCellRect(0, 0, true));
			}

			// One booklet query runs per site account. An account is offered only if some booklet
			// with status 'A' for it has detail rows.
			for (Customeraccount acc : paymentsummary.getSiteCode().getCustomeraccountList()) {
				Query query = entityManager.createQuery("SELECT b FROM Bookletdetails b WHERE b.bookletNo.customerAccount = :id AND b.bookletNo.status = 'A' ORDER BY b.checkNo ASC");
				query.setParameter("id", acc);
				List<Bookletdetails> bookletdetailsList = query.getResultList();
				if (bookletdetailsList.size() > 0) {
					accountList.add(acc);
				}
			}
			updateButtonState();
		}
		// super runs last, after the lists already reflect the new header.
		super.rowSelectionChanged();
	}

	/**
	 * Enables all editable detail columns and Amount Applied, then switches them off again for a
	 * selected header in NORMAL state. Columns are therefore editable only while adding or
	 * editing.
	 */
	private void updateButtonState() {
		editButton.setEnabled(false);

		enableColumn(paymentdetailsTable, "Type", true);
		enableColumn(paymentdetailsTable, "Deposit Date", true);
		enableColumn(paymentdetailsTable, "Account No", true);
		enableColumn(paymentdetailsTable, "Bank", true);
		enableColumn(paymentdetailsTable, "Check No", true);
		enableColumn(paymentdetailsTable, "Check Amount", true);
		enableColumn(paymentdetailsTable, "Adjustment", true);

		enableColumn(paymentTable, "Amount Applied", true);

		Paymentsummary r = (Paymentsummary) fetchEntityFromList();
		if (r != null && formState == BaseForm.FormState.NORMAL) {

			// Edit needs the right "<title> - Edit" when status is not 'A' and "<title> - Edit
			// Approved" when it is. With a base title T, an 'A' header needs "T - Edit Approved".
			if (r.getStatus() != 'A' && LoginInfo.hasRights(baseTitle + " - Edit")) {
				editButton.setEnabled(true);
			}
			if (r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
				editButton.setEnabled(true);
			}

			enableColumn(paymentTable, "Amount Applied", false);
			enableColumn(paymentdetailsTable, "Type", false);
			enableColumn(paymentdetailsTable, "CheckNo", false);
			enableColumn(paymentdetailsTable, "Account No", false);
			enableColumn(paymentdetailsTable, "Check No", false);
			enableColumn(paymentdetailsTable, "Deposit Date", false);
			enableColumn(paymentdetailsTable, "Check Amount", false);
			enableColumn(paymentdetailsTable, "Bank", false);
			enableColumn(paymentdetailsTable, "Adjustment", false);
		}
	}

	/**
	 * Rebuilds the header query from the filters and reloads paymentsummaryList, binding only the
	 * parameters whose filters were set.
	 */
	protected void performFilter(ActionEvent evt) {

		paymentsummaryList.clear();
		HashMap param = new HashMap();

		StringBuilder query = new StringBuilder();
		// DISTINCT collapses the duplicate header rows that the two collection fetch joins
		// produce, one per payment and detail pairing.
		query.append(" SELECT DISTINCT paymentsummary ");
		query.append("   FROM Paymentsummary paymentsummary ");
		query.append("   LEFT JOIN FETCH paymentsummary.paymentList payment ");
		query.append("   LEFT JOIN FETCH paymentsummary.paymentdetailsList paymentdetails ");

		// The type clause always opens WHERE, so every optional condition below can safely begin
		// with AND.
		if (formFunction == FormFunction.RECEIVABLE) {
			query.append("  WHERE paymentsummary.type = 'R' ");
		}
		else {
			query.append(" WHERE paymentsummary.type = 'P' ");
		}

		if (customerCodeFilter.getEntity() != null) {
			query.append(formFunction == FormFunction.PAYABLE ? "AND paymentsummary.supplierCode = :customer " : "AND paymentsummary.customerCode = :customer ");
			param.put("customer", customerCodeFilter.getEntity());
		}
		if (withdrawalNoFilter.getEntity() != null) {
			// The document filter matches payments by receiving for payables and by withdrawal for
			// receivables, using the aliased payment join.
			query.append(formFunction == FormFunction.PAYABLE ? "AND payment.receivingNo = :withdrawalNo " : "AND payment.withdrawalNo = :withdrawalNo ");
			param.put("withdrawalNo", withdrawalNoFilter.getEntity());
		}
		if (!documentNoFilter.getText().isEmpty()) {
			query.append("AND (paymentsummary.paymentNo LIKE :filter OR paymentsummary.documentNo LIKE :filter) ");
			// Search text 12 becomes %12%, which matches headers whose payment number or document
			// number contains 12.
			param.put("filter", "%" + documentNoFilter.getText() + "%");
		}
		if (fromDateFilter.getDate() != null) {
			query.append("AND paymentsummary.paymentDate >= :fromDate ");
			param.put("fromDate", fromDateFilter.getDate());
		}
		if (toDateFilter.getDate() != null) {
			// Both date bounds are inclusive.
			query.append("AND paymentsummary.paymentDate <= :toDate ");
			param.put("toDate", toDateFilter.getDate());
		}

		System.out.println(query.toString());
		paymentsummaryQuery = entityManager.createQuery(query.toString());

		Iterator<String> keys = param.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			paymentsummaryQuery.setParameter(key, param.get(key));
		}

		paymentsummaryList.addAll(paymentsummaryQuery.getResultList());
		updateButtonState();
	}

	/**
	 * After the base class creates the header, it gets type 'R' or 'P' and one starting detail row
	 * of type 'C'.
	 */
	protected Object performAdd(ActionEvent evt) {
		Paymentsummary paymentsummary = (Paymentsummary) super.performAdd(evt);
		if (formFunction == FormFunction.RECEIVABLE) {
			paymentsummary.setType('R');
		}
		else if (formFunction == FormFunction.PAYABLE) {
			paymentsummary.setType('P');
		}
		addPaymentDetailsButtonActionPerformed(null);
		return paymentsummary;
	}

	/**
	 * The selected payment row is saved before super.performEdit and restored after it, so the
	 * user stays on the same applied document.
	 */
	protected void performEdit(ActionEvent evt) {
		int row = paymentTable.getSelectedRow();
		super.performEdit(evt);
		selectRow(paymentTable, row);
	}

	/**
	 * Save-time work before the base class commits. It numbers new headers, recomputes counters,
	 * stamps booklet rows for payables, and records any difference above one cent as a memo.
	 */
	protected void customSave() {
		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

		if (formState == BaseForm.FormState.ADD) {
			if (formFunction == FormFunction.PAYABLE) {
				int progress = 0;
				initaliazeProgressBar("Saving....", paymentList.size());
				// New payable headers take the "CV" series of their site, and new receivables take
				// the series in the type field. Headers being edited keep their number.
				paymentsummary.setPaymentNo(generateTransactionSeries("CV", paymentsummary.getSiteCode().getSiteCode(), null));
				for (Payment payment : paymentList) {
					// Receivings without a number, the expense vouchers, take the new payment
					// number as their receiving number.
					if (payment.getReceivingNo().getReceivingNo() == null) {
						payment.getReceivingNo().setReceivingNo(paymentsummary.getPaymentNo());
					}
					progress++;
					updateProgressBar(progress);
				}
			}
			else {
				paymentsummary.setPaymentNo(generateTransactionSeries(type, paymentsummary.getSiteCode().getSiteCode(), null));
			}
		}

		// Each applied sale that belongs to a counter triggers a counter recompute with the
		// current payment number and payment list.
		for (Payment payment : paymentList) {
			if (payment.getWithdrawalNo() != null && payment.getWithdrawalNo().getCounterNo() != null) {
				payment.getWithdrawalNo().getCounterNo().recomputePayments(entityManager, paymentsummary.getPaymentNo(), paymentList);
			}
		}

		if (formFunction == FormFunction.PAYABLE) {
			for (Paymentdetails pd : paymentdetailsList) {
				// Booklet rows with status 'A' and this check number receive the detail, check
				// number, date, amount and supplier. canSave has already refused numbers used by
				// another detail.
				Query query = entityManager.createQuery("SELECT b FROM Bookletdetails b WHERE b.checkNo = :checkNo AND b.status = 'A'");
				query.setParameter("checkNo", pd.getCheckNo());
				List<Bookletdetails> bookletdetailsList = query.getResultList();
				for (Bookletdetails bd : bookletdetailsList) {
					bd.setPaymentdetails(pd);
					bd.setCheckNo(pd.getCheckNo());
					bd.setCheckDate(pd.getDepositDate());
					bd.setAmount(pd.getAmount());
					bd.setSupplierCode(paymentsummary.getSupplierCode());
				}
			}

		}

		// balance is the absolute difference, and isPayment is true when payments exceed the
		// invoices. For example, paying 1,200.00 against 1,000.00 gives 200.00 with isPayment
		// true.
		Double balance = 0.00;
		boolean isPayment = false;
		if (paymentsummary.getTotalPayment() > paymentsummary.getTotalAmount()) {
			isPayment = true;
			balance = paymentsummary.getTotalPayment() - paymentsummary.getTotalAmount();
		}
		else {
			balance = paymentsummary.getTotalAmount() - paymentsummary.getTotalPayment();
		}

		// Above one cent, a Memo is created for the difference. An over payment takes the "CM"
		// series and the remark OVER PAYMENT; an under payment takes "DM" and UNDER PAYMENT.
		if (balance > 0.01) {
			// Over or Under Payment
			Memo memo = new Memo();
			entityManager.persist(memo);
			memo.setAmount(balance);
			if (formFunction == FormFunction.PAYABLE) {
				memo.setSupplierCode(paymentsummary.getSupplierCode());

			}
			else {
				memo.setCustomerCode(paymentsummary.getCustomerCode());
			}
			if (isPayment) {
				memo.setMemoNo(generateTransactionSeries("CM", memo.getSiteCode().getSiteCode(), null));
				memo.setRemarks("OVER PAYMENT");
			}
			else {
				memo.setMemoNo(generateTransactionSeries("DM", memo.getSiteCode().getSiteCode(), null));
				memo.setRemarks("UNDER PAYMENT");
			}
		}
	}

	protected void setFormState(BaseForm.FormState formState) {
		super.setFormState(formState);
		// Button and column state is recomputed after every form state change, because
		// updateButtonState depends on formState.
		updateButtonState();
	}

	/**
	 * Undoes the header's links before the base class deletes it. Parents drop its payments and
	 * reassign, counters recompute, and payable booklet rows are released.
	 */
	protected void customDelete() {
		// The payment number is read once up front for the counter recompute in the loop.
		String paymentNo = ((Paymentsummary) fetchEntityFromList()).getPaymentNo();
		for (Payment payment : paymentList) {
			if (payment.getReceivingNo() != null) {
				payment.getReceivingNo().getPaymentList().remove(payment);
				payment.getReceivingNo().reassignPayments();
			}
			if (payment.getWithdrawalNo() != null) {
				payment.getWithdrawalNo().getPaymentList().remove(payment);
				payment.getWithdrawalNo().reassignPayments();
				payment.getWithdrawalNo().getTotalPaymentDiscount();
				if (payment.getWithdrawalNo().getCounterNo() != null) {
					// An empty list is passed so the counter recompute counts none of this
					// header's payments.
					payment.getWithdrawalNo().getCounterNo().recomputePayments(entityManager, paymentNo, Collections.<Payment>emptyList());
				}
			}
		}

		// For payables, booklet rows that carry a supplier are cleared. Their check numbers then
		// no longer match canSave's used-check query, which requires SupplierCode IS NOT NULL.
		if (formFunction == FormFunction.PAYABLE) {
			for (Paymentdetails pd : paymentdetailsList) {
				Query query = entityManager.createQuery("SELECT b FROM Bookletdetails b WHERE b.checkNo = :checkNo AND b.status = 'A'");
				query.setParameter("checkNo", pd.getCheckNo());
				List<Bookletdetails> bookletdetailsList = query.getResultList();
				for (Bookletdetails bd : bookletdetailsList) {
					if (bd.getSupplierCode() != null) {
						bd.setPaymentdetails(null);
						bd.setCheckDate(null);
						bd.setAmount(null);
						bd.setSupplierCode(null);
						bd.getBookletNo().getTotalAmount();

					}
				}
			}
		}
	}
}
