/*
 * Edits a table cell holding a Bank through an editable combo box whose text field filters the
 * shared bank list as the user types. Key releases in the text field go to ComboModel.filterModel,
 * which rebuilds the suggestions and reopens the popup. setSelectedItem and stopCellEditing then
 * match the typed text to a bank name, ignoring case. The outer editor and its inner model share
 * inputString, selection and data, and getTableCellEditorComponent resets the editor text before
 * each edit begins.
 */
package editor;

import common.LoginInfo;

import entity.Bank;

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

public class BankEditor extends DefaultCellEditor {

    /**
     * Bank the cell held when editing began; stopCellEditing overwrites it with the bank whose
     * name matches the typed text.
     */
    private Bank value;
    /**
     * Last text taken from the editor; stopCellEditing validates this field rather than reading
     * the editor again.
     */
    private String inputString;
    private boolean isPress = false; // editing was started by a key press
    private ComboBoxEditor comboBoxEditor;
    private JComboBox comboBox;
    /**
     * Current filtered suggestions; the model's size and elements are read straight from this
     * list.
     */
    private ArrayList<Bank> data = new ArrayList<>();
    /**
     * Bank reported as the combo box's selected item, which DefaultCellEditor hands back to the
     * table as the edited value.
     */
    private Bank selection;
    private String character = "qwertyuiopasdfghjklzxcvbnm-.1234567890 ";

    public BankEditor() {
        super(new JComboBox());
        getComponent().setName("Table.editor");
        comboBox = (JComboBox) getComponent();
        comboBoxEditor = ((JComboBox) getComponent()).getEditor();
        comboBox.setEditable(true);
        // The model must be installed after comboBoxEditor is assigned, because its constructor
        // registers a key listener on that editor's component.
        comboBox.setModel(new ComboModel());
    }

    /**
     * ComboBox model
     */
    public class ComboModel extends AbstractListModel implements ComboBoxModel, KeyListener {

        public ComboModel() {
            // Listening on the editor's text component rather than the combo box means every key
            // typed into the cell reaches keyReleased.
            comboBoxEditor.getEditorComponent().addKeyListener(this);
        }

        /**
         * for filter model by input value
         */
        public void filterModel(String in) {
            // Suggestions are rebuilt by a case-insensitive substring match: typing "ban" keeps a
            // bank named "City Bank", since "CITY BANK" contains "BAN"; the exact input "ALL"
            // keeps every bank.
            data.clear();
            if ("ALL".equals(in)) {
                data.addAll(LoginInfo.getBankList());
            } else {
                for (Bank bank : LoginInfo.getBankList()) {
                    if (bank.getBankName().toUpperCase().contains(in.toUpperCase())) {
                        data.add(bank);
                    }
                }
            }
            // Hiding and then showing the popup reopens it for the new list; any exception from
            // the notification or popup calls is ignored so typing continues.
            try {
                super.fireContentsChanged(this, 0, data.size());
                comboBox.hidePopup();
                comboBox.showPopup();
            } catch (Exception e) {
            }
        }

        @Override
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
            // The text is captured before filtering so it can be written back after the model
            // refresh and popup reopen below.
            String inputedString = comboBoxEditor.getItem().toString();
            JTextField textField = (JTextField) comboBoxEditor.getEditorComponent();
            int currPos = textField.getCaretPosition();
            // if enter
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                // do nothing
            } // if arrow up
            else if (e.getKeyCode() == KeyEvent.VK_UP) {
                // do nothing
            } // if arrow left
            else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                // do nothing
            } // if arrow right
            else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                // do nothing
            } // if  excape key
            else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // do nothing
            } // if arrow down
            else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                // Down arrow rebuilds the list only when it is empty, for example right after a
                // cell opens, so arrowing through a list already shown does not reset it.
                if (data.isEmpty()) {
                    filterModel(inputString);
                }
            } else {
                inputString = comboBoxEditor.getItem().toString();
                filterModel(inputString);
                // The typed text and caret are restored so the refresh does not disturb what the
                // user is typing.
                comboBoxEditor.setItem(inputedString);
                textField.setCaretPosition(currPos);
            }
        }

        @Override
        public void setSelectedItem(Object anItem) {
            // A String is matched to a bank name ignoring case; selection is cleared first, so it
            // stays null when no bank matches.
            if (anItem != null) {
                if (!(anItem instanceof Bank)) {
                    inputString = (String) anItem;
                    selection = null;
                    for (Bank bank : LoginInfo.getBankList()) {
                        if (inputString.toUpperCase().equals(bank.getBankName().toUpperCase())) {
                            selection = bank;
                            break;
                        }
                    }
                } else {
                    // A Bank picked from the list supplies its name as the text that
                    // stopCellEditing will validate.
                    selection = (Bank) anItem;
                    if (selection.getBankName() != null) {
                        inputString = selection.getBankName();
                        ((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
                    }
                }
            }
        }

        @Override
        public Object getSelectedItem() {
            return selection;
        }
    }

    @Override
    public boolean stopCellEditing() {
        // Editing may end only when the text is empty or equals some bank name ignoring case; for
        // the text "city bank" and a bank named "City Bank", value becomes that bank.
        try {
            comboBox.requestFocusInWindow();
            boolean isFind = false;
            if (!inputString.equals("")) {
                for (Bank bank : LoginInfo.getBankList()) {
                    if (inputString.toUpperCase().equals(bank.getBankName().toUpperCase())) {
                        isFind = true;
                        value = bank;
                        break;
                    }
                }
            }
            if (!inputString.equals("") && !isFind) {
                ((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
                // Returning false with a red border keeps the editor open on unknown text.
                return false;
            }
        } catch (Exception ex) {
            // Any exception during the check ends editing normally rather than blocking it.
            return super.stopCellEditing();
        }
        return super.stopCellEditing();
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // A double click opens the editor with the current name, and a key press opens it with the
        // text cleared; isPress carries that choice to getTableCellEditorComponent.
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
        return false;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = (Bank) value;
        // Clearing data means the first Down arrow rebuilds the list from inputString.
        data.clear();
        if (this.value != null && this.value.getBankName() != null) {
            comboBoxEditor.setItem(this.value.getBankName());
        } else {
            comboBoxEditor.setItem("");
            inputString = "";
        }
        // check for user is press key
        if (isPress) {
            // When a key started the edit, the text is cleared so the typing starts a fresh search
            // rather than appending to the old name.
            comboBoxEditor.setItem("");
        }
        // set border
        ((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
        // Event runnable after components have been rendered and displayed
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                comboBoxEditor.selectAll(); // select the whole text in the editor
            }
        });
        // DefaultCellEditor loads the cell value into the combo box as its selected item and
        // returns the combo box as the editor.
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
}
