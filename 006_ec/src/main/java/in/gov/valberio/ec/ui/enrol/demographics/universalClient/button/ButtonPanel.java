/*
 * Builds a white strip holding the Cancel, Previous and Next buttons. The buttons stay in public
 * fields so callers can enable them and attach listeners after create returns.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.button;

import in.gov.valberio.ec.ui.enrol.demographics.universalClient.common.CommonUtilsUC;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ButtonPanel implements IViewElementComposite {
    public JButton nextButton;
    public JButton previousButton;
    public JButton cancelButton;


    /**
     * CommonUtilsUC.setFontsAndIcon must have loaded semiBoldFont before this runs, because the
     * shared 18 point font is derived from it. Each call replaces all three button fields with new
     * instances.
     */
    public JComponent create() {
        JPanel buttonPanel = new JPanel();
        nextButton = new JButton();
        previousButton = new JButton();

        //Setting the enabled and disabled state of the buttons
        nextButton.setEnabled(false);
        // Next and Previous start disabled, and only Cancel can be used until a caller changes
        // their state.
        previousButton.setEnabled(false);
        cancelButton = new JButton();
        cancelButton.setEnabled(true);

        //Setting the font
        Font font = CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 18);

        //Setting the default button size
        Dimension dim = new Dimension(154, 46);

        // Blank 700 by 50 spacer that takes up width in the flow row ahead of the navigation
        // buttons.
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(700, 50));
        buttonPanel.setBackground(Color.white);
        buttonPanel.setLayout(new FlowLayout());

        buttonPanel.add(panel);

        //For previous button panel
        previousButton.setText("Previous");
        previousButton.setFont(font);
        previousButton.setPreferredSize(dim);
        buttonPanel.add(previousButton);

        //For next button panel
        nextButton.setText("Next");
        nextButton.setFont(font);
        nextButton.setPreferredSize(dim);
        buttonPanel.add(nextButton);

        // For Cancel button in flow mode panel
        cancelButton.setText("Cancel");
        cancelButton.setFont(font);
        cancelButton.setPreferredSize(dim);
        // Index 0 inserts Cancel before the spacer, so the row reads Cancel, spacer, Previous,
        // Next.
        buttonPanel.add(cancelButton,0);
        return buttonPanel;
    }
}
