/*
 * Stand-in for the JDBM 2 interface jdbm.RecordManager (Maven Central serves only JDBM 1.0, which
 * lacks hashMap): only the calls that the program makes. Records and named maps change in memory
 * and reach the store file on commit; rollback returns to the last commit.
 */
package jdbm;

import java.io.IOException;

public interface RecordManager {

	<K, V> PrimaryHashMap<K, V> hashMap(String name);

	long insert(Object obj) throws IOException;

	void update(long recid, Object obj) throws IOException;

	Object fetch(long recid) throws IOException;

	void delete(long recid) throws IOException;

	void commit() throws IOException;

	void rollback() throws IOException;
}
