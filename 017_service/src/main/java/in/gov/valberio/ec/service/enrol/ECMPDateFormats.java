package in.gov.valberio.ec.service.enrol;

/**
 * Date patterns used across the client (SimpleDateFormat syntax).
 */
public enum ECMPDateFormats {
    /** Dates shown to the operator and on reports, e.g. 31/12/2020. */
    STANDARD_DATE_FORMAT("dd/MM/yyyy"),
    /** Dates sent to the online services, e.g. 2020-12-31. */
    STANDARD_DATE_FORMAT1("yyyy-MM-dd"),
    /** Day first with dashes, e.g. 31-12-2020. */
    SHORT_DELIM_DATE_FORMAT("dd-MM-yyyy"),
    /** Date and time of an enrolment id, e.g. 20201231235959. */
    FULL_DATE_FORMAT("yyyyMMddHHmmss"),
    /** Date and time of an enrolment id as the operator types it (dd/MM/yyyy/hh/mm/ss without delimiters). */
    FULL_DATE_FORMAT1("ddMMyyyyHHmmss"),
    /** Date and time shown to the operator, e.g. 31/12/2020 23:59:59. */
    FULL_DELIM_DATE_FORMAT("dd/MM/yyyy HH:mm:ss"),
    ISO_8601_DATE_FORMAT("yyyy-MM-dd'T'HH:mm:ss"),
    RFC_3339_DATE_FORMAT("yyyy-MM-dd'T'HH:mm:ssXXX");

    private final String format;

    ECMPDateFormats(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }
}
