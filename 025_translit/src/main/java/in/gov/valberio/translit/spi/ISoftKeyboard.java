package in.gov.valberio.translit.spi;

import in.gov.valberio.translit.events.ISoftKeyboardListener;

import java.awt.Component;

/**
 * Defines the kind of functionalities to be supported by soft keyboard
 * devices.
 */
public interface ISoftKeyboard {

	/**
	 * An implementation can return the current rendering component (for e.g
	 * Applet, JPanel, & etc for JVM) which can be embedded on an existing
	 * canvas within the parent application layout.
	 */
	Component getRenderer();

	/**
	 * Subscriber for key press events received from the current keyboard.
	 */
	void addListener(ISoftKeyboardListener listener);

	/**
	 * Removal of the subscriber previously tied with this keyboard instance.
	 */
	void removeListener(ISoftKeyboardListener listener);
}
