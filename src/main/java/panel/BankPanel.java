/*
 * Shows a Bank's code, name, branch and status in four fields bound to the bank held in
 * entityContainer. setEntity swaps the bank in the container, and each field binds to a path
 * through that container's bank property, so the fields follow the new bank. Every binding is
 * READ_WRITE, so edits in enabled fields write back into the bank. All fields start disabled, and
 * the constructor lists name, branch and status in baseEditableAlways for whoever enables them.
 * Status passes through the MasterStatusConverter inherited from BasePanel, which also supplies
 * the combo box items.
 */
package panel;

import entity.Bank;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class BankPanel extends BasePanel{
    /** Creates new form JPanel */
    public BankPanel() {
        initComponents();
        // bankCodeField is not added to either editable list, unlike the other three fields.
        addBaseEditableAlways(bankNameField);
        addBaseEditableAlways(branchField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the container's bank, which the READ_WRITE bindings update as the user edits the
        // fields.
        return entityContainer.getBank();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast fails for anything but a Bank. Null passes, and the text fields then show empty
        // strings through the source-null and unreadable values set in initComponents.
        entityContainer.setBank((Bank)entity);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Created before the bindings below, since each binding uses it as its source bean.
        entityContainer = new EntityContainer();
        jLabel3 = new javax.swing.JLabel();
        bankNameField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        bankCodeField = new javax.swing.JTextField();
        branchField = new javax.swing.JTextField();
        statusField = new javax.swing.JComboBox();
        jLabel4 = new javax.swing.JLabel();

        jLabel3.setText("Branch:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Every field is created disabled here, and nothing in this class enables them.
        bankNameField.setEnabled(false);
        bankNameField.setName("bankNameField"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${bank.bankName}"), bankNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "bankNameFieldText");
        // A null bankName shows as an empty string, and so does an unreadable path such as one
        // through a null bank.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        bankCodeField.setEnabled(false);
        bankCodeField.setName("bankCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${bank.bankCode}"), bankCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "bankCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        branchField.setEnabled(false);
        branchField.setName("branchField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${bank.branch}"), branchField, org.jdesktop.beansbinding.BeanProperty.create("text"), "branchFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // statusConverter is a BasePanel field initialised before this constructor body runs, so
        // it already exists here. Taking the model from the same converter keeps the combo's items
        // in the form that converter produces.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${bank.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Null rather than an empty string, since a null selectedItem on a combo box means no item
        // is selected.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Converts between the bank's status value and the combo item in both directions, which
        // READ_WRITE needs to write the selection back.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The labels share one right-aligned column so their colons line up. The fields fill a
        // second column with a preferred width of 356 pixels and grow with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(statusField, 0, 356, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bankCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                            .addComponent(bankNameField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
                        .addGap(6, 6, 6))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(branchField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                        .addContainerGap())))
        );
        // Rows align on text baselines. The gap above the status row can stretch without limit, so
        // extra height pushes the status row to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bankCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(bankNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(branchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)))
        );

        // Binds all four bindings at once, and the fields show nothing from the bank until this
        // runs.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField bankCodeField;
    private javax.swing.JTextField bankNameField;
    private javax.swing.JTextField branchField;
    /**
     * Holds the bank that every binding reads, and is the one source shared by setEntity,
     * getEntity and the fields.
     */
    private EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JComboBox statusField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
    
}
