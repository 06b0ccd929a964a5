/*
 * Reports > Inventory (also the branch program's Reports > Inventory): one row per stock item,
 * optionally of one item group, with its cost and price and, for the chosen site (the user's by
 * default) or for all sites, the quantity on hand, the quantity reserved by open sales orders and
 * what is left available. On hand is approved receipts minus approved releases plus returns, and
 * for a site also minus transfers out and plus transfers in. Print shows the inventory report.
 */
package form.report;

import common.LoginInfo;
import common.ReportLoader;

import control.ResultSetTable;

import entity.Itemgroup;
import entity.Site;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;

/**
 * Inventory report form. It builds one SQL statement from the site and item-group lookups and runs
 * it through BaseReport's loadTable into resultTable. It then labels the numeric columns and
 * rebuilds the filter column list from the loaded columns.
 */
public class Inventory extends BaseReport {

    /**
     * Creates new form Inventory
     */
    public Inventory() {
        // initComponents must run first: it creates every widget and the entity manager that the
        // setBase calls below hand over, and they are null until then.
        initComponents();

        // BaseReport receives the table, entity manager and filter widgets here, and loadData
        // reads them back as baseTable and baseFilterCombo, so these calls must come before any
        // load, including the one formLoad makes.
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);

        // The login site is the default. If the user clears the lookup, loadData gets a null
        // siteCode, and the query then counts stock over all sites and leaves out both transfer
        // terms.
        siteField.setEntity(LoginInfo.getSite());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Beans.isDesignTime makes the entity manager null inside a visual form designer, so the
        // form can be drawn there without a database. At run time each form builds its own factory
        // for the "PU" unit and takes its own EntityManager from it.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jLabel1 = new JLabel();
        siteField = new BaseLookup();
        jLabel2 = new JLabel();
        itemgroupField = new BaseLookup();
        loadButton = new JButton();
        printButton = new JButton();
        copyButton = new JButton();
        filterComboBox = new JComboBox<>();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();

        jLabel1.setText("Site:");
        jLabel1.setName("jLabel1"); // NOI18N

        // The lookup type decides which entity getEntity returns; loadData casts it to Site, so
        // the two must stay in step.
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField"); // NOI18N

        jLabel2.setText("Item Group:");
        jLabel2.setName("jLabel2"); // NOI18N

        // loadData casts this lookup's entity to Itemgroup and filters on its ItemGroupCode.
        itemgroupField.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemgroupField.setName("itemgroupField"); // NOI18N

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

        filterButton.setMnemonic('F');
        filterButton.setText("Filter"); // NOI18N
        filterButton.setName("filterButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The table starts with no rows and no columns; loadTable supplies the columns named in
        // the query's aliases, and the auto row sorter lets the user sort by clicking a header.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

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
                            .addComponent(itemgroupField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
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
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 860, Short.MAX_VALUE))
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
                        .addComponent(itemgroupField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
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
        try {
            // Only the entity manager is passed, so the site and item group chosen on the form do
            // not reach the printed report.
            ReportLoader.showInventoryReport(entityManager);
        } catch (Exception ex) {
            // After a failure the entity manager may be left inside a transaction. Rolling it back
            // keeps the next Load or Print on the same entity manager from running inside that
            // failed transaction.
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
    public void loadData() {
        // Values go into params in the same order their ? placeholders are appended. Each
        // conditional branch adds its value right after its text, so the two stay aligned
        // whichever options are set.
        List<Object> params = new ArrayList<Object>();
        String siteCode = siteField.getEntity() != null ? ((Site) siteField.getEntity()).getSiteCode() : null;
        StringBuilder sb = new StringBuilder();
        sb.append("    SELECT item.ItemCode 'Part #' ");
        sb.append("          ,item.ItemSpecs 'Brand' ");
        sb.append("          ,item.ItemDesc 'Classification' ");
        sb.append("          ,item.ItemGroupCode 'Group' ");
        sb.append("          ,item.BuyUnit 'UOM' ");
        // Cost is the most recent supplier cost by PriceDate, with the highest ItemSupplierID
        // breaking ties on the same date. LIMIT 1 keeps it to a single value, and an item with no
        // itemsupplier rows shows null.
        sb.append("          ,(SELECT itemsupplier.Cost FROM itemsupplier WHERE itemsupplier.ItemCode = item.ItemCode ");
        sb.append("             ORDER BY itemsupplier.PriceDate DESC, itemsupplier.ItemSupplierID DESC LIMIT 1) 'Cost' ");
        sb.append("          ,item.SellingPrice 'Selling Price' ");
        // on hand
        sb.append("          ,IFNULL((SELECT SUM(receiving.ReceivedQuantity) FROM receiving ");
        sb.append("             JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        // Only receipts and releases whose summary has status 'A' count. Returns and transfers
        // count unless their status is 'C'.
        sb.append("            WHERE receiving.ItemCode = item.ItemCode AND receivingsummary.Status = 'A' ");
        if (siteCode != null) {
            sb.append("          AND receivingsummary.SiteCode = ? ");
            params.add(siteCode);
        }
        sb.append("           ), 0) ");
        sb.append("          -IFNULL((SELECT SUM(withdrawal.ReleasedQuantity) FROM withdrawal ");
        sb.append("             JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        sb.append("            WHERE withdrawal.ItemCode = item.ItemCode AND withdrawalsummary.Status = 'A' ");
        if (siteCode != null) {
            sb.append("          AND withdrawalsummary.SiteCode = ? ");
            params.add(siteCode);
        }
        sb.append("           ), 0) ");
        sb.append("          +IFNULL((SELECT SUM(withdrawalreturndetail.Quantity) FROM withdrawalreturndetail ");
        // A return detail holds no item code of its own. It is joined to the withdrawal line it
        // returns, and that withdrawal line supplies the item.
        sb.append("             JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID ");
        sb.append("             JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo ");
        sb.append("            WHERE withdrawal.ItemCode = item.ItemCode AND withdrawalreturn.Status <> 'C' ");
        if (siteCode != null) {
            sb.append("          AND withdrawalreturn.SiteCode = ? ");
            params.add(siteCode);
        }
        sb.append("           ), 0) ");
        // Transfer terms are added only for one site: SiteCode1 is subtracted as the sending side
        // and SiteCode2 added as the receiving side. Over all sites, a transfer's out and in
        // amounts would cancel.
        if (siteCode != null) {
            sb.append("      -IFNULL((SELECT SUM(transfer.Quantity) FROM transfer ");
            sb.append("         JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo ");
            sb.append("        WHERE transfer.ItemCode = item.ItemCode AND transfersummary.Status <> 'C' AND transfersummary.SiteCode1 = ?), 0) ");
            sb.append("      +IFNULL((SELECT SUM(transfer.Quantity) FROM transfer ");
            sb.append("         JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo ");
            sb.append("        WHERE transfer.ItemCode = item.ItemCode AND transfersummary.Status <> 'C' AND transfersummary.SiteCode2 = ?), 0) ");
            // Two values are needed because the two transfer subqueries above each hold one
            // placeholder, out first and then in.
            params.add(siteCode);
            params.add(siteCode);
        }
        // This alias names the whole sum built above, including the optional transfer terms.
        sb.append("           'On-Hand' ");
        // ordered and not yet served on approved sales orders
        sb.append("          ,IFNULL((SELECT SUM(salesorder.OrderQuantity - IFNULL(salesorder.ReceivedQuantity, 0)) FROM salesorder ");
        sb.append("             JOIN salesordersummary ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo ");
        sb.append("            WHERE salesorder.ItemCode = item.ItemCode AND salesordersummary.Status = 'A' ");
        sb.append("              AND salesorder.OrderQuantity > IFNULL(salesorder.ReceivedQuantity, 0) ");
        if (siteCode != null) {
            sb.append("          AND salesordersummary.SiteCode = ? ");
            params.add(siteCode);
        }
        sb.append("           ), 0) 'Reserved' ");
        sb.append("          ,IFNULL(item.SafetyStock, 0) 'Safety Stock' ");
        sb.append("          ,IFNULL(item.Moq, 0) 'MOQ' ");
        sb.append("      FROM item ");
        // IFNULL keeps items that have no group: without it, a NULL group would make NOT IN
        // unknown and the item would be dropped.
        sb.append("     WHERE IFNULL(item.ItemGroupCode, '') NOT IN ('DISCOUNT', 'MEMO') ");
        if (itemgroupField.getEntity() != null) {
            sb.append("   AND item.ItemGroupCode = ? ");
            params.add(((Itemgroup) itemgroupField.getEntity()).getItemGroupCode());
        }

        // Available = On-Hand - Reserved, placed after Reserved
        String sql = "SELECT `Part #`, Brand, Classification, `Group`, UOM, Cost, `Selling Price`, `On-Hand`, Reserved, "
                + "`On-Hand` - Reserved 'Available', `Safety Stock`, MOQ FROM (" + sb + ") inventory ORDER BY `Part #`";

        // Renderers are looked up by column name, and JTable.getColumn throws for a name it lacks.
        // They can therefore be set only after loadTable has built these columns, and a false
        // result stops before that point.
        if (!loadTable(resultTable, sql, params)) {
            return;
        }
        resultTable.getColumn("Cost").setCellRenderer(amountRenderer);
        resultTable.getColumn("Selling Price").setCellRenderer(amountRenderer);
        resultTable.getColumn("On-Hand").setCellRenderer(quantityRenderer);
        resultTable.getColumn("Reserved").setCellRenderer(quantityRenderer);
        resultTable.getColumn("Available").setCellRenderer(quantityRenderer);
        resultTable.getColumn("Safety Stock").setCellRenderer(quantityRenderer);
        resultTable.getColumn("MOQ").setCellRenderer(quantityRenderer);

        // The filter combo is refilled from the columns of this load, so it always lists the
        // current column names.
        baseFilterCombo.removeAllItems();
        for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
            baseFilterCombo.addItem(baseTable.getColumnName(i));
        }

        // baseSorter is cleared and the filter is then applied again, with a null event in place
        // of a button press.
        baseSorter = null;
        performFilter(null);
    }

    @Override
    protected void formLoad() {
        // The base form load runs first, then the report fills at once for the default login site.
        super.formLoad();
        loadData();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    /**
     * Created in initComponents and given to BaseReport; the print error handler also uses it to
     * roll back.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private BaseLookup itemgroupField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup siteField;
    // End of variables declaration//GEN-END:variables
}
