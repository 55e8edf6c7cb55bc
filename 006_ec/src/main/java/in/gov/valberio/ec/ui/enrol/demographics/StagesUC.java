/*
 * Names four stages; declaration order fixes each constant's ordinal and the order of values().
 */
package in.gov.valberio.ec.ui.enrol.demographics;

public enum StagesUC {
		BASIC_DETAILS,
		CONTACT_DETAILS,
		FE_FOREIGN_DOCUMENTS_DETAILS,
		DISCLOSURE;
}
