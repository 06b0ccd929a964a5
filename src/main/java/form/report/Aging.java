/*
 * Reports > Receivables > Aging: open balances of approved sales documents (DR, SI, DM) as of
 * today, optionally for one site and one salesman, spread over Current, 1-30, 31-60, 61-90 and
 * Over 90 days past the due date (delivery date plus the days of the document's terms). Summary
 * gives one row per customer, Details one row per document. Print shows the aging report of the
 * chosen kind for the same site and salesman.
 */
package form.report;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Salesman;
import entity.Site;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

public class Aging extends BaseReport {

    /**
     * Creates new form Aging
     */
    public Aging() {
        // initComponents must run first; the setters pass its table, entity manager and filter
        // controls to BaseReport, whose loadTable, performFilter and copyToClipboard this form
        // calls on the same table.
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
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // In a GUI designer no persistence unit is opened; at run time this form opens its own
        // entity manager, which both loading and printing use.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        buttonGroup = new ButtonGroup();
        jLabel1 = new JLabel();
        siteField = new BaseLookup();
        jLabel2 = new JLabel();
        salesmanField = new BaseLookup();
        loadButton = new JButton();
        summaryRadioButton = new JRadioButton();
        detailsRadioButton = new JRadioButton();
        printButton = new JButton();
        copyButton = new JButton();
        filterComboBox = new JComboBox<>();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        jLabel3 = new JLabel();
        totalField = new JFormattedTextField();

        jLabel1.setText("Site:");
        jLabel1.setName("jLabel1"); // NOI18N

        // With nothing chosen, getEntity is null and loadData adds no site condition; the salesman
        // lookup works the same way.
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField"); // NOI18N

        jLabel2.setText("Salesman:");
        jLabel2.setName("jLabel2"); // NOI18N

        salesmanField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanField.setName("salesmanField"); // NOI18N

        loadButton.setMnemonic('L');
        loadButton.setText("Load"); // NOI18N
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        // Both radio buttons reload at once when chosen, because Summary and Details build
        // different columns; Summary starts selected, so the first load is per customer.
        buttonGroup.add(summaryRadioButton);
        summaryRadioButton.setSelected(true);
        summaryRadioButton.setText("Summary"); // NOI18N
        summaryRadioButton.setName("summaryRadioButton"); // NOI18N
        summaryRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        buttonGroup.add(detailsRadioButton);
        detailsRadioButton.setText("Details"); // NOI18N
        detailsRadioButton.setName("detailsRadioButton"); // NOI18N
        detailsRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print"); // NOI18N
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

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

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Header sorting is on; refreshTotal reads view rows, so sorting leaves the total
        // unchanged.
        resultTable.setAutoCreateRowSorter(true);
        // An empty model with no columns, which the first loadData replaces.
        resultTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        jLabel3.setText("Total:");
        jLabel3.setName("jLabel3"); // NOI18N

        totalField.setEditable(false);
        // Example: a total of 1234567.5 is shown as 1,234,567.50.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(SwingConstants.RIGHT);
        totalField.setName("totalField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabel1)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(siteField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)
                            .addComponent(jLabel2)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(salesmanField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(loadButton)
                            .addGap(18, 18, 18)
                            .addComponent(summaryRadioButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(detailsRadioButton)
                            .addGap(18, 18, 18)
                            .addComponent(printButton)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(copyButton))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(filterField)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(filterButton))
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 860, Short.MAX_VALUE)
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                            .addComponent(jLabel3)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(totalField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(jLabel1)
                        .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(salesmanField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(loadButton)
                        .addComponent(summaryRadioButton)
                        .addComponent(detailsRadioButton)
                        .addComponent(printButton)
                        .addComponent(copyButton))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(filterButton))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        loadData();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // With no site or salesman chosen, the code passed to the report is null.
        String siteCode = siteField.getEntity() != null ? ((Site) siteField.getEntity()).getSiteCode() : null;
        String salesManCode = salesmanField.getEntity() != null ? ((Salesman) salesmanField.getEntity()).getSalesManCode() : null;
        try {
            if (detailsRadioButton.isSelected()) {
                ReportLoader.showAgingWithDetails(siteCode, salesManCode, entityManager);
            } else {
                ReportLoader.showAging(siteCode, salesManCode, entityManager);
            }
        } catch (Exception ex) {
            // Any transaction still active on the shared entity manager is rolled back before the
            // message, so it is not carried into the next load or print.
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Runs the query with its parameters on the connection behind the entity manager, inside a
     * transaction opened for the purpose when none is active, and loads the rows into the table.
     */
    private void refreshTotal() {
        // Sums the Total column over the rows the table shows now; getRowCount and getValueAt work
        // on view rows, so rows hidden by the filter are left out and non-numeric cells such as
        // null are skipped. Example: visible totals 100.00 and 250.50 give 350.50.
        double total = 0;
        // Looked up by name because Total sits at index 7 in Summary (Code, Customer, five
        // buckets) but at index 12 in Details (seven leading columns, then five buckets).
        int column = resultTable.getColumnModel().getColumnIndex("Total");
        for (int i = 0; i < resultTable.getRowCount(); i++) {
            Object value = resultTable.getValueAt(i, column);
            if (value instanceof Number) {
                total += ((Number) value).doubleValue();
            }
        }
        totalField.setValue(total);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        // Run after every filter so the total always matches the visible rows.
        refreshTotal();
    }

    public void loadData() {
        // Parameters are added in the order their placeholders are appended, site before salesman;
        // those placeholders stay inside the derived table, so the list binds unchanged to the
        // outer statement.
        List<Object> params = new ArrayList<Object>();
        // one row per open document with its balance and the days past its due date
        StringBuilder documents = new StringBuilder();
        documents.append("    SELECT withdrawalsummary.WithdrawalNo ");
        documents.append("          ,withdrawalsummary.DocumentNo ");
        documents.append("          ,withdrawalsummary.DeliveryDate ");
        // The due date is the date part of the delivery date plus the terms' days; a document
        // without a terms row is kept by the LEFT JOIN, takes 0 days through IFNULL, and falls due
        // on delivery.
        documents.append("          ,DATE_ADD(DATE(withdrawalsummary.DeliveryDate), INTERVAL IFNULL(terms.NumberOfDays, 0) DAY) DueDate ");
        // Example: 30-day terms, delivered 45 days ago, give a due date 15 days ago, so Days is 15
        // and the document lands in 1-30. Days below zero mean not yet due.
        documents.append("          ,DATEDIFF(CURDATE(), DATE_ADD(DATE(withdrawalsummary.DeliveryDate), INTERVAL IFNULL(terms.NumberOfDays, 0) DAY)) Days ");
        documents.append("          ,customer.CustomerCode ");
        documents.append("          ,customer.CustomerName ");
        // Per document: line amounts (a missing amount counts as 0) less paid amounts, passed with
        // the document discount to the NetOfDiscount database function. A line whose PaidAmount is
        // NULL makes the difference NULL, and SUM leaves that line out.
        documents.append("          ,NetOfDiscount(SUM(IFNULL(withdrawal.Amount, 0) - withdrawal.PaidAmount), withdrawalsummary.Discount) Balance ");
        documents.append("      FROM withdrawalsummary ");
        documents.append("      JOIN withdrawal ");
        documents.append("        ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        documents.append("      JOIN customer ");
        documents.append("        ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        documents.append(" LEFT JOIN terms ");
        documents.append("        ON terms.TermCode = withdrawalsummary.TermCode ");
        documents.append("     WHERE withdrawalsummary.Status = 'A' ");
        // Only approved documents of these three types are aged.
        documents.append("       AND withdrawalsummary.TypeCode IN ('DR', 'SI', 'DM') ");
        if (siteField.getEntity() != null) {
            documents.append("   AND withdrawalsummary.SiteCode = ? ");
            params.add(((Site) siteField.getEntity()).getSiteCode());
        }
        if (salesmanField.getEntity() != null) {
            documents.append("   AND withdrawalsummary.SalesManCode = ? ");
            params.add(((Salesman) salesmanField.getEntity()).getSalesManCode());
        }
        // One row per withdrawal number, so each document's lines collapse into a single balance.
        documents.append("  GROUP BY withdrawalsummary.WithdrawalNo ");
        // Drops balances that round to zero, so 0.004 becomes 0.00 and is dropped, while a
        // negative balance stays and lowers its bucket and the total.
        documents.append("    HAVING ROUND(Balance, 2) <> 0 ");

        // a document without a delivery date counts as current
        String[] buckets = {
            "dr.Days IS NULL OR dr.Days <= 0", "dr.Days BETWEEN 1 AND 30", "dr.Days BETWEEN 31 AND 60",
            "dr.Days BETWEEN 61 AND 90", "dr.Days > 90"};
        // Names line up with the bucket conditions by index and become the column aliases that
        // getColumn looks up below, so a rename must match in both places. Days is a whole number
        // and BETWEEN is inclusive, so 30 falls in 1-30 and 31 in 31-60; the five conditions never
        // overlap and cover every value, so each row's buckets add up to its Total.
        String[] names = {"Current", "1-30", "31-60", "61-90", "Over 90"};
        // Read once, and decides both the columns built here and the date renderers set after
        // loading.
        boolean details = detailsRadioButton.isSelected();

        StringBuilder sb = new StringBuilder();
        // The quoted aliases become the result table's column names.
        sb.append("    SELECT dr.CustomerCode 'Code' ");
        sb.append("          ,dr.CustomerName 'Customer' ");
        if (details) {
            sb.append("      ,dr.WithdrawalNo 'System #' ");
            sb.append("      ,dr.DocumentNo 'Invoice #' ");
            sb.append("      ,dr.DeliveryDate 'Date' ");
            sb.append("      ,dr.DueDate 'Due Date' ");
            sb.append("      ,dr.Days 'Days' ");
        }
        for (int i = 0; i < buckets.length; i++) {
            if (details) {
                // Details: the document's balance appears in exactly one bucket column, and every
                // other bucket shows 0.
                sb.append("  ,CASE WHEN ").append(buckets[i]).append(" THEN dr.Balance ELSE 0 END '").append(names[i]).append("' ");
            } else {
                // Summary: each bucket sums the balances of one customer's documents that fall
                // into it.
                sb.append("  ,SUM(CASE WHEN ").append(buckets[i]).append(" THEN dr.Balance ELSE 0 END) '").append(names[i]).append("' ");
            }
        }
        // The Total column's name is what refreshTotal and the renderer lookup search for.
        sb.append(details ? "  ,dr.Balance 'Total' " : "  ,SUM(dr.Balance) 'Total' ");
        // The document query is wrapped as the derived table dr, so the bucket conditions can
        // refer to its Days and Balance aliases.
        sb.append("      FROM (").append(documents).append(") dr ");
        if (details) {
            sb.append(" ORDER BY dr.CustomerName, dr.CustomerCode, dr.DeliveryDate, dr.WithdrawalNo ");
        } else {
            // Grouped by code and name together, so two customers who share a name stay on
            // separate rows.
            sb.append(" GROUP BY dr.CustomerCode, dr.CustomerName ");
            sb.append(" ORDER BY dr.CustomerName, dr.CustomerCode ");
        }

        // If loading fails, the method returns before any column lookup, since the expected
        // columns may be missing.
        if (!loadTable(resultTable, sb.toString(), params)) {
            return;
        }
        if (details) {
            // Only Details has date columns; the Summary load sets amount renderers alone.
            resultTable.getColumn("Date").setCellRenderer(dateRenderer);
            resultTable.getColumn("Due Date").setCellRenderer(dateRenderer);
        }
        for (String name : names) {
            resultTable.getColumn(name).setCellRenderer(amountRenderer);
        }
        resultTable.getColumn("Total").setCellRenderer(amountRenderer);

        // The filter choices are rebuilt from the new column names, which differ between Summary
        // and Details.
        baseFilterCombo.removeAllItems();
        for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
            baseFilterCombo.addItem(baseTable.getColumnName(i));
        }

        // The inherited sorter reference is cleared because the load replaced the table's model
        // and columns.
        baseSorter = null;
        // Applies the current filter to the new rows; the performFilter override then fills in the
        // total.
        performFilter(null);
    }

    @Override
    protected void formLoad() {
        // After the inherited load, the report is filled at once with Summary and no site or
        // salesman.
        super.formLoad();
        loadData();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup;
    private JButton copyButton;
    private JRadioButton detailsRadioButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup salesmanField;
    private BaseLookup siteField;
    private JRadioButton summaryRadioButton;
    private JFormattedTextField totalField;
    // End of variables declaration//GEN-END:variables
}
