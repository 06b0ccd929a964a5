/*
 * Entry panel of an access group: its code (typed only when adding), description and status, and a
 * grid of the group's rights, one Usergroupaccess row per Access, ticked when allowed. The rows are
 * the group's own list, sorted by access; UsergroupMaster creates the missing ones.
 */
package panel;

import entity.Usergroup;
import entity.Usergroupaccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Entry panel for one Usergroup. The three fields and the grid are all bound through
 * entityContainer, so setEntity only has to swap the group in the container and refill the grid's
 * list. All four inputs start disabled in initComponents and are handed to BasePanel below.
 */
public class UsergroupPanel extends BasePanel {

    /** Creates new form UsergroupPanel */
    public UsergroupPanel() {
        // initComponents must run first, because it creates the fields, the grid list and the
        // bindings that the registration calls below and setEntity use; calling them earlier would
        // pass null components.
        initComponents();
        // The code field is the only one registered through addBaseEditableOnAdd; the description,
        // status and grid go through addBaseEditableAlways.
        addBaseEditableOnAdd(groupCodeField);
        addBaseEditableAlways(groupDescField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(usergroupaccessTable);
    }

    @Override
    public Object getEntity() {
        // The fields' READ_WRITE bindings write into this same Usergroup, so whatever was typed
        // has already reached the object returned here.
        return entityContainer.getUsergroup();
    }

    @Override
    public void setEntity(Object entity) {
        // The three field bindings read paths under usergroup on entityContainer, so they follow
        // the group set here.
        entityContainer.setUsergroup((Usergroup) entity);
        // The grid list is cleared before the null checks, so a null group, or one whose rights
        // list is null, leaves an empty grid instead of the previous group's rows.
        usergroupaccessList.clear();
        if (entityContainer.getUsergroup() != null && entityContainer.getUsergroup().getUsergroupaccessList() != null) {
            // The sort runs on a copy, so the group's own list keeps its order. The grid still
            // holds the same Usergroupaccess objects, so ticking a box changes the group's rows
            // themselves.
            List<Usergroupaccess> rights = new ArrayList<Usergroupaccess>(entityContainer.getUsergroup().getUsergroupaccessList());
            Collections.sort(rights, new Comparator<Usergroupaccess>() {
                @Override
                public int compare(Usergroupaccess a, Usergroupaccess b) {
                    // String.valueOf orders the rows by the text of whatever getAccessCode
                    // returns. A null access becomes "null" instead of throwing.
                    return String.valueOf(a.getAccessCode()).compareTo(String.valueOf(b.getAccessCode()));
                }
            });
            // addAll on the observable list notifies the table binding, which shows one row per
            // element without rebinding.
            usergroupaccessList.addAll(rights);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every binding created below is collected in this group and bound together at the end,
        // once the components they link exist.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        entityContainer = new EntityContainer();
        jLabel1 = new javax.swing.JLabel();
        groupCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        groupDescField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox();
        // The JTableBinding watches this observable list, which setEntity clears and refills in
        // place. Assigning a new list to the field elsewhere would leave the table bound to the
        // old one.
        usergroupaccessList = org.jdesktop.observablecollections.ObservableCollections.observableList(new ArrayList<Usergroupaccess>());
        jScrollPane1 = new javax.swing.JScrollPane();
        usergroupaccessTable = new javax.swing.JTable();

        org.jdesktop.beansbinding.Binding binding;

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        groupCodeField.setEnabled(false);
        groupCodeField.setName("groupCodeField"); // NOI18N

        // With READ_WRITE, edits in the field flow back into usergroup.groupCode. A null or
        // unreadable source shows as empty text.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${usergroup.groupCode}"), groupCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "groupCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        groupDescField.setEnabled(false);
        groupDescField.setName("groupDescField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${usergroup.groupDesc}"), groupDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "groupDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Status:");
        jLabel3.setName("jLabel3"); // NOI18N

        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${usergroup.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null or unreadable status leaves the combo with no selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        usergroupaccessTable.setEnabled(false);
        usergroupaccessTable.setName("usergroupaccessTable"); // NOI18N
        usergroupaccessTable.setRowHeight(20);

        // One row per right of the group; the check box writes the row's status, 'A' allowed and
        // 'I' not allowed, which is what the login reads.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, usergroupaccessList, usergroupaccessTable, "usergroupaccessTableElements");
        // The Access column reads the nested accessCode of each row's access and is read-only, so
        // only the Allowed column can be changed.
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${accessCode.accessCode}"));
        columnBinding.setColumnName("Access");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Allowed");
        columnBinding.setColumnClass(Boolean.class);
        // Forward compares value.toString() with "A": a status of 'A' or "A" ticks the box, while
        // 'I', any other code or null leaves it clear. Reverse returns the char 'A' or 'I', boxed
        // as a Character. Example: unticking a row whose status is 'A' writes 'I' into it.
        columnBinding.setConverter(new org.jdesktop.beansbinding.Converter<Object, Object>() {
            @Override
            public Object convertForward(Object value) {
                return value != null && value.toString().equals("A");
            }

            @Override
            public Object convertReverse(Object value) {
                return Boolean.TRUE.equals(value) ? 'A' : 'I';
            }
        });
        // The table binding is bound here rather than with the group at the end, so the column
        // model exists when the widths are set below.
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(usergroupaccessTable);
        // The check skips the widths if the binding produced no columns; otherwise getColumn(0)
        // would fail.
        if (usergroupaccessTable.getColumnModel().getColumnCount() > 0) {
            usergroupaccessTable.getColumnModel().getColumn(0).setPreferredWidth(300);
            usergroupaccessTable.getColumnModel().getColumn(1).setPreferredWidth(60);
        }

        // The labels sit right-aligned in one column with the fields beside them. The grid fills
        // the width underneath. The fields and the grid grow with the panel up to Short.MAX_VALUE.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(groupCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                            .addComponent(groupDescField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                            .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(groupDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Bound last, after every component and its model exist; this first pass pulls the current
        // values from entityContainer into the fields and the grid.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private javax.swing.JTextField groupCodeField;
    private javax.swing.JTextField groupDescField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JComboBox statusField;
    /**
     * This is the only list the grid is bound to; setEntity refills it in place.
     */
    private List<Usergroupaccess> usergroupaccessList;
    private javax.swing.JTable usergroupaccessTable;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
