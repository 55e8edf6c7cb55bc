/*
 * Builds a fixed-layout error dialog that shows a bold message, an error code, a transaction ID,
 * an error icon and a CLOSE button. Each constructor only chooses the owner and the modality, then
 * calls initComponents. initComponents places every component at absolute coordinates, centres the
 * window and packs it. setMessage must be called afterwards to fill in the text before the dialog
 * is shown.
 */
package in.gov.valberio.swing.popup;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ErrorMsgPopup extends javax.swing.JDialog {

    private JButton btnClose;
    private JLabel errorCode;
    private JLabel errorName;
    private JLabel trnxLabel;
    private JLabel errorCodeLabel;
    private JLabel iconLabel;
    private JPanel mainPanel;
    private final Color customBlue = new Color(19, 126, 178);
    private JLabel transactionCode;

    public ErrorMsgPopup(Frame parent) {
        // Passing true makes the dialog modal, so setVisible(true) blocks the caller until the
        // dialog is disposed.
        super(parent, true);
        initComponents();
    }

    public ErrorMsgPopup(Dialog parent) {
        super(parent, true);
        initComponents();
    }

    /**
     * JDialog's no-argument constructor leaves the dialog without an owner and non-modal, so
     * showing it does not block the caller.
     */
    public ErrorMsgPopup() {
        initComponents();
    }

    private void initComponents() {

        mainPanel = new JPanel();
        iconLabel = new JLabel();
        transactionCode = new JLabel();
        // Component names give these labels stable identifiers for lookup, independent of the text
        // they display.
        transactionCode.setName("TransactionCodeLabel");
        errorCode = new JLabel();
        errorCode.setName("ErrorCodeLabel");
        trnxLabel = new JLabel();
        errorCodeLabel = new JLabel();
        errorName = new JLabel();
        errorName.setName("ErrorMessageLabel");
        btnClose = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Universal Client");
        setBackground(new java.awt.Color(255, 255, 255));
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        mainPanel.setBackground(new java.awt.Color(255, 255, 255));
        mainPanel.setPreferredSize(new Dimension(600, 170));
        mainPanel.setLayout(new AbsoluteLayout());

        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // The icon is loaded through the context class loader; if the image is not on the
        // classpath, requireNonNull throws NullPointerException and construction fails.
        Image img = new ImageIcon(Objects.requireNonNull(cl.getResource("uidlaf/images/msg-error.png"))).getImage();
        iconLabel.setIcon(new ImageIcon(img));
        // In AbsoluteConstraints, a width or height of -1 means the component keeps its preferred
        // size.
        mainPanel.add(iconLabel, new AbsoluteConstraints(40, 40, -1, -1));

        transactionCode.setCursor(new Cursor(Cursor.TEXT_CURSOR));
        mainPanel.add(transactionCode, new AbsoluteConstraints(235, 117, -1, -1));

        errorCode.setCursor(new Cursor(Cursor.TEXT_CURSOR));
        mainPanel.add(errorCode, new AbsoluteConstraints(235, 85, -1, -1));

        trnxLabel.setText("Transaction ID : ");
        mainPanel.add(trnxLabel, new AbsoluteConstraints(121, 117, -1, -1));

        errorCodeLabel.setText("Error code       : ");
        mainPanel.add(errorCodeLabel, new AbsoluteConstraints(121, 85, -1, -1));

        errorName.setFont(new java.awt.Font("Segoe UI", 1, 15)); // NOI18N
        // The fixed 430 by 60 box, together with the html wrapping in setMessage, lets a long
        // message wrap onto several lines instead of stretching the dialog.
        mainPanel.add(errorName, new AbsoluteConstraints(121, 20, 430, 60));

        btnClose.setFont(new java.awt.Font("Nirmala UI", 1, 12));
        btnClose.setForeground(customBlue);
        btnClose.setText("CLOSE");
        btnClose.setToolTipText("close");
        // Disposing the dialog ends the modal wait of whichever caller showed it.
        btnClose.addActionListener(evt -> dispose());
        mainPanel.add(btnClose, new AbsoluteConstraints(270, 152, 80, 33));

        getContentPane().add(mainPanel, new AbsoluteConstraints(1, 1, 650, 210));

        // The position is computed from mainPanel's preferred size, so it has to run after that
        // size is set above.
        setPosition();
        pack();
    }

    public void setMessage(String message, String code, String trnx, Image winIcon) {
        this.errorCode.setText(code);
        this.transactionCode.setText(trnx);
        setIconImage(winIcon);
        // Wrapping the text in html tags makes the label wrap it within its bounds, and the
        // message is rendered as HTML.
        errorName.setText("<html>" + message + "</html>");
    }

    private void setPosition() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        // For example, a 1920 by 1080 screen gives x = (1920 - 600) / 2 = 660 and y = (1080 - 170)
        // / 2 = 455.
        int x = (int) ((screenSize.width - mainPanel.getPreferredSize().getWidth()) / 2);
        int y = (int) ((screenSize.height - mainPanel.getPreferredSize().getHeight()) / 2);
        this.setLocation(x, y);
    }

}
