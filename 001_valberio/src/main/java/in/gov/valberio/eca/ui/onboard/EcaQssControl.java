/*
 * Handles quality-score events for slap fingerprint capture through handler names bound by
 * @EventHandler. populateOnScreenDisplay must run before any event, because every handler uses the
 * stored display. Busy and ready events start and cancel a progress message on the view's visual
 * execution context. A received sample opens a quality window only when overall compliance is not
 * OK, and then lists only the failing attributes. An explicit QSS action always opens the window
 * with every attribute. The close handler disposes the window's scaffold and then its view.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.eca.ui.msg.MsgKeysOnboard;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.qssitv.model.Compliance;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.qssitv.model.FingerprintQualityFeedback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EcaQssControl implements IOnScreenDisplayAware, IEcaQSSConstants {
    private static final Logger LOGGER = LoggerFactory.getLogger(EcaQssControl.class);
    /**
     * Formats scores with exactly two decimals and optional integer digits, so 7.5 shows as 7.50
     * and 0.5 as .50.
     */
    private static final DecimalFormat SCORE_FORMAT = new DecimalFormat("###.00");

    private IResourceBundleContext rbCtxt;
    private IOnScreenDisplay osd;

    public void setResourceBundleContext(final IResourceBundleContext ctxt) {
        rbCtxt = ctxt;
    }

    @Override
    public void populateOnScreenDisplay(final IOnScreenDisplay osd) {
        // Stores the display that the handlers use for views, scaffolds and windows.
        this.osd = osd;
        LOGGER.debug("OSD populated");
    }

    @EventHandler(name = "hID_QSS_Close", method = "actionPerformed")
    public void onCloseQSS(final ILiteEvent evt) {
        LOGGER.debug("disposing scaffold " + evt.getScaffoldId());
        osd.dispose(evt.getScaffoldId());
        LOGGER.debug("disposing view " + evt.getViewId());
        osd.disposeView(evt.getViewId());
    }
    
    @EventHandler(name = "hID_QSS_Slap_Capture", method = "componentIsBusy")
    public void onSlapBusy(final ILiteEvent evt) {
        final ILiteView view = osd.getView(evt.getViewId());
        final IVisualExecutionContext vex = view.getVisualExecutionContext();
        // The view may have no visual execution context, in which case busy and ready events do
        // nothing. Busy resets the context before setting the QSS message.
        if (vex != null) {
            vex.reset();
            vex.setMessage(rbCtxt.getMessage(MsgKeysOnboard.VEX_QSS));
        }
    }
    
    @EventHandler(name = "hID_QSS_Slap_Capture", method = "componentIsReady")
    public void onSlapReady(final ILiteEvent evt) {
        final ILiteView view = osd.getView(evt.getViewId());
        final IVisualExecutionContext vex = view.getVisualExecutionContext();
        if (vex != null) {
            vex.cancel();
        }
    }

    @EventHandler(name = "hID_QSS_Slap_Capture", method = "sampleReceived")
    public void onShowSlapQSSCapture(final ILiteEvent evt) {
        final String pScafId = evt.getScaffoldId();
        LOGGER.debug("called from scaffold " + pScafId);

        final ILiteView pView = osd.getView(evt.getViewId());
        // The field name comes from the extra parameters attached when the capture listener was
        // registered. That field's currentAttempt property holds the latest capture.
        final CaptureAttempt attempt = (CaptureAttempt) pView.getElementMap().get(evt.getExtraParameters().get("prm_BioFieldName")).get("currentAttempt");
        // With no attempt or no quality data, nothing is shown.
        if (attempt == null) {
            return;
        }
        final Object qssData = attempt.getQSS();
        if (qssData == null) {
            return;
        }
        // The window is skipped only for an explicit OK. A null overall compliance still opens it.
        final Compliance compliance = ((FingerprintQSS) qssData).getOverallCompliance();
        if (compliance != null && compliance.equals(Compliance.OK)) {
            return;
        }

        // Composes a child scaffold named qssWin, holding fingerQssView, under the calling
        // scaffold, then finds its view to fill before display.
        final String scafId = osd.compose(pScafId, "qssWin", "fingerQssView");
        final String viewId = osd.getScaffold(scafId).getViewId();
        final ILiteView view = osd.getView(viewId);

        populateFingerQSS((FingerprintQSS) qssData, view.getElementMap(), true);
        osd.display(scafId, ScaffoldPlacement.CENTERED);
    }

    @EventHandler(name = "hID_QSS_Slap", method = "actionPerformed")
    public void onShowSlapQSS(final ILiteEvent evt) {
        final String pScafId = evt.getScaffoldId();
        LOGGER.debug("called from scaffold " + pScafId);

        final ILiteView pView = osd.getView(evt.getViewId());
        final CaptureAttempt attempt = (CaptureAttempt) pView.getElementMap().get(evt.getExtraParameters().get("prm_BioFieldName")).get("currentAttempt");
        if (attempt == null) {
            return;
        }
        final Object qssData = attempt.getQSS();
        if (qssData == null) {
            return;
        }

        final String scafId = osd.compose(pScafId, "qssWin", "fingerQssView");
        final String viewId = osd.getScaffold(scafId).getViewId();
        final ILiteView view = osd.getView(viewId);

        // Passing false lists every attribute, not just the failing ones.
        populateFingerQSS((FingerprintQSS) qssData, view.getElementMap(), false);
        osd.display(scafId, ScaffoldPlacement.CENTERED);
    }

    /**
     * Fills the quality view: overall score, compliance and comments, then a table row per
     * attribute. With initial set, only attributes in ERROR are listed.
     */
    private void populateFingerQSS(final FingerprintQSS qss, final Map<String, IViewElement> eMap, final boolean initial) {
        eMap.get("eID_Qss_OverallScore")
            .set("text", SCORE_FORMAT.format(qss.getOverallScore()));
        eMap.get("eID_Qss_OverallCompliance")
            .set("text", qss.getOverallCompliance() == null ? "" : qss.getOverallCompliance()
            .toString());
        // The comment is prefixed with <html>, which Swing text components treat as HTML markup.
        eMap.get("eID_Qss_OverallComment")
            .set("text", "<html>" + qss.getOverallComments());
        final List<FingerprintQualityFeedback> fqbList = qss.getQualityFeedback();
        // Capacity is the full feedback count, even when filtering leaves fewer rows.
        final ArrayList<QATableEntry> tableData = new ArrayList<QATableEntry>(fqbList.size());
        for (final FingerprintQualityFeedback fqb : fqbList) {
            // on the initial display only the failing attributes are listed
            if (initial && !fqb.getCompliance()
                .equals(Compliance.ERROR)) {
                continue;
            }
            final QATableEntry entry = new QATableEntry();
            entry.setQualityAttribute(fqb.getQualityAttribute()
                .toString());
            // Each attribute's score uses the same two-decimal format as the overall score.
            entry.setValue(SCORE_FORMAT.format(fqb.getScore()));
            entry.setCompliance(fqb.getCompliance()
                .toString());
            entry.setComment(fqb.getComments());
            tableData.add(entry);
        }
        // The table element receives the row list as its value, so rows appear in feedback order.
        eMap.get("eID_Qss_Details")
            .set("value", tableData);
    }
}
