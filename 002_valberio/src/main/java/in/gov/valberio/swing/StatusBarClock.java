package in.gov.valberio.swing;

import in.gov.valberio.ec.icas.util.OS;
import in.gov.valberio.litef.devapi.IEventContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class StatusBarClock extends JLabel
{
  /**
   * These are static, so all clocks share the last tick time and zone.
   */
  static long   previousTime       = 0L;
  static String currentTimeZoneId  = "";
  private final SimpleDateFormat sdf;
  private final ScheduledExecutorService ticker;
  private final Date date;
  boolean isErrorMsgDisplayed = false;
  boolean isTimezoneErrorMsgDisplayed = false;
  IEventContext evtCtxt;
  
  public StatusBarClock( String format, int updateIntervalms, IEventContext evtCtxt )
  {    
    this.evtCtxt = evtCtxt;
    sdf = new SimpleDateFormat(format);
    date = new Date();

    ticker = Executors.newSingleThreadScheduledExecutor();
     
    // Ticks start at once and run on the executor thread, not the event thread.
    ticker.scheduleAtFixedRate(new _RefreshTime(), 0, updateIntervalms, TimeUnit.MILLISECONDS);
  }

  private class _RefreshTime implements Runnable
  {
    public void run()
    {
      long currentTime = System.currentTimeMillis();

      /* 
       * Begin patch for Time zone change 
       */

      //Setting the Default time zone and clearing cached VM property 'user.timezone'
      TimeZone.setDefault(null);
      // Clearing both makes the next getDefault() detect the zone from the OS again instead of
      // reusing the cached one.
      System.setProperty("user.timezone", "");

      String TimeZoneId = TimeZone.getDefault().getID();
      String osSpecifiedTimeZoneID = null;

      //Set the expected TimeZone ID based on the operating system
      if(OS.IsWindows())
      {
        // TimeZone ID returned by TimeZone.getDefault().getID() in windows is Asia/Calcutta
        osSpecifiedTimeZoneID  = "Asia/Calcutta";
      }
      else if(OS.IsLinux())
      {
        // TimeZone ID returned by TimeZone.getDefault().getID() in linux is Asia/Kolkata
        osSpecifiedTimeZoneID = "Asia/Kolkata";
      }

      // currentTimeZoneId would be empty at start of time and hence previous value of time zone
      // need not be checked.
      if((!currentTimeZoneId.isEmpty()) && (!TimeZoneId.equals(osSpecifiedTimeZoneID)) && (!isTimezoneErrorMsgDisplayed))
      {
        // Fires only after the first tick and at most once per clock. On neither Windows nor Linux
        // the expected ID is null, so any later tick qualifies.
        isTimezoneErrorMsgDisplayed = true;
        evtCtxt.fireGenericEvent("timeZoneChangeClosing");
      }

      /**
       * End patch for Time zone change 
       */

      if((previousTime != 0L) && (Math.abs(currentTime - previousTime) > 60000) && (!isErrorMsgDisplayed))
      {
        /* If the system clock jumped (e.g. suspend and resume) by more than a minute, then execute the below block
         */
        isErrorMsgDisplayed = true;
        // A gap above 60000 ms in either direction between ticks counts as a clock change. It is
        // reported once per clock.
        evtCtxt.fireGenericEvent("timeChangeClosing");  
      }

      // Recorded after the checks so the next tick compares against this one.
      currentTimeZoneId = TimeZoneId;
      previousTime = currentTime;

      // One Date and one formatter are reused. Only this ticker thread touches them.
      date.setTime( currentTime );
      final String text = sdf.format(date);
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          setText(text);
        }
      });
    }
  }
}
