/*
 * Holds the countryList array under data, bound to the field by @JsonProperty; the accessors are
 * named countryLists but read and write that same array.
 */
package in.gov.valberio.ec.oauthapi.json.mda.proofdocapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CountryListData {

    @JsonProperty("countryList")
    private CountryList[] countryList;

    public CountryList[] getCountryLists() {
        return countryList;
    }

    public void setCountryLists(CountryList[] countryLists) {
        this.countryList = countryLists;
    }
}
