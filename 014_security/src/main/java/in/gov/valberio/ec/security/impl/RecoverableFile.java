/*
 * Writes a file in a temp-then-rename sequence that keeps the previous version as a ".old" backup.
 * Reads fall back to that backup when the main file is missing. write puts data in path.tmp, moves
 * any current file to path.old, then renames the temp file to path. Bytes pass through the
 * overridable readFile and writeToTempFile, which subclasses such as SecureFile use to transform
 * them. Subclasses can also write and read a separate ".copy" file.
 */
package in.gov.valberio.ec.security.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecoverableFile {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(RecoverableFile.class);
	protected String path;	
	public RecoverableFile(String path) {
		super();
		this.path = path;
	}

	/**
	 * The order matters. The temp file is complete and synced before the current file is moved
	 * aside, so a failure between steps still leaves the current file or its backup for
	 * readWithRecover.
	 */
	public synchronized void write(byte[] data) throws RecoverableFileException {
		writeToTempFile(data);
		createBackup();
		commit();
	}

	protected synchronized void createCopy(byte[] data) throws RecoverableFileException {

		File copyFile = getCopy();
		writeToFile(data, copyFile);
	}

	/**
	 * Unlike read, this restores a missing main file by renaming the backup onto it, and it is
	 * synchronized with write.
	 */
	public synchronized byte[] readWithRecover() throws RecoverableFileException {
		File file = getFileToRead(true);
		return readFile(file);
	}

	public byte[] read() throws RecoverableFileException {
		File file = getFileToRead(false);
		return readFile(file);
	}

	protected byte[] readCopy() throws RecoverableFileException {
		File copyFile = getCopy();
		return readFile(copyFile);
	}

	/**
	 * Returns the main file if it exists, otherwise the backup, renamed into place when rename is
	 * true. If that rename fails, the backup itself is returned, and if neither file exists this
	 * throws.
	 */
	private File getFileToRead(boolean rename) throws RecoverableFileException {
		File file = getCommitFile();
		if (file.exists())
			return file;
		else {
			File backupFile = getBackupFile();
			if (backupFile.exists()) {
				if (rename) {
					LOGGER.warn(file + " not found. recovering from " + backupFile.getName());
					if (!backupFile.renameTo(file)) {
						LOGGER.warn("error recovering file. failure renaming " + backupFile + " to " + file);
						return backupFile;
					}
					return file;
				} else {
					LOGGER.warn(file + " file not found. reading from backup file " + backupFile.getName());
					return backupFile;
				}
			}
		}

		throw new RecoverableFileException("no current or backup file " + file);
	}

	protected byte[] readFile(File file) throws RecoverableFileException {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			LOGGER.error("error reading from recoverable file", e);
			throw new RecoverableFileException("error reading from recoverable file", e);
		}
	}

	/**
	 * Uses the backup's time when the main file is missing. File.lastModified returns 0 when
	 * neither exists.
	 */
	public synchronized long lastModified() {
		File backupFile = getBackupFile();
		File readFile = new File(path);
		File fileToReadFrom = readFile;
		if (!readFile.exists()) {
			fileToReadFrom = backupFile;
		}

		return fileToReadFrom.lastModified();
	}

	public synchronized boolean exists() {
		return getCommitFile().exists() || getBackupFile().exists();
	}

	private void commit() throws RecoverableFileException {

		File tempFile = getTempFile();
		File commitFile = getCommitFile();
		boolean rename = tempFile.renameTo(commitFile);
		if (!rename)
			throw new RecoverableFileException("failure renaming" + tempFile + " to " + commitFile);
	}

	private void createBackup() throws RecoverableFileException {

		File backupFile = getBackupFile();
		File file = getCommitFile();
		// On a first write there is no current file, so no backup is made and commit just renames
		// the temp file.
		if (!file.exists())
			return;

		if (backupFile.exists()) {
			// A failed delete is only logged, and the rename below is attempted anyway.
			boolean deleteStatus = backupFile.delete();
			if (!deleteStatus) {
				LOGGER.warn("failure deleting backup file: " + backupFile);
			}
		}

		// From here until commit, only path.old and path.tmp exist.
		boolean rename = file.renameTo(backupFile);
		if (!rename)
			throw new RecoverableFileException("failure renaming" + file + " to " + backupFile);
	}

	protected void writeToTempFile(byte[] data) throws RecoverableFileException {

		File tempFile = getTempFile();
		writeToFile(data, tempFile);
	}

	protected void writeToFile(byte[] data, File file) throws RecoverableFileException {
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(data);

			fos.flush();
			// Asks the operating system to flush the bytes to the device before write goes on to
			// rename the file.
			fos.getFD().sync();
		} catch (IOException e) {
			throw new RecoverableFileException("error writing to " + file, e);
		}
	}

	private File getCommitFile() {
		return new File(path);
	}

	private File getTempFile() {
		return new File(path + ".tmp");
	}

	private File getCopy() {
		return new File(path + ".copy");
	}

	private File getBackupFile() {
		return new File(path + ".old");
	}
}
