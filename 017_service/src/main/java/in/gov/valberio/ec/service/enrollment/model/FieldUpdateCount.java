package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.oauthapi.json.countapi.CountLimit;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

/**
 * Update count of one field of an Aadhaar: how many updates the resident has used, how many are
 * allowed (-1 when the field has no limit), whether another update is possible, and whether the
 * operator chose to update the field in this transaction.
 */
public class FieldUpdateCount extends EnrolmentModelBase<FieldUpdateCount> {

	private boolean updateAllowed = true;
	private int updateLimit = -1;
	private int updatesAvailed;
	private boolean toBeUpdated;

	FieldUpdateCount(EnrollmentService enrollmentService) {
		super(enrollmentService);
		setValid(true);
	}

	/** A field without limits. */
	public static FieldUpdateCount create(EnrollmentService enrollmentService) {
		return new FieldUpdateCount(enrollmentService);
	}

	/** A field with the limits the online service reported; null gives a field without limits. */
	public static FieldUpdateCount create(EnrollmentService enrollmentService, CountLimit countLimit) {
		FieldUpdateCount count = new FieldUpdateCount(enrollmentService);
		if (countLimit != null) {
			count.updateAllowed = countLimit.isUpdatePossible()
					|| (countLimit.isUpdateAllowed() && countLimit.getUpdateAttemptLimit() == -1);
			count.updateLimit = countLimit.getUpdateAttemptLimit();
			count.updatesAvailed = countLimit.getUpdatesAvailed();
		}
		return count;
	}

	/**
	 * A field with the limits the universal client service reported (same meaning as the
	 * CountLimit fields); null gives a field without limits.
	 */
	public static FieldUpdateCount create(EnrollmentService enrollmentService,
			UcDemographicServiceProto.DemographicState state) {
		FieldUpdateCount count = new FieldUpdateCount(enrollmentService);
		if (state != null) {
			count.updateLimit = state.getUpdateAttemptLimit();
			count.updatesAvailed = state.getUpdatedCount();
			count.updateAllowed = state.getUpdateAllowed()
					&& (count.updateLimit == -1 || count.updateLimit - count.updatesAvailed > 0);
		}
		return count;
	}

	/** Whether the field may be updated once more. */
	public boolean updateAllowed() {
		return updateAllowed;
	}

	public int getUpdateLimit() {
		return updateLimit;
	}

	public int getUpdatesAvailed() {
		return updatesAvailed;
	}

	/** Marks whether the field is updated in this transaction. */
	public void updateField(boolean toBeUpdated) {
		this.toBeUpdated = toBeUpdated;
		fireChangeEvent(this);
	}

	public boolean hasToBeUpdated() {
		return toBeUpdated;
	}
}
