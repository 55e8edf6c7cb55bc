/*
 * Builds the enrolment client registration screen as one scrollable column: a machine ID strip,
 * registrar and agency details, a card area for registration status and a card area for
 * deregistration. Each component is stored in a field marked with ExportViewElement, which exposes
 * it under an EID_ name. Buttons, combo boxes and the Aadhaar field get their action listeners
 * from the event context by HID_ name, so their actions are not handled here.
 * setResourceBundleContext must be called before prepareImpl, which reads label text through it.
 * The only state managed locally is the Register button's enabled flag, which follows edits to the
 * Aadhaar field.
 */
package in.gov.valberio.eca.ui.cid;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.eca.ui.swing.AdminMandatoryLabelBuilder;
import in.gov.valberio.eca.ui.swing.AdminSectionHeader;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.EidUidFieldBuilder;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.fontman.FontManager;
import in.gov.valberio.swing.painter.LinearGradientBackground;
import in.gov.valberio.swing.table.TableLayout;
import in.gov.valberio.swing.tilv.FBNumericDocument;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

public class CidViewPeer extends StandardViewPeer implements ICidConstants{

    /**
     * Public and static, like registrarCode, agencyCode and stationId. Each prepareImpl call
     * overwrites this one slot, which all instances share, so it holds the field of the view
     * prepared last.
     */
    @ExportViewElement(
           as = EID_CID_AADHAAR_NO,
           using = StandardSwingElementFactory.class
   )
	public static JFormattedTextField aadhaarField;

	@ExportViewElement(
            as = EID_CID_REGISTRAR_CODE,
            using = StandardSwingElementFactory.class
    )
    static JTextField registrarCode;

    @ExportViewElement(
            as = EID_CID_AGENCY_CODE,
            using = StandardSwingElementFactory.class
    )
    static JTextField agencyCode;

    @ExportViewElement(
            as = EID_CID_STATION_ID,
            using = StandardSwingElementFactory.class
    )
    static JTextField stationId;


    /**
     * Instance field, unlike the three code fields above it, so each view keeps its own location
     * field.
     */
    @ExportViewElement(
            as = EID_CID_CLIENT_LOCATION,
            using = StandardSwingElementFactory.class
    )
    JTextField clientLocation;

	@ExportViewElement(
			as = EID_CID_MACHINE_CODE,
			using = StandardSwingElementFactory.class
		)
	private JTextPane machineCode;

	@ExportViewElement(
			as = EID_CID_REGISTRAR_NAME,
			using = StandardSwingElementFactory.class
		)
	private JComboBox registrarName;

	@ExportViewElement(
			as = EID_CID_AGENCY_NAME,
			using = StandardSwingElementFactory.class
		)
	private JComboBox agencyName;

	@ExportViewElement(
			as = EID_CID_MISS_REG_MSG,
			using = StandardSwingElementFactory.class
		)
	private JPanel missingRegMsg;

	@ExportViewElement(
			as = EID_CID_NO_REG_MSG,
			using = StandardSwingElementFactory.class
		)
	private JPanel notRegMsg;

	@ExportViewElement(
			as = EID_CID_REG_MSG,
			using = StandardSwingElementFactory.class
		)
	private JPanel regMsg;

	@ExportViewElement(
			as = EID_CID_DEREG_MSG,
			using = StandardSwingElementFactory.class
		)
	private JPanel deRegInProgressMsg;

	@ExportViewElement(
			as = EID_CID_COMP_DEREG_BUT,
			using = StandardSwingElementFactory.class
		)
	private JButton completeDeRegBut;

	@ExportViewElement(
            as = EID_CID_DEREG_CHECKLIST_BUT,
            using = StandardSwingElementFactory.class
        )
	private JButton deRegChecklistBut;

	@ExportViewElement(
			as = EID_CID_DEREG_BUT,
			using = StandardSwingElementFactory.class
		)
	private TransparentBox deRegArea;

	@ExportViewElement(
			as = EID_CID_DEREG_BUT,
			using = StandardSwingElementFactory.class
		)
	private JButton deRegBut;

    @ExportViewElement(
            as = EID_CID_GETOTP_BUT,
            using = StandardSwingElementFactory.class
        )
    private JButton getOtp;

	/** The Aadhaar field created by this instance. */
	private JFormattedTextField ownAadhaarField;

	/**
	 * Created at the start of prepareImpl from rbCtxt. createDetailsArea uses it for the mandatory
	 * labels, so it must exist before that method runs.
	 */
	private AdminMandatoryLabelBuilder manLabelBuilder;

	/** The rb ctxt. */
	private IResourceBundleContext rbCtxt;

	/**
	 * Sets the resource bundle context.
	 *
	 * @param ctxt the ctxt
	 */
	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}

	/**
	 * Does nothing. Enabled states here are set when the components are built and by
	 * validateAadhaarField, not through this hook.
	 */
	@Override
	protected void enableImpl(boolean flag) {
	}

	@Override
	protected void prepareImpl() {
		// Must come first: createDetailsArea, called below, uses manLabelBuilder for its labels.
		manLabelBuilder = new AdminMandatoryLabelBuilder(rbCtxt);

		TransparentBox outerBox = new TransparentBox(new BorderLayout());
		// The first array has three entries with 800 in the middle. The constraint below puts top
		// in column 1, row 0, so all content sits in that middle slot.
		double[][] mainGuides = new double[][]{
			{-1, 800, -1},
		    {-1}
		};
		TransparentBox cpane = new TransparentBox(new TableLayout(mainGuides));
		TransparentBox top = new TransparentBox();
		top.setLayout(new BoxLayout(top,BoxLayout.Y_AXIS));
		cpane.add(top,"1, 0, full, top");
		setContentPane(outerBox);

		// cpane is wrapped in a scroll pane so the stacked sections can be scrolled when they are
		// taller than the window.
		outerBox.add(new JScrollPane(cpane), "Center");

		// Sections are added top to bottom in this order, with vertical struts of 10 or 20 pixels
		// as fixed gaps between them.
		top.add(createMacArea());
		top.add(Box.createVerticalStrut(10));
		top.add(new AdminSectionHeader("Registrar and Agency Details"));
		top.add(Box.createVerticalStrut(10));
		top.add(createDetailsArea());
		top.add(Box.createVerticalStrut(20));
		top.add(new AdminSectionHeader("Enrolment Client Registration"));
		top.add(Box.createVerticalStrut(10));
		top.add(createRegArea());
		top.add(Box.createVerticalStrut(10));
		top.add(new AdminSectionHeader("Enrolment Client Deregistration"));
		top.add(createDeRegisterArea());
		setVisualExecutionContext(new ModalVisualExecutionContext
				(outerBox, false));
	}

	@Override
	protected void disposeImpl() {
	}


	/**
	 * Builds a rounded grey strip that holds a white bold label and the machine code pane. The
	 * strip sits in row 1; the 10 entry of row 0 leaves a gap above it.
	 */
	private JComponent createMacArea() {
		//the client machine id section
		double[][] guides = {
		  	{-1},
			{10, 40}
		};
		TransparentBox result = new TransparentBox(new TableLayout(guides));
		TransparentBox inner = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 0));
		result.add(inner, "0, 1, center, center");
		inner.setBackground(new LinearGradientBackground().borderSize(0f)
			.direction(1).gradientColors("#999999, #999999").gradientStops("0, 1")
			.roundingSize(5, 5));
		inner.setBorder(new EmptyBorder(10, 10, 10, 10));

		JLabel label1 = new JLabel("Client Machine ID: ");
		label1.setForeground(Color.decode("#ffffff"));
		label1.setFont(FontManager.getInst().getScreenFont("ZURCHBC.TTF", Font.BOLD, 16));
		inner.add(label1);

		// A non-editable JTextPane is used instead of a label so the text can still be selected
		// and copied, as the tooltip says. The null background and border make it take its
		// parent's background and draw no frame.
		machineCode = new JTextPane();
		machineCode.setText("XXXX-XXXX-XXXX-XXXX");
		machineCode.setForeground(Color.decode("#ffffff"));
		machineCode.setFont(FontManager.getInst().getScreenFont("ZURCHBC.TTF", Font.BOLD, 16));
		machineCode.setEditable(false);
		machineCode.setBackground(null);
		machineCode.setBorder(null);
		machineCode.setToolTipText("Select and Ctrl+C to copy to clipboard");
		inner.add(machineCode);
		return result;
	}

	/**
	 * Lays out three rows of label and field. Rows 1, 3 and 5 hold content, and the 5-high rows
	 * between them act as gaps. Labels go in columns 1 and 4, the name combos and station ID in
	 * the 250-wide column 3, and the code and location fields in the 100-wide column 6.
	 */
	private JComponent createDetailsArea() {
		double[][] guides = new double[][]{
		        {50, -1, 5, 250, -1, 5, 100, 75},
		        {5, 25, 5, 25, 5, 25, 5, 25}
		};

		TransparentBox result = new TransparentBox(new TableLayout(guides));

		// Registrar name, agency name and station ID use the mandatory label builder. The code and
		// location labels are plain JLabels whose text is looked up directly from rbCtxt.
		result.add(manLabelBuilder.create("eca-labels:cid.registrar.name"),
				"1, 1, right, center");
		result.add(manLabelBuilder.create("eca-labels:cid.agency.name"),
				"1, 3, right, center");

		result.add(new JLabel(rbCtxt.getMessage("eca-labels:cid.registrar.code")), "4, 1, right, center");
		result.add(new JLabel(rbCtxt.getMessage("eca-labels:cid.agency.code")), "4, 3, right, center");

		result.add(manLabelBuilder.create("eca-labels:cid.station.id"), "1, 5, right, center");
		result.add(new JLabel(rbCtxt.getMessage("eca-labels:cid.client.location")),			"4, 5, right, center");


		// Both code fields are disabled, so the user cannot type into them; they only display a
		// value.
		registrarCode = new JTextField();
		registrarCode.setEnabled(false);
		result.add(registrarCode, "6, 1, full, center");

		agencyCode = new JTextField();
		agencyCode.setEnabled(false);
		result.add(agencyCode, "6, 3, full, center");

		// The document is built around the field and then installed on it. Its limit of 5 caps the
		// station ID length.
		stationId = new JTextField();
		FBNumericDocument sidDoc = new FBNumericDocument(stationId);
		sidDoc.setMaxLength(5);
		stationId.setDocument(sidDoc);
		result.add(stationId, "3, 5, full, center");

		//validate for client loction length.
		clientLocation = new JTextField();
		// The same kind of document caps the client location at 11 characters.
		FBNumericDocument clientLocationDoc = new FBNumericDocument(clientLocation);
		clientLocationDoc.setMaxLength(11);
		clientLocation.setDocument(clientLocationDoc);
		result.add(clientLocation, "6, 5, full, center");

		// Uses RegistrarListRenderer for its items and a ScrollToVisibleFocusHandler for focus. It
		// keeps the model JComboBox creates by default.
		registrarName = new JComboBox();
		registrarName.setRenderer(new RegistrarListRenderer());
		registrarName.addFocusListener(new ScrollToVisibleFocusHandler());
		result.add(registrarName, "3, 1, full, center");
		// The handler is fetched from the event context by id, as an ActionListener.
		registrarName.addActionListener(
				getEventContext().getEventListener(HID_CID_REG_SELECT,
						ActionListener.class));

		// Gets an explicit DefaultComboBoxModel. EnrolAgencyListRenderer expects EnrolmentAgency
		// items or null.
		agencyName = new JComboBox(new DefaultComboBoxModel());
		agencyName.setRenderer(new EnrolAgencyListRenderer());
		agencyName.addFocusListener(new ScrollToVisibleFocusHandler());
		result.add(agencyName, "3, 3, full, center");
		agencyName.addActionListener(
				getEventContext().getEventListener(HID_CID_AGENCY_SELECT,
						ActionListener.class));
		return result;
	}

	/**
	 * Stacks three cards named missingRegMsg, notRegMsg and regMsg, which a CardLayout can switch
	 * between by name.
	 */
	private JComponent createRegArea() {
		TransparentBox result = new TransparentBox(new CardLayout());
		double[][] guides = new double[][] {
			{50, -1, 50},
			{5, 75, 10, 25}
		};
		//card 1 shall indicate the missing registration details
		missingRegMsg = new JPanel(new TableLayout(guides));
		JLabel msg1 = new JLabel("<html><div style='font-size:11px;'>All information pertaining " +
			"to registrars and enrolment agencies must be duly filled in before " +
			"this copy of the enrolment client can be registered with CIDR");
		missingRegMsg.add(msg1, "1, 1, full, full");
		result.add(missingRegMsg, "missingRegMsg");

		// Eight columns: the message spans columns 1 to 6, the Aadhaar field takes the 150-wide
		// column 2, and Register takes the 200-wide column 6, all in row 3.
		double[][] notRegGuides = {
			{50, -1, 150, 5, 150, 5, 200, 50},
			{5, 75, 10, 25}
		};

		notRegMsg = new JPanel(new TableLayout(notRegGuides));
		JLabel msg2 = new JLabel("<html><div style='font-size:11px;'>This copy of " +
			"the enrolment client is not yet registered with CIDR. " +
			"Any resident information captured with this client will be subsequently rejected " +
			"if you choose to proceed without registering.");
		notRegMsg.add(msg2, "1, 1, 6, 1, full, full");

		aadhaarField = new JFormattedTextField();
		aadhaarField = EidUidFieldBuilder.createUidField();
		// Keeps this instance's field, so validateAadhaarField still reads it after another
		// instance reassigns the static aadhaarField.
		ownAadhaarField = aadhaarField;
		aadhaarField.putClientProperty("watermark-text", "EA Aadhaar No");
		notRegMsg.add(aadhaarField, "2, 3, full, full");
		// One handler serves both the field and the button, so pressing Enter in the field and
		// clicking Register take the same path.
		final ActionListener getOTPSubmitHandler =
				getEventContext().getEventListener(HID_CID_REQUEST_REGISTRATION,
						ActionListener.class);
		aadhaarField.addActionListener(getOTPSubmitHandler);

		getOtp = new JButton("Register");
		// Starts disabled because the field starts empty. validateAadhaarField enables it once the
		// field holds non-blank text.
		getOtp.setEnabled(false);
		getOtp.addActionListener(getOTPSubmitHandler);
		notRegMsg.add(getOtp, "6, 3, left, full");

		notRegMsg.setVisible(false);
		result.add(notRegMsg, "notRegMsg");

		// Re-checks the field on every insert and remove. changedUpdate reports only attribute
		// changes, which leave the text as it was.
		DocumentListener credFieldHndlr = new DocumentListener() {
            @Override public void changedUpdate(DocumentEvent evt) {}
            @Override public void insertUpdate(DocumentEvent evt) {
                validateAadhaarField();
            }
            @Override public void removeUpdate(DocumentEvent evt) {
                validateAadhaarField();
            }
        };
        aadhaarField.getDocument().addDocumentListener(credFieldHndlr);

        // Reuses the guides of missingRegMsg, so both messages take the same position.
        regMsg = new JPanel(new TableLayout(guides));
		JLabel msg3 = new JLabel("<html><div style='font-size:11px;'>This copy of " +
			"the enrolment client is registered with CIDR. " +
			"You may proceed with capturing of resident information.");
		regMsg.add(msg3, "1, 1, full, full");
		regMsg.setVisible(false);
		result.add(regMsg, "regMsg");
		return result;
	}

	/**
	 * Builds two cards: deRegArea with the Start Deregistration button, and completeDeRegMsg with
	 * the Complete and View Checklist buttons. Each button's listener is fetched by its own HID_
	 * name.
	 */
	private JComponent createDeRegisterArea() {
		TransparentBox result = new TransparentBox(new CardLayout());
		double[][] guides = new double[][]{
			{-1, 150, -1},
			{10, 22}
		};
		deRegArea = new TransparentBox(new TableLayout(guides));
		deRegBut = new JButton("Start Deregistration");
		deRegBut.addActionListener(
			getEventContext().getEventListener(HID_CID_DEREGISTER,
			ActionListener.class));
		deRegArea.add(deRegBut, "1, 1, left, center");
		deRegArea.setVisible(false);
		result.add(deRegArea, "deRegArea");

		// The message spans columns 1 to 6 of row 1. Complete goes in column 2 and View Checklist
		// in column 4, both in row 3, which is 25 high.
		double[][] deRegGuides = new double[][] {
			{50, -1, 150, 5, 150, 5, 200, 50},
			{5, 55, 10, 25, 20}
		};
		deRegInProgressMsg = new JPanel(new TableLayout(deRegGuides));
		JLabel msg = new JLabel("<html><div style='font-size:11px;'>The deregistration process has been initiated.  If you have completed all the necessary intermediate steps, you may now complete the process by pressing the appropriate button below");
		deRegInProgressMsg.add(msg, "1, 1, 6, 1, full, full");

		completeDeRegBut = new JButton("Complete Deregistration");
		completeDeRegBut.addActionListener(
			getEventContext().getEventListener(HID_CID_COMP_DEREGISTER,
			ActionListener.class));
		deRegInProgressMsg.add(completeDeRegBut, "2, 3, left, full");

		deRegChecklistBut = new JButton("View Checklist");
		deRegChecklistBut.addActionListener(
            getEventContext().getEventListener(HID_CID_DEREG_CHECKLIST,
            ActionListener.class));
        deRegInProgressMsg.add(deRegChecklistBut, "4, 3, left, full");

		deRegInProgressMsg.setVisible(true);
		result.add(deRegInProgressMsg, "completeDeRegMsg");
		return result;
	}

	/**
	 * Enables Register only when the field holds non-blank text. An empty field or "   " disables
	 * it; any visible character enables it. The number's format is not checked here.
	 */
	private void validateAadhaarField() {
	    getOtp.setEnabled(
            StringUtils.isNotBlank(ownAadhaarField.getText()));
    }
}
