/*
 * Supplier master form that lists suppliers loaded through JPA in a table and shows the selected
 * one in SupplierPanel for editing. Its buttons, table, list and entity manager are handed to
 * BaseMaster, which runs the add/edit/save/delete cycle and calls back into canSave, canDelete,
 * performAdd and customSave. Selection flows from the table into the panel through a bean binding,
 * so the Supplier the base edits is always the selected row's. Typing in the filter field re-runs
 * a case-insensitive regex row filter shaped by the combo box choice, while arrow and page keys
 * hand focus to the table. initComponents must run first because every setter in the constructor
 * passes fields it creates.
 */
package form.master;

import entity.Area;
import entity.Purchasingsummary;
import entity.Receivingsummary;
import entity.Supplier;

import form.BaseForm;

import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.PatternSyntaxException;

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
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import org.jdesktop.beansbinding.BindingGroup;

import panel.SupplierPanel;

public class SupplierMaster extends BaseMaster{
    /**
     * <p>This is the no-args constructor for the form to 
     * initialize the UI, then set the form's base filter field value
     * , then set the form's base table value, then set the form's 
     * base list value, then set the form's base class value, then
     * set the form's base entity manager value, then set the form's
     * base add button value, then set the form's base save button value, then
     * then set the form's base cancel button value, then set the form's
     * base edit button value, then add components with editable only
     * on Add mode, then add components that are only editable on Add and 
     * Edit mode.</p>
     */
    public SupplierMaster() {
        initComponents();
        // The same listener is registered on the frame and on the filter field; it acts only on
        // events whose source is a JTextField or JTable, so key releases on the frame itself match
        // neither check.
        this.addKeyListener(keyListener);
        this.filterField.addKeyListener(keyListener);
        this.setBaseFilterField(filterField);
        this.setBaseTable(supplierTable);
        this.setBaseList(supplierList);
        this.setBaseClass(Supplier.class);
        this.setBaseEntityManager(entityManager);
        
        this.setBaseAddButton(addButton);
        this.setBaseSaveButton(saveButton);
        this.setBaseCancelButton(cancelButton);
        this.setBaseDeleteButton(deleteButton);
        this.setBaseEditButton(editButton);
        // Panel controls that BaseMaster unlocks only while adding come first, then those unlocked
        // in both add and edit; SupplierPanel decides which controls belong to each group.
        this.addBaseEditableOnAdd(supplierPanel.getBaseEditableOnAdd());
        this.addBaseEditableAlways(supplierPanel.getBaseEditableAlways());
        
        // The update button is created and wired in initComponents but hidden here, so its batch
        // handler cannot be reached from the UI.
        updateButton.setVisible(false);
        // setFilters reads the column names, so it must run after initComponents has bound the
        // columns; with five columns the combo ends up with six entries, "All" at index 0 and Code
        // through Telephone at 1 to 5.
        setFilters();
    }
    
    /**
     * <p>This method sets the items of filterComboBox: "All" followed
     * by the name of every table column.</p>
     */
    public void setFilters(){
        // "All" must stay at index 0: filter treats index 0 as the multi-column mode and subtracts
        // 1 from any other index to get the model column.
        filterComboBox.addItem("All");
        // Counts the model's columns but reads the view's column names; the two line up as long as
        // no column has been moved or removed before this runs.
        for (int i = 0; i <supplierTable.getModel().getColumnCount();i++){
               filterComboBox.addItem(supplierTable.getColumnName(i));
        }      
    }
    /**
     * <p>KeyAdapter listens to keyReleased event. 
     * <p>For the filterField, if the key pressed is up,down,pgup and pgdown, the 
     * keypress will be copied to the jTable and focus will be on the jtable that will
     * enable the arrow keys to move between the rows. Any other key
     * re-applies the filter.
     * 
     */
    KeyAdapter keyListener = new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent evt) {
             // Navigation keys typed in the filter field move focus to the table, and the Robot
             // then replays the same key code as a new press so the table's selection moves on
             // that same keystroke. Building a Robot can throw, for example AWTException or in a
             // headless environment; any such failure is swallowed and only the focus change
             // remains.
             if(evt.getSource() instanceof JTextField){
                if (evt.getKeyCode() == KeyEvent.VK_UP ||
                    evt.getKeyCode() == KeyEvent.VK_DOWN ||
                    evt.getKeyCode() == KeyEvent.VK_PAGE_UP ||
                    evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN){try {
                        supplierTable.requestFocus();
                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                        robot.keyRelease(evt.getKeyCode());
                    } catch (Exception e) {
                }
                } else {
                    // Every other key, including edits and Enter, rebuilds the filter from the
                    // whole current text, so the table follows the field as the user types.
                    filter();
                }
            }
            if(evt.getSource() instanceof JTable){
               if (evt.getKeyCode() == KeyEvent.VK_UP ||
                    evt.getKeyCode() == KeyEvent.VK_DOWN || 
                    evt.getKeyCode() == KeyEvent.VK_PAGE_UP ||
                    evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN){
                       
               } else if (evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN){
                   
               }
            }
        }
    };
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Obtained from persistence unit "PU" and kept for the form's lifetime; the initial query, the
     * TIN check, the Area lookup and the update transactions all share it.
     */
    private EntityManager entityManager;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Observable list wrapped around the query results; the table binding reads from it, and
     * BaseMaster receives the same instance as its base list.
     */
    private List<Supplier> supplierList;
    private SupplierPanel supplierPanel;
    private Query supplierQuery;
    private JTable supplierTable;
    private JButton updateButton;
    private BindingGroup bindingGroup;
    
    /**
     * Created lazily on the first filter call and reused afterwards, so later calls only swap the
     * row filter on the same sorter.
     */
    private TableRowSorter sorter;
    /**
     * Filters the table rows. With "All" selected, the filter text is split
     * on "&amp;" and every part must match some column; otherwise the text
     * must match the selected column. Matching is case-insensitive.
     */
    private void filter() {
        // Sorter over the table model; installing it on the table at the end replaces the sorter
        // JTable auto-created because autoCreateRowSorter is on, and header-click sorting still
        // works since TableRowSorter sorts too.
        if (sorter == null) {
            sorter = new TableRowSorter(supplierTable.getModel());
        }
        List<String> list = new ArrayList<String>();
        // Only the "All" choice splits on "&"; with a single column selected the list stays empty
        // and the loop below adds nothing.
        if (this.filterComboBox.getSelectedIndex()==0){
            // Example: "acme&manila" gives ["acme", "manila"], and a row must match both parts,
            // each in any column. String.split drops trailing empty strings, so "acme&" gives just
            // ["acme"], an empty field gives [""], which matches every row, and "&" alone gives no
            // parts at all.
            list.addAll(Arrays.asList(filterField.getText().split("&")));
        }
        List<RowFilter<Object, Object>> andFilters = new ArrayList<RowFilter<Object, Object>>();
        List<RowFilter<Object, Object>> orFilters = new ArrayList<RowFilter<Object, Object>>();
        for (String item:list){
            for (int j=0;j<supplierTable.getColumnModel().getColumnCount();j++){
                // Columns whose identifier starts with "EXCLUDE" are left out of the all-column
                // search; the five bound columns take their header names as identifiers.
                if(!supplierTable.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")){
                    try{
                        // "(?i)" makes the match case-insensitive; the text is used as a regular
                        // expression, so "." or "(" keep their regex meaning, and a malformed part
                        // is printed and skipped for that column.
                        orFilters.add(RowFilter.regexFilter("(?i)"+item, j));
                    } catch (PatternSyntaxException regex){
                        System.out.println(regex.toString());
                    }
                }
            }
            // The column filters for this part are or-ed into one filter for the and-list;
            // clearing the or-list gives the next part a fresh start, because orFilter copies the
            // list it is given.
            if (!orFilters.isEmpty()) {
                andFilters.add(RowFilter.orFilter(orFilters));
            }
            orFilters.clear();
        }
        try{
            // Example: "Name" sits at combo index 2, so the text is matched against model column
            // 1; here the whole text is one regex and "&" is not a separator.
            if (this.filterComboBox.getSelectedIndex()>0){
                andFilters.add(RowFilter.regexFilter("(?i)"+filterField.getText(), this.filterComboBox.getSelectedIndex()-1));
            }
        } catch (PatternSyntaxException regex){
            System.out.println(regex.toString());
        }
        // An andFilter over an empty list includes every row, so "&" alone, or a malformed regex
        // on a single column, shows the whole table.
        sorter.setRowFilter(RowFilter.andFilter(andFilters));
        supplierTable.setRowSorter(sorter);
    }
    
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // In the GUI builder (design time) no persistence is touched and the list is empty; at run
        // time the query runs once here, while the form is built.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Excludes the supplier coded 'S-0000' and sorts by name, so that record never appears in
        // the table and is never reached by the filter.
        supplierQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Supplier s WHERE s.supplierCode <> 'S-0000' ORDER BY s.supplierName ASC");
        supplierList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(supplierQuery.getResultList());
        addButton = new JButton();
        filterComboBox = new JComboBox();
        jScrollPane1 = new JScrollPane();
        supplierTable = new JTable();
        deleteButton = new JButton();
        editButton = new JButton();
        filterField = new JTextField();
        saveButton = new JButton();
        cancelButton = new JButton();
        supplierPanel = new SupplierPanel();
        updateButton = new JButton();

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        filterComboBox.setName("filterComboBox"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        supplierTable.setAutoCreateRowSorter(true);
        supplierTable.setName("supplierTable"); // NOI18N

        // READ strategy: the table mirrors supplierList, including adds and removes on the
        // observable list, but never writes anything back; all five columns are also marked
        // non-editable.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, supplierList, supplierTable, "supplierTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${subName}"));
        columnBinding.setColumnName("Sub Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${address}"));
        columnBinding.setColumnName("Address");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${phoneNo}"));
        columnBinding.setColumnName("Telephone");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(supplierTable);
        // The columns exist only because the binding was bound just above; in binding order, index
        // 1 is Name and 4 is Telephone.
        if (supplierTable.getColumnModel().getColumnCount() > 0) {
            supplierTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            supplierTable.getColumnModel().getColumn(4).setPreferredWidth(50);
        }

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        filterField.setName("filterField"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        supplierPanel.setName("supplierPanel"); // NOI18N

        // Links the table's selected Supplier to the panel's entity property in both directions;
        // null and unreadable sources map to null, so with no row selected the panel receives
        // null. bindingGroup.bind at the end activates it.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, supplierTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), supplierPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        updateButton.setMnemonic('A');
        updateButton.setText("Update");
        updateButton.setName("updateButton"); // NOI18N
        updateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(supplierPanel, GroupLayout.DEFAULT_SIZE, 768, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 759, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(filterField))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(updateButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(addButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(editButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelButton)))
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(supplierPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton)
                    .addComponent(updateButton))
                .addContainerGap())
        );

        // Binds every group member not yet bound, which here is the table-to-panel selection link.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * For every listed supplier, opens a transaction, sets its position from generateCompanySeries
     * with the prefix "S-" plus the first letter of the name and 2, and commits. Example: "Acme"
     * gives the prefix "S-A". Each supplier commits on its own, so a failure partway leaves the
     * earlier ones committed.
     */
    private void updateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_updateButtonActionPerformed
        Supplier s = (Supplier)fetchEntityFromList();
        for(Supplier supplier:supplierList){
            entityManager.getTransaction().begin();
            supplier.setPosition(generateCompanySeries("S-"+supplier.getSupplierName().charAt(0), 2));
            entityManager.getTransaction().commit();
        }
    }//GEN-LAST:event_updateButtonActionPerformed
    /**
     * A null or empty TIN always passes. Otherwise the check looks for suppliers with the same TIN
     * under a different code; if any exist, it names the first and returns the user's answer to
     * the confirmation dialog, and if none exist it returns true.
     */
    @Override
    protected boolean canSave(){
        Supplier s = (Supplier)fetchEntityFromList();
        if (s.getTin()==null || s.getTin().isEmpty()){
            return true;
        } else {
            // Excluding the supplier's own code keeps an edit that leaves the TIN unchanged from
            // matching the supplier itself.
            Query query = entityManager.createQuery("SELECT s FROM Supplier s WHERE s.supplierCode <> :supplier AND s.tin = :tin");
            query.setParameter("supplier", s.getSupplierCode() == null ? "" : s.getSupplierCode()); // a new supplier has no code yet
            query.setParameter("tin", s.getTin());
            List<Supplier> suppliers = query.getResultList();
            if (!suppliers.isEmpty()){
                if (confirmationDialog("Supplier "+suppliers.get(0).getSupplierCode()+" has the same TIN # ", 350, 150)){
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
    }
    
    /**
     * Deletion is refused while the supplier has any purchasing or receiving summary, and the
     * first number of each is shown. Example: purchasing "P1" and receiving "R1" give "...: P1 &
     * R1"; with only receiving "R1" the message ends ": R1". The method returns false after the
     * message.
     */
    @Override
    protected boolean canDelete() {
        Supplier s = entityManager.merge((Supplier)fetchEntityFromList()); // managed again after a cancel's rollback
        entityManager.refresh(s); // orders and receivings saved since this supplier was loaded
        if(s.getPurchasingsummaryList().size()>0 || s.getReceivingsummaryList().size()>0){
            String PONo = "";
            String RRNo = "";
            PONo = s.getPurchasingsummaryList().size()>0?((Purchasingsummary)s.getPurchasingsummaryList().get(0)).getPurchasingNo():"";
            if (s.getPurchasingsummaryList().size()>0 && s.getReceivingsummaryList().size()>0){
                RRNo = " & " + ((Receivingsummary)s.getReceivingsummaryList().get(0)).getReceivingNo();
            } else if (s.getReceivingsummaryList().size()>0) {
                RRNo = ((Receivingsummary)s.getReceivingsummaryList().get(0)).getReceivingNo();            
            }
            JOptionPane.showMessageDialog(this, "Supplier is being used in transaction(s): "+PONo+RRNo+"");
            return false;
        } else {
                return true;
        }
    }

    /**
     * The base creates the new Supplier, and its area is then set to the Area whose key is "01";
     * JPA find returns null when no such row exists, which leaves the area null.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Supplier supplier = (Supplier)super.performAdd(evt);
        supplier.setAreaCode((Area)entityManager.find(Area.class, "01"));
        return supplier;
    }

    /**
     * Only in ADD state is the supplier code set from generateCompanySeries, using the prefix "S-"
     * plus the name's first character, so edits keep their code. An empty name makes charAt(0)
     * throw StringIndexOutOfBoundsException, and a null name throws NullPointerException.
     */
    @Override
    protected void customSave() {
        if (formState==BaseForm.FormState.ADD){
            Supplier supplier = (Supplier)fetchEntityFromList();
            supplier.setSupplierCode(generateCompanySeries("S-"+supplier.getSupplierName().charAt(0), 2));
        }
    }

}
