/*
 * Links form fields to the drawing layer. Each field registers a capture callback, stored both
 * under its annotation and under its part label. select marks the field to be drawn next and
 * clears any box it already has. The RoiState reports captures and resets, which go on to the
 * field's callback. The FullCaptureCallBack fires when the mandatory annotations with boxes match
 * the mandatory registered ones.
 */
package in.gov.valberio.ec.swing.documentimageview;

import in.gov.valberio.ec.service.document.Annotation;
import in.gov.valberio.ec.swing.imgvu.roi.DocumentAnnotationCaptureCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentAnnotationsListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentAnnotationsListener.class);
    private final Map<Annotation, DocumentAnnotationCaptureCallBack> captureCallBackMapping = new HashMap<>();
    /**
     * Lookup by part label finds a callback when the annotation passed in is not a key of the
     * first map.
     */
    private final Map<String,DocumentAnnotationCaptureCallBack>  callBackByPartLabel=new HashMap<>();
    private Annotation selectedField;
    private RoiState roiState;
    private FullCaptureCallBack fullCaptureCallBack;

        
    public void registerCallback(Annotation annotation, DocumentAnnotationCaptureCallBack captureCallBack){
        if(!captureCallBackMapping.containsKey(annotation)) {
            captureCallBackMapping.put(annotation, captureCallBack);
            callBackByPartLabel.put(annotation.getPartLabel(), captureCallBack);
            
        }else{
            // A repeat registration is logged and ignored, so the first callback stays.
            String error = annotation.getLabel()+", annotation is already present";
            LOGGER.error(error);
        }
    }

    void add(RoiState roiState){
        this.roiState = roiState;
    }

    public void add(FullCaptureCallBack captureCallBack){
    this.fullCaptureCallBack = captureCallBack;
    }

    private boolean validateFullCapture(List<Annotation> boxes) {
        Set<Annotation> registeredFields = captureCallBackMapping.keySet().stream().filter(Annotation::isMandatory).collect(Collectors.toSet());
        Set<Annotation> capturedFields = boxes.stream().filter(Annotation::isMandatory).collect(Collectors.toSet());

        // Mandatory annotations only, compared by containment and size. Example: with A and B
        // registered as mandatory, boxes for A alone give false, and boxes for A and B give true
        // whatever else is drawn.
        return registeredFields.containsAll(capturedFields) && registeredFields.size()==capturedFields.size();
    }

    void selectionCaptured() {
        if(selectedField != null) {
            callBackByPartLabel.get(selectedField.getPartLabel()).onSuccessCapture();
        }
        selectedField = null;
    }

    void validateAndTriggerFullCapture(List<Annotation> boxes) {
        if(fullCaptureCallBack != null && validateFullCapture(boxes)){
            fullCaptureCallBack.onFullCapture(boxes);
        }
    }

    public void resetCurrentPage(){
        roiState.resetRoiInCurrentPage();
    }

    public int getRoiCaptureCount(){
        if(roiState==null) return 0;
        return roiState.getRoiCaptureCount();
    }

    void reset(Annotation annotation){
        if(captureCallBackMapping.get(annotation)!=null){
            captureCallBackMapping.get(annotation).onResetCapture();
        } else {
            callBackByPartLabel.get(annotation.getPartLabel()).onResetCapture();
        }
        // Needs a FullCaptureCallBack to have been added before any reset.
        fullCaptureCallBack.resetFullCapture();
    }

    boolean isRoiCaptured(Annotation annotation){
    	return roiState.isRoiCaptured(annotation);
    }

    public void select(Annotation annotation) {
        // Selection is ignored until a RoiState is registered; a known field loses its old box
        // first, so the new drawing replaces it.
        if(roiState!=null){
            if(captureCallBackMapping.get(annotation)!=null||callBackByPartLabel.get(annotation.getPartLabel())!= null){
                roiState.resetRoi(annotation);
            }
            selectedField = annotation;
        }
    }


    boolean isFieldSelectedNotDrawn(){
        return selectedField != null && !isRoiCaptured(selectedField);
    }

    Annotation getSelectedField(){
        return selectedField;
    }
}
