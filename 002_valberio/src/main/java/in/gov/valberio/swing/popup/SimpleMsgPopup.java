/*
 * Shows a modal, always-on-top dialog with an icon, an HTML message and a Close button.
 * initComponents fixes the absolute layout once. createMessage then loads the icon from a
 * classpath path, sets the window icon and the message, and the caller shows the dialog.
 * MessagePopup reuses one instance for warning, info and error messages by passing different icon
 * paths.
 */
package in.gov.valberio.swing.popup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Objects;

import javax.swing.ImageIcon;

/*
 * This class is used to show the message to the user.
 * 
 */
public class SimpleMsgPopup extends javax.swing.JDialog {

    private javax.swing.JButton btnClose;
    private javax.swing.JLabel messageLabel;
    private javax.swing.JLabel iconLabel;
    private javax.swing.JPanel mainPanel;
    private final Color customBlue = new Color(19, 126, 178);

    // End of variables declaration//GEN-END:variables
    public SimpleMsgPopup(java.awt.Frame parent) {
        // Passing true makes the dialog modal to its owner, blocking the caller while it is shown.
        super(parent, true);
        initComponents();
    }

    public SimpleMsgPopup(java.awt.Dialog parent) {
        super(parent, true);
        initComponents();
    }

    /**
     * setModal(true) in initComponents makes even this ownerless form modal.
     */
    public SimpleMsgPopup() {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        mainPanel = new javax.swing.JPanel();
        iconLabel = new javax.swing.JLabel();
        messageLabel = new javax.swing.JLabel();
        btnClose = new javax.swing.JButton();
        messageLabel.setName("ErrorMessageLabel");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Universal Client");
        // Always-on-top together with modality keeps the message in front of other windows of the
        // platform while it blocks input to the application.
        setAlwaysOnTop(true);
        setModal(true);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainPanel.setBackground(new java.awt.Color(255, 255, 255));
        mainPanel.setPreferredSize(new Dimension(600,170));
        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        messageLabel.setFont(new java.awt.Font("Nirmala UI", Font.BOLD, 14)); // NOI18N
        messageLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        // A fixed 460x85 box lets the HTML message wrap within it.
        mainPanel.add(messageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(116, 23, 460, 85));

        btnClose.setFont(new java.awt.Font("Nirmala UI", Font.BOLD, 12)); // NOI18N
        btnClose.setForeground(customBlue);
        btnClose.setText("CLOSE");
        btnClose.setToolTipText("close");
        // At x=260 with width 80 the button's centre is at 300, half of the 600-pixel panel.
        mainPanel.add(btnClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 108, 80, 33));
        btnClose.addActionListener((java.awt.event.ActionEvent evt) -> {
          dispose();
        });

        iconLabel.setMaximumSize(new java.awt.Dimension(60, 60));
        iconLabel.setMinimumSize(new java.awt.Dimension(60, 60));
        mainPanel.add(iconLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 40, -1, -1));

        // The content pane is sized 600x171 to match the panel's 600x170 preferred size.
        getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 600, 171));

        // With a 1920x1080 screen and the 600x170 preferred size, setPosition places the dialog at
        // x=(1920-600)/2=660 and y=(1080-170)/2=455, before pack.
        setPosition();
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The icon is a classpath resource path such as uidlaf/images/msg-info.png; winIcon becomes
     * the window's title-bar icon.
     */
    public void createMessage(String message, String icon, Image winIcon) {

        ClassLoader cl;
        cl = Thread.currentThread().getContextClassLoader();
        // If the path does not resolve, requireNonNull throws a NullPointerException before any
        // label or window icon changes.
        Image img = new ImageIcon(Objects.requireNonNull(cl.getResource(icon))).getImage();
        setIconImage(winIcon);
        iconLabel.setIcon(new ImageIcon(img));
        // The html wrapping renders the text as HTML, so long messages wrap and any markup in
        // message is interpreted.
        messageLabel.setText("<html>" + message + "</html>");
    }

    private void setPosition() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        int x = (int) ((screenSize.width - mainPanel.getPreferredSize().getWidth()) / 2);
        int y = (int) ((screenSize.height - mainPanel.getPreferredSize().getHeight()) / 2);
        setLocation(x, y);
    }

}
