package in.gov.valberio.ec.service.packetgenerator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for ExtendedAttributes: free key/value pairs added to the demographics and the audit,
 * written as <code>&lt;attribute key="..."&gt;value&lt;/attribute&gt;</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtendedAttributes", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {"attributes"})
public class ExtendedAttributes {

	@XmlElement(name = "attribute", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected List<Attribute> attributes;

	/**
	 * Created on first call and returned live; adding to it is the way to fill it.
	 */
	public List<Attribute> getAttributes() {
		if (attributes == null) {
			attributes = new ArrayList<Attribute>();
		}
		return this.attributes;
	}

	/**
	 * <p>Java class for anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"value"})
	public static class Attribute {

		@XmlValue
		protected String value;
		@XmlAttribute(name = "key", required = true)
		protected String key;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}
	}
}
