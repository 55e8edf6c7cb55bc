/*
 * Holds three machine-identifying codes (eaCode, registrarCode, stationId) as a Jackson-mapped
 * object that MachineDetail nests under machineDetails, with a plain getter and setter for each
 * field.
 */
package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OperatorCenterSyncMachineDetails {

	@JsonProperty("eaCode")
	private String eaCode;
	@JsonProperty("registrarCode")
	private String registrarCode;
	@JsonProperty("stationId")
	private String stationId;
	
	/**
	 * Lets Jackson create an instance when reading JSON; all three fields stay null until set.
	 */
	public OperatorCenterSyncMachineDetails() {}
	
	/**
	 * Takes registrarCode first and eaCode second, unlike the field order, so swapping the two
	 * arguments silently exchanges the codes.
	 */
	public OperatorCenterSyncMachineDetails(String registrarCode,String eaCode,String stationId) {
		this.registrarCode=registrarCode;
		this.eaCode=eaCode;
		this.stationId=stationId;
	}
	public String getEaCode() {
		return eaCode;
	}
	public void setEaCode(String eaCode) {
		this.eaCode = eaCode;
	}
	public String getRegistrarCode() {
		return registrarCode;
	}
	public void setRegistrarCode(String registrarCode) {
		this.registrarCode = registrarCode;
	}
	public String getStationId() {
		return stationId;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
}
