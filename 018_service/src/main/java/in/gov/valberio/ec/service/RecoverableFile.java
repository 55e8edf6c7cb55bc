/*
 * Keeps a byte file intact across interrupted writes by using sibling names: path for the current
 * version, path.tmp for a write in progress, path.old for the previous version and path.copy for a
 * separate copy. A write fills and syncs the temp file, moves the current file to the backup name,
 * then renames the temp file into place. Reads use the current file and fall back to the backup
 * when it is missing. Subclasses override readFile and writeToTempFile to transform the bytes.
 */
package in.gov.valberio.ec.service;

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
    this.path = path;
  }

  /**
   * The temp file must be complete and synced before the current file is moved aside, so once a
   * version exists one full copy stays under path or path.old throughout.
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
   * With rename false the backup is only read. With rename true, a failed rename still returns the
   * backup, so the read succeeds. Returns null when neither file exists.
   */
  private File getFileToRead(boolean rename) throws RecoverableFileException {
    File file = getCommitFile();

    try {
      if (file.exists()) {
        return file;
      }

      File backupFile = getBackupFile();
      if (!backupFile.exists()) {
        return null;
      }

      if (rename) {
        LOGGER.info(file + " not found. recovering from " + backupFile.getName());
        if (!backupFile.renameTo(file)) {
          LOGGER.info("error recovering file. failure renaming " + backupFile + " to " + file);
          return backupFile;
        }
        return file;
      }
      LOGGER.info(file + " file not found. reading from backup file " + backupFile.getName());
      return backupFile;
    } catch (Exception e) {
      System.out.println(e.getMessage());
      throw new RecoverableFileException("no current or backup file " + file);
    }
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
   * Falls back to the backup as a read does. When neither file exists, File.lastModified yields 0.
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

  /**
   * If this rename fails, the previous contents remain under path.old, where reads will find them.
   */
  private void commit() throws RecoverableFileException {
    File tempFile = getTempFile();
    File commitFile = getCommitFile();
    boolean rename = tempFile.renameTo(commitFile);
    if (!rename) {
      throw new RecoverableFileException("failure renaming" + tempFile + " to " + commitFile);
    }
  }

  /**
   * With no current file, as on a first write, there is nothing to back up. A failed delete of the
   * old backup is only logged, and the rename that follows decides whether the write fails.
   */
  private void createBackup() throws RecoverableFileException {
    File backupFile = getBackupFile();
    File file = getCommitFile();
    if (!file.exists()) {
      return;
    }

    if (backupFile.exists()) {
      boolean deleteStatus = backupFile.delete();
      if (!deleteStatus) {
        LOGGER.warn("failure deleting backup file: " + backupFile);
      }
    }

    boolean rename = file.renameTo(backupFile);
    if (!rename) {
      throw new RecoverableFileException("failure renaming" + file + " to " + backupFile);
    }
  }

  protected void writeToTempFile(byte[] data) throws RecoverableFileException {
    File tempFile = getTempFile();
    writeToFile(data, tempFile);
  }

  /**
   * sync pushes the bytes to the device before the caller renames the file, so the rename
   * publishes data already on disk.
   */
  protected void writeToFile(byte[] data, File file) throws RecoverableFileException {
    try (FileOutputStream fos = new FileOutputStream(file)) {
      fos.write(data);
      fos.flush();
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
