/*
 * Builds an edit form for a Memo with a date chooser, a customer lookup, a formatted amount and a
 * remark. Each is tied by a READ_WRITE binding to memoDate, customerCode, amount or remarks of the
 * Memo held in an EntityContainer. setEntity stores a Memo in the container, the bindings carry
 * values between it and the widgets, and getEntity returns that container's Memo. The constructor
 * must build and bind the widgets before registering them through the inherited
 * addBaseEditableAlways.
 */
package panel;

import com.toedter.calendar.JDateChooser;

import converter.DoubleConverter;

import entity.Memo;

import javax.swing.GroupLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class MemoPanel extends BasePanel {
	
	private JFormattedTextField amountField;
	private BaseLookup customerField;
	private JDateChooser dateField;
	/**
	 * Source of every binding path (memo.*), so the widgets read and write the Memo the container
	 * currently holds.
	 */
	private EntityContainer entityContainer;
	private JLabel jLabel1;
	private JLabel jLabel11;
	private JLabel jLabel14;
	private JLabel jLabel9;
	private JTextField remarkField;
	private BindingGroup bindingGroup;

	public MemoPanel() {
		// Runs before the registrations because they pass the widget references it creates. All
		// four inputs start disabled and none is enabled in this class.
		initComponents();
		addBaseEditableAlways(dateField);
		addBaseEditableAlways(customerField);
		addBaseEditableAlways(amountField);
		addBaseEditableAlways(remarkField);
	}
	
	/**
	 * Returns the container's Memo, carrying whatever values the bindings have copied back from
	 * the widgets.
	 */
	@Override
	public Object getEntity() {
		return entityContainer.getMemo();
	}
	
	/**
	 * The cast throws ClassCastException for a non-Memo argument. A null passes the cast and makes
	 * the memo paths unreadable, which the bindings map to null or empty text.
	 */
	@Override
	public void setEntity(Object entity) {
		entityContainer.setMemo((Memo)entity);
	}

	private void initComponents() {
		// The group and the container exist before any binding, since each binding below uses
		// entityContainer as its source.
		bindingGroup = new BindingGroup();
		entityContainer = new EntityContainer();
		jLabel1 = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		dateField = new com.toedter.calendar.JDateChooser();
		customerField = new lookup.BaseLookup();
		jLabel11 = new javax.swing.JLabel();
		amountField = new javax.swing.JFormattedTextField();
		jLabel14 = new javax.swing.JLabel();
		remarkField = new javax.swing.JTextField();

		jLabel1.setText("Customer:");
		jLabel1.setName("jLabel1"); // NOI18N

		jLabel9.setText("Date:");
		jLabel9.setName("jLabel9"); // NOI18N

		// dateFormat is an inherited field; the chooser shows and parses dates with that pattern.
		dateField.setDateFormatString(dateFormat);
		dateField.setEnabled(false);
		dateField.setName("dateField"); // NOI18N

		Binding binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${memo.memoDate}"), dateField,
				BeanProperty.create("date"));
		// A null or unreadable memoDate clears the chooser rather than leaving the previous memo's
		// date.
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		customerField.setEnabled(false);
		customerField.setLookupType(BaseLookup.LookupType.Customer);
		customerField.setName("customerField"); // NOI18N

		// customerCode and the lookup's entity property exchange values with no converter; a null
		// or unreadable code clears the lookup.
		binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${memo.customerCode}"), customerField,
				BeanProperty.create("entity"));
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel11.setText("Amount:");
		jLabel11.setName("jLabel11"); // NOI18N

		// Two decimals with thousands grouping; for example, an amount of 1234.5 is shown as
		// 1,234.50, and typed input is parsed with the same pattern.
		amountField
				.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
						new javax.swing.text.NumberFormatter(
								new java.text.DecimalFormat("#,##0.00"))));
		amountField.setEnabled(false);
		amountField.setName("amountField"); // NOI18N

		binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${memo.amount}"), amountField,
				BeanProperty.create("value"));
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		// DoubleConverter mediates between memo.amount and the field's value in both directions.
		binding.setConverter(new DoubleConverter());
		bindingGroup.addBinding(binding);

		jLabel14.setText("Remark:");
		jLabel14.setName("jLabel14"); // NOI18N

		remarkField.setEnabled(false);
		remarkField.setName("remarkField"); // NOI18N

		binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${memo.remarks}"), remarkField,
				BeanProperty.create("text"));
		// A null or unreadable remarks value shows as empty text.
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The date row starts 35 from the left edge. The customer, amount and remark rows sit
		// below it, with the last two indented a further 12, and the customer lookup prefers a
		// width of 515 and may stretch. In the sizes, -1 is the default size, -2 the preferred
		// size and 32767 an unbounded maximum.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(35, 35, 35).addComponent(
						jLabel9).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addComponent(
						dateField, GroupLayout.DEFAULT_SIZE, -1, 32767)
						.addContainerGap()).addGroup(
						layout.createSequentialGroup().addContainerGap().addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.LEADING).addGroup(
										layout.createSequentialGroup()
												.addComponent(jLabel1)
												.addPreferredGap(
														LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(customerField,
														-1, 515, 32767).addGap(
														5, 5, 5)).addGroup(
										layout.createSequentialGroup().addGap(
												12, 12, 12).addGroup(
												layout.createParallelGroup(
														GroupLayout.Alignment.TRAILING).addGroup(
														layout.createSequentialGroup().addComponent(
																jLabel14)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		remarkField)).addGroup(
														layout.createSequentialGroup().addComponent(
																jLabel11)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		amountField))).addContainerGap()))));
		// Rows stack date, customer, amount and remark. The label and field heights in the first
		// three rows are fixed (24, 29 and 26), and the remark label is the only component here
		// whose height may grow without limit.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						layout.createSequentialGroup().addContainerGap().addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(dateField, -2, -1, -2)
										.addComponent(jLabel9,
												-2, 24,
												-2)).addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED).addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(jLabel1,
												-2, 29,
												-2)
										.addComponent(customerField, -2, 29, -2))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED).addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel11, -2, 26,
														-2).addComponent(
														amountField, -2, 26,
														-2)).addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED).addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel14, -1, -1,
														32767).addComponent(
														remarkField, -2, -1, -2))
								.addContainerGap()));
		// Activates all bindings only after every one has been added, filling the widgets from the
		// Memo currently in the container.
		bindingGroup.bind();
	}
}
