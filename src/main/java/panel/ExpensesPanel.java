/*
 * Builds an edit form for an Item with five inputs: a group lookup (whose choices leave out BREADS
 * and CAKES), description, model, status and price. Each input is tied by a READ_WRITE binding to
 * a property of the Item held in an EntityContainer. setEntity places an Item in that container,
 * the bindings move values between its properties and the widgets, and getEntity returns the same
 * container's Item. The constructor must build and bind the widgets before it registers them
 * through the inherited calls.
 */
package panel;

import converter.DoubleConverter;

import entity.Item;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

@SuppressWarnings({"serial", "rawtypes"})
public class ExpensesPanel extends BasePanel {
	// Root of every binding path (item.*), so the bindings resolve their paths against whatever
	// Item the container holds, not against a field of this panel.
	private EntityContainer entityContainer;
	private JTextField itemDescField;
	private BaseLookup itemGroupCodeField;
	private JTextField itemSpecsField;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JFormattedTextField sellingPriceField;
	private JComboBox statusField;
	// Holds all five bindings so that a single bind() call activates them together.
	private BindingGroup bindingGroup;

	public ExpensesPanel() {
		// initComponents must run first because the registration calls below pass the field
		// references it creates, and those are null before it runs.
		initComponents();
		// Every input is created disabled in initComponents, and each is then registered through
		// the inherited addBaseEditableAlways; nothing in this class enables them itself.
		addBaseEditableAlways(itemGroupCodeField);
		addBaseEditableAlways(itemDescField);
		addBaseEditableAlways(itemSpecsField);
		addBaseEditableAlways(sellingPriceField);
		addBaseEditableAlways(statusField);
	}
	
	// Returns the container's current Item, which holds whatever values the READ_WRITE bindings
	// have copied back from the fields.
	@Override
	public Object getEntity() {
		return entityContainer.getItem();
	}
	
	// The cast throws ClassCastException for any argument that is not an Item. A null passes the
	// cast and leaves the item paths unreadable, which the bindings below show as their unreadable
	// values.
	@Override
	public void setEntity(Object entity) {
		entityContainer.setItem((Item)entity);
	}

	private void initComponents() {
		// The group and the container are created before any binding, because every
		// createAutoBinding call below takes entityContainer as its source.
		bindingGroup = new BindingGroup();
		entityContainer = new EntityContainer();
		itemDescField = new JTextField();
		itemSpecsField = new JTextField();
		statusField = new JComboBox<>();
		jLabel4 = new JLabel();
		jLabel3 = new JLabel();
		jLabel6 = new JLabel();
		itemGroupCodeField = new BaseLookup();
		jLabel2 = new JLabel();
		sellingPriceField = new JFormattedTextField();
		jLabel5 = new JLabel();

		itemDescField.setEnabled(false);
		itemDescField.setName("itemDescField"); // NOI18N

		Binding binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${item.itemDesc}"), itemDescField,
				BeanProperty.create("text"), "itemDescFieldText"); // NOI18N
		// A null itemDesc shows as empty text, and so does an unreadable path (for example, no
		// Item in the container), so the field is cleared instead of keeping the previous text.
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		itemSpecsField.setEnabled(false);
		itemSpecsField.setName("itemSpecsField"); // NOI18N

		binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${item.itemSpecs}"), itemSpecsField,
				BeanProperty.create("text"), "itemSpecsFieldText"); // NOI18N
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		// The inherited statusConverter supplies the combo's model here and also serves as the
		// binding's converter below, so the listed choices and the converted status values come
		// from one object.
		statusField.setModel(statusConverter.getModel());
		statusField.setEnabled(false);
		statusField.setName("statusField"); // NOI18N

		binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${item.status}"), statusField,
				BeanProperty.create("selectedItem"), "statusFieldSelectedItem"); // NOI18N
		// Unlike the text fields, a null or unreadable status clears the selection rather than
		// substituting a value.
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		binding.setConverter(statusConverter);
		bindingGroup.addBinding(binding);

		jLabel4.setText("Model:");
		jLabel4.setName("jLabel4"); // NOI18N

		jLabel3.setText("Description:");
		jLabel3.setName("jLabel3"); // NOI18N

		jLabel6.setText("Status:");
		jLabel6.setName("jLabel6"); // NOI18N

		itemGroupCodeField.setEnabled(false);
		// This filter keeps the BREADS and CAKES item groups out of the lookup's choices.
		itemGroupCodeField
				.setFilter("AND ItemGroupCode NOT IN ('BREADS', 'CAKES')");
		itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
		itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

		// No converter is set, so the lookup's entity property and item.itemGroupCode exchange
		// values as they are; a null or unreadable code clears the lookup.
		binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${item.itemGroupCode}"),
				itemGroupCodeField, BeanProperty.create("entity"),
				"itemGroupCodeFieldEntity"); // NOI18N
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel2.setText("Item Group:");
		jLabel2.setName("jLabel2"); // NOI18N

		// Shows and parses the price with thousands grouping and two decimals; for example, 1234.5
		// is displayed as 1,234.50.
		sellingPriceField
				.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
						new javax.swing.text.NumberFormatter(
								new java.text.DecimalFormat("#,##0.00"))));
		sellingPriceField.setEnabled(false);
		sellingPriceField.setName("sellingPriceField"); // NOI18N

		binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${item.sellingPrice}"), sellingPriceField,
				BeanProperty.create("value"), "sellingPriceFieldValue"); // NOI18N
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		// DoubleConverter sits between item.sellingPrice and the formatted field's value, in both
		// directions.
		binding.setConverter(new DoubleConverter());
		bindingGroup.addBinding(binding);

		jLabel5.setText("Price:");
		jLabel5.setName("jLabel5"); // NOI18N

		// Lays out two label-and-field columns: Description and Price on the left, and Item Group,
		// Model and Status on the right. In the sizes, -1 is the default size, -2 the preferred
		// size and 32767 an unbounded maximum.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The price and group fields prefer widths of 312 and 178 and may stretch. The right-hand
		// field group is created with false, which makes that group non-resizable.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(20, 20, 20).addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.TRAILING).addComponent(
								jLabel3).addComponent(jLabel5)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addComponent(
								sellingPriceField, -1, 312, 32767).addComponent(
								itemDescField)).addGap(18, 18, 18).addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addComponent(
								jLabel4, GroupLayout.Alignment.TRAILING)
								.addComponent(jLabel2,
										GroupLayout.Alignment.TRAILING)
								.addComponent(jLabel6,
										GroupLayout.Alignment.TRAILING))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.LEADING, false)
										.addComponent(statusField,
												GroupLayout.Alignment.TRAILING,
												0, -1, 32767).addComponent(
												itemSpecsField,
												GroupLayout.Alignment.TRAILING)
										.addComponent(itemGroupCodeField, -1,
												178, 32767)).addContainerGap()));
		// Rows run top to bottom: first the group lookup alone, with its label pushed down 10 and
		// fixed at 23 high; then description beside model; then status beside price. The last two
		// rows align on text baselines.
		layout
				.setVerticalGroup(layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																layout
																		.createSequentialGroup()
																		.addGap(
																				10,
																				10,
																				10)
																		.addComponent(
																				jLabel2,
																				-2,
																				23,
																				-2))
														.addComponent(
																itemGroupCodeField,
																-2, -1, -2))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																itemDescField,
																-2, -1, -2)
														.addComponent(jLabel3)
														.addComponent(
																itemSpecsField,
																-2, -1, -2)
														.addComponent(jLabel4))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																statusField,
																-2, -1, -2)
														.addComponent(jLabel6)
														.addComponent(
																sellingPriceField,
																-2, -1, -2)
														.addComponent(jLabel5))
										.addContainerGap()));
		// Forces each field in the second row and its label to share one height, the larger of the
		// two.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { itemDescField, jLabel3 });
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { itemSpecsField, jLabel4 });
		// Activates every binding after all of them are added, so each field is filled from
		// whatever Item the container holds at that moment.
		bindingGroup.bind();
	}
}
