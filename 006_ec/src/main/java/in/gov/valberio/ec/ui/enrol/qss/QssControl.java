/*
 * Event handlers that open a quality-score window for a face, fingerprint or iris capture. Each
 * handler finds the biometric element named by the event's prm_BioFieldName parameter, takes the
 * quality data from its stored capture attempt, composes a "qssWin" scaffold under the event's
 * scaffold with the view for that modality, fills the view's elements and displays it centered.
 * Handlers bound to "sampleReceived" open the window only when overall compliance is not OK and
 * list only the attributes that need attention. Handlers bound to "actionPerformed" open it
 * whenever quality data exists and list every attribute. The osd field comes from
 * populateOnScreenDisplay and must be set before any handler runs.
 */
package in.gov.valberio.ec.ui.enrol.qss;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.Compliance;
import in.gov.valberio.qssitv.model.FaceQSS;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.qssitv.model.IrisQSS;
import in.gov.valberio.swing.bio.confirm.VerificationStatus;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no state besides the injected display handle, so every handler works only from the event's
 * view, scaffold and extra parameters.
 */
public class QssControl implements IOnScreenDisplayAware, IQSSConstants {

	/**
	 * Shared by every populate method and every table row. It always prints two decimals and
	 * integer digits only as needed, so 87.456 shows as "87.46" and 0.5 as ".50".
	 */
	public static final DecimalFormat SCORE_FORMAT = new DecimalFormat("###.00");
	
	private static final Logger LOGGER = LoggerFactory.getLogger(QssControl.class);
	
	/**
	 * Set by populateOnScreenDisplay. Each handler uses it directly, so a handler fired before
	 * injection fails with a NullPointerException.
	 */
	private IOnScreenDisplay osd;
	
	@Override
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	/**
	 * Disposes the event's scaffold first and then its view. Nothing else is cleaned up.
	 */
	@EventHandler(name = "hID_QSS_Close", method = "actionPerformed")
	public void onCloseQSS(final ILiteEvent evt){
		osd.dispose(evt.getScaffoldId());
		osd.disposeView(evt.getViewId());
	}
	
	/**
	 * The five wrappers below differ only in the capture flag and the modality. The flag is true
	 * for sampleReceived events and false for button actions. The iris button case is handled by
	 * onShowEyeQSS instead, because it must support per-position attempts.
	 */
	@EventHandler(name = "hID_QSS_Face_Capture", method = "sampleReceived")
	public void onShowFaceQSSCapture(final ILiteEvent evt){
		showFingerIrisOrFaceSlapQSS(evt, true, DeviceType.PHOTO);
	}
	
	@EventHandler(name = "hID_QSS_Face", method = "actionPerformed")
	public void onShowFaceQSS(final ILiteEvent evt){
		showFingerIrisOrFaceSlapQSS(evt, false, DeviceType.PHOTO);
	}
	
	@EventHandler(name = "hID_QSS_Slap_Capture", method = "sampleReceived")
	public void onShowSlapQSSCapture(final ILiteEvent evt){
		showFingerIrisOrFaceSlapQSS(evt, true, DeviceType.FINGERPRINT);
	}
	
	@EventHandler(name = "hID_QSS_Slap", method = "actionPerformed")
	public void onShowSlapQSS(final ILiteEvent evt){
		showFingerIrisOrFaceSlapQSS(evt, false, DeviceType.FINGERPRINT);
	}
	
	@EventHandler(name = "hID_QSS_Iris_Capture", method = "sampleReceived")
	public void onShowEyeQSSCapture(final ILiteEvent evt) {
		showFingerIrisOrFaceSlapQSS(evt, true, DeviceType.IRIS);
	}

	/**
	 * Shared path for single-attempt captures. It reads the attempt, on a capture returns early if
	 * the sample is compliant, then composes the modality's view, fills it and displays it.
	 */
	@SuppressWarnings("unchecked")
	private void showFingerIrisOrFaceSlapQSS(final ILiteEvent evt, final boolean sampleReceived, final DeviceType type) {
		Map<String, IViewElement> eMap = osd.getView(evt.getViewId()).getElementMap();
		// The named element must exist because get is called on it directly. A missing
		// "currentAttempt" ends the handler with no window.
		CaptureAttempt attempt = (CaptureAttempt) eMap.get(evt.getExtraParameters().get("prm_BioFieldName")).get("currentAttempt");
		if ( attempt == null )
			return;
		
		Object qssData = attempt.getQSS();
		if ( qssData == null )
			return;
		
		String qssView = null;
		Compliance compliance = null;
		// Compliance is read only on a capture, so that a compliant sample can skip the window.
		// For button actions it stays null and the window always opens. The cast follows type
		// rather than the object's class, so type must match the attempt's quality data.
		switch (type) {
		case FINGERPRINT:
			if ( sampleReceived )
				compliance = ((FingerprintQSS) qssData).getOverallCompliance();
			qssView = "fingerQssView";
			break;
		case PHOTO:
			if ( sampleReceived )
				compliance = ((FaceQSS) qssData).getOverallCompliance();
			qssView = "faceQssView";
			break;
		case IRIS:
			if ( sampleReceived )
				compliance = ((IrisQSS) qssData).getOverallCompliance();
			qssView = "irisQssView";
			break;
		default:
			break;
		}
		
		// Example: a fingerprint capture with overall compliance OK returns here with no window. A
		// capture whose compliance is null still opens it.
		if ( sampleReceived && compliance!=null && compliance.equals(Compliance.OK) )
			return;
		
		// The composed scaffold's view is fetched back so that its elements are filled before
		// display.
		final String scafId = osd.compose(evt.getScaffoldId(), "qssWin", qssView);
		final ILiteView view = osd.getView(osd.getScaffold(scafId).getViewId());

		switch (type) {
		case FINGERPRINT:
			populateFingerQSS((FingerprintQSS) qssData, view.getElementMap(), sampleReceived);
			break;
		case PHOTO:
			populateFaceQSS((FaceQSS) qssData, view.getElementMap(), sampleReceived);
			break;
		case IRIS:
			// Passes true rather than sampleReceived. The iris case is reached only from
			// onShowEyeQSSCapture, where the flag is already true, so the result is the same.
			populateIrisQSS((IrisQSS) qssData, view.getElementMap(), true);
			break;
		default:
			break;
		}

		osd.display(scafId, ScaffoldPlacement.CENTERED);
	}
	
	/**
	 * Handles a capture of both eyes. It reads the per-position attempt map and opens one combined
	 * window if either eye that is present is non-compliant.
	 */
	@SuppressWarnings("unchecked")
	@EventHandler(name = "hID_QSS_Dual_Iris_Capture", method = "sampleReceived")
	public void onShowDualEyeQSSCapture(final ILiteEvent evt){
		Map<String, IViewElement> eMap = osd.getView(evt.getViewId()).getElementMap();
		Map<BiometricPosition,CaptureAttempt> attemptMap = (Map<BiometricPosition,CaptureAttempt>) eMap.get(evt.getExtraParameters().get("prm_BioFieldName")).get("currentAttemptMultiPos");
		LOGGER.debug("{}", attemptMap);
		if ( attemptMap == null || attemptMap.isEmpty() ){
			LOGGER.debug("attempt map is null or empty");
			return;
		}
		
		IrisQSS leftQss = null, rightQss = null;
		CaptureAttempt leftAttempt = attemptMap.get(BiometricPosition.LEFT_IRIS), rightAttempt = attemptMap.get(BiometricPosition.RIGHT_IRIS);
		if ( leftAttempt!=null )
			leftQss = (IrisQSS) leftAttempt.getQSS();
		if ( rightAttempt!=null )
			rightQss = (IrisQSS) rightAttempt.getQSS();
		// Guarded because ReflectionToStringBuilder builds its string by reflection before the
		// logger could discard it.
		if ( LOGGER.isDebugEnabled() ) {
			LOGGER.debug(ReflectionToStringBuilder.toString(leftQss));
			LOGGER.debug(ReflectionToStringBuilder.toString(rightQss));			
		}

		if ( leftQss==null && rightQss==null ){
			LOGGER.debug("both left and right qss are null");
			return;
		}
		
		Compliance leftCompl = null;
		if ( leftQss!=null )
			leftCompl = leftQss.getOverallCompliance();
		Compliance rightCompl = null;
		if ( rightQss!=null )
			rightCompl = rightQss.getOverallCompliance();
		
		// Example: left OK and right with any non-OK value opens the window. Left OK and right
		// missing logs and opens nothing. A null compliance on an eye that is present counts as no
		// objection.
		if ( (leftCompl!=null && !leftCompl.equals(Compliance.OK)) || (rightCompl!=null && !rightCompl.equals(Compliance.OK)) ){
			final String scafId = osd.compose(evt.getScaffoldId(), "qssWin", "dualIrisQssView");
			final ILiteView view = osd.getView(osd.getScaffold(scafId).getViewId());

			populateDualIrisQSS(view.getElementMap(), leftQss, rightQss);
			osd.display(scafId, ScaffoldPlacement.CENTERED);
		} else {
			LOGGER.debug("all qss are complaint");
		}
	}
	
	/**
	 * Button handler for iris that always lists every attribute. When prm_BioFieldSubType gives a
	 * position, it picks that eye's attempt from "currentAttemptMultiPos". Otherwise it uses the
	 * single "currentAttempt".
	 */
	@SuppressWarnings("unchecked")
	@EventHandler(name = "hID_QSS_Iris", method = "actionPerformed")
	public void onShowEyeQSS(final ILiteEvent evt){
		Object qssData = null;
		BiometricPosition bioPos = (BiometricPosition) evt.getExtraParameters().get("prm_BioFieldSubType");
		Map<String, IViewElement> eMap = osd.getView(evt.getViewId()).getElementMap();
		IViewElement bioElement = eMap.get(evt.getExtraParameters().get("prm_BioFieldName"));
    if ( bioPos == null ){
			CaptureAttempt attempt = (CaptureAttempt) bioElement.get("currentAttempt");
			if ( attempt == null )
				return;
			
			qssData = attempt.getQSS();
    }
    else {
			Map<BiometricPosition, CaptureAttempt> attemptMap = (Map<BiometricPosition, CaptureAttempt>) bioElement.get("currentAttemptMultiPos");
			if ( attemptMap==null || attemptMap.isEmpty() )
				return;
			
			// A position absent from the map leaves qssData null, and the check below then ends
			// the handler.
			CaptureAttempt attempt = attemptMap.get(bioPos);
			if ( attempt != null )
				qssData = attempt.getQSS();
    }
		
		if ( qssData == null )
			return;
		
		final String scafId = osd.compose(evt.getScaffoldId(), "qssWin", "irisQssView");
		final ILiteView view = osd.getView(osd.getScaffold(scafId).getViewId());

		populateIrisQSS((IrisQSS) qssData, view.getElementMap(), false);
		osd.display(scafId, ScaffoldPlacement.CENTERED);
	}
	
	/**
	 * Reads "captureAttempt" rather than "currentAttempt". On a non-compliant fingerprint or iris
	 * sample it shows the quality window and stops there. Only a compliant sample, or one of
	 * another type, goes on to the stored verification status.
	 */
	@EventHandler(name = "hID_QSS_CfmCapture", method = "sampleReceived")
	public void onShowCfmQSSCapture(final ILiteEvent evt) {
		final String pScafId = evt.getScaffoldId();
		Map<String, IViewElement> eMap = osd.getView(evt.getViewId()).getElementMap();
		IViewElement bioElement = eMap.get(evt.getExtraParameters().get("prm_BioFieldName"));
		CaptureAttempt attempt = (CaptureAttempt) bioElement.get("captureAttempt");
		Object qssData = attempt.getQSS();
		
		if ( qssData == null )
			return;
		
		// Quality data of any type other than fingerprint or iris skips both branches and falls
		// through to the verification check.
		if ( qssData instanceof FingerprintQSS ){
			Compliance compliance = ((FingerprintQSS) qssData).getOverallCompliance();
			if ( compliance!=null && compliance.equals(Compliance.OK) ){
				// compliant, go on to the verification status
			} else {
				final String scafId = osd.compose(pScafId, "qssWin", "fingerQssView");
				final ILiteView view = osd.getView(osd.getScaffold(scafId).getViewId());

				populateFingerQSS((FingerprintQSS) qssData, view.getElementMap(), true);
				osd.display(scafId, ScaffoldPlacement.CENTERED);
				return;
			}
		} else if ( qssData instanceof IrisQSS ){
			Compliance compliance = ((IrisQSS) qssData).getOverallCompliance();
			if ( compliance!=null && compliance.equals(Compliance.OK) ){
				// compliant, go on to the verification status
			} else {
				final String scafId = osd.compose(pScafId, "qssWin", "irisQssView");
				final ILiteView view = osd.getView(osd.getScaffold(scafId).getViewId());

				populateIrisQSS((IrisQSS) qssData, view.getElementMap(), true);
				osd.display(scafId, ScaffoldPlacement.CENTERED);
				return;
			}
		}
			
		// "verifyStat" is read from the same element. On ERROR, an error dialog is shown through
		// L10nOptionPaneBuilder over the parent scaffold's window. Afterwards clearCapture is
		// called on the element.
		VerificationStatus vstat = (VerificationStatus) bioElement.get("verifyStat");
		if ( vstat.equals(VerificationStatus.ERROR) ){
			L10nOptionPaneBuilder.getInstance().showError("Failed to verify the biometric signature against locally onboarded users.\nPlease try again.", osd.getWindowForScaffold(pScafId), new Object[0]);
			bioElement.call("clearCapture");
		}
	}

	/**
	 * Button counterpart of the handler above. It opens the matching window with every attribute
	 * regardless of compliance. Quality data of any other type opens nothing.
	 */
	@EventHandler(name = "hID_QSS_Cfm", method = "actionPerformed")
	public void onShowCfmQSS(final ILiteEvent evt) {
		final String pScafId = evt.getScaffoldId();
		Map<String, IViewElement> eMap = osd.getView(evt.getViewId()).getElementMap();
		CaptureAttempt attempt = (CaptureAttempt) eMap.get(evt.getExtraParameters().get("prm_BioFieldName")).get("captureAttempt");
		if ( attempt == null )
			return;
		Object qssData = attempt.getQSS();
		if ( qssData == null )
			return;
		
		if ( qssData instanceof FingerprintQSS ){
			final String scafId = osd.compose(pScafId, "qssWin", "fingerQssView");
			final ILiteView view = osd.getView(osd.getScaffold(scafId).getViewId());

			populateFingerQSS((FingerprintQSS) qssData, view.getElementMap(), false);
			osd.display(scafId, ScaffoldPlacement.CENTERED);
		} else if ( qssData instanceof IrisQSS ){
			final String scafId = osd.compose(pScafId, "qssWin", "irisQssView");
			final ILiteView view = osd.getView(osd.getScaffold(scafId).getViewId());

			populateIrisQSS((IrisQSS) qssData, view.getElementMap(), false);
			osd.display(scafId, ScaffoldPlacement.CENTERED);
		}
	}

	/**
	 * Fills the overall score, compliance and comment labels, then the details table. A null
	 * compliance shows as an empty string. The comment gets an "<html>" prefix, which Swing text
	 * components take as a request to render HTML.
	 */
	private void populateFaceQSS(FaceQSS qss, Map<String, IViewElement> eMap, final boolean initial) {
		eMap.get("eID_Qss_OverallScore").set("text", SCORE_FORMAT.format(qss.getOverallScore()));
		eMap.get("eID_Qss_OverallCompliance").set("text", Objects.toString(qss.getOverallCompliance(), ""));
		eMap.get("eID_Qss_OverallComment").set("text", "<html>" + qss.getOverallComments());

		ArrayList<QATableEntry> tableData = new ArrayList<>();
		qss.getQualityFeedback().forEach(fqb -> addQATableEntry(initial, fqb.getCompliance(), fqb.getQualityAttribute().toString(), fqb.getScore(), fqb.getComments(), null, tableData));
		eMap.get("eID_Qss_Details").set("value", tableData);
	}

	/**
	 * Same steps as populateFaceQSS, applied to fingerprint feedback. With initial true, compliant
	 * rows are dropped as addQATableEntry describes.
	 */
	private void populateFingerQSS(FingerprintQSS qss, Map<String, IViewElement> eMap, final boolean initial) {
		eMap.get("eID_Qss_OverallScore").set("text", SCORE_FORMAT.format(qss.getOverallScore()));
		eMap.get("eID_Qss_OverallCompliance").set("text", Objects.toString(qss.getOverallCompliance(), ""));
		eMap.get("eID_Qss_OverallComment").set("text", "<html>" + qss.getOverallComments());

		ArrayList<QATableEntry> tableData = new ArrayList<>();
		qss.getQualityFeedback().forEach(fqb -> addQATableEntry(initial, fqb.getCompliance(), fqb.getQualityAttribute().toString(), fqb.getScore(), fqb.getComments(), null, tableData));
		eMap.get("eID_Qss_Details").set("value", tableData);
	}

	/**
	 * Same steps for iris feedback. The capture paths pass true, and the button paths pass false
	 * so that every row is shown.
	 */
	private void populateIrisQSS(IrisQSS qss, Map<String, IViewElement> eMap, final boolean initial) {
		eMap.get("eID_Qss_OverallScore").set("text", SCORE_FORMAT.format(qss.getOverallScore()));
		eMap.get("eID_Qss_OverallCompliance").set("text", Objects.toString(qss.getOverallCompliance(), ""));
		eMap.get("eID_Qss_OverallComment").set("text", "<html>" + qss.getOverallComments());

		ArrayList<QATableEntry> tableData = new ArrayList<>();
		qss.getQualityFeedback().forEach(iqb -> addQATableEntry(initial, iqb.getCompliance(), iqb.getQualityAttribute().toString(), iqb.getScore(), iqb.getComments(), null, tableData));
		eMap.get("eID_Qss_Details").set("value", tableData);
	}
	
	/**
	 * Fills the left and right label sets only for the eyes present, leaving the other side's
	 * labels untouched. It merges both eyes' feedback into one table, tagging each row "Left Iris"
	 * or "Right Iris". Filtering is always on because this is reached only from the capture
	 * handler.
	 */
	private void populateDualIrisQSS(Map<String, IViewElement> eMap, IrisQSS leftQss, IrisQSS rightQss) {
		ArrayList<QATableEntry> tableData = new ArrayList<>();
		if ( leftQss != null ){
			eMap.get("eID_Qss_OverallScoreLeft").set("text", SCORE_FORMAT.format(leftQss.getOverallScore()));
			eMap.get("eID_Qss_OverallComplianceLeft").set("text", Objects.toString(leftQss.getOverallCompliance(), ""));
			eMap.get("eID_Qss_OverallCommentLeft").set("text", "<html>" + leftQss.getOverallComments());
			
			leftQss.getQualityFeedback().forEach(iqb -> addQATableEntry(true, iqb.getCompliance(), iqb.getQualityAttribute().toString(), iqb.getScore(), iqb.getComments(), "Left Iris", tableData));
		}

		if ( rightQss != null ){
			eMap.get("eID_Qss_OverallScoreRight").set("text", SCORE_FORMAT.format(rightQss.getOverallScore()));
			eMap.get("eID_Qss_OverallComplianceRight").set("text", Objects.toString(rightQss.getOverallCompliance(), ""));
			eMap.get("eID_Qss_OverallCommentRight").set("text", "<html>" + rightQss.getOverallComments());

			rightQss.getQualityFeedback().forEach(iqb -> addQATableEntry(true, iqb.getCompliance(), iqb.getQualityAttribute().toString(), iqb.getScore(), iqb.getComments(), "Right Iris", tableData));
		}
		
		eMap.get("eID_Qss_DualDetails").set("value", tableData);
	}

	/**
	 * Builds one table row from a feedback item and appends it to tableData. With initial true,
	 * rows whose compliance is OK, NOT_APPLIED or OPTIONAL are dropped, and any other value is
	 * kept. Example: a score of 72.3 with a kept compliance becomes value "72.30" plus that
	 * compliance's text.
	 */
	private void addQATableEntry(final boolean initial, Compliance compliance, String qualityAttr, double score, String comments, String modality, ArrayList<QATableEntry> tableData) {
		// on the initial display only the attributes that need attention are listed
		if ( initial ){
			switch (compliance) {
			case OK :
			case NOT_APPLIED :
			case OPTIONAL :
				return;
			default:
				break;
			}
		}
		
		QATableEntry entry = new QATableEntry();
		entry.setQualityAttribute(qualityAttr);
		entry.setValue(SCORE_FORMAT.format(score));
		entry.setCompliance(compliance.toString());
		entry.setComment(comments);
		// Only the dual-iris table passes a modality. Single-modality tables pass null and leave
		// it unset.
		if ( modality != null )
			entry.setModality(modality);

		tableData.add(entry);
	}

}
