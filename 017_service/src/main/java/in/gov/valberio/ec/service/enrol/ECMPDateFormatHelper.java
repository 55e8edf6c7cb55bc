package in.gov.valberio.ec.service.enrol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * Formats and re-formats dates with the patterns of {@link ECMPDateFormats}. A new formatter is
 * built per call because SimpleDateFormat is not thread-safe.
 */
public final class ECMPDateFormatHelper {

    private ECMPDateFormatHelper() {
    }

    public static String getDateStr(Date date, ECMPDateFormats format) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(format.getFormat()).format(date);
    }

    /**
     * Re-writes a date given in one pattern in another one, e.g. "31122020235959" from
     * FULL_DATE_FORMAT1 to FULL_DATE_FORMAT gives "20201231235959". Blank text, and text that
     * does not hold a real date in the source pattern, is returned as given.
     */
    public static String getReformattedDate(ECMPDateFormats from, ECMPDateFormats to, String dateStr) {
        if (StringUtils.isBlank(dateStr)) {
            return dateStr;
        }
        SimpleDateFormat source = new SimpleDateFormat(from.getFormat());
        source.setLenient(false);
        try {
            return new SimpleDateFormat(to.getFormat()).format(source.parse(dateStr));
        } catch (ParseException e) {
            return dateStr;
        }
    }
}
