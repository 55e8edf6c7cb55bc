package in.gov.valberio.swing.translit;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import javax.swing.JTextField;

/**
 * Local-language twin of an English text field: it is associated with the English field, set to
 * a transliteration locale, and fills itself with the transliteration of the English text. The
 * ways of taking input (IMType) are its subclasses.
 */
@SuppressWarnings("serial")
public abstract class AbstractIMTranslitField extends JTextField {

	private boolean permanentDisabled;

	/**
	 * The English field whose text this field transliterates.
	 */
	public abstract void associate(JTextField source);

	/**
	 * @param locale of the form LANG_COUNTRY, e.g. hi_IN
	 */
	public abstract void setLocale(String locale);

	public abstract void setEnrollmentService(EnrollmentService enrollmentService);

	/**
	 * Lets the transliteration engine learn from the operator's correction of this field's text.
	 */
	public abstract void tuneTransliteration();

	/**
	 * Sets the text as given, with no transliteration.
	 */
	public void setTextDirect(String text) {
		super.setText(text);
	}

	/**
	 * A permanently disabled field stays disabled whatever setEnabled is called with later.
	 */
	public void setPermanentDisabled(boolean flag) {
		permanentDisabled = flag;
		if (flag) {
			super.setEnabled(false);
		}
	}

	public boolean isPermanentDisabled() {
		return permanentDisabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled && !permanentDisabled);
	}
}
