/*
 * Shows a searchable table of items beside an item editor panel, with buttons to add, edit, save,
 * cancel and delete one item, delete several highlighted items, and merge one item into another.
 * The constructor hands the table, the entity class, the entity manager, the buttons and the
 * panel's editable components to BaseMaster, which calls back the overridden hooks such as addRow,
 * performAdd, performEdit, performDelete, canDelete and baseValidation. loadData fills the table
 * with a SQL query run over the entity manager's JDBC connection, then calls filter(). filter()
 * builds a row filter from three pairs of column combo and search field. A single entityManager
 * created in initComponents is shared by the panel, the SQL load, the lookups, the deletes and the
 * merges, and a global F1–F3 key dispatcher lives from the constructor until dispose.
 */
package form.master;

import common.Inventory;
import common.LoginInfo;

import control.ResultSetTable;

import entity.BaseEntity;
import entity.Customeritem;
import entity.Item;
import entity.Itemitem;
import entity.Itemprice;
import entity.Itemsalesman;
import entity.Itemsub;
import entity.Itemsupplier;
import entity.Purchasing;
import entity.Receiving;
import entity.Salesorder;
import entity.Withdrawal;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PessimisticLockException;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import lookup.ItemDialog;

import panel.ItemPanel;

/**
 * Item master form; the generic add/edit/save/cancel flow comes from BaseMaster, and this class
 * supplies the item-specific table loading, filtering, delete checks and the merge operation.
 */
public class ItemMaster extends BaseMaster {

    /**
     * Built lazily by filter() and reset to null by loadData, so the next filter() makes a new
     * sorter over whatever model the table holds after loading.
     */
    private TableRowSorter sorter;
    private JButton addButton;
    private JButton bulkDeleteButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Created in initComponents, or null at design time; used for entity lookups, the SQL load,
     * bulk delete and the merge, and also passed to ItemPanel and to setBaseEntityManager.
     */
    private EntityManager entityManager;
    /**
     * In each filter combo, index 0 is "All" and index n + 1 stands for table column n; setFilters
     * fills them in that order and filter() subtracts one to get the column.
     */
    private JComboBox filterCombo1;
    private JComboBox filterCombo2;
    private JComboBox filterCombo3;
    private ItemPanel itemPanel;
    protected ResultSetTable itemTable;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JButton mergeButton;
    private JButton saveButton;
    private JTextField searchField1;
    private JTextField searchField2;
    private JTextField searchField3;
    /**
     * Kept in a field so that dispose can unregister the very same instance; a dispatcher left on
     * the global focus manager would go on receiving keys and would keep this frame reachable
     * after it closes.
     */
    private KeyEventDispatcher keyEventDispatcher;

    /**
     * The order matters: initComponents must run before anything here touches a component, and
     * setFilters must come after loadData because it reads the column count of the model loaded
     * then, while the model set in initComponents has no columns.
     */
    public ItemMaster() {
        initComponents();
        // keyListener is a field with an initializer, and instance initializers run before the
        // constructor body, so it already exists here.
        addKeyListener(keyListener);
        searchField1.addKeyListener(keyListener);
        searchField2.addKeyListener(keyListener);
        searchField3.addKeyListener(keyListener);

        // Registers this form's table, entity class, entity manager and buttons with BaseMaster,
        // which drives the form state through them.
        setBaseTable(itemTable);
        setBaseClass(Item.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // Panel components editable only while adding, such as the key fields, are kept apart from
        // those editable in both add and edit.
        addBaseEditableOnAdd(itemPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(itemPanel.getBaseEditableAlways());

        // Without the "Item - Delete" right, all three destructive buttons are hidden; merge
        // belongs here because it ends by deleting the source item.
        if (!LoginInfo.hasRights("Item - Delete")) {
            deleteButton.setVisible(false);
            bulkDeleteButton.setVisible(false);
            mergeButton.setVisible(false);
        }

        // Registered with the current KeyboardFocusManager, so it sees key events from every
        // window of the application while this form is open; F1, F2 and F3 switch itemPanel to its
        // first, second and third tab.
        keyEventDispatcher = new KeyEventDispatcher() {

            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {

                switch (e.getKeyCode()) {

                    case KeyEvent.VK_F1:
                        itemPanel.setSelectedIndex(0);
                        break;

                    case KeyEvent.VK_F2:
                        itemPanel.setSelectedIndex(1);
                        break;

                    case KeyEvent.VK_F3:
                        itemPanel.setSelectedIndex(2);
                        break;
                }
                // Returning false lets the key event continue to the focused component as usual.
                return false;
            }
        };
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);

        // The first load happens before setFilters, when all three combos are still empty; their
        // selected index is -1, so filter() adds no filters and every row is shown.
        loadData();
        searchField1.requestFocusInWindow();

        itemTable.getTableHeader();
        // Clicking a header points filterCombo1 at that column, which runs filter() through its
        // action listener; columnAtPoint gives -1 outside any column, and -1 + 1 selects "All".
        itemTable.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int col = itemTable.columnAtPoint(e.getPoint());
                filterCombo1.setSelectedIndex(col + 1);
            }
        });
        setFilters();
    }

    @Override
    public void dispose() {
        // Must come before super.dispose so the global dispatcher stops referring to this form's
        // itemPanel.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
        super.dispose();
    }

    /**
     * Appends "All" and then one entry per model column to each combo; entries are added, not
     * replaced, so a second call would list every column twice.
     */
    public void setFilters() {
        filterCombo1.addItem("All");
        filterCombo2.addItem("All");
        filterCombo3.addItem("All");
        for (int i = 0; i < itemTable.getModel().getColumnCount(); i++) {
            filterCombo1.addItem(itemTable.getColumnName(i));
            filterCombo2.addItem(itemTable.getColumnName(i));
            filterCombo3.addItem(itemTable.getColumnName(i));
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // At design time the GUI builder gets a null entity manager; at run time a new factory for
        // the "PU" persistence unit is created and one entity manager is taken from it.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        addButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        // The panel is built with the same entity manager, so entities it edits and entities found
        // here are managed by one context.
        itemPanel = new ItemPanel(entityManager);
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        itemTable = new control.ResultSetTable();
        filterCombo1 = new javax.swing.JComboBox<>();
        searchField1 = new javax.swing.JTextField();
        filterCombo2 = new javax.swing.JComboBox<>();
        filterCombo3 = new javax.swing.JComboBox<>();
        searchField2 = new javax.swing.JTextField();
        searchField3 = new javax.swing.JTextField();
        bulkDeleteButton = new javax.swing.JButton();
        mergeButton = new javax.swing.JButton();

        setIconifiable(true);
        setMaximizable(true);
        setPreferredSize(new java.awt.Dimension(1000, 600));

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        itemPanel.setName("itemPanel"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The automatic sorter only lasts until the first filter(), which sets its own
        // TableRowSorter on the table.
        itemTable.setAutoCreateRowSorter(true);
        // Starts with no rows and no columns; the real columns arrive from the SQL result in
        // loadData.
        itemTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        itemTable.setName("itemTable"); // NOI18N
        jScrollPane1.setViewportView(itemTable);

        // Disabled so the user cannot choose it directly; its selection changes only through the
        // table header clicks.
        filterCombo1.setEnabled(false);
        filterCombo1.setName("filterCombo1"); // NOI18N
        filterCombo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterCombo1ActionPerformed(evt);
            }
        });

        searchField1.setName("searchField1"); // NOI18N

        filterCombo2.setName("filterCombo2"); // NOI18N
        filterCombo2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterCombo2ActionPerformed(evt);
            }
        });

        filterCombo3.setName("filterCombo3"); // NOI18N

        searchField2.setName("searchField2"); // NOI18N

        searchField3.setName("searchField3"); // NOI18N

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1079, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(filterCombo1, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(searchField1))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(filterCombo2, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(filterCombo3, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(searchField2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 967, Short.MAX_VALUE)
                            .addComponent(searchField3, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 967, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(searchField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterCombo1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(searchField2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterCombo2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(searchField3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterCombo3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE)
                .addContainerGap())
        );

        bulkDeleteButton.setMnemonic('H');
        bulkDeleteButton.setText("Delete Highlighted Items");
        bulkDeleteButton.setName("bulkDeleteButton"); // NOI18N
        bulkDeleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bulkDeleteButtonActionPerformed(evt);
            }
        });

        mergeButton.setMnemonic('A');
        mergeButton.setText("Merge");
        mergeButton.setName("mergeButton"); // NOI18N
        mergeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mergeButtonActionPerformed(evt);
            }
        });

        // Places the search panel and table on top, the item panel below it, and a button row at
        // the bottom with bulk delete on the left and the other buttons pushed to the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(itemPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 1079, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(bulkDeleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(mergeButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(itemPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton)
                    .addComponent(bulkDeleteButton)
                    .addComponent(mergeButton))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void filterCombo1ActionPerformed(java.awt.event.ActionEvent evt) {
        filter();
    }

    /**
     * Works in two passes over the highlighted rows: the first checks every item and stops at the
     * first one that is missing or still used, so nothing is deleted; the second deletes them all
     * after one confirmation.
     */
    private void bulkDeleteButtonActionPerformed(ActionEvent evt) {

        if (itemTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }

        for (int i = 0; i < itemTable.getSelectedRowCount(); i++) {
            // getSelectedRows gives view row indices and JTable.getValueAt takes view indices, so
            // the lookup stays correct while the table is sorted or filtered; column 0 holds the
            // item code.
            Item item = entityManager.find(Item.class, itemTable.getValueAt(itemTable.getSelectedRows()[i], 0));
            // canDelete(Item) shows its own message explaining which transaction blocks the
            // delete.
            if (item == null || !canDelete(item)) {
                return;
            }
        }

        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {

            // Each item is deleted in its own transaction, so items committed before a failure
            // stay deleted.
            for (int j = 0; j < itemTable.getSelectedRowCount(); j++) {
                Item item = entityManager.find(Item.class, itemTable.getValueAt(itemTable.getSelectedRows()[j], 0));
                if (item != null) {
                    entityManager.getTransaction().begin();
                    // Itemsub rows are removed before the item itself, and removed from the
                    // in-memory list as well so the loop condition shrinks to zero.
                    if (item.getItemsubList() != null) {
                        // the index stays at 0; each pass removes the head until the list is empty
                        for (int s = 0; s < item.getItemsubList().size(); s--, s++) {
                            Itemsub sub = item.getItemsubList().get(s);
                            entityManager.remove(sub);
                            item.getItemsubList().remove(sub);
                        }
                    }
                    // Item supplier rows follow the same pattern; other associations are not
                    // touched, and items with purchasing or receiving rows were refused in the
                    // first pass.
                    if (item.getItemsupplierList() != null) {
                        for (int t = 0; t < item.getItemsupplierList().size(); t--, t++) {
                            Itemsupplier is = item.getItemsupplierList().get(t);
                            entityManager.remove(is);
                            item.getItemsupplierList().remove(is);
                        }
                    }
                    entityManager.remove(item);
                    entityManager.getTransaction().commit();
                }
            }

            JOptionPane.showMessageDialog(this, "Record/s successfully deleted.");
            // Rebuilds the table so the deleted rows disappear and the current search is applied
            // again.
            loadData();

        }

    }

    private void filterCombo2ActionPerformed(ActionEvent evt) {
        filter();
    }

    private void mergeButtonActionPerformed(ActionEvent evt) {
        mergeItems();
    }

    private void deleteButtonActionPerformed(ActionEvent evt) {
    }

    @Override
    protected boolean canDelete() {
        Item i = (Item) fetchEntityFromList();

        baseEntityManager.refresh(i);
        baseEntityManager.merge(i);

        if (i.getPurchasingList().size() > 0 || i.getReceivingList().size() > 0) {
            // For example, a first purchasing entry with number PO1 and ID 5 and a first receiving
            // entry RR2 give "Item is being used in transaction(s): PO1-5 & RR2"; with only
            // receiving rows the message shows just "RR2".
            String PONo = i.getPurchasingList().size() > 0 ? i.getPurchasingList().get(0).getPurchasingNo().getPurchasingNo()
                    + "-" + i.getPurchasingList().get(0).getPurchasingID() : "";
            String RRNo = "";
            if (i.getPurchasingList().size() > 0 && i.getReceivingList().size() > 0) {
                RRNo = " & " + i.getReceivingList().get(0).getReceivingNo().getReceivingNo();
            } else if (i.getReceivingList().size() > 0) {
                RRNo = i.getReceivingList().get(0).getReceivingNo().getReceivingNo();
            }
            JOptionPane.showMessageDialog(this, "Item is being used in transaction(s): " + PONo + RRNo + "");
            return false;
        }
        return true;

    }

    /**
     * Same check as canDelete() for an item the caller has already fetched, used by bulk delete;
     * it does no refresh, so the lists are whatever the entity manager has loaded.
     */
    private boolean canDelete(Item item) {

        if (item.getPurchasingList().size() > 0 || item.getReceivingList().size() > 0) {
            String PONo = item.getPurchasingList().size() > 0 ? item.getPurchasingList().get(0).getPurchasingNo().getPurchasingNo()
                    + "-" + item.getPurchasingList().get(0).getPurchasingID() : "";
            String RRNo = "";
            if (item.getPurchasingList().size() > 0 && item.getReceivingList().size() > 0) {
                RRNo = " & " + item.getReceivingList().get(0).getReceivingNo().getReceivingNo();
            } else if (item.getReceivingList().size() > 0) {
                RRNo = item.getReceivingList().get(0).getReceivingNo().getReceivingNo();
            }
            JOptionPane.showMessageDialog(this, "Item is being used in transaction(s): " + PONo + RRNo + "");
            return false;
        }

        return true;

    }

    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Attached to the frame and to the three search fields; in a field, any key release other than
     * up, down, page up or page down re-runs filter(), so the table narrows while the user types.
     */
    KeyAdapter keyListener = new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent evt) {

            if (evt.getSource() instanceof JTextField) {
                // Navigation keys move focus to the table and are replayed there with a Robot, so
                // the table's selection moves without the user leaving the search field first.
                if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_PAGE_UP|| evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                    // hand navigation keys over to the table
                    try {
                        itemTable.requestFocus();
                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                        robot.keyRelease(evt.getKeyCode());
                    } catch (Exception ae) {
                        System.out.println(ae.toString());
                    }
                } else {
                    filter();
                }
            } else if (evt.getSource() instanceof JTable) {
                if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_PAGE_UP|| evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {

                } else if (evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {

                }
            }
        }
    };

    /**
     * For a field whose combo is on "All", the text is split on '&' and each part must match,
     * case-insensitively and as a substring, in at least one searchable column; for a field whose
     * combo names a column, the whole text must match in that column; all of these conditions must
     * hold together.
     */
    private void filter() {
        if (sorter == null) {
            sorter = new TableRowSorter<>(itemTable.getModel());
        }

        List<String> list = new ArrayList<>();
        // A combo still at index -1, before setFilters has run, matches neither this test nor the
        // > 0 test below, so its field is ignored.
        if (filterCombo1.getSelectedIndex() == 0) {
            // For example "toyota&2010" becomes two parts, and a row passes only if one column
            // contains "toyota" and some column contains "2010"; empty text splits into one empty
            // part, whose pattern "(?i)" matches every row.
            list.addAll(Arrays.asList(searchField1.getText().split("&")));
        }
        if (filterCombo2.getSelectedIndex() == 0) {
            list.addAll(Arrays.asList(searchField2.getText().split("&")));
        }
        if (filterCombo3.getSelectedIndex() == 0) {
            list.addAll(Arrays.asList(searchField3.getText().split("&")));
        }

        List<RowFilter<Object, Object>> andFilters = new ArrayList<>();
        List<RowFilter<Object, Object>> orFilters = new ArrayList<>();
        for (String item : list) {
            for (int j = 0; j < itemTable.getColumnModel().getColumnCount(); j++) {
                // Columns whose identifier, or header value when no identifier is set, starts with
                // "EXCLUDE" are left out of "All" searches.
                if (!itemTable.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
                    try {
                        orFilters.add(RowFilter.regexFilter("(?i)" + item, j));
                    } catch (java.util.regex.PatternSyntaxException regex) {
                        System.out.println(regex.toString());
                    }
                }
            }
            if (!orFilters.isEmpty()) {
                andFilters.add(RowFilter.orFilter(orFilters));
            }
            // orFilters is reused for the next part, so it is emptied after each part's OR group
            // has been built.
            orFilters.clear();
        }

        try {
            if (filterCombo1.getSelectedIndex() > 0) {
                // The combo index minus one is the column number, following the layout made by
                // setFilters.
                andFilters.add(RowFilter.regexFilter("(?i)" + searchField1.getText(), filterCombo1.getSelectedIndex() - 1));
            }
        } catch (java.util.regex.PatternSyntaxException regex) {
            System.out.println(regex.toString());
        }

        try {
            if (filterCombo2.getSelectedIndex() > 0) {
                andFilters.add(RowFilter.regexFilter("(?i)" + searchField2.getText(), filterCombo2.getSelectedIndex() - 1));
            }
        } catch (java.util.regex.PatternSyntaxException regex) {
            System.out.println(regex.toString());
        }
        try {
            if (filterCombo3.getSelectedIndex() > 0) {
                andFilters.add(RowFilter.regexFilter("(?i)" + searchField3.getText(), filterCombo3.getSelectedIndex() - 1));
            }
        } catch (java.util.regex.PatternSyntaxException regex) {
            System.out.println(regex.toString());
        }
        // An AND over an empty list lets every row through, which is what happens when no field
        // contributes a condition.
        sorter.setRowFilter(RowFilter.andFilter(andFilters));
        itemTable.setRowSorter(sorter);
    }

    /**
     * Clears the sorter before loading so that filter() at the end builds a new one over the
     * reloaded data.
     */
    public void loadData() {
        itemTable.setRowSorter(null);
        sorter = null;

        StringBuilder query = new StringBuilder();
        // Column order matters: column 0, the item code, is what fetchEntityFromList and bulk
        // delete use to find the entity, and addRow appends values in this same order.
        query.append("SELECT item.ItemCode 'Part #' ");
        query.append(",AlternateCode 'Alternate Code' ");
        query.append(",ItemSpecs 'Brand' ");
        query.append(",ItemDesc 'Classification' ");
        query.append(",itemsub.Make 'Make' ");

        query.append(",itemsub.Model 'Model' ");
        query.append(",itemsub.Year 'Year Model' ");
        query.append(",itemsub.Engine 'Engine' ");
        query.append(",UnitOfMeasureCode 'UOM' ");
        query.append(",itemsupplier.Cost 'Cost' ");
        // On-Hand is the received quantity minus the open sales order quantity minus the released
        // withdrawals, each counted only where its summary status is 'A' and treated as 0 when
        // there are no rows; for example 100 received, an order of 30 with 10 received, and 5
        // released give 100 - 20 - 5 = 75.
        query.append("   ,IFNULL((SELECT SUM(receiving.ReceivedQuantity) ");
        query.append("   FROM receiving ");
        query.append("   JOIN receivingsummary ON receivingsummary.receivingNo = receiving.ReceivingNo ");
        query.append("   WHERE receivingsummary.status = 'A' and itemcode = item.itemcode),0) ");
        query.append("   - IFNULL((SELECT SUM(salesorder.OrderQuantity - salesorder.ReceivedQuantity) ");
        query.append("   FROM salesorder ");
        query.append("   JOIN salesordersummary ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo ");
        query.append("   WHERE salesordersummary.status = 'A' and itemcode = item.itemcode),0)");
        query.append("   - IFNULL((SELECT SUM(withdrawal.ReleasedQuantity) ");
        query.append("   FROM withdrawal ");
        query.append("   JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("   WHERE withdrawalsummary.status = 'A' and itemcode = item.itemcode),0) 'On-Hand' ");
        query.append("FROM item ");
        // LEFT JOINs keep items with no itemsub, supplier, unit or group rows; GROUP BY
        // item.ItemCode then leaves one row per item, so an item with several itemsub or
        // itemsupplier rows shows values from only one of them.
        query.append("LEFT JOIN itemsub ");
        query.append("ON itemsub.ItemCode = item.ItemCode ");
        query.append("LEFT JOIN itemsupplier ");
        query.append("ON itemsupplier.ItemCode = item.ItemCode ");
        query.append("LEFT JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("LEFT JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append(" WHERE 1 = 1 GROUP BY item.ItemCode ");

        boolean closeConnection = false;
        // A transaction is begun only if none is open, and rolled back afterwards only when this
        // method began it, so an add or edit already in progress keeps its own transaction.
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            closeConnection = true;
        }
        Connection conn = entityManager.unwrap(Connection.class);

        // try-with-resources closes the statement; any SQL error is only reported in a dialog, and
        // filter() still runs afterwards.
        try (Statement stmt = conn.createStatement()) {
            itemTable.loadResultSet(stmt.executeQuery(query.toString()));
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

        if (closeConnection) {
            entityManager.getTransaction().rollback();
        }
        // Re-applies the current search text and combo choices to the freshly loaded rows.
        filter();
    }

    @Override
    protected void addRow() {
        if (formState == BaseForm.FormState.ADD) {
            Item item = (Item) itemPanel.getEntity();
            // Alternate code, make, model, year and engine come from the first itemsub entry if
            // there is one; missing entries or null values become empty strings.
            String alternateCode = item.getItemsubList().size() == 0 ? "" : item.getItemsubList().get(0).getAlternateCode().toString();
            String make = item.getItemsubList().size() == 0 ? "" : item.getItemsubList().get(0).getMake() == null ? "" : item.getItemsubList().get(0).getMake();
            String model = item.getItemsubList().size() == 0 ? "" : item.getItemsubList().get(0).getModel() == null ? "" : item.getItemsubList().get(0).getModel();
            String year = item.getItemsubList().size() == 0 ? "" : item.getItemsubList().get(0).getYear() == null ? "" : item.getItemsubList().get(0).getYear();
            String engine = item.getItemsubList().size() == 0 ? "" : item.getItemsubList().get(0).getEngine() == null ? "" : item.getItemsubList().get(0).getEngine();

            String measure = item.getBuyUnit().getUnitOfMeasureCode();
            // The Cost cell is left null and On-Hand comes from Inventory.getAvailable; the eleven
            // values follow the query's column order, and the cast requires the loaded model to be
            // a DefaultTableModel.
            Double onhand = Inventory.getAvailable(item.getItemCode(), entityManager);
            ((DefaultTableModel) itemTable.getModel()).addRow(new Object[]{
                item.getItemCode(),
                alternateCode,
                item.getItemSpecs(),
                item.getItemDesc(),
                make,
                model,
                year,
                engine,
                measure,
                null,
                onhand,});
        }
        LoginInfo.reloadItemList();
    }

    @Override
    protected void rowSelectionChanged() {
        // Loads the selected row's item into the panel before BaseMaster handles the selection;
        // with no row selected the panel keeps its current entity.
        if (itemTable.getSelectedRow() != -1) {
            itemPanel.setEntity(fetchEntityFromList());
        }
        super.rowSelectionChanged();
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        super.performCancel(evt);
        // After the base cancel, re-shows the selected row's item from the entity manager so the
        // panel no longer shows the abandoned edits.
        rowSelectionChanged();
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        if (baseTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }

        // canDelete() refreshes the selected item and shows its own message when the item is still
        // used.
        if (canDelete()) {
            Object o = itemPanel.getEntity();

            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // customDelete runs inside the same transaction before the item is removed, so
                // both are committed together.
                baseEntityManager.getTransaction().begin();
                customDelete();
                baseEntityManager.remove(o);
                baseEntityManager.getTransaction().commit();
                // Clears the first search field and re-filters so row 0 exists to select, then
                // reloads the item list and the table so the deleted item is gone.
                searchField1.setText("");
                filter();
                selectRow(itemTable, 0);
                rowSelectionChanged();
                LoginInfo.reloadItemList();
                loadData();
                JOptionPane.showMessageDialog(this, "Record successfully deleted.");
            }
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        BaseEntity o = null;
        try {
            if (!baseEntityManager.getTransaction().isActive()) {
                baseEntityManager.getTransaction().begin();
            }
            o = (BaseEntity) baseClass.newInstance();
            baseEntityManager.persist(o);
            setFormState(BaseForm.FormState.ADD);
            itemPanel.setEntity(o);
            // Focus goes to the first add-only editable component, or failing that to the first
            // always-editable one.
            if (!baseEditableOnAdd.isEmpty()) {
                baseEditableOnAdd.get(0).requestFocusInWindow();
            } else if (!baseEditableAlways.isEmpty()) {
                baseEditableAlways.get(0).requestFocusInWindow();
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        return o;
    }

    @Override
    protected boolean performEdit(EntityManager entityManager, JTable table, List list) {
        try {
            if (table.getSelectedRow() == -1) {
                JOptionPane.showMessageDialog(this, "No record selected for edit.");
                return false;
            } else if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
            }

            Item item = (Item) fetchEntityFromList();

            entityManager.refresh(item);
            itemPanel.setEntity(entityManager.merge(item));

            return true;
        } catch (PessimisticLockException e) {
            JOptionPane.showMessageDialog(this, "This record is currently being edited by another user.");
            entityManager.getTransaction().rollback();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        return false;
    }

    @Override
    protected Object fetchEntityFromList() {
        if (itemTable.getSelectedRow() != -1) {
            return entityManager.find(Item.class, itemTable.getValueAt(itemTable.getSelectedRow(), 0));
        }

        return null;
    }

    @Override
    protected boolean baseValidation() {

        Component[] components = this.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (!endEditComponent(components[i])) {
                return false;
            }
        }
        BaseEntity baseEntity = (BaseEntity) itemPanel.getEntity();
        String errorMsg = baseEntity.getSaveError();

        if (!errorMsg.equals(baseEntity.msgNoError())) {
            JOptionPane.showMessageDialog(this, errorMsg);
            return false;
        }
        return true;
    }

    @Override
    protected Object fetchEntityFromDB() {
        Item item = (Item) itemPanel.getEntity();

        if (item.getPrimarykey() == null) {
            return null;
        }

        EntityManagerFactory entityManagerFactory = Persistence.createEntityManagerFactory("PU");
        EntityManager em = entityManagerFactory.createEntityManager();
        return em.find(baseClass, item.getPrimarykey());
    }

    /**
     * Repoints every record that refers to the selected item to another item the user chooses,
     * then deletes the selected item; an item with none of the checked references gets only a
     * message.
     */
    protected void mergeItems() {
        Item item = (Item) fetchEntityFromList();
        if (item == null) {
            return;
        }
        // Refreshing first makes the reference lists current before they are checked and moved.
        baseEntityManager.refresh(item);
        baseEntityManager.merge(item);

        if (item.getReceivingList().size() > 0
                || item.getPurchasingList().size() > 0
                || item.getSalesorderList().size() > 0
                || item.getWithdrawalList().size() > 0
                || item.getItempriceList().size() > 0
                || item.getItemsalesmanList().size() > 0
                || item.getItemsubList().size() > 0 
                || item.getItemsupplierList().size() > 0 
                || item.getItemitemList().size() > 0) {
            // Backslashes and single quotes are doubled so the code can sit inside a quoted SQL
            // literal; for example AB'C becomes 'AB''C'.
            String escapedCode = item.getItemCode().replace("\\", "\\\\").replace("'", "''");
            // The extra condition keeps the item being merged out of the lookup list, so it cannot
            // be merged into itself.
            ItemDialog dialog = new ItemDialog(null, " AND item.ItemCode <> '" + escapedCode + "' ", entityManager);
            dialog.loadData();
            dialog.setVisible(true);
            // A null key from the dialog leaves everything unchanged.
            if (dialog.getPrimaryKey() != null) {
                // All repointing happens in one transaction on entityManager and is committed
                // together.
                entityManager.getTransaction().begin();
                Item newitem = entityManager.find(Item.class, dialog.getPrimaryKey());

                // move every reference from the old item over to the chosen one
                for (int i = 0; i < item.getReceivingList().size(); i++) {
                    // merge returns the managed copy, and setting the item code on that copy is
                    // what changes the stored reference at commit.
                    Receiving receiving = entityManager.merge(item.getReceivingList().get(i));
                    receiving.setItemCode(newitem);
                }

                for (int i = 0; i < item.getPurchasingList().size(); i++) {
                    Purchasing purchasing = entityManager.merge(item.getPurchasingList().get(i));
                    purchasing.setItemCode(newitem);
                }

                for (int i = 0; i < item.getSalesorderList().size(); i++) {
                    Salesorder salesorder = entityManager.merge(item.getSalesorderList().get(i));
                    salesorder.setItemCode(newitem);
                }

                for (int i = 0; i < item.getWithdrawalList().size(); i++) {
                    Withdrawal withdrawal  = entityManager.merge(item.getWithdrawalList().get(i));
                    withdrawal.setItemCode(newitem);
                }

                for (int i = 0; i < item.getItempriceList().size(); i++) {
                    Itemprice itemprice  = entityManager.merge(item.getItempriceList().get(i));
                    itemprice.setItemCode(newitem);
                }

                for (int i = 0; i < item.getItemsalesmanList().size(); i++) {
                    Itemsalesman itemsalesman  = entityManager.merge(item.getItemsalesmanList().get(i));
                    itemsalesman.setItemCode(newitem);
                }

                for (int i = 0; i < item.getItemsubList().size(); i++) {
                    Itemsub itemsub  = entityManager.merge(item.getItemsubList().get(i));
                    itemsub.setItemCode(newitem);
                }
                
                for (int i = 0; i < item.getItemsupplierList().size(); i++) {
                    Itemsupplier itemsupplier  = entityManager.merge(item.getItemsupplierList().get(i));
                    itemsupplier.setItemCode(newitem);
                }
                
                // Item-to-item rows are repointed through setItem1.
                for (int i = 0; i < item.getItemitemList().size(); i++) {
                    Itemitem itemitem = entityManager.merge(item.getItemitemList().get(i));
                    itemitem.setItem1(newitem);
                }
                
                for (int i = 0; i < item.getCustomeritem().size(); i++) {
                    Customeritem customeritem  = entityManager.merge(item.getCustomeritem().get(i));
                    customeritem.setItemCode(newitem);
                }
                
                if (entityManager.getTransaction().isActive()) {
                    entityManager.getTransaction().commit();
                }

                // The old item is fetched again through baseEntityManager and refreshed so its
                // lists no longer hold the moved records, then removed in a transaction of its
                // own.
                Item tempitem = (Item) baseEntityManager.find(Item.class, item.getItemCode());
                baseEntityManager.refresh(tempitem);
                baseEntityManager.merge(tempitem);
                baseEntityManager.getTransaction().begin();
                baseEntityManager.remove(tempitem);
                baseEntityManager.getTransaction().commit();
                // Same cleanup as a single delete: clear the first search, select row 0, reload
                // the item list and the table.
                searchField1.setText("");
                filter();
                selectRow(itemTable, 0);
                rowSelectionChanged();
                LoginInfo.reloadItemList();
                loadData();
                JOptionPane.showMessageDialog(this, "Successfully Merge");

            }
        } else {
            JOptionPane.showMessageDialog(this, "This Item don't have transaction yet");
        }

    }
}
