/*
 * Holds the string IDs that tie the appointment screen to the framework. eID values name exported
 * widgets, and hID values name event handlers looked up through the event context. The remaining
 * plain values are appointment statuses and types.
 */
package in.gov.valberio.ec.ui.appointment;

public interface IAppointmentConstants {
	
	String EID_APPOINTMENT_SCANBUT = "hID_Appointment_ScanBut";
	String EID_APPOINTMENT_SCANBUT_UC = "hID_Appointment_ScanBut_UC";
	String EID_APPOINTMENT_SLIP_FILENAME = "eID_Appointment_SlipFileName";
	String EID_APPOINTMENT_ID = "eID_Appointment_Id";
	String EID_APPOINTMENT_STATUS = "eID_Appointment_Status";
	String EID_APPOINTMENT_CONTINUE_BTN = "eID_Appointment_ContinueBtn";
	String HID_APPOINTMENT_SLIP_ATTACH = "hID_Appointment_Slip_Attach";
	
	String HID_APPOINTMENT_SCANBUT_SEL = "hID_Appointment_ScanButSel";
	String HID_APPOINTMENT_FETCHBUT_SEL = "hID_Appointment_FeildButSel";
	String HID_APPOINTMENT_API_CALL = "appointment_api_call";
	String HID_APPOINTMENT_SET_LOCAL_LANGUAGE = "appointment_set_local_language";
	
	String HID_APPOINTMENT_SLIP_SCAN = "hID_Appointment_SlipScan";
	String HID_APPOINTMENT_CONTINUE = "hID_Appointment_Continue";
	
	/**
	 * Each value matches its name except ENROL, which is "ENROLMENT".
	 */
	String VERIFIED = "VERIFIED";
	String HOF= "HOF";
	String ENROL = "ENROLMENT";
	String BOOKED = "BOOKED";
	String DRAFT = "DRAFT";
	String CANCELLED = "CANCELLED";
	String COMPLETED = "COMPLETED";
	String NO_SHOW = "NO_SHOW";
	String ONLINE = "ONLINE"; 
	String HOF_BASED_UPDATE = "HOF_BASED_UPDATE";
}
