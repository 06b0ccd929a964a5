/*
 * Shipper entry panel: the code (add only), the name and the status, bound to EntityContainer.shipper.
 * BaseLookup's View shows it read-only; every control starts disabled.
 */
package panel;

import entity.Shipper;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class ShipperPanel extends BasePanel {

    /** Creates new form ShipperPanel */
    public ShipperPanel() {
        // initComponents must run before the registrations, because they pass fields that it
        // creates.
        initComponents();
        // The code goes through addBaseEditableOnAdd, and the name and status go through
        // addBaseEditableAlways. This class never re-enables any of the three controls that
        // initComponents disables.
        addBaseEditableOnAdd(shipperCodeField);
        addBaseEditableAlways(shipperNameField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the shipper held by entityContainer, which is the same object the READ_WRITE
        // bindings write edits into.
        return entityContainer.getShipper();
    }

    @Override
    public void setEntity(Object entity) {
        // A non-Shipper argument throws ClassCastException. Null is accepted and makes every
        // ${shipper...} path unreadable, the case covered by the unreadable values set below.
        entityContainer.setShipper((Shipper) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // The source object of all three bindings; getEntity and setEntity read and replace its
        // shipper.
        entityContainer = new EntityContainer();
        jLabel1 = new javax.swing.JLabel();
        shipperCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        shipperNameField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        shipperCodeField.setEnabled(false);
        shipperCodeField.setName("shipperCodeField"); // NOI18N

        // Links shipperCode and the field's text in both directions. This local variable is reused
        // for each later binding.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${shipper.shipperCode}"), shipperCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "shipperCodeFieldText");
        // A null code and an unset shipper both show as an empty field.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        shipperNameField.setEnabled(false);
        shipperNameField.setName("shipperNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${shipper.shipperName}"), shipperNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "shipperNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Status:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The list comes from statusConverter, the same converter attached to this combo's binding
        // below.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // Binds selectedItem, so a new choice is converted by statusConverter and written into the
        // shipper's status at once. A null status or a missing shipper clears the selection.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${shipper.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Uses fixed 6-pixel margins instead of container gaps. Labels are right-aligned in one
        // column, and the fields start at 356 wide and stretch with the panel.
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
                    .addComponent(shipperCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(shipperNameField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
                .addGap(6, 6, 6))
        );
        // Rows are baseline-aligned at preferred height, with fixed 6-pixel gaps at the top and
        // bottom. No gap can grow, so the rows keep their size and sit at the top when the panel
        // is taller.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(shipperCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(shipperNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6))
        );

        // Binds all three bindings together once they are all in the group, which fills the fields
        // from entityContainer.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JTextField shipperCodeField;
    private javax.swing.JTextField shipperNameField;
    private javax.swing.JComboBox statusField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
