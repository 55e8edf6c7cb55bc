/*
 * Builds the footer bar with Previous, Next and Cancel as a white FlowLayout panel, placing any
 * caller components between them. The buttons are public fields so callers can attach listeners
 * after create returns, and each call replaces them.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.button;

import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Color;
import java.awt.Component;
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
     * The final order is Cancel, a blank 700 by 50 spacer, the passed components, Previous, Next,
     * because Cancel is inserted at index 0 after the rest are appended. Previous and Next start
     * disabled. CommonUtilsUC.semiBoldFont must be loaded first.
     */
    public JComponent create(Component... components) {

        JPanel buttonPanel = new JPanel();

        nextButton = new JButton();
        previousButton = new JButton();
        nextButton.setEnabled(false);
        previousButton.setEnabled(false);
        cancelButton = new JButton();
        cancelButton.setEnabled(true);

        Font font = CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,18);
        Dimension dim = new Dimension(154,46);

        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(700,50));
        buttonPanel.setBackground(Color.white);
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(panel);

        for (Component component : components) {
            buttonPanel.add(component);
        }


        previousButton.setText("Previous");
        previousButton.setFont(font);
        previousButton.setPreferredSize(dim);
        buttonPanel.add(previousButton);

        nextButton.setText("Next");
        nextButton.setFont(font);
        nextButton.setPreferredSize(dim);
        buttonPanel.add(nextButton);

        cancelButton.setText("Cancel");
        cancelButton.setFont(font);
        cancelButton.setPreferredSize(dim);
        buttonPanel.add(cancelButton, 0);


        return buttonPanel;
    }
}
