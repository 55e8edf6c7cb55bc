package in.gov.valberio.ec.icas.preference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A length of time written as a number with an optional unit: "250ms", "10s", "5m", "2h", "10d".
 * A bare number counts as milliseconds; blank or unreadable text gives 0.
 */
public class TimeInterval {

    private static final Pattern FORMAT = Pattern.compile("(\\d+)\\s*(ms|s|m|h|d)?", Pattern.CASE_INSENSITIVE);

    private final long value;

    public TimeInterval(String interval) {
        long millis = 0L;
        if (interval != null) {
            Matcher mtch = FORMAT.matcher(interval.trim());
            if (mtch.matches()) {
                millis = Long.parseLong(mtch.group(1)) * unitMillis(mtch.group(2));
            }
        }
        this.value = millis;
    }

    private static long unitMillis(String unit) {
        if (unit == null || unit.equalsIgnoreCase("ms")) return 1L;
        switch (Character.toLowerCase(unit.charAt(0))) {
            case 's': return 1000L;
            case 'm': return 60000L;
            case 'h': return 3600000L;
            default: return 86400000L;
        }
    }

    /**
     * @return the interval in milliseconds
     */
    public long getValue() {
        return value;
    }
}
