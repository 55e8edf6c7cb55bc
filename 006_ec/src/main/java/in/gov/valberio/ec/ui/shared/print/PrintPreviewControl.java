/*
 * Handles closing the print preview. The close button's action and the window-closing event both
 * dispose the scaffold the event came from. Disposal goes through the on-screen display injected
 * by populateOnScreenDisplay. That call must happen before any event arrives, or osd is null and
 * the handlers throw NullPointerException.
 */
package in.gov.valberio.ec.ui.shared.print;

import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;

public class PrintPreviewControl  implements IOnScreenDisplayAware{
	
	//=========================================================================
	// attributes
	//=========================================================================
	
	private IOnScreenDisplay osd;
	
	 public void populateOnScreenDisplay(IOnScreenDisplay osd)
    {
        this.osd = osd;
    }
	
	//=========================================================================
    // event handlers
    //=========================================================================
	 
	@EventHandler(name = IPrintPreviewConstants.HID_PRNPRVU_CLOSE, method = "windowClosing")
    public void onPrintPreviewCloseWindow(ILiteEvent evt)
	{
		// Closing the window follows the same path as the close button, so both end in one
		// disposal.
		onPrintPreviewCloseButton(evt);
	}
	 
    @EventHandler(name = IPrintPreviewConstants.HID_PRNPRVU_CLOSE, method = "actionPerformed")
    public void onPrintPreviewCloseButton(ILiteEvent evt) {
    	
    	// The scaffold id comes from the event itself, so only the window that raised the event is
    	// disposed.
    	String pScafId = evt.getScaffoldId();	
    	osd.dispose(pScafId);
    	
    }

}
