/*
 * Builds a white notification panel with an error icon, a message label and two action buttons
 * that start hidden, all placed on a table grid. The static block puts the icon into the shared
 * ImageIconCache when the class loads, before any instance is prepared. prepareImpl then creates
 * the widgets, assigns the exported fields and attaches listeners taken from the event context.
 * The exported fields stay null until prepareImpl has run.
 */
package in.gov.valberio.ec.ui.shared;

import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class NotificationViewPeer extends StandardViewPeer {
	
	/**
	 * Key under which the error icon is stored in ImageIconCache and later fetched in prepareImpl.
	 */
	private static final String CROSS_ICON = "crossIcon";

	static{
		ImageIconCache.getInst().addIcon(CROSS_ICON, "res/images/error-Msg-Icon.png");
	}
	
	/**
	 * Exported under the id eID_Notification; null until prepareImpl assigns it.
	 */
	@ExportViewElement(as = "eID_Notification", using=StandardSwingElementFactory.class)
	protected JLabel messageLabel;
	
	@ExportViewElement(as = "eID_GotoSyncBtn", using=StandardSwingElementFactory.class)
	protected JButton goToSyncPage;

	@ExportViewElement(as = "eID_DeregNotification", using=StandardSwingElementFactory.class)
	protected JButton deregChecklistBut;

	@Override
	protected void prepareImpl() {
		getContentPane().setBackground(Color.WHITE);
		getContentPane().setPreferredSize(new Dimension(new Dimension(1000, 700)));
		// -1 fills the remaining space
		double[][] guides = new double[][] { { 
			-1, 
			60, 
			600, 
			-1 
		},{
			50,
			20,
			100, 
			10, 
			22
		}};
		// Columns 1 (60) and 2 (600) hold the content between the two -1 columns. Rows are a 50
		// top margin, 20 and 100 for the icon and message, a 10 gap, and a 22 button row.
		TransparentBox mainPane = new TransparentBox(new TableLayout(guides));
		Font f = new Font("URW Gothic L Book", Font.PLAIN, 16);
		JLabel iconLabel = new JLabel(ImageIconCache.getInst().getIcon(CROSS_ICON));
		iconLabel.setPreferredSize(new Dimension(20,20));
		messageLabel = new JLabel();
		messageLabel.setFont(f);
		messageLabel.setForeground(Color.DARK_GRAY);
		messageLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		messageLabel.setHorizontalAlignment(SwingConstants.LEFT);

		goToSyncPage = new JButton("Goto Sync page");
		goToSyncPage.setPreferredSize(new Dimension(100,22));
		// The click action is not defined here; it is whatever listener the event context returns
		// for the handler id.
		goToSyncPage.addActionListener(getEventContext().getEventListener("hID_goToSyncPage", ActionListener.class));
		goToSyncPage.setVisible(false);

		deregChecklistBut = new JButton("De-Registration Checklist");
		deregChecklistBut.setPreferredSize(new Dimension(150,40));
		deregChecklistBut.addActionListener(getEventContext().getEventListener("hID_deregChecklist", ActionListener.class));
		deregChecklistBut.setVisible(false);
		
		// Icon and message both span rows 1 to 2. Both buttons go into the same right-aligned
		// cell, column 2 row 4. Since both start hidden, the code that makes one visible decides
		// which appears there.
		mainPane.add(iconLabel, "1, 1, 1, 2, full, full");
		mainPane.add(messageLabel, "2, 1, 2, 2, full, full");
		mainPane.add(goToSyncPage, " 2, 4, right, full");
		mainPane.add(deregChecklistBut, " 2, 4, right, full");
		getContentPane().add(mainPane);

	}

	@Override
	protected void enableImpl(boolean bln) {
	}

	@Override
	protected void disposeImpl() {
		
	}

	
}
