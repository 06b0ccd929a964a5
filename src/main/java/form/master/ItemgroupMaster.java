/*
 * Maintains item groups on a screen where a read-only table lists every Itemgroup loaded from the
 * "PU" persistence unit and the selected row is edited through an ItemgroupPanel. The constructor
 * builds the widgets, then hands the table, list, entity manager, buttons and the panel's controls
 * to BaseMaster, which drives add, edit, save, cancel and delete. Three hooks are overridden:
 * delete is refused while the group still has items, save is always allowed, and a new group gets
 * its series preset. Beans Binding joins list, table and panel, so the selected row is what the
 * panel shows and what fetchEntityFromList returns.
 */
package form.master;

import entity.Itemgroup;
import entity.Series;

import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

public class ItemgroupMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private javax.persistence.EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private panel.ItemgroupPanel itemGroupPanel;
    private JTable itemGroupTable;
    private java.util.List<entity.Itemgroup> itemgroupList;
    private javax.persistence.Query itemgroupQuery;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private BindingGroup bindingGroup;

    /**
     * Builds the components first, because each setter below passes a field that stays null until
     * initComponents has run; the base class then works only through the references handed over
     * here.
     */
    public ItemgroupMaster() {
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(itemGroupTable);
        setBaseList(itemgroupList);
        setBaseClass(Itemgroup.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // The panel supplies two sets of its own controls, registered with the base as editable on
        // add and editable always.
        addBaseEditableOnAdd(itemGroupPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(itemGroupPanel.getBaseEditableAlways());
    }

    /**
     * Creates the persistence objects, widgets and bindings, lays them out, then sizes the window
     * with pack. At design time in a GUI builder the entity manager and query stay null and the
     * list is an empty immutable list, so no database is touched.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // A new EntityManagerFactory is built from the "PU" unit for each screen, and this one
        // entity manager is shared with BaseMaster and used by every hook below.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        itemgroupQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemgroup i");
        // Wrapping the query result in an observable list lets the table binding see rows the base
        // adds to or removes from the list without rebinding.
        itemgroupList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(itemgroupQuery.getResultList());
        filterComboBox = new JComboBox();
        jScrollPane1 = new JScrollPane();
        itemGroupTable = new JTable();
        filterField = new JTextField();
        filterButton = new JButton();
        itemGroupPanel = new panel.ItemgroupPanel();
        editButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();
        addButton = new JButton();
        deleteButton = new JButton();

        filterComboBox.setName("filterComboBox"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        itemGroupTable.setName("itemGroupTable"); // NOI18N

        // READ strategy: the table only reflects the list, and with every column set non-editable
        // all changes go through the panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, itemgroupList, itemGroupTable, "itemGroupTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemGroupCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemGroupDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemGroupTable);
        // Column index 2 is the Status column added third above; statusRenderer is inherited from
        // BaseMaster, and the count check skips it when the binding produced no columns.
        if (itemGroupTable.getColumnModel().getColumnCount() > 0) {
            itemGroupTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
        }

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        itemGroupPanel.setName("itemGroupPanel"); // NOI18N

        // READ_WRITE from the table's selectedElement to the panel's entity property, so selecting
        // a row puts that Itemgroup in the panel and changes flow back to the same object.
        org.jdesktop.beansbinding.Binding itemGroupPanelBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemGroupTable, ELProperty.create("${selectedElement}"), itemGroupPanel, BeanProperty.create("entity"), "itemGroupPanelEnitty");
        // With no row selected the source is null or unreadable, and both settings make the panel
        // receive null rather than keep the previous entity.
        itemGroupPanelBinding.setSourceNullValue(null);
        itemGroupPanelBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(itemGroupPanelBinding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // In these size triples -1 is GroupLayout.DEFAULT_SIZE and -2 is PREFERRED_SIZE; for
        // example (-2, 228, -2) fixes the filter combo at 228 pixels, while (-1, 660,
        // Short.MAX_VALUE) lets the table start at 660 and stretch.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(jScrollPane1, -1, 660, Short.MAX_VALUE)
                                .addContainerGap())
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(filterComboBox, -2, 228, -2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(filterField, -1, 353, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(filterButton)
                                .addGap(6, 6, 6))
                .addGroup(layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(itemGroupPanel, -1, 666, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap(-1, Short.MAX_VALUE)
                                .addComponent(addButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(editButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelButton)
                                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(filterComboBox, -2, -1, -2)
                                                .addComponent(filterButton)
                                                .addComponent(filterField, -2, -1, -2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, -1, 204, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(itemGroupPanel, -2, -1, -2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(saveButton)
                                                .addComponent(editButton)
                                                .addComponent(addButton)
                                                .addComponent(cancelButton)
                                                .addComponent(deleteButton))
                                .addContainerGap()));

        // Binds the selection-to-panel binding, which was only added to the group, once the table
        // exists and is populated.
        bindingGroup.bind();

        pack();
    }

    /**
     * Reloads the group's items from the database before allowing a delete; when at least one
     * exists it shows a message naming the first item's code and returns false, so the delete does
     * not go ahead.
     */
    @Override
    protected boolean canDelete() {

        Itemgroup i = entityManager.merge((Itemgroup) fetchEntityFromList()); // managed again after a cancel's rollback
        entityManager.refresh(i); // items added on the Item screen since this group was loaded
        if (i.getItemList().size() > 0) {
            JOptionPane.showMessageDialog(this, "Itemgroup is being used in Item " + i.getItemList().get(0).getItemCode() + "");
            return false;
        }
        return true;
    }

    /**
     * No extra validation; every save request proceeds.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Lets the base create the new Itemgroup, then presets its series with the Series whose
     * primary key is "I-"; entityManager.find returns null when no such row exists, and that null
     * is what gets set.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Itemgroup itemgroup = (Itemgroup) super.performAdd(evt);
        itemgroup.setSeriesCode((Series) entityManager.find(Series.class, "I-"));
        return itemgroup;
    }
}
