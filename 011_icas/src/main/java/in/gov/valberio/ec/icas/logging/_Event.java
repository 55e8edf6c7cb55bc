package in.gov.valberio.ec.icas.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Internal event representation class.
 */
class _Event {
    /**
     * Format of date.
     */
    protected static final SimpleDateFormat  DATEFMT = new SimpleDateFormat(
                                                             "yyyy.MM.dd " +
                                                             "HH:mm:ss");
    /**
     * Name of the event.
     */
    protected Object                         name;
    /**
     * Associated data.
     */
    protected Object[]                       variables;

    /**
     * Start time.
     */
    protected long                              startTime;
    /**
     * Logger.
     */
    protected Logger                            logger;
    /**
     * Nesting level.
     */
    protected int                               level;

    /**
     * Creates a new event with supplied data.
     * 
     * @param name
     *            - Name of the event
     * @param variables
     *            - Associated data
     */
    public _Event(final Object name, final Object... variables) {
        this.name = name;
        this.variables = variables;
        startTime = System.currentTimeMillis();
        // Every event logs through the _Event logger at TRACE, so nothing appears unless that
        // logger is enabled at TRACE.
        logger = LoggerFactory.getLogger(_Event.class);
    }

    /**
     * Creates the log string and writes it to the log.
     */
    public void log() {
        StringBuilder sb = new StringBuilder();
        synchronized (DATEFMT) {
            sb.append(DATEFMT.format(new Date(startTime))).append(' ');
        }
        // Level 0 gets no marker. Level 1 gets 1 space, level 2 gets 4 spaces and level 3 gets 5
        // spaces, each followed by "+-".
        if (level > 1) {
            sb.append(' ').append(' ');
        }

        if (level > 0) {
            for (int i = 0; i < level; i++) {
                sb.append(' ');
            }
            sb.append("+-");
        }
        populateLogString(sb);
        logger.trace(sb.toString());
    }

    /**
     * Populates the string builder with log string, sub-classes of this class
     * can override this method to produce their logs as necessary.
     * 
     * @param sb
     *            - The string builder which can be populated
     */
    protected void populateLogString(final StringBuilder sb) {

        // name must not be null here, because toString is called on it directly.
        sb.append('[')
                .append(getClass().getSimpleName().replace('_', ' ').trim())
                .append(']').append(name.toString());

        if (variables != null && variables.length > 0) {
            sb.append('(');
            for (int i = 0; i < variables.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }

                // Each variable is appended through String.valueOf, so a null variable prints as
                // "null".
                sb.append(variables[i]);
            }

            sb.append(')');
        }
    }
}
