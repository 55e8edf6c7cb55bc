/*
 * Upload request body made of a document header and an array of pages, with no Jackson
 * annotations, so its JSON names follow the getters.
 */
package in.gov.valberio.ec.oauthapi.json.documentapi;

public class UploadDocumentsRequest {

    private DocumentHeader documentHeader;
    private DocumentPages[] pages;

    public DocumentHeader getDocumentHeader() {
        return documentHeader;
    }

    public void setDocumentHeader(DocumentHeader documentHeader) {
        this.documentHeader = documentHeader;
    }

    public DocumentPages[] getPages() {
        return pages;
    }

    public void setPages(DocumentPages[] pages) {
        this.pages = pages;
    }
}
