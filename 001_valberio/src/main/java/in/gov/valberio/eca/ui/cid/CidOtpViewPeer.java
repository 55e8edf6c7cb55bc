/*
 * Builds the OTP entry form: a label and a text field on one row and a Submit button two rows
 * below. The field is exported under EID_CID_OTP_REG, the key a handler uses to find it in the
 * view's element map. The button's listener comes from the event context under
 * HID_ON_CIDOTP_SUBMIT.
 */
package in.gov.valberio.eca.ui.cid;

import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * View of the cidOTPWin dialog: the administrator enters the OTP sent for the station registration
 * and submits it; CidControl checks and verifies it.
 */
public class CidOtpViewPeer extends StandardViewPeer implements ICidConstants {

	@ExportViewElement(as = EID_CID_OTP_REG, using = StandardSwingElementFactory.class)
	JTextField otpField;

	private JButton submit;

	@Override
	protected void prepareImpl() {
		// Columns are 10, preferred width (-2), 10, 160 px and 10, so the label takes its own
		// width and the field is 160 px wide. Rows are 25 px high with 15 px gaps around them.
		double[][] guides = new double[][] { { 10, -2, 10, 160, 10 }, { 15, 25, 15, 25, 15 } };
		TransparentBox cntPane = new TransparentBox(new TableLayout(guides));
		cntPane.add(new JLabel("Enter OTP"), "1, 1, right, center");

		otpField = new JTextField();
		cntPane.add(otpField, "3, 1, full, full");

		submit = new JButton("Submit");
		submit.setPreferredSize(new Dimension(85, 25));
		submit.addActionListener(getEventContext().getEventListener(HID_ON_CIDOTP_SUBMIT,
				ActionListener.class));
		cntPane.add(submit, "3, 3, center, center");

		setContentPane(cntPane);
		setMenuBar(null);
		// With Submit as the default button, Enter in the field submits. The field is the
		// component that gets focus first.
		setDefaultButton(submit);
		setDefaultComponent(otpField);
	}

	@Override
	protected void enableImpl(boolean flag) {
		otpField.setEnabled(flag);
		submit.setEnabled(flag);
	}

	@Override
	protected void disposeImpl() {
	}
}
