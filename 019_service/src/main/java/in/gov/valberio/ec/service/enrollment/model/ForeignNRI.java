/*
 * Holds a non-resident's foreign address as it is being entered, alongside the address already on
 * record and separate local-address lines, and tracks per-field error messages and overall
 * validity. Whether the address is required is decided once, in the constructor, from the
 * enrolment or update use case; setMandatory can change it later. Each foreign-address setter
 * re-runs validate(), which fills the error fields and then sets validity, and then fires a change
 * event. The display getters show the entered value and fall back to the existing one when the
 * entered value is blank, and valueChanged compares the two sets.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.findaadhaar.model.BitIdentifierSelection;

import org.apache.commons.lang.StringUtils;

public class ForeignNRI extends EnrolmentModelBase<ForeignNRI> {

    /**
     * Entered foreign-address lines start as empty strings rather than null, so the equals
     * comparisons in valueChanged and validateAddressThree have a value to work on before any
     * setter is called.
     */
    private String addressOne = "";
    private String addressTwo = "";
    private String addressThree = "";
    private String zipcode = "";
    /**
     * Placeholder default; validateCountry treats a country whose name is "Select" as not chosen.
     */
    private Country country = new Country("Select", "");

    /**
     * Address already on record, used for display fallback, for restoring through
     * setToExistingAddress, and for the update-mode same-address check.
     */
    private String existingAddressOne = "";
    private String existingAddressTwo = "";
    private String existingAddressThree = "";
    private String existingZipcode = "";
    /**
     * Has no default, unlike country, so it stays null until setExistingCountry is called.
     */
    private Country existingCountry;


    private String existingLocalAddressOne = "";
    private String existingLocalAddressTwo = "";
    private String existingLocalAddressThree = "";

    /**
     * Error fields hold a message, or null when the field passed; allFieldvalid counts a field as
     * valid only when its error is null.
     */
    private String addressOneError = "";
    private String addressTwoError = "";
    private String addressThreeError = "";
    private String zipcodeError = "";
    private String countryError;

    /**
     * Local-address fields are stored and broadcast but never validated, so they do not affect
     * isValid.
     */
    private String localAddressOne = "";
    private String localAddressTwo = "";
    private String localAddressThree = "";
    private String localZipcode = "";
    private String localCountry = "";

    /**
     * The address is required for a new enrolment whose NRI has a foreign address, or for an
     * update where the NRI has a foreign address and the address is flagged to be updated.
     * setMandatory already validates, and validate() then runs once more.
     */
    ForeignNRI(EnrollmentService enrollmentService) {
        super(enrollmentService);
        boolean isMandatoryForEnrol =
                enrollmentService.isNewEnrollmentUC() &&
                        enrollmentService.doesNriHaveForeignAddress();
        boolean isMandatoryForUpdate =
                enrollmentService.isUpdateUC() &&
                        enrollmentService.doesNriHaveForeignAddress() &&
                        enrollmentService.getFieldsUpdateCount().getAddress().hasToBeUpdated();
        setMandatory(isMandatoryForEnrol || isMandatoryForUpdate);
        validate();
    }

    /**
     * Each display getter prefers the entered value and falls back to the existing one when the
     * entered value is null, empty or whitespace only; for example, a blank addressOne with
     * existing "12 Main Rd" shows "12 Main Rd".
     */
    public String getDisplayAddressOne() {
        return StringUtils.isNotBlank(addressOne) ? addressOne : existingAddressOne;
    }

    public String getDisplayAddressTwo() {
        return StringUtils.isNotBlank(addressTwo) ? addressTwo : existingAddressTwo;
    }

    public String getDisplayAddressThree() {
        return StringUtils.isNotBlank(addressThree) ? addressThree : existingAddressThree;
    }

    public String getDisplayLocalAddressOne() {
        return StringUtils.isNotBlank(localAddressOne) ? localAddressOne : existingLocalAddressOne;
    }

    public String getDisplayLocalAddressTwo() {
        return StringUtils.isNotBlank(localAddressTwo) ? localAddressTwo : existingLocalAddressTwo;
    }

    public String getDisplayLocalAddressThree() {
        return StringUtils.isNotBlank(localAddressThree) ? localAddressThree : existingLocalAddressThree;
    }

    public String getDisplayZipCode() {
        return StringUtils.isNotBlank(zipcode) ? zipcode : existingZipcode;
    }

    /**
     * Falls back only when the selected country's name is blank; the "Select" placeholder is not
     * blank, so it is shown as is.
     */
    public String getDisplayCountry() {
        return StringUtils.isNotBlank(country.getCountryName()) ? country.getCountryName() : existingCountry.getCountryName();
    }

    public String getExistingZipcode() {
        return existingZipcode;
    }

    public void setExistingZipcode(String existingZipcode) {
        this.existingZipcode = existingZipcode;
    }

    public Country getExistingCountry() {
        return existingCountry;
    }

    public void setExistingCountry(Country existingCountry) {
        this.existingCountry = existingCountry;
    }

    public String getZipcodeError() {
        return zipcodeError;
    }

    public String getCountryError() {
        return countryError;
    }

    public String getZipcode() {
        return zipcode;
    }

    /**
     * Unlike the address-line setters, the zip code is stored untrimmed.
     */
    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
        validate();
        super.fireChangeEvent(this);
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
        validate();
        super.fireChangeEvent(this);

    }

    public String getExistingAddressOne() {
        return existingAddressOne;
    }

    public void setExistingAddressOne(String existingAddressOne) {
        this.existingAddressOne = existingAddressOne;
    }


    public void setExistingLocalAddressOne(String existingLocalAddressOne) {
        this.existingLocalAddressOne = existingLocalAddressOne;
    }


    public void setExistingLocalAddressTwo(String existingLocalAddressTwo) {
        this.existingLocalAddressTwo = existingLocalAddressTwo;
    }


    public void setExistingLocalAddressThree(String existingLocalAddressThree) {
        this.existingLocalAddressThree = existingLocalAddressThree;
    }

    public String getExistingAddressTwo() {
        return existingAddressTwo;
    }

    public void setExistingAddressTwo(String existingAddressTwo) {
        this.existingAddressTwo = existingAddressTwo;
    }

    public String getExistingAddressThree() {
        return existingAddressThree;
    }

    public void setExistingAddressThree(String existingAddressThree) {
        this.existingAddressThree = existingAddressThree;
    }

    public String getAddressOne() {
        return addressOne;
    }

    public String getAddressTwo() {
        return addressTwo;
    }

    public String getAddressThree() {
        return addressThree;
    }

    /**
     * The value is trimmed before validation, so surrounding spaces do not count towards the blank
     * checks or the comparison with the existing address.
     */
    public void setAddressOne(String addressOne) {
        this.addressOne = StringUtils.trim(addressOne);
        validate();
        super.fireChangeEvent(this);

    }

    public void setAddressTwo(String addressTwo) {
        this.addressTwo = StringUtils.trim(addressTwo);
        validate();
        super.fireChangeEvent(this);

    }

    public void setAddressThree(String addressThree) {
        this.addressThree = StringUtils.trim(addressThree);
        validate();
        super.fireChangeEvent(this);
    }

    public String getAddressOneError() {
        return addressOneError;
    }

    public String getAddressTwoError() {
        return addressTwoError;
    }

    public String getAddressThreeError() {
        return addressThreeError;
    }


    /**
     * Joins the three lines, each followed by ", ", so the result keeps a trailing separator; for
     * example "A", "B", "" gives "A, B, , ". Zip code and country are not included.
     */
    public String getFormattedAddress() {
        StringBuilder formattedAddress = new StringBuilder();
        formattedAddress.append(getAddressOne()).append(", ")
                .append(getAddressTwo()).append(", ")
                .append(getAddressThree()).append(", ");
        return formattedAddress.toString();
    }


    /**
     * Built in the same form as getFormattedAddress so that the two strings can be compared
     * directly.
     */
    public String getExistingFormattedAddress() {
        StringBuilder formattedAddress = new StringBuilder();
        formattedAddress.append(getExistingAddressOne()).append(", ")
                .append(getExistingAddressTwo()).append(", ")
                .append(getExistingAddressThree()).append(", ");
        return formattedAddress.toString();
    }


    public String getLocalAddressOne() {
        return localAddressOne;
    }

    public void setLocalAddressOne(String localAddressOne) {
        this.localAddressOne = localAddressOne;
        super.fireChangeEvent(this);
    }

    public String getLocalAddressTwo() {
        return localAddressTwo;
    }

    public void setLocalAddressTwo(String localAddressTwo) {
        this.localAddressTwo = localAddressTwo;
        super.fireChangeEvent(this);
    }

    public String getLocalAddressThree() {
        return localAddressThree;
    }

    public void setLocalAddressThree(String localAddressThree) {
        this.localAddressThree = localAddressThree;
        super.fireChangeEvent(this);
    }


    public String getLocalZipcode() {
        return localZipcode;
    }

    public void setLocalZipcode(String localZipcode) {
        this.localZipcode = localZipcode;
        super.fireChangeEvent(this);
    }

    public String getLocalCountry() {
        return localCountry;
    }

    public void setLocalCountry(String localCountry) {
        this.localCountry = localCountry;
        super.fireChangeEvent(this);
    }

    private void formatAddress(StringBuilder formattedAddress, String building, String street, String landmark, String locality) {
        if (StringUtils.isNotBlank(building)) {
            formattedAddress.append(building).append(", ");
        }
        if (StringUtils.isNotBlank(street)) {
            formattedAddress.append(street).append(", ");
        }
        if (StringUtils.isNotBlank(landmark)) {
            formattedAddress.append("(").append(landmark).append(") ");
        }
        if (StringUtils.isNotBlank(locality)) {
            formattedAddress.append(locality).append(", ");
        }
    }


    @Override
    public void setMandatory(boolean mandatory) {
        super.setMandatory(mandatory);
        validate();
        fireChangeEvent(this);
    }

    /**
     * Besides the base flag, records the change in the updated bit chosen by ADDRESSBIT,
     * re-validates, and fires both the general change event and the update event.
     */
    @Override
    public void setUpdated(boolean updated) {
        super.setUpdated(updated);
        super.setUpdatedBit(updated, BitIdentifierSelection.ADDRESSBIT.getBitIndentifier());
        validate();
        super.fireChangeEvent(this);
        super.fireUpdateChangeEvent(this);

    }

    /**
     * In the update use case, a required address whose three lines match the existing ones exactly
     * gets the same-or-empty error on all three lines. This includes the case where both are
     * empty. Because validate() runs it after the per-line checks, it overwrites any mandatory
     * error already set.
     */
    private void validateAddressChange() {
        if (isMandatory() && enrollmentService.isUpdateUC() &&
                getFormattedAddress().equals(getExistingFormattedAddress())) {
            Object errorMsgKey = MsgKeysILV.ADDR_SAME_OR_EMPTY;
            addressOneError = getMessage(errorMsgKey);
            addressTwoError = getMessage(errorMsgKey);
            addressThreeError = getMessage(errorMsgKey);
        }
    }

    /**
     * The per-field checks must run before reEvaluateAddressValidity, because validity is read
     * only from the error fields those checks fill in.
     */
    private void validate() {
        validateAddressOne();
        validateAddressTwo();
        validateAddressThree();
        validateZipcode();
        validateCountry();
        validateAddressChange();
        reEvaluateAddressValidity();
    }

    private void validateAddressOne() {
        Object errorMsgKey = null;
        if (isMandatory() && StringUtils.isBlank(addressOne)) {
            errorMsgKey = MsgKeysILV.MANDATORY;
        }
        addressOneError = getMessage(errorMsgKey);
    }

    private void validateAddressTwo() {
        Object errorMsgKey = null;
        if (isMandatory() && StringUtils.isBlank(addressTwo)) {
            errorMsgKey = MsgKeysILV.MANDATORY;
        }
        addressTwoError = getMessage(errorMsgKey);
    }

    private void validateAddressThree() {
        Object errorMsgKey = null;
        // An empty third line is allowed; only whitespace-only input is rejected
        if (isMandatory() && !addressThree.equals("")) {
            if (StringUtils.isBlank(addressThree)) {
                errorMsgKey = MsgKeysILV.MANDATORY;
            }
        }
        addressThreeError = getMessage(errorMsgKey);
    }

    /**
     * Always passes a null key, so the zip code never blocks validity, even when the address is
     * mandatory.
     */
    private void validateZipcode() {
        Object zipcodeErrorMsgKey = null;
        zipcodeError = getMessage(zipcodeErrorMsgKey);
    }


    private void validateCountry() {
        Object countryErrorMsgKey = null;
        // Only the placeholder name is rejected; any other selected country passes.
        if (isMandatory() && country.getCountryName().equals("Select")) {
            countryErrorMsgKey = MsgKeysILV.MANDATORY;
        }
        countryError = getMessage(countryErrorMsgKey);
    }

    /**
     * Runs the same-address check again before computing validity, so the address-line errors are
     * up to date when allFieldvalid reads them.
     */
    private void reEvaluateAddressValidity() {
        validateAddressChange();
        setValid(allFieldvalid());
    }

    private boolean allFieldvalid() {
        return addressOneError == null &&
                addressTwoError == null &&
                addressThreeError == null &&
                zipcodeError == null &&
                countryError == null;
    }


    /**
     * Each setter call below re-validates and fires its own event. The errors are then overwritten
     * with empty strings without validating again, so isValid keeps the value computed during the
     * last setCountry call.
     */
    public void reset() {
        setAddressOne("");
        setAddressTwo("");
        setAddressThree("");
        setZipcode("");
        setCountry(new Country("Select", ""));
        addressOneError = "";
        addressTwoError = "";
        addressThreeError = "";
        zipcodeError = "";
        countryError = "";
        super.fireChangeEvent(this);
    }

    /**
     * Copies the stored values back through the public setters, so each one is trimmed, validated
     * and announced. In update mode with a mandatory address, the result matches the existing
     * address and so triggers the same-address error.
     */
    public void setToExistingAddress() {
        setAddressOne(existingAddressOne);
        setAddressTwo(existingAddressTwo);
        setAddressThree(existingAddressThree);
        setZipcode(existingZipcode);
        setCountry(existingCountry);
    }

    /**
     * Compares the raw entered fields with the existing ones; an entered value with surrounding
     * spaces has already been trimmed by its setter, so only real differences count.
     */
    public boolean valueChanged() {
        return (!addressOne.equals(existingAddressOne) ||
                !addressTwo.equals(existingAddressTwo) ||
                !addressThree.equals(existingAddressThree) ||
                !zipcode.equals(existingZipcode) ||
                !country.equals(existingCountry));
    }


}
