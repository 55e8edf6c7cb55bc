/*
 * Binds the saved settings file to a SecureFile whose bytes are encrypted and decrypted with
 * PebEncryptionUtil; only this package can construct one.
 */
package in.gov.valberio.ec.icas.preference;

import in.gov.valberio.ec.security.impl.PebEncryptionUtil;
import in.gov.valberio.ec.security.impl.SecureFile;

public class SavedDatFile extends SecureFile {

	SavedDatFile(String path) {
		super(path);
	}

	public byte[] decrypt(byte[] fileContent) {
		return PebEncryptionUtil.decrypt(fileContent);
	}

	public byte[] encrypt(byte[] data) {
		return PebEncryptionUtil.encrypt(data);
	}
}
