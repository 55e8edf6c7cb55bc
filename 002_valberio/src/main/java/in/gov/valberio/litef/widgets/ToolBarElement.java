package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.devapi.IViewElement;

import java.util.HashMap;
import java.util.Map;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.apache.commons.lang.StringUtils;

/**
 * This widget adaptor provides simple JToolBar access services including support for
 * set into InputMap and remove actions from InputMap.
 */
public class ToolBarElement extends ViewElement{
	
	/** Key for removing a key binding; the removed action is remembered. */
	public static final String REMOVE_KEY_BINDING = "removeKeyBinding";
	/** Key for restoring a previously removed key binding. */
	public static final String SET_DEFAULT_KEY_BINDING = "defaultKeyBinding";
		
	private final transient JToolBar theComp;
	/**
	 * Holds the removed action key for each key-stroke text. Entries are never cleared, and the
	 * text must match exactly to be restored.
	 */
	private Map<String,Object> actionMap = new HashMap<String,Object>();
	/** 
	 * Constructor.
	 */
	protected ToolBarElement(JToolBar toolbar, String name) {
		super(toolbar, name);
		theComp = toolbar;		
	}//ToolBarElement()	
	
	/** 
	 * Removes or restores key bindings of the tool bar window input map. Object types:
	 * <pre>
	 *  REMOVE_KEY_BINDING <br> String (key stroke)
	 * 	SET_DEFAULT_KEY_BINDING <br> String (key stroke)
	 * </pre>
	 */
	public IViewElement set(String key, Object value) {
		if (StringUtils.isBlank(key) || value == null) 
			return this;
		
		if (key.equalsIgnoreCase(REMOVE_KEY_BINDING)){
			InputMap iMap = theComp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			// The lookup also searches parent maps, but remove clears only this map's own entry.
			// Nothing is saved when nothing is bound, so an earlier saved action is kept.
			Object bound = iMap.get(KeyStroke.getKeyStroke(value.toString()));
			if (bound != null)
				actionMap.put(value.toString(),bound);
			iMap.remove( KeyStroke.getKeyStroke(value.toString()));
		}//if REMOVE_KEY_BINDING	
		else if (key.equalsIgnoreCase(SET_DEFAULT_KEY_BINDING)){
			InputMap iMap = theComp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			// Restoring a stroke that was never removed puts null, which removes any binding it
			// has.
			iMap.put( KeyStroke.getKeyStroke(value.toString()),actionMap.get(value.toString()));
		}//if SET_DEFAULT_KEY_BINDING
		else
			super.set(key, value);
	
		return this;
	}//set()
		
}//class

//eof
