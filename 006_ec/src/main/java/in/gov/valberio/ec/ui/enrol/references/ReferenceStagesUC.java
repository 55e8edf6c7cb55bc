package in.gov.valberio.ec.ui.enrol.references;

/**
 * Steps of the reference (documents) section, in their order: values() and ordinal() follow this
 * declaration.
 */
public enum ReferenceStagesUC {
	DOCUMENT_UPLOAD,
	DOCUMENT_VERIFY;
}
