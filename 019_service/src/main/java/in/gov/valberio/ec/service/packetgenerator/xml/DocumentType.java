package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds at most one document reference each for POI, POA, POD and OTHER, written in that order.
 * Each is optional and stays null when no matching element was read or set, so callers must
 * null-check every getter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {
		"poi",
		"poa",
		"pod",
		"other" })
public class DocumentType
{

	// The upper-case element names come from the annotations. Renaming the fields or accessors
	// does not change the XML, but changing a name attribute breaks reading of existing documents.
	@XmlElement(name = "POI", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected POI poi;

	@XmlElement(name = "POA", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected POA poa;

	@XmlElement(name = "POD", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected POD pod;

	@XmlElement(name = "OTHER", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected OTHER other;

	/**
	 * Gets the value of the poi property.
	 * 
	 * possible object is {@link DocumentType.POI }
	 * 
	 */
	public POI getPOI()
	{
		return poi;
	}

	/**
	 * Sets the value of the poi property.
	 * 
	 * allowed object is {@link DocumentType.POI }
	 * 
	 */
	public void setPOI(final POI value)
	{
		this.poi = value;
	}

	/**
	 * Gets the value of the poa property.
	 * 
	 * possible object is {@link DocumentType.POA }
	 * 
	 */
	public POA getPOA()
	{
		return poa;
	}

	/**
	 * Sets the value of the poa property.
	 * 
	 * allowed object is {@link DocumentType.POA }
	 * 
	 */
	public void setPOA(final POA value)
	{
		this.poa = value;
	}

	/**
	 * Gets the value of the pod property.
	 * 
	 * possible object is {@link DocumentType.POD }
	 * 
	 */
	public POD getPOD()
	{
		return pod;
	}

	/**
	 * Sets the value of the pod property.
	 * 
	 * allowed object is {@link DocumentType.POD }
	 * 
	 */
	public void setPOD(final POD value)
	{
		this.pod = value;
	}

	/**
	 * Gets the value of the other property.
	 * 
	 * possible object is {@link DocumentType.OTHER }
	 * 
	 */
	public OTHER getOTHER()
	{
		return other;
	}

	/**
	 * Sets the value of the other property.
	 * 
	 * allowed object is {@link DocumentType.OTHER }
	 * 
	 */
	public void setOTHER(final OTHER value)
	{
		this.other = value;
	}

	// OTHER, POA, POD and POI have the same two fields but are distinct classes. Each is an
	// anonymous type (empty name) local to its own element, so an instance of one cannot be placed
	// in another's slot without copying the fields.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"documentType",
			"documentId" })
	public static class OTHER
	{

		// documentType is required and documentId optional in the schema, but neither is checked
		// here. A null documentType is still accepted by the setter.
		@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
		protected String	documentType;

		// When documentId is null, the element is left out on marshal.
		@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
		protected String	documentId;

		/**
		 * Gets the value of the documentType property.
		 * 
		 * possible object is {@link String }
		 * 
		 */
		public String getDocumentType()
		{
			return documentType;
		}

		/**
		 * Sets the value of the documentType property.
		 * 
		 * allowed object is {@link String }
		 * 
		 */
		public void setDocumentType(final String value)
		{
			this.documentType = value;
		}

		/**
		 * Gets the value of the documentId property.
		 * 
		 * possible object is {@link String }
		 * 
		 */
		public String getDocumentId()
		{
			return documentId;
		}

		/**
		 * Sets the value of the documentId property.
		 * 
		 * allowed object is {@link String }
		 * 
		 */
		public void setDocumentId(final String value)
		{
			this.documentId = value;
		}

	}

	// Same layout and rules as OTHER: documentType is required, documentId optional, and they are
	// written in that order.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"documentType",
			"documentId" })
	public static class POA
	{

		@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
		protected String	documentType;

		@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
		protected String	documentId;

		/**
		 * Gets the value of the documentType property.
		 * 
		 * possible object is {@link String }
		 * 
		 */
		public String getDocumentType()
		{
			return documentType;
		}

		/**
		 * Sets the value of the documentType property.
		 * 
		 * allowed object is {@link String }
		 * 
		 */
		public void setDocumentType(final String value)
		{
			this.documentType = value;
		}

		/**
		 * Gets the value of the documentId property.
		 * 
		 * possible object is {@link String }
		 * 
		 */
		public String getDocumentId()
		{
			return documentId;
		}

		/**
		 * Sets the value of the documentId property.
		 * 
		 * allowed object is {@link String }
		 * 
		 */
		public void setDocumentId(final String value)
		{
			this.documentId = value;
		}

	}

	// Same layout and rules as OTHER: documentType is required, documentId optional, and they are
	// written in that order.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"documentType",
			"documentId" })
	public static class POD
	{

		@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
		protected String	documentType;

		@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
		protected String	documentId;

		/**
		 * Gets the value of the documentType property.
		 * 
		 * possible object is {@link String }
		 * 
		 */
		public String getDocumentType()
		{
			return documentType;
		}

		/**
		 * Sets the value of the documentType property.
		 * 
		 * allowed object is {@link String }
		 * 
		 */
		public void setDocumentType(final String value)
		{
			this.documentType = value;
		}

		/**
		 * Gets the value of the documentId property.
		 * 
		 * possible object is {@link String }
		 * 
		 */
		public String getDocumentId()
		{
			return documentId;
		}

		/**
		 * Sets the value of the documentId property.
		 * 
		 * allowed object is {@link String }
		 * 
		 */
		public void setDocumentId(final String value)
		{
			this.documentId = value;
		}

	}

	// Same layout and rules as OTHER: documentType is required, documentId optional, and they are
	// written in that order.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"documentType",
			"documentId" })
	public static class POI
	{

		@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
		protected String	documentType;

		@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
		protected String	documentId;

		/**
		 * Gets the value of the documentType property.
		 * 
		 * possible object is {@link String }
		 * 
		 */
		public String getDocumentType()
		{
			return documentType;
		}

		/**
		 * Sets the value of the documentType property.
		 * 
		 * allowed object is {@link String }
		 * 
		 */
		public void setDocumentType(final String value)
		{
			this.documentType = value;
		}

		/**
		 * Gets the value of the documentId property.
		 * 
		 * possible object is {@link String }
		 * 
		 */
		public String getDocumentId()
		{
			return documentId;
		}

		/**
		 * Sets the value of the documentId property.
		 * 
		 * allowed object is {@link String }
		 * 
		 */
		public void setDocumentId(final String value)
		{
			this.documentId = value;
		}

	}

}
