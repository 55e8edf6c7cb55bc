/*
 * Checks that ValuesDocumentModel keeps one value per form field and reports every field valid
 * only once each has a non-blank value. Documents are built from protobuf FormField messages
 * through field. For a state-issued document, the fields come from the chosen state's
 * SourceFormFields once setSelectedState is called.
 */
package in.gov.valberio.ec.service.document.digilocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.protobuf.DocumentMessage;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ValuesDocumentModelTest {

    /**
     * Key and display name are the same string, which is all the model needs to look a field up by
     * key.
     */
    private static DocumentMessage.FormField field(String key) {
        return DocumentMessage.FormField.newBuilder().setKey(key).setDisplayName(key).build();
    }

    @Test
    public void needsAValueForEveryFieldOfTheDocument() {
        VerifiableDocument doc = new VerifiableDocument("DOC1", "CENTRAL", Arrays.asList(field("no"), field("dob")),
                Collections.emptyList());
        ValuesDocumentModel model = new ValuesDocumentModel(doc);
        // A null result means the value was accepted; the last assertion shows it is stored
        // trimmed.
        assertNull(model.validate(" 123 ", "no"));
        // One of two fields filled is not enough.
        assertFalse(model.isAllFieldsValid());
        // Whitespace alone counts as empty and yields an error message.
        assertNotNull(model.validate("  ", "dob"));
        assertNull(model.validate("01-01-2000", "dob"));
        assertTrue(model.isAllFieldsValid());
        assertEquals("123", model.getFormFieldsValues().get("no"));
    }

    @Test
    public void aStateIssuerAsksForTheFieldsOfTheChosenState() {
        DocumentMessage.SourceFormFields ka = DocumentMessage.SourceFormFields.newBuilder().setSource("Karnataka")
                .addFormFields(field("regNo")).build();
        DigilockerDocument doc = new DigilockerDocument("DOC2", "STATE", Collections.emptyList(), Arrays.asList(ka));
        ValuesDocumentModel model = new ValuesDocumentModel(doc);
        // Before a state is chosen, a state-issued document has no fields to fill, and it must not
        // count as complete.
        assertFalse(model.isAllFieldsValid());
        // The state is chosen in upper case while the source is stored in mixed case; the test
        // expects them to match.
        model.setSelectedState("KARNATAKA", doc.getStateFormField());
        model.validate("KA-1", "regNo");
        assertTrue(model.isAllFieldsValid());
    }
}
