/*
 * Builds a white panel in three BorderLayout rows, 20 px apart: a title placed with absolute
 * constraints at the top, a centre panel holding a vertical Box, and a button at the bottom. The
 * protected fields are read by classes in the same package; DigilockerController attaches its
 * fetch action to the button and uses title and centerPanel for its progress and error dialogs.
 * The button starts disabled, so no action fires until other code enables it.
 */
package in.gov.valberio.ec.ui.enrol.references.uploadDoc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class DigilockerPanel {

    protected JPanel mainPanel;
    protected JButton button;
    protected JPanel centerPanel;
    protected Box vBox;
    protected JLabel title;
    private JPanel fixedPanel;
    private final Color customBlue = new Color(19,126,178);

    public DigilockerPanel(String buttonText) {
        initComponents(buttonText);
    }

    private void initComponents(String buttonText) {
        // Shared by the button's preferred width and the title's absolute bounds, so both line up
        // at 430 px.
        int width = 430;
        title = new JLabel();
        title.setFont(new Font("Segoe UI", Font.BOLD, 13));
        title.setHorizontalAlignment(SwingConstants.LEFT);
        title.setVerticalAlignment(SwingConstants.TOP);

        button = new JButton(buttonText);
        button.setFont(new Font("Segoe UI", Font.BOLD, 14));
        button.setForeground(customBlue);
        button.setPreferredSize(new Dimension(width, 40));
        // A very large maximum lets layouts that honour maximum size stretch the button;
        // FlowLayout uses the 430 by 40 preferred size.
        button.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        button.setEnabled(false);
        JPanel flowPanel = new JPanel(new FlowLayout());
        flowPanel.setBackground(Color.white);
        flowPanel.add(button);

        vBox = Box.createVerticalBox();

        centerPanel = new JPanel();
        fixedPanel = new JPanel();
        fixedPanel.setLayout(new AbsoluteLayout());
        fixedPanel.setBackground(Color.white);
        centerPanel.setBackground(Color.white);

        mainPanel = new JPanel();
        mainPanel.setBackground(Color.white);
        mainPanel.setLayout(new BorderLayout(0, 20));
        // The existing border is kept as the outer part, with a 10 px top margin and 40 px margins
        // on the other sides inside it.
        Border border = mainPanel.getBorder();
        Border margin = new EmptyBorder(10, 40, 40, 40);
        mainPanel.setBorder(new CompoundBorder(border, margin));
        mainPanel.add(fixedPanel, BorderLayout.NORTH);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(flowPanel, BorderLayout.SOUTH);

        // The title sits at x 5, y 30 in a 430 by 40 box within fixedPanel.
        fixedPanel.add(title, new AbsoluteConstraints(5, 30, width, 40));

        centerPanel.add(vBox);

        // Clicks on mainPanel's own area request focus for it; clicks on child components go to
        // those children instead.
        mainPanel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    mainPanel.requestFocusInWindow();
                }
            }
        );
    }
}
