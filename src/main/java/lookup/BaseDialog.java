/*
 * Swing dialog that closes when Escape is pressed anywhere in its window. When the shared
 * NewItemLookupDialog.tempItem holds an item with a group code, the close action first asks the
 * user to confirm. Without such an item it hides at once.
 */
package lookup;

import entity.Item;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class BaseDialog extends javax.swing.JDialog {
    
    /**
     * Bound to Escape in the constructor. It only hides the dialog and does not dispose it.
     */
    Action close = new AbstractAction() {
        
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            
            // A static field shared with NewItemLookupDialog, so its state at the moment Escape is
            // pressed decides whether a prompt appears.
            Item item  = NewItemLookupDialog.tempItem;
            
            if (item != null && item.getItemGroupCode() != null){
                
                // The empty label is a placeholder. setMessage below replaces it with the real
                // question once the dialog exists.
                JOptionPane jop = new JOptionPane(new Object[]{new JLabel("")},
                                                  JOptionPane.INFORMATION_MESSAGE,
                                                  JOptionPane.YES_NO_OPTION
                                                 );
                JDialog dialog = jop.createDialog("Information Message");
                jop.setMessage("Are you sure you want to exit ?");
                // Modal, so setVisible blocks until the user answers. getValue can then be read
                // right after dispose.
                dialog.setModal(true);
                dialog.setSize(300, 180);
                dialog.setVisible(true);
                dialog.dispose();
                
                // getValue is null when the prompt is closed without choosing. Then the dialog
                // stays open, as it does for No.
                if (jop.getValue() != null
                        && jop.getValue().equals(JOptionPane.YES_OPTION)) {
                    BaseDialog.this.setVisible(false);
                }
                
            }else{
                 BaseDialog.this.setVisible(false);
            }
        }
    };

    /**
     * Creates new form BaseDialog
     */
    public BaseDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child component holds focus.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "close");
	this.getRootPane().getActionMap().put("close", close);
    }
}
