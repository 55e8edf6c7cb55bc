/*
 * Describes how one proof document may be used, through a type, a mode, an age group and an active
 * flag, matching the documentUseCase fields of the proof queries. Jackson fills it through the
 * setters and skips unknown keys.
 */
package in.gov.valberio.ec.oauthapi.json.mda.proofdocapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentUseCase {


    private String docType;
    private String docMode;
    private String docAgeGroup;
    /**
     * This is a primitive, so an absent activeStatus reads as false.
     */
    private boolean activeStatus;

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocMode() {
        return docMode;
    }

    public void setDocMode(String docMode) {
        this.docMode = docMode;
    }

    public String getDocAgeGroup() {
        return docAgeGroup;
    }

    public void setDocAgeGroup(String docAgeGroup) {
        this.docAgeGroup = docAgeGroup;
    }

    public boolean isActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(boolean activeStatus) {
        this.activeStatus = activeStatus;
    }
}
