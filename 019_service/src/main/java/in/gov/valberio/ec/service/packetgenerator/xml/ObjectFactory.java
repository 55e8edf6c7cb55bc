package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for the Java content classes of this
 * package.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/** Creates a new instance of ObjectFactory. */
	public ObjectFactory() {
	}

	/**
	 * Returns a new, empty audit root. A JAXB context built from this package finds its bound
	 * classes through the create methods of this registry, so a type with no method here may stay
	 * unknown to that context.
	 */
	public UidEnrolmentAudit createUidEnrolmentAudit() {
		return new UidEnrolmentAudit();
	}

	/**
	 * Create an instance of {@link IrisQssType }
	 */
	public IrisQssType createIrisQssType() {
		// Every create method returns a separate, empty instance with nothing cached or shared.
		// Callers may fill each result and attach it to one parent.
		return new IrisQssType();
	}

	/**
	 * Create an instance of {@link IrisQssType.IrisLandmarkList }
	 */
	public IrisQssType.IrisLandmarkList createIrisQssTypeIrisLandmarkList() {
		// Nested member classes get their own methods too, so classes reachable only through a
		// parent's field are still registered.
		return new IrisQssType.IrisLandmarkList();
	}

	/**
	 * Create an instance of {@link FingerQssType }
	 */
	public FingerQssType createFingerQssType() {
		return new FingerQssType();
	}

	/**
	 * Create an instance of {@link FingerQssType.FingerSegmentList }
	 */
	public FingerQssType.FingerSegmentList createFingerQssTypeFingerSegmentList() {
		return new FingerQssType.FingerSegmentList();
	}

	/**
	 * Create an instance of {@link FaceQssType }
	 */
	public FaceQssType createFaceQssType() {
		return new FaceQssType();
	}

	/**
	 * Create an instance of {@link FaceQssType.FaceLandmarkList }
	 */
	public FaceQssType.FaceLandmarkList createFaceQssTypeFaceLandmarkList() {
		return new FaceQssType.FaceLandmarkList();
	}

	/**
	 * Create an instance of {@link ExtendedAttributes }
	 */
	public ExtendedAttributes createExtendedAttributes() {
		return new ExtendedAttributes();
	}

	/**
	 * Create an instance of {@link GpsDataType}
	 */
	public GpsDataType createGpsDataType() {
		// All fields start null. Each field stays unset until the caller assigns it.
		return new GpsDataType();
	}

	/**
	 * Create an instance of {@link UidEnrolmentAudit.StepTransitions }
	 */
	public UidEnrolmentAudit.StepTransitions createUidEnrolmentAuditStepTransitions() {
		return new UidEnrolmentAudit.StepTransitions();
	}

	/**
	 * Create an instance of {@link UidEnrolmentAudit.UpdateType }
	 */
	public UidEnrolmentAudit.UpdateType createUidEnrolmentAuditUpdateType() {
		return new UidEnrolmentAudit.UpdateType();
	}

	/**
	 * Create an instance of {@link UidEnrolmentAudit.EnrolmentType }
	 */
	public UidEnrolmentAudit.EnrolmentType createUidEnrolmentAuditEnrolmentType() {
		return new UidEnrolmentAudit.EnrolmentType();
	}

	/**
	 * Create an instance of {@link UidEnrolmentAudit.PhotoCaptureList }
	 */
	public UidEnrolmentAudit.PhotoCaptureList createUidEnrolmentAuditPhotoCaptureList() {
		return new UidEnrolmentAudit.PhotoCaptureList();
	}

	/**
	 * Create an instance of {@link UidEnrolmentAudit.FingerCaptureList }
	 */
	public UidEnrolmentAudit.FingerCaptureList createUidEnrolmentAuditFingerCaptureList() {
		return new UidEnrolmentAudit.FingerCaptureList();
	}

	/**
	 * Create an instance of {@link UidEnrolmentAudit.IrisCaptureList }
	 */
	public UidEnrolmentAudit.IrisCaptureList createUidEnrolmentAuditIrisCaptureList() {
		return new UidEnrolmentAudit.IrisCaptureList();
	}

	/**
	 * Create an instance of {@link FaceQualityFeedbackType }
	 */
	public FaceQualityFeedbackType createFaceQualityFeedbackType() {
		return new FaceQualityFeedbackType();
	}

	/**
	 * Create an instance of {@link StepTransitionType }
	 */
	public StepTransitionType createStepTransitionType() {
		return new StepTransitionType();
	}

	/**
	 * Create an instance of {@link PhotoCaptureType }
	 */
	public PhotoCaptureType createPhotoCaptureType() {
		return new PhotoCaptureType();
	}

	/**
	 * Create an instance of {@link Point }
	 */
	public Point createPoint() {
		return new Point();
	}

	/**
	 * Create an instance of {@link FingerQualityFeedbackType }
	 */
	public FingerQualityFeedbackType createFingerQualityFeedbackType() {
		return new FingerQualityFeedbackType();
	}

	/**
	 * Create an instance of {@link FingerCaptureType }
	 */
	public FingerCaptureType createFingerCaptureType() {
		return new FingerCaptureType();
	}

	/**
	 * Create an instance of {@link IrisQualityFeedbackType }
	 */
	public IrisQualityFeedbackType createIrisQualityFeedbackType() {
		return new IrisQualityFeedbackType();
	}

	/**
	 * Create an instance of {@link IrisCaptureType }
	 */
	public IrisCaptureType createIrisCaptureType() {
		return new IrisCaptureType();
	}

	/**
	 * Create an instance of {@link IrisQssType.IrisLandmarkList.Landmark }
	 */
	public IrisQssType.IrisLandmarkList.Landmark createIrisQssTypeIrisLandmarkListLandmark() {
		// Landmark is nested two levels deep. The method name joins every enclosing class name so
		// it stays unique beside the face landmark factory.
		return new IrisQssType.IrisLandmarkList.Landmark();
	}

	/**
	 * Create an instance of {@link IrisQssType.IrisQualityFeedbackList}
	 */
	public IrisQssType.IrisQualityFeedbackList createIrisQssTypeIrisQualityFeedbackList() {
		return new IrisQssType.IrisQualityFeedbackList();
	}

	/**
	 * Create an instance of {@link FingerQssType.FingerQualityFeedbackList }
	 */
	public FingerQssType.FingerQualityFeedbackList createFingerQssTypeFingerQualityFeedbackList() {
		return new FingerQssType.FingerQualityFeedbackList();
	}

	/**
	 * Create an instance of
	 * {@link FingerQssType.FingerSegmentList.FingerSegments }
	 */
	public FingerQssType.FingerSegmentList.FingerSegments createFingerQssTypeFingerSegmentListFingerSegments() {
		// The name chains the three enclosing classes, as with the landmark factories.
		return new FingerQssType.FingerSegmentList.FingerSegments();
	}

	/**
	 * Create an instance of {@link FaceQssType.FaceQualityFeedbackList }
	 */
	public FaceQssType.FaceQualityFeedbackList createFaceQssTypeFaceQualityFeedbackList() {
		return new FaceQssType.FaceQualityFeedbackList();
	}

	/**
	 * Create an instance of {@link FaceQssType.FaceLandmarkList.Landmark }
	 */
	public FaceQssType.FaceLandmarkList.Landmark createFaceQssTypeFaceLandmarkListLandmark() {
		return new FaceQssType.FaceLandmarkList.Landmark();
	}

	/**
	 * Create an instance of {@link ExtendedAttributes.Attribute }
	 */
	public ExtendedAttributes.Attribute createExtendedAttributesAttribute() {
		// Attribute is created on its own. The caller adds it to the owning ExtendedAttributes.
		return new ExtendedAttributes.Attribute();
	}

	/**
	 * Create an instance of {@link GpsDataType.DeviceInfo}
	 */
	public GpsDataType.DeviceInfo createGpsDataTypeDeviceInfo() {
		// DeviceInfo is nested in GpsDataType and is created separately from its parent.
		return new GpsDataType.DeviceInfo();
	}
}
