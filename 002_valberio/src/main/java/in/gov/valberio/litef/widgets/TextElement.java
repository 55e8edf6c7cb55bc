package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.devapi.IViewElement;

import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;

/**
 * This widget adaptor provides simple text access services including support for
 * <code>JTextArea</code> due to which support for retrieval of selected text 
 * is also provided. Also special <code>Object</code>-type value access is also
 * provided (along with <code>set()</code> method. 
 * <pre>
 * <b>Exceptions</b> in set-get pair:
 * set		get
 * String	String
 * Object	Object			[provides object access as well as text access]
 * Object	String
 * String	Object
 * </pre>
 */
public class TextElement extends VisualNotifyViewElement{
	
	/** Key for editable property of the text box. */
	public static final String KEY_EDITABLE = "editable";
	/** Key for text property of the text box. */
	public static final String KEY_TEXT = "text";
	/** Key for selected value property of the text box. */
	public static final String KEY_SELECTED_VALUE = "selectedValue";
	/** Key for selected text property of the text box. */
	public static final String KEY_SELECTED_TEXT = "selectedText";
	/** Action to grab focus to the component. */
	public static final String AXN_GRAB_FOCUS = "grabFocus";
		
	private final JTextComponent theComp;
		
	/** 
	 * Constructor. Registers <code>ItemListener</code> for notification of views.
	 * Different object types for some access:
	 * <pre>
	 * 	<code>addListener()</code> <br> <code>ItemListener</code>
	 * </pre>
	 */
	protected TextElement(JTextComponent comp, String name) {
		super(comp, name);
		theComp = comp;		
	}//TextElement()	
	
	/** 
	 * Sets text, editable and other common properties. Object types:
	 * <pre>
	 *  KEY_EDITABLE <br> boolean
	 * 	KEY_TEXT <br> String
	 * </pre>
	 */
	public IViewElement set(String key, Object value) {
		// Whitespace keys pass this check, match nothing and reach super.set. A null value is
		// ignored.
		if (StringUtils.isEmpty(key) || value == null) 
			return this;
		
		if (key.equalsIgnoreCase(KEY_EDITABLE)){		
			// Only "true", in any case, makes the field editable.
			boolean flag = Boolean.parseBoolean(value.toString());
			theComp.setEditable(flag);
		}//if EDITABLE	
		else if (key.equalsIgnoreCase(KEY_TEXT)){		
			// Any object is stored through toString.
			theComp.setText(value.toString());
		}//if TEXT	
		else 
			super.set(key, value);
	
		return this;
	}//set()

	/** 
	 * Returns text/selectedText and other common properties. Object types:
	 * <pre>
	 * 	KEY_TEXT <br> String
	 * 	KEY_SELECTED_VALUE \ KEY_SELECTED_TEXT <br> String
	 * </pre>
	 */
	public Object get(String key) {
		if (StringUtils.isEmpty(key)) 
			return null;
		
		if (key.equalsIgnoreCase(KEY_TEXT)){		
			
			// Returns the whole document text, never just the selection.
			return theComp.getText();
		}//if TEXT	
		else if (key.equalsIgnoreCase(KEY_SELECTED_VALUE) 
				|| key.equalsIgnoreCase(KEY_SELECTED_TEXT)){				
			// The two keys are aliases. The result is null when nothing is selected.
			return theComp.getSelectedText();
		}//if SEL_TEXT /*NOTE: DUPLICATE KEYS TO SAVE THE CALL FOR EXPLICIT UNIQUENESS*/
		else 
			return super.get(key);
	}//get()
	
	/** 
	 * Performs grabFocus() action on the text-box. Other actions are ignored.
	 * Action (Object types):
	 * <pre>
	 * 	AXN_GRAB_FOCUS <br> None
	 * </pre>
	 */
	public IViewElement call(String action) {
		if (StringUtils.isBlank(action)) 
			return this;
		
		// Any other action is dropped without reaching super.call.
		if (action.equalsIgnoreCase(AXN_GRAB_FOCUS))
			theComp.grabFocus();		
		
		return this;
	}//call()
		
}//class

//eof
