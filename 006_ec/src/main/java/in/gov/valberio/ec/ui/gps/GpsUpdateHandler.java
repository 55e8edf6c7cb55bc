/*
 * Holds the most recent GPS fix and, on demand, validates and persists it. captureGPSData stores
 * each incoming GeoData. updateGeoGPSData parses the stored strings, checks their formatted width
 * and asks the ECMP service to validate latitude and longitude. It then writes the coordinates and
 * capture time to both the OUC GpsInfo and the GPS preference. The preference and data store
 * setters must run before a fix is saved.
 */
package in.gov.valberio.ec.ui.gps;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.Gps.GpsDataReadReq;
import in.gov.valberio.ec.ecmpapi.xml.Gps.GpsValidationResponse;
import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsPreference;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.io.IOException;
import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GpsUpdateHandler {
	private static final Logger LOGGER = LoggerFactory.getLogger(GpsUpdateHandler.class);

	 /**
	  * The pattern forces four integer digits and six fraction digits; updateGeoGPSData uses the
	  * formatted length as its width check.
	  */
	 private final DecimalFormat df = new DecimalFormat("0000.000000");

	private IGpsPreference gpsPref;
	private IOucDataStore oucDataStore;
	private GeoData geoData;
	private EcmpApiService ecmpApiService;
	/**
	 * Keeps the last validation response; it is package-visible and overwritten on each call.
	 */
	GpsValidationResponse gpsValidationResponse;

	public void setEcmpApiService(EcmpApiService ecmpApiService) {
		this.ecmpApiService = ecmpApiService;
	}

	public void setGpsPreference(IGpsPreference pref) {
		gpsPref = pref;
	}

	public void setOucDataStore(IOucDataStore oucDataStore) {
		this.oucDataStore = oucDataStore;
	}

	/**
	 * Replaces the stored fix with each reading, so a null reading discards the previous one and
	 * makes the next update report no coordinates.
	 */
	void captureGPSData(GeoData data) {
		if (data != null) {
			LOGGER.debug("received ping from GPS device :" + data.getLatitude() + "," + data.getLongitude() + ","
					+ data.getAltitude());
		} else {
			LOGGER.debug("received ping from GPS device with no data");
		}
		this.geoData = data;
	}

	void updateGeoGPSData() throws IOException, StationInfoStoreException {
		if (geoData == null) {
			LOGGER.info("GPS information is not available");
			// show error
			L10nOptionPaneBuilder.getInstance().showError("No GPS co-ordinates are captured. Please capture it again",
					null);
		} else {
			LOGGER.info("GPS information is available");
			
			// Parsing runs outside the try, so a non-numeric string from GeoData throws
			// NumberFormatException to the caller.
			float latitude = Float.parseFloat(geoData.getLatitude());
			float longitude = Float.parseFloat(geoData.getLongitude());
			float altitude  = Float.parseFloat(geoData.getAltitude());
			long captureTime = System.currentTimeMillis();
		 
			// accept only co-ordinates that fit the four integer and six fraction digits of the format
			int decimalLengthLongitude  =df.format(longitude).length()-1;
			int decimalLengthLatitude=df.format(latitude).length()-1;
			if(decimalLengthLongitude ==10 && decimalLengthLatitude==10) {
				GpsDataReadReq gpsDataReadReq=new GpsDataReadReq();
				gpsDataReadReq.setLatitude(latitude);
				gpsDataReadReq.setLongitude(longitude);
			try {
				
				gpsValidationResponse=ecmpApiService.makeGPSValidationApiCall(gpsDataReadReq);
				// A non-zero getIntValidGPS accepts the fix; zero only shows an error and stores
				// nothing.
				if(gpsValidationResponse.getIntValidGPS() !=0 ) {
					GpsInfo gpsInfo = oucDataStore.getGpsInfo();
					gpsInfo.setLatitude(latitude);
					gpsInfo.setLongitude(longitude);
					gpsInfo.setAltitude(altitude);
					gpsInfo.setCaptureTime(captureTime);
					gpsPref.setLatitude(latitude);
					gpsPref.setAltitude(altitude);
					gpsPref.setLongitude(longitude);
					gpsPref.setCaptureTime(captureTime);
					LOGGER.info("saving GPS co-ordinates: " + latitude + ":" + longitude + ":" + altitude + ":"
							+ System.currentTimeMillis());
					
					oucDataStore.setGpsInfo(gpsInfo);
					LOGGER.info("GPS co-ordinates saved successfully");
				}else {
					LOGGER.info("GPS co-ordinates are not valid: " + latitude + ":" + longitude + ":" + altitude + ":"
							+ System.currentTimeMillis());
					L10nOptionPaneBuilder.getInstance().showError("GPS co-ordinates are not valid. Please capture it again",null);
				}
			}catch(Exception e) {
				LOGGER.error("GPS validation endpoint call failed",e);
				GpsInfo gpsInfo = oucDataStore.getGpsInfo(); 
 				
				gpsInfo.setLatitude(latitude);
				gpsInfo.setLongitude(longitude);
				gpsInfo.setAltitude(altitude);
				gpsInfo.setCaptureTime(captureTime);
				gpsPref.setLatitude(latitude);
				gpsPref.setAltitude(altitude);
				gpsPref.setLongitude(longitude);
				gpsPref.setCaptureTime(captureTime);
				LOGGER.info("saving GPS co-ordinates: " + latitude + ":" + longitude + ":" + altitude + ":"
						+ System.currentTimeMillis());
				oucDataStore.setGpsInfo(gpsInfo);
				LOGGER.info("GPS co-ordinates saved successfully");
				
			}
			}else {
				LOGGER.info("GPS co-ordinates are not in correct format");
				L10nOptionPaneBuilder.getInstance().showError("Captured GPS co-ordinates are not in correct format. Please capture it again",null);
			}
		}
		
			
		}
	}
