/*
 * Trucking entry panel: the code, typed only when adding, then the name and the status.
 * Bound to EntityContainer.trucking; every control starts disabled and the master enables them.
 */
package panel;

import entity.Trucking;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Swing form for one trucking record, whose bean is exchanged through setEntity and getEntity and
 * edited in place by the bindings.
 */
public class TruckingPanel extends BasePanel {

    /** Creates new form TruckingPanel */
    public TruckingPanel() {
        // The registrations below need the fields that initComponents creates, so it runs first.
        initComponents();
        // Only the code goes to the on-add registration; the name and the status go through the
        // always registration.
        addBaseEditableOnAdd(truckingCodeField);
        addBaseEditableAlways(truckingNameField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the container's current trucking bean, including the values the READ_WRITE
        // bindings have written back from the controls.
        return entityContainer.getTrucking();
    }

    @Override
    public void setEntity(Object entity) {
        // Replaces only the bean inside the container that every binding uses as its source, so no
        // rebinding is needed. A wrong type throws ClassCastException; null is passed through as
        // is.
        entityContainer.setTrucking((Trucking) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Source of the three bindings; each EL path begins at its trucking property.
        entityContainer = new EntityContainer();
        jLabel1 = new javax.swing.JLabel();
        truckingCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        truckingNameField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        truckingCodeField.setEnabled(false);
        truckingCodeField.setName("truckingCodeField"); // NOI18N

        // Field text and trucking.truckingCode follow each other in both directions. Null and
        // unreadable values both map to "", so an empty container shows a blank field instead of
        // failing.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${trucking.truckingCode}"), truckingCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "truckingCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        truckingNameField.setEnabled(false);
        truckingNameField.setName("truckingNameField"); // NOI18N

        // Same rules as the code binding, applied to trucking.truckingName.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${trucking.truckingName}"), truckingNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "truckingNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Status:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Taking both the items and, further down, the converter from statusConverter keeps the
        // selected item and the bean's status value translatable in both directions.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${trucking.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Null rather than "" because the combo holds objects. A missing status, or a missing
        // trucking, simply clears the selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Fixed 6-pixel gaps at both sides take the place of container gaps. The labels are
        // right-aligned, and the fields start at a preferred 356 pixels and can grow without
        // limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(truckingCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(truckingNameField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
                .addGap(6, 6, 6))
        );
        // Fixed 6-pixel gaps above and below, with each row baseline-aligned and held at preferred
        // height. Since the sequence cannot stretch, extra height is left below the last row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(truckingCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(truckingNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6))
        );

        // One call binds all three bindings and loads the current container values into the
        // controls. Every addBinding has to come before it.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    /**
     * Its items come from statusConverter's model.
     */
    private javax.swing.JComboBox statusField;
    private javax.swing.JTextField truckingCodeField;
    private javax.swing.JTextField truckingNameField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
