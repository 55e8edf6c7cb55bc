/*
 * Drives the GPS tab of the enrollment client. Selecting the tab loads the stored GpsInfo from the
 * OUC data store into the latitude, longitude, altitude and baud rate fields. Start and Stop
 * switch the device through IGpsControl. Fixes reach the shared GpsUpdateHandler through the
 * listener registered in setGpsControl, and onGpsStop asks that handler to validate and store the
 * last fix. The setters must run before any event arrives, since every handler dereferences the
 * injected collaborators.
 */
package in.gov.valberio.ec.ui.gps;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsControl;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsListener;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsPreference;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysMainWin;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysGps;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.GenericEventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Enrollment Client Gps Details Tab UI control
 */

public class GpsDetailsControl implements IOnScreenDisplayAware, IGpsConstants {
	private static final Logger LOGGER = LoggerFactory.getLogger(GpsDetailsControl.class);
	/**
	 * Texts that isGpsCaptured compares the three fields against; a reading shown as exactly these
	 * counts as no capture.
	 */
	private static final String LATITUDE_DEFAULTS = "0\u00B00'0.0\" N";
	private static final String LONGITUDE_DEFAULTS = "0\u00B00'0.0\" E";
	private static final String ALTITUDE_DEFAULTS = ".00m";
	
	/**
	 * One handler per control: the listener feeds it fixes and onGpsStop reads the last one back,
	 * so both paths share its captured GeoData.
	 */
	private final GpsUpdateHandler gpsUpdateHandler = new GpsUpdateHandler();
	
	private IOnScreenDisplay osd; 
	private IGpsControl gpsCtrl;
	private IGpsPreference gpsPref;
	private IOucDataStore oucDataStore; 
	private UnsavedTracker tracker;
	private IPreSyncPreference preSyncPref;
	private EcmpApiService ecmpApiService;
	
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	} 
	public void setEcmpApiService(EcmpApiService ecmpApiService) {
		gpsUpdateHandler.setEcmpApiService(ecmpApiService);
	}
	
	
	/**
	 * The store is kept here to read and save GpsInfo, and is also handed to the handler, which
	 * writes captured coordinates into it.
	 */
	public void setOucDataStore(IOucDataStore dataStore) {
		gpsUpdateHandler.setOucDataStore(dataStore);
		oucDataStore = dataStore;
	}	
	
	
	public final void setUnsavedTracker(UnsavedTracker tracker) {
		this.tracker = tracker;
	}
	
	//Set pre-sync preference store
	public void setPreSyncPref(IPreSyncPreference preSyncPref) {
		this.preSyncPref =preSyncPref;
	}

	public void setGpsPreference(IGpsPreference pref) {
		gpsPref = pref;
		gpsUpdateHandler.setGpsPreference(pref);
	}

	/**
	 * Each call registers a new listener on the given control. Only geoDataReceived does any work,
	 * and it replaces the handler's stored fix with every reading, null included.
	 */
	public void setGpsControl(IGpsControl ctrl) {
		gpsCtrl = ctrl;
		IGpsListener gpsl = new IGpsListener() {
			 
			@Override
			public void geoDataReceived(GeoData data) {
				gpsUpdateHandler.captureGPSData(data);
			}

			@Override
			public void deviceRemoved() {
				//ignore
			}

			@Override
			public void deviceConnected() {
				//ignore
			}
		};
		gpsCtrl.addGpsListener(gpsl);
	}
	
	@EventHandler(name="hID_Gps_Toolbut_sel",method="actionPerformed")
	public void onGpsSelect(ILiteEvent evt) {
		LOGGER.debug("gps tab selected");
		// When selectOther returns false the tracker has refused the switch, so nothing on the tab
		// is touched.
		if(!tracker.selectOther(evt)) return; 
		
		// The header sits in the scaffold derived from the event's scaffold under the name
		// gpsView, not in the view that holds the fields.
		String scafId = osd.recompose(evt.getScaffoldId(), "gpsView");
		ILiteScaffold scaffold = osd.getScaffold(scafId);
		
		IViewElement header = scaffold.getElementMap().get("hID_MainWin_Header");
		header.set("text", LabelKeysMainWin.PROCESS_GPS); 
		
		String viewId = osd.getScaffold(evt.getScaffoldId()).getViewId();
		ILiteView view = osd.getView(viewId);
		
		// The view is only re-enabled after every field is filled, so a failure leaves it disabled
		// behind the error dialog.
		view.setEnabled(false);
		
		Map<String,IViewElement> eMap = view.getElementMap();
		
		try {
			setBaudRateOptions(eMap);
			GpsInfo gpsInfo = oucDataStore.getGpsInfo();
			
			// Each coordinate goes through GeoData.convertCoords and gets its bearing from the
			// preference, with N or E passed in; altitude uses COORD_FORMAT followed by m.
			eMap.get("eID_Gps_Latitude").set("text", GeoData.convertCoords(gpsInfo.getLatitude().floatValue()) + " "
					+ gpsPref.getLatBearing("N"));
			eMap.get("eID_Gps_Longitude").set("text", GeoData.convertCoords(gpsInfo.getLongitude().floatValue()) + " "
					+ gpsPref.getLongBearing("E"));
			eMap.get("eID_Gps_Altitude").set("text",
					GeoData.COORD_FORMAT.format(gpsInfo.getAltitude().floatValue()) + "m");
				view.setEnabled(true);
		} catch (IOException e) {
			LOGGER.error("Unable to connect to ouc :",e);
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysGps.OUC_UNREACHABLE, osd.getWindowForScaffold(evt.getScaffoldId()));
		}catch (StationInfoStoreException e){
			LOGGER.error("Unable to fetch speed from gps.json",e);
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysGps.CAPTURE_FAILED, osd.getWindowForScaffold(evt.getScaffoldId()));
		}	
	}

	/**
	 * Fills the baud rate combo from the preference list and preselects the stored speed as a
	 * string, so the preselection only matches if that text equals one of the options. A null list
	 * leaves the combo as it was.
	 */
	private void setBaudRateOptions(Map<String, IViewElement> eMap) throws IOException, StationInfoStoreException {
		String baudRates[]=gpsPref.getBaudrates();
		if(baudRates!=null){
			List<String> baudRateList=new ArrayList<String>(Arrays.asList(baudRates));
			eMap.get("eID_Gps_Baudrate").set("options", baudRateList);
			eMap.get("eID_Gps_Baudrate").set("selectedItem", String.valueOf(oucDataStore.getGpsInfo().getSpeed()));
		}
	}

	@EventHandler(name="hID_Gps_Start", method="actionPerformed")
	public void onGpsStart(ILiteEvent evt) { 
		osd.getWindowForScaffold(evt.getScaffoldId());
		gpsCtrl.start();
		ILiteView view=osd.getView(evt.getViewId());
		Map<String, IViewElement> eMap=view.getElementMap();
		eMap.get("eID_Gps_Start").set("enable", false);
		eMap.get("eID_Gps_Stop").set("enable", true);
		Window win=osd.getWindowForScaffold(evt.getScaffoldId());
		L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysGps.STARTED, win);
	}

	@EventHandler(name="hID_Gps_Stop", method="actionPerformed")
	public void onGpsStop(ILiteEvent evt) {
		Window win = osd.getWindowForScaffold(evt.getScaffoldId());
		ILiteView view=osd.getView(evt.getViewId());
		gpsCtrl.stop();
		try {
			// Its dialogs for missing, malformed or rejected coordinates return normally, so the
			// buttons still toggle and a message below still shows. Only its IOException or
			// StationInfoStoreException skip to the catch blocks.
			gpsUpdateHandler.updateGeoGPSData();
			Map<String, IViewElement> eMap = view.getElementMap();
			eMap.get("eID_Gps_Stop").set("enable", Boolean.FALSE);
			eMap.get("eID_Gps_Start").set("enable", Boolean.TRUE);
			// With a verify flag other than Y (in any case) the message is STOPPED. With Y it is
			// RESTART, or CAPTURE_FAILED when the fields show no reading. For example, flag y with
			// the fields at the three default texts gives CAPTURE_FAILED.
			boolean isGPSVerify= StringUtils.equalsIgnoreCase(preSyncPref.getGPSUpdateVerifyRequired(), "Y");
			boolean isGpsCaptured=false;
			MsgKeysGps msgKeysGps=MsgKeysGps.STOPPED;
			if(isGPSVerify){
				msgKeysGps=MsgKeysGps.RESTART;
				isGpsCaptured= isGpsCaptured(eMap);
			}
			if(isGpsCaptured){
				msgKeysGps=MsgKeysGps.CAPTURE_FAILED;
			}
			L10nOptionPaneBuilder.getInstance().showInfo(msgKeysGps, win);
		} catch (IOException e) {
			LOGGER.error("OUC service communication error while storing gps details", e);
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysGps.OUC_UNREACHABLE, win);
		} catch (StationInfoStoreException e) {
			LOGGER.error("Unable to store gps info in OUC service", e);
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysGps.CAPTURE_FAILED, win);
		} 
	}

	/**
	 * True when all three field texts are blank or all equal the zero defaults. It judges what the
	 * fields currently display, not the handler's new fix.
	 */
	private boolean isGpsCaptured(Map<String, IViewElement> eMap) {
		String lattitude = (String) eMap.get("eID_Gps_Latitude").get("text");
		String longitude = (String) eMap.get("eID_Gps_Longitude").get("text");
		String altitude = (String) eMap.get("eID_Gps_Altitude").get("text");
		if((StringUtils.isBlank(lattitude)&&StringUtils.isBlank(longitude)&&StringUtils.isBlank(altitude))||
				(lattitude.equalsIgnoreCase(LATITUDE_DEFAULTS)&&longitude.equalsIgnoreCase(LONGITUDE_DEFAULTS)
						&&altitude.equalsIgnoreCase(ALTITUDE_DEFAULTS))){
			return true; 
		}
		return false;
	}

	/**
	 * Resets the tracker and then clicks the GPS toolbar button programmatically; onGoToGps does
	 * the same for the actionPerformed form of the event.
	 */
	@GenericEventHandler("hID_Goto_Gps_Page")
	public void onGpsUpdate(ILiteEvent evt){ 
		tracker.reset();
		Map<String, IViewElement> eMap = osd.getScaffold(evt.getScaffoldId()).getElementMap();
		eMap.get("eID_Gps_Toolbut").call("click");
	}
	
	@EventHandler(name="hID_Goto_Gps_Page", method="actionPerformed")
	public void onGoToGps(ILiteEvent evt){ 
		tracker.reset();
		Map<String, IViewElement> eMap = osd.getScaffold(evt.getScaffoldId()).getElementMap();
		eMap.get("eID_Gps_Toolbut").call("click");
	}
	
	
	@EventHandler(name="hID_Gps_SaveBaudRate", method="actionPerformed") 
	public void saveBaudRate(ILiteEvent evt){
		ILiteView view=osd.getView(evt.getViewId());
		Map<String,IViewElement> eMap = view.getElementMap();
		Window win = osd.getWindowForScaffold(evt.getScaffoldId());
		// The selected item is parsed with Integer.parseInt, so it must be a numeric string; a
		// NumberFormatException is not among the caught exceptions.
		String baudRate=(String)eMap.get("eID_Gps_Baudrate").get("selectedItem");
		try {
			GpsInfo gpsInfo=oucDataStore.getGpsInfo();
			gpsInfo.setSpeed(Integer.parseInt(baudRate));
			// The preference takes the new speed before setGpsInfo runs, so it keeps that speed
			// even when storing to the OUC data store throws.
			gpsPref.setSpeed(Integer.parseInt(baudRate));
			oucDataStore.setGpsInfo(gpsInfo);
			L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysGps.BAUD_RATE_SAVED, win);
		}
		catch (IOException e) {
			LOGGER.error("OUC service communication error while storing gps details", e);
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysGps.OUC_UNREACHABLE, win);
		}catch (StationInfoStoreException e){
			LOGGER.error("Unable to store gps info in OUC service", e);
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysGps.BAUD_RATE_STORE_FAILED, win);
		}
	}
	
	
	
}
