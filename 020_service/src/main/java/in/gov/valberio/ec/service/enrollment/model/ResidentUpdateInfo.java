/*
 * Holds the UID, head-of-family UID, relationship and linked identifiers for a resident update,
 * with checks that turn each UID into an error message. Unlike the enrolment model, its setters
 * only store values. After setting uid, hofUid and relationshipType, a caller must run
 * validateDetails, or validateUid and validateHOF, before reading getUidError and getHofUidError.
 */
package in.gov.valberio.ec.service.enrollment.model;

import com.google.common.base.Strings;

import in.gov.valberio.ec.icas.util.Verhoeff;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import org.apache.commons.lang.StringUtils;

/**
 * This is ViewModel for ResidentUpdate Data
 *
 */

public class ResidentUpdateInfo extends EnrolmentModelBase <ResidentInfo> {

	private String uid = "", hofUid = "";
	private boolean isWhitelist;
	private String linkedEid = "";
	private String uidError, hofUidError, linkedEidError;
	private String grievanceId = "";
	private RelationshipType relationshipType;
	private boolean isBioException;


	/**
	 * Runs the UID check and then the HOF check. Each writes only its own error field, so the
	 * order has no effect on the result.
	 */
	public void validateDetails() {
		validateUid();
		validateHOF();
	}

	public void validateUid() {
		MsgKeysILV aadhaarErrorMsgKey = null;
		// Rules are tried in order and the first match wins. A blank value gives MANDATORY, and a
		// leading 0 or 1 gives ZERO. A length other than 12 or a failed Verhoeff checksum gives
		// UID, so an 11-digit value starting with 2 ends as UID.
		if (StringUtils.isBlank(getUid()))
			aadhaarErrorMsgKey = MsgKeysILV.MANDATORY;
		else if(getUid().startsWith("0") || uid.startsWith("1"))
			aadhaarErrorMsgKey = MsgKeysILV.ZERO;
		else if (getUid().length() != 12 || !Verhoeff.validate(getUid()))
			aadhaarErrorMsgKey = MsgKeysILV.UID;
		setUidError(getMessage(aadhaarErrorMsgKey));
	}

	public void validateHOF() {
		// The HOF checks apply only when a relationship is set and its mnemonic is non-empty. A
		// null relationshipType skips them and passes a null key to getMessage.
		final boolean hofBased = relationshipType != null && !Strings.isNullOrEmpty(relationshipType.toMnemonic());
		MsgKeysILV aadhaarErrorMsgKey = null;
		if (hofBased) {
			if (StringUtils.isBlank(hofUid))
				aadhaarErrorMsgKey = MsgKeysILV.MANDATORY;
			else if(hofUid.startsWith("0") || hofUid.startsWith("1"))
				aadhaarErrorMsgKey = MsgKeysILV.ZERO;
			else if (!Verhoeff.validate(hofUid))
				aadhaarErrorMsgKey = MsgKeysILV.UID;
		}
		hofUidError = getMessage(aadhaarErrorMsgKey);
	}

	/**
	 * Runs no validation, so the error fields stay null until a validate method is called.
	 */
	public ResidentUpdateInfo(final EnrollmentService enrollmentService) {
		super(enrollmentService);
	}


	public boolean isWhitelist() {
		return isWhitelist;
	}


	public void setWhitelist(final boolean isWhitelist) {
		this.isWhitelist = isWhitelist;
	}


	public String getLinkedEid() {
		return linkedEid;
	}


	public void setLinkedEid(final String linkedEid) {
		this.linkedEid = linkedEid;
	}


	public String getGrievanceId() {
		return grievanceId;
	}


	public void setGrievanceId(final String grievanceId) {
		this.grievanceId = grievanceId;
	}


	public String getHofUid() {
		return hofUid;
	}


	public void setHofUid(final String hofUid) {
		this.hofUid = hofUid;
	}


	public String getUid() {
		return uid;
	}


	public void setUid(final String uid) {
		this.uid = uid;
	}


	public String getUidError() {
		return uidError;
	}


	public void setUidError(final String uidError) {
		this.uidError = uidError;
	}


	public String getHofUidError() {
		return hofUidError;
	}


	public void setHofUidError(final String hofUidError) {
		this.hofUidError = hofUidError;
	}


	public String getLinkedEidError() {
		return linkedEidError;
	}


	public void setLinkedEidError(final String linkedEidError) {
		this.linkedEidError = linkedEidError;
	}



	public RelationshipType getRelationshipType() {
		return relationshipType;
	}

	public void setRelationshipType(final RelationshipType relationshipType) {
		this.relationshipType = relationshipType;
	}

	public void setBiometricException(final boolean isBioException) {
		this.isBioException = isBioException;
	}

	public boolean getIsBiometricException(){
		return isBioException;
	}


}
