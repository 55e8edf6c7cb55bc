/*
 * Builds a fixed-size 472 by 329 OTP entry panel for either a mobile number or an email address.
 * It holds a title, a line naming where the OTP was sent, six single-box fields, a Verify button,
 * a resend label and a Resend button. Everything is built in the constructor, so the contact
 * details must already be in enrollmentService when the panel is created. Verify and Resend start
 * disabled, and isValidOtp reports whether all six boxes are filled. The buttons, boxes, panel and
 * resend label are protected, so subclasses can reach them.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.swing.border.RoundedBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class OtpPanel {

    protected JButton resendButton;

    protected JButton verifyButton;

    protected JPanel mainPanel;

    /**
     * Holds the six boxes in order, otp1 to otp6. isValidOtp walks this list.
     */
    protected List<JTextField> fields;

    private boolean isMobile;

    private EnrollmentService enrollmentService;

    protected JLabel resendLabel;

    /**
     * isMobile is stored before initComponents runs, because the title and the sent-to line both
     * depend on it.
     */
    public OtpPanel(boolean isMobile, EnrollmentService enrollmentService) {
        this.isMobile = isMobile;
        this.enrollmentService = enrollmentService;
        initComponents();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        JLabel title = new JLabel();
        JLabel heading = new JLabel();
        JTextField field1 = new JTextField();
        JTextField field2 = new JTextField();
        JTextField field3 = new JTextField();
        JTextField field4 = new JTextField();
        JTextField field5 = new JTextField();
        JTextField field6 = new JTextField();
        verifyButton = new JButton();
        JLabel receiveLabel = new JLabel();
        resendButton = new JButton();
        resendLabel = new JLabel();

        field1.setName("otp1");
        field2.setName("otp2");
        field3.setName("otp3");
        field4.setName("otp4");
        field5.setName("otp5");
        field6.setName("otp6");

        // Copied into an ArrayList, so the list is not tied to the fixed-size view that
        // Arrays.asList returns.
        fields = new ArrayList<>(Arrays.asList(field1, field2, field3, field4, field5, field6));

        mainPanel.setBackground(new Color(255, 255, 255));
        mainPanel.setLayout(new AbsoluteLayout());

        // All four size properties get the same value, so layouts around the panel keep it at 472
        // by 329.
        mainPanel.setSize(472, 329);
        mainPanel.setPreferredSize(new Dimension(472, 329));
        mainPanel.setMaximumSize(new Dimension(472, 329));
        mainPanel.setMinimumSize(new Dimension(472, 329));

        String text = isMobile ? "Mobile number" : "Email ID";
        title.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 24));
        // Wrapped in html so the long title can break across lines within its 470-pixel width.
        title.setText("<html>Please enter the OTP to confirm your " + text + "</html>");
        title.setForeground(Color.decode("#34495E"));
        mainPanel.add(title, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 30, 470, 68));

        // Reads the number or the email from the stored contact details once. The text shows
        // whatever was stored when the panel was built.
        String id = isMobile ? enrollmentService.getDemoContactDetails().getMobile().number()
                : enrollmentService.getDemoContactDetails().getEmail().email();
        heading.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        heading.setText("A OTP has been sent to " + id);
        heading.setForeground(Color.decode("#34495E"));
        heading.setHorizontalAlignment(SwingConstants.CENTER);
        mainPanel.add(heading, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 118, 470, 20));

        // Each box is placed at x = 6 + gap, with gap starting at 60 and growing by 60. That gives
        // 66, 126, 186, 246, 306 and 366, each 40 wide, so the last box ends at 406 inside the
        // 472-wide panel.
        int gap = 60;
        for (JTextField field : fields) {
            field.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
            field.setHorizontalAlignment(SwingConstants.CENTER);
            field.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
            field.setForeground(Color.decode("#34495E"));
            mainPanel.add(field, new org.netbeans.lib.awtextra.AbsoluteConstraints(6 + gap, 158, 40, 50));
            gap += 60;
        }

        verifyButton.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 18));
        verifyButton.setText("Verify");
        verifyButton.setForeground(Color.decode("#297FB8"));
        verifyButton.setEnabled(false);
        mainPanel.add(verifyButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(159, 228, 154, 46));

        resendLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 12));
        resendLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The text is set once here and changed nowhere in this class.
        resendLabel.setText("Resend OTP in 60 Seconds");
        mainPanel.add(resendLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(134, 291, -1, -1));

        resendButton.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 12));
        resendButton.setText("Resend");
        resendButton.setOpaque(false);
        resendButton.setContentAreaFilled(false);
        resendButton.setBorderPainted(false);
        resendButton.setForeground(Color.decode("#297FB8"));
        resendButton.setEnabled(false);
        mainPanel.add(resendButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(285, 285, -1, -1));
    }

    /**
     * Returns true only when each of the six boxes holds at least one character. It checks
     * emptiness alone, not which characters were entered.
     */
    public boolean isValidOtp() {
        for (JTextField field : fields) {
            if (field.getText().isEmpty())
                return false;
        }
        return true;
    }
}
