package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.devapi.IViewElement;

import javax.swing.JFormattedTextField;

import org.apache.commons.lang.StringUtils;

/**
 * This widget adaptor provides simple text access services and also special 
 * <code>Object</code>-type value access (along with <code>set()</code> method.
 * <pre>
 * <b>Exceptions</b> in set-get pair:
 * set		get
 * String	String
 * Object	Object			[provides object access as well as text access]
 * Object	String
 * String	Object
 * </pre>
 */
public class FormattedTextElement extends TextElement{
	
	/** Key for value property of the text box. */
	public static final String KEY_VALUE = "value";
		
	private final JFormattedTextField theComp;
		
	/** 
	 * Constructor. Registers <code>ItemListener</code> for notification of views.
	 * Different object types for some access: (GetValue() type not guaranteed)
	 * <pre>
	 * 	KEY_VALUE <br> Object
	 * 	<code>addListener()</code> <br> <code>ItemListener</code>
	 * </pre>
	 */
	protected FormattedTextElement(JFormattedTextField comp, String name) {
		super(comp, name);
		theComp = comp;		
	}//FormattedTextElement()	
	
	/** 
	 * Sets text, value and other common properties. Object types:
	 * <pre>
	 * 	KEY_VALUE <br> Object
	 * </pre>
	 */
	public IViewElement set(String key, Object value) {
		// A null value is ignored, so the value can't be cleared through set. Whitespace keys pass
		// this check and end in super.set.
		if (StringUtils.isEmpty(key) || value == null) 
			return this;
		
		if (key.equalsIgnoreCase(KEY_VALUE)){		
			// The value is passed through the field's formatter. Text and the other keys are
			// handled by TextElement.
			theComp.setValue(value);
		}//if VALUE	
		else 
			super.set(key, value);
	
		return this;
	}//set()

	/** 
	 * Returns value, text/selectedText and other common properties. Object types:
	 * <pre>
	 * 	KEY_VALUE <br> Object
	 * </pre>
	 */
	public Object get(String key) {
		if (StringUtils.isEmpty(key)) 
			return null;
		
		if (key.equalsIgnoreCase(KEY_VALUE)){		
			// Returns the last committed value, which can differ from text the user is still
			// editing.
			return theComp.getValue();
		}//if VALUE	
		else 
			return super.get(key);
	}//get()	
		
}//class

//eof
