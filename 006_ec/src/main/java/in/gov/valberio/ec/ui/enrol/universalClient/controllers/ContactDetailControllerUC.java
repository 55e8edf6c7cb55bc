/*
 * Keeps the contact section of a demographics form in step with the Contact model held by the
 * enrollment service. Each public handler reacts to a focus loss, a combo selection or a lookup
 * result by copying widget text into the model. Many handlers first mirror the primary text into a
 * paired local-language field. Every handler then calls updateAddressFieldState, which
 * re-validates either the foreign NRI address fields or the domestic address fields, depending on
 * a service flag. It then always checks the mobile and email fields and clears the view peer's
 * uploaded flag.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Country;
import in.gov.valberio.ec.service.enrollment.model.Email;
import in.gov.valberio.ec.service.enrollment.model.ForeignNRI;
import in.gov.valberio.ec.service.enrollment.model.Mobile;
import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.pincode.PostalAddress;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.enrol.universalClient.contact.ContactDetailPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.DemographicsTabViewPeerUC;
import in.gov.valberio.litef.devapi.ILiteView;

import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.List;
import java.util.Objects;

import javax.swing.JComboBox;

import org.apache.commons.lang.ObjectUtils;

/**
 * Keeps no model state of its own; every method fetches the Contact through
 * enrollmentService.getDemoContactDetails() each time it runs, and all error text shown comes from
 * model getters rather than from the widgets.
 */
public class ContactDetailControllerUC extends ControllerBase {
    
    /**
     * Taken from the view peer at construction; every widget read or written in this class is
     * reached through it.
     */
    private final ContactDetailPanel contactDetailPanel;
    private final EnrollmentService enrollmentService;
    /**
     * Kept so updateAddressFieldState can reset its isDemoDataUploaded flag after each edit.
     */
    private final DemographicsTabViewPeerUC viewPeerUC;
    
    public ContactDetailControllerUC(
            DemographicsTabViewPeerUC viewPeerUC,
        EnrollmentService enrollmentService, ILiteView iLiteView) {
        super(iLiteView);
        this.contactDetailPanel = viewPeerUC.getContactDetailPanel();
        this.enrollmentService = enrollmentService;
        this.viewPeerUC = viewPeerUC;
        // init runs last because updateAddressFieldState dereferences all three fields, and
        // calling it earlier would reach them before assignment; it also shows the initial error
        // state for whatever the model already holds.
        init();
    }
    
    private void init() {
        updateAddressFieldState();
    }

    /**
     * Temporary focus losses, such as switching to another window, are ignored so the model is
     * written only when the user really leaves the field. The care-of text goes into the model and
     * overwrites the local care-of field, and that local text is then stored, so typing in the
     * primary field discards any earlier local edit.
     */
    public void careOfNameFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        final Address address = enrollmentService.getDemoContactDetails().getAddress();
        address.setCareOfName(contactDetailPanel.getCareofPanel().getCareofTextField().getText());
        contactDetailPanel.getCareofPanel().getLocCareOf().setText(contactDetailPanel.getCareofPanel().getCareofTextField().getText());
        address.setCareOfNameLocal(contactDetailPanel.getCareofPanel().getLocCareOf().getText());
        updateAddressFieldState();
    }
    
    /**
     * Handles edits typed directly into the local-language field; only the local value is stored,
     * and it lasts until the primary field loses focus again and overwrites it.
     */
    public void locCareOfNameFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        enrollmentService.getDemoContactDetails().getAddress().setCareOfNameLocal(contactDetailPanel.getCareofPanel().getLocCareOf().getText());
        updateAddressFieldState();
    }
    
    /**
     * The old error is always cleared first; a new one is requested only when the Address as a
     * whole fails isValid, and its text is whatever getCareOfNameError returns for that state.
     */
    private void updateCareOfNameFieldState() {
        clearFieldError(contactDetailPanel.getCareofPanel().getCareofTextField());
        final Address address = enrollmentService.getDemoContactDetails().getAddress();
        if (!address.isValid()) {
            showFieldError(contactDetailPanel.getCareofPanel().getCareofTextField(), address.getCareOfNameError());
        }
    }
    
    /**
     * Foreign address line one uses the same mirroring as care-of: primary text into the
     * ForeignNRI model and into the local field, then the local field's text stored as the local
     * line.
     */
    public void addressOneFocuslost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        final ForeignNRI address = enrollmentService.getDemoContactDetails().getForeignNriAddress();
        address.setAddressOne(contactDetailPanel.getAddressPanelOne().getaddressTextField().getText());
        contactDetailPanel.getAddressPanelOne().getLocalAddressTextField().setText(contactDetailPanel.getAddressPanelOne().getaddressTextField().getText());
        address.setLocalAddressOne(contactDetailPanel.getAddressPanelOne().getLocalAddressTextField().getText());
        updateAddressFieldState();
    }
    
    /**
     * Same clear-then-check pattern as the care-of check, but against the ForeignNRI model; it is
     * only reached when the service reports a foreign address.
     */
    private void updateAddressOneFieldState() {
        clearFieldError(contactDetailPanel.getAddressPanelOne().getaddressTextField());
        final ForeignNRI foreignNRI = enrollmentService.getDemoContactDetails().getForeignNriAddress();
        if(!foreignNRI.isValid()) {
            showFieldError(contactDetailPanel.getAddressPanelOne().getaddressTextField() , foreignNRI.getAddressOneError());
        }
    }
    
    /**
     * Line two follows the line-one pattern with the second address panel.
     */
    public void addressTwoFocuslost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        final ForeignNRI address = enrollmentService.getDemoContactDetails().getForeignNriAddress();
        address.setAddressTwo(contactDetailPanel.getAddressPanelTwo().getaddressTextField().getText());
        contactDetailPanel.getAddressPanelTwo().getLocalAddressTextField().setText(contactDetailPanel.getAddressPanelTwo().getaddressTextField().getText());
        address.setLocalAddressTwo(contactDetailPanel.getAddressPanelTwo().getLocalAddressTextField().getText());
        updateAddressFieldState();
    }
    
    private void updateAddressTwoFieldState() {
        clearFieldError(contactDetailPanel.getAddressPanelTwo().getaddressTextField());
        final ForeignNRI foreignNRI = enrollmentService.getDemoContactDetails().getForeignNriAddress();
        if(!foreignNRI.isValid()) {
            showFieldError(contactDetailPanel.getAddressPanelTwo().getaddressTextField() , foreignNRI.getAddressTwoError());
        }
    }
    
    /**
     * Line three follows the same pattern with the third address panel.
     */
    public void addressThreeFocuslost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        final ForeignNRI address = enrollmentService.getDemoContactDetails().getForeignNriAddress();
        address.setAddressThree(contactDetailPanel.getAddressPanelThree().getaddressTextField().getText());
        contactDetailPanel.getAddressPanelThree().getLocalAddressTextField().setText(contactDetailPanel.getAddressPanelThree().getaddressTextField().getText());
        address.setLocalAddressThree(contactDetailPanel.getAddressPanelThree().getLocalAddressTextField().getText());
        updateAddressFieldState();
    }
    
    private void updateAddressThreeFieldState() {
        clearFieldError(contactDetailPanel.getAddressPanelThree().getaddressTextField());
        final ForeignNRI foreignNRI = enrollmentService.getDemoContactDetails().getForeignNriAddress();
        if(!foreignNRI.isValid()) {
            showFieldError(contactDetailPanel.getAddressPanelThree().getaddressTextField() , foreignNRI.getAddressThreeError());
        }
    }
    
    /**
     * The zip code is mirrored into the local zip field and stored as the local zip code the same
     * way.
     */
    public void zipcodeFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        final ForeignNRI address = enrollmentService.getDemoContactDetails().getForeignNriAddress();
        address.setZipcode(contactDetailPanel.getZipCodePanel().getzipcodeTextField().getText());
        contactDetailPanel.getZipCodePanel().getLocalZipcodeTextField().setText(contactDetailPanel.getZipCodePanel().getzipcodeTextField().getText());
        address.setLocalZipcode(contactDetailPanel.getZipCodePanel().getLocalZipcodeTextField().getText());
        updateAddressFieldState();
    }
    
    private void updateZipcodeField() {
        clearFieldError(contactDetailPanel.getZipCodePanel().getzipcodeTextField());
        final ForeignNRI foreignNRI = enrollmentService.getDemoContactDetails().getForeignNriAddress();
        if(!foreignNRI.isValid()) {
            showFieldError(contactDetailPanel.getZipCodePanel().getzipcodeTextField() , foreignNRI.getZipcodeError());
        }
    }
    
    /**
     * A selection change fires a DESELECTED event for the old item and a SELECTED event for the
     * new one; only the second is handled, so the model changes once per selection.
     */
    public void onCountryChange(ItemEvent ie) {
        if(ie.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        final ForeignNRI foreignNRIAddress = enrollmentService.getDemoContactDetails().getForeignNriAddress();
        final JComboBox<String> comboBox = (JComboBox<String>) ie.getSource();
        // The item is cast to Country although the combo is typed for String, and requireNonNull
        // turns an empty selection into a NullPointerException instead of storing null.
        final Country currentCountry = (Country) Objects.requireNonNull(comboBox.getSelectedItem());
        foreignNRIAddress.setCountry(currentCountry);
        // The country name is written to two fields, and the local country stored in the model is
        // read back from the second of them.
        contactDetailPanel.getZipCodePanel().getTempCountryName().setText(currentCountry.getCountryName());
        contactDetailPanel.getZipCodePanel().getLocalCountryTextField().setText(currentCountry.getCountryName());
        foreignNRIAddress.setLocalCountry(contactDetailPanel.getZipCodePanel().getLocalCountryTextField().getText());
        updateAddressFieldState();
    }
    
    private void updateCountryFieldState() {
        clearFieldError(contactDetailPanel.getZipCodePanel().getCountryListComboBox());
        final ForeignNRI foreignNRI = enrollmentService.getDemoContactDetails().getForeignNriAddress();
        if(!foreignNRI.isValid()) {
            showFieldError(contactDetailPanel.getZipCodePanel().getCountryListComboBox() , foreignNRI.getCountryError());
        }
    }
    
    /**
     * The primary text is held in a local variable so the same string reaches the model, the local
     * house field and, through that field, the local building value.
     */
    public void houseFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        final Contact contact = enrollmentService.getDemoContactDetails();
        final String houseBuilding = contactDetailPanel.getHousePanel().getHouseTextField().getText();
        contact.getAddress().setBuilding(houseBuilding);
        contactDetailPanel.getHousePanel().getLocalHouse().setText(houseBuilding);
        contact.getAddress().setBuildingLocal(contactDetailPanel.getHousePanel().getLocalHouse().getText());
        updateAddressFieldState();
    }
    
    public void locHouseFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        enrollmentService.getDemoContactDetails().getAddress().setBuildingLocal(contactDetailPanel.getHousePanel().getLocalHouse().getText());
        updateAddressFieldState();
    }
    
    /**
     * Unlike the care-of and foreign checks there is no isValid guard here: showFieldError is
     * called with getBuildingError every time, so what appears depends only on that getter.
     */
    private void updateHouseFieldState() {
        final Contact contact = enrollmentService.getDemoContactDetails();
        clearFieldError(contactDetailPanel.getHousePanel().getHouseTextField());
        showFieldError(contactDetailPanel.getHousePanel().getHouseTextField(), contact.getAddress().getBuildingError());
    }
    
    /**
     * Street follows the house pattern: one string to the model, the local street field and the
     * local street value.
     */
    public void streetFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        final Contact contact = enrollmentService.getDemoContactDetails();
        final String street = contactDetailPanel.getStreetPanel().getStreetTextField().getText();
        contact.getAddress().setStreet(street);
        contactDetailPanel.getStreetPanel().getLocalStreet().setText(street);
        contact.getAddress().setStreetLocal(contactDetailPanel.getStreetPanel().getLocalStreet().getText());
        updateAddressFieldState();
    }
    
    public void locStreetFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        enrollmentService.getDemoContactDetails().getAddress().setStreetLocal(contactDetailPanel.getStreetPanel().getLocalStreet().getText());
        updateAddressFieldState();
    }
    
    /**
     * Same unguarded pattern as the house check, using getStreetError.
     */
    private void updateStreetFieldState() {
        clearFieldError(contactDetailPanel.getStreetPanel().getStreetTextField());
        final Contact contact = enrollmentService.getDemoContactDetails();
        showFieldError(contactDetailPanel.getStreetPanel().getStreetTextField(), contact.getAddress().getStreetError());
    }
    
    /**
     * Landmark follows the house pattern with the landmark panel.
     */
    public void landmarkFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        final Contact contact = enrollmentService.getDemoContactDetails();
        final String landmark = contactDetailPanel.getLandmarkPanel().getLandmark().getText();
        contact.getAddress().setLandmark(landmark);
        contactDetailPanel.getLandmarkPanel().getLocalLandmark().setText(landmark);
        contact.getAddress().setLandmarkLocal(contactDetailPanel.getLandmarkPanel().getLocalLandmark().getText());
        updateAddressFieldState();
    }

    public void locLandmarkFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        enrollmentService.getDemoContactDetails().getAddress().setLandmarkLocal(contactDetailPanel.getLandmarkPanel().getLocalLandmark().getText());
        updateAddressFieldState();
    }
    
    /**
     * Unguarded like the house and street checks, using getLandmarkError.
     */
    private void updateLandmarkFieldState() {
        clearFieldError(contactDetailPanel.getLandmarkPanel().getLandmark());
        final Contact contact = enrollmentService.getDemoContactDetails();
        showFieldError(contactDetailPanel.getLandmarkPanel().getLandmark(), contact.getAddress().getLandmarkError());
    }
        
    /**
     * Locality follows the house pattern with the locality panel.
     */
    public void localityFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        final Contact contact = enrollmentService.getDemoContactDetails();
        final String areaLocality = contactDetailPanel.getLocalityPanel().getLocalityTextField().getText();
        contact.getAddress().setLocality(areaLocality);
        contactDetailPanel.getLocalityPanel().getLocalLocality().setText(areaLocality);
        contact.getAddress().setLocalityLocal(contactDetailPanel.getLocalityPanel().getLocalLocality().getText());
        updateAddressFieldState();
    }

    public void locLocalityFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        enrollmentService.getDemoContactDetails().getAddress().setLocalityLocal(contactDetailPanel.getLocalityPanel().getLocalLocality().getText());
        updateAddressFieldState();
    }
    
    /**
     * Only the local post-office name is written here; the typed text is copied into the local
     * field and that copy becomes the model's local value. The PostOffice object itself is stored
     * by onPOCodeLoaded.
     */
    public void postOfficeFocusLost(FocusEvent focusEvent){
        if (focusEvent.isTemporary()) {
            return;
        }
        final Contact contact = enrollmentService.getDemoContactDetails();
        final String postOffice = contactDetailPanel.getPostOfficePanel().getPostOfficeTextField().getText();
        contactDetailPanel.getPostOfficePanel().locPostOffField.setText(postOffice);
        contact.getAddress().setPostOfficeLocal(contactDetailPanel.getPostOfficePanel().locPostOffField.getText());
        updateAddressFieldState();
    }
    
    /**
     * Unguarded like the other domestic checks, using getLocalityError.
     */
    private void updateLocalityFieldState() {
        super.clearFieldError(contactDetailPanel.getLocalityPanel().getLocalityTextField());
        final Contact contact = enrollmentService.getDemoContactDetails();
        super.showFieldError(contactDetailPanel.getLocalityPanel().getLocalityTextField(), contact.getAddress().getLocalityError());
    }

    /**
     * Synchronized, like onPinCodeLoaded, so the two lookup callbacks share this controller's
     * monitor and cannot interleave their writes to the Address. The argument is not read; the
     * post-office field's current selection drives the update.
     */
    public synchronized void onPOCodeLoaded(Object o) {
        ContactDetailPanel addressComposite = contactDetailPanel;
        final Contact contact = enrollmentService.getDemoContactDetails();
        
        if(addressComposite.getPostOfficePanel().getPostOfficeTextField().getSelectedOption() instanceof PostOffice) {
            final PostOffice postOffice = (PostOffice) addressComposite.getPostOfficePanel().getPostOfficeTextField().getSelectedOption();
            // The selected PostOffice option is changed in place: its locale name becomes the
            // local post-office field's text before it is stored, so the model's local name equals
            // that text.
            postOffice.setLocaleName(addressComposite.getPostOfficePanel().locPostOffField.getText());
            contact.getAddress().setPostOffice(postOffice);
            contact.getAddress().setPostOfficeLocal(postOffice.getLocaleName());
            
            final List<Object> poListOptions = addressComposite.getPostOfficePanel().getPostOfficeTextField().getOptions();
            final long poListCount = poListOptions.size();
            
            // With exactly one option the default is that option's name; with more, it is the
            // second option's name, so for options A, B, C the default becomes B.
            contact.getAddress().setDefaultPo((poListCount == 1) ? ((PostOffice) poListOptions.get(0)).getName()
                    : ((PostOffice) poListOptions.get(1)).getName());
            
        } else {
            // Without a PostOffice selection, the post office is nulled and the local post office
            // name is set to null. In onPinCodeLoaded the same case uses empty strings instead.
            contact.getAddress().setPostOffice(null);
            contact.getAddress().setPostOfficeLocal(null);
        }
        updateAddressFieldState();
    }

    private void updatePOCodeFieldState() {
        super.clearFieldError(contactDetailPanel.getPostOfficePanel().getPostOfficeTextField());
        final Address address = enrollmentService.getDemoContactDetails().getAddress();
        // Shows the post-office error when there is one and otherwise the default-post-office
        // error; when both are null, null is what reaches showFieldError after the clear.
        final String error = (String) ObjectUtils.defaultIfNull(address.getPostOfficeError(),
                address.getDefaultPostOfficeError());
        super.showFieldError(contactDetailPanel.getPostOfficePanel().getPostOfficeTextField(), error);
    }

    /**
     * Like onPOCodeLoaded, the argument is ignored and the pincode field's current selection
     * drives the update.
     */
    public synchronized void onPinCodeLoaded(Object o) {
        
        ContactDetailPanel addressComposite = contactDetailPanel;
        final Contact contact = enrollmentService.getDemoContactDetails();
        
        if(addressComposite.getPincodePanel().getPincodeTextField().getSelectedOption() instanceof PostalAddress) {
            final PostalAddress postalAddress = (PostalAddress) addressComposite.getPincodePanel().getPincodeTextField().getSelectedOption();
            // The postal address and local state, district, sub-district and VTC are stored for
            // any PostalAddress selection. The post office is stored only when a PostOffice is
            // also selected.
            contact.getAddress().setPostalAddress(postalAddress);
            // The local pincode comes from the PostalAddress itself, while local state, district,
            // sub-district and VTC are read from their panels' local fields, so whatever those
            // fields hold at this moment is what gets stored.
            contact.getAddress().setPinCodeLocal(postalAddress.getPincode());
            contact.getAddress().setStateLocal(addressComposite.getStatePanel().getLocStateField().getText());
            contact.getAddress().setDistrictLocal(addressComposite.getDistrictPanel().getLocDistrictField().getText());
            contact.getAddress().setSubDistrictLocal(addressComposite.getDistrictPanel().getLocSubDistField().getText());
            contact.getAddress().setVTCLocal(addressComposite.getVillagePanel().getLocVtcField().getText());
            if (addressComposite.getPostOfficePanel().postOfficeTextField
                    .getSelectedOption() instanceof PostOffice) {
                final PostOffice postOffice = (PostOffice) addressComposite.getPostOfficePanel().postOfficeTextField
                        .getSelectedOption();
                // Same in-place locale-name update as onPOCodeLoaded, but the model's local
                // post-office value is not set in this branch.
                postOffice.setLocaleName(addressComposite.getPostOfficePanel().locPostOffField.getText());
                contact.getAddress().setPostOffice(postOffice);
                
                final List<Object> poListOptions = addressComposite.getPostOfficePanel().postOfficeTextField.getOptions();
                final long poListCount = poListOptions.size();
                
                // Same rule as onPOCodeLoaded: the only option's name, or else the second option's
                // name.
                contact.getAddress().setDefaultPo((poListCount == 1) ? ((PostOffice) poListOptions.get(0)).getName()
                        : ((PostOffice) poListOptions.get(1)).getName());
            }
        } else {
            // Clearing the pincode also clears the post office, so no post office stays stored
            // once the postal address is gone.
            contact.getAddress().setPostOffice(null);
            contact.getAddress().setPostalAddress(null);
            contact.getAddress().setPinCodeLocal("");
            contact.getAddress().setStateLocal("");
            contact.getAddress().setDistrictLocal("");
            contact.getAddress().setSubDistrictLocal("");
            contact.getAddress().setVTCLocal("");
        }
        updateAddressFieldState();
    }

    private void updatePincodeFieldState() {
        super.clearFieldError(contactDetailPanel.getPincodePanel().getPincodeTextField());
        final Address address = enrollmentService.getDemoContactDetails().getAddress();
        // The pincode error comes from the Address's nested pin code detail and is shown without
        // an isValid guard.
        super.showFieldError(contactDetailPanel.getPincodePanel().getPincodeTextField(), address.getPinCodeDetail().getPinCode().getAddressValueError());
    }

    
    /**
     * Called from init and after every model write in this class. Only one address group is
     * checked per pass, chosen by doesNriHaveForeignAddress, so error markers on the other group
     * are neither cleared nor refreshed. Mobile and email are checked in both cases.
     */
    public void updateAddressFieldState() {
        if (enrollmentService.doesNriHaveForeignAddress()) {
            updateAddressOneFieldState();
            updateAddressTwoFieldState();
            updateAddressThreeFieldState();
            updateCountryFieldState();
            updateZipcodeField();
        } else {
            updateCareOfNameFieldState();
            updateHouseFieldState();
            updateStreetFieldState();
            updateLandmarkFieldState();
            updateLocalityFieldState();
            updatePOCodeFieldState();
            updatePincodeFieldState();
        }
        updateMobileFieldState();
        updateEmailFieldState();
        // Every pass marks the demographic data as not uploaded; since init also runs this,
        // building the controller resets the flag as well.
        viewPeerUC.isDemoDataUploaded = false;
    }
    
    /**
     * Only the number is stored here; the ISD code and verification state are read from the Mobile
     * model as they stand.
     */
    public void onMobileChange(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        } 
        final Mobile mobile = enrollmentService.getDemoContactDetails().getMobile();
        mobile.setNumber(contactDetailPanel.getMobilePanel().getMobileTextField().getText());     
        //On screen validation
        updateAddressFieldState();
    }
    
    /**
     * When isUpdateUC is false the OTP button is enabled only if the number is unverified,
     * non-empty and its ISD code equals the ISD service's default code ignoring case; a number
     * with any other code leaves it disabled. When isUpdateUC is true it needs the mobile to be
     * marked updated and not yet verified.
     */
    private void updateMobileFieldState() {
        clearFieldError(contactDetailPanel.getMobilePanel().getMobileTextField());
        final Mobile mobile = enrollmentService.getDemoContactDetails().getMobile();
        
        if (!mobile.isValid()) {
            super.showFieldError(contactDetailPanel.getMobilePanel().getMobileTextField(), mobile.numberError());
        }
        if (!enrollmentService.isUpdateUC()) {
            contactDetailPanel.getMobilePanel().getGenerateOtpButton().setEnabled(
                    !mobile.isMobileVerified() && !mobile.number().isEmpty() && enrollmentService.getIsdService()
                            .getDefaultSelect().getISDCode().equalsIgnoreCase(mobile.isdCode()));
        } else {
            contactDetailPanel.getMobilePanel().getGenerateOtpButton()
                    .setEnabled(mobile.isUpdated() && !mobile.isMobileVerified());
        }
    }
    
    /**
     * For a mandatory mobile, verification locks the field and OTP button, and the panel is marked
     * valid only when verified and the ISD code contains "+91"; unverified keeps both enabled and
     * the panel invalid. A non-mandatory mobile always ends with field and button disabled and the
     * panel invalid.
     */
    public void onMobileVerified(Mobile mobile) {
        if (mobile.isMandatory()) {
            contactDetailPanel.getMobilePanel().getMobileTextField().setEnabled(!mobile.isMobileVerified());
            contactDetailPanel.getMobilePanel().getGenerateOtpButton().setEnabled(!mobile.isMobileVerified());
            contactDetailPanel.getMobilePanel().setValid(mobile.isMobileVerified()
                    && mobile.isdCode().contains("+91"));
        } else {
            contactDetailPanel.getMobilePanel().getMobileTextField().setEnabled(false);
            contactDetailPanel.getMobilePanel().getGenerateOtpButton().setEnabled(false);
            contactDetailPanel.getMobilePanel().setValid(false);
        }
    }

    /**
     * Same rules as onMobileVerified without any ISD check: a verified mandatory email locks its
     * field and button and marks the panel valid.
     */
    public void onEmailVerified(Email email) {
        if (email.isMandatory()) {
            contactDetailPanel.getEmailPanel().getEmailTextField().setEnabled(!email.isEmailVerified());
            contactDetailPanel.getEmailPanel().getGenerateOtpButton().setEnabled(!email.isEmailVerified());
            contactDetailPanel.getEmailPanel().setValid(email.isEmailVerified());
        } else {
            contactDetailPanel.getEmailPanel().getEmailTextField().setEnabled(false);
            contactDetailPanel.getEmailPanel().getGenerateOtpButton().setEnabled(false);
            contactDetailPanel.getEmailPanel().setValid(false);
        }
    }
    
    /**
     * Only the email text is stored; the full validation pass then runs over the whole section.
     */
    public void onEmailChange(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        } 
        final Email email = enrollmentService.getDemoContactDetails().getEmail();
        email.setEmail(contactDetailPanel.getEmailPanel().getEmailTextField().getText());
        //On Screen validation
        updateAddressFieldState();
    }
    
    /**
     * The error check uses the Email model's own isValid. When isUpdateUC is false the OTP button
     * needs a non-empty display form and no prior verification; when it is true it needs the email
     * marked updated and not verified.
     */
    private void updateEmailFieldState() {
        super.clearFieldError(contactDetailPanel.getEmailPanel().getEmailTextField());
        final Email email = enrollmentService.getDemoContactDetails().getEmail();
        if (!email.isValid()) {
            super.showFieldError(contactDetailPanel.getEmailPanel().getEmailTextField(), email.getEmailError());
        }
        if (!enrollmentService.isUpdateUC()) {
            contactDetailPanel.getEmailPanel().getGenerateOtpButton()
                    .setEnabled(!email.getEmailForDisplay().isEmpty() && !email.isEmailVerified());
        } else {
            contactDetailPanel.getEmailPanel().getGenerateOtpButton()
                    .setEnabled(email.isUpdated() && !email.isEmailVerified());
        }
        
    }
}
