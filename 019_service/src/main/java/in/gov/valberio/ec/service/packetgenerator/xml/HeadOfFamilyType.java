/*
 * Carries head-of-family details (id, id type, name, document id and verification type) as plain
 * strings for JAXB marshalling. Unlike the types with an empty propOrder, this one fixes the
 * element order, so each name listed must match a field name exactly. Any new bound field must
 * also be added to propOrder, or creating the JAXB context fails.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeadOfFamilyType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {
    "headOfFamilyId",
    "headOfFamilyIdType",
    "name",
    "documentId",
    "hofVerificationType"
})
public class HeadOfFamilyType {

    // required marks the element as mandatory in the schema only; marshalling does not check it,
    // and a null value just drops the element.
    @XmlElement(name = "head-of-family-id", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected String headOfFamilyId;
    @XmlElement(name = "head-of-family-id-type", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected String headOfFamilyIdType;
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected String name;
    // No name is given, so the element is named after the field, documentId, unlike the hyphenated
    // names of the other fields.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected String documentId;
    @XmlElement(name = "hof-verification-type", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected String hofVerificationType;

    public String getHeadOfFamilyId() {
        return headOfFamilyId;
    }

    public void setHeadOfFamilyId(String value) {
        this.headOfFamilyId = value;
    }

    public String getHeadOfFamilyIdType() {
        return headOfFamilyIdType;
    }

    public void setHeadOfFamilyIdType(String value) {
        this.headOfFamilyIdType = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String value) {
        this.documentId = value;
    }

    public String getHofVerificationType() {
        return hofVerificationType;
    }

    public void setHofVerificationType(String value) {
        this.hofVerificationType = value;
    }

}
