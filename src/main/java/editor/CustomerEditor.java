/*
 * Edits a table cell holding a Customer through an editable combo box whose text field filters the
 * shared customer list as the user types. Key releases in the text field go to
 * ComboModel.filterModel, which rebuilds the suggestions and reopens the popup. setSelectedItem
 * and stopCellEditing match the typed text to a customer name, ignoring case. stopCellEditing also
 * copies its match into selection, so the value the table receives is the customer found at commit
 * time.
 */
package editor;

import common.LoginInfo;

import entity.Customer;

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

public class CustomerEditor extends DefaultCellEditor {

    /**
     * Cleared at the start of stopCellEditing and then set to the matched customer, so empty text
     * commits no customer.
     */
    private Customer value;
    private String inputString;
    private boolean isPress = false; 
    private ComboBoxEditor comboBoxEditor;
    private JComboBox comboBox;
    /**
     * Caret position saved in keyReleased so it can be restored after the list refresh.
     */
    private int currPos = 0;
    /**
     * Current filtered suggestions; the list is not cleared when a cell opens, so the previous
     * cell's suggestions remain until the next filter.
     */
    private ArrayList<Customer> data = new ArrayList<>();
    /**
     * Customer reported as the combo box's selected item, which DefaultCellEditor hands back to
     * the table.
     */
    private Customer selection;
    private String character = "qwertyuiopasdfghjklzxcvbnm-.1234567890 "; 

    public CustomerEditor() {
        super(new JComboBox());
        getComponent().setName("Table.editor");
        comboBox = (JComboBox) getComponent();
        comboBoxEditor = ((JComboBox) getComponent()).getEditor();
        comboBox.setEditable(true);
        // The model is installed after comboBoxEditor is assigned because its constructor
        // registers a key listener on that editor's component.
        comboBox.setModel(new ComboModel());
    }

    /**
     * ComboBox model
     */
    public class ComboModel extends AbstractListModel implements ComboBoxModel, KeyListener {

        public ComboModel() {
            // Listening on the editor's text component means every key typed into the cell reaches
            // keyReleased.
            comboBoxEditor.getEditorComponent().addKeyListener(this);
        }

        /**
         * for filter model by input value
         */
        public void filterModel(String in) {
            // Case-insensitive substring match: typing "tra" keeps a customer named "North
            // Traders"; the exact input "ALL" keeps every customer.
            data.clear();
            if ("ALL".equals(in)) {
                data.addAll(LoginInfo.getCustomerList());
            } else {
                for (Customer customer : LoginInfo.getCustomerList()) {
                    if (customer.getCustomerName().toUpperCase().contains(in.toUpperCase())) {
                        data.add(customer);
                    }
                }
            }
            // Hiding and then showing the popup reopens it for the new list; any exception from
            // these calls is ignored so typing continues.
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
            // The text is captured before filtering so it can be written back after the refresh
            // below.
            String inputedString = comboBoxEditor.getItem().toString();
            JTextField textField = (JTextField) comboBoxEditor.getEditorComponent();
            currPos = textField.getCaretPosition();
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
                // Down arrow rebuilds the list only when it is empty, so arrowing through a list
                // already shown does not reset it.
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
            if (anItem != null) {
                // A String is matched to a customer name ignoring case; when nothing matches,
                // selection keeps the customer it held before.
                if (!(anItem instanceof Customer)) {
                    inputString = (String) anItem;
                    for (Customer customer : LoginInfo.getCustomerList()) {
                        if (inputString.toUpperCase().equals(customer.getCustomerName().toUpperCase())) {
                            selection = customer;
                            break;
                        }
                    }
                } else {
                    // A Customer picked from the list supplies its name as the text that
                    // stopCellEditing will validate.
                    selection = (Customer) anItem;
                    if (selection.getCustomerName() != null) {
                        inputString = selection.getCustomerName();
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
        try {
            comboBox.requestFocusInWindow();
            boolean isFind = false;
            // Reset first so that empty text commits null rather than the customer the cell opened
            // with.
            value = null;
            // For the text "north traders" and a customer named "North Traders", the names match
            // ignoring case, so value becomes that customer.
            if (!inputString.equals("")) {
                for (Customer customer : LoginInfo.getCustomerList()) {
                    if (inputString.toUpperCase().equals(customer.getCustomerName().toUpperCase())) {
                        isFind = true;
                        value = customer;
                        break;
                    }
                }
            }
            if (!inputString.equals("") && !isFind) {
                ((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
                // Returning false with a red border keeps the editor open on a name that matches
                // no customer.
                return false;
            }
            // Copying the match into selection makes the combo box, and so the table, receive the
            // customer found here, or null for empty text.
            selection = value;
        } catch (Exception ex) {
            // Any exception during the check ends editing normally rather than blocking it.
            return super.stopCellEditing();
        }
        return super.stopCellEditing();
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // A double click opens the editor with the current name, and a key press opens it with the
        // text cleared; isPress carries that choice forward.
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
        this.value = (Customer) value;
        if (this.value != null && this.value.getCustomerName() != null) {
            comboBoxEditor.setItem(this.value.getCustomerName());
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
