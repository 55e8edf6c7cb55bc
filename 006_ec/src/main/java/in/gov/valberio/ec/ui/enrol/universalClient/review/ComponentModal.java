/*
 * Holds a component's value text and whether the document-extracted choice is selected. The
 * no-argument constructor, which BrnDetails uses, leaves the value null and the flag false until
 * the setters are called.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.review;

public class ComponentModal {
    private  String componentValue;
    private boolean isDocumentExtractedSelected;
    public ComponentModal(){

    }
    public ComponentModal(String componentValue, boolean isDocumentExtractedSelected){
        this.componentValue = componentValue;
        this.isDocumentExtractedSelected = isDocumentExtractedSelected;
    }

    public String getComponentValue() {
        return componentValue;
    }

    public void setComponentValue(String componentValue) {
        this.componentValue = componentValue;
    }

    public boolean isDocumentExtractedSelected() {
        return isDocumentExtractedSelected;
    }

    public void setDocumentExtractedSelected(boolean documentExtractedSelected) {
        isDocumentExtractedSelected = documentExtractedSelected;
    }
}
