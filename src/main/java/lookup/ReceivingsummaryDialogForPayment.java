package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Approved receiving reports of a supplier that still have a balance to pay (line amounts less
 * paid amounts less COD discounts, as Receivingsummary.getBalance). The caller's fragment
 * ("AND receiving.ReceivingNo <> '...'") is appended to the WHERE clause. Returns ReceivingNos;
 * several rows may be selected.
 */
public class ReceivingsummaryDialogForPayment extends LookupDialog {

    public ReceivingsummaryDialogForPayment(Frame parent, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("RR List");
        query.append("SELECT receivingsummary.ReceivingNo 'System #' ");
        query.append(",receivingsummary.ReceiptNo 'Reference #' ");
        query.append(",receivingsummary.TypeCode 'Type' ");
        query.append(",receivingsummary.ActualReceivedDate 'Date' ");
        query.append(",SUM(IFNULL(receiving.Amount, 0)) 'Amount' ");
        query.append(",SUM(IFNULL(receiving.Amount, 0) - IFNULL(receiving.PaidAmount, 0) - IFNULL(receiving.CODDisc, 0)) 'Balance' ");
        query.append("FROM receivingsummary ");
        query.append("JOIN receiving ");
        query.append("ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        if (supplierCode != null) {
            query.append("AND receivingsummary.SupplierCode = '").append(escape(supplierCode)).append("' ");
        }
        if (filter != null) {
            query.append(filter);
        }
        query.append(" GROUP BY receivingsummary.ReceivingNo ");
        query.append("HAVING SUM(IFNULL(receiving.Amount, 0) - IFNULL(receiving.PaidAmount, 0) - IFNULL(receiving.CODDisc, 0)) > 0.01 ");
        query.append("ORDER BY receivingsummary.ActualReceivedDate, receivingsummary.ReceivingNo ");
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
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}
