package in.gov.valberio.ec.service.document;

import java.util.Objects;

/**
 * A proof document offered for selection: its catalogue id and its name. The lists show the name;
 * an empty id stands for the "Select" placeholder.
 */
public class ProofDocument {

    private final String docId;
    private final String docName;

    public ProofDocument(String docId, String docName) {
        this.docId = docId;
        this.docName = docName;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProofDocument)) {
            return false;
        }
        ProofDocument other = (ProofDocument) obj;
        return Objects.equals(docId, other.docId) && Objects.equals(docName, other.docName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(docId, docName);
    }

    @Override
    public String toString() {
        return docName;
    }
}
