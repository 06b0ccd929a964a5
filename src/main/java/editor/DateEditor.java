package editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/*
 * Date cell editor, in the manner of DoubleEditor. The date is typed as MM/dd/yy, the way the
 * dates are shown (a four-digit year is read as it stands); a date that does not exist turns the
 * border red and keeps the editor open. Empty text keeps the date the cell had.
 */
public class DateEditor extends DefaultCellEditor {

	SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy");
	Date value;
	
	boolean isPress = false;
	
	public DateEditor() {
		super(new JTextField());
		getComponent().setName("Table.editor");
		format.setLenient(false);
	}
	
	@Override
	public boolean stopCellEditing() {
		String s = ((String)super.getCellEditorValue()).trim();
		if (!s.equals("")) {
			try {
				if (!s.matches("\\d{1,2}/\\d{1,2}/(\\d{2}|\\d{4})")) {
					throw new ParseException(s, 0);
				}
				value = format.parse(s);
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
		this.value = (Date)value;
		
		if (isPress) {
			value = null;
		} else if (value != null) {
			value = format.format(value);
		}
		
		((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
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
