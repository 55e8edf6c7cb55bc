package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.devapi.IViewElement;

import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;

/**
 * Base class for 'view element' wrappers of various
 * AWT/Swing components. Each component will have an
 * adapter with methods specific to that component,
 * but client UI scripts use the interface methods of
 * {@link IViewElement} as defined in the Plug-in API.
 * The generic {@link #set(String, Object)} etc. methods
 * of this class can tackle keys like enable, visible &
 * tooltip. Any other keys or actions are handled by the
 * subclass.
 */
public class ViewElement implements IViewElement {

	public static final String KEY_ENABLE = "enable";
	public static final String KEY_VISIBLE = "visible";
	public static final String KEY_SHOWING = "showing";
	public static final String KEY_TOOLTIP = "tooltip";
	public static final String AXN_FOCUS = "focus";
	public static final String PREFIX_XPROP = "xprop.";

	// ----------------------- realm of subclasses ------------------------

	/**
	 * Constructor invoked only by the specialised subclasses
	 * in Litef widgets. This accepts the {@link JComponent}
	 * that is wrapped as well as name for the view element.
	 * The name is set as the component name. 
	 * 
	 * @param comp the component to be wrapped
	 * @param name name for this view element
	 */
	protected ViewElement(JComponent comp, String name) {
		// comp must not be null; its component name is overwritten with the element name.
		theComp = comp;
		theComp.setName(name);
	}

	// ---------------------------------------------------------------------

	@Override
	public IViewElement mset(String key, Object... values) {
		// Not handled at this level, hence return
		// the same object so that the call can be
		// chained.
		return this;
	}

	@Override
	public IViewElement set(String key, Object value) {
		// A blank key or a null value does nothing, so a tooltip cannot be cleared through set.
		if (StringUtils.isBlank(key) || value == null)
			return this;
		if (key.equalsIgnoreCase(KEY_ENABLE)) {
			// Only the text "true", in any case, enables; any other value, such as "yes" or 1,
			// disables.
			boolean flag = Boolean.parseBoolean(value.toString()); 
			theComp.setEnabled(flag);
		} else if (key.equalsIgnoreCase(KEY_VISIBLE)) {
			boolean flag = Boolean.parseBoolean(value.toString());
			theComp.setVisible(flag);
		} else if (key.equalsIgnoreCase(KEY_TOOLTIP)) {
			theComp.setToolTipText(value.toString());
		} else if (StringUtils.startsWithIgnoreCase(key, PREFIX_XPROP)) {
			// The client property is stored under the full key as given, prefix included, so
			// "xprop.a" and "XPROP.a" are separate entries.
			theComp.putClientProperty(key, value);
		}
		return this;
	}

	@Override
	public Object get(String key) {
		if (StringUtils.isNotBlank(key)) {
			// "visible" reports the visibility flag alone; "showing" also requires the component
			// to be on screen.
			if (key.equalsIgnoreCase(KEY_ENABLE))
				return theComp.isEnabled();
			else if (key.equalsIgnoreCase(KEY_VISIBLE))
				return theComp.isVisible();
			else if (key.equalsIgnoreCase(KEY_SHOWING))
				return theComp.isShowing();
			else if (key.equalsIgnoreCase(KEY_TOOLTIP))
				return theComp.getToolTipText();
			else if (StringUtils.startsWithIgnoreCase(key, PREFIX_XPROP))
				return theComp.getClientProperty(key);
		}
		return null;
	}

	@Override
	public IViewElement call(String action) {
		if (StringUtils.isNotBlank(action)) {
			// Any action other than "focus" is ignored.
			if (action.equalsIgnoreCase(AXN_FOCUS)) {
				theComp.grabFocus();
			}
		}
		return this;
	}

	// ---------------------------------------------------------------------

	/** The component being wrapped. */
	private final transient JComponent theComp;
}
