/*
 * Edits one Rack through Beans Binding: the panel keeps the record inside an EntityContainer and
 * binds each control to a path that starts at rack. Because of that, setEntity changes what all
 * four controls show, and getEntity returns the object that the READ_WRITE bindings write edits
 * into. initComponents builds the controls, collects the four bindings in one group and binds them
 * together at its end. The constructor then passes the three inputs to addBaseEditableOnAdd and
 * addBaseEditableAlways, which must come after initComponents because the fields are null until it
 * runs.
 */
package panel;

import entity.Rack;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Location (rack) entry: the rack number is typed only when adding; description and status are
 * editable on add and edit. The site comes from the user's site (ItemrackMaster.performAdd) and
 * is only shown.
 */
public class RackPanel extends BasePanel {

    /** Creates new form RackPanel */
    public RackPanel() {
        // Must run first: it creates every field that the registrations below pass on, and before
        // it runs they are still null.
        initComponents();
        // Only the rack number goes to addBaseEditableOnAdd. siteField is passed to neither method
        // here, so it keeps the disabled state set in initComponents.
        addBaseEditableOnAdd(rackNoField);
        addBaseEditableAlways(rackDescField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns whatever Rack the container holds; edits reach that object through the
        // READ_WRITE bindings below.
        return entityContainer.getRack();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for any object that is not a Rack, but null passes
        // it. With no rack, the text fields fall back to the empty string set as their null and
        // unreadable values, and the status falls back to null.
        entityContainer.setRack((Rack) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group is created before any binding so that each one can be added to it; nothing is
        // live until bind is called at the end of this method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Created ahead of the bindings because it is the source object of every one of them.
        entityContainer = new EntityContainer();
        jLabel1 = new javax.swing.JLabel();
        rackNoField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        rackDescField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        siteField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox();

        jLabel1.setText("Rack No:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Starts disabled, as every control in this panel does.
        rackNoField.setEnabled(false);
        rackNoField.setName("rackNoField"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${rack.rackNo}"), rackNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "rackNoFieldText");
        // When rack or rackNo is null the field shows an empty string instead; the same empty
        // string is used if the path cannot be read.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        rackDescField.setEnabled(false);
        rackDescField.setName("rackDescField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${rack.rackDesc}"), rackDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "rackDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Site:");
        jLabel3.setName("jLabel3"); // NOI18N

        siteField.setEnabled(false);
        siteField.setName("siteField"); // NOI18N

        // Bound READ only, so text in this field is never written back to the rack. The path steps
        // through siteCode, and if rack or siteCode is null the field shows an empty string.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${rack.siteCode.siteName}"), siteField, org.jdesktop.beansbinding.BeanProperty.create("text"), "siteFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The combo box takes its items from statusConverter's model, and the binding below uses
        // the same converter, so the list and the conversion come from one object.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${rack.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Null here, not an empty string, because the target is the combo's selected item: a null
        // status selects nothing instead of passing a String that is not one of the items.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Translates between the rack's status value and the combo item in both directions, since
        // the binding is READ_WRITE.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels share one right-aligned column, and the fields share a second column, each
        // preferring 400 pixels and stretching up to Short.MAX_VALUE as the panel widens. The
        // combo's minimum width is 0 rather than its default, so it may shrink further than the
        // text fields.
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
                    .addComponent(rackNoField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(rackDescField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(siteField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 400, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each label sits on the baseline of its field, with a related gap between rows. The final
        // container gap can grow without limit, so extra height collects below the status row and
        // the rows stay at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(rackNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(rackDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates all four bindings at once, which copies the values the container holds at this
        // point into the controls.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField rackDescField;
    private javax.swing.JTextField rackNoField;
    private javax.swing.JTextField siteField;
    private javax.swing.JComboBox statusField;
    /**
     * Holds the four bindings built in initComponents so that a single bind call starts them
     * together.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

}
