package in.gov.valberio.ec.service.pincode;

/**
 * The postal directory's address for a pin code and village/town/city: state, district,
 * sub-district, village/town/city and pin code.
 */
public class PostalAddress {

    /** An address whose levels are all empty (no code, no name). */
    public static final PostalAddress EMPTY_POSTAL_ADDRESS = empty();

    private PostalAddressElement state;
    private PostalAddressElement district;
    private PostalAddressElement subDistrict;
    private PostalAddressElement vtc;
    private PostalAddressElement pinCode;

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

    private static PostalAddress empty() {
        PostalAddress address = new PostalAddress();
        address.setState(new PostalAddressElement());
        address.setDistrict(new PostalAddressElement());
        address.setSubDistrict(new PostalAddressElement());
        address.setVtc(new PostalAddressElement());
        address.setPinCode(new PostalAddressElement());
        return address;
    }

    /** The pin code's value, or null without one. */
    public String getPincode() {
        return pinCode == null ? null : pinCode.getAddressValue();
    }
}
