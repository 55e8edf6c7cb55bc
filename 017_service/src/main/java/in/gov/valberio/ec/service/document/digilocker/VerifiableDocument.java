package in.gov.valberio.ec.service.document.digilocker;

import in.gov.valberio.ec.protobuf.DocumentMessage;

import java.util.List;

/**
 * A proof document that the online service can verify from the values the resident gives: its
 * code, its issuer type, the form fields it asks for, and the fields per issuing source. The
 * name is set when the operator picks the document.
 */
public class VerifiableDocument {

    private final String documentCode;
    private final String issuerType;
    private final List<DocumentMessage.FormField> formfields;
    private final List<DocumentMessage.SourceFormFields> stateFormField;
    private String documentName;

    public VerifiableDocument(String documentCode, String issuerType, List<DocumentMessage.FormField> formfields,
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
