package in.gov.valberio.ec.rd.device.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "additional_info")
public class additional_info {

    /**
     * Each entry is written as its own repeated element, and an empty list writes none. Starting
     * with an empty list keeps getParam from returning null unless setParam is given null.
     */
    @XmlElement(required = true)
    protected List<Param> Param = new ArrayList<Param>();

    /**
     * Gets the value of the param property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParam().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Param }
     *
     *
     * @return      the live list of Param objects as property field
     *
     *
     */
    public List<Param> getParam() {
        return Param;
    }
    /**
     * Sets the value of the param property.
     * */
    public void setParam(List<Param> Param) {
        // Replaces the list wholesale, so the caller's list becomes the live list.
        this.Param = Param;
    }
}
