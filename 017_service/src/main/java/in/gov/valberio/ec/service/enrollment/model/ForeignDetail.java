/*
 * Holds one enrolment's POI and POF entries: a document, a number, an issue date and an expiry
 * date for each. Every setter stores its value and then calls validate. validate fills per-field
 * error strings and reports the combined validity to the base class. Whether POI and POF are
 * checked at all is fixed in the constructor and recomputed in setUpdated, from the
 * foreign-resident flag, the new-enrolment flag and the field-enabled settings. Dates arrive and
 * leave as DD-MM-YYYY strings but are held as LocalDate.
 */
package in.gov.valberio.ec.service.enrollment.model;

import com.google.common.base.Strings;

import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInformation;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForeignDetail extends EnrolmentModelBase<ForeignDetail> {

	private final static Logger log = LoggerFactory.getLogger(ForeignDetail.class);

	private String proofError;

	private String docNo = "";

	private ProofDocument poiDocument;

	private LocalDate issueDate;
	private LocalDate expiryDate;

	private String issueDateError;
	private String expiryDateError;
	private String docNoError;

	private String foreignType = "";

	private ProofDocument pofDocument;
	private String visaNo = "";
	private LocalDate visaIssueDate;
	private LocalDate visaExpiryDate;

	private String visaNoError;
	private String visaProofError;
	private String visaIssueDateError;
	private String visaExpiryDateError;

	/**
	 * Set only through setValidPoiIssue and setValidPofIssue, and passed into validateIssueDate,
	 * where true suppresses the six-month issue-date error.
	 */
	private boolean validPoiIssue;
	private boolean validPofIssue;

	/**
	 * True only when the base mandatory flag is set and either this is a new enrolment or the
	 * matching field is enabled in the demographics field settings. When false, that side's errors
	 * all end up null.
	 */
	private boolean isPoiMandatory;
	private boolean isPofMandatory;

	/**
	 * Update mode relaxes the rules: any document type passes the type checks, and issue dates are
	 * only checked for being in the future.
	 */
	private final boolean isUpdate;

	public ForeignDetail(EnrollmentService enrollmentService) {
		super(enrollmentService);
		super.setMandatory(enrollmentService.isForeignResident());
		validPoiIssue = false;
		validPofIssue = false;

		FieldInfoUtils fieldInfoUtils = null;
		if (enrollmentService.getDemographics() != null) {
			fieldInfoUtils = enrollmentService.getDemographics().getFieldInfoUtils();
		}

		// fieldInfoUtils stays null when there are no demographics, so the mandatory flags then
		// depend on the new-enrolment flag alone.
		isPoiMandatory = isMandatory()
				&& (enrollmentService.isNewEnrollmentUC() || (fieldInfoUtils != null && fieldInfoUtils.isFieldEnabled(FieldInformation.POI)));
		isPofMandatory = isMandatory()
				&& (enrollmentService.isNewEnrollmentUC() || (fieldInfoUtils != null && fieldInfoUtils.isFieldEnabled(FieldInformation.POF)));

		// isUpdate must be assigned before validate runs, because validateIssueDate and the
		// document-type checks read it.
		isUpdate = enrollmentService.isUpdateUC();
		validate();
	}

	@Override
	public void setUpdated(boolean isUpdated) {
		super.setUpdated(isUpdated);

		FieldInfoUtils fieldInfoUtils = null;
		if (enrollmentService != null && enrollmentService.getDemographics() != null) {
			fieldInfoUtils = enrollmentService.getDemographics().getFieldInfoUtils();
		}

		// The same rule as in the constructor is recomputed here, because the mandatory flag may
		// have changed with the update state.
		isPoiMandatory = isMandatory()
				&& (enrollmentService.isNewEnrollmentUC() || (fieldInfoUtils != null && fieldInfoUtils.isFieldEnabled(FieldInformation.POI)));
		isPofMandatory = isMandatory()
				&& (enrollmentService.isNewEnrollmentUC() || (fieldInfoUtils != null && fieldInfoUtils.isFieldEnabled(FieldInformation.POF)));

		validate();
		
		// The events fire after validate, so listeners see the recomputed validity.
		super.fireChangeEvent(this);
		super.fireUpdateChangeEvent(this);
	}

	public void setValidPoiIssue(boolean isValidPoi) {
		// The flag can only be set for Visa, Passport or OCI style documents, or in update mode,
		// and only when the issue date is not in the future. In every other case it is forced back
		// to false.
		if (allowPoiLessThan182Day() && !LocalDate.now().isBefore(issueDate)) {
			validPoiIssue = isValidPoi;
		} else {
			validPoiIssue = false;
		}
		validate();
	}

	public void setValidPofIssue(boolean isValidPof) {
		if (allowPofLessThan182Day() && !LocalDate.now().isBefore(visaIssueDate)) {
			validPofIssue = isValidPof;
		} else {
			validPofIssue = false;
		}
		validate();
	}

	public boolean isValidPOF() {
		return validPofIssue;
	}

	public boolean isValidPOI() {
		return validPoiIssue;
	}

	/**
	 * Matched by substring against the document name, so any name containing this text qualifies.
	 */
	private static final List<String> validDocTypes = Arrays.asList("Limited Photo ID Certificate");

	public boolean allowValidDocTypesPOIwithoutErrMsg() {
		if (isInvalidDocument(poiDocument)) {
			return false;
		}

		final String docName = poiDocument.getDocName();
		// New enrollment: only allow limited certificate; Update: any document
		return isUpdate || validDocTypes.stream().anyMatch(docName::contains);
	}

	public boolean allowValidDocTypesPOFwithoutErrMsg() {
		if (isInvalidDocument(pofDocument)) {
			return false;
		}

		final String docName = pofDocument.getDocName();
		// New enrollment: only allow limited certificate; Update: any document
		return isUpdate || validDocTypes.stream().anyMatch(docName::contains);
	}

	public boolean allowPoiLessThan182Day() {
		// String.contains is case-sensitive, which is why both "Visa" and "VISA" are tested. An
		// invalid or unselected document yields false before getDocName is called.
		return !isInvalidDocument(poiDocument)
				&& (isUpdate || poiDocument.getDocName().contains("Visa") || poiDocument.getDocName().contains("Passport")
						|| poiDocument.getDocName().contains("OCI") || poiDocument.getDocName().contains("VISA"));
	}

	public boolean allowPofLessThan182Day() {
		return !isInvalidDocument(pofDocument)
				&& (isUpdate || pofDocument.getDocName().contains("Visa") || pofDocument.getDocName().contains("Passport")
						|| pofDocument.getDocName().contains("OCI") || pofDocument.getDocName().contains("VISA"));
	}

	public boolean poiDocRequiredExpiryDate() {
		// Documents whose names contain Voter, Citizenship or OCI need no expiry date. For those,
		// a null expiry date is formatted as the placeholder and is not reported as mandatory.
		return poiDocument != null && !poiDocument.getDocName().contains("Voter") && !poiDocument.getDocName().contains("Citizenship")
				&& !poiDocument.getDocName().contains("OCI");
	}

	public boolean poiDocNoExpiryCheck() {
		// When this is true, validateExpiryDate drops any POI expiry error once a date is set.
		// This lets an already-expired document pass.
		return poiDocument != null && poiDocument.getDocName().contains("expired");
	}

	public boolean pofDocRequiredExpiryDate() {
		return pofDocument != null && !pofDocument.getDocName().contains("Voter") && !pofDocument.getDocName().contains("Citizenship")
				&& !pofDocument.getDocName().contains("OCI");
	}

	public void setPoiDocument(final ProofDocument document) {
		this.poiDocument = document;
		validate();
	}

	public void setPofDocument(final ProofDocument document) {
		this.pofDocument = document;
		validate();
	}

	public void setForeignType(final String foreignType) {
		this.foreignType = foreignType;
		validate();
	}

	public String getForeignType() {
		return this.foreignType;
	}

	public String getProofError() {
		return proofError;
	}

	public String getDocNo() {
		return docNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
		validate();
	}

	public String getVisaNo() {
		return visaNo;
	}

	public void setVisaNo(final String visaNo) {
		this.visaNo = visaNo;
		validate();
	}

	public LocalDate getIssueDate() {
		return this.issueDate;
	}

	public String getVisaIssueDate() {
		// Formats the stored ISO date back to DD-MM-YYYY.
		return toDDMMYYYY(this.visaIssueDate.toString());
	}

	public void setVisaIssueDate(final String date) {
		// An empty string leaves the stored date unchanged and skips validation. Otherwise the
		// input must be exactly DD-MM-YYYY. Characters 0–2 give the day, 3–5 the month and 6–10
		// the year. Non-numeric parts raise NumberFormatException, and impossible dates raise
		// DateTimeException.
		if (!date.isEmpty()) {
			// DD-MM-YYYY to LocalDate
			this.visaIssueDate = LocalDate.of(Integer.parseInt(date.substring(6, 10)), Integer.parseInt(date.substring(3, 5)),
					Integer.parseInt(date.substring(0, 2)));
			validate();
		}
	}

	public String getVisaExpiryDate() {
		if (this.visaExpiryDate == null && !pofDocRequiredExpiryDate()) {
			// "00-00-0000" is returned only when no visa expiry date is set and the POF document
			// needs none.
			return "00-00-0000";
		}
		return toDDMMYYYY(this.visaExpiryDate.toString());
	}

	public void setVisaExpiryDate(final String date) {
		if (!date.isEmpty()) {
			// DD-MM-YYYY to LocalDate
			this.visaExpiryDate = LocalDate.of(Integer.parseInt(date.substring(6, 10)), Integer.parseInt(date.substring(3, 5)),
					Integer.parseInt(date.substring(0, 2)));
			validate();
		}
	}

	public String getIssueDateString() {
		return toDDMMYYYY(this.issueDate.toString());
	}

	public String getExpiryDateString() {
		// The placeholder is used only when no date is set and the POI document needs no expiry
		// date.
		if (this.expiryDate == null && !poiDocRequiredExpiryDate()) {
			return "00-00-0000";
		}
		return toDDMMYYYY(this.expiryDate.toString());
	}

	private String toDDMMYYYY(final String date) {
		if (Strings.isNullOrEmpty(date)) {
			return "";
		}
		// Expects LocalDate.toString output in YYYY-MM-DD form. Characters 8–10 become the day,
		// 5–7 the month and 0–4 the year, giving DD-MM-YYYY.
		return date.substring(8, 10) + "-" + date.substring(5, 7) + "-" + date.substring(0, 4);
	}

	public String getDocNoError() {
		return docNoError;
	}

	public void setIssueDate(final String date) {
		if (!date.isEmpty()) {
			// DD-MM-YYYY to LocalDate
			this.issueDate = LocalDate.of(Integer.parseInt(date.substring(6, 10)), Integer.parseInt(date.substring(3, 5)),
					Integer.parseInt(date.substring(0, 2)));
			validate();
		}
	}

	public LocalDate getExpiryDate() {
		return this.expiryDate;
	}

	public void setExpiryDate(final String date) {
		if (!date.isEmpty()) {
			// DD-MM-YYYY to LocalDate
			this.expiryDate = LocalDate.of(Integer.parseInt(date.substring(6, 10)), Integer.parseInt(date.substring(3, 5)),
					Integer.parseInt(date.substring(0, 2)));
			validate();
		}
	}

	public String getIssueDateError() {
		return issueDateError;
	}

	public String getExpiryDateError() {
		return expiryDateError;
	}

	public String getVisaNoError() {
		return visaNoError;
	}

	public String getVisaProofError() {
		return visaProofError;
	}

	public String getVisaIssueDateError() {
		return visaIssueDateError;
	}

	public String getVisaExpiryDateError() {
		return visaExpiryDateError;
	}

	/**
	 * Sets every error to the mandatory message or to null, depending on the mandatory flags and
	 * on missing values. The later blocks overwrite the date and number errors set by each
	 * combined assignment, so only the two proof errors keep their first value. validate then
	 * overrides these results with full validation for each side that applies.
	 */
	private void checkMandatoryAllFields() {
		if (isPoiMandatory && isInvalidDocument(poiDocument)) {
			proofError = docNoError = expiryDateError = issueDateError = getMessage(MsgKeysILV.MANDATORY);
		} else {
			proofError = docNoError = expiryDateError = issueDateError = null;
		}
		if (isPoiMandatory && issueDate == null) {
			issueDateError = getMessage(MsgKeysILV.MANDATORY);
		} else {
			issueDateError = null;
		}

		if (isPoiMandatory && expiryDate == null) {
			expiryDateError = getMessage(MsgKeysILV.MANDATORY);
		} else {
			expiryDateError = null;
		}

		if (isPoiMandatory && Strings.isNullOrEmpty(docNo)) {
			docNoError = getMessage(MsgKeysILV.MANDATORY);
		} else {
			docNoError = null;
		}

		if (isPofMandatory && isInvalidDocument(pofDocument)) {
			visaProofError = visaNoError = visaExpiryDateError = visaIssueDateError = getMessage(MsgKeysILV.MANDATORY);
		} else {
			visaProofError = visaNoError = visaExpiryDateError = visaIssueDateError = null;
		}
		if (isPofMandatory && visaIssueDate == null) {
			visaIssueDateError = getMessage(MsgKeysILV.MANDATORY);
		} else {
			visaIssueDateError = null;
		}

		if (isPofMandatory && visaExpiryDate == null) {
			visaExpiryDateError = getMessage(MsgKeysILV.MANDATORY);
		} else {
			visaExpiryDateError = null;
		}

		if (isPofMandatory && Strings.isNullOrEmpty(visaNo)) {
			visaNoError = getMessage(MsgKeysILV.MANDATORY);
		} else {
			visaNoError = null;
		}
	}

	/**
	 * Checks an issue date that is present and required. In update mode, only a future date is an
	 * error. Otherwise, a date after the cutoff six months ago is reported, unless isLessThan or
	 * isPofOrPoi is true. Example: a date two months ago with both flags false gives AFTER_DATE. A
	 * date not after the date of birth gives ISSUE_GREATER_DOB.
	 */
	private String validateIssueDate(LocalDate givenDate, boolean isRequired, boolean isPofOrPoi, boolean isLessThan)
	{
		MsgKeysILV errorMsg = null;
		if (givenDate != null && isRequired)
		{
			LocalDate now = LocalDate.now();
			if (isUpdate && givenDate.isAfter(now)) {
				errorMsg = MsgKeysILV.FUTURE_DATE;
			} else if (!isUpdate) {
				LocalDate toCompare = now.minusMonths(6);
				boolean isAfter = givenDate.isAfter(toCompare) && !isLessThan;
				// The DOB comparison is a string comparison against the reversed formatted date of
				// birth. It orders correctly only because both strings share the YYYY-MM-DD
				// layout.
				boolean isGivenDateLessThanDOB = givenDate.toString().compareTo(enrollmentService.getDemoPersonalDetails().
							getAgeDob().getAgeDobFormattedUCReverse()) <= 0;
				
				if (isAfter && !isPofOrPoi) {
					errorMsg = MsgKeysILV.AFTER_DATE;
				} else if (isGivenDateLessThanDOB) {
					errorMsg = MsgKeysILV.ISSUE_GREATER_DOB;
				}
			}
		}
		else if (isRequired){
			errorMsg = MsgKeysILV.MANDATORY;
		}
		return getMessage(errorMsg);
	}

	/**
	 * isPofOrPoi here means the document needs an expiry date. A set date equal to today gives
	 * TODAY_DATE, and an earlier one gives BEFORE_DATE. A missing required date gives MANDATORY,
	 * and a missing optional date gives no error.
	 */
	private String validateExpiryDate(LocalDate givenDate, boolean isPofOrPoi, boolean isPof) {
		MsgKeysILV errorMsg = null;
		if (givenDate != null && isPofOrPoi) {
			LocalDate now = LocalDate.now();
			int compare = givenDate.compareTo(now);
			if (compare == 0) {
				errorMsg = MsgKeysILV.TODAY_DATE;
			} else if (compare < 0) {
				errorMsg = MsgKeysILV.BEFORE_DATE;
			}
		}
		else if (isPofOrPoi) {
			errorMsg = MsgKeysILV.MANDATORY;
		}
		
		// Applies only to the POI side (isPof false), and only when a date has actually been
		// entered.
		if(givenDate != null && !isPof && poiDocNoExpiryCheck()) {
			errorMsg = null;
		}
		
		return getMessage(errorMsg);
	}

	private void validatePoiFields()
	{
		issueDateError = validateIssueDate(issueDate, true, validPoiIssue, allowValidDocTypesPOIwithoutErrMsg());
		expiryDateError = validateExpiryDate(expiryDate, poiDocRequiredExpiryDate(), false);
		docNoError = validateDocNumber(docNo);
		proofError = validatePoiDoc();

		// Mandatory-field messages are expected while the user fills the form, so only other
		// errors are logged.
		if (!Strings.isNullOrEmpty(issueDateError) && !issueDateError.contains("mandatory field")) {
			log.error("POI issue date error :: {}", issueDateError);
		}

		if (!Strings.isNullOrEmpty(expiryDateError) && !expiryDateError.contains("mandatory field")) {
			log.error("POI expiry date error :: {}", expiryDateError);
		}

		if (!Strings.isNullOrEmpty(docNoError) && !docNoError.contains("mandatory field")) {
			log.error("POI document number error :: {}", docNoError);
		}

	}

	private void validatePofFields()
	{
		visaIssueDateError = validateIssueDate(visaIssueDate,
											 !isNlbnPassportSelected(),
											  validPofIssue,
											  allowValidDocTypesPOFwithoutErrMsg());
		visaExpiryDateError = validateExpiryDate(visaExpiryDate, pofDocRequiredExpiryDate(), true);
		visaNoError = validateDocNumber(visaNo);
		visaProofError = validatePofDoc();

		if (!Strings.isNullOrEmpty(visaIssueDateError) && !visaIssueDateError.contains("mandatory field")) {
			log.error("POF issue date error :: {}", visaIssueDateError);
		}

		if (!Strings.isNullOrEmpty(visaExpiryDateError) && !visaExpiryDateError.contains("mandatory field")) {
			log.error("POF expiry date error :: {}", visaExpiryDateError);
		}

		if (!Strings.isNullOrEmpty(visaNoError) && !visaNoError.contains("mandatory field")) {
			log.error("POF document number error :: {}", visaNoError);
		}
	}

	/**
	 * The order matters: the mandatory pass runs first, then each applicable side overwrites its
	 * own errors. The model is valid only when all eight error fields are null.
	 */
	private void validate() {
		checkMandatoryAllFields();
		if (isPoiMandatory) {
			validatePoiFields();
		}
		// For an NLBN passport, POF validation is skipped and its errors are cleared. Such an
		// entry can then be valid with no POF document at all.
		if (isPofMandatory && !isNlbnPassportSelected()) {
			validatePofFields();
		} else {
			visaProofError = visaNoError = visaExpiryDateError = visaIssueDateError = null;
		}

		super.setValid(issueDateError == null && expiryDateError == null && docNoError == null && proofError == null && visaIssueDateError == null
				&& visaExpiryDateError == null && visaNoError == null && visaProofError == null);
	}

	private String validateDocNumber(final String docNo) {
		MsgKeysILV errorMsg = null;

		// isBlank also treats whitespace-only numbers as missing.
		if (StringUtils.isBlank(docNo)) {
			errorMsg = MsgKeysILV.MANDATORY;
		}
		return getMessage(errorMsg);
	}

	private String validatePoiDoc() {
		MsgKeysILV errorMsg = null;

		if (invalidPoiDocument()) {
			errorMsg = MsgKeysILV.MANDATORY;
		} else if (!invalidPofDocument() && poiDocument.getDocName().equals(pofDocument.getDocName())) {
			errorMsg = MsgKeysILV.DOC_SAME;
		}

		return getMessage(errorMsg);
	}

	private String validatePofDoc() {
		MsgKeysILV errorMsg = null;

		if (invalidPofDocument()) {
			errorMsg = MsgKeysILV.MANDATORY;
		} else if (!invalidPoiDocument() && poiDocument.getDocName().equals(pofDocument.getDocName())) {
			errorMsg = MsgKeysILV.DOC_SAME;
		}

		return getMessage(errorMsg);
	}

	public boolean invalidPoiDocument() {
		// The "Select" placeholder entry counts as no document, compared case-insensitively.
		return this.poiDocument == null || this.poiDocument.getDocName().isEmpty() || this.poiDocument.getDocName().equalsIgnoreCase("Select");
	}

	public boolean invalidPofDocument() {
		return this.pofDocument == null || this.pofDocument.getDocName().isEmpty() || this.pofDocument.getDocName().equalsIgnoreCase("Select");
	}

	public boolean isInvalidDocument(ProofDocument proofDocument) {
		// A null document counts as invalid through orElse(true). A present document is invalid
		// when its name is empty or is the "Select" placeholder.
		return Optional.ofNullable(proofDocument)
				.map(pd -> pd.getDocName().isEmpty() || pd.getDocName().equalsIgnoreCase("Select"))
				.orElse(true);
	}

	public boolean isNlbnPassportSelected() {
		// foreignType is compared case-insensitively. The POI document must be a real selection
		// whose name contains "Passport".
		return foreignType.equalsIgnoreCase("NLBN")
				&& !isInvalidDocument(poiDocument) && poiDocument.getDocName().contains("Passport");
	}

	/**
	 * Clears the entered numbers and dates but keeps the selected documents, the foreign type and
	 * the valid-issue flags. It then revalidates, so the cleared mandatory fields report errors
	 * again.
	 */
	public void reset() {
		this.docNo = "";
		this.issueDate = null;
		this.expiryDate = null;

		this.visaNo = "";
		this.visaIssueDate = null;
		this.visaExpiryDate = null;
		validate();
	}

	public void resetPOI() {
		this.docNo = "";
		this.issueDate = null;
		this.expiryDate = null;
		validate();
	}

	public void resetPOF() {
		this.visaNo = "";
		this.visaIssueDate = null;
		this.visaExpiryDate = null;
		validate();
	}
}
