/*
 * Builds the six capture control actions for one capture field, binds them to keys on that field,
 * and wraps each in a control button. Each action's handler calls back into the field's matching
 * do method, and delete first asks for a yes/no confirmation. The model also holds the
 * capture-in-progress flag, which the capture group and the click-to-force listener read. It shows
 * or hides the navigation and delete buttons from the attempt counters. Callers reach the buttons
 * through the getters.
 */
package in.gov.valberio.swing.bio.capture;

import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.bio.BioButtonUtils;
import in.gov.valberio.swing.bio.BiometricsIcons;
import in.gov.valberio.swing.bio.LabelAndMsgKeys;
import in.gov.valberio.swing.event.AsyncAction;
import in.gov.valberio.swing.event.ReferentMouseAdapter;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

class _CaptureActionModel {
	private final BiometricsCaptureField capField;
	
	private final JButton startBut;
	private final JButton endBut;
	private final JButton forceBut;
	private final JButton prevBut;
	private final JButton nextBut;
	private final JButton deleteBut;
	
	private MouseListener playerMouse;
	/**
	 * Changed only through setCaptureInProgress. BiometricsCaptureGroup reads it to choose stop or
	 * start, and the click-to-force listener reads it too.
	 */
	private boolean captureInProgress;
	
	_CaptureActionModel(BiometricsCaptureField cap){
		this.capField = cap;
		
		// ensures the icons are registered in the cache
		new BiometricsIcons();
		
		/* Prepare the start action */
		ActionListener startl = evt -> {
				capField.doStartCapture();
			};
		AsyncAction startAxn = new AsyncAction().setName("Start Capture").
				setCommandKey("StartCapture").
				setSmallIcon(ImageIconCache.getInst().getIcon(BiometricsIcons.KEY_CAP_START_ICON)).
				setHandler(startl);
		
		ActionListener endl = evt -> {
				capField.doEndCapture();
			};
		AsyncAction stopAxn = new AsyncAction().setName("Stop Capture").
				setCommandKey("StopCapture").
				setSmallIcon(ImageIconCache.getInst().getIcon(BiometricsIcons.KEY_CAP_STOP_ICON)).
				setHandler(endl);
		
		ActionListener forcel = evt -> {
				capField.doForceCapture();
			};
		AsyncAction forceAxn = new AsyncAction().setName("Force Capture").
				setCommandKey("ForceCapture").
				setSmallIcon(ImageIconCache.getInst().getIcon(BiometricsIcons.KEY_CAP_FORCE_ICON)).
				setHandler(forcel);
		
		ActionListener prevl = evt -> {
				capField.doPreviousCapture();
			};
		AsyncAction previousAxn = new AsyncAction().setName("Previous Attempt").
				setCommandKey("PreviousAttempt").
				setSmallIcon(ImageIconCache.getInst().getIcon(BiometricsIcons.KEY_PREVIOUS_ICON)).
				setHandler(prevl);
		
		ActionListener nextl = evt -> {
				capField.doNextCapture();
			};
		AsyncAction nextAxn = new AsyncAction().setName("Next Attempt").
				setCommandKey("NextAttempt").
				setSmallIcon(ImageIconCache.getInst().getIcon(BiometricsIcons.KEY_NEXT_ICON)).
				setHandler(nextl);
		
		ActionListener dell = evt -> {
			// The dialog is parented on the root of the event source. Only a YES answer deletes;
			// any other answer keeps the attempt.
			MsgKeysCommon confirmation = L10nOptionPaneBuilder.getInstance().showYesNoConfirmation(LabelAndMsgKeys.MSG_DELETE, SwingUtilities.getRoot((Component) evt.getSource()));
			if (confirmation.equals(MsgKeysCommon.YES)) {
				capField.doDeleteCapture();
			}
		};
		AsyncAction delAxn = new AsyncAction().setName("Delete Capture").
				setCommandKey("Delete").
				setSmallIcon(ImageIconCache.getInst().getIcon(BiometricsIcons.KEY_DEL_ICON)).
				setHandler(dell);
		
		// Add keyboard bindings & mapping
		InputMap ipMap = capField.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap axnMap = capField.getActionMap();
		
		// Space bar to start
		ipMap.put(KeyStroke.getKeyStroke("SPACE"), "start"); 
		// The input map is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so these keys fire while the field
		// or any descendant has focus. The keys call the same action objects that the buttons
		// wrap.
		axnMap.put("start", startAxn);
		
		// ENTER to force capture
		ipMap.put(KeyStroke.getKeyStroke("ENTER"), "force"); 
		axnMap.put("force", forceAxn);
		
		// ESC to stop capture
		ipMap.put(KeyStroke.getKeyStroke("ESCAPE"), "stop");
		axnMap.put("stop", stopAxn);
		
		// Delete to delete capture
		ipMap.put(KeyStroke.getKeyStroke("DELETE"), "delete");
		axnMap.put("delete", delAxn);
		
		// Left arrow to move to previous attempt
		ipMap.put(KeyStroke.getKeyStroke("LEFT"), "previous");
		axnMap.put("previous", previousAxn);
		
		// Right arrow to move to next attempt
		ipMap.put(KeyStroke.getKeyStroke("RIGHT"), "next");
		axnMap.put("next", nextAxn);
		
		
		// Create the bio field buttons
		startBut = BioButtonUtils.createControlButton(startAxn);
		
		endBut = BioButtonUtils.createControlButton(stopAxn);
		
		forceBut = BioButtonUtils.createControlButton(forceAxn);
		
		prevBut = BioButtonUtils.createControlButton(previousAxn);
		// Previous, next and delete start hidden; updateActionButtons reveals them once attempts
		// exist.
		prevBut.setVisible(false);
		
		nextBut = BioButtonUtils.createControlButton(nextAxn);
		nextBut.setVisible(false);
		
		deleteBut = BioButtonUtils.createControlButton(delAxn);
		deleteBut.setVisible(false);
	}
	
	/**
	 * The key strings match LabelAndMsgKeys.toString(); for example, TT_CAPTURE_START gives
	 * bio-stat:tt.capture.start. The force button is not passed, so it keeps the tooltip from its
	 * action name.
	 */
	public void localize(L10nDecorator deco){
		deco.localizeToolTip(startBut, "bio-stat:tt.capture.start");
		deco.localizeToolTip(endBut, "bio-stat:tt.capture.stop");
		deco.localizeToolTip(deleteBut, "bio-stat:tt.capture.delete");
		deco.localizeToolTip(prevBut, "bio-stat:tt.capture.previous");
		deco.localizeToolTip(nextBut, "bio-stat:tt.capture.next");
	}
	
	public JButton getStartButton(){
		return this.startBut;
	}
	
	public JButton getEndButton(){
		return this.endBut;
	}
	
	public JButton getForceButton(){
		return this.forceBut;
	}
	
	public JButton getPreviousButton(){
		return this.prevBut;
	}
	
	public JButton getNextButton(){
		return this.nextBut;
	}
	
	public JButton getDeleteButton(){
		return this.deleteBut;
	}
	
	public boolean isCaptureInProgress(){
		return this.captureInProgress;
	}
	
	public void setCaptureInProgress(boolean flag){
		this.captureInProgress = flag;
	}
	
	/**
	 * Plain left clicks on comp, with no modifier held, press the force button while a capture is
	 * in progress; all other clicks are ignored. Each call adds another adapter to comp and
	 * replaces playerMouse.
	 */
	public void applyForceMouseListener(JComponent comp){
		playerMouse = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                
                if (evt.isControlDown() || evt.isShiftDown() || evt.isAltDown()) {
                	return;
                }
                
                if (evt.isAltGraphDown() || evt.isMetaDown()) {
                	return;
                }
                
                if(captureInProgress){
                	// doClick goes through the button model, so nothing is fired while the force
                	// button is disabled.
                	forceBut.doClick();
                }
            }
        };
        
        ReferentMouseAdapter refAdapter = new ReferentMouseAdapter();
        refAdapter.setMouseListener(playerMouse);
        comp.addMouseListener(refAdapter);
	}
	
	
	/**
	 * Start, previous, next and delete follow flag; stop and force are left unchanged. Only the
	 * buttons change: the key-bound actions keep their own enabled state.
	 */
	public void setEnabled(boolean flag){
		startBut.setEnabled(flag);
		prevBut.setEnabled(flag);
		nextBut.setEnabled(flag);
		deleteBut.setEnabled(flag);
	}
	
	/**
	 * pos comes from _CaptureCounters, which uses -1 when there are no attempts. With 0 attempts
	 * and pos -1, all three buttons are hidden. With 3 attempts at pos 0, previous is hidden while
	 * next and delete show. At pos 2, next is hidden.
	 */
	public void updateActionButtons(_CaptureCounters capCounters){
		final int numAttempts = capCounters.getNumAttempts();
        final int pos = capCounters.getCurrentAttemptPos();
		
        if (numAttempts <= 0){
			// no attempt
        	prevBut.setVisible(false);
			nextBut.setVisible(false);
		} else {
			prevBut.setVisible(true);
			nextBut.setVisible(true);
			
			if (pos <= 0){
				// No previous capture
				prevBut.setVisible(false);
			}
			if (pos >= (numAttempts-1)) {
				// No next capture
				nextBut.setVisible(false);
			}
		}
        
		// can delete if attempt is present
        deleteBut.setVisible((pos >= 0 && pos < numAttempts));
	}
	
	
}
