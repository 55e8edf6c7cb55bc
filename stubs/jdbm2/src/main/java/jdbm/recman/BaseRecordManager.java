/*
 * Stand-in for the JDBM 2 class jdbm.recman.BaseRecordManager (not served by Maven Central): a
 * record manager over one file. Records are kept as serialised bytes under numeric ids, named
 * maps (hashMap) hold serialisable keys and values; commit writes everything to the file through
 * a temporary file and a rename, rollback reloads the last committed state.
 */
package jdbm.recman;

import jdbm.PrimaryHashMap;
import jdbm.RecordManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseRecordManager implements RecordManager {

	/** Everything that a commit writes. */
	private static final class State implements Serializable {
		private static final long serialVersionUID = 1L;
		long nextId = 1;
		HashMap<Long, byte[]> records = new HashMap<Long, byte[]>();
		HashMap<String, HashMap<Object, Object>> maps = new HashMap<String, HashMap<Object, Object>>();
	}

	private final File file;
	private State state;

	public BaseRecordManager(String filename) throws IOException {
		this.file = new File(filename);
		this.state = load();
	}

	private State load() throws IOException {
		if (!file.isFile()) {
			return new State();
		}
		try (InputStream in = Files.newInputStream(file.toPath())) {
			return (State) deserialize(in.readAllBytes());
		}
	}

	@Override
	public synchronized <K, V> PrimaryHashMap<K, V> hashMap(String name) {
		return new NamedMap<K, V>(name);
	}

	@Override
	public synchronized long insert(Object obj) throws IOException {
		long recid = state.nextId++;
		state.records.put(recid, serialize(obj));
		return recid;
	}

	@Override
	public synchronized void update(long recid, Object obj) throws IOException {
		if (!state.records.containsKey(recid)) {
			throw new IOException("no record " + recid);
		}
		state.records.put(recid, serialize(obj));
	}

	@Override
	public synchronized Object fetch(long recid) throws IOException {
		byte[] data = state.records.get(recid);
		return data == null ? null : deserialize(data);
	}

	@Override
	public synchronized void delete(long recid) throws IOException {
		state.records.remove(recid);
	}

	@Override
	public synchronized void commit() throws IOException {
		File tmp = new File(file.getPath() + ".tmp");
		try (OutputStream out = Files.newOutputStream(tmp.toPath())) {
			out.write(serialize(state));
		}
		Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	@Override
	public synchronized void rollback() throws IOException {
		state = load();
	}

	private static byte[] serialize(Object obj) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(buf)) {
			out.writeObject(obj);
		}
		return buf.toByteArray();
	}

	private static Object deserialize(byte[] data) throws IOException {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
			return in.readObject();
		} catch (ClassNotFoundException exep) {
			throw new IOException(exep);
		}
	}

	/**
	 * A view of one named map: every call looks the map up in the current state (so a rollback
	 * shows through maps handed out before it) under the manager's lock; iteration runs over a copy.
	 */
	private final class NamedMap<K, V> extends AbstractMap<K, V> implements PrimaryHashMap<K, V> {

		private final String name;

		NamedMap(String name) {
			this.name = name;
		}

		@SuppressWarnings("unchecked")
		private Map<K, V> map() {
			return (Map<K, V>) (Map<?, ?>) state.maps.computeIfAbsent(name, n -> new HashMap<Object, Object>());
		}

		@Override
		public Set<Entry<K, V>> entrySet() {
			synchronized (BaseRecordManager.this) {
				return new HashMap<K, V>(map()).entrySet();
			}
		}

		@Override
		public V get(Object key) {
			synchronized (BaseRecordManager.this) {
				return map().get(key);
			}
		}

		@Override
		public boolean containsKey(Object key) {
			synchronized (BaseRecordManager.this) {
				return map().containsKey(key);
			}
		}

		@Override
		public V put(K key, V value) {
			synchronized (BaseRecordManager.this) {
				return map().put(key, value);
			}
		}

		@Override
		public V remove(Object key) {
			synchronized (BaseRecordManager.this) {
				return map().remove(key);
			}
		}

		@Override
		public void clear() {
			synchronized (BaseRecordManager.this) {
				map().clear();
			}
		}
	}
}
