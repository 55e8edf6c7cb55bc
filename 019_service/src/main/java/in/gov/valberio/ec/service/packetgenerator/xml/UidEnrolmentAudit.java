package in.gov.valberio.ec.service.packetgenerator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for uid-enrolment-audit complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "uid-enrolment-audit", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", propOrder = { })
@XmlRootElement(name = "uid-enrolment-audit", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
public class UidEnrolmentAudit {

    // Field access means JAXB reads and writes these fields directly, so logic added to a getter
    // or setter is bypassed during marshal and unmarshal. required=true only shapes the schema; a
    // null value is left out of the output unless a Schema is set on the marshaller.
    @XmlElement(name = "registrar-id", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
    protected String registrarId;
    // Optional. A null name drops the element from the output, while the id above is expected by
    // the schema.
    @XmlElement(name = "registrar-name", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected String registrarName;
    @XmlElement(name = "agency-id", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
    protected String agencyId;
    @XmlElement(name = "agency-name", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected String agencyName;
    // Client id and machine id are both required by the schema. They are independent strings, and
    // nothing here checks that they agree.
    @XmlElement(name = "client-id", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
    protected String clientId;
    @XmlElement(name = "client-machine-id", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
    protected String clientMachineId;
    @XmlElement(name = "client-version", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected String clientVersion;
    // Operator and supervisor share one type but are separate references. Either may be null and
    // is then omitted.
    @XmlElement(name = "current-operator", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected OperatorSupervisorType currentOperator;
    @XmlElement(name = "current-supervisor", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected OperatorSupervisorType currentSupervisor;
    // Start and end dates are plain strings, so whatever text is set is written unchanged. No date
    // format is parsed or checked, and nothing checks that the end date follows the start date.
    @XmlElement(name = "start-date", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
    protected String startDate;
    @XmlElement(name = "end-date", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
    protected String endDate;
    // With no name given, the element name is taken from the field. This gives "gps" and
    // "location" in the audit namespace.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected GpsDataType gps;
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected String location;
    @XmlElement(name = "demo-override", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected String demoOverride;
    // The schema expects this element. Leaving it null still marshals, but a reader validating
    // against the schema will reject the document.
    @XmlElement(name = "step-transitions", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
    protected StepTransitions stepTransitions;
    @XmlElement(name = "extended-attributes", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected ExtendedAttributes extendedAttributes;
    @XmlElement(name = "update-type", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected UpdateType updateType;
    @XmlElement(name = "enrolment-type", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected EnrolmentType enrolmentType;
    // The three capture lists are wrappers around repeated child elements. A null wrapper omits
    // the whole group, while an empty wrapper object writes a bare wrapper element.
    @XmlElement(name = "photo-capture-list", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected PhotoCaptureList photoCaptureList;
    @XmlElement(name = "finger-capture-list", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected FingerCaptureList fingerCaptureList;
    @XmlElement(name = "iris-capture-list", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected IrisCaptureList irisCaptureList;
    // An attribute without a namespace stays unqualified, because the package-level qualified form
    // covers elements only.
    @XmlAttribute(name = "version")
    protected String version;

    /**
     * Gets the value of the registrarId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRegistrarId() {
	// Returns null when the element was absent from parsed input, since no default is applied. The
	// same holds for every plain getter here.
	return registrarId;
    }

    /**
     * Sets the value of the registrarId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRegistrarId(String value) {
	this.registrarId = value;
    }

    /**
     * Gets the value of the registrarName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRegistrarName() {
	return registrarName;
    }

    /**
     * Sets the value of the registrarName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRegistrarName(String value) {
	this.registrarName = value;
    }

    /**
     * Gets the value of the agencyId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAgencyId() {
	return agencyId;
    }

    /**
     * Sets the value of the agencyId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAgencyId(String value) {
	this.agencyId = value;
    }

    /**
     * Gets the value of the agencyName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAgencyName() {
	return agencyName;
    }

    /**
     * Sets the value of the agencyName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAgencyName(String value) {
	this.agencyName = value;
    }

    /**
     * Gets the value of the clientId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getClientId() {
	return clientId;
    }

    /**
     * Sets the value of the clientId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setClientId(String value) {
	this.clientId = value;
    }

    /**
     * Gets the value of the clientMachineId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getClientMachineId() {
	return clientMachineId;
    }

    /**
     * Sets the value of the clientMachineId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setClientMachineId(String value) {
	this.clientMachineId = value;
    }

    /**
     * Gets the value of the clientVersion property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getClientVersion() {
	return clientVersion;
    }

    /**
     * Sets the value of the clientVersion property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setClientVersion(String value) {
	this.clientVersion = value;
    }

    /**
     * Gets the value of the currentOperator property.
     * 
     * @return possible object is {@link OperatorSupervisorType }
     * 
     */
    public OperatorSupervisorType getCurrentOperator() {
	return currentOperator;
    }

    /**
     * Sets the value of the currentOperator property.
     * 
     * @param value
     *            allowed object is {@link OperatorSupervisorType }
     * 
     */
    public void setCurrentOperator(OperatorSupervisorType value) {
	this.currentOperator = value;
    }

    /**
     * Gets the value of the currentSupervisor property.
     * 
     * @return possible object is {@link OperatorSupervisorType }
     * 
     */
    public OperatorSupervisorType getCurrentSupervisor() {
	return currentSupervisor;
    }

    /**
     * Sets the value of the currentSupervisor property.
     * 
     * @param value
     *            allowed object is {@link OperatorSupervisorType }
     * 
     */
    public void setCurrentSupervisor(OperatorSupervisorType value) {
	this.currentSupervisor = value;
    }

    /**
     * Gets the value of the startDate property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getStartDate() {
	return startDate;
    }

    /**
     * Sets the value of the startDate property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setStartDate(String value) {
	this.startDate = value;
    }

    /**
     * Gets the value of the endDate property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEndDate() {
	return endDate;
    }

    /**
     * Sets the value of the endDate property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setEndDate(String value) {
	this.endDate = value;
    }

    /**
     * Gets the value of the gps property.
     * 
     * @return possible object is {@link GpsDataType }
     * 
     */
    public GpsDataType getGps() {
	return gps;
    }

    /**
     * Sets the value of the gps property.
     * 
     * @param value
     *            allowed object is {@link GpsDataType }
     * 
     */
    public void setGps(GpsDataType value) {
	this.gps = value;
    }

    /**
     * Gets the value of the location property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLocation() {
	return location;
    }

    /**
     * Sets the value of the location property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setLocation(String value) {
	this.location = value;
    }

    /**
     * Gets the value of the demoOverride property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDemoOverride() {
	return demoOverride;
    }

    /**
     * Sets the value of the demoOverride property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDemoOverride(String value) {
	this.demoOverride = value;
    }

    /**
     * Gets the value of the stepTransitions property.
     * 
     * @return possible object is {@link StepTransitions }
     * 
     */
    public StepTransitions getStepTransitions() {
	return stepTransitions;
    }

    /**
     * Sets the value of the stepTransitions property.
     * 
     * @param value
     *            allowed object is {@link StepTransitions }
     * 
     */
    public void setStepTransitions(StepTransitions value) {
	this.stepTransitions = value;
    }

    /**
     * Gets the value of the extendedAttributes property.
     * 
     * @return possible object is {@link ExtendedAttributes }
     * 
     */
    public ExtendedAttributes getExtendedAttributes() {
	return extendedAttributes;
    }

    /**
     * Sets the value of the extendedAttributes property.
     * 
     * @param value
     *            allowed object is {@link ExtendedAttributes }
     * 
     */
    public void setExtendedAttributes(ExtendedAttributes value) {
	this.extendedAttributes = value;
    }

    /**
     * Gets the value of the updateType property.
     * 
     * @return possible object is {@link UpdateType }
     * 
     */
    public UpdateType getUpdateType() {
	return updateType;
    }

    /**
     * Sets the value of the updateType property.
     * 
     * @param value
     *            allowed object is {@link UpdateType }
     * 
     */
    public void setUpdateType(UpdateType value) {
	this.updateType = value;
    }

    /**
     * Gets the value of the enrolmentType property.
     * 
     * @return possible object is {@link EnrolmentType }
     * 
     */
    public EnrolmentType getEnrolmentType() {
	return enrolmentType;
    }

    /**
     * Sets the value of the enrolmentType property.
     * 
     * @param value
     *            allowed object is {@link EnrolmentType }
     * 
     */
    public void setEnrolmentType(EnrolmentType value) {
	this.enrolmentType = value;
    }

    /**
     * Gets the value of the photoCaptureList property.
     * 
     * @return possible object is {@link PhotoCaptureList }
     * 
     */
    public PhotoCaptureList getPhotoCaptureList() {
	return photoCaptureList;
    }

    /**
     * Sets the value of the photoCaptureList property.
     * 
     * @param value
     *            allowed object is {@link PhotoCaptureList }
     * 
     */
    public void setPhotoCaptureList(PhotoCaptureList value) {
	this.photoCaptureList = value;
    }

    /**
     * Gets the value of the fingerCaptureList property.
     * 
     * @return possible object is {@link FingerCaptureList }
     * 
     */
    public FingerCaptureList getFingerCaptureList() {
	return fingerCaptureList;
    }

    /**
     * Sets the value of the fingerCaptureList property.
     * 
     * @param value
     *            allowed object is {@link FingerCaptureList }
     * 
     */
    public void setFingerCaptureList(FingerCaptureList value) {
	this.fingerCaptureList = value;
    }

    /**
     * Gets the value of the irisCaptureList property.
     * 
     * @return possible object is {@link IrisCaptureList }
     * 
     */
    public IrisCaptureList getIrisCaptureList() {
	return irisCaptureList;
    }

    /**
     * Sets the value of the irisCaptureList property.
     * 
     * @param value
     *            allowed object is {@link IrisCaptureList }
     * 
     */
    public void setIrisCaptureList(IrisCaptureList value) {
	this.irisCaptureList = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion() {
	return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVersion(String value) {
	this.version = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { })
    public static class EnrolmentType {

	// Name "" makes this an anonymous type, usable only inside enrolment-type. The empty propOrder
	// lets its two children appear in either order.
	@XmlElement(name = "client-type", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
	protected String clientType;
	@XmlElement(name = "enrolment-mode", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
	protected String enrolmentMode;

	/**
	 * Gets the value of the clientType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClientType() {
	    return clientType;
	}

	/**
	 * Sets the value of the clientType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setClientType(String value) {
	    this.clientType = value;
	}

	/**
	 * Gets the value of the enrolmentMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEnrolmentMode() {
	    return enrolmentMode;
	}

	/**
	 * Sets the value of the enrolmentMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEnrolmentMode(String value) {
	    this.enrolmentMode = value;
	}

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "fingerCaptures" })
    public static class FingerCaptureList {

	// A null or empty list writes no finger-capture elements, which leaves the wrapper empty even
	// though the schema asks for at least one.
	@XmlElement(name = "finger-capture", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
	protected List<FingerCaptureType> fingerCaptures;

	/**
	 * Gets the value of the fingerCaptures property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list
	 * will be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the fingerCaptures property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getFingerCaptures().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FingerCaptureType }
	 * 
	 * 
	 */
	public List<FingerCaptureType> getFingerCaptures() {
	    // Unmarshal fills this field directly and leaves it null when no children were read. The
	    // getter therefore creates the list on first access instead of returning null.
	    if (fingerCaptures == null) {
		fingerCaptures = new ArrayList<FingerCaptureType>();
	    }
	    // Returns the live list. There is no setter, so callers add or remove items through this
	    // reference.
	    return this.fingerCaptures;
	}

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "irisCaptures" })
    public static class IrisCaptureList {

	// Same rules as the finger list: an empty list writes no iris-capture children.
	@XmlElement(name = "iris-capture", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
	protected List<IrisCaptureType> irisCaptures;

	/**
	 * Gets the value of the irisCaptures property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list
	 * will be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the irisCaptures property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getIrisCaptures().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link IrisCaptureType }
	 * 
	 * 
	 */
	public List<IrisCaptureType> getIrisCaptures() {
	    // Lazily created, because parsing leaves the field null when no iris-capture was present.
	    if (irisCaptures == null) {
		irisCaptures = new ArrayList<IrisCaptureType>();
	    }
	    return this.irisCaptures;
	}

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "photoCaptures" })
    public static class PhotoCaptureList {

	// An empty list writes no photo-capture children, although the schema expects at least one.
	@XmlElement(name = "photo-capture", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
	protected List<PhotoCaptureType> photoCaptures;

	/**
	 * Gets the value of the photoCaptures property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list
	 * will be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the photoCaptures property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPhotoCaptures().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link PhotoCaptureType }
	 * 
	 * 
	 */
	public List<PhotoCaptureType> getPhotoCaptures() {
	    // Created on first access, so callers never see null here.
	    if (photoCaptures == null) {
		photoCaptures = new ArrayList<PhotoCaptureType>();
	    }
	    return this.photoCaptures;
	}

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "transitions" })
    public static class StepTransitions {

	// Transition elements are written and read back in list order, so the order of additions is
	// the order in the document.
	@XmlElement(name = "transition", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
	protected List<StepTransitionType> transitions;

	/**
	 * Gets the value of the transitions property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list
	 * will be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the transitions property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTransitions().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link StepTransitionType }
	 * 
	 * 
	 */
	public List<StepTransitionType> getTransitions() {
	    // Lazily created, because parsing leaves the field null when the wrapper had no transition
	    // children.
	    if (transitions == null) {
		transitions = new ArrayList<StepTransitionType>();
	    }
	    return this.transitions;
	}

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { })
    public static class UpdateType {

	// Named from the field, so the element is "type". Both children are required and may come in
	// either order.
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
	protected String type;
	@XmlElement(name = "update-mode", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
	protected String updateMode;

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
	    return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
	    this.type = value;
	}

	/**
	 * Gets the value of the updateMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUpdateMode() {
	    return updateMode;
	}

	/**
	 * Sets the value of the updateMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUpdateMode(String value) {
	    this.updateMode = value;
	}

    }

}
