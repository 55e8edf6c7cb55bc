package in.gov.valberio.ec.biometrics.device.xml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A class that represents the <b><i>App</i></b> element of the device
 * registration specification. It is a concrete object of the
 * <i>xs:complexType</i> named <b><i>App</i></b>
 *
 */
public class APP {
	
	/**	vendor that supplied this application to run on this machine */
	private String vendor;
	/** name of the application */
	private String appName;
	/** version number for this application */
	private String appVersion;
	
	/**
	 * The vendor that supplied this application to run on this machine.
	 * @return The vendor that supplied this application to run on this machine.
	 */
	@XmlAttribute(name = "vendor")
	public String getVendor() {
		// Mapped as the vendor attribute, not a child element. JAXB takes the annotation from the
		// getter of each getter/setter pair, so the setter needs none. A null value leaves the
		// attribute out.
		return vendor;
	}
	/**
	 * The vendor that supplied this application to run on this machine.
	 * @param value The vendor that supplied this application to run on this machine.
	 */
	public void setVendor(String value) {
		this.vendor = value;
	}
	
	/**
	 * The name of the application.
	 * @return The name of the application.
	 */
	@XmlAttribute(name = "appName")
	public String getAppName() {
		// Written as the appName attribute of the App element.
		return appName;
	}
	/**
	 * The name of the application.
	 * @param value The name of the application.
	 */
	public void setAppName(String value) {
		this.appName = value;
	}
	
	/**
	 * The version number for this application.
	 * @return The version number for this application.
	 */
	@XmlAttribute(name = "appVersion")
	public String getAppVersion() {
		// Kept as a free string, so no version format is checked here.
		return appVersion;
	}
	/**
	 * The version number for this application.
	 * @param value The version number for this application.
	 */
	public void setAppVersion(String value) {
		this.appVersion = value;
	}
	
}
