/*
 * Plain bean for one returned region: four edge values, a page index, a list of text candidates, a
 * part label, and who last modified it and when. It has no Jackson annotations, so its JSON names
 * follow the getter and setter names.
 */
package in.gov.valberio.ec.oauthapi.json.dvsapi;

import java.util.List;

public class RoisResponse {

    /**
     * Same four edge names as in Rois, but without label or partLabelIndex.
     */
    private int userLeftX;
    private int userTopY;
    private int userRightX;
    private int userBottomY;
    private int pageIndex;
    /**
     * Null unless set; each entry is one candidate string, kept in the order given.
     */
    private List<String> extractTextCandidates;
    private String partLabel;
    private String modifiedBy;

    /**
     * Kept as text; no date parsing or format check happens here.
     */
    private String modifiedDate;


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

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<String> getExtractTextCandidates() {
        return extractTextCandidates;
    }

    public void setExtractTextCandidates(List<String> extractTextCandidates) {
        this.extractTextCandidates = extractTextCandidates;
    }

    public String getPartLabel() {
        return partLabel;
    }

    public void setPartLabel(String partLabel) {
        this.partLabel = partLabel;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
