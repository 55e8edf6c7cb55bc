/*
 * Finds the serial port a GPS receiver is attached to by probing ports one at a time.
 * setPreference must supply the device preference before any search. getGpsPort first collects the
 * serial ports that can be opened. It then opens each one, reads until a GGA line completes or the
 * wait time passes, closes it, and returns the name of the first port whose text contains a
 * configured prefix.
 */
package in.gov.valberio.ec.service.gps;

import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsDevicePreference;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class _GpsPortFinder
{
	/**
	 * Class logger
	 **/

	private static final Logger	LOGGER	= LoggerFactory.getLogger( _GpsPortFinder.class );

	/**
	 * Configuration preferences interface.
	 */
	private IGpsDevicePreference	gpsPref;


	/**
	 * Set GPS preferences.
	 * 
	 * @param pref Gps preference.
	 */
	public void setPreference( final IGpsDevicePreference pref )
	{
		// Must be set before getGpsPort, because every port open and read below takes its owner
		// name, wait time and speed from this preference.
		this.gpsPref = pref;
	}


	/**
	 * Find GPS port name.
	 * 
	 * @return Gps port name.
	 */
	String getGpsPort()
	{
		final List< CommPortIdentifier > serialPorts = getAvailableSerialPorts();
		for( final CommPortIdentifier serialPort : serialPorts)
		{
			final String gpsMessage = getMessageFromPort( serialPort );
			// The preference holds prefixes separated by ';', so "$GPGGA;$GNGGA" yields two, and a
			// port matches when its message contains any one of them.
			String [] prefixes=gpsPref.getGPSMessagePrefix().split(";");
			for (String gpsMessagePrefix : prefixes)
			{
				
			
			
			if( StringUtils.contains( gpsMessage, gpsMessagePrefix ) )
			{
				LOGGER.info( "GPS port name : " + serialPort.getName() );
				LOGGER.info( "GPS message : " + gpsMessage );
				return serialPort.getName();
			}
		}
		
		}
		// Reached when no available port produced text containing a configured prefix, including
		// when no serial port could be opened.
		return null;
	}


	/**
	 * Get message from specified serial port.
	 * 
	 * @param portIdentifier Serial port identifier.
	 * @return Message read from the port, possibly partial or empty in error case.
	 */
	private String getMessageFromPort( final CommPortIdentifier portIdentifier )
	{
		final StringBuilder stringBuilder = new StringBuilder();
		SerialPort serialPort = null;
		InputStream serialPortInputStream = null;
		try
		{
			// The port is opened under the preference owner name, waiting up to the wait time; a
			// busy port throws PortInUseException and leaves the message empty.
			serialPort = (SerialPort) portIdentifier.open( gpsPref.getOwnerName(), gpsPref.getWaitTime() );
			// The line format is fixed at 8 data bits, 1 stop bit and no parity; only the speed
			// comes from the preference.
			serialPort.setSerialPortParams( gpsPref.getSpeed(), SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE );
			serialPort.enableReceiveTimeout( gpsPref.getWaitTime() );
			serialPortInputStream = serialPort.getInputStream();
			final long deadline = System.currentTimeMillis() + gpsPref.getWaitTime();
			
			int     data;
			
			// This reads until a GGA line ends with a newline, the stream ends or the wait time
			// passes, so a silent port cannot hold the search here.
			while ( System.currentTimeMillis() < deadline && ( data = serialPortInputStream.read() ) > -1 ) {
			    	
			        stringBuilder.append((char) data);
			        
			        // Reading stops only once a GGA prefix has been seen and the buffer ends in a
			        // newline, so "$GPRMC,...\n$GPGGA,...\n" is read through the second newline;
			        // these two prefixes are fixed here rather than taken from the preference.
			        if((stringBuilder.toString().contains("$GNGGA") || stringBuilder.toString().contains("$GPGGA") ) && stringBuilder.toString().endsWith("\n" ) )
					{
			        	break;
					}
			    }
			
		
		}
		catch( PortInUseException portInUseException )
		{
			// Each error is logged, and whatever was read so far, possibly nothing, is returned,
			// so the caller just finds no prefix match for this port.
			LOGGER.error( "Port is in use ", portInUseException );
		}
		catch( UnsupportedCommOperationException unsupportedCommOperationException )
		{
			LOGGER.error( "Operation not supported in this port", unsupportedCommOperationException );
		}
		catch( IOException ioException )
		{
			LOGGER.error( "IOException while reading from port", ioException );
		}
		finally
		{
			// The null checks cover failures before the stream or port was obtained, and closing
			// here releases the port whether or not reading succeeded.
			if( serialPortInputStream != null )
			{
				try
				{
					serialPortInputStream.close();
				}
				catch( IOException ioException )
				{
					LOGGER.error( "IOException while closing port", ioException );
				}
			}
			if( serialPort != null )
			{
				serialPort.close();
			}
		}

		 LOGGER.debug( "GPS message : " + stringBuilder.toString() );

		return stringBuilder.toString();
	}


	/**
	 * Find Serial Communications ports available.
	 * 
	 * @return List of serial ports available.
	 */
	private List< CommPortIdentifier > getAvailableSerialPorts()
	{
		final List< CommPortIdentifier > serialPorts = new ArrayList<>();
		final Enumeration< CommPortIdentifier > portIdentifiers = CommPortIdentifier.getPortIdentifiers();

		while( portIdentifiers.hasMoreElements() )
		{
			final CommPortIdentifier portIdentifier = portIdentifiers.nextElement();
			if( ( portIdentifier.getPortType() == CommPortIdentifier.PORT_SERIAL ) )
			{
				try
				{
					// Opening and closing at once only tests availability, and a port held
					// elsewhere raises PortInUseException and is left out of the list.
					final CommPort commPort = portIdentifier.open( gpsPref.getOwnerName(), gpsPref.getWaitTime() );
					commPort.close();

					serialPorts.add( portIdentifier );
					LOGGER.debug( "Available serial port : " + portIdentifier.getName() );
				}
				catch( PortInUseException portInUseException )
				{
					LOGGER.error( "Port is in use ", portInUseException );
				}
			}
		}

		return serialPorts;
	}
}
