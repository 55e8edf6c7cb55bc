package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.devapi.IViewElement;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.commons.lang.StringUtils;

/**
 * This widget adaptor provides support for <code>AbstractButton</code> component of UI.
 */
public class ButtonElement extends ViewElement{
	
	/** Action for pressing button (acts like clicking) on {@link AbstractButton#doClick()} method. */
	public static final String AXN_CLICK = "click";
	/** Returns the name of the button. */
	public static final String KEY_SELECTED_VALUE = "selValue";
	/** Returns whether the button is selected (<code>Boolean</code>). */
	public static final String KEY_IS_SELECTED = "isSelected";
	/** Returns the text (label) of the button. */
	public static final String KEY_TEXT = "text";
	/** Sets an Action Listener to the button. */
	public static final String KEY_SET_ACTION = "setAction";
	/** Sets selected property of button. */
	public static final String KEY_SET_SELECTED = "setSelected";
		
	private final AbstractButton theComp;

	/**
	 * Constructor. Different object types for some access:
	 * <pre>	
	 * 	<code>KEY_SET_ACTION</code> <br> <code>ActionListener</code>
	 * </pre>
	 */		
	protected ButtonElement(AbstractButton comp, String name) {
		super(comp, name);
		theComp = comp;		
	}//ButtonElement()	
	
	/**
	 * Actions (Object types):
	 * <pre>
	 * 	KEY_TEXT <br> String
	 * 	KEY_SET_ACTION <br> ActionListener
	 * 	KEY_SET_SELECTED <br> Boolean
	 * </pre>
	 */
	public IViewElement set(String key, Object value) {
		// A null value is ignored, so the text can't be cleared with null; pass an empty string
		// instead.
		if (StringUtils.isBlank(key) || value == null) 
			return this;
		
		if (key.equalsIgnoreCase(KEY_TEXT)){		
			theComp.setText((String) value);
		}//if TEXT
		else if (key.equalsIgnoreCase(KEY_SET_ACTION)){
			// Listeners accumulate: each call adds another one, and none is ever removed here.
			theComp.addActionListener((ActionListener) value);
		}//if SET_ACTION
		else if (key.equalsIgnoreCase(KEY_SET_SELECTED)){	
			// The value must be a Boolean. Selecting this way fires item and change events but not
			// action listeners; use AXN_CLICK to fire those.
			theComp.setSelected((Boolean) value);
		}
		else			
			super.set(key, value);
		
		return this;
	}//set()
	
	/**
	 * Fetches name, text and selection status of the button.
	 * Object types:
	 * <pre>
	 * 	KEY_SELECTED_VALUE <br> String
	 * 	KEY_IS_SELECTED <br> Boolean
	 * 	KEY_TEXT <br> String
	 * </pre>
	 */
	public Object get(String key) {
		// A blank key returns this element rather than null, unlike the other adaptors.
		if (StringUtils.isBlank(key)) 
			return this;
		
		if (key.equalsIgnoreCase(KEY_SELECTED_VALUE)) // returns name of the button
			return theComp.getName();
		else if (key.equalsIgnoreCase(KEY_IS_SELECTED)) // returns selection status of the button
			return theComp.isSelected();
		else if (key.equalsIgnoreCase(KEY_TEXT)) // returns text of the button
			return theComp.getText();
		else			
			return super.get(key);		
	}//get()	
	
	/**
	 * Posts an "onClick" action
	 * Action (Object types):
	 * <pre>
	 * 	AXN_CLICK <br> None
	 * </pre>
	 */
	public IViewElement call(String action) {
		// Only an empty action stops here; a whitespace-only action is passed on to super.call.
		if (StringUtils.isEmpty(action)) 
			return this;
		
		if (action.equalsIgnoreCase(AXN_CLICK)){
			// Runs the full press cycle and fires action listeners as a user click would.
			theComp.doClick();
		}else
			super.call(action);
		
		return this;
	}//call()	
	
}//class

//eof
