package in.gov.valberio.eca.ui.onboard;

import java.util.Locale;

/**
 * Helper Key-to-String builder. The builder takes enum argument, and
 * returns simple string - bundle key defining the string.
 * <p>
 * The bundle key is taken from enum class name and constant name. 
 */
class _KeyToStringBuilder {

    /** Bundle prefix for labels */
    private static final String LABEL_STAT = "label-stat:";

    /** Bundle prefix for messages */
    private static final String MSG_STAT = "msg-stat:";

    /**
     * Converts enum argument to dot-separated constant locator string,
     * constructed as follows:
     * <ul>
     * <li>if the enum's source class name starts with <code>LabelKeys...</code>,
     * then <code>label-stat:&lt;class-without-LabelKeys-prefix&gt;.</code>,
     * in case of <code>MsgKeys</code> prefix, the string will 
     * be <code>msg-stat:&lt;class-without-MsgKeys-prefix&gt;.</code>.
     * Otherwise the first portion is empty - the string
     * starts with dot.</li>
     * <li>The enum constant name appears next, lowercased and underscores
     * are replaced with dots.</li>
     * </ul>
     * 
     * @param enumEl The constant.
     * @return The key string.
     */
    public static String toString(Enum<?> enumEl) {
        StringBuilder result = new StringBuilder();
        // getDeclaringClass() returns the enum type even for constants that have their own class
        // body, so the prefix test always sees the enum's own name.
        String clsName = enumEl.getDeclaringClass().getSimpleName();
        // 9 and 7 are the lengths of "LabelKeys" and "MsgKeys". The uppercase check accepts
        // "LabelKeysOnboard" but rejects a bare "LabelKeys" or a name such as "LabelKeysx".
        if (clsName.startsWith("LabelKeys")
                && clsName.length() > 9 && Character.isUpperCase(clsName.charAt(9))) {
            result.append(LABEL_STAT);
            result.append(clsName.substring(9));
        } else if (clsName.startsWith("MsgKeys")
                && clsName.length() > 7 && Character.isUpperCase(clsName.charAt(7))) {
            result.append(MSG_STAT);
            result.append(clsName.substring(7));
        }
        result.append('.');
        // For example, constant NEXT_BUTTON of LabelKeysOnboard becomes
        // "label-stat:Onboard.next.button". Only the constant part is lowercased, and
        // the root locale is used, whatever the default locale.
        return result + enumEl.name().replace('_', '.').toLowerCase(Locale.ROOT);
    }
}
