package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.swing.ImageIconCache;

import javax.swing.JLabel;

import org.apache.commons.lang.StringUtils;

/**
 * This widget adaptor provides support for <code>JLabel</code> component of UI.
 */
public class LabelElement extends VisualNotifyViewElement{
	
	/** Key for "value" property. */
	public static final String KEY_VALUE = "value";
	/** Key for "text" property. */
	public static final String KEY_TEXT = "text";
	/** Key for "tooltip" property. */
	public static final String KEY_TOOLTIP = "tooltip";
	/** Key for "icon" property. */
	public static final String KEY_ICON = "icon";
		
	private final JLabel theComp;
		
	/** 
	 * Constructor. Registers <code>ItemListener</code> for notification of views.
	 * Different object types for some access:
	 * <pre>
	 * 	<code>addListener()</code> <br> <code>ItemListener</code>
	 * </pre>
	 */
	protected LabelElement(JLabel comp, String name) {
		super(comp, name);
		theComp = comp;		
	}//LabelElement()	
	
	/** 
	 * Sets VALUE and TEXT of the label, or its ICON by path. Object types:
	 * <pre>
	 * 	KEY_VALUE \ KEY_TEXT <br> String
	 * 	KEY_ICON <br> String
	 * </pre>
	 */
	public IViewElement set(String key, Object value) {
		// A null value is ignored; clear the label with an empty string.
		if (StringUtils.isBlank(key) || value == null) 
			return this;
		
		// VALUE and TEXT are aliases, and any object is shown through toString.
		if (key.equalsIgnoreCase(KEY_VALUE) 
				|| key.equalsIgnoreCase(KEY_TEXT)){		
			theComp.setText(value.toString());
		}else if (key.equalsIgnoreCase(KEY_ICON)){		
			// The value is a path resolved by ImageIconCache, not an Icon instance.
			theComp.setIcon(ImageIconCache.getInst().getIcon(value.toString()));
		}else			
			super.set(key, value);
		
		return this;
	}//set()

	/** 
	 * Returns TEXT of the label. Object types:
	 * <pre>
	 * 	KEY_VALUE \ KEY_TEXT <br> String
	 * </pre>
	 */
	public Object get(String key) {
		if (StringUtils.isBlank(key))
			return null;
		
		// Only the text is returned; the icon can't be read back through these keys.
		if (key.equalsIgnoreCase(KEY_VALUE) 
				|| key.equalsIgnoreCase(KEY_TEXT)){		
			return theComp.getText();
		}		
		else 
			return super.get(key);
	}//get()	
		
}//class

//eof
