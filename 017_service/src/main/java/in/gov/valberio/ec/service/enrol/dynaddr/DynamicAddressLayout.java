/*
 * Holds one address form layout unmarshalled by JAXB straight into its fields: the id and name
 * attributes of the address-layout element and its repeated field elements. Every public field
 * getter hands a fixed name to one private lookup over the field list, so a form field is
 * available only if a getter exists for it with the same name as in the XML. English fields and
 * their Local counterparts are looked up independently.
 */
package in.gov.valberio.ec.service.enrol.dynaddr;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An address form layout (one per kind of address, e.g. urban or rural): its id, the name shown
 * to the operator, and the fields it shows. A field the layout leaves out is null.
 */
@XmlRootElement(name = "address-layout")
@XmlAccessorType(XmlAccessType.FIELD)
public class DynamicAddressLayout {

    @XmlAttribute(required = true)
    private String id;
    /**
     * The Java name differs from the XML, where this attribute is called name.
     */
    @XmlAttribute(name = "name")
    private String displayName;
    /**
     * Each field element becomes one entry, in document order. The list starts empty, so a layout
     * built without unmarshalling still has a list to search.
     */
    @XmlElement(name = "field")
    private List<AddressField> fields = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Scans in list order and returns the first field whose name equals the argument, so a later
     * duplicate is never returned. Because equals is called on the argument, a field with a null
     * name is skipped rather than failing. For example, get("po") on a layout holding only house
     * and street returns null.
     */
    private AddressField get(String name) {
        return fields.stream().filter(f -> name.equals(f.getName())).findFirst().orElse(null);
    }

    public AddressField getHouse() {
        return get("house");
    }

    public AddressField getStreet() {
        return get("street");
    }

    public AddressField getLandmark() {
        return get("landmark");
    }

    public AddressField getLocality() {
        return get("locality");
    }

    public AddressField getVtc() {
        return get("vtc");
    }

    public AddressField getDistrict() {
        return get("district");
    }

    public AddressField getSubDistrict() {
        return get("subDistrict");
    }

    public AddressField getState() {
        return get("state");
    }

    public AddressField getPo() {
        return get("po");
    }

    public AddressField getPincode() {
        return get("pincode");
    }

    /**
     * The Local getters use the English names with a Local suffix, so a layout may contain one of
     * a pair without the other.
     */
    public AddressField getHouseLocal() {
        return get("houseLocal");
    }

    public AddressField getStreetLocal() {
        return get("streetLocal");
    }

    public AddressField getLandmarkLocal() {
        return get("landmarkLocal");
    }

    public AddressField getLocalityLocal() {
        return get("localityLocal");
    }

    public AddressField getVtcLocal() {
        return get("vtcLocal");
    }

    public AddressField getDistrictLocal() {
        return get("districtLocal");
    }

    public AddressField getSubDistrictLocal() {
        return get("subDistrictLocal");
    }

    public AddressField getStateLocal() {
        return get("stateLocal");
    }

    public AddressField getPoLocal() {
        return get("poLocal");
    }

    public AddressField getPincodeLocal() {
        return get("pincodeLocal");
    }
}
