/*
 * Tracks the document chosen for one proof type and turns that choice into a validation message.
 * Changing the selection, the mandatory flag or the document manager's state revalidates the
 * document and fires an event. Validation runs only when the document is mandatory: it reports a
 * missing selection first, then any attachment error the document manager records for this type.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * This model class contains the information on a particular proof document:
 * the selected document of one document type and its validation error.
 *
 */
public class ReferenceDocument extends EnrolmentModelBase<ReferenceDocument> {

	private final DocumentType documentType;

	private ProofDocument proofDocument;

	private String proofDocumentError;

	ReferenceDocument(final EnrollmentService enrollmentService,
			final DocumentType documentType) {
		super(enrollmentService);
		this.documentType = documentType;
		// Every document-manager change revalidates this document, because attachment errors are
		// held by the manager, not here.
		enrollmentService.getDocManager().addChangeListener(e -> setDocumentAttached());
	}

	public ProofDocument getProof() {
		return proofDocument;
	}

	public String getProofDocumentError() {
		return proofDocumentError;
	}

	void setProofDocumentError(String proofDocumentError) {
		this.proofDocumentError = proofDocumentError;
	}

	public DocumentType getDocumentType() {
		return documentType;
	}

	@Override
	public void setMandatory(final boolean mandatory) {
		super.setMandatory(mandatory);
		validate();
		this.fireChangeEvent(this);
	}

	public void setProofDocument(ProofDocument doc) {
		proofDocument = doc;
		validate();
		this.fireChangeEvent(this);
	}

	public void setProofDocumentForForeign(final ProofDocument doc) {
		// the name change event is only fired when a different document is selected
		final boolean fire = this.proofDocument != null
				&& this.proofDocument.equals(doc);
		proofDocument = doc;
		validate();
		if(!fire)
			this.fireDocNameChangeEvent(this);
	}

	public void setDocumentAttached() {
		validate();
		this.fireChangeEvent(this);
	}

	/**
	 * Revalidates, then raises the upload event instead of a plain change event.
	 */
	public void setReadyToVerify() {
		validate();
		this.fireDocumentUploadEvent(this);
	}

	/**
	 * "Select" is compared ignoring case and counts as no selection. For example a mandatory
	 * "Select" gives MANDATORY, and a real document with a non-blank manager error gives
	 * DOC_ATTACH_MANDATORY.
	 */
	private void validate() {
		MsgKeysILV refDocErrorKey = null;
		if (super.isMandatory()) {
			if (proofDocument == null || proofDocument.toString().equalsIgnoreCase("Select"))
				refDocErrorKey = MsgKeysILV.MANDATORY;
			else { //document selected
				if (StringUtils.isNotBlank(enrollmentService.getDocManager().getError(documentType)))
					refDocErrorKey = MsgKeysILV.DOC_ATTACH_MANDATORY;
			}
		}
		proofDocumentError = getMessage(refDocErrorKey);
		// Validity follows the resolved message being null, not the key, so an optional document
		// is valid only if getMessage(null) yields null.
		setValid(proofDocumentError == null);
	}

}
