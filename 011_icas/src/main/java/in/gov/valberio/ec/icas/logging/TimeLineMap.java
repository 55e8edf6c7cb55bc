package in.gov.valberio.ec.icas.logging;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A map of TimeLine objects. A thread can track multiple activity trees (represented by a TimeLine object). User must take care, that all log trees created inside a thread should be properly logged, otherwise data may be lost.
 * <p>
 * This object is thread local in nature, every thread will see its own set of TimeLine objects. To create a global TimeLineMap, user can create a TimeLineMap object and pass it to all threads. These maps are not thread local, they are simply collection of TimeLine objects.
 */
public class TimeLineMap {

    /**
     * A factory to create instances of a thread local map.
     */
    private static final LocalTimeLineMap LTLM = new LocalTimeLineMap();
    
    static {
        // Every registered map is ended at JVM exit, so top-level timelines that were never ended
        // still get logged.
        Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownActivities()));
    }
    
    /**
     * Returns thread local instance of this object.
     * @return thread local instance of this object
     */
    public static TimeLineMap getInst() {
        // The first call on a thread creates that thread's map through initialValue.
        return LTLM.get();
    }

    /**
     * Replaces thread local instance of this object with the supplied object.
     * @param tlm user instance to replace thread local instance
     */
    public static void setInst(TimeLineMap tlm) {
        LTLM.set(tlm);
    }

    /**
     * WeakHashMap of all TimeLineMaps registered.
     */
    private static final WeakHashMap<TimeLineMap, String> GLOBAL_TLM = new WeakHashMap<TimeLineMap, String>();

    /**
     * Name of this map, generally a unique string.
     */
    private String              mapName;

    /**
     * A collection of TimeLine objects.
     */
    private Map<Object, TimeLine> timelines;

    /**
     * Creates a new instance and registers this object in the WeakHashMap, so this instance will be disposed when not in use.
     */
    private TimeLineMap() {
        SecureRandom r;
        r = new SecureRandom();
        timelines = new HashMap<Object, TimeLine>();
        // The name is the current millis in base 36, ":" and a random int times 1000 in base 36.
        // The product can overflow, so the second part may start with '-'.
        mapName = Long.toString(System.currentTimeMillis(), 36) + ":"
                + Integer.toString(r.nextInt() * 1000, 36);
        mapName = mapName.toUpperCase();
        // The map is held weakly. Once it becomes unreachable it drops out of the registry and is
        // no longer ended by the shutdown hook.
        synchronized (GLOBAL_TLM) {
            GLOBAL_TLM.put(this, mapName);
        }
    }

    /**
     * Returns the name of this map, generally a unique string.
     * @return the name of this map, generally a unique string
     */
    public String name() {
        return mapName;
    }
    
    /**
     * Retrieves a TimeLine object associated with the supplied name.
     * @param key name to use when searching for a TimeLine object
     * @return associated TimeLine object
     */
    public synchronized TimeLine get(Object key) {
        return timelines.get(key);
    }
    
    /**
     * Adds a TimeLine object to this TimeLineMap.
     * @param key name to use when adding this object
     * @param tl TimeLine object
     */
    public synchronized void set(Object key, TimeLine tl) {
        timelines.put(key, tl);
    }
    
    /**
     * Removes a TimeLine object from this TimeLineMap.
     * @param key name to use when removing object
     */
    public synchronized void remove(Object key) {
        timelines.remove(key);
    }

    /**
     * Removes all entries holding the supplied TimeLine object from this TimeLineMap map.
     * @param value TimeLine object to remove
     */
    public synchronized void removeByValue(TimeLine value) {
        // Keys are copied first so entries can be removed while looping.
        Object[] names = timelines.keySet().toArray();
        TimeLine tl;
        for(Object name : names) {
            tl = timelines.get(name);
            if(tl != null && tl.equals(value)) {
                timelines.remove(name);
            }
        }
    }
    
    /**
     * Ends (and logs) all TimeLine objects in this TimeLineMap map.
     */
    public synchronized void endAll() {
        // Values are copied because TimeLine.end unshares itself, which can remove entries from
        // this map while looping.
        TimeLine[] tlines = timelines.values().toArray(new TimeLine[0]);
        for (TimeLine tl : tlines) {
            tl.end();
        }
    }

    /**
     * TimeLine objects that are not ended before this map is finalized are ended properly.
     */
    @Override
    public void finalize() {
        // Timelines still held when the map is collected are ended here, which logs the top-level
        // ones.
        endAll();
    }
    
    /**
     * A simple factory to create thread local instances of TimeLineMap object.
     */
    private static class LocalTimeLineMap extends ThreadLocal<TimeLineMap> {
        
        @Override
        protected TimeLineMap initialValue() {
            return new TimeLineMap();
        }
    }
    
    /**
     * Ends all registered maps when the JVM shuts down.
     */
    private static class ShutdownActivities implements Runnable {

        @Override
        public void run() {
            // Keys are copied first because weak entries can vanish during the loop.
            TimeLineMap[] tlMaps;
            synchronized (GLOBAL_TLM) {
                tlMaps = GLOBAL_TLM.keySet().toArray(new TimeLineMap[0]);
            }
            for(TimeLineMap tlm : tlMaps)
                tlm.endAll();
        }
    }

}
