/*
 * Carries one soft keyboard key stroke, passed to ISoftKeyboardListener.keyTyped, as mutable
 * fields filled through setters.
 */
package in.gov.valberio.translit.events;

/**
 * Key stroke produced by a soft keyboard.
 */
public class SoftKeyStroke {
	private char[] displayChars;
	private int keyCode;
	private int modifiers;

	public char[] getDisplayChars() {
		return displayChars;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public int getModifiers() {
		return modifiers;
	}

	/**
	 * Stores the caller's array itself, not a copy, so later changes to that array show through
	 * getDisplayChars.
	 */
	public void setDisplayChars(char[] keyChars) {
		this.displayChars = keyChars;
	}

	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}

	public void setModifiers(int modifiers) {
		this.modifiers = modifiers;
	}
}
