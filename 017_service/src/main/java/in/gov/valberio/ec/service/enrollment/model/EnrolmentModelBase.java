package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.translit.core.TransliterationManager;
import in.gov.valberio.translit.spi.ITransliterationProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.lang.StringUtils;

/**
 * Base of the parts of an enrolment's data. Each part keeps whether it is valid, mandatory and
 * updated (for update enrolments), and tells its listeners: change listeners get the part after
 * every change its subclass reports, update listeners after each change of the updated state,
 * validity and mandatory listeners get the new flag whenever it changes.
 *
 * @param <T> the subclass itself
 */
public abstract class EnrolmentModelBase<T extends EnrolmentModelBase<T>> {

	protected final EnrollmentService enrollmentService;

	/** Messages of the enrolment screens, in the operator's language. */
	protected final IResourceBundleContext rbCtx;

	private boolean valid;
	private boolean mandatory;
	private boolean updated;

	private final List<Consumer<T>> changeListeners = new ArrayList<>();
	private final List<Consumer<T>> updateChangeListeners = new ArrayList<>();
	private final List<Consumer<Boolean>> validityChangeListeners = new ArrayList<>();
	private final List<Consumer<Boolean>> mandatoryChangeListeners = new ArrayList<>();

	protected EnrolmentModelBase(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
		this.rbCtx = enrollmentService == null ? null : enrollmentService.getResourceBundleContext();
	}

	public boolean isValid() {
		return valid;
	}

	protected void setValid(boolean valid) {
		boolean changed = this.valid != valid;
		this.valid = valid;
		if (changed) {
			validityChangeListeners.forEach(l -> l.accept(valid));
		}
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		boolean changed = this.mandatory != mandatory;
		this.mandatory = mandatory;
		if (changed) {
			mandatoryChangeListeners.forEach(l -> l.accept(mandatory));
		}
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public void addChangeListener(Consumer<T> listener) {
		changeListeners.add(listener);
	}

	public void removeChangeListener(Consumer<T> listener) {
		changeListeners.remove(listener);
	}

	public void addUpdateChangeListener(Consumer<T> listener) {
		updateChangeListeners.add(listener);
	}

	public void addValidityChangeListener(Consumer<Boolean> listener) {
		validityChangeListeners.add(listener);
	}

	public void addMandatoryChangeListener(Consumer<Boolean> listener) {
		mandatoryChangeListeners.add(listener);
	}

	protected void fireChangeEvent(T source) {
		new ArrayList<>(changeListeners).forEach(l -> l.accept(source));
	}

	protected void fireUpdateChangeEvent(T source) {
		new ArrayList<>(updateChangeListeners).forEach(l -> l.accept(source));
	}

	/**
	 * The message for a validation key in the operator's language; null (no error) for a null
	 * key.
	 */
	protected String getMessage(Object key, Object... arguments) {
		if (key == null) {
			return null;
		}
		return rbCtx == null ? key.toString() : rbCtx.getMessage(key, arguments);
	}

	/**
	 * Writes one bit ("1" or "0") of the enrolment's update-bit string held by the service.
	 */
	protected void setUpdatedBit(boolean set, int index) {
		StringBuilder bits = enrollmentService.getUpdatedBitValues();
		bits.setCharAt(index, set ? '1' : '0');
		enrollmentService.setUpdatedBitValues(bits);
	}

	/**
	 * True when both texts are given and the local text is not the transliteration of the English
	 * one into the local language (compared word by word, ignoring case and extra spaces). With no
	 * transliteration for the language, nothing counts as a mismatch.
	 */
	protected boolean isTransliterationDiffValid(String english, String local) {
		if (StringUtils.isBlank(english) || StringUtils.isBlank(local) || rbCtx == null || rbCtx.getLocale() == null) {
			return false;
		}
		String locale = rbCtx.getLocale().toString().toLowerCase();
		ITransliterationProvider provider = TransliterationManager.getInst().getTransliterationProvider(locale);
		if (provider == null) {
			return false;
		}
		StringBuilder expected = new StringBuilder();
		for (String word : StringUtils.split(english.trim())) {
			String tword = provider.transliterate(word, locale);
			expected.append(tword == null ? word : tword).append(' ');
		}
		return !StringUtils.join(StringUtils.split(expected.toString()), ' ')
				.equalsIgnoreCase(StringUtils.join(StringUtils.split(local.trim()), ' '));
	}
}
