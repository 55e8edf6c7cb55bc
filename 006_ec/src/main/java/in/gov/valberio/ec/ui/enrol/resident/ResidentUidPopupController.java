/*
 * Checks the Aadhaar numbers typed into ResidentUidViewPeer whenever either field loses focus, and
 * wires the view's OK button. Results are kept as error strings. In a universal client
 * transaction, OK forwards to the mbu handler only while both strings are empty; otherwise OK goes
 * straight to the listener registered under RESIDENT_UID_OK_BTN. The view peer's fields, button
 * and enrollment service must already exist at construction.
 */
package in.gov.valberio.ec.ui.enrol.resident;

import com.google.common.base.Strings;

import in.gov.valberio.ec.icas.util.Verhoeff;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.MsgKeysILV;
import in.gov.valberio.ec.service.enrollment.util.EnrolHelper;
import in.gov.valberio.ec.ui.ControllerBase;

import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

public class ResidentUidPopupController extends ControllerBase{

	private ResidentUidViewPeer viewPeer;
	
	/**
	 * Null or empty means no error. Both start as null, so OK passes before either field has ever
	 * lost focus.
	 */
	private String aadhaarNumberError;
    private String hofAadhaarNumberError;
    private EnrollmentService enrollmentService;
    
	public ResidentUidPopupController(ResidentUidViewPeer viewPeer) {
		super(viewPeer.getView());
		this.viewPeer = viewPeer;
		this.enrollmentService= viewPeer.enrollmentService;
		initView();
	}
	
	private void initView() {
		super.addFocusListener(viewPeer.aadhaarNoField, this::getResidentUid);
		super.addFocusListener(viewPeer.hofAadhaarNoField, this::getResidentUid);
		// The branch is chosen once, at construction. A later change to the enrolment state does
		// not rewire the button.
		if (!enrollmentService.isEnrolmentStateNull() && enrollmentService.isUniversalClientTrnx()) {
			viewPeer.okButton.addActionListener(e -> {
				if (Strings.isNullOrEmpty(aadhaarNumberError) && Strings.isNullOrEmpty(hofAadhaarNumberError)) {
					viewPeer.getEvtCtxt().getEventListener("mbu handler", ActionListener.class)
							.actionPerformed(e);
				}
			});
		}
		else {
			viewPeer.okButton.addActionListener(viewPeer.getEvtCtxt().getEventListener(IResidentLoginConstants.RESIDENT_UID_OK_BTN, ActionListener.class));
		}
		
	}
	
	/**
	 * Both fields share this handler, so leaving either one revalidates the main number and, in a
	 * universal client transaction, the HOF number too.
	 */
	private void getResidentUid(FocusEvent focusEvent) {

		String uid = EnrolHelper.getDeformattedFieldValue(viewPeer.aadhaarNoField, "000000000000");
		if (!validateAadhaarNumber(uid)) {
			aadhaarNumberError = "Enter valid Aadhaar Number";
			updateAadhaarFieldState();
			viewPeer.isValidUid.setText("Invalid");
		} else {
			aadhaarNumberError = null;
			viewPeer.isValidUid.setText("Valid");
		}

		if (enrollmentService.isUniversalClientTrnx()) {
			String hofUid = EnrolHelper.getDeformattedFieldValue(viewPeer.hofAadhaarNoField, "000000000000");
			// A blank HOF number is accepted; only a non-blank number that fails validation sets
			// an error.
			if (!Strings.isNullOrEmpty(hofUid) && !validateAadhaarNumber(hofUid)) {
				hofAadhaarNumberError = "Enter valid Aadhaar Number";
				updateHofAadhaarFieldState();
			} else {
				hofAadhaarNumberError = null;
			}
		}

	}
	
	/**
	 * Rejects blank input, then any number starting with 0 or 1 before the checksum is tried, so a
	 * number beginning with 1 fails on its first digit whatever Verhoeff.validate would say. The
	 * message key only records which rule failed; the result is whether any rule did.
	 */
	private boolean validateAadhaarNumber(String aadhaarNumber) {
		MsgKeysILV aadhaarErrorMsgKey = null;

		if (StringUtils.isBlank(aadhaarNumber)) {
			aadhaarErrorMsgKey = MsgKeysILV.MANDATORY;
		} else if (aadhaarNumber.startsWith("0") || aadhaarNumber.startsWith("1")) {
			aadhaarErrorMsgKey = MsgKeysILV.ZERO;
		} else {
			if (!Verhoeff.validate(aadhaarNumber)) {
				aadhaarErrorMsgKey = MsgKeysILV.UID;
			}
		}
		return (aadhaarErrorMsgKey == null);
	}
	
	private void updateAadhaarFieldState() {
		clearFieldError(viewPeer.aadhaarNoField);
		// The new error is shown on a later event-queue pass, after the clear above has taken
		// effect.
		SwingUtilities.invokeLater(()-> showFieldError(viewPeer.aadhaarNoField, aadhaarNumberError));
	}

	private void updateHofAadhaarFieldState() {
		clearFieldError(viewPeer.hofAadhaarNoField);
		SwingUtilities.invokeLater(()-> showFieldError(viewPeer.hofAadhaarNoField, hofAadhaarNumberError));
	}

}
