package in.gov.valberio.ec.ecmpapi.xml.stationregister;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements inherited from Request, such as securityParameters, are written before
 * sequenceNumberData; the timestamp attribute also comes from Request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnrolmentSequenceNumberUpdateRequest", namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", propOrder = {
        "sequenceNumberData"
})
public class EnrolmentSequenceNumberUpdateRequest
        extends Request {

    // The field name is the element name, so renaming it changes the XML and the propOrder entry
    // must be changed with it.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected SequenceNumberData sequenceNumberData;

    /**
     * Gets the value of the sequenceNumberData property.
     *
     * @return possible object is
     * {@link SequenceNumberData }
     */
    public SequenceNumberData getSequenceNumberData() {
        return sequenceNumberData;
    }

    /**
     * Sets the value of the sequenceNumberData property.
     *
     * @param value allowed object is
     *              {@link SequenceNumberData }
     */
    public void setSequenceNumberData(SequenceNumberData value) {
        sequenceNumberData = value;
    }

}
