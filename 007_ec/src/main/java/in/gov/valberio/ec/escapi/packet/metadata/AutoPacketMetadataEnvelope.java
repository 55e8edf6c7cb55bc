/*
 * Carries the packet metadata together with two signature strings. Field-level detection makes
 * Jackson write all three: the metadata under "metadata" and the signatures under their field
 * names.
 */
package in.gov.valberio.ec.escapi.packet.metadata;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class AutoPacketMetadataEnvelope {
	/**
	 * Only the sequence signature has a getter; Jackson reaches the other fields directly.
	 */
	public String getPacketSequenceSignature() {
		return packetSequenceSignature;
	}

	AutoPacketMetadataEnvelope(){}
	@JsonProperty("metadata")
	private AutoPacketMetadata autoPacketMetadata;
	
	private String packetSignature;
	
	private String packetSequenceSignature;
	
	public AutoPacketMetadataEnvelope(AutoPacketMetadata autoPacketMetadata,
			String packetSignature,String packetSequenceSignature) {
		this.autoPacketMetadata = autoPacketMetadata;
		this.packetSignature = packetSignature;
		this.packetSequenceSignature = packetSequenceSignature;
		}
	
	
}
