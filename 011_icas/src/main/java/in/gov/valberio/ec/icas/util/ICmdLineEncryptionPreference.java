/*
 * Declares typed getters and setters for two command-line strings, encryption and decryption,
 * where each getter and its matching setter carry the same PreferenceKey.
 */
package in.gov.valberio.ec.icas.util;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

/**
 * Tool encryption/decryption command line strings.
 * 
 */
public interface ICmdLineEncryptionPreference extends IPreference {

	@PreferenceKey("cli.encrypt")
	String getEncryptionCommandLine();

	@PreferenceKey("cli.decrypt")
	String getDecryptionCommandLine();

	/**
	 * Shares the key cli.encrypt with getEncryptionCommandLine; renaming only one of them would
	 * give the pair different keys.
	 */
	@PreferenceKey("cli.encrypt")
	void setEncryptionCommandLine(String encryptionCommandLine);

	@PreferenceKey("cli.decrypt")
	void setDecryptionCommandLine(String decryptionCommandLine);
}
