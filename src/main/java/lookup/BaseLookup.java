/*
 * Form field made of a read-only text box and a button for picking or viewing an entity. Pressing
 * the button in Select mode finds the enclosing form, panel and entity manager and opens the
 * lookup dialog that matches lookupType. It then loads the chosen row by primary key, optionally
 * under a pessimistic read lock, and stores it through setEntity, which fires an "entity" property
 * change. In View mode the button shows the current entity in a modal BaseDialog holding the
 * matching panel. setEnabled switches between the two modes.
 */
package lookup;

import entity.BaseEntity;

import form.BaseForm;
import form.MainMDI;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import panel.AreaPanel;
import panel.BankPanel;
import panel.BasePanel;
import panel.CategoryPanel;
import panel.CustomerPanel;
import panel.EmployeePanel;
import panel.ItemPanel;
import panel.ItemgroupPanel;
import panel.MemotypePanel;
import panel.SalesmanPanel;
import panel.SeriesPanel;
import panel.ShipperPanel;
import panel.SitePanel;
import panel.SizePanel;
import panel.SupplierPanel;
import panel.TermsPanel;
import panel.TruckingPanel;
import panel.UnitofmeasurePanel;
import panel.UserPanel;
import panel.UsergroupPanel;

public class BaseLookup extends javax.swing.JPanel {

    /**
     * Chooses which lookup dialog opens in Select mode and which panel opens in View mode.
     * Constants without a case in a switch open nothing in that mode.
     */
    public enum LookupType {

        Area,
        Bank,
        Category,
        Customer,
        Discount,
        Employee,
        Item,
        ItemAdd,
        Itemgroup,
        Gasoline,
        Purchasing,
        Receiving,
        ReceivingForPayment,
        Receivingsummary,
        ReceivingType,
        Salesman,
        Series,
        Shipper,
        Site,
        Size,
        Supplier,
        Salesordersummary,
        Terms,
        Trucking,
        Unitofmeasure,
        User,
        Usergroup,
        Withdrawal,
        Withdrawalsummary,
        WithdrawalType,
        Memotype
    }
    /**
     * Must be set before the button is used, because both switches branch on it.
     */
    LookupType lookupType;
    /**
     * The current selection, shown as its toString in the text field.
     */
    Object entity;
    /**
     * When true, the chosen row is read with LockModeType.PESSIMISTIC_READ instead of a plain find
     * plus refresh.
     */
    boolean lockEntity = false;

    public void setHasTransaction(boolean x) {
    }
    /**
     * Found by walking up the parent containers on the first click. baseForm also positions the
     * dialogs it opens.
     */
    BaseForm baseForm = null;
    BasePanel basePanel = null;
    MainMDI mainMDI = null;
    /**
     * When left null, the first click takes it from the nearest enclosing BasePanel or BaseForm.
     */
    EntityManager entityManager = null;
    /**
     * Passed unchanged to each lookup dialog constructor. Some dialogs receive it in several
     * parameters.
     */
    String filter = null;
    
    public EntityManager getEntityManager() {
        return entityManager;
    }

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public boolean isLockEntity() {
        return lockEntity;
    }

    public void setLockEntity(boolean lockEntity) {
        this.lockEntity = lockEntity;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public LookupType getLookupType() {
        return lookupType;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    /**
     * The control is not greyed out. Instead the button is relabelled, and its action command
     * picks the branch in selectButtonActionPerformed: "Select" opens a lookup, "View" opens a
     * read-only panel. Style 1 is Font.BOLD.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            selectButton.setText("Select");
            selectButton.setActionCommand("Select");
        } else {
            selectButton.setText("View");
            selectButton.setActionCommand("View");
        }
        selectButton.setFont(new java.awt.Font("Dialog", 1, 12));
    }

    /**
     * Focus goes to the button, because the text field is always disabled. The method reports true
     * whether or not focus was granted.
     */
    @Override
    public boolean requestFocusInWindow() {
        selectButton.requestFocusInWindow();
        return true;
    }

    public Object getEntity() {
        return entity;
    }

    /**
     * A null entity clears the text field; any other entity shows its toString. The caret is moved
     * to 0 so a long value shows from its beginning. The property change lets beans-binding
     * listeners copy the selection into the bound model.
     */
    public void setEntity(Object entity) {

        if (entity == null) {
            textField.setText("");
        } else {

            textField.setText(entity.toString());
            textField.setCaretPosition(0);
        }
        Object oldEntity = this.entity;
        this.entity = entity;
        firePropertyChange("entity", oldEntity, entity);
    }

    public BaseLookup() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        textField = new JTextField();
        selectButton = new JButton();

        // Generated layout setup. The text field stretches to fill the width from a preferred 114
        // pixels. The button keeps a fixed 80 pixels wide and 27 high.
        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setPreferredSize(new Dimension(200, 27));

        // Disabled so the value changes only through a lookup.
        textField.setEnabled(false);
        textField.setName("textField"); // NOI18N

        selectButton.setText("Select");
        selectButton.setAlignmentY(0.0F);
        selectButton.setName("selectButton"); // NOI18N
        selectButton.setPreferredSize(new Dimension(67, 22));
        selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        selectButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                selectButtonKeyPressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(textField, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(selectButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
            .addComponent(selectButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
            .addComponent(textField, GroupLayout.Alignment.LEADING))
            .addGap(0, 0, Short.MAX_VALUE))
        );
    }

    /**
     * Ancestor discovery runs only while baseForm is still null, so it repeats on later clicks if
     * no BaseForm is ever found. The walk goes outward from the direct parent. The first BasePanel
     * or BaseForm met supplies entityManager, and later ones cannot replace it because each is
     * checked against null.
     */
    private void selectButtonActionPerformed(ActionEvent evt) {
        if (baseForm == null) {
            Container container = getParent();
            while (container != null) {
                if (container instanceof BasePanel) {
                    basePanel = (BasePanel) container;
                    if (entityManager == null) {
                        entityManager = basePanel.getBaseEntityManager();
                    }
                }
                if (container instanceof BaseForm) {
                    baseForm = (BaseForm) container;
                    if (entityManager == null) {
                        entityManager = baseForm.getBaseEntityManager();
                    }
                }
                if (container instanceof MainMDI) {
                    mainMDI = (MainMDI) container;
                }
                container = container.getParent();
            }
        }

        // Every dialog is created with a null owner. The Item type uses the separate ItemLookup
        // variable, so exactly one of dialog and itemDialog is set for the handled types.
        if (evt.getActionCommand().equals("Select")) {
            LookupDialog dialog = null;
            ItemLookup itemDialog = null;
            switch (lookupType) {
                case Area:
                    dialog = new AreaDialog(null, filter, entityManager);
                    break;
                case Bank:
                    dialog = new BankDialog(null, filter, entityManager);
                    break;
                case Category:
                    dialog = new CategoryDialog(null, (String) filter, entityManager);
                    break;
                case Customer:
                    dialog = new CustomerDialog(null, filter, entityManager);
                    break;
                case Discount:
                    dialog = new DiscountDialog(null, filter, entityManager);
                    break;
                case Employee:
                    dialog = new EmployeeDialog(null, filter, entityManager);
                    break;
                case Item:
                    itemDialog = new ItemDialog(null, filter, entityManager);
                    break;
                case ItemAdd:
                    dialog = new ItemAddDialog(null, filter, entityManager);
                    break;
                case Itemgroup:
                    dialog = new ItemgroupDialog(null, filter, entityManager);
                    break;
                case Purchasing:
                    dialog = new PurchasingDialog(null, filter, (String) filter, entityManager);
                    break;
                case Receiving:
                    dialog = new ReceivingDialog(null, null, null, (String)filter, entityManager);
                    break;
                case ReceivingForPayment:
                    dialog = new ReceivingsummaryDialogForPayment(null, (String) filter, (String) filter, entityManager);
                    break;
                case Receivingsummary:
                    dialog = new ReceivingsummaryDialog(null, (String) filter, null, entityManager);
                    break;
                case ReceivingType:
                    dialog = new ReceivingTypeDialog(null, (String) filter, entityManager);
                    break;
                case Salesman:
                    dialog = new SalesmanDialog(null, (String) filter, entityManager);
                    break;
                case Series:
                    dialog = new SeriesDialog(null, (String) filter, entityManager);
                    break;
                case Shipper:
                    dialog = new ShipperDialog(null, (String) filter, entityManager);
                    break;
                case Site:
                    dialog = new SiteDialog(null, (String) filter, entityManager);
                    break;
                case Size:
                    dialog = new SizeDialog(null, (String) filter, entityManager);
                    break;
                case Supplier:
                    dialog = new SupplierDialog(null, (String) filter, entityManager);
                    break;
                case Salesordersummary:
                    dialog = new SalesordersummaryDialog(null, (String) filter, entityManager);
                    break;
                case Terms:
                    dialog = new TermsDialog(null, (String) filter, entityManager);
                    break;
                case Trucking:
                    dialog = new TruckingDialog(null, (String) filter, entityManager);
                    break;
                case Unitofmeasure:
                    dialog = new UnitofmeasureDialog(null, (String) filter, entityManager);
                    break;
                case User:
                    dialog = new UserDialog(null, (String) filter, entityManager);
                    break;
                case Usergroup:
                    dialog = new UsergroupDialog(null, (String) filter, entityManager);
                    break;
                case Withdrawal:
                    dialog = new WithdrawalDialog(null, filter, false, filter, filter, entityManager);
                    break;
                case Withdrawalsummary:
                    dialog = new WithdrawalsummaryDialog(null, filter, null, false, entityManager);
                    break;
                case WithdrawalType:
                    dialog = new WithdrawalTypeDialog(null, (String) filter, entityManager);
                    break;
                case Memotype:
                    dialog = new MemotypeDialog(null, (String) filter, entityManager);
                    break;

            }
            // loadData runs the dialog's query before showing. setVisible is expected to block
            // until the user picks or cancels, after which getPrimaryKey is read.
            if (dialog != null) {
                dialog.loadData();

                dialog.setLocationRelativeTo(baseForm);
                dialog.setVisible(true);

                BaseEntity returnedEntity = null;
                if (dialog.getPrimaryKey() != null) {
                    // If the locked find throws, the user is told the record is busy and
                    // returnedEntity stays null. setEntity(null) then clears the field.
                    if (lockEntity) {
                        try {
                            returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey(), LockModeType.PESSIMISTIC_READ);
                        } catch (Exception e) {
                            JOptionPane.showMessageDialog(baseForm, "This record is currently being used by another user. Please try again.");
                        }
                    } else {    // Not Lock
                        // merge returns the managed copy, and refresh reloads its state from the
                        // database so the field shows current values rather than cached ones.
                        returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey());
                        if (returnedEntity != null) {
                            entityManager.refresh(entityManager.merge(returnedEntity));
                        }
                    }
                    setEntity(returnedEntity);
                } else {
                    // On cancel, a lookup bound through beans binding keeps its current value. An
                    // unbound one is cleared. Binding is detected by checking each listener's
                    // toString for the BeanProperty class name.
                    boolean bound = false;
                    for (int i = 0; i < getPropertyChangeListeners().length; i++) {
                        if (getPropertyChangeListeners()[i].toString().contains("org.jdesktop.beansbinding.BeanProperty")) {
                            bound = true;
                        }
                    }
                    if (!bound) {
                        setEntity(null);
                    }
                }
            } else {
                // Same selection flow as above, for the item lookup.
                itemDialog.loadData();

                itemDialog.setLocationRelativeTo(baseForm);
                itemDialog.setVisible(true);

                BaseEntity returnedEntity = null;
                if (itemDialog.getPrimaryKey() != null) {
                    if (lockEntity) {
                        try {
                            returnedEntity = (BaseEntity) entityManager.find(itemDialog.getEntityClass(), itemDialog.getPrimaryKey(), LockModeType.PESSIMISTIC_READ);
                        } catch (Exception e) {
                            JOptionPane.showMessageDialog(baseForm, "This record is currently being used by another user. Please try again.");
                        }
                    } else {    // Not Lock
                        returnedEntity = (BaseEntity) entityManager.find(itemDialog.getEntityClass(), itemDialog.getPrimaryKey());
                        if (returnedEntity != null) {
                            entityManager.refresh(entityManager.merge(returnedEntity));
                        }
                    }
                    setEntity(returnedEntity);
                } else {
                    boolean bound = false;
                    for (int i = 0; i < getPropertyChangeListeners().length; i++) {
                        if (getPropertyChangeListeners()[i].toString().contains("org.jdesktop.beansbinding.BeanProperty")) {
                            bound = true;
                        }
                    }
                    if (!bound) {
                        setEntity(null);
                    }
                }
            }
        } else if (evt.getActionCommand().equals("View")) {
            BaseDialog dialog = new BaseDialog(null, true);
            BasePanel panel = null;
            switch (lookupType) {
                case Area:
                    panel = new AreaPanel();
                    break;
                case Bank:
                    panel = new BankPanel();
                    break;
                case Category:
                    panel = new CategoryPanel();
                    break;
                case Customer:
                    panel = new CustomerPanel();
                    break;
                case Employee:
                    panel = new EmployeePanel();
                    break;
               
                case Item:
                    panel = new ItemPanel();
                    break;
                case ItemAdd:
                    panel = new ItemPanel();
                    break;
                case Itemgroup:
                    panel = new ItemgroupPanel();
                    break;
                    
                case Salesman:
                    panel = new SalesmanPanel();
                    break;
                case Series:
                    panel = new SeriesPanel();
                    break;
                case Shipper:
                    panel = new ShipperPanel();
                    break;
                case Site:
                    panel = new SitePanel();
                    break;
                case Size:
                    panel = new SizePanel();
                    break;
                case Supplier:
                    panel = new SupplierPanel();
                    break;
                case Terms:
                    panel = new TermsPanel();
                    break;
                case Trucking:
                    panel = new TruckingPanel();
                    break;
                case Unitofmeasure:
                    panel = new UnitofmeasurePanel();
                    break;
                case User:
                    panel = new UserPanel();
                    break;
                case Usergroup:
                    panel = new UsergroupPanel();
                    break;
                case Memotype:
                    panel = new MemotypePanel();
                    break;
            }

            if (panel != null) {
                // The panel receives the same entity object held here, not a reloaded copy.
                panel.setEntity(entity);
                dialog.getContentPane().add(panel);
                dialog.pack();
                dialog.setLocationRelativeTo(baseForm);
                dialog.setVisible(true);
            }
        }
    }

    private void selectButtonKeyPressed(KeyEvent evt) {
    }

    /**
     * Places the dialog next to this field on screen. If the field sits right of the owner's
     * middle, the dialog's right edge is aligned with the field's right edge. If the field is
     * below the owner's middle, the dialog goes 5 pixels above the field; otherwise it goes 5
     * pixels below. Example: a field at y 500 in a 600-high owner opens a 200-high dialog at y
     * 295.
     */
    private void moveDialog(JDialog dialog) {
        Point p = this.getLocationOnScreen();
        if (p.x > dialog.getOwner().getWidth() / 2) {
            p.move(p.x - dialog.getWidth() + this.getWidth() - 5, p.y);
        }
        if (p.y > dialog.getOwner().getHeight() / 2) {
            p.move(p.x, p.y - dialog.getHeight() - 5);
        } else {
            p.move(p.x, p.y + getHeight() + 5);
        }
        dialog.setLocation(p);
    }

    /**
     * Triggers the same action as a user click, using the current Select or View mode.
     */
    public void doClick() {
        selectButton.doClick();
    }
    JButton selectButton;
    private JTextField textField;

}
