package in.gov.valberio.eca.dbm;

import java.io.IOException;

/**
 * interface for db import
 *
 */
public interface IDBVolumeManager
{
	/**
	 * Stages the archive at archivePath to be deployed as the registrar database.
	 */
	void importRegistrarDB(String archivePath) throws IOException;
}
