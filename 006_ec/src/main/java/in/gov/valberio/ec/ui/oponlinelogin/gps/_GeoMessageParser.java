/*
 * Turns one comma-separated GGA sentence into a GeoData by copying fields at fixed positions. It
 * returns null when the fix quality is below 1 or the latitude or longitude is blank.
 */
package in.gov.valberio.ec.ui.oponlinelogin.gps;

import org.apache.commons.lang.StringUtils;

/**
 * Convert GPS message to a <code>GeoData</code> object.
 * 
 */
public class _GeoMessageParser {

	private static final String DELIMITER = ",";

	/**
	 * This is a threshold for the fix-quality field, not a field position.
	 */
	private static final int GPS_FIX = 1;
	private static final int LAT_POS = 2;
	private static final int LAT_BEARING = 3;
	private static final int LON_POS = 4;
	private static final int LON_BEARING = 5;
	private static final int FIX_QUALITY_POS = 6;
	private static final int ALTITUDE_POS = 9;

	public _GeoMessageParser() {
		// empty
	}

	/**
	 * Parse string to a GeoData object.
	 * 
	 * @param gpsSentence
	 *            the string to parse for GPS information
	 * @return A GeoData object containing GPS positional fields
	 */
	public GeoData parse(String gpsSentence) {

		// split drops trailing empty fields, so a sentence with empty trailing fields can end up
		// shorter than ALTITUDE_POS + 1 tokens.
		String[] gpsSentenceTokens = gpsSentence.split(DELIMITER);

		if (!isGeoPositionAvailable(gpsSentenceTokens)) {
			return null;
		}

		return getGPSData(gpsSentenceTokens);
	}

	private boolean isGeoPositionAvailable(String[] gpsMessages) {

		// An empty fix field throws NumberFormatException, and fewer than seven tokens throws
		// ArrayIndexOutOfBoundsException; the caller catches both.
		int fixQuality = Integer.parseInt(gpsMessages[FIX_QUALITY_POS]);
		String latitude = gpsMessages[LAT_POS];
		String longitude = gpsMessages[LON_POS];

		if (fixQuality < GPS_FIX || StringUtils.isBlank(latitude)
				|| StringUtils.isBlank(longitude)) {
			return false;
		} else {
			return true;
		}
	}

	private GeoData getGPSData(String[] gpsMessages) {
		GeoData gpsInfo = new GeoData();
		// The values are stored unconverted, for example "1258.2960" and "N".
		gpsInfo.setLatitude(gpsMessages[LAT_POS]);
		gpsInfo.setLatBearing(gpsMessages[LAT_BEARING]);
		gpsInfo.setLongitude(gpsMessages[LON_POS]);
		gpsInfo.setLongBearing(gpsMessages[LON_BEARING]);
		gpsInfo.setAltitude(gpsMessages[ALTITUDE_POS]);

		return gpsInfo;
	}
}
