/*
 * Holds the resident-facing enrolment inputs and keeps their validation current. The constructor
 * and most setters call validate. validate recomputes the HOF UID, email and relation-type error
 * strings through getMessage. It then sets the inherited valid flag only when all five error
 * fields are null. A caller can read the error getters right after a setter, with no separate
 * validation step. The HOF checks run only while hofBased is true, and the email rules depend on
 * indianResident.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.icas.util.Verhoeff;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * This is ViewModel for Resident nd validations for ILV
 *
 */

public class ResidentInfo extends EnrolmentModelBase<ResidentInfo> {

	/**
	 * indianResident starts true, so a new instance accepts a blank email. The other flags start
	 * false, so the HOF and relation checks stay off until setHofBased(true) is called.
	 */
	private boolean isBioException, indianResident = true, nriResident,
	foreignResident, documentBased, hofBased, isPobPresent, indianAddress, foreignAddress, isDemoUpdate, isBioUpdate, isWhitelist;

	private String linkedEid = "";
	private String grievanceId = "";
	private String isd = "", mobile = "", email = "", hofUid = "";
	/**
	 * NOT_GIVEN is the value validateRelationType treats as missing when hofBased is set.
	 */
	private RelationshipType residentType = RelationshipType.NOT_GIVEN;
	private String isdError, mobileError, emailError, hofUidError, relationTypeError;

	public ResidentInfo(final EnrollmentService enrollmentService){
		super(enrollmentService);
		// Runs the checks once, so the error fields and valid flag match the defaults before any
		// setter is called.
		validate();
	}

	/**
	 * This method can be called to check if enrollment is valid from resident's
	 * perspective
	 */
	private void validate() {
		// Each of the three checks writes only its own error field, so their order does not
		// matter. setValid must come last so that it reads the new results.
		validateHOF();
		validateEmail();
		validateRelationType();
		setValid(isdError == null && mobileError == null
				&& emailError == null && hofUidError == null && relationTypeError == null);
	}

	private void validateHOF() {
		MsgKeysILV aadhaarErrorMsgKey = null;
		// Rules are tried in order: blank, then a leading 0 or 1, then the Verhoeff checksum. Only
		// the first failing rule is reported, so a value starting with 1 gets ZERO and never
		// reaches the checksum.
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

	private void validateRelationType() {
		MsgKeysILV error = null;
		if (hofBased) {
			// Only a HOF-based enrolment needs a relationship, and NOT_GIVEN then yields
			// MANDATORY.
			if (residentType.equals(RelationshipType.NOT_GIVEN))
				error = MsgKeysILV.MANDATORY;
		}
		relationTypeError = getMessage(error);
	}

	private void validateEmail() {
		MsgKeysILV emailErrorMsgKey = null;
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9]+[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		if (!(indianResident && StringUtils.isBlank(email))) {
			if (!indianResident && StringUtils.isBlank(email))
				emailErrorMsgKey = MsgKeysILV.EMAIL_MANDATORY;
			else if (!StringUtils.isBlank(email)) {
				// The pattern is compiled again on each call, and every revalidating setter makes
				// such a call.
				final Pattern pattern = Pattern.compile(EMAIL_PATTERN);
				final Matcher matcher = pattern.matcher(email);
				if (!matcher.matches())
					emailErrorMsgKey = MsgKeysILV.EMAIL_INVALID;
			}
		}
		emailError = getMessage(emailErrorMsgKey);
	}

	public boolean isBioException() {
		return isBioException;
	}

	/**
	 * Does not revalidate. This value feeds no check, and the same holds for the update,
	 * whitelist, linked EID and grievance ID setters.
	 */
	public void setBioException(final boolean bioException) {
		isBioException = bioException;
	}

	public boolean isIndianResident() {
		return indianResident;
	}

	public void setIndianResident(final boolean indianResident) {
		this.indianResident = indianResident;
		// Residency decides whether a blank email is allowed, so all checks are run again.
		validate();
	}

	public RelationshipType getResidentType() {
		return residentType;
	}

	public void setResidentType(final RelationshipType residentType) {
		this.residentType = residentType;
		validate();
	}

	public String getRelationTypeError() {
		return relationTypeError;
	}

	public boolean isNriResident() {
		return nriResident;
	}

	/**
	 * Like the other flag and contact setters below, this setter stores the value and then
	 * revalidates the whole model.
	 */
	public void setNriResident(final boolean nriResident) {
		this.nriResident = nriResident;
		validate();
	}

	public boolean isForeignResident() {
		return foreignResident;
	}

	public void setForeignResident(final boolean foreignResident) {
		this.foreignResident = foreignResident;
		validate();
	}

	public boolean isDemoUpdate() {
		return isDemoUpdate;
	}

	public void setDemoUpdate(final boolean demoUpdate) {
		isDemoUpdate = demoUpdate;
	}

	public boolean isBioUpdate() {
		return isBioUpdate;
	}

	public void setBioUpdate(final boolean bioUpdate) {
		isBioUpdate = bioUpdate;
	}


	public void setIsWhitelist(final boolean isWhitelist){
		this.isWhitelist = isWhitelist;
	}

	/**
	 * @return Whether it is whitelist enrolment
	 */
	public boolean getIsWhitelist(){
		return isWhitelist;
	}

	/**
	 * @return Previously alloted linked eid.
	 */
	public String getLinkedEid(){
		return linkedEid;
	}

	/**
	 * sets previously alloted linked eid.
	 * @param linkedEid
	 */
	public void setLinkedEid(final String linkedEid){
		this.linkedEid = linkedEid;
	}

	public boolean isDocumentBased() {
		return documentBased;
	}

	public void setDocumentBased(final boolean documentBased) {
		this.documentBased = documentBased;
		validate();
	}

	public boolean isHofBased() {
		return hofBased;
	}

	public void setHofBased(final boolean hofBased) {
		// Turning this on or off enables or disables both the HOF UID and relationship checks at
		// once.
		this.hofBased = hofBased;
		validate();
	}

	public boolean isPobPresent() {
		return isPobPresent;
	}

	public void setPobPresent(final boolean pobPresent) {
		isPobPresent = pobPresent;
		validate();
	}

	public boolean isIndianAddress() {
		return indianAddress;
	}

	public void setIndianAddress(final boolean indianAddress) {
		this.indianAddress = indianAddress;
		validate();
	}

	public boolean isForeignAddress() {
		return foreignAddress;
	}

	public void setForeignAddress(final boolean foreignAddress) {
		this.foreignAddress = foreignAddress;
		validate();
	}

	public String getIsd() {
		return isd;
	}

	public void setIsd(final String isd) {
		this.isd = isd;
		validate();
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(final String mobile) {
		this.mobile = mobile;
		validate();
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
		validate();
	}

	public String getHofUid() {
		return hofUid;
	}

	public void setHofUid(final String hofUid) {
		this.hofUid = hofUid;
		validate();
	}

	public String getIsdError() {
		return isdError;
	}

	public String getMobileError() {
		return mobileError;
	}

	public String getEmailError() {
		return emailError;
	}

	public String getHofUidError() {
		return hofUidError;
	}

	/**
	 * @return Grievance id for this enrolment.
	 */
	public String getGrievanceId() {
		return grievanceId;
	}

	/**
	 * Sets grievance id for this enrolment.
	 * @param grievanceId
	 */
	public void setGrievanceId(final String grievanceId) {
		this.grievanceId = grievanceId;
	}
}
