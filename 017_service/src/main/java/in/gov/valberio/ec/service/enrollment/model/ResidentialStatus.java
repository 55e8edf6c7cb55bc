package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import org.apache.commons.lang.StringUtils;

/**
 * Whether the resident is a non-resident Indian, and for a foreign resident the kind of foreign
 * resident and the nationality. Until chosen, both hold the "Select" placeholder (empty code, which
 * stands for an Indian resident). A foreign resident must choose both; otherwise it is always
 * valid.
 */
public class ResidentialStatus extends EnrolmentModelBase<ResidentialStatus> {

	private boolean nri;
	private NationalityTypes foreignType = new NationalityTypes("", "Select");
	private Country country = new Country("Select", "");
	private String foreignTypeError;
	private String nationalityError;

	ResidentialStatus(EnrollmentService enrollmentService) {
		super(enrollmentService);
		setValid(true);
	}

	public boolean isNRI() {
		return nri;
	}

	public void setNRI(boolean nri) {
		this.nri = nri;
		validate();
		fireChangeEvent(this);
	}

	/** "Y" for a non-resident Indian, "N" otherwise, as the packet writes it. */
	public String isNriResidentAsString() {
		return nri ? "Y" : "N";
	}

	public NationalityTypes getForeignType() {
		return foreignType;
	}

	/** The code of the chosen kind of foreign resident, or "INDIAN" (as the document look-ups name an Indian resident) when none is chosen. */
	public String getForeignTypeEnum() {
		return foreignType == null || StringUtils.isBlank(foreignType.getCode()) ? "INDIAN" : foreignType.getCode();
	}

	public void setForeignType(NationalityTypes foreignType) {
		this.foreignType = foreignType;
		validate();
		fireChangeEvent(this);
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
		validate();
		fireChangeEvent(this);
	}

	public String getForeignTypeError() {
		return foreignTypeError;
	}

	public String getNationalityError() {
		return nationalityError;
	}

	private void validate() {
		foreignTypeError = null;
		nationalityError = null;
		if (enrollmentService.isForeignResident()) {
			if (foreignType == null || StringUtils.isBlank(foreignType.getCode())) {
				foreignTypeError = getMessage(MsgKeysILV.MANDATORY);
			}
			if (country == null || StringUtils.isBlank(country.getCountryCode())) {
				nationalityError = getMessage(MsgKeysILV.MANDATORY);
			}
		}
		setValid(foreignTypeError == null && nationalityError == null);
	}
}
