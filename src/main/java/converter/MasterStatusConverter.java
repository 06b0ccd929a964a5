package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/*
 * Status of a master record. The panels bind their status combo's selectedItem through this
 * converter, so the combo holds the texts ("ACTIVE", "INACTIVE") that convertForward returns.
 */
public class MasterStatusConverter  extends BaseConverter{
	BidiMap map;

	public MasterStatusConverter() {
		map = new DualHashBidiMap();
		map.put('A', "ACTIVE");
		map.put('I', "INACTIVE");
		
	}

	public Object convertForward(Object arg) {
		if(arg==null || arg.toString().trim().isEmpty()) return null;
		Object c = map.get(arg.toString().charAt(0));
		if (c == null) return null;
		return c.toString();
	}

	public Object convertReverse(Object arg) {
		if(arg==null) return null;
		Object c = map.getKey(arg.toString());
		if (c == null) return null;
		return c.toString().charAt(0);
	}

	@Override
	public ComboBoxModel getModel() {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		Object[] ob=  map.values().toArray();
		for (int i = 0; i < ob.length; i++) {
			model.addElement(ob[i].toString());
		}
		return model;
	}
	
}
