package in.gov.valberio.litef.beans.tsb;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Timer;

/**
 * Runs the given action, with the window as the event's source, once no key or mouse input has
 * reached the program for the given number of minutes. Any input starts the wait again.
 */
public class SessionTimeoutListener implements AWTEventListener {

	private static final long INPUT_EVENTS = AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
			| AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK;

	private final Timer timer;

	public SessionTimeoutListener(final Component window, final Action action, int minutes) {
		timer = new Timer(minutes * 60 * 1000,
				evt -> action.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, "sessionTimeout")));
		timer.setRepeats(false);
	}

	public void start() {
		Toolkit.getDefaultToolkit().addAWTEventListener(this, INPUT_EVENTS);
		timer.start();
	}

	public void stop() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		timer.stop();
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		timer.restart();
	}
}
