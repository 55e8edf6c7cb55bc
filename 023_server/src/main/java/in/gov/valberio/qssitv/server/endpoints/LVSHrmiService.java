/*
 * Runs local biometric enrolment, verification and identification over an injected data store, and
 * sends stored ISO templates to a remote auth client to decide onboarding. addBiometrics rejects a
 * uid already in the store, matches the new templates one-to-many against every listed user,
 * stores plain and ISO templates, then saves a PENDING_AUTH registration result and
 * PARTIALLY_BOARDED status. authenticate later reloads those ISO templates and that result, grades
 * the per-position auth outputs in updateRegResult, and saves the new status and result. Ids are
 * lowercased with the default locale before store lookups so they line up with enrolment. The
 * store, auth client and client information come from setters and must be set before the methods
 * that use them.
 */
package in.gov.valberio.qssitv.server.endpoints;

import in.gov.valberio.ec.ecmpapi.ClientInformation;
import in.gov.valberio.ec.icas.hrmi.IHrmiService;
import in.gov.valberio.lvs.model.FingerprintSample;
import in.gov.valberio.lvs.model.OnBoardingStatus;
import in.gov.valberio.lvs.model.RegistrationResult;
import in.gov.valberio.lvs.model.RegistrationStatus;
import in.gov.valberio.lvs.spi.ILocalVerificationService;
import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;
import in.gov.valberio.qssitv.server.AuthClientForCIS;
import in.gov.valberio.qssitv.server.shared.AuthOutput;
import in.gov.valberio.qssitv.server.shared.ILVSDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LVSHrmiService implements ILocalVerificationService, IHrmiService {

    private static final Logger LOGGER = LoggerFactory.getLogger(LVSHrmiService.class);
    /**
     * Scores from verifyFinger or verifyIris must be strictly greater than this to count as a
     * match, so a score of exactly 40 fails both verification and dedup.
     */
    private static final int VERIFY_THRESHOLD = 40;
    private ILVSDataStore lvsds;
    private AuthClientForCIS authClientForCIS;
    private ClientInformation clientInformation;

    /**
     * @param clientInformation
     *            the clientInformation to set
     */
    public void setClientInformation(ClientInformation clientInformation) {
        this.clientInformation = clientInformation;
    }

    /**
     * @param lds
     *            the local data store to set
     */
    public void setDataStore(ILVSDataStore lds) {
        lvsds = lds;
    }

    /**
     * @param client
     *            the auth client to set
     */
    public void setAuthClientForCIS(AuthClientForCIS client) {
        authClientForCIS = client;
    }

    /**
     * Ping method
     */
    @Override
    public void ping() {
        LOGGER.debug("ping received");
    }

    /**
     * Adds user fingerprint biometrics for biometric registration.
     * 
     * @param uid
     *            name of the user
     * @param templates
     *            the user fingerprint templates
     */
    @Override
    public RegistrationResult addBiometrics(String uid, List<BiometricTemplate> templates,
            List<BiometricTemplate> isoTemplates) {
        LOGGER.debug("add biometrics for uid: " + uid);
        RegistrationResult regres = new RegistrationResult();
        // PENDING_AUTH is the status saved and returned when every step succeeds; only
        // authenticate moves it on to SUCCESS or AUTH_FAILED.
        regres.setStatus(RegistrationStatus.PENDING_AUTH);

        // A null or empty plain template list is reported as INTERNAL_ERROR, not as a separate
        // status, and nothing is stored.
        if (templates == null || templates.isEmpty()) {
            LOGGER.warn("finger templates not provided");
            regres.setStatus(RegistrationStatus.INTERNAL_ERROR);
            return regres;
        }
        LOGGER.debug("number of templates: " + templates.size());
        // A null uid throws here and is caught below, so it also ends as INTERNAL_ERROR before any
        // store write.
        try {
            // Ids are stored lowercased with the platform default locale, as they are looked up.
            uid = uid.toLowerCase(Locale.getDefault());
            // check for duplicate userid
            if (lvsds.isUserDataAvailable(uid)) {
                regres.setStatus(RegistrationStatus.DUP_USERID);
                return regres;
            }
        } catch (Exception e) {
            LOGGER.error("duplicate check failed", e);
            regres.setStatus(RegistrationStatus.INTERNAL_ERROR);
            return regres;
        }

        try {
            // identifyUserImpl compares the new templates with every user that has a non-null
            // onboarding status and returns the first uid scoring above VERIFY_THRESHOLD. Any
            // match stops enrolment before anything is written.
            String matchingUid = identifyUserImpl(templates);
            if (StringUtils.isNotBlank(matchingUid)) {
                LOGGER.debug("local dedup failed");
                regres.setStatus(RegistrationStatus.LOCAL_DEDUP_FAILED);
                return regres;
            }
        } catch (Exception e) {
            LOGGER.error("template identification failed", e);
            regres.setStatus(RegistrationStatus.INTERNAL_ERROR);
            return regres;
        }

        // save uid templates
        try {
            // Plain templates are stored with the flag false and ISO templates with true. Readers
            // pick the set by the same flag: verification and dedup read false, while authenticate
            // and getBioTemplatesForLoggedinUser read true.
            for (BiometricTemplate tpl : templates) {
                lvsds.addupBioTemplate(uid, tpl, false);
            }
            for (BiometricTemplate tpl : isoTemplates) {
                lvsds.addupBioTemplate(uid, tpl, true);
            }
            LOGGER.debug("templates saved to local data store");
        } catch (Exception e) {
            LOGGER.error("template store failed", e);
            regres.setStatus(RegistrationStatus.INTERNAL_ERROR);
            return regres;
        }

        // Positions come only from the plain templates. updateRegResult later reads this list to
        // tell which hands and irises were enrolled.
        ArrayList<BiometricPosition> allPositions = new ArrayList<BiometricPosition>();
        for (BiometricTemplate tpl : templates) {
            allPositions.add(tpl.getBiometricPosition());
        }
        regres.getAllPositions().addAll(allPositions);

        try {
            // The result is written before the status. If either write throws, the caller gets
            // INTERNAL_ERROR, while the templates already written stay in the store.
            lvsds.addupRegResult(uid, regres);
            lvsds.addupOBStatus(uid, OnBoardingStatus.PARTIALLY_BOARDED);
        } catch (Exception e) {
            LOGGER.error("result and status store failed", e);
            regres.setStatus(RegistrationStatus.INTERNAL_ERROR);
        }

        return regres;
    }

    /**
     * Authenticates the user with the stored ISO templates.
     * 
     * @param uid
     *            name of the user
     * @return RegistrationResult object containing authentication result.
     */
    @Override
    public RegistrationResult authenticate(String uid, String pidType) {
        RegistrationResult regres = new RegistrationResult();
        // USER_NOT_FOUND is also what comes back when reading the templates or the previous result
        // throws, because those paths return this object unchanged.
        regres.setStatus(RegistrationStatus.USER_NOT_FOUND);

        uid = uid.toLowerCase(Locale.getDefault());
        if (!lvsds.isUserDataAvailable(uid)) {
            return regres;
        }

        // retrieve biometric templates
        List<BiometricTemplate> isoTemplates;
        try {
            isoTemplates = lvsds.listBioTemplates(uid, true);
        } catch (Exception e) {
            LOGGER.error("error retrieving biometric templates", e);
            return regres;
        }

        try {
            // The stored result from addBiometrics replaces the fresh object. It supplies the
            // allPositions list that updateRegResult needs, and failed positions are appended to
            // it.
            regres = lvsds.getRegResult(uid);
        } catch (Exception e) {
            LOGGER.error("error retrieving previous registration result",
                    e);
            return regres;
        }

        // This call is outside any try, so an exception from the auth client, or a null list
        // reaching updateRegResult, propagates to the caller and nothing is saved.
        List<AuthOutput> outList = authClientForCIS.authenticate(uid, pidType,
                isoTemplates);
        updateRegResult(regres, outList);

        try {
            // Only SUCCESS sets ONBOARD. AUTH_FAILED and INTERNAL_ERROR both keep the user
            // PARTIALLY_BOARDED, and the user's data stays in place for another authenticate call.
            if (regres.getStatus().equals(RegistrationStatus.SUCCESS)) {
                lvsds.addupOBStatus(uid, OnBoardingStatus.ONBOARD);
                LOGGER.debug("auth success - onboard complete");
            } else {
                lvsds.addupOBStatus(uid, OnBoardingStatus.PARTIALLY_BOARDED);
                LOGGER.debug("auth failure - partially onboarded");
            }
            LOGGER.debug("on-boarding status saved");
            lvsds.addupRegResult(uid, regres);
            LOGGER.debug("registration result saved");
        } catch (Exception e) {
            LOGGER.error("", e);
            regres.setStatus(RegistrationStatus.INTERNAL_ERROR);
        }

        return regres;
    }

    /**
     * Gets the on boarded users, for User Interface : List user interface
     * 
     * @return the user information
     */
    @Override
    public Map<String, OnBoardingStatus> listUsers() {
        HashMap<String, OnBoardingStatus> userMap
                = new HashMap<String, OnBoardingStatus>();

        // Users whose status read throws or returns null are left out. This map is also the
        // candidate set for identifyUserImpl, so such users are never matched during dedup.
        List<String> idList = lvsds.listUsers();
        for (String uid : idList) {
            try {
                OnBoardingStatus obs = lvsds.getOBStatus(uid);
                if (obs != null) {
                    userMap.put(uid, obs);
                }
            } catch (Exception e) {
                LOGGER.error("", e);
            }
        }
        LOGGER.debug("returning: " + userMap);
        return userMap;
    }

    /**
     * Gets the on boarding status.
     *
     * @param uid
     *            the user id
     * @return the on boarding status
     */
    @Override
    public OnBoardingStatus getStatus(String uid) {
        LOGGER.debug("Getting status");
        try {
            // Any exception, including one from a null uid, becomes NOT_BOARDED. A null status
            // returned by the store is passed through as null.
            return lvsds.getOBStatus(uid.toLowerCase(Locale.getDefault()));
        } catch (Exception exep) {
            return OnBoardingStatus.NOT_BOARDED;
        }
    }

    /**
     * Gets the registration result.
     * 
     * @param uid
     *            the user id
     * @return the registration result, or null on error
     */
    @Override
    public RegistrationResult getRegistrationResult(String uid) {
        try {
            return lvsds.getRegResult(uid.toLowerCase(Locale.getDefault()));
        } catch (Exception exep) {
            return null;
        }
    }

    /**
     * Deletes a user from the on-boarded users list, for User Interface : List
     * user interface
     * 
     * @param uid
     *            the id of the user to be deleted.
     * @return the boolean true if successful otherwise false.
     */
    @Override
    public boolean deleteUser(String uid) {
        LOGGER.debug("called for uid: ");

        // Templates, then status, then result are cleared. If one step throws, the later ones are
        // skipped and false is returned, which can leave a partly deleted user. A user whose
        // status survives still shows in listUsers.
        String luid = uid.toLowerCase(Locale.getDefault());
        try {
            lvsds.clearBioTemplates(luid);
            lvsds.clearOBStatus(luid);
            lvsds.clearRegResult(luid);
            return true;
        } catch (Exception e) {
            LOGGER.error("", e);
        }
        return false;
    }

    /**
     * Looks for an enrolled user matching the given templates
     *
     * @param templates
     *            the templates
     * @return the uid of the matching enrolled user, or null if none matches
     */
    @Override
    public String identifyUser(List<BiometricTemplate> templates) {
        // Returns the first matching uid found by identifyUserImpl, or null, and never throws for
        // a single user's failure.
        return identifyUserImpl(templates);
    }

    /**
     * Verifies the user sample supplied with the ones enrolled.
     * 
     * @param uid
     *            name of the user
     * @param fingerSample
     *            fingerSample supplied for verification
     * @return boolean true if successful, else false
     */
    @Override
    public boolean verifyUser(String uid, List<FingerprintSample> fingerSample,
            boolean authenticated, String authtype) {
        LOGGER.debug("Verification called for uid: " + uid);

        try {
            // Any exception, such as a store failure, a missing registration result or a null
            // authtype, is logged and turned into false.
            return verifyUserImpl(uid, fingerSample, authenticated, authtype);
        } catch (Exception e) {
            LOGGER.error("during verification", e);
        }

        return false;
    }

    /**
     * Builds probe templates from each sample with the shared engine. An authtype equal to "iris"
     * (ignoring case) selects iris extraction; anything else selects finger extraction using the
     * sample's missing fingers. A sample whose extraction throws or returns null adds nothing, so
     * the list can be empty.
     */
    private List<BiometricTemplate> extract(
            List<FingerprintSample> fingerSample,
            boolean iso, String authtype) {
        ArrayList<BiometricTemplate> tplFullList = new ArrayList<BiometricTemplate>();

        for (FingerprintSample sample : fingerSample) {
            LOGGER.debug("templating for biopos: " + sample.getBioPos());
            if (sample.getSampleData() == null) {
                LOGGER.debug("no sample");
            } else {
                LOGGER.debug("sample size is: "
                        + sample.getSampleData().length);
            }
            List<BiometricTemplate> tplList;
            try {
                if (authtype.equalsIgnoreCase("iris")) {
                    tplList = Qssitv.getInst().getIrisTemplate(sample.getSampleData(), iso);
                    if (tplList != null) {
                        tplFullList.addAll(tplList);
                    }
                } else {
                    tplList = Qssitv.getInst().getFingerTemplate(sample.getSampleData(),
                            sample.getMissingFingers(), 0, iso);
                    if (tplList != null) {
                        tplFullList.addAll(tplList);
                    }
                }

            } catch (Exception e) {
                LOGGER.warn("template extraction failed", e);
            }
        }

        LOGGER.debug("template extraction complete");
        return tplFullList;
    }

    private void updateRegResult(RegistrationResult result,
            List<AuthOutput> outList) {

        // An empty output list gives INTERNAL_ERROR and marks every enrolled position as failed. A
        // null list throws here.
        if (outList.size() <= 0) {
            result.setStatus(RegistrationStatus.INTERNAL_ERROR);
            result.getFailedPositions().addAll(result.getAllPositions());
            LOGGER.debug("UPDATE REG RESULT FAILED : NO RESPONSE LIST");
        } else {
            ArrayList<BiometricPosition> rightPassList = new ArrayList<BiometricPosition>();
            ArrayList<BiometricPosition> leftPassList = new ArrayList<BiometricPosition>();
            ArrayList<BiometricPosition> rightEyePassList = new
                    ArrayList<BiometricPosition>();
            ArrayList<BiometricPosition> leftEyePassList = new
                    ArrayList<BiometricPosition>();
            boolean isRightHandAvail = false;
            boolean isLeftHandAvail = false;
            boolean isLeftEyeAvail = false;
            boolean isRightEyeAvail = false;
            List<BiometricPosition> allPositions = result.getAllPositions();
            // Availability flags record which hands and irises were enrolled, taken from the
            // stored positions and not from the auth outputs.
            if (allPositions.contains(BiometricPosition.RIGHT_INDEX)
                    || allPositions.contains(BiometricPosition.RIGHT_LITTLE)
                    || allPositions.contains(BiometricPosition.RIGHT_MIDDLE)
                    || allPositions.contains(BiometricPosition.RIGHT_RING)
                    || allPositions.contains(BiometricPosition.RIGHT_THUMB)) {
                isRightHandAvail = true;
            }
            if (allPositions.contains(BiometricPosition.LEFT_INDEX)
                    || allPositions.contains(BiometricPosition.LEFT_LITTLE)
                    || allPositions.contains(BiometricPosition.LEFT_MIDDLE)
                    || allPositions.contains(BiometricPosition.LEFT_RING)
                    || allPositions.contains(BiometricPosition.LEFT_THUMB)) {
                isLeftHandAvail = true;
            }
            if (allPositions.contains(BiometricPosition.LEFT_IRIS)) {
                isLeftEyeAvail = true;
            }
            if (allPositions.contains(BiometricPosition.RIGHT_IRIS)) {
                isRightEyeAvail = true;
            }

            // Failed positions are appended to whatever the stored result already holds; they are
            // not replaced.
            for (AuthOutput out : outList) {
                if (!out.isSuccessFlag()) {
                    BiometricPosition bioPos = out.getBiometricPosition();
                    result.getFailedPositions().add(bioPos);
                }
            }

            // Successful outputs are counted per right hand, left hand, left iris and right iris.
            // Positions outside these groups are only recorded as failed when they fail and never
            // count toward success.
            for (AuthOutput out : outList) {
                BiometricPosition bioPos = out.getBiometricPosition();

                if ((bioPos == BiometricPosition.RIGHT_INDEX
                        || bioPos == BiometricPosition.RIGHT_LITTLE
                        || bioPos == BiometricPosition.RIGHT_MIDDLE
                        || bioPos == BiometricPosition.RIGHT_RING
                        || bioPos == BiometricPosition.RIGHT_THUMB)
                        && out.isSuccessFlag()) {
                    rightPassList.add(bioPos);
                }
                if ((bioPos == BiometricPosition.LEFT_INDEX
                        || bioPos == BiometricPosition.LEFT_LITTLE
                        || bioPos == BiometricPosition.LEFT_MIDDLE
                        || bioPos == BiometricPosition.LEFT_RING
                        || bioPos == BiometricPosition.LEFT_THUMB)
                        && out.isSuccessFlag()) {
                    leftPassList.add(bioPos);
                }
                if (bioPos == BiometricPosition.LEFT_IRIS
                        && out.isSuccessFlag()) {
                    leftEyePassList.add(bioPos);
                }
                if (bioPos == BiometricPosition.RIGHT_IRIS
                        && out.isSuccessFlag()) {
                    rightEyePassList.add(bioPos);
                }
            }

            // AUTH_FAILED is the default; only the two rules below can raise it to SUCCESS.
            result.setStatus(RegistrationStatus.AUTH_FAILED);

            // With both hands and both irises enrolled, each hand needs at least one passing
            // finger and each iris exactly one pass. For example, 2 right passes, 0 left passes
            // and both irises gives AUTH_FAILED here, although the other rule would accept it.
            if (isRightHandAvail && isLeftHandAvail && isRightEyeAvail
                    && isLeftEyeAvail) {
                if (rightPassList.size() >= 1 && leftPassList.size() >= 1
                        && rightEyePassList.size() == 1
                        && leftEyePassList.size() == 1) {
                    result.setStatus(RegistrationStatus.SUCCESS);
                }
            } else {
                // Otherwise any two finger passes in total are enough, but both irises still need
                // exactly one pass each. For example, with only the left iris enrolled and 4
                // finger passes, success still needs a RIGHT_IRIS pass; two successful LEFT_IRIS
                // outputs also fail the exactly-one test.
                if ((rightPassList.size() + leftPassList.size() >= 2)
                        && rightEyePassList.size() == 1
                        && leftEyePassList.size() == 1) {
                    result.setStatus(RegistrationStatus.SUCCESS);
                }
            }

        }
    }

    /**
     * Extracts non-ISO probes from the samples and loads the user's non-ISO references. When
     * authenticated is true, the references are narrowed to the verified positions in the stored
     * result; a missing result throws, and verifyUser turns that into false. It then picks
     * references and calls the engine, and the match counts only above VERIFY_THRESHOLD.
     */
    private boolean verifyUserImpl(String uid,
            List<FingerprintSample> fingerSample,
            boolean authenticated, String authtype) throws Exception {

        if (fingerSample == null || fingerSample.isEmpty()) {
            LOGGER.warn("finger samples not provided");
            return false;
        }

        // extract templates
        List<BiometricTemplate> tplFullList
                = extract(fingerSample, false, authtype);
        LOGGER.debug("templates extracted: " + tplFullList.size());

        String luid = uid.toLowerCase(Locale.getDefault());

        // retrieve stored templates
        List<BiometricTemplate> refTplList = lvsds.listBioTemplates(luid, false);
        LOGGER.debug("templates available on store: " + refTplList.size());

        // References are keyed by position, so when two stored templates share a position, the
        // later one in store order wins.
        HashMap<BiometricPosition, BiometricTemplate> refTplMap
                = new HashMap<BiometricPosition, BiometricTemplate>();
        if (authenticated) {
            LOGGER.debug("auth positions only");
            RegistrationResult regres = lvsds.getRegResult(luid);
            List<BiometricPosition> verPos
                    = regres.getVerifiedPositions();
            LOGGER.debug("verified positions are: " + verPos);
            for (BiometricTemplate tpl : refTplList) {
                if (verPos.contains(tpl.getBiometricPosition())) {
                    refTplMap.put(tpl.getBiometricPosition(), tpl);
                }
            }
        } else {
            for (BiometricTemplate tpl : refTplList) {
                refTplMap.put(tpl.getBiometricPosition(), tpl);
            }
        }
        // The list from the store is emptied and reused to hold the references chosen for
        // matching.
        refTplList.clear();

        boolean unknownSample = false;
        // A single sample with a null or UNKNOWN position switches to matching against all the
        // selected references.
        for (FingerprintSample sample : fingerSample) {
            if (sample.getBioPos() == null) {
                unknownSample = true;
                break;
            } else {
                if (sample.getBioPos().equals(BiometricPosition.UNKNOWN)) {
                    unknownSample = true;
                    break;
                }
            }
        }

        if (unknownSample) {
            refTplList.addAll(refTplMap.values());
            for (BiometricTemplate tpl : tplFullList) {
                tpl.setBiometricPosition(BiometricPosition.UNKNOWN);
            }
        } else {
            // For each probe, the reference at the same position is added if present. For example,
            // probes at RIGHT_INDEX and LEFT_THUMB with only a RIGHT_INDEX reference give 2 probes
            // against 1 reference. Both branches set the probe positions to UNKNOWN before the
            // engine call.
            for (BiometricTemplate tpl : tplFullList) {
                BiometricPosition bpos = tpl.getBiometricPosition();
                if (refTplMap.containsKey(bpos)) {
                    refTplList.add(refTplMap.get(bpos));
                }
                tpl.setBiometricPosition(BiometricPosition.UNKNOWN);
            }
        }

        LOGGER.debug("final ref templates count: " + refTplList.size());

        double match;
        // authtype is read again here outside extract's try, so a null value throws and verifyUser
        // returns false.
        if (authtype.equalsIgnoreCase("iris")) {
            match = Qssitv.getInst().verifyIris(tplFullList, refTplList);
        } else {
            match = Qssitv.getInst().verifyFinger(tplFullList, refTplList);

        }
        LOGGER.debug("Verify User Match " + match);

        return match > VERIFY_THRESHOLD;
    }

    /**
     * Walks the listUsers keys in HashMap order and returns the first uid that matches. If several
     * users match, which one is returned is not fixed. A failure for one user is logged and that
     * user is skipped; null means no match.
     */
    private String identifyUserImpl(List<BiometricTemplate> templates) {
        Set<String> uidList = listUsers().keySet();
        for (String uid : uidList) {
            try {
                if (identifyOneUser(uid, templates)) {
                    return uid;
                }
            } catch (Exception e) {
                LOGGER.warn("", e);
            }
        }
        return null;
    }

    /**
     * Each input template is copied with its position set to UNKNOWN, so the caller's templates
     * are left untouched. addBiometrics reads their positions after dedup to build allPositions.
     */
    private boolean identifyOneUser(String uid,
            List<BiometricTemplate> inTplList) throws Exception {

        if (inTplList == null || inTplList.isEmpty()) {
            LOGGER.warn("finger templates not provided");
            return false;
        }

        String luid = uid.toLowerCase(Locale.getDefault());

        // clone inTplList
        ArrayList<BiometricTemplate> clonedList
                = new ArrayList<BiometricTemplate>();
        for (BiometricTemplate tpl : inTplList) {
            BiometricTemplate ctpl = new BiometricTemplate();
            ctpl.setProbeTemplate(tpl.getProbeTemplate());
            ctpl.setGalleryTemplate(tpl.getGalleryTemplate());
            ctpl.setBiometricPosition(BiometricPosition.UNKNOWN);
            clonedList.add(ctpl);
        }

        // retrieve stored templates
        List<BiometricTemplate> refTplList = lvsds.listBioTemplates(luid, false);
        LOGGER.debug("templates available on store: " + refTplList.size());

        // Matching always uses verifyFinger against all the user's non-ISO references, whatever
        // the modality of the templates.
        double match = Qssitv.getInst().verifyFinger(clonedList, refTplList);
        LOGGER.debug("Verify User Match " + match);

        return match > VERIFY_THRESHOLD;
    }

    @Override
    public List<BiometricTemplate> getBioTemplatesForLoggedinUser(String uid) {
        List<BiometricTemplate> isoTemplates = null;
        try {
            // Returns the ISO templates, or null when they cannot be read; the uid is
            // lowercased as at enrolment.
            isoTemplates = lvsds.listBioTemplates(uid.toLowerCase(Locale.getDefault()), true);
        } catch (Exception e) {
            LOGGER.error("error retrieving biometric templates", e);
        }
        return isoTemplates;
    }

    @Override
    public void setClientInformation(String registrarId, String agencyId,
            String stationId, String machineCode, String version) {
        // Mutates the ClientInformation instance injected through the other setter in place, so
        // that setter must run first or this throws NullPointerException.
        clientInformation.setRegistrarId(registrarId);
        clientInformation.setAgencyId(agencyId);
        clientInformation.setStationId(stationId);
        clientInformation.setMachineCode(machineCode);
        clientInformation.setVersion(version);
    }
}
