/*
 * Holds one proof document entry as Jackson reads it from JSON: its id, name, page count,
 * description, the use cases it applies to, and two availability flags. JSON keys not mapped here
 * are skipped instead of failing deserialization.
 */
package in.gov.valberio.ec.oauthapi.json.mda.proofdocapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProofDetails {

    @JsonProperty("docId")
    private String documentId;
    @JsonProperty("docName")
    private String documentName;
    /**
     * The page count is kept as text exactly as received and is never parsed, so a value like "3"
     * stays a String.
     */
    @JsonProperty("numPages")
    private String numOfPages;
    @JsonProperty("docUseCase")
    private DocumentUseCase[] documentUseCase;
    /**
     * Both flags start false, so they stay false when their key is missing from the JSON.
     */
    @JsonProperty("digilockerAvailability")
    private boolean digilockerAvailability = false;
    @JsonProperty("isVerifiable")
    private boolean isVerifiable = false;
    @JsonProperty("docDesc")
    private String documentDesc;

    public String getDocumentId() {
        return documentId;
    }

    public String getDocumentDesc() {
        return documentDesc;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getNumOfPages() {
        return numOfPages;
    }

    public void setNumOfPages(String numOfPages) {
        this.numOfPages = numOfPages;
    }

    /**
     * Null when the JSON carries no docUseCase key.
     */
    public DocumentUseCase[] getDocumentUseCase() {
        return documentUseCase;
    }

    public void setDocumentDesc(String documentDesc) {
        this.documentDesc = documentDesc;
    }

    public void setDocumentUseCase(DocumentUseCase[] documentUseCase) {
        this.documentUseCase = documentUseCase;
    }

    public boolean isDigilockerAvailability() {
        return digilockerAvailability;
    }

    /**
     * Keeps the written key "isVerifiable", not the "verifiable" name Jackson would take from an
     * is-getter.
     */
    @JsonProperty("isVerifiable")
    public boolean isVerifiable() {
        return isVerifiable;
    }

    public void setDigilockerAvailability(boolean digilockerAvailability) {
        this.digilockerAvailability = digilockerAvailability;
    }

    public void setVerifiable(boolean verifiable) {
        isVerifiable = verifiable;
    }


}
