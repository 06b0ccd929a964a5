/*
 * Reports > Receivables > Statement: the open approved sales documents (DR, SI, DM) of one
 * customer, optionally for one site and a delivery date range, with amount, paid, balance and the
 * statement each was last billed on. Print gives the documents ticked in the Print column a new
 * statement number and date, saves them, and shows that statement of account.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Customer;
import entity.Site;
import entity.Withdrawalsummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

/**
 * Screen of one customer's unpaid documents, with a Print tick box on each row. Load runs an SQL
 * query into resultTable and adds the Print column. Filter narrows the rows and recomputes the
 * total balance. Print stamps the ticked rows with a statement number and date through the same
 * entityManager, reloads the table and opens the statement report.
 */
public class Statement extends BaseReport {

    /**
     * Creates new form Statement
     */
    public Statement() {
        // initComponents must run first, because the setters below receive the components it
        // creates and would get null before it.
        initComponents();

        // Registers the table, entity manager and filter controls with the inherited setters.
        // loadData later works with the inherited baseTable, baseFilterCombo and baseSorter, so
        // this wiring has to be done before any load.
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        // Both date choosers get the same inherited field setup as the form's other date inputs.
        setFieldProperties(dateFromField);
        setFieldProperties(dateToField);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // At run time each Statement opens its own entity manager on the "PU" persistence unit. In
        // the GUI designer it stays null, so no database is touched there.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jLabel1 = new JLabel();
        dateFromField = new JDateChooser();
        jLabel2 = new JLabel();
        dateToField = new JDateChooser();
        jLabel3 = new JLabel();
        siteField = new BaseLookup();
        jLabel4 = new JLabel();
        customerField = new BaseLookup();
        loadButton = new JButton();
        printButton = new JButton();
        copyButton = new JButton();
        filterComboBox = new JComboBox<>();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        jLabel5 = new JLabel();
        totalField = new JFormattedTextField();

        jLabel1.setText("Delivery Date:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Uses the inherited dateFormat pattern, so the chosen dates display like other date
        // fields of the application.
        dateFromField.setDateFormatString(dateFormat);
        dateFromField.setName("dateFromField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        dateToField.setDateFormatString(dateFormat);
        dateToField.setName("dateToField"); // NOI18N

        jLabel3.setText("Site:");
        jLabel3.setName("jLabel3"); // NOI18N

        // loadData casts this lookup's entity to Site, so the lookup type and that cast must
        // agree.
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField"); // NOI18N

        jLabel4.setText("Customer:");
        jLabel4.setName("jLabel4"); // NOI18N

        // loadData casts this lookup's entity to Customer, and Load refuses to run while it is
        // empty.
        customerField.setLookupType(BaseLookup.LookupType.Customer);
        customerField.setName("customerField"); // NOI18N

        loadButton.setMnemonic('L');
        loadButton.setText("Load"); // NOI18N
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print Statement"); // NOI18N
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

        // The auto row sorter lets the user reorder rows by header click.
        // printButtonActionPerformed reads both the tick and the number through the view, so each
        // tick stays paired with its own row.
        resultTable.setAutoCreateRowSorter(true);
        // Placeholder model with no rows or columns; loadData and addCheckColumn replace it with
        // the query result.
        resultTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        jLabel5.setText("Total Balance:");
        jLabel5.setName("jLabel5"); // NOI18N

        // Read-only; refreshTotal is the only code that sets it.
        totalField.setEditable(false);
        // Shows the sum with grouping and two decimals, e.g. 12345.6 displays as 12,345.60.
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
                            .addComponent(jLabel4)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(customerField, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)
                            .addComponent(jLabel3)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(siteField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabel1)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(dateFromField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel2)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(dateToField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(loadButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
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
                            .addComponent(jLabel5)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(totalField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(jLabel4)
                        .addComponent(customerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(jLabel1)
                        .addComponent(dateFromField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(dateToField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(loadButton)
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
                        .addComponent(jLabel5)
                        .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        // Sizes the frame to the preferred sizes given in the layout above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Load only runs the query; ticks and the total are rebuilt inside loadData.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        loadData();
    }//GEN-LAST:event_loadButtonActionPerformed

    /**
     * Copies the table through the inherited copyToClipboard.
     */
    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    /**
     * Order matters: collect the ticked rows, stamp them and commit, reload, then open the report.
     * The report looks documents up by the new statement number, so it only finds them after the
     * commit.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        List<String> withdrawalNos = new ArrayList<String>();
        // The last column is named Print only after loadData has added the check column. Before
        // any load the table has no columns, and the list stays empty.
        if (resultTable.getColumnCount() > 0 && resultTable.getColumnName(resultTable.getColumnCount() - 1).equals("Print")) {
            int print = resultTable.getColumnCount() - 1;
            for (int i = 0; i < resultTable.getRowCount(); i++) {
                // Boolean.TRUE.equals treats a null or unticked cell as not ticked, without a
                // cast.
                if (Boolean.TRUE.equals(resultTable.getValueAt(i, print))) {
                    // Column 0 is the 'System #' alias, the WithdrawalNo used below as the key for
                    // entityManager.find.
                    withdrawalNos.add(resultTable.getValueAt(i, 0).toString());
                }
            }
        }
        // Reached when nothing is loaded or every row was unticked; nothing is written.
        if (withdrawalNos.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Load the customer's documents and tick those to print in the Print column.");
            return;
        }

        // stamp the ticked documents with a new statement number and date
        String statementNo;
        try {
            // Starts a transaction only when none is open, so one left active by another call on
            // this shared entity manager is reused, not begun twice.
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
            }
            // The number comes from the inherited company series "SOA" with the 6 passed here. It
            // is drawn inside this transaction, so a rollback below also undoes drawing it.
            statementNo = generateCompanySeries("SOA", 6);
            if (statementNo == null) {
                throw new IllegalStateException("No statement number could be generated.");
            }
            // One Date object for the whole batch, so every document of this statement carries the
            // same statement date.
            Date statementDate = new Date();
            for (String withdrawalNo : withdrawalNos) {
                Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, withdrawalNo);
                withdrawalsummary.setStatementNo(statementNo);
                withdrawalsummary.setStatementDate(statementDate);
            }
            // A single commit writes all stamps together; if any find or set fails, none of the
            // documents is stamped.
            entityManager.getTransaction().commit();
        } catch (Exception ex) {
            // Rolls back only if the failure left the transaction open, then reports the exception
            // text and stops before the reload and the report.
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return;
        }
        // Reloads so the 'Statement #' and 'Statement Date' columns show the new stamp. The
        // stamped rows stay listed because their balance is unchanged, and every Print tick is set
        // again by addCheckColumn.
        loadData();

        try {
            // Shows the statement of account for the number just committed, using the same entity
            // manager.
            ReportLoader.showStatementOfAccount(statementNo, entityManager);
        } catch (Exception ex) {
            // A report failure does not undo the stamps, which are already committed. Only a
            // transaction the report left open is rolled back.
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
    /**
     * Replaces the table's model by a copy of its rows with a trailing check-box column, the only
     * editable one; the other columns keep their classes.
     */
    private void addCheckColumn(String name, boolean checked) {
        // The old model is kept in a final local because the anonymous model below asks it for
        // column classes after setModel has replaced it.
        final TableModel source = resultTable.getModel();
        // The check column's index equals the source's column count. For example, nine query
        // columns put the tick at index 9 in a ten-column model.
        final int check = source.getColumnCount();
        // DefaultTableModel reports Object for every column and lets every cell be edited, so both
        // methods are overridden.
        DefaultTableModel model = new DefaultTableModel() {
            @Override
            public Class getColumnClass(int column) {
                // Boolean.class makes JTable draw and edit the column as a check box. Other
                // columns keep their source classes, so numbers and dates still sort and render by
                // type.
                return column == check ? Boolean.class : source.getColumnClass(column);
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // The query data cannot be edited in the grid; only the tick can.
                return column == check;
            }
        };
        for (int column = 0; column < check; column++) {
            model.addColumn(source.getColumnName(column));
        }
        model.addColumn(name);
        for (int row = 0; row < source.getRowCount(); row++) {
            Object[] values = new Object[check + 1];
            for (int column = 0; column < check; column++) {
                values[column] = source.getValueAt(row, column);
            }
            // Every row starts with the same tick state; loadData passes true, so Print covers all
            // loaded rows until some are unticked.
            values[check] = checked;
            model.addRow(values);
        }
        // With JTable's default of creating columns from the model, setModel rebuilds the column
        // model and drops renderers set before. loadData therefore sets its renderers after this
        // call.
        resultTable.setModel(model);
    }

    /**
     * Sums the Balance column over the rows the table currently shows. JTable.getRowCount counts
     * rows left after filtering, so the total follows the filter.
     */
    private void refreshTotal() {
        double total = 0;
        // getColumnIndex throws IllegalArgumentException when no column is named Balance, so this
        // needs a table that loadData has filled.
        int column = resultTable.getColumnModel().getColumnIndex("Balance");
        for (int i = 0; i < resultTable.getRowCount(); i++) {
            Object value = resultTable.getValueAt(i, column);
            // Non-numeric or null cells are skipped. For example, balances of 1000.50 and 250.25
            // give 1250.75.
            if (value instanceof Number) {
                total += ((Number) value).doubleValue();
            }
        }
        totalField.setValue(total);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The base filter runs first, so the total is computed over the rows that remain visible.
        super.performFilter(evt);
        refreshTotal();
    }

    public void loadData() {
        // The customer is the one mandatory filter; without it no query runs.
        if (customerField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, "Select the customer.");
            return;
        }
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        // The quoted aliases become the table's column names. loadData, printButtonActionPerformed
        // and refreshTotal find columns by these exact names, so an alias cannot be renamed alone.
        sb.append("    SELECT withdrawalsummary.WithdrawalNo 'System #' ");
        sb.append("          ,withdrawalsummary.DocumentNo 'Invoice #' ");
        sb.append("          ,withdrawalsummary.DeliveryDate 'Date' ");
        // Due date is the delivery day plus the term's NumberOfDays, e.g. a 30-day term falls due
        // 30 days after delivery. A document with no matching term is due on its delivery day,
        // through IFNULL(..., 0).
        sb.append("          ,DATE_ADD(DATE(withdrawalsummary.DeliveryDate), INTERVAL IFNULL(terms.NumberOfDays, 0) DAY) 'Due Date' ");
        // Amount, Paid and Balance each pass the summed line values with the summary's Discount
        // through the NetOfDiscount database function. Balance sums each line's amount minus its
        // paid amount.
        sb.append("          ,NetOfDiscount(SUM(IFNULL(withdrawal.Amount, 0)), withdrawalsummary.Discount) 'Amount' ");
        sb.append("          ,NetOfDiscount(SUM(withdrawal.PaidAmount), withdrawalsummary.Discount) 'Paid' ");
        sb.append("          ,NetOfDiscount(SUM(IFNULL(withdrawal.Amount, 0) - withdrawal.PaidAmount), withdrawalsummary.Discount) 'Balance' ");
        sb.append("          ,withdrawalsummary.StatementNo 'Statement #' ");
        sb.append("          ,withdrawalsummary.StatementDate 'Statement Date' ");
        sb.append("      FROM withdrawalsummary ");
        // Inner join: a summary without withdrawal lines has nothing to sum and never appears.
        sb.append("      JOIN withdrawal ");
        sb.append("        ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        // Left join, so a document whose TermCode matches no terms row is still listed.
        sb.append(" LEFT JOIN terms ");
        sb.append("        ON terms.TermCode = withdrawalsummary.TermCode ");
        sb.append("     WHERE withdrawalsummary.Status = 'A' ");
        sb.append("       AND withdrawalsummary.TypeCode IN ('DR', 'SI', 'DM') ");
        // Parameters are added to params in the same order as their ? markers, because loadTable
        // binds them by position. Each optional filter appends its SQL and its value together to
        // keep that order.
        sb.append("       AND withdrawalsummary.CustomerCode = ? ");
        params.add(((Customer) customerField.getEntity()).getCustomerCode());
        if (siteField.getEntity() != null) {
            sb.append("   AND withdrawalsummary.SiteCode = ? ");
            params.add(((Site) siteField.getEntity()).getSiteCode());
        }
        if (dateFromField.getDate() != null) {
            // DATE() drops the time of day from DeliveryDate, so a document delivered late on the
            // To day is still included. The chooser's Date is bound as java.sql.Date.
            sb.append("   AND DATE(withdrawalsummary.DeliveryDate) >= ? ");
            params.add(new java.sql.Date(dateFromField.getDate().getTime()));
        }
        if (dateToField.getDate() != null) {
            sb.append("   AND DATE(withdrawalsummary.DeliveryDate) <= ? ");
            params.add(new java.sql.Date(dateToField.getDate().getTime()));
        }
        // One row per document; the summary's own columns are single-valued within each group.
        sb.append("  GROUP BY withdrawalsummary.WithdrawalNo ");
        // Hides settled documents, including rounding residues: a balance of 0.004 rounds to 0.00
        // and is left out.
        sb.append("    HAVING ROUND(Balance, 2) > 0 ");
        // Oldest delivery first, with the system number breaking ties, so the order is stable.
        sb.append("  ORDER BY withdrawalsummary.DeliveryDate ");
        sb.append("          ,withdrawalsummary.WithdrawalNo ");

        // When loadTable reports failure, the method stops before looking up the columns the query
        // should have produced.
        if (!loadTable(resultTable, sb.toString(), params)) {
            return;
        }
        // Must come before the renderers below, because replacing the model rebuilds the table's
        // columns.
        addCheckColumn("Print", true);
        resultTable.getColumn("Date").setCellRenderer(dateRenderer);
        resultTable.getColumn("Due Date").setCellRenderer(dateRenderer);
        resultTable.getColumn("Amount").setCellRenderer(amountRenderer);
        resultTable.getColumn("Paid").setCellRenderer(amountRenderer);
        resultTable.getColumn("Balance").setCellRenderer(amountRenderer);
        resultTable.getColumn("Statement Date").setCellRenderer(dateRenderer);

        // The filter choices are rebuilt from the new columns, Print included, since each load
        // replaces the model.
        baseFilterCombo.removeAllItems();
        for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
            baseFilterCombo.addItem(baseTable.getColumnName(i));
        }

        // Clears the sorter field kept for the model that addCheckColumn replaced, before the
        // filter runs on the new one.
        baseSorter = null;
        // Applies the current filter to the fresh rows and, through the override above, recomputes
        // the total balance.
        performFilter(null);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    private BaseLookup customerField;
    private JDateChooser dateFromField;
    private JDateChooser dateToField;
    /**
     * One entity manager per form, shared by printButtonActionPerformed and the report it opens.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup siteField;
    private JFormattedTextField totalField;
    // End of variables declaration//GEN-END:variables
}
