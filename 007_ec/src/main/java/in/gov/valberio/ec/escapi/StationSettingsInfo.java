/*
 * Carries a station's settings as JSON: biometric-exception permission, packet limits, finger/iris
 * authentication types, GPS options and a list of operator ids, each under a snake_case key. The
 * private fields are bound directly because field visibility is opened to Jackson, and getPath
 * names the endpoint the object is tied to. isEmpty lets callers tell an object holding values
 * from one left at its Java defaults.
 */
package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.springframework.util.StringUtils;

@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class StationSettingsInfo implements StationInfo {

	/**
	 * Primitive boolean, so an absent value stays false; isEmpty does not look at this field.
	 */
	@JsonProperty(value = "allow_full_be", required=true)
	private boolean isFullBiometricExceptionAllowed;
	/**
	 * Primitive int, here and for maxPacketsPerDay: a missing value reads as 0, which isEmpty
	 * treats as unset, so a real limit of 0 cannot be told apart from no value.
	 */
	@JsonProperty(value = "max_unuploaded_packets", required=true)
	private int maxUnuploadedPackets;
	@JsonProperty(value = "finger_iris_auth_type", required=true)
	private String fingerIrisAuthType;
	@JsonProperty(value = "max_packets_per_day", required=true)
	private int maxPacketsPerDay;
	@JsonProperty(value = "finger_iris_auth_type_osi", required=true)
	private String fingerIrisAuthTypeOsi;
	@JsonProperty(value = "gps_capture_interval_offline", required=true)
	private String gpsCaptureIntervalOffline;
	@JsonProperty(value = "gps_update_verify", required=true)
	private String gpsUpdateVerify;
	/**
	 * Null means unset for isEmpty, but an empty array counts as a value and makes isEmpty false.
	 */
	@JsonProperty(value = "blacklisted_operator_ids", required=true)
	private String[] blacklistedOperatorIds;

	public int getMaxUnuploadedPackets() {
		return maxUnuploadedPackets;
	}

	public void setMaxUnuploadedPackets(int maxUnuploadedPackets) {
		this.maxUnuploadedPackets = maxUnuploadedPackets;
	}

	public String getFingerIrisAuthType() {
		return fingerIrisAuthType;
	}

	public void setFingerIrisAuthType(String fingerIrisAuthType) {
		this.fingerIrisAuthType = fingerIrisAuthType;
	}

	public int getMaxPacketsPerDay() {
		return maxPacketsPerDay;
	}

	public void setMaxPacketsPerDay(int maxPacketsPerDay) {
		this.maxPacketsPerDay = maxPacketsPerDay;
	}

	public String getFingerIrisAuthTypeOsi() {
		return fingerIrisAuthTypeOsi;
	}

	public void setFingerIrisAuthTypeOsi(String fingerIrisAuthTypeOsi) {
		this.fingerIrisAuthTypeOsi = fingerIrisAuthTypeOsi;
	}

	public String getGpsCaptureIntervalOffline() {
		return gpsCaptureIntervalOffline;
	}

	public void setGpsCaptureIntervalOffline(String gpsCaptureIntervalOffline) {
		this.gpsCaptureIntervalOffline = gpsCaptureIntervalOffline;
	}

	public String getGpsUpdateVerify() {
		return gpsUpdateVerify;
	}

	public void setGpsUpdateVerify(String gpsUpdateVerify) {
		this.gpsUpdateVerify = gpsUpdateVerify;
	}

	public String[] getBlacklistedOperatorIds() {
		return blacklistedOperatorIds;
	}

	public void setBlacklistedOperatorIds(String[] blacklistedOperatorIds) {
		this.blacklistedOperatorIds = blacklistedOperatorIds;
	}

	public boolean isFullBiometricExceptionAllowed() {
		return isFullBiometricExceptionAllowed;
	}

	public void setFullBiometricExceptionAllowed(boolean isFullBiometricExceptionAllowed) {
		this.isFullBiometricExceptionAllowed = isFullBiometricExceptionAllowed;
	}
	
	/**
	 * All seven checks must hold: one non-empty string, a non-null array or a non-zero count makes
	 * it false, so maxPacketsPerDay 5 with everything else unset gives false.
	 * isFullBiometricExceptionAllowed is not checked, so a true there alone still gives true.
	 */
	public boolean isEmpty() {
		return StringUtils.isEmpty(this.fingerIrisAuthType) 
				&& StringUtils.isEmpty(this.fingerIrisAuthTypeOsi)
				&& StringUtils.isEmpty(this.gpsCaptureIntervalOffline)
				&& StringUtils.isEmpty(this.gpsUpdateVerify)
				&& blacklistedOperatorIds == null
				&& maxPacketsPerDay == 0
				&& maxUnuploadedPackets == 0;
	}
	@Override
	public String getPath() {
		return "/ouc/station/settings";
	}

}
