/*
 * Entry panel of a Transactiontype: the type code (typed only when adding), its description, and
 * the series prefix its documents are numbered with (for example "DR" gives DR-<site>-001).
 */
package panel;

import entity.Transactiontype;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Swing form that shows one transaction type and writes edits straight back into it. Callers hand
 * the object in through setEntity and read it back through getEntity.
 */
public class TransactiontypePanel extends BasePanel {

    /** Creates new form TransactiontypePanel */
    public TransactiontypePanel() {
        // The fields are only created inside initComponents, so it has to run before the
        // registrations below. Called earlier, those calls would receive null fields.
        initComponents();
        // Only the code field goes through the on-add registration. Description, series code and
        // status go through the always registration, so the key is kept apart from the other three
        // editable controls.
        addBaseEditableOnAdd(typeCodeField);
        addBaseEditableAlways(typeDescField);
        addBaseEditableAlways(seriesCodeField);
        addBaseEditableAlways(statusField);
    }

    /**
     * Returns the bean held by the container. Because the READ_WRITE bindings copy edits from the
     * controls into it, it already carries whatever the user typed.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getTransactiontype();
    }

    @Override
    public void setEntity(Object entity) {
        // Swaps the bean inside the existing container rather than replacing the container, so the
        // bindings built in initComponents, whose source is this container object, stay attached.
        // A null argument passes the cast unchanged; an object of any other type throws
        // ClassCastException.
        entityContainer.setTransactiontype((Transactiontype) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Collects every binding made below so that the single bind call at the end activates them
        // together.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // This one container is the source of all four bindings, and each of their EL paths starts
        // at its transactiontype property.
        entityContainer = new EntityContainer();
        jLabel1 = new javax.swing.JLabel();
        typeCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        typeDescField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        seriesCodeField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox();

        org.jdesktop.beansbinding.Binding binding;

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Starts disabled, so the field is read-only until other code enables it.
        typeCodeField.setEnabled(false);
        typeCodeField.setName("typeCodeField"); // NOI18N

        // READ_WRITE keeps the field text and transactiontype.typeCode in step in both directions.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${transactiontype.typeCode}"), typeCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "typeCodeFieldText");
        // A null typeCode shows as an empty field rather than reaching the text property as null.
        binding.setSourceNullValue("");
        // Unreadable covers a path that cannot be resolved, such as when the container holds no
        // transactiontype. "${transactiontype.typeCode}" then has no value, and the field shows ""
        // as well.
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        typeDescField.setEnabled(false);
        typeDescField.setName("typeDescField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${transactiontype.typeDesc}"), typeDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "typeDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Series Code:");
        jLabel3.setName("jLabel3"); // NOI18N

        seriesCodeField.setEnabled(false);
        seriesCodeField.setName("seriesCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${transactiontype.seriesCode}"), seriesCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "seriesCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The model and the converter come from the same inherited statusConverter, so the values
        // it converts from the bean match the items the combo lists.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // Bound on selectedItem rather than text, so the converted status is what gets written
        // back into the bean.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${transactiontype.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Null here, unlike the "" used for the text fields. An absent status, or an absent bean,
        // therefore leaves the combo with no selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The labels sit in a TRAILING group, so they right-align against the fields. Every field
        // has a default minimum, a preferred width of 356 and a maximum of Short.MAX_VALUE, so all
        // four widen together when the panel grows.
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
                    .addComponent(typeCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(typeDescField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(seriesCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each row is a BASELINE group, which lines up the label text with the field text, and
        // each field is held at its preferred height. The closing container gap has maximum
        // Short.MAX_VALUE, so it takes up spare height and the rows stay at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(typeCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(typeDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates all four bindings at once, which fills the controls from whatever the
        // container holds now. A binding added to the group after this call is not bound by it, so
        // new bindings belong above this line.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField seriesCodeField;
    /**
     * Its items come from statusConverter's model, set in initComponents.
     */
    private javax.swing.JComboBox statusField;
    private javax.swing.JTextField typeCodeField;
    private javax.swing.JTextField typeDescField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
