/*
 * Event-driven controller for the operator disclosure flow. Selecting the toolbar shows the
 * disclosure view and fills both the packet table and the disclosedPackets list. The bio-capture
 * event checks a local connect-type file against the session's value before it opens the biometric
 * window. The bio-submit event verifies the operator's biometrics, sends disclosedPackets in the
 * disclosure request, then saves locally and fires follow-up events. The services are injected
 * through setters, and osd and evtCtxt through the two aware callbacks; all of these must be set
 * before any handler runs.
 */
package in.gov.valberio.ec.ui.operatordisclosure;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyResponse;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Result;
import in.gov.valberio.ec.ecmpapi.xml.disclosure.DisclosedPackets;
import in.gov.valberio.ec.ecmpapi.xml.disclosure.DisclosureResponse;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.operatordisclosure.DisclosedData;
import in.gov.valberio.ec.service.operatordisclosure.DisclosureInfoData;
import in.gov.valberio.ec.service.operatordisclosure.OperatorDiscService;
import in.gov.valberio.ec.service.packet.IPacketService;
import in.gov.valberio.ec.service.packet.IPacketSummaryDAO;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysMainWin;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysOperatorDis;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysOperatorSync;
import in.gov.valberio.ec.ui.utils.StationRegistrationHelper;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.jutils.jprocesses.JProcesses;
import org.jutils.jprocesses.model.ProcessInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisclosureControl implements IDiscloseConstants, IOnScreenDisplayAware, IEventContextAware {

    private IOnScreenDisplay osd;
    /**
     * Package-private; assigned through setOperatorDiscService.
     */
    OperatorDiscService operatorDiscService;
    private ILiteScaffold mainWin;
    private static String detailsWinScaffoldId;
    private IResourceBundleContext rbCtxt;
    private IPacketService packetService;
    private IPacketSummaryDAO packetSummaryDAO;
    private ISessionService sessionService;
    private DisclosureInfoData disclosureInfoData;
    private IEventContext evtCtxt;
    /**
     * showPacketData clears and refills this list each time it runs; the whole list
     * is sent with the disclosure request.
     */
    private List<DisclosedPackets> disclosedPackets = new ArrayList<>();
    /**
     * Null until the first successful disclosure. stopThirdPartyApp treats non-null as "already
     * started", so each instance schedules at most one task.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private IRegistrationService registrationService;
    private EcmpApiService ecmpApiService;




    public void setRegistrationService(IRegistrationService registrationService) {
        this.registrationService = registrationService;
    }


    public void setEcmpApiService(EcmpApiService ecmpApiService) {
        this.ecmpApiService = ecmpApiService;
    }



    public void setPacketService(IPacketService packetService) {
        this.packetService = packetService;
    }

    public final void setPacketSummaryDAO(IPacketSummaryDAO packetSummaryDAO) {
        this.packetSummaryDAO = packetSummaryDAO;
    }

    public void setDisclosureInfoData(DisclosureInfoData disclosureInfoData) {
        this.disclosureInfoData = disclosureInfoData;
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(DisclosureControl.class);
    

    @Override
    public void populateOnScreenDisplay(IOnScreenDisplay osd) {
        this.osd = osd;
    }

    /**
     * Reuses the event's scaffold to show opDisclosureView, sets its header text, and displays it
     * centred. It then fills the packet data into the view of the scaffold that raised the event.
     */
    @EventHandler(name = HID_OPDISCLOSURE_TOOLBUT_SEL, method = "actionPerformed")
    public void onOpDiscloseSelect(ILiteEvent evt) {
        String scafId = osd.recompose(evt.getScaffoldId(), "opDisclosureView");
        ILiteScaffold scaffold = osd.getScaffold(scafId);

        scaffold.getElementMap().get("hID_MainWin_Header").set("text", LabelKeysMainWin.PROCESS_OPDISCLOSURE);
        osd.display(scafId, ScaffoldPlacement.CENTERED);
        showPacketData(osd.getView(osd.getScaffold(evt.getScaffoldId()).getViewId()));
    }

    /**
     * Opens the biometric window only when the connect type stored in ./conf/connect.type matches
     * the session's key. A mismatch is signalled by the UnsupportedOperationException thrown just
     * below and caught here to show an error popup. A failure to read the file is rethrown as an
     * unchecked RuntimeException to the caller.
     */
    @EventHandler(name = HID_BIO_CAPTURE, method = "actionPerformed")
    public void onDiscloseSelect(ILiteEvent evt) {
        ILiteView view = osd.getView(evt.getViewId());
        IVisualExecutionContext veCtxt = view.getVisualExecutionContext();
        try {
            // The file is read relative to the working directory and trimmed of surrounding
            // whitespace before the case-insensitive match.
            String connectType = new String(Files.readAllBytes(Paths.get("./conf/connect.type"))).trim();
            // If getConnectTypeKey returns null, equalsIgnoreCase returns false, so a null key is
            // shown as a mismatch.
            if(!connectType.equalsIgnoreCase(sessionService.getConnectTypeKey())){throw new UnsupportedOperationException();}
            LOGGER.info("Connect type from DB ::: "+sessionService.getConnectTypeKey());
            LOGGER.info("Connect type from Local ::: "+connectType);
            String scafId = osd.compose(evt.getScaffoldId(), "operatorBioWin", "operatorBioView");
            osd.display(scafId, ScaffoldPlacement.CENTERED);

        LOGGER.info("About to start StationRegistrationHelper-DisclosureControl");
        // Runs only on a match, after the biometric window has been displayed.
        StationRegistrationHelper.getInstance().updateStationRegistrationHelperInfo(ecmpApiService);

        }catch (IOException e){
            throw new RuntimeException(e);
        }catch (UnsupportedOperationException e) {
            showErrorPopup(evt, veCtxt, rbCtxt.getMessage(MsgKeysOperatorSync.CLIENT_VERIFICATION_ERROR), "Client Type Mismatch Error");
        }
    }

    /**
     * Runs the verify-then-disclose sequence. A biometric FAILURE result goes to the
     * three-argument overload, and a disclosure message other than "OK" goes to
     * onDisclosureSubmit. Both of those end the flow with an error pane. IOException and all other
     * exceptions get separate popups with the exception text appended. In every outcome, the
     * finally block disposes the scaffold that raised the event.
     */
    @EventHandler(name = HID_BIO_SUBMIT, method = "actionPerformed")
    public void onBiometricsSubmit(ILiteEvent evt) {
        ILiteView view = osd.getView(evt.getViewId());
        IVisualExecutionContext veCtxt = view.getVisualExecutionContext();
        showProgressBar(veCtxt, "Verifying operator biometrics. Please wait.");
        try {
            BioVerifyResponse opAuthResponse = operatorDiscService.makeBioSubmitCall();

            // If getResult returns null, equals throws a NullPointerException. The generic catch
            // then reports it as a server error.
            if(opAuthResponse.getResult().equals(Result.FAILURE)) {
                onBiometricsSubmit(evt, veCtxt, opAuthResponse);
            } else {
                DisclosureResponse disclosureResponse = operatorDiscService.makeDisclosureRequest(disclosedPackets);

                // Comparing from the literal side means a null message counts as a failure instead
                // of throwing.
                if(!"OK".equals(disclosureResponse.getMessage())) {
                    onDisclosureSubmit(evt, veCtxt, disclosureResponse);
                } else {
                    cancelProgressBar(veCtxt);

                    MsgKeysOperatorDis successMsgKey = MsgKeysOperatorDis.OPERATOR_DISCLOSURE_SUCCESSFUL;
                    L10nOptionPaneBuilder.getInstance().createInfoPane().message(rbCtxt.getMessage(successMsgKey), new Object[]{}).
                            title("Operator Disclosure Successful").show(osd.getWindowForScaffold(evt.getScaffoldId()));

                    // The success steps run in this order: close the progress bar, show the info
                    // pane, dispose the details window, save the data locally, then fire the
                    // events and start the process monitor.
                    osd.dispose(detailsWinScaffoldId);

                    operatorDiscService.saveDisclosureDataToLocal();

                    // With a valid session, two events fire in this order; otherwise the sync
                    // window event fires instead.
                    if(sessionService.isSessionValid()) {
                        evtCtxt.fireGenericEvent("showAfterDisclosureSuccess");
                        evtCtxt.fireGenericEvent("postDiscloserEvent");
                    } else {
                        evtCtxt.fireGenericEvent("showOpSyncWin");
                    }
                    stopThirdPartyApp();
                }
            }
        } catch (IOException e) {
            showErrorPopup(evt, veCtxt, "Operator authentication failed due to network error. Please try again. " + e.getMessage(), "Network Error");
        } catch (Exception e) {
                showErrorPopup(evt, veCtxt, "Operator authentication failed due to server error. Please try again." + e.getMessage(), "Authentication Error");
        }
        finally {
            osd.dispose(evt.getScaffoldId());
        }
    }

    // Every two minutes, kills any running remote desktop applications.
    private void stopThirdPartyApp() {
        // A second successful disclosure returns here without creating another scheduler.
        if (scheduledExecutorService != null) {
            return;
        }
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        Runnable task = () -> {
            // The process list is taken fresh on each run, so processes started after the last run
            // are caught on the next one.
            List<ProcessInfo> processesList = JProcesses.getProcessList();
            Runtime runTime = Runtime.getRuntime();
            // The list is split on commas, and contains matches names exactly and
            // case-sensitively. For example, "AnyDesk.exe" matches but "anydesk.exe" does not.
            String nonRecommendedApps = "mstsc.exe,AnyDesk.exe,TeamViewer.exe";
            LOGGER.info("Process PID,Process Name,Process Used Time");
            try{
                for (ProcessInfo processInfo : processesList) {
                    // The test is an exact match against one entry of the comma-joined list;
                    // null names are skipped.
                    if (processInfo.getName() != null && Arrays.asList(nonRecommendedApps.split(",")).contains(processInfo.getName())) {
                        LOGGER.info("System is running with non Recommended services. Stopped the process :: " + processInfo.getName());
                        // taskkill with /IM and /F forcibly ends every process with that image
                        // name, not just the one listed.
                        runTime.exec("taskkill  /F /IM " + processInfo.getName());
                    }
                }
            }catch (Exception e){
                LOGGER.info("Error while stopping the process : "+e);
            }
        };
        // The first run comes two minutes after scheduling, then one every two minutes.
        scheduledExecutorService.scheduleAtFixedRate(task,2,2, TimeUnit.MINUTES);
    }

    @EventHandler(name = HID_OPDISCLOSURE_POPUPBUT_SEL, method = "actionPerformed")
    public void onOpDisclosurePopupSelect(ILiteEvent evt){
        String scafId =osd.compose(evt.getScaffoldId(),"opDisclosurePopupWin","opDisclosurePopupView");
        osd.display(scafId, ScaffoldPlacement.CENTERED);
    }
    /**
     * Maximizes the main window's disclosure view and keeps its scaffold in mainWin. It then
     * clicks that scaffold's element keyed "eID_OpDisclosure_Toolbut", the value of
     * EID_OPDISCLOSURE_TOOLBUT, from code.
     */
    @EventHandler(name = "opDisclosurePopupOKButton", method = "actionPerformed")
    public void opDisclosurePopupOKButton(ILiteEvent evt){
        String sId = osd.compose("mainWin", "opDisclosureView");
        mainWin = osd.getScaffold(sId);
        osd.display(sId, ScaffoldPlacement.MAXIMIZED);
        Map<String,IViewElement> elementMap = mainWin.getElementMap();
        elementMap.get("eID_OpDisclosure_Toolbut").call("click");
    }

    /**
     * Builds the failure text. With error code E1 and a blank error message, it reads "Operator
     * Auth failed due to E1. Please try again". A non-blank error message replaces that default. A
     * blank code drops the " due to" part.
     */
    private void onBiometricsSubmit(ILiteEvent evt, IVisualExecutionContext veCtxt, BioVerifyResponse opAuthResponse) {
        cancelProgressBar(veCtxt);

        String errorCode = StringUtils.isNotBlank(opAuthResponse.getErrorCode()) ?
                " due to " + opAuthResponse.getErrorCode() : "";
        String message = "Operator Auth failed" + errorCode + ". Please try again";

        String resultErrorMessage = opAuthResponse.getErrorMessage();
        String opAuthResponseErrorMessage = opAuthResponse.getErrorMessage();

        if(StringUtils.isNotBlank(resultErrorMessage)) {
            message = resultErrorMessage;
        }
        if(StringUtils.isNotBlank(opAuthResponseErrorMessage) && !opAuthResponseErrorMessage.equals(resultErrorMessage)) {
            message = opAuthResponseErrorMessage + " \n" + message;
        }

        LOGGER.error("Operator Auth Failed, " + message + ", " + opAuthResponse.getErrorCode()
                + ", ErrorCodeType: " + opAuthResponse.getErrorCodeType());

        L10nOptionPaneBuilder.getInstance()
                .createErrorPane().message(message, new Object[]{})
                .title("Authentication Error")
                .show(osd.getWindowForScaffold(evt.getScaffoldId()));
    }

    /**
     * The server message is always appended, even when it is null. For example, "DENIED" gives
     * "Operator Disclosure failed due to DENIED".
     */
    private void onDisclosureSubmit(ILiteEvent evt, IVisualExecutionContext veCtxt, DisclosureResponse disclosureResponse) {
        cancelProgressBar(veCtxt);

        String errorMessage = " due to " + disclosureResponse.getMessage();
        String message = "Operator Disclosure failed" + errorMessage;

        LOGGER.error("Operator Disclosure Failed, " + message + ", " + disclosureResponse.getStatusCode());

        L10nOptionPaneBuilder.getInstance()
                .createErrorPane().message(message, new Object[]{})
                .title("Disclosure Error")
                .show(osd.getWindowForScaffold(evt.getScaffoldId()));
    }

    /**
     * Each result row maps key "1" to a yyyyMMdd date and key "2" to an uploaded-packet count.
     * Each row adds a DisclosedPackets entry with the date reshaped to yyyy-MM-dd, plus a numbered
     * table row starting at 1. With no rows, it adds one entry using the operator's stored start
     * date and a count of 0, and the table gets an empty list. Any exception is logged and the
     * table is left as it was, though disclosedPackets may already hold the rows added before the
     * failure.
     */
    private void showPacketData(ILiteView view) {
        try {
            List<Map<String, String>> query_result = packetService.getUploadedPacketsCountByDate();
            List<DisclosedData> disclosedDataList = new ArrayList<>();
            // Clearing first stops repeated selections from piling up duplicate entries in the
            // request.
            disclosedPackets.clear();

            if (query_result.size() == 0) {
                String operator_id = sessionService.getOperatorCredentials().getOperatorId();
                String startDateOfDisclosure = disclosureInfoData.getDisclosedData().get(operator_id);

                DisclosedPackets disclosedPacket = new DisclosedPackets(startDateOfDisclosure, 0);
                disclosedPackets.add(disclosedPacket);
            } else {
                for (int i = 0; i < query_result.size(); i++) {
                    Map<String, String> data = query_result.get(i);

                    // A missing count becomes the string "null", which parseInt rejects. That
                    // failure is caught below.
                    int totalNumberOfUploadedPackets = Integer.parseInt(String.valueOf(data.get("2")));
                    // Dates shorter than eight characters make substring throw, which ends the
                    // whole refill.
                    String startDateOfDisclosure = data.get("1").substring(0, 4) + "-"
                            + data.get("1").substring(4, 6) + "-"
                            + data.get("1").substring(6, 8);

                    DisclosedPackets disclosedPacket = new DisclosedPackets(startDateOfDisclosure, totalNumberOfUploadedPackets);
                    disclosedPackets.add(disclosedPacket);

                    String date_format = data.get("1").substring(0, 4) + "-" + data.get("1").substring(4, 6) + "-" + data.get("1").substring(6, 8);

                    disclosedDataList.add(new DisclosedData(i + 1, date_format, String.valueOf(data.get("2"))));
                }
            }
            Map<String, IViewElement> eMap = view.getElementMap();
            eMap.get(EID_DISCLOSURE_PKTLIST).set("value", disclosedDataList);
        } catch (Exception e) {
            LOGGER.error("error in show packet data ", e);
        }
    }

    /**
     * The progress bar is closed before the modal error pane is shown.
     */
    private void showErrorPopup(ILiteEvent evt, IVisualExecutionContext veCtxt, String message, String title) {
        cancelProgressBar(veCtxt);
        L10nOptionPaneBuilder.getInstance().createErrorPane().message(message, new Object[]{}).title(title)
                .show(osd.getWindowForScaffold(evt.getScaffoldId()));
    }

    /**
     * Each progress helper does nothing when the view has no execution context.
     */
    private void cancelProgressBar(IVisualExecutionContext veCtxt) {
        if (veCtxt != null) veCtxt.cancel();
    }

    private void showProgressBar(IVisualExecutionContext veCtxt, String message) {
        if (veCtxt != null) {
            // reset comes before setMessage so the progress bar starts fresh with the new text.
            veCtxt.reset();
            veCtxt.setMessage(message);
        }
    }

    public void setOperatorDiscService(OperatorDiscService operatorDiscService) {
        this.operatorDiscService = operatorDiscService;
    }

    public final void setResourceBundleContext(IResourceBundleContext rbCtxt) {
        this.rbCtxt = rbCtxt;
    }

    public void setSessionService(ISessionService sessionService) {
        this.sessionService = sessionService;
    }

    @Override
    public void populateEventContext(IEventContext ctxt) {
        this.evtCtxt = ctxt;
    }
}
