/*
 * Base of the report screens. formLoad is BaseForm's own: a report loads its data itself.
 */
package form.report;

import form.BaseForm;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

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
}
