/*
 * Builds the preference editor's Swing page in two sections. The first is a local-language chooser
 * with a localize check box; the second is a demographics form that pairs English and local-script
 * labels for four address fields. The annotated fields are exported under the IPrefEditConstants
 * IDs, so PrefEditControl can read and fill them through the view's element map. The two save
 * buttons get listeners from the event context under the hID_ names. The resource bundle context
 * and the client UI preference must be injected before prepareImpl, because building the labels
 * and the transliteration fields reads them.
 */
package in.gov.valberio.eca.ui.prefedit;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.eca.ui.swing.AdminFixedWidthTopDownTile;
import in.gov.valberio.eca.ui.swing.AdminSectionHeader;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.combo.PropertiesComboModel;
import in.gov.valberio.swing.table.TableLayout;
import in.gov.valberio.swing.translit.AbstractIMTranslitField;
import in.gov.valberio.swing.translit.IMTranslitElementFactory;
import in.gov.valberio.swing.translit.IMType;
import in.gov.valberio.swing.translit.NativeXIMTranslitField;
import in.gov.valberio.swing.translit.SIMTranslitField;
import in.gov.valberio.swing.translit.TransliterationSetup;
import in.gov.valberio.swing.translit.XIMTranslitField;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class PrefEditViewPeer extends StandardViewPeer implements IPrefEditConstants {

    /**
     * Keyed by locale code. PrefEditControl selects the stored locale here and reads the selected
     * key on both saves.
     */
    @ExportViewElement(as = EID_PREF_EDIT_LANGSEL, using = StandardSwingElementFactory.class)
    private JComboBox localLang;

    /**
     * Shows the selected language's name after "Displayed Field Name in ". The control fills it
     * when the tab is selected.
     */
    @ExportViewElement(as = EID_PREF_EDIT_LANGNAME, using = StandardSwingElementFactory.class)
    private JLabel langName;
    
    @ExportViewElement(as = EID_PREF_EDIT_LOCALIZE, using = StandardSwingElementFactory.class)
    private JCheckBox localizeOpt;
    
    @ExportViewElement(as = EID_PREF_EDIT_HOUSE, using = StandardSwingElementFactory.class)
    private JTextField houseField;
    
    @ExportViewElement(as = EID_PREF_EDIT_STREET, using = StandardSwingElementFactory.class)
    private JTextField streetField;
    
    @ExportViewElement(as = EID_PREF_EDIT_LANDMARK, using = StandardSwingElementFactory.class)
    private JTextField landmarkField;    
    
    @ExportViewElement(as = EID_PREF_EDIT_LOCALITY, using = StandardSwingElementFactory.class)
    private JTextField localityField;    
    
    /**
     * The local-script inputs come from createIMField and are exported through a transliteration
     * factory rather than the standard Swing one.
     */
    @ExportViewElement(as = EID_PREF_EDIT_LOC_HOUSE, using = IMTranslitElementFactory.class)
    private AbstractIMTranslitField locHouseField;
    
    @ExportViewElement(as = EID_PREF_EDIT_LOC_STREET, using = IMTranslitElementFactory.class)
    private AbstractIMTranslitField locStreetField;
 
    @ExportViewElement(as = EID_PREF_EDIT_LOC_LANDMARK, using = IMTranslitElementFactory.class)
    private AbstractIMTranslitField locLandmarkField;

    @ExportViewElement(as = EID_PREF_EDIT_LOC_LOCALITY, using = IMTranslitElementFactory.class)
    private AbstractIMTranslitField locLocalityField;
    
    /**
     * Supplies the localized captions of the language row.
     */
    private IResourceBundleContext resBundleCtxt;

    /**
     * Read by createIMField for the locale of each local-script field.
     */
    private IClientUIPreference cuiPref;

    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        this.resBundleCtxt = ctxt;
    }

    public void setClientUIPreference(IClientUIPreference pref) {
        this.cuiPref = pref;
    }

    @Override
	protected void enableImpl(boolean flag) {}

    @Override
    protected void prepareImpl() {

        // The sections are stacked in a scrollable tile 800 pixels wide. The tile's prepare call
        // comes after its settings and before any component is added.
        AdminFixedWidthTopDownTile mainTile = new AdminFixedWidthTopDownTile();

        mainTile.setWidth(800);
        mainTile.setPadding(5, 5, 5, 5);
        mainTile.setScrollable(true);
        mainTile.prepare();

        mainTile.addTopComponent(Box.createVerticalStrut(15));

        mainTile.addTopComponent(new AdminSectionHeader("Local Language Settings"));
        mainTile.addTopComponent(createLangSettings());

        mainTile.addTopComponent(Box.createVerticalStrut(20));

        mainTile.addTopComponent(new AdminSectionHeader("Demographics Form Settings"));
        mainTile.addTopComponent(createDemoFormSettings());

        mainTile.addTopComponent(Box.createVerticalStrut(15));

        setContentPane(mainTile.toSwing());

        // The language combo is the default component. The content pane is a focus-cycle root, so
        // Tab traversal stays within this page.
        setDefaultComponent(localLang);
        getContentPane().setFocusCycleRoot(true);
    }

    @Override
    protected void disposeImpl() {}

    @SuppressWarnings("serial")
    private JComponent createLangSettings() {

        //@formatter:off
        final double[][] guides = new double[][] { 
                { 150, 5, 100, 5, -1 },
                {10, 22, 5, 22, 5, 25 } };
        //@formatter:on

        final JComponent result = new TransparentBox(new TableLayout(guides));

        // The guides give column widths and then row heights, and cells are addressed by those
        // indexes. Rows 1, 3 and 5 hold widgets, the other rows are spacing, and the last column,
        // -1, takes the remaining width.
        JLabel label1 = new JLabel(resBundleCtxt.getMessage("eca-labels:ep.local.lang"));
        result.add(label1, "0, 1, right, full");

        // Reads the same local-languages resource as PrefEditControl's LOCALE_OPTIONS.
        PropertiesComboModel langModel = new PropertiesComboModel("res/eca/local-languages.properties");

        localLang = new JComboBox(langModel);
        // Index 0 is only the initial pick. The select handler replaces it with the stored locale
        // when a key matches.
        localLang.setSelectedIndex(0);
        localLang.setBackground(null);
        localLang.setOpaque(false);

        result.add(localLang, "2, 1, full, full");
        
        localizeOpt = new JCheckBox(resBundleCtxt.getMessage("eca-labels:ep.localize"));
        result.add(localizeOpt, "4, 1, left, full");
        
        JLabel disclaimer = new JLabel("<html><b>Note:</b> If the local language is changed, you must "
                                       + "first save changes before proceeding with the rest of this page.");
        // Spans columns 2 to 4 of row 3.
        result.add(disclaimer, "2, 3, 4, 3, full, full");

        JButton savBut = new JButton("Save Changes");

        result.add(savBut, "4, 5, left, full");

        // This listener reaches PrefEditControl.onLocalLangSave, which carries the matching
        // EventHandler name.
        ActionListener savAxn = getEventContext().getEventListener(
                IPrefEditConstants.HID_PREF_EDIT_LANG_SAVE, ActionListener.class);
        savBut.addActionListener(savAxn);

        return result;
    }

    @SuppressWarnings("serial")
    private JComponent createDemoFormSettings() {

        //@formatter:off        
        final double[][] guides = new double[][] {
                { 150, 5, 250, 5, 250, -1 },
                { 5, 30, // header
                  5, 22, // sub-header
                  5, 22, // address
                  5, 22,
                  5, 22,
                  5, 22,
                  15, 25 // save button
                }};
        //@formatter:on

        final JComponent result = new TransparentBox(new TableLayout(guides));

        // The header spans columns 1 to 4 of row 1. In address rows 5, 7, 9 and 11, the caption
        // sits in column 0, the English field in column 2 and the local field in column 4,
        // matching the two 250-pixel columns.
        JLabel label1 = new JLabel("Form Field Names");
        label1.setFont(label1.getFont().deriveFont(Font.BOLD, 14));

        label1.setBorder(new SingleLineBorder().lineThickness(2F).lineColor("#999999").dashInterval("5, 2")
                .drawEdges(false, false, true, false));

        label1.setHorizontalAlignment(JLabel.CENTER);

        result.add(label1, "1, 1, 4, 1, full, full");

        JLabel label2 = new JLabel("Displayed Field Name in English");
        result.add(label2, "2, 3, full, full");

        // Placed after label3 in a horizontal box, so the language name reads on as part of the
        // header text.
        langName = new JLabel();
        JLabel label3 = new JLabel("Displayed Field Name in ");
        TransparentBox locFieldHeader = new TransparentBox();
        BoxLayout locHdrLayout = new BoxLayout(locFieldHeader, BoxLayout.X_AXIS);
        locFieldHeader.setLayout(locHdrLayout);
        locFieldHeader.add(label3);
        locFieldHeader.add(langName);
        result.add(locFieldHeader, "4, 3, full, full");

        // address
        result.add(new JLabel("House/Building/Apartment"), "0, 5, right, full");
        houseField = new JTextField();
        result.add(houseField, "2, 5, full, full");
        // Each local field is built separately, so each one reads the locale preference when it is
        // created.
        locHouseField = createIMField();
        result.add(locHouseField, "4, 5, full, full");

        result.add(new JLabel("Street/Road/Lane"), "0, 7, right, full");
        streetField = new JTextField();
        result.add(streetField, "2, 7, full, full");
        locStreetField = createIMField();
        result.add(locStreetField, "4, 7, full, full");

        result.add(new JLabel("Landmark"), "0, 9, right, full");
        landmarkField = new JTextField();
        result.add(landmarkField, "2, 9, full, full");
        locLandmarkField = createIMField();
        result.add(locLandmarkField, "4, 9, full, full");

        result.add(new JLabel("Area/Locality/Sector"), "0, 11, right, full");
        localityField = new JTextField();
        result.add(localityField, "2, 11, full, full");
        locLocalityField = createIMField();
        result.add(locLocalityField, "4, 11, full, full");

        JButton savBut = new JButton("Save Changes");
        result.add(savBut, "2, 13, 4, 13, center, full");

        // This listener reaches PrefEditControl.onDemoTabPrefSave through the shared hID_ name.
        ActionListener savAxn = getEventContext().getEventListener(
                IPrefEditConstants.HID_PREF_EDIT_SAVE, ActionListener.class);
        savBut.addActionListener(savAxn);

        return result;
    }

    /**
     * Chooses the field class from the input-method type that a new TransliterationSetup reports.
     * Only the SWING type gets the NAME transliteration hint, and an unlisted type falls back to a
     * plain XIMTranslitField.
     */
    private AbstractIMTranslitField createIMField() {

        AbstractIMTranslitField result = null;

        TransliterationSetup tsetup = new TransliterationSetup();

        IMType imType = tsetup.getIMType();
        switch (imType) {
            case SYSTEM:
                result = new SIMTranslitField();
                break;
            case SWING:
                XIMTranslitField ximField = new XIMTranslitField();
                ximField.setTransliterationHints(new TransliterationHints[] { TransliterationHints.NAME });
                result = ximField;
                break;
            case AWT:
                result = new NativeXIMTranslitField();
                break;
            default:
                result = new XIMTranslitField();
                break;
        }

        // The locale is set here when the field is created and defaults to hi_in when none is
        // stored.
        result.setLocale(cuiPref.getTransliterationLocale("hi_in"));

        return result;
    }
}
