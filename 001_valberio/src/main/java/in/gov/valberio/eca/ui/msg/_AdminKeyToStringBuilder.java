/*
 * Derives a resource key from an enum constant. A class-name prefix picks the label or message
 * space, the rest of the class name becomes a segment, and the constant name is lower-cased with
 * underscores turned into dots.
 */
package in.gov.valberio.eca.ui.msg;

import java.util.Locale;

/**
 * Used for keys for some messages.
 */
class _AdminKeyToStringBuilder {
    private static final String LABEL_STAT = "label-stat:";
    private static final String MSG_STAT = "msg-stat:";

    public static String toString(final Enum<?> source) {
        final StringBuilder result = new StringBuilder();
        final String className = source.getDeclaringClass().getSimpleName();
        // The upper-case check after the prefix rejects names that merely start with the prefix. A
        // class matching neither prefix gets no space or segment, so its key begins with a bare
        // dot, such as .title.
        if (className.startsWith("LabelKeys") &&
            className.length() > 9 &&
            Character.isUpperCase(className.charAt(9))) {
            result.append(LABEL_STAT).append(className.substring(9));
        } else if (className.startsWith("MsgKeys") &&
            className.length() > 7 &&
            Character.isUpperCase(className.charAt(7))) {
            result.append(MSG_STAT).append(className.substring(7));
        }
        result.append('.');
        // Locale.ROOT keeps the lower-casing independent of the default locale, so
        // CERT_IMPORT_REGID always yields cert.import.regid.
        return result + source.name().replace('_', '.').toLowerCase(Locale.ROOT);
    }
}
