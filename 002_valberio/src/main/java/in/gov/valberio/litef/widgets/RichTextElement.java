package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.devapi.IViewElement;

import java.io.IOException;

import javax.swing.JEditorPane;

import org.apache.commons.lang.StringUtils;

/**
 * This widget adaptor provides simple text access services including support for
 * <code>JEditorPane</code> for displaying content from
 * URLs and specifying content type. Also special <code>Object</code>-type value 
 * access (along with <code>set()</code> method.
 * <pre>
 * <b>Exceptions</b> in set-get pair:
 * set		get
 * String	String
 * Object	Object			[provides object access as well as text access]
 * Object	String
 * String	Object
 * </pre>
 */
public class RichTextElement extends TextElement{
	
	/** Key for contentType property of the editor (e.g text/html). */
	public static final String KEY_CONTENT_TYPE = "contentType";
		
	/** Key for URL property of the editor. */
	public static final String KEY_URL = "url";
		
	private final JEditorPane theComp;
		
	/** 
	 * Constructor. Registers <code>ItemListener</code> for notification of views.
	 * Different object types for some access: (GetValue() type not guaranteed)
	 * <pre>	
	 * 	<code>addListener()</code> <br> <code>ItemListener</code>
	 * </pre>
	 */
	protected RichTextElement(JEditorPane comp, String name) {
		super(comp, name);
		theComp = comp;		
	}//RichTextElement()	
	
	/** 
	 * Sets text, content type, URL and other common properties. Object types:
	 * <pre>
	 * 	KEY_CONTENT_TYPE <br> String
	 * 	KEY_URL <br> String
	 * </pre>
	 * In case of exception raised by URL, ignored. Therefore, verification for content will
	 * not have any effect. No exceptions.
	 */
	public IViewElement set(String key, Object value) {
		if (StringUtils.isEmpty(key) || value == null) 
			return this;
		
		if (key.equalsIgnoreCase(KEY_CONTENT_TYPE)){		
			// Set the content type before the text, so the text is parsed by the matching editor
			// kit.
			theComp.setContentType(value.toString());	
		}//if CONTENT_TYPE
		else if (key.equalsIgnoreCase(KEY_URL)){		
			try{
				// A malformed or unreachable URL raises IOException, which is dropped and leaves
				// the previous page shown. Loading may finish after this call returns.
				theComp.setPage(value.toString());
			}catch(IOException e){/* Ignore */}
		}//if URL
		else 
			super.set(key, value);
	
		return this;
	}//set()

	/** 
	 * Returns text/selectedText, content type, URL and other common properties. Object types:
	 * <pre>
	 * 	KEY_CONTENT_TYPE <br> String
	 * 	KEY_URL <br> URL
	 * </pre>
	 */
	public Object get(String key) {
		if (StringUtils.isEmpty(key)) 
			return null;
		
		if (key.equalsIgnoreCase(KEY_CONTENT_TYPE)){		
			return theComp.getContentType();
		}//if CONTENT_TYPE
		else if (key.equalsIgnoreCase(KEY_URL)){		
			// Returns a java.net.URL, or null when no page was loaded.
			return theComp.getPage();
		}//if URL
		else 
			return super.get(key);
	}//get()	
		
}//class

//eof
