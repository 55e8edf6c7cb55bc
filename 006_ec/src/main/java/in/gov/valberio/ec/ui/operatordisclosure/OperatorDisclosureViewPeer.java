/*
 * Builds a Swing screen with a red notification label, a single-selection table of packet uploads,
 * and a "Disclosure" button that fires the framework listener named "hID_Op_BioCapture". When the
 * framework calls prepareImpl, it reads the resource bundle context and UI preference from the
 * setters. It then builds the panels through prepareEnrollmentDetailsView and
 * createPacketListArea, and installs a modal execution context that carries the localisation
 * decorator. The table is exported to the framework under "eID_Disclosure_PktList".
 */
package in.gov.valberio.ec.ui.operatordisclosure;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.BeanTableModel;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class OperatorDisclosureViewPeer extends StandardViewPeer
	implements IDiscloseConstants {
	
	/**
	 * The annotation exports this table under the given id through StandardSwingElementFactory;
	 * the field stays null until prepareImpl has run.
	 */
	@ExportViewElement(as="eID_Disclosure_PktList", using=StandardSwingElementFactory.class)
	private JTable packetList;
	private JComponent tabPanel;
	private IResourceBundleContext resBundleCtxt;
	private IUIPreference uiPref;
	private JPanel mainPanel;
	private JPanel button_layout;

	public OperatorDisclosureViewPeer() {}
	
	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		resBundleCtxt = ctxt;
	}
	
	public void setUIPreference(IUIPreference pref) {
		this.uiPref = pref;
	}

	@Override
	protected void enableImpl(boolean flag) {/*Do nothing*/}


	/**
	 * Both setters must be called before this runs: uiPref is dereferenced at once, and
	 * resBundleCtxt goes into the decorator.
	 */
	@Override
	protected void prepareImpl() {

		L10nDecorator ldeco = new L10nDecorator(resBundleCtxt,
				uiPref.getApplicationLocalize(false));
		

		// This call must come before setContentPane, because mainPanel is only assigned inside it.
		prepareEnrollmentDetailsView();
	
		setContentPane(mainPanel);
		setDefaultComponent(mainPanel);
		
		ModalVisualExecutionContext vex =
			new ModalVisualExecutionContext(mainPanel, true);
		vex.setL10nDecorator(ldeco);
		setVisualExecutionContext(vex);
	}

	@Override
	protected void disposeImpl() {/*Do nothing*/}

	private void prepareEnrollmentDetailsView() {
		

		mainPanel = new JPanel(new BorderLayout());
		// There are three column guides of 900 and seven row guides. The label spans rows 0 to 2
		// of column 0, and the table sits in row 6, the last guide. Rows 1, 3 and 5 are 5-unit
		// gaps, and row 4 (35) holds nothing.
		double[][] mainGuides = {
				{900, 900, 900},
				{22, 5,
					22, 5,
					35, 5,
					-1
				}
			};
		tabPanel = new TransparentBox(new TableLayout(mainGuides));
		tabPanel.setBorder(new EmptyBorder(5, 300, 5, 300));
		
		JComponent pla = createPacketListArea();
		
		// Add Packet List {Center region}
		final JScrollPane scrPane = new JScrollPane();
		scrPane.setViewportView(pla);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// A zero divider size and a null border make the split pane show only the table, with no
		// visible divider.
		split.setDividerSize(0);
		split.setBorder(null);
		split.setLeftComponent(pla);
		split.setContinuousLayout(true);
		split.setDividerLocation(50);
		
		// Add the notification label at the top {row:0}
		JLabel notificationLabel = new JLabel();
		notificationLabel.setForeground(Color.RED);
		
		JButton okButton = new JButton("Disclosure");
		okButton.setPreferredSize(new Dimension(105, 35));
		// The listener is looked up by name from the event context, so the button has no behaviour
		// of its own here; clicking it runs whatever handler the framework binds to that name.
		okButton.addActionListener(
			getEventContext().getEventListener("hID_Op_BioCapture", ActionListener.class));
		
		tabPanel.add(notificationLabel, "0, 0, 0, 2, full, full");
		tabPanel.add(split, "0, 6, full, full");
		
		
		button_layout = new JPanel(new FlowLayout());
		// The large top and side insets push the lone button down and toward the middle of the
		// bottom strip.
		button_layout.setBorder(BorderFactory.createEmptyBorder(300, 250, 25, 250));
		button_layout.add(okButton);
		
		mainPanel.add(tabPanel, BorderLayout.CENTER);
		mainPanel.add(button_layout, BorderLayout.PAGE_END);
		
	}

	private JComponent createPacketListArea() {
		// Setting the column configuration for the inner table
		BeanTableModel pktTableModel = new BeanTableModel();
		// Each column pairs a header with a bean property name and a type. The type picks the
		// renderer, so only the two String columns use _PacketTableCellRenderers.
		pktTableModel.addColumn("S.NO", "serialNumber", Integer.class);
		pktTableModel.addColumn("DATE OF PACKET UPLOAD", "disclosedDate", String.class);
		pktTableModel.addColumn("NUMBER OF PACKETS UPLOADED", "numberOfPacketsUploaded", String.class);


		packetList = new JTable(pktTableModel);
		
		packetList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		packetList.setRowHeight(22);
		packetList.setRowSelectionAllowed(true);
		packetList.setColumnSelectionAllowed(false);
		packetList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		packetList.setDefaultRenderer(String.class, new _PacketTableCellRenderers());

		packetList.getColumnModel().getColumn(0).setPreferredWidth(5);
		packetList.getColumnModel().getColumn(1).setPreferredWidth(190);
		packetList.getColumnModel().getColumn(2).setPreferredWidth(150);

		JScrollPane scrollPane = new JScrollPane(packetList);
		scrollPane.setBorder(new SingleLineBorder()
				.dashInterval("1, 2")
				.drawEdges(false, false,false, true)
				.lineColor("#bbbbbb")
				.lineThickness(1));
		
		return scrollPane;
	}

}
