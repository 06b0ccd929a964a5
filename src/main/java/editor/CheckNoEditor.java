/*
 * Edits a check-number cell through an editable combo box that suggests only the unused check
 * numbers of the account in column 1 of the same row. When a cell opens,
 * getTableCellEditorComponent queries active booklets for that account through the EntityManager
 * and fills dataList. It skips numbers that have a supplier code or are already in the shared
 * LoginInfo check-number list. Typing or clicking the arrow button runs ComboModel.filterModel
 * over dataList, and stopCellEditing accepts only empty text or a listed number. Opening a cell
 * removes its current number from the shared list so it stays choosable, and cancelling puts it
 * back.
 */
package editor;

import common.LoginInfo;

import entity.Bookletdetails;
import entity.Customeraccount;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.AbstractListModel;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class CheckNoEditor extends DefaultCellEditor {

    /**
     * Used on each cell opening to load the check numbers of the row's account.
     */
    private EntityManager entityManager;
    /**
     * Number the cell held when editing began, replaced by the matched number in stopCellEditing;
     * cancelCellEditing returns it to the shared list.
     */
    private String value;
    private String inputString;
    private boolean isPress = false;
    private ComboBoxEditor comboBoxEditor;
    private JComboBox comboBox;
    private JButton button;
    /**
     * Caret position saved in keyReleased so it can be restored after the list refresh.
     */
    private int currPos = 0;
    /**
     * Suggestions currently shown, a filtered subset of dataList.
     */
    private ArrayList<String> data = new ArrayList<>();
    /**
     * Every check number offered for the current row, rebuilt from the query each time a cell
     * opens.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Number reported as the combo box's selected item, which DefaultCellEditor hands back to the
     * table.
     */
    private String selection;
    private String character = "qwertyuiopasdfghjklzxcvbnm-.1234567890 ";

    public CheckNoEditor(EntityManager entityManager) {
        super(new JComboBox());
        this.entityManager = entityManager;
        getComponent().setName("Table.editor");
        comboBox = (JComboBox) getComponent();
        comboBoxEditor = ((JComboBox) getComponent()).getEditor();
        comboBox.setEditable(true);
        // The model is installed after comboBox and comboBoxEditor are assigned because its
        // constructor uses both.
        comboBox.setModel(new ComboModel());
    }

    /**
     * ComboBox model
     */
    public class ComboModel extends AbstractListModel implements ComboBoxModel, KeyListener, MouseListener {

        public ComboModel() {
            comboBoxEditor.getEditorComponent().addKeyListener(this);
            // The arrow button is found among the combo box's child components; if there are
            // several JButtons, the last one found is kept.
            for (Component component : comboBox.getComponents()) {
                if (component instanceof JButton) {
                    button = (JButton) component;
                }
            }
            // Clicking the arrow lists every loaded number through mouseClicked.
            button.addMouseListener(this);
        }

        /**
         * for filter model by input value
         */
        public void filterModel(String in) {
            data.clear();
            // With no numbers loaded, for example when the row has no account, the suggestions are
            // cleared and the popup is left as it is.
            if (dataList.isEmpty()) {
                return;
            }
            if ("ALL".equals(in)) {
                data.addAll(dataList);
            } else {
                // Case-insensitive substring match: input "12" keeps both "0012" and "1203"; the
                // exact input "ALL", sent by the arrow button, keeps the whole of dataList.
                for (String val : dataList) {
                    if (val.toUpperCase().contains(in.toUpperCase())) {
                        data.add(val);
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
        public void keyTyped(KeyEvent e
        ) {
        }

        @Override
        public void keyPressed(KeyEvent e
        ) {
        }

        @Override
        public void keyReleased(KeyEvent e
        ) {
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
                // A String, whether picked from the list or committed from the editor, becomes
                // both selection and the filter text, so the list narrows to numbers containing
                // it.
                if (anItem instanceof String) {
                    selection = (String) anItem;
                    if (selection != null) {
                        inputString = selection;
                        filterModel(inputString);
                        ((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
                    }
                } else {
                    inputString = (String) anItem;
                    if (!inputString.isEmpty()) {
                        for (String checkNo : dataList) {
                            if (inputString.toUpperCase().equals(checkNo.toUpperCase())) {
                                selection = checkNo;
                                break;
                            }
                        }
                        filterModel(inputString);
                    } else {
                        selection = null;
                    }
                }
            }
        }

        @Override
        public Object getSelectedItem() {
            return selection;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Reached through the arrow-button listener registered in the constructor.
            filterModel("ALL");
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

    @Override
    public boolean stopCellEditing() {
        try {
            comboBox.requestFocusInWindow();
            boolean isFind = false;
            // Null or empty text passes; otherwise the text must equal a loaded number ignoring
            // case, and value becomes that number.
            if (inputString != null && !inputString.equals("")) {
                for (String checkNo : dataList) {
                    if (inputString.toUpperCase().equals(checkNo.toUpperCase())) {
                        isFind = true;
                        value = checkNo;
                        break;
                    }
                }
            }
            if (inputString != null && !inputString.equals("")
                    && !isFind) {
                ((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
                // Returning false with a red border keeps the editor open on a number not offered
                // for this account.
                return false;
            }
        } catch (Exception ex) {
            // Any exception during the check ends editing normally rather than blocking it.
            return super.stopCellEditing();
        }
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        // Puts this cell's original number back in the shared list, undoing its removal when the
        // cell opened, unless it is already there.
        if (this.value != null && !LoginInfo.getCheckNoList().contains(this.value)) {
            LoginInfo.getCheckNoList().add(this.value);
        }
        super.cancelCellEditing();
    }

    @Override
    public boolean isCellEditable(EventObject anEvent
    ) {
        if (anEvent instanceof MouseEvent) {
            MouseEvent e = (MouseEvent) anEvent;
            // A double click opens the editor with the current number, and a key press opens it
            // with the text cleared; isPress carries that choice forward.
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
        return false;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column
    ) {
        this.value = (String) value;
        data.clear();
        dataList.clear();
        // Column 1 must hold the row's Customeraccount; when it is null, dataList stays empty and
        // nothing is suggested.
        if (table.getValueAt(row, 1) != null) {
            Customeraccount customeraccount = (Customeraccount) table.getValueAt(row, 1);
            // Only checks of booklets with status 'A' that belong to this account are loaded, in
            // ascending checkNo order.
            Query query = entityManager.createQuery("SELECT b FROM Bookletdetails b WHERE b.bookletNo.customerAccount = :id AND b.bookletNo.status = 'A' ORDER BY b.checkNo ASC");
            query.setParameter("id", customeraccount);
            List<Bookletdetails> bookletdetailsList = query.getResultList();
            if (this.value != null) {
                // This cell's own number is removed from the shared list first so that the filter
                // below still offers it.
                LoginInfo.getCheckNoList().remove(this.value);
            }
            for (Bookletdetails bd : bookletdetailsList) {
                // Numbers that already carry a supplier code, or that appear in the shared list,
                // are left out of the suggestions.
                if (bd.getSupplierCode() == null && !LoginInfo.getCheckNoList().contains(bd.getCheckNo())) {
                    dataList.add(bd.getCheckNo());
                }
            }
        }
        if (this.value != null) {
            comboBoxEditor.setItem(this.value);
        } else {
            comboBoxEditor.setItem("");
            inputString = "";
        }
        // check for user is press key
        if (isPress) {
            // When a key started the edit, the text is cleared so the typing starts a fresh
            // search.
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
        return super.getTableCellEditorComponent(table, value, isSelected, row, column
        );
    }
}
