/*
 * Describes one country from the countryList query: an active flag, code, name, numeric code and
 * use cases. Unknown keys are skipped, and keys the query does not request, such as countryNumeric
 * and countryUseCase, stay null. Instances order by name, so a list of them sorts alphabetically.
 */
package in.gov.valberio.ec.oauthapi.json.mda.proofdocapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CountryList implements Comparable<CountryList> {

    /**
     * This is a primitive, so a missing active key reads as false.
     */
    @JsonProperty(value = "active")
    private boolean active;

    @JsonProperty(value = "countryCode")
    private String countryCode;

    @JsonProperty(value = "countryName")
    private String countryName;

    @JsonProperty(value = "countryNumeric")
    private String countryNumeric;

    @JsonProperty(value = "countryUseCase")
    private List<CountryUseCase> countryUseCases;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryNumeric() {
        return countryNumeric;
    }

    public void setCountryNumeric(String countryNumeric) {
        this.countryNumeric = countryNumeric;
    }

    public List<CountryUseCase> getCountryUseCases() {
        return countryUseCases;
    }

    public void setCountryUseCases(List<CountryUseCase> countryUseCases) {
        this.countryUseCases = countryUseCases;
    }

    /**
     * Compares with String.compareTo, so the order goes by UTF-16 code unit and is case-sensitive:
     * "Zambia" sorts before "albania". A null name on either side throws NullPointerException.
     */
    @Override
    public int compareTo(CountryList countryList) {
        return this.getCountryName().compareTo(countryList.getCountryName());
    }
}
