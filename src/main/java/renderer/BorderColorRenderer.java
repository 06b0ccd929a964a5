package renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;

/*
 * Cell renderer of the entry grids: the cell that has the focus gets a blue border, so the cell
 * being keyed in stands out while Enter moves along the line. The other renderers build on it.
 */
public class BorderColorRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (hasFocus) {
            setBorder(new LineBorder(Color.blue, 2));
        }
        return this;
    }
}
