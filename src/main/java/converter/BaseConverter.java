package converter;

import javax.swing.ComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/*
 * Base of the code converters: convertForward turns a stored code (such as 'A') into the text a
 * combo box shows (such as "ACTIVE"), convertReverse turns the chosen text back into the code, and
 * getModel gives the combo box its choices.
 */
public abstract class BaseConverter extends Converter<Object, Object> {

	public abstract ComboBoxModel getModel();

}
