package in.gov.valberio.ec.service.enrollment.model;

import java.util.Objects;

/**
 * A country as the lists offer it: its name (shown) and its code. The "Select" placeholder has an
 * empty code.
 */
public class Country {

    private final String countryName;
    private final String countryCode;

    public Country(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Country)) {
            return false;
        }
        Country other = (Country) obj;
        return Objects.equals(countryName, other.countryName) && Objects.equals(countryCode, other.countryCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(countryName, countryCode);
    }

    @Override
    public String toString() {
        return countryName;
    }
}
