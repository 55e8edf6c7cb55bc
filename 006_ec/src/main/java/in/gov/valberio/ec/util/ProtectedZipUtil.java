package in.gov.valberio.ec.util;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Packs one file into a password-protected (AES-256) zip.
 */
public final class ProtectedZipUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(ProtectedZipUtil.class);

	private ProtectedZipUtil() {
	}

	/**
	 * Replaces any zip at zipPath. A failure is logged, and no zip is left behind.
	 */
	public static void doZipWithPassword(String sourceFile, String zipPath, String password) {
		File zip = new File(zipPath);
		if (zip.exists() && !zip.delete()) {
			LOGGER.warn("cannot replace " + zipPath);
		}
		ZipParameters params = new ZipParameters();
		params.setEncryptFiles(true);
		params.setEncryptionMethod(EncryptionMethod.AES);
		params.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
		try (ZipFile zipFile = new ZipFile(zip, password.toCharArray())) {
			zipFile.addFile(new File(sourceFile), params);
		} catch (Exception e) {
			LOGGER.error("cannot zip " + sourceFile + " to " + zipPath, e);
			zip.delete();
		}
	}
}
