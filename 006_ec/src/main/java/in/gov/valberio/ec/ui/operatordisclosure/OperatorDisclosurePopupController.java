/*
 * Fills the disclosure popup's message component with fixed HTML text as soon as the controller is
 * constructed; nothing else is wired here.
 */
package in.gov.valberio.ec.ui.operatordisclosure;

import in.gov.valberio.ec.ui.ControllerBase;

/**
 * Controller class for DisclosurePopup
 * 
 */
public class OperatorDisclosurePopupController extends ControllerBase {

	private final DisclosurePopupViewPeer viewPeer;

	public OperatorDisclosurePopupController(DisclosurePopupViewPeer viewPeer) {
		super(viewPeer.getView());
		this.viewPeer = viewPeer;
		initView();
	}

	private void initView() {
		viewPeer.disclosureMessage.setText(showDisclosurePopupMessage());
	}

	private String showDisclosurePopupMessage() {
		// The html and font tags make a Swing text component render the message at font size 4.
		StringBuilder message = new StringBuilder("<html><font size=4>");
		message.append(
				"Operator has to disclose the number of packets for today before proceeding for enrollment.");

		message.append("</font></html>");
		return message.toString();
	}
}
