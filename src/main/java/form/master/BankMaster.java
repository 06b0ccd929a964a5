/*
 * Bank master form: a table of every Bank, the BankPanel bound to the selected row, and the filter
 * and action controls handed to BaseMaster. BankPanel never lets the code be typed, so a new bank
 * gets its code here when it is saved, from the company series "B-" (B-001, B-002, ...), the way
 * SupplierMaster numbers suppliers. The contract file column is NOT NULL and has no control, so a
 * new bank starts with an empty one.
 */
package form.master;

import entity.Bank;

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

import panel.BankPanel;

/**
 * Lists every bank and edits the selected one through BankPanel. Besides the generated layout, it
 * overrides three methods: performAdd gives a new bank an empty contract file, customSave numbers
 * a bank being added, and canDelete refuses a bank still referenced in the payment or account
 * tables.
 */
public class BankMaster extends BaseMaster {

    /**
     * initComponents has to run first, because every control, the list and the entity manager
     * handed to the setters below are created there and are still null before it.
     */
    public BankMaster() {
        initComponents();
        // The filter combo, field and button, the table and its backing list are passed to
        // BaseMaster, with Bank.class as the entity type the list holds.
        this.setBaseFilterCombo(filterComboBox);
        this.setBaseFilterField(filterField);
        this.setBaseFilterButton(filterButton);
        this.setBaseTable(bankTable);
        this.setBaseList(bankList);
        this.setBaseClass(Bank.class);
        // The manager that loaded bankList is passed on, so the counts in canDelete and the
        // lookups in customSave run through the same persistence context as the table's rows.
        this.setBaseEntityManager(entityManager);

        // The five action buttons are registered with the base form by role; their mnemonics are
        // A, S, C, D and E.
        this.setBaseAddButton(addButton);
        this.setBaseSaveButton(saveButton);
        this.setBaseCancelButton(cancelButton);
        this.setBaseDeleteButton(deleteButton);
        this.setBaseEditButton(editButton);
        // BankPanel puts nothing in its on-add list: the code is never typed.
        this.addBaseEditableOnAdd(bankPanel.getBaseEditableOnAdd());
        this.addBaseEditableAlways(bankPanel.getBaseEditableAlways());
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * There is one manager per form, opened in initComponents from persistence unit "PU". It is
     * null when the form is built in a GUI designer.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * An observable wrapper over the query result, so rows added to or removed from this list
     * appear in bankTable through the READ binding.
     */
    private List<Bank> bankList;
    private BankPanel bankPanel;
    /**
     * Run once, in initComponents; nothing in this class runs it again.
     */
    private Query bankQuery;
    private JTable bankTable;
    /**
     * Holds the table binding and the selection binding, which are bound together near the end of
     * initComponents.
     */
    private BindingGroup bindingGroup;

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Beans.isDesignTime is true inside a GUI builder, where no database is opened. At run
        // time each form creates its own factory from unit "PU".
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        bankQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bank b");
        // observableList wraps the plain result list so that the table binding is told of later
        // insertions and removals.
        bankList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(bankQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        bankTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        bankPanel = new BankPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        bankTable.setName("bankTable"); // NOI18N

        // With READ, list elements are copied into the table only and nothing typed in a cell is
        // written back; each column is also marked not editable.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, bankList, bankTable, "bankTableElements");
        // The order of the column bindings fixes the indexes used below: Code 0, Name 1, Branch 2,
        // Status 3.
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${bankName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${branch}"));
        columnBinding.setColumnName("Branch");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Status is a Character; it is drawn by statusRenderer rather than shown as the raw
        // letter.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(bankTable);
        // Index 3 is the Status column, and the count check only guards against a table with no
        // columns, so adding or reordering column bindings means changing this index.
        // statusRenderer is already set, because BaseMaster's constructor runs before this method.
        if (bankTable.getColumnModel().getColumnCount() > 0) {
            bankTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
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

        bankPanel.setName("bankPanel"); // NOI18N

        // READ_WRITE ties the table's selected Bank to the panel's entity property. Choosing a row
        // hands that Bank to BankPanel, and a value set on the panel's entity is written back as
        // the selection.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, bankTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), bankPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "bankPanelEntity");
        // With no row selected, the source is null or unreadable; both map to null, so the panel
        // gets no bank instead of keeping the last one.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The filter row is at the top, then the table, the bank panel and the button row. Only
        // the table takes extra height; the panel stays at its preferred height.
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
                    .addComponent(bankPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addComponent(bankPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binding the group starts both bindings at once. From here on the table fills from
        // bankList and the panel follows the selection.
        bindingGroup.bind();

        // pack sizes the frame from the preferred sizes above, such as the table's 534 by 229
        // defaults.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A new bank has no code until it is saved, and an empty contract file so the NOT NULL column
     * is filled.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        // A null from the base form means no bank was added, and it is returned unchanged.
        Bank bank = (Bank) super.performAdd(evt);
        if (bank != null) {
            // An empty array rather than null, so the insert satisfies the NOT NULL column even
            // though no file has been attached.
            bank.setContractFile(new byte[0]);
        }
        return bank;
    }

    /**
     * Only a new bank is numbered, inside the save's transaction, so a cancelled or failed save
     * leaves the series unchanged. A number already taken by a bank coded by hand is skipped.
     */
    @Override
    protected void customSave() {
        // An edited bank keeps its code; only a bank in the add state is numbered.
        if (formState == BaseForm.FormState.ADD) {
            // fetchEntityFromList gives the Bank in the list that this save is writing.
            Bank bank = (Bank) fetchEntityFromList();
            String code;
            // When the code is already used, find returns the stored Bank, so another number is
            // requested. For example, if B-004 was typed by hand on an older bank, the loop asks
            // again rather than reusing it. A null from the series ends the loop.
            do {
                code = generateCompanySeries("B-", 3);
            } while (code != null && entityManager.find(Bank.class, code) != null);
            // The code is set during the save, before the row is written; a null from the series
            // is set as it is.
            bank.setBankCode(code);
        }
    }

    /**
     * Refused while a payment, a payment detail or a customer or company account names the bank.
     */
    @Override
    protected boolean canDelete() {
        // Only the code is read, so the bank is not merged or refreshed here; the counts below
        // query the tables directly.
        Bank b = (Bank) fetchEntityFromList();
        // Each triple is table, column and label, checked in order. The first table with a
        // matching BankCode supplies the label, so a bank used both in payments and in accounts is
        // reported as used in payments.
        String use = usedInTable(b.getBankCode(), new String[][]{
            {"paymentsummary", "BankCode", "payments"},
            {"paymentdetails", "BankCode", "payment details"},
            {"customeraccount", "BankCode", "customer or company bank accounts"}});
        // A bank referenced only by an account gives "Bank is being used in customer or company
        // bank accounts.", and the delete is refused.
        if (use != null) {
            JOptionPane.showMessageDialog(this, "Bank is being used in " + use + ".");
            return false;
        }
        return true;
    }
}
