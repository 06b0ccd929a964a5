/*
 * Shows a Swing report of customer credit, with one row per customer. Each row gives the credit
 * limit, the outstanding withdrawal balance (DR), the counter balance, and the remaining credit.
 * loadData builds and runs one SQL query, fills the Credit column in Java, then refilters so that
 * the two total fields match the visible rows. Load, either radio button, or committing a new
 * threshold while "Credit Less Than" is selected all trigger the same reload. The table, entity
 * manager and filter controls are handed to BaseReport in the constructor, so its filtering and
 * clipboard code work on these same components.
 */
package form.report;

import control.ResultSetTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.CustomerCardDialog;

public class Credit extends BaseReport {    
    /**
     * Not read or written anywhere in this class.
     */
    int totalColIndex = -1;
    private JRadioButton allRadioButton;
    private ButtonGroup buttonGroup;
    private JButton copyButton;
    private JFormattedTextField creditField;
    /**
     * Set to null at design time, so anything that queries or opens the customer card needs a
     * running application.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JRadioButton lessRadioButton;
    private JButton loadButton;
    private ResultSetTable resultTable;
    private JFormattedTextField unclearedField;
    private JFormattedTextField unpaidField;
    private JButton viewCustomerCard;

    /**
     * Creates new form Credit
     */
    public Credit() {
        // The components must exist before they are registered with the base class, or the base
        // class would receive null references.
        initComponents();
        
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void initComponents() {

        // Opens an entity manager from the "PU" persistence unit for the life of the form; the
        // customer card dialog reuses it.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        buttonGroup = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        copyButton = new JButton();
        filterComboBox = new JComboBox<>();
        filterField = new JTextField();
        filterButton = new JButton();
        unpaidField = new JFormattedTextField();
        jLabel1 = new JLabel();
        unclearedField = new JFormattedTextField();
        jLabel2 = new JLabel();
        loadButton = new JButton();
        allRadioButton = new JRadioButton();
        lessRadioButton = new JRadioButton();
        creditField = new JFormattedTextField();
        viewCustomerCard = new JButton();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With a row sorter, row indexes from getSelectedRow and getValueAt are view positions,
        // which is what the card button and the totals both rely on.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        copyButton.setText("Copy"); // NOI18N
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        filterComboBox.setName("filterComboBox"); // NOI18N

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter"); // NOI18N
        filterButton.setName("filterButton"); // NOI18N

        unpaidField.setEditable(false);
        // The totals are display-only and use grouped thousands with two decimals, so 12345.5
        // shows as 12,345.50.
        unpaidField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        unpaidField.setHorizontalAlignment(SwingConstants.RIGHT);
        unpaidField.setName("unpaidField"); // NOI18N

        jLabel1.setText("Total DR:");
        jLabel1.setName("jLabel1"); // NOI18N

        unclearedField.setEditable(false);
        unclearedField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        unclearedField.setHorizontalAlignment(SwingConstants.RIGHT);
        unclearedField.setName("unclearedField"); // NOI18N

        jLabel2.setText("Total Counter:");
        jLabel2.setName("jLabel2"); // NOI18N

        loadButton.setText("Load"); // NOI18N
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        // Both radio buttons share a group, so exactly one mode is active; each one reloads the
        // data directly when clicked.
        buttonGroup.add(allRadioButton);
        allRadioButton.setSelected(true);
        allRadioButton.setText("All"); // NOI18N
        allRadioButton.setName("allRadioButton"); // NOI18N
        allRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        buttonGroup.add(lessRadioButton);
        lessRadioButton.setText("Credit Less Than:"); // NOI18N
        lessRadioButton.setName("lessRadioButton"); // NOI18N
        lessRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        creditField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        creditField.setName("creditField"); // NOI18N
        // The initial 0 is set before the listener is attached, so it does not trigger a load
        // during construction.
        creditField.setValue(0);
        creditField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                creditFieldPropertyChange(evt);
            }
        });

        viewCustomerCard.setMnemonic('V');
        viewCustomerCard.setText("View Customer Card"); // NOI18N
        viewCustomerCard.setName("viewCustomerCard"); // NOI18N
        viewCustomerCard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewCustomerCardActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                            .addComponent(loadButton)
                            .addGap(18, 18, 18)
                            .addComponent(allRadioButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(lessRadioButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(creditField, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(copyButton))
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                            .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(filterField)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(filterButton))
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                            .addComponent(viewCustomerCard)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel1)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(unpaidField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel2)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(unclearedField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(filterButton))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(copyButton)
                        .addComponent(loadButton)
                        .addComponent(allRadioButton)
                        .addComponent(lessRadioButton)
                        .addComponent(creditField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(unpaidField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1)
                        .addComponent(unclearedField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(viewCustomerCard))
                    .addContainerGap())
        );

        pack();
    }

    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        loadData();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void creditFieldPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_creditFieldPropertyChange
        // Only a committed "value" change reloads; other property changes such as focus or editing
        // state are ignored, and typing alone does nothing until the field commits.
        if (lessRadioButton.isSelected() && evt.getPropertyName().equals("value")) {
            loadData();
        }
    }//GEN-LAST:event_creditFieldPropertyChange

    private void viewCustomerCardActionPerformed(ActionEvent evt) {//GEN-FIRST:event_viewCustomerCardActionPerformed
        // Does nothing when no row is selected. Otherwise it reads the customer code from column 0
        // of the selected view row, which is the 'Code' column of the query.
        if (resultTable.getSelectedRow() != -1) {
            String customerCode = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
            // The dialog gets no owner frame and shares this form's entity manager, and its data
            // is loaded before it is shown.
            CustomerCardDialog dialog = new CustomerCardDialog(null, customerCode, entityManager);
            dialog.loadData();
            dialog.setVisible(true);
        }
    }//GEN-LAST:event_viewCustomerCardActionPerformed

    /**
     * Sums DR Balance (column 3) and Counter Balance (column 4) over the rows the table currently
     * shows, so filtered-out customers are excluded. With no rows, both totals are 0.
     */
    private void refreshTotal() {
        double unpaid = 0;
        double uncleared = 0;
        
        if (resultTable.getRowCount() > 0) {
            for (int i = 0; i < resultTable.getRowCount(); i++) {
                // The cast assumes these columns hold Double values, which the query's SUM and
                // IFNULL expressions produce for every grouped customer.
                unpaid += (Double) resultTable.getValueAt(i, 3);
                uncleared += (Double) resultTable.getValueAt(i, 4);
            }
        }
        
        unpaidField.setValue(unpaid);
        unclearedField.setValue(uncleared);
    }
    
    @Override
    protected void performFilter(ActionEvent evt) {        
        // Totals are recomputed after each filter so they always describe the filtered view;
        // loadData also comes through here.
        super.performFilter(evt);
        refreshTotal();
    }
    
    public void loadData() {  
        // The order of the select list fixes the column indexes used below: 0 Code, 1 Customer, 2
        // Credit Limit, 3 DR Balance, 4 Counter Balance, 5 Credit.
        StringBuilder sb = new StringBuilder();
        sb.append("    SELECT customer.CustomerCode 'Code' ");
        sb.append("          ,CustomerName 'Customer' ");
        sb.append("          ,IFNULL(CreditLimit, 0) 'Credit Limit' ");
        // DR Balance counts only withdrawal lines with no CounterNo, taking each unpaid part
        // through NetOfDiscount with the summary's discount. It then adds withdrawal returns that
        // also have no CounterNo, negated so that they reduce the balance.
        sb.append("          ,SUM(CASE WHEN CounterNo IS NULL THEN NetOfDiscount(withdrawal.Amount - withdrawal.PaidAmount, withdrawalsummary.Discount) ELSE 0 END) + ");
        sb.append("           IFNULL((SELECT SUM(Amount * -1) ");
        sb.append("                     FROM withdrawalreturn ");
        sb.append("                    WHERE CustomerCode = customer.CustomerCode ");
        sb.append("                      AND CounterNo IS NULL), 0) 'DR Balance' ");
        // The counter total is a correlated subquery outside SUM, so it is counted once per
        // customer no matter how many withdrawal rows the joins produce.
        sb.append("          ,IFNULL((SELECT SUM(Amount - PaidAmount) ");
        sb.append("                     FROM counter ");
        sb.append("                    WHERE CustomerCode = customer.CustomerCode), 0) 'Counter Balance' ");
        // The Credit column is left empty in SQL and filled in Java after loading.
        sb.append("          ,NULL AS 'Credit' ");
        sb.append("      FROM customer ");
        // Inner joins mean that only customers with at least one withdrawal, and a summary whose
        // site exists, appear at all.
        sb.append("      JOIN withdrawalsummary ");
        sb.append("        ON Withdrawalsummary.CustomerCode = customer.CustomerCode ");
        sb.append("      JOIN withdrawal ");
        sb.append("        ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("      JOIN site ");
        sb.append("        ON site.SiteCode = withdrawalsummary.SiteCode ");
        sb.append("     WHERE customer.CustomerCode <> 'C-0000' ");
        sb.append("  GROUP BY customer.CustomerCode, CustomerName ");
        sb.append("          ,CreditLimit ");
        
        if (lessRadioButton.isSelected()) {
            if (creditField.getValue() != null) {
                // The filter applies to the same rounded limit-minus-balances figure that Java
                // computes later. For example, a limit of 10,000 with DR 3,500 and counter 1,500
                // gives 5,000, which is excluded when the threshold is 1,000. With the default of
                // 0, only customers with negative credit remain. When the field has no value, no
                // HAVING clause is added and all customers are listed.
                sb.append("HAVING ROUND(`Credit Limit` - `DR Balance` - `Counter Balance`, 2) < ").append(creditField.getValue().toString()).append(" ");
            }
        }
        
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Renderers are attached after loading because the columns come from the newly loaded
        // result; columns 2 to 5 are the monetary ones.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        
        // The filter choices are rebuilt from the loaded column aliases, so they always match the
        // current query.
        baseFilterCombo.removeAllItems();
        for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
            baseFilterCombo.addItem(baseTable.getColumnName(i));
        }            

        // Credit = Credit Limit - DR Balance - Counter Balance
        for (int i = 0; i < baseTable.getRowCount(); i++) {
            // For example, a limit of 8,000 minus DR 2,250.50 minus counter 750 gives 4,999.50,
            // written into column 5. An unrounded value is stored here, while the HAVING clause
            // compares a rounded one.
            double amount = (Double) baseTable.getValueAt(i, 2) - (Double) baseTable.getValueAt(i, 3) - (Double) baseTable.getValueAt(i, 4);
            baseTable.setValueAt(amount, i, 5);
        }
        
        // The base class's sorter reference is cleared, and then the overridden performFilter runs
        // with a null event, so the current filter is reapplied and the totals are refreshed for
        // the new rows.
        baseSorter = null;
        performFilter(null);
    }    
        
    @Override
    protected void formLoad() {
        // The base class's load steps run first; the report then fills itself as soon as the form
        // loads, without needing the Load button.
        super.formLoad();
        loadData();
    }
}
