/*
 * Shows a GPS position as status-bar label text. The three collaborators are injected through
 * setters, and all of them must be set before init runs, which uses each one. init first shows the
 * position held in the data store, then registers a listener that replaces the text with each
 * received fix that passes a digit-count check.
 */
package in.gov.valberio.swing;

import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsControl;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsListener;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsPreference;

import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.JLabel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Displays the GPS location in StatusBar
 */
public class StatusBarGPS extends JLabel
{
  /**
   * Version tag
   */
  private static final long serialVersionUID = -7236707395742617192L;

  private static final Logger LOGGER = LoggerFactory.getLogger(StatusBarGPS.class);

  //getting the 10 digit value for comparison 
  DecimalFormat df = new DecimalFormat("0000.000000");

  private IGpsControl gpsControl;

  private IGpsPreference gpsPref;

  private IOucDataStore oucDataStore;

  public void setGpsControl(IGpsControl gpsControl)
  {
    this.gpsControl=gpsControl;
  }

  public void setGpsPref(IGpsPreference gpsPref)
  {
    this.gpsPref=gpsPref;
  }

  public void setOucDataStore(IOucDataStore oucDataStore)
  {
    this.oucDataStore=oucDataStore;
  }

  public void init()
  {
    // Starts from a fresh GpsInfo, so the text below is still built when the store call throws;
    // both failures are only logged.
    GpsInfo gpsInfo = new GpsInfo();
    try
    {
      gpsInfo = oucDataStore.getGpsInfo();
    }
    catch(IOException e)
    {
      LOGGER.error("Error connecting to OUC", e);
    }
    catch (StationInfoStoreException e)
    {
      LOGGER.error("Error fetching gps details from OUC", e);
    }
    setText(GeoData.convertCoords(gpsInfo.getLatitude().floatValue()), 
        gpsPref.getLatBearing("N"),
        GeoData.convertCoords(gpsInfo.getLongitude().floatValue()), 
        gpsPref.getLongBearing("E"),
        GeoData.COORD_FORMAT.format(gpsInfo.getAltitude()));
    
    //to add another Gps listener
    IGpsListener gpsListener = new IGpsListener()
    {
      @Override
      public void geoDataReceived(GeoData data)
      {
        //to compare the 10 digit value for both lattude and longitude 
        //getting the 10 digit value for comparison 
        float dlati=Float.parseFloat(data.getLatitude());
        float dlongi=Float.parseFloat(data.getLongitude());

        // The pattern always yields six fraction digits. The length minus the decimal point is
        // therefore 10 only for a non-negative value with at most four integer digits. Example:
        // 12.9716 gives "0012.971600", which is 10 and accepted; -77.5 gives "-0077.500000", which
        // is 11 and rejected.
        int decimalLengthLongitude = df.format(dlongi).length()-1;
        int decimalLengthlatitude = df.format(dlati).length()-1;
        //only accept 10 digit values
        if( decimalLengthLongitude == 10 && decimalLengthlatitude == 10 )
        {
          String latitude = data.getDMSLatitude();
          String latBearing = data.getLatBearing();
          String longitude = data.getDMSLongitude();
          String longBearing = data.getLongBearing();
          String altitude=data.getFormattedAltitude();
          setText(latitude, latBearing, longitude, longBearing, altitude);
        }
      }

      @Override
      public void deviceRemoved()
      {
        //do nothing
      }

      @Override
      public void deviceConnected()
      {
        //do nothing
      }
    };    
    // Each init call registers a further listener; nothing here removes it.
    gpsControl.addGpsListener(gpsListener);
  }

  public void setText(
      String latitude, 
      String latBearing,
      String longitude, 
      String longBearing, 
      String altitude)
  {
    // Example result: "Location: <lat> N,<long> E:<alt> m", with the bearings and altitude taken
    // as given.
    setText("Location: " + latitude + " " + latBearing 
        + "," + longitude + " " + longBearing + ":" + altitude + " m");
  }
}
