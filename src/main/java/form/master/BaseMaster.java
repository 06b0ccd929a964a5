/*
 * Base of the master-file screens. The status renderer and converter are set here, before a
 * subclass's initComponents runs, because the generated code attaches them to the status column.
 */
package form.master;

import converter.MasterStatusConverter;

import form.BaseForm;

import renderer.AccountStatusRenderer;

public abstract class BaseMaster extends BaseForm {

    public BaseMaster() {
        statusConverter = new MasterStatusConverter();
        statusRenderer = new AccountStatusRenderer();
    }

    /**
     * Returns the label of the first use whose count is above zero, or null when the record is
     * used nowhere. Each use is {entity, field, label}; names are fixed by the caller, the record
     * is passed as a parameter.
     */
    protected String usedIn(Object value, String[][] uses) {
        for (String[] use : uses) {
            Number count = (Number) baseEntityManager.createQuery("SELECT COUNT(x) FROM " + use[0] + " x WHERE x." + use[1] + " = :value").setParameter("value", value).getSingleResult();
            if (count.intValue() > 0) {
                return use[2];
            }
        }
        return null;
    }

    /** As usedIn, with each use given as {table, column, label} and counted by SQL. */
    protected String usedInTable(Object code, String[][] uses) {
        for (String[] use : uses) {
            Number count = (Number) baseEntityManager.createNativeQuery("SELECT COUNT(*) FROM " + use[0] + " WHERE " + use[1] + " = ?1").setParameter(1, code).getSingleResult();
            if (count.intValue() > 0) {
                return use[2];
            }
        }
        return null;
    }
}
