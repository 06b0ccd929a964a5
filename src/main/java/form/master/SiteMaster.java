/*
 * Site master form: a table of every Site, the SitePanel bound to the selected row (code on add;
 * name, area, company, addresses, telephone, status, sales item limit, VAT and the company bank
 * accounts grid always), and the filter and action controls handed to BaseMaster.
 * Site.getSaveError asks for a two-character code and a name; canSave checks the accounts.
 */
package form.master;

import entity.Bank;
import entity.Customeraccount;
import entity.Site;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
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

import panel.SitePanel;

/**
 * Site master form built on BaseMaster. The generated initComponents creates the components, and
 * the constructor registers them with the base. The four overrides add the Site rules: blank
 * defaults on add, bank account checks before save, removal of dropped accounts during an edit
 * save, and the usage check before delete.
 */
public class SiteMaster extends BaseMaster {

    /**
     * initComponents must run first, because every setter below passes a field that stays null
     * until it creates it, and the panel's editable lists are only available once sitePanel
     * exists.
     */
    public SiteMaster() {
        initComponents();
        this.setBaseFilterCombo(filterComboBox);
        this.setBaseFilterField(filterField);
        this.setBaseFilterButton(filterButton);
        this.setBaseTable(siteTable);
        this.setBaseList(siteList);
        this.setBaseClass(Site.class);
        this.setBaseEntityManager(entityManager);

        this.setBaseAddButton(addButton);
        this.setBaseSaveButton(saveButton);
        this.setBaseCancelButton(cancelButton);
        this.setBaseDeleteButton(deleteButton);
        this.setBaseEditButton(editButton);
        // The panel supplies its own lists of fields, editable only on add or always. performAdd
        // focuses the first entry of baseEditableOnAdd, so the panel's order decides which field
        // gets focus on a new site.
        this.addBaseEditableOnAdd(sitePanel.getBaseEditableOnAdd());
        this.addBaseEditableAlways(sitePanel.getBaseEditableAlways());
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * This form owns one entity manager. It loads the site list, persists new sites, resolves
     * banks in canSave and queries accounts in customSave, so all these entities stay managed
     * together.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Observable wrapper around the query result, so adding a site to this list adds a row to the
     * bound table.
     */
    private List<Site> siteList;
    private SitePanel sitePanel;
    /**
     * Run once while the form is built; nothing in this class runs it again to reload the list.
     */
    private Query siteQuery;
    private JTable siteTable;
    private BindingGroup bindingGroup;

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // A GUI builder sets Beans.isDesignTime(), and then no persistence unit is opened and the
        // list is empty. At run time each new form creates its own factory for the unit named
        // "PU".
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        siteQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Site s");
        siteList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(siteQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        siteTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        sitePanel = new SitePanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        siteTable.setName("siteTable"); // NOI18N

        // READ keeps the table in step with siteList only. Every column is made non-editable, so
        // changes go through the panel bound further down.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, siteList, siteTable, "siteTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // A nested path that shows the code of the site's related area rather than the area object
        // itself.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${areaCode.areaCode}"));
        columnBinding.setColumnName("Area");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${companyName}"));
        columnBinding.setColumnName("Company");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${telephoneNo}"));
        columnBinding.setColumnName("Telephone");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(siteTable);
        // Index 5 is the Status column, the sixth binding added above. The guard only checks for
        // any columns, so adding or removing a column before Status would point the renderer at
        // the wrong column.
        if (siteTable.getColumnModel().getColumnCount() > 0) {
            siteTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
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

        sitePanel.setName("sitePanel"); // NOI18N

        // Selecting a row hands that Site to sitePanel's entity property. Because a null or
        // unreadable source gives null, clearing the selection gives the panel a null entity.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, siteTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), sitePanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "sitePanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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
                    .addComponent(sitePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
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
                .addComponent(sitePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the selection-to-panel binding added to the group; the table binding was already
        // bound directly after its columns were set up.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes of the layout above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Does what BaseForm.performAdd does, but gives the new site an empty account list and empty
     * texts before its row is selected: SitePanel.setEntity reads the account list as soon as the
     * row is selected, and its + button adds to that list.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        // Stays null if any step throws, so the caller gets null after the error dialog.
        Site site = null;
        try {
            // JPA's begin throws IllegalStateException when a transaction is already active, so an
            // add made while one is open joins it instead.
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
            }
            site = new Site();
            site.setCustomeraccountList(new ArrayList<Customeraccount>());
            site.setCompanyName("");
            site.setAddress1("");
            site.setAddress2("");
            site.setTelephoneNo("");
            // Makes the new site managed in the open transaction. Nothing in this method commits
            // it.
            entityManager.persist(site);
            // Adding to the observable list makes the bound table show the new row.
            siteList.add(site);
            setFormState(FormState.ADD);
            // The new site is the last model row. With 10 sites it is model index 10, and
            // convertRowIndexToView maps that to wherever a sorter shows it, for example view row
            // 3 when sorted by code.
            selectRow(siteTable.convertRowIndexToView(siteList.size() - 1));
            // Guarded so that a panel with no add-only fields does not cause an index error.
            if (!baseEditableOnAdd.isEmpty()) {
                baseEditableOnAdd.get(0).requestFocusInWindow();
            }
        } catch (Exception e) {
            // Any failure, persistence errors included, is reported only through its message text.
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        return site;
    }

    /**
     * Every company bank account needs a name, a number and a bank. The bank chosen in the grid
     * comes from SitePanel's own entity manager, so it is swapped for this form's copy.
     */
    @Override
    protected boolean canSave() {
        // The site whose accounts are checked is the entity the base class fetches from the list.
        Site site = (Site) fetchEntityFromList();
        // Accounts are checked in list order, and the first failing account stops the loop with a
        // single message. Accounts before it have already had their bank replaced. An empty list
        // passes at once.
        for (Customeraccount account : site.getCustomeraccountList()) {
            String error = null;
            // Blank after trimming counts as missing, so "  " fails just as null does.
            if (account.getAccountName() == null || account.getAccountName().trim().isEmpty()) {
                // Name, number and bank are checked in that order, so an account missing both its
                // name and its bank reports only the name.
                error = account.msgValueRequired("Account Name");
            } else if (account.getAccountNumber() == null || account.getAccountNumber().trim().isEmpty()) {
                error = account.msgValueRequired("Account Number");
            } else if (account.getBankCode() == null) {
                error = account.msgValueRequired("Bank");
            }
            if (error != null) {
                JOptionPane.showMessageDialog(this, error);
                return false;
            }
            // find looks the bank up by its key in this form's entity manager. JPA's find returns
            // null when no row has that key, and in that case the account's bank becomes null.
            account.setBankCode(entityManager.find(Bank.class, account.getBankCode().getBankCode()));
        }
        // Reached only when every account has a name, a number and a bank.
        return true;
    }

    /**
     * Accounts taken off the grid with the - button are deleted here, in the save's transaction.
     */
    @Override
    protected void customSave() {
        // Runs only for edits; on an add the site has no earlier accounts to compare against.
        if (formState == BaseForm.FormState.EDIT) {
            Site site = (Site) fetchEntityFromList();
            // Reads every account whose site is this one and keeps those that are no longer in the
            // site's in-memory list. For example, if A, B and C are stored and the grid holds A
            // and C, only B is removed. The comparison uses Customeraccount's equals.
            Query query = entityManager.createQuery("SELECT c FROM Customeraccount c WHERE c.siteCode = :site");
            query.setParameter("site", site);
            for (Object account : query.getResultList()) {
                if (!site.getCustomeraccountList().contains(account)) {
                    // Removal takes part in the save's transaction, so it is written together with
                    // the rest of the save.
                    entityManager.remove(account);
                }
            }
        }
    }

    /**
     * Refused while any user, location or transaction belongs to the site. Its own company bank
     * accounts are deleted with it.
     */
    @Override
    protected boolean canDelete() {
        // The entity the base class fetches from the list, whose code is looked up below.
        Site s = (Site) fetchEntityFromList();
        // Each row gives a table name, the column holding the site code and the wording for the
        // message. A non-null result names where the site is in use. transfersummary appears twice
        // because a transfer refers to a site through two columns.
        String use = usedInTable(s.getSiteCode(), new String[][]{
            {"user", "SiteCode", "user accounts"},
            {"rack", "SiteCode", "locations"},
            {"withdrawalsummary", "SiteCode", "sales"},
            {"withdrawal", "SiteCodeDetail", "sales details"},
            {"withdrawalreturn", "SiteCode", "returns"},
            {"salesordersummary", "SiteCode", "sales orders"},
            {"salesorder", "SiteCode", "sales order details"},
            {"purchasingsummary", "SiteCode", "purchase orders"},
            {"receivingsummary", "SiteCode", "receiving"},
            {"requestsummary", "SiteCode", "waybills"},
            {"paymentsummary", "SiteCode", "payments"},
            {"counter", "SiteCode", "counters"},
            {"memo", "SiteCode", "memos"},
            {"creditmemo", "SiteCode", "credit memos"},
            {"deposit", "SiteCode", "deposits"},
            {"bookletsummary", "SiteCode", "check booklets"},
            {"transfersummary", "SiteCode1", "stock transfers"},
            {"transfersummary", "SiteCode2", "stock transfers"}});
        if (use != null) {
            // For example, a result of "sales" shows the message "Site is being used in sales."
            JOptionPane.showMessageDialog(this, "Site is being used in " + use + ".");
            return false;
        }
        return true;
    }
}
