/*
 * Opens and closes the enrolment confirmation window in response to UI events. On show, a
 * universal-client transaction opens a separate confirm-auth window; otherwise the review tab's
 * confirm element is disabled and the confirmation window is composed on the current scaffold. On
 * close, from Cancel or Escape, running captures are stopped, the confirm element is re-enabled
 * where it was disabled, and the confirmer details are cleared. The screen display and enrollment
 * service must both be injected before any event arrives.
 */
package in.gov.valberio.ec.ui.enrol.osi;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnrolOsiControl implements
    IOnScreenDisplayAware,
    IEnrolOsiConstants {

  private static final Logger LOGGER = LoggerFactory.getLogger (EnrolOsiControl.class);

  private IOnScreenDisplay osd;
  private EnrollmentService enrollmentService;

  @Override
  public void populateOnScreenDisplay (IOnScreenDisplay osd) {
    this.osd = osd;
  }
  
  public void setEnrollmentService(EnrollmentService enrollmentService) {
	  this.enrollmentService = enrollmentService;
  }

  @EventHandler (name = HID_ENROL_OSI_SHOW_WIN, method = "actionPerformed")
  public void onEnrolOsiShow (ILiteEvent evt) {
    
    if(enrollmentService.isUniversalClientTrnx()) {
      // Composed without the event's scaffold as parent, unlike the other branch.
      String scaffoldId = osd.compose ("confirmAuthViewWin", "confirmBioAuthView");
      osd.display (scaffoldId, ScaffoldPlacement.CENTERED);      
    }else {
    	Map <String, IViewElement> eMap = osd.getView (evt.getViewId ())
    		    .getElementMap ();
    	// Stays disabled while the window is open; closeWinImpl re-enables it through the window's
    	// parent scaffold, which is the scaffold passed to compose below.
    	eMap.get("eID_ReviewTab_Confirm").set("enable", false);
        osd.display (osd.compose (evt.getScaffoldId (), "enrolOsiWin", "enrolOsiView"),
        ScaffoldPlacement.CENTERED);
    }

  }

  @EventHandler (name = HID_ENROL_OSI_CLOSE_WIN, method = "actionPerformed")
  public void onCloseWin (ILiteEvent evt) {
    closeWinImpl (evt);
  }

  /**
   * Escape takes the same teardown path as the Cancel button.
   */
  @EventHandler (name = "hID_EnrolOSIEscHandler", method = "actionPerformed")
  public void onEscCloseWin (ILiteEvent evt) {
    closeWinImpl (evt);
  }

  private void closeWinImpl (ILiteEvent evt) {
    // Stop finger and iris capture (if any)
    ILiteScaffold osiScaf = osd.getScaffold (evt.getScaffoldId ());
    // Uses the element map of the window being closed, the one whose capture fields the view peer
    // exported.
    Map <String, IViewElement> osiMap = osd.getView (osiScaf.getViewId ())
                                           .getElementMap ();
    stopCapture (osiMap, EID_OSI_FINGER_OP_BIO);
    stopCapture (osiMap, EID_OSI_IRIS_OP_BIO);
    stopCapture (osiMap, EID_OSI_FINGER_SUP_BIO);
    stopCapture (osiMap, EID_OSI_IRIS_SUP_BIO);
    stopCapture (osiMap, EID_OSI_FINGER_INTRO_BIO);
    stopCapture (osiMap, EID_OSI_IRIS_INTRO_BIO);
    
    // Mirrors the show branch: only the non-universal path disabled the confirm element.
    if(!enrollmentService.isUniversalClientTrnx()) {
    	Map <String, IViewElement> eMap = osd.getView (osd.getScaffold (osiScaf.getParentId ()).getViewId ())
    		    .getElementMap ();
        eMap.get("eID_ReviewTab_Confirm").set("enable", true);
    }
    
    // Clearing all three confirmers means a reopened window starts without the previous
    // confirmers.
    enrollmentService.getConfirmerDetails().setOperator(null);
    enrollmentService.getConfirmerDetails().setIntroducer(null);
    enrollmentService.getConfirmerDetails().setSupervisor(null);
    
    // Disposed last, because the steps above still read this scaffold's view.
    osd.dispose (evt.getScaffoldId ());
  }

  /**
   * A key with no element in the map is skipped, so fields that were never created cause no error.
   */
  private void stopCapture (Map <String, IViewElement> osiMap, String key) {
    IViewElement element = osiMap.get (key);
    if (element != null) {
      element.call ("stopCapture");
    }
  }

}
