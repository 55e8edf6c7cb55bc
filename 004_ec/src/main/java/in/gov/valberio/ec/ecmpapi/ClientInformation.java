/*
 * Holds five client identity strings, set one at a time through setters and joined into a single
 * comma-separated line by toString.
 */
package in.gov.valberio.ec.ecmpapi;

/**
 * This class gives the registar Id, station id,agency id, machine code and version for client information
 *
 */

public class ClientInformation{
	
	private String registrarId;
	private String version;
	private String agencyId;
	private String stationId;
	private String machineCode;
	
	public ClientInformation(){}

	@Override
	public String toString() {
		// The join order differs from the field order, with version after station. A field that
		// was never set is written as the text null, so setting only registrarId to R1 gives
		// R1,null,null,null,null.
		return String.join(",", getRegistrarId(), getAgencyId(), getStationId(),
				getVersion(), getMachineCode());
		
	}
	
	public String getRegistrarId() {
		return registrarId;
	}

	public String getAgencyId() {
		return agencyId;
	}

	public String getStationId() {
		return stationId;
	}

	public String getMachineCode() {
		return machineCode;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setRegistrarId(String registrarId) {
		this.registrarId = registrarId;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}
	
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	
	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}
}
