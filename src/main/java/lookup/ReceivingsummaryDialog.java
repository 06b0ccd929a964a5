/*
 * Builds a grouped query in its constructor that totals each approved receiving report's lines
 * into one row. Optional site and supplier restrictions are added as escaped literals.
 * Receivingsummary is the entity class, and format styles the seven columns by their SELECT
 * position.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Approved receiving reports, optionally limited to one site and one supplier (the supplier memo
 * adds one memo line per chosen report). Returns ReceivingNos; several rows may be selected.
 */
public class ReceivingsummaryDialog extends LookupDialog {

    public ReceivingsummaryDialog(Frame parent, String siteCode, String supplierCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("RR List");
        query.append("SELECT receivingsummary.ReceivingNo 'System #' ");
        query.append(",receivingsummary.ReceiptNo 'Reference #' ");
        query.append(",receivingsummary.TypeCode 'Type' ");
        query.append(",receivingsummary.ActualReceivedDate 'Date' ");
        query.append(",supplier.SupplierName 'Supplier' ");
        // Because receiving is left-joined, a report with no lines still appears; its single
        // joined row has NULL amounts, which IFNULL turns into 0, so Amount and Balance read 0.
        query.append(",SUM(IFNULL(receiving.Amount, 0)) 'Amount' ");
        // Balance is each line's amount less its paid amount, summed: lines of 100 paid 40 and 50
        // paid 0 give 110. There is no HAVING clause, so fully paid reports stay in the list with
        // a zero balance.
        query.append(",SUM(IFNULL(receiving.Amount, 0) - IFNULL(receiving.PaidAmount, 0)) 'Balance' ");
        query.append("FROM receivingsummary ");
        query.append("LEFT JOIN receiving ");
        query.append("ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("LEFT JOIN supplier ");
        query.append("ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        if (siteCode != null) {
            query.append("AND receivingsummary.SiteCode = '").append(escape(siteCode)).append("' ");
        }
        if (supplierCode != null) {
            query.append("AND receivingsummary.SupplierCode = '").append(escape(supplierCode)).append("' ");
        }
        // Grouping by report number folds the joined lines into one row per report for the SUMs.
        query.append("GROUP BY receivingsummary.ReceivingNo ");
        query.append("ORDER BY receivingsummary.ActualReceivedDate DESC, receivingsummary.ReceivingNo ");
        entityClass = Receivingsummary.class;
    }

    // keep a code inside its SQL literal
    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(120);
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setPreferredWidth(150);
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
    }
}
