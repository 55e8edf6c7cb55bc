package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.biometrics.model.BodyPart;
import in.gov.valberio.ec.service.enrollment.BiometricsCapture;
import in.gov.valberio.ec.service.enrollment.BiometricsCaptureTrail;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.service.enrollment.CapturedImageConverter;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is a model for a POJO representing Biometric data captured from the user. The data
 * captured might include multiple capture attempt data. This model also allows tracking of captured
 * data so it can later be used to represent status and other information for the captured
 * biometrics. This class helps maintain related biometric data and state information.
 */
public class Biometrics extends EnrolmentModelBase<Biometrics> {

  /**
   * The type of biometric under capture.
   */
  private final CaptureModality captureModality;

  /**
   * The best capture attempt. This can be set by the operator or the application. This is the data
   * that'll be submitted in the packet.
   */
  private CaptureAttempt bestAttempt;

  /**
   * The trail of best capture data and deleted attempts data.
   */
  private BiometricsCaptureTrail captureTrail;

  /**
   * The list of successful capture attempts. Each capture attempt can store if the attempt captured
   * any data from the device, apart from this some additional metadata related to that capture.
   */
  private List<CaptureAttempt> captureAttempts;


  /**
   * The list of deleted capture attempts. When a capture attempt is deleted, it is pushed in this
   * list.
   */
  private List<CaptureAttempt> deletedAttempts;


  /**
   * The body parts which will be available for capture. This will usually be the applicable body
   * parts for a given modality.
   */
  private List<BodyPart> availableBodyParts;


  /**
   * The missing body parts will always be subset of the available body parts. These represent the
   * body parts for which the capture is missed by the operator.
   */
  private List<BodyPart> missingBodyParts;


  /** Max Capture Attempts. */
  private int maxCaptureAttempts;


  /**
   * This allows defining if Quality check can be bypassed in case the captures attempted fail
   * quality checks.
   */
  private boolean bypassQualityCheckAfterMaxAttempt = true;

  private static final Logger LOGGER = LoggerFactory.getLogger(Biometrics.class);

  protected boolean uploadStatus;

  /**
   * Creates this class.
   *
   * @param enrollmentService Enrollment service instance for this wizard.
   * @param modality Modality type of this model.
   * @param availableBodyParts Available Body Parts.
   * @param missingBodyParts Missing Body Parts.
   * @param isMandatory Is Mandatory for capture.
   */
  public Biometrics(
      final EnrollmentService enrollmentService,
      final CaptureModality modality,
      final List<BodyPart> availableBodyParts,
      final List<BodyPart> missingBodyParts,
      final boolean isMandatory) {
    // The service passed here is the one validate() later asks whether this is a universal client
    // transaction.
    super(enrollmentService);

    // All fields that validate() reads are set before the first validate() call below.
    captureModality = modality;
    captureAttempts = new ArrayList<>();
    deletedAttempts = new ArrayList<>();
    this.availableBodyParts = availableBodyParts;
    this.missingBodyParts = missingBodyParts;

    // This calls the base setter rather than the override, so validate() runs only once, on the
    // next line.
    super.setMandatory(isMandatory);
    // Here maxCaptureAttempts is still 0, so a mandatory model starts invalid because it has no
    // captures.
    validate();
  }

  /**
   * Gets Modality for the captured biometrics.
   *
   * @return Modality for the captured biometrics.
   */
  public CaptureModality getCaptureModality() {
    return captureModality;
  }

  /**
   * This method returns a copy of the capture trail of this capture instance. The capture history
   * of the copy excludes the best capture, which is kept separately, and duplicate entries. If no
   * capture was made but body parts are missing, the best capture records only the missing parts.
   *
   * @return the capture trail with the metadata associated with it, or null if there is nothing to
   *     report.
   */
  BiometricsCaptureTrail getCaptureTrail() {
    // This checks only the live attempts list. Attempts also listed as deleted still count,
    // because deleting does not remove them from captureAttempts.
    if (captureAttempts.isEmpty() && missingBodyParts.isEmpty()) {
      return null;
    }
    final BiometricsCaptureTrail captureTrail = new BiometricsCaptureTrail();
    // The result is a new trail object. Its history is a new filtered list, but the entries in it
    // are the same objects as in this model's trail.
    if (this.captureTrail != null) {
      captureTrail.setModality(captureModality);
      // Applying filter to remove duplicate capture and remove best capture from the success
      // capture history, which will already be available in bestCapture property of
      // capture trail.

      final List<BiometricsCapture> historyExcludingBestCapture =
          this.captureTrail
              .getCaptureHistory()
              .stream()
              .filter((e) -> this.captureTrail.getBestCapture() != e)
              .distinct()
              .collect(Collectors.toList());
      // Identity (!=) removes the best capture object. distinct() then drops entries that are
      // equal under BiometricsCapture.equals.
      captureTrail.setCaptureHistory(historyExcludingBestCapture);
      captureTrail.setBestCapture(this.captureTrail.getBestCapture());
    } else {
      if (!missingBodyParts.isEmpty()) {
        // With no trail, the only thing to report is a best capture that lists the missing body
        // parts.
        captureTrail.setModality(captureModality);
        final BiometricsCapture missedCapture = new BiometricsCapture();
        missedCapture.setMissingBodyParts(missingBodyParts);
        captureTrail.setBestCapture(missedCapture);
      }
    }
    return captureTrail;
  }

  /**
   * Finds and returns the capture attempt with maximum score. The one returned might not be the
   * best one in case the best one has been manually marked by the user.
   *
   * @return the capture attempt with the highest score.
   */
  public CaptureAttempt getCaptureAttemptWithMaxScore() {
    // Starting at -1 means an attempt scoring -1 or lower is never picked. Ties keep the earlier
    // attempt. An empty list returns null. Deleted attempts are still candidates.
    double maxValue = -1;
    CaptureAttempt captureAttempt = null;
    for (final CaptureAttempt attempt : captureAttempts) {
      if (maxValue < attempt.getScore()) {
        maxValue = attempt.getScore();
        captureAttempt = attempt;
      }
    }
    return captureAttempt;
  }

  /**
   * Gets the attempt marked as best. This can be different from the attempt with the highest
   * score.
   *
   * @return the capture attempt that is marked best.
   */
  public CaptureAttempt getBestAttempt() {
    return bestAttempt;
  }

  /**
   * Sets the attempt marked as best. This can be different from the attempt with the highest score.
   *
   * @param bestAttempt the best attempt to mark.
   */
  public void setBestAttempt(final CaptureAttempt bestAttempt) {
    // Setting null clears bestAttempt, but the trail keeps whatever best capture it already had.
    this.bestAttempt = bestAttempt;
    validate();
    markBestAttemptOnTrail(bestAttempt);
    // The event fires last, so listeners see the updated validity and trail.
    fireChangeEvent(this);
  }

  /** {@inheritDoc} */
  @Override
  public void setMandatory(boolean mandatory) {
    super.setMandatory(mandatory);
    validate();
  }

  /**
   * Max Number of capture attempts that can be made for the biometrics of current model.
   *
   * @param maxCaptureAttempts Max Number of allowed attempts.
   */
  void setMaxCaptureAttempts(final int maxCaptureAttempts) {
    // The maximum feeds both the mandatory check and the quality bypass, so validity is
    // recomputed.
    this.maxCaptureAttempts = maxCaptureAttempts;
    validate();
  }

  /**
   * Add a fresh capture attempt to the current model instance. This adds the captured data as an
   * attempt to list of attempts. This also adds it to the captured data trail which further has
   * different structure than the original list of the capture attempts.
   *
   * @param captureAttempt Capture data with captured biometrics details.
   */
  public void addCaptureAttempt(final CaptureAttempt captureAttempt) {
    // A null attempt is ignored, and no change event fires.
    if (captureAttempt == null) {
      return;
    }
    captureAttempts.add(captureAttempt);
    // The trail gets a separate record built from the attempt, not a reference to the attempt
    // itself.
    addToCaptureTrail(captureAttempt);
    validate();
    super.fireChangeEvent(this);
  }

  /**
   * Marks the given capture attempt as deleted. The associated data is eventually also marked in
   * the capture data trail for future reference.
   *
   * @param captureAttempt Capture attempt data that is marked deleted.
   */
  public void deleteCaptureAttempt(final CaptureAttempt captureAttempt) {
    if (captureAttempt == null) {
      return;
    }
    // The attempt stays in captureAttempts. Deleting the same attempt twice adds it here twice and
    // shifts the count used by isQualityPassed().
    deletedAttempts.add(captureAttempt);
    deleteFromCaptureTrail(captureAttempt);
    validate();
    super.fireChangeEvent(this);
  }

  /** Clears all the attempts for the current model. */
  public void clearAttempts() {
    // Nothing to clear, so no validation or change event happens.
    if (captureAttempts.isEmpty()  && deletedAttempts.isEmpty()) {
      return;
    }
    
    // For universal client transactions each attempt's delete() is called and the existing lists
    // are emptied in place. Otherwise new lists replace the old ones, and delete() is not called.
    if(enrollmentService.isUniversalClientTrnx()) {
      captureAttempts.forEach(CaptureAttempt::delete);
      deletedAttempts.forEach(CaptureAttempt::delete);
      captureAttempts.clear();
      deletedAttempts.clear();  
    } else {
      captureAttempts = new ArrayList<>();
      deletedAttempts = new ArrayList<>();
    }
    
    bestAttempt = null;
    // With no trail, getCaptureTrail() reports only missing body parts, or null if there are none.
    captureTrail = null; // removing capture trail data
    validate();
    super.fireChangeEvent(this);
  }

  /**
   * This allows defining if Quality check can be bypassed in case the captures attempted fail
   * quality checks.
   *
   * @param bypassQualityCheckAfterMaxAttempt Bypass Quality check if max attempts fail to satisfy
   *        the quality checks.
   */
  public void setBypassQualityCheckAfterMaxAttempt(final boolean bypassQualityCheckAfterMaxAttempt) {
    // validate() is not called here, so the new value takes effect at the next validation.
    this.bypassQualityCheckAfterMaxAttempt = bypassQualityCheckAfterMaxAttempt;
  }

  
  /**
   * The upload status affects validity only for mandatory models in universal client transactions.
   */
  public void setUploadStatus(boolean uploadStatus) {
    this.uploadStatus = uploadStatus;
    validate();
  }

  /** Validates the current model and updates its valid state. */
  private void validate() {
    boolean valid = true;
    // A non-mandatory model is always valid, apart from the upload rule below.
    if (isMandatory()) {
      if (captureAttempts.size() == 0) {
        valid = false; // Invalid state. At least one capture is required.
      } else if (bestAttempt == null && captureAttempts.size() < maxCaptureAttempts){
        valid = false;
      } else if(!isQualityPassed()){
         valid = false;
      }
    }
    
    // Mandatory models in universal client transactions also need uploadStatus to be true, and it
    // defaults to false.
    if(!enrollmentService.isUniversalClientTrnx() || !isMandatory()) {
      setValid(valid);
    } else {
      setValid(valid && uploadStatus);
    }
    
  }

  /**
   * Adds capture attempt data to trail. This does not adds a reference to the attempt but instead
   * it generates a record and constructs the trial.
   *
   * @param captureAttempt the capture data which is to be added to trail.
   */
  private void addToCaptureTrail(final CaptureAttempt captureAttempt) {
    // The trail is created lazily on the first recorded attempt.
    if (captureTrail == null) {
      captureTrail = new BiometricsCaptureTrail();
      captureTrail.setModality(captureModality);
    }
    final BiometricsCapture capture =
        attemptToBiometricCapture(captureAttempt, availableBodyParts, missingBodyParts);
    // The attempt passed from addCaptureAttempt is never null, so a record is always produced
    // here.
    if (capture != null) {
      captureTrail.getCaptureHistory().add(capture);
    }
  }

  /**
   * This method is used to delete a particular capture data by the operator and not by the
   * application. The matching trail entry takes over the deleted flag and the quality score of the
   * capture attempt.
   *
   * @param captureAttempt the capture data which is to be deleted from trail.
   */
  private void deleteFromCaptureTrail(final CaptureAttempt captureAttempt) {
    // Matching uses Objects.equals, so an attempt with a null id also matches trail entries that
    // have no attempt id.
    captureTrail
        .getCaptureHistory()
        .forEach(
            at -> {
              if (Objects.equals(at.getCaptureAttemptId(), captureAttempt.getId())) {
                // The flag is copied from the attempt, and this method does not set it. The
                // attempt's isDeleted() value is what the trail records.
                at.setDeleted(captureAttempt.isDeleted());

                // Setting quality score as well
                at.setQuality(captureAttempt.getScore());
                // Drop the sample data if the attempt no longer holds an image.
                if (captureAttempt.getImage() == null) {
                  at.setSampleDataByteArray(null);
                }
              }
            });
  }

  /**
   * This method marks the best capture attempt on trail.
   *
   * @param captureAttempt the capture data which is marked as best by the user.
   */
  private void markBestAttemptOnTrail(final CaptureAttempt captureAttempt) {
    // A null best attempt leaves the trail untouched.
    if (captureAttempt == null) {
      return;
    }
    if (captureTrail == null) {
      captureTrail = new BiometricsCaptureTrail();
      captureTrail.setModality(captureModality);
    }
    // Only the first entry with a matching id becomes best. If no entry matches, the trail's best
    // capture stays unchanged.
    captureTrail
        .getCaptureHistory()
        .stream()
        .filter(at -> Objects.equals(at.getCaptureAttemptId(), captureAttempt.getId()))
        .findFirst()
        .ifPresent(
            capture -> {
              captureTrail.setBestCapture(capture);
            });
  }

  /**
   * Sets Available Body Parts.
   *
   * @param availableBodyParts Available Body Parts.
   */
  public void setAvailableBodyParts(final List<BodyPart> availableBodyParts) {
    this.availableBodyParts = availableBodyParts;
  }

  /**
   * Gets Available Body Parts.
   *
   * @return Available Body Parts.
   */
  public List<BodyPart> getAvailableBodyParts() {
    return availableBodyParts;
  }

  /**
   * Gets Missing Body Parts.
   *
   * @return Missing Body Parts.
   */
  public List<BodyPart> getMissingBodyParts() {
    return missingBodyParts;
  }

  /**
   * Sets Missing Body Parts.
   *
   * @param missingBodyParts Missing Body Parts.
   */
  public void setMissingBodyParts(final List<BodyPart> missingBodyParts) {
    this.missingBodyParts = missingBodyParts;
  }

  /**
   * This method is used to abstract the logic for capture to trail processing. In case the capture
   * data is either null or there are some missing or available body parts is present, a partial
   * biometric entry is allowed on the trail. In case the capture data however is present and not
   * null, constructs the capture. This shall help in adding a complete capture entry.
   *
   * @param attempt Captured attempt.
   * @param bodyPartList Applicable body parts.
   * @param missingPartList Missing body parts.
   *
   * @return the captured data as captured biometrics entry.
   */
  private BiometricsCapture attemptToBiometricCapture(CaptureAttempt attempt,
      final List<BodyPart> bodyPartList, final List<BodyPart> missingPartList) {

    // Without an attempt, a record is built only when there are missing body parts to report.
    if (attempt == null && missingPartList.size() == 0) {
      return null;
    }

    final BiometricsCapture capture = new BiometricsCapture();
    capture.setBodyParts(bodyPartList);
    capture.setMissingBodyParts(missingPartList);

    if (attempt == null) {
      // The two separate clock reads may differ by a few milliseconds.
      capture.setStartTime(System.currentTimeMillis());
      capture.setEndTime(System.currentTimeMillis());
    } else {
      if (attempt.getDeviceInfo() != null) {
        capture.setDeviceAttributes(attempt.getDeviceInfo().getDeviceAttributes());
      }
      if (attempt.getImage() != null) {
        // The trail keeps the original image bytes and also a PNG rendering for display.
        capture.setSampleDataByteArray(attempt.getImage().getOriginalData());
        capture.setRenderData(
            CapturedImageConverter.toRenderableData(attempt.getImage(), "PNG"));
      }
      capture.setForcedCapture(attempt.isForcedCapture());
      capture.setStartTime(attempt.getStartTime());
      capture.setEndTime(attempt.getEndTime());
      capture.setQuality(attempt.getScore());
      capture.setQss(attempt.getQSS());
      // Assigning FTC Flag to trail capture.
      capture.setFtcFlag(attempt.isFtcFlag());
      capture.setDeleted(attempt.isDeleted());

      // Assign capture Id so that capture entry can be deleted from trail in case of deleted
      // capture attempts. This is used in deleteFromCaptureTrail method.
      capture.setCaptureAttemptId(attempt.getId());
    }
    return capture;
  }

  /**
   * Quality checks are validated here. Failing quality checks will lead to a validation error and
   * hence will not allow further processing. This validation shall prevent packet generation and
   * submission pipe.
   *
   * @return Validation flag.
   */
  private boolean isQualityPassed() {
    // Bypass the quality check once the non deleted attempts reach the max attempts
    if (bypassQualityCheckAfterMaxAttempt
        && captureAttempts.size() - deletedAttempts.size() == maxCaptureAttempts) {
      // The bypass needs an exact match. For example, with a maximum of 3, four attempts with one
      // deleted give 3 and bypass, while four attempts with none deleted give 4 and do not bypass.
      return true;
    }
    // Any passing attempt that has not been deleted is enough.
    return captureAttempts.stream()
        .anyMatch(attempt -> attempt != null && attempt.isPass()
            && !deletedAttempts.contains(attempt));
  }
}
