/*
 * Builds the address section of a demographics form as two side-by-side Swing grids: one holds
 * English-script fields and the other holds their local-language transliterated counterparts, with
 * each local field created from and paired with its English source. The constructors create every
 * field once and disable those listed by getActiveFields. doLayout then places only the fields a
 * DynamicAddressLayout names, by row and column, adds combined per-row labels with a mandatory
 * icon, and rebuilds an explicit focus order. setAddressFields fills both grids from an Address
 * and loads the pin code and post office pickers with options. The root returned by toSwing stays
 * the same, and doLayout clears and refills its two grids on each call.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrol.dynaddr.AddressField;
import in.gov.valberio.ec.service.enrol.dynaddr.AddressLabel;
import in.gov.valberio.ec.service.enrol.dynaddr.DynamicAddressLayout;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.pincode.PostalAddress;
import in.gov.valberio.ec.service.pincode.PostalAddressElement;
import in.gov.valberio.ec.swing.combo.UidComboElementFactory;
import in.gov.valberio.ec.swing.combo.UidComboField;
import in.gov.valberio.ec.swing.tlit.DirectTranslitAssociation;
import in.gov.valberio.ec.swing.tlit.DirectTranslitField;
import in.gov.valberio.ec.swing.tlit.IMTranslitFieldBuilder;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.AutoSuggestDecorator;
import in.gov.valberio.swing.ExplicitFocusPath;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.fontman.FontManager;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.table.TableLayout;
import in.gov.valberio.swing.tilv.FBNumericDocument;
import in.gov.valberio.swing.translit.AbstractIMTranslitField;
import in.gov.valberio.swing.translit.IMTranslitElementFactory;
import in.gov.valberio.swing.util.UidSwingUtilities;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.PopupMenuListener;

import org.apache.commons.lang.StringUtils;

public class AddressPanel implements IDemoTabConstants,IViewElementComposite{

	/**
	 * Keys under which the static block registers icons in the shared ImageIconCache; only the
	 * mandatory icon is read in this class.
	 */
	private static final String KEY_LOCK_ICON="KEY_LOCK_ICON";
	private static final String KEY_UNLOCK_ICON="KEY_UNLOCK_ICON";
	private static final String KEY_MANDATORY_ICON="KEY_MANDATORY_ICON";
	/**
	 * Column guides shared by both grids: labels go in column 0 and fields in columns 2 and 4 (155
	 * wide each), with the 5-wide columns 1 and 3 as gaps; a colspan field covers columns 2
	 * through 4.
	 */
	private static final double [] COLS_SPEC_FORM = {-1.0,5,155,5,155};
	
		
	//Production Address
	@ExportViewElement(as="eID_DemoTab_LastLocVtc",using=StandardSwingElementFactory.class)
	protected JTextField lastLocVtc;
	
	/**
	 * Each annotated field is exported to the view framework under its eID name through the named
	 * factory: English fields use the standard Swing factory, local counterparts the
	 * transliteration factory, and the two pickers the combo factory.
	 */
	@ExportViewElement(as="eID_DemoTab_House",using=StandardSwingElementFactory.class)
	protected JTextField houseField;
	
	@ExportViewElement(as="eID_DemoTab_THouse",using=IMTranslitElementFactory.class)
	protected AbstractIMTranslitField locHouseField;
	
	@ExportViewElement(as="eID_DemoTab_Street",using=StandardSwingElementFactory.class)
	protected JTextField streetField;
	
	@ExportViewElement(as="eID_DemoTab_TStreet",using=IMTranslitElementFactory.class)
	protected AbstractIMTranslitField locStreetField;
	
	@ExportViewElement(as="eID_DemoTab_Landmark",using=StandardSwingElementFactory.class)
	protected JTextField landmarkField;
	
	@ExportViewElement(as="eID_DemoTab_TLandmark",using=IMTranslitElementFactory.class)
	protected AbstractIMTranslitField locLandmarkField;
	
	@ExportViewElement(as="eID_DemoTab_Locality",using=StandardSwingElementFactory.class)
	protected JTextField localityField;
	
	@ExportViewElement(as="eID_DemoTab_TLocality",using=IMTranslitElementFactory.class)
	protected AbstractIMTranslitField locLocalityField;
	
	@ExportViewElement(as="eID_DemoTab_SVtc",using=StandardSwingElementFactory.class)
	protected JTextField vtcField;
	
	@ExportViewElement(as="eID_DemoTab_TVtc",using=IMTranslitElementFactory.class)
	protected AbstractIMTranslitField locVtcField;
	
	@ExportViewElement(as="eID_DemoTab_PostOff",using=UidComboElementFactory.class)
	protected UidComboField postOffField;
	
	@ExportViewElement(as="eID_DemoTab_TPostOff",using=IMTranslitElementFactory.class)
	protected AbstractIMTranslitField locPostOffField;
	
	@ExportViewElement(as="eID_DemoTab_SDist",using=StandardSwingElementFactory.class)
	protected JTextField sDistrictField;
	
	@ExportViewElement(as="eID_DemoTab_TDist",using=IMTranslitElementFactory.class)
	protected AbstractIMTranslitField locDistrictField;
	
	@ExportViewElement(as="eID_DemoTab_SubDist",using=StandardSwingElementFactory.class)
	protected JTextField subDistField;
	
	@ExportViewElement(as="eID_DemoTab_TSubDist",using=IMTranslitElementFactory.class)
	protected AbstractIMTranslitField locSubDistField;
	
	@ExportViewElement(as="eID_DemoTab_SState",using=StandardSwingElementFactory.class)
	protected JTextField sStateField;
	
	@ExportViewElement(as="eID_DemoTab_TState",using=IMTranslitElementFactory.class)
	protected AbstractIMTranslitField locStateField;
	
	@ExportViewElement(as="eID_DemoTab_SPinCode",using=UidComboElementFactory.class)
	protected UidComboField sPinCodeField;
	
	/**
	 * The local pin code is not exported; it is a direct transliteration view tied to
	 * sPinCodeField in createComponents.
	 */
	protected DirectTranslitField locPinField;

	/**
	 * Wraps the card box holding vtcField and lastLocVtc, so the VTC cell in the English grid is
	 * this panel rather than a text field.
	 */
	private final TransparentBox vtcPanel;
	
	/**
	 * Root returned by toSwing: a one-row table with the English grid in column 1 (470 wide) and
	 * the local grid in column 3 (520 wide).
	 */
	private final TransparentBox addrArea;
	private final TransparentBox leftAddrArea;
	private final TransparentBox rightAddrArea;
	
	/**
	 * Kept for label lookups in getLabelText and the locale font in createLabel.
	 */
	private final IResourceBundleContext rbCtxt;
	private final ExplicitFocusPath focusPath;
	
	/**
	 * Only the first constructor sets this; when it is true, field fonts and label colours are
	 * restyled.
	 */
	private boolean isOnline;
	static {
		// Registered once per class load, so createLabel can fetch the star icon by key.
		ImageIconCache.getInst().addIcon(KEY_MANDATORY_ICON,"res/images/star.png");
		ImageIconCache.getInst().addIcon(KEY_LOCK_ICON,"res/images/lock-on.png");
		ImageIconCache.getInst().addIcon(KEY_UNLOCK_ICON,"res/images/lock-off.png");
	}
	
	/**
	 * isOnline is stored before createComponents runs, because that method's font block reads it.
	 */
	AddressPanel(IResourceBundleContext rbCtxt,IEventContext evtCtxt,IUIPreference uiPref, boolean isOnline, EnrollmentService enrollmentService) {
		this.rbCtxt = rbCtxt;
		this.isOnline = isOnline;
		createComponents(rbCtxt,evtCtxt, uiPref, enrollmentService);
		IMTranslitFieldBuilder imb=new IMTranslitFieldBuilder(uiPref,rbCtxt.getLocale().toString(), enrollmentService);
		
		// vtcField is created here rather than in createComponents because it sits inside
		// vtcPanel; it starts disabled, and getActiveFields does not list it, so setEnabled does
		// not turn it on.
		vtcField=new JTextField();
		vtcField.setEnabled(false);
		lastLocVtc = new JTextField();
		
		InlineValidations ilv=new InlineValidations(rbCtxt);
		// Pairs the local VTC field with vtcField; the other local pairs are built in
		// createComponents.
		locVtcField=imb.createIMField(vtcField,TransliterationHints.ADDRESS,TransliterationHints.PERSIST);
		if(isOnline) {
			Font font=vtcField.getFont();
			vtcField.setFont(font);
			lastLocVtc.setFont(font);
			Font fontLoc=locVtcField.getFont();
			locVtcField.setFont(fontLoc);
		}
		
		// The local VTC field gets the same transliterated free-address validation and overlay
		// reset listener as the local fields built in createComponents.
		ilv.applyTransliteratedFreeAddressILV(locVtcField);
		locVtcField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locVtcField));

		// CardLayout shows the first card added, so vtcField ("strict") is visible until something
		// switches to the "lastLocVtc" card.
		TransparentBox vtcBox=new TransparentBox(new CardLayout(0,0));
		vtcBox.add(vtcField,"strict");
		vtcBox.add(lastLocVtc,"lastLocVtc");
		
		vtcPanel=new TransparentBox(new BorderLayout(0,0));
		vtcPanel.add(vtcBox,BorderLayout.CENTER);
		
		double [][] mainGuides = {
                {-1.0,470,5,520,-1.0}, //cols
                {-1.0} //rows
        };
		addrArea = new TransparentBox(new TableLayout(mainGuides));
		// Draws a red border on the focused component and removes it on focus loss; it is attached
		// to addrArea itself, so it reacts to focus on that container, not on the fields inside
		// it.
		FocusListener handler = new FocusListener() {
			public void focusGained(FocusEvent evt) {
				JComponent comp=(JComponent)evt.getComponent();
				comp.setBorder(new LineBorder(Color.red));
			}
			public void focusLost(FocusEvent evt) {
				JComponent comp=(JComponent)evt.getComponent();
				comp.setBorder(null);
			}
		};
		addrArea.addFocusListener(handler);
		
		leftAddrArea = new TransparentBox();
		addrArea.add(leftAddrArea,"1, 0, full, full");
		
		rightAddrArea = new TransparentBox();
		
		Locale locale = rbCtxt.getLocale();
		// The local grid follows the locale's writing direction, so a right-to-left locale mirrors
		// it while the English grid keeps the default orientation.
		ComponentOrientation co = ComponentOrientation.getOrientation(locale);
		rightAddrArea.setComponentOrientation(co);
		addrArea.add(rightAddrArea,"3, 0, full, full");

		// Disables every field listed by getActiveFields until a caller enables them.
		setEnabled(false);
		
		// Starts empty; doLayout fills it.
		focusPath = new ExplicitFocusPath("dynamic-address");
	}
	
	/**
	 * Same construction as the first constructor but without the online styling, since isOnline
	 * stays false here.
	 */
	AddressPanel(IResourceBundleContext rbCtxt,IEventContext evtCtxt,IUIPreference uiPref,EnrollmentService enrollmentService) {
		this.rbCtxt = rbCtxt;
		createComponents(rbCtxt,evtCtxt, uiPref, enrollmentService);
		IMTranslitFieldBuilder imb=new IMTranslitFieldBuilder(uiPref,rbCtxt.getLocale().toString(), enrollmentService);
		
		vtcField=new JTextField();
		vtcField.setEnabled(false);
		lastLocVtc = new JTextField();
		
		InlineValidations ilv=new InlineValidations(rbCtxt);
		locVtcField=imb.createIMField(vtcField,TransliterationHints.ADDRESS,TransliterationHints.PERSIST);
		ilv.applyTransliteratedFreeAddressILV(locVtcField);
		locVtcField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locVtcField));

		TransparentBox vtcBox=new TransparentBox(new CardLayout(0,0));
		vtcBox.add(vtcField,"strict");
		vtcBox.add(lastLocVtc,"lastLocVtc");
		
		vtcPanel=new TransparentBox(new BorderLayout(0,0));
		vtcPanel.add(vtcBox,BorderLayout.CENTER);
		
		double [][] mainGuides = {
                {-1.0,470,5,520,-1.0}, //cols
                {-1.0} //rows
        };
		addrArea = new TransparentBox(new TableLayout(mainGuides));
		FocusListener handler = new FocusListener() {
			public void focusGained(FocusEvent evt) {
				JComponent comp=(JComponent)evt.getComponent();
				comp.setBorder(new LineBorder(Color.red));
			}
			public void focusLost(FocusEvent evt) {
				JComponent comp=(JComponent)evt.getComponent();
				comp.setBorder(null);
			}
		};
		addrArea.addFocusListener(handler);
		
		leftAddrArea = new TransparentBox();
		addrArea.add(leftAddrArea,"1, 0, full, full");
		
		rightAddrArea = new TransparentBox();
		
		Locale locale = rbCtxt.getLocale();
		ComponentOrientation co = ComponentOrientation.getOrientation(locale);
		rightAddrArea.setComponentOrientation(co);
		addrArea.add(rightAddrArea,"3, 0, full, full");

		setEnabled(false);
		
		focusPath = new ExplicitFocusPath("dynamic-address");
	}
	
	/**
	 * This container is the same object across doLayout calls; only its two inner grids are
	 * refilled.
	 */
	public JComponent toSwing() {
		return addrArea;
	}
	
	/**
	 * Maps each layout slot to its component in two insertion-ordered maps, English (fcMap) and
	 * local (lfcMap); slots the layout returns as null are left out, and their components are not
	 * placed.
	 */
	void doLayout(DynamicAddressLayout dal) {
		
		LinkedHashMap<AddressField,JComponent> fcMap=new LinkedHashMap<AddressField,JComponent>();
		LinkedHashMap<AddressField,JComponent> lfcMap=new LinkedHashMap<AddressField,JComponent>();
		
		//House
		AddressField house=dal.getHouse();
		if (house!=null)
		{
			fcMap.put(house,houseField);
			// Only house, street, sub district and their local fields get the xprop.visible client
			// property here, true when placed and false otherwise; doLayout does not touch this
			// property on the other fields.
			houseField.putClientProperty("xprop.visible", true);
		}else{
			houseField.putClientProperty("xprop.visible", false);
		}
		
		//Street
		AddressField street=dal.getStreet();
		if (street!=null)
		{
			fcMap.put(street,streetField);
			streetField.putClientProperty("xprop.visible", true);
		}else{
			streetField.putClientProperty("xprop.visible", false);
		}
			
		//Landmark
		AddressField lmark=dal.getLandmark();
		if (lmark!=null)
			fcMap.put(lmark,landmarkField);
		
		//Locality
		AddressField locality=dal.getLocality();
		if (locality!=null)
			fcMap.put(locality,localityField);
		
		//Vtc
		AddressField vtc=dal.getVtc();
		if (vtc!=null)
			fcMap.put(vtc,vtcPanel);
		
		//District
		AddressField dist=dal.getDistrict();
		if (dist!=null)
			fcMap.put(dist,sDistrictField);
		
		//Sub District
		AddressField subDist=dal.getSubDistrict();
		if (subDist!=null){
			fcMap.put(subDist,subDistField);
			subDistField.putClientProperty("xprop.visible", true);
		}else{
			subDistField.putClientProperty("xprop.visible", false);
		}
		
		//State
		AddressField state=dal.getState();
		if (state!=null)
			fcMap.put(state,sStateField);
		
		//Post Office
		AddressField poff=dal.getPo();
		if (poff!=null)
			fcMap.put(poff,postOffField);
		
		//Pincode
		AddressField pincode=dal.getPincode();
		if (pincode!=null)
			fcMap.put(pincode,sPinCodeField);
		
		//House-Local
		AddressField houseLoc=dal.getHouseLocal();
		if (houseLoc!=null){
			lfcMap.put(houseLoc,locHouseField);
			locHouseField.putClientProperty("xprop.visible", true);
		}else{
			locHouseField.putClientProperty("xprop.visible", false);
		}			
			
		//Street-Local
		AddressField streetLoc=dal.getStreetLocal();
		if (streetLoc!=null){
			lfcMap.put(streetLoc,locStreetField);
			locStreetField.putClientProperty("xprop.visible", true);
		}else{
			locStreetField.putClientProperty("xprop.visible", false);
		}			
		
		//Landmark-Local
		AddressField lmarkLoc=dal.getLandmarkLocal();
		if (lmarkLoc!=null)
			lfcMap.put(lmarkLoc,locLandmarkField);
		
		//Locality-Local
		AddressField localityLoc=dal.getLocalityLocal();
		if (localityLoc!=null)
			lfcMap.put(localityLoc,locLocalityField);
		
		//Vtc-Local
		AddressField vtcLoc=dal.getVtcLocal();
		if (vtcLoc!=null)
			lfcMap.put(vtcLoc,locVtcField);
		
		//District-Local
		AddressField distLoc=dal.getDistrictLocal();
		if (distLoc!=null)
			lfcMap.put(distLoc,locDistrictField);
		
		//Sub District-Local
		AddressField subDistLoc=dal.getSubDistrictLocal();
		if (subDistLoc!=null){
			lfcMap.put(subDistLoc,locSubDistField);
			locSubDistField.putClientProperty("xprop.visible", true);
		}else{
			locSubDistField.putClientProperty("xprop.visible", false);
		}
		
		//State-Local
		AddressField stateLoc=dal.getStateLocal();
		if (stateLoc!=null)
			lfcMap.put(stateLoc,locStateField);
		
		//Post Office-Local
		AddressField poffLoc=dal.getPoLocal();
		if (poffLoc!=null)
			lfcMap.put(poffLoc,locPostOffField);
		
		//Pincode-Local
		AddressField pincodeLoc=dal.getPincodeLocal();
		if (pincodeLoc!=null)
			lfcMap.put(pincodeLoc,locPinField);
		
		// Both grids get the same row count so their rows line up side by side; two empty maps
		// give zero rows.
		int numRows=Math.max(calculateNumRows(fcMap),calculateNumRows(lfcMap));
		
		// Each logical row takes two table rows, a 5-high gap and then a 25-high field row; the
		// extra i++ fills each pair, so numRows 3 gives {5,25,5,25,5,25}.
		double [] rowSpec = new double[numRows*2];
		for(int i=0; i < rowSpec.length; i++) { 
			rowSpec[i++]=5;
			rowSpec[i]=25;
		}
		
		TableLayout leftLayout = new TableLayout(new double [][]{COLS_SPEC_FORM,rowSpec});
		TableLayout rightLayout = new TableLayout(new double [][]{COLS_SPEC_FORM,rowSpec});
		
		// Clearing both grids and the focus traversal policy lets doLayout run again for a
		// different layout without leftover components.
		leftAddrArea.removeAll();
		rightAddrArea.removeAll();
		addrArea.setFocusTraversalPolicy(null);
		
		leftAddrArea.setLayout(leftLayout);
		rightAddrArea.setLayout(rightLayout);
		

		// Logical row i lands on table row 2*i-1, the 25-high slot after its gap: row 1 uses table
		// row 1 and row 3 uses table row 5. A row with no fields in one map gets no label in that
		// grid.
		for(int i=1; i<= numRows; i++) {
			List <AddressField> lfields=getFieldsForRow(fcMap,i);
			if (!lfields.isEmpty())
			{
				// All fields sharing a row share one label in column 0, so a row with two fields
				// names both.
				JLabel leftLab=createLabel(lfields,false);
				if(isOnline) {
					Font font=leftLab.getFont();
					leftLab.setFont(new Font(font.getName(), Font.PLAIN, 12));
					leftLab.setForeground(new Color(19, 126, 178));
				}
			
				String lspec="0, "+(2*i-1)+", right, full";
				leftAddrArea.add(leftLab,lspec);
			}
			
			List <AddressField> rfields=getFieldsForRow(lfcMap,i);
			if (!rfields.isEmpty()){
				JLabel rightLab=createLabel(rfields,true);
				if(isOnline) {
					Font font=rightLab.getFont();
					rightLab.setFont(new Font(font.getName(), Font.PLAIN, 15));
					rightLab.setForeground(new Color(19, 126, 178));
				}
				
				String rspec="0, "+(2*i-1)+", right, full";
				rightAddrArea.add(rightLab,rspec);
			}
		}
		
		// Fields are added after the labels; layoutField picks each cell from the field's own row
		// and column.
		for(AddressField field:fcMap.keySet()){
			JComponent comp=fcMap.get(field);
			layoutField(field,comp,false);
		}
		
		for(AddressField field:lfcMap.keySet()){
			JComponent comp=lfcMap.get(field);
			layoutField(field,comp,true);
		}
		
		// validate lays the tree out again after its components were swapped.
		addrArea.validate();
		
		//Add all fields, in correct traversal order into focus
		focusPath.clear();
		
		// Merged map for focus order; a HashMap has no defined iteration order, so fields with
		// equal traversal order can end up in any relative order after the stable sort.
		HashMap<AddressField,JComponent> fullMap = new HashMap<AddressField,JComponent>();
		fullMap.putAll(fcMap);
		fullMap.putAll(lfcMap);
		
		ArrayList<AddressField> fieldList = new ArrayList<AddressField>(fullMap.keySet());
		fieldList.sort(new FocusTraversalComparator());
		for (AddressField field:fieldList) {
			// The identity check against the English VTC slot skips vtcPanel, the wrapper; the
			// local VTC field is still added.
			if (field == vtc) {
				//This is a panel which wraps 2 fields, not a field itself
				continue;
			}
			JComponent comp=fullMap.get(field);
			focusPath.add(comp);
		}		
	}

	/**
	 * Adds this panel's path as a nested path; it is the same path object that doLayout clears and
	 * refills.
	 */
	public void addToFocusTraversalPolicy(ExplicitFocusTraversalPolicy eftp) {
		eftp.addNested(focusPath);
	}
		
	/**
	 * Fields toggled by setEnabled. vtcField, subDistField, sDistrictField, sStateField,
	 * lastLocVtc and locPinField are not in this list, so setEnabled leaves them as they are.
	 */
	JComponent [] getActiveFields(){
		return new JComponent[]{
				houseField,locHouseField,streetField,locStreetField,landmarkField,locLandmarkField,
				localityField,locLocalityField,locSubDistField,locDistrictField,locStateField,
				postOffField,locPostOffField,sPinCodeField,locVtcField};
	}
	
	public void setEnabled(boolean flag){
		JComponent [] fields=getActiveFields();
		for(JComponent field:fields){
			field.setEnabled(flag);
		}
	}
	
	/**
	 * Creates each English field with its local counterpart. The English field gets auto-suggest,
	 * free-address validation and a listener that resets its overlay on edits. The local field is
	 * built from it with transliteration hints and gets its own validation. The district,
	 * sub-district and state English fields start disabled and get neither auto-suggest nor
	 * validation.
	 */
	private void createComponents(IResourceBundleContext rbCtxt, IEventContext evtCtxt, IUIPreference uiPref,EnrollmentService enrollmentService)
	{
		InlineValidations ilv=new InlineValidations(rbCtxt);
		IMTranslitFieldBuilder imb=new IMTranslitFieldBuilder(uiPref,rbCtxt.getLocale().toString(),enrollmentService);

		//House
		houseField = new JTextField();
		new AutoSuggestDecorator(houseField).name("address");
		ilv.applyFreeAddressILV(houseField);
		houseField.getDocument().addDocumentListener(new OverlayResetDocumentListener(houseField));
		//Translit
		locHouseField=imb.createIMField(houseField,TransliterationHints.ADDRESS,TransliterationHints.PERSIST);
		ilv.applyTransliteratedFreeAddressILV(locHouseField);
		locHouseField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locHouseField));
		
		//Street
		streetField = new JTextField();
		new AutoSuggestDecorator(streetField).name("address");
		ilv.applyFreeAddressILV(streetField);
		streetField.getDocument().addDocumentListener(new OverlayResetDocumentListener(streetField));
		//Translit
		locStreetField=imb.createIMField(streetField,TransliterationHints.ADDRESS,TransliterationHints.PERSIST);
		ilv.applyTransliteratedFreeAddressILV(locStreetField);
		locStreetField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locStreetField));
		
		//Landmark
		landmarkField = new JTextField();
		new AutoSuggestDecorator(landmarkField).name("address");
		ilv.applyFreeAddressILV(landmarkField);
		landmarkField.getDocument().addDocumentListener(new OverlayResetDocumentListener(landmarkField));
		//Translit
		locLandmarkField=imb.createIMField(landmarkField,TransliterationHints.ADDRESS,TransliterationHints.TRANSLATE);
		ilv.applyTransliteratedFreeAddressILV(locLandmarkField);
		locLandmarkField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locLandmarkField));
		
		//Locality
		localityField = new JTextField();
		new AutoSuggestDecorator(localityField).name("address");
		ilv.applyFreeAddressILV(localityField);
		localityField.getDocument().addDocumentListener(new OverlayResetDocumentListener(localityField));
		//Translit
		locLocalityField=imb.createIMField(localityField,TransliterationHints.ADDRESS,TransliterationHints.PERSIST);
		ilv.applyTransliteratedFreeAddressILV(locLocalityField);
		locLocalityField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locLocalityField));
		
		//Sub-District
		subDistField = new JTextField();
		subDistField.setEnabled(false);
		//Translit
		locSubDistField=imb.createIMField(subDistField,TransliterationHints.ADDRESS,TransliterationHints.PERSIST);
		ilv.applyTransliteratedFreeAddressILV(locSubDistField);
		locSubDistField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locSubDistField));
		
		//District
		sDistrictField = new JTextField();
		sDistrictField.setEnabled(false);
		//Translit
		locDistrictField=imb.createIMField(sDistrictField,TransliterationHints.ADDRESS,TransliterationHints.PERSIST);
		ilv.applyTransliteratedFreeAddressILV(locDistrictField);
		locDistrictField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locDistrictField));
		
		//State
		sStateField =  new JTextField();
		sStateField.setEnabled(false);
		//Translit
		locStateField=imb.createIMField(sStateField,TransliterationHints.ADDRESS,TransliterationHints.PERSIST);
		ilv.applyTransliteratedFreeAddressILV(locStateField);
		locStateField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locStateField));
		
		// From the second constructor isOnline is false here, so this block runs only from the
		// first. English fonts become plain 12 pt and local fonts plain 14 pt, each keeping its
		// family.
		if(isOnline) {
			Font font=new Font(houseField.getFont().getName(),Font.PLAIN,12);
			Font fontLoc=new Font(locHouseField.getFont().getName(),Font.PLAIN,14);
			houseField.setFont(font);
			locHouseField.setFont(fontLoc);
			streetField.setFont(font);
			locStreetField.setFont(fontLoc);
			landmarkField.setFont(font);
			locLandmarkField.setFont(fontLoc);
			localityField.setFont(font);
			locLocalityField.setFont(fontLoc);
			subDistField.setFont(font);
			locSubDistField.setFont(fontLoc);
			sDistrictField.setFont(font);
			locDistrictField.setFont(fontLoc);
			sStateField.setFont(font);
			locStateField.setFont(fontLoc);	
		}
		
		//Post Office
		postOffField=new UidComboField();
		// Not editable, so the post office comes from options set by setAddressFields or the
		// option handler.
		postOffField.setEditable(false);
		postOffField.setListCellRenderer(new PostOfficeListRenderer());
		postOffField.getDocument().addDocumentListener(new OverlayResetDocumentListener(postOffField));
	
		postOffField.setOptionHandler(new PostOfficeOptionHandler());
		postOffField.enableAutoPopup(1000);
		postOffField.setLayout(new BorderLayout());
		postOffField.add(getDownArrowLabel(postOffField),BorderLayout.EAST);
		
		locPostOffField=imb.createIMField(postOffField,TransliterationHints.ADDRESS,TransliterationHints.PERSIST);
		ilv.applyTransliteratedFreeAddressILV(locPostOffField);
		locPostOffField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locPostOffField));
			
		//Pincode
		
		sPinCodeField=new UidComboField();
		// The pin popup waits for at least 5 typed characters, and the numeric document accepts at
		// most 6 digits.
		sPinCodeField.setOptionHandler(new PinCodeOptionHandler());
		sPinCodeField.setMinTextLengthForPopup(5);
		FBNumericDocument sPinCodeDoc=new FBNumericDocument(sPinCodeField);
		sPinCodeDoc.setMaxLength(6);
		sPinCodeField.setDocument(sPinCodeDoc);
		sPinCodeField.setListCellRenderer(new PinCodeListRenderer());
		// Popup and focus handlers are fetched from the event context by handler id, so their
		// behaviour is defined outside this class.
		sPinCodeField.addPopupMenuListener(evtCtxt.getEventListener("hID_DemoTab_SPinCodePopup",PopupMenuListener.class));
		sPinCodeField.addFocusListener(evtCtxt.getEventListener("hID_DemoTab_SPinCodePropagate",FocusListener.class));
		
		sPinCodeField.getDocument().addDocumentListener(new OverlayResetDocumentListener(sPinCodeField));
		sPinCodeField.enableAutoPopup(1000);
		sPinCodeField.setLayout(new BorderLayout());
		sPinCodeField.add(getDownArrowLabel(sPinCodeField),BorderLayout.EAST);
		
		// The local pin code is a separate view bound to sPinCodeField through
		// DirectTranslitAssociation.
		locPinField=new DirectTranslitField();
		locPinField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0F).rounding(3,3));
		locPinField.setResourceBundleContext(rbCtxt);
		locPinField.setLocale(uiPref.getTransliterationLocale("hi_IN"));
		new DirectTranslitAssociation(locPinField,sPinCodeField);
	}
	
	/**
	 * Opaque label painted with the field's background, so the arrow icon sits on the field's own
	 * colour; both pickers use a BorderLayout to place it at EAST.
	 */
	private JLabel getDownArrowLabel(JComponent comp){
		JLabel arrowLabel=new JLabel();
		arrowLabel.setBorder(null);
		arrowLabel.setBackground(comp.getBackground());
		arrowLabel.setOpaque(true);
		arrowLabel.setIcon(UidSwingUtilities.loadIcon("res/ecmp/images/dropDownArrow.png"));
		return arrowLabel;
	}
	
	/**
	 * Returns the highest row number among the map's fields, or 0 for an empty map; gaps still
	 * count, so rows 1 and 4 give 4.
	 */
	private int calculateNumRows(HashMap<AddressField,JComponent> fcMap)
	{
		Set<AddressField> fields=fcMap.keySet();
		int numRows=0;
		for(AddressField field:fields){
			numRows=Math.max(field.getRow(),numRows);
		}
		return numRows;
	}

	/**
	 * Returns fields whose row equals the given row, in the map's iteration order; for the
	 * LinkedHashMaps passed in from doLayout, that is insertion order.
	 */
	private List <AddressField> getFieldsForRow(HashMap<AddressField,JComponent> fcMap,int row)
	{
		List <AddressField> result=new ArrayList <AddressField>();
		Set<AddressField> fields=fcMap.keySet();
		for(AddressField field:fields){
			if(field.getRow()==row)
				result.add(field);
		}
		return result;
	}

	/**
	 * Returns "" for a field with no label and the label's literal value when the id is blank.
	 * Otherwise the id is looked up in the locale bundle for local labels or the default bundle
	 * for English ones. A result that both starts and ends with "!" triggers a second lookup with
	 * altId, provided altId is not blank.
	 */
	private String getLabelText(AddressField field,boolean local){
		AddressLabel label=field.getLabel();
		if(label==null)
			return "";

		String id=label.getId();
		String altId=label.getAltId();
		
		if(StringUtils.isNotBlank(id)){
			String text=null;
			if(local)
				text=rbCtxt.getLocaleMessage(id);
			else {
				text=rbCtxt.getMessage(id);
			}			
			if(StringUtils.startsWith(text,"!") && StringUtils.endsWith(text,"!") && !StringUtils.isBlank(altId)){
				if(local)
					text=rbCtxt.getLocaleMessage(altId);
				else {
					text=rbCtxt.getMessage(altId);
				}
 			}
			
			return text;
		}
		else
			return label.getValue();
	}

	/**
	 * Joins the row's labels with ", ". For "Street" and "Landmark" the builder holds ", Street,
	 * Landmark"; trim and substring(1) drop the leading comma, and the second trim drops the
	 * space, giving "Street, Landmark". The star appears if any field in the row is mandatory.
	 */
	private JLabel createLabel(List <AddressField> fields,boolean local)
	{
		StringBuilder sb=new StringBuilder();
		boolean mandatory=false;
		for(AddressField field:fields) {
			sb.append(',').append(' ').append(getLabelText(field,local));
			if(field.isMandatory())
				mandatory=true;
		}
		
		JLabel result=new JLabel(sb.toString().trim().substring(1).trim(),SwingConstants.LEFT);
		
		if(mandatory)
			result.setIcon(ImageIconCache.getInst().getIcon(KEY_MANDATORY_ICON));
		
		// Local labels use the screen font for the resource locale.
		if (local){
			Font f=FontManager.getInst().getScreenFontForLocale(rbCtxt.getLocale());
			result.setFont(f);
		}
		
		// Puts the text to the left of the icon, so the star follows the label.
		result.setHorizontalTextPosition(SwingConstants.LEFT);
		return result;
	}

	/**
	 * Maps a field's row to table row 2*row-1. Column 1 goes to table column 2, or spans columns 2
	 * to 4 when colspan is set; column 2 goes to table column 4. Any other column leaves spec
	 * null, isNotBlank(null) is false, and the component is not added.
	 */
	private void layoutField(AddressField field,JComponent comp,boolean local)
	{
		int col=field.getCol(),lrow=field.getRow();
		boolean colspan=field.isColspan();
		lrow=lrow*2-1;

		String spec=null;
		if(col==1){
			if(colspan)
				spec="2, "+lrow+", "+4+", "+lrow+", "+"full, full";
			else
				spec="2, "+lrow+", "+"full, full";
		}
		else if(col==2)
			spec="4, "+lrow+", "+"full, full";
		
		if(StringUtils.isNotBlank(spec)){
			if (local)
				rightAddrArea.add(comp,spec);
			else
				leftAddrArea.add(comp,spec);
		}
	}
		
	/**
	 * Copies display values from the Address into both grids, then loads the post office picker
	 * before the pin code picker.
	 */
	void setAddressFields(Address address){
		streetField.setText(address.getDisplayStreet());
		locStreetField.setText(address.getDisplayStreetLocal());
		houseField.setText(address.getDisplayBuilding());
		locHouseField.setText(address.getDisplayBuildingLocal());
		landmarkField.setText(address.getDisplayLandmark());
		locLandmarkField.setText(address.getDisplayLandmarkLocal());
		localityField.setText(address.getDisplayLocality());
		locLocalityField.setText(address.getDisplayLocalityLocal());
		sStateField.setText(address.getDisplayState());
		locStateField.setText(address.getDisplayStateLocal());
		sPinCodeField.setText(address.getDisplayPinCodeValue());
		locPinField.setText(address.getDisplayPinCodeLocal());
		sDistrictField.setText(address.getDisplayDistrict());
		locDistrictField.setText(address.getDisplayDistrictLocal());
		subDistField.setText(address.getDisplaySubDistrict());
		locSubDistField.setText(address.getDisplaySubDistrictLocal());
		List postOfficeList=address.getPinCodeDetail().getPostOfficeList();

		// With a non-empty post office list, the picker gets the whole list as options and shows
		// the first office's name; otherwise it shows the address's stored post office name.
		if (postOfficeList!=null && !postOfficeList.isEmpty()){
			postOffField.setOptions(postOfficeList);
			postOffField.setText(((PostOffice)postOfficeList.get(0)).getName());
		}
		else
			postOffField.setText(address.getDisplayPoName());
		
		locPostOffField.setText(address.getDisplayPoNameLocal());
		vtcField.setText(address.getDisplayVTC());
		locVtcField.setText(address.getDisplayVTCLocal());
		
		// The pin picker gets a single option rebuilt from the address's coded values, and that
		// option is selected, so the list here always has one element.
		List postalAddresses=makePostalAddresses(address);
		
		sPinCodeField.setOptions(postalAddresses);
		sPinCodeField.setSelectedOption(postalAddresses.get(0));
	}

	/**
	 * Builds one PostalAddress from the address's district, sub-district, VTC, pin code and state
	 * values and codes; the pin code value also serves as its code.
	 */
	private ArrayList <PostalAddress> makePostalAddresses(Address address){
		PostalAddress pa=new PostalAddress();
		PostalAddressElement district=new PostalAddressElement();
		district.setAddressValue(address.getDistrict());
		district.setAddressCode(address.getDistrictCode());
		pa.setDistrict(district);
		
		PostalAddressElement subDistrict=new PostalAddressElement();
		subDistrict.setAddressValue(address.getSubDistrict());
		subDistrict.setAddressCode(address.getSubDistrictCode());
		pa.setSubDistrict(subDistrict);
		
		PostalAddressElement vtc=new PostalAddressElement();
		vtc.setAddressValue(address.getVTC());
		vtc.setAddressCode(address.getVTCCode());
		pa.setVtc(vtc);
		
		PostalAddressElement pinCode=new PostalAddressElement();
		pinCode.setAddressValue(address.getPinCodeValue());
		pinCode.setAddressCode(address.getPinCodeValue());
		pa.setPinCode(pinCode);
		
		PostalAddressElement state=new PostalAddressElement();
		state.setAddressValue(address.getState());
		state.setAddressCode(address.getStateCode());
		pa.setState(state);
		
		// Returns a one-element list through an anonymous ArrayList subclass whose initializer
		// adds pa.
		return new ArrayList<PostalAddress>(){{add(0,pa);}};
	}

	/**
	 * Orders ascending by focus traversal order; Integer.compare avoids the overflow that
	 * subtracting the two orders could cause.
	 */
	private static class FocusTraversalComparator implements Comparator<AddressField> {
		
		public int compare(AddressField field1, AddressField field2) {
			int order1 = field1.getFocusTraversalOrder();
			int order2 = field2.getFocusTraversalOrder();
			return Integer.compare(order1, order2);
		}
	}

}
