/*
 * Holds the last scanner and mode a station reported, bound to snake_case JSON keys, and names the
 * endpoint path it belongs to; isEmpty tells whether either value was set.
 */
package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.springframework.util.StringUtils;

@JsonAutoDetect(fieldVisibility = Visibility.ANY)

public class ScannerInfo implements StationInfo {

	@JsonProperty(value = "last_scanner", required=true)
	private String lastScanner;
	
	@JsonProperty(value = "last_mode", required=true)
	private String lastMode;
	
	public String getLastScanner() {
		return lastScanner;
	}
	public void setLastScanner(String lastScanner) {
		this.lastScanner = lastScanner;
	}
	public String getLastMode() {
		return lastMode;
	}
	public void setLastMode(String lastMode) {
		this.lastMode = lastMode;
	}
	
	@Override
	public String getPath() {
		return "/ouc/station/scanner";
	}

	/**
	 * True only when both values are null or empty strings: lastScanner "" with lastMode null
	 * gives true, but a lastMode of " " gives false.
	 */
	public boolean isEmpty() {
		return StringUtils.isEmpty(this.lastScanner) && StringUtils.isEmpty(this.lastMode);
	}
}
