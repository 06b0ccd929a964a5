/*
 * Edits one Terms record through a form whose code, description, number-of-days and status
 * controls are linked two-way to the terms held by an EntityContainer. The constructor builds the
 * controls and bindings in initComponents, then registers the code with addBaseEditableOnAdd and
 * the other three with addBaseEditableAlways. getEntity and setEntity read and replace the
 * container's terms, and the READ_WRITE bindings carry each edit from a control straight into that
 * object. Every control starts disabled, and nothing in this class enables it again.
 */
package panel;

import entity.Terms;

import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Terms entry: the code is typed only when adding; description, number of days (used for due
 * dates) and status are editable on add and edit.
 */
public class TermsPanel extends BasePanel {

    /** Creates new form TermsPanel */
    public TermsPanel() {
        // Must come first, because the registration calls pass fields that initComponents creates.
        initComponents();
        addBaseEditableOnAdd(termCodeField);
        addBaseEditableAlways(termDescField);
        addBaseEditableAlways(numberOfDaysField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the same terms object the READ_WRITE bindings write into, so edits already sit
        // on it when it is fetched.
        return entityContainer.getTerms();
    }

    @Override
    public void setEntity(Object entity) {
        // Throws ClassCastException for anything other than Terms. Null is accepted and leaves
        // each ${terms...} path unreadable.
        entityContainer.setTerms((Terms) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // The single source object for the four bindings below.
        entityContainer = new EntityContainer();
        jLabel1 = new javax.swing.JLabel();
        termCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        termDescField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        numberOfDaysField = new javax.swing.JFormattedTextField();
        jLabel4 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        termCodeField.setEnabled(false);
        termCodeField.setName("termCodeField"); // NOI18N

        // Links termCode and the field's text in both directions. The local variable is reused for
        // every later binding.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${terms.termCode}"), termCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "termCodeFieldText");
        // A null code and missing terms both show as an empty field.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        termDescField.setEnabled(false);
        termDescField.setName("termDescField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${terms.termDesc}"), termDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "termDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("No. of Days:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Formats whole days with grouping and no decimals, so 1000 shows as 1,000 under a
        // comma-grouping locale. Typed text is parsed back to a Number.
        numberOfDaysField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0"))));
        numberOfDaysField.setEnabled(false);
        numberOfDaysField.setName("numberOfDaysField"); // NOI18N

        // Binds the parsed value rather than the text, so integerConverter receives a number and
        // not a formatted string.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${terms.numberOfDays}"), numberOfDaysField, org.jdesktop.beansbinding.BeanProperty.create("value"), "numberOfDaysFieldValue");
        // Only the unreadable case is set here. With no terms the field gets null, but a null
        // numberOfDays on existing terms is not replaced and goes on to integerConverter.
        binding.setSourceUnreadableValue(null);
        binding.setConverter(integerConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The items come from statusConverter, which also converts this combo's binding below.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // Choosing an item writes the converted status into the held terms straight away.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${terms.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels sit right-aligned in one column and the fields in another, at a preferred width
        // of 356 and growing with the panel. The status combo's minimum width is 0 rather than its
        // default size, so it can shrink further than the text fields.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(termDescField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(numberOfDaysField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 356, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows are baseline-aligned at preferred height. The last gap stretches up to
        // Short.MAX_VALUE, so extra height gathers below the Status row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(termDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(numberOfDaysField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Binds all four bindings after they have been added, which fills the controls from
        // entityContainer.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JFormattedTextField numberOfDaysField;
    private javax.swing.JComboBox statusField;
    private javax.swing.JTextField termCodeField;
    private javax.swing.JTextField termDescField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

}
