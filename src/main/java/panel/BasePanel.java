/*
 * Gives the entity panels a shared base: converters and an amount renderer for bindings, two lists
 * of components that callers may enable, a date pattern, an entity manager and a modal yes/no
 * prompt. Subclasses supply setEntity and getEntity and fill the lists from their constructors.
 */
package panel;

import converter.AccountStatusConverter;
import converter.FloatConverter;
import converter.IntegerConverter;
import converter.MasterStatusConverter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import renderer.AmountRenderer;

public abstract class BasePanel extends javax.swing.JPanel {

    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected FloatConverter floatConverter = new FloatConverter();
    protected IntegerConverter integerConverter = new IntegerConverter();
    protected MasterStatusConverter statusConverter= new MasterStatusConverter();
    protected AccountStatusConverter accountStatusConverter= new AccountStatusConverter();
    /**
     * The getter returns this field itself, so callers see and can change the live list, and no
     * duplicates are filtered out.
     */
    protected List<Component> baseEditableAlways = new ArrayList<Component>();
    protected List<Component> baseEditableOnAdd = new ArrayList<Component>();
    protected String dateFormat = "MM/dd/yyyy";
    protected EntityManager baseEntityManager;


    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    protected void setBaseEntityManager(EntityManager baseEntityManager) {
        // With COMMIT mode, pending changes are flushed only at transaction commit, not before
        // queries. The argument must not be null, since its mode is set before it is stored.
        baseEntityManager.setFlushMode(FlushModeType.COMMIT);
        this.baseEntityManager = baseEntityManager;
    }

    abstract public void setEntity(Object entity);

    abstract public Object getEntity();

    public List<Component> getBaseEditableAlways() {
        return baseEditableAlways;
    }

    public List<Component> getBaseEditableOnAdd() {
        return baseEditableOnAdd;
    }

    protected void addBaseEditableAlways(List<Component> baseEditableAlways) {
        for (int i = 0; i < baseEditableAlways.size(); i++) {
            addBaseEditableAlways(baseEditableAlways.get(i));
        }
    }

    protected void addBaseEditableAlways(Component baseEditableAlways) {
        this.baseEditableAlways.add(baseEditableAlways);
    }

    protected void addBaseEditableOnAdd(List<Component> baseEditableOnAdd) {
        for (int i = 0; i < baseEditableOnAdd.size(); i++) {
            addBaseEditableOnAdd(baseEditableOnAdd.get(i));
        }
    }

    protected void addBaseEditableOnAdd(Component baseEditableOnAdd) {
        this.baseEditableOnAdd.add(baseEditableOnAdd);
    }

    protected boolean confirmationDialog(String message, int width, int height) {

        // The placeholder label is replaced by setMessage below. The dialog is created first and
        // then resized to the caller's width and height, which overrides its packed size.
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("")}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION);
        JDialog dialog = jop.createDialog("Information Message");

        jop.setMessage(message);
        dialog.setModal(true);
        dialog.setSize(width, height);
        // The dialog is modal, so this call blocks until the user answers or closes it.
        dialog.setVisible(true);

        // Only an explicit Yes returns true. Closing the window leaves null or a value other than
        // Yes, and that counts as No.
        if ((jop.getValue() == null) || !(jop.getValue().equals(JOptionPane.YES_OPTION))) {
            return false;
        }

        return true;
    }

}
