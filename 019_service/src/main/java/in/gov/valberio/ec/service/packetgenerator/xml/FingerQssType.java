package in.gov.valberio.ec.service.packetgenerator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Quality result for one finger capture. Children may appear in any order and all are optional, so
 * any getter may return null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fingerQssType", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", propOrder = {

})
public class FingerQssType
{

	@XmlElement(name = "overall-compliance", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected ComplianceType	overallCompliance;

	// A null overallScore means the element was absent. Unboxing it to double throws
	// NullPointerException.
	@XmlElement(name = "overall-score", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected Double			overallScore;

	@XmlElement(name = "overall-comments", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected String			overallComments;

	// The element name is fixed by the annotation and must stay exactly as spelled to match
	// incoming documents. The field and accessor names follow it but do not affect the XML.
	@XmlElement(name = "overall-confidenence", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected Double			overallConfidenence;

	// Integer rather than int, so an absent handedness stays null instead of becoming 0. Unboxing
	// it without a null check throws.
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected Integer			handedness;

	@XmlElement(name = "finger-quality-feedback-list", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected FingerQualityFeedbackList fingerQualityFeedbackList;

	@XmlElement(name = "finger-segment-list", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected FingerSegmentList	fingerSegmentList;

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
	 * Gets the value of the overallConfidenence property.
	 * 
	 * possible object is {@link Double }
	 * 
	 */
	public Double getOverallConfidenence()
	{
		return overallConfidenence;
	}

	/**
	 * Sets the value of the overallConfidenence property.
	 * 
	 * allowed object is {@link Double }
	 * 
	 */
	public void setOverallConfidenence(final Double value)
	{
		this.overallConfidenence = value;
	}

	/**
	 * Gets the value of the handedness property.
	 * 
	 * possible object is {@link Integer }
	 * 
	 */
	public Integer getHandedness()
	{
		return handedness;
	}

	/**
	 * Sets the value of the handedness property.
	 * 
	 * allowed object is {@link Integer }
	 * 
	 */
	public void setHandedness(final Integer value)
	{
		this.handedness = value;
	}

	/**
	 * Gets the value of the fingerQualityFeedbackList property.
	 * 
	 * possible object is {@link FingerQssType
	 * .FingerQualityFeedbackList } {@link FingerQualityFeedbackList }
	 * 
	 */
	public FingerQualityFeedbackList getFingerQualityFeedbackList()
	{
		return fingerQualityFeedbackList;
	}

	/**
	 * Sets the value of the fingerQualityFeedbackList property.
	 * 
	 * allowed object is {@link FingerQssType
	 * .FingerQualityFeedbackList } {@link FingerQualityFeedbackList }
	 * 
	 */
	public void setFingerQualityFeedbackList(
			final FingerQualityFeedbackList value)
	{
		this.fingerQualityFeedbackList = value;
	}

	/**
	 * Gets the value of the fingerSegmentList property.
	 * 
	 * possible object is {@link FingerQssType.FingerSegmentList }
	 * 
	 */
	public FingerSegmentList getFingerSegmentList()
	{
		return fingerSegmentList;
	}

	/**
	 * Sets the value of the fingerSegmentList property.
	 * 
	 * allowed object is {@link FingerQssType.FingerSegmentList }
	 * 
	 */
	public void setFingerSegmentList(final FingerSegmentList value)
	{
		this.fingerSegmentList = value;
	}

	// Wrapper for finger-quality-feedback-list, holding zero or more finger-quality-feedback
	// elements in document order.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"fingerQualityFeedbacks"

	})
	public static class FingerQualityFeedbackList
	{

		@XmlElement(name = "finger-quality-feedback", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
		protected List<FingerQualityFeedbackType> fingerQualityFeedbacks;

		// There is no setter: the list is created on first call and returned live, so entries are
		// added through it. JAXB fills the field directly through field access, and if the list is
		// never touched it stays null and no entries are written.
		public List<FingerQualityFeedbackType> getFingerQualityFeedbacks()
		{
			if (fingerQualityFeedbacks == null)
				fingerQualityFeedbacks = new ArrayList<>();

			return fingerQualityFeedbacks;
		}

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"fingerSegments"

	})
	public static class FingerSegmentList
	{

		// Each repeated finger-segments element becomes one FingerSegments entry in document
		// order. The plural element name is per entry, not a wrapper.
		@XmlElement(name = "finger-segments", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
		protected List<FingerSegments> fingerSegments;

		// Lazily created and returned live, as with the feedback list. It stays null until first
		// access or unmarshal.
		public List<FingerSegments> getFingerSegments()
		{
			if (fingerSegments == null)
				fingerSegments = new ArrayList<>();

			return fingerSegments;
		}

		// One finger segment, whose children may appear in any order. fingerPosition has no name
		// attribute, so its element is named in camel case, unlike the hyphenated
		// failure-to-capture.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {

		})
		public static class FingerSegments
		{

			// Required in the schema only. A null fingerPosition is not rejected here.
			@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
			protected String	fingerPosition;

			@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
			protected Double	quality;

			// Boolean, not boolean: an absent element leaves null, so using isFailureToCapture()
			// directly in a condition throws NullPointerException.
			@XmlElement(name = "failure-to-capture", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
			protected Boolean	failureToCapture;

			// Each of the four corner points is optional, so a segment may carry any subset of
			// them.
			@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
			protected Point		topleft;

			@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
			protected Point		topright;

			@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
			protected Point		bottomleft;

			@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
			protected Point		bottomright;

			/**
			 * Gets the value of the fingerPosition property.
			 * 
			 * possible object is {@link String }
			 * 
			 */
			public String getFingerPosition()
			{
				return fingerPosition;
			}

			/**
			 * Sets the value of the fingerPosition property.
			 * 
			 * allowed object is {@link String }
			 * 
			 */
			public void setFingerPosition(final String value)
			{
				this.fingerPosition = value;
			}

			/**
			 * Gets the value of the quality property.
			 * 
			 * possible object is {@link Double }
			 * 
			 */
			public Double getQuality()
			{
				return quality;
			}

			/**
			 * Sets the value of the quality property.
			 * 
			 * allowed object is {@link Double }
			 * 
			 */
			public void setQuality(final Double value)
			{
				this.quality = value;
			}

			/**
			 * Gets the value of the failureToCapture property.
			 * 
			 * possible object is {@link Boolean }
			 * 
			 */
			public Boolean isFailureToCapture()
			{
				return failureToCapture;
			}

			/**
			 * Sets the value of the failureToCapture property.
			 * 
			 * allowed object is {@link Boolean }
			 * 
			 */
			public void setFailureToCapture(final Boolean value)
			{
				this.failureToCapture = value;
			}

			/**
			 * Gets the value of the topleft property.
			 * 
			 * possible object is {@link Point }
			 * 
			 */
			public Point getTopleft()
			{
				return topleft;
			}

			/**
			 * Sets the value of the topleft property.
			 * 
			 * allowed object is {@link Point }
			 * 
			 */
			public void setTopleft(final Point value)
			{
				this.topleft = value;
			}

			/**
			 * Gets the value of the topright property.
			 * 
			 * possible object is {@link Point }
			 * 
			 */
			public Point getTopright()
			{
				return topright;
			}

			/**
			 * Sets the value of the topright property.
			 * 
			 * allowed object is {@link Point }
			 * 
			 */
			public void setTopright(final Point value)
			{
				this.topright = value;
			}

			/**
			 * Gets the value of the bottomleft property.
			 * 
			 * possible object is {@link Point }
			 * 
			 */
			public Point getBottomleft()
			{
				return bottomleft;
			}

			/**
			 * Sets the value of the bottomleft property.
			 * 
			 * allowed object is {@link Point }
			 * 
			 */
			public void setBottomleft(final Point value)
			{
				this.bottomleft = value;
			}

			/**
			 * Gets the value of the bottomright property.
			 * 
			 * possible object is {@link Point }
			 * 
			 */
			public Point getBottomright()
			{
				return bottomright;
			}

			/**
			 * Sets the value of the bottomright property.
			 * 
			 * allowed object is {@link Point }
			 * 
			 */
			public void setBottomright(final Point value)
			{
				this.bottomright = value;
			}

		}

	}

}
