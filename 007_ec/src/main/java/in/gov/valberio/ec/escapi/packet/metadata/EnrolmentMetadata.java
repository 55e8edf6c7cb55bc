/*
 * Holds one packet's enrolment details and appends them as text to the stream that
 * AutoPacketMetadata builds. Most fields come from the constructor. Resident name, NPR number and
 * the three amounts come through setters and appear only if set before toByteArray runs.
 */
package in.gov.valberio.ec.escapi.packet.metadata;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class EnrolmentMetadata {
	
	EnrolmentMetadata() {
	}
	
	private String eid;
	
	private String appointmentId;
	
	private String enrolmentType;
	
	private String mobile;
	
	private String isdCode ;
	
	private String emailId;
	
	private Date createTimestamp;
	
	private String supervisorId;
	
	private String introducerId;
	
	private String sequenceNo;
	
	private String biometricException;
	
	private String languageCode;
	
	private String residentName;
	
	private String nprNumber;
	
	/**
	 * Both flags default to false and are always written, as "true" or "false", even when they
	 * were never set.
	 */
	private boolean isNriEnrollment;
	
	private boolean isBiometricsMandatory;
	
	private String amount;
	
	private String gstCharged;
	
	private String totalAmountCharged;
	
	private String linkId;
	
	private String hmacSign;
	
	private String qualityWarn;
	
	private String packetHash;

	/**
	 * This is written through String.valueOf, so a null builder appears as the four characters
	 * "null" instead of being skipped.
	 */
	private StringBuilder updatedBitValues;

	/**
	 * The pattern always gives two decimal places, so 12.5 becomes "12.50" and 7 becomes "7.00".
	 */
	private final static DecimalFormat AMOUNT_FORMAT = new DecimalFormat("0.00");

	public EnrolmentMetadata(String eid,
			String appointmentId,
			String enrolmentType,
			Date createTimestamp,
			String supervisorId,
			String introducerId,
			String sequenceNo,
			String biometricException,
			String languageCode,String packetHash,String mobile,String isdCode,String emailId,
			StringBuilder updatedBitValues) {
		this.eid=eid;
		this.appointmentId = appointmentId;
		this.createTimestamp=createTimestamp;
		this.mobile=mobile;
		this.isdCode=isdCode;
		this.emailId=emailId;
		this.supervisorId=supervisorId;
		this.introducerId=introducerId;
		this.sequenceNo=sequenceNo;
		this.enrolmentType=enrolmentType;
		this.biometricException=biometricException;
		this.languageCode=languageCode;
		// The class has no setter for these three fields. Unless deserialization fills them, they
		// stay null and toByteArray writes nothing for them.
		this.linkId=null;
		this.hmacSign=null;
		this.qualityWarn=null;
		this.packetHash=packetHash;
		this.updatedBitValues=updatedBitValues;
	}
	
	/**
	 * Fields are written in this fixed order with no separator, and null or empty strings add
	 * nothing. A null createTimestamp makes format throw NullPointerException. The timestamp uses
	 * the JVM default time zone, with an offset such as +05:30, or Z at zero offset.
	 */
	public void toByteArray(ByteArrayOutputStream out) throws IOException {
		SimpleDateFormat sdf=new SimpleDateFormat(MetaDataDateFormats.RFC_3339_DATE_FORMAT.getFormat());
		writeBytes(out,eid);
		writeBytes(out,appointmentId);
		writeBytes(out,enrolmentType);
		writeBytes(out,mobile);
		writeBytes(out,isdCode);
		writeBytes(out,emailId);
		writeBytes(out,sdf.format(createTimestamp));
		writeBytes(out,supervisorId);
		writeBytes(out,introducerId);
		writeBytes(out,sequenceNo);
		writeBytes(out,biometricException);
		writeBytes(out,languageCode);
		writeBytes(out,linkId);
		writeBytes(out,hmacSign);
		writeBytes(out,qualityWarn);
		writeBytes(out,packetHash);
		writeBytes(out, String.valueOf(updatedBitValues));
		writeBytes(out,residentName);
		writeBytes(out,nprNumber);
		writeBytes(out,Boolean.toString(isNriEnrollment));
		writeBytes(out,Boolean.toString(isBiometricsMandatory));
		writeBytes(out,amount);
		writeBytes(out,gstCharged);
		writeBytes(out,totalAmountCharged);
	}
	
	/**
	 * String.getBytes uses the JVM default charset, so non-ASCII values can give different bytes
	 * on differently configured machines.
	 */
	private void writeBytes(ByteArrayOutputStream out, String value) throws IOException {
		if(value!=null && !value.equals(""))
			out.write(value.getBytes());
	}

	public String getResidentName() {
		return residentName;
	}

	public void setResidentName(String residentName) {
		this.residentName = residentName;
	}

	public void setNprNumber(String nprNumber) {
		this.nprNumber = nprNumber;
	}

	/**
	 * Unboxing a null Boolean here throws NullPointerException.
	 */
	public void setNriEnrollment(Boolean nriEnrollment) {
		isNriEnrollment = nriEnrollment;
	}

	public void setBiometricsMandatory(Boolean biometricsMandatory) {
		isBiometricsMandatory = biometricsMandatory;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * DecimalFormat rejects a null Float with IllegalArgumentException.
	 */
	public void setAmount(Float amount) {
		this.amount = AMOUNT_FORMAT.format(amount);;
	}

	public void setGstCharged(Float gstCharged) {
		this.gstCharged = AMOUNT_FORMAT.format(gstCharged);;
	}

	public void setTotalAmountCharged(Float totalAmountCharged) {
		this.totalAmountCharged = AMOUNT_FORMAT.format(totalAmountCharged);;
	}
}
