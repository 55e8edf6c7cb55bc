package in.gov.valberio.ec.service.document.digilocker;

import in.gov.valberio.ec.protobuf.DocumentMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * The values the operator enters for a DigiLocker or verifiable document, keyed by form field
 * key. Every field of the document (or of the selected state, for a state issuer) must hold a
 * value before the document can be fetched or verified.
 */
public class ValuesDocumentModel {

    private static final String MANDATORY = "Please enter a value";

    private final DigilockerDocument digilockerDocument;
    private final VerifiableDocument verifiableDocument;
    private final Map<String, String> formFieldsValues = new LinkedHashMap<>();
    private List<String> requiredKeys;

    public ValuesDocumentModel(DigilockerDocument digilockerDocument) {
        this.digilockerDocument = digilockerDocument;
        this.verifiableDocument = null;
        this.requiredKeys = "STATE".equals(digilockerDocument.getIssuerType()) ? null
                : keys(digilockerDocument.getFormfields());
    }

    public ValuesDocumentModel(VerifiableDocument verifiableDocument) {
        this.digilockerDocument = null;
        this.verifiableDocument = verifiableDocument;
        this.requiredKeys = keys(verifiableDocument.getFormfields());
    }

    private static List<String> keys(List<DocumentMessage.FormField> fields) {
        return fields == null ? null : fields.stream().map(DocumentMessage.FormField::getKey).collect(Collectors.toList());
    }

    public boolean isDigilockerDocument() {
        return digilockerDocument != null;
    }

    public DigilockerDocument getDigilockerDocument() {
        return digilockerDocument;
    }

    public VerifiableDocument getVerifiableDocument() {
        return verifiableDocument;
    }

    public String getTitle() {
        return isDigilockerDocument() ? digilockerDocument.getDocumentName() : verifiableDocument.getDocumentName();
    }

    /**
     * Picks the fields of the chosen issuing state (matched ignoring case); earlier values are
     * dropped.
     */
    public void setSelectedState(String state, List<DocumentMessage.SourceFormFields> stateFormFields) {
        formFieldsValues.clear();
        requiredKeys = stateFormFields.stream().filter(s -> s.getSource().equalsIgnoreCase(state))
                .flatMap(s -> s.getFormFieldsList().stream()).map(DocumentMessage.FormField::getKey)
                .collect(Collectors.toList());
    }

    /**
     * Stores the value of one field; returns the error message, or null when the value is
     * accepted.
     */
    public String validate(String value, String key) {
        if (StringUtils.isBlank(value)) {
            formFieldsValues.remove(key);
            return MANDATORY;
        }
        formFieldsValues.put(key, value.trim());
        return null;
    }

    public boolean isAllFieldsValid() {
        return requiredKeys != null && !requiredKeys.isEmpty() && formFieldsValues.keySet().containsAll(requiredKeys);
    }

    public Map<String, String> getFormFieldsValues() {
        return formFieldsValues;
    }
}
