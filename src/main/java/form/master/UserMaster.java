/*
 * User Account master form: a table of every User (never the password), the UserPanel bound to the
 * selected row (login name on add; name, password, access group, site and status always), and the
 * filter and action controls handed to BaseMaster. User.getSaveError asks for a login name, a
 * name, a password of at least six characters, an access group and a site. The group's rights and
 * the site take effect at the user's next login.
 */
package form.master;

import common.LoginInfo;

import entity.User;

import java.util.List;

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

import panel.UserPanel;

public class UserMaster extends BaseMaster {

    /**
     * The setters must run after initComponents, because they hand over the components and the
     * entity manager that it creates; before that call every one of these fields is null.
     */
    public UserMaster() {
        initComponents();
        this.setBaseFilterCombo(filterComboBox);
        this.setBaseFilterField(filterField);
        this.setBaseFilterButton(filterButton);
        this.setBaseTable(userTable);
        this.setBaseList(userList);
        this.setBaseClass(User.class);
        this.setBaseEntityManager(entityManager);

        this.setBaseAddButton(addButton);
        this.setBaseSaveButton(saveButton);
        this.setBaseCancelButton(cancelButton);
        this.setBaseDeleteButton(deleteButton);
        this.setBaseEditButton(editButton);
        // The panel supplies two separate sets of controls, one for adding only and one for any
        // edit; both getters are read once, here.
        this.addBaseEditableOnAdd(userPanel.getBaseEditableOnAdd());
        this.addBaseEditableAlways(userPanel.getBaseEditableAlways());
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Opened in initComponents for this form alone; userQuery and userList are built from it, and
     * it is passed to the base form with setBaseEntityManager.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * The same list object is bound to the table and passed with setBaseList, so adds and removals
     * made through it show in the table.
     */
    private List<User> userList;
    private UserPanel userPanel;
    /**
     * Selects every User with no order and no filter; it runs once, when the form is built.
     */
    private Query userQuery;
    private JTable userTable;
    private BindingGroup bindingGroup;

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Inside a GUI designer isDesignTime is true, so no persistence unit is opened and the
        // query and list fall back to null and an empty list. At run time a new factory for unit
        // PU is created for this form.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        userQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM User u");
        // getResultList runs the query here, once; wrapping the rows in an observable list lets
        // the bound table follow later adds and removals.
        userList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(userQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        userTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        userPanel = new UserPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        userTable.setName("userTable"); // NOI18N

        // The READ strategy means the table only shows the list and never writes back to it; each
        // column below is also set not editable.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, userList, userTable, "userTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${userCode}"));
        columnBinding.setColumnName("User");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${userName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Nested paths show the code of the user's access group and site rather than the related
        // entities themselves.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${groupCode.groupCode}"));
        columnBinding.setColumnName("Access Group");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCode.siteCode}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound here, ahead of the group, because the table gets its columns only when this
        // binding is bound, and the renderer lookup below needs them.
        jTableBinding.bind();
        jScrollPane1.setViewportView(userTable);
        // Five columns are bound, so index 4 is Status (0 User, 1 Name, 2 Access Group, 3 Site, 4
        // Status); adding or reordering a column binding moves this index. With no columns the
        // renderer is not set.
        if (userTable.getColumnModel().getColumnCount() > 0) {
            userTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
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

        userPanel.setName("userPanel"); // NOI18N

        // READ_WRITE links the table's selected element and the panel's entity property in both
        // directions, so choosing a row loads that User into the panel. A null or unreadable
        // selection reaches the panel as null.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, userTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), userPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "userPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Every row shares one column between container gaps; the unbounded gap before Add pushes
        // the five buttons to the right edge, and the table and filter field take any extra width.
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
                    .addComponent(userPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Top to bottom the order is filter row, table, user panel, buttons; only the table grows
        // (229 preferred, no maximum), while the panel keeps its preferred height.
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
                .addComponent(userPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binding the group brings in the selection-to-panel binding; until this call the panel
        // does not follow the table.
        bindingGroup.bind();

        // Sizes the window from the preferred sizes set in the layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Refused for the user who is logged in, and for a user who prepared, approved or received
     * any document.
     */
    @Override
    protected boolean canDelete() {
        // The row to be deleted, cast to User.
        User u = (User) fetchEntityFromList();
        // Compared by login code rather than by reference, so the match holds even when the two
        // User objects come from different entity managers. When nobody is logged in, this check
        // is skipped.
        if (LoginInfo.getUser() != null && u.getUserCode().equals(LoginInfo.getUser().getUserCode())) {
            JOptionPane.showMessageDialog(this, "User is logged in and cannot be deleted.");
            return false;
        }
        // Each row gives a table, a column in it that may hold this login code, and the words for
        // the message; several columns of one table share those words, so a receiving document
        // counts whether the user prepared, approved or received it.
        String use = usedInTable(u.getUserCode(), new String[][]{
            {"withdrawalsummary", "PreparedBy", "sales"},
            {"withdrawalsummary", "ApprovedBy", "sales"},
            {"withdrawalreturn", "PreparedBy", "returns"},
            {"salesordersummary", "PreparedBy", "sales orders"},
            {"salesordersummary", "ApprovedBy", "sales orders"},
            {"purchasingsummary", "PreparedBy", "purchase orders"},
            {"purchasingsummary", "ApprovedBy", "purchase orders"},
            {"receivingsummary", "PreparedBy", "receiving"},
            {"receivingsummary", "ApprovedBy", "receiving"},
            {"receivingsummary", "ReceivedBy", "receiving"},
            {"requestsummary", "PreparedBy", "waybills"},
            {"paymentsummary", "PreparedBy", "payments"},
            {"paymentsummary", "ApprovedBy", "payments"},
            {"paymentdetails", "ApprovedBy", "payment details"},
            {"counter", "PreparedBy", "counters"},
            {"memo", "PreparedBy", "memos"}});
        // Any non-null result refuses the delete and is placed in the message; only a null result
        // lets the delete go on.
        if (use != null) {
            JOptionPane.showMessageDialog(this, "User is being used in " + use + ".");
            return false;
        }
        return true;
    }
}
