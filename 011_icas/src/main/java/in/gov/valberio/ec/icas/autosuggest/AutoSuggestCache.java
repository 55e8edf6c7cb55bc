/*
 * Keeps, per key, a list of strings entered before and returns those that start with a typed
 * prefix, most used first. One shared instance sits in a static field. addEntry records values,
 * getSuggestedList queries them, and load and store move the whole map to and from a file through
 * Java serialization, as a map from key to a list of plain strings. Use counts are not written to
 * the file, so after load every entry starts again at zero and keeps the order the file held.
 */
package in.gov.valberio.ec.icas.autosuggest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoSuggestCache {

    private static final Logger LOGGER = LoggerFactory.getLogger(AutoSuggestCache.class);

    /**
     * Cap on entries per key. When a list is full, adding a new value first drops the tail
     * element, which is the earliest inserted or the last loaded, whatever its count, and then
     * puts the new value at the front.
     */
    private static final int MAX_SET_SIZE = 10000;
    private static final AutoSuggestCache suggestCache = new AutoSuggestCache();

    public static AutoSuggestCache getInstance() {
        return suggestCache;
    }

    /**
     * One remembered value with its use count. Equality and hash use the string only, so indexOf
     * in addEntry finds a stored value whatever its count. A null string hashes to -1.
     */
    private static class _CacheEntry {
        private String entry;
        private long numUse;
        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            _CacheEntry ce = (_CacheEntry) obj;
            return StringUtils.equals(entry, ce.entry);
        }
        @Override
        public int hashCode() {
            if (entry == null) return -1;
            return entry.hashCode();
        }
    }

    /**
     * Sorts by numUse, highest first: for counts 5 and 2 it returns -1, so 5 comes first. Equal
     * counts give 0, and since Collections.sort is stable, ties keep their list order.
     */
    private static class _CacheEntryComparator implements Comparator<_CacheEntry> {

    	@Override
        public int compare(_CacheEntry ce1, _CacheEntry ce2) {
            if (ce1.numUse < ce2.numUse) return 1;
            else if (ce1.numUse == ce2.numUse) return 0;
            else return -1;
        }
    }

    private static final _CacheEntryComparator CEC = new _CacheEntryComparator();

    /**
     * Maps a key to its entries, with the newest insertion at the head. A list is created on the
     * first addEntry for its key or by load.
     */
    private Map<String, LinkedList<_CacheEntry>> suggestMap;

    private AutoSuggestCache() {
        this.suggestMap = new HashMap<String, LinkedList<_CacheEntry>>();
    }

    /**
     * Opening in "rw" mode creates a missing file. That empty file then fails to deserialize and
     * lands in the generic handler, so FileNotFoundException comes only when the file cannot be
     * opened or created at all.
     */
    @SuppressWarnings("unchecked")
	void load(String fileName) {

        Map<String, List<String>> ldata = null;
        RandomAccessFile raf = null;
        ObjectInputStream ois;

        try {
            raf = new RandomAccessFile(fileName, "rw");
            final long size = raf.length();

            byte [] buffer = new byte[(int)size];
            raf.readFully(buffer);

            ois = new ObjectInputStream(new ByteArrayInputStream(buffer));
            ldata = (Map<String, List<String>>) ois.readObject();
        } catch (FileNotFoundException exep) {
            LOGGER.warn("Error while loading cache data " + exep.getMessage());

        } catch (Exception exep) {
            LOGGER.error("Error while loading cache data " + exep.getMessage());

            // Delete existing set
            if (raf != null) {
                try {
                    raf.seek(0);
                    raf.setLength(0);
                } catch (Exception e) {

                }
            }
        } finally {
            try{
                if (raf != null) raf.close();
            } catch (Exception exep) {

            }
        }

        // Nothing was read, so the map in memory stays as it was.
        if (ldata == null) return;

        final Set<String> keys = ldata.keySet();
        for (String key : keys) {
            final LinkedList<_CacheEntry> list = new LinkedList<_CacheEntry>();
            // put replaces any list already held for this key, so entries added before load are
            // lost for keys found in the file.
            this.suggestMap.put(key, list);
            final List<String> values;
            // A TreeSet stored as a value is accepted despite the declared List type and becomes a
            // list in its sorted order.
            if (ldata.get(key) != null && ldata.get(key) instanceof TreeSet) {
                values = new ArrayList<String>((TreeSet)ldata.get(key));
            } else {
                values = ldata.get(key);
            }
            for (String value : values) {
                final _CacheEntry ce = new _CacheEntry();
                ce.entry = value;
                ce.numUse = 0;
                list.add(ce);
            }
        }
    }

    /**
     * Copies each list's strings in their current order and drops use counts. The map is then
     * written with Java serialization, replacing the file. I/O errors are only logged.
     */
    void store(String fileName) {
        HashMap<String, ArrayList<String>> sdata = new HashMap<String, ArrayList<String>>();
        Set<String> keys = this.suggestMap.keySet();
        for (String key : keys) {
            final ArrayList<String> list = new ArrayList<String>();
            sdata.put(key, list);

            List<_CacheEntry> entries = this.suggestMap.get(key);
            for (_CacheEntry ce : entries) {
                list.add(ce.entry);
            }
        }

        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try
        {
            fos = new FileOutputStream(new File(fileName));
            out = new ObjectOutputStream(fos);
            out.writeObject(sdata);
        } catch (IOException e) {
            LOGGER.error("Error while storing data to cache", e);
        } finally {
             try{
                // close the object stream first so its buffered data reaches the file
                if(out != null) out.close();
                if(fos != null) fos.close();
            } catch (IOException e) {
                LOGGER.error("Error while storing data to cache", e);
            }
        }
    }

    /**
     * Records one use of value under key. A new value goes to the head with count 1. An existing
     * value keeps its place and its count goes up by one. Example: adding "abc" twice to an unseen
     * key leaves a single entry with count 2. The search is a linear indexOf over up to
     * MAX_SET_SIZE entries.
     */
    public void addEntry(String key, String value) {

        if(this.suggestMap.containsKey(key)) {
            final LinkedList<_CacheEntry> entries = this.suggestMap.get(key);

            _CacheEntry sample = new _CacheEntry();
            sample.entry = value;
            sample.numUse = 1;
            // sample serves only as a probe here, because equality ignores numUse.
            final int pos = entries.indexOf(sample);
            if (pos < 0) {
                if (entries.size() >= MAX_SET_SIZE) {
                    entries.removeLast();
                }
                entries.addFirst(sample);
            } else {
                // Swap the probe for the stored entry so that the increment lands on the object in
                // the list.
                sample = entries.get(pos);
                sample.numUse++;
            }
        } else {

            final LinkedList<_CacheEntry> entries = new LinkedList<_CacheEntry>();

            final _CacheEntry sample = new _CacheEntry();
            sample.entry = value;
            sample.numUse = 1;

            entries.addFirst(sample);
            this.suggestMap.put(key, entries);
        }
    }

    /**
     * Returns null for a key never added or loaded. Otherwise it returns a new list, possibly
     * empty, of the entries that start with prefix, ignoring case. An empty prefix matches every
     * non-null entry.
     */
    public List<String> getSuggestedList(String key, String prefix) {

        if (!this.suggestMap.containsKey(key)) {
            return null;
        }

        final LinkedList<_CacheEntry> entries = this.suggestMap.get(key);

        final ArrayList<_CacheEntry> matchingItems = new ArrayList<_CacheEntry>();
        for (_CacheEntry ce : entries) {
            if (StringUtils.startsWithIgnoreCase(ce.entry, prefix))
                matchingItems.add(ce);
        }

        // Stable sort, so entries with equal counts stay newest first. Right after load all counts
        // are 0, so the file order stands.
        Collections.sort(matchingItems, CEC);

        final List<String> suggestedList = new ArrayList<String>(matchingItems.size());

        for (_CacheEntry ce : matchingItems) {
            suggestedList.add(ce.entry);
        }

        return suggestedList;
    }
}
