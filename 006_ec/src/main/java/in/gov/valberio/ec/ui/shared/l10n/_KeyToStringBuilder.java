/*
 * Builds resource-bundle keys from enum constants. Each key is a prefix taken from the declaring
 * class's simple name, then a dot, then the constant name lower-cased with its underscores turned
 * into dots.
 */
package in.gov.valberio.ec.ui.shared.l10n;

import java.util.Locale;

/* package */
class _KeyToStringBuilder
{
    private static final String LABEL_STAT = "label-stat:";
    private static final String MSG_STAT = "msg-stat:";
    
    public static String toString(Enum<?> source)
    {
        StringBuilder result = new StringBuilder();
        String  clsName = source.getDeclaringClass().getSimpleName();
        
        // 9 is the length of "LabelKeys". The next character must be upper case, so the suffix
        // starts right after the prefix.
        if(clsName.startsWith("LabelKeys") && clsName.length() > 9 && Character.isUpperCase(clsName.charAt(9)))
        {
            result.append(LABEL_STAT).append(clsName.substring(9));
        }
        else
        if(clsName.startsWith("MsgKeys") && clsName.length() > 7 && Character.isUpperCase(clsName.charAt(7)))
        {
            result.append(MSG_STAT).append(clsName.substring(7));
        }
        
        // The dot is added even when neither prefix matches, so the key then starts with "."
        // followed by the constant name.
        result.append('.');
        
        // Locale.ROOT keeps lower-casing the same under every default locale. For example,
        // MsgKeysQSS.DELETE_OTHER gives "msg-stat:QSS.delete.other".
        return result + source.name().replace('_', '.').toLowerCase(Locale.ROOT);
    }
}
