/*
 * Holds the code and the name of one address level. The no-argument constructor leaves both null,
 * and the setters can change either one later. Equality and hashing use both fields together, so
 * two elements with the same name but different codes are distinct in sets and maps.
 */
package in.gov.valberio.ec.service.pincode;

import java.util.Objects;

/**
 * One level of a postal address (state, district, sub-district, village/town/city or pin code):
 * its directory code and its name. Lists show the name.
 */
public class PostalAddressElement {

    private String addressCode;
    private String addressValue;

    public PostalAddressElement() {
    }

    public PostalAddressElement(String addressCode, String addressValue) {
        this.addressCode = addressCode;
        this.addressValue = addressValue;
    }

    public String getAddressCode() {
        return addressCode;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public String getAddressValue() {
        return addressValue;
    }

    public void setAddressValue(String addressValue) {
        this.addressValue = addressValue;
    }

    /**
     * Both fields are compared null-safely, so two empty elements are equal. A null or other-typed
     * object gives false, because instanceof fails for it.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PostalAddressElement)) {
            return false;
        }
        PostalAddressElement other = (PostalAddressElement) obj;
        return Objects.equals(addressCode, other.addressCode) && Objects.equals(addressValue, other.addressValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(addressCode, addressValue);
    }

    @Override
    public String toString() {
        return addressValue;
    }
}
