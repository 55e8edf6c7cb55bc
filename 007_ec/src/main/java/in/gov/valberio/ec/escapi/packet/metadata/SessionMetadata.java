/*
 * Holds the operator, session and location of the capture session. It appends them, in that order,
 * as the second part of the packet metadata bytes.
 */
package in.gov.valberio.ec.escapi.packet.metadata;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SessionMetadata {
	
	private String operatorId;
	
	private String sessionId;
	
	/**
	 * Coordinates are kept as strings and written exactly as given, so the caller decides their
	 * formatting.
	 */
	private String latitude;
	
	private String longitude;
	
	private String altitude;
	
	/**
	 * Lets Jackson create an instance before it fills the fields.
	 */
	SessionMetadata() {

	}

	public void toByteArray(ByteArrayOutputStream out) throws IOException {
		writeBytes(out,operatorId);
		writeBytes(out,sessionId);
		writeBytes(out,latitude);
		writeBytes(out,longitude);
		writeBytes(out,altitude);
	}
	
	private void writeBytes(ByteArrayOutputStream out, String value) throws IOException {
		if(value!=null && !value.equals(""))
			out.write(value.getBytes());
	}
	
	public SessionMetadata(String operatorId,String sessionId,String latitude,String longitude,String altitude) {
		this.operatorId=operatorId;
		this.sessionId=sessionId;
		this.latitude=latitude;
		this.longitude=longitude;
		this.altitude=altitude;
	}

}
