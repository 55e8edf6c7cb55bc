/*
 * A Map whose values are held through weak references, so a value that nothing else refers to can
 * be collected while its key remains. Reads unwrap the reference: get returns null both for an
 * absent key and for a collected value, while containsKey, size and keySet still count keys whose
 * values are gone. values and entrySet build new collections holding only live values, so changing
 * them does not change the map. Each instance starts its own daemon thread that waits on a
 * reference queue.
 */
package in.gov.valberio.litef.kernel;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WeakValueMap<K, V> implements Map<K, V> {
	
	/**
	 * Backing map; every value put in is wrapped in a new WeakReference.
	 */
	private HashMap<K, WeakReference<V>>	theMap	= new HashMap<K, WeakReference<V>>();
	private ReferenceQueue<V>			refQueue	= new ReferenceQueue<V>();
	private Thread						gcThrd;

	public WeakValueMap() {
		Runnable gc = new Runnable() {
			@Override
			public void run() {
				runImpl();
			}
		};
		// Each map gets its own thread, which runs until it is interrupted, as finalize does.
		gcThrd = new Thread(gc, "WeakHashMap GC");
		gcThrd.setDaemon(true);
		gcThrd.start();
	}

	@Override
	public void clear() {
		theMap.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return theMap.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		Iterator<WeakReference<V>> iter = theMap.values().iterator();
		while (iter.hasNext()) {
			Object val = iter.next().get();
			if (val != null) {
				if (val.equals(value)) return true;
			}
		}
		return false;
	}

	@Override
	public V get(Object key) {
		if (theMap.containsKey(key)) {
			return theMap.get(key).get();
		}
		return null;
	}

	@Override
	public boolean isEmpty() {
		return theMap.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		return theMap.keySet();
	}

	@Override
	public V put(K key, V value) {
		// Returns the previous value only if it has not yet been collected.
		WeakReference<V> oldVal = theMap.put(key, new WeakReference<V>(value));
		if (oldVal != null) {
			return oldVal.get();
		}
		return null;
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		Iterator<? extends K> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			K key = iter.next();
			V value = map.get(key);
			put(key, value);
		}
	}

	@Override
	public V remove(Object key) {
		WeakReference<V> value = theMap.remove(key);
		if (value != null) {
			return value.get();
		}
		return null;
	}

	@Override
	public int size() {
		return theMap.size();
	}

	@Override
	public Set<java.util.Map.Entry<K, V>> entrySet() {
		Iterator<java.util.Map.Entry<K, WeakReference<V>>> iter = theMap.entrySet().iterator();
		HashSet<Entry<K, V>> result = new HashSet<>();
		while (iter.hasNext()) {
			java.util.Map.Entry<K, WeakReference<V>> entry = iter.next();
			if (entry.getValue() == null) {
				continue;
			}
			V value = entry.getValue().get();
			if (value == null) {
				continue;
			}
			Entry<K, V> rentry = new AbstractMap.SimpleEntry<K, V>(entry.getKey(), value);
			result.add(rentry);
		}
		return result;
	}

	@Override
	public Collection<V> values() {
		ArrayList<V> result = new ArrayList<V>();
		Iterator<WeakReference<V>> iter = theMap.values().iterator();
		while (iter.hasNext()) {
			V value = iter.next().get();
			if (value != null) {
				result.add(value);
			}
		}
		return result;
	}

	@Override
	protected void finalize() throws Throwable {
		gcThrd.interrupt();
		super.finalize();
	}

	private void runImpl() {
		Reference<?> value = null;
		Iterator<K> iter = null;
		while (true) {
			try {
				// Waits up to ten seconds for a reference. A null result just loops again, and an
				// interrupt ends the thread.
				value = refQueue.remove(10000);
			} catch (InterruptedException exep) {
				break;
			}
			if (value != null) {
				value = null;
			} else {
				continue;
			}
			iter = theMap.keySet().iterator();
			while (iter.hasNext()) {
				K key = iter.next();
				if (this.get(key) == null) {
					theMap.remove(key);
				}
			}
		}
	}
}
