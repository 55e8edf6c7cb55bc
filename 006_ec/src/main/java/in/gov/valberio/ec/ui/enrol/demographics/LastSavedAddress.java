package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.service.pincode.PostalAddress;

/**
 * Holds the most recently saved address fields. Every string starts as "" and the pincode starts
 * as an empty PostalAddress, so unset fields are never null. The loc* accessors are
 * package-private, while the others are public.
 */
public class LastSavedAddress {

    private String careOfName="";

    private String vtc="";
    private String locality="";
    private PostalAddress pincode=new PostalAddress();
    private String postOffice="";
    private String house="";
    private String street="";

    private String landmark="";
    private String locLocality="";

    private String locVtc="";

    private String locDistrict="";
    private String locState="";

    private String locPostOffice="";
    private String locHouse="";
    private String locStreet="";

    private String locLandmark="";

    /**
     * @return the careOfName
     */
    public String getCareOfName() {
        return careOfName;
    }

    /**
     * @param careOfName the careOfName to set
     */
    public void setCareOfName(String careOfName) {
        this.careOfName = careOfName;
    }

    /**
     * @return the locality
     */
    public String getLocality() {
        return locality;
    }

    /**
     * @param value the locality to set
     */
    public void setLocality(String value) {
        locality = value;
    }

    /**
     * @return the locLocality
     */
    String getLocLocality() {
        return locLocality;
    }

    /**
     * @param value the locLocality to set
     */
    void setLocLocality(String value) {
        locLocality = value;
    }



    /**
     * @return the pincode
     */
    public PostalAddress getPincode() {
        // Returns the held instance, not a copy, so changes made by the caller alter this object's
        // pincode.
        return pincode;
    }

    /**
     * @param value the pincode to set
     */
    public void setPincode(PostalAddress value) {
        // No null check is made here. A null stays until the next set or reset.
        pincode = value;
    }

    /**
     * @return the postOffice
     */
    String getPostOffice() {
        return postOffice;
    }

    /**
     * @param postOffice the postOffice to set
     */
    void setPostOffice(String postOffice) {
        this.postOffice = postOffice;
    }

    /**
     * @return the locVtc
     */
    String getLocVtc() {
        return locVtc;
    }

    /**
     * @param value the locVtc to set
     */
    void setLocVtc(String value) {
        locVtc = value;
    }

    /**
     * @return the locDistrict
     */
    String getLocDistrict() {
        return locDistrict;
    }

    /**
     * @param value the locDistrict to set
     */
    void setLocDistrict(String value) {
        locDistrict = value;
    }

    /**
     * @return the locState
     */
    String getLocState() {
        return locState;
    }

    /**
     * @param value the locState to set
     */
    void setLocState(String value) {
        locState = value;
    }

    /**
     * @return the locPostOffice
     */
    String getLocPostOffice() {
        return locPostOffice;
    }

    /**
     * @param locPostOffice the locPostOffice to set
     */
    void setLocPostOffice(String locPostOffice) {
        this.locPostOffice = locPostOffice;
    }

    /**
     * @return the vtc
     */
    public String getVtc() {
        return vtc;
    }

    /**
     * @param vtc the vtc to set
     */
    public void setVtc(String vtc) {
        this.vtc = vtc;
    }

    /**
     * @return the house
     */
    public String getHouse() {
        return house;
    }

    /**
     * @param house the house to set
     */
    public void setHouse(String house) {
        this.house = house;
    }

    /**
     * @return the street
     */
    public String getStreet() {
        return street;
    }

    /**
     * @param street the street to set
     */
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * @return the landmark
     */
    public String getLandmark() {
        return landmark;
    }

    /**
     * @param landmark the landmark to set
     */
    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    /**
     * @return the locHouse
     */
    String getLocHouse() {
        return locHouse;
    }

    /**
     * @param locHouse the locHouse to set
     */
    void setLocHouse(String locHouse) {
        this.locHouse = locHouse;
    }

    /**
     * @return the locStreet
     */
    String getLocStreet() {
        return locStreet;
    }

    /**
     * @param locStreet the locStreet to set
     */
    void setLocStreet(String locStreet) {
        this.locStreet = locStreet;
    }	

    /**
     * @return the locLandmark
     */
    String getLocLandmark() {
        return locLandmark;
    }

    /**
     * @param locLandmark the locLandmark to set
     */
    void setLocLandmark(String locLandmark) {
        this.locLandmark = locLandmark;
    }



    /**
     * Restores every field to its initial value except careOfName, which survives a reset. The
     * pincode gets a fresh instance, so references obtained earlier from getPincode are detached
     * from this object.
     */
    public void reset(){
        vtc="";
        locality="";
        pincode=new PostalAddress();
        postOffice="";
        house="";
        street="";
        landmark="";
        locLocality="";
        locVtc="";
        locDistrict="";
        locState="";
        locPostOffice="";
        locHouse="";
        locStreet="";
        locLandmark="";
    }	
}
