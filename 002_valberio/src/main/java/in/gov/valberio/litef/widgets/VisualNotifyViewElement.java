/*
 * Extends the base wrapper so that mset with the "notify" key marks the wrapped component with an
 * error or info overlay and attaches a popup message, or clears both when the level is blank.
 * Other keys go to the base mset. The component is kept in its own field because the base class
 * keeps its copy private.
 */
package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.swing.notify.NotificationLocation;
import in.gov.valberio.swing.notify.NotificationOverlay;
import in.gov.valberio.swing.notify.NotificationPopup;

import java.awt.Point;

import javax.swing.JComponent;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Base view element for use with components such as 
 * text fields, combo boxes etc., that are enhanced for
 * visual notification of warnings/errors.
 */
public class VisualNotifyViewElement extends ViewElement {

	public static final String KEY_NOTIFY = "notify";
	public static final String VALUE_NOTIFY_INFO = "info";
	public static final String VALUE_NOTIFY_ERROR = "error";

	protected VisualNotifyViewElement(JComponent comp, String name) {
		super(comp, name);
		theComp = comp;
	}

	@Override
	public IViewElement mset(String key, Object... values) {
		if (StringUtils.isBlank(key))
			return this;
		if (key.equalsIgnoreCase(KEY_NOTIFY) && ArrayUtils.isNotEmpty(values)) {
			// values[0] is the level; a null level becomes "" and so takes the clearing branch. A
			// non-blank level other than info or error, such as "warn", changes nothing but still
			// repaints.
			String level = ObjectUtils.defaultIfNull(values[0], "").toString();
			if (StringUtils.isNotBlank(level)) {
				if (level.equalsIgnoreCase(VALUE_NOTIFY_ERROR)) {
					NotificationOverlay.setError(theComp);
					addFeedback(values);
				} else if (level.equalsIgnoreCase(VALUE_NOTIFY_INFO)) {
					NotificationOverlay.setInfo(theComp);
					addFeedback(values);
				}
			} else {
				NotificationOverlay.clear(theComp);
				clearFeedback();
			}
			// Repaint so that the overlay change appears at once.
			theComp.repaint();
		} else
			super.mset(key, values);
		return this;
	}

	// ---------------------------------------------------------------------

	private void addFeedback(Object[] values) {
		if (values.length <= 1)
			return;
		String message = ObjectUtils.defaultIfNull(values[1], "").toString();
		// A missing or blank message leaves the popup text and location as they were.
		if (StringUtils.isBlank(message))
			return;
		NotificationPopup.getToolTip(theComp).setToolTipText(message, false);
		// Three values mean [level, message, location]; four mean [level, message, x, y]; any
		// other count uses BOTTOM.
		if (values.length == 3) {
			NotificationLocation location =
					(NotificationLocation)ObjectUtils.defaultIfNull(values[2], NotificationLocation.BOTTOM);
			NotificationPopup.getToolTip(theComp).setLocation(location);
		} else if (values.length == 4) {
			try {
				int ptx = Integer.parseInt(values[2].toString());
				int pty = Integer.parseInt(values[3].toString());
				NotificationPopup.getToolTip(theComp).setLocation(new Point(ptx, pty));
			} catch (Exception exep) {
				NotificationPopup.getToolTip(theComp).setLocation(NotificationLocation.BOTTOM);
			}
		} else
			NotificationPopup.getToolTip(theComp).setLocation(NotificationLocation.BOTTOM);
	}

	private void clearFeedback() {
		NotificationPopup.getToolTip(theComp).setToolTipText(null, false);
	}

	private final transient JComponent theComp;
}
