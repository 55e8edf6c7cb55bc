/*
 * Groups a packet's station, session, enrolment, packet status and security parts under the JSON
 * keys station, session, enrolment, pktStatus and securityParameters. It turns them into one byte
 * string by having each part append its own fields to a shared stream.
 */
package in.gov.valberio.ec.escapi.packet.metadata;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

//Class will have all the packet metadata
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class AutoPacketMetadata	implements Serializable {
	/**
	 * This no-argument constructor lets Jackson create the object and then fill the private fields
	 * directly.
	 */
	AutoPacketMetadata() {
	}
	@JsonProperty("station")
	private StationMetadata stationMetadata;
	
	@JsonProperty("session")
	private SessionMetadata sessionMetadata;
	
	@JsonProperty("enrolment")
	private EnrolmentMetadata enrolmentMetadata;
	
	@JsonProperty("pktStatus")
	private PacketStatusMetadata packetStatusMetadata;
	
	@JsonProperty("securityParameters")
	private SecurityParameterMetadata securityParameters;
	
	
	public AutoPacketMetadata(
			StationMetadata stationMetadata,
			SessionMetadata sessionMetadata,
			EnrolmentMetadata enrolmentMetadata,
			PacketStatusMetadata packetStatusMetadata,
			SecurityParameterMetadata securityParameters) {
		this.stationMetadata = stationMetadata;
		this.sessionMetadata = sessionMetadata;
		this.enrolmentMetadata = enrolmentMetadata;
		this.packetStatusMetadata = packetStatusMetadata;
		this.securityParameters = securityParameters;
	}
	
	/**
	 * The parts are appended in a fixed order, station first and security last, with nothing
	 * between them. Any part left null makes this throw NullPointerException.
	 */
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		stationMetadata.toByteArray(baos);
		sessionMetadata.toByteArray(baos);
		enrolmentMetadata.toByteArray(baos);
		packetStatusMetadata.toByteArray(baos);
		securityParameters.toByteArray(baos);		
		return baos.toByteArray();
	}
}
