/*
 * Shows rows from an SQL query in a table, lets the user narrow them with four search fields, and
 * lets the user pick rows or create a new item, then hides itself. loadData runs the query text on
 * the JDBC connection behind the EntityManager, or reloads a result set cached on baseForm, then
 * calls format and filter. Each key release in a search field, other than a navigation key,
 * rebuilds one row filter from all four fields. Enter, a double click or Select Item copy the key
 * columns of the selected rows into fields that the caller reads through the getters. setFilters
 * must follow a load so that the combo boxes list the loaded columns.
 */
package lookup;

import control.ResultSetTable;

import entity.Item;

import form.BaseForm;

import java.awt.Robot;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

/**
 * Subclasses fill query and can override format to adjust the table after each load.
 */
public class ItemLookup extends BaseDialog{

    /**
     * Value at secondaryKeyIndex of the lowest selected row, captured by Enter, a double click or
     * Select Item.
     */
    private Object secondaryKey;
    /**
     * Primary key values of every selected row, in ascending view order. Each selection and Escape
     * replace this with a new list, so a list a caller fetched earlier keeps its old contents.
     */
    private List<Object> primaryKeyList = new ArrayList<Object>();
    private List<Object> secondaryKeyList = new ArrayList<Object>();
    private BaseForm baseForm;
    /**
     * When true and baseForm is set, loadData keeps the query's result set on baseForm and later
     * reloads from it instead of querying again.
     */
    protected boolean bCache = false;
    public Item getItem(){       return item;    }
    /**
     * View column read for the primary key on selection. It is 0 by default, so both keys come
     * from the first column until the setters change them.
     */
    private int primaryKeyIndex = 0;
    public Object getPrimaryKey() {  return primaryKey;    }
    public Object getSecondaryKey() {  return secondaryKey;    }
    public List<Object> getPrimaryKeyList() {  return primaryKeyList;    }         
    public void setPrimaryKeyIndex(int i){primaryKeyIndex = i;}      
    public List<Object> getSecondaryKeyList() {  return secondaryKeyList;    }

    private int secondaryKeyIndex = 0;
    public void setSecondaryKeyIndex(int i){secondaryKeyIndex = i;}
        

    protected String columnName = "";
    protected String columnName1 = "";
    protected String columnName2 = "";   
    /**
     * SQL text built by subclasses; loadData runs it unchanged on every uncached load.
     */
    protected StringBuilder query = new StringBuilder();
    protected Class entityClass;
    public Class getEntityClass(){return entityClass;}
    /**
     * Created on the first filter call against the table model at that time, and reused by every
     * later call.
     */
    private TableRowSorter sorter;
    /**
     * Set only when a new item is saved through the New Item button; reset to null each time that
     * dialog closes.
     */
    protected Item item;
    private Object primaryKey;
    
    private EntityManager entityManager;
    public String getTableFilter() {
        return tableFilter;
    }
    public void setTableFilter(String tableFilter) {
        this.tableFilter = tableFilter;
    }

    /**
     * Reads secondaryKeyIndex of the first row in view order, which after filtering is the first
     * matching row. Returns null when no rows are visible.
     */
    public Object getOnHand(){
        if (table.getRowCount()>0)
            return table.getValueAt(0, secondaryKeyIndex);
        return null;
    }
    /**
     * Text placed into the first search field on each loadData, so the table opens already
     * filtered by it; null leaves the field as it was.
     */
    private String tableFilter;
    
    
    /**
     * Both listener fields are initialised before this body runs, so they are ready to register
     * here. The same key listener serves the dialog, all four search fields and the table.
     */
    public ItemLookup(java.awt.Frame parent,EntityManager entityManager) {
        super(parent, true);
        initComponents();
        
        this.entityManager = entityManager;
        this.addKeyListener(keyListener);
        searchField1.addKeyListener(keyListener);
        searchField2.addKeyListener(keyListener);
        searchField3.addKeyListener(keyListener);
        searchField4.addKeyListener(keyListener);
        table.addKeyListener(keyListener);
        table.addMouseListener(mouseListener);         

        searchField1.requestFocusInWindow();
        table.getTableHeader();
        
        // clicking a column header restricts the first search field to that column
        table.getTableHeader().addMouseListener(new MouseAdapter() {
             @Override
             public void mouseClicked(MouseEvent e) {
               // Combo entries are "All" followed by the columns in order, so column c sits at
               // index c+1. A click on column 2 selects index 3, and a click where columnAtPoint
               // returns -1 selects index 0, "All". The combo's action listener then re-runs
               // filter, even though the user cannot change the combo.
               int col = table.columnAtPoint(e.getPoint());
               filterCombo1.setSelectedIndex(col+1);
             }});
    }
    
    /**
     * Index 0 of each combo is "All" and index i+1 is column i, the mapping filter relies on. The
     * column count is read now, so a call before loadData lists only "All", and a second call
     * appends every entry again.
     */
    public void setFilters(){
        filterCombo1.addItem("All");
        filterCombo2.addItem("All");
        filterCombo3.addItem("All");
        filterCombo4.addItem("All");
        
        for(int  i=0;i<table.getModel().getColumnCount();i++){
            filterCombo1.addItem(table.getColumnName(i));
            filterCombo2.addItem(table.getColumnName(i));
            filterCombo3.addItem(table.getColumnName(i));
            filterCombo4.addItem(table.getColumnName(i));
        }
        super.setSize(1300,700);
    }
    /**
     * The five names are appended after whatever entries the first combo already holds.
     */
    public void showSupplier(){
        
        filterCombo1.setVisible(true);
        filterCombo1.addItem("Supplier1");
        filterCombo1.addItem("Supplier2");
        filterCombo1.addItem("Supplier3");
        filterCombo1.addItem("Supplier4");
        filterCombo1.addItem("Supplier5");
    }
    
    
        /**
         * Row indices here are view indices, and JTable.getValueAt converts them, so a sorted or
         * filtered table yields the rows the user sees.
         */
        KeyAdapter keyListener = new java.awt.event.KeyAdapter() {
            @Override        public void keyPressed(java.awt.event.KeyEvent evt) {
                if( evt.getKeyCode()== KeyEvent.VK_ENTER && table.getSelectedRow() != -1) {
                    // getSelectedRow is the lowest selected row and gives the single keys; the
                    // lists below take every selected row.
                    primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
                    secondaryKey = table.getValueAt(table.getSelectedRow(), secondaryKeyIndex);

                    primaryKeyList = new ArrayList<Object>();
                    secondaryKeyList = new ArrayList<Object>();
                    for(int i=0;i<table.getSelectedRows().length ;i++)  {
                        primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                        secondaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], secondaryKeyIndex));                        
                    }
                    setVisible(false);
                    if(table.getSelectedRow()==-1){
                        table.setRowSelectionInterval(0,0);
                        table.requestFocus();
                    }                    
                } else if( evt.getKeyCode()== KeyEvent.VK_ESCAPE) {
                    primaryKey = null;
                    primaryKeyList = new ArrayList<Object>();                    
                    setVisible(false);
                }
            }
            // Runs on release so that the field text already includes the typed character when
            // filter reads it.
            @Override            public void keyReleased(java.awt.event.KeyEvent evt) {
                if (evt.getSource() instanceof JTextField ){
                    if( evt.getKeyCode()== KeyEvent.VK_UP  || evt.getKeyCode()== KeyEvent.VK_DOWN ||
                            evt.getKeyCode()== KeyEvent.VK_PAGE_UP || evt.getKeyCode()== KeyEvent.VK_PAGE_DOWN
                            ){
                        // hand navigation keys over to the table
                        try {
                            // Focus moves to the table first so that the key Robot presses and
                            // releases reaches the table and moves its selection. If Robot cannot
                            // be created, for example without a display, the key is simply
                            // dropped.
                            table.requestFocus();
                            Robot robot = new Robot();
                            robot.keyPress(evt.getKeyCode());
                            robot.keyRelease(evt.getKeyCode());
                        } catch (Exception ex){
                        }
                    } else filter();                   
                }else if (evt.getSource() instanceof JTable ){
                    if( evt.getKeyCode()== KeyEvent.VK_UP  || evt.getKeyCode()== KeyEvent.VK_DOWN ||
                            evt.getKeyCode()== KeyEvent.VK_PAGE_UP || evt.getKeyCode()== KeyEvent.VK_PAGE_DOWN
                            ){
                    }
                }
            }
        };
        
        MouseAdapter mouseListener = new MouseAdapter() {
        @Override public void mousePressed(MouseEvent evt) {
            // Only the second press of a double click selects. It records the same single keys as
            // Enter and rebuilds only the primary key list before hiding the dialog.
            if (evt.getClickCount() == 2) {
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
                secondaryKey = table.getValueAt(table.getSelectedRow(), secondaryKeyIndex);

                primaryKeyList = new ArrayList<Object>();
                for(int i=0;i<table.getSelectedRows().length ;i++)                    
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                setVisible(false);
            }
        }
    };
        
        /**
         * Builds one AND filter. Each '&'-separated term from a field whose combo shows "All" must
         * match, case-insensitively, somewhere in at least one searchable column. Each field with
         * a column chosen must match its whole text in that column. Example: field 1 holding
         * "red&bolt" on "All" keeps rows where some column contains red and some column contains
         * bolt. Setting field 2 to "^A" on the entry for column 0 then also requires column 0 to
         * start with A.
         */
        private void filter(){
            if(sorter==null)
                sorter = new TableRowSorter<>(table.getModel());
            List<String> list = new ArrayList();
            
            // fields set to "All" search every column; terms are split on '&'
            if(filterCombo1.getSelectedIndex()==0) list.addAll(Arrays.asList(searchField1.getText().split("&")));
            // An empty field splits into one empty term, whose pattern matches every value, so an
            // empty field hides nothing.
            if(filterCombo2.getSelectedIndex()==0) list.addAll(Arrays.asList(searchField2.getText().split("&")));
            if(filterCombo3.getSelectedIndex()==0) list.addAll(Arrays.asList(searchField3.getText().split("&")));
            if(filterCombo4.getSelectedIndex()==0) list.addAll(Arrays.asList(searchField4.getText().split("&")));

            List<RowFilter<Object,Object>> andFilters = new ArrayList<>();
            List<RowFilter<Object,Object>> orFilters = new ArrayList<>();            
            
            for(String item: list) {    
                    // columns whose identifier starts with EXCLUDE are not searched
                    for(int j=0;j<table.getColumnModel().getColumnCount();j++){
                        // The EXCLUDE test applies only to "All" terms; a column picked in a combo
                        // is still matched.
                        if(!table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")){
                            try {
                                // A term that is not a valid regex is retried as literal text, so
                                // "a(b" matches those three characters instead of failing.
                                orFilters.add(RowFilter.regexFilter("(?i)" + item,j));
                            } catch (PatternSyntaxException regex){ System.out.println(regex.toString()); orFilters.add(RowFilter.regexFilter("(?i)" + java.util.regex.Pattern.quote(item),j)); }}}andFilters.add(RowFilter.orFilter(orFilters));orFilters.clear();} 
            
                // Combo index k targets column k-1 and uses the whole field text without splitting
                // on '&'. An invalid pattern here drops that field's condition instead of quoting
                // it.
                try {if(filterCombo1.getSelectedIndex()>0 ) andFilters.add(RowFilter.regexFilter("(?i)" + searchField1.getText(), filterCombo1.getSelectedIndex() -1));
                } catch (PatternSyntaxException regex){  System.out.println(regex.toString()); } 
                try {if(filterCombo2.getSelectedIndex()>0 ) andFilters.add(RowFilter.regexFilter("(?i)" + searchField2.getText(), filterCombo2.getSelectedIndex() -1));
                } catch (PatternSyntaxException regex){  System.out.println(regex.toString()); } 
                try {if(filterCombo3.getSelectedIndex()>0 ) andFilters.add(RowFilter.regexFilter("(?i)" + searchField3.getText(), filterCombo3.getSelectedIndex() -1));
                } catch (PatternSyntaxException regex){ System.out.println(regex.toString());  } 
                try {if(filterCombo4.getSelectedIndex()>0 ) andFilters.add(RowFilter.regexFilter("(?i)" + searchField4.getText(), filterCombo4.getSelectedIndex() -1));
                } catch (PatternSyntaxException regex){ System.out.println(regex.toString());  } 

        // When no condition was added, the AND filter passes every row.
        sorter.setRowFilter(RowFilter.andFilter(andFilters));
        table.setRowSorter(sorter);
    }
    
    public ResultSetTable getTable(){
        return table;
    }
        

      /**
       * Fills the table from the cache or from a fresh query, then runs format, seeds the first
       * search field from tableFilter and refilters. filter is called directly because setText
       * fires no key event.
       */
      public void loadData(){
        if (bCache && baseForm != null  && baseForm.getResultSet() != null ){
            try {
                // rewind the cached result set before reloading it
                baseForm.getResultSet().first();
                // first then previous leaves the cursor before the first row, where a fresh result
                // starts. This needs a scrollable result set; an SQLException leaves the table as
                // it was.
                baseForm.getResultSet().previous();            
                table.loadResultSet(baseForm.getResultSet(),false);
            } catch (SQLException ex) {
            }  
        }else {
            // A transaction is begun only when none is active, and only a transaction begun here
            // is rolled back at the end, so a caller's open transaction is left alone.
            boolean closeConnection = false;
            if (!entityManager.getTransaction().isActive()){
                entityManager.getTransaction().begin();
                closeConnection = true;
            }
            // The query runs as plain SQL on the JDBC connection behind the EntityManager, not
            // through JPA.
            Connection conn = (Connection) entityManager.unwrap(java.sql.Connection.class);
            try {
                Statement stmt = conn.createStatement();
                // In caching mode the statement stays open, because closing a JDBC statement
                // closes its result set, which baseForm keeps. The other path closes the statement
                // once the rows are loaded.
                if (bCache && baseForm != null){
                    baseForm.setResultSet(stmt.executeQuery(query.toString()));
                    table.loadResultSet(baseForm.getResultSet(), false);
                } else {
                    try {
                        table.loadResultSet(stmt.executeQuery(query.toString()));
                    } finally {
                        stmt.close();
                    }
                }
            } catch (Exception ex) {  JOptionPane.showMessageDialog(this, ex.getMessage());
            }  
            // Rolling back rather than committing ends the transaction begun above without writing
            // anything.
            if (closeConnection)
                entityManager.getTransaction().rollback();
        }
        format();
        if (tableFilter != null)
            searchField1.setText(tableFilter);
        filter();
    }   

    /**
     * Hook run after every load and before filtering; empty here, for subclasses to adjust the
     * table.
     */
    protected void format(){
    }
    
    @SuppressWarnings("unchecked")

    
    private void initComponents() {

        searchField1 = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        table = new control.ResultSetTable();
        filterCombo1 = new javax.swing.JComboBox();
        newItemButton = new javax.swing.JButton();
        filterCombo2 = new javax.swing.JComboBox();
        filterCombo3 = new javax.swing.JComboBox();
        searchField2 = new javax.swing.JTextField();
        searchField3 = new javax.swing.JTextField();
        newItemButton1 = new javax.swing.JButton();
        filterCombo4 = new javax.swing.JComboBox();
        searchField4 = new javax.swing.JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("myDialog"); // NOI18N

        searchField1.setName("searchField1"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // filter replaces this automatic sorter with its own sorter on its first run.
        table.setAutoCreateRowSorter(true);
        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        table.setName("table"); // NOI18N
        table.setRowHeight(20);
        jScrollPane1.setViewportView(table);

        // Disabled, so the user cannot pick its column directly; only a header click or code
        // selects it.
        filterCombo1.setEnabled(false);
        filterCombo1.setName("filterCombo1"); // NOI18N
        filterCombo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterCombo1ActionPerformed(evt);
            }
        });

        newItemButton.setText("New Item");
        newItemButton.setName("newItemButton"); // NOI18N
        newItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newItemButtonActionPerformed(evt);
            }
        });

        filterCombo2.setName("filterCombo2"); // NOI18N
        filterCombo2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterCombo2ActionPerformed(evt);
            }
        });

        // The third and fourth combos have no action listener, so changing them takes effect only
        // at the next key release in a search field.
        filterCombo3.setName("filterCombo3"); // NOI18N

        searchField2.setName("searchField2"); // NOI18N

        searchField3.setName("searchField3"); // NOI18N

        newItemButton1.setText("Select Item");
        newItemButton1.setName("newItemButton1"); // NOI18N
        newItemButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newItemButton1ActionPerformed(evt);
            }
        });

        filterCombo4.setName("filterCombo4"); // NOI18N

        searchField4.setName("searchField4"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 782, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(filterCombo2, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(filterCombo3, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(filterCombo1, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(searchField1, javax.swing.GroupLayout.DEFAULT_SIZE, 670, Short.MAX_VALUE)
                            .addComponent(searchField2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE)
                            .addComponent(searchField3, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(newItemButton1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(newItemButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterCombo4, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(searchField4, javax.swing.GroupLayout.DEFAULT_SIZE, 670, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(searchField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterCombo1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(searchField2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterCombo2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(searchField3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterCombo3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(searchField4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterCombo4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(newItemButton)
                    .addComponent(newItemButton1))
                .addGap(8, 8, 8))
        );

        getAccessibleContext().setAccessibleName("myDialog");

        pack();
    }

    /**
     * Opens a New Item dialog with no owner. Once setVisible returns, the created entity is kept
     * only if one exists and that dialog allows saving. Its item code then becomes primaryKey, it
     * is persisted through the shared EntityManager, and this dialog hides. Otherwise item stays
     * null and this dialog stays open.
     */
    private void newItemButtonActionPerformed(java.awt.event.ActionEvent evt) {                                              
        NewItemLookupDialog dialog = new NewItemLookupDialog(null,entityManager);
        dialog.setTitle("Add New Item");
        dialog.loadData();
        dialog.setVisible(true);
        item=null;
            if (dialog.getItemPanel().getEntity() != null && dialog.isCanSave()){
                item = (Item) dialog.getItemPanel().getEntity();
                primaryKey = item.getItemCode();
                entityManager.persist(item);
                setVisible(false);
            }
    }                                             

    private void filterCombo1ActionPerformed(java.awt.event.ActionEvent evt) {                                             
        filter();
    }                                            

    private void filterCombo2ActionPerformed(java.awt.event.ActionEvent evt) {                                             
        filter();
    }                                            

    /**
     * Select Item records the same keys and lists as Enter. With no selection it returns and the
     * dialog stays open.
     */
    private void newItemButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                               
        if (table.getSelectedRow() == -1) {
            return;
        }
        primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
        secondaryKey = table.getValueAt(table.getSelectedRow(), secondaryKeyIndex);

        primaryKeyList = new ArrayList<Object>();
        secondaryKeyList = new ArrayList<Object>();
        for(int i=0;i<table.getSelectedRows().length ;i++) {
            primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
            secondaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], secondaryKeyIndex));
        }
        setVisible(false);    
    }                                              

   // Variables declaration - do not modify                     
    private javax.swing.JComboBox filterCombo1;
    private javax.swing.JComboBox filterCombo2;
    private javax.swing.JComboBox filterCombo3;
    private javax.swing.JComboBox filterCombo4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton newItemButton;
    private javax.swing.JButton newItemButton1;
    private javax.swing.JTextField searchField1;
    private javax.swing.JTextField searchField2;
    private javax.swing.JTextField searchField3;
    private javax.swing.JTextField searchField4;
    /**
     * Used by every method here, and reachable by subclasses and through getTable.
     */
    protected control.ResultSetTable table;
    // End of variables declaration                   
}
