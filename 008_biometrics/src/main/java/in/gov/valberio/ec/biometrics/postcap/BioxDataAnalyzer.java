/*
 * Static helpers that read the missing-finger and missing-eye lists from an IBioxDataProvider and
 * answer whether a capture group is still present, or which of its positions are excepted. A group
 * counts as absent when all its single positions are listed or when the list holds the group's own
 * marker, such as LEFT_SLAP, BOTH_THUMBS or BOTH_IRIS. Only hasExceptions tolerates null lists.
 */
package in.gov.valberio.ec.biometrics.postcap;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BioxDataAnalyzer {

    /**
     * Fixed position sets per group, used with containsAll; they leave out the group markers,
     * which are tested separately.
     */
    private static final List<BiometricPosition> LEFT_SLAP_ITEMS
            = Arrays.asList(BiometricPosition.LEFT_INDEX, BiometricPosition.LEFT_MIDDLE, BiometricPosition.LEFT_RING, BiometricPosition.LEFT_LITTLE);
    private static final List<BiometricPosition> RIGHT_SLAP_ITEMS
            = Arrays.asList(BiometricPosition.RIGHT_INDEX, BiometricPosition.RIGHT_MIDDLE, BiometricPosition.RIGHT_RING, BiometricPosition.RIGHT_LITTLE);
    private static final List<BiometricPosition> BOTH_THUMB_ITEMS
            = Arrays.asList(BiometricPosition.LEFT_THUMB, BiometricPosition.RIGHT_THUMB);
    private static final List<BiometricPosition> BOTH_IRIS_ITEMS
            = Arrays.asList(BiometricPosition.LEFT_IRIS, BiometricPosition.RIGHT_IRIS);

    /**
     * Private constructor, since only the static methods are used.
     */
    private BioxDataAnalyzer() {
    }
    
    /**
     * True when either list holds at least one entry; a null list counts as empty, so a provider
     * whose lists are both null gives false.
     */
    public static boolean hasExceptions(IBioxDataProvider bdp){
        
        List<BiometricPosition> missingEyes = bdp.getMissingEyes();
        List<BiometricPosition> missingFingers = bdp.getMissingFingers();
        
        if ((missingEyes != null && !missingEyes.isEmpty())
            || (missingFingers != null && !missingFingers.isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * 
     * @param bdp
     * @return true if left slap is present
     */
    public static boolean hasLeftSlap(IBioxDataProvider bdp) {
        // Example: missing [LEFT_INDEX, LEFT_RING] gives true, because not all four left fingers
        // are listed and LEFT_SLAP is absent; adding LEFT_MIDDLE and LEFT_LITTLE, or just
        // LEFT_SLAP, gives false. A null list throws NullPointerException.
        List<BiometricPosition> missingFingers = bdp.getMissingFingers();
        return !missingFingers.containsAll(LEFT_SLAP_ITEMS)
            && !missingFingers.contains(BiometricPosition.LEFT_SLAP);
    }

    /**
     * 
     * @param bdp
     * @return true if right slap is present
     */
    public static boolean hasRightSlap(IBioxDataProvider bdp) {
        // Same rule as the left slap, using the four right fingers and the RIGHT_SLAP marker.
        List<BiometricPosition> missingFingers = bdp.getMissingFingers();
        return !missingFingers.containsAll(RIGHT_SLAP_ITEMS)
            && !missingFingers.contains(BiometricPosition.RIGHT_SLAP);
    }

    /**
     * 
     * @param bdp
     * @return true if both thumbs are present
     */
    public static boolean hasBothThumbs(IBioxDataProvider bdp) {
        // True unless both thumbs are listed or BOTH_THUMBS is, so one missing thumb still leaves
        // this true.
        List<BiometricPosition> missingFingers = bdp.getMissingFingers();
        return !missingFingers.containsAll(BOTH_THUMB_ITEMS)
            && !missingFingers.contains(BiometricPosition.BOTH_THUMBS);
    }

    /**
     * 
     * @param bdp
     * @return true if left iris is present
     */
    public static boolean hasLeftIris(IBioxDataProvider bdp) {
        // False as soon as LEFT_IRIS or the shared BOTH_IRIS marker is listed; a missing
        // RIGHT_IRIS does not affect it.
        List<BiometricPosition> missingEyes = bdp.getMissingEyes();
        return !missingEyes.contains(BiometricPosition.LEFT_IRIS)
            && !missingEyes.contains(BiometricPosition.BOTH_IRIS);
    }

    /**
     * 
     * @param bdp
     * @return true if right iris is present
     */
    public static boolean hasRightIris(IBioxDataProvider bdp) {
        // Mirror of the left check: RIGHT_IRIS or BOTH_IRIS makes it false.
        List<BiometricPosition> missingEyes = bdp.getMissingEyes();
        return !missingEyes.contains(BiometricPosition.RIGHT_IRIS)
            && !missingEyes.contains(BiometricPosition.BOTH_IRIS);
    }
    
    public static boolean hasBothIris(IBioxDataProvider bdp) {
        // Unlike the single-eye checks, one missing iris keeps this true; it is false only when
        // both irises or BOTH_IRIS are listed.
        List<BiometricPosition> missingEyes = bdp.getMissingEyes();
        return !missingEyes.containsAll(BOTH_IRIS_ITEMS)
            && !missingEyes.contains(BiometricPosition.BOTH_IRIS);
    }

    public static List<BiometricPosition> getLeftSlapExceptions(IBioxDataProvider bdp){
        // The result is always in index, middle, ring, little order, whatever the input order, and
        // a repeated input entry appears once; a list holding only LEFT_SLAP gives an empty result
        // because markers are not expanded.
        List<BiometricPosition> result = new ArrayList<BiometricPosition>();
        List<BiometricPosition> missingFingers = bdp.getMissingFingers();
        if(missingFingers.contains(BiometricPosition.LEFT_INDEX)){
            result.add(BiometricPosition.LEFT_INDEX);
        }
        if(missingFingers.contains(BiometricPosition.LEFT_MIDDLE)){
            result.add(BiometricPosition.LEFT_MIDDLE);
        }
        if(missingFingers.contains(BiometricPosition.LEFT_RING)){
            result.add(BiometricPosition.LEFT_RING);
        }
        if(missingFingers.contains(BiometricPosition.LEFT_LITTLE)){
            result.add(BiometricPosition.LEFT_LITTLE);
        }
        return result;
    }
    
    /**
     * 
     * @param bdp
     * @return right slap items which are part of exception
     */
    public static List<BiometricPosition> getRightSlapExceptions(IBioxDataProvider bdp){
        // Same filtering for the right hand, with the same fixed order; the RIGHT_SLAP marker is
        // likewise ignored.
        List<BiometricPosition> result = new ArrayList<BiometricPosition>();
        List<BiometricPosition> missingFingers = bdp.getMissingFingers();
        if(missingFingers.contains(BiometricPosition.RIGHT_INDEX)){
            result.add(BiometricPosition.RIGHT_INDEX);
        }
        if(missingFingers.contains(BiometricPosition.RIGHT_MIDDLE)){
            result.add(BiometricPosition.RIGHT_MIDDLE);
        }
        if(missingFingers.contains(BiometricPosition.RIGHT_RING)){
            result.add(BiometricPosition.RIGHT_RING);
        }
        if(missingFingers.contains(BiometricPosition.RIGHT_LITTLE)){
            result.add(BiometricPosition.RIGHT_LITTLE);
        }
        return result;
    }
    
    /**
     * 
     * @param bdp
     * @return thumb items which are part of exception
     */ 
    public static List<BiometricPosition> getThumbSlapExceptions(IBioxDataProvider bdp){
        // The right thumb is added before the left, so missing [LEFT_THUMB, RIGHT_THUMB] returns
        // [RIGHT_THUMB, LEFT_THUMB]; BOTH_THUMBS alone gives an empty list.
        List<BiometricPosition> result = new ArrayList<BiometricPosition>();
        List<BiometricPosition> missingFingers = bdp.getMissingFingers();
        if(missingFingers.contains(BiometricPosition.RIGHT_THUMB)){
            result.add(BiometricPosition.RIGHT_THUMB);
        }
        if(missingFingers.contains(BiometricPosition.LEFT_THUMB)){
            result.add(BiometricPosition.LEFT_THUMB);
        }
        return result;
    }
}
