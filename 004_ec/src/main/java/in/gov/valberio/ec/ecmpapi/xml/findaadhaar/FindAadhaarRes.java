/*
 * JAXB binding for the find-Aadhaar reply root element, which carries one child, printData, read
 * and written straight to the field through field access.
 */
package in.gov.valberio.ec.ecmpapi.xml.findaadhaar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Reply of the find-Aadhaar call: the resident record found.
 */
@XmlRootElement(name = "FindAadhaarRes", namespace = "http://www.valberio.gov.in/client-integration/findaadhaar/1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class FindAadhaarRes {

    /**
     * The namespace is given explicitly so the child is matched in the same namespace as the root,
     * and the element name defaults to the field name, printData.
     */
    @XmlElement(namespace = "http://www.valberio.gov.in/client-integration/findaadhaar/1.0")
    private AadhaarInfo printData;

    public AadhaarInfo getPrintData() {
        return printData;
    }

    public void setPrintData(AadhaarInfo printData) {
        this.printData = printData;
    }
}
