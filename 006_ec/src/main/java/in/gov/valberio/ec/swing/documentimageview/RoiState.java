/*
 * Contract for clearing one captured region, or all regions on the current page, and for querying
 * captures.
 */
package in.gov.valberio.ec.swing.documentimageview;

import in.gov.valberio.ec.service.document.Annotation;

interface RoiState {

    void resetRoi(Annotation annotation);

    void resetRoiInCurrentPage();

    int getRoiCaptureCount();

    boolean isRoiCaptured(Annotation annotation);

}
