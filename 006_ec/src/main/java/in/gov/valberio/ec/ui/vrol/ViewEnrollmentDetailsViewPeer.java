/*
 * Builds the Swing screen that lists enrolment packets, together with a status summary table, a
 * notification label and a filter bar. The framework calls prepareImpl, which lays out the
 * widgets, makes the outer panel the content and default component, and attaches a modal execution
 * context that carries the localisation decorator. setResourceBundleContext and setUIPreference
 * must run before prepareImpl, because it reads both fields. The annotated fields are exported
 * under the shared identifiers, so the controller reads and writes them through the element map
 * instead of touching them directly. The refresh button forwards its clicks to whatever listener
 * the event context holds under the refresh handler name.
 */
package in.gov.valberio.ec.ui.vrol;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.report.ReportCellRenderer;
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

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Only creates and arranges widgets; filling the tables and label and reading the filter values is
 * done from outside through the exported element identifiers.
 */
public class ViewEnrollmentDetailsViewPeer extends StandardViewPeer{

	// ##############################################
    // Exportable (LiteF)
    // ##############################################
	
	@ExportViewElement(as = "eID_Vrol_PktList", using = StandardSwingElementFactory.class)
	private JTable 							packetList;
     
    /**
     * The controller reads this field's "text" and trims and lowercases it before filtering, so "
     * ABC " searches as "abc".
     */
    @ExportViewElement(as = IViewEnrolmentDetailsConstants.EID_VROL_LIST_QUERYSTR, using = StandardSwingElementFactory.class)
    private JTextField                      queryField;
    
    @ExportViewElement(as = IViewEnrolmentDetailsConstants.EID_VROL_NOTIFICATION, using = StandardSwingElementFactory.class)
    private JLabel                			notificationLabel;
    
    /**
     * The three filter options share one ButtonGroup built in createFilterArea, so at most one
     * reports "isSelected" as true.
     */
    @ExportViewElement(as = IViewEnrolmentDetailsConstants.EID_VROL_LIST_OPT_RESIDENT, using = StandardSwingElementFactory.class)
    private JRadioButton                     residentOpt;
    
    @ExportViewElement(as = IViewEnrolmentDetailsConstants.EID_VROL_LIST_OPT_STATUS, using = StandardSwingElementFactory.class)
    private JRadioButton                     statusOpt;
    
    @ExportViewElement(as = IViewEnrolmentDetailsConstants.EID_VROL_LIST_OPT_SKIPPED, using = StandardSwingElementFactory.class)
    private JRadioButton                     skippedOpt;
    
    /**
     * Receives a list holding a single summary object, so it normally shows exactly one row.
     */
    @ExportViewElement(as = IViewEnrolmentDetailsConstants.EID_VROL_PACKET_STATUS_SUMMARY, using = StandardSwingElementFactory.class)
    private JTable                          packetSumTable;
    
    // ##############################################
    // Visual Elements
    // ##############################################

    private JComponent                      tabPanel;
    
    // ##############################################
    // Helper objects
    // ##############################################
    
    private IResourceBundleContext              resBundleCtxt;
    /**
     * Supplies the locale argument for the L10nDecorator in prepareImpl; if it is unset when
     * prepareImpl runs, that call fails.
     */
    private IUIPreference                       uiPref;
  
 // ##############################################
    // Implementation LiteF peer interface
    // ##############################################

    public void setResourceBundleContext(IResourceBundleContext context) {
        this.resBundleCtxt = context;
    }

    public void setUIPreference(IUIPreference preference) {
        this.uiPref = preference;
    }
    
    @Override
    protected void enableImpl(boolean enabled) {
        
    }

    @Override
    protected void prepareImpl() {

        // The decorator is not applied here; it only reaches the widgets through the execution
        // context set up below.
        L10nDecorator l10nDecorator = new L10nDecorator(resBundleCtxt, uiPref.getApplicationLocalize(false));
        
        // Must come before setContentPane, because tabPanel is only created inside this call and
        // would otherwise still be null.
        prepareEnrollmentDetailsView();
        
        setContentPane(tabPanel);
        setDefaultComponent(tabPanel);
        
        ModalVisualExecutionContext visualExecutionContext = new ModalVisualExecutionContext(tabPanel, true);
        visualExecutionContext.setL10nDecorator(l10nDecorator);
        
        setVisualExecutionContext(visualExecutionContext);
        
    }

    @Override
    protected void disposeImpl() {

    }
 
    // ##############################################
    // Private methods
    // ##############################################
    

	private void prepareEnrollmentDetailsView() {
		
		// There is only 1 column, filling the available width.
		double mainGuides[][] 	= new double[][] {
				{ -1},
				{22,5,22,5,35,5, -1}
				};
                
        // One column fills the width; the rows are 22, 5, 22, 5, 35, 5 pixels and then a fill row,
        // so rows 0, 2, 4 and 6 hold content and the odd rows are gaps.
        tabPanel = new TransparentBox(new TableLayout(mainGuides));
        tabPanel.setBorder(new EmptyBorder(5,10,5,10));
        
        JComponent packetListArea = createPacketListArea();
        JScrollPane scrPane = new JScrollPane();
        scrPane.setViewportView(packetListArea);
        
        // A zero-size divider placed at 2000 pixels, with no right component, leaves the packet
        // list as the only visible content of the split pane.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split.setDividerSize(0);
        split.setBorder(null);
        split.setLeftComponent(packetListArea);
        split.setContinuousLayout(true);
        split.setDividerLocation(2000);
        

        // The text is expected to be HTML built by the controller, where <br> breaks lines; red
        // marks it as a warning.
        notificationLabel = new JLabel();
        notificationLabel.setForeground(Color.RED);
        
        // The summary spans rows 0 to 4 (22+5+22+5+35 = 89 pixels) and is right-aligned to its
        // 420-pixel width. The notification label (rows 0 to 2) and the left-flowing filter bar
        // (row 4) share those cells and use the space to its left.
        tabPanel.add(createPacketStatusSummaryPanel(), 			"0, 0, 0, 4, right, full");
        tabPanel.add(notificationLabel,							"0, 0, 0, 2, full, full");
        tabPanel.add(createFilterArea(),               			"0, 4, full, full");
        // The split holding the packet table takes the fill row, so it grows with the window.
        tabPanel.add(split,                           			"0, 6, full, full");
        
	}
 
	/**
	 * Builds a 15-column model in which each column has a header, a bean property name and a
	 * String type, then wraps the table in a bordered scroll pane. The width lines below address
	 * columns 0 to 14 by index, so they must change along with this column list.
	 */
	private JComponent createPacketListArea() {

        BeanTableModel pktTableModel = new BeanTableModel();
        pktTableModel.addColumn("Enrolment No. and Date", "enrolIdDate" , String.class);
        pktTableModel.addColumn("Appointment Id", "appointmentId" , String.class);
        pktTableModel.addColumn("Type", "type" , 	String.class);
        pktTableModel.addColumn("NRI Enrol", "isNRI" , 		String.class);
        pktTableModel.addColumn("Resident Name", "residentName" , 	String.class);
        pktTableModel.addColumn("Operator ID", "opId"  , String.class);
        pktTableModel.addColumn("Operator Name", "opName"  , String.class);
        pktTableModel.addColumn("Introducer ID", "introId" , String.class);
        pktTableModel.addColumn("Introducer Name", "introName" , 	String.class);
        pktTableModel.addColumn("Status", "status",			String.class); // This should be a "UI readable" status.
        pktTableModel.addColumn("Processing State Description", "processingStateDesc", String.class);
        pktTableModel.addColumn("Reject Reason Description", "rejectReasonDesc", String.class);
        pktTableModel.addColumn("Sub Reject Reason", "subRejectReasonDesc", String.class);
        pktTableModel.addColumn("Packet Skipped", "isPacketSkipped", String.class);
        pktTableModel.addColumn("Client", "client", String.class);
        
        packetList = new JTable(pktTableModel); 
        // With auto-resize off, the preferred widths hold as set. They total 1945 pixels, so a
        // narrower viewport scrolls horizontally instead of squeezing the columns.
        packetList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
        packetList.setRowHeight(22);
        
        packetList.setRowSelectionAllowed(true);
        packetList.setColumnSelectionAllowed(false);
        packetList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every column is declared as String, so this renderer draws every cell of the table.
        packetList.setDefaultRenderer(String.class, new _PacketTableCellRenderer());

        // Preferred column widths
        packetList.getColumnModel().getColumn(0).setPreferredWidth(190);
        packetList.getColumnModel().getColumn(1).setPreferredWidth(140);
        packetList.getColumnModel().getColumn(2).setPreferredWidth(50);
        packetList.getColumnModel().getColumn(3).setPreferredWidth(60);
        packetList.getColumnModel().getColumn(4).setPreferredWidth(155);
        packetList.getColumnModel().getColumn(5).setPreferredWidth(130);
        packetList.getColumnModel().getColumn(6).setPreferredWidth(155);
        packetList.getColumnModel().getColumn(7).setPreferredWidth(130);
        packetList.getColumnModel().getColumn(8).setPreferredWidth(100);
        packetList.getColumnModel().getColumn(9).setPreferredWidth(130);
        packetList.getColumnModel().getColumn(10).setPreferredWidth(175);
        packetList.getColumnModel().getColumn(11).setPreferredWidth(175);
        packetList.getColumnModel().getColumn(12).setPreferredWidth(175);
        packetList.getColumnModel().getColumn(13).setPreferredWidth(90);
        packetList.getColumnModel().getColumn(14).setPreferredWidth(90);
        
        JScrollPane scrollPane = new JScrollPane(packetList);
        // The dashed grey one-pixel border draws only one of its four edges, as chosen by the
        // drawEdges flags.
        scrollPane.setBorder(
        		new SingleLineBorder()
        			.dashInterval("1, 2")
        			.drawEdges(false, false, false, true)
        			.lineColor("#bbbbbb")
        			.lineThickness(1f));
        
        return scrollPane;
        
	}
	
    /**
     * Builds the left-aligned filter bar: the query field, three mutually exclusive options, a
     * spacer and the refresh button, whose clicks and the Enter key both end up in the same
     * refresh handler.
     */
    private JComponent createFilterArea() {

    	TransparentBox optArea = new TransparentBox(new FlowLayout(FlowLayout.LEFT));
    	
    	queryField = new JTextField();
    	queryField.putClientProperty("watermark-text", "Enter a search string here");
        queryField.setColumns(30);
        
        residentOpt = new JRadioButton("Resident Name");
        statusOpt	= new JRadioButton("Status");
        skippedOpt	= new JRadioButton("Skipped");
        
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(residentOpt);
        buttonGroup.add(statusOpt);
        buttonGroup.add(skippedOpt);
        
        // Selecting the resident option at build time means the group never starts with nothing
        // selected, so a typed query filters by name by default.
        residentOpt.doClick();
        
        JButton refreshBut = new JButton("Reload / Refresh");
        
        // The listener comes from the event context under the refresh name, which is where the
        // controller's refresh handler is registered.
        refreshBut.addActionListener(getEventContext().getEventListener(IViewEnrolmentDetailsConstants.HID_VROL_REFRESH, ActionListener.class));
        
        // Pressing Enter in the query field clicks the refresh button programmatically, so it runs
        // the same listener as a mouse click.
        queryField.addKeyListener(new KeyAdapter() {
        	@Override
        	public void keyPressed(KeyEvent e) {
        		if(e.getKeyCode() == KeyEvent.VK_ENTER) {
        			refreshBut.doClick();
        		}
        	}
        });
        
        optArea.add(new JLabel("Filter by: "));
        optArea.add(queryField);
        optArea.add(residentOpt);
        optArea.add(statusOpt);
        optArea.add(skippedOpt);

        optArea.add(Box.createHorizontalStrut(20));

        optArea.add(refreshBut);
        
        return optArea;
        
	}
    
    /**
     * Builds a 420-pixel-wide panel with a 25-pixel bold title row, a 2-pixel gap and a table that
     * fills the rest.
     */
    private JComponent createPacketStatusSummaryPanel() {
    	
    	final double guides[][] 	= new double[][] {
				{ 420},
				{25,2, -1}
				};
    	
    	final TransparentBox result = new TransparentBox(new TableLayout(guides));
    	JLabel titleLabel = new JLabel("Packet Status Summary");
    	titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
    	result.add(titleLabel, "0, 0, full, full");
    	
    	
    	// The property names must match the summary bean's accessors; unUploadedCount is filled in
    	// by the controller before display.
    	BeanTableModel packetSumModel = new BeanTableModel();
    	packetSumModel.addColumn("Approved", "approvedCount" , Integer.class);
        packetSumModel.addColumn("Synced", "syncedCount" , Integer.class);
        packetSumModel.addColumn("Uploaded", "uploadedCount" , 	Integer.class);
        packetSumModel.addColumn("Rejected", "rejectedCount" , 	Integer.class);
        packetSumModel.addColumn("Skipped", "skippedCount" , Integer.class);
        packetSumModel.addColumn("UnUploaded", "unUploadedCount" , 	Integer.class);
        
        packetSumTable = new JTable(packetSumModel); 
        // Six columns at 70 pixels each add up to the panel's 420 pixels, and ALL_COLUMNS resizing
        // shares out any difference among them.
        packetSumTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS); 
        packetSumTable.setDefaultRenderer(Integer.class, new ReportCellRenderer());
        packetSumTable.setRowHeight(22);
        packetSumTable.setRowSelectionAllowed(true);
        packetSumTable.setColumnSelectionAllowed(false);
        packetSumTable.setCellSelectionEnabled(false);
        packetSumTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


        // Preferred column widths
        packetSumTable.getColumnModel().getColumn(0).setPreferredWidth(70);
        packetSumTable.getColumnModel().getColumn(1).setPreferredWidth(70);
        packetSumTable.getColumnModel().getColumn(2).setPreferredWidth(70);
        packetSumTable.getColumnModel().getColumn(3).setPreferredWidth(70);
        packetSumTable.getColumnModel().getColumn(4).setPreferredWidth(70);
        packetSumTable.getColumnModel().getColumn(5).setPreferredWidth(70);

        JScrollPane scroll = new JScrollPane(packetSumTable);
        result.add(scroll, "0, 2, full, full");
        
        return result;
        
    }

    
}
