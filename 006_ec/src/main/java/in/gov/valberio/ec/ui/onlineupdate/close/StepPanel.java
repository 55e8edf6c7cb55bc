/*
 * Builds one bordered step row for a Swing screen: a step label with an icon, two title lines, a
 * Scan button, a "From Computer" button and a small status icon, each placed at fixed pixel
 * positions on an AbsoluteLayout panel. All the components are created in the constructor. Callers
 * then take the panel from getPanel, switch it on or off with setEnable, and name its scan button
 * with setName.
 */
package in.gov.valberio.ec.ui.onlineupdate.close;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class StepPanel {

    private JPanel signed;
    private JLabel stepLabel;
    private JLabel title1Label;
    private JLabel title2Label;
    protected JButton scanButton;
    protected JButton uploadButton;
    protected JLabel statusLabel;

    /**
     * These are classpath resource paths, loaded through the thread context class loader. If any
     * one is missing, Objects.requireNonNull throws a NullPointerException and the constructor
     * fails.
     */
    private final String FOLDER_ICON = "uidlaf/images/folder.png";
    private final String SCANNER_ICON = "uidlaf/images/scanner.png";
    public static final String UPLOAD_ICON = "uidlaf/images/upload.png";
    private static final String ERROR_ICON_PATH = "res/ecmp/images/compliance-error.png";

    /**
     * Used only as the foreground (text) colour of both buttons.
     */
    private static final Color customBlue = new Color(19, 126, 178);

    public StepPanel(String title1, String title2, String step) {
        initComponents(title1, title2, step);
    }

    private void initComponents(String title1, String title2, String step) {
        signed = new JPanel();
        stepLabel = new JLabel();
        title1Label = new JLabel();
        title2Label = new JLabel();
        scanButton = new JButton();
        uploadButton = new JButton();
        statusLabel = new JLabel();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();

        signed.setBorder(new LineBorder(new Color(204, 204, 255), 2, true));
        signed.setOpaque(false);
        // The preferred width of 600 covers the widest child placed below: the title labels start
        // at x 120 and are 478 wide, so they end at 598.
        signed.setPreferredSize(new Dimension(600, 130));
        signed.setLayout(new AbsoluteLayout());

        stepLabel.setFont(new Font("Segoe UI", Font.BOLD, 18));
        stepLabel.setIcon(new ImageIcon(Objects.requireNonNull(cl.getResource(UPLOAD_ICON))));
        stepLabel.setText(step);
        stepLabel.setIconTextGap(7);

        title1Label.setFont(new Font("Segoe UI", Font.BOLD, 14));
        title1Label.setText(title1);

        title2Label.setText(title2);

        scanButton.setBackground(new Color(19, 126, 178));
        scanButton.setForeground(customBlue);
        scanButton.setIcon(new ImageIcon(Objects.requireNonNull(cl.getResource(SCANNER_ICON))));
        scanButton.setText("Scan");
        scanButton.setIconTextGap(6);

        uploadButton.setBackground(new Color(19, 126, 178));
        uploadButton.setForeground(customBlue);
        uploadButton.setIcon(new ImageIcon(Objects.requireNonNull(cl.getResource(FOLDER_ICON))));
        uploadButton.setText("From Computer");
        uploadButton.setIconTextGap(6);
        // The upload button starts disabled, and setEnable never touches it. Only code that can
        // reach the protected field can enable it.
        uploadButton.setEnabled(false);
        
        statusLabel.setIcon(new ImageIcon(Objects.requireNonNull(cl.getResource(ERROR_ICON_PATH))));
        
        // Each AbsoluteConstraints is x, y, width, height in pixels. For example, the scan button
        // sits at (323, 85) and is 143 by 30.
        signed.add(stepLabel, new AbsoluteConstraints(27, 20, 90, 25));
        signed.add(title1Label, new AbsoluteConstraints(120, 24, 478, 20));
        signed.add(title2Label, new AbsoluteConstraints(120, 51, 478, 15));
        signed.add(scanButton, new AbsoluteConstraints(323, 85, 143, 30));
        signed.add(uploadButton, new AbsoluteConstraints(120, 85, 143, 30));
        signed.add(statusLabel, new AbsoluteConstraints(490, 91, 20, 20));
    }

    public JPanel getPanel() {
        return signed;
    }

    /**
     * Switches every component except uploadButton, so the upload button keeps whatever state it
     * already has.
     */
    public void setEnable(boolean enable) {
        this.signed.setEnabled(enable);
        this.stepLabel.setEnabled(enable);
        this.title1Label.setEnabled(enable);
        this.title2Label.setEnabled(enable);
        this.scanButton.setEnabled(enable);
        this.statusLabel.setEnabled(enable);
    }

    /**
     * Only the scan button gets the name. The panel and the other components keep theirs.
     */
    public void setName(String name) {
        scanButton.setName(name);
    }
}
