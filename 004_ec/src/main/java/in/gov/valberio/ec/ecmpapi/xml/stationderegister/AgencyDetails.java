/*
 * Carries an agency's code and name as the AgencyDetails XML type, nested in a deregistration
 * response; the two elements are written in code, name order.
 */
package in.gov.valberio.ec.ecmpapi.xml.stationderegister;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AgencyDetails", namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", propOrder = {"code",
    "name"})
public class AgencyDetails {

    // required only marks the element as mandatory in the schema; JAXB does not reject a null code
    // on its own unless schema validation is set.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", required = true)
    protected String code;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", required = true)
    protected String name;

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
