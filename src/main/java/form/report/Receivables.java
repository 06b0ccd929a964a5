/*
 * Reports > Sales > Paid/ Unpaid Sales Report: approved sales documents (DR, SI, DM) over a
 * delivery date range, optionally for one customer, salesman and site, one row per document with
 * its amount, what is paid, the balance, whether it is paid, and its last payment. All / Paid /
 * Unpaid picks the documents by their balance. Print fills a list report with the rows shown.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Customer;
import entity.Salesman;
import entity.Site;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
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

/**
 * Report form on BaseReport for approved sales documents. The constructor hands its widgets to the
 * base class, and loadData builds and runs one SQL query per Load click or radio-button change.
 * The performFilter override keeps Total Balance in step with the rows the table shows.
 */
public class Receivables extends BaseReport {

    /**
     * Creates new form Receivables
     */
    public Receivables() {
        // initComponents must run first because the calls below pass the fields it creates, and
        // those fields are null until it runs.
        initComponents();

        // Registers the table, entity manager and filter widgets with BaseReport; the Filter
        // button gets no listener in initComponents, so what it does comes from the base class.
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        // Both date choosers get the same inherited field setup before any dates are put into
        // them.
        setFieldProperties(dateFromField);
        setFieldProperties(dateToField);

        // current month by default
        Calendar calendar = Calendar.getInstance();
        // The To date must be taken before the calendar is moved back, because the same Calendar
        // object then becomes the From date; on the 17th this gives the 1st through the 17th, time
        // of day included.
        dateToField.setDate(calendar.getTime());
        // Only the day changes, so From keeps the current hour and minute; loadData compares
        // DATE(DeliveryDate) with a java.sql.Date parameter, so the day is what counts.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        dateFromField.setDate(calendar.getTime());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // When a GUI builder shows the form at design time, no persistence unit is opened and
        // entityManager stays null; at run time each form opens its own factory from unit "PU" and
        // takes one entity manager from it.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The group makes All, Paid and Unpaid exclusive, so exactly one of the three branches in
        // loadData applies.
        buttonGroup = new ButtonGroup();
        jLabel1 = new JLabel();
        dateFromField = new JDateChooser();
        jLabel2 = new JLabel();
        dateToField = new JDateChooser();
        jLabel3 = new JLabel();
        siteField = new BaseLookup();
        jLabel4 = new JLabel();
        customerField = new BaseLookup();
        jLabel5 = new JLabel();
        salesmanField = new BaseLookup();
        loadButton = new JButton();
        allRadioButton = new JRadioButton();
        paidRadioButton = new JRadioButton();
        unpaidRadioButton = new JRadioButton();
        printButton = new JButton();
        copyButton = new JButton();
        filterComboBox = new JComboBox<>();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        jLabel6 = new JLabel();
        totalField = new JFormattedTextField();

        jLabel1.setText("Delivery Date:");
        jLabel1.setName("jLabel1"); // NOI18N

        // dateFormat is inherited, so both choosers display dates the way the other base reports
        // do.
        dateFromField.setDateFormatString(dateFormat);
        dateFromField.setName("dateFromField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        dateToField.setDateFormatString(dateFormat);
        dateToField.setName("dateToField"); // NOI18N

        jLabel3.setText("Site:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The lookup type decides which entity getEntity returns, and loadData casts it to Site;
        // the type set here and that cast must change together, or loading throws
        // ClassCastException.
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField"); // NOI18N

        jLabel4.setText("Customer:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Pairs with the Customer cast in loadData, as the site lookup pairs with its cast.
        customerField.setLookupType(BaseLookup.LookupType.Customer);
        customerField.setName("customerField"); // NOI18N

        jLabel5.setText("Salesman:");
        jLabel5.setName("jLabel5"); // NOI18N

        // Pairs with the Salesman cast in loadData.
        salesmanField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanField.setName("salesmanField"); // NOI18N

        loadButton.setMnemonic('L');
        loadButton.setText("Load"); // NOI18N
        loadButton.setName("loadButton"); // NOI18N
        // Load only reruns loadData; the date range and lookups are read fresh on each run.
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        // The three radio buttons call the same handler as Load, because the paid rule is a HAVING
        // clause in the SQL; a new choice has to query again, since the rows on screen cannot be
        // filtered to it.
        buttonGroup.add(allRadioButton);
        // All starts selected, so the first load from formLoad adds no HAVING clause and returns
        // both paid and unpaid documents.
        allRadioButton.setSelected(true);
        allRadioButton.setText("All"); // NOI18N
        allRadioButton.setName("allRadioButton"); // NOI18N
        allRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        buttonGroup.add(paidRadioButton);
        paidRadioButton.setText("Paid"); // NOI18N
        paidRadioButton.setName("paidRadioButton"); // NOI18N
        paidRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        buttonGroup.add(unpaidRadioButton);
        unpaidRadioButton.setText("Unpaid"); // NOI18N
        unpaidRadioButton.setName("unpaidRadioButton"); // NOI18N
        unpaidRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print"); // NOI18N
        printButton.setName("printButton"); // NOI18N
        // Prints the rows currently in the table; see printButtonActionPerformed.
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        copyButton.setText("Copy"); // NOI18N
        copyButton.setName("copyButton"); // NOI18N
        // Copying uses the inherited copyToClipboard, which takes whatever the table holds at that
        // moment.
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        filterComboBox.setName("filterComboBox"); // NOI18N

        filterField.setName("filterField"); // NOI18N

        // No listener is attached here; the button is passed to the base class in the constructor.
        filterButton.setMnemonic('F');
        filterButton.setText("Filter"); // NOI18N
        filterButton.setName("filterButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The auto row sorter lets a header click sort the rows. The empty model is only a
        // placeholder until loadTable fills the table with the query's columns.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        jLabel6.setText("Total Balance:");
        jLabel6.setName("jLabel6"); // NOI18N

        // Read-only: only refreshTotal writes this field.
        totalField.setEditable(false);
        // Two fixed decimals with grouping, so a total of 12345.5 shows as 12,345.50.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(SwingConstants.RIGHT);
        totalField.setName("totalField"); // NOI18N

        // Stacks six rows in order: dates and site, customer and salesman, the action buttons, the
        // filter bar, the table, and the right-aligned total. Only the table and the gap before
        // Copy stretch when the window grows.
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
                            .addComponent(dateFromField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel2)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(dateToField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)
                            .addComponent(jLabel3)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(siteField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabel4)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(customerField, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)
                            .addComponent(jLabel5)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(salesmanField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(loadButton)
                            .addGap(18, 18, 18)
                            .addComponent(allRadioButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(paidRadioButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(unpaidRadioButton)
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
                            .addComponent(jLabel6)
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
                        .addComponent(dateFromField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(dateToField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(jLabel4)
                        .addComponent(customerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5)
                        .addComponent(salesmanField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(loadButton)
                        .addComponent(allRadioButton)
                        .addComponent(paidRadioButton)
                        .addComponent(unpaidRadioButton)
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
                        .addComponent(jLabel6)
                        .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        // Sizes the window to its preferred layout, which includes the table's 860 by 360 starting
        // size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shared by Load and the three radio buttons, so every change of selection runs the whole
     * query again.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        loadData();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // The raw map carries only the title and the two dates. Site, customer, salesman and the
        // paid choice reach the printout only through the rows themselves, and a cleared date
        // chooser sends null.
        HashMap map = new HashMap();
        map.put("title", getBaseTitle());
        map.put("dateFrom", dateFromField.getDate());
        map.put("dateTo", dateToField.getDate());
        try {
            // The printout gets the filtered model, so a Filter applied on screen also narrows
            // what prints. Any exception from loading or filling the report is shown in a dialog
            // and the form stays open.
            ReportLoader.loadReport("PaidUnpaidSales", map, resultTable.getFilteredModel());
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Runs the query with its parameters on the connection behind the entity manager, inside a
     * transaction opened for the purpose when none is active, and loads the rows into the table.
     */
    private void refreshTotal() {
        // Adds up the Balance column over the rows the table currently shows. With balances
        // 100.00, null and -20.00, the null is skipped and the total is 80.00.
        double total = 0;
        // Requires a Balance column in the column model; getColumnIndex throws
        // IllegalArgumentException when there is none. The index is a view index, which matches
        // what getValueAt expects.
        int column = resultTable.getColumnModel().getColumnIndex("Balance");
        for (int i = 0; i < resultTable.getRowCount(); i++) {
            Object value = resultTable.getValueAt(i, column);
            if (value instanceof Number) {
                total += ((Number) value).doubleValue();
            }
        }
        // The Double is boxed and shown through the two-decimal formatter set in initComponents.
        totalField.setValue(total);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The base filter runs first so that getRowCount counts only the rows that pass it when
        // the total is summed.
        super.performFilter(evt);
        refreshTotal();
    }

    public void loadData() {
        // Parameters are added in the same order as their ? markers are appended below, and each
        // optional condition adds both in one branch, so the two lists cannot drift apart.
        List<Object> params = new ArrayList<Object>();
        // as Withdrawalsummary.getBalance: after the header discount, less the customer and COD discounts
        String balance = "NetOfDiscount(SUM(IFNULL(withdrawal.Amount, 0) - withdrawal.PaidAmount), withdrawalsummary.Discount)"
                + " - IFNULL(withdrawalsummary.CustomerDiscount, 0) - IFNULL(withdrawalsummary.CODDisc, 0)";
        // The balance expression appears three times: as the Balance column, inside the
        // Paid/Unpaid CASE, and through its alias in HAVING. All three use one rule.
        StringBuilder sb = new StringBuilder();
        // The quoted aliases become the table headers. The renderers below, refreshTotal, the
        // HAVING clause and the printed report's rows all depend on these names, so renaming an
        // alias means changing those places too.
        sb.append("    SELECT withdrawalsummary.WithdrawalNo 'System #' ");
        sb.append("          ,withdrawalsummary.DocumentNo 'Invoice #' ");
        sb.append("          ,withdrawalsummary.DeliveryDate 'Date' ");
        // Due date is the delivery day plus the terms' day count; with no terms row, or a null
        // count, it is the delivery day itself. With 30-day terms it falls 30 days after delivery.
        sb.append("          ,DATE_ADD(DATE(withdrawalsummary.DeliveryDate), INTERVAL IFNULL(terms.NumberOfDays, 0) DAY) 'Due Date' ");
        sb.append("          ,customer.CustomerName 'Customer' ");
        sb.append("          ,salesman.SalesManName 'Salesman' ");
        // Amount and Paid each go through NetOfDiscount with the header's Discount; the line sums
        // are taken before that, per document, because of the GROUP BY below.
        sb.append("          ,NetOfDiscount(SUM(IFNULL(withdrawal.Amount, 0)), withdrawalsummary.Discount) 'Amount' ");
        sb.append("          ,NetOfDiscount(SUM(withdrawal.PaidAmount), withdrawalsummary.Discount) 'Paid' ");
        sb.append("          ,").append(balance).append(" 'Balance' ");
        // Rounding to cents decides the label. A balance of 0.004 rounds to 0.00 and is Paid, 0.02
        // is Unpaid, and a negative, overpaid balance also counts as Paid.
        sb.append("          ,CASE WHEN ROUND(").append(balance).append(", 2) <= 0 THEN 'Paid' ELSE 'Unpaid' END 'Paid/Unpaid' ");
        // These three correlated subqueries each pick the document's most recent payment whose
        // status is not 'C': latest PaymentDate first, then the highest PaymentNo on a tie. They
        // must keep the same WHERE and ORDER BY, or Payment #, OR # and Payment Date could
        // describe different payments. A document with no such payment gets nulls in all three.
        sb.append("          ,(SELECT paymentsummary.PaymentNo FROM payment JOIN paymentsummary ON paymentsummary.PaymentNo = payment.PaymentNo ");
        sb.append("             WHERE payment.WithdrawalNo = withdrawalsummary.WithdrawalNo AND paymentsummary.Status <> 'C' ");
        sb.append("             ORDER BY paymentsummary.PaymentDate DESC, paymentsummary.PaymentNo DESC LIMIT 1) 'Payment #' ");
        sb.append("          ,(SELECT paymentsummary.DocumentNo FROM payment JOIN paymentsummary ON paymentsummary.PaymentNo = payment.PaymentNo ");
        sb.append("             WHERE payment.WithdrawalNo = withdrawalsummary.WithdrawalNo AND paymentsummary.Status <> 'C' ");
        sb.append("             ORDER BY paymentsummary.PaymentDate DESC, paymentsummary.PaymentNo DESC LIMIT 1) 'OR #' ");
        sb.append("          ,(SELECT paymentsummary.PaymentDate FROM payment JOIN paymentsummary ON paymentsummary.PaymentNo = payment.PaymentNo ");
        sb.append("             WHERE payment.WithdrawalNo = withdrawalsummary.WithdrawalNo AND paymentsummary.Status <> 'C' ");
        sb.append("             ORDER BY paymentsummary.PaymentDate DESC, paymentsummary.PaymentNo DESC LIMIT 1) 'Payment Date' ");
        // The inner JOIN to withdrawal drops documents that have no lines. The LEFT JOINs keep
        // documents whose customer, salesman or terms row is missing, showing null names and a due
        // date equal to delivery.
        sb.append("      FROM withdrawalsummary ");
        sb.append("      JOIN withdrawal ");
        sb.append("        ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append(" LEFT JOIN customer ");
        sb.append("        ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        sb.append(" LEFT JOIN salesman ");
        sb.append("        ON salesman.SalesManCode = withdrawalsummary.SalesManCode ");
        sb.append(" LEFT JOIN terms ");
        sb.append("        ON terms.TermCode = withdrawalsummary.TermCode ");
        // Only approved ('A') documents of types DR, SI and DM are reported. Each optional filter
        // below begins with AND after these fixed conditions.
        sb.append("     WHERE withdrawalsummary.Status = 'A' ");
        sb.append("       AND withdrawalsummary.TypeCode IN ('DR', 'SI', 'DM') ");
        // A cleared date chooser returns null, and that side of the range is left open.
        if (dateFromField.getDate() != null) {
            sb.append("   AND DATE(withdrawalsummary.DeliveryDate) >= ? ");
            params.add(new java.sql.Date(dateFromField.getDate().getTime()));
        }
        if (dateToField.getDate() != null) {
            sb.append("   AND DATE(withdrawalsummary.DeliveryDate) <= ? ");
            params.add(new java.sql.Date(dateToField.getDate().getTime()));
        }
        if (siteField.getEntity() != null) {
            sb.append("   AND withdrawalsummary.SiteCode = ? ");
            // The lookup holds the entity; only its code goes to the query.
            params.add(((Site) siteField.getEntity()).getSiteCode());
        }
        if (customerField.getEntity() != null) {
            sb.append("   AND withdrawalsummary.CustomerCode = ? ");
            params.add(((Customer) customerField.getEntity()).getCustomerCode());
        }
        if (salesmanField.getEntity() != null) {
            sb.append("   AND withdrawalsummary.SalesManCode = ? ");
            params.add(((Salesman) salesmanField.getEntity()).getSalesManCode());
        }
        // Grouping by document turns the line sums into one row per document; every SUM in the
        // select list is taken over that document's lines.
        sb.append("  GROUP BY withdrawalsummary.WithdrawalNo ");
        // HAVING refers to the Balance alias in backquotes and applies the same rounded test as
        // the Paid/Unpaid column, so that column always matches the chosen button. All adds no
        // HAVING.
        if (paidRadioButton.isSelected()) {
            sb.append("HAVING ROUND(`Balance`, 2) <= 0 ");
        } else if (unpaidRadioButton.isSelected()) {
            sb.append("HAVING ROUND(`Balance`, 2) > 0 ");
        }
        // Sorted by delivery date, and by document number within a day.
        sb.append("  ORDER BY withdrawalsummary.DeliveryDate ");
        sb.append("          ,withdrawalsummary.WithdrawalNo ");

        // When loadTable reports failure, nothing below runs: the renderers, filter column list
        // and total stay as they were.
        if (!loadTable(resultTable, sb.toString(), params)) {
            return;
        }
        // Renderers are set again after every load because loading replaces the table's columns;
        // each lookup by header name throws if the alias above is renamed.
        resultTable.getColumn("Date").setCellRenderer(dateRenderer);
        resultTable.getColumn("Due Date").setCellRenderer(dateRenderer);
        resultTable.getColumn("Amount").setCellRenderer(amountRenderer);
        resultTable.getColumn("Paid").setCellRenderer(amountRenderer);
        resultTable.getColumn("Balance").setCellRenderer(amountRenderer);
        resultTable.getColumn("Payment Date").setCellRenderer(dateRenderer);

        // The filter combo is refilled with the new result's column names, in column-model order.
        baseFilterCombo.removeAllItems();
        for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
            baseFilterCombo.addItem(baseTable.getColumnName(i));
        }

        // Clears the inherited sorter reference before filtering; performFilter(null) then goes
        // through the override above, so the total is recomputed for the new rows.
        baseSorter = null;
        performFilter(null);
    }

    @Override
    protected void formLoad() {
        // The base setup runs first; then one load runs with the default current-month range and
        // All selected.
        super.formLoad();
        loadData();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JRadioButton allRadioButton;
    private ButtonGroup buttonGroup;
    private JButton copyButton;
    private BaseLookup customerField;
    private JDateChooser dateFromField;
    private JDateChooser dateToField;
    /**
     * The form's own entity manager, opened in initComponents and null at design time; it is
     * handed to BaseReport in the constructor.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    /**
     * Raw type; it holds the column names that loadData adds as Strings.
     */
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JRadioButton paidRadioButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup salesmanField;
    private BaseLookup siteField;
    private JFormattedTextField totalField;
    private JRadioButton unpaidRadioButton;
    // End of variables declaration//GEN-END:variables
}
