/*
 * Builds the biometric exception screen and exposes its four fields under the element IDs from
 * IBioxConstants. The screen has a row with the right hand, the two eyes and the left hand, and OK
 * and Cancel below it. The resource bundle context, UI preference and enrollment service come in
 * through setters and must be set before prepareImpl runs, because prepareImpl reads all three.
 * prepareImpl ends by handing this peer and the service to a new BiometricsExceptionController.
 */
package in.gov.valberio.ec.ui.enrol.biox;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class BioxViewPeer extends StandardViewPeer {

	/**
	 * Package-private so classes in this package can reach the OK and Cancel buttons; both stay
	 * null until prepareImpl creates them.
	 */
	JButton okButton;

	JButton cancelButton;

	private IResourceBundleContext resBundleCtxt;

	private IUIPreference uiPref;
	
    private EnrollmentService enrollmentService;

	private BioxControl bioxControl;

	/**
	 * Each hand and eye field is exported as a view element under its IBioxConstants ID with
	 * BioxElementFactory as its factory; prepareImpl assigns the instances actually placed on
	 * screen.
	 */
	@ExportViewElement(as = IBioxConstants.EID_BIOX_LEFT_EYE, using = BioxElementFactory.class)
	private LeftEyeField leftEye;

	@ExportViewElement(as = IBioxConstants.EID_BIOX_RIGHT_EYE, using = BioxElementFactory.class)
	private RightEyeField rightEye;

	@ExportViewElement(as = IBioxConstants.EID_BIOX_LEFT_HAND, using = BioxElementFactory.class)
	private LeftHandField leftHand;

	@ExportViewElement(as = IBioxConstants.EID_BIOX_RIGHT_HAND, using = BioxElementFactory.class)
	private RightHandField rightHand;

	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		resBundleCtxt = ctxt;
	}

	public void setUIPreference(IUIPreference pref) {
		uiPref = pref;
	}
	
    public void setEnrollmentService(EnrollmentService enrollmentService) { 
        this.enrollmentService = enrollmentService;
    }

	BioxControl getBioxControl() {
		return bioxControl;
	}

	@Override
	protected void enableImpl(boolean flag) {
	}

	/**
	 * Widens access to the inherited event context for other classes in this package.
	 */
	IEventContext getEventCtx() {
		return super.getEventContext();
	}

	@Override
	protected void prepareImpl() {
		// uiPref is dereferenced here and resBundleCtxt is dereferenced for the button labels
		// below, so both setters must have run first.
		L10nDecorator ldeco = new L10nDecorator(resBundleCtxt,
				uiPref.getApplicationLocalize(false));
		TransparentBox cntPane = new TransparentBox();
		cntPane.setLayout(new BoxLayout(cntPane, BoxLayout.Y_AXIS));

		// The row holds the right hand, then a middle column for the eyes, then the left hand,
		// centred with no gaps.
		TransparentBox bioArea = new TransparentBox(new FlowLayout(
				FlowLayout.CENTER, 0, 0));

		rightHand = new RightHandField();
		bioArea.add(rightHand);

		TransparentBox bioMidArea = new TransparentBox(new BorderLayout(0, 0));

		TransparentBox eyeArea = new TransparentBox(new FlowLayout(
				FlowLayout.CENTER, 0, 0));

		rightEye = new RightEyeField();
		eyeArea.add(rightEye);

		leftEye = new LeftEyeField();
		eyeArea.add(leftEye);

		bioMidArea.add(eyeArea, BorderLayout.NORTH);
		// Leaves 75 pixels of padding below the eye row inside the middle column.
		bioMidArea.setBorder(new EmptyBorder(0, 0, 75, 0));

		bioArea.add(bioMidArea);

		leftHand = new LeftHandField();
		bioArea.add(leftHand);

		cntPane.add(bioArea);

		TransparentBox navArea = new TransparentBox(new FlowLayout(
				FlowLayout.CENTER, 5, 10));
		// A 10-pixel top gap and a dashed rule drawn on the top edge only separate the buttons
		// from the field row.
		CompoundBorder border = new CompoundBorder(new EmptyBorder(10, 5, 0, 5),
				new SingleLineBorder().drawEdges(true, false, false, false)
						.lineColor("#999999").dashInterval("1, 1"));
		navArea.setBorder(border);

		// The label is taken from the bundle now, and the button is also handed to the decorator
		// under the same key.
		okButton = new JButton(resBundleCtxt.getMessage(
				LabelKeysAction.OK));
		ldeco.localize(okButton, LabelKeysAction.OK);

		cancelButton = new JButton(resBundleCtxt.getMessage(
				LabelKeysAction.CANCEL));
		ldeco.localize(cancelButton, LabelKeysAction.CANCEL);

		navArea.add(okButton);
		navArea.add(cancelButton);

		cntPane.add(navArea);

		setContentPane(cntPane);

		setMenuBar(null);
		
		// The controller receives whatever setEnrollmentService stored before this call, which is
		// null if that setter was never called.
		new BiometricsExceptionController(this, this.enrollmentService);
	}

	@Override
	protected void disposeImpl() {
	}

	/**
	 * The only place that sets the control returned by getBioxControl.
	 */
	public void setBioxCtrl(BioxControl bioxCtrl) {
		this.bioxControl = bioxCtrl;
	}
}
