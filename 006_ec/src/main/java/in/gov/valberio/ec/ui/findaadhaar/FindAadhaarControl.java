/*
 * Handles the demographic update, document update, print and resident login actions. Each action
 * first passes the startup verification guard and the unsaved-work tracker, then prepares the
 * enrollment session and sets the header text of the "eaadhaarView" scaffold. Collaborators arrive
 * through setters and the populate callbacks, and all of them must be set before any handler
 * fires. The resident UID popup button reads the UID and its validity from the view, queries the
 * document archival API, shows one of four messages depending on which proofs are missing, and
 * then disposes the scaffold that fired the event.
 */
package in.gov.valberio.ec.ui.findaadhaar;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.docarchival.DocArchivalDataReadReq;
import in.gov.valberio.ec.ecmpapi.xml.docarchival.DocArchivalGetDocumentDetailsAPIResponse;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.verification.VerificationService;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.shared.VerificationGuard;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysMainWin;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;

import java.io.IOException;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class FindAadhaarControl implements IOnScreenDisplayAware, IEventContextAware, IGetAadhaarTabConstants
{

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(FindAadhaarControl.class);

	/** The enrollment service. */
	private EnrollmentService enrollmentService;

	/** The tracker. */
	private UnsavedTracker tracker;

	/** The osd. */
	private IOnScreenDisplay osd;

	/** The evt ctxt. */
	private IEventContext evtCtxt;

	private VerificationGuard verificationGuard;
	
	private EcmpApiService ecmpApiService;
	
	/**
	 * Holds the most recent document archival response. It is replaced on every popup submission
	 * whose UID is valid, and it is package-visible rather than private.
	 */
	DocArchivalGetDocumentDetailsAPIResponse docArchivalGetDocumentDetailsAPIResponse;
	
	/**
	 * Sets the enrollment service.
	 *
	 * @param enrollmentService the enrollmentService to set
	 */
	public void setEnrollmentService(EnrollmentService enrollmentService)
	{
		this.enrollmentService = enrollmentService;
	}
	
	public void setEcmpApiService(EcmpApiService ecmpApiService) {
		this.ecmpApiService = ecmpApiService;
	}
	
	/**
	 * Sets the unsaved tracker.
	 *
	 * @param tracker the new unsaved tracker
	 */
	public void setUnsavedTracker(UnsavedTracker tracker)
	{
		this.tracker = tracker;
	}

	/**
	 * Sets the verification guard.
	 *
	 * @param verificationGuard the new verification guard
	 */
	public void setVerificationGuard(VerificationGuard verificationGuard)
	{
		this.verificationGuard = verificationGuard;
	}

	/* (non-Javadoc)
	 * @see in.gov.valberio.litef.devapi.IOnScreenDisplayAware#populateOnScreenDisplay(in.gov.valberio.litef.devapi.IOnScreenDisplay)
	 */
	public void populateOnScreenDisplay(IOnScreenDisplay osd)
	{
		this.osd = osd;
	}

	/* (non-Javadoc)
	 * @see in.gov.valberio.litef.devapi.IEventContextAware#populateEventContext(in.gov.valberio.litef.devapi.IEventContext)
	 */
	public void populateEventContext(IEventContext ctxt)
	{
		this.evtCtxt = ctxt;
	}

	/**
	 * Shows the UID popup first, then clears enrollment state, then runs the search with neither
	 * flag set, so the search takes the initiateUpdateEnrollment(true, false, false) branch.
	 */
	@EventHandler(name = EID_DEMO_UPDATE_AADHAAR, method = "actionPerformed")
	public void onDemoGraphicsUpdate(ILiteEvent evt)
	{
		LOGGER.debug("demographic update selected");
		displayUIdWindow();
		enrollmentService.clearEnrollmentState();
		this.initiateAadhaarSearch(evt, false, false);
	}

	@EventHandler(name = EID_PAADHAAR, method = "actionPerformed")
	public void onPrintAadhaar(ILiteEvent evt)
	{
		LOGGER.debug("print aadhaar tab selected");
		this.initiateAadhaarSearch(evt, true, false);
	}
	
	/**
	 * Enrollment state is cleared before the modal warning, which blocks until it is dismissed.
	 * Only after that do the popup and the search with isDocUpdate set run.
	 */
	@EventHandler(name = EID_UPDATE_DOCUMENT, method = "actionPerformed")
	public void onDemoDocUpdate(ILiteEvent evt)
	{
		enrollmentService.clearEnrollmentState();
		LOGGER.debug("demographic doc update selected");
		showDocUpdatePopupMessage();
		displayUIdWindow();
		this.initiateAadhaarSearch(evt, false, true);
	}

	/**
	 * Initiate aadhaar search.
	 *
	 * @param evt the evt
	 */

	public void initiateAadhaarSearch(final ILiteEvent evt, Boolean isPrintAadhar,
			Boolean isDocUpdate)
	{
		// A failed startup verification returns before any tracker prompt or enrollment change, so
		// nothing is modified.
		if(!verificationGuard.verifyOnStartUp(VerificationService.Type.StartUp, evt))
		{
			return;
		}

		// Only one tracker check runs. The print path asks selectPrintAadhaar and every other path
		// asks selectEnrol, while the unasked flag defaults to true. For example, isPrintAadhar
		// false with selectEnrol returning false cancels here. The Boolean parameters are unboxed,
		// so a null argument throws NullPointerException.
		boolean isSelectPrintAadhaar = isPrintAadhar ? tracker.selectPrintAadhaar(evt) : true;
		boolean isSelectEnrol = isPrintAadhar ? true : tracker.selectEnrol(evt);
		
		if(!isSelectPrintAadhaar || !isSelectEnrol)
		{
			return;
		}

		// The print path never starts an update enrollment. It only clears the online-update flag
		// when a session already exists. Document update passes false as the first argument and
		// plain update passes true.
		if(isPrintAadhar)
		{
			if(enrollmentService.isSessionInitialed())
			{
				enrollmentService.setOnlineUpdate(false);
			}
		}
		else if(isDocUpdate)
		{
			enrollmentService.initiateUpdateEnrollment(false, isDocUpdate, false);
			
		}
		else
		{
			enrollmentService.initiateUpdateEnrollment(true, isDocUpdate, false);
		}


		// Recomposes the firing event's scaffold id with the "eaadhaarView" view to reach the
		// scaffold whose header is relabelled.
		final ILiteScaffold scaffold =
			osd.getScaffold(osd.recompose(evt.getScaffoldId(), "eaadhaarView"));
		
		// The handlers here never pass both flags true, so document update always gets
		// LIFECYCLE_UPDATE_DOCUMENT_ONLINE, print gets LIFECYCLE_PRINTAADHAAR, and plain update
		// gets LIFECYCLE_UPDATE_ONLINE.
		if(isDocUpdate)
		{
			scaffold.getElementMap().get("hID_MainWin_Header").set("text",
				isPrintAadhar ? LabelKeysMainWin.LIFECYCLE_PRINTAADHAAR
					: LabelKeysMainWin.LIFECYCLE_UPDATE_DOCUMENT_ONLINE);
		}
		else
		{
			scaffold.getElementMap().get("hID_MainWin_Header").set("text",
				isPrintAadhar ? LabelKeysMainWin.LIFECYCLE_PRINTAADHAAR
					: LabelKeysMainWin.LIFECYCLE_UPDATE_ONLINE);
		}

		// Runs after the header is set. It cancels only when the online-update flag is reported
		// and a sid exists; a null sid skips the cancel.
		if(enrollmentService.isOnlineUpdate() && enrollmentService.getSid() != null)
		{
			enrollmentService.cancelProcess(enrollmentService.getSid());
		}

	}

	/**
	 * Online enrolment.
	 *
	 * @param evt the evt
	 */
	@EventHandler(name = EID_ONLINE_ENROL, method = "actionPerformed")
	public void onlineEnrolment(ILiteEvent evt)
	{
		// Delegates to the handler of "hID_Enrol", passing the original event first and then the
		// flags false, true, true and true in that order.
		evtCtxt.fireGenericEvent("hID_Enrol", new Object[] {evt, false, true, true, true});
	}

	private void showDocUpdatePopupMessage()
	{

		// The builder itself is passed as the dialog message, and JOptionPane shows its string
		// form. The leading <html> makes Swing render the <br> tags as line breaks. A null parent
		// centres the dialog on the screen.
		final StringBuilder message = new StringBuilder("<html><font size=3>");
		message.append(
			"This feature will only allow Document Update.<br> No changes to aadhaar account will "
				+ "be possible.<br> To update Aadhaar, please use Update Flow.");
		message.append("</font></html>").toString();
		JOptionPane.showMessageDialog(null, message, "Aadhaar Message",
			JOptionPane.WARNING_MESSAGE);

	}
	
	/**
	 * Shows the UID popup only when the tracker allows enrolment. This path leaves enrollment
	 * state untouched.
	 */
	@EventHandler(name = RESIDENT_LOGIN, method = "actionPerformed")
	public void initiate(ILiteEvent evt)
	{
		if(!verificationGuard.verifyOnStartUp(VerificationService.Type.StartUp, evt))
		{
			return;
		}

		if(tracker.selectEnrol(evt))
		{
			displayUIdWindow();
		}
	}

	@EventHandler(name = "residentUidPopupButton", method = "actionPerformed")
	public void residentUidPopupButton(ILiteEvent evt) throws IOException, ParserConfigurationException, SAXException {

		// The view comes from the firing event, which is the popup holding the "resUid" and
		// "validUid" elements.
		final ILiteView view = osd.getView(evt.getViewId());
		
		IViewElement resUidElement = view.getElementMap().get("resUid");
		String residentUid = (String) resUidElement.get("value");
		
		IViewElement validElement = view.getElementMap().get("validUid");
		String valid = (String) validElement.get("value");
		// A value other than "Valid", in any letter case, returns with the popup still open and
		// without an API call.
		if(!valid.equalsIgnoreCase("Valid"))
		{
			return;
		}
		
		DocArchivalDataReadReq doc = new DocArchivalDataReadReq();
		doc.setIdType("uid");
		doc.setId(residentUid);
		// Exceptions declared by this method propagate from the API call, so on failure no message
		// is shown and the popup stays open.
		docArchivalGetDocumentDetailsAPIResponse = ecmpApiService.makeDocArchivalApiCall(doc);
		
		LOGGER.info("Response from DocArchival API for POA::{}, POI::{}", docArchivalGetDocumentDetailsAPIResponse.getPoaMissing(),
				docArchivalGetDocumentDetailsAPIResponse.getPoiMissing());
			
		// The combined flag is checked first, so its message wins even when the POA or POI flag is
		// also set. POA is checked before POI.
		if(docArchivalGetDocumentDetailsAPIResponse.getPoiPoaMissing())
		{
			showDocArchPopupMessageForBothUpdate();
		}
		else if(docArchivalGetDocumentDetailsAPIResponse.getPoaMissing())
		{
			showDocArchPopupMessageForPOAUpdate();
		}
		else if(docArchivalGetDocumentDetailsAPIResponse.getPoiMissing())
		{
			showDocArchPopupMessageForPoiUpdate();
		}
		else
		{
			showDocArchPopupMessageNotForUpdate();
		}
		
		// The messages are modal, so the scaffold closes only after the user dismisses one.
		closeWinImpl(evt);
	}
	
	/**
	 * Close win impl.
	 *
	 * @param evt - ILiteEvent ILiteEvent
	 */
	
	private void closeWinImpl(ILiteEvent evt)
	{
		// Disposes the scaffold that fired the event, not a fixed window id.
		osd.dispose(evt.getScaffoldId());
	}
	
	
	private void displayUIdWindow()
	{
		// Composes the popup window with its preview view and shows it centred.
		final String scaffoldId = osd.compose("residentUidPopupWin", "residentUidPreview");
		osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
	}
	
	/**
	 * These four messages use PLAIN_MESSAGE, while the document update notice uses
	 * WARNING_MESSAGE.
	 */
	private void showDocArchPopupMessageForBothUpdate()
	{

		final StringBuilder message = new StringBuilder("<html><font size=3>");
		message.append(
			"This Aadhaar needs Document Update Kindly upload Proof of Identity and Proof of Address documents.");
		message.append("</font></html>").toString();
		JOptionPane.showMessageDialog(null, message, "Aadhaar Message",
			JOptionPane.PLAIN_MESSAGE);

	}
	
	private void showDocArchPopupMessageForPoiUpdate()
	{

		final StringBuilder message = new StringBuilder("<html><font size=3>");
		message.append(
			"This Aadhaar needs Document Update Kindly upload Proof of Identity.");
		message.append("</font></html>").toString();
		JOptionPane.showMessageDialog(null, message, "Aadhaar Message",
			JOptionPane.PLAIN_MESSAGE);

	}
	
	private void showDocArchPopupMessageForPOAUpdate()
	{

		final StringBuilder message = new StringBuilder("<html><font size=3>");
		message.append(
			"This Aadhaar needs Document Update Kindly upload Proof of Address documents.");
		message.append("</font></html>").toString();
		JOptionPane.showMessageDialog(null, message, "Aadhaar Message",
			JOptionPane.PLAIN_MESSAGE);

	}
	
	private void showDocArchPopupMessageNotForUpdate()
	{

		final StringBuilder message = new StringBuilder("<html><font size=3>");
		message.append(
			"This Aadhaar does not need document update.");
		message.append("</font></html>").toString();
		JOptionPane.showMessageDialog(null, message, "Aadhaar Message",
			JOptionPane.PLAIN_MESSAGE);

	}

}
