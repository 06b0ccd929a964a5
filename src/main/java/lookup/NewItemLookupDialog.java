/*
 * Lets the user type a new item into an ItemPanel and checks it, without persisting it. loadData
 * must run before each showing: it binds a fresh Item to the panel, enables the fields, resets
 * canSave and records the item in the static tempItem. Save commits any open table edit, validates
 * the item, rejects a Part # that the EntityManager already finds, and only then sets canSave and
 * hides the dialog; Cancel hides it with canSave false. Hiding clears tempItem, and the caller
 * then reads isCanSave and the panel's entity.
 */
package lookup;

import entity.Item;

import java.awt.Component;
import java.awt.Container;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import panel.ItemPanel;

/**
 * "Add New Item" of the item lookup: an ItemPanel on a blank Item with only the panel's
 * always-editable fields enabled. Save checks the item and that its Part # is not taken yet, and
 * leaves persisting to the caller (isCanSave, getItemPanel().getEntity()). While the dialog is up,
 * tempItem holds the item being typed, so BaseDialog's Esc asks before closing once an item group
 * has been chosen.
 */
public class NewItemLookupDialog extends BaseDialog {

    /**
     * Static, so one value is shared by all instances: set by loadData and reset to null when this
     * dialog is hidden.
     */
    public static Item tempItem;
    private EntityManager entityManager;
    /**
     * Stays false unless the last Save passed both checks; the caller reads it through isCanSave
     * after the dialog hides.
     */
    private boolean canSave = false;

    public NewItemLookupDialog(java.awt.Frame parent, EntityManager entityManager) {
        super(parent, true);
        this.entityManager = entityManager;
        initComponents();
    }

    public ItemPanel getItemPanel() {
        return itemPanel;
    }

    public boolean isCanSave() {
        return canSave;
    }

    /**
     * Puts a new blank item in the panel and enables the fields a new item needs.
     */
    public void loadData() {
        // A new Item on each call, so nothing typed during an earlier showing carries over.
        Item item = new Item();
        itemPanel.setEntity(item);
        for (Component component : itemPanel.getBaseEditableAlways()) {
            component.setEnabled(true);
        }
        tempItem = item;
        // Reset here too, so a Save from an earlier showing is not reported for this one.
        canSave = false;
        pack();
        setLocationRelativeTo(null);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Save, Cancel and the window close (HIDE_ON_CLOSE) all come through here with false, so
        // tempItem does not outlive the showing.
        if (!visible) {
            tempItem = null;
        }
    }

    /**
     * Walks the component tree depth-first and ends any table cell edit in progress, so a value
     * still in a cell editor reaches the model before the item is checked; a JTable is itself a
     * Container, so its children are walked as well.
     */
    private void stopEditing(Component component) {
        if (component instanceof JTable && ((JTable) component).isEditing()) {
            ((JTable) component).getCellEditor().stopCellEditing();
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                stopEditing(child);
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        itemPanel = new ItemPanel(entityManager);
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing hides instead of disposing, so the caller can still read isCanSave and the
        // panel's entity afterwards.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setName("newItemLookupDialog"); // NOI18N

        itemPanel.setName("itemPanel"); // NOI18N

        saveButton.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        cancelButton.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(itemPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(itemPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        // Must come before getSaveError, or a cell still being edited would be checked with its
        // old value.
        stopEditing(itemPanel);
        Item item = (Item) itemPanel.getEntity();
        if (item == null) {
            return;
        }
        String error = item.getSaveError();
        // Any message other than msgNoError is shown and the dialog stays open for correction.
        if (!error.equals(item.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
        } else if (entityManager.find(Item.class, item.getItemCode()) != null) {
            JOptionPane.showMessageDialog(this, "Part # " + item.getItemCode() + " already exists.");
        } else {
            // The only place canSave becomes true; persisting the item is left to the caller.
            canSave = true;
            setVisible(false);
        }
    }//GEN-LAST:event_saveButtonActionPerformed

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        canSave = false;
        setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private ItemPanel itemPanel;
    private javax.swing.JButton saveButton;
    // End of variables declaration//GEN-END:variables
}
