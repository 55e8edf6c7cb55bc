/*
 * JNA binding whose INSTANCE is loaded when the interface is first initialized, which EnrolMain
 * triggers to detect a missing native library.
 */
package in.gov.valberio.ec;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;

public interface StationRegistrationInfoHelper extends Library {

	public static StationRegistrationInfoHelper INSTANCE 
	   = (StationRegistrationInfoHelper) Native.load(Platform.isWindows() ? "stationRegistrationHelper" : "c",
			   StationRegistrationInfoHelper.class);
	 
	public String fetch(String password,String applicaitonDir);
	
}
