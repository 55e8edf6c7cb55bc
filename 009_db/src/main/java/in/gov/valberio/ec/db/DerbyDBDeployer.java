/*
 * Manages the Derby databases on disk under ./data/derbydb. deploy swaps a database folder for one
 * shipped as a zip in ./data/import, warmup opens a single connection to boot a database early,
 * and runMigration hands one connection from the configured data source to each migration in list
 * order. Because deploy deletes database folders, it belongs before any connection has booted
 * registrar or runtime, and runMigration comes after it.
 */
package in.gov.valberio.ec.db;

import in.gov.valberio.ec.db.migrations.IMigrationQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DerbyDBDeployer {
    private static final Logger LOGGER = LoggerFactory.getLogger(DerbyDBDeployer.class);
    private static final String DERBY_SYSTEM_HOME = "./data/derbydb";
    private static final String DERBY_IMPORT_HOME = "./data/import";
    private static final String TRIGGER_PREFIX = "__deploy_";

    private DataSource dataSource;
    private ArrayList<IMigrationQuery> migrationQueriesList;

    static {
        System.setProperty("derby.system.home", DERBY_SYSTEM_HOME);
        LOGGER.debug("derby.system.home set to " + DERBY_SYSTEM_HOME);
    }
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setMigrationQueriesList(ArrayList<IMigrationQuery> migrationQueriesList) {
        this.migrationQueriesList = migrationQueriesList;
    }

    public void deploy() {
        deployDBImpl("registrar");
        deployDBImpl("runtime");
    }

    public void warmup(DataSource ds) {
        try {
            ds.getConnection().close();
        } catch(Exception exep) {
            LOGGER.error("db warm up failed", exep);
        }
    }
    
    public void runMigration() throws SQLException {
        
         // All migrations share this one connection, which closes when the loop ends. The first
         // migration that throws stops the rest, and its exception reaches the caller.
         try (final Connection conn = dataSource.getConnection()) {
             for(IMigrationQuery query: migrationQueriesList) {
                 query.Execute(conn);
             }
         }
    }

    // Replaces the db only when a trigger file for it is present in the import folder.
    private void deployDBImpl(String dbName) {
        // Example for registrar: the trigger is ./data/import/__deploy_registrar and the folder
        // ./data/derbydb/registrar is deleted. Then ./data/import/registrar.zip is extracted into
        // ./data/derbydb, so its entries need a leading registrar/ to land in the folder just
        // removed.
        String triggerName = TRIGGER_PREFIX + dbName;
        File trigger = new File(DERBY_IMPORT_HOME, triggerName);
        if(!trigger.exists())
            return;

        LOGGER.info("deploying db " + dbName);
        boolean status = deleteRecursive(new File(DERBY_SYSTEM_HOME, dbName));
        // A partial delete or a failed extraction returns early and leaves the trigger in place,
        // so the next deploy call tries again.
        if(!status) {
            LOGGER.warn("could not completely delete db " + dbName);
            return;
        }

        try {
            extractArchive(new File(DERBY_IMPORT_HOME, dbName + ".zip"), new File(DERBY_SYSTEM_HOME));
        } catch(Exception exep) {
            LOGGER.warn(dbName + " db extraction failed!", exep);
            return;
        }
        // The trigger is removed only after a full extraction. If it cannot be deleted now, the
        // JVM removes it on exit.
        if(!trigger.delete()) 
            trigger.deleteOnExit();
    }

    /**
     * Deletes depth first, because a folder can only be removed once it is empty. A missing path
     * counts as success, and one failed delete does not stop the rest; it only makes the result
     * false.
     */
    private boolean deleteRecursive(File folder) {
        if(!folder.exists()) {
            return true;
        }
        if(folder.isFile()) {
            return folder.delete();
        }
        boolean allDeleted = true;
        File[] files = folder.listFiles();
        for(File file : files) {
            if(file.isFile()) {
                if(!file.delete()) {
                    allDeleted = false;
                }
            } else {
                if(!deleteRecursive(file)) {
                    allDeleted = false;
                }
            }
        }
        if(!folder.delete()) {
            allDeleted = false;
        }
        return allDeleted;
    }

    private void extractArchive(File arcFile, File targetDir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(arcFile))) {
        ZipEntry entry = null;
        while((entry = zin.getNextEntry()) != null) {
            // Each file entry creates its own parent folders. A failing entry is logged and ends
            // the extraction with its error.
            if(entry.isDirectory()) {
                continue;
            }
            try {
                extractArchiveEntry(targetDir, entry, zin);
                LOGGER.debug("xtrct - " + entry.getName());
            } catch(Exception exep) {
                LOGGER.debug("xtrct failed - " + entry.getName(), exep);
                throw exep;
            }
        }
        }
    }

    private void extractArchiveEntry(File targetDir, ZipEntry entry, ZipInputStream zin) throws IOException{
        String entryName = entry.getName().replace('\\', '/').replace('/', File.separatorChar);
        // The canonical path resolves any .. parts, so an entry such as ../other/x lands outside
        // targetDir and is logged and skipped without an exception, while extraction carries on.
        // The separator appended to the target path keeps a sibling such as ./data/derbydb2 from
        // passing the prefix test.
        File xfile = new File(targetDir, entryName).getCanonicalFile();
        if(!xfile.getPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
            LOGGER.error("Entry is outside the target dir");
            return;
        }
        // mkdirs also returns false when the folders already exist, so the second message is
        // normal for every file after the first in a folder.
        if(xfile.getParentFile().mkdirs())
        {
            LOGGER.info("Directory created");
        }
        else
        {
            LOGGER.info("Directory not created");
        }
        FileOutputStream fos = null;
        try{
            fos = new FileOutputStream(xfile);
            byte[] buffer = new byte[10240];
            int size;
            // ZipInputStream.read returns -1 at the end of the current entry, so this loop copies
            // only this entry's bytes.
            while ((size = zin.read(buffer, 0, buffer.length)) != -1) {
                fos.write(buffer, 0, size);
            }
        }catch( Exception ex){
            LOGGER.debug("xtrct failed - " + ex);
            throw ex;
        }
        finally{
            if(fos !=null)
                try{
                    fos.flush();
                    fos.close();
                }catch(Exception e){
                    LOGGER.error("Error while closing the resource", e);
                }
        }
    }
}
