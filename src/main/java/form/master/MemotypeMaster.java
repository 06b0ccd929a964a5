/*
 * Memo type master form: a table of every Memotype, the MemotypePanel bound to the selected row
 * (code on add, description and status always), and the filter and action controls handed to
 * BaseMaster. Memotype.getSaveError asks for a two-character code and a description.
 */
package form.master;

import entity.Memotype;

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

import panel.MemotypePanel;

/**
 * Builds the memo type form's widgets and gives them to BaseMaster, which runs the filter, add,
 * edit, save, cancel and delete actions on them. This class adds only the table and panel wiring
 * and the check in canDelete that can refuse a delete.
 */
public class MemotypeMaster extends BaseMaster {

    /**
     * initComponents must run before the setters below, because every field handed to BaseMaster
     * is null until it has built the widgets, the entity manager and the list.
     */
    public MemotypeMaster() {
        initComponents();
        this.setBaseFilterCombo(filterComboBox);
        this.setBaseFilterField(filterField);
        this.setBaseFilterButton(filterButton);
        this.setBaseTable(memotypeTable);
        this.setBaseList(memotypeList);
        this.setBaseClass(Memotype.class);
        // BaseMaster gets the same entity manager whose query filled memotypeList, so the rows it
        // saves or deletes are the ones that manager loaded.
        this.setBaseEntityManager(entityManager);

        this.setBaseAddButton(addButton);
        this.setBaseSaveButton(saveButton);
        this.setBaseCancelButton(cancelButton);
        this.setBaseDeleteButton(deleteButton);
        this.setBaseEditButton(editButton);
        // The panel's fields are split into two groups. The first can be edited only while a new
        // memo type is being added (the code). The second can be edited on both add and edit
        // (description and status).
        this.addBaseEditableOnAdd(memotypePanel.getBaseEditableOnAdd());
        this.addBaseEditableAlways(memotypePanel.getBaseEditableAlways());
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * A single entity manager is created per form and shared by the query, the list and
     * BaseMaster, so the entities shown in the table stay managed by it.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * The list holds the query result wrapped as an observable list, so the table binding sees any
     * rows added to or removed from it.
     */
    private List<Memotype> memotypeList;
    private MemotypePanel memotypePanel;
    private Query memotypeQuery;
    private JTable memotypeTable;
    private BindingGroup bindingGroup;

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time the entity manager and query are null and the list is empty. This lets
        // the form builder draw the form without opening the persistence unit "PU".
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        memotypeQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT m FROM Memotype m");
        // The query runs once, when the form is built. Later changes reach the table only through
        // this list.
        memotypeList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(memotypeQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        memotypeTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        memotypePanel = new MemotypePanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        memotypeTable.setName("memotypeTable"); // NOI18N

        // READ means the table only shows the list. Its three columns are marked not editable, so
        // every change goes through memotypePanel and the buttons.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, memotypeList, memotypeTable, "memotypeTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${memoTypeCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${memoTypeDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Status is bound as a Character column and is drawn by statusRenderer below.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(memotypeTable);
        // The columns exist only once the binding has been bound. The check keeps getColumn(2)
        // from failing when the table has no columns.
        if (memotypeTable.getColumnModel().getColumnCount() > 0) {
            // Column index 2 is Status, the third column bound above. statusRenderer is not
            // declared in this class.
            memotypeTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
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

        memotypePanel.setName("memotypePanel"); // NOI18N

        // The panel's entity follows the table's selected element. With READ_WRITE, a new value
        // written to the panel's entity property is also pushed back to the table's selection.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, memotypeTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), memotypePanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "memotypePanelEntity");
        // When nothing is selected, or the selected element cannot be read, the panel receives
        // null instead of keeping the previous memo type.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // The table binding is already bound; bindingGroup.bind below binds the selection binding
        // that is still unbound.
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
                    .addComponent(memotypePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addComponent(memotypePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binding happens after the layout, so the panel gets the first selected entity only once
        // every component exists.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Refused while a withdrawal summary or a credit memo carries the memo type.
     */
    @Override
    protected boolean canDelete() {
        // The entity from fetchEntityFromList is cast to Memotype. Its code is the value that is
        // looked up in the other tables.
        Memotype m = (Memotype) fetchEntityFromList();
        // Each row passes a table name, the column that holds the memo type code, and a plural
        // phrase. The phrase reads as the text for the message. For example, a credit memo
        // carrying the code would give "Memo Type is being used in credit memos."
        String use = usedInTable(m.getMemoTypeCode(), new String[][]{
            {"withdrawalsummary", "MemotypeCode", "memo transactions"},
            {"creditmemo", "MemotypeCode", "credit memos"}});
        // A non-null result means some row still refers to this code. Returning false refuses the
        // delete, so no rows in withdrawalsummary or creditmemo are left pointing at a missing
        // memo type.
        if (use != null) {
            JOptionPane.showMessageDialog(this, "Memo Type is being used in " + use + ".");
            return false;
        }
        // No listed table uses the code, so the delete may go ahead.
        return true;
    }
}
