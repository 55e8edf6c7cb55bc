package in.gov.valberio.ec.service.document.digilocker;

import in.gov.valberio.ec.protobuf.DocumentMessage;

import java.util.List;

/**
 * A proof document that can be fetched from DigiLocker: its code, its issuer type ("CENTRAL" or
 * "STATE"), the form fields a central issuer asks for, and the fields per state for a state
 * issuer. The name is set when the operator picks the document.
 */
public class DigilockerDocument {

    private final String documentCode;
    private final String issuerType;
    private final List<DocumentMessage.FormField> formfields;
    private final List<DocumentMessage.SourceFormFields> stateFormField;
    private String documentName;

    public DigilockerDocument(String documentCode, String issuerType, List<DocumentMessage.FormField> formfields,
            List<DocumentMessage.SourceFormFields> stateFormField) {
        this.documentCode = documentCode;
        this.issuerType = issuerType;
        this.formfields = formfields;
        this.stateFormField = stateFormField;
    }

    public String getDocumentCode() {
        return documentCode;
    }

    public String getIssuerType() {
        return issuerType;
    }

    public List<DocumentMessage.FormField> getFormfields() {
        return formfields;
    }

    public List<DocumentMessage.SourceFormFields> getStateFormField() {
        return stateFormField;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }
}
