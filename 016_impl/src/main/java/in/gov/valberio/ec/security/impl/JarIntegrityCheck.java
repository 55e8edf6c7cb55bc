/*
 * Checks that the application's own jars match a version table and carry valid signatures.
 * Building the object lists the files in the lib folder under the working directory whose names
 * start with the module prefix. verifyJar reads each jar's manifest for its artifact id and
 * version, then loads conf/dependent_module_version.xml from the class path. For a version entry
 * matching the given application version, it compares each module's listed version with the jar's
 * own and has JarVerifierService check the jar's signature. Any read or parse failure ends in a
 * RuntimeException.
 */
package in.gov.valberio.ec.security.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JarIntegrityCheck {

	private static final Logger LOGGER = LoggerFactory.getLogger(JarIntegrityCheck.class);

	/**
	 * These fields are set once per instance, so jars added to lib later are not seen by this
	 * object.
	 */
	String currWorkDir = System.getProperty("user.dir");
	String fname = currWorkDir + File.separator + "lib";
	File[] files = new File(fname).listFiles((dir, name) -> {
		return name.startsWith("in.gov.valberio");
	});

	public JarIntegrityCheck() {
	}

	public boolean verifyJar(String applicationVersion) {

		Map<String, String> results = new HashMap<String, String>();
		Map<String, File> uidaiJars = new HashMap<String, File>();
		boolean jarVerificationStatus = true;

		for (File file : files) {
			if (file.isFile()) {
				JarFile file2 = null;
				try {
					file2 = new JarFile(file);
					Manifest manifest = file2.getManifest();
					Attributes attributes = manifest.getMainAttributes();
					String jarVersion = attributes.getValue("Jar-Version");
					String jarArtifactId = attributes.getValue("Artifact-Id");
					// Both maps are keyed by Artifact-Id, so when two jars share an id only the
					// last one read is kept, and listFiles gives no fixed order.
					results.put(jarArtifactId, jarVersion);
					uidaiJars.put(jarArtifactId, file);
				} catch (IOException e) {
					LOGGER.error("Error while reading the UIDAi related JAR files.", e);
				} finally {
					try {
						if (file2 != null) {
							file2.close();
						}
					} catch (IOException e) {
						LOGGER.error("Error in closing the file");
					}
				}
			}
		}

		LOGGER.info("DependentModuleVersion.getVersionDetail()" + results);
		// load dependent_module_version.xml
		ClassLoader cl = Thread.currentThread().getContextClassLoader();

		if (cl == null) {
			cl = JarIntegrityCheck.class.getClassLoader();
		}
		// The context class loader is tried first, with this class's loader as the fallback.
		try (InputStream input = cl.getResourceAsStream("conf/dependent_module_version.xml")) {
			DocumentBuilderFactory dbFactory = null;
			// Apply XXE protection
			dbFactory = DocumentBuilderFactory.newInstance();
			// Secure processing with both kinds of external entity turned off keeps the parser
			// from loading outside entities.
			dbFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			dbFactory.setValidating(true);

			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc;
			doc = dBuilder.parse(input);
			doc.getDocumentElement().normalize();
			NodeList nList = doc.getElementsByTagName("version");
			String clientVer;
			for (int temp = 0; temp < nList.getLength(); temp++) {// Find ClientApplication
				Node nNode = nList.item(temp);
				clientVer = "";
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					clientVer = eElement.getAttribute("no");
				}
				if (applicationVersion.equalsIgnoreCase(clientVer)) {
					// Modules are read from the whole document, not only from under the matching
					// version element.
					NodeList nList1 = doc.getElementsByTagName("module");
					for (int temp1 = 0; temp1 < nList1.getLength(); temp1++) {// test each module version at runtime
						Node nNode1 = nList1.item(temp1);
						if (nNode1.getNodeType() == Node.ELEMENT_NODE) {
							Element eElement = (Element) nNode1;
							String moduleName = eElement.getAttribute("name");
							String moduleVer = eElement.getAttribute("minVer");
							String jarVer = results.get(moduleName);
							// Despite the attribute name, the jar version must equal minVer
							// exactly, ignoring case. A module with no matching jar gives null
							// here and fails too.
							if (!moduleVer.equalsIgnoreCase(jarVer)) {
								LOGGER.info("Version mismatch for Module name :: " + moduleName + "::Module Version:: "
										+ moduleVer);
								return false;
							}
							// check if jar is verified or changed
							File jarFile = uidaiJars.get(moduleName);
							// Passing false forces a real signature check on every call.
							jarVerificationStatus = JarVerifierService.selfIntegrityChecking(jarFile, false);
							if (!jarVerificationStatus) {
								LOGGER.info("Jar verification failed  for Module name :: " + moduleName
										+ "::Module Version:: " + moduleVer);
								return false;
							}

						}
					}
				} else {
					LOGGER.info("The ApplicationVersion VERSION and the version in the xml are not same");
					// A later matching version overwrites this flag, so the order of entries
					// matters. With versions "1.0" then "2.0" and application version "2.0", the
					// flag goes false, then true once the module checks pass, and it stays false
					// if there are no module elements. With "2.0" listed first, the result ends as
					// false.
					jarVerificationStatus = false;
				}
			}
		} catch (Exception exep) {
			// The cause is not attached, so only this message reaches the caller.
			throw new RuntimeException("Jar Validation could not be performed.");
		}
		return jarVerificationStatus;
	}

}
