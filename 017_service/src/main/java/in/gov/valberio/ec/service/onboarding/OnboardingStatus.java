package in.gov.valberio.ec.service.onboarding;

import in.gov.valberio.lvs.model.RegistrationStatus;

/**
 * Outcome of onboarding a user on this station.
 */
public enum OnboardingStatus {
	SUCCESS, AUTH_FAILED, AUTH_FAILED_PARTIAL, DUP_USERID, INTERNAL_ERROR, LOCAL_DEDUP_FAILED, SEGMENTATION_MISMATCH,
	USER_NOT_FOUND, PRE_SYNC_FAILURE_AFTER_ONBOARDING, UNABLE_TO_CONNECT_TO_OUC, LVS_CONNECTTION_FAILURE;

	/**
	 * The local verification service's answer; an authentication still pending (templates stored,
	 * the user partially onboarded) is a partial failure.
	 */
	static OnboardingStatus of(RegistrationStatus status) {
		if (status == null) {
			return INTERNAL_ERROR;
		}
		return status == RegistrationStatus.PENDING_AUTH ? AUTH_FAILED_PARTIAL : valueOf(status.name());
	}
}
