/*
 * Terms master form: a table of every Terms row loaded through JPA, a TermsPanel bound to the
 * selected row, and filter and action controls, all handed to BaseMaster, which runs filtering and
 * the add/edit/save/delete cycle. Unlike the supplier form, it gives the base a filter combo and a
 * Filter button instead of filtering on its own. Its only checks are canDelete, which refuses
 * terms still used by purchasing or withdrawal summaries, and canSave, which accepts everything.
 * initComponents must run before the constructor's setters, since they pass the components it
 * creates.
 */
package form.master;

import entity.Purchasingsummary;
import entity.Terms;
import entity.Withdrawalsummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import panel.TermsPanel;

public class TermsMaster extends BaseMaster {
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
    public TermsMaster() {
        initComponents();
        // The filter combo, field and button go to the base class, which does the filtering for
        // this form; nothing in this class fills the combo or listens to the Filter button.
        this.setBaseFilterCombo(filterComboBox);
        this.setBaseFilterField(filterField);
        this.setBaseFilterButton(filterButton);
        this.setBaseTable(termsTable);
        this.setBaseList(termsList);
        this.setBaseClass(Terms.class);
        this.setBaseEntityManager(entityManager);
        
        this.setBaseAddButton(addButton);
        this.setBaseSaveButton(saveButton);
        this.setBaseCancelButton(cancelButton);
        this.setBaseDeleteButton(deleteButton);
        this.setBaseEditButton(editButton);
        // Panel controls BaseMaster unlocks only while adding come first, then those unlocked in
        // both add and edit; TermsPanel decides which controls fall into each group.
        this.addBaseEditableOnAdd(termsPanel.getBaseEditableOnAdd());
        this.addBaseEditableAlways(termsPanel.getBaseEditableAlways());
    }
    
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Obtained from persistence unit "PU" and kept for the form's lifetime; the initial query and
     * the summary lists read in canDelete both come through it.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Observable list over the query results, bound read-only into the table and passed to the
     * base as its list.
     */
    private List<Terms> termsList;
    private TermsPanel termsPanel;
    private Query termsQuery;
    private JTable termsTable;
    private BindingGroup bindingGroup;
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // In the GUI builder (design time) no persistence is touched and the list stays empty; at
        // run time the query runs once while the form is built.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // No WHERE or ORDER BY, so every Terms row is listed, in whatever order the database
        // returns.
        termsQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT t FROM Terms t");
        termsList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(termsQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        termsTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        termsPanel = new TermsPanel();

        // The window may be resized; the layout below lets the table, filter field and panel
        // stretch horizontally.
        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        termsTable.setName("termsTable"); // NOI18N

        // READ strategy: the table follows termsList, including adds and removes on the observable
        // list, but nothing is written back from the table.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, termsList, termsTable, "seriesTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${termCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${termDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(termsTable);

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

        termsPanel.setName("termsPanel"); // NOI18N

        // Links the table's selected Terms to the panel's entity property in both directions; null
        // and unreadable sources map to null, so with no row selected the panel receives null.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, termsTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), termsPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "termsPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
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
                    .addComponent(termsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(termsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Binds every group member not yet bound, which here is the table-to-panel selection link,
        // so the panel tracks the selection from the start.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
    }//GEN-LAST:event_addButtonActionPerformed
    /**
     * Deletion is refused while the terms appear in any purchasing or withdrawal summary, and the
     * first number of each is named. Example: purchasing "P1" and withdrawal "W1" give "...
     * transaction(s) P1 & W1."; with only "W1" it reads "... transaction(s) W1.". The method
     * returns false after the message and true when both lists are empty.
     */
    @Override
    protected boolean canDelete(){
        Terms t = entityManager.merge((Terms)fetchEntityFromList()); // managed again after a cancel's rollback
        entityManager.refresh(t); // the lists must show documents saved since the terms were loaded
        if(t.getPurchasingsummaryList().size()>0 || t.getWithdrawalsummaryList().size()>0){
            String PONo = t.getPurchasingsummaryList().size()>0?((Purchasingsummary)t.getPurchasingsummaryList().get(0)).getPurchasingNo():"";
            String WithdrawalNo = "";
            if (t.getPurchasingsummaryList().size()>0 && t.getWithdrawalsummaryList().size()>0){
                WithdrawalNo = " & " + ((Withdrawalsummary)t.getWithdrawalsummaryList().get(0)).getWithdrawalNo();
            } else {
                if (t.getWithdrawalsummaryList().size()>0) {
                    WithdrawalNo = ((Withdrawalsummary)t.getWithdrawalsummaryList().get(0)).getWithdrawalNo();
                }
            }
            JOptionPane.showMessageDialog(this, "Terms is being used in transaction(s) "+PONo+WithdrawalNo+".");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Always true: no duplicate or field checks run here before the base saves.
     */
    @Override
    protected boolean canSave() {
        return true;
    }
}
