/*
 * Customer master form (Masters > Customer, also opened from the branch program): a table of the
 * customers by name, without the cash customer 'C-0000', the CustomerPanel bound to the selected row,
 * and the filter and action controls handed to BaseMaster. Customer.getSaveError asks for a name and
 * a credit limit that is not negative; a customer added without a code is numbered in customSave.
 * After a save or a delete LoginInfo's cached customer list is loaded again.
 */
package form.master;

import common.LoginInfo;
import entity.Area;
import entity.Customer;
import form.BaseForm;

import java.awt.event.ActionEvent;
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

import panel.CustomerPanel;

/**
 * Lists customers and edits the selected one through CustomerPanel. It overrides add to set a
 * default territory, save to check the name and number new customers, and delete to check every
 * table that can name a customer. After saves and deletes it reloads LoginInfo's customer list.
 */
public class CustomerMaster extends BaseMaster {

    /**
     * initComponents creates the controls, the list and the manager that the setters below hand to
     * BaseMaster, so it must come first.
     */
    public CustomerMaster() {
        initComponents();
        this.setBaseFilterCombo(filterComboBox);
        this.setBaseFilterField(filterField);
        this.setBaseFilterButton(filterButton);
        this.setBaseTable(customerTable);
        this.setBaseList(customerList);
        this.setBaseClass(Customer.class);
        // This manager serves the table query, the territory lookup, the reload into LoginInfo and
        // every delete check.
        this.setBaseEntityManager(entityManager);

        this.setBaseAddButton(addButton);
        this.setBaseSaveButton(saveButton);
        this.setBaseCancelButton(cancelButton);
        this.setBaseDeleteButton(deleteButton);
        this.setBaseEditButton(editButton);
        this.addBaseEditableOnAdd(customerPanel.getBaseEditableOnAdd());
        this.addBaseEditableAlways(customerPanel.getBaseEditableAlways());
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * There is one manager per form, opened from unit "PU"; it is null in a GUI designer.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Loaded once, sorted by name and without C-0000; nothing in this class sorts it again after
     * rows are added.
     */
    private List<Customer> customerList;
    private CustomerPanel customerPanel;
    /**
     * Run once, in initComponents; nothing in this class runs it again.
     */
    private Query customerQuery;
    private JTable customerTable;
    private BindingGroup bindingGroup;

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time no database is opened, and the list below falls back to an empty list.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The cash customer's code is bound as a parameter. It is left out of this table, but not
        // out of the list reloaded into LoginInfo.
        customerQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customer c WHERE c.customerCode <> :cashCustomer ORDER BY c.customerName ASC").setParameter("cashCustomer", "C-0000");
        customerList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(customerQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        customerTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        customerPanel = new CustomerPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        customerTable.setName("customerTable"); // NOI18N

        // READ only, so cells are display-only. The column order is Code 0, Name 1, Salesman 2,
        // Remarks 3, Status 4.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, customerList, customerTable, "customerTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // A nested path through salesManCode to the salesman's name.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${salesManCode.salesManName}"));
        columnBinding.setColumnName("Salesman");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The Remarks column shows the phoneNo4 property.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${phoneNo4}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(customerTable);
        // Index 4 is the Status column, drawn by the renderer that BaseMaster's constructor
        // created before this method ran.
        if (customerTable.getColumnModel().getColumnCount() > 0) {
            customerTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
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

        customerPanel.setName("customerPanel"); // NOI18N

        // Selecting a row gives that Customer to the panel's entity property; READ_WRITE carries a
        // change of the panel's entity back to the selection.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customerTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), customerPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerPanelEntity");
        // Both no selection and an unreadable selection clear the panel with null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The filter row is on top, then the table, the panel and the buttons; extra height goes
        // to the table only.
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
                    .addComponent(customerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addComponent(customerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // The bindings take effect here, after both have been added to the group.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * New customers start in territory "01"; find gives null, and the territory stays empty, when
     * that row is missing.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        // A null from the base form means no customer was added, and it is returned without a
        // territory lookup.
        Customer customer = (Customer) super.performAdd(evt);
        if (customer != null) {
            // Area "01" is looked up on each add through this form's manager, so the new customer
            // refers to a managed Area.
            customer.setAreaCode(entityManager.find(Area.class, "01"));
        }
        return customer;
    }

    /**
     * Customer.getSaveError rejects an empty name; a name of blanks is refused here with the same
     * message, because the code is numbered from its first character.
     */
    @Override
    protected boolean canSave() {
        // trim catches a name made only of blanks, such as "   ", which is not empty to
        // getSaveError but would leave customSave no first character.
        Customer customer = (Customer) fetchEntityFromList();
        if (customer.getCustomerName().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, customer.msgValueRequired("Customer Name"));
            return false;
        }
        return true;
    }

    /**
     * A customer added without a code gets "C-" plus the upper-cased initial of its name and a
     * three-digit counter from generateCompanySeries, e.g. "C-A001". A typed code is kept.
     */
    @Override
    protected void customSave() {
        // Only adds are numbered; an edited customer keeps whatever code it has, even a blank one.
        if (formState == BaseForm.FormState.ADD) {
            Customer customer = (Customer) fetchEntityFromList();
            // A null code and a blank code both count as missing; any other typed code is kept as
            // it is.
            if (customer.getCustomerCode() == null || customer.getCustomerCode().trim().isEmpty()) {
                // For the name "  zenith traders", the trimmed initial 'z' is upper-cased to 'Z',
                // giving the prefix "C-Z" and a three-digit counter. charAt(0) needs a name that
                // is not blank, which canSave checks.
                customer.setCustomerCode(generateCompanySeries("C-" + Character.toUpperCase(customer.getCustomerName().trim().charAt(0)), 3));
            }
        }
    }

    /**
     * Runs after a save is committed: the cached customer list read by editor.CustomerEditor is
     * loaded again, so the saved customer shows there at once.
     */
    @Override
    protected void addRow() {
        // The reload runs after each committed save, including edits, not only after new rows.
        reloadCustomerList();
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        // reloadCustomerList is called unconditionally once super.performDelete returns.
        super.performDelete(evt);
        reloadCustomerList();
    }

    private void reloadCustomerList() {
        // The query has no filter and no ORDER BY, so LoginInfo's list includes C-0000 and comes
        // in no set order.
        LoginInfo.setCustomerList(entityManager.createQuery("SELECT c FROM Customer c").getResultList());
    }

    /**
     * Refused while any transaction names the customer (the first sale is named), while one of its
     * bank accounts appears in a payment, or while it is the transfer customer of a site (same code).
     */
    @Override
    protected boolean canDelete() {
        Customer c = entityManager.merge((Customer) fetchEntityFromList()); // managed again after a cancel's rollback
        entityManager.refresh(c); // sales saved since this customer was loaded
        // Withdrawal summaries are read through the refreshed relation and checked before the
        // counts below; only the first one's number is shown.
        if (c.getWithdrawalsummaryList() != null && c.getWithdrawalsummaryList().size() > 0) {
            JOptionPane.showMessageDialog(this, "Customer is being used in transaction(s) " + c.getWithdrawalsummaryList().get(0).getWithdrawalNo() + ".");
            return false;
        }
        // Each triple is entity, field and label in JPQL, and c itself is the bound value, so each
        // field is a relation to Customer. Paymentdetails is reached through customerAccount,
        // which covers payments made from one of the customer's bank accounts. Checking stops at
        // the first match, so the label shown follows this order.
        String use = usedIn(c, new String[][]{
            {"Salesordersummary", "customerCode", "sales orders"},
            {"Requestsummary", "customerCode", "waybills"},
            {"Withdrawalreturn", "customerCode", "returns"},
            {"Paymentsummary", "customerCode", "payments"},
            {"Paymentdetails", "customerAccount.customerCode", "payments"},
            {"Counter", "customerCode", "counters"},
            {"Creditmemo", "customerCode", "credit memos"},
            {"Memo", "customerCode", "memos"},
            {"Customeritem", "customerCode", "customer prices"},
            {"Customeritemsummary", "customerCode", "customer prices"},
            {"Purchasing", "customerCode", "purchase orders"},
            {"Receiving", "customerCode", "receivings"}});
        // Checked only when nothing above matched; a customer with a null code is never compared
        // with sites.
        if (use == null && c.getCustomerCode() != null) {
            // The site code is compared with the customer code as text, so a site whose code is
            // "C-A001" blocks deleting customer C-A001.
            Number count = (Number) entityManager.createQuery("SELECT COUNT(s) FROM Site s WHERE s.siteCode = :code").setParameter("code", c.getCustomerCode()).getSingleResult();
            if (count.intValue() > 0) {
                use = "site transfers";
            }
        }
        // A customer found only in credit memos, for example, gets "Customer is being used in
        // credit memos.", and the delete is refused.
        if (use != null) {
            JOptionPane.showMessageDialog(this, "Customer is being used in " + use + ".");
            return false;
        }
        return true;
    }
}
