/*
 * Maps gender between single-letter codes, enum constants and display labels. fromString accepts
 * either a letter or a constant name, and toShorthand and toString produce the letter and the
 * label, with NOT_GIVEN giving an empty string for both.
 */
package in.gov.valberio.ec.service.enrollment.model;

import org.apache.commons.lang.StringUtils;

public enum Gender {
    MALE, FEMALE, TRANSGENDER, NOT_GIVEN;

    /**
     * Checks "M", "F" and "T" case-insensitively first, then treats blank input as NOT_GIVEN, and
     * otherwise upper-cases the input and looks it up by constant name, so "female" becomes
     * FEMALE. Any other text makes valueOf throw IllegalArgumentException, and a null argument
     * fails at the first equalsIgnoreCase call.
     */
    public static Gender fromString(String str) {
        if (str.equalsIgnoreCase("M")) {
            return MALE;
        } else if (str.equalsIgnoreCase("F")) {
            return FEMALE;
        } else if (str.equalsIgnoreCase("T")) {
            return TRANSGENDER;
        } else if (StringUtils.isBlank(str)) {
            return NOT_GIVEN;
        }
        return valueOf(str.toUpperCase());
    }

    public static String getDefaultSelect() {
        return "Select";
    }

    @Override
    public String toString() {
        switch (this) {
            case MALE:
                return "Male";
            case FEMALE:
                return "Female";
            case TRANSGENDER:
                return "Transgender";
            default:
                return "";
        }
    }

    public String toShorthand() {
        switch (this) {
            case MALE:
                return "M";
            case FEMALE:
                return "F";
            case TRANSGENDER:
                return "T";
            default:
                return "";
        }
    }
}
