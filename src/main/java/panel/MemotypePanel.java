/*
 * Builds an edit form for a Memotype with a code field, a description field and a status combo,
 * each tied by a READ_WRITE binding to the Memotype kept in an EntityContainer. setEntity puts a
 * Memotype in the container for the bindings to display, and getEntity returns it with whatever
 * the bindings have copied back. Only the code field is registered through addBaseEditableOnAdd;
 * the description and status fields go through addBaseEditableAlways.
 */
package panel;

import entity.Memotype;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class MemotypePanel extends BasePanel {
	/**
	 * Bound to memoType.memoTypeCode; areaNameField below is bound to memoType.memoTypeDesc.
	 */
	private JTextField areaCodeField;
	private JTextField areaNameField;
	/**
	 * Root of every binding path (memoType.*), so the widgets follow whichever Memotype the
	 * container holds.
	 */
	private EntityContainer entityContainer;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel6;
	private JComboBox statusField;
	private BindingGroup bindingGroup;

	/**
	 * Creates new form MemotypePanel
	 */
	public MemotypePanel() {
		// Must run first, because the registration calls pass the widget references it creates.
		// All three inputs are created disabled.
		initComponents();
		addBaseEditableOnAdd(areaCodeField);
		addBaseEditableAlways(areaNameField);
		addBaseEditableAlways(statusField);
	}
	
	@Override
	public Object getEntity() {
		return entityContainer.getMemoType();
	}
	
	/**
	 * The cast throws ClassCastException for a non-Memotype argument. A null leaves the memoType
	 * paths unreadable, which clears the fields.
	 */
	@Override
	public void setEntity(Object entity) {
		entityContainer.setMemoType((Memotype)entity);
	}

	private void initComponents() {
		bindingGroup = new BindingGroup();
		entityContainer = new EntityContainer();
		areaCodeField = new JTextField();
		areaNameField = new JTextField();
		jLabel2 = new JLabel();
		jLabel1 = new JLabel();
		statusField = new JComboBox();
		jLabel6 = new JLabel();

		areaCodeField.setEnabled(false);
		areaCodeField.setName("areaCodeField"); // NOI18N

		// A null code shows as empty text, and so does an unreadable path (for example, no
		// Memotype in the container).
		Binding binding = Bindings
				.createAutoBinding(
						AutoBinding.UpdateStrategy.READ_WRITE,
						entityContainer,
						ELProperty.create("${memoType.memoTypeCode}"),
						areaCodeField, BeanProperty.create("text"),
						"areaCodeFieldText"); // NOI18N
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		areaNameField.setEnabled(false);
		areaNameField.setName("areaNameField"); // NOI18N

		binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
				ELProperty.create("${memoType.memoTypeDesc}"), areaNameField,
				BeanProperty.create("text"), "areaNameFieldText"); // NOI18N
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		jLabel2.setText("Description:");
		jLabel2.setName("jLabel2"); // NOI18N

		jLabel1.setText("Code:");
		jLabel1.setName("jLabel1"); // NOI18N

		// The inherited statusConverter provides the combo's model and is also set as this
		// binding's converter, so the choices and the converted values come from one object.
		statusField.setModel(statusConverter.getModel());
		statusField.setEnabled(false);
		statusField.setName("statusField"); // NOI18N

		binding = Bindings
				.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
						entityContainer,
						ELProperty.create("${memoType.status}"), statusField,
						BeanProperty.create("selectedItem"),
						"statusFieldSelectedItem"); // NOI18N
		// A null or unreadable status clears the combo's selection.
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		binding.setConverter(statusConverter);
		bindingGroup.addBinding(binding);

		jLabel6.setText("Status:");
		jLabel6.setName("jLabel6"); // NOI18N

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// One column of right-aligned labels sits beside one column of fields, each field
		// preferring a width of 445 and free to stretch up to 32767.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.TRAILING).addComponent(
								jLabel6).addComponent(jLabel1).addComponent(
								jLabel2)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addComponent(
								statusField, GroupLayout.Alignment.TRAILING, 0,
								445, 32767).addComponent(areaCodeField,
								GroupLayout.Alignment.TRAILING, -1, 445, 32767)
								.addComponent(areaNameField, -1, 445, 32767))
						.addContainerGap()));
		// The code, description and status rows are baseline-aligned in that order. The final
		// container gap may grow to 32767, so extra height collects below the status row.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE).addComponent(
								areaCodeField, -2, -1, -2).addComponent(jLabel1))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
										.addComponent(jLabel2).addComponent(
												areaNameField, -2, -1, -2))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
										.addComponent(statusField, -2, -1, -2)
										.addComponent(jLabel6)).addContainerGap(
								-1, 32767)));
		// Activates the three bindings together once all are in the group, filling the fields from
		// the container's current Memotype.
		bindingGroup.bind();
	}
}
