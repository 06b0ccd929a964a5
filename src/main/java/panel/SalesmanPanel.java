/*
 * Salesman entry panel: the code, typed only when adding, then the name, the commission and the
 * status. Bound to EntityContainer.salesman; every control starts disabled and the master enables them.
 */
package panel;

import entity.Salesman;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class SalesmanPanel extends BasePanel {

    /** Creates new form SalesmanPanel */
    public SalesmanPanel() {
        // Creates the four inputs and binds them; the registrations after it would pass null
        // fields if it came later.
        initComponents();
        // The code is the only input handed to addBaseEditableOnAdd; the name, commission and
        // status go to addBaseEditableAlways.
        addBaseEditableOnAdd(salesManCodeField);
        addBaseEditableAlways(salesManNameField);
        addBaseEditableAlways(commissionField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the container's salesman, which is the object the READ_WRITE bindings copy field
        // edits into.
        return entityContainer.getSalesman();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast rejects anything other than a Salesman with ClassCastException. Null is
        // accepted, and every text field then falls back to an empty string.
        entityContainer.setSalesman((Salesman) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // One group for all four bindings, created first so each binding can join it before bind
        // is called at the end.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Source object for each binding, so it must exist before any of them is created.
        entityContainer = new EntityContainer();
        jLabel1 = new javax.swing.JLabel();
        salesManCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        salesManNameField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        commissionField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Starts disabled, as every input in this panel does.
        salesManCodeField.setEnabled(false);
        salesManCodeField.setName("salesManCodeField"); // NOI18N

        // The code field's text mirrors salesman.salesManCode in both directions: it is filled
        // from the salesman and written back as it is edited.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${salesman.salesManCode}"), salesManCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "salesManCodeFieldText");
        // When the code is null, or the path cannot be read, the field shows an empty string.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        salesManNameField.setEnabled(false);
        salesManNameField.setName("salesManNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${salesman.salesManName}"), salesManNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "salesManNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Commission:");
        jLabel3.setName("jLabel3"); // NOI18N

        commissionField.setEnabled(false);
        commissionField.setName("commissionField"); // NOI18N

        // Commission is bound to the field's text like the other text fields, and unlike the
        // status binding below, no converter is set on this binding.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${salesman.commission}"), commissionField, org.jdesktop.beansbinding.BeanProperty.create("text"), "commissionFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The status items come from statusConverter's model, and the same converter is set on the
        // binding, so the items and the conversions share one source.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${salesman.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Null rather than an empty string here: the target is the selected item, so a missing
        // status leaves the combo with no selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Converts both ways between the salesman's status value and the combo item, as the
        // binding is READ_WRITE.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Two columns framed by fixed 6-pixel gaps: labels right-aligned in the first, and fields
        // in the second at 356 preferred pixels, each able to widen to Short.MAX_VALUE.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(salesManCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(salesManNameField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(commissionField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
                .addGap(6, 6, 6))
        );
        // Each label shares a baseline with its field. Rows use their preferred heights, with
        // fixed 6-pixel gaps at top and bottom, so the stack does not stretch vertically.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(salesManCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(salesManNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(commissionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6))
        );

        // Binds all four at once, loading the controls from whatever salesman the container holds
        // at this point.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField commissionField;
    /**
     * Holds the edited Salesman: getEntity and setEntity go through it, and every binding reads
     * from it.
     */
    private EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField salesManCodeField;
    private javax.swing.JTextField salesManNameField;
    private javax.swing.JComboBox statusField;
    /**
     * Keeps all four bindings so they are bound in one call.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
