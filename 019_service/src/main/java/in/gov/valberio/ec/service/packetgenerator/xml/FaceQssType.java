package in.gov.valberio.ec.service.packetgenerator.xml;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Face quality result in the audit namespace. The empty propOrder leaves child order unspecified,
 * every child is optional, and unset fields are null and omitted on marshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "faceQssType", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", propOrder = {

})
public class FaceQssType
{

	// Audit elements must use the 3.1 audit namespace, not the demographics one. Their hyphenated
	// names are fixed by the annotations, not by the field names.
	@XmlElement(name = "overall-compliance", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected ComplianceType	overallCompliance;

	// A null overallScore means the element was absent. Unboxing it to double throws
	// NullPointerException.
	@XmlElement(name = "overall-score", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected Double			overallScore;

	@XmlElement(name = "overall-comments", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected String			overallComments;

	@XmlElement(name = "face-quality-feedback-list", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected FaceQualityFeedbackList faceQualityFeedbackList;

	@XmlElement(name = "face-landmark-list", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected FaceLandmarkList	faceLandmarkList;

	/**
	 * Gets the value of the overallCompliance property.
	 * 
	 * possible object is {@link ComplianceType }
	 * 
	 */
	public ComplianceType getOverallCompliance()
	{
		return overallCompliance;
	}

	/**
	 * Sets the value of the overallCompliance property.
	 * 
	 * allowed object is {@link ComplianceType }
	 * 
	 */
	public void setOverallCompliance(final ComplianceType value)
	{
		this.overallCompliance = value;
	}

	/**
	 * Gets the value of the overallScore property.
	 * 
	 * possible object is {@link Double }
	 * 
	 */
	public Double getOverallScore()
	{
		return overallScore;
	}

	/**
	 * Sets the value of the overallScore property.
	 * 
	 * allowed object is {@link Double }
	 * 
	 */
	public void setOverallScore(final Double value)
	{
		this.overallScore = value;
	}

	/**
	 * Gets the value of the overallComments property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getOverallComments()
	{
		return overallComments;
	}

	/**
	 * Sets the value of the overallComments property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setOverallComments(final String value)
	{
		this.overallComments = value;
	}

	/**
	 * Gets the value of the faceQualityFeedbackList property.
	 * 
	 * possible object is {@link FaceQssType.FaceQualityFeedbackList
	 * }
	 * 
	 */
	public FaceQualityFeedbackList getFaceQualityFeedbackList()
	{
		return faceQualityFeedbackList;
	}

	/**
	 * Sets the value of the faceQualityFeedbackList property.
	 * 
	 * allowed object is {@link FaceQssType.FaceQualityFeedbackList
	 * }
	 * 
	 */
	public void setFaceQualityFeedbackList(
			final FaceQualityFeedbackList value)
	{
		this.faceQualityFeedbackList = value;
	}

	/**
	 * Gets the value of the faceLandmarkList property.
	 * 
	 * possible object is {@link FaceQssType.FaceLandmarkList }
	 * 
	 */
	public FaceLandmarkList getFaceLandmarkList()
	{
		return faceLandmarkList;
	}

	/**
	 * Sets the value of the faceLandmarkList property.
	 * 
	 * allowed object is {@link FaceQssType.FaceLandmarkList }
	 * 
	 */
	public void setFaceLandmarkList(final FaceLandmarkList value)
	{
		this.faceLandmarkList = value;
	}

	// Wrapper for the face-landmark-list element, holding zero or more landmark elements in
	// document order.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"landmarks"

	})
	public static class FaceLandmarkList
	{

		@XmlElement(name = "landmark", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
		protected List<Landmark>	landmarks;

		// There is no setter. With field access JAXB fills the field directly, and otherwise the
		// list is created on first call and returned live, so callers add landmarks to it. If it
		// is never touched it stays null and no landmark elements are written.
		public List<Landmark> getLandmarks()
		{
			if (landmarks == null)
				landmarks = new ArrayList<>();

			return landmarks;
		}

		// A single landmark. Its children may appear in any order and all are optional.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {

		})
		public static class Landmark
		{

			@XmlElement(name = "landmark-type", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
			protected String		landmarkType;

			// x, y and value are BigInteger, so integers of any size are accepted and no range is
			// checked here.
			@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
			protected BigInteger	x;

			@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
			protected BigInteger	y;

			@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
			protected BigInteger	value;

			/**
			 * Gets the value of the landmarkType property.
			 * 
			 * possible object is {@link String }
			 * 
			 */
			public String getLandmarkType()
			{
				return landmarkType;
			}

			/**
			 * Sets the value of the landmarkType property.
			 * 
			 * allowed object is {@link String }
			 * 
			 */
			public void setLandmarkType(final String value)
			{
				this.landmarkType = value;
			}

			/**
			 * Gets the value of the x property.
			 * 
			 * possible object is {@link BigInteger }
			 * 
			 */
			public BigInteger getX()
			{
				return x;
			}

			/**
			 * Sets the value of the x property.
			 * 
			 * allowed object is {@link BigInteger }
			 * 
			 */
			public void setX(final BigInteger value)
			{
				this.x = value;
			}

			/**
			 * Gets the value of the y property.
			 * 
			 * possible object is {@link BigInteger }
			 * 
			 */
			public BigInteger getY()
			{
				return y;
			}

			/**
			 * Sets the value of the y property.
			 * 
			 * allowed object is {@link BigInteger }
			 * 
			 */
			public void setY(final BigInteger value)
			{
				this.y = value;
			}

			/**
			 * Gets the value of the value property.
			 * 
			 * possible object is {@link BigInteger }
			 * 
			 */
			public BigInteger getValue()
			{
				return value;
			}

			/**
			 * Sets the value of the value property.
			 * 
			 * allowed object is {@link BigInteger }
			 * 
			 */
			public void setValue(final BigInteger value)
			{
				this.value = value;
			}

		}

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"faceQualityFeedbacks"

	})
	public static class FaceQualityFeedbackList
	{

		// Each face-quality-feedback element becomes one list entry, in document order.
		@XmlElement(name = "face-quality-feedback", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
		protected List<FaceQualityFeedbackType> faceQualityFeedbacks;

		// Lazily created and returned live for callers to add to, as with the landmark list. It
		// stays null until first access or unmarshal.
		public List<FaceQualityFeedbackType> getFaceQualityFeedbacks()
		{
			if (faceQualityFeedbacks == null)
				faceQualityFeedbacks = new ArrayList<>();

			return faceQualityFeedbacks;
		}

	}

}
