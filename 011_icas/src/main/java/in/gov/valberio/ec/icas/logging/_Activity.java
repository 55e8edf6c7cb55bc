package in.gov.valberio.ec.icas.logging;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * Internal Activity class.
 */
class _Activity extends _Event {
    /**
     * Format of time.
     */
    protected static final DecimalFormat     FORMAT   = new DecimalFormat(
                                                              "####0.000");

    /**
     * Format of date.
     */
    protected static final SimpleDateFormat  DATEFMT  = new SimpleDateFormat(
                                                              "yyyy.MM.dd " +
                                                              "HH:mm:ss");
    /**
     * Associated events.
     */
    protected List<_Event>                   events;
    /**
     * The end time.
     */
    protected long                              endTime;
    /**
     * The activity flag.
     */
    protected boolean                           activeFlag = true;

    /**
     * Creates a new activity with supplied data.
     * 
     * @param name
     *            - The name of the activity
     * @param variables
     *            - Associated data
     */
    public _Activity(final Object name, final Object... variables) {
        super(name, variables);
    }

    /**
     * Ends the activity.
     */
    public void end() {
        // There is no guard here, so each call moves endTime to the time of that call.
        endTime = System.currentTimeMillis();
        activeFlag = false;
    }

    /**
     * Adds an event to the list of events in this activity. This event is a
     * child of current activity.
     * 
     * @param name
     *            - The name of the event
     * @param variables
     *            - The variables associated with the event
     */
    public synchronized void event(final Object name, final Object... variables) {
        // Events that arrive after the activity has ended are dropped.
        if (!activeFlag) {
            return;
        }

        if (events == null) {
            events = new LinkedList<_Event>();
        }

        _Event event = new _Event(name, variables);
        // A child is one level deeper, which indents it one step further when logged.
        event.level = level + 1;
        events.add(event);
    }

    /**
     * Log the activity.
     */
    @Override
    public void log() {
        // The header line is written first, then the children in insertion order. Nested
        // activities write their own children in turn.
        super.log();
        if (events != null) {
            for (_Event event : events) {
                event.log();
            }
        }
    }

    /**
     * Populates the log string.
     * 
     * @param sb
     *            - The string builder which can be populated
     */
    @Override
    protected void populateLogString(final StringBuilder sb) {
        // The duration is shown in seconds with three decimals. A start of 1000 and an end of 3500
        // prints "2.500".
        double interval = (endTime - startTime) / 1000.0;

        // "_Activity" becomes "Activity" and "TimeLine" stays as it is, giving for example
        // "[Activity:2.500]load(a,b)".
        String intervalStr;
        synchronized (FORMAT) {
            intervalStr = FORMAT.format(interval);
        }
        sb.append('[').append(getClass().getSimpleName().replace('_', ' ')
                .trim()).append(':').append(intervalStr).append(']')
                .append(name);

        if (variables != null && variables.length > 0) {
            sb.append('(');
            for (int i = 0; i < variables.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(variables[i]);
            }
            sb.append(')');
        }

    }
}
