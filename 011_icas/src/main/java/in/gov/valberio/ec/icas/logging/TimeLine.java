package in.gov.valberio.ec.icas.logging;

import java.util.LinkedList;

/**
 * Actual logging object associated with a thread.
 * It is possible to <b>share</b> a TimeLine object among multiple threads by using a common TimeLineMap!
 * <p>
 * Use TimeLine.getShared(key, true) to retrieve or create a TimeLine object associated with a key.
 * <p>
 * You can associate a TimeLine object to a key, that will allow any code with access to the map to get that TimeLine object;
 * <p>
 * {@code
 *     TimeLine tl = new TimeLine("my-key");
 *     tl.share();
 * }
 * <p>
 * NOTE: Sharing a TimeLine object can potentially cause a memory leak if not handled correctly!
 */
public class TimeLine extends _Activity {

    /**
     * Retrieves a TimeLine object associated with the supplied <code>Object</code> (key).
     * @param key key associated with a TimeLine object
     * @return TimeLine object associated with the supplied key
     */
    public static TimeLine getShared(Object key) {
        return getShared(key, false);
    }
    
    /**
     * Retrieves a TimeLine object associated with the supplied <code>Object</code> (key).
     * @param map user defined TimeLine map to look in.
     * @param key key associated with a TimeLine object
     * @return TimeLine object associated with the supplied key
     */
    public static TimeLine getShared(TimeLineMap map, Object key) {
        return getShared(map, key, false);
    }

    /**
     * Retrieves a TimeLine object associated with the supplied <code>Object</code> (key).
     * @param key key associated with a TimeLine object
     * @param autocreate if set to true, a new TimeLine object is created and shared when none exists with supplied key.
     * @return TimeLine object associated with the supplied key
     */
    public static TimeLine getShared(Object key, boolean autocreate) {
        return getShared(null, key, autocreate);
    }

    /**
     * Retrieves a TimeLine object associated with the supplied <code>Object</code> (key).
     * @param map user defined TimeLine map to look in.
     * @param key key associated with a TimeLine object
     * @param autocreate if set to true, a new TimeLine object is created and shared when none exists with supplied key.
     * @return TimeLine object associated with the supplied key
     */
    public static TimeLine getShared(TimeLineMap map, Object key, boolean autocreate) {
        TimeLineMap tlm = map;
        // A null map means the calling thread's own map.
        if(tlm == null) tlm = TimeLineMap.getInst();
        synchronized (tlm) {
            TimeLine tl = tlm.get(key);
            if (tl != null)
                return tl;
            if (!autocreate)
                return null;
            tl = new TimeLine(key);
            tl.share(tlm);
            return tl;
        }
    }

    /**
     * Associated activity
     */
    private _Activity lastAct;

    /**
     * Creates a new TimeLine object with supplied name/key.
     * @param name name/key
     */
    public TimeLine(Object name) {
        super(name);
    }

    /**
     * Logs an activity.
     * @param name name of the activity
     * @param variables variables related to the activity
     */
    public synchronized void activity(Object name, Object... variables) {
        // Once ended, this timeline ignores new activities.
        if(!activeFlag)
            return;
        if (events == null) {
            events = new LinkedList<_Event>();
        }
        // Only one child activity is open at a time. Starting a new one closes the previous one.
        if (lastAct != null) {
            lastAct.end();
        }
        lastAct = new _Activity(name, variables);
        // The child is one level deeper than this timeline. The level sets its indentation when
        // logged.
        lastAct.level = level + 1;
        events.add(lastAct);
    }
    
    /**
     * Logs an event. This event will be added to the last active activity tree i.e. last activity that is still active.
     * @param name name of the event
     * @param variables variables related to the event
     */
    @Override
    public synchronized void event(Object name, Object... variables) {
        if(!activeFlag)
            return;
        _Event event;
        // Events go into the last activity while it is still open. After it ends, they attach
        // directly to this timeline.
        if (lastAct != null && lastAct.activeFlag) {
            lastAct.event(name, variables);
            return;
        }

        if (events == null) {
            events = new LinkedList<_Event>();
        }
        event = new _Event(name, variables);
        event.level = level + 1;
        events.add(event);
    }

    /**
     * Ends current log tree, all objects are properly ended and logged.
     */
    @Override
    public synchronized void end() {
        // Unsharing happens before the active check, so a second end still removes this object
        // from the calling thread's map. That map is only the thread's own map, not a
        // user-supplied one.
        unshare();
        if(!activeFlag)
            return;
        if (lastAct != null)
            lastAct.end();
        super.end();
        // Only a top-level timeline writes the log. Nested timelines are written as part of their
        // parent's events.
        if (level == 0)
            log();
    }
    
    /**
     * Creates a nested log tree. If this is a top level log tree, it will get logged when end is called.
     * @param name name of the nested log tree
     * @return nested log tree tree
     */
    public synchronized TimeLine createNested(Object name) {
        // Returns null once this timeline has ended, so callers must check the result.
        if(!activeFlag)
            return null;
        if (events == null) {
            events = new LinkedList<_Event>();
        }
        if (lastAct != null)
            lastAct.end();
        TimeLine tl = new TimeLine(name);
        // At a deeper level, the nested timeline does not log itself on end. As lastAct, it also
        // receives this timeline's events until it ends.
        tl.level = this.level + 1;
        lastAct = tl;
        events.add(lastAct);
        return tl;
    }
    
    /**
     * Shares this TimeLine object with other threads, so they may add events/activities to this TimeLine.
     */
    public void share() {
        share(null, this.name);
    }
    
    /**
     * Shares this TimeLine object with other threads, so they may add events/activities to this TimeLine.
     * @param map user defined TimeLine map to add this object to.
     */
    public void share(TimeLineMap map) {
        share(map, this.name);
    }
    
    /**
     * Shares this TimeLine object with other threads, so they may add events/activities to this TimeLine.
     * @param key key to use when associating this TimeLine object to a TimeLineMap
     */
    public void share(Object key) {
        share(null, key);
    }
    
    /**
     * Shares this TimeLine object with other threads, so they may add events/activities to this TimeLine.
     * A different TimeLine object already associated with the key is ended first.
     * @param map user defined TimeLine map to add this object to.
     * @param key key to use when associating this TimeLine object to a TimeLineMap
     */
    public void share(TimeLineMap map, Object key) {
        TimeLineMap tlm = map;
        if(tlm == null) tlm = TimeLineMap.getInst();
        TimeLine tl = tlm.get(key);
        if (tl != null) {
            // Sharing the same object under the same key again does nothing. A different timeline
            // under the key is ended first, and a top-level one is logged at that point.
            if (tl.equals(this))
                return;
            tl.end();
        }
        tlm.set(key, this);
    }
    
    /**
     * Unshare this TimeLine object, so it is no longer accessible from other threads.
     */
    public void unshare() {
        unshare(null, null);
    }
    
    /**
     * Unshare this TimeLine object, so it is no longer accessible from other threads.
     * @param key key to use when retrieving this TimeLine object from a TimeLineMap 
     */
    public void unshare(Object key) {
        unshare(null, key);
    }
    
    /**
     * Unshare this TimeLine object, so it is no longer accessible from other threads.
     * @param map user defined TimeLine map to remove this object from.
     */
    public void unshare(TimeLineMap map) {
        unshare(map, null);
    }
    
    /**
     * Unshare this TimeLine object, so it is no longer accessible from other threads.
     * @param map user defined TimeLine map to remove this object from.
     * @param key key to use when retrieving this TimeLine object from a TimeLineMap 
     */
    public void unshare(TimeLineMap map, Object key) {
        TimeLineMap tlm = map;
        if(tlm == null) tlm = TimeLineMap.getInst();
        // With a key, whatever is stored under it is removed, even another timeline. Without a
        // key, every key mapping to this object is removed.
        if(key != null) {
            tlm.remove(key);
        } else {
            tlm.removeByValue(this);
        }
    }
}
