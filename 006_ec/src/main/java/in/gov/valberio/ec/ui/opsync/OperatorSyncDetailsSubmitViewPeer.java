/*
 * Builds the modal Swing form in which an operator reviews and updates the enrolment center's
 * location details. The fields hold registrar, agency, station, center, address, pin code, post
 * office, operator identity and coordinates, placed on one table grid. The setters must run before
 * prepareImpl, which reads resBundleCtxt and uiPref. prepareImpl creates every field, lays them
 * out, installs the content pane and a modal execution context, and only then hands this peer to a
 * new OperatorSyncDetailsSubmitController. Several location fields carry ExportViewElement ids, so
 * they can be looked up by those names through the named element factories.
 */
package in.gov.valberio.ec.ui.opsync;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.opsync.OperatorSyncService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.swing.combo.UidComboElementFactory;
import in.gov.valberio.ec.swing.combo.UidComboField;
import in.gov.valberio.ec.ui.enrol.demographics.PinCodeListRenderer;
import in.gov.valberio.ec.ui.enrol.demographics.PinCodeOptionHandler;
import in.gov.valberio.ec.ui.enrol.demographics.PostOfficeListRenderer;
import in.gov.valberio.ec.ui.enrol.demographics.PostOfficeOptionHandler;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysOperatorTab;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.table.TableLayout;
import in.gov.valberio.swing.tilv.FBMaxLengthDocument;
import in.gov.valberio.swing.tilv.FBNumericDocument;
import in.gov.valberio.swing.util.UidSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class OperatorSyncDetailsSubmitViewPeer extends StandardViewPeer
        implements IOpSyncFormConstants {

    protected JTextField registrarField;

    protected JTextField eaField;

    protected JTextField stationIdField;

    protected JTextField centerIdField;

    protected JTextField centerAddrsField;
    protected JTextField centerNameField;

    protected JTextField opNameField;

    protected JTextField opIdField;

    protected JTextField opMobileField;

    protected JTextField opUIDField;

    /**
     * Filled from centerOptions, so index 0 is the "Select" entry until the user picks a real
     * type.
     */
    protected JComboBox<String> centerTypeField;

    /**
     * Filled from whiteListedOptions, whose first entry is likewise "Select".
     */
    protected JComboBox<String> isWhiteListed;

    protected JTextField latitudeField;

    protected JTextField longitudeField;

    protected JTextField altitudeField;

    /**
     * Exported under its id through UidComboElementFactory; the other exported fields below use
     * StandardSwingElementFactory when they are plain text fields.
     */
    @ExportViewElement(as="eId_OpSync_SPinCode", using=UidComboElementFactory.class)
    protected UidComboField pinCodeField;

    @ExportViewElement(as="eId_OpSync_SDist", using=StandardSwingElementFactory.class)
    protected JTextField districtField;

    @ExportViewElement(as="eId_OpSync_PostOff", using=UidComboElementFactory.class)
    protected UidComboField postOffField;

    @ExportViewElement(as="eId_OpSync_SubDist", using=StandardSwingElementFactory.class)
    protected JTextField subDistField;

    @ExportViewElement(as="eId_OpSync_SState", using=StandardSwingElementFactory.class)
    protected JTextField stateField;
    
    @ExportViewElement(as="eId_OpSync_Svtc", using=StandardSwingElementFactory.class)
    protected JTextField vtcField;
    
    protected JButton okBtn;

    protected JButton cancelBtn;

    /**
     * Both option arrays keep "Select" at index 0, ahead of the real choices.
     */
    protected String centerOptions[] = { "Select", "Permanent", "Camp-Mode" };
    protected String whiteListedOptions[] = { "Select", "True", "False" };

    protected ISessionService sessionService;
    
    protected OperatorSyncService operatorSyncService;

	/**
	 * Must be set before prepareImpl runs, since that method reads it for the button captions, the
	 * builder labels and the L10nDecorator; a null value there throws NullPointerException.
	 */
	private IResourceBundleContext resBundleCtxt;

    
	/**
	 * Must also be set before prepareImpl, which calls getApplicationLocalize(false) on it to
	 * choose the decorator's locale.
	 */
	private IUIPreference uiPref;

	public void setUiPref(IUIPreference uiPref) {
		this.uiPref = uiPref;
	}

	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.resBundleCtxt = ctxt;
	}

    /**
     * Final, so subclasses cannot change how the title reaches the peer; it only forwards to
     * setTitle.
     */
    public final void setWindowTitle(String title) {
        setTitle(title);
    }

    public void setSessionService(ISessionService sessionService) {
        this.sessionService = sessionService;
    }
    
    public void setOperatorSyncService(OperatorSyncService operatorSyncService){
    	this.operatorSyncService = operatorSyncService;
    }


    /* ==============================================================
     * Peer Building
     * ==============================================================
     */
    
    @Override
    protected void prepareImpl() {

		// The first array gives the 13 column sizes and the second the 42 row sizes; each
		// constraint string names start column, start row, end column and end row by index. For
		// example, "4, 4, 5, 5" spans columns of 10 and 100 and rows of 20 and 5, so each field
		// takes two columns and two rows.
		double guides[][] = {
				{ 5d, 10d, 80d, 15d, 10d, 100d, 15d, 10d, 100d, 15d, 10d, 100d, 10d },
				{ 5d, 20d, 5d, 5d, 20d, 5d, 5d, 20d, 5d, 5d, 20d, 5d, 5d, 20d, 5d, 5d, 20d, 5d, 5d,
						20d, 5d, 5d, 20d, 5d, 5d, 20d, 5d, 5d, 20d, 5d, 5d, 20d, 5d, 3d, 20d, 5d, 3d, 20d,
						3d, 20d, 5d, 10d } };
		
		// The renderer draws the list entries and the option handler supplies them; the listener
		// resets the field's overlay whenever its text changes.
		postOffField = new UidComboField();
		postOffField.setListCellRenderer(new PostOfficeListRenderer());
		postOffField.setOptionHandler(new PostOfficeOptionHandler());
		postOffField.getDocument().addDocumentListener(new OverlayResetDocumentListener(postOffField));
		postOffField.enableAutoPopup(1000);
		// The BorderLayout lets the arrow label sit at the east edge inside the field itself.
		postOffField.setLayout(new BorderLayout());
		postOffField.add(getDownArrowLabel(postOffField), BorderLayout.EAST);
		// Not editable, so the text can change only by choosing an entry from the list, not by
		// typing.
		postOffField.setEditable(false);
		
		pinCodeField = new UidComboField();
		pinCodeField.setListCellRenderer(new PinCodeListRenderer());
		pinCodeField.setOptionHandler(new PinCodeOptionHandler());
		pinCodeField.getDocument().addDocumentListener(new OverlayResetDocumentListener(pinCodeField));
		pinCodeField.enableAutoPopup(1000);
		pinCodeField.setLayout(new BorderLayout());
		pinCodeField.add(getDownArrowLabel(pinCodeField), BorderLayout.EAST);
		// Swapping in the numeric document leaves the listener added above on the old document.
		// The overlay reset listener is therefore added again on the new one in the next line, and
		// the new document is built with 6 as its length argument.
		pinCodeField.setDocument(new FBNumericDocument(pinCodeField, 6));
		pinCodeField.getDocument().addDocumentListener(new OverlayResetDocumentListener(pinCodeField));
		// Sets 5 as the minimum text length for the popup, so the list is not offered for shorter
		// input.
		pinCodeField.setMinTextLengthForPopup(5);


		// District, sub-district, state and VTC are disabled, so the user cannot type into them
		// directly.
		districtField = new JTextField();
		districtField.setEnabled(false);

		subDistField = new JTextField();
		subDistField.setEnabled(false);
		// REGISTRAR	
		registrarField = new JTextField("XXX");
		// Read-only and disabled fields like this one show their text but accept no input.
		registrarField.setEditable(false);
		registrarField.setEnabled(false);

		eaField = new JTextField("Enrolment Agency");
		eaField.setEditable(false);
		eaField.setEnabled(false);

		stationIdField = new JTextField();
		stationIdField.setEditable(false);
		stationIdField.setEnabled(false);

		centerNameField = new JTextField();
		// The watermark client property sets the hint text for the empty field; the max-length
		// document is built with 200.
		centerNameField.putClientProperty("watermark-text", "Center Name");
		centerNameField.setDocument(new FBMaxLengthDocument(centerNameField, 200));

		centerAddrsField = new JTextField();
		centerAddrsField.putClientProperty("watermark-text", "Enter Enrolment Center Address");
		centerAddrsField.setDocument(new FBMaxLengthDocument(centerAddrsField, 200));

		opNameField = new JTextField("Operator Name");
		opNameField.setEditable(false);
		opNameField.setEnabled(false);
		

		opIdField = new JTextField("Operator Id");
		opIdField.setEditable(false);
		opIdField.setEnabled(false);
		

		opMobileField = new JTextField("Mobile");
		opMobileField.setEditable(false);
		opMobileField.setEnabled(false);
		

		opUIDField = new JTextField("Operator UID");
		opUIDField.setEditable(false);
		opUIDField.setEnabled(false);
		
		JLabel centerTypeLabel = new JLabel("Center Type");
		centerTypeField = new JComboBox<String>(centerOptions);
		// centerTypeLabel is made focusable here, but the row below labels the combo through the
		// mandatory builder.
		centerTypeLabel.setFocusable(true);
		
		isWhiteListed = new JComboBox<String>(whiteListedOptions);
		
		centerIdField = new JTextField("123456");
		centerIdField.setEditable(false);
		centerIdField.setEnabled(false);
		
		latitudeField = new JTextField();
		latitudeField.setEditable(false);
		latitudeField.setEnabled(false);
		
		longitudeField = new JTextField();
		longitudeField.setEditable(false);
		longitudeField.setEnabled(false);
		
		altitudeField = new JTextField();
		altitudeField.setEditable(false);
		altitudeField.setEnabled(false);
		
		stateField = new JTextField();
		stateField.setEnabled(false);
		
		vtcField = new JTextField();
		vtcField.setEnabled(false);
		
		okBtn = new JButton(resBundleCtxt.getMessage(LabelKeysAction.OK, new Object[0]));
		// Starts disabled, and nothing in this class enables it.
		okBtn.setEnabled(false);

		cancelBtn = new JButton(resBundleCtxt.getMessage(LabelKeysAction.CANCEL, new Object[0]));
		// Builds the labels for the keyed fields from LabelKeysOperatorTab keys through the
		// resource bundle; fields labelled with a plain JLabel use fixed English text instead.
		MandatoryLabelBuilder mBuilder = new MandatoryLabelBuilder(resBundleCtxt);

		// Segmentation of Plot
		TransparentBox opDetailsArea = new TransparentBox(new TableLayout(guides));
		// Adds 5 of empty space on the left and right only.
		opDetailsArea.setBorder(new EmptyBorder(0, 5, 0, 5));

		// SubHeading
		JLabel subHeading = new JLabel("Please update your location details");
		// Keeps the current font family and changes only the weight and size, bold at 12.
		subHeading.setFont(new Font(subHeading.getFont().getName(), Font.BOLD, 12));
		// Spans columns 2 to 11 over rows 1 and 2, with the text centred both ways.
		opDetailsArea.add(subHeading, "2,1,11,2,c,c");

		// REGISTRAR
		opDetailsArea.add(new JLabel("Registrar"), "1, 4, 2, 5, full, full");
		opDetailsArea.add(registrarField, "4, 4, 5, 5, full, full");
		
		// EA
		opDetailsArea.add(new JLabel("Enrolment Agency"), "7, 4, 8, 5, full, full");
		opDetailsArea.add(eaField, "10, 4, 11, 5, full, full");
		
		// STATION ID
		opDetailsArea.add(new JLabel("Station Id"), "1, 7, 2, 8, full, full");
		opDetailsArea.add(stationIdField, "4, 7, 5, 8, full, full");
		
		// CENTER TYPE
		opDetailsArea.add(mBuilder.create(LabelKeysOperatorTab.CTYPE.toString()), "7, 7, 8, 8, full, full");
		opDetailsArea.add(centerTypeField, "10, 7, 11, 8, full, full");
			
		
		// CENTER NAME
		opDetailsArea.add(mBuilder.create(LabelKeysOperatorTab.CNAME.toString()), "1, 10, 2, 11, full, full");
		opDetailsArea.add(centerNameField, "4, 10, 5, 11, full, full");
		
		// CENTER ID
		opDetailsArea.add(new JLabel("Center Id"), "7, 10, 8, 11, full, full");
		opDetailsArea.add(centerIdField, "10, 10, 11, 11, full, full");
		
		
		// CENTER ADDRESS
		opDetailsArea.add(mBuilder.create(LabelKeysOperatorTab.CADDRESS.toString()), "1, 13, 2, 14, full, full");
		// Unlike the other fields, the address runs from column 4 to column 11, across both field
		// pairs, so it gets the full row width.
		opDetailsArea.add(centerAddrsField, "4, 13, 11, 14, full, full");
		
		// VTC
		opDetailsArea.add(mBuilder.create(LabelKeysOperatorTab.VTC.toString()), "1, 16, 2, 17, full, full");
		opDetailsArea.add(vtcField, "4, 16, 5, 17, full, full");
		
		// SUB DISTRICT
		opDetailsArea.add(mBuilder.create(LabelKeysOperatorTab.SDISTRICT.toString()), "7, 16, 8, 17, full, full");
		opDetailsArea.add(subDistField, "10, 16, 11, 17, full, full");

		// DISTRICT
		opDetailsArea.add(mBuilder.create(LabelKeysOperatorTab.DISTRICT.toString()), "1, 19, 2, 20, full, full");
		opDetailsArea.add(districtField, "4, 19, 5, 20, full, full");
		
		// STATE
		opDetailsArea.add(mBuilder.create(LabelKeysOperatorTab.STATE.toString()), "7, 19, 8, 20, full, full");
		opDetailsArea.add(stateField, "10, 19, 11, 20, full, full");
		
		// PINCODE
		opDetailsArea.add(mBuilder.create(LabelKeysOperatorTab.PINCODE.toString()), "1, 22, 2, 23, full, full");
		opDetailsArea.add(pinCodeField, "4, 22, 5, 23, full, full");
		
		// POST OFFICE
		opDetailsArea.add(mBuilder.create(LabelKeysOperatorTab.POSTOFFICE.toString()), "7, 22, 8, 23, full, full");
		opDetailsArea.add(postOffField, "10, 22, 11, 23, full, full");
		
		// OPERATOR NAME
		opDetailsArea.add(new JLabel("Operator Name"), "1, 25, 2, 26, full, full");
		opDetailsArea.add(opNameField, "4, 25, 5, 26, full, full");
		
		// OPERATOR ID
		opDetailsArea.add(new JLabel("Operator Id"), "7, 25, 8, 25, full, full");
		opDetailsArea.add(opIdField, "10, 25, 11, 26, full, full");
		
		// OPERATOR MOBILE
		opDetailsArea.add(new JLabel("Operator Mobile"), "1, 28, 2, 29, full, full");
		opDetailsArea.add(opMobileField, "4, 28, 5, 29, full, full");
		
		// OPERATOR UID
		opDetailsArea.add(new JLabel("Operator UID"), "7, 28, 8, 29, full, full");
		opDetailsArea.add(opUIDField, "10, 28, 11, 29, full, full");
	
		// LATITUDE
		opDetailsArea.add(new JLabel("Latitude"), "1,31,2,32, full,full");
		opDetailsArea.add(latitudeField, "4,31,5,32,full,full");
		
		// LONGITUDE
		opDetailsArea.add(new JLabel("Longitude"), "7,31,8,32, full,full");
		opDetailsArea.add(longitudeField, "10,31,11,32,full,full");

		// ALTITUDE
		opDetailsArea.add(new JLabel("Altitude"), "1,34,2,35, full,full");
		opDetailsArea.add(altitudeField, "4,34,5,35,full,full");
		
		// BE ELIGIBLE
		opDetailsArea.add(mBuilder.create(LabelKeysOperatorTab.WHITELISTEDFORBE.toString()), "7,34,8,35,full,full");
		opDetailsArea.add(isWhiteListed, "10,34,11,35,full,full");
			
		// OK & CANCEL
		opDetailsArea.add(okBtn, "3, 39, 5, 40, full, full");
		opDetailsArea.add(cancelBtn, "7, 39, 9, 40, full, full");

        // The content pane is set first because the execution context created next is built around
        // the same opDetailsArea.
        super.setContentPane(opDetailsArea);

		// The decorator pairs the resource bundle with the locale from uiPref, and the modal
		// context receives it together with the area.
		L10nDecorator ldeco = new L10nDecorator(resBundleCtxt, uiPref.getApplicationLocalize(false));
		super.setVisualExecutionContext(
                new ModalVisualExecutionContext(opDetailsArea, false,ldeco));

        // Finally
        new OperatorSyncDetailsSubmitController(this, 
                getEventContext());
    }

    
    /**
     * Creates an opaque arrow label and copies the component's background at call time, so the
     * arrow blends into the field. Later changes to that background are not carried over, and the
     * image is loaded from a classpath-style resource path.
     */
    private JLabel getDownArrowLabel(JComponent comp) {
		JLabel arrowLabel = new JLabel(UidSwingUtilities.loadIcon("res/ecmp/images/dropDownArrow.png"));
		arrowLabel.setBorder(null);
		arrowLabel.setBackground(comp.getBackground());
		arrowLabel.setOpaque(true);
		return arrowLabel;
	}

    
    /**
     * Empty, so enabling or disabling the peer changes none of the fields built in prepareImpl.
     */
    @Override
    protected void enableImpl(boolean isEnabled) {
    }

    /* ==============================================================
     * Peer Disposal
     * ==============================================================
     */

    @Override
    protected void disposeImpl() {
    }
}
