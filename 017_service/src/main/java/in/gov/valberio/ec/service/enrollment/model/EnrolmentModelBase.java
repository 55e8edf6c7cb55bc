package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.ModelBase;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.translit.core.TransliterationManager;
import in.gov.valberio.translit.spi.ITransliterationProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.lang.StringUtils;

/**
 * Base of the parts of an enrolment's data: a {@link ModelBase} (valid and mandatory flags and
 * their listeners, change listeners, messages) that knows its enrolment and, for update
 * enrolments, whether the part was updated. Update listeners get the part each time its subclass
 * reports a change of the updated state.
 *
 * @param <T> the subclass itself
 */
public abstract class EnrolmentModelBase<T extends EnrolmentModelBase<T>> extends ModelBase<T> {

	protected final EnrollmentService enrollmentService;

	private boolean updated;

	private final List<Consumer<T>> updateChangeListeners = new ArrayList<>();

	protected EnrolmentModelBase(EnrollmentService enrollmentService) {
		super(enrollmentService == null ? null : enrollmentService.getResourceBundleContext());
		this.enrollmentService = enrollmentService;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public void addUpdateChangeListener(Consumer<T> listener) {
		updateChangeListeners.add(listener);
	}

	protected void fireUpdateChangeEvent(T source) {
		new ArrayList<>(updateChangeListeners).forEach(l -> l.accept(source));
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
