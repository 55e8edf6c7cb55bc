/*
 * Jackson fills an Address through its setters when an appointment's address or newAddress object
 * is read, and each JSON property name matches a field name. The plain getters return the stored
 * strings. The five pair getters repackage a code and its name as a new PostalAddressElement.
 */
package in.gov.valberio.ec.service.appointment.model;

import in.gov.valberio.ec.service.pincode.PostalAddressElement;

/**
 * An address as booked on an appointment: the lines the resident wrote, and the postal
 * directory's codes and names of the village/town/city, post office (sub-district), district,
 * state and pin code.
 */
public class Address {

    /**
     * The first five fields are free-text lines; none has a code partner or a pair getter.
     */
    private String careOfName;
    private String houseNo;
    private String street;
    private String landmark;
    private String area;
    /**
     * From vtc on, each name field is followed by its code field, except pincode, which stands
     * alone. All of them are strings, so a code such as "04" keeps its leading zero, and a field
     * left out of the JSON stays null.
     */
    private String vtc;
    private String vtcCode;
    private String postOfficeName;
    private String postOfficeCode;
    private String district;
    private String districtCode;
    private String state;
    private String stateCode;
    private String pincode;

    public String getCareOfName() {
        return careOfName;
    }

    public void setCareOfName(String careOfName) {
        this.careOfName = careOfName;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getVtc() {
        return vtc;
    }

    public void setVtc(String vtc) {
        this.vtc = vtc;
    }

    public String getVtcCode() {
        return vtcCode;
    }

    public void setVtcCode(String vtcCode) {
        this.vtcCode = vtcCode;
    }

    public String getPostOfficeName() {
        return postOfficeName;
    }

    public void setPostOfficeName(String postOfficeName) {
        this.postOfficeName = postOfficeName;
    }

    public String getPostOfficeCode() {
        return postOfficeCode;
    }

    public void setPostOfficeCode(String postOfficeCode) {
        this.postOfficeCode = postOfficeCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    /**
     * Each call builds a new PostalAddressElement from the code field followed by the name field.
     * Changes made through the setters therefore show up in the next call's result, and nulls are
     * passed on as they are.
     */
    public PostalAddressElement getVtcPostalAddress() {
        return new PostalAddressElement(vtcCode, vtc);
    }

    public PostalAddressElement getPostOfficeNamePostalAddress() {
        return new PostalAddressElement(postOfficeCode, postOfficeName);
    }

    public PostalAddressElement getDistrictPostalAddress() {
        return new PostalAddressElement(districtCode, district);
    }

    public PostalAddressElement getStatePostalAddress() {
        return new PostalAddressElement(stateCode, state);
    }

    /**
     * The pin code has no separate name, so the one string fills both arguments: pincode "110001"
     * gives ("110001", "110001").
     */
    public PostalAddressElement getPincodePostalAddress() {
        return new PostalAddressElement(pincode, pincode);
    }

}
