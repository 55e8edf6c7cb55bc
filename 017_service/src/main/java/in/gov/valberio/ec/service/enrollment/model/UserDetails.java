/*
 * Holds the details of one confirming person as plain values. The setters only store values: they
 * do not validate or fire change events. The validity set in the constructor is never changed by
 * this class.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.ecmpapi.xml.bioverify.auth.Signature;
import in.gov.valberio.ec.service.enrollment.BiometricsCapture;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

/**
 * A person who confirms an enrolment (operator, supervisor, or introducer/head of family): ids,
 * name, the biometric capture that confirmed it or the signature of an RD authentication, and
 * the result of the local verification (LVS) check.
 */
public class UserDetails extends EnrolmentModelBase<UserDetails> {

	private String userId;
	private String uid;
	private String fullName;
	private String fullNameLocal;
	private BiometricsCapture biometrics;
	private Signature signature;
	/**
	 * The allowed and current verification statuses are kept as strings; nothing in this class
	 * compares them.
	 */
	private String allowedLvsStatus;
	private String currentLvsStatus;
	/**
	 * Whether the verification check applies; stored only.
	 */
	private boolean lvsCheck;

	public UserDetails(EnrollmentService enrollmentService) {
		super(enrollmentService);
		// Always valid, since this model has no rules of its own.
		setValid(true);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getFullNameLocal() {
		return fullNameLocal;
	}

	public void setFullNameLocal(String fullNameLocal) {
		this.fullNameLocal = fullNameLocal;
	}

	public BiometricsCapture getBiometrics() {
		return biometrics;
	}

	public void setBiometrics(BiometricsCapture biometrics) {
		// Stores the given reference as is and tells no listener.
		this.biometrics = biometrics;
	}

	public Signature getSignature() {
		return signature;
	}

	public void setSignature(Signature signature) {
		this.signature = signature;
	}

	public String getAllowedLvsStatus() {
		return allowedLvsStatus;
	}

	public void setAllowedLvsStatus(String allowedLvsStatus) {
		this.allowedLvsStatus = allowedLvsStatus;
	}

	public String getCurrentLvsStatus() {
		return currentLvsStatus;
	}

	public void setCurrentLvsStatus(String currentLvsStatus) {
		this.currentLvsStatus = currentLvsStatus;
	}

	public boolean isLvsCheck() {
		return lvsCheck;
	}

	public void setLvsCheck(boolean lvsCheck) {
		this.lvsCheck = lvsCheck;
	}
}
