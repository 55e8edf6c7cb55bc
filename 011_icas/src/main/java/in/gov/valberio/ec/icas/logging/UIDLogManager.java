/*
 * Manages logback setup and the lifecycle of log files: configuration from a classpath resource,
 * rolling everything in ./logs into a timestamped zip under ./data/archive, and later measuring,
 * moving or bundling those archives. The archive, getArchiveSize, export and getLogFiles methods
 * share the .logs.zip naming that archive produces and LogFileFilter matches. Errors are logged
 * rather than thrown, so callers get an early return, zero or an empty byte array instead of an
 * exception.
 */
package in.gov.valberio.ec.icas.logging;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Log manager.
 */
public final class UIDLogManager {

    /**
     * Logger.
     */
    private static final Logger LOGGER = LoggerFactory
                                               .getLogger(UIDLogManager.class);
    /**
     * The directory of the log files.
     */
    private static final String LOG_DIR = "./logs";
    /**
     * The directory of the archive files.
     */
    private static final String ARCHIVE_DIR = "./data/archive";

    /**
     * Hide constructor.
     */
    private UIDLogManager() {
        /* empty */
    }

    /**
     * Sets up the log manager.
     * 
     * @param configPath
     *            - The logger configuration file.
     */
    public static void setup(final String configPath) {
        LoggerContext lc;
        JoranConfigurator jc = new JoranConfigurator();
        ClassLoader cldr = UIDLogManager.class.getClassLoader();
        try {
            // The cast requires logback to be the bound SLF4J implementation; any other binding
            // throws here and is only logged.
            lc = (LoggerContext) LoggerFactory.getILoggerFactory();
            jc.setContext(lc);
            // Reset clears appenders and loggers from earlier configuration so the new file
            // replaces it rather than adding to it.
            lc.reset();
            // The path is resolved through the class loader, so it names a classpath resource, not
            // a file on disk.
            jc.doConfigure(cldr.getResource(configPath));
        } catch (Exception exep) {
            LOGGER.error("Error setting up UIDLogManager "
                    + exep.getMessage());
        }
    }

    /**
     * Archives all log files in a single compressed file and resets the log
     * files.
     */
    public static void archive() {
        File srcDir = new File(LOG_DIR);
        if (!srcDir.exists() || !srcDir.isDirectory()) {
            /* nothing to do */
            return;
        }

        // A null list means the path could not be read as a directory; either case leaves nothing
        // to archive.
        String[] fileNames = srcDir.list();
        if (fileNames == null || fileNames.length == 0) {
            /* nothing to do */
            return;
        }

        // Base-36 milliseconds keep names short and ordered by time, e.g. 1296 ms gives "100", so
        // the file becomes "100.logs.zip".
        String outName = Long.toString(System.currentTimeMillis(), 36)
                .toLowerCase();
        File outFile = new File(ARCHIVE_DIR);
        if (!outFile.exists()) {
            boolean created = outFile.mkdirs();
            if (created) {
                LOGGER.info("Directory created");
            } else {
                LOGGER.info("Directory not created");
            }
        }

        outFile = new File(outFile, outName + ".logs.zip");
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        ZipEntry ze;
        FileInputStream fis;
        Set<String> skipped = new HashSet<String>();

        try {
            fos = new FileOutputStream(outFile);
            zos = new ZipOutputStream(fos);
            // Best compression trades CPU time for smaller archives, since the zip is stored
            // long-term.
            zos.setLevel(Deflater.BEST_COMPRESSION);

            for (String fName : fileNames) {
                ze = new ZipEntry(fName);
                zos.putNextEntry(ze);
                int amount;
                byte[] chunk = new byte[512 * 1024];
                fis = null;
                try {
                    fis = new FileInputStream(new File(srcDir, fName));
                    while ((amount = fis.read()) >= 0) {
                        zos.write(amount);
                        amount = fis.read(chunk);
                        zos.write(chunk, 0, amount);
                    }
                } catch (Exception exep) {
                    /* skip */
                    skipped.add(fName);
                    // A file that fails to read is recorded so the reset loop below leaves it in
                    // place instead of discarding data that was never archived.
                    continue;
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }

                zos.closeEntry();
                zos.flush();
            }
        } catch (IOException exep) {
            LOGGER.error("Error archiving logs", exep);
            // The finally block still runs on this return and completes the zip, but the reset
            // loop below is skipped, so no log file is cleared when archiving fails.
            return;
        } finally {
            try {
                /* writes the zip central directory */
                if (zos != null) {
                    // finish writes the zip's central directory; without it the archive cannot be
                    // opened.
                    zos.finish();
                }
            } catch (Exception exep) {
                LOGGER.error("Exception ", exep);
            }
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (Exception exep) {
                LOGGER.error("Exception ", exep);
            }
        }

        File f;
        RandomAccessFile raf;
        // This runs for every listed name, except names skipped while archiving.
        for (String fName : fileNames) {
            if (skipped.contains(fName)) {
                continue;
            }
            f = new File(srcDir, fName);
            raf = null;
            // Deleting is tried first; if the file cannot be deleted, it is truncated to zero
            // length in place instead, so the log restarts empty either way.
            if (!f.delete()) {
                try {
                    // Mode "rws" writes the new length and content through to the device
                    // synchronously.
                    raf = new RandomAccessFile(f, "rws");
                    raf.setLength(0);
                    raf.close();
                } catch (Exception exep) {
                    LOGGER.error("Error resetting file " + f.getAbsolutePath(),
                            exep);
                } finally {
                    try {
                        if (raf != null)
                            raf.close();
                    } catch (Exception exep) {
                        /* ignore */
                    }
                }
            }
        }
    }

    /**
     * Returns the total size of all archives files.
     * 
     * @return the total size of all archives files
     */
    public static final long getArchiveSize() {
        File archiveDir = new File(ARCHIVE_DIR);
        // Only names ending in .logs.zip are counted; a missing archive directory makes listFiles
        // return null and the total stays 0.
        File[] archives = archiveDir.listFiles(new LogFileFilter());
        long result = 0;

        if (archives == null) {
            return result;
        }

        for (File f : archives) {
            result += f.length();
        }

        return result;
    }

    /**
     * Exports all archive files to another directory.
     * 
     * @param outPath
     *            the destination folder
     */
    public static final void export(final String outPath) {
        File outDir = new File(outPath);
        File archiveDir = new File(ARCHIVE_DIR);
        File[] archives = archiveDir.listFiles(new LogFileFilter());

        if (archives == null) {
            return;
        }

        for (File f : archives) {
            try {
                // The true flag creates the destination folder when absent; a failed move is
                // logged and the loop continues with the next archive.
                FileUtils.moveFileToDirectory(f, outDir, true);
            } catch (IOException exep) {
                LOGGER.error(exep.getMessage(), exep);
            }
        }
    }

    /**
     * get log files from the directory ./data/archive.
     * 
     * @param numberOfLogFilesNeeded Number of files to be returned. 
     * @return Zip file of logs.
     */
    public static byte[] getLogFiles(int numberOfLogFilesNeeded) {
        ZipOutputStream zipOutputStream;
        int i = 0;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        File archiveDir = new File(ARCHIVE_DIR);
        // listFiles gives no guaranteed order, so which archives are chosen when fewer are
        // requested is not defined.
        File[] logFiles = archiveDir.listFiles(new LogFileFilter());

        if (logFiles == null) {
            return outputStream.toByteArray();
        }

        zipOutputStream = new ZipOutputStream(outputStream);
        for (File logFile : logFiles) {

            // The limit is checked before each file and i counts only files zipped successfully,
            // so 0 returns an empty array and a negative value never matches, taking every
            // archive.
            if (i == numberOfLogFilesNeeded) {
                break;
            }

            try {
                byte data[] = FileUtils.readFileToByteArray(logFile);
                ZipEntry zipEntry = new ZipEntry(logFile.getName());
                zipOutputStream.putNextEntry(zipEntry);
                zipOutputStream.write(data);
                zipOutputStream.closeEntry();
                // The zip stream stays open so that later files go into the same archive.
                zipOutputStream.flush();

                // Each archive is deleted once its bytes are in the zip, so a second call will not
                // return it again.
                FileUtils.deleteQuietly(logFile);

                i++;

            } catch (IOException ioException) {
                LOGGER.error(ioException.getMessage(), ioException);
            }
        }
        // When nothing was added, finish is skipped and the stream holds no bytes, so callers
        // receive an empty array.
        if (i > 0) {
            try {
                zipOutputStream.finish();
            } catch (IOException ioException) {
                LOGGER.error(ioException.getMessage(), ioException);
            }
        }
        return outputStream.toByteArray();
    }

    /**
     * Internal FileNameFilter to find out the zipped logs.
     */
    private static class LogFileFilter implements FilenameFilter {

        @Override
        public boolean accept(final File dir, final String name) {
            // The comparison ignores case, so "X.LOGS.ZIP" also matches.
            return StringUtils.endsWithIgnoreCase(name, ".logs.zip");
        }
    }
}
