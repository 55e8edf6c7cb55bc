/*
 * Builds a fixed page that lists, as HTML, the ordered steps to carry out before completing
 * deregistration, with an OK button below them. OK hides the window that contains the page.
 */
package in.gov.valberio.eca.ui.cid;

import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ECADeregChecklistViewPeer extends StandardViewPeer {

	private JButton okButton;

	@Override
	protected void enableImpl(boolean flag) {
	}

	@Override
	protected void prepareImpl() {
		// Three columns put the content in the 680-wide middle. The rows give a 30-high gap, the
		// 250-high message area in row 1, the OK button in row 2 and a closing 30-high row.
		double[][] mainGuides = new double[][]{
				{-1, 680, -1},
				{30,250, 30, 30}
			};
			TransparentBox cntPane = new TransparentBox(new TableLayout(mainGuides));
			String message = "<html>Please perform the following steps in the given sequence:<br>1. Login to ECMP application.<br>"
					+"2. Goto View Enrolment Details page. Check if the status of all packets is UPLOADED.<br>" +
					" If not then connect to the internet and wait until all the packet status is changed<br>" +
					" to UPLOADED.<br>3. Take backup of the stations after Bulk Export.<br>" +
					"4. Login to ECA, Click complete de-registration to complete the process.<br>";

			TransparentBox navArea = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 5, 10));
			Font font = new Font("URW Gothic L Book", Font.PLAIN, 16);
			JLabel checklistMsg = new JLabel(message);
			checklistMsg.setFont(font);
			checklistMsg.setHorizontalTextPosition(SwingConstants.LEFT);
			checklistMsg.setHorizontalAlignment(SwingConstants.LEFT);
			navArea.add(checklistMsg);

			okButton = new JButton("OK");
			okButton.setPreferredSize(new Dimension(85, 25));
			// Casts the event source to JButton, so this listener only works on buttons. It hides
			// the enclosing window without disposing of it.
			ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JButton button = (JButton)evt.getSource();
		        SwingUtilities.getWindowAncestor(button).setVisible(false);
		      }
		    };
			okButton.addActionListener(al);
			cntPane.add(navArea, "1, 1, full, full");
			cntPane.add(okButton, "1, 2, center, center");
			setContentPane(cntPane);
			setMenuBar(null);
	}

	@Override
	protected void disposeImpl() {
	}

}
