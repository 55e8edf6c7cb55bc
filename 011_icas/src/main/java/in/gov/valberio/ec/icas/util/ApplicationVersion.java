package in.gov.valberio.ec.icas.util;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains application versioning details. The display version is
 * read from a properties file on the class path; the remaining details are
 * read from the first line of a metadata file named `version`.
 *
 */
public final class ApplicationVersion {
	
	public static final String VERSION;
	
	public static final String FULLDISPLAYVERSION;

	public static final String INTERNALVERSION;

	public static final String DISTRIBUTION;

	public static final String OS;
	
	public static final String ARCH;

	/**
	 * Set by the static block before any extract method runs. Every extract method below reads it,
	 * so the split must stay ahead of them.
	 */
	private static String[] versionInfoParts;

	private static final Logger LOGGER = LoggerFactory.getLogger(ApplicationVersion.class);

	/*
	 * Static block for reading the version information details from the
	 * version properties and the metadata version file.
	 */
	static {

		// Prefers the thread's context loader and falls back to this class's own loader when the
		// thread has none.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null) {
			cl = ApplicationVersion.class.getClassLoader();
		}

		Properties props = new Properties();
		try {

			// A missing resource gives null, and load then throws. The catch logs it and VERSION
			// takes the default below.
			InputStream input = cl.getResourceAsStream("res/icas/version.properties");
			props.load(input);
			input.close();
		} catch (Exception exep) {

			LOGGER.error("Error occurred while reading version.properties" + exep.getMessage());
		}

		VERSION = props.getProperty("version", "xx.xx.xx");
		
		// Read the version information.
		String versionInformation = readVersionInformation("version");

		// Split the version details into their comma separated parts.
		versionInfoParts = versionInformation.split(",");

		// Extract distribution.
		DISTRIBUTION = extractDistribution();

		// Extract internal version.
		INTERNALVERSION = extractInternalVersion();

		// Extract Full Display Version format 'a.b.c.d/e-distribution'.
		FULLDISPLAYVERSION = getFullDisplayVersion();

		// Extract OS
		OS = extractOS();
		
		// OS architecture
		ARCH = extractArch();
	}

	/**
	 * Sole constructor.
	 */
	private ApplicationVersion() {
		// Not functional
	}

	/**
	 * Read the version details from the metadata file.
	 * 
	 * @param versionFilePath	version file with path information
	 * @return					version details
	 */
	private static String readVersionInformation(String versionFilePath) {

		try {

			// A relative path, so it is resolved against the working directory. Only the first
			// line is used, and an empty file ends in the exit dialog.
			Path path = Paths.get(versionFilePath);
			List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
			return lines.get(0);
		} catch (Exception e) {

			LOGGER.error("Error occurred while reading version information for version file" + e.getMessage());
		}

		// System.exit does not return normally. The return only satisfies the compiler.
		showErrorMessageAndExit();
		return "";
	}
	
	private static String extractOS() {
		
		try {
			
			// Expected line layout: "version,distribution,os,arch". For example,
			// "1.2.3.4.5,dist,win,x64" gives "win" here and "x64" for ARCH.
			return versionInfoParts[2];
		} catch (Exception e) {
			
			LOGGER.error("Error occurred while extracting OS information." + e.getMessage());
		}
		
		showErrorMessageAndExit();
		return "";
	}
	
	private static String extractArch() {
		
		try {
			
			return versionInfoParts[3];
		} catch (Exception e) {
			
			LOGGER.error("Error occurred while extracting OS Arch information." + e.getMessage());
		}
		
		showErrorMessageAndExit();
		return "";
	}
	
	private static String extractDistribution() {
		
		try {
			
			return versionInfoParts[1];
		} catch (Exception e) {
			
			LOGGER.error("Error occurred while extracting distribution information." + e.getMessage());
		}
		
		showErrorMessageAndExit();
		return "";		
	}
	
	private static String extractVersion() {
		
		try {
			
			String internalVersion = versionInfoParts[0];
			String[] versionParts = internalVersion.split("\\.");
			return String.join(".", versionParts[0], versionParts[1], versionParts[2], versionParts[3]);
		} catch (Exception e) {
			
			LOGGER.error("Error occurred while extracting version." + e.getMessage());
		}
		
		showErrorMessageAndExit();
		return "";
	}
	
	/**
	 * Extract internal version.
	 * 
	 * @return	internal version
	 */
	private static String extractInternalVersion() {

		/*
		 *  If the version information is available but not in correct format,
		 *  division of first part at least should succeed.
		 */
		try {
			
			// split always returns at least one element, so this index cannot fail, though the
			// value may be empty.
			return versionInfoParts[0];
		} catch (Exception e) {
			LOGGER.error("Error occurred while extracting internal version." + e.getMessage());
		}
		
		showErrorMessageAndExit();
		return "";
	}
	
	/**
	 * Get the full display version format.
	 * 
	 * @return	full display version format
	 */
	private static String getFullDisplayVersion() {

		/*
		 *  If the version information is available but not in correct format,
		 *  division of first part at least should succeed.
		 */
		try {

			String[] versionParts = versionInfoParts[0].split("\\.");

			String ecmpVersion = extractVersion();
			return String.format("%s/%s-%s", ecmpVersion, versionParts[4], versionInfoParts[1]);
		} catch (Exception e) {
			LOGGER.error("Error occurred while formatting full display version." + e.getMessage());
		}
		
		showErrorMessageAndExit();
		return "";
	}

	/**
	 * Show error dialog box and exit.
	 */
	private static void showErrorMessageAndExit() {
		JOptionPane.showOptionDialog(null, "Application version is not available or is invalid. Please reinstall the application.", "Aadhaar", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
		System.exit(-1);
	}
}
