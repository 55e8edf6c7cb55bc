/*
 * Builds the Swing layout of the acknowledgement slip close screen: preview and print buttons, an
 * optional PAC entry row, two attachment step panels and a submit button, stacked vertically over
 * a logo image. The constructor flag alone decides whether the PAC row is included. Components are
 * kept in protected fields so that OnlineUpdateCloseViewPeer in the same package can attach
 * listeners and set enable state, since this class attaches no listeners itself.
 */
package in.gov.valberio.ec.ui.onlineupdate.close;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class OnlineSplipUI {

    protected JPanel mainPanel;
    protected JButton previewButton;
    protected JButton printButton;
    protected JButton submitButton;
    protected StepPanel signedPanel;
    protected StepPanel enrolPanel;
    /**
     * Created on every construction, but its panel is added to the layout only when isPacRequire
     * is true.
     */
    protected PacViewPeer pacViewPeer;
    private boolean isPacRequire;

    private static final String AADHAAR_GREY_ICON = "uidlaf/images/aadhaar_grey.png";
    private static final String EYE_ICON = "uidlaf/images/eye.png";
    private static final String PRINTER_ICON = "uidlaf/images/printer.png";
    /**
     * Package-visible so PacViewPeer can give its Verify button the same colour as the buttons
     * here.
     */
    static final Color CUSTOM_BLUE = new Color(19 , 126 , 178); //#137EB2
    /**
     * Width x pad (left , right)
     */
    private final int width = 40;

    /**
     * The flag must be assigned before initComponents runs, because createContentPanel reads it
     * while building the rows.
     */
    public OnlineSplipUI( boolean isPacRequire ) {
        this.isPacRequire = isPacRequire;
        initComponents();
    }

    private void initComponents() {
        // Initialize components
        mainPanel = new JPanel();
        previewButton = createButton( "Preview" , EYE_ICON);
        printButton = createButton( "Print" , PRINTER_ICON);
        printButton.setName( "Print" );
        submitButton = createSubmitButton();
        pacViewPeer = new PacViewPeer();
        signedPanel = createStepPanel("Attach the signed acknowledgement slip", "Here you can attach the signed slip directly from your computer or by scanning." , "Step 1");
        signedPanel.setName( "AckSlip" );
        enrolPanel = createStepPanel("Attach the enrolment form", "Here you can attach the enrolment form directly from your computer or by scanning." , "Step 2");
        enrolPanel.setName("EnrolSlip");

        mainPanel.setBackground(Color.WHITE);
        mainPanel.setLayout(new AbsoluteLayout());

        // Set up the logo label
        JLabel aadhaarLogo = createLogoLabel();
        // Built after all buttons and step panels exist, because the row builders add those fields
        // directly.
        JPanel contentPanel = createContentPanel();
        // Add components to main panel
        mainPanel.add(contentPanel, new AbsoluteConstraints(0, 0, 720, 420));
        mainPanel.add(aadhaarLogo, new AbsoluteConstraints(0, 0, 720, 420));
    }

    private JButton createButton(final String text, final String iconPath) {
        final JButton button = new JButton();
        button.setPreferredSize(new Dimension(104, 30));
        button.setForeground(CUSTOM_BLUE);
        // requireNonNull makes construction fail with a NullPointerException if the icon is not
        // found on the classpath, instead of producing an empty icon.
        button.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getClassLoader().getResource(iconPath))));
        button.setText(text);
        button.setIconTextGap(6);
        return button;
    }

    private JButton createSubmitButton() {
        final JButton button = new JButton("SUBMIT");
        button.setPreferredSize(new Dimension(150, 30));
        button.setFont(new Font("Segoe UI", Font.BOLD, 14));
        button.setForeground(CUSTOM_BLUE);
        // Starts disabled, and nothing in this class enables it, so whoever owns the view must
        // turn it on.
        button.setEnabled(false);
        return button;
    }

    private StepPanel createStepPanel(final String title1, final String title2, final String step) {
        return new StepPanel(title1, title2, step);
    }

    private JLabel createLogoLabel() {
        final JLabel logoLabel = new JLabel();
        logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        logoLabel.setIcon( new ImageIcon( Objects.requireNonNull( getClass().getClassLoader().getResource( AADHAAR_GREY_ICON ) ) ) );
        logoLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return logoLabel;
    }

    private JPanel createContentPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setOpaque(false);
        panel.add(createFirstPanel());
        // Rows are added in a fixed order of preview and print, then PAC when required, then step
        // 1, step 2 and submit, so the PAC row appears above the attachment steps.
        if(isPacRequire) {
            panel.add(createSecondPanel());
        }
        panel.add(createThirdPanel());
        panel.add(createFourthPanel());
        panel.add(createFifthPanel());
        return panel;
    }

    private JPanel createFirstPanel() {
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setOpaque(false);
        panel.add(Box.createHorizontalStrut(width));
        panel.add(new JLabel("Here is your Acknowledgement Slip. Now you can"));
        panel.add(Box.createHorizontalStrut(50));
        panel.add(previewButton);
        panel.add(Box.createHorizontalStrut(15));
        panel.add(printButton);
        panel.add(Box.createHorizontalStrut(width));
        return panel;
    }

    private JPanel createSecondPanel() {
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setOpaque(false);
        panel.add(Box.createHorizontalStrut(width));
        panel.add( pacViewPeer.getMainPanel() );
        panel.add(Box.createHorizontalStrut(width));
        return panel;
    }

    private JPanel createThirdPanel() {
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setOpaque(false);
        panel.add(Box.createHorizontalStrut(width));
        panel.add(signedPanel.getPanel());
        panel.add(Box.createHorizontalStrut(width));
        return panel;
    }

    private JPanel createFourthPanel() {
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setOpaque(false);
        panel.add(Box.createHorizontalStrut(width));
        panel.add(enrolPanel.getPanel());
        panel.add(Box.createHorizontalStrut(width));
        return panel;
    }

    private JPanel createFifthPanel() {
        // Only the submit row is centred and has no side struts; every other row is left-aligned.
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel.setOpaque(false);
        panel.add(submitButton);
        return panel;
    }
}
