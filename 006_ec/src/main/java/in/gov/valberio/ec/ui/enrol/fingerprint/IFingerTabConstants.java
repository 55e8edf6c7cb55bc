/*
 * Element IDs of the three fingerprint capture fields, used to export panel fields and to key
 * controller event parameters.
 */
package in.gov.valberio.ec.ui.enrol.fingerprint;

public interface IFingerTabConstants {

	public static final String EID_FINGERTAB_LEFT_SLAP = "eID_FingerTab_LeftSlap"; //$NON-NLS-1$ 
	public static final String EID_FINGERTAB_RIGHT_SLAP = "eID_FingerTab_RightSlap"; //$NON-NLS-1$ 
	public static final String EID_FINGERTAB_THUMB_SLAP = "eID_FingerTab_ThumbSlap"; //$NON-NLS-1$
}
