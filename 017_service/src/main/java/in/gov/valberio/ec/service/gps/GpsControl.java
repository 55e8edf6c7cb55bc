package in.gov.valberio.ec.service.gps;

import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsControl;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsDevicePreference;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsListener;
import in.gov.valberio.ec.ui.oponlinelogin.gps._GpsDeviceManager;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

/**
 * While running, keeps trying to connect the GPS device: start schedules a connect 10 s later, and
 * each device removal schedules another.
 */
public class GpsControl implements DisposableBean, IGpsControl
{
	private static final Logger LOGGER=LoggerFactory.getLogger(GpsControl.class);
    /**
     * The device used to get GPS information.
     */
    private _GpsDeviceManager gdm;

    /**
     * Timer to schedule connection task.
     */
    private Timer timer=new Timer("GPS Timer",true);

    /**
     * Task to connect to the device.
     */
    private TimerTask conTask;

    /**
     * The flag, which determines if the device should be connected.
     */
    private volatile boolean runningFlag;

    /**
     * Construct instance of GpsControl class.
     *
     */
    public GpsControl()
    {
        this.gdm=new _GpsDeviceManager();
        // Without this handler a removed device would never be reconnected.
        addGpsListener(new RescheduleHandler());
    }

    /**
     * Called by Spring on context shutdown, so reconnects stop and the device is disconnected.
     */
    @Override
    public void destroy(){
        stop();
        this.timer.cancel();
    }

    /**
     * Set preference for the GPS device
     *
     * @param pref The preference. Must not be <code>null</code>.
     */
    public void setGpsPreference(IGpsDevicePreference pref)
    {
        this.gdm.setPreference(pref);
    }

    /**
     * Start.
     */
    public synchronized void start()
    {
        this.runningFlag=true;
        rescheduleImpl();
    }

    /**
     * Stop.
     */
    public void stop()
    {
        synchronized (this)
        {
            // The flag is cleared first because rescheduleImpl schedules nothing while it is false.
            this.runningFlag=false;
            if (this.conTask!=null)
            {
                this.conTask.cancel();
                this.conTask=null;
                // Drops cancelled tasks from the timer queue.
                this.timer.purge();
            }
        }
        this.gdm.disconnect();
    }

    /**
     * Check if auto-connect is running
     *
     * @return true if running
     */
    public boolean isRunning()
    {
        return this.runningFlag;
    }

    /**
     * Add a listener.
     *
     * @param gdl The listener to add. Must not be <code>null</code>.
     */
    public void addGpsListener(IGpsListener gdl)
    {
        this.gdm.getMessageListener().addGpsListener(gdl);
    }

    /**
     * Remove a listener.
     *
     * @param gdl The listener to remove. Must not be <code>null</code>.
     */
    public void removeGpsListener(IGpsListener gdl)
    {
        this.gdm.getMessageListener().removeGpsListener(gdl);
    }

    /**
     * Reschedules the connect task. This method cancels existing task.
     * The device will be connected (if enabled) in 10 sec.
     */
    private synchronized void rescheduleImpl()
    {
        if (this.conTask!=null)
        {
            this.conTask.cancel();
            this.conTask=null;
            this.timer.purge();
        }

        if (this.runningFlag)
        {
            this.conTask=new GpsConnectTask();
            // This is a one-shot connect after 10000 ms. It runs again only on another start or
            // device removal.
            this.timer.schedule(this.conTask,10000L);
        }
    }

    /**
     * Connect task.
     */
    private class GpsConnectTask extends TimerTask
    {
        @Override
        public void run()
        {
        	LOGGER.debug("connecting to GPS device");
            // Runs on the daemon timer thread, not the caller's.
            GpsControl.this.gdm.connect();
        }
    }

    /**
     * Listener, handling device removal.
     */
    private class RescheduleHandler implements IGpsListener
    {
        @Override
        public void geoDataReceived(GeoData ed)
        {
        	LOGGER.debug("received lat:"+ed.getLatitude()+", long: "+ed.getLongitude()+", alt: "+ed.getAltitude());
        }

        @Override
        public void deviceRemoved()
        {
            LOGGER.debug("device removed");

            GpsControl.this.rescheduleImpl();
        }

		@Override
		public void deviceConnected() {
			 LOGGER.debug("device connected");					
		}
    }
    
    private void showConnectGpsDeviceMessage(){
		StringBuilder message = new StringBuilder("<html><font size=3>")
				.append("Please Connect the GPS Device<br>");
		message.append("</font></html>").toString();
		
		JOptionPane.showMessageDialog(null, message , "Aadhaar",JOptionPane.INFORMATION_MESSAGE);
	}
}
