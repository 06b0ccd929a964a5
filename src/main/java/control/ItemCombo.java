/*
 * An editable combo box that narrows a list of active items as the user types, matching the typed
 * text anywhere in the item code regardless of case. One inner model object is both the list data
 * and the listener for the editor's keys, the arrow button's clicks and the combo's item events,
 * so all filtering and selection pass through it. db holds every loaded item and data holds the
 * filtered subset shown in the popup. Enter picks an item only when exactly one remains.
 */
package control;

import entity.Item;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.AbstractListModel;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class ItemCombo extends JComboBox {
    
    Item item;
    
    public ItemCombo(EntityManager entityManager) {
        setEditable(true);
        // The model needs the finished combo to find its editor and arrow button, which the super
        // constructor has already built. It is also registered as the item listener so the editor
        // text follows the selection.
        ItemModel itemModel = new ItemModel(this, entityManager);
        setModel(itemModel);
        addItemListener(itemModel);
    }
    
    public class ItemModel extends AbstractListModel implements ComboBoxModel, KeyListener, ItemListener, MouseListener {
        
        List<Item> db;
        ArrayList<Item> data = new ArrayList<>();
        Item selection;
        JComboBox cb;
        JButton cba;
        ComboBoxEditor cbe;
        Border editorBorder;
        int currPos = 0;
        
        public ItemModel(JComboBox jcb, EntityManager entityManager) {
            cb = jcb;
            // The arrow button is found by scanning the combo's child components; if none is a
            // JButton, cba stays null and the addMouseListener call below throws.
            for (Component component : cb.getComponents()) {
                if (component instanceof JButton) {
                    cba = (JButton) component;
                }
            }
            cbe = jcb.getEditor();
            editorBorder = ((JTextField) cbe.getEditorComponent()).getBorder();
            cbe.getEditorComponent().addKeyListener(this);
            cba.addMouseListener(this);
            
            // Without an entity manager the model starts with no items.
            db = entityManager == null
                    ? new ArrayList<>()
                    : entityManager.createQuery("SELECT i FROM Item i WHERE i.status = 'A'").getResultList();
        }
        
        /**
         * The exact string "ALL" lists every item. Any other text keeps the items whose
         * upper-cased code contains the upper-cased text, so "ab" keeps "XAB2". The popup is then
         * closed and reopened around the new list.
         */
        public void updateModel(String in) {
            data.clear();
            if ("ALL".equals(in)) {
                data.addAll(db);
            } else {
                for (Item i : db) {
                    if (i.getItemCode().toUpperCase().contains(in.toUpperCase())) {
                        data.add(i);
                    }
                }
            }
            super.fireContentsChanged(this, 0, data.size());
            cb.hidePopup();
            cb.showPopup();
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
        public void setSelectedItem(Object anItem) {
            // Only Item objects change the selection; other values passed in are ignored, so the
            // last chosen item stays selected. invokeLater defers the select-all until the current
            // event has finished.
            if (anItem instanceof Item) {
                selection = (Item) anItem;
                final JTextField jtf = (JTextField) cbe.getEditorComponent();
                jtf.setBorder(editorBorder);
                fireContentsChanged(this, -1, -1);
                Runnable doSelectAll = new Runnable() {
                    @Override
                    public void run() {
                        jtf.selectAll();
                    }
                };
                SwingUtilities.invokeLater(doSelectAll);
            }
        }
        
        @Override
        public Object getSelectedItem() {
            return selection;
        }
        
        @Override
        public void keyTyped(KeyEvent e) {
        }
        
        @Override
        public void keyPressed(KeyEvent e) {
            // Enter with exactly one match selects it. With zero or several matches the editor
            // gets a red border and the event is consumed so the combo does not act on it.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                if (data.size() == 1) {
                    cb.setSelectedItem(data.get(0));
                } else {
                    JTextField jtf = (JTextField) cbe.getEditorComponent();
                    jtf.setBorder(new LineBorder(Color.red));
                    e.consume();
                }
            }
        }
        
        @Override
        public void keyReleased(KeyEvent e) {
            String str = cbe.getItem().toString();
            JTextField jtf = (JTextField) cbe.getEditorComponent();
            currPos = jtf.getCaretPosition();
            
            // Keys that produce no character, such as arrows or Shift, do not refilter; the text
            // read above is put back with its caret.
            if (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED) {
                if (e.getKeyCode() != KeyEvent.VK_ENTER) {
                    cbe.setItem(str);
                    jtf.setCaretPosition(currPos);
                }
            } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                cb.setSelectedIndex(cb.getSelectedIndex());
                if (data.size() == 1) {
                    cb.setSelectedItem(data.get(0));
                }
            } else {
                // Typed characters refilter the list using the editor's text. The saved text and
                // caret are then restored, because updateModel fires a list change and reopens the
                // popup.
                updateModel(cb.getEditor().getItem().toString());
                cbe.setItem(str);
                jtf.setCaretPosition(currPos);
            }
        }
        
        @Override
        public void itemStateChanged(ItemEvent e) {
            cbe.setItem(e.getItem());
            cb.setSelectedItem(e.getItem());
        }
        
        @Override
        public void mouseClicked(MouseEvent e) {
            updateModel("ALL");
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
    
}
