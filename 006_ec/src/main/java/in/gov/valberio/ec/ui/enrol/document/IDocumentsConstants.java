package in.gov.valberio.ec.ui.enrol.document;

/**
 * Event handler ids used by the documents windows.
 * 
 */
public interface IDocumentsConstants {

	String HID_SHOW_DOC_DIALOGUE = "hID_Show_DocDialogue";
	String HID_DOCUMENTS_ATTACH_SAVE = "hID_Documents_AttachSave";
}
