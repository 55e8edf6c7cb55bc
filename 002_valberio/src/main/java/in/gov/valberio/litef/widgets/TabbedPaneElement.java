package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.devapi.IViewElement;

import java.awt.Color;
import java.awt.Component;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This adaptor implements functionality to access <code>JTabbedPane</code> components.
 */
public class TabbedPaneElement extends ViewElement {
	
	private final static Logger LOGGER = LoggerFactory.getLogger( TabbedPaneElement.class );
	
	/** The selected index of the pane. Invalid indexes are logged and ignored. */
	public static final String KEY_SELECTED_INDEX = "selected-index";
	
	/** Key to selected index name for retrieval. */
	public static final String KEY_SELECTED_INDEX_NAME = "selected-index-name";
	
	/** Prepares parameter for {@link #mset(String, Object...)} call for icons. 1st parameter should 
	 * be the index, and the second parameter should be path from which icon to be loaded. */
	public static final String KEY_ICON = "icon";
	
	/** Changes the Foreground property of tab with particular index. */
	public static final String KEY_FOREGROUND_AT = "foreground-at";
	
	/** Whether tab at particular index is set Enabled or Disabled. */
	public static final String KEY_ENABLE_AT = "enable-at";
	
	private final transient JTabbedPane theComp;
		
	/** 
	 * Constructor. Registers <code>ItemListener</code> for notification of views.
	 * Different object types for some access:
	 * <pre>
	 * 	<code>addListener()</code> <br> <code>ItemListener</code>
	 * </pre>
	 */
	protected TabbedPaneElement(JTabbedPane tabPane, String name) {
		super(tabPane, name);
		theComp = tabPane;	
	}//TabbedPaneElement()
	
	/** 
	 * Sets current tab page. Object types:
	 * <pre>
	 * 	KEY_SELECTED_INDEX <br> Integer
	 * </pre>
	 */
	public IViewElement set(String key, Object value) {
		if (StringUtils.isBlank(key) || value == null) 
			return this;
		
		if (key.equalsIgnoreCase(KEY_SELECTED_INDEX)){		
			// A non-numeric value throws NumberFormatException to the caller. Only failures from
			// setSelectedIndex, such as an out-of-range index, are logged.
			int index = Integer.parseInt(value.toString());
			try{
				theComp.setSelectedIndex(index);
			}catch (Exception exep) {
				LOGGER.error( "TabbedPaneElement: Error setting view element", exep );
			}
		}//if SEL_INDEX
		else			
			super.set(key, value);
		
		return this;
	}//set()
	
	/** 
	 * Sets icon, enabled state or foreground of a particular tab. Object types:
	 * <pre>
	 *  KEY_ICON <br> index, path
	 *  KEY_ENABLE_AT <br> index, boolean
	 *  KEY_FOREGROUND_AT <br> index, Color
	 * </pre>
	 */
	public IViewElement mset(String key, Object... values) {
		if (StringUtils.isBlank(key) || values == null) 
			return this;
		
		if (key.equalsIgnoreCase(KEY_ICON)){										
			if (values.length < 2) 
				return this;
			
			// The first value must be an Integer tab index.
			int pos = (Integer)values[0];
			String path = values[1].toString();
			
			ImageIcon icon = null;
			try{
				// The path is looked up on the context class loader, falling back to this class's
				// loader when the thread has none.
				ClassLoader cl = Thread.currentThread().getContextClassLoader();
				if (cl == null){
					cl = getClass().getClassLoader();
				}
				// A missing resource throws here and leaves icon null, which then clears the tab's
				// icon.
				icon = new ImageIcon(Objects.requireNonNull(cl.getResource(path)));
			}catch(Exception exep){/* Ignore: icon stays null */}
			
			try{
				Component comp = theComp.getTabComponentAt(pos);
				// A custom tab component takes over the default title rendering, so a JLabel there
				// gets the icon directly. Errors such as a bad index are ignored.
				if (comp instanceof JLabel)
					((JLabel)comp).setIcon(icon);
				else
					theComp.setIconAt(pos, icon);
			}catch(Exception exep){/* Ignore */}
		}//if ICON		
		else if (key.equalsIgnoreCase(KEY_ENABLE_AT)){										
			if (values.length < 2) 
				return this;
			
			int pos = (Integer)values[0];
			boolean flag = Boolean.parseBoolean(values[1].toString());
			
			// Unlike the icon case, a bad index here throws to the caller. Only "true" enables the
			// tab.
			theComp.setEnabledAt(pos, flag);
			
		}//if ENABLE_AT
		else if (key.equalsIgnoreCase(KEY_FOREGROUND_AT)){										
			if (values.length < 2) 
				return this;
			
			int pos = (Integer)values[0];
			Component comp = theComp.getTabComponentAt(pos);
			// The second value must be a Color.
			if (comp instanceof JLabel)
				comp.setForeground((Color)values[1]);
			else				
				theComp.setForegroundAt(pos, (Color)values[1]);							
		}//if FG_AT
		
		// Every key, including those handled above, also goes to super.set, with the whole values
		// array passed as one value.
		return super.set(key, values);
	}//mset()

	/** 
	 * Returns selected index and value. Possible object types:
	 * <pre>
	 * 	KEY_SELECTED_INDEX <br> Integer
	 * 	KEY_SELECTED_INDEX_NAME <br> String
	 * </pre>
	 */
	public Object get(String key) {
		if (StringUtils.isBlank(key)) 
			return null;
		
		if (key.equalsIgnoreCase(KEY_SELECTED_INDEX)){
			return theComp.getSelectedIndex();
		}//if SEL_INDEX		
		else if (key.equalsIgnoreCase(KEY_SELECTED_INDEX_NAME)){				
			// Requires a selected tab. With none selected the index is -1, and getTitleAt throws.
			return theComp.getTitleAt( theComp.getSelectedIndex() );
		}//if SEL_INDEX_NAME
		else
			return super.get(key);
	}//get()	
		
}//class

//eof
