/*
 * Table cell editor that picks an Item by typing its code into an editable combo box. The inner
 * ComboModel listens for key releases in the combo's text field. It refills the shared data list
 * with items from LoginInfo.getItemList() whose code contains the typed text, keeping the typed
 * text in inputString and the chosen Item in selection. stopCellEditing accepts the edit only when
 * inputString equals some item code, ignoring case; otherwise it marks the box red and stays open.
 */
package editor;

import common.LoginInfo;

import entity.Item;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class ItemEditor extends DefaultCellEditor {
	private Item value;
	
	private String inputString;
	private boolean isPress = false;
	private ComboBoxEditor comboBoxEditor;
	private JComboBox comboBox;

	private int currPos = 0;
	private ArrayList<Item> data = new ArrayList<Item>();
	private Item selection;
	
	private String character = "qwertyuiopasdfghjklzxcvbnm-.1234567890 ";

	public ItemEditor() {
		super(new JComboBox());
		getComponent().setName("Table.editor");
		
		comboBox = (JComboBox) getComponent();		
		comboBoxEditor = ((JComboBox) getComponent()).getEditor();
		comboBox.setEditable(true);
		// The model's constructor registers itself on comboBoxEditor, so comboBoxEditor must be
		// assigned before this line.
		comboBox.setModel(new ComboModel());
	}

	public class ComboModel extends AbstractListModel implements ComboBoxModel, KeyListener {

		public ComboModel() {
			comboBoxEditor.getEditorComponent().addKeyListener(this);
		}

		public void filterModel(String in) {
			data.clear();
			// Only the exact text "ALL" lists every item; lowercase "all" is treated as an
			// ordinary substring to search for.
			if (("ALL").equals(in)) {

				data.addAll(LoginInfo.getItemList());

			} else {
				for (Item item: LoginInfo.getItemList()) {
					if (item.getItemCode().toUpperCase().contains(in.toUpperCase())) {
						data.add(item);
					}
				}
			}

			// Closing and reopening the popup resizes it to the new list length; any exception
			// from refreshing is ignored.
			try {
				super.fireContentsChanged(this, 0, data.size());
				comboBox.hidePopup();
				comboBox.showPopup();
			} catch (Exception e) {
			}
		}

		public int getSize() {
			return data.size();
		}

		@Override
		public Object getElementAt(int index) {
			return data.get(index);
		}

		@Override
		public void keyTyped(KeyEvent e) {
		}

		@Override
		public void keyPressed(KeyEvent e) {
		}

		@Override
		public void keyReleased(KeyEvent e) {
			
			// Captured before filtering so the typed text and caret can be put back afterwards,
			// keeping the list refresh from changing what is being typed.
			String inputedString = comboBoxEditor.getItem().toString();
			JTextField textField = (JTextField) comboBoxEditor.getEditorComponent();
			currPos = textField.getCaretPosition();

			// navigation and enter keys do not refilter the list
			if (e.getKeyCode() == KeyEvent.VK_ENTER 
					|| e.getKeyCode() == KeyEvent.VK_UP 
					|| e.getKeyCode() == KeyEvent.VK_DOWN 
					|| e.getKeyCode() == KeyEvent.VK_LEFT 
					|| e.getKeyCode() == KeyEvent.VK_RIGHT) {
			} else {
				
				inputString = comboBoxEditor.getItem().toString();
				filterModel(inputString);

				comboBoxEditor.setItem(inputedString);
				textField.setCaretPosition(currPos);
			}
		}


		public void setSelectedItem(Object anItem) {
			if (anItem != null) {
				System.out.println(anItem.toString());
				
				// A string becomes the selection only on an exact code match ignoring case: "ab12"
				// selects item "AB12", while "AB1" leaves selection null.
				if (!(anItem instanceof Item)) {
					inputString = (String) anItem;
					selection = null;
					for (Item item: LoginInfo.getItemList()) {
						if (inputString.toUpperCase().equals(item.getItemCode().toUpperCase())) {
							selection = item;
							break;
						}
					}
				} else {
					selection = (Item) anItem;

					if (selection.getItemCode() != null) {
						inputString = selection.getItemCode();
						((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
					}
				}
			}
		}

		/**
		 * Read back by the combo box, which DefaultCellEditor's delegate reports as the committed
		 * cell value.
		 */
		public Object getSelectedItem() {
			return selection;
		}
	}

	@Override
	public boolean stopCellEditing() {
		try {
			comboBox.requestFocusInWindow();

			// Only whole codes count, so typing "ab" with item "AB12" present fails the check
			// below and keeps the editor open.
			if (!inputString.equals("")) {
				boolean isFind = false; 
				for (Item item: LoginInfo.getItemList()) {
					if (inputString.toUpperCase().equals(item.getItemCode().toUpperCase())) {
						isFind = true;
						value = item;
						break;
					}
				}

				if (!inputString.equals("") && isFind == false) {
					((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
					return false;
				}
			}

		} catch (Exception e) {
			// If the lookup throws, the edit is committed without validation.
			return super.stopCellEditing();
		}
		return super.stopCellEditing();
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		if (anEvent instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) anEvent;
			if (e.getClickCount() == 2) {
				isPress = false;
				return true;
			}
		}
		if (anEvent instanceof KeyEvent) {
			KeyEvent e = (KeyEvent) anEvent;
			if (e.getID() == KeyEvent.KEY_PRESSED) {
				isPress = true;
				return true;
			}
		}
		// Unlike the numeric editors, any other event, including a single click, does not start
		// editing.
		return false;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		this.value = (Item)value;

		if (isPress) {
			// Editing begun by a key press starts from an empty box; a double click shows the
			// current item's code instead.
			comboBoxEditor.setItem("");
		} else if (this.value != null) {
			comboBoxEditor.setItem(this.value.getItemCode());
		}
	
		((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				comboBoxEditor.selectAll();
			}
		});
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
}
