/*
 * Base of the report screens. formLoad is BaseForm's own: a report loads its data itself.
 */
package form.report;

import control.ResultSetTable;

import form.BaseForm;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JOptionPane;

public abstract class BaseReport extends BaseForm {

    /**
     * Puts the rows of baseTable as shown (filter and sort order applied), with the column headers,
     * on the system clipboard as tab-separated text, ready to paste into a spreadsheet.
     */
    protected void copyToClipboard() {
        StringBuilder text = new StringBuilder();
        int columns = baseTable.getColumnCount();
        for (int c = 0; c < columns; c++) {
            text.append(baseTable.getColumnName(c)).append(c < columns - 1 ? "\t" : "\n");
        }
        for (int r = 0; r < baseTable.getRowCount(); r++) {
            for (int c = 0; c < columns; c++) {
                Object value = baseTable.getValueAt(r, c);
                text.append(value == null ? "" : value.toString()).append(c < columns - 1 ? "\t" : "\n");
            }
        }
        StringSelection selection = new StringSelection(text.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    /**
     * Fills the table from the query, its ? marks bound to params in order, on the connection behind
     * baseEntityManager. A transaction opened here only to reach the connection is rolled back.
     */
    protected boolean loadTable(ResultSetTable table, String sql, List<Object> params) {
        boolean close = !baseEntityManager.getTransaction().isActive();
        if (close) {
            baseEntityManager.getTransaction().begin();
        }
        try (PreparedStatement stmt = baseEntityManager.unwrap(Connection.class).prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++) {
                stmt.setObject(i + 1, params.get(i));
            }
            table.loadResultSet(stmt.executeQuery());
            stmt.close();
            return true;
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return false;
        } finally {
            if (close) {
                baseEntityManager.getTransaction().rollback();
            }
        }
    }
}
