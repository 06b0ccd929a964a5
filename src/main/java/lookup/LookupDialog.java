/*
 * Shows the rows of an SQL query in a table, narrows them as the user types, and hands back the
 * key column values of the rows the user picks. A subclass appends its SELECT to query in its
 * constructor and sets entityClass. lookupName must be set before loadData, because loadData fills
 * the table from a cached or fresh result set and then runs format, filter and hideButton in that
 * order, and the last two read it. Released keys in the text fields rerun filter. In single-select
 * mode, Enter, a double click or Select Item store primaryKey and primaryKeyList and hide the
 * dialog, while bMultiselect turns Enter and double clicks into toggling a check column.
 */
package lookup;

import entity.Item;

import form.BaseForm;
import form.MainMDI;

import java.awt.Robot;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import panel.ItemPanel;

public class LookupDialog extends BaseDialog {

    /**
     * Created on the first filter call around the table model current at that moment, and reused
     * by every later call.
     */
    private TableRowSorter sorter;
    /**
     * Key of the lead selected row, read from column primaryKeyIndex by returnValue or Select
     * Item. Escape resets it to null in single-select mode.
     */
    private Object primaryKey;
    /**
     * In single-select mode this holds the keys of all selected rows and is rebuilt on each pick.
     * In multiselect mode keys are added as rows are checked and removed as they are unchecked.
     */
    private List<Object> primaryKeyList = new ArrayList<Object>();
    /**
     * When bCache is true and baseForm is present, loadData stores the query's result set on
     * baseForm, and on later loads rewinds and reuses it instead of querying again.
     */
    private BaseForm baseForm;
    protected boolean bCache = false;
    /**
     * Table column read as the primary key; it starts at 0, the first column.
     */
    private int primaryKeyIndex = 0;
    protected String supplierFilter = "";
    /**
     * Compared by exact, case-sensitive equality in filter and hideButton to switch on
     * lookup-specific controls and filter rules.
     */
    protected String lookupName;
    /**
     * Passed to the table when rows are loaded. It also makes returnValue flip the last column's
     * check value and keep the dialog open instead of hiding it.
     */
    protected boolean bMultiselect = false;
    /**
     * Second key, read by the Select Item button from column secondaryKeyIndex, which starts at 0.
     */
    private Object secondaryKey;
    private List<Object> secondaryKeyList = new ArrayList<Object>();
    private int secondaryKeyIndex = 0;
    /**
     * Supplies the JDBC connection for loadData and is handed to the item and detail dialogs.
     */
    private EntityManager entityManager;

    public String getLookupName() {
        return lookupName;
    }

    public void setLookupName(String lookupName) {
        this.lookupName = lookupName;
    }

    public Object getPrimaryKey() {
        return primaryKey;
    }

    public List<Object> getPrimaryKeyList() {
        return primaryKeyList;
    }

    public void setPrimaryKeyIndex(int primaryKeyIndex) {
        this.primaryKeyIndex = primaryKeyIndex;
    }
    /**
     * SQL text that subclasses append to; loadData sends it to the database exactly as built, so
     * each appended fragment must end with a space before the next one joins it.
     */
    protected StringBuilder query = new StringBuilder();
    protected Class entityClass;

    public Class getEntityClass() {
        return entityClass;
    }

    /**
     * The same key listener goes on the dialog, every text field and the table, so Enter and
     * Escape act wherever focus is. The optional fields and buttons start hidden until hideButton
     * shows the ones for the current lookupName. Field initializers, including keyListener and
     * mouseListener, have run by the time this body executes, so neither is null here.
     */
    public LookupDialog(java.awt.Frame parent, EntityManager entityManager) {
        super(parent, true);
        initComponents();
        this.entityManager = entityManager;
        this.addKeyListener(keyListener);
        this.soField.addKeyListener(keyListener);
        this.filterField.addKeyListener(keyListener);
        this.dateFromField.addKeyListener(keyListener);
        this.dateToField.addKeyListener(keyListener);
        this.table.addKeyListener(keyListener);
        this.table.addMouseListener(mouseListener);
        this.filterField.setVisible(false);
        this.newItemButton.setVisible(false);
        this.drLabel.setVisible(false);
        this.filterLabel.setVisible(false);
        this.viewDetailsButton.setVisible(false);
        this.soField.requestFocusInWindow();
        this.dateFromLabel.setVisible(false);
        this.dateFromField.setVisible(false);
        this.dateToLabel.setVisible(false);
        this.dateToField.setVisible(false);
        // Both date fields get the "##/##/####" typing mask, whose full length of ten characters
        // is what filter waits for before parsing a date.
        setFieldProperties(this.dateFromField);
        setFieldProperties(this.dateToField);
    }

    /**
     * keyPressed handles committing and cancelling. keyReleased handles filtering and moving focus
     * between the text fields and the table.
     */
    KeyAdapter keyListener = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent evt) {
            // Enter does nothing while no row is selected, which keeps returnValue from reading
            // row -1.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER && table.getSelectedRow() != -1) {
                returnValue();
            } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // Cancelling a single-select lookup clears both results. In multiselect mode the
                // keys already checked are kept and the dialog only hides.
                if (!bMultiselect) {
                    primaryKey = null;
                    primaryKeyList = new ArrayList<Object>();
                }
                setVisible(false);
            }
        }

        @Override
        public void keyReleased(KeyEvent evt) {
            if (evt.getSource() instanceof JTextField) {
                if (evt.getKeyCode() == KeyEvent.VK_UP
                        || evt.getKeyCode() == KeyEvent.VK_DOWN
                        || evt.getKeyCode() == KeyEvent.VK_PAGE_UP
                        || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                    // hand navigation keys over to the table
                    try {
                        // Focus moves first so that the replayed key press lands on the table and
                        // moves its selection as if the user had pressed it there; any failure
                        // creating or using the Robot is ignored.
                        table.requestFocus();
                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                        robot.keyRelease(evt.getKeyCode());
                    } catch (Exception ex) {
                    }
                } else {
                    // Every other released key in a text field, including ordinary typing and
                    // Backspace, reapplies the filter to the current text.
                    filter();
                }
            } else if (evt.getSource() instanceof JTable) {
                // In the table, any key other than the four navigation keys sends focus back to
                // soField so the user can keep typing. This includes Enter, whose keyPressed
                // handler has already run returnValue.
                if (evt.getKeyCode() != KeyEvent.VK_UP
                        && evt.getKeyCode() != KeyEvent.VK_DOWN
                        && evt.getKeyCode() != KeyEvent.VK_PAGE_UP
                        && evt.getKeyCode() != KeyEvent.VK_PAGE_DOWN) {
                    soField.requestFocus();
                } else {
                    // Navigation keys change the selection, so the selected-row count shown beside
                    // the buttons is refreshed.
                    if (table.getRowCount() > 0) {
                        selectedItemField.setValue(table.getSelectedRowCount());
                    }
                }
            }
        }
    };
    /**
     * A double click commits like Enter. The table also has a separate click listener from
     * initComponents that only refreshes the count.
     */
    MouseAdapter mouseListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent evt) {
            if (evt.getClickCount() == 2) {
                returnValue();
            }
        }
    };

    /**
     * Builds one row filter from the search text, which is split on '&'. Each piece must match
     * case-insensitively, as a regular expression, in at least one searchable column, and every
     * piece must match for a row to stay. For example, "ab&12" keeps a row with "Cab" in one
     * column and "3120" in another. Empty text splits to a single empty piece whose pattern
     * matches every row, so nothing is hidden.
     */
    private void filter() {
        if (sorter == null) {
            sorter = new TableRowSorter(table.getModel());
        }
        List<String> list = new ArrayList<String>();
        // The SalesorderforissueDialog lookup searches with filterField and keeps soField for
        // column 1 alone; every other lookup searches with soField.
        if ("SalesorderforissueDialog".equals(lookupName)) {
            list.addAll(Arrays.asList(filterField.getText().split("&")));
        } else {
            list.addAll(Arrays.asList(soField.getText().split("&")));
        }
        List<RowFilter<Object, Object>> andFilters = new ArrayList<RowFilter<Object, Object>>();
        List<RowFilter<Object, Object>> orFilters = new ArrayList<RowFilter<Object, Object>>();
        for (String item : list) {
            for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
                if ("SalesorderforissueDialog".equals(lookupName)) {
                    // Columns whose identifier starts with "EXCLUDE" are never searched. For
                    // SalesorderforissueDialog, column 1 is also left out because soField is
                    // matched against it below.
                    if (j != 1 && !table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
                        try {
                            orFilters.add(RowFilter.regexFilter("(?i)" + item, j));
                        } catch (java.util.regex.PatternSyntaxException e) {
                            // Text that is not a valid pattern, such as "a(", is retried quoted so
                            // that it matches literally instead of failing.
                            orFilters.add(RowFilter.regexFilter("(?i)" + java.util.regex.Pattern.quote(item), j));
                        }
                    }
                } else {
                    if (!table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
                        try {
                            orFilters.add(RowFilter.regexFilter("(?i)" + item, j));
                        } catch (java.util.regex.PatternSyntaxException e) {
                            orFilters.add(RowFilter.regexFilter("(?i)" + java.util.regex.Pattern.quote(item), j));
                        }
                    }
                }
            }
            // The OR of this piece's column filters joins the AND list, and orFilters is cleared
            // so the next piece starts with no column filters.
            andFilters.add(RowFilter.orFilter(orFilters));
            orFilters.clear();
        }
        if ("SalesorderforissueDialog".equals(lookupName)) {
            try {
                // For SalesorderforissueDialog, the soField text must also match column 1, added
                // as one more AND condition.
                andFilters.add(RowFilter.regexFilter("(?i)" + soField.getText(), 1));
            } catch (java.util.regex.PatternSyntaxException regex) {
                System.out.println(regex.toString());
            }
        }
        // Receivables lookups also limit column 2 to the range typed in the date fields;
        // RowFilter.dateFilter only keeps rows whose value in that column is a Date.
        if ("Receivables".equals(lookupName)) {
            try {
                Calendar cal = Calendar.getInstance();
                Date startDate = null;
                Date endDate = null;
                try {
                    // A bound is parsed only once its field holds at least ten characters, the
                    // full MM/dd/yyyy length, so a half-typed date leaves that side open. A parse
                    // failure is logged and also leaves that side open.
                    startDate = (dateFromField.getText().isEmpty() || dateFromField.getText().length() < 10) ? null : new SimpleDateFormat("MM/dd/yyyy").parse(dateFromField.getText());
                } catch (ParseException ex) {
                    Logger.getLogger(LookupDialog.class.getName()).log(Level.SEVERE, null, ex);
                }
                try {
                    endDate = (dateToField.getText().isEmpty() || dateToField.getText().length() < 10) ? null : new SimpleDateFormat("MM/dd/yyyy").parse(dateToField.getText());
                } catch (ParseException ex) {
                    Logger.getLogger(LookupDialog.class.getName()).log(Level.SEVERE, null, ex);
                }
                if (startDate != null) {
                    // AFTER is strict, so moving the start back one millisecond keeps rows stamped
                    // exactly at the start instant, such as midnight of the start day.
                    andFilters.add(RowFilter.dateFilter(RowFilter.ComparisonType.AFTER, new Date(startDate.getTime() - 1), 2));
                }
                if (endDate != null) {
                    // BEFORE is also strict, so the end is pushed to midnight starting the next
                    // day. An end day D thus becomes a limit at the start of D+1, and every time
                    // on day D passes.
                    cal.setTime(endDate);
                    cal.add(Calendar.DATE, 1);
                    andFilters.add(RowFilter.dateFilter(RowFilter.ComparisonType.BEFORE, cal.getTime(), 2));
                }
            } catch (java.util.regex.PatternSyntaxException regex) {
                System.out.println(regex.toString());
            }
        }
        // The combined AND filter replaces any previous one, and setting the same sorter again
        // keeps it attached to the table.
        sorter.setRowFilter(RowFilter.andFilter(andFilters));
        table.setRowSorter(sorter);
    }

    /**
     * Fills the table, then runs the format hook, reapplies the current filter text and shows the
     * lookup-specific controls, in that order.
     */
    public void loadData() {
        // Cached path: a result set already held by baseForm is reused without querying the
        // database.
        if (bCache && baseForm != null && baseForm.getResultSet() != null) {
            try {
                // first then previous puts the cursor before the first row, the position a freshly
                // executed result set starts at, so the reused set is read from the beginning.
                // This needs a scrollable result set, and an SQLException here leaves the table
                // unloaded without any message.
                baseForm.getResultSet().first();
                baseForm.getResultSet().previous();
                table.loadResultSet(baseForm.getResultSet(), false, bMultiselect);
            } catch (SQLException ex) {
            }
        } else {
            boolean closeConnection = false;
            // A transaction is begun only when none is active, and only that one is rolled back at
            // the end, so a transaction the caller already opened keeps running untouched.
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                closeConnection = true;
            }
            // The query runs through the JDBC connection the EntityManager unwraps to, not through
            // a JPA query.
            java.sql.Connection conn = (Connection) entityManager.unwrap(java.sql.Connection.class);
            try {
                java.sql.Statement stmt = conn.createStatement();
                // When caching, the statement stays open, because closing a JDBC statement also
                // closes its result set, which baseForm keeps for later loads.
                if (bCache && baseForm != null) {
                    baseForm.setResultSet(stmt.executeQuery(query.toString()));
                    table.loadResultSet(baseForm.getResultSet(), false, bMultiselect);
                } else {
                    try {
                        table.loadResultSet(stmt.executeQuery(query.toString()), false, bMultiselect);
                    } finally {
                        // Otherwise the statement is closed once the rows are loaded, even if
                        // loading throws.
                        stmt.close();
                    }
                }
            } catch (Exception ex) {
                // Any failure, whether in the SQL or in loading, is shown to the user as a
                // message, and the method still goes on to format, filter and hideButton.
                javax.swing.JOptionPane.showMessageDialog(this, ex.getMessage());
            }
            if (closeConnection) {
                entityManager.getTransaction().rollback();
            }
        }
        format();
        filter();
        hideButton();
    }

    /**
     * Shows the bulk selection buttons and the selected-row count only for the
     * SalesorderforissueDialog, PurchasingDialog and WithdrawalDialog lookups, and hides them for
     * every other name. The later blocks only ever show controls, never hide them.
     */
    private void hideButton() {
        unselectAllBtn.setVisible("SalesorderforissueDialog".equals(lookupName) || "PurchasingDialog".equals(lookupName) || "WithdrawalDialog".equals(lookupName));
        selectAllBtn.setVisible("SalesorderforissueDialog".equals(lookupName) || "PurchasingDialog".equals(lookupName) || "WithdrawalDialog".equals(lookupName));
        selectedItemField.setVisible("SalesorderforissueDialog".equals(lookupName) || "PurchasingDialog".equals(lookupName) || "WithdrawalDialog".equals(lookupName));
        selectedItemLabel.setVisible("SalesorderforissueDialog".equals(lookupName) || "PurchasingDialog".equals(lookupName) || "WithdrawalDialog".equals(lookupName));

        if ("SalesorderforissueDialog".equals(lookupName)) {
            filterField.setVisible("SalesorderforissueDialog".equals(lookupName));
            drLabel.setVisible("SalesorderforissueDialog".equals(lookupName));
            filterLabel.setVisible("SalesorderforissueDialog".equals(lookupName));
        }
        // The pricecodedialog lookup gets View Details, which opens the details of the selected
        // row.
        if ("pricecodedialog".equals(lookupName)) {
            viewDetailsButton.setVisible(true);
        }
        // Receivables shows the date range fields and relabels drLabel from its default "SO #:" to
        // "Filter:".
        if ("Receivables".equals(lookupName)) {
            dateFromLabel.setVisible(true);
            dateFromField.setVisible(true);
            dateToLabel.setVisible(true);
            dateToField.setVisible(true);
            drLabel.setVisible(true);
            drLabel.setText("Filter:");
        }
    }

    public void returnValue() {
        if (bMultiselect) {
            // toggle the check column of every selected row
            primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
            for (int i = 0; i < table.getSelectedRows().length; i++) {
                // The last column must hold Boolean values. With rows keyed A (checked) and B
                // (unchecked) selected, A becomes unchecked and leaves primaryKeyList, while B
                // becomes checked and joins it.
                if ((Boolean) table.getValueAt(table.getSelectedRows()[i], table.getColumnModel().getColumnCount() - 1)) {
                    table.setValueAt(false, table.getSelectedRows()[i], table.getColumnModel().getColumnCount() - 1);
                    primaryKeyList.remove(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                } else {
                    table.setValueAt(true, table.getSelectedRows()[i], table.getColumnModel().getColumnCount() - 1);
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                }
            }
        } else {
            // Row indices here are view indices, which JTable.getValueAt maps through the sorter,
            // so filtered or sorted rows yield the right keys. The list is rebuilt in view order
            // before the dialog hides.
            primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
            primaryKeyList = new ArrayList<Object>();
            for (int i = 0; i < table.getSelectedRows().length; i++) {
                primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
            }
            setVisible(false);
        }
    }

    /**
     * Hook that loadData calls after the rows are loaded and before filter runs. It does nothing
     * here, and a subclass can override it to adjust the table.
     */
    protected void format() {
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        soField = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        // The table is a control.ResultSetTable, whose loadResultSet is what loadData uses to fill
        // it.
        table = new control.ResultSetTable();
        newItemButton = new javax.swing.JButton();
        filterField = new javax.swing.JTextField();
        unselectAllBtn = new javax.swing.JButton();
        selectAllBtn = new javax.swing.JButton();
        selectedItemLabel = new javax.swing.JLabel();
        selectedItemField = new javax.swing.JFormattedTextField();
        drLabel = new javax.swing.JLabel();
        filterLabel = new javax.swing.JLabel();
        viewDetailsButton = new javax.swing.JButton();
        dateFromLabel = new javax.swing.JLabel();
        dateToLabel = new javax.swing.JLabel();
        dateFromField = new javax.swing.JTextField();
        dateToField = new javax.swing.JTextField();
        newItemButton2 = new javax.swing.JButton();

        // Closing from the window frame disposes the dialog and leaves primaryKey and
        // primaryKeyList as they were, unlike Escape, which clears them in single-select mode.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("myDialog"); // NOI18N

        soField.setName("soField"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        table.setName("table"); // NOI18N
        table.setRowHeight(20);
        // Dragging and clicking both refresh the selected-row count, since either can change the
        // selection.
        table.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                tableMouseDragged(evt);
            }
        });
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(table);

        newItemButton.setText("New Item");
        newItemButton.setName("newItemButton"); // NOI18N
        newItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newItemButtonActionPerformed(evt);
            }
        });

        filterField.setName("filterField"); // NOI18N

        unselectAllBtn.setText("Unselect All");
        unselectAllBtn.setName("unselectAllBtn"); // NOI18N
        unselectAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unselectAllBtnActionPerformed(evt);
            }
        });

        selectAllBtn.setText("Select All");
        selectAllBtn.setName("selectAllBtn"); // NOI18N
        selectAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectAllBtnActionPerformed(evt);
            }
        });

        selectedItemLabel.setText("Selected Items:");
        selectedItemLabel.setName("selectedItemLabel"); // NOI18N

        // The count field only displays a value: it is neither editable nor enabled.
        selectedItemField.setEditable(false);
        selectedItemField.setEnabled(false);
        selectedItemField.setName("selectedItemField"); // NOI18N

        drLabel.setText("SO #:");
        drLabel.setName("drLabel"); // NOI18N

        filterLabel.setText("Filter:");
        filterLabel.setName("filterLabel"); // NOI18N

        viewDetailsButton.setText("View Details");
        viewDetailsButton.setName("viewDetailsButton"); // NOI18N
        viewDetailsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewDetailsButtonActionPerformed(evt);
            }
        });

        dateFromLabel.setText("Date From:");
        dateFromLabel.setName("dateFromLabel"); // NOI18N

        dateToLabel.setText("Date To:");
        dateToLabel.setName("dateToLabel"); // NOI18N

        dateFromField.setName("dateFromField"); // NOI18N

        dateToField.setName("dateToField"); // NOI18N

        // Select Item is never hidden, unlike New Item, and commits both key columns of the
        // selection.
        newItemButton2.setText("Select Item");
        newItemButton2.setName("newItemButton2"); // NOI18N
        newItemButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newItemButton2ActionPerformed(evt);
            }
        });

        // The soField, filterField and date rows sit above the table and one button row sits below
        // it; the gap before Select Item takes up any spare width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(newItemButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(selectedItemLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(selectedItemField, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(viewDetailsButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 167, Short.MAX_VALUE)
                        .addComponent(newItemButton2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(selectAllBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(unselectAllBtn))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(dateFromLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(drLabel, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(filterLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(dateFromField)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(dateToLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(dateToField))
                            .addComponent(soField)
                            .addComponent(filterField))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(soField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(drLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(filterField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(dateFromLabel)
                    .addComponent(dateToLabel)
                    .addComponent(dateFromField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(dateToField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 254, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(newItemButton)
                    .addComponent(selectAllBtn)
                    .addComponent(unselectAllBtn)
                    .addComponent(selectedItemField, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(selectedItemLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(viewDetailsButton)
                    .addComponent(newItemButton2))
                .addGap(8, 8, 8))
        );

        getAccessibleContext().setAccessibleName("myDialog");

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The mask "##/##/####" has a literal '/' at positions 2 and 5. Whenever the text length
     * reaches one of those positions, the literal is appended. Components other than JTextField
     * are left unchanged.
     */
    protected void setFieldProperties(java.awt.Component component) {
        final String formatter = "##/##/####";
        final HashMap<Integer, Character> map = new HashMap<Integer, Character>();
        if (component instanceof JTextField) {
            final JTextField textField = (JTextField) component;
            // remember the literal characters of the mask by position
            for (int i = 0; i < formatter.length(); i++) {
                char c = formatter.charAt(i);
                if (c != '#') {
                    map.put(i, c);
                }
            }
            // Runs once when the mask is installed, so a field already holding "12" becomes "12/"
            // at once; an empty field stays empty.
            while (map.containsKey(textField.getText().length())) {
                textField.setText(textField.getText() + map.get(textField.getText().length()));
            }
            textField.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent e) {
                }

                @Override
                public void keyPressed(KeyEvent e) {
                    // keyPressed fires before the typed character is inserted, so with "12" in the
                    // field, pressing 3 first appends "/" and the field ends as "12/3". Backspace
                    // is skipped so the user can delete a slash, and Ctrl combinations are skipped
                    // so shortcuts add nothing.
                    if (e.getKeyCode() != KeyEvent.VK_BACK_SPACE && !e.isControlDown()) {
                        while (map.containsKey(textField.getText().length())) {
                            textField.setText(textField.getText() + map.get(textField.getText().length()));
                        }
                    }
                }

                @Override
                public void keyReleased(KeyEvent e) {
                }
            });
        }
    }
    /**
     * Shows a new Item in an ItemPanel inside its own dialog, with the panel's always-editable
     * components enabled. Once that dialog's setVisible call returns, the Item is persisted
     * through this dialog's EntityManager.
     */
    private void newItemButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newItemButtonActionPerformed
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
    }//GEN-LAST:event_newItemButtonActionPerformed

    /**
     * Refreshes the selected-row count after a click; it does not commit anything, since the
     * double-click listener handles that.
     */
    private void tableMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tableMouseClicked
        if (table.getRowCount() > 0) {
            selectedItemField.setValue(table.getSelectedRowCount());
        }
    }//GEN-LAST:event_tableMouseClicked

    private void unselectAllBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_unselectAllBtnActionPerformed
        if (table.getRowCount() > 0) {
            // Unselect All narrows the selection to the first row instead of clearing it, so the
            // count then shows 1.
            table.setRowSelectionInterval(0, 0);
            table.requestFocusInWindow();
            selectedItemField.setValue(table.getSelectedRowCount());
        }
    }//GEN-LAST:event_unselectAllBtnActionPerformed

    private void selectAllBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectAllBtnActionPerformed
        if (table.getRowCount() > 0) {
            // Selects every row the current filter lets through and moves focus to the table so
            // the navigation keys act on it.
            table.selectAll();
            table.requestFocusInWindow();
            selectedItemField.setValue(table.getSelectedRowCount());
        }
    }//GEN-LAST:event_selectAllBtnActionPerformed

    private void tableMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tableMouseDragged
        if (table.getRowCount() > 0) {
            selectedItemField.setValue(table.getSelectedRowCount());
        }

    }//GEN-LAST:event_tableMouseDragged

    /**
     * Opens DetailsLookup with no parent frame, passing the selected row's column 1 and column 2
     * values as strings; without a selection it only shows a message.
     */
    private void viewDetailsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewDetailsButtonActionPerformed
        if (table.getSelectedRow() == -1) {
            javax.swing.JOptionPane.showMessageDialog(this, "No detail selected.");
        } else {
            DetailsLookup dialog = new DetailsLookup(null, entityManager);
            dialog.setTitle("View Details");
            dialog.loadData(table.getValueAt(table.getSelectedRow(), 1).toString(), table.getValueAt(table.getSelectedRow(), 2).toString());
            dialog.setVisible(true);
        }
    }//GEN-LAST:event_viewDetailsButtonActionPerformed

    /**
     * Works like the single-select path of returnValue, but also reads column secondaryKeyIndex
     * into secondaryKey and secondaryKeyList. Without a selection it does nothing.
     */
    private void newItemButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newItemButton2ActionPerformed
        if (table.getRowCount() > 0 && table.getSelectedRow() != -1) {
            primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
            secondaryKey = table.getValueAt(table.getSelectedRow(), secondaryKeyIndex);

            primaryKeyList = new ArrayList<Object>();
            for (int i = 0; i < table.getSelectedRows().length; i++) {
                primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                secondaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], secondaryKeyIndex));
            }
            setVisible(false);
        }
    }//GEN-LAST:event_newItemButton2ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField dateFromField;
    private javax.swing.JLabel dateFromLabel;
    private javax.swing.JTextField dateToField;
    private javax.swing.JLabel dateToLabel;
    private javax.swing.JLabel drLabel;
    private javax.swing.JTextField filterField;
    private javax.swing.JLabel filterLabel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton newItemButton;
    private javax.swing.JButton newItemButton2;
    private javax.swing.JButton selectAllBtn;
    private javax.swing.JFormattedTextField selectedItemField;
    private javax.swing.JLabel selectedItemLabel;
    private javax.swing.JTextField soField;
    /**
     * Protected so that a subclass's format override can reach the loaded table.
     */
    protected control.ResultSetTable table;
    private javax.swing.JButton unselectAllBtn;
    private javax.swing.JButton viewDetailsButton;
    // End of variables declaration//GEN-END:variables
}
