/*
 * One region on a document page: a label, a part label with its index, a page index and four edge
 * values named left, top, right and bottom. Other classes create instances through Builder, which
 * gathers values through chained calls and copies them all in build, because the constructor is
 * private. Unknown JSON keys are ignored when reading.
 */
package in.gov.valberio.ec.oauthapi.json.dvsapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Rois {

    /**
     * Stays null unless label is given to the builder or set later.
     */
    private String label;
    /**
     * The int fields default to 0 when the builder never sets them, so an unset edge or page index
     * reads as 0, not as missing.
     */
    private int partLabelIndex;
    /**
     * partLabel and partLabelIndex are stored independently; nothing ties one to the other.
     */
    private String partLabel;
    private int pageIndex;
    private int userLeftX;
    private int userTopY;
    private int userRightX;
    private int userBottomY;

    private Rois() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPartLabelIndex() {
        return partLabelIndex;
    }

    public void setPartLabelIndex(int partLabelIndex) {
        this.partLabelIndex = partLabelIndex;
    }

    public String getPartLabel() {
        return partLabel;
    }

    public void setPartLabel(String partLabel) {
        this.partLabel = partLabel;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getUserLeftX() {
        return userLeftX;
    }

    public void setUserLeftX(int userLeftX) {
        this.userLeftX = userLeftX;
    }

    public int getUserTopY() {
        return userTopY;
    }

    public void setUserTopY(int userTopY) {
        this.userTopY = userTopY;
    }

    public int getUserRightX() {
        return userRightX;
    }

    public void setUserRightX(int userRightX) {
        this.userRightX = userRightX;
    }

    public int getUserBottomY() {
        return userBottomY;
    }

    public void setUserBottomY(int userBottomY) {
        this.userBottomY = userBottomY;
    }

    /**
     * Every int value is shown in single quotes too, for example pageIndex='0', and the prefix is
     * lowercase rois.
     */
    @Override
    public String toString() {
        return "rois{" +
                "label='" + label + '\'' +
                ", partLabelIndex='" + partLabelIndex + '\'' +
                ", partLabel='" + partLabel + '\'' +
                ", pageIndex='" + pageIndex + '\'' +
                ", userLeftX='" + userLeftX + '\'' +
                ", userTopY='" + userTopY + '\'' +
                ", userRightX='" + userRightX + '\'' +
                ", userBottomY='" + userBottomY + '\'' +
                '}';
    }

    /**
     * Holds the same eight values as Rois; each setter method stores one value and returns this so
     * calls chain.
     */
    public static final class Builder {
        private String label;
        private int partLabelIndex;
        private String partLabel;
        private int pageIndex;
        private int userLeftX;
        private int userTopY;
        private int userRightX;
        private int userBottomY;

        private Builder() {
        }

        /**
         * Entry point; the new builder starts with null strings and zero ints.
         */
        public static Builder anRois() {
            return new Builder();
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder partLabelIndex(int partLabelIndex) {
            this.partLabelIndex = partLabelIndex;
            return this;
        }

        public Builder partLabel(String partLabel) {
            this.partLabel = partLabel;
            return this;
        }

        public Builder pageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public Builder userLeftX(int userLeftX) {
            this.userLeftX = userLeftX;
            return this;
        }

        public Builder userTopY(int userTopY) {
            this.userTopY = userTopY;
            return this;
        }

        public Builder userRightX(int userRightX) {
            this.userRightX = userRightX;
            return this;
        }

        public Builder userBottomY(int userBottomY) {
            this.userBottomY = userBottomY;
            return this;
        }

        /**
         * Builds a new Rois on every call from the builder's current values, so one builder can
         * produce several regions by changing only what differs between them, for example
         * pageIndex 0 and then 1.
         */
        public Rois build() {
            Rois rois = new Rois();
            rois.setLabel(label);
            rois.setPartLabelIndex(partLabelIndex);
            rois.setPartLabel(partLabel);
            rois.setPageIndex(pageIndex);
            rois.setUserLeftX(userLeftX);
            rois.setUserTopY(userTopY);
            rois.setUserRightX(userRightX);
            rois.setUserBottomY(userBottomY);
            return rois;
        }

    }
}
