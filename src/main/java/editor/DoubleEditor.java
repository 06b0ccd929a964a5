/*
 * Table cell editor for non-negative decimal numbers in a right-aligned text field. isCellEditable
 * records in isPress how editing began, and getTableCellEditorComponent fills the field from the
 * cell's Double. stopCellEditing checks the text and parses it into value, which
 * getCellEditorValue returns to the table. Bad input keeps the editor open with a red border.
 */
package editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.EventObject;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class DoubleEditor extends DefaultCellEditor {

	DecimalFormat format;
	Double value;
	
	/**
	 * Set when a key press, not a double click, started editing; the field then starts empty so
	 * the typed key replaces the old number.
	 */
	boolean isPress = false;
	
	public DoubleEditor(String format) {
		super(new JTextField());
		getComponent().setName("Table.editor");
		((JTextField)getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
		this.format = new DecimalFormat(format);
	}
	
	@Override
	public boolean stopCellEditing() {
		String s = (String)super.getCellEditorValue();
		// An empty field skips validation, so value keeps the cell's original Double.
		if (!s.equals("")) {
			Pattern pattern = Pattern.compile("\\d+");
			Matcher match = pattern.matcher(s.replace(",", ""));

			Pattern pattern1 = Pattern.compile("\\d+\\.\\d+");
			Matcher match1 = pattern1.matcher(s.replace(",", ""));

			Pattern pattern2 = Pattern.compile("\\.\\d+");
			Matcher match2 = pattern2.matcher(s.replace(",", ""));
			// After commas are removed only digits with an optional fraction pass: "1,250" and
			// ".5" do, "-3" and "12." don't; a parsed zero is refused below as well.
			if (match.matches() == false && match1.matches() == false && match2.matches() == false) {
				((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
				return false;
			}
			
			try {
				value = format.parse(s).doubleValue();
				if(value.doubleValue() == 0.0){
					((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
					return false;
				}
			} catch (ParseException e) {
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
		this.value = (Double)value;
		
		if (isPress) {
			value = null;
			
		} else if (value != null) {
			
			if (table.getColumnName(column).equals("Qty") 
					|| table.getColumnName(column).equals("Order Qty") ) {
				// Quantity columns drop the pattern and trailing zeros: 5.0 shows as "5" and 2.50
				// as "2.5".
				value = BigDecimal.valueOf((Double) value).stripTrailingZeros().toPlainString();
			} else {
				value = format.format(value);
			}
		}
		
		((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
		// Deferred until the current event finishes, so the selection applies to the text set
		// below.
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
