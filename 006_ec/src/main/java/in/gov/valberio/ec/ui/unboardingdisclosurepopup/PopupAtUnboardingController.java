/*
 * Fills the disclosure popup's message label with fixed HTML text. The controller reads the view
 * from the peer and writes the label straight away in its constructor, so the peer must create the
 * label before building this controller.
 */
package in.gov.valberio.ec.ui.unboardingdisclosurepopup;

import in.gov.valberio.ec.ui.ControllerBase;

public class PopupAtUnboardingController extends ControllerBase {
    
    private final PopupAtUnboardingViewPeer viewPeer;
    
    public PopupAtUnboardingController(PopupAtUnboardingViewPeer viewPeer) {
        super(viewPeer.getView());
        this.viewPeer = viewPeer;
        // Runs during construction, so the text is in place before the popup is shown.
        initView();
        
    }

    private void initView() {
       viewPeer.disclosureMessage.setText(showDisclosurePopupMessage());
    }
    /**
     * The HTML wrapper lets the JLabel draw a bulleted list at a larger font size. Without it the
     * tags would appear as literal text.
     */
    private String showDisclosurePopupMessage(){
        StringBuilder message = new StringBuilder();
        message.append("<html><font size=4><ul>");
        message.append("<li>Operator has to disclose the number of packets created by him today before proceeding for Remove Enrolment.");
        message.append("<li>Please go to ECMP and perform Operator Disclosure.");
        message.append("</ul></font></html>");
        return message.toString();
    }
}
