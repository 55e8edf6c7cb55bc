/*
 * Carries a generic document upload as one header plus a list of documents, reached through plain
 * getters and setters. Neither field is initialised, so each stays null until its setter runs.
 */
package in.gov.valberio.ec.oauthapi.json.genericdoc;

import java.util.List;

/*
 *
 * Request for generic document upload
 *
 */
public class GenericDocUploadRequest {

	 DocumentGenericHeader documentGenericHeader;
	 List<GenericDocument> genericDocuments;


	public DocumentGenericHeader  getDocumentGenericHeader() {
		return documentGenericHeader;
	}


	public void setDocumentGenericHeader(DocumentGenericHeader documentGenericHeader) {
		this.documentGenericHeader = documentGenericHeader;
	}


	public List<GenericDocument> getGenericDocuments() {
		return genericDocuments;
	}


	public void setGenericDocuments(List<GenericDocument> genericDocuments) {
		this.genericDocuments = genericDocuments;
	}

}
