/*
 * Reports the host operating system from system properties read once at class load, classifying it
 * by the first three lowercase letters of the OS name and, on Windows, resolving the native
 * processor architecture from environment variables.
 */
package in.gov.valberio.ec.icas.util;

import in.gov.valberio.ec.icas.error.ClientException;

/**
 *
 * Utility class for common properties of OS.
 */
public class OS {

    private static final String OS_NAME = System.getProperty("os.name");
    private static final String OS_VERSION = System.getProperty("os.version");
    private static final String OS_ARCH = System.getProperty("os.arch");
    public static final String WINDOWS = "win";
    public static final String LINUX = "lin";
    public static final String MACINTOSH = "mac";

    public static boolean IsLinux() {
        return (LINUX.equalsIgnoreCase(getShortName()));
    }

    public static boolean IsWindows() {
        return (WINDOWS.equalsIgnoreCase(getShortName()));
    }

    public static boolean IsMacintosh() {
        return (MACINTOSH.equalsIgnoreCase(getShortName()));
    }

    public static String getShortName() {
        // A missing or empty name raises ClientException, which also propagates out of each Is*
        // check.
        if(OS_NAME == null || OS_NAME.isEmpty()) {
            throw new ClientException("OS Name property not found.");
        }
        // For example, "Windows 10" gives "win" and "Mac OS X" gives "mac".
        return OS_NAME.substring(0, 3).toLowerCase();
    }

    public static String getOsName() {
        return OS_NAME;
    }

    public static String getOsVersion() {
        return OS_VERSION;
    }

    public static String getOSArch() {
        return OS_ARCH;
    }

    public static String getTrueOSArch() {
        if (OS_NAME.toLowerCase().contains("win")) {
            // Windows sets this variable for a 32-bit process on 64-bit Windows, so it names the
            // native architecture rather than the process's.
            String nativeArch = System.getenv("PROCESSOR_ARCHITEW6432");
            if(nativeArch == null || nativeArch.isEmpty()) {
                nativeArch = System.getenv("PROCESSOR_ARCHITECTURE");
            }
            return nativeArch;
        }
        return OS_ARCH;
    }

}
