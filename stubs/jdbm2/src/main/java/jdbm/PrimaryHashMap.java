/*
 * Stand-in for the JDBM 2 type jdbm.PrimaryHashMap, which Maven Central does not serve: a named
 * map kept by a RecordManager and stored with its records (see jdbm.recman.BaseRecordManager).
 */
package jdbm;

import java.util.Map;

public interface PrimaryHashMap<K, V> extends Map<K, V> {
}
