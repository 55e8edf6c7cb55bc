/*
 * Loads and saves the held DisclosureInfoData through java.util.Properties at a settable path.
 * Callers reach the map through getDisclosureInfoData, so reading the file first keeps it current.
 */
package in.gov.valberio.ec.service.operatordisclosure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the disclosure days of the operators (a DisclosureInfoData) in the disclosure file, one
 * "operatorId=yyyy-MM-dd" line per operator.
 */
public class DisclosureProcessor {

	private static final Logger LOGGER = LoggerFactory.getLogger(DisclosureProcessor.class);

	private DisclosureInfoData disclosureInfoData = new DisclosureInfoData();
	private String disclosureFile = "./data/disclosure.dat";

	public void setDisclosureInfoData(DisclosureInfoData disclosureInfoData) {
		this.disclosureInfoData = disclosureInfoData;
	}

	public DisclosureInfoData getDisclosureInfoData() {
		return disclosureInfoData;
	}

	public void setDisclosureFile(String disclosureFile) {
		this.disclosureFile = disclosureFile;
	}

	/**
	 * Replaces the held days with the file's; a missing file means no operator has disclosed.
	 */
	public void readingFromDisclosureDatFile() {
		// Clearing first means a missing or unreadable file leaves an empty map rather than stale
		// days.
		disclosureInfoData.getDisclosedData().clear();
		File file = new File(disclosureFile);
		if (!file.isFile()) {
			return;
		}
		Properties p = new Properties();
		try (InputStream is = new FileInputStream(file)) {
			p.load(is);
		} catch (IOException e) {
			LOGGER.error("Unable to read " + disclosureFile, e);
			return;
		}
		// Copies only after the whole file has loaded, so a failed read adds nothing.
		p.stringPropertyNames().forEach(k -> disclosureInfoData.getDisclosedData().put(k, p.getProperty(k)));
	}

	public void writeToDisclosureData() {
		Properties p = new Properties();
		p.putAll(disclosureInfoData.getDisclosedData());
		File file = new File(disclosureFile);
		// A bare file name has no parent; otherwise missing folders such as ./data are created on
		// the first write.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream os = new FileOutputStream(file)) {
			// Rewrites the whole file from the map, with a comment line and a date line before the
			// entries.
			p.store(os, "operator disclosures");
		} catch (IOException e) {
			// A failed write is only logged; the in-memory days stay as they were.
			LOGGER.error("Unable to write " + disclosureFile, e);
		}
	}
}
