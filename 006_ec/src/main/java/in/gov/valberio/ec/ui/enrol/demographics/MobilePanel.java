/*
 * Builds the mobile-number row: an ISD code combo box beside a mobile text field. Depending on the
 * enrollment service's mode flags and the isUpdateEnrollment argument, it adds a verify button, or
 * an OTP field with its own verify button. The exported widgets are static, so every create call
 * replaces the ones other code reads through these fields. The mode flags are checked in a fixed
 * order, so a new-enrollment session with no stored number always gets the untitled panel, before
 * any demo-update check.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.isd.ISD;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.table.TableLayout;
import in.gov.valberio.swing.tilv.FBNumericDocument;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MobilePanel implements
        IViewElementComposite {


	private final IResourceBundleContext rbc;
	private final EnrollmentService enrollmentService;
	/**
	 * Static and overwritten by each create call; the annotation exports it under the name
	 * "resMobile".
	 */
	@ExportViewElement(as = "resMobile", 
			using = StandardSwingElementFactory.class)
	public static JTextField mobileField;
	@ExportViewElement(as = "check_sid", 
			using = StandardSwingElementFactory.class)
	public static JComboBox<ISD> isdCodeComboBox;

	/**
	 * Only built on the update or new-enrollment path, and needed by the last return when
	 * isUpdateEnrollment is true.
	 */
	JCheckBox mobileEditOpt;
	@ExportViewElement(as = IDemoTabConstants.EID_OTP_REG, 
			using = StandardSwingElementFactory.class)
	public static JTextField otpField;
    /**
     * This field and otpField are created only when isNewEnrollmentUC is true; in other modes they
     * keep whatever an earlier call left.
     */
    public static JButton verifyOtp;
       TransparentBox mobileArea;
	
	@ExportViewElement(as = "residentMobileVerifyButton", 
			using = StandardSwingElementFactory.class)
	public static JButton verifyMobileBtn;

	MobilePanel(IResourceBundleContext rbc,
			EnrollmentService enrollmentService) {
		this.rbc = rbc;
		this.enrollmentService = enrollmentService;
	}

	public JComponent create(boolean isUpdateEnrollment) {

		mobileField = new JTextField();
		isdCodeComboBox = new JComboBox<>();
		// Read-only mode: the field and the combo box are disabled, and the edit checkbox is
		// prepared to act as the heading.
		if(isUpdateEnrollment || enrollmentService.isNewEnrollmentUC()) {

		    Font font = mobileField.getFont();
	        mobileField.setFont(new Font(font.getName(), Font.PLAIN,14));

			mobileEditOpt = ViewUtils
					.createEditLabel(LabelKeysDemoTab.ISDMOBILE
							.toString(), SwingConstants.LEFT, rbc);
			isdCodeComboBox.setEnabled(false);
			mobileField.setEnabled(false);
		}
		// A demo update locks the country code while leaving the number field as set above.
		if(enrollmentService.isDemoUpdate()){
			isdCodeComboBox.setEnabled(false);
		}
		// The validations are applied only once the combo box is filled and its default is
		// selected.
		InlineValidations ilv=new InlineValidations(rbc);
		//renderer to show isd codes
		isdCodeComboBox.setRenderer(new ISDCodeListRenderer(isdCodeComboBox,
				enrollmentService.getIsdService().getDefaultSelectIndex()));
		// The renderer is installed before the items, and its starting row is the service's
		// default index, so a close with no browsing commits that entry.
		isdCodeComboBox.addFocusListener(new ScrollToVisibleFocusHandler());
		// The first item added to the empty combo box becomes selected, and the next call replaces
		// that choice with the service default.
		enrollmentService.getIsdService().getISDCodes().forEach(isdCode -> isdCodeComboBox.addItem(isdCode));

		isdCodeComboBox.setSelectedItem(enrollmentService.
				getIsdService().getDefaultSelect());

		ilv.applyMobileILV(mobileField, isdCodeComboBox);

		// Attached to the mobile field's current document; that document is not replaced later in
		// this method.
		mobileField.getDocument()
				.addDocumentListener(new OverlayResetDocumentListener(
						mobileField));
		 //OTP
        if(enrollmentService.isNewEnrollmentUC()) {

            otpField=new JTextField();
            Font font = otpField.getFont();
            // The OTP document is installed before anything else touches the field, and the field
            // and its button start disabled.
            otpField.setDocument(new FBNumericDocument(otpField, 6));
            otpField.setFont(new Font(font.getName(), Font.PLAIN,14));
            otpField.setEnabled(false);
            verifyOtp = new JButton("Verify");
            verifyOtp.setEnabled(false);
        }


		// Safe only because the OTP field and button were created just above under the same
		// isNewEnrollmentUC check; all four controls are hidden when no number is stored.
		if(enrollmentService.isNewEnrollmentUC() && enrollmentService.getDemographics().getContact().getMobile().number().isEmpty()) {
		    mobileField.setVisible(false);
		    isdCodeComboBox.setVisible(false);
		    otpField.setVisible(false);
		    verifyOtp.setVisible(false);
		    
		}

		// Default row: 155 + 5 + 155 = 315 wide, with the combo box in column 0 and the number in
		// column 2.
		double[][] formGuides = { { 155, 5, 155 },     { 22 }    // Rows
        };

		TransparentBox isdMobilePanel = new TransparentBox(new
				TableLayout(formGuides));

		isdMobilePanel.add(isdCodeComboBox,
				"0, 0, full, full");
		isdMobilePanel.add(mobileField, "2, 0, full, full");
		
		// A demo update outside new enrollment rebuilds the row with a verify button: 128 + 4 +
		// 128 + 4 + 51 = 315, the same total width as the default.
		if(enrollmentService.isDemoUpdate()&&!enrollmentService.isNewEnrollmentUC()){
			verifyMobileBtn = new JButton("Verify");
			double[][] formGuidesOnlineUpdate = { {128, 4, 128,4,51},     { 22 }    // Rows
		        };
		    isdMobilePanel = new TransparentBox(new
					TableLayout(formGuidesOnlineUpdate));

			isdMobilePanel.add(isdCodeComboBox,
					"0, 0, full, full");
			isdMobilePanel.add(mobileField, "2, 0, full, full");
			 isdMobilePanel.add(verifyMobileBtn, "4, 0, full, full");
		}else if(enrollmentService.isNewEnrollmentUC()){//for register
			// New enrollment uses 100 + 4 + 120 + 4 + 90 = 318, with the combo box right-aligned
			// in its cell. mobileArea reuses these columns for the OTP field and its button.
			double[][] formGuidesOnlineUpdate = { {100, 4, 120,4,90},     { 22 }    // Rows
	        };

			isdMobilePanel = new TransparentBox(new
					TableLayout(formGuidesOnlineUpdate));

			isdMobilePanel.add(isdCodeComboBox,
					"0, 0, right, full");
			isdMobilePanel.add(mobileField, "2, 0, full, full");

			mobileArea=new TransparentBox(new TableLayout(formGuidesOnlineUpdate));
			mobileArea.add(otpField,
                "0, 0, full, full");
		         mobileArea.add(verifyOtp, "2, 0, full, full");
		}
		// Checked before isDemoUpdate, so this untitled panel wins whenever both of its conditions
		// hold.
		if(enrollmentService.isNewEnrollmentUC()
		        && enrollmentService.getDemographics().getContact().getMobile().number().isEmpty()) {
            return new PanelBuilder().createPanel("",
                    isdMobilePanel,						
                    null,
                    null,rbc
                    );
		}
		// After this, a non-update call gets the titled builder with false. An update call uses
		// mobileEditOpt as its heading, which exists because isUpdateEnrollment sent the method
		// through the disabling branch above.
		if(enrollmentService.isDemoUpdate()){
			return new PanelBuilder().createPanel(LabelKeysDemoTab.ISDMOBILE.toString(),//Resident Mobile
					isdMobilePanel,						
					null,
					null,rbc
					);
		}
		else if(!isUpdateEnrollment)
			return new PanelBuilder().createPanel(LabelKeysDemoTab.ISDMOBILE.toString(),//Resident Mobile
					isdMobilePanel,						
					false,rbc
					);
		else
			return new PanelBuilder().createPanel(
					mobileEditOpt, isdMobilePanel);
	}
}
