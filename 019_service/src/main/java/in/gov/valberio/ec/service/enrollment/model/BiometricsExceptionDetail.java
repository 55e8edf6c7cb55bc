/*
 * Tracks which finger and iris positions are available for capture and which are marked missing,
 * and answers pattern questions: whole left or right slap, both thumbs, either or both eyes, or a
 * full exception. A new instance starts with all ten fingers and both irises available and nothing
 * missing. The add methods append to these lists and reset empties all four. equals, hashCode and
 * clone all work over the four lists.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class BiometricsExceptionDetail {

    private List<BiometricPosition> availableFingers;
    private List<BiometricPosition> missingFingers;
    private List<BiometricPosition> availableEyes;
    private List<BiometricPosition> missingEyes;

    public BiometricsExceptionDetail() {
        // Double-brace initialisation fills the list with all ten finger positions, in this order.
        this.availableFingers = new ArrayList<BiometricPosition>() {{
            add(BiometricPosition.LEFT_INDEX);
            add(BiometricPosition.LEFT_RING);
            add(BiometricPosition.LEFT_MIDDLE);
            add(BiometricPosition.LEFT_LITTLE);
            add(BiometricPosition.RIGHT_INDEX);
            add(BiometricPosition.RIGHT_RING);
            add(BiometricPosition.RIGHT_MIDDLE);
            add(BiometricPosition.RIGHT_LITTLE);
            add(BiometricPosition.LEFT_THUMB);
            add(BiometricPosition.RIGHT_THUMB);
        }};
        this.missingFingers = new ArrayList<>();
        this.availableEyes = new ArrayList<BiometricPosition>() {{
            add(BiometricPosition.LEFT_IRIS);
            add(BiometricPosition.RIGHT_IRIS);
        }};
        this.missingEyes = new ArrayList<>();
    }

    public List<BiometricPosition> getAvailableFingers() {
        return this.availableFingers;
    }

    public List<BiometricPosition> getMissingFingers() {
        return this.missingFingers;
    }

    /**
     * Keeps only positions whose string form begins with "Left", so the split depends on how the
     * position enum prints.
     */
    public List<BiometricPosition> getMissingFingersFromLeftHand() {
        return this.missingFingers.stream().filter(f -> f.toString().startsWith("Left")).collect(Collectors.toList());
    }

    public List<BiometricPosition> getMissingFingersFromRightHand() {
        return this.missingFingers.stream().filter(f -> f.toString().startsWith("Right")).collect(Collectors.toList());
    }

    public List<BiometricPosition> getAvailableEyes() {
        return this.availableEyes;
    }

    public List<BiometricPosition> getMissingEyes() {
        return this.missingEyes;
    }

    /**
     * Appends to both lists as given, with no removal or de-duplication, so the default available
     * entries stay unless reset was called first.
     */
    public void addLeftSlapFingers(List<BiometricPosition> availableFingers, List<BiometricPosition> missingFingers) {
        this.availableFingers.addAll(availableFingers);
        this.missingFingers.addAll(missingFingers);
    }

    /**
     * Works exactly like the left-slap method; nothing checks which hand the given positions
     * belong to.
     */
    public void addRightSlapFingers(List<BiometricPosition> availableFingers, List<BiometricPosition> missingFingers) {
        this.availableFingers.addAll(availableFingers);
        this.missingFingers.addAll(missingFingers);
    }

    public void addEyes(List<BiometricPosition> availableEyes, List<BiometricPosition> missingEyes) {
        this.availableEyes.addAll(availableEyes);
        this.missingEyes.addAll(missingEyes);
    }

    /**
     * True once at least one finger or eye is listed as missing.
     */
    public boolean isBiometricExceptionApplied() {
        return !(this.missingEyes.size() == 0 && this.missingFingers.size() == 0);
    }

    /**
     * Needs something missing and both available lists empty. The default instance, with
     * everything available, is never a full exception, and a reset instance with nothing added is
     * not one either.
     */
    boolean isFullBiometricsException() {
        return this.isBiometricExceptionApplied() && this.availableEyes.size() == 0 && this.availableFingers.size() == 0;
    }

    /**
     * The size test is a quick pre-check; all four left non-thumb fingers must be missing and the
     * thumbs are not needed. Example: missing LEFT_INDEX, LEFT_RING, LEFT_MIDDLE and LEFT_LITTLE
     * gives true, while any three of them give false.
     */
    public boolean isLeftSlapExceptionApplied() {
        return this.missingFingers.size() >= 4 && this.missingFingers.contains(BiometricPosition.LEFT_INDEX) &&
                this.missingFingers.contains(BiometricPosition.LEFT_RING) &&
                this.missingFingers.contains(BiometricPosition.LEFT_MIDDLE) &&
                this.missingFingers.contains(BiometricPosition.LEFT_LITTLE);
    }

    public boolean isRightSlapExceptionApplied() {
        return this.missingFingers.size() >= 4 && this.missingFingers.contains(BiometricPosition.RIGHT_INDEX) &&
                this.missingFingers.contains(BiometricPosition.RIGHT_RING) &&
                this.missingFingers.contains(BiometricPosition.RIGHT_MIDDLE) &&
                this.missingFingers.contains(BiometricPosition.RIGHT_LITTLE);
    }

    /**
     * Both thumbs must be listed as missing; the other fingers do not matter.
     */
    public boolean isBothThumbsExceptionApplied() {
        return this.missingFingers.size() >= 2 && this.missingFingers.contains(BiometricPosition.LEFT_THUMB) && this.missingFingers.contains(BiometricPosition.RIGHT_THUMB);
    }

    public boolean isLeftEyeExceptionApplied() {
        return this.missingEyes.contains(BiometricPosition.LEFT_IRIS);
    }

    public boolean isBothEyesExceptionApplied() {
        return this.isLeftEyeExceptionApplied() && this.isRightEyeExceptionApplied();
    }

    public boolean isRightEyeExceptionApplied() {
        return this.missingEyes.contains(BiometricPosition.RIGHT_IRIS);
    }

    /**
     * Also empties the default available positions that the constructor put in.
     */
    public void reset() {
        this.availableFingers.clear();
        this.availableEyes.clear();
        this.missingFingers.clear();
        this.missingEyes.clear();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BiometricsExceptionDetail that = (BiometricsExceptionDetail) o;
        // List equality depends on order, so the same positions added in a different order compare
        // unequal.
        return this.availableFingers.equals(that.availableFingers) &&
                this.missingFingers.equals(that.missingFingers) &&
                this.availableEyes.equals(that.availableEyes) &&
                this.missingEyes.equals(that.missingEyes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.availableFingers, this.missingFingers, this.availableEyes, this.missingEyes);
    }

    @Override
    public BiometricsExceptionDetail clone() {
        // Starts from a default instance, then swaps each list for a copy of this one's, so later
        // changes to either object do not reach the other.
        BiometricsExceptionDetail biometricsExceptionDetail = new BiometricsExceptionDetail();
        biometricsExceptionDetail.availableFingers = new ArrayList<>(this.availableFingers);
        biometricsExceptionDetail.missingFingers = new ArrayList<>(this.missingFingers);
        biometricsExceptionDetail.availableEyes = new ArrayList<>(this.availableEyes);
        biometricsExceptionDetail.missingEyes = new ArrayList<>(this.missingEyes);
        return biometricsExceptionDetail;
    }


}
