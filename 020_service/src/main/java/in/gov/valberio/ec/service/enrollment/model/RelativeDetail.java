/*
 * Holds a relative's name, UID and relationship type and re-validates them after every change,
 * keeping one error string per part plus an overall validity flag. Each of the three validated
 * setters runs validate before firing its change event, so listeners read fresh errors.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.icas.util.Verhoeff;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import org.apache.commons.lang.StringUtils;

/**
 * This class represents a RelativeDetail.
 */
public class RelativeDetail extends EnrolmentModelBase<RelativeDetail> {

  private String name = ""; // Default text box value
  private String uid = ""; // Default text box value
  private RelationshipType relationType;
  private String reasonCode;

  private String relativeError;
  private String nameError;
  private String uidError;
  private boolean isHOF;

  /**
   * Starts mandatory and validates at once, so the missing relationship is reported from
   * construction on.
   */
  public RelativeDetail(EnrollmentService enrollmentService) {
    super(enrollmentService);
    setMandatory(true);
    validate();
  }
  
  private void validate(){
    if(isMandatory()){
      MsgKeysILV error = null;
      validateName();
      validateAadhaarNumber();
      if (relationType == null || relationType.equals(RelationshipType.NOT_GIVEN)) {
        error = MsgKeysILV.MANDATORY;
      }
      this.relativeError = getMessage(error);
  
      setValid(relativeError == null && nameError == null && uidError == null);
    }else{
      // When not mandatory all errors are cleared and the detail counts as valid whatever it
      // holds.
      this.relativeError = null;
      this.nameError = null;
      this.uidError = null;
      setValid(true);
    }
  }



  private void validateName() {
    MsgKeysConvI nameErrorMsgKey = null;
    // A blank name is an error only in a universal client update. A non-blank name needs at least
    // two characters, a leading letter, then only letters, spaces, dots, parentheses or
    // apostrophes, so Ravi passes and R2 fails.
    if (StringUtils.isBlank(name)) {
      if (enrollmentService.isUpdateUC()) {
        nameErrorMsgKey = MsgKeysEnrol.NAME_MANDATORY;
      }
    } else {
      if (name.length() < 2) {
        nameErrorMsgKey = MsgKeysEnrol.NAME_TOOSHORT_WARNING;
      } else if (!name.matches("^[a-zA-Z][a-zA-Z\\s.()']+")) {
        nameErrorMsgKey = MsgKeysEnrol.NAME_INVALID_WARNING;
      }
    }

    nameError = getMessage(nameErrorMsgKey);

  }

  private void validateAadhaarNumber() {

    MsgKeysConvI aadhaarErrorMsgKey = null;
    // A UID beginning with 0 or 1 is rejected without the Verhoeff check-digit test; any other
    // value, including the empty default, goes through that test.
    if (!uid.startsWith("0") && !uid.startsWith("1")) {
      // check for verhoeff validation
      if (!Verhoeff.validate(uid)) {
        aadhaarErrorMsgKey = MsgKeysILV.UID;
      }
    } else {
      aadhaarErrorMsgKey = MsgKeysILV.ZERO;
    }

    uidError = getMessage(aadhaarErrorMsgKey);

  }

  
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
    validate();
    this.fireChangeEvent(this);
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
    validate();
    this.fireChangeEvent(this);
  }

  public RelationshipType getRelationType() {
    return relationType;
  }

  public void setRelationType(RelationshipType relationType) {
    this.relationType = relationType;
    validate();
    this.fireChangeEvent(this);
  }
  
  public String getReasonCode() {
    return reasonCode;
  }

  /**
   * Stored without validation or a change event.
   */
  public void setReasonCode(String reasonCode) {
    this.reasonCode = reasonCode;
  }

  public String getRelativeError() {
    return relativeError;
  }

  public String getNameError() {
    return nameError;
  }

  public String getUidError() {
    return uidError;
  }

  public boolean isHOF() {
    return isHOF;
  }

  public void setHOF(boolean HOF) {
    isHOF = HOF;
  }
}
