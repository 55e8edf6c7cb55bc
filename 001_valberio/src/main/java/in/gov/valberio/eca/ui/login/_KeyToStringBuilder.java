package in.gov.valberio.eca.ui.login;

import java.util.Locale;

/**
 * Package-protected utility class for building key names of L10n constants.
 */
class _KeyToStringBuilder {
    private static final String LABEL_STAT = "label-stat:",
            MSG_STAT = "msg-stat:";

    /**
     * Method to produce the key name from the name of symbolic constants that
     * represent them.
     */
    public static String toString(Enum<?> source) {
        StringBuilder result = new StringBuilder();
        String clsName = source.getDeclaringClass().getSimpleName();

        if (clsName.startsWith("LabelKeys") && 9 < clsName.length() && Character.isUpperCase(clsName.charAt(9))) {
            result.append(LABEL_STAT);
            result.append(clsName.substring(9));
        } else if (clsName.startsWith("MsgKeys") && 7 < clsName.length() && Character.isUpperCase(clsName.charAt(7))) {
            result.append(MSG_STAT);
            result.append(clsName.substring(7));
        }

        result.append('.');

        return result + source.name().replace('_', '.').toLowerCase(Locale.ROOT);
    }
}
