package in.gov.valberio.ec.service.document;

import in.gov.valberio.ec.oauthapi.json.mda.roiapi.LabelDetail;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A region of interest of a scanned document that the operator marks: which field it is (label
 * and part label, shown by its part label), the page it was marked on and its bounding box. Every
 * region the online service lists for a document must be marked.
 */
public class Annotation {

    private final String label;
    private final String partLabel;
    private final boolean mandatory;
    private Integer pageIndex;
    private BoundingBox boundingBox;

    public Annotation(String label, String partLabel, boolean mandatory) {
        this.label = label;
        this.partLabel = partLabel;
        this.mandatory = mandatory;
    }

    /**
     * One mandatory annotation per region label of the document, in the given order.
     */
    public static List<Annotation> getAnnotations(List<LabelDetail> rois) {
        return rois.stream().map(roi -> new Annotation(roi.getLabelName(), roi.getPartLabelName(), true))
                .collect(Collectors.toList());
    }

    public String getLabel() {
        return label;
    }

    public String getPartLabel() {
        return partLabel;
    }

    public String getDisplayName() {
        return partLabel;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /** The page the region was marked on; null until marked. */
    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    @Override
    public String toString() {
        return label + ":" + partLabel;
    }
}
