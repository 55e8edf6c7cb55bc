/*
 * Holds the string keys shared by the GPS view and its handlers: EID_ names export view elements,
 * and HID_ names select the event listeners that buttons fire, as GpsViewPeer uses them.
 */
package in.gov.valberio.ec.ui.gps;

public interface IGpsConstants {

	String EID_GPS_TOOLBUT = "eID_Gps_Toolbut";

	String EID_GPS_NOTIFY = "eID_Gps_Notify";

	String EID_GPS_UPDATE = "eID_Gps_Update";

	String EID_GPS_LATITUDE = "eID_Gps_Latitude";

	String EID_GPS_LONGITUDE = "eID_Gps_Longitude";

	String EID_GPS_ALTITUDE = "eID_Gps_Altitude";

	String EID_GPS_START = "eID_Gps_Start";

	String EID_GPS_STOP = "eID_Gps_Stop";

	String EID_GPS_BAUDRATE = "eID_Gps_Baudrate";

	String HID_GPS_TOOLBUT_SEL = "hID_Gps_Toolbut_sel";

	String HID_GOTO_GPS_PAGE = "hID_Goto_Gps_Page";

	String HID_GPS_START = "hID_Gps_Start";

	String HID_GPS_STOP = "hID_Gps_Stop";

	String HID_GPS_SAVE_BAUDRATE = "hID_Gps_SaveBaudRate";

}
