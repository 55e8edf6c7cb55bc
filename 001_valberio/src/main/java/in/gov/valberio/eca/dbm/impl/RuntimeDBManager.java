package in.gov.valberio.eca.dbm.impl;

import in.gov.valberio.eca.dbm.IRuntimeDBManager;

import java.io.File;
import java.net.URL;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RuntimeDBManager implements IRuntimeDBManager {
    private static final String DDL_PATH = "res/eca/runtime-ddl.sql";
    private static final String DB_TMP_PATH = "./temp/dbm";
    private static final String IMPORT_PATH = "./data/import";
    private String encryptPass;
    private String userName;
    private String password;

    private static final Logger LOGGER = LoggerFactory
            .getLogger(RuntimeDBManager.class);

    public void setEncryptPassword(String pass) {
        encryptPass = pass;
    }
    
    public void setUserName(String user) {
    	userName=user;
    }

    public void setPassword(String pass) {
    	password=pass;
    }
    
    @Override
    public void createAndDeploy() throws Exception {
        // first, we create a temporary folder
        File dbRoot = new File(DB_TMP_PATH, Long.toString(System.currentTimeMillis(),
                Character.MAX_RADIX));
        // The parent folder is named after the current milliseconds in radix 36, so each run gets
        // its own folder; only this "runtime" subfolder holds the database and is zipped.
        dbRoot = new File(dbRoot, "runtime");

        // now, we generate a new database here
        BasicDataSource bds = new BasicDataSource();
        bds.setUrl("jdbc:derby:" + dbRoot.getAbsolutePath());
        // create=true makes Derby create the database at this path on the first connection.
        bds.addConnectionProperty("create", "true");
        // Encryption is set up only when a boot password is given; otherwise the database is
        // created unencrypted.
        if (StringUtils.isNotBlank(encryptPass)) {
            bds.addConnectionProperty("dataEncryption", "true");
            bds.addConnectionProperty("encryptionAlgorithm", "AES/CBC/NoPadding");
            bds.addConnectionProperty("bootPassword", encryptPass);
        }
        if (StringUtils.isNotBlank(userName)) {
            bds.setUsername(userName);
        }
        if (StringUtils.isNotBlank(password)) {
            bds.setPassword(password);
        }
        
        // One active connection is enough, since SchemaExecutor opens and closes a connection for
        // each statement.
        bds.setMaxActive(1);

        // now, run the DDL
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) {
            // Falls back to this class's loader when the thread has no context loader.
            cl = getClass().getClassLoader();
        }

        URL ddlUrl = cl.getResource(DDL_PATH);

        SchemaExecutor se = new SchemaExecutor(bds, ddlUrl);
        try {
            se.execute();
        } finally {
            // release the pool and shut the database down so its files are complete and closed
            bds.close();
            // no folder means no database was created (e.g. the DDL was not found): nothing to shut down
            if (dbRoot.exists()) {
                shutdownDatabase(dbRoot);
            }
        }

        // now, zip the DB
        File targetZip = new File(IMPORT_PATH, "runtime" + ".zip");
        // A leftover runtime.zip is removed first; a failed delete is only logged, and zipping
        // then writes over the file.
        if (targetZip.exists()) {
            if (targetZip.delete()) {
                LOGGER.info("File deleted");
            } else {
                LOGGER.info("File not deleted");
            }

        }
        // a new station has no import folder yet
        targetZip.getParentFile().mkdirs();
        ZipUtils.zipFolder("runtime", dbRoot, targetZip);

        // touch a trigger file
        File trigger = new File(IMPORT_PATH, "__deploy_runtime");
        // The trigger is touched only after runtime.zip is fully written.
        trigger.createNewFile();

        // delete the temp directory
        try {
            // Failure to remove the temporary folder is ignored, because the zip and the trigger
            // are already in place.
            FileUtils.deleteDirectory(dbRoot);
        } catch (Exception exep) {
            // ignore
        }

    }

    private void shutdownDatabase(File dbRoot) throws SQLException {
        try {
            DriverManager.getConnection("jdbc:derby:" + dbRoot.getAbsolutePath() + ";shutdown=true",
                    userName, password);
        } catch (SQLException e) {
            // Derby reports a clean database shutdown with SQL state 08006
            if (!"08006".equals(e.getSQLState())) {
                throw e;
            }
        }
    }

}
