package editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class DiscountEditor extends DefaultCellEditor {

    String value;
    boolean isPress = false;

    /**
     * Constructor
     */
    public DiscountEditor() {
        super(new JTextField());
        getComponent().setName("Table.editor");
        ((JTextField) getComponent()).setHorizontalAlignment(JTextField.LEFT);
    }

    @Override
    public boolean stopCellEditing() {
        String s = (String) super.getCellEditorValue();
        if (!s.equals("")) {
            String[] list = s.split("/");
            for (String val : list) {
                Pattern pattern = Pattern.compile("\\d+");
                Matcher match = pattern.matcher(val);
                if (!match.matches()) {
                    ((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
                    return false;
                }
            }
        }
        value = s;
        return super.stopCellEditing();
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            MouseEvent e = (MouseEvent) anEvent;
            if (e.getClickCount() == 2) {
                isPress = false; // user click double to access value of cell
                return true;
            }
        }
        if (anEvent instanceof KeyEvent) {
            KeyEvent e = (KeyEvent) anEvent;
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                isPress = true; // user press key to access value of cell
                return true;
            }
        }
        isPress = false; // user not press key to access value of cell
        return false;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = (String) value;
        // check for user is press key
        if (isPress) {
            value = null;
        }
        // set border
        ((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
        // Event runnable after components have been rendered and displayed
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!isPress) {
                    ((JTextField) getComponent()).selectAll(); // select the whole text in the editor
                }
            }
        });
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * Returns the last validated discount value.
     */
    @Override
    public Object getCellEditorValue() {
        return value;
    }
}
