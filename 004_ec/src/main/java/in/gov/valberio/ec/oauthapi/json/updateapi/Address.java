/*
 * Holds one resident address as a mutable bean: a set of plain address lines, a second set of
 * fields prefixed local that mirrors most of those lines, several code values, a channel string
 * and two flags. Values arrive either through the public setters on a default-constructed instance
 * or through the nested Builder. The Builder's build() creates a fresh Address and pushes every
 * collected value through those same setters. Nothing validates, trims or cross-checks the fields,
 * so any unset String stays null and each flag stays false.
 */
package in.gov.valberio.ec.oauthapi.json.updateapi;

/**
 * Has no declared constructor, so the implicit public no-argument one applies; an instance stays
 * changeable through its setters even after the Builder has produced it.
 */
public class Address {

    /**
     * Getters hand back the stored value unchanged, so null comes back for any field never set; no
     * default or empty-string substitution happens.
     */
    public String getCareof() {
        return careof;
    }

    public String getHouse() {
        return house;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getStreet() {
        return street;
    }

    public String getLocality() {
        return locality;
    }

    public String getState() {
        return state;
    }

    public String getDistrict() {
        return district;
    }

    public String getPincode() {
        return pincode;
    }

    public String getVtc() {
        return vtc;
    }

    public String getPo() {
        return po;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLocalCo() {
        return localCo;
    }

    public String getLocalHouse() {
        return localHouse;
    }

    public String getLocalStreet() {
        return localStreet;
    }

    public String getLocalLocality() {
        return localLocality;
    }

    public String getLocalLandmark() {
        return localLandmark;
    }

    public String getLocalDistrict() {
        return localDistrict;
    }

    public String getLocalState() {
        return localState;
    }

    public String getLocalPinCode() {
        return localPinCode;
    }

    public String getLocalVtc() {
        return localVtc;
    }

    public String getLocalPo() {
        return localPo;
    }

    public String getVillageCode() {
        return villageCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    /**
     * subdistrict has a plain field but no local counterpart among the local-prefixed fields,
     * unlike house, street, district and most of the others.
     */
    public String getSubdistrict() {
        return subdistrict;
    }

    public String getPoCode() {
        return poCode;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Boolean getter named after the isSigned field; under the JavaBeans is/set convention the
     * pair isSigned()/setSigned(boolean) describes a property called signed, not isSigned.
     */
    public boolean isSigned() {
        return isSigned;
    }

    /**
     * Same pattern as isSigned: together with setLocalAddressEdited it forms the bean property
     * localAddressEdited.
     */
    public boolean isLocalAddressEdited() {
        return isLocalAddressEdited;
    }

    /**
     * Setters overwrite the field with whatever is passed, null included; none of them check
     * format or length, so a pincode or code value is stored exactly as given.
     */
    public void setCareof(String careof) {
        this.careof = careof;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setSubdistrict(String subdistrict) {
        this.subdistrict = subdistrict;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setVtc(String vtc) {
        this.vtc = vtc;
    }

    public void setPo(String po) {
        this.po = po;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLocalCo(String localCo) {
        this.localCo = localCo;
    }

    public void setLocalHouse(String localHouse) {
        this.localHouse = localHouse;
    }

    public void setLocalStreet(String localStreet) {
        this.localStreet = localStreet;
    }

    public void setLocalLocality(String localLocality) {
        this.localLocality = localLocality;
    }

    public void setLocalLandmark(String localLandmark) {
        this.localLandmark = localLandmark;
    }

    public void setLocalDistrict(String localDistrict) {
        this.localDistrict = localDistrict;
    }

    public void setLocalState(String localState) {
        this.localState = localState;
    }

    public void setLocalPinCode(String localPinCode) {
        this.localPinCode = localPinCode;
    }

    public void setLocalVtc(String localVtc) {
        this.localVtc = localVtc;
    }

    public void setLocalPo(String localPo) {
        this.localPo = localPo;
    }

    public void setVillageCode(String villageCode) {
        this.villageCode = villageCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setPoCode(String poCode) {
        this.poCode = poCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The parameter carries an a prefix because the field itself is already named isSigned; since
     * the names differ, the assignment needs no this qualifier.
     */
    public void setSigned(boolean aSigned) {
        isSigned = aSigned;
    }

    public void setLocalAddressEdited(boolean aLocalAddressEdited) {
        isLocalAddressEdited = aLocalAddressEdited;
    }

    /**
     * Plain address lines, each held as an uninterpreted String; pincode is a String too, so
     * leading zeros or non-digit text survive unchanged.
     */
    private String careof;
    private String house;
    private String landmark;
    private String street;
    private String locality;
    private String state;
    private String district;
    private String subdistrict;
    private String pincode;
    private String vtc;
    private String po;
    private String languageCode;
    /**
     * These are separate fields from the plain lines above: setting one set never fills or clears
     * the other, and no link to languageCode is enforced in code.
     */
    private String localCo;
    private String localHouse;
    private String localStreet;
    private String localLocality;
    private String localLandmark;
    private String localDistrict;
    private String localState;
    private String localPinCode;
    private String localVtc;
    private String localPo;
    /**
     * Code values kept as Strings beside the descriptive lines; nothing checks that a code agrees
     * with its district, state or po text.
     */
    private String villageCode;
    private String districtCode;
    private String stateCode;
    private String poCode;
    private String channel;
    /**
     * Both flags default to false on a new instance and on any Builder where the matching method
     * was never called.
     */
    private boolean isSigned;
    private boolean isLocalAddressEdited;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Address{");
        sb.append("careof='").append(careof).append('\'');
        sb.append(", house='").append(house).append('\'');
        sb.append(", landmark='").append(landmark).append('\'');
        sb.append(", street='").append(street).append('\'');
        sb.append(", locality='").append(locality).append('\'');
        sb.append(", state='").append(state).append('\'');
        sb.append(", district='").append(district).append('\'');
        sb.append(", subdistrict='").append(subdistrict).append('\'');
        sb.append(", pincode='").append(pincode).append('\'');
        sb.append(", vtc='").append(vtc).append('\'');
        sb.append(", po='").append(po).append('\'');
        sb.append(", languageCode='").append(languageCode).append('\'');
        sb.append(", localCo='").append(localCo).append('\'');
        sb.append(", localHouse='").append(localHouse).append('\'');
        sb.append(", localStreet='").append(localStreet).append('\'');
        sb.append(", localLocality='").append(localLocality).append('\'');
        sb.append(", localLandmark='").append(localLandmark).append('\'');
        sb.append(", localDistrict='").append(localDistrict).append('\'');
        sb.append(", localState='").append(localState).append('\'');
        sb.append(", localPinCode='").append(localPinCode).append('\'');
        sb.append(", localVtc='").append(localVtc).append('\'');
        sb.append(", localPo='").append(localPo).append('\'');
        sb.append(", villageCode='").append(villageCode).append('\'');
        sb.append(", districtCode='").append(districtCode).append('\'');
        sb.append(", stateCode='").append(stateCode).append('\'');
        sb.append(", poCode='").append(poCode).append('\'');
        sb.append(", channel='").append(channel).append('\'');
        // The two flags are printed without quotes, e.g. isSigned=false,
        // isLocalAddressEdited=true, which separates them from the quoted String fields.
        sb.append(", isSigned=").append(isSigned);
        sb.append(", isLocalAddressEdited=").append(isLocalAddressEdited);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Fluent builder that collects values in its own fields and only touches an Address when
     * build() runs; one Builder may be used to build several addresses.
     */
    public static final class Builder {
        private String careof;
        private String house;
        private String landmark;
        private String street;
        private String locality;
        private String state;
        private String district;
        private String subdistrict;
        private String pincode;
        private String vtc;
        private String po;
        private String languageCode;
        private String localName;
        private String localCo;
        private String localHouse;
        private String localStreet;
        private String localLocality;
        private String localLandmark;
        private String localDistrict;
        private String localState;
        private String localPinCode;
        private String localVtc;
        private String localPo;
        private String villageCode;
        private String districtCode;
        private String stateCode;
        private String poCode;
        private String channel;
        private boolean isSigned;
        private boolean isLocalAddressEdited;

        /**
         * Private, so outside this class anAddress() is the only way to obtain a Builder.
         */
        private Builder() {
        }

        /**
         * Each call returns an independent Builder with every String null and both flags false.
         */
        public static Builder anAddress() {
            return new Builder();
        }

        /**
         * Every builder method stores its argument, null included, and returns this same Builder
         * so calls can be chained; calling one twice keeps only the last value.
         */
        public Builder careof(String careof) {
            this.careof = careof;
            return this;
        }

        public Builder house(String house) {
            this.house = house;
            return this;
        }

        public Builder landmark(String landmark) {
            this.landmark = landmark;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Builder locality(String locality) {
            this.locality = locality;
            return this;
        }

        public Builder state(String state) {
            this.state = state;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder subdistrict(String subdistrict) {
            this.subdistrict = subdistrict;
            return this;
        }

        public Builder pincode(String pincode) {
            this.pincode = pincode;
            return this;
        }

        public Builder vtc(String vtc) {
            this.vtc = vtc;
            return this;
        }

        public Builder po(String po) {
            this.po = po;
            return this;
        }

        public Builder languageCode(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        public Builder localName(String localName) {
            this.localName = localName;
            return this;
        }

        public Builder localCo(String localCo) {
            this.localCo = localCo;
            return this;
        }

        public Builder localHouse(String localHouse) {
            this.localHouse = localHouse;
            return this;
        }

        public Builder localStreet(String localStreet) {
            this.localStreet = localStreet;
            return this;
        }

        public Builder localLocality(String localLocality) {
            this.localLocality = localLocality;
            return this;
        }

        public Builder localLandmark(String localLandmark) {
            this.localLandmark = localLandmark;
            return this;
        }

        public Builder localDistrict(String localDistrict) {
            this.localDistrict = localDistrict;
            return this;
        }

        public Builder localState(String localState) {
            this.localState = localState;
            return this;
        }

        public Builder localPinCode(String localPinCode) {
            this.localPinCode = localPinCode;
            return this;
        }

        public Builder localVtc(String localVtc) {
            this.localVtc = localVtc;
            return this;
        }

        public Builder localPo(String localPo) {
            this.localPo = localPo;
            return this;
        }

        public Builder villageCode(String villageCode) {
            this.villageCode = villageCode;
            return this;
        }

        public Builder districtCode(String districtCode) {
            this.districtCode = districtCode;
            return this;
        }

        public Builder stateCode(String stateCode) {
            this.stateCode = stateCode;
            return this;
        }

        public Builder poCode(String poCode) {
            this.poCode = poCode;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * The builder methods for the flags keep the field names isSigned and
         * isLocalAddressEdited, whereas the Address setters drop the is prefix; build() bridges
         * the two.
         */
        public Builder isSigned(boolean isSigned) {
            this.isSigned = isSigned;
            return this;
        }

        public Builder isLocalAddressEdited(boolean isLocalAddressEdited) {
            this.isLocalAddressEdited = isLocalAddressEdited;
            return this;
        }

        /**
         * Creates a new Address on every call and copies the Builder's current values into it
         * through the public setters. Two build() calls therefore give two separate objects with
         * equal contents, and later Builder changes do not reach an Address already returned.
         * Example: anAddress().house("12").pincode("560001").isSigned(true).build() yields an
         * Address whose house and pincode hold those strings, whose signed is true and whose other
         * String fields are null.
         */
        public Address build() {
            Address address = new Address();
            address.setCareof(careof);
            address.setHouse(house);
            address.setLandmark(landmark);
            address.setStreet(street);
            address.setLocality(locality);
            address.setState(state);
            address.setDistrict(district);
            address.setSubdistrict(subdistrict);
            address.setPincode(pincode);
            address.setVtc(vtc);
            address.setPo(po);
            address.setLanguageCode(languageCode);
            address.setLocalCo(localCo);
            address.setLocalHouse(localHouse);
            address.setLocalStreet(localStreet);
            address.setLocalLocality(localLocality);
            address.setLocalLandmark(localLandmark);
            address.setLocalDistrict(localDistrict);
            address.setLocalState(localState);
            address.setLocalPinCode(localPinCode);
            address.setLocalVtc(localVtc);
            address.setLocalPo(localPo);
            address.setVillageCode(villageCode);
            address.setDistrictCode(districtCode);
            address.setStateCode(stateCode);
            address.setPoCode(poCode);
            address.setChannel(channel);
            // The two flags are set in the opposite order to their declaration; the setters are
            // independent plain assignments, so the order has no effect.
            address.setLocalAddressEdited(isLocalAddressEdited);
            address.setSigned(isSigned);
            return address;
        }
    }
}
