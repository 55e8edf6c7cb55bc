/*
 * Called with all boxes once every mandatory field is captured, and on each reset.
 */
package in.gov.valberio.ec.swing.documentimageview;

import in.gov.valberio.ec.service.document.Annotation;

import java.util.List;

public interface FullCaptureCallBack {
    void onFullCapture(List<Annotation> annotations);
    void resetFullCapture();
}
