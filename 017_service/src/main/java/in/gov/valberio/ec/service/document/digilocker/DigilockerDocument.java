package in.gov.valberio.ec.service.document.digilocker;

import in.gov.valberio.ec.protobuf.DocumentMessage;

import java.util.List;

/**
 * A proof document that can be fetched from DigiLocker: its code, its issuer type ("CENTRAL" or
 * "STATE"), the form fields a central issuer asks for, and the fields per state for a state
 * issuer. The name is set when the operator picks the document. It has the shape of a
 * {@link VerifiableDocument}.
 */
public class DigilockerDocument extends VerifiableDocument {

    public DigilockerDocument(String documentCode, String issuerType, List<DocumentMessage.FormField> formfields,
            List<DocumentMessage.SourceFormFields> stateFormField) {
        super(documentCode, issuerType, formfields, stateFormField);
    }
}
