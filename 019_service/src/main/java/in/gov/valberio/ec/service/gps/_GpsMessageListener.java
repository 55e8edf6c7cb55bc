package in.gov.valberio.ec.service.gps;

import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsListener;
import in.gov.valberio.ec.ui.oponlinelogin.gps._GeoMessageParser;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns serial-port events into GeoData for registered listeners. Each event reads up to the next
 * complete GGA sentence, parses it and passes the result to every listener in the order they were
 * added.
 */
class _GpsMessageListener implements  SerialPortEventListener

{

	/**
	 * Class logger.
	 */
	private static final Logger	LOGGER			= LoggerFactory.getLogger( _GpsMessageListener.class );

	/**
	 * To indicate the starting of a GPGGA protocol sentence.
	 */
	private static final String	GEO_PREFIX		= "$GPGGA";

	/**
	 * To indicate the starting of a GNGGA protocol sentence.
	 */
	private static final String	GEO_NAV_PREFIX	= "$GNGGA";

	/**
	 * Newline character.
	 */
	private static final String	NEW_LINE		= "\n";

	/**
	 * Hold the communication port.
	 */
	private SerialPort			serialPort;

	/**
	 * Geo message parser.
	 */
	private _GeoMessageParser	msgParser		= new _GeoMessageParser();

	/**
	 * GPS listener array.
	 */
	private List< IGpsListener >	listeners		= new ArrayList<>();


	/**
	 * Add a GPS listener.
	 * @see #removeGpsListener(IGpsListener)
	 * @param gpsl New GPS Listener.
	 */
	void addGpsListener( final IGpsListener gpsl )
	{
		// A listener is kept only once, by equals; adding it again changes nothing.
		if( !listeners.contains( gpsl ) )
		{
			listeners.add( gpsl );
		}
	}


	/**
	 * Remove a GPS listener.
	 * @param gpsl Existing GPS Listener.
	 * @see #addGpsListener(IGpsListener)
	 */
	void removeGpsListener( final IGpsListener gpsl )
	{
		listeners.remove( gpsl );
	}


	/**
	 * GnuIO Port Handler.
	 * 
	 * @param port Serial Comm Port.
	 * @throws IOException Any port open exception.
	 * @throws TooManyListenersException Gnu IO specific.
	 */
	public void connect( final SerialPort port ) throws IOException, TooManyListenersException
	{
		// The port is kept before registering so that events arriving right away can read from it.
		this.serialPort = port;
		port.addEventListener( this );

		// Listeners are told only after the port accepted this handler; if registration throws, no
		// connect notice goes out.
		notifyConnect();
	}


	/**
	 * Disconnect from serial port.
	 */
	void disconnect()
	{
		// After this, a serialEvent would have no port to read from.
		this.serialPort = null;
		notifyRemove();
	}


	/**
	 * Event listener from Serial Port.
	 * 
	 * @param event Serial Port Event.
	 */
	public void serialEvent( final SerialPortEvent event )
	{
		LOGGER.debug( "Event Type : " + event.getEventType() );
			final String gpsMessage = getGPSMessage();
			final String geoSentence = getGeoSentence( gpsMessage );
			// Events whose text has no GGA sentence are dropped with no notice to listeners.
			if(geoSentence==null) return;
			try
			{
				final GeoData geoData = msgParser.parse( geoSentence );
				if( geoData != null )
				{
					notifyData( geoData );
				}
			}
			catch( Exception exep )
			{
				// Parse errors are logged and swallowed so that one bad sentence does not stop
				// later events.
				LOGGER.warn( exep.getMessage(), exep );
			}
		
	}


	/**
	 * Capture GPS message.
	 * 
	 * @return GPS Message.
	 */
	private String getGPSMessage()
	{
		final StringBuilder stringBuilder = new StringBuilder();
		try
		{
			InputStream portin = serialPort.getInputStream();
			
			int     data;

		    // Blocks until a GGA line is complete or the stream ends. Other sentences read before
		    // it stay in the buffer and are later cut away by getGeoSentence.
		    while ( ( data = portin.read() ) > -1 ) {
		    	
		        stringBuilder.append((char) data);
		        
		        // The prefix may be anywhere in the buffer, so the first newline after it ends the
		        // GGA line and stops the read.
		        if((stringBuilder.toString().contains(GEO_PREFIX)|| stringBuilder.toString().contains(GEO_NAV_PREFIX)) && stringBuilder.toString().endsWith( NEW_LINE ) )
				{
		        	break;
				}
		    }
			
		}
		catch( IOException ioException )
		{
			// On a read error the partial text is still returned; getGeoSentence rejects it if it
			// has no prefix.
			LOGGER.warn( "IOException while reading from port", ioException );
		}

		
		return stringBuilder.toString();
	}


	/**
	 * Extract GEO sentence from the message.
	 * 
	 * @param gpsMessage GPS message
	 * @return Geo sentence, or null if the message has none.
	 */
	private String getGeoSentence( final String gpsMessage )
	{
		
		if( !gpsMessage.contains(GEO_PREFIX)  && !gpsMessage.contains(GEO_NAV_PREFIX)  ) return null;
		
		int beginIndex=0;
		if(gpsMessage.contains(GEO_PREFIX))
		{
			// When both prefixes appear, the $GPGGA sentence wins.
			beginIndex = gpsMessage.indexOf( GEO_PREFIX );
		}
		else
		{
			beginIndex = gpsMessage.indexOf( GEO_NAV_PREFIX );
		}
		final int endIndex = gpsMessage.indexOf( NEW_LINE, beginIndex );
		if( endIndex < 0 ) return null;
		// The newline is cut off, but a carriage return before it is kept: "$GPGGA,...*47\r\n"
		// gives "$GPGGA,...*47\r".
		return gpsMessage.substring( beginIndex, endIndex );
	}


	/**
	 * Notify all the listeners that the device is connected.
	 */
	private void notifyConnect()
	{
		for( final IGpsListener gpsDataChangedListener : listeners )
		{
			gpsDataChangedListener.deviceConnected();
		}
	}


	/**
	 * Notify all the listeners that the device is removed.
	 */
	private void notifyRemove()
	{
		for( final IGpsListener gpsDataChangedListener : listeners )
		{
			gpsDataChangedListener.deviceRemoved();
		}
	}


	/**
	 * Notify all the listeners with new geo data.
	 * 
	 * @param data Geo Data
	 */
	private void notifyData( final GeoData data )
	{
		for( final IGpsListener gpsDataChangedListener : listeners )
		{
			gpsDataChangedListener.geoDataReceived( data );
		}
	}
}
