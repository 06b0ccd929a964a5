/*
 * Base of the transaction screens. The status renderer and converter are set here, before a
 * subclass's initComponents runs, because the generated code attaches them to the status column.
 */
package form.transaction;

import converter.TransactionStatusConverter;

import form.BaseForm;

import renderer.TransactionStatusRenderer;

public abstract class BaseTransaction extends BaseForm {

    public BaseTransaction() {
        statusConverter = new TransactionStatusConverter();
        statusRenderer = new TransactionStatusRenderer();
    }
}
