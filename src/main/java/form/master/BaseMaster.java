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
}
