package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.devapi.IViewElement;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

import org.apache.commons.lang.StringUtils;

/**
 * This adaptor implements a grouping mechanism for toggle buttons (like radio button, checkbox).
 */
public class ToggleGroupElement implements IViewElement{
	
	/** Key for retrieving selected button. */
	public static final String KEY_SELECTED_BUTTON = "selectedButton";
	
	/** Key for setting selected button by its name. */
	public static final String KEY_SET_SELECTED = "setselectedButton";
	
	/** Key for enabling or disabling all buttons of the group. */
	public static final String KEY_ENABLE = "enable";	
	
	private final transient ButtonGroup theComp;
	
	/** 
	 * Constructor.
	 */
	protected ToggleGroupElement(ButtonGroup comp) {
	
		theComp = comp;
		
	}//ToggleGroupElement()
	
	/** 
	 * No actions are supported; returns this element.
	 */
	public IViewElement call(String action){
		return this;
	}//call()
	
	/** 
	 * Gets value. Returns action command of selected button as <code>String</code> value. 
	 * Object types:- 
	 * <pre>
	 * 	KEY_SELECTED_BUTTON	<br> String
	 * </pre>
	 */
	public Object get(String key) {
		if (StringUtils.isEmpty(key)) 
			return null;
		
		// Returns the model's action command; null when nothing is selected or the key is unknown.
		if (key.equalsIgnoreCase(KEY_SELECTED_BUTTON) && null!=theComp.getSelection()){	
			return theComp.getSelection().getActionCommand();			
		}//if SELECTED_BUTTON
			
		return null;
	}//get()	
	
	/**
	 * Setting multiple values is not supported; returns this element.
	 */
	public IViewElement mset(String key, Object... values){
		return this;
	}//mset()
	
	/** 
	 * Enables/disables all buttons, or clears the selection and selects
	 * (and clicks) the button with the given name. 
	 * Object types:
	 * <pre>
	 * 	KEY_ENABLE <br> String
	 * 	KEY_SET_SELECTED <br> String
	 * </pre>
	 */
	public IViewElement set(String key, Object value) {		
		
		if (StringUtils.isEmpty(key) || value == null) 
			return this;
		
		if (key.equalsIgnoreCase(KEY_ENABLE)){	
			// Only "true", in any case, enables; the flag applies to every button in the group.
			boolean flag = Boolean.parseBoolean(value.toString());
			Enumeration<AbstractButton> buttonsEnum = theComp.getElements();
			while(buttonsEnum.hasMoreElements()){
				AbstractButton button = buttonsEnum.nextElement();
				button.setEnabled(flag);
			}
					
		}//if ENABLE	
		else if (key.equalsIgnoreCase(KEY_SET_SELECTED)){
			theComp.clearSelection();
			Enumeration<AbstractButton> buttonsEnum = theComp.getElements();
			while(buttonsEnum.hasMoreElements()){
				AbstractButton button = buttonsEnum.nextElement();
				// Matches the name given with setName, ignoring case, not the action command that
				// get returns. With no match the group stays unselected.
				if(value.toString().equalsIgnoreCase(button.getName())){
					theComp.setSelected(button.getModel(), true);
					// Also fires the button's action listeners, as a user click would.
					button.doClick();
					break;
				}
			}
		}else
			return this;
		
		return this;
	}//set()	
	
}//class

//eof
