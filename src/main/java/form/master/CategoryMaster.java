/*
 * Item category master form: a table of every Category, the CategoryPanel bound to the selected row
 * (code on add, name and status always), and the filter and action controls handed to BaseMaster.
 * Category.getSaveError asks for a code and a name.
 */
package form.master;

import entity.Category;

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

import panel.CategoryPanel;

/**
 * Lists item categories and edits the selected one through CategoryPanel. Its only behaviour
 * beyond the generated form is canDelete, which refuses a category that still has item groups.
 */
public class CategoryMaster extends BaseMaster {

    /**
     * The controls, the list and the entity manager come into being in initComponents, so it must
     * run before any of them is handed to BaseMaster.
     */
    public CategoryMaster() {
        initComponents();
        this.setBaseFilterCombo(filterComboBox);
        this.setBaseFilterField(filterField);
        this.setBaseFilterButton(filterButton);
        this.setBaseTable(categoryTable);
        // categoryList is the observable list built in initComponents, the same list the table is
        // bound to.
        this.setBaseList(categoryList);
        this.setBaseClass(Category.class);
        // The manager that loaded categoryList is also the one canDelete merges and refreshes
        // with.
        this.setBaseEntityManager(entityManager);

        this.setBaseAddButton(addButton);
        this.setBaseSaveButton(saveButton);
        this.setBaseCancelButton(cancelButton);
        this.setBaseDeleteButton(deleteButton);
        this.setBaseEditButton(editButton);
        // The panel decides which of its controls go into the on-add list and which into the
        // always list; the form only passes both lists on.
        this.addBaseEditableOnAdd(categoryPanel.getBaseEditableOnAdd());
        this.addBaseEditableAlways(categoryPanel.getBaseEditableAlways());
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Opened in initComponents from persistence unit "PU", one per form; null in a GUI designer.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Observable, so additions and removals made through the form show up in categoryTable.
     */
    private List<Category> categoryList;
    private CategoryPanel categoryPanel;
    /**
     * Run once, when the form is built; nothing in this class runs it again.
     */
    private Query categoryQuery;
    private JTable categoryTable;
    private BindingGroup bindingGroup;

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Collects the table binding and the selection binding so that both can be bound in one
        // call.
        bindingGroup = new BindingGroup();

        // At design time no database is opened and the query and list below fall back to null and
        // an empty list.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        categoryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Category c");
        // Wrapping the result makes the list observable, which the table binding needs to follow
        // later changes.
        categoryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(categoryQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        categoryTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        categoryPanel = new CategoryPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        categoryTable.setName("categoryTable"); // NOI18N

        // READ only: the table shows the list but never writes cell edits back. The column order
        // here is Code 0, Name 1, Status 2.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, categoryList, categoryTable, "categoryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${categoryCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${categoryName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Status holds a Character, drawn by statusRenderer below.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(categoryTable);
        // Index 2 is the Status column, so it must change if a column binding is added before it.
        // statusRenderer was set by BaseMaster's constructor, which runs before this method.
        if (categoryTable.getColumnModel().getColumnCount() > 0) {
            categoryTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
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

        categoryPanel.setName("categoryPanel"); // NOI18N

        // Selecting a row hands that Category to the panel's entity property, and READ_WRITE
        // carries a change of the panel's entity back to the selection.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, categoryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), categoryPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "categoryPanelEntity");
        // Both a null and an unreadable selection become null, so the panel is cleared when
        // nothing is selected.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The filter row is on top, then the table, the panel and the buttons; the table absorbs
        // extra space while the panel keeps its preferred height.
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
                    .addComponent(categoryPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addComponent(categoryPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Nothing is shown in the table or the panel until this call binds the group.
        bindingGroup.bind();

        // The frame is sized from the preferred sizes given in the layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Refused while an item group belongs to the category; the first one is named.
     */
    @Override
    protected boolean canDelete() {
        // merge returns a managed copy, and the refresh and the checks below use that copy, c, not
        // the list element.
        Category c = entityManager.merge((Category) fetchEntityFromList()); // managed again after a cancel's rollback
        entityManager.refresh(c); // item groups given this category since it was loaded
        // The relation is read after the refresh, so item groups saved since the form opened are
        // counted; a null or empty list lets the delete go ahead.
        if (c.getItemgroupList() != null && c.getItemgroupList().size() > 0) {
            // Only the first group in the list is named; for example, a category with three groups
            // reports just the code of the first one.
            JOptionPane.showMessageDialog(this, "Category is being used in Item Group " + c.getItemgroupList().get(0).getItemGroupCode() + ".");
            return false;
        }
        return true;
    }
}
