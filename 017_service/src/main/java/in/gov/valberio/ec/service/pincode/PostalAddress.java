package in.gov.valberio.ec.service.pincode;

/**
 * The postal directory's address for a pin code and village/town/city: state, district,
 * sub-district, village/town/city and pin code.
 */
public class PostalAddress {

    /** An address whose levels are all empty (no code, no name), as every new one starts. */
    public static final PostalAddress EMPTY_POSTAL_ADDRESS = new PostalAddress();

    private PostalAddressElement state = new PostalAddressElement();
    private PostalAddressElement district = new PostalAddressElement();
    private PostalAddressElement subDistrict = new PostalAddressElement();
    private PostalAddressElement vtc = new PostalAddressElement();
    private PostalAddressElement pinCode = new PostalAddressElement();

    public PostalAddressElement getState() {
        return state;
    }

    public void setState(PostalAddressElement state) {
        this.state = state;
    }

    public PostalAddressElement getDistrict() {
        return district;
    }

    public void setDistrict(PostalAddressElement district) {
        this.district = district;
    }

    public PostalAddressElement getSubDistrict() {
        return subDistrict;
    }

    public void setSubDistrict(PostalAddressElement subDistrict) {
        this.subDistrict = subDistrict;
    }

    public PostalAddressElement getVtc() {
        return vtc;
    }

    public void setVtc(PostalAddressElement vtc) {
        this.vtc = vtc;
    }

    public PostalAddressElement getPinCode() {
        return pinCode;
    }

    public void setPinCode(PostalAddressElement pinCode) {
        this.pinCode = pinCode;
    }

    /** The pin code's value, or null without one. */
    public String getPincode() {
        return pinCode == null ? null : pinCode.getAddressValue();
    }
}
