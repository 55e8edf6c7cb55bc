package in.gov.valberio.swing.translit;

/**
 * How the transliteration fields take their input: SYSTEM uses the platform's own input method,
 * SWING the Java input method inside a Swing field, AWT a native AWT field.
 */
public enum IMType {
	SYSTEM, SWING, AWT;
}
