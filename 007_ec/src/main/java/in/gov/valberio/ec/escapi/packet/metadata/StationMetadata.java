/*
 * Holds the identifiers and versions of the enrolment station and its client software. It appends
 * them as the first part of the packet metadata bytes.
 */
package in.gov.valberio.ec.escapi.packet.metadata;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class StationMetadata {
	
	private String registrarId;
	
	private String agencyCode;
	
	private String stationNo;
	
	private String machineCode;
	
	private String registrationSequenceNumber;
	
	private String applicationVersion;
	
	private String releaseVersion;
	
	private String clientType;

	StationMetadata() {
	}
	
	public StationMetadata(String registrarId,String agencyCode,String stationNo,String machineCode,String registrationSequenceNumber,String applicationVersion,String releaseVersion,String clientType) {
		this.registrarId=registrarId;
		this.agencyCode=agencyCode;
		this.stationNo=stationNo;
		this.machineCode=machineCode;
		this.registrationSequenceNumber=registrationSequenceNumber;
		this.applicationVersion=applicationVersion;
		this.releaseVersion=releaseVersion;
		this.clientType=clientType;
	}
	
	/**
	 * The eight fields go out in constructor order with no separator or length prefix. Reordering
	 * these lines changes the resulting bytes even when every value stays the same.
	 */
	public void toByteArray(ByteArrayOutputStream out) throws IOException {
		writeBytes(out,registrarId);
		writeBytes(out,agencyCode);
		writeBytes(out,stationNo);
		writeBytes(out,machineCode);
		writeBytes(out,registrationSequenceNumber);
		writeBytes(out,applicationVersion);
		writeBytes(out,releaseVersion);
		writeBytes(out,clientType);
	}
	
	/**
	 * Skipping null and empty values means a missing field and an empty one give the same bytes.
	 */
	private void writeBytes(ByteArrayOutputStream out, String value) throws IOException {
		if(value!=null && !value.equals(""))
			out.write(value.getBytes());
	}
}
