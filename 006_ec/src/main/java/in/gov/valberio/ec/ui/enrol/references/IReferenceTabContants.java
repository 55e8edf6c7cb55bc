/*
 * String constants for three document options: digilocker, scan document and attach document.
 */
package in.gov.valberio.ec.ui.enrol.references;

public interface IReferenceTabContants {
	public static final String DIGILOCKER="digilocker";
	public static final String SCAN_DOCUMENT="scan_document";
	public static final String ATTACH_DOCUMENT="attach_document";
}
