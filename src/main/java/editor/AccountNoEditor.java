/*
 * Edits a table cell that holds a customer account, using an editable combo box that suggests the
 * accounts of the row's customer as the user types. getTableCellEditorComponent loads the
 * customer's accounts into dataList. The inner ComboModel filters them into data on each key
 * release or arrow-button click. setSelectedItem turns the typed text or a picked entry into the
 * Customeraccount that getSelectedItem hands back as the cell's new value. isCellEditable records
 * whether editing began with a key press, which later decides whether the old text is cleared.
 */
package editor;

import entity.Customer;
import entity.Customeraccount;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventObject;

import javax.persistence.EntityManager;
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

public class AccountNoEditor extends DefaultCellEditor {
 
    /**
     * Holds the account the cell had when editing began; it is reused when the typed text matches
     * its number.
     */
    Customeraccount value;
    private String inputString;
    private boolean isPress = false;
    private ComboBoxEditor comboBoxEditor;
    private JComboBox comboBox;
    private JButton button;
    private int currPos = 0;
    /**
     * data is the filtered list the popup shows, and dataList holds every account of the row's
     * customer; both are cleared and refilled each time editing starts.
     */
    private ArrayList<Customeraccount> data = new ArrayList<>();
    private ArrayList<Customeraccount> dataList = new ArrayList<>();
    private Customeraccount selection;
    private String character = "qwertyuiopasdfghjklzxcvbnm-.1234567890 ";
    private EntityManager entityManager ; 
    public AccountNoEditor(EntityManager entityManager) {
        super(new JComboBox());
        this.entityManager = entityManager ; 
        this.getComponent().setName("Table.editor");
        comboBox = (JComboBox) this.getComponent();
        comboBoxEditor = ((JComboBox) this.getComponent()).getEditor();
        comboBox.setEditable(true);
        // The model has to be created after comboBox and comboBoxEditor are assigned, because its
        // constructor attaches listeners to both.
        comboBox.setModel(new ComboModel());

 }
    public class ComboModel extends AbstractListModel<Object> implements ComboBoxModel<Object>, KeyListener, MouseListener {

        public ComboModel() {
 
            comboBoxEditor.getEditorComponent().addKeyListener(this);

            // Finds the combo's arrow button among its children, so that a click on it can list
            // every account.
            for (Component component : comboBox.getComponents()) {
                if (component instanceof JButton) {
                    button = (JButton) component;
                }
            }
            button.addMouseListener(this);
        }

         // Update the model 
        public void filterModel(String in) {
            data.clear();
             if (dataList.isEmpty())
                 return;
            // The exact text ALL lists every account; any other text, including lowercase all,
            // keeps the accounts whose number contains it, ignoring case, so ab matches 1AB-2.
            if ("ALL".equals(in))
                data.addAll(dataList);
            else {
                 for (Customeraccount customeraccount: dataList){
                    if (customeraccount.getAccountNumber().toUpperCase().contains(in.toUpperCase()))
                        data.add(customeraccount);
                   }
 
            }
            
             try {
            // Any exception thrown while refreshing or reopening the popup is discarded, and the
            // filtered list stays in place.
            super.fireContentsChanged(this, 0, data.size());
                comboBox.hidePopup();
                comboBox.showPopup();
            }catch(Exception e){}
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

            String inputedString = comboBoxEditor.getItem().toString();
          
          
             JTextField textField = (JTextField) comboBoxEditor.getEditorComponent();

             // The caret position is saved before filtering so that it can be restored after the
             // editor text is written back.
             currPos = textField.getCaretPosition();

            if ( e.getKeyCode() == KeyEvent.VK_ENTER  ||  e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_LEFT ||  e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // navigation keys leave the list as it is
             }    
            
            else if (e.getKeyCode() == KeyEvent.VK_DOWN  ) {
                // The Down arrow fills the list from the last typed text only when the list is
                // empty, so a list that is already open is kept for navigation.
                if (data.isEmpty())
                    filterModel(inputString);
            } 
            else {
                inputString = comboBoxEditor.getItem().toString();
                filterModel(inputString);
                // The text read before filtering is written back, so the refresh leaves what the
                // user typed unchanged.
                comboBoxEditor.setItem(inputedString);
                textField.setCaretPosition(currPos);
             }
        }

        @Override
        public void setSelectedItem(Object anItem) {
            if (anItem != null ) {
            if ( anItem instanceof Customeraccount) {
                selection = (Customeraccount) anItem;
                // an account chosen from the list sets the editor text
                if (selection.getAccountNumber() != null) {
                    inputString = selection.getAccountNumber();
                      ((javax.swing.JComponent) getComponent()).setBorder(new LineBorder(Color.black));
                }
            } 
            else {
                 // set the editor string
                inputString = (String)anItem;
                boolean isNew = true;
                // Empty text leaves the previous selection in place.
                if (inputString.isEmpty()) {
                } 
                else {
                    for (Customeraccount account : dataList) {
                        // Typed text selects a listed account when the two numbers match in full,
                        // ignoring case, so 1ab-2 selects 1AB-2.
                        if (inputString.toUpperCase().equals(account.getAccountNumber().toUpperCase())) {
                            selection = account;
                            isNew = false;
                            break;
                        }
                    }

                    // With no accounts loaded, the text is written into the edited account itself
                    // when there is one, so confirming the edit changes that object's number.
                    if (dataList.isEmpty()) {
                        selection = value != null ? value : new Customeraccount();
                        selection.setAccountNumber(inputString); 
                        return;
                    }
                    if (isNew) {
                        // typed text matches no listed account: reuse the edited value or start a new one
                        if (value != null && value.getAccountNumber() != null && value.getAccountNumber().equals(inputString))
                            selection = value;
                        else 
                            selection = new Customeraccount();
			// This line runs in both branches; on a reused value it writes back the same number.
			selection.setAccountNumber(inputString);
	
                     }
                }
            }
   
            }
        }

     @Override
        public Object getSelectedItem() {
            // DefaultCellEditor reads the cell value from the combo's selected item, so the table
            // stores whatever this returns.
            return selection;
        }

     @Override
        public void mouseClicked(MouseEvent e) {
            // A click on the arrow button shows the full account list, whatever text has been
            // typed.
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
    public boolean isCellEditable(EventObject anEvent) {

        if (anEvent instanceof MouseEvent) { 
            MouseEvent e = (MouseEvent) anEvent ;
             // A double-click starts editing and keeps the current text; a single click does not
             // start editing.
             if (e.getClickCount() == 2){  
                 isPress = false;
                return true;
            }
        }
        if (anEvent instanceof KeyEvent) {
            KeyEvent e = (KeyEvent) anEvent ;
             // A key press also starts editing and sets isPress, so the editor opens with empty
             // text.
             if (e.getID() == KeyEvent.KEY_PRESSED){  
                isPress = true;
                return true;
            }
        }

        return false;
    }

   @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
 
                // The cell must hold a Customeraccount or null, because any other type fails this
                // cast.
                this.value = (Customeraccount) value;
                data.clear();
                dataList.clear();

               if (this.value != null) {
                    comboBoxEditor.setItem(this.value); 
                    if (this.value.getCustomerCode() != null) {
                        dataList.addAll(this.value.getCustomerCode().getCustomeraccountList());
                    }

                    else  {
                        // When the account has no customer, the customer is taken from column 7 of
                        // the same row, counted in view order, and attached to the account; this
                        // change stays even if the edit is later cancelled.
                        Customer customer = (Customer) table.getValueAt(row ,7);
                          if (customer !=  null ) {
                            this.value.setCustomerCode(customer);
                            dataList.addAll(customer.getCustomeraccountList());
                        }
                    }

        } else {
            comboBoxEditor.setItem("");
            inputString = "";
        }


        // When editing began with a key press, the shown text is cleared so that typing replaces
        // it.
        if (isPress)
            comboBoxEditor.setItem("");


        ((javax.swing.JComponent) getComponent()).setBorder(new LineBorder(Color.black));


        // For select all content in edit field.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // This runs later so that the text is selected after the table has added and shown
                // the editor.
                comboBoxEditor.selectAll();
            }
        }); 
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
     
   }
