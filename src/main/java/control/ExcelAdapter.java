/*
 * Copy and paste between a JTable and a spreadsheet through the system clipboard. Ctrl+C puts the
 * selected cells on the clipboard as text, cells separated by tabs and rows by new lines, which is
 * what a spreadsheet pastes. Ctrl+V takes such text and writes it from the selected cell rightwards
 * and downwards, into editable cells only and never past the last row or column. A value is
 * converted to the column's class (numbers may carry thousands commas); a value that cannot be,
 * such as a part number pasted into an Item column, leaves that cell as it was.
 */
package control;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class ExcelAdapter implements ActionListener {

    private final JTable table;

    public ExcelAdapter(JTable table) {
        this.table = table;
        table.registerKeyboardAction(this, "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction(this, "Paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_FOCUSED);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        if ("Copy".equals(e.getActionCommand())) {
            String text = copy();
            if (text != null) {
                clipboard.setContents(new StringSelection(text), null);
            }
        } else if ("Paste".equals(e.getActionCommand())) {
            try {
                paste((String) clipboard.getData(DataFlavor.stringFlavor));
            } catch (Exception ex) {
                // nothing usable on the clipboard
            }
        }
    }

    /**
     * The selected cells as tab- and newline-separated text, or null when nothing is selected.
     */
    public String copy() {
        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();
        if (rows.length == 0 || cols.length == 0) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int row : rows) {
            for (int i = 0; i < cols.length; i++) {
                Object value = table.getValueAt(row, cols[i]);
                text.append(i > 0 ? "\t" : "").append(value == null ? "" : value.toString());
            }
            text.append("\n");
        }
        return text.toString();
    }

    /**
     * Writes spreadsheet text into the table from the first selected cell.
     */
    public void paste(String text) {
        int startRow = table.getSelectedRow();
        int startCol = table.getSelectedColumn();
        if (text == null || startRow < 0 || startCol < 0) {
            return;
        }
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        String[] lines = text.replace("\r", "").split("\n");
        for (int i = 0; i < lines.length && startRow + i < table.getRowCount(); i++) {
            String[] cells = lines[i].split("\t", -1);
            for (int j = 0; j < cells.length && startCol + j < table.getColumnCount(); j++) {
                int row = startRow + i;
                int col = startCol + j;
                if (table.isCellEditable(row, col)) {
                    Object value = convert(cells[j].trim(), table.getColumnClass(col));
                    if (value != null) {
                        table.setValueAt(value, row, col);
                    }
                }
            }
        }
    }

    /**
     * The text as an instance of the column class, or null when it cannot be one.
     */
    static Object convert(String text, Class type) {
        try {
            if (type == String.class || type == Object.class) {
                return text;
            }
            String number = text.replace(",", "");
            if (type == Double.class) {
                return new BigDecimal(number).doubleValue();
            } else if (type == Float.class) {
                return new BigDecimal(number).floatValue();
            } else if (type == Integer.class) {
                return new BigDecimal(number).intValueExact();
            } else if (type == Long.class) {
                return new BigDecimal(number).longValueExact();
            } else if (type == BigDecimal.class) {
                return new BigDecimal(number);
            }
        } catch (RuntimeException e) {
            // not a number
        }
        return null;
    }
}
