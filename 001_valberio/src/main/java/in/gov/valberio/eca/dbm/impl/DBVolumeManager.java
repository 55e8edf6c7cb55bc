/*
 * Stages a database archive for deployment by copying it into ./data/import as "<name>.zip" and
 * then creating a "__deploy_<name>" trigger file beside it. The only public entry point uses the
 * name "registrar".
 */
package in.gov.valberio.eca.dbm.impl;

import in.gov.valberio.eca.dbm.IDBVolumeManager;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class DBVolumeManager implements IDBVolumeManager {
    private static final String DATA_IMPORT_PATH = "./data/import";

    @Override
    public void importRegistrarDB(String archivePath) throws IOException {
        importDB(archivePath, "registrar");
    }

    private void importDB(String archivePath, String dbName) throws IOException {
        // For example, "registrar" produces registrar.zip and __deploy_registrar.
        String nameLower = dbName.toLowerCase();

        // copy the file
        FileUtils.copyFile(new File(archivePath), new File(DATA_IMPORT_PATH,
                nameLower + ".zip"));

        // touch a new trigger file
        File trigger = new File(DATA_IMPORT_PATH, "__deploy_" + nameLower);
        // The boolean result is ignored, so an existing trigger file is left unchanged.
        trigger.createNewFile();
    }

}
