package in.gov.valberio.swing.bio.confirm;

/**
 * Kind of control bar shown by a biometrics field.
 */
public enum BiometricFieldControlBarType {
	// shows start/stop buttons, title and position selector in control bar
	ActionBar,
	// shows only finger slab in control bar
	FingerSlabBar,
	// shows only iris in control bar
	IrisBar
}
