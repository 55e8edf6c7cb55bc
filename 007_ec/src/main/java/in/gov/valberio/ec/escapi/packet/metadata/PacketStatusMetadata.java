/*
 * Records a packet's status, who set it, its size, location, status and export dates and
 * verification type. It appends these as text to the stream that AutoPacketMetadata builds. All
 * values arrive through setters after the default constructor, so any of them may be unset when
 * toByteArray runs.
 */
package in.gov.valberio.ec.escapi.packet.metadata;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import in.gov.valberio.ec.service.packet.PacketVerifyType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import javax.xml.datatype.XMLGregorianCalendar;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class PacketStatusMetadata {

	private EnrolStatus status;
	
	private String actor;
	
	private String packetSize;

	private String locationCode;
	
	private XMLGregorianCalendar date;
	
	private XMLGregorianCalendar exportDate;
	
 	/**
 	 * This field has a setter but no getter; Jackson still serializes it through field visibility.
 	 */
 	private PacketVerifyType packetVerifyType;
	
 	public EnrolStatus getStatus() {
		return status;
	}

	public void setStatus(EnrolStatus status) {
		this.status = status;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getPacketSize() {
		return packetSize;
	}

	public void setPacketSize(String packetSize) {
		this.packetSize = packetSize;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public XMLGregorianCalendar getDate() {
		return date;
	}

	public void setDate(XMLGregorianCalendar date) {
		this.date = date;
	}

	public XMLGregorianCalendar getExportDate() {
		return exportDate;
	}

	public void setExportDate(XMLGregorianCalendar exportDate) {
		this.exportDate = exportDate;
	}

	/**
	 * Status must be set, because a null status throws NullPointerException on value(). Null dates
	 * and a null verify type are simply skipped.
	 */
	public void toByteArray(ByteArrayOutputStream out) throws IOException {
		writeBytes(out, status.value());
		writeBytes(out, actor);
		writeBytes(out, packetSize);	
		writeBytes(out, locationCode);
		if (date != null) {
			// The ZonedDateTime keeps the calendar's own offset, or the JVM default when the
			// calendar has none. A zero offset is written as Z.
			ZonedDateTime statusDate = date.toGregorianCalendar().toZonedDateTime();
			writeBytes(out, statusDate.format(DateTimeFormatter.ofPattern(MetaDataDateFormats.RFC_3339_DATE_FORMAT.getFormat())));
		}
		
		if (exportDate != null) {
			ZonedDateTime pktExportDate = exportDate.toGregorianCalendar().toZonedDateTime();
			writeBytes(out, pktExportDate.format(DateTimeFormatter.ofPattern(MetaDataDateFormats.RFC_3339_DATE_FORMAT.getFormat())));
		}
		// The enum constant's name is what gets written, so renaming a constant changes the
		// resulting bytes.
		if (packetVerifyType != null) {
			writeBytes(out, packetVerifyType.name());
		}
	}
	
	private void writeBytes(ByteArrayOutputStream out, String value) throws IOException {
		if(value!=null && !value.equals(""))
			out.write(value.getBytes());
	}

	public void setPacketVerifyType(PacketVerifyType packetVerifyType) {
		this.packetVerifyType = packetVerifyType;
	}
}
