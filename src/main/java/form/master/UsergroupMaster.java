/*
 * Access Group master form: a table of every Usergroup, the UsergroupPanel bound to the selected
 * row (code on add; description, status and the rights grid always), and the filter and action
 * controls handed to BaseMaster. Each group holds one Usergroupaccess row per Access, allowed
 * (status 'A') or not ('I'); LoginInfo.setUser reads the allowed ones, so a user of the group gets
 * exactly those rights at the next login. Usergroup.getSaveError asks for a code and a description.
 */
package form.master;

import entity.Access;
import entity.Usergroup;
import entity.Usergroupaccess;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.BindingGroup;

import panel.UsergroupPanel;

public class UsergroupMaster extends BaseMaster {

    /**
     * The setters must run after initComponents, which creates every component and the entity
     * manager handed over here.
     */
    public UsergroupMaster() {
        initComponents();
        this.setBaseFilterCombo(filterComboBox);
        this.setBaseFilterField(filterField);
        this.setBaseFilterButton(filterButton);
        this.setBaseTable(usergroupTable);
        this.setBaseList(usergroupList);
        this.setBaseClass(Usergroup.class);
        this.setBaseEntityManager(entityManager);

        this.setBaseAddButton(addButton);
        this.setBaseSaveButton(saveButton);
        this.setBaseCancelButton(cancelButton);
        this.setBaseDeleteButton(deleteButton);
        this.setBaseEditButton(editButton);
        this.addBaseEditableOnAdd(usergroupPanel.getBaseEditableOnAdd());
        // The panel decides which of its controls open only on add and which open on any edit.
        this.addBaseEditableAlways(usergroupPanel.getBaseEditableAlways());
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * This form's own entity manager, also used by addMissingRights to read Access rows and to
     * persist new rights.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Bound to the table and passed with setBaseList; it is one observable list, so changes made
     * through it appear in the table.
     */
    private List<Usergroup> usergroupList;
    private UsergroupPanel usergroupPanel;
    private Query usergroupQuery;
    private JTable usergroupTable;
    private BindingGroup bindingGroup;

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // In a GUI designer no persistence unit is opened and the list is empty; at run time a new
        // factory for unit PU is created for this form.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        usergroupQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM Usergroup u");
        // The query runs once, here; Usergroup rows added later reach the table only through this
        // list.
        usergroupList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(usergroupQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        usergroupTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        usergroupPanel = new UsergroupPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        usergroupTable.setName("usergroupTable"); // NOI18N

        // READ only: the table shows the groups but never writes them, and each column is set not
        // editable.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, usergroupList, usergroupTable, "usergroupTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${groupCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${groupDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound before the group so the columns exist when the Status renderer is looked up below.
        jTableBinding.bind();
        jScrollPane1.setViewportView(usergroupTable);
        // Three columns are bound, so index 2 is Status (0 Code, 1 Description, 2 Status); a new
        // or reordered column binding moves it.
        if (usergroupTable.getColumnModel().getColumnCount() > 0) {
            usergroupTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
        }

        filterField.setName("filterField"); // NOI18N

        filterComboBox.setName("filterComboBox"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        usergroupPanel.setName("usergroupPanel"); // NOI18N

        // Ties the table selection to the panel's entity in both directions; a null or unreadable
        // selection gives the panel null.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, usergroupTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), usergroupPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "usergroupPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The zero-minimum, unbounded gap before Add right-aligns the five buttons; the table and
        // filter field take any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 534, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(usergroupPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Top to bottom the order is filter row, table, group panel, buttons; only the table
        // stretches vertically.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(usergroupPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binding the group brings in the selection-to-panel binding; the table binding was
        // already bound above.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A new group gets one right per Access, none of them allowed yet.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        // The inherited add supplies the new group; a null result is returned untouched, with no
        // rights added.
        Usergroup group = (Usergroup) super.performAdd(evt);
        if (group != null) {
            // Example: with five Access rows, a new group gets five rights, all with status 'I'.
            addMissingRights(group, 'I');
        }
        return group;
    }

    /**
     * Rights added to the program after the group was made (an upgrade inserts new Access rows)
     * get a row here, not allowed, so the grid always lists every Access.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        // The inherited edit runs first, and rights are touched only when it left the form in EDIT
        // state, so a refused edit changes nothing.
        super.performEdit(evt);
        if (formState == FormState.EDIT) {
            Usergroup group = (Usergroup) fetchEntityFromList();
            // addUpdateListener is called only on the rights the group already had; rights created
            // by addMissingRights just below are not part of this loop.
            for (Usergroupaccess right : group.getUsergroupaccessList()) {
                right.addUpdateListener();
            }
            addMissingRights(group, 'I');
        }
    }

    /**
     * Collects the access codes the group already holds, reads every Access ordered by code, and
     * for each code not yet held creates a right with the given status, persists it and appends it
     * to the group's list. Example: rights for X and Y with Access rows X, Y and Z add one right,
     * for Z; a second call adds nothing.
     */
    private void addMissingRights(Usergroup group, char status) {
        // A set, so a code held by more than one right still counts once and is never added again.
        Set<String> present = new HashSet<String>();
        for (Usergroupaccess right : group.getUsergroupaccessList()) {
            present.add(right.getAccessCode().getAccessCode());
        }
        // Queried on every call, so Access rows inserted since the form opened are included;
        // ordering by code sets the order in which new rights are appended.
        List<Access> accessList = entityManager.createQuery("SELECT a FROM Access a ORDER BY a.accessCode").getResultList();
        for (Access access : accessList) {
            if (!present.contains(access.getAccessCode())) {
                Usergroupaccess right = new Usergroupaccess(group, access);
                right.setStatus(status);
                // Persisted through this form's entity manager and also appended to the group's
                // own list, so the panel sees the new right without the group being read again.
                entityManager.persist(right);
                group.getUsergroupaccessList().add(right);
            }
        }
        // The panel's entity is set again after the list changed; this happens even when no right
        // was missing.
        usergroupPanel.setEntity(group);
    }

    /**
     * Refused while any user belongs to the group. The group's rights are deleted with it.
     */
    @Override
    protected boolean canDelete() {
        Usergroup g = (Usergroup) fetchEntityFromList();
        // Only the GroupCode column of the user table is checked; a non-null result refuses the
        // delete.
        String use = usedInTable(g.getGroupCode(), new String[][]{{"user", "GroupCode", "user accounts"}});
        if (use != null) {
            JOptionPane.showMessageDialog(this, "Access Group is being used in " + use + ".");
            return false;
        }
        return true;
    }
}
