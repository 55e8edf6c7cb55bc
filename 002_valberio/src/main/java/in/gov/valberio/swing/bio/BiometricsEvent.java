/*
 * Carries a biometric field's state change to listeners. The AWT id is one of the seven constants
 * below, and sample events also carry attempt IDs.
 */
package in.gov.valberio.swing.bio;

import java.awt.AWTEvent;

public class BiometricsEvent extends AWTEvent {
	
	public static final int CAPTURE_STARTED  = 1;
	public static final int CAPTURE_STOPPED  = 2;
	public static final int CAPTURE_FORCED   = 3;
	public static final int SAMPLE_RECEIVED  = 4;
	public static final int SAMPLE_DELETED   = 5;
	public static final int COMPONENT_READY  = 6;
	public static final int COMPONENT_BUSY   = 7;
	
	private final String[] attemptIds;

	public BiometricsEvent(Object source, int id, String... attemptIds) {
		super(source, id);
		this.attemptIds = attemptIds;
	}

	/**
	 * Returns the constructor's array itself, not a copy. It is empty when no IDs were passed.
	 */
	public String[] getAttemptIds() {
		return attemptIds;
	}
	
	
}
