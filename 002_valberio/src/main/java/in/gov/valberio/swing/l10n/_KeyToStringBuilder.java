/*
 * Turns an enum constant into a bundle key from its declaring class name and constant name.
 */
package in.gov.valberio.swing.l10n;

import java.util.Locale;

class _KeyToStringBuilder {

	private static final String LABEL_STAT = "label-stat:";
	private static final String MSG_STAT = "msg-stat:";

	public static String toString(Enum<?> source) {
		StringBuilder result = new StringBuilder();

		String clsName = source.getDeclaringClass().getSimpleName();
		// Index 9 follows "LabelKeys" and must hold an uppercase letter. A class matching neither
		// prefix yields keys starting with ".", and underscores become dots, e.g. A_B gives
		// ".a.b".
		if (clsName.startsWith("LabelKeys") && clsName.length() > 9
				&& Character.isUpperCase(clsName.charAt(9))) {
			result.append(LABEL_STAT);
			result.append(clsName.substring(9));
		} else if (clsName.startsWith("MsgKeys") && clsName.length() > 7
				&& Character.isUpperCase(clsName.charAt(7))) {
			result.append(MSG_STAT);
			result.append(clsName.substring(7));
		}
		result.append('.');
		return result + source.name().replace('_', '.').toLowerCase(Locale.ROOT);
	}
}
