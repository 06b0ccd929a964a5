/*
 * Cell editor for whole numbers that hands the table an Integer rather than the field's text.
 * getTableCellEditorComponent stores the cell's current value, stopCellEditing replaces it only
 * when the typed text parses, and getCellEditorValue returns it. isPress is set by isCellEditable
 * before editing starts, and it decides whether the field opens empty or with the formatted value.
 */
package editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/*
 * Whole-number cell editor (the line number of the entry grids), in the manner of DoubleEditor:
 * a key press starts with an empty field, a double click edits the shown value, and text that is
 * not a whole number turns the border red and keeps the editor open.
 */
public class IntegerEditor extends DefaultCellEditor {

	DecimalFormat format;
	Integer value;
	
	boolean isPress = false;
	
	public IntegerEditor(String format) {
		super(new JTextField());
		getComponent().setName("Table.editor");
		((JTextField)getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
		// The pattern only formats the value shown when editing starts, e.g. "#,##0" turns 1234
		// into "1,234"; typed text is not parsed with it.
		this.format = new DecimalFormat(format);
	}
	
	@Override
	public boolean stopCellEditing() {
		String s = ((String)super.getCellEditorValue()).replace(",", "").trim();
		// Empty text keeps the value stored when editing began, so clearing the field does not
		// erase the cell.
		if (!s.equals("")) {
			// Only digits pass, so "-5" and "2.5" are refused; "3000000000" passes this check but
			// overflows Integer.valueOf and is caught below.
			if (!s.matches("\\d+")) {
				((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
				return false;
			}
			try {
				value = Integer.valueOf(s);
			} catch (NumberFormatException e) {
				((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
				return false;
			}
		}
		return super.stopCellEditing();
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		if (anEvent instanceof MouseEvent) { 
			MouseEvent e = (MouseEvent)anEvent;
			if (e.getClickCount() == 2) {
				isPress = false;
				return true;
			}
		}
		if (anEvent instanceof KeyEvent) {
			KeyEvent e = (KeyEvent)anEvent;
			if (e.getID()==KeyEvent.KEY_PRESSED) {
				isPress = true;
				return true;
			}
		}
		
		isPress = false;
		return super.isCellEditable(anEvent);
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.value = (Integer)value;
		
		if (isPress) {
			value = null;
		} else if (value != null) {
			value = format.format(value);
		}
		
		((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
		// Selection waits until the typed key has reached the field; after a key press it is
		// skipped, so the first typed character is not selected and then overwritten by the next
		// one.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!isPress) {
					((JTextField)getComponent()).selectAll();
				}
			}
		});
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	public Object getCellEditorValue() {
		return value;
	}
	
}
