/*
 * Checks each new biometric attempt of one resident against the attempts stored before it, then
 * records it for later checks. add runs a matching check against earlier attempts at the same
 * position and reports low scorers as BAD_MATCH. It then runs an opposition check against attempts
 * at opposite positions and reports high scorers as DUPLICATE_BIO, and stores the attempt whatever
 * happened. Four collections keyed by attempt id share this state: position, copied templates,
 * NFIQ scores, and iris pair scores kept as unordered pairs. delete and reset clear all four
 * together, and Qssitv.getInst() does the scoring.
 */
package in.gov.valberio.ec.biometrics.rddup;

import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TODO:
 * - add a max-retention period; attempts older than that period gets automatically
 *   deleted
 */
public class ResidentDedupAnalyzer implements IResidentDedupAnalyzer {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(ResidentDedupAnalyzer.class);

    /**
     * A finger match score below 10 marks a conflict, and an average above 10 over all finger
     * comparisons in one add clears every finger conflict.
     */
    private static final int MATCH_SCORE_THRESHOLD = 10;
    /**
     * NFIQ is lower-is-better: probe templates with NFIQ 4 or more are skipped, while gallery
     * templates are skipped only above 4.
     */
    private static final int NFIQ_THRESHOLD = 4;

    private final Map<String, BiometricPosition> attemptPosMap;

    private final Map<String, List<BiometricTemplate>> attemptTplMap;

    /**
     * Filled only by the non-finger matching path. Pairs compare ignoring order and case, so a
     * repeated pair keeps its first score, because HashSet.add leaves an equal element in place.
     */
    private final Set<_AttemptScore> scoreSet;
    /**
     * Stores the caller's NFIQ map itself; checkFingerMatching reads gallery quality from here by
     * attempt id.
     */
    private final Map<String, Map<BiometricPosition, Double>> attemptNFIQScoreMap;

    public ResidentDedupAnalyzer() {
        attemptPosMap = new HashMap<>();
        attemptTplMap = new HashMap<>();
        scoreSet = new HashSet<>();
        attemptNFIQScoreMap = new HashMap<>();
    }

    @Override
    public List<DedupError> add(BiometricPosition bioPos, String attemptId,
            List<BiometricTemplate> tplList,
            Map<BiometricPosition, Double> nfiqScoreMap) {
        ArrayList<DedupError> ddeList = new ArrayList<>();

        // Both checks run before the new attempt is stored, so it is not compared with itself
        // unless the same attemptId was added before.
        try {
            // check with matching
            List<String> matchConflicts = checkMatching(attemptId, bioPos, tplList,
                    nfiqScoreMap);
            if (!matchConflicts.isEmpty()) {
                ddeList.add(new DedupError(DedupStatus.BAD_MATCH, matchConflicts));
            }

            // check opposition
            List<String> oppnConflicts = checkOppositions(bioPos, tplList);
            if (!oppnConflicts.isEmpty()) {
                ddeList.add(new DedupError(DedupStatus.DUPLICATE_BIO, oppnConflicts));
            }

            return ddeList;
        }

        finally {
            // always add
            attemptPosMap.put(attemptId, bioPos);
            // The finally block stores the attempt even when a check throws. An existing attemptId
            // is overwritten, but its old pair scores stay in scoreSet.
            attemptTplMap.put(attemptId, cloneTplList(tplList, false));
            attemptNFIQScoreMap.put(attemptId, nfiqScoreMap);
        }
    }

    @Override
    public void delete(String attemptId) {
        attemptPosMap.remove(attemptId);
        attemptTplMap.remove(attemptId);
        // The maps drop the id by exact key, while findScores matches pair scores ignoring case,
        // on either side of the pair.
        scoreSet.removeAll(findScores(attemptId));
        attemptNFIQScoreMap.remove(attemptId);
    }

    @Override
    public BiometricPosition getPosition(String attemptId) {
        return attemptPosMap.get(attemptId);
    }

    @Override
    public Map<String, Double> getScores() {
        HashMap<String, Double> result = new HashMap<>();
        Set<String> attemptIds = attemptPosMap.keySet();
        // Example: attempt A with pair scores 60 and 80 gets (60+80)/2 = 70. An attempt with no
        // pairs, such as any finger attempt, gets 0.
        for (String aid : attemptIds) {
            List<_AttemptScore> atsList = findScores(aid);
            double score = 0D;
            if (!atsList.isEmpty()) {
                for (_AttemptScore ats : atsList) {
                    score += ats.getScore();
                }
                score /= atsList.size();
            }
            result.put(aid, score);
        }
        return result;
    }

    @Override
    public void reset() {
        attemptPosMap.clear();
        attemptTplMap.clear();
        scoreSet.clear();
        attemptNFIQScoreMap.clear();
    }

    @Override
    public void stat() {
        // Returns at once unless debug logging is on, so the streams over the collections are not
        // built.
        if (!LOGGER.isDebugEnabled())
            return;

        LOGGER.debug("ATTEMPT - POSITION MAP");
        attemptPosMap.entrySet().stream().map(
                entry -> entry.getKey() + "->" + entry.getValue()).forEach(LOGGER::debug);

        LOGGER.info("ATTEMPT SCORES");
        scoreSet.stream().map(_AttemptScore::toString).forEach(LOGGER::debug);
    }

    private List<String> checkMatching(String attemptId, BiometricPosition bioPos,
            List<BiometricTemplate> tplList, Map<BiometricPosition, Double> nfiqScoreMap) {
        if (isFinger(bioPos)) {
            return checkFingerMatching(bioPos, tplList, nfiqScoreMap);
        } else {
            List<BiometricTemplate> probe = cloneTplList(tplList, false);
            List<String> attemptIds = attemptsForPosition(bioPos);
            LOGGER.debug("{} has attempts: {}", bioPos, attemptIds);
            ArrayList<String> conflictIds = new ArrayList<>();
            for (String aid : attemptIds) {
                List<BiometricTemplate> gallery = attemptTplMap.get(aid);
                LOGGER.debug("gallery contains: {}",
                        ReflectionToStringBuilder.toString(gallery));

                // get score
                double score = 0D;
                // Only iris positions are scored. For any other non-finger position, score stays
                // 0, which is below 50, so every earlier attempt at that position becomes a
                // conflict.
                if (isIris(bioPos)) {
                    score = Qssitv.getInst().verifyIris(probe, gallery);
                }

                // save score
                _AttemptScore ats = new _AttemptScore(attemptId, aid);
                ats.setScore(score);
                scoreSet.add(ats);

                // conflict if score is bad
                if (score < 50D) {
                    conflictIds.add(aid);
                }
            }
            return conflictIds;
        }
    }

    /**
     * Verifies each probe finger against the same finger of each earlier attempt at this position,
     * one template per side, and lists attempts scoring below 10 at least once. Example: scores 5,
     * 20 and 30 average 18.3, which is above 10, so the conflict from the 5 is dropped. Scores 5
     * and 8 average 6.5, so that conflict stays.
     */
    private List<String> checkFingerMatching(BiometricPosition bioPos,
            List<BiometricTemplate> tplList, Map<BiometricPosition, Double> nfiqScoreMap) {

        List<String> attemptIds = attemptsForPosition(bioPos);
        LOGGER.debug("{} has attempts: {}", bioPos, attemptIds);

        List<BiometricTemplate> masterProbeList = cloneTplList(tplList, false);
        ArrayList<String> conflictIds = new ArrayList<>();
        double totalScore = 0D;
        int verifyAttempts = 0;
        for (BiometricTemplate bioTemplate : masterProbeList) {

            BiometricPosition biometricPosition = bioTemplate.getBiometricPosition();
            // nfiqScoreMap needs an entry for each probe template's position, since a missing one
            // unboxes null and throws.
            if (nfiqScoreMap.get(biometricPosition) >= NFIQ_THRESHOLD) {
                // Skip if probe nfiq score is greater than threshold (lower score is better)
                continue;
            }

            ArrayList<BiometricTemplate> probeList = new ArrayList<>();
            probeList.add(bioTemplate);
            for (String aid : attemptIds) {
                List<BiometricTemplate> gallery = attemptTplMap.get(aid);
                ArrayList<BiometricTemplate> galleryList = new ArrayList<>();
                for (BiometricTemplate galleryTemplate : gallery) {
                    // Only the first gallery template with the probe's position is considered;
                    // break ends the search whether or not it was kept.
                    if (galleryTemplate.getBiometricPosition()
                            .equals(bioTemplate.getBiometricPosition())) {
                        if (attemptNFIQScoreMap.get(aid).get(biometricPosition)
                                > NFIQ_THRESHOLD) {
                            // Skip if gallery template nfiq score is greater than threshold
                            // (lower score is better)
                            break;
                        }
                        galleryList.add(galleryTemplate);
                        break;
                    }
                }
                if (galleryList.size() > 0) {
                    // These scores only decide conflicts; nothing is written to scoreSet.
                    double matchingScore = Qssitv.getInst().verifyFinger(probeList, galleryList);
                    totalScore += matchingScore;
                    verifyAttempts++;
                    if (matchingScore < MATCH_SCORE_THRESHOLD) {
                        if (!conflictIds.contains(aid)) {
                            conflictIds.add(aid);
                        }
                    }
                }
            }
        }

        // If no comparison ran, 0/0 gives NaN, the test is false, and the already empty list is
        // returned.
        if ((totalScore / verifyAttempts) > MATCH_SCORE_THRESHOLD) {
            conflictIds.clear();
        }

        return conflictIds;
    }

    /**
     * Compares the new templates with every earlier attempt at the opposite positions and lists
     * those scoring above 40, which add reports as DUPLICATE_BIO.
     */
    private List<String> checkOppositions(BiometricPosition bioPos,
            List<BiometricTemplate> tplList) {
        // The copies get UNKNOWN positions, leaving the caller's templates untouched, so the probe
        // carries no position when it meets a gallery stored under another one.
        List<BiometricTemplate> probe = cloneTplList(tplList, true);
        BiometricPosition[] oppositions = getOppositions(bioPos);
        ArrayList<String> conflictIds = new ArrayList<>();
        if (oppositions.length == 0)
            return conflictIds;

        for (BiometricPosition oBioPos : oppositions) {
            // get all attempts of other position
            List<String> oAttemptIds = attemptsForPosition(oBioPos);

            for (String oaid : oAttemptIds) {
                List<BiometricTemplate> gallery = attemptTplMap.get(oaid);

                // check with one attempt
                double score = 0D;
                // The scorer follows the new attempt's position. Positions that are neither finger
                // nor iris would score 0, but getOppositions gives them none, so this loop never
                // runs for them.
                if (isFinger(bioPos)) {
                    score = Qssitv.getInst().verifyFinger(probe, gallery);
                } else if (isIris(bioPos)) {
                    score = Qssitv.getInst().verifyIris(probe, gallery);
                }
                if (score > 40D) {
                    conflictIds.add(oaid);
                }
            }
        }
        return conflictIds;
    }

    private boolean isFinger(BiometricPosition bioPos) {
        switch (bioPos) {
        case LEFT_SLAP:
        case RIGHT_SLAP:
        case BOTH_THUMBS:
            return true;
        }
        return false;
    }

    private boolean isIris(BiometricPosition bioPos) {
        switch (bioPos) {
        case LEFT_IRIS:
        case RIGHT_IRIS:
            return true;
        }
        return false;
    }

    /**
     * Slap and thumb positions oppose each other pairwise, and the two irises oppose each other.
     * Any other position has none, which makes checkOppositions return early.
     */
    private BiometricPosition[] getOppositions(BiometricPosition bioPos) {
        switch (bioPos) {
        case LEFT_SLAP:
            return new BiometricPosition[] {
                BiometricPosition.RIGHT_SLAP,
                BiometricPosition.BOTH_THUMBS
            };
        case RIGHT_SLAP:
            return new BiometricPosition[] {
                BiometricPosition.LEFT_SLAP,
                BiometricPosition.BOTH_THUMBS
            };
        case BOTH_THUMBS:
            return new BiometricPosition[] {
                BiometricPosition.LEFT_SLAP,
                BiometricPosition.RIGHT_SLAP
            };
        case LEFT_IRIS:
            return new BiometricPosition[] {
                BiometricPosition.RIGHT_IRIS
            };
        case RIGHT_IRIS:
            return new BiometricPosition[] {
                BiometricPosition.LEFT_IRIS
            };
        }
        return new BiometricPosition[0];
    }

    /**
     * Linear scan; the order of the returned ids follows HashMap iteration, not insertion, and
     * carries into the conflict lists.
     */
    private List<String> attemptsForPosition(BiometricPosition bpos) {
        ArrayList<String> result = new ArrayList<>();
        for (Map.Entry<String, BiometricPosition> entry : attemptPosMap.entrySet()) {
            if (entry.getValue().equals(bpos)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /**
     * Builds a new list of new BiometricTemplate objects, so later changes to the caller's list or
     * to its templates' positions don't reach what is stored; tplList must not be null.
     */
    private List<BiometricTemplate> cloneTplList(List<BiometricTemplate> tplList,
            boolean unknownPos) {

        ArrayList<BiometricTemplate> result = new ArrayList<>(tplList.size());
        for (BiometricTemplate tpl : tplList) {
            BiometricTemplate copy = new BiometricTemplate();
            copy.setProbeTemplate(tpl.getProbeTemplate());
            copy.setGalleryTemplate(tpl.getGalleryTemplate());

            if (unknownPos)
                copy.setBiometricPosition(BiometricPosition.UNKNOWN);
            else
                copy.setBiometricPosition(tpl.getBiometricPosition());

            result.add(copy);
        }
        return result;
    }

    /**
     * Returns every pair in which the id appears on either side, compared ignoring case.
     */
    private List<_AttemptScore> findScores(String attemptId) {
        ArrayList<_AttemptScore> result = new ArrayList<>();
        for (_AttemptScore ats : scoreSet) {
            if (ats.equalsAny(attemptId))
                result.add(ats);
        }
        return result;
    }
}
