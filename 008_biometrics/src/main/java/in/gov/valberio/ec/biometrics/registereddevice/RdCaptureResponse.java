package in.gov.valberio.ec.biometrics.registereddevice;

import in.gov.valberio.ec.rd.device.xml.PidData;

/**
 * Keeps the raw response text alongside its parsed form, so listeners can pass the device's own
 * bytes on unchanged.
 */
public class RdCaptureResponse {

	private final String capRdPid;
	private final PidData pidData;

	RdCaptureResponse(String capRdPid, PidData pidData) {
		this.capRdPid = capRdPid;
		this.pidData = pidData;
	}

	/**
	 * @return Raw pid data response
	 */
	public String getCapRdPid() {
		return capRdPid;
	}

	/**
	 * @return Java object representation of the capRdPid data
	 */
	public PidData getPidData() {
		return pidData;
	}
}
