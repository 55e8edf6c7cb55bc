package in.gov.valberio.ec.ui.utils;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;

/**
 * JNA binding: fetch maps to a native function of that name taking and returning C strings.
 */
public interface StationRegistrationInfoHelper extends Library {

    // Native helper library on Windows; the C library elsewhere
    StationRegistrationInfoHelper INSTANCE = (StationRegistrationInfoHelper) Native.load(Platform.isWindows() ? "stationRegistrationHelper" : "c", StationRegistrationInfoHelper.class);

    String fetch(String publicKey, String machineId);
}
