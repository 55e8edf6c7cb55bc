package in.gov.valberio.translit.events;

import java.util.EventListener;

/**
 * Soft keyboard is an alternate approach used for getting input from the user.
 * The events that are generated within such a keyboard will be propagated to
 * these implementations.
 */
public interface ISoftKeyboardListener extends EventListener {

	/**
	 * Will be triggered when a typing ie a key combination happens on a soft
	 * keyboard.
	 */
	void keyTyped(SoftKeyStroke event);
}
