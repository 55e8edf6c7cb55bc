package in.gov.valberio.ec.icas.util;

import in.gov.valberio.ec.icas.error.ClientException;

/**
 * This class helps to know the operating system.
 * 
 */
public class OS {

	// Operating system name.
	private static String os = System.getProperty("os.name");

	// Static variable WINDOWS.
	public static String WINDOWS = "win";

	// Static variable LINUX.
	public static String LINUX = "lin";

	// Static variable MACINTOSH.
	public static String MACINTOSH = "mac";

	/**
	 * Determines if linux operating.
	 * 
	 * @return true if linux otherwise false.
	 */
	public static boolean IsLinux() {
		// Only the first three letters of os.name are compared, case ignored. "Windows 10" gives
		// "win", "Linux" gives "lin" and "Mac OS X" gives "mac".
		return LINUX.equalsIgnoreCase(getShortName());
	}

	/**
	 * Determines if windows operating.
	 * 
	 * @return true if windows otherwise false.
	 */
	public static boolean IsWindows() {
		return WINDOWS.equalsIgnoreCase(getShortName());
	}

	/**
	 * Determines if Mac (OS X) operating.
	 * 
	 * @return true if Mac otherwise false.
	 */
	public static boolean IsMacintosh() {
		return MACINTOSH.equalsIgnoreCase(getShortName());
	}

	/**
	 * Gets three character operating system name.
	 * @return	short operating system name
	 */
	public static String getShortName() {
		// A missing or empty name throws ClientException. A name under three characters makes
		// substring throw instead.
		if (os != null && !"".equals(os))
			return os.substring(0, 3).toLowerCase();

		throw new ClientException("OS Name property not found.");
	}
}
