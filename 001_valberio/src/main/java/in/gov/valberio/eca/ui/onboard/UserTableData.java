/*
 * Represents one row of the user table: identity fields filled by the list control, plus
 * onboarding status and registration result that a shared loader can supply on demand. The status
 * text is lazy: getOnboardStatus with no text stored asks the loader to update this row, and
 * setOnboardStatus turns the enum into the text the list control compares against.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.lvs.model.OnBoardingStatus;
import in.gov.valberio.lvs.model.RegistrationResult;

import org.apache.commons.lang.StringUtils;

/**
 * Wrapper structure
 */
public class UserTableData {
	private String uid; // uid number
	private String userId; // operatorId
	private String fullName;
	private String userType;

	private OnBoardingStatus obStat;
	private String statStr;
	private RegistrationResult regres;

	private _LazyUserDataLoader loader;
	
	protected String eacode;
	
	public UserTableData(_LazyUserDataLoader ludl) {
		loader = ludl;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String id) {
		this.uid = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String name) {
		this.fullName = name;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String type) {
		this.userType = type;
	}

	public String getOnboardStatus() {
		// Blank text, including the empty string set for a null status, sends each call back to
		// the loader.
		if (StringUtils.isNotBlank(statStr)) {
			return statStr;
		}
		
		// we have not loaded the data yet
		loader.updateLvsData(this);
		return statStr;
	}

	public void setOnboardStatus(OnBoardingStatus status) {
		obStat = status;
		if (obStat == null) {
			statStr = "";
		} else {
			// NOT_BOARDED maps to "Not Enrolled", PARTIALLY_BOARDED to "Partially Enrolled" and
			// ONBOARD to "Enrolled"; any other value keeps the previous text.
			switch (status) {
			case NOT_BOARDED:
				statStr = "Not Enrolled";
				break;
			case PARTIALLY_BOARDED:
				statStr = "Partially Enrolled";
				break;
			case ONBOARD:
				statStr = "Enrolled";
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A missing status counts as not boarded, so a row whose status was never set allows capture.
	 */
	public boolean isNotBoarded() {
		if (obStat == null) {
			return true;
		}
		return obStat.equals(OnBoardingStatus.NOT_BOARDED);
	}

	public RegistrationResult getRegistrationResult() {
		return regres;
	}

	public void setRegistrationResult(RegistrationResult rrs) {
		regres = rrs;
	}

	public String getEacode() {
		return eacode;
	}

	public void setEacode(String eacode) {
		this.eacode = eacode;
	}
}
