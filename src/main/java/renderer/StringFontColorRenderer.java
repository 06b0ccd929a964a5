package renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/*
 * Document number in a list of documents to collect: drawn in red when the row's "Amount" is
 * negative, so credit memos stand out from deliveries and debit memos.
 */
public class StringFontColorRenderer extends BorderColorRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setForeground(null); // the colour set below is kept by the renderer, so clear it for each cell
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        for (int i = 0; i < table.getColumnCount(); i++) {
            if ("Amount".equals(table.getColumnName(i))) {
                Object amount = table.getValueAt(row, i);
                if (amount instanceof Number && ((Number) amount).doubleValue() < 0) {
                    setForeground(Color.red);
                }
            }
        }
        return this;
    }
}
