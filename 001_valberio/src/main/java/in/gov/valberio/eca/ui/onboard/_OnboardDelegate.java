/*
 * Onboards or removes the operator selected in a user table on a screen of the on-screen display.
 * onboardUser needs at least two available fingers. It then extracts fingerprint templates from
 * the left, right and thumb slap captures and iris templates from the two-eye capture, each in
 * standard and ISO form. Both merged lists go with the operator's identity and the local
 * verification service to the onboarding admin service, and the returned status chooses the text
 * of a single Swing dialog. unboardUser hands the selected row's uid to the admin service, and
 * both public methods show progress in the view's visual execution context and cancel it when they
 * finish.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.onboarding.IOnboardingAdminService;
import in.gov.valberio.ec.service.onboarding.OnboardingStatus;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.eca.ui.msg.MsgKeysCommon;
import in.gov.valberio.eca.ui.msg.MsgKeysOnboard;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.lvs.spi.ILocalVerificationService;
import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;

import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class _OnboardDelegate implements IOnboardConstants
{

    private static final Logger LOGGER = LoggerFactory.getLogger(_OnboardDelegate.class);

    /**
     * Collaborators arrive through the setters below and are used without null checks, so each
     * must be set before onboardUser or unboardUser runs.
     */
    private IOnScreenDisplay osd;
    private IBioxDataProvider biox;
    private IResourceBundleContext rbCtxt;
    private IRegistrationService registrationService;
    private IOnboardingAdminService onboardingAdminService;

    /**
     * Original image bytes of each eye, written by getIrisTemplates only when iso is true and read
     * back later in the same call to become the probe template; the values stay in the fields
     * between calls.
     */
    private byte[] leftEyeImageByte;
    private byte[] rightEyeImageByte;

    /**
     * @param onboardingAdminService the onboardingAdminService to set
     */
    public void setOnboardingAdminService(IOnboardingAdminService onboardingAdminService)
    {
        this.onboardingAdminService = onboardingAdminService;
    }

    /**
     * @param registrationService the registrationService to set
     */
    public void setRegistrationService(IRegistrationService registrationService)
    {
        this.registrationService = registrationService;
    }

    /**
     * @param osd the osd to set
     */
    public void setOSD(IOnScreenDisplay osd)
    {
        this.osd = osd;
    }

    /**
     * @param biox the biox to set
     */
    public void setBioxDataProvider(IBioxDataProvider biox)
    {
        this.biox = biox;
    }

    /**
     * @param ctxt the rbCtxt to set
     */
    public void setResourceBundleContext(IResourceBundleContext ctxt)
    {
        this.rbCtxt = ctxt;
    }

    /**
     * Returns true only when the admin service reports SUCCESS; every other status, and any
     * exception, yields false, and opList is passed to the service unchanged.
     */
    public boolean onboardUser(String viewId, List<UserCredentials> opList)
    {
        ILiteView view = osd.getView(viewId);
        Window win = osd.getWindowForScaffold(viewId);

        // With fewer than two available fingers, for example one, the method shows an error dialog
        // and returns false before the execution context is reset, so no progress message appears.
        if (biox.getAvailableFingers().size() < 2) {
            Object[] options = {"Ok"};
            JOptionPane.showOptionDialog(
                win,
                rbCtxt.getMessage(MsgKeysOnboard.MIN_FINGERS),
                rbCtxt.getMessage(MsgKeysCommon.TITLE),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null,
                options,
                options[0]);

            return false;
        }

        IVisualExecutionContext veCtxt = view.getVisualExecutionContext();

        // The view may have no execution context, so every use of it below is guarded.
        if (veCtxt != null) {
            veCtxt.reset();
            veCtxt.setMessage(rbCtxt.getMessage(MsgKeysOnboard.VEX_ONBOARD));
        }

        UserTableData utd = getUserTableData(view);
        // Default error text, kept when an exception escapes the try block or no status case
        // replaces it.
        String message = rbCtxt.getMessage(MsgKeysOnboard.ERROR_INTERNAL, utd.getFullName());

        boolean onBoardStatus = false;

        // Starts true and is cleared only by the SUCCESS case, so an exception or any other status
        // ends in the error dialog.
        boolean failed = true;
        try {
            Map<String, IViewElement> eMap = view.getElementMap();
            // The identity sent to the service comes from this second read of the selected row,
            // while dialog texts use utd; both resolve the same row while the selection is
            // unchanged.
            UserTableData utd1 = getUserTableData(view);

            IVisualExecutionContext veCtxt1 = view.getVisualExecutionContext();
            if (veCtxt1 != null) {
                veCtxt1.setMessage(rbCtxt.getMessage(MsgKeysOnboard.VEX_TPL_LEFT));
            }

            // Each capture element is read twice, once for standard templates and once with iso
            // set, so extraction runs twice per slap; the element ids must match those defined in
            // the view.
            List<BiometricTemplate> leftTemplates = getTemplates(eMap.get("eID_Ob_CapLeftSlap"), BiometricPosition.LEFT_SLAP, false);
            List<BiometricTemplate> leftIsoTemplates = getTemplates(eMap.get("eID_Ob_CapLeftSlap"), BiometricPosition.LEFT_SLAP, true);

            if (veCtxt1 != null) {
                veCtxt1.setMessage(rbCtxt.getMessage(MsgKeysOnboard.VEX_TPL_RIGHT));
            }

            List<BiometricTemplate> rightTemplates = getTemplates(eMap.get("eID_Ob_CapRightSlap"), BiometricPosition.RIGHT_SLAP, false);
            List<BiometricTemplate> rightIsoTemplates = getTemplates(eMap.get("eID_Ob_CapRightSlap"), BiometricPosition.RIGHT_SLAP, true);

            if (veCtxt1 != null) {
                veCtxt1.setMessage(rbCtxt.getMessage(MsgKeysOnboard.VEX_TPL_THUMBS));
            }

            List<BiometricTemplate> thumbTemplates = getTemplates(eMap.get("eID_Ob_CapThumbSlap"), BiometricPosition.BOTH_THUMBS, false);
            List<BiometricTemplate> thumbIsoTemplates = getTemplates(eMap.get("eID_Ob_CapThumbSlap"), BiometricPosition.BOTH_THUMBS, true);

            if (veCtxt1 != null) {
                veCtxt1.setMessage(rbCtxt.getMessage(MsgKeysOnboard.VEX_TPL_IRIS));
            }

            List<BiometricTemplate> bothIrisTemplates = getIrisTemplates(eMap.get("eID_Ob_IrisTab_BothEyes"), false);
            List<BiometricTemplate> bothIrisIsoTemplates = getIrisTemplates(eMap.get("eID_Ob_IrisTab_BothEyes"), true);

            // Both merged lists keep the order left slap, right slap, thumbs, iris.
            ArrayList<BiometricTemplate> biometricTemplates = mergeTemplates(leftTemplates, rightTemplates, thumbTemplates, bothIrisTemplates);
            ArrayList<BiometricTemplate> isoTemplates = mergeTemplates(leftIsoTemplates, rightIsoTemplates, thumbIsoTemplates, bothIrisIsoTemplates);

            if (veCtxt1 != null) {
                veCtxt1.setMessage(rbCtxt.getMessage(MsgKeysOnboard.VEX_ONBOARD_IN_PROGRESS));
            }
            OnboardingStatus onboardingStatus;

            try {
                // The verification service receives the registrar, agency, station, machine code
                // and version from the registration service before it is passed into onboardUser.
                ILocalVerificationService lvs = LVSLocator.instance();
                lvs.setClientInformation(registrationService.getRegistrarId(),
                    registrationService.getAgencyId(), registrationService.getStationId(),
                    registrationService.getRegisteredMachineCode(), registrationService.getApplicationFullVersion());

                onboardingStatus = onboardingAdminService.onboardUser(utd1.getUid(), utd1.getUserId(), utd1.getUserType(),
                    biometricTemplates, isoTemplates, opList, lvs);

            } catch (IOException | StationInfoStoreException e) {
                // IO and station-info failures map to UNABLE_TO_CONNECT_TO_OUC; any other
                // exception from locating the service or onboarding maps to
                // LVS_CONNECTTION_FAILURE below.
                onboardingStatus = OnboardingStatus.UNABLE_TO_CONNECT_TO_OUC;
                LOGGER.error("unable to store checksum details to checksum.json via Enrolment Service Client", e);
            } catch (Exception e) {
                onboardingStatus = OnboardingStatus.LVS_CONNECTTION_FAILURE;
                LOGGER.error("unable to connect with lvs", e);
            }


            // Apart from SUCCESS and LVS_CONNECTTION_FAILURE, each case only picks the message,
            // naming the user from utd, and leaves failed true.
            switch (onboardingStatus) {
                case SUCCESS:
                    LOGGER.info("Pre sync and on boarding success.");
                    failed = false;

                    onBoardStatus = true;

                    break;
                case LVS_CONNECTTION_FAILURE:
                    // Returns at once without any dialog; the finally block still cancels the
                    // execution context.
                    return false;
                case PRE_SYNC_FAILURE_AFTER_ONBOARDING:
                    LOGGER.error("Pre sync failed after on boarding.");
                    message = rbCtxt.getMessage(MsgKeysOnboard.ERROR_PRESYNC, utd.getFullName());
                    break;
                case AUTH_FAILED_PARTIAL:
                    message = rbCtxt.getMessage(MsgKeysOnboard.ERROR_AUTH_PARTIAL, utd.getFullName());
                    break;
                case AUTH_FAILED:
                    message = rbCtxt.getMessage(MsgKeysOnboard.ERROR_AUTH, utd.getFullName());
                    break;
                case DUP_USERID:
                    message = rbCtxt.getMessage(MsgKeysOnboard.ERROR_DUP_USER, utd.getFullName());
                    break;
                case INTERNAL_ERROR:
                    message = rbCtxt.getMessage(MsgKeysOnboard.ERROR_INTERNAL, utd.getFullName());
                    break;
                case LOCAL_DEDUP_FAILED:
                    message = rbCtxt.getMessage(MsgKeysOnboard.ERROR_DUP_BIO, utd.getFullName());
                    break;
                case SEGMENTATION_MISMATCH:
                    message = rbCtxt.getMessage(MsgKeysOnboard.ERROR_SEGMENT, utd.getFullName());
                    break;
                case USER_NOT_FOUND:
                    message = rbCtxt.getMessage(MsgKeysOnboard.ERROR_NOUSER, utd.getFullName());
                    break;
                case UNABLE_TO_CONNECT_TO_OUC:
                    message =
                        rbCtxt.getMessage(MsgKeysOnboard.ERROR_OUC_NOT_ONLINE, utd.getFullName());
                    break;
                // Statuses not listed above fall back to the internal-error text.
                default:
                    message = rbCtxt.getMessage(MsgKeysOnboard.ERROR_INTERNAL, utd.getFullName());
            }

        } catch (Exception e) {
            // An exception here leaves message at its last value, normally the default
            // internal-error text set before the try.
            LOGGER.error(e.getMessage(), e);
            failed = true;
        } finally {
            // Runs on every exit from the try, including the early return on LVS failure.
            if (veCtxt != null) {
                veCtxt.cancel();
            }
        }

        // Exactly one dialog follows: the error message when failed, otherwise the success text
        // naming the user.
        if (failed) {
            Object[] options = {"Ok"};

            JOptionPane.showOptionDialog(
                win,
                message,
                rbCtxt.getMessage(MsgKeysCommon.TITLE),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null,
                options,
                options[0]);
        } else {
            Object[] options = {"Ok"};
            JOptionPane.showOptionDialog(
                win,
                rbCtxt.getMessage(MsgKeysOnboard.SUCCESS, utd.getFullName()),
                rbCtxt.getMessage(MsgKeysCommon.TITLE),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                options,
                options[0]);
        }

        return onBoardStatus;
    }

    /**
     * Returns false when no view has that id; otherwise returns the admin service's result for the
     * first selected row.
     */
    public boolean unboardUser(String viewId)
    {
        LOGGER.debug("unboarding user from list");

        ILiteView view = osd.getView(viewId);
        if (view == null) {
            return false;
        }

        Map<String, IViewElement> eMap = view.getElementMap();
        IVisualExecutionContext veCtxt = view.getVisualExecutionContext();

        if (veCtxt != null) {
            veCtxt.reset();
            veCtxt.setMessage(rbCtxt.getMessage(MsgKeysOnboard.VEX_REMOVE));
        }

        try {
            UserTableData utd = null;
            // selectedRows holds table row indices; only the first is used, so a multi-row
            // selection removes one user.
            List<Integer> selectedRows = (List<Integer>) eMap.get("eID_Ob_ListUserTable").get("selectedRows");

            if (selectedRows.size() > 0) {
                // The extra data map stores, under the table's id, the row objects in table order,
                // so the selected index picks the matching UserTableData.
                List<UserTableData> utdList = (List<UserTableData>) view.getExtraDataMap().get("eID_Ob_ListUserTable");
                utd = utdList.get(selectedRows.get(0));
            }

            return onboardingAdminService.unboardUser(utd.getUid());
        } finally {
            if (veCtxt != null) {
                veCtxt.cancel();
            }
        }
    }

    /**
     * Copies all four lists into a new list in the order left, right, thumbs, iris without
     * changing the inputs.
     */
    private ArrayList<BiometricTemplate> mergeTemplates(
        List<BiometricTemplate> leftTemplates, List<BiometricTemplate> rightTemplates,
        List<BiometricTemplate> thumbTemplates, List<BiometricTemplate> bothIrisTemplates)
    {
        ArrayList<BiometricTemplate> biometricTemplates = new ArrayList<BiometricTemplate>();
        biometricTemplates.addAll(leftTemplates);
        biometricTemplates.addAll(rightTemplates);
        biometricTemplates.addAll(thumbTemplates);
        biometricTemplates.addAll(bothIrisTemplates);
        return biometricTemplates;
    }

    /**
     * Returns an empty list when the element holds no current attempt; otherwise the extractor's
     * templates for the slap image, with the missing positions of that slap passed along.
     */
    private List<BiometricTemplate> getTemplates(IViewElement bioField, BiometricPosition biopos, boolean iso)
    {
        List<BiometricTemplate> tplList = new ArrayList<BiometricTemplate>();
        CaptureAttempt attempt = (CaptureAttempt)bioField.get("currentAttempt");
        if (attempt == null) return tplList;
        // The provider's missing list covers both hands and thumbs, so it is narrowed to the
        // positions this slap can contain.
        List<BiometricPosition> missingFingers = biox.getMissingFingers();
        missingFingers = filterMissingFingers(biopos, missingFingers);

        if(LOGGER.isDebugEnabled()){
            LOGGER.debug("missing fingers for "+biopos + ": "+missingFingers);
        }

        // The extractor's list replaces the empty list built above.
        tplList = Qssitv.getInst().getFingerTemplate(attempt.getImage().getOriginalData(),
            missingFingers, 0, iso);

        // Logs position and probe and gallery lengths of each template only at debug level.
        if(LOGGER.isDebugEnabled()){
            LOGGER.debug("extraction returned --");
            for (BiometricTemplate tpl : tplList) {
                LOGGER.debug(tpl.getBiometricPosition() + ", probe length: " + tpl.getProbeTemplate().length
                    + ", gallery length: " + tpl.getGalleryTemplate().length);}
        }

        return tplList;
    }

    /**
     * Example: with a missing list of LEFT_THUMB and RIGHT_THUMB, LEFT_SLAP and RIGHT_SLAP give an
     * empty list and BOTH_THUMBS gives both thumbs; for the slaps, positions whose text starts
     * with "Left" or "Right" are kept except the thumb. Any other bpos returns an empty list.
     */
    private ArrayList<BiometricPosition> filterMissingFingers(BiometricPosition bpos, List<BiometricPosition> missingList)
    {
        ArrayList<BiometricPosition> list = new ArrayList<BiometricPosition>();

        if (bpos == BiometricPosition.LEFT_SLAP) {
            for (BiometricPosition bp : missingList) {
                if (bp.toString().startsWith("Left") && !bp.equals(BiometricPosition.LEFT_THUMB))
                    list.add(bp);
            }
        } else if (bpos == BiometricPosition.RIGHT_SLAP) {
            for (BiometricPosition bp : missingList) {
                if (bp.toString().startsWith("Right") && !bp.equals(BiometricPosition.RIGHT_THUMB))
                    list.add(bp);
            }
        } else if (bpos == BiometricPosition.BOTH_THUMBS) {
            for (BiometricPosition bp : missingList) {
                if (bp.equals(BiometricPosition.LEFT_THUMB) || bp.equals(BiometricPosition.RIGHT_THUMB)) list.add(bp);
            }
        }

        return list;
    }

    /**
     * Extracts templates from the right and left iris attempts, and in ISO mode swaps each
     * template's probe for that eye's original image bytes.
     */
    private List<BiometricTemplate> getIrisTemplates(IViewElement bioField, boolean iso)
    {
        List<BiometricTemplate> tplList = new ArrayList<BiometricTemplate>();
        // The element stores attempts in a map keyed by BiometricPosition; both iris entries are
        // dereferenced below, so both must be present.
        Map<?, ?> attemptMap = (Map<?, ?>)bioField.get("currentAttemptMultiPos");
        List<CaptureAttempt> allAttempts = new ArrayList<CaptureAttempt>();
        CaptureAttempt rightIrisAttempt = (CaptureAttempt)attemptMap.get(BiometricPosition.RIGHT_IRIS);
        CaptureAttempt leftIrisAttempt = (CaptureAttempt)attemptMap.get(BiometricPosition.LEFT_IRIS);
        // The right attempt is processed before the left.
        allAttempts.add(rightIrisAttempt);
        allAttempts.add(leftIrisAttempt);
        for (CaptureAttempt captureAttempt : allAttempts) {
            // The eye is judged from the position text of the attempt's first stored template, not
            // from the map key; only in ISO mode is the image recorded in the matching field.
            if(captureAttempt.getTemplates().get(0).getBiometricPosition().toString().equals(BiometricPosition.LEFT_IRIS.toString())
                    && iso){
                leftEyeImageByte = captureAttempt.getImage().getOriginalData();
                byte[] extractByte = Qssitv.getInst().getIrisTemplate(captureAttempt.getImage().getOriginalData(), iso).get(0).getProbeTemplate();
            }else
            if(captureAttempt.getTemplates().get(0).getBiometricPosition().toString().equals(BiometricPosition.RIGHT_IRIS.toString())
                    && iso){
                rightEyeImageByte = captureAttempt.getImage().getOriginalData();
                byte[] extractByte = Qssitv.getInst().getIrisTemplate(captureAttempt.getImage().getOriginalData(), iso).get(0).getProbeTemplate();
            }
            // Templates from each attempt's image are added in both modes.
            tplList.addAll(Qssitv.getInst().getIrisTemplate(captureAttempt.getImage().getOriginalData(), iso));
        }
        // In ISO mode a left or right iris template gets the recorded image bytes of its eye as
        // probe; standard mode leaves templates unchanged, and lengths are logged before any swap.
        for (BiometricTemplate tpl : tplList) {
            LOGGER.debug(tpl.getBiometricPosition() + ", probe length: " + tpl.getProbeTemplate().length
                + ", gallery length: " + tpl.getGalleryTemplate().length);
            if (tpl.getBiometricPosition().toString().equals(BiometricPosition.LEFT_IRIS.toString()) && iso) {
                tpl.setProbeTemplate(leftEyeImageByte);
            } else if  (tpl.getBiometricPosition().toString().equals(BiometricPosition.RIGHT_IRIS.toString()) && iso) {
                tpl.setProbeTemplate(rightEyeImageByte);
            }

        }

        return tplList;
    }

    /**
     * Returns the row object for the first selected index of the user table, or null when nothing
     * is selected.
     */
    private UserTableData getUserTableData(ILiteView view)
    {
        Map<String, IViewElement> eMap = view.getElementMap();
        List<Integer> selectedRows = (List<Integer>)eMap.get("eID_Ob_ListUserTable").get("selectedRows");

        if (selectedRows.size() > 0) {
            List<UserTableData> userTableDataList = (List<UserTableData>)view.getExtraDataMap().get("eID_Ob_ListUserTable");
            return userTableDataList.get(selectedRows.get(0));
        }

        return null;
    }

}
