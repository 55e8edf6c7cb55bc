/*
 * Decides which enrolment tabs to render as the operator moves forward from the demographics or
 * reference step. Three flags make each tab group render at most once per renderer instance. From
 * demographics, a required reference tab takes priority. Otherwise the biometric tabs are rendered
 * on the first pass, and only a later call reaches the review tab. The review tab is attached
 * once, while its HTML is refreshed on every call that reaches it. Which tabs apply comes from
 * FieldInfoUtils required checks combined with enrollmentService.isTabEnabled.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.control;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.ui.enrol.INavigationConstants;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.FingerPrintTabViewPeerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.IrisTabViewPeerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.PhotographTabViewPeerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.ReferenceTabViewPeerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.ReviewTabViewPeerUC;

public class TabAdvancementRenderer {
    private final EnrollmentService enrollmentService;
    /**
     * These flags are set to true once and never cleared in this class.
     */
    private boolean isReferencesTabRendered;
    private boolean isBiometricsTabRendered;
    private boolean isReviewTabRendered;

    public TabAdvancementRenderer(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    public void advanceFromDemographics(ReferenceTabViewPeerUC referenceTabViewPeerUC,
                                        ReviewTabViewPeerUC reviewTabViewPeerUC,
                                        PhotographTabViewPeerUC photographTabViewPeerUC,
                                        FingerPrintTabViewPeerUC fingerPrintTabViewPeerUC,
                                        IrisTabViewPeerUC irisTabViewPeerUC) {
        FieldInfoUtils fieldInfoUtils = enrollmentService.getEnuState().getFieldInfoUtils();
        boolean isRefRequired = fieldInfoUtils.isReferenceTabRequired();

        // When references are required, this call always stops here, even if the reference tab is
        // disabled or already rendered; biometrics then wait for advanceFromReference.
        if (isRefRequired) {
            if (enrollmentService.isTabEnabled(INavigationConstants.REF_TAB) && !isReferencesTabRendered) {
                referenceTabViewPeerUC.renderReferencesTab();
                isReferencesTabRendered = true;
            }
            return;
        }

        // The first call that gets past references renders the biometric tabs and returns, so
        // review is reached only on a later advance.
        if (attachBiometricTabs(photographTabViewPeerUC, fingerPrintTabViewPeerUC, irisTabViewPeerUC))
            return;

        // If the photo tab is required, the review tab is not attached on this path, yet its HTML
        // is still rendered below.
        if (!isReviewTabRendered && !fieldInfoUtils.isPhotoTabRequired()) {
            attachReviewTab(reviewTabViewPeerUC);
        }
        reviewTabViewPeerUC.renderReviewHtmlUC();
    }

    public void advanceFromReference(PhotographTabViewPeerUC photographTabViewPeerUC,
                                     FingerPrintTabViewPeerUC fingerPrintTabViewPeerUC,
                                     IrisTabViewPeerUC irisTabViewPeerUC,
                                     ReviewTabViewPeerUC reviewTabViewPeerUC) {
        if (attachBiometricTabs(photographTabViewPeerUC, fingerPrintTabViewPeerUC, irisTabViewPeerUC))
            return;
        // Same flow as the demographics path, without the photo-tab check before attaching review.
        renderReviewIfReady(reviewTabViewPeerUC);
    }

    /**
     * Attaches the review tab on the first call only; the review HTML is re-rendered on every
     * call, so it reflects the current data.
     */
    public void renderReviewIfReady(ReviewTabViewPeerUC reviewTabViewPeerUC) {
        if (!isReviewTabRendered)
            attachReviewTab(reviewTabViewPeerUC);
        reviewTabViewPeerUC.renderReviewHtmlUC();
    }

    // Renders the required, enabled biometric tabs once; returns true only on the call that rendered them.
    private boolean attachBiometricTabs(PhotographTabViewPeerUC photographTabViewPeerUC,
                                        FingerPrintTabViewPeerUC fingerPrintTabViewPeerUC,
                                        IrisTabViewPeerUC irisTabViewPeerUC) {
        FieldInfoUtils fieldInfoUtils = enrollmentService.getEnuState().getFieldInfoUtils();

        // The flag is set even when none of the three tabs is required or enabled. For example,
        // with photo, finger and iris all not required, the first call renders nothing but still
        // returns true, and the next call falls through to review.
        if (isBiometricsTabRendered)
            return false;

        if (fieldInfoUtils.isPhotoTabRequired() && enrollmentService.isTabEnabled(INavigationConstants.PHOTO_TAB))
            photographTabViewPeerUC.renderPhotoTab();
        if (fieldInfoUtils.isFingerTabRequired() && enrollmentService.isTabEnabled(INavigationConstants.FINGER_TAB))
            fingerPrintTabViewPeerUC.renderFingerTab();
        if (fieldInfoUtils.isIrisTabRequired() && enrollmentService.isTabEnabled(INavigationConstants.IRIS_TAB))
            irisTabViewPeerUC.renderIrisTab();
        isBiometricsTabRendered = true;
        return true;
    }

    /**
     * Rendering and setting the flag together keep the review tab from being attached twice.
     */
    private void attachReviewTab(ReviewTabViewPeerUC reviewTabViewPeerUC) {
        reviewTabViewPeerUC.renderReviewTabUC();
        isReviewTabRendered = true;
    }
}
