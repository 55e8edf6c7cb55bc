package in.gov.valberio.swing.bio;

import java.util.Locale;

public enum LabelAndMsgKeys {
	LABEL_SCORE,
	LABEL_ATTEMPTS,
	TT_CAPTURE_START,
	TT_CAPTURE_STOP,
	TT_CAPTURE_FORCE,
	TT_CAPTURE_DELETE,
	TT_CAPTURE_PREVIOUS,
	TT_CAPTURE_NEXT,
	TT_QSS,
	TT_CAPTURE_BEST,
	
	MSG_TITLE,
	MSG_MISMATCH_TITLE, 
	MSG_OPT_OK, 
	MSG_OPT_YES, 
	MSG_OPT_NO,
	
	MSG_MAXCAP, 
	MSG_DELETE,
	
	MSG_NODEV_CAMERA, 
	MSG_NODEV_FINGER, 
	MSG_NODEV_IRIS, 
	MSG_NO_RDDEV_FINGER,
	MSG_NO_RDDEV_IRIS,
	
	MSG_BIOPOS_SEL,
	MSG_QSS_ERROR
	;

	@Override
	public String toString() {
		// Builds the resource key, for example MSG_NODEV_IRIS becomes "bio-stat:msg.nodev.iris".
		// Lowercasing uses the root locale.
		return "bio-stat:" + this.name().replace('_', '.').toLowerCase(Locale.ROOT);
	}
	
}
