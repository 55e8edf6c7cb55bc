/*
 * Holds the options chosen for a date of birth correction: the new DOB text, two operator-error
 * flags and a married-with-name-change flag. It is a plain mutable holder with no checks across
 * fields, so both operator-error flags can be true at once.
 */
package in.gov.valberio.ec.service.enrollment.model;

/**
 * Internal tracking of user selected demographic options
 */
public class DobUpdateState {
	private String updatedDOB = "";
	private boolean dobOperatorErrChildasAdultSelected = false;
	private boolean dobOperatorErrAdultasChildSelected = false;

	private boolean isMarriedWithNameChange = false;

	public String getUpdatedDOB() {
		return updatedDOB;
	}

	/**
	 * A null is stored as an empty string, so the getter never returns null.
	 */
	public void setUpdatedDOB(String updatedDOB) {
		this.updatedDOB = updatedDOB != null ? updatedDOB : "";
	}

	public boolean isDobOperatorErrChildasAdultSelected() {
		return dobOperatorErrChildasAdultSelected;
	}

	public void setDobOperatorErrChildasAdultSelected(
			boolean dobOperatorErrChildasAdultSelected) {
		this.dobOperatorErrChildasAdultSelected = dobOperatorErrChildasAdultSelected;
	}

	public boolean isDobOperatorErrAdultasChildSelected() {
		return dobOperatorErrAdultasChildSelected;
	}

	public void setDobOperatorErrAdultasChildSelected(
			boolean dobOperatorErrAdultasChildSelected) {
		this.dobOperatorErrAdultasChildSelected = dobOperatorErrAdultasChildSelected;
	}

	public boolean isMarriedWithNameChange() {
		return isMarriedWithNameChange;
	}

	public void setMarriedWithNameChange(boolean isMarriedWithNameChange) {
		this.isMarriedWithNameChange = isMarriedWithNameChange;
	}

}
