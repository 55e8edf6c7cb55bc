/*
 * Holds the proofDetails array under data returned by the proof document queries. Unknown keys are
 * skipped, and a missing key leaves the array null.
 */
package in.gov.valberio.ec.oauthapi.json.mda.proofdocapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProofDocumentData {

    private ProofDetails[] proofDetails;

    public ProofDetails[] getProofDetails() {
        return proofDetails;
    }

    public void setProofDetails(ProofDetails[] proofDetails) {
        this.proofDetails = proofDetails;
    }
}
