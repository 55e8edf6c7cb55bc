/*
 * Recoverable file whose data the subclass encrypts before write stores it in the temp file. Every
 * read through readFile is decrypted by the subclass's decrypt.
 */
package in.gov.valberio.ec.security.impl;

import java.io.File;

public abstract class SecureFile extends RecoverableFile {
	
	public SecureFile(String path) {
		super(path);
	}

	protected abstract byte[] encrypt(byte[] data) throws SecureFileException;

	protected abstract byte[] decrypt(byte[] data) throws SecureFileException;

	@Override
	protected byte[] readFile(File file) throws RecoverableFileException {
		return decrypt(super.readFile(file));
	}

	@Override
	protected void writeToTempFile(byte[] data) throws RecoverableFileException {
		byte[] bytes = encrypt(data);
		super.writeToTempFile(bytes);
	}
}
