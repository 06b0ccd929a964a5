/*
 * Reports > Sales > Sales Order vs. Sales Report: each sales-order line over an order date range,
 * optionally for one customer and one site, against the approved sales lines drawn from it
 * (withdrawal.SalesOrderID): what was ordered and delivered, the documents, and the difference in
 * quantity and amount. Print fills a list report with the rows shown.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Customer;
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
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

/**
 * Sales-order-versus-sales report form built on BaseReport. The constructor hands this form's
 * table, entity manager and filter controls to the base class. Rows are loaded when the form loads
 * and whenever Load is pressed. The Total Variance field is recomputed after every load and every
 * filter, so it always matches the rows on screen.
 */
public class SalesOrder extends BaseReport {

    /**
     * Creates new form SalesOrder
     */
    public SalesOrder() {
        // Must run before the setBase calls below, because they pass fields that initComponents
        // creates and that are null until then.
        initComponents();

        // loadData later works through the inherited baseTable and baseFilterCombo, so these must
        // be the same objects as resultTable and filterComboBox.
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setFieldProperties(dateFromField);
        setFieldProperties(dateToField);

        // current month by default
        Calendar calendar = Calendar.getInstance();
        // To is set before the same Calendar is moved to day 1. If today is the 17th, To becomes
        // the 17th and From the 1st of the same month; reversing the two steps would set both to
        // the 1st.
        dateToField.setDate(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        dateFromField.setDate(calendar.getTime());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // At design time no persistence unit is opened, so a GUI builder can instantiate the form;
        // at run time an entity manager is created from the unit named "PU".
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

        jLabel1.setText("Order Date:");
        jLabel1.setName("jLabel1"); // NOI18N

        dateFromField.setDateFormatString(dateFormat);
        dateFromField.setName("dateFromField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        dateToField.setDateFormatString(dateFormat);
        dateToField.setName("dateToField"); // NOI18N

        jLabel3.setText("Site:");
        jLabel3.setName("jLabel3"); // NOI18N

        // loadData casts this lookup's entity to Site, so the lookup type and that cast must stay
        // in step.
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField"); // NOI18N

        jLabel4.setText("Customer:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Must stay Customer, because loadData casts getEntity() to Customer.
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

        // No listener is attached here; the button is handed to BaseReport through
        // setBaseFilterButton in the constructor.
        filterButton.setMnemonic('F');
        filterButton.setText("Filter"); // NOI18N
        filterButton.setName("filterButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The empty model is only a placeholder until loadTable fills the table with the query's
        // columns. Auto sorting reorders the view only, and refreshTotal reads rows through view
        // indices.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        jLabel5.setText("Total Variance:");
        jLabel5.setName("jLabel5"); // NOI18N

        totalField.setEditable(false);
        // Shows the total with grouping and two decimals, so 12345.6 is displayed as 12,345.60.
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
                            .addComponent(customerField, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE))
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
                        .addComponent(jLabel1)
                        .addComponent(dateFromField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(dateToField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(jLabel4)
                        .addComponent(customerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        loadData();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // Only the title and the date range go to the report; the site and customer choices are
        // reflected only through the rows passed in.
        HashMap map = new HashMap();
        map.put("title", getBaseTitle());
        map.put("dateFrom", dateFromField.getDate());
        map.put("dateTo", dateToField.getDate());
        try {
            // The filtered model is passed, so the printout holds the rows left after the text
            // filter rather than every loaded row.
            ReportLoader.loadReport("SalesOrderVsSales", map, resultTable.getFilteredModel());
        } catch (Exception ex) {
            // Any failure while loading or filling the report is shown to the user as its message
            // and is not rethrown.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Runs the query with its parameters on the connection behind the entity manager, inside a
     * transaction opened for the purpose when none is active, and loads the rows into the table.
     */
    private void refreshTotal() {
        // Despite the note above, this method only sums the Variance column over the rows the
        // table currently shows and puts the total in totalField. Cells that are not Numbers, such
        // as nulls, are skipped, so variances 150.00, -20.00 and null give 130.00.
        double total = 0;
        // The column model returns a view index, which matches what getValueAt expects, so the sum
        // still works after the user drags columns. If no Variance column exists, getColumnIndex
        // throws IllegalArgumentException, so a successful load must come first.
        int column = resultTable.getColumnModel().getColumnIndex("Variance");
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
        // The base filter must run first so the total counts only the rows that survive the
        // filter.
        super.performFilter(evt);
        refreshTotal();
    }

    public void loadData() {
        // Values are added in the same order as their ? placeholders are appended below; loadTable
        // binds them by position.
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        // These quoted aliases become the table headers. getColumn, refreshTotal and the filter
        // combo look columns up by these exact names, so renaming an alias breaks them.
        sb.append("    SELECT salesordersummary.SalesOrderNo 'SO #' ");
        sb.append("          ,salesordersummary.OrderDate 'Date' ");
        sb.append("          ,customer.CustomerName 'Customer' ");
        sb.append("          ,item.ItemCode 'Part #' ");
        sb.append("          ,item.ItemDesc 'Description' ");
        // IFNULL turns a missing quantity or amount into 0 so the subtractions below never yield
        // NULL.
        sb.append("          ,IFNULL(salesorder.OrderQuantity, 0) 'Ordered' ");
        // The order line amount goes through the database function NetOfDiscount with the header
        // discount. Sales amounts go through the same function in the subquery, so both sides of
        // Variance are computed the same way.
        sb.append("          ,NetOfDiscount(IFNULL(salesorder.Amount, 0), salesordersummary.Discount) 'SO Amount' ");
        // Sums the approved releases that point at this order line; a line with no deliveries
        // joins to NULLs and shows 0.
        sb.append("          ,IFNULL(SUM(sales.ReleasedQuantity), 0) 'Delivered' ");
        // Ordered 100 with releases of 60 and 25 gives 100 - 85 = 15; releasing more than was
        // ordered gives a negative value.
        sb.append("          ,IFNULL(salesorder.OrderQuantity, 0) - IFNULL(SUM(sales.ReleasedQuantity), 0) 'Undelivered' ");
        // Lists each delivery document once, sorted and separated by comma and space; the cell is
        // NULL when nothing was delivered.
        sb.append("          ,GROUP_CONCAT(DISTINCT sales.DocumentNo ORDER BY sales.DocumentNo SEPARATOR ', ') 'DR #' ");
        sb.append("          ,IFNULL(SUM(sales.Amount), 0) 'Sales Amount' ");
        // A net order amount of 1,000.00 against sales of 850.00 gives 150.00; this is the column
        // refreshTotal adds up.
        sb.append("          ,NetOfDiscount(IFNULL(salesorder.Amount, 0), salesordersummary.Discount) - IFNULL(SUM(sales.Amount), 0) 'Variance' ");
        sb.append("      FROM salesordersummary ");
        sb.append("      JOIN salesorder ");
        sb.append("        ON salesorder.SalesOrderNo = salesordersummary.SalesOrderNo ");
        sb.append(" LEFT JOIN customer ");
        sb.append("        ON customer.CustomerCode = salesordersummary.CustomerCode ");
        sb.append(" LEFT JOIN item ");
        sb.append("        ON item.ItemCode = salesorder.ItemCode ");
        // The status and SalesOrderID conditions live inside this derived table rather than the
        // outer WHERE. That way the LEFT JOIN still keeps order lines that have no approved
        // withdrawals.
        sb.append(" LEFT JOIN (SELECT withdrawal.SalesOrderID ");
        sb.append("                  ,withdrawal.ReleasedQuantity ");
        sb.append("                  ,NetOfDiscount(withdrawal.Amount, withdrawalsummary.Discount) Amount ");
        sb.append("                  ,withdrawalsummary.DocumentNo ");
        sb.append("              FROM withdrawal ");
        sb.append("              JOIN withdrawalsummary ");
        sb.append("                ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        sb.append("             WHERE withdrawalsummary.Status = 'A' ");
        sb.append("               AND withdrawal.SalesOrderID IS NOT NULL) sales ");
        sb.append("        ON sales.SalesOrderID = salesorder.SalesOrderID ");
        // Order headers with status 'C' are excluded.
        sb.append("     WHERE salesordersummary.Status <> 'C' ");
        // A cleared date chooser adds no bound. DATE() drops the time of day, so both ends of the
        // range include the whole day.
        if (dateFromField.getDate() != null) {
            sb.append("   AND DATE(salesordersummary.OrderDate) >= ? ");
            // The chooser's Date is converted to java.sql.Date before binding as the parameter.
            params.add(new java.sql.Date(dateFromField.getDate().getTime()));
        }
        if (dateToField.getDate() != null) {
            sb.append("   AND DATE(salesordersummary.OrderDate) <= ? ");
            params.add(new java.sql.Date(dateToField.getDate().getTime()));
        }
        // The site and customer filters apply only when their lookup holds an entity; they compare
        // the codes on the order header.
        if (siteField.getEntity() != null) {
            sb.append("   AND salesordersummary.SiteCode = ? ");
            params.add(((Site) siteField.getEntity()).getSiteCode());
        }
        if (customerField.getEntity() != null) {
            sb.append("   AND salesordersummary.CustomerCode = ? ");
            params.add(((Customer) customerField.getEntity()).getCustomerCode());
        }
        // Grouping by order line gives one row per line, so the SUMs add up that line's releases.
        // Without it, a line with several releases would appear once per release.
        sb.append("  GROUP BY salesorder.SalesOrderID ");
        // Rows are ordered by order date, then order number, then line sequence, with the line id
        // breaking any remaining ties.
        sb.append("  ORDER BY salesordersummary.OrderDate ");
        sb.append("          ,salesordersummary.SalesOrderNo ");
        sb.append("          ,salesorder.Seq ");
        sb.append("          ,salesorder.SalesOrderID ");

        // When loadTable reports false, nothing below runs, so renderers, filter choices and the
        // total are left as they were.
        if (!loadTable(resultTable, sb.toString(), params)) {
            return;
        }
        // Renderers are looked up by header alias after each load; getColumn throws
        // IllegalArgumentException if a header is missing.
        resultTable.getColumn("Date").setCellRenderer(dateRenderer);
        resultTable.getColumn("Ordered").setCellRenderer(quantityRenderer);
        resultTable.getColumn("SO Amount").setCellRenderer(amountRenderer);
        resultTable.getColumn("Delivered").setCellRenderer(quantityRenderer);
        resultTable.getColumn("Undelivered").setCellRenderer(quantityRenderer);
        resultTable.getColumn("Sales Amount").setCellRenderer(amountRenderer);
        resultTable.getColumn("Variance").setCellRenderer(amountRenderer);

        // The filter choices are rebuilt from the loaded headers in column order, so they always
        // name the columns of this query.
        baseFilterCombo.removeAllItems();
        for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
            baseFilterCombo.addItem(baseTable.getColumnName(i));
        }

        // The inherited sorter reference is cleared before the filter is rerun against the newly
        // loaded rows.
        baseSorter = null;
        // This calls the override above, so the base filter runs and then the variance total is
        // recomputed for the new rows.
        performFilter(null);
    }

    @Override
    protected void formLoad() {
        // The base form load runs first, then the report is loaded with the default current-month
        // range.
        super.formLoad();
        loadData();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    private BaseLookup customerField;
    private JDateChooser dateFromField;
    private JDateChooser dateToField;
    /**
     * Handed to BaseReport in the constructor; null only at design time.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    /**
     * Declared raw while built with a diamond, which is why initComponents carries the rawtypes
     * and unchecked suppression.
     */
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
