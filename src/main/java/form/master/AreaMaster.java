/*
 * Territory master form (menu "Territory"): a table of every Area, the AreaPanel bound to the
 * selected row (code on add, description and status always), and the filter and action controls
 * handed to BaseMaster. Area.getSaveError asks for a code and a description.
 */
package form.master;

import entity.Area;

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

import panel.AreaPanel;

/**
 * Layout and bindings are built here; filtering, table handling and the button actions are passed
 * to BaseMaster through the setters in the constructor, and the only rule this class adds is the
 * delete check.
 */
public class AreaMaster extends BaseMaster {

    public AreaMaster() {
        // Must run before the setters, because it creates the components, list and entity manager
        // they hand over; calling them earlier would pass nulls.
        initComponents();
        this.setBaseFilterCombo(filterComboBox);
        this.setBaseFilterField(filterField);
        this.setBaseFilterButton(filterButton);
        this.setBaseTable(areaTable);
        this.setBaseList(areaList);
        this.setBaseClass(Area.class);
        // The same entity manager that ran the area query, so the listed Area objects belong to
        // it.
        this.setBaseEntityManager(entityManager);

        this.setBaseAddButton(addButton);
        this.setBaseSaveButton(saveButton);
        this.setBaseCancelButton(cancelButton);
        this.setBaseDeleteButton(deleteButton);
        this.setBaseEditButton(editButton);
        // AreaPanel decides which of its components belong to each group; this form only forwards
        // them.
        this.addBaseEditableOnAdd(areaPanel.getBaseEditableOnAdd());
        this.addBaseEditableAlways(areaPanel.getBaseEditableAlways());
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private List<Area> areaList;
    private AreaPanel areaPanel;
    private Query areaQuery;
    private JTable areaTable;
    private BindingGroup bindingGroup;

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Outside design time, every construction builds a new factory for persistence unit "PU"
        // and opens one manager from it; at design time the manager and query stay null and the
        // list is empty, so no database is needed.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Loads every Area with no ordering clause, so rows appear in whatever order the database
        // returns.
        areaQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT a FROM Area a");
        // The observable wrapper lets the table binding see rows added to or removed from
        // areaList.
        areaList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(areaQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        areaTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        areaPanel = new AreaPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        areaTable.setName("areaTable"); // NOI18N

        // READ only: the table follows the list and its elements but never writes back, and each
        // column is also marked not editable.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, areaList, areaTable, "areaTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${areaCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${areaDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Character matches the entity's char status, so the cell value reaches the renderer as a
        // Character.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(areaTable);
        // The columns exist only once the table binding is bound; index 2 is Status, the third
        // column added, and statusRenderer is inherited.
        if (areaTable.getColumnModel().getColumnCount() > 0) {
            areaTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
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

        areaPanel.setName("areaPanel"); // NOI18N

        // Selecting a row pushes that Area into the panel's entity property; READ_WRITE also
        // writes a panel-side entity change back to the selection.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, areaTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), areaPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "areaPanelEntity");
        // With no row selected, or an unreadable source, the panel receives null instead of
        // keeping the last Area.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The table and panel stretch horizontally, the table absorbs extra height, and the filter
        // row sits above the table with the buttons right-aligned below the panel.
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
                    .addComponent(areaPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addComponent(areaPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Activates the selection-to-panel binding added after the table binding was bound on its
        // own.
        bindingGroup.bind();

        // Sizes the window to its components' preferred sizes.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Refused while a site, supplier, customer or sales order carries the territory.
     */
    @Override
    protected boolean canDelete() {
        // The cast holds because this form's list contains only Area objects.
        Area a = (Area) fetchEntityFromList();
        // Each row gives a referencing entity, its property holding the Area, and a plain label; a
        // non-null result from usedIn is shown unchanged after "Territory is being used in ".
        String use = usedIn(a, new String[][]{
            {"Site", "areaCode", "sites"},
            {"Supplier", "areaCode", "suppliers"},
            {"Customer", "areaCode", "customers"},
            {"Salesordersummary", "areaCode", "sales orders"}});
        // A non-null result means a reference was found, so the message is shown and false is
        // returned; null returns true.
        if (use != null) {
            JOptionPane.showMessageDialog(this, "Territory is being used in " + use + ".");
            return false;
        }
        return true;
    }
}
