/*
 * Holds one token identifier and appends it, when non-empty, as the last part of the packet
 * metadata bytes.
 */
package in.gov.valberio.ec.escapi.packet.metadata;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SecurityParameterMetadata {

	private String id;
	
	SecurityParameterMetadata(){}

	/**
	 * The token id is stored in the field named id, which is also its JSON key.
	 */
	public SecurityParameterMetadata(String tokenId) {
		this.id = tokenId;
	}

	public void toByteArray(ByteArrayOutputStream out) throws IOException {
		writeBytes(out, id);
		
	}
	
	private void writeBytes(ByteArrayOutputStream out, String value) throws IOException {
		if(value!=null && !value.equals(""))
			out.write(value.getBytes());
	}
}
