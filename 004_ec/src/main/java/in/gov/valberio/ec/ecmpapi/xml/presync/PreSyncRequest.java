package in.gov.valberio.ec.ecmpapi.xml.presync;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PreSyncRequest complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="PreSyncRequest" >
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}Request"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="preSyncData" type="{}PreSyncRequestDetails" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PreSyncRequest", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", propOrder = { "preSyncData" })
public class PreSyncRequest extends Request {

    // propOrder lists only this type's own element. JAXB writes the elements inherited from
    // Request first, matching the schema extension. Field access means JAXB sets this field
    // directly, and it stays null if preSyncData is missing from the input.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected PreSyncRequestDetails preSyncData;

    /**
     * Gets the value of the preSyncData property.
     *
     * @return possible object is
     * {@link PreSyncRequestDetails }
     *
     */
    public PreSyncRequestDetails getPreSyncData() {
        return preSyncData;
    }

    /**
     * Sets the value of the preSyncData property.
     *
     * @param value allowed object is
     * {@link PreSyncRequestDetails }
     *
     */
    public void setPreSyncData(PreSyncRequestDetails value) {
        this.preSyncData = value;
    }

}
