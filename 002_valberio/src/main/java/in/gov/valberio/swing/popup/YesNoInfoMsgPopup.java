/*
 * Shows a modal message dialog and records which button was pressed. The caller calls
 * createMessage with the message, an icon resource path and a JOptionPane, shows the dialog, and
 * reads getOpValue once it closes. Each button stores its option in that pane and disposes the
 * dialog, which ends the modal show. initComponents runs from every constructor and fixes the
 * layout at 600 by about 170 px. createMessage only fills the text and icon and rebuilds the
 * buttons, so it can be called again to reuse the dialog.
 */
package in.gov.valberio.swing.popup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/*
 * Question popup: shows a message with one button per option of the given JOptionPane (Yes and
 * No when it has none) and keeps the chosen option as the pane's value.
 */
public class YesNoInfoMsgPopup extends javax.swing.JDialog {

    private JLabel messageLabel;
    private JLabel iconLabel;
    private JPanel mainPanel;
    private JPanel buttonPanel;
    private JOptionPane optionPane;
    private final Color customBlue = new Color(19, 126, 178);

    public YesNoInfoMsgPopup(java.awt.Frame parent) {
        super(parent, true);
        initComponents();
    }

    public YesNoInfoMsgPopup(java.awt.Dialog parent) {
        super(parent, true);
        initComponents();
    }

    /**
     * With no owner the dialog is still modal (set in initComponents).
     */
    public YesNoInfoMsgPopup() {
        initComponents();
    }

    private void initComponents() {
        // AbsoluteLayout places each child at the x, y, width and height of its constraints, where
        // -1 means the preferred size.
        mainPanel = new JPanel(new AbsoluteLayout());
        iconLabel = new JLabel();
        messageLabel = new JLabel();
        messageLabel.setName("ErrorMessageLabel");
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
        buttonPanel.setOpaque(false);

        // Closing the window chooses nothing: the pane's value stays as it was.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Universal Client");
        setAlwaysOnTop(true);
        setModal(true);
        getContentPane().setLayout(new AbsoluteLayout());

        mainPanel.setBackground(Color.WHITE);
        mainPanel.setPreferredSize(new Dimension(600, 170));
        messageLabel.setFont(new Font("Nirmala UI", Font.BOLD, 14));
        // The message gets a 460 by 85 px box from x 116. The icon sits at (40, 40) and the button
        // row takes the full width from y 108.
        mainPanel.add(messageLabel, new AbsoluteConstraints(116, 23, 460, 85));
        mainPanel.add(iconLabel, new AbsoluteConstraints(40, 40, -1, -1));
        mainPanel.add(buttonPanel, new AbsoluteConstraints(0, 108, 600, 40));
        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 600, 171));

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centring uses the fixed 600 by 170 size, not the packed size. On a 1920 by 1080 screen,
        // the dialog lands at (660, 455).
        setLocation((screenSize.width - 600) / 2, (screenSize.height - 170) / 2);
        pack();
    }

    public void createMessage(String message, String icon, JOptionPane op) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // The icon is found with the context class loader. If the path is not found,
        // requireNonNull throws before any text or buttons are set.
        iconLabel.setIcon(new ImageIcon(Objects.requireNonNull(cl.getResource(icon))));
        // The html wrapper lets long messages wrap within the label's 460 px width.
        messageLabel.setText("<html>" + message + "</html>");
        optionPane = op;

        Object[] options = op.getOptions();
        if (options == null || options.length == 0) {
            // The default pair is the Integer values YES_OPTION (0) and NO_OPTION (1), which
            // buttonText labels YES and NO.
            options = new Object[] { JOptionPane.YES_OPTION, JOptionPane.NO_OPTION };
        }
        // Clearing the panel first means a repeated call replaces the buttons instead of adding to
        // them.
        buttonPanel.removeAll();
        for (Object option : options) {
            JButton button = new JButton(buttonText(option));
            button.setFont(new Font("Nirmala UI", Font.BOLD, 12));
            button.setForeground(customBlue);
            button.addActionListener(evt -> {
                // The option object itself is stored, for example the Integer 0 for YES, so
                // callers compare against the same values they put in the pane.
                optionPane.setValue(option);
                dispose();
            });
            buttonPanel.add(button);
        }
        buttonPanel.revalidate();
    }

    /**
     * The option the user chose, JOptionPane.UNINITIALIZED_VALUE or null when none was.
     */
    public Object getOpValue() {
        // This is null before createMessage has given the dialog a pane.
        return optionPane == null ? null : optionPane.getValue();
    }

    private static String buttonText(Object option) {
        // Only Integer options equal to these constants get YES or NO. Any other option shows as
        // String.valueOf, so "Cancel" stays "Cancel" and null shows as "null".
        if (Integer.valueOf(JOptionPane.YES_OPTION).equals(option)) {
            return "YES";
        }
        if (Integer.valueOf(JOptionPane.NO_OPTION).equals(option)) {
            return "NO";
        }
        return String.valueOf(option);
    }
}
