/*
 * Shows the withdrawals of one Withdrawalsummary in a sortable table and hands that summary back
 * on request. setEntity stores the summary in entityContainer and refills withdrawalList in place.
 * The table is bound to that same observable list, so its rows follow the list without rebinding.
 * The panel starts with an empty list from a query that matches nothing. The two-argument
 * constructor also stores a BaseForm and an EntityManager, which BasePanel switches to commit-time
 * flushing. initComponents must run before setEntity, since it creates both the container and the
 * list.
 */
package panel;

import entity.Item;
import entity.Withdrawalsummary;

import form.BaseForm;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import lookup.BaseDialog;

public class AddSOPanel extends BasePanel{
    private Item item;
    /**
     * Only read and written through getDialog and setDialog in this panel.
     */
    BaseDialog dialog;
    /**
     * Set only by the two-argument constructor, and stays null when the no-argument constructor is
     * used.
     */
    BaseForm parent;
    /** Creates new form JPanel */
    public AddSOPanel() {
        initComponents();
        // The table is created disabled in initComponents, and listing it in baseEditableAlways
        // leaves its enabling to whatever code reads that list.
        addBaseEditableAlways(withdrawalTable);
    }
    
    public AddSOPanel(EntityManager em, BaseForm parent) {
        // Runs initComponents first, so the widgets and bindings exist before the entity manager
        // and parent are stored.
        this();
        // The query behind withdrawalList uses the entity manager made in initComponents, not this
        // one; this one only reaches BasePanel, which sets its flush mode to COMMIT.
        setBaseEntityManager(em);
        this.parent = parent;
    }

    public Object getEntity() {
        return entityContainer.getWithdrawalsummary();
    }

    public void setEntity(Object entity) {
        // The argument must be a non-null Withdrawalsummary: another type fails the cast, and null
        // fails at getWithdrawalList below.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) entity;
        entityContainer.setWithdrawalsummary(withdrawalsummary);
        // The list is cleared and refilled rather than replaced because the table binding holds
        // this exact list object; assigning a new list would leave the table showing the old rows.
        withdrawalList.clear();
        withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
    }

        
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        entityContainer = new EntityContainer();
        // At design time in a GUI builder no persistence unit is opened, so the manager, query and
        // list below fall back to null and an empty list.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so this query only yields an empty starting list;
        // real rows arrive through setEntity.
        withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w Where 0 = 1");
        // Wrapping the result in an observable list lets the table binding see the clear and
        // addAll calls made in setEntity.
        withdrawalList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());
        jSeparator2 = new javax.swing.JSeparator();
        jScrollPane2 = new javax.swing.JScrollPane();
        withdrawalTable = new javax.swing.JTable();
        jButton1 = new javax.swing.JButton();

        jSeparator2.setName("jSeparator2"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setEnabled(false);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // READ_WRITE lets edits in editable cells flow back into the Withdrawal objects, and the
        // order of the column bindings below fixes the column indexes 0, 1 and 2.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Item Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Quantity is the one column not marked read-only, so it is the only cell the user can
        // change.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(withdrawalTable);
        // Index 1 is Quantity and index 2 is Amount, following the order of addColumnBinding
        // above. In DecimalFormat syntax "#,##0" groups thousands with no decimals, so 1234
        // becomes 1,234, while "#,##0.00" keeps two decimals, so 1234.5 becomes 1,234.50.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(1).setCellEditor(new editor.DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(1).setCellRenderer(new renderer.AmountRenderer());
            withdrawalTable.getColumnModel().getColumn(2).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(2).setCellRenderer(new renderer.AmountRenderer());
        }

        jButton1.setText("Seach");
        jButton1.setName("jButton1"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The button sits after a fixed 755-pixel gap, the separator takes the rest of that row,
        // and the scroll pane spans the full width below.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane2)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addGap(755, 755, 755)
                        .addComponent(jButton1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSeparator2))))
        );
        // The scroll pane prefers 404 pixels of height and takes all extra vertical space up to
        // Short.MAX_VALUE.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jButton1)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                .addContainerGap())
        );

        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    public BaseDialog getDialog() {
        return dialog;
    }

    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    /**
     * Opened from the persistence unit named PU inside initComponents, and separate from
     * baseEntityManager.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton jButton1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator2;
    /**
     * Backs the table. Because the binding holds this object, code changes its contents and never
     * reassigns the field.
     */
    private java.util.List<entity.Withdrawal> withdrawalList;
    private javax.persistence.Query withdrawalQuery;
    private javax.swing.JTable withdrawalTable;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
    
}
