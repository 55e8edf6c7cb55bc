package in.gov.valberio.lvs.model;

/**
 * Provides insight into the registration results of a user. Up to the UI to
 * determine whether the user can be localauthenticated or not.
 * 
 * 
 * 
 */
public enum RegistrationStatus {
	/**
	 * Reordering changes ordinal() and the order of values().
	 */
	PENDING_AUTH, AUTH_FAILED, DUP_USERID, INTERNAL_ERROR, LOCAL_DEDUP_FAILED, SEGMENTATION_MISMATCH, SUCCESS, USER_NOT_FOUND;

}
