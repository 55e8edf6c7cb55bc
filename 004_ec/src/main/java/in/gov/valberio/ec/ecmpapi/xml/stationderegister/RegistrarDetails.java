/*
 * Carries a registrar's code and name as the RegistrarDetails XML type, which the deregistration
 * response holds in its registarDetails field.
 */
package in.gov.valberio.ec.ecmpapi.xml.stationderegister;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegistrarDetails", namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", propOrder = {"code",
    "name"})
public class RegistrarDetails {

    // Both elements are required by the schema, but a null value is simply left out when
    // marshalling unless a schema is set for validation.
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
