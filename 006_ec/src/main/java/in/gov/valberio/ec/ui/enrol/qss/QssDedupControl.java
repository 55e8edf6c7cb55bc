/*
 * Runs the resident de-duplication step of QSS capture, driven by view events. Busy and ready
 * events from the capture fields reset or cancel the view's execution context, which shows or
 * clears a progress message. A finger or iris sample-received event calls detectDedup. detectDedup
 * first checks the new attempts against onboarded users, then feeds finger attempts to the dedup
 * analyzer, and asks the operator whether to drop the current attempt or the conflicting ones.
 * Conflicting ids the operator chose to drop are sent as "delete" to the tab elements, and
 * sample-deleted events remove attempts from the analyzer. Each setter must be called before
 * events arrive, since the handlers read every field without null checks.
 */
package in.gov.valberio.ec.ui.enrol.qss;

import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.biometrics.postcap.LVSProcessor;
import in.gov.valberio.ec.biometrics.rddup.DedupError;
import in.gov.valberio.ec.biometrics.rddup.DedupStatus;
import in.gov.valberio.ec.biometrics.rddup.IResidentDedupAnalyzer;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.onboarding.OnboardingService;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysCommon;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysQSS;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.lvs.spi.ILocalVerificationService;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;
import in.gov.valberio.qssitv.model.FingerSegment;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.swing.bio.BiometricsEvent;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.apache.commons.lang.StringUtils;

/**
 * QSS de-dupe control class, used for resident de-duplication.
 */
public
class QssDedupControl
 	implements IOnScreenDisplayAware, IQSSDedupConstants {

	/**
	 * Stores the display used to resolve views by event view id and windows by scaffold id.
	 */
	public
	void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	public
	void setResidentDedupAnalyzer(IResidentDedupAnalyzer rddup) {
		this.rddup = rddup;
	}
	
	public final
	void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}
	
	public final
	void setUIPreference(IUIPreference pref) {
		this.uiPref = pref;
	}
	
	public 
	void setOnboardingService(OnboardingService onboardingService) {
		this.onboardingService = onboardingService;
	}
	
	/**
	 * Shows the photo progress message while the field is busy; the matching ready handler cancels
	 * it.
	 */
	@EventHandler(name = "hID_QSSDedup_PhotoCapture", method = "componentIsBusy")
    public
	void onPhotoQSSInProgress(ILiteEvent evt) {
		onBioFieldBusy(evt, MsgKeysQSS.VEX_PHOTO);
	}
	
	@EventHandler(name = "hID_QSSDedup_PhotoCapture", method = "componentIsReady")
    public
	void onPhotoQSSFinished(ILiteEvent evt) {
		onBioFieldReady(evt);
	}
	
	@EventHandler(name = "hID_QSSDedup_FingerCapture", method = "componentIsBusy")
    public
	void onFingerQSSInProgress(ILiteEvent evt) {
		onBioFieldBusy(evt, MsgKeysQSS.VEX_FINGER);
	}
	
	@EventHandler(name = "hID_QSSDedup_FingerCapture", method = "componentIsReady")
    public
	void onFingerQSSFinished(ILiteEvent evt) {
		onBioFieldReady(evt);
	}
	
	@EventHandler(name = "hID_QSSDedup_IrisCapture", method = "componentIsBusy")
    public
	void onIrisQSSInProgress(ILiteEvent evt) {
		onBioFieldBusy(evt, MsgKeysQSS.VEX_IRIS);
	}
	
	@EventHandler(name = "hID_QSSDedup_IrisCapture", method = "componentIsReady")
    public
	void onIrisQSSFinished(ILiteEvent evt) {
		onBioFieldReady(evt);
	}
	
	@EventHandler(name = "hID_QSSDedup_Confirm", method = "componentIsBusy")
    public
	void onConfirmQSSInProgress(ILiteEvent evt) {
		onBioFieldBusy(evt, MsgKeysQSS.VEX_CONFIRM);
	}
	
	@EventHandler(name = "hID_QSSDedup_Confirm", method = "componentIsReady")
    public
	void onConfirmQSSFinished(ILiteEvent evt) {
		onBioFieldReady(evt);
	}
	
	/**
	 * The same conflict id list is sent to all three slap elements, so an attempt is removed from
	 * whichever tab holds it.
	 */
	@EventHandler(name = "hID_QSSDedup_FingerCapture", method = "sampleReceived")
    public
	void onFingerSampleReceived(ILiteEvent evt) {
		Object[] cids = detectDedup(evt, true);
		if(cids.length > 0) {
			ILiteView view = osd.getView(evt.getViewId());
			Map<String, IViewElement> eMap = view.getElementMap();
			eMap.get("eID_FingerTab_LeftSlap").mset("delete", cids);
			eMap.get("eID_FingerTab_RightSlap").mset("delete", cids);
			eMap.get("eID_FingerTab_ThumbSlap").mset("delete", cids);
		}
	}
	
	/**
	 * Passes every deleted attempt id to the analyzer so its record of attempts tracks what
	 * remains in the capture field.
	 */
	@EventHandler(name = "hID_QSSDedup_FingerCapture", method = "sampleDeleted")
    public
	void onFingerSampleDeleted(ILiteEvent evt) {
		BiometricsEvent bevt = (BiometricsEvent)evt.getEvent();
		Arrays.stream(bevt.getAttemptIds()).forEach(aid -> rddup.delete(aid));
	}
	
	@EventHandler(name = "hID_QSSDedup_IrisCapture", method = "sampleReceived")
    public
	void onIrisSampleReceived(ILiteEvent evt) {
		// With fingerPrint false, createDedupInputs returns an empty array, so for iris only the
		// onboarded-user check runs and cids comes back empty.
		Object[] cids = detectDedup(evt, false);
		if(cids.length > 0) {
			ILiteView view = osd.getView(evt.getViewId());
			Map<String, IViewElement> eMap = view.getElementMap();
			eMap.get("eID_IrisTab_LeftEye").mset("delete", cids);
			eMap.get("eID_IrisTab_RightEye").mset("delete", cids);
		}
	}
	
	@EventHandler(name = "hID_QSSDedup_IrisCapture", method = "sampleDeleted")
    public
	void onIrisSampleDeleted(ILiteEvent evt) {
		BiometricsEvent bevt = (BiometricsEvent)evt.getEvent();
		Arrays.stream(bevt.getAttemptIds()).forEach(aid -> rddup.delete(aid));
	}
	
	/**
	 * reset runs before setMessage so the new message starts a fresh busy state; views without an
	 * execution context are skipped.
	 */
	private
	void onBioFieldBusy(ILiteEvent evt, Object message) {
		ILiteView view = osd.getView(evt.getViewId());
		IVisualExecutionContext vxc = view.getVisualExecutionContext();
		if(vxc != null) {
			vxc.reset();
			vxc.setMessage(message.toString());
		}
	}
	
	private
	void onBioFieldReady(ILiteEvent evt) {
		ILiteView view = osd.getView(evt.getViewId());
		IVisualExecutionContext vxc = view.getVisualExecutionContext();
		if(vxc != null) {
			vxc.cancel();
		}
	}
	

	/**
	 * Carries one attempt's position, id, templates and per-finger NFIQ scores from
	 * createDedupInputs to rddup.add.
	 */
	private static class DedupInput {
		private final BiometricPosition bioPos;
		private final String attemptId;
		private final List<BiometricTemplate> tplList;
		private final HashMap<BiometricPosition,Double> nfiqScoreMap;
		
		DedupInput(BiometricPosition pos, String attemptId, List<BiometricTemplate> tplList, HashMap<BiometricPosition,Double> nfiqScoreMap) {
			this.bioPos = pos;
			this.attemptId = attemptId;
			this.tplList = tplList;
			this.nfiqScoreMap = nfiqScoreMap;
		}
		
		BiometricPosition getPosition() {
			return bioPos;
		}
		
		String getAttemptId() {
			return attemptId;
		}
		
		List<BiometricTemplate> getTemplates() {
			return tplList;
		}
		
		HashMap<BiometricPosition,Double> getNfiqScoreMap()	{
			return nfiqScoreMap;
		}
		
	}
	
	/**
	 * Checks if biometrics data matches with the onboarded users.
	 * @param capField	- capture field
	 * @param attemptIds - list of attempt ids
	 * @return true if a match is found or the verification service is unavailable
	 */
	private
	boolean isBioDataMatchesWithOnboardUsers(BiometricsCaptureField capField, String[] attemptIds) {
		// With no onboarded users the check ends at once with false, before any verification
		// service lookup.
		List<UserCredentials> allOnboardedUsers = onboardingService.getAllOnboardedUsers();
		if (allOnboardedUsers.size() == 0) {
			return false;
		}
		ILocalVerificationService lvs = null;
		try	{
			// If locating the service throws, the method returns true, so detectDedup shows the
			// onboard error and deletes the capture.
			lvs = LVSLocator.instance();
		}
		catch (Exception exep) {
			return true; 
		}
		// For each event id, the field's current attempts are scanned for a case-insensitive id
		// match. Iris positions verify the image against each onboarded uid. Other positions ask
		// the service to identify a user from the templates. The first hit returns true.
		for(String attemptId: attemptIds) {
			for(Map.Entry<BiometricPosition, CaptureAttempt> entry : capField.getAllCurrentAttempts().entrySet()) {
				String aid = entry.getValue().getId();
				if(StringUtils.equalsIgnoreCase(attemptId, aid)) {
					switch (entry.getKey()) {
	                case LEFT_IRIS:
	                case RIGHT_IRIS:
	                case BOTH_IRIS:
	                	LVSProcessor processor = new LVSProcessor(entry.getValue().getImage(), entry.getKey());
	                	for (UserCredentials users : allOnboardedUsers) {
	                		if (processor.verify(users.getUid(), "iris"))
	                			return true;
	                	}
	                	// This break leaves only the switch, so scanning continues with the
	                	// remaining attempts and ids.
	                	break;
	                default:
	                	List<BiometricTemplate> templates = entry.getValue().getTemplates();
	                	String uid = lvs.identifyUser(templates);
		            	if (StringUtils.isNotBlank(uid))
		            		return true;
	                    break;
					}
				}
			}
		}
		return false;
	}

	private
	DedupInput[] createDedupInputs(BiometricsCaptureField capField, String[] attemptIds, boolean fingerPrint) {
		if(!fingerPrint) {
			return new DedupInput[0];
		}
		
		DedupInput[] ddiList = new DedupInput[attemptIds.length];
		for(int i=0; i<attemptIds.length; i++) {
			for(Map.Entry<BiometricPosition, CaptureAttempt> entry : capField.getAllCurrentAttempts().entrySet()) {
				String aid = entry.getValue().getId();
				if(!StringUtils.equalsIgnoreCase(attemptIds[i], aid)) {
					continue;
				}
				
				// The cast requires a finger attempt's QSS to be a FingerprintQSS. A later segment
				// with the same finger position overwrites the earlier score.
				List<FingerSegment> fingerSegments = ((FingerprintQSS)entry.getValue().getQSS()).getFingerSegments();
				
				HashMap<BiometricPosition,Double> nfiqScoreMap = new HashMap<>();
				for (FingerSegment fingerSegment : fingerSegments) {
					nfiqScoreMap.put(fingerSegment.getFingerPosition(), fingerSegment.getQuality());
				}
				
				List<BiometricTemplate> tplList = entry.getValue().getTemplates();
				DedupInput ddi = new DedupInput(entry.getKey(), aid, tplList,nfiqScoreMap);
				ddiList[i] = ddi;
				// The first attempt whose id matches fills the slot; later matches are not
				// examined.
				break;
			}
		}
		return ddiList;
	}
	
	/**
	 * Builds one label per dedup error plus two grouped radio buttons, and shows them in a modal
	 * dialog. Returns true when the operator picks deleting the current attempt and false when
	 * they pick deleting the others.
	 */
	private
	boolean isDeleteCurrent(List<DedupError> ddeList, Component msgPeer) {
		L10nDecorator ldeco = new L10nDecorator(rbCtxt,uiPref.getApplicationLocalize(false));
		ArrayList<Object> messages = new ArrayList<>();
		for(DedupError dde: ddeList) {
			if(dde.getStatus().equals(DedupStatus.BAD_MATCH)) {
				JLabel label = new JLabel(rbCtxt.getMessage(MsgKeysQSS.DEDUP_BADMATCH, new Object[]{dde.getConflictingAttempts().size()}));
				ldeco.localize(label, MsgKeysQSS.DEDUP_BADMATCH, new Object[]{dde.getConflictingAttempts().size()});
				messages.add(label);
			}
			if(dde.getStatus().equals(DedupStatus.DUPLICATE_BIO)) {
				// Counts conflicting attempts per position. For example, three ids, two at
				// position X and one at Y, produce "X(2) Y(1) ". The HashMap does not fix the
				// order of the entries.
				HashMap<BiometricPosition,Integer> posCountMap = new HashMap<>();
				List<String> conflictIds = dde.getConflictingAttempts();
				for(String aid: conflictIds) {
					BiometricPosition bpos = rddup.getPosition(aid);
					if(posCountMap.containsKey(bpos)) {
						int value = posCountMap.get(bpos) + 1;
						posCountMap.put(bpos, value);
					}
					else {
						posCountMap.put(bpos, 1);
					}
				}
				
				StringBuilder sb = new StringBuilder();
				for(Map.Entry<BiometricPosition, Integer> entry: posCountMap.entrySet()) {
					sb.append(entry.getKey().name()).append('(').append(entry.getValue()).append(')').append(' ');
				}

				JLabel label = new JLabel(rbCtxt.getMessage(MsgKeysQSS.DEDUP_CONFLICT, new Object[]{sb}));
				ldeco.localize(label, MsgKeysQSS.DEDUP_CONFLICT, new Object[]{sb});
				messages.add(label);
			}
		}

		// Delete options
		JRadioButton currentOpt = new JRadioButton(rbCtxt.getMessage(MsgKeysQSS.DELETE_CURRENT, new Object[]{}));
		ldeco.localize(currentOpt, MsgKeysQSS.DELETE_CURRENT, new Object[]{});
		messages.add(currentOpt);
		JRadioButton otherOpt = new JRadioButton(rbCtxt.getMessage(MsgKeysQSS.DELETE_OTHER, new Object[]{}));
		ldeco.localize(otherOpt, MsgKeysQSS.DELETE_OTHER, new Object[]{});
		messages.add(otherOpt);

		ButtonGroup bg = new ButtonGroup();
		bg.add(currentOpt);
		bg.add(otherOpt);

		JOptionPane optPane = null;
		// The dialog is shown again until OK is pressed and a radio button is selected. Closing
		// the window leaves the value null, which also repeats the loop.
		do {
			optPane = new JOptionPane(messages.toArray(), JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION);
			// The option is the key object itself. It stays the returned value after its button
			// text is localized, which is what the loop condition compares against.
			optPane.setOptions(new Object[] { MsgKeysCommon.OK });

			// Localizes the OK button that the option pane creates from the key, since that button
			// is not built here.
			localizeRecursive(optPane, ldeco);

			// create and show
			JDialog dlg = optPane.createDialog(msgPeer, rbCtxt.getMessage(MsgKeysCommon.TITLE, new Object[] {}));
			dlg.setVisible(true);
			dlg.dispose();

		}
		while (optPane.getValue() == null || !optPane.getValue().equals(MsgKeysCommon.OK) || !(currentOpt.isSelected() || otherOpt.isSelected()));

		
		return currentOpt.isSelected();
	}
	
	/**
	 * Walks the component tree, localizing each button with its current text as the key. It does
	 * not descend into buttons, only into other JComponents.
	 */
	private
	void localizeRecursive(JComponent root, L10nDecorator ldeco) {
		Component[] components = root.getComponents();
		for(Component comp: components) {
			if(comp instanceof AbstractButton) {
				AbstractButton button = (AbstractButton)comp;
				ldeco.localize(button, button.getText(), new Object[]{});
			}
			else if(comp instanceof JComponent) {
				localizeRecursive((JComponent)comp, ldeco);
			}
		}
	}
	
	/**
	 * Runs de-duplication for the attempts carried by the event.
	 * @param evt - capture event
	 * @param fingerPrint - true for finger captures
	 * @return conflicting attempt ids to be deleted from the view
	 */
	private
	Object[] detectDedup(ILiteEvent evt, boolean fingerPrint) {
		// Returned empty when the event source is not a capture field, when it carries no attempt
		// ids, or when an onboarded user matched.
		Object[] cids = new Object[0];
		BiometricsEvent bevt = (BiometricsEvent)evt.getEvent();
		
		if(!(bevt.getSource() instanceof BiometricsCaptureField)) {
			return cids;
		}
		
		String[] attemptIds = bevt.getAttemptIds();
		if(attemptIds == null || attemptIds.length == 0) {
			return cids;
		}
		
		BiometricsCaptureField capField = (BiometricsCaptureField)bevt.getSource();
		boolean bioDataMatchesOnboardedUsers = isBioDataMatchesWithOnboardUsers(capField, attemptIds);
		if (bioDataMatchesOnboardedUsers) {
			// A match with an onboarded user aborts dedup: an error dialog is shown and the whole
			// capture is deleted.
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysQSS.DEDUP_ONBOARD, osd.getWindowForScaffold(evt.getScaffoldId()), new Object[]{});
			capField.doDeleteCapture();
			return cids;
		}
		// prepare DedupePackets
		DedupInput ddiList[] = createDedupInputs(capField, attemptIds, fingerPrint);
		Window win = osd.getWindowForScaffold(evt.getScaffoldId());
		for(DedupInput ddi: ddiList) {
			// Each input is registered with the analyzer; a non-empty error list means it
			// conflicts with earlier attempts.
			List<DedupError> ddeList = rddup.add(ddi.getPosition(), ddi.getAttemptId(), ddi.getTemplates(), ddi.getNfiqScoreMap());
			rddup.stat();
			
			
			// check with de-dup processor, pop-up in case of any error
			if(!ddeList.isEmpty()) {
				// Deleting the current attempt removes only this attempt from the field. Otherwise
				// the conflicting ids of every error are appended to cids, which accumulates
				// across inputs and may hold repeats.
				if(isDeleteCurrent(ddeList, win)) {
					capField.delete(ddi.attemptId);
				}
				else {
					ArrayList<Object> cidList = new ArrayList<>(Arrays.asList(cids));
					ddeList.stream().map(DedupError::getConflictingAttempts).forEach(cidList::addAll);
					cids = cidList.toArray();
				}
				rddup.stat();
			}
		}
		
		
		return cids;
	}
	
	
	/**
	 * Supplies views and scaffold windows to every handler and dialog.
	 */
	private IOnScreenDisplay osd;

	/**
	 * Keeps the attempts added for dedup; handlers add, delete and look up positions through it.
	 */
	private IResidentDedupAnalyzer rddup;
	private IResourceBundleContext rbCtxt;
	private IUIPreference uiPref;
	
	/**
	 * Source of the onboarded users checked before any dedup.
	 */
	private OnboardingService onboardingService;
}
