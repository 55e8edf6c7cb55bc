package in.gov.valberio.ec.ecmpapi.xml.bioverify.xml;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BioVerifyRequest complex type.
 * 
 * <p>Holds a sequence of one or more pid elements followed by an optional
 * clientType element.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BioVerifyRequest", propOrder = {
    "pid",
    "clientType"
})
public class BioVerifyRequest extends EcmpRequest {

    // required only marks pid as mandatory in a generated schema. Nothing checks it at runtime,
    // and an empty list marshals no pid element at all.
    @XmlElement(required = true)
    protected List<Pid> pid;
    // This unannotated field maps to an optional clientType element in the package namespace,
    // written after every pid.
    protected String clientType;

    /**
     * Gets the value of the pid property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pid property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPid().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Pid }
     * 
     * 
     */
    public List<Pid> getPid() {
        // The list is created on first access, so callers never get null, even when no pid was
        // unmarshalled or added.
        if (pid == null) {
            pid = new ArrayList<Pid>();
        }
        return this.pid;
    }

    /**
     * Gets the value of the clientType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientType() {
        return clientType;
    }

    /**
     * Sets the value of the clientType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientType(String value) {
        this.clientType = value;
    }

}
