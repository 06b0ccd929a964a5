/*
 * Edits racks and the items assigned to each: a read-write table lists every Rack, the selected
 * rack appears in a RackPanel, and a second table lists that rack's Itemrack links. BaseMaster
 * drives add, edit, save, cancel and delete on the rack table through the objects passed in the
 * constructor. On each rack selection change, rowSelectionChanged refills itemRackList from the
 * selected rack's itemrackList, so both lists hold the same links. Plus and minus then change both
 * lists together: plus adds a link per item picked in an ItemDialog, minus drops the selected link
 * and removes it through the entity manager.
 */
package form.master;

import common.LoginInfo;

import entity.Item;
import entity.Itemrack;
import entity.Rack;
import entity.Site;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.ItemDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Master page for racks and the items stored in them.
 */
public class ItemrackMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private javax.persistence.EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    /**
     * Observable list behind the lower table; it holds only the selected rack's Itemrack links and
     * is cleared and refilled on each selection change.
     */
    private java.util.List<entity.Itemrack> itemRackList;
    private javax.persistence.Query itemrackQuery;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton minusButton;
    private JButton plusButton;
    /**
     * All Rack rows, loaded once when the screen is built; this is the list handed to the base
     * class for editing.
     */
    private java.util.List<entity.Rack> rackList;
    private javax.persistence.Query rackQuery;
    private JTable rackTable;
    /**
     * Lower table, bound to itemRackList; minusButtonActionPerformed reads its selection.
     */
    private JTable rackTable1;
    private JButton saveButton;
    private panel.RackPanel siteRackPanel;
    private BindingGroup bindingGroup;

    /**
     * Must follow initComponents because the setters pass its fields. The rack table, not the link
     * table, becomes the base table, so add, save and delete act on Rack objects; plus and minus
     * are registered with the base among the always-editable controls, next to the panel's.
     */
    public ItemrackMaster() {
        initComponents();
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(rackTable);
        setBaseList(rackList);
        setBaseClass(Rack.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        addBaseEditableOnAdd(siteRackPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(siteRackPanel.getBaseEditableAlways());
        addBaseEditableAlways(plusButton);
        addBaseEditableAlways(minusButton);
    }

    /**
     * Builds the persistence objects, widgets and bindings and lays them out; at design time no
     * entity manager is made and both lists are empty.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // A new factory from the "PU" unit per screen; this one manager serves the rack query, the
        // item lookup dialog and the removals in minusButtonActionPerformed.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        rackQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Rack r");
        rackList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(rackQuery.getResultList());
        // The condition 1 = 0 matches no row, so this yields an empty observable list of the right
        // type that rowSelectionChanged fills later.
        itemrackQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemrack i where 1 = 0");
        itemRackList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(itemrackQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        siteRackPanel = new panel.RackPanel();
        jScrollPane2 = new JScrollPane();
        rackTable = new JTable();
        jScrollPane1 = new JScrollPane();
        rackTable1 = new JTable();
        plusButton = new JButton();
        minusButton = new JButton();

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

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

        siteRackPanel.setName("siteRackPanel"); // NOI18N

        // Links the rack table's selected element to the panel's entity property in both
        // directions, so edits in the panel land on the selected Rack object.
        org.jdesktop.beansbinding.Binding rackBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, rackTable, ELProperty.create("${selectedElement}"), siteRackPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(rackBinding);

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        rackTable.setName("rackTable"); // NOI18N

        // All columns are read-only; the Site column holds a Site object, which JTable's default
        // Object renderer shows as its toString text.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, rackList, rackTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${rackNo}"));
        columnBinding.setColumnName("Rack No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${rackDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(Site.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(rackTable);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        rackTable1.setName("rackTable1"); // NOI18N

        // Each row is an Itemrack whose itemCode property holds the linked Item, so
        // ${itemCode.itemCode} and ${itemCode.itemDesc} read that item's code and description.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemRackList, rackTable1);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(rackTable1);

        // Both buttons start disabled and nothing in this class enables them; they were handed to
        // the base as always-editable controls.
        plusButton.setText("+");
        plusButton.setEnabled(false);
        plusButton.setName("plusButton"); // NOI18N
        plusButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                plusButtonActionPerformed(evt);
            }
        });

        minusButton.setText("-");
        minusButton.setEnabled(false);
        minusButton.setName("minusButton"); // NOI18N
        minusButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                minusButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // In these size triples -1 is GroupLayout.DEFAULT_SIZE and -2 is PREFERRED_SIZE; for
        // example (-2, 201, -2) fixes the filter combo at 201 pixels.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                                .addComponent(addButton)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(editButton)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(deleteButton)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(saveButton)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(cancelButton)
                                                                .addGap(354, 354, 354))
                                                .addGroup(layout.createSequentialGroup()
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                                                .addComponent(filterComboBox, -2, 201, -2)
                                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addComponent(filterField)
                                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                                .addComponent(filterButton))
                                                                                .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING)
                                                                                .addGroup(layout.createSequentialGroup()
                                                                                                .addGap(12, 12, 12)
                                                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                        .addComponent(minusButton, -2, 53, -2)
                                                                                                        .addComponent(plusButton, -2, 53, -2))
                                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addComponent(jScrollPane1)
                                                                                                .addGap(11, 11, 11))
                                                                                .addComponent(siteRackPanel, -1, -1, Short.MAX_VALUE))
                                                                .addContainerGap()))));
        // Vertically the rack table is fixed at 226 pixels while the link table takes the leftover
        // height; the gap of 0 to 91 above plus pushes the two buttons down beside it.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(filterComboBox, -2, -1, -2)
                                                .addComponent(filterButton)
                                                .addComponent(filterField, -2, -1, -2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, -2, 226, -2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(siteRackPanel, -2, -1, -2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1, -2, 0, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                        .addGap(0, 91, Short.MAX_VALUE)
                                                        .addComponent(plusButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(minusButton)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(saveButton)
                                        .addComponent(editButton)
                                        .addComponent(addButton)
                                        .addComponent(cancelButton)
                                        .addComponent(deleteButton))));

        // Binds the rack-to-panel binding, which was added to the group but not bound directly,
        // after both tables exist.
        bindingGroup.bind();

        pack();
    }

    /**
     * Adds the items chosen in the lookup dialog to the selected rack. The dialog gets the shared
     * entity manager and its data is loaded before it is shown; nothing is read from it until
     * setVisible returns. No persist call happens here.
     */
    private void plusButtonActionPerformed(ActionEvent evt) {
        Rack rack = (Rack) fetchEntityFromList();
        ItemDialog dialog = new ItemDialog(null, null, entityManager);
        dialog.loadData();
        dialog.setVisible(true);
        // A null primary key is taken as no selection and nothing is added; otherwise every key in
        // the list becomes one link, so three selected keys give three new Itemrack rows for this
        // rack.
        if (dialog.getPrimaryKey() != null) {
            for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                Item item = (Item) entityManager.find(Item.class, dialog.getPrimaryKeyList().get(i));
                Itemrack itemrack = new Itemrack();
                itemrack.setRackID(rack);
                itemrack.setItemCode(item);
                // Adding to both lists keeps table and rack in step: the observable list makes the
                // row appear at once, and the rack's own list is what rowSelectionChanged reloads
                // from later.
                itemRackList.add(itemrack);
                rack.getItemrackList().add(itemrack);
            }
        }
    }

    /**
     * Removes the selected link from the rack's own list, from the displayed list and through
     * entityManager.remove; with no row selected it shows a message and returns focus to the link
     * table instead.
     */
    private void minusButtonActionPerformed(ActionEvent evt) {
        if (rackTable1.getSelectedRow() != -1) {
            Rack rack = (Rack) fetchEntityFromList();
            // convertRowIndexToModel maps the view row to the list index, so the right Itemrack is
            // taken even if the view order differs from the list order.
            Itemrack itemrack = itemRackList.get(rackTable1.convertRowIndexToModel(rackTable1.getSelectedRow()));
            rack.getItemrackList().remove(itemrack);
            itemRackList.remove(itemrack);
            entityManager.remove(itemrack);
        } else {
            JOptionPane.showMessageDialog(this, "No item selected ");
            rackTable1.requestFocusInWindow();
        }

    }


    /**
     * No checks; a rack may be deleted whatever links it holds.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * No extra validation before save.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * New racks start at the logged-in user's site, taken from LoginInfo.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Rack rack = (Rack) super.performAdd(evt);
        rack.setSiteCode(LoginInfo.getUser().getSiteCode());
        return rack;
    }

    /**
     * The empty body replaces the base filter, so the Filter button has no effect on this screen.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
    }

    /**
     * Runs on each change of rack selection. Clearing first and then copying the rack's links
     * means the lower table never mixes links of two racks, and with no rack selected it stays
     * empty. The base handling runs last, after the list already matches the new selection.
     */
    @Override
    protected void rowSelectionChanged() {
        Rack rack = (Rack) fetchEntityFromList();
        itemRackList.clear();
        if (rack != null) {
            itemRackList.addAll(rack.getItemrackList());
        }
        super.rowSelectionChanged();
    }
}
