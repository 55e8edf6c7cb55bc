/*
 * Holds the center details under edit and works out each field's error message from them on every
 * call, so errors are never cached; only the overall valid flag is stored. validate recomputes
 * that flag and tells listeners only when it changes. Code that edits the details object directly
 * must call validate afterwards. With no details loaded, every error is null but the state is
 * invalid.
 */
package in.gov.valberio.ec.service.opsync;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.session.OperatorDetails;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.apache.commons.lang.StringUtils;

/**
 * The center details an operator confirms during an operator sync, their checks, and the
 * biometric the operator authenticates with. Center type, center name and address, post office,
 * PIN code, VTC and the whitelisting answer must all be given; the PIN code has six digits.
 */
public class OperatorSyncState {

	/**
	 * Placeholder shown in unselected choice lists; it counts as a missing value.
	 */
	static final String SELECT = "Select";

	/**
	 * Public, and read directly by the sync service to pick the biometric for the OTP submission.
	 */
	public boolean isFingerEnabled;
	public boolean isIrisEnabled;

	private final IResourceBundleContext resourceBundleContext;
	/**
	 * A copy-on-write list, so a listener can be added during a notification without disturbing
	 * it.
	 */
	private final List<Consumer<Boolean>> listeners = new CopyOnWriteArrayList<>();
	private OperatorDetails operatorDetails;
	private String opId;
	private boolean valid;

	public OperatorSyncState(IResourceBundleContext resourceBundleContext) {
		this.resourceBundleContext = resourceBundleContext;
	}

	public void setFingerAndIrisStatus(boolean fingerEnabled, boolean irisEnabled) {
		this.isFingerEnabled = fingerEnabled;
		this.isIrisEnabled = irisEnabled;
	}

	public OperatorDetails getOperatorDetails() {
		return operatorDetails;
	}

	public void setOperatorDetails(String opId, OperatorDetails operatorDetails) {
		this.opId = opId;
		this.operatorDetails = operatorDetails;
		validate();
	}

	public String getOpId() {
		return opId;
	}

	public void addValidityChangeListener(Consumer<Boolean> listener) {
		listeners.add(listener);
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Re-checks every field and tells the listeners when the overall validity changes.
	 */
	void validate() {
		// Stops at the first failing check, so later getters are not called once one field has an
		// error.
		boolean now = operatorDetails != null && getWhiteListedBEError() == null && getCenterTypeError() == null
				&& getCenterNameError() == null && getCenterAddressError() == null && getPostOfficeError() == null
				&& getPinCodeError() == null && getVTCError() == null;
		if (now != valid) {
			valid = now;
			// Example: invalid form, PIN code edited to 560001 with all else filled, gives true
			// and one notification; a further valid edit notifies nothing.
			listeners.forEach(l -> l.accept(now));
		}
	}

	private String required(String value, String field) {
		if (operatorDetails == null) {
			return null;
		}
		// Example: a blank value or "Select" gives "Center type is required".
		return StringUtils.isBlank(value) || SELECT.equals(value) ? field + " is required" : null;
	}

	public String getWhiteListedBEError() {
		return required(operatorDetails == null ? null : operatorDetails.getWhiteListedForBE(), "Whitelisting for biometric exception");
	}

	public String getCenterTypeError() {
		return required(operatorDetails == null ? null : operatorDetails.getCenterType(), "Center type");
	}

	public String getCenterNameError() {
		return required(operatorDetails == null ? null : operatorDetails.getCenterName(), "Center name");
	}

	public String getCenterAddressError() {
		return required(operatorDetails == null ? null : operatorDetails.getCenterAddress(), "Center address");
	}

	public String getPostOfficeError() {
		return required(operatorDetails == null ? null : operatorDetails.getPostOffice(), "Post office");
	}

	public String getPinCodeError() {
		String error = required(operatorDetails == null ? null : operatorDetails.getPincode(), "PIN code");
		// The digit check runs only when a value is present; matches needs the whole string, so
		// 56001, 5600011 and "560 001" all fail.
		if (error == null && operatorDetails != null && !operatorDetails.getPincode().matches("\\d{6}")) {
			return "PIN code must have 6 digits";
		}
		return error;
	}

	public String getVTCError() {
		return required(operatorDetails == null ? null : operatorDetails.getVtcDetails(), "Village/Town/City");
	}

}
