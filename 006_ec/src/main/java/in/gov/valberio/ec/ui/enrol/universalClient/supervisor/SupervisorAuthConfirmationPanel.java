/*
 * Builds a fixed-size white panel telling the supervisor that authentication continues in a
 * browser, with a Copy URL button as the fallback. The constructor builds every component at once,
 * so mainPanel is ready for a host to embed as soon as the object exists. The URL is not held
 * here; it is read from the enrollment service on each click.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.supervisor;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class SupervisorAuthConfirmationPanel {

    private final EnrollmentService enrollmentService;

    protected JPanel mainPanel;
    protected JTextArea messageArea;
    protected JButton copyButton;

    public SupervisorAuthConfirmationPanel(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
        initComponents();
    }

    private void initComponents() {

        mainPanel = new JPanel(new BorderLayout(10, 10));
        mainPanel.setBackground(Color.WHITE);
        mainPanel.setPreferredSize(new Dimension(472, 150));

        String messageText = "You will be redirected to your browser to complete supervisor authentication.\n" +
                "If you are not redirected automatically, please copy the URL and open it in your browser.";
        // The text area acts as a wrapping read-only label: it is not editable, is transparent
        // over the white background and is skipped by focus traversal.
        messageArea = new JTextArea(messageText);
        messageArea.setWrapStyleWord(true);
        messageArea.setLineWrap(true);
        messageArea.setEditable(false);
        messageArea.setOpaque(false);
        messageArea.setFocusable(false);
        messageArea.setFont(new Font("SansSerif", Font.PLAIN, 14));
        messageArea.setForeground(Color.decode("#34495E"));
        messageArea.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));

        copyButton = new JButton("Copy URL");
        copyButton.setFont(new Font("SansSerif", Font.PLAIN, 12));

        // Because the URL is fetched inside the listener, each click copies the service's current
        // value rather than one captured when the panel was built; the dialog is centred on
        // mainPanel.
        copyButton.addActionListener(e -> {
            String url = enrollmentService.getSupervisorAuthUrl();
            // No clipboard owner is passed, so nothing is told when another program later replaces
            // the clipboard contents.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(url), null);
            JOptionPane.showMessageDialog(mainPanel,
                    "URL copied to clipboard!",
                    "Copied",
                    JOptionPane.INFORMATION_MESSAGE);
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.add(copyButton);

        mainPanel.add(messageArea, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    }
}
