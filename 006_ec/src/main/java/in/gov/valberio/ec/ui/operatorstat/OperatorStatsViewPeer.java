/*
 * Builds the operator statistics dialog: a 700-wide content column holding a "Station Information"
 * panel, a "Packet Rejection Summary" panel, and an OK button that hides the enclosing window. The
 * four services arrive through the setters and are read directly by OperatorStatsController.
 * prepareImpl creates that controller last, after both labels exist, so the labels are filled
 * while the view is being prepared.
 */
package in.gov.valberio.ec.ui.operatorstat;

import in.gov.valberio.ec.service.packet.IPacketService;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.report.IEodReportSearch;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.DashedBorder;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class OperatorStatsViewPeer extends StandardViewPeer
	implements IStatsConstants {
	
	/**
	 * Created empty in prepareImpl; OperatorStatsController sets the HTML text of this label and
	 * of stationInfo.
	 */
	protected JLabel packetRejectionSummary;
	protected JLabel stationInfo;

	protected ISessionService sessionService;
	protected IPacketService packetService;
	protected IPreSyncPreference preSyncPref;
	protected IEodReportSearch eodReportSearch;

	public OperatorStatsViewPeer() {
		
	}
	
	public void setPacketService(IPacketService packetService) {
		this.packetService = packetService;
	}
	
	public void setSessionService(ISessionService sessionService) {
		this.sessionService = sessionService;
	}
	
	public void setEodReportSearch(IEodReportSearch eodReportSearch) {
		this.eodReportSearch = eodReportSearch;
	}

	public final void setPreSyncPreference(IPreSyncPreference preSyncPref) {
		this.preSyncPref = preSyncPref;
	}
	
	@Override
	protected void enableImpl(boolean flag) {/* Do nothing */}

	@Override
	protected void prepareImpl() {
		setMenuBar(null);
		
		// Column 2 is the 700-wide content column. Rows 1, 3 and 5 hold the station panel (120
		// high), the summary panel and the button (25 high), with the other rows as spacing.
		double[][] mainGuides = {
				{-1, 5, 700, 5, -1},
				{5, 120, 15, -1, 5, 25, 10}
				};
		TransparentBox cntPane = new TransparentBox(new TableLayout(mainGuides));

		
		// One dashed border instance is shared by both titled borders.
		final DashedBorder innerBorder = new DashedBorder()
			.lineColor("#000000")
			.lineThickness(1)
			.dashInterval("4, 4");
		final Font titleFont = new JLabel().getFont().deriveFont(Font.BOLD, 18f);
		stationInfo = new JLabel();
		
		TransparentBox stationInfoPanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 5));

		stationInfoPanel.setBorder(new TitledBorder(innerBorder, "Station Information",
			TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, titleFont));
				
		stationInfoPanel.add(stationInfo);
		
		packetRejectionSummary = new JLabel();
		// A left inset of 17 indents the summary text inside its titled panel.
		packetRejectionSummary.setBorder(new EmptyBorder(0,17,0,0));
		
		TransparentBox operatorInfoPanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 5));
		operatorInfoPanel.setBorder(new TitledBorder(innerBorder, "Packet Rejection Summary",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, titleFont));
		operatorInfoPanel.add(packetRejectionSummary);		

		JButton okButton = new JButton("OK");
		okButton.setPreferredSize(new Dimension(60, 25));
		// Hides, rather than disposes, whichever window contains the button.
		okButton.addActionListener(evt -> SwingUtilities.getWindowAncestor((JButton)evt.getSource()).setVisible(false));

		cntPane.add(stationInfoPanel, "2, 1, full, full");
		cntPane.add(operatorInfoPanel, "2, 3, full, full");
		cntPane.add(okButton, "2, 5, center, center");

		setContentPane(cntPane);
		
		// The controller instance is not kept, since its constructor does all its work; the
		// services must already be set when prepareImpl runs.
		new OperatorStatsController(this);
	}

	@Override
	protected void disposeImpl() {/* Do nothing */}
}
