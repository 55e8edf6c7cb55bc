package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.swing.combo.DropDownItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.apache.commons.lang.StringUtils;

/**
 * This adaptor implements functionality to access <code>JComboBox</code> components.
 */
public class ComboElement extends VisualNotifyViewElement{
	
	/** Key for "isEditable" property. */
	public static final String KEY_EDITABLE = "editable";
	/** Key for selected index property. */
	public static final String KEY_SELECTED_INDEX = "selectedIndex";
	/** Key for selected option. */
	public static final String KEY_SELECTED_ITEM = "selectedItem";
	/** Key for selected value property. */
	public static final String KEY_SELECTED_VALUE = "selectedValue";		
	/** Key for list of all options. */
	public static final String KEY_OPTIONS = "options";
		
	private final JComboBox theComp;
		
	/** 
	 * Constructor. Registers <code>ItemListener</code> for notification of views.
	 * Different object types for some access:
	 * <pre>
	 * 	<code>addListener()</code> <br> <code>ItemListener</code>
	 * </pre>
	 */
	protected ComboElement(JComboBox comp, String name) {
		super(comp, name);
		theComp = comp;	
	}//ComboElement()
		
	/** 
	 * Selects the index of passed value. Object types:
	 * <pre>
	 * 	KEY_EDITABLE <br> boolean
	 * 	KEY_SELECTED_INDEX <br> Integer
	 * 	KEY_SELECTED_ITEM <br> Object
	 * 	KEY_OPTIONS <br> List of Object
	 * 	KEY_SELECTED_VALUE <br> Object [Assumes the items are of DropDownItem type]
	 * </pre>
	 */
	public IViewElement set(String key, Object value) {
		if (StringUtils.isBlank(key) || value == null) 
			return this;
		
		if (key.equalsIgnoreCase(KEY_EDITABLE)){
			// Only "true", in any case, gives true; any other text makes the combo non-editable.
			boolean flag = Boolean.parseBoolean(value.toString());
			theComp.setEditable(flag);
		}//if EDITABLE
		else if(key.equalsIgnoreCase(KEY_SELECTED_INDEX)){
			// An unparsable value falls back to index 0, which selects the first item.
			int index = 0;
			try{
				index = Integer.parseInt(value.toString());
			}catch(NumberFormatException exep){}
			
			// Negative indices and empty combos are skipped. An index at or beyond the item count
			// is skipped as well.
			if (index >= 0 && index < theComp.getItemCount())
				theComp.setSelectedIndex(index);
		}//if SEL_INDEX
		else if(key.equalsIgnoreCase(KEY_SELECTED_ITEM)){
					
			theComp.setSelectedItem(value);
		}//if SEL_ITEM
		else if(key.equalsIgnoreCase(KEY_SELECTED_VALUE)){
			// Every item must be a DropDownItem. The first item whose value equals the argument is
			// selected; with no match the selection stays as it was.
			for(int i=0; i < theComp.getModel().getSize(); i++){
				Object itemAt = theComp.getItemAt(i);
				if(((DropDownItem)itemAt).getValue().equals(value)){
					theComp.setSelectedIndex(i);
					break;
				}
			}
		}//if SEL_VALUE
		else if(key.equalsIgnoreCase(KEY_OPTIONS)){
			// Clearing first makes this a replace, not an append. With the default model, adding
			// to the emptied combo selects the first new option.
			theComp.removeAllItems();
			List<?> options = (List<?>) value;
			for (Object option : options)
				theComp.addItem(option);
		}//if OPTIONS
		else
			super.set(key, value);
			
		return this;
	}//set()

	/** 
	 * Gets selected index, selected item and options. Possible object types:
	 * <pre>
	 * 	KEY_SELECTED_INDEX <br> Integer
	 * 	KEY_SELECTED_ITEM <br> Object
	 * 	KEY_OPTIONS <br> List of Object
	 * </pre>
	 */
	public Object get(String key) {
		if (StringUtils.isBlank(key)) 
			return null;
		
		if (key.equalsIgnoreCase(KEY_SELECTED_INDEX)){	
			return theComp.getSelectedIndex();
		}//if SEL_INDEX
		if (key.equalsIgnoreCase(KEY_SELECTED_ITEM)){				
			return theComp.getSelectedItem();
		}//if SEL_ITEM
		else if(key.equalsIgnoreCase(KEY_OPTIONS)){
			// Built from the model on each call, so changing the returned list does not touch the
			// combo.
			ArrayList<Object> options = new ArrayList<Object>();			
			int size = theComp.getModel().getSize();
			for(int i=0; i < size ; i++)
				options.add(theComp.getModel().getElementAt(i));
			return options;
		}
		else
			return super.get(key);
	}//get()	
		
}//class

//eof
