package in.gov.valberio.ec.service.enrol.dynaddr;

import java.util.Properties;

/**
 * The address form layouts the operator can choose from, and the one in use.
 */
public interface IDynaddrTemplateManager {

    /** Layout id to its display name, for every layout. */
    Properties listAll();

    DynamicAddressLayout getCurrentLayout();

    /** Makes the layout with this id the current one; an unknown id changes nothing. */
    void setCurrentLayout(String layoutId);

    /** The current layout as its template text (XML), for printing the address as entered. */
    String getCurrentPrintLayout();
}
