/*
 * Holds one position as the raw NMEA strings a parser sets, and renders them on demand:
 * convertCoords gives degree-minute-second text, COORD_FORMAT gives altitude with two decimals,
 * and convertToDecimalDegrees gives signed decimal degrees. The strings are stored unparsed and
 * are converted again on each call, so bad input only fails when a formatting getter or toString
 * runs.
 */
package in.gov.valberio.ec.ui.oponlinelogin.gps;

import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents the geographical position of the user.
 * 
 */
public class GeoData {

	private String latitude;

	private String longitude;

	private String altitude;

	private String latBearing;

	private String longBearing;
	
	/**
	 * Always prints two decimals with an optional integer part, so 123.456 becomes "123.46" and
	 * 0.5 becomes ".50".
	 */
	public static final DecimalFormat COORD_FORMAT = new DecimalFormat("#.00");
	
	private static final String DEGREE_SYMBOL = "°";
	
	private static final Logger LOGGER = LoggerFactory.getLogger(GeoData.class);
	

	public String getLatitude() {
		return latitude;
	}
	
	public String getDMSLatitude() {
		// The private overload parses the string before entering the try in convertCoords(float),
		// so a null or non-numeric latitude throws here instead of returning "0.0".
		return convertCoords(latitude);
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}
	
	public String getDMSLongitude(){
		return convertCoords(longitude);
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAltitude() {
		return altitude;
	}
	
	public String getFormattedAltitude() {
		// Unlike toString, nothing is caught here: an unset altitude throws NullPointerException
		// and a non-numeric one throws NumberFormatException.
		return COORD_FORMAT.format(Double.parseDouble(altitude));
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public String getLatBearing() {
		return latBearing;
	}

	public void setLatBearing(String latBearing) {
		this.latBearing = latBearing;
	}

	public String getLongBearing() {
		return longBearing;
	}

	public void setLongBearing(String longBearing) {
		this.longBearing = longBearing;
	}

	@Override
	public String toString() {
		float lati = 0f;
		float longi = 0f;
		float alti = 0f;

		// The values are parsed in order, so a failure leaves that value and every later one at 0
		// while earlier ones keep their parsed values.
		try {
			lati = Float.parseFloat(latitude);
			longi = Float.parseFloat(longitude);
			alti = Float.parseFloat(altitude);
		} catch (Exception e) {
			// ignore
		}

		return "latitude:" + convertCoords(lati) + " " + latBearing
				+ ", longitude:" + convertCoords(longi) + " " + longBearing
				+ ", altitude:" + COORD_FORMAT.format(alti);
	}
	
	/**
	 * NMEA ddmm.mmmm to decimal degrees with six decimals, e.g. 1258.2960 gives "12.971600".
	 */
	public static String convertToDecimalDegrees(float coords) {
		// Going through Float.toString gives the double the float's short decimal form, so
		// 1258.296f becomes 1258.296 and not the longer binary widening.
		double abs = Math.abs(Double.parseDouble(Float.toString(coords)));
		double degrees = Math.floor(abs / 100) + (abs % 100) / 60;
		// Locale.ROOT keeps '.' as the separator, and copySign puts back the sign that abs
		// removed.
		return String.format(java.util.Locale.ROOT, "%.6f", Math.copySign(degrees, coords));
	}

	private static String convertCoords(String coords){
		return convertCoords(Float.parseFloat(coords));
	}
	
	public static String convertCoords(float coords){
		try{
            // Example 1230.5f: the remainder 30.5 splits into minutes "30" and ".5", which gives
            // 30.0 seconds; Math.round gives 1231, and 1231/100 gives 12 degrees, so the result is
            // 12°30'30.0".
            String minutesWithDegrees = String.valueOf(coords % 100);
            int decimalLocation = minutesWithDegrees.indexOf('.');
            String minutes = minutesWithDegrees.substring(0, decimalLocation);
            String secondsInDecimals = minutesWithDegrees.substring(decimalLocation);
            double seconds = Double.valueOf(secondsInDecimals)*60;
            String geoData = Math.round(coords)/100 + DEGREE_SYMBOL + minutes + "'" + seconds + "\"";;
            String minDegSec = geoData.split("\\.")[0];
            String decimalValue = geoData.split("\\.")[1];
            // The fraction after the first '.' is cut to six characters, and a closing quote is
            // added back when it is cut.
            if(decimalValue.length() <= 6){
                return geoData;
            }
            return minDegSec+"."+decimalValue.substring(0, 6)+"\"";
        }catch(Exception e){
           LOGGER.info("not able to covert the coords", e);
           return "0.0";
        }
	}
}
