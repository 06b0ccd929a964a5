/*
 * Reports > Sales > Deliveries: delivery receipts and sales invoices over a delivery date range,
 * optionally for one customer, site, trucking and salesman, one row per document with its total.
 * The rows ticked in the Include column are printed together as delivery slips.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Customer;
import entity.Salesman;
import entity.Site;
import entity.Trucking;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public class Deliveries extends BaseReport {

    /**
     * Creates new form Deliveries
     */
    public Deliveries() {
        // initComponents must run first: it creates every component and the entity manager, and
        // the setters below would otherwise receive null.
        initComponents();

        // The base class gets the same table, entity manager and filter controls, so its
        // copyToClipboard and loadTable act on resultTable and entityManager, and baseFilterCombo
        // and baseTable in loadData are filterComboBox and resultTable.
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setFieldProperties(dateFromField);
        setFieldProperties(dateToField);

        // current month by default
        Calendar calendar = Calendar.getInstance();
        // The default range is the first of the current month through today. The "to" date is set
        // before the calendar is moved back to day 1; for example, on day 17 the range is day 1 to
        // day 17. The time of day is kept, but loadData compares with DATE() on the column and
        // binds java.sql.Date, so only the day counts.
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

        // At design time the GUI builder gets a null entity manager, so the form can be shown
        // without a database. At run time each Deliveries instance builds its own factory and
        // entity manager from the "PU" persistence unit.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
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
        jLabel7 = new JLabel();
        truckingField = new BaseLookup();
        loadButton = new JButton();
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

        dateFromField.setDateFormatString(dateFormat);
        dateFromField.setName("dateFromField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        dateToField.setDateFormatString(dateFormat);
        dateToField.setName("dateToField"); // NOI18N

        jLabel3.setText("Site:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The lookup type set here is what makes the cast to Site in loadData hold; the customer,
        // salesman and trucking lookups below are paired with their casts in the same way.
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField"); // NOI18N

        jLabel4.setText("Customer:");
        jLabel4.setName("jLabel4"); // NOI18N

        customerField.setLookupType(BaseLookup.LookupType.Customer);
        customerField.setName("customerField"); // NOI18N

        jLabel5.setText("Salesman:");
        jLabel5.setName("jLabel5"); // NOI18N

        salesmanField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanField.setName("salesmanField"); // NOI18N

        jLabel7.setText("Trucking:");
        jLabel7.setName("jLabel7"); // NOI18N

        truckingField.setLookupType(BaseLookup.LookupType.Trucking);
        truckingField.setName("truckingField"); // NOI18N

        loadButton.setMnemonic('L');
        loadButton.setText("Load"); // NOI18N
        loadButton.setName("loadButton"); // NOI18N
        // The Load button only reruns loadData. The date range and lookup criteria are read at
        // that moment, not when they change.
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print Delivery Slip"); // NOI18N
        printButton.setName("printButton"); // NOI18N
        // The Print button reads the ticked rows of the Include column that loadData adds; it does
        // nothing useful before a load.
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

        // With a row sorter, row indices the table reports are view indices.
        // printButtonActionPerformed and refreshTotal use resultTable.getValueAt with those same
        // view indices, so they follow the shown order and filter.
        resultTable.setAutoCreateRowSorter(true);
        // The table starts with an empty model; loadTable and addCheckColumn replace it on each
        // load.
        resultTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        jLabel6.setText("Total Amount:");
        jLabel6.setName("jLabel6"); // NOI18N

        // The total is computed only by refreshTotal, so the field is read-only.
        totalField.setEditable(false);
        // The field shows two decimals with grouping; for example, a total of 1234.5 is shown as
        // 1,234.50.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(SwingConstants.RIGHT);
        totalField.setName("totalField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Four rows of criteria, buttons and filter controls sit above the table, which stretches
        // both ways from 860 by 360; the total is right-aligned beneath it. A glue gap pushes Copy
        // to the right edge.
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
                            .addComponent(salesmanField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)
                            .addComponent(jLabel7)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(truckingField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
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
                        .addComponent(salesmanField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7)
                        .addComponent(truckingField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
                        .addComponent(jLabel6)
                        .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        loadData();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        // Copies the table as currently shown, Include column included, as tab-separated text.
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        List<String> withdrawalNos = new ArrayList<String>();
        // The check column is the last one, because addCheckColumn appends it after all query
        // columns.
        int include = resultTable.getColumnCount() - 1;
        for (int i = 0; i < resultTable.getRowCount(); i++) {
            // Boolean.TRUE.equals is false for null or any non-Boolean value, so only ticked rows
            // are taken. Rows hidden by the filter are not seen, since getRowCount counts visible
            // rows only.
            if (Boolean.TRUE.equals(resultTable.getValueAt(i, include))) {
                // View column 0 is the query's first column, 'System #'
                // (withdrawalsummary.WithdrawalNo), so the list holds withdrawal numbers in the
                // order shown.
                withdrawalNos.add(resultTable.getValueAt(i, 0).toString());
            }
        }
        if (withdrawalNos.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Tick the deliveries to print in the Include column.");
            return;
        }
        try {
            // The slip is built with this form's own entity manager and the list of ticked
            // withdrawal numbers.
            ReportLoader.showDeliverySlip(withdrawalNos, entityManager);
        } catch (Exception ex) {
            // A failure can leave a transaction open on the shared entity manager. loadTable only
            // begins and rolls back its own transaction when none is active, so without this
            // rollback later loads would run inside the stale one.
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
        // source is the model loadTable just filled. Its columns and rows are copied below, so it
        // must not be swapped out before this method ends.
        final TableModel source = resultTable.getModel();
        // The new column's index equals the old column count. For example, with the nine query
        // columns, check is 9 and the new model has ten columns.
        final int check = source.getColumnCount();
        DefaultTableModel model = new DefaultTableModel() {
            @Override
            public Class getColumnClass(int column) {
                // Returning Boolean for the check column gives it the table's standard check-box
                // renderer and editor. The other columns report the source's classes, so sorting
                // and renderers see the same types as before the copy.
                return column == check ? Boolean.class : source.getColumnClass(column);
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the check column can be edited; the copied query values stay read-only.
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
            // Every row starts with the same tick state; loadData passes false, so nothing is
            // ticked after a load.
            values[check] = checked;
            model.addRow(values);
        }
        // Swapping the model replaces the table's columns, so renderers set on the old columns are
        // lost. loadData therefore sets its renderers after this call.
        resultTable.setModel(model);
    }

    /**
     * Sums the Amount column over the visible rows only, so the total follows the current filter.
     * Values that are not Numbers, such as null, add nothing.
     */
    private void refreshTotal() {
        double total = 0;
        // getColumnIndex gives the view index of the "Amount" header, and getValueAt below also
        // takes view indices, so the sum still reads the right column if columns are reordered.
        int column = resultTable.getColumnModel().getColumnIndex("Amount");
        for (int i = 0; i < resultTable.getRowCount(); i++) {
            Object value = resultTable.getValueAt(i, column);
            if (value instanceof Number) {
                total += ((Number) value).doubleValue();
            }
        }
        // With no visible rows the total is 0, shown as 0.00.
        totalField.setValue(total);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The filter is applied first, so refreshTotal sums only the rows left visible.
        super.performFilter(evt);
        refreshTotal();
    }

    /**
     * Builds the report query from the current criteria, fills the table, and then rebuilds the
     * check column, renderers and filter choices for the new columns.
     */
    public void loadData() {
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("    SELECT withdrawalsummary.WithdrawalNo 'System #' ");
        sb.append("          ,withdrawalsummary.DocumentNo 'DR #' ");
        sb.append("          ,withdrawalsummary.DeliveryDate 'Date' ");
        sb.append("          ,customer.CustomerName 'Customer' ");
        sb.append("          ,customer.Address 'Address' ");
        sb.append("          ,trucking.TruckingName 'Trucking' ");
        sb.append("          ,salesman.SalesManName 'Salesman' ");
        // Each document's line amounts are summed, with a null amount counted as 0, then passed
        // through NetOfDiscount with the document's Discount to give one Amount per document.
        sb.append("          ,NetOfDiscount(SUM(IFNULL(withdrawal.Amount, 0)), withdrawalsummary.Discount) 'Amount' ");
        sb.append("          ,withdrawalsummary.Status 'Status' ");
        sb.append("      FROM withdrawalsummary ");
        // This is an inner join, so a document with no withdrawal lines gives no row. Customer,
        // trucking and salesman are left joins, so a missing code leaves that column null instead
        // of dropping the document.
        sb.append("      JOIN withdrawal ");
        sb.append("        ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append(" LEFT JOIN customer ");
        sb.append("        ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        sb.append(" LEFT JOIN trucking ");
        sb.append("        ON trucking.TruckingCode = withdrawalsummary.TruckingCode ");
        sb.append(" LEFT JOIN salesman ");
        sb.append("        ON salesman.SalesManCode = withdrawalsummary.SalesManCode ");
        // Only TypeCode DR and SI are listed, and status 'C' is excluded; no date or lookup filter
        // can bring those rows back.
        sb.append("     WHERE withdrawalsummary.TypeCode IN ('DR', 'SI') ");
        sb.append("       AND withdrawalsummary.Status <> 'C' ");
        // Each optional condition adds its ? and its parameter in the same branch, so params stay
        // in the order of the placeholders. For example, with only the dates and a site set, the
        // SQL has three ?s and params holds from date, to date and site code. An empty date field
        // removes that bound from the range.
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
        if (truckingField.getEntity() != null) {
            sb.append("   AND withdrawalsummary.TruckingCode = ? ");
            params.add(((Trucking) truckingField.getEntity()).getTruckingCode());
        }
        // The result is grouped by WithdrawalNo, so the SUM above is per document and each
        // document is one row.
        sb.append("  GROUP BY withdrawalsummary.WithdrawalNo ");
        // Rows come ordered by delivery date, then by withdrawal number. The table's row sorter
        // can reorder them in view only.
        sb.append("  ORDER BY withdrawalsummary.DeliveryDate ");
        sb.append("          ,withdrawalsummary.WithdrawalNo ");

        // If the query failed, loadTable has already shown the error, and the previous table
        // contents are left as they were.
        if (!loadTable(resultTable, sb.toString(), params)) {
            return;
        }
        // The Include column must be added after the query's model is in place, because it copies
        // that model.
        addCheckColumn("Include", false);
        // The renderers are set after the model swap in addCheckColumn, so they attach to the
        // final columns.
        resultTable.getColumn("Date").setCellRenderer(dateRenderer);
        resultTable.getColumn("Amount").setCellRenderer(amountRenderer);

        // The filter choices are rebuilt from the new columns and include the Include column.
        baseFilterCombo.removeAllItems();
        for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
            baseFilterCombo.addItem(baseTable.getColumnName(i));
        }

        // The sorter reference is cleared because the table now has a new model. performFilter
        // then applies the current filter text to it and, through the override, recomputes the
        // total.
        baseSorter = null;
        performFilter(null);
    }

    @Override
    protected void formLoad() {
        // The base form's load steps run before the data is fetched. The report then loads once on
        // opening, using the default current-month range.
        super.formLoad();
        loadData();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    private BaseLookup customerField;
    private JDateChooser dateFromField;
    private JDateChooser dateToField;
    /**
     * The entity manager belongs to this form. loadTable runs the query on its connection, and the
     * delivery slip uses it as well.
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
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    /**
     * This is the single table shared with BaseReport as baseTable. Its model is replaced on every
     * load.
     */
    private ResultSetTable resultTable;
    private BaseLookup salesmanField;
    private BaseLookup siteField;
    private JFormattedTextField totalField;
    private BaseLookup truckingField;
    // End of variables declaration//GEN-END:variables
}
