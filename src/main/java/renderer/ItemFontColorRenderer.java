package renderer;

import entity.Item;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/*
 * Part # of an uploaded line. A part number that matched no item is kept as a bare Item holding
 * only the code (SalesUpload), and is drawn in red so it can be corrected before saving: it lacks
 * the group, units and price every saved item has, so Item.getError reports it.
 */
public class ItemFontColorRenderer extends BorderColorRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setForeground(null); // the colour set below is kept by the renderer, so clear it for each cell
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof Item && !((Item) value).getError().isEmpty()) {
            setForeground(Color.red);
        }
        return this;
    }
}
