/*
 * Shows a fixed checklist of de-registration steps with an OK button that hides the dialog.
 * prepareImpl builds the whole content once: an HTML label inside a centred flow box fills the
 * 680-by-250 cell, and the button sits centred in the 30-high row below it. enableImpl and
 * disposeImpl do nothing, so the view keeps no state beyond its Swing components.
 */
package in.gov.valberio.ec.ui.shared;

import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DeregChecklistViewPeer extends StandardViewPeer {

    @Override
    protected void enableImpl(final boolean flag) {
    }

    @Override
    protected void prepareImpl() {
        // Cell indices count from zero, so column 1 is the 680-wide middle column and row 1 is the
        // 250-high row holding the message; row 2 holds the button.
        final double[][] mainGuides =
                new double[][] { { -1, 680, -1 }, { 30, 250, 30, 30} };
        final TransparentBox cntPane = new TransparentBox(new TableLayout(mainGuides));
        final String message = "<html>Please perform the following steps in the given sequence:<br>"
                + "1. Login to ECMP application.<br>"
                + "2. Goto View Enrolment Details page. Check if the status of all packets is UPLOADED.<br>"
                + " If not then connect to the internet and wait until all the packet status is changed<br>"
                + " to UPLOADED.<br>"
                + "3. Take backup of the stations after Bulk Export.<br>"
                + "4. Login to ECA, Click complete de-registration to complete the process.<br>";
        final TransparentBox navArea = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 5, 10));
        final Font font = new Font("URW Gothic L Book", Font.PLAIN, 16);
        final JLabel checklistMsg = new JLabel(message);
        checklistMsg.setFont(font);
        checklistMsg.setHorizontalTextPosition(SwingConstants.LEFT);
        checklistMsg.setHorizontalAlignment(SwingConstants.LEFT);
        navArea.add(checklistMsg);
        final JButton okButton = new JButton("OK");
        okButton.setPreferredSize(new Dimension(85, 25));
        // This only hides the enclosing window rather than disposing it. The window is found from
        // the event source, so the listener needs no reference to the dialog.
        okButton.addActionListener(evt -> SwingUtilities.getWindowAncestor((JButton) evt.getSource()).setVisible(false));
        cntPane.add(navArea, "1, 1, full, full");
        cntPane.add(okButton, "1, 2, center, center");
        setContentPane(cntPane);
        setMenuBar(null);
    }

    @Override
    protected void disposeImpl() {
    }
}
