/*
 * Maps one entry of nationalityTypeList, a code and a display name, and skips unknown keys. Both
 * fields stay null until they are set.
 */
package in.gov.valberio.ec.oauthapi.json.mda.proofdocapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NationalityType {
    private String nationalityTypeCode;
    private String nationalityTypeName;

    public String getNationalityTypeCode() {
        return nationalityTypeCode;
    }

    public String getNationalityTypeName() {
        return nationalityTypeName;
    }

    /**
     * Writes nationalityTypeCode, the value that getNationalityTypeCode later returns.
     */
    public void setNationalityType(String nationalityType) {
        this.nationalityTypeCode = nationalityType;
    }

    public void setNationalityTypeName(String nationalityTypeName) {
        this.nationalityTypeName = nationalityTypeName;
    }
}
