/*
 * Wraps the named parameter dictionary that the signature generators fill and read, storing and
 * returning the same object.
 */
package in.gov.valberio.ec.ecmpapi;

import java.util.Dictionary;

class SignatureGenerationData {
	private Dictionary<String, Object> signatureComponent;

	SignatureGenerationData(Dictionary<String, Object> signatureComponent) {
		this.signatureComponent = signatureComponent;
	}

	Dictionary<String, Object> getParameter() {
		return signatureComponent;
	}

}
