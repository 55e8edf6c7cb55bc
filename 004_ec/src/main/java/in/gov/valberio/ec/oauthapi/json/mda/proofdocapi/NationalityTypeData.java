/*
 * Holds the nationalityTypeList array under data in the nationality type reply. It is null when
 * the key is missing and empty when the reply sends an empty array.
 */
package in.gov.valberio.ec.oauthapi.json.mda.proofdocapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NationalityTypeData {

    private NationalityType[] nationalityTypeList;

    public NationalityType[] getNationalityTypeList() {
        return nationalityTypeList;
    }

    public void setNationalityTypeList(NationalityType[] nationalityTypeList) {
        this.nationalityTypeList = nationalityTypeList;
    }
}
