package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import org.apache.commons.lang.StringUtils;

/**
 * The resident's National Population Register receipt number. It may be left empty; when given
 * it must have all of its 24 digits.
 */
public class Npr extends EnrolmentModelBase<Npr> {

	static final int NPR_LENGTH = 24;

	private String nprNumber = "";
	private String nprError;

	Npr(EnrollmentService enrollmentService) {
		super(enrollmentService);
		setValid(true);
	}

	public String getNprNumber() {
		return nprNumber;
	}

	public void setNprNumber(String nprNumber) {
		this.nprNumber = StringUtils.trimToEmpty(nprNumber);
		validate();
		fireChangeEvent(this);
	}

	public String getNprError() {
		return nprError;
	}

	private void validate() {
		MsgKeysILV key = null;
		if (!nprNumber.isEmpty() && (nprNumber.length() != NPR_LENGTH || !StringUtils.isNumeric(nprNumber))) {
			key = MsgKeysILV.NPR_MINIMUM;
		}
		nprError = getMessage(key);
		setValid(nprError == null);
	}
}
