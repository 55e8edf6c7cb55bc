/*
 * Supplies the page number currently shown, which is used to tag and filter annotations.
 */
package in.gov.valberio.ec.swing.imgvu;

public interface PageIndex {
	int getPageNumber();
}
