/*
 * A modal lookup dialog that runs the SQL text a subclass has appended to query, shows the rows in
 * a ResultSetTable and narrows them live as the user types. loadData runs the query, or reuses a
 * result set cached on baseForm, then calls the format hook and filter. From then on, the shared
 * key listener re-filters on each key release in a text field and hands arrow and page keys to the
 * table. Enter or a double-click stores the key column of the selected rows in primaryKey and
 * primaryKeyList and hides the dialog, and Escape clears both. Callers read the getters after the
 * dialog is hidden.
 */
package lookup;

import entity.Item;

import form.BaseForm;
import form.MainMDI;

import java.awt.Robot;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import panel.ItemPanel;

public class SOLookupDialog extends BaseDialog {

    /**
     * Built lazily by the first filter call from the table model current at that moment, then
     * reused for every later call.
     */
    private TableRowSorter sorter;
    /**
     * Holds the cell in column primaryKeyIndex of the lowest selected view row at the moment of
     * confirmation. It is null before any choice and after Escape.
     */
    private Object primaryKey;

    public Object getPrimaryKey() {
        return primaryKey;
    }
    /**
     * Replaced by a new list on each confirm or Escape rather than cleared, so a list a caller got
     * earlier keeps its old contents.
     */
    private List<Object> primaryKeyList = new ArrayList<Object>();

    public List<Object> getPrimaryKeyList() {
        return primaryKeyList;
    }
    private BaseForm baseForm;
    /**
     * When true and baseForm is set, the query's result set is stored on baseForm and reused by
     * later loadData calls instead of being queried again.
     */
    protected boolean bCache = false;
    /**
     * Passed to JTable.getValueAt, so it counts columns in view order. It defaults to the first
     * column.
     */
    private int primaryKeyIndex = 0;

    public void setPrimaryKeyIndex(int primaryKeyIndex) {
        this.primaryKeyIndex = primaryKeyIndex;
    }
    protected String supplierFilter = "";
    /**
     * Handed to soField by showSOField, so it must be set before that method is called.
     */
    protected String customerFilter = "";
    /**
     * Starts empty; subclass constructors append the full SQL statement, and loadData executes its
     * text unchanged on every call.
     */
    protected StringBuilder query = new StringBuilder();
    protected Class entityClass;

    public Class getEntityClass() {
        return entityClass;
    }
    private EntityManager entityManager;

    /** Creates new form SOLookupDialog */
    public SOLookupDialog(java.awt.Frame parent, EntityManager entityManager) {
        super(parent, true);
        initComponents();
        this.entityManager = entityManager;
        // The same listener goes on the dialog, all three text fields and the table, so Enter and
        // Escape work wherever focus is; keyReleased tells the sources apart by type.
        addKeyListener(keyListener);
        textField.addKeyListener(keyListener);
        textField1.addKeyListener(keyListener);
        textField2.addKeyListener(keyListener);
        table.addKeyListener(keyListener);
        table.addMouseListener(mouseListener);
        sortByCombo.setVisible(false);
        sortByCombo1.setVisible(false);
        sortByCombo2.setVisible(false);
        textField1.setVisible(false);
        textField2.setVisible(false);
        newItemButton.setVisible(false);
        // Any property change on soField, not only a changed selection, re-runs filter.
        soField.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                filter();
            }
        });
        textField.requestFocusInWindow();
    }

    /**
     * Swaps the free-text box for the soField lookup. filter still reads textField, which keeps
     * its text while hidden, so text typed earlier keeps narrowing the rows.
     */
    public void showSOField() {
        textField.setVisible(false);
        soField.setVisible(true);
        soField.setEntityManager(entityManager);
        soField.setFilter(customerFilter);
    }

    /**
     * The combos are filled from the table's current columns, so this only has names to add after
     * loadData has loaded a result set, since the initial model has no columns. Each call appends
     * the names again. Adding the first item to an empty combo selects it and fires its action
     * listener, which runs filter for sortByCombo and sortByCombo1.
     */
    public void showSortOrder() {
        sortByCombo.setVisible(true);
        sortByCombo1.setVisible(true);
        sortByCombo2.setVisible(true);
        textField1.setVisible(true);
        textField2.setVisible(true);
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            sortByCombo.addItem(table.getColumnName(i));
            sortByCombo1.addItem(table.getColumnName(i));
            sortByCombo2.addItem(table.getColumnName(i));
        }
        super.setSize(1200, 600);
    }

    public void showSupplier() {
        sortByCombo.setVisible(true);
        sortByCombo.addItem("Supplier1");
        sortByCombo.addItem("Supplier2");
        sortByCombo.addItem("Supplier3");
        sortByCombo.addItem("Supplier4");
        sortByCombo.addItem("Supplier5");
    }
    KeyAdapter keyListener = new KeyAdapter() {

        @Override
        public void keyPressed(KeyEvent evt) {
            // Enter with no row selected does nothing, so the dialog stays open.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER && table.getSelectedRow() != -1) {
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);

                primaryKeyList = new ArrayList<Object>();
                // getSelectedRows returns view indices in ascending order, so the list follows the
                // on-screen order of the filtered, sorted rows.
                for (int i = 0; i < table.getSelectedRows().length; i++) {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                }
                // The dialog is hidden, not disposed, so the caller can still read primaryKey and
                // primaryKeyList.
                setVisible(false);
            } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                primaryKey = null;
                primaryKeyList = new ArrayList<Object>();
                setVisible(false);
            }
        }

        @Override
        public void keyReleased(KeyEvent evt) {
            if (evt.getSource() instanceof JTextField) {
                // Filtering on release rather than press means the text field already contains the
                // typed character.
                if (evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_PAGE_UP && evt.getKeyCode() != KeyEvent.VK_PAGE_DOWN) {
                    filter();
                } else {
                    // Hand navigation keys over to the table
                    try {
                        // Focus moves first so that the keystroke synthesized by Robot reaches the
                        // table and moves its selection. If a Robot cannot be created, the key is
                        // simply not forwarded.
                        table.requestFocus();
                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                        robot.keyRelease(evt.getKeyCode());
                    } catch (Exception e) {
                    }

                }
            } else {
                // Any other key typed while the table has focus sends focus back to the main
                // search box; the released character itself is not added to it.
                if (evt.getSource() instanceof JTable && (evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_PAGE_UP && evt.getKeyCode() != KeyEvent.VK_PAGE_DOWN)) {
                    textField.requestFocus();
                }
            }
        }
    };
    MouseAdapter mouseListener = new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent evt) {
            // The first press of a double-click has already selected the row, so the second press
            // reads the same selection that Enter would.
            if (evt.getClickCount() == 2) {
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
                primaryKeyList = new ArrayList<Object>();
                for (int i = 0; i < table.getSelectedRows().length; i++) {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                }
                setVisible(false);
            }
        }
    };

    /**
     * Each '&'-separated term must match somewhere in the row: a term becomes an OR of
     * case-insensitive substring regex matches over every model column, and the terms are ANDed.
     * For example, "abc&12" keeps rows where some column contains "abc" in any case and some
     * column contains "12". Empty text splits to one empty term, whose pattern "(?i)" matches
     * every row. "abc&" splits to just "abc", because split drops trailing empty strings.
     */
    private void filter() {

        if (sorter == null) {
            sorter = new TableRowSorter(table.getModel());
        }
        List<String> list = new ArrayList<String>();
        list.addAll(Arrays.asList(textField.getText().split("&")));
        List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>();
        List<RowFilter<Object, Object>> andFilters = new ArrayList<RowFilter<Object, Object>>();
        for (String item : list) {
            List<RowFilter<Object, Object>> orFilters = new ArrayList<RowFilter<Object, Object>>();
            for (int j = 0; j < table.getModel().getColumnCount(); j++) {
                try {
                    orFilters.add(RowFilter.regexFilter("(?i)" + item, j));
                } catch (java.util.regex.PatternSyntaxException e) {
                    orFilters.add(RowFilter.regexFilter("(?i)" + java.util.regex.Pattern.quote(item), j));
                }
            }
            andFilters.add(RowFilter.orFilter(orFilters));
        }
        filters.addAll(andFilters);
        // Column 1 is a model index here, since RowFilter entries use model columns. The entity's
        // string form is matched as a case-insensitive regex, not a literal.
        if (soField.isVisible() && soField.getEntity() != null) {
            filters.add(RowFilter.regexFilter("(?i)" + soField.getEntity(), 1));
        }
        if (sortByCombo.getItemCount() > 5) {
            sorter.setRowFilter(RowFilter.andFilter(filters));
        } else {
            sorter.setRowFilter(RowFilter.andFilter(filters));
        }
        table.setRowSorter(sorter);
        // Selecting the first visible row after every filter lets Enter pick the top match
        // straight after typing; with no visible rows the selection is left as it is.
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    public void loadData() {
        if (bCache && baseForm != null && baseForm.getResultSet() != null) {
            try {
                // first() followed by previous() puts the cursor before the first row, where a
                // freshly executed result set starts, so the cached rows load again from the
                // beginning. This needs a scrollable result set, and SQL errors on this path are
                // dropped.
                baseForm.getResultSet().first();
                baseForm.getResultSet().previous();
                table.loadResultSet(baseForm.getResultSet(), false);
            } catch (SQLException ex) {
            }

        } else {
            // A transaction is begun only when none is active, and closeConnection remembers that,
            // so only a transaction begun here is rolled back afterwards. A caller's open
            // transaction is left alone.
            boolean closeConnection = false;
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                closeConnection = true;
            }
            Connection conn = entityManager.unwrap(Connection.class);
            try {
                Statement stmt = conn.createStatement();
                if (bCache && baseForm != null) {
                    // In the caching branch the statement stays open, because its result set is
                    // kept on baseForm for reuse; only the uncached branch closes it after
                    // loading.
                    baseForm.setResultSet(stmt.executeQuery(query.toString()));
                    table.loadResultSet(baseForm.getResultSet(), false);
                } else {
                    try {
                        table.loadResultSet(stmt.executeQuery(query.toString()));
                    } finally {
                        stmt.close();
                    }
                }
            } catch (Exception ex) {
                // Any failure, including bad SQL, is shown to the user as the exception's message
                // and the table keeps its previous contents.
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
            if (closeConnection) {
                entityManager.getTransaction().rollback();
            }
        }
        // format runs after the rows are loaded because it works on the columns the result set
        // creates; filter then reapplies the current search text to the new rows and selects the
        // first row.
        format();
        filter();
    }

    /**
     * Empty hook that subclasses override to set widths and renderers by column index; those
     * indices must match the order of the columns in their query.
     */
    protected void format() {
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        customerCodeFilter = new BaseLookup();
        textField = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        table = new control.ResultSetTable();
        sortByCombo = new javax.swing.JComboBox();
        newItemButton = new javax.swing.JButton();
        sortByCombo1 = new javax.swing.JComboBox();
        sortByCombo2 = new javax.swing.JComboBox();
        textField1 = new javax.swing.JTextField();
        textField2 = new javax.swing.JTextField();
        soField = new lookup.BaseLookup();

        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("myDialog"); // NOI18N

        textField.setName("textField"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The table starts with no rows or columns; loadResultSet supplies both.
        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        table.setName("table"); // NOI18N
        jScrollPane1.setViewportView(table);

        sortByCombo.setName("sortByCombo"); // NOI18N
        sortByCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sortByComboActionPerformed(evt);
            }
        });

        newItemButton.setText("New Item");
        newItemButton.setName("newItemButton"); // NOI18N
        newItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newItemButtonActionPerformed(evt);
            }
        });

        sortByCombo1.setName("sortByCombo1"); // NOI18N
        sortByCombo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sortByCombo1ActionPerformed(evt);
            }
        });

        sortByCombo2.setName("sortByCombo2"); // NOI18N

        textField1.setName("textField1"); // NOI18N

        textField2.setName("textField2"); // NOI18N

        soField.setLookupType(BaseLookup.LookupType.Salesordersummary);
        soField.setName("soField"); // NOI18N

        // Stacks three rows of combo and text field, then soField, then the scrolling table and
        // the button, with the table taking extra height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 782, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(newItemButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(sortByCombo1, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(sortByCombo2, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(sortByCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(textField, javax.swing.GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE)
                            .addComponent(textField1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE)
                            .addComponent(textField2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE)
                            .addComponent(soField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(textField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(sortByCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(textField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(sortByCombo1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(textField2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(sortByCombo2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(soField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(16, 16, 16)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(newItemButton)
                .addGap(8, 8, 8))
        );

        getAccessibleContext().setAccessibleName("myDialog");

        pack();
    }

    /**
     * A new Item is edited in a dialog holding an ItemPanel, and persist is called on the shared
     * entityManager once setVisible returns.
     */
    private void newItemButtonActionPerformed(java.awt.event.ActionEvent evt) {
        ItemPanel itemPanel = new ItemPanel(entityManager);
        Item item = new Item();
        itemPanel.setEntity(item);
        for (java.awt.Component component : itemPanel.getBaseEditableAlways()) {
            component.setEnabled(true);
        }
        BaseDialog dialog = new BaseDialog(MainMDI.getMainMDI(), true);
        dialog.setTitle("New Item");
        dialog.add(itemPanel);
        dialog.pack();
        dialog.setVisible(true);
        entityManager.persist(item);
    }

    /**
     * Changing the selected combo entry only re-runs filter; filter reads sortByCombo for nothing
     * but its item count.
     */
    private void sortByComboActionPerformed(java.awt.event.ActionEvent evt) {
        filter();
    }

    private void sortByCombo1ActionPerformed(java.awt.event.ActionEvent evt) {
        filter();
    }
    private BaseLookup customerCodeFilter;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton newItemButton;
    /**
     * Alternate search input shown by showSOField; its selected entity narrows the rows on model
     * column 1.
     */
    private lookup.BaseLookup soField;
    private javax.swing.JComboBox sortByCombo;
    private javax.swing.JComboBox sortByCombo1;
    private javax.swing.JComboBox sortByCombo2;
    /**
     * Protected so that subclass format methods can reach the column model.
     */
    protected control.ResultSetTable table;
    private javax.swing.JTextField textField;
    private javax.swing.JTextField textField1;
    private javax.swing.JTextField textField2;
}
