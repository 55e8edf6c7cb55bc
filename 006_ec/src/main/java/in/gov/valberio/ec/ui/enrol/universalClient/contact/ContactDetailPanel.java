/*
 * Builds the contact-details section of an enrolment form as one absolutely laid-out panel, then
 * fills, locks and flags its fields from address data. create() must run first: it picks, from the
 * enrollment service, either a foreign-address set of sub-panels (three address lines plus zip
 * code and country) or a domestic set (care-of, house, street, locality, landmark, village,
 * district, post office, state, pincode), and it always builds and adds the email and mobile
 * panels. The other methods reach the sub-panels through the getters, so each one works only with
 * the set that create() built. setAddressFields and setNRIForeignAddressFields copy model values
 * into the fields, and setEditable, setEveryFieldEnabled and setMandatory change the fields'
 * state.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import com.google.common.base.Strings;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.CountryList;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.Country;
import in.gov.valberio.ec.service.enrollment.model.ForeignNRI;
import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.pincode.PostalAddress;
import in.gov.valberio.ec.service.pincode.PostalAddressElement;
import in.gov.valberio.ec.swing.tlit.IMTranslitFieldBuilder;
import in.gov.valberio.ec.ui.enrol.demographics.StagesUC;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.ShadowPanel;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Holds each sub-panel in its own field. In any one mode only one of the two address sets is
 * non-null, and until create() runs every sub-panel field is null.
 */
public class ContactDetailPanel implements IViewElementComposite {

    /**
     * Supplies the localized title text and is handed to every sub-panel; setAddressFields also
     * hands it to the local pincode field.
     */
    private IResourceBundleContext enrolRbctx;
    private IEventContext eventContext;
    JLabel title;
    /**
     * The domestic sub-panels, care-of through landmark, are built only when no foreign NRI
     * address is reported. In the foreign case they stay null, and so do the getters that return
     * them.
     */
    protected CareOfPanel careofPanel;
    /**
     * The three address-line panels and zipCodePanel are built only when the service reports a
     * foreign NRI address.
     */
    protected AddressPanel addressone;
    protected AddressPanel addresstwo;
    protected AddressPanel addressthree;
    protected HousePanel housePanel;
    protected StreetPanel streetPanel;
    protected LocalityPanel localityPanel;
    protected VillagePanel villagePanel;
    protected DistrictPanel districtPanel;
    protected PostOfficePanel postOfficePanel;
    protected StatePanel statePanel;
    protected PincodePanel pincodePanel;
    protected ZipcodePanel zipCodePanel;
    protected LandmarkPanel landmarkPanel;
    protected EmailPanel emailPanel;
    protected MobilePanel mobilePanel;
    protected IUIPreference uiPref;
    private EnrollmentService enrollmentService;
    /**
     * Returned by both create() and getTab(). It is null until create() runs.
     */
    protected ShadowPanel contactPanel;

    /**
     * Only stores the collaborators and builds no Swing components, so every getter returns null
     * until create() is called.
     */
    public ContactDetailPanel(final IResourceBundleContext enrolRbctx,
            final IEventContext eventContex, final IUIPreference uiPref,
            final EnrollmentService enrollmentService) {
        this.enrolRbctx = enrolRbctx;
        this.eventContext = eventContex;
        this.uiPref = uiPref;
        this.enrollmentService = enrollmentService;
    }

    /**
     * Builds the title and divider, creates the sub-panels for the current address mode, and then
     * places them with fixed pixel bounds in one of three layouts. It returns the white
     * ShadowPanel that holds them all.
     */
    public JComponent create() {

        title = new JLabel();
        // Derives a plain 14-point font from the shared regular font, so the title keeps that
        // font's family.
        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        title.setForeground(new Color(41, 127, 184));
        title.setText(this.enrolRbctx.getMessage(LabelKeysDemoTab.CONTACT.toString(), new Object[0]));
        contactPanel = new ShadowPanel();
        contactPanel.setDemographicStage(StagesUC.CONTACT_DETAILS);
        contactPanel.setBackground(Color.WHITE);
        // AbsoluteLayout places each child at the AbsoluteConstraints(x, y, width, height) given
        // in pixels. Moving one row therefore means changing the y of every row below it by hand.
        contactPanel.setLayout(new AbsoluteLayout());
        // A single transliteration builder, keyed on the resource bundle's locale string, is
        // shared by every text sub-panel built below.
        final IMTranslitFieldBuilder imb = new IMTranslitFieldBuilder(uiPref, this.enrolRbctx.getLocale().toString(), enrollmentService);
        contactPanel.add(title, new AbsoluteConstraints(40, 23, 111, 20));
        contactPanel.add(CommonUtilsUC.createDivider(), new AbsoluteConstraints(170, 23, 810, 10));

        // The build choice here rests on doesNriHaveForeignAddress, while the layout choice below
        // rests on isForeignResident and isNRIEnrolment. Each layout branch calls create only on
        // panels built in the matching branch here, so the two sets of checks must agree.
        if (this.enrollmentService.doesNriHaveForeignAddress()) {
            addressone = new AddressPanel(this.enrolRbctx, imb);
            addresstwo = new AddressPanel(this.enrolRbctx, imb);
            addressthree = new AddressPanel(this.enrolRbctx, imb);
            zipCodePanel = new ZipcodePanel(this.enrolRbctx, imb);

        } else {
            careofPanel = new CareOfPanel(this.enrolRbctx, imb);
            housePanel = new HousePanel(this.enrolRbctx, imb);
            streetPanel = new StreetPanel(this.enrolRbctx, imb);
            localityPanel = new LocalityPanel(this.enrolRbctx, imb);
            landmarkPanel = new LandmarkPanel(this.enrolRbctx, imb);
            // The new-enrolment flag is passed to the village, district, post office, state and
            // pincode panels only; the other domestic panels are built without it.
            villagePanel = new VillagePanel(this.enrolRbctx, imb, enrollmentService.isNewEnrollmentUC());
            districtPanel = new DistrictPanel(this.enrolRbctx, imb, enrollmentService.isNewEnrollmentUC());
            postOfficePanel = new PostOfficePanel(this.eventContext, this.enrolRbctx, imb, enrollmentService.isNewEnrollmentUC());
            statePanel = new StatePanel(this.enrolRbctx, imb, enrollmentService.isNewEnrollmentUC());
            pincodePanel = new PincodePanel(this.eventContext, this.enrolRbctx, enrollmentService.isNewEnrollmentUC());
        }
        emailPanel = new EmailPanel(this.eventContext, this.enrolRbctx, enrollmentService);
        mobilePanel = new MobilePanel(this.eventContext, this.enrolRbctx, enrollmentService);
        contactPanel.setBackground(new Color(255, 255, 255));
        // Foreign-resident layout: two columns at x 20 and 519, each 490 wide, with rows at y 45,
        // 120 and 199. District, post office, state and pincode share the row at y 276 as four
        // narrower cells, and email and mobile sit at y 353.
        if (enrollmentService.isForeignResident()) {
            contactPanel.add(careofPanel.create(), new AbsoluteConstraints(20, 45, 490, 77));
            contactPanel.add(housePanel.create(), new AbsoluteConstraints(519, 45, 490, 77));
            contactPanel.add(streetPanel.create(), new AbsoluteConstraints(20, 120, 490, 77));
            contactPanel.add(localityPanel.create(), new AbsoluteConstraints(519, 120, 490, 77));
            contactPanel.add(villagePanel.create(), new AbsoluteConstraints(20, 199, 490, 77));
            contactPanel.add(districtPanel.create(), new AbsoluteConstraints(519, 276, 270, 77));
            contactPanel.add(postOfficePanel.create(), new AbsoluteConstraints(790, 276, 220, 77));
            contactPanel.add(statePanel.create(), new AbsoluteConstraints(20, 276, 270, 77));
            contactPanel.add(pincodePanel.create(), new AbsoluteConstraints(290, 276, 220, 77));
            contactPanel.add(landmarkPanel.create(), new AbsoluteConstraints(519, 199, 490, 77));
            // Passes true exactly when the email held in the service's demographic contact details
            // is a non-empty string.
            contactPanel.add(emailPanel.create(!enrollmentService.getDemoContactDetails().getEmail().email().isEmpty()), new AbsoluteConstraints(20, 353, 490, 100));
            contactPanel.add(mobilePanel.create(), new AbsoluteConstraints(519, 353, 490, 100));
        } else if (enrollmentService.isNRIEnrolment() && (enrollmentService.doesNriHaveForeignAddress())) {
            contactPanel.add(addressone.create(1, true), new AbsoluteConstraints(20, 45, 1009, 77));
            contactPanel.add(addresstwo.create(2, true), new AbsoluteConstraints(20, 120, 1009, 77));
            contactPanel.add(addressthree.create(3, false), new AbsoluteConstraints(20, 199, 1009, 77));
            contactPanel.add(zipCodePanel.create(), new AbsoluteConstraints(20, 276, 1000, 77));
            // In this mode the email panel always receives true, whatever email the service holds.
            contactPanel.add(emailPanel.create(true), new AbsoluteConstraints(20, 353, 490, 100));
            contactPanel.add(mobilePanel.create(), new AbsoluteConstraints(519, 353, 490, 100));
        } else {
            contactPanel.add(careofPanel.createEnrolment(), new AbsoluteConstraints(30, 43, 1000, 70));
            contactPanel.add(housePanel.createEnrolment(), new AbsoluteConstraints(30, 113, 1000, 70));
            contactPanel.add(streetPanel.createEnrolment(), new AbsoluteConstraints(30, 183, 1000, 70));
            contactPanel.add(localityPanel.createEnrolment(), new AbsoluteConstraints(30, 253, 1000, 70));
            contactPanel.add(villagePanel.createEnrolment(), new AbsoluteConstraints(30, 393, 1000, 70));
            contactPanel.add(districtPanel.create(), new AbsoluteConstraints(30, 463, 270, 70));
            contactPanel.add(districtPanel.createEnrolment(), new AbsoluteConstraints(549, 463, 270, 70));
            contactPanel.add(postOfficePanel.create(), new AbsoluteConstraints(300, 463, 220, 70));
            contactPanel.add(postOfficePanel.createEnrolment(), new AbsoluteConstraints(810, 463, 220, 70));
            contactPanel.add(statePanel.create(), new AbsoluteConstraints(30, 533, 270, 70));
            contactPanel.add(statePanel.createEnrolment(), new AbsoluteConstraints(549, 533, 270, 70));
            contactPanel.add(pincodePanel.create(), new AbsoluteConstraints(300, 533, 220, 70));
            contactPanel.add(pincodePanel.createEnrolment(), new AbsoluteConstraints(810, 533, 220, 70));
            contactPanel.add(landmarkPanel.createEnrolment(), new AbsoluteConstraints(30, 323, 1000, 70));
            contactPanel.add(emailPanel.create(!enrollmentService.getDemoContactDetails().getEmail().email().isEmpty()), new AbsoluteConstraints(30, 603, 490, 95));
            contactPanel.add(mobilePanel.create(), new AbsoluteConstraints(549, 603, 490, 95));
        }
        // A click on an empty part of the panel requests focus for the panel itself, which takes
        // focus away from whichever text field held it.
        contactPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                contactPanel.requestFocusInWindow();
            }
        });
        return contactPanel;
    }

    /**
     * Copies an Address's display values into the domestic fields, one English and one local field
     * per part. It needs create() to have built the domestic sub-panels, because in the
     * foreign-address case these getters return null.
     */
    public void setAddressFields(final Address address) {

        getCareofPanel().getCareofTextField().setText(address.getCareOfNameForDisplay());
        getCareofPanel().getLocCareOf().setText(address.getCareOfNameLocaleForDisplay());

        getStreetPanel().getStreetTextField().setText(address.getDisplayStreet());
        getStreetPanel().getLocalStreet().setText(address.getDisplayStreetLocal());

        getHousePanel().getHouseTextField().setText(address.getDisplayBuilding());
        getHousePanel().getLocalHouse().setText(address.getDisplayBuildingLocal());

        getLandmarkPanel().getLandmark().setText(address.getDisplayLandmark());
        getLandmarkPanel().getLocalLandmark().setText(address.getDisplayLandmarkLocal());

        getLocalityPanel().getLocalityTextField().setText(address.getDisplayLocality());
        getLocalityPanel().getLocalLocality().setText(address.getDisplayLocalityLocal());

        getStatePanel().getStateTextField().setText(address.getDisplayState());
        getStatePanel().getLocStateField().setText(address.getDisplayStateLocal());

        getPincodePanel().getPincodeTextField().setText(address.getDisplayPinCodeValue());
        // The local pincode field receives the bundle context just before its text is set.
        getPincodePanel().locPinField.setResourceBundleContext(enrolRbctx);
        getPincodePanel().locPinField.setText(address.getDisplayPinCodeLocal());

        getDistrictPanel().getDistrictTextField().setText(address.getDisplayDistrict());
        getDistrictPanel().getLocDistrictField().setText(address.getDisplayDistrictLocal());


        // True only in an update flow where the service's field-update counts mark the address for
        // update.
        boolean isAddressUpdate = enrollmentService.isUpdateUC() && enrollmentService.getFieldsUpdateCount().getAddress().hasToBeUpdated();
        List<PostOffice> postOfficeList = address.getPinCodeDetail().getPostOfficeList();
        // When the pincode detail lists post offices, the post office text is chosen in three
        // steps run in order, and a later step overwrites an earlier one. For example, in a new
        // head-of-family enrolment whose address has no post office name, the list becomes the
        // field's options and the first office's name is shown.
        if (isPostOfficeAvailable(postOfficeList)) {
            boolean isAppointment = (!Strings.isNullOrEmpty(enrollmentService.getAppointment().getAppointmentId()));
            if (enrollmentService.isNewEnrollmentUC() && enrollmentService.isHofEnrollment()) {
                if (Strings.isNullOrEmpty(address.getDisplayPoName())) {
                    getPostOfficePanel().getPostOfficeTextField().setOptions(postOfficeList);
                    getPostOfficePanel().getPostOfficeTextField().setText(postOfficeList.get(0).getName());
                } else {
                    getPostOfficePanel().getPostOfficeTextField().setText(address.getDisplayPoName());
                }
            } else if (enrollmentService.isUpdateUC() && enrollmentService.isHofEnrollment()) {

            }
            // In an update flow the address-update flag decides the result: with an address update
            // the options are reset to the list and the first name is shown; without one, the
            // stored display name is shown.
            if (enrollmentService.isUpdateUC()) {
                if (isAddressUpdate) {
                    getPostOfficePanel().getPostOfficeTextField().setOptions(postOfficeList);
                    getPostOfficePanel().getPostOfficeTextField().setText(postOfficeList.get(0).getName());
                } else {
                    getPostOfficePanel().getPostOfficeTextField().setText(address.getDisplayPoName());
                }
            }
            // When the service holds a non-empty appointment id, both inner branches write the
            // address's display post office name. That write runs last, so it overrides what the
            // earlier steps chose.
            if (isAppointment) {
                if (!Strings.isNullOrEmpty(address.getDisplayPoName())) {
                    getPostOfficePanel().getPostOfficeTextField().setText(address.getDisplayPoName());
                } else {
                    getPostOfficePanel().getPostOfficeTextField().setText(address.getDisplayPoName());
                }
            }
        } else {
            // Used when the post office list is null or empty: the stored display name is shown as
            // is.
            getPostOfficePanel().getPostOfficeTextField().setText(address.getDisplayPoName());
        }
        // When no local post office name exists, the English display name is shown in the local
        // field. It is then written back to the address through setPostOfficeLocal, so the model
        // holds the same text the field shows.
        if (Strings.isNullOrEmpty(address.getDisplayPoNameLocal())) {
            getPostOfficePanel().locPostOffField.setText(address.getDisplayPoName());
            address.setPostOfficeLocal(getPostOfficePanel().locPostOffField.getText());
        } else {
            getPostOfficePanel().locPostOffField.setText(address.getDisplayPoNameLocal());
        }
        getVillagePanel().getVillageTextField().setText(address.getDisplayVTC());
        getVillagePanel().getLocVtcField().setText(address.getDisplayVTCLocal());
        // Only for an address update outside head-of-family enrolment: the pincode field gets
        // exactly one option, built from the address's own codes, and that option is selected.
        if (!enrollmentService.isHofEnrollment()) {
            if (isAddressUpdate) {
                List<PostalAddress> pa = makePostalAddresses(address);
                getPincodePanel().getPincodeTextField().setOptions(pa);
                getPincodePanel().getPincodeTextField().setSelectedOption(pa.get(0));
            }
        }

        // Writes the shown care-of text back to the address as its care-of name, so after this
        // call the model holds the display form set at the top of this method.
        address.setCareOfName(getCareofPanel().getCareofTextField().getText());
    }

    /**
     * Both a null list and an empty list count as no post office available.
     */
    private boolean isPostOfficeAvailable(List<PostOffice> postOfficeList) {
        return (postOfficeList != null && !postOfficeList.isEmpty());
    }

    /**
     * Fills the three foreign address lines and the zip code from a ForeignNRI address, then
     * selects its country. It needs the foreign-address sub-panels that create() builds in that
     * mode.
     */
    public void setNRIForeignAddressFields(final ForeignNRI foreignNRIAddress) {
        getAddressPanelOne().getaddressTextField().setText(foreignNRIAddress.getDisplayAddressOne());
        getAddressPanelTwo().getaddressTextField().setText(foreignNRIAddress.getDisplayAddressTwo());
        getAddressPanelThree().getaddressTextField().setText(foreignNRIAddress.getDisplayAddressThree());
        boolean isAddressUpdate = enrollmentService.isUpdateUC() && enrollmentService.getFieldsUpdateCount().getAddress().hasToBeUpdated();
        getZipCodePanel().getzipcodeTextField().setText(foreignNRIAddress.getDisplayZipCode());
        // With no existing country, the country combo box is left untouched.
        if (foreignNRIAddress.getExistingCountry() != null) {
            // Outside an address update the combo box is cleared first, so the existing country
            // becomes its only item. During an address update that country is added to the items
            // already there and then selected.
            if (!isAddressUpdate) {
                getZipCodePanel().getCountryListComboBox().removeAllItems();
            }

            // Looks up the existing country's code, ignoring case, in the online document
            // service's country list and takes the first match. When nothing matches, no item is
            // added, and outside an update the combo box is left empty.
            final Optional<CountryList> country = Arrays.stream(enrollmentService.getOnlineDocumentService().getCountryList())
                    .filter(countryList -> countryList.getCountryCode().equalsIgnoreCase(foreignNRIAddress.getExistingCountry().getCountryCode()))
                    .findFirst();
            if (country.isPresent()) {
                final CountryList countryList = country.get();
                Country existingCountry = new Country(countryList.getCountryName(), countryList.getCountryCode());
                getZipCodePanel().getCountryListComboBox().addItem(existingCountry);
                getZipCodePanel().getCountryListComboBox().setSelectedItem(existingCountry);
            }
        }
    }

    /**
     * Builds a single PostalAddress from the address's district, sub-district, VTC, pincode and
     * state, each element holding a value and a code. It returns that PostalAddress in a list of
     * exactly one element, so callers can safely read index 0.
     */
    private ArrayList<PostalAddress> makePostalAddresses(final Address address) {
        PostalAddress pa = new PostalAddress();
        PostalAddressElement district = new PostalAddressElement();
        district.setAddressValue(address.getDistrict());
        district.setAddressCode(address.getDistrictCode());
        pa.setDistrict(district);
        PostalAddressElement subDistrict = new PostalAddressElement();
        subDistrict.setAddressValue(address.getSubDistrict());
        subDistrict.setAddressCode(address.getSubDistrictCode());
        pa.setSubDistrict(subDistrict);
        PostalAddressElement vtc = new PostalAddressElement();
        vtc.setAddressValue(address.getVTC());
        vtc.setAddressCode(address.getVTCCode());
        pa.setVtc(vtc);
        PostalAddressElement pinCode = new PostalAddressElement();
        pinCode.setAddressValue(address.getPinCodeValue());
        // The pincode element uses the pincode value as both its value and its code.
        pinCode.setAddressCode(address.getPinCodeValue());
        pa.setPinCode(pinCode);
        PostalAddressElement state = new PostalAddressElement();
        state.setAddressValue(address.getState());
        state.setAddressCode(address.getStateCode());
        pa.setState(state);
        // An anonymous ArrayList subclass whose instance initializer adds the one element at index
        // 0.
        return new ArrayList<PostalAddress>() {
            {
                add(0, pa);
            }
        };
    }

    /**
     * For a domestic address the care-of panel is always made non-editable, whatever the flag.
     * House, landmark, locality, pincode, post office and street follow the flag, while village,
     * district and state are not touched.
     */
    public void setEditable(final boolean editable, final boolean isNriAddress) {
        if (!isNriAddress) {
            getCareofPanel().setEditable(false);
            getHousePanel().setEditable(editable);
            getLandmarkPanel().setEditable(editable);
            getLocalityPanel().setEditable(editable);
            getPincodePanel().setEditable(editable);
            getPostOfficePanel().setEditable(editable);
            getStreetPanel().setEditable(editable);
        } else {
            // For a foreign NRI address the three lines and the zip code follow the flag. On every
            // call the country combo box is reset to a single "Select" entry, which drops any
            // country set earlier.
            getAddressPanelOne().addressTextField.setEditable(editable);
            getAddressPanelTwo().addressTextField.setEditable(editable);
            getAddressPanelThree().addressTextField.setEditable(editable);
            getZipCodePanel().getzipcodeTextField().setEditable(editable);
            getZipCodePanel().countryList.removeAllItems();
            getZipCodePanel().countryList.addItem(new Country("Select", ""));
        }
    }

    /**
     * Blocks typing in the post office field but keeps it enabled, so it is not shown as disabled.
     */
    public void setPostOfficeEditable() {
        getPostOfficePanel().getPostOfficeTextField().setEditable(false);
        getPostOfficePanel().getPostOfficeTextField().setEnabled(true);
    }

    /**
     * For a foreign NRI address this toggles editability, not enabled state, of the three lines
     * and the zip code. For a domestic address it enables or disables both the English and the
     * local fields of care-of, house, street, locality, landmark, post office and pincode;
     * village, district and state keep their state.
     */
    public void setEveryFieldEnabled(final boolean enable, final boolean isNriAddress) {
        if (isNriAddress) {
            getAddressPanelOne().addressTextField.setEditable(enable);
            getAddressPanelTwo().addressTextField.setEditable(enable);
            getAddressPanelThree().addressTextField.setEditable(enable);
            getZipCodePanel().getzipcodeTextField().setEditable(enable);
        } else {

            getCareofPanel().getCareofTextField().setEnabled(enable);
            getCareofPanel().getLocCareOf().setEnabled(enable);
            getHousePanel().getHouseTextField().setEnabled(enable);
            getHousePanel().getLocalHouse().setEnabled(enable);
            getStreetPanel().getStreetTextField().setEnabled(enable);
            getStreetPanel().getLocalStreet().setEnabled(enable);
            getLocalityPanel().getLocalityTextField().setEnabled(enable);
            getLocalityPanel().getLocalLocality().setEnabled(enable);
            getLandmarkPanel().getLandmark().setEnabled(enable);
            getLandmarkPanel().getLocalLandmark().setEnabled(enable);
            getPostOfficePanel().getPostOfficeTextField().setEnabled(enable);
            getPostOfficePanel().locPostOffField.setEnabled(enable);
            getPincodePanel().getPincodeTextField().setEnabled(enable);
            getPincodePanel().locPinField.setEnabled(enable);
        }

    }

    /**
     * Each getter returns its field as is, which is null before create() runs or when the panel
     * belongs to the other address mode.
     */
    public CareOfPanel getCareofPanel() {
        return careofPanel;
    }

    public AddressPanel getAddressPanelOne() {
        return addressone;
    }

    public AddressPanel getAddressPanelTwo() {
        return addresstwo;
    }

    public AddressPanel getAddressPanelThree() {
        return addressthree;
    }

    public HousePanel getHousePanel() {
        return housePanel;
    }

    public StreetPanel getStreetPanel() {
        return streetPanel;
    }

    public LocalityPanel getLocalityPanel() {
        return localityPanel;
    }

    public VillagePanel getVillagePanel() {
        return villagePanel;
    }

    public DistrictPanel getDistrictPanel() {
        return districtPanel;
    }

    public PostOfficePanel getPostOfficePanel() {
        return postOfficePanel;
    }

    public StatePanel getStatePanel() {
        return statePanel;
    }

    public PincodePanel getPincodePanel() {
        return pincodePanel;

    }

    public ZipcodePanel getZipCodePanel() {
        return zipCodePanel;
    }

    public LandmarkPanel getLandmarkPanel() {
        return landmarkPanel;
    }

    public EmailPanel getEmailPanel() {
        return emailPanel;
    }

    public MobilePanel getMobilePanel() {
        return mobilePanel;
    }

    /**
     * Returns the component that create() built, or null if create() has not run yet.
     */
    public JComponent getTab() {
        return contactPanel;
    }

    public void setMandatory(final boolean isMandatory) {
        if (this.enrollmentService.doesNriHaveForeignAddress()) {
            addressone.setMandatory(isMandatory, 1);
            addresstwo.setMandatory(isMandatory, 2);
            zipCodePanel.setMandatory(isMandatory);

        } else {
            villagePanel.setMandatory(isMandatory);
            districtPanel.setMandatory(isMandatory);
            postOfficePanel.setMandatory(isMandatory);
            statePanel.setMandatory(isMandatory);
            pincodePanel.setMandatory(isMandatory);

        }
    }

}
