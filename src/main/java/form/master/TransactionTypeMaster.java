/*
 * Transaction type master form: a table of every Transactiontype, the TransactiontypePanel bound to
 * the selected row (code on add; description, series prefix and status always), and the filter and
 * action controls handed to BaseMaster. Transactiontype.getSaveError asks for a code, a description
 * and a series prefix.
 */
package form.master;

import entity.Transactiontype;

import java.util.Arrays;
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

import panel.TransactiontypePanel;

/**
 * A BaseMaster subclass whose only behaviour of its own is canDelete. Everything else wires the
 * components that initComponents builds into the base class's setters.
 */
public class TransactionTypeMaster extends BaseMaster {

    /**
     * initComponents must run before any setBase call. Until it returns, every component field,
     * the entity manager and the list are still null, and they would be handed over as null.
     */
    public TransactionTypeMaster() {
        initComponents();
        this.setBaseFilterCombo(filterComboBox);
        this.setBaseFilterField(filterField);
        this.setBaseFilterButton(filterButton);
        this.setBaseTable(transactiontypeTable);
        this.setBaseList(transactiontypeList);
        // setBaseClass and setBaseList both describe the same rows. canDelete casts
        // fetchEntityFromList to Transactiontype, which holds only while the list passed here
        // contains Transactiontype rows.
        this.setBaseClass(Transactiontype.class);
        // The manager passed on is the one that loaded transactiontypeList, so the base class and
        // the table work on the same loaded rows.
        this.setBaseEntityManager(entityManager);

        this.setBaseAddButton(addButton);
        this.setBaseSaveButton(saveButton);
        this.setBaseCancelButton(cancelButton);
        this.setBaseDeleteButton(deleteButton);
        this.setBaseEditButton(editButton);
        // The panel decides which of its components join each group. Per the class header, the
        // code field is only editable while adding, and description, series prefix and status are
        // editable always.
        this.addBaseEditableOnAdd(transactiontypePanel.getBaseEditableOnAdd());
        this.addBaseEditableAlways(transactiontypePanel.getBaseEditableAlways());
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Created in initComponents from the persistence unit "PU". It is null at design time, where
     * no database is opened.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Observable wrapper around the query result, read once when the form is built. Rows added to
     * or removed from this list show up in the table, but rows written to the database elsewhere
     * do not appear until the list is reloaded.
     */
    private List<Transactiontype> transactiontypeList;
    private TransactiontypePanel transactiontypePanel;
    private Query transactiontypeQuery;
    private JTable transactiontypeTable;
    private BindingGroup bindingGroup;

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Each form builds its own EntityManagerFactory and manager here. At design time the three
        // data fields take placeholder values (null, null, an empty list), so the form can be
        // shown without a database.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        transactiontypeQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT t FROM Transactiontype t");
        // ObservableCollections.observableList lets the table binding below react to list
        // additions and removals. A plain result list would leave the table unchanged after such
        // edits.
        transactiontypeList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(transactiontypeQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        transactiontypeTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        transactiontypePanel = new TransactiontypePanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        transactiontypeTable.setName("transactiontypeTable"); // NOI18N

        // With the READ strategy the table only displays list values. Every column is also marked
        // non-editable below, so changes to a row go through the panel bound further down.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, transactiontypeList, transactiontypeTable, "transactiontypeTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${typeCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${typeDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seriesCode}"));
        columnBinding.setColumnName("Series Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        // Status holds a single Character, and statusRenderer draws it instead of the raw
        // character.
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // This binding is bound here rather than waiting for bindingGroup.bind(), because the
        // table's columns only exist once it is bound and the next step addresses a column by
        // index.
        jTableBinding.bind();
        jScrollPane1.setViewportView(transactiontypeTable);
        // With the four column bindings above, index 3 is Status (Code 0, Description 1, Series
        // Code 2, Status 3). Adding or reordering a column binding means updating this index.
        if (transactiontypeTable.getColumnModel().getColumnCount() > 0) {
            transactiontypeTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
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

        transactiontypePanel.setName("transactiontypePanel"); // NOI18N

        // A READ_WRITE link from the table's selected element to the panel's entity property, so
        // selecting a row loads that Transactiontype into the panel.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, transactiontypeTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), transactiontypePanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "transactiontypePanelEntity");
        // With no selected row the source is null and the panel receives null. An unreadable
        // source also maps to null instead of leaving the panel on the previous row.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // From top to bottom: the filter combo, field and button; the table, which takes spare
        // width and height; the panel at its preferred height; then the action buttons, pushed to
        // the right edge by a gap with zero minimum and unbounded maximum.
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
                    .addComponent(transactiontypePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addComponent(transactiontypePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the bindings in the group that are not yet bound, which here is the
        // selection-to-panel link; the table binding was bound above.
        bindingGroup.bind();

        // Sizes the window from the layout's preferred sizes, such as the table's 534 by 229 plus
        // the filter row, the panel and the button row.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Types the program looks up by code or tests by name.
     */
    private static final List<String> FIXED_TYPES = Arrays.asList("ADJ", "AS", "DM", "DR", "RR", "SI", "TRANS", "Voucher");

    /**
     * Refused for the types the program names in its code, and for any type a sales, receiving or
     * sales order document carries.
     */
    @Override
    protected boolean canDelete() {
        // The cast relies on the base list holding Transactiontype rows, as set in the
        // constructor.
        Transactiontype t = (Transactiontype) fetchEntityFromList();
        // A code in FIXED_TYPES is refused without calling usedInTable; the three rows are only
        // consulted for other codes. Each row gives a table, the column to match the code against,
        // and the wording for the message. Sales orders use a column named Type, not TypeCode, so
        // each column name must suit its own table.
        String use = FIXED_TYPES.contains(t.getTypeCode()) ? "the program" : usedInTable(t.getTypeCode(), new String[][]{
            {"withdrawalsummary", "TypeCode", "sales transactions"},
            {"receivingsummary", "TypeCode", "receiving transactions"},
            {"salesordersummary", "Type", "sales orders"}});
        // A non-null result is the reason text: code "SI" gives "Transaction Type is being used in
        // the program." A null result means neither check found a use, and deletion may go ahead.
        if (use != null) {
            JOptionPane.showMessageDialog(this, "Transaction Type is being used in " + use + ".");
            return false;
        }
        return true;
    }
}
