/*
 * Groups the contact sub-models: a regular address, a foreign NRI address, a mobile number and an
 * email, all built with the same enrollment service. Each child change is re-fired as a change of
 * this contact. Each child validity change recomputes the contact's validity from the relevant
 * children, using the foreign address instead of the regular one when the NRI has one. For update
 * enrollments, the updated flag follows the address, mobile and email children, and an update
 * event fires when it flips.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInformation;

public class Contact extends EnrolmentModelBase<Contact> {
    /**
     * The four children are final and are wired to their listeners once, in the constructor.
     */
    private final Address address;
    private final ForeignNRI foreignNRIAddress;
    private final Mobile mobile;
    private final Email email;
    /**
     * Stored only for callers; nothing here reads it.
     */
    private Address lastSavedAddress;

    Contact(EnrollmentService enrollmentService) {
        super(enrollmentService);
        address = new Address(enrollmentService);
        foreignNRIAddress = new ForeignNRI(enrollmentService);
        mobile = new Mobile(enrollmentService);
        email = new Email(enrollmentService);
        address.addValidityChangeListener(this::reEvaluateContactDetailValidity);
        address.addChangeListener(this::onAddressChange);
        foreignNRIAddress.addValidityChangeListener(this::reEvaluateContactDetailValidity);
        foreignNRIAddress.addChangeListener(this::onForeignNRIAddressChange);
        mobile.addValidityChangeListener(this::reEvaluateContactDetailValidity);
        mobile.addChangeListener(this::onMobileChange);
        email.addValidityChangeListener(this::reEvaluateContactDetailValidity);
        email.addChangeListener(this::onEmailChange);
        // Validity before any child reports: valid for update enrollments and non-universal-client
        // transactions, invalid for new universal-client ones.
        super.setValid(enrollmentService.isUpdateEnrollment() || !enrollmentService.isUniversalClientTrnx());
        addEventListenersForUpdateEnrollment(enrollmentService.isUpdateEnrollment());
    }

    private void addEventListenersForUpdateEnrollment(boolean isUpdateEnrollment) {
        if (!isUpdateEnrollment) {
            return;
        }
        address.addUpdateChangeListener(this::reEvaluateContactUpdateState);
        mobile.addUpdateChangeListener(this::reEvaluateContactUpdateState);
        email.addUpdateChangeListener(this::reEvaluateContactUpdateState);
    }

    private void onMobileChange(Mobile mobile) {
        fireChangeEvent(this);
    }

    private void onAddressChange(Address address) {
        fireChangeEvent(this);
    }

    private void onForeignNRIAddressChange(ForeignNRI foreignNRIAddress) {
        fireChangeEvent(this);
    }

    private void onEmailChange(Email email) {
        fireChangeEvent(this);
    }

    public Address getAddress() {
        return address;
    }

    public ForeignNRI getForeignNriAddress() {
        return foreignNRIAddress;
    }

    public Address getLastSavedAddress() {
        return lastSavedAddress;
    }

    public void setLastSavedAddress(Address lastSavedAddress) {
        this.lastSavedAddress = lastSavedAddress;
    }

    public Email getEmail() {
        return email;
    }

    public Mobile getMobile() {
        return mobile;
    }

    /**
     * The foreign NRI address does not count towards the updated state.
     */
    @Override
    public boolean isUpdated() {
        return address.isUpdated() || mobile.isUpdated() || email.isUpdated();
    }

    /**
     * valid is the reporting child's own validity. The combined state is read from the relevant
     * children, and the foreign address replaces the regular one for NRIs who have it.
     */
    private void reEvaluateContactDetailValidity(Boolean valid) {

        if (enrollmentService.doesNriHaveForeignAddress()) {
            super.setValid(foreignNRIAddress.isValid() && mobile.isValid() && email.isValid());
        } else {
            super.setValid(address.isValid() && mobile.isValid() && email.isValid());
        }

    }

    /**
     * Fires the update event only when the combined flag flips, for example when the first child
     * becomes updated, but not when a second one does.
     */
    private void reEvaluateContactUpdateState(EnrolmentModelBase modelBase) {
        boolean prevUpdateValue = super.isUpdated();
        super.setUpdated(address.isUpdated() || mobile.isUpdated() || email.isUpdated());
        boolean isUpdated = super.isUpdated();
        if (prevUpdateValue != isUpdated) {
            super.fireUpdateChangeEvent(this);
        }
    }

    /**
     * For universal-client updates where the Aadhaar is not active, the contact is forced valid;
     * the next child validity change recomputes it from the children.
     */
    public void reEvaluateContactValidityForReactivation() {
        if (enrollmentService.isUpdateUC() && !enrollmentService.isAadhaarActive()) {
            super.setValid(true);
            this.fireChangeEvent(this);
        }
    }

    /**
     * Forces validity in a universal-client update when both the HOF and ADDRESS fields are
     * enabled; as with reactivation, a later child validity report overrides it.
     */
    public void reEvaluateContactValidityForHOFBasedAddressUpdate() {
        FieldInfoUtils fieldInfoUtils = enrollmentService.getEnuState().getFieldInfoUtils();
        if (enrollmentService.isUpdateUC() && fieldInfoUtils.isFieldEnabled(FieldInformation.HOF) && fieldInfoUtils.isFieldEnabled(FieldInformation.ADDRESS)) {
            super.setValid(true);
            this.fireChangeEvent(this);
        }
    }

}
