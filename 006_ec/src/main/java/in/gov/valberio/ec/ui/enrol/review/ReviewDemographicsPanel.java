/*
 * Builds a two-sided demographic summary: English fields fill columns 0–12 of a table layout,
 * their transliterations fill columns 14–26, and a dashed divider sits in column 13. The
 * transliterated side gets the locale's screen font, and its address box also gets the locale's
 * component orientation. Two further methods build an optional header row and a grey banner with
 * hidden declaration labels. Both of those methods assign nprNum, so the field refers to whichever
 * label was created last. The display components stay empty and are kept in fields for other code
 * to fill.
 */
package in.gov.valberio.ec.ui.enrol.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.date.DateDisplayField;
import in.gov.valberio.ec.swing.date.DateTranslitField;
import in.gov.valberio.ec.swing.tlit.DirectTranslitField;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysReviewTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.PopupLabelDecorator;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.fontman.FontManager;
import in.gov.valberio.swing.painter.LinearGradientBackground;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

/**
 * A container for displaying captured demographic data.
 * Textual display fields are shown in English next to their transliteration
 * in the regional language.
 * 
 */
public class ReviewDemographicsPanel implements IViewElementComposite {
	/**
	 * Supplies the locale for fonts, orientation and transliteration, and the messages for the
	 * declaration labels.
	 */
	private final IResourceBundleContext rbCtxt;
	
	/////////////////// demographic summary panel ////////////////
	// display address in English
	protected JTextPane address;
	
	// headers for name label
	protected JLabel fullName, tFullName;
	
	// display for new name (hidden by default)
	protected JLabel newName, tNewName;
	
	// display age/gender label in English
	protected JLabel ageGender, lblDOB;
																
	// age/gender display field in selected regional language
	protected DirectTranslitField tAgeGender;
	
	// display DOB label in English
	protected DateDisplayField dateOfBirth;
	protected DateTranslitField tDateOfBirth;

	// transliterated address
	protected JTextPane tAddress;
	protected JLabel relDetails;
	protected DirectTranslitField tRelDetails;
	
	protected JLabel relId;
	protected DirectTranslitField tRelId;
	protected JLabel uidField;
	
	// minor declaration label
	protected JLabel minorDecl;
	
	// name update declaration label
	protected JLabel nameUpdateDecl;
	
	// photo only update declaration label
	protected JLabel onlyPhotoUpdateDecl;

	// npr number label
	private JLabel nprNum;
	
	ReviewDemographicsPanel(IResourceBundleContext rbCtxt) {
		this.rbCtxt = rbCtxt;
	}
	
	/**
	 * When isUpdateEnrollment is true, a new-name row is added on both sides; otherwise row 2 of
	 * the layout stays empty.
	 */
	public JComponent create(boolean isUpdateEnrollment) {
		
		/* get the locale label data for the currently specified locale */
		String localeStr = rbCtxt.getLocale().toString();
		// One locale string, taken from the context locale, drives the regional font and each
		// transliterating field, so both sides follow the same locale.
		Font locFont = FontManager.getInst().getScreenFontForLocale(localeStr);
		ComponentOrientation co = ComponentOrientation.getOrientation(rbCtxt.getLocale());
		
		// full name
		fullName = new JLabel();
		PopupLabelDecorator.apply(fullName);
		// Both name labels use 24 pt bold with a dashed line on one edge only; the regional label
		// derives from the locale font instead of the label default.
		fullName.setFont(fullName.getFont().deriveFont(Font.BOLD, 24f));
		fullName.setVerticalAlignment(JLabel.CENTER);
		fullName.setBorder(new SingleLineBorder().dashInterval("2,2").lineColor("#666666").
				lineThickness(1f).drawEdges(false, false, true, false));
		
		tFullName = new JLabel();
		PopupLabelDecorator.apply(tFullName);
		tFullName.setFont(locFont.deriveFont(Font.BOLD, 24f));
		tFullName.setVerticalAlignment(JLabel.CENTER);
		tFullName.setBorder(new SingleLineBorder().dashInterval("2,2").lineColor("#666666").
				lineThickness(1f).drawEdges(false, false, true, false));
		
		// new name
		newName = new JLabel();
		PopupLabelDecorator.apply(newName);
		
		tNewName = new JLabel();
		PopupLabelDecorator.apply(tNewName);
		tNewName.setFont(locFont);
		
		// age - gender
		ageGender = new JLabel("<html>");
		tAgeGender = new DirectTranslitField(); 
		PopupLabelDecorator.apply(tAgeGender);
		tAgeGender.setLocale(localeStr);
		tAgeGender.setResourceBundleContext(rbCtxt);
		
		// date of birth
		lblDOB = new JLabel("<html>");
		dateOfBirth = new DateDisplayField();
		// Both date fields use the same pattern, so the English and transliterated dates are
		// formatted alike.
		dateOfBirth.setDateFormat("dd MMMM yyyy");
		
		tDateOfBirth = new DateTranslitField();
		tDateOfBirth.setLocale(localeStr);
		tDateOfBirth.setResourceBundleContext(rbCtxt);
		tDateOfBirth.setDateFormat("dd MMMM yyyy");

		// address
		address = new JTextPane();
		address.setContentType("text/html");
		address.setEditable(false);
		// The English address is read-only HTML in a scroll pane with dashed top and bottom edges;
		// the transliterated copy below gets the same border.
		JScrollPane scrollAddr = new JScrollPane(address);
		
		scrollAddr.setBorder(new SingleLineBorder().dashInterval("2,2").lineColor("#666666").
				lineThickness(1f).drawEdges(true, false, true, false));
		
		// transliterated address
		tAddress = new JTextPane();
		tAddress.setContentType("text/html");
		tAddress.setEditable(false);
		
		// Only the transliterated address and its scroll pane get the locale orientation, so the
		// English side keeps its default direction.
		tAddress.setFont(locFont);
		tAddress.setComponentOrientation(co);
		JScrollPane tScrollAddr = new JScrollPane(tAddress);
		tScrollAddr.setBorder(new SingleLineBorder().dashInterval("2,2").lineColor("#666666").
				lineThickness(1f).drawEdges(true, false, true, false));
		tScrollAddr.setComponentOrientation(co);
		
		// relationship details 
		relDetails = new JLabel("<html>");
		tRelDetails = new DirectTranslitField();
		tRelDetails.setLocale(localeStr);
		tRelDetails.setResourceBundleContext(rbCtxt);
		
		// select relationship display
		relId = new JLabel();
		tRelId = new DirectTranslitField();
		PopupLabelDecorator.apply(tRelId);
		tRelId.setResourceBundleContext(rbCtxt);
		tRelId.setLocale(localeStr);
		tRelId.setText("<html>");
		
		// custom table for displaying divider line; -1 fills the remaining space
		double[][] guides = {{45, 5, 45, 5, 45, 5, 45, 5, 45, 5, 45, 5, 45, 5, 45, 5, 45, 5, 45, 5, 45, 5, 45, 5, 45, 5, 45}, 
							 {50, 5, 22, 5, 22, 5, 170, 5, 22, 1, 22, -1}};
		
		// The 27 columns alternate 45 px cells and 5 px gaps, which gives each side 7*45 + 6*5 =
		// 345 px and 695 px in all. The rows give 50 px to the name, 22 px each to new name,
		// age/DOB, relationship and relationship ID, and 170 px to the address, followed by the
		// remaining space.
		TransparentBox demoSumPanel = new TransparentBox(new TableLayout(guides));
		demoSumPanel.add(fullName,     	"0, 0, 12, 0, full, full");
		// The new-name rows are added only for update enrolment, on both sides.
		if( isUpdateEnrollment ) {
			// add new name
			demoSumPanel.add(newName,   		"0, 2, 12, 2, full, full");
		}
		
		// Within row 4, age/gender uses columns 0–2, the right-aligned DOB caption uses 4–6 and
		// the date uses 8–12; the right side mirrors this at 14–16, 18–20 and 22–26.
		demoSumPanel.add(ageGender,   	"0,  4,  2,  4, full, full");
		demoSumPanel.add(lblDOB,   		"4, 4, 6, 4, right, full");
		demoSumPanel.add(dateOfBirth, 	"8,  4, 12,  4, full, full");
		demoSumPanel.add(scrollAddr,  	"0,  6, 12,  6, full, full");
		demoSumPanel.add(relDetails,	"0,  8, 12,  8, full, full");
		demoSumPanel.add(relId,       	"0, 10, 12, 10, full, full");

		demoSumPanel.add(tFullName,   	"14, 0, 26, 0, full, full");
		if( isUpdateEnrollment ) {
			// add new name
			demoSumPanel.add(tNewName,   	"14, 2, 26, 2, full, full");
		}
		demoSumPanel.add(tAgeGender,  	"14,  4, 16,  4, full, full");
		// The regional DOB caption is built here instead of in a field: it uses the locale font
		// and the transliterated message, with a colon appended.
		JLabel localLabel = new JLabel();
		localLabel.setFont(FontManager.getInst().getScreenFontForLocale(rbCtxt.getLocale().toString()));
		localLabel.setText((rbCtxt.getLocaleMessage("label-tlit:reviewtab.dob", new Object[0]))+ ":");
		demoSumPanel.add(localLabel, "18,  4, 20, 4, right, full");
		demoSumPanel.add(tDateOfBirth,"22,  4, 26,  4, full, full");
		demoSumPanel.add(tScrollAddr, "14,  6, 26,  6, full, full");
		demoSumPanel.add(tRelDetails, "14,  8, 26,  8, full, full");
		demoSumPanel.add(tRelId,      "14, 10, 26, 10, full, full");
		
		// add divider line
		TransparentBox divider = new TransparentBox();
		// A 1 px box with one dashed edge, centred in the 5 px column 13 and stretched over rows
		// 0–10, draws the vertical divider.
		divider.setPreferredSize(new Dimension(1,1));
		divider.setBorder(new SingleLineBorder().dashInterval("2,2").lineColor("#666666").
				lineThickness(1f).drawEdges(false, false, false, true));
		// The divider spans rows 0 to 10, so it runs the full height of the filled rows.
		demoSumPanel.add(divider, "13, 0, 13, 10, center, full");
		
		return demoSumPanel;
	}
	
	/**
	 * Columns 0 and 4 take the remaining width, which centres 950 px. The label goes right-aligned
	 * in the 500 px column 3, and columns 1 and 2 stay empty.
	 */
	JComponent createOptHeaderPanel() {
		nprNum = new JLabel("<html>");
		double[][] guides = 
			{ { -1, 400, 50, 500, -1 },
			  { -1 } };
		TransparentBox result = new TransparentBox(new TableLayout(guides));
		result.add(nprNum, "3, 0, right, full");
		return result;
	}
	
	/**
	 * Builds a grey rounded banner holding the UID label. Below it is a row with the photo-only,
	 * minor, name-update and NPR labels; the first three start hidden.
	 */
	JComponent createEnrolDeclPanel() {
		// uid new label
		uidField = new JLabel("<html>");
		// White bold 20 pt text from a named font file, shown on the #999999 grey banner
		// background.
		uidField.setForeground(Color.decode("#ffffff"));
		uidField.setFont(FontManager.getInst().getScreenFont("ZURCHBC.TTF", Font.BOLD, 20));
		
		// minor declaration
		minorDecl = new JLabel(rbCtxt.getMessage(LabelKeysReviewTab.DECL_MINOR, new Object[0]));
		// The declaration labels start hidden, so only the ones other code makes visible take
		// space in the flow row.
		minorDecl.setVisible(false);
		
		// name declaration
		nameUpdateDecl = new JLabel(rbCtxt.getMessage(LabelKeysReviewTab.DECL_NAME, new Object[0]));
		nameUpdateDecl.setVisible(false);
		
		// photo only declaration
		onlyPhotoUpdateDecl = new JLabel(rbCtxt.getMessage("msg-stat:review.photo", new Object[0]));
		onlyPhotoUpdateDecl.setVisible(false);
		
		// npr label
		nprNum = new JLabel("<html>");
		
		TransparentBox enrolPanel = new TransparentBox(new FlowLayout(FlowLayout.CENTER));
		
		enrolPanel.setBackground(new LinearGradientBackground().
		borderSize(0f).
		direction(1).
		gradientColors("#999999, #999999").
		gradientStops("0, 1").roundingSize(5, 5));
		enrolPanel.setBorder(new EmptyBorder(10,10,10,10));
		enrolPanel.add(uidField);
		
		 // The FlowLayout wrapper keeps the banner at its preferred size and centred; placed
		 // directly in the BorderLayout centre, it would stretch to the full width.
		 TransparentBox enrolPanelWrapper = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 0, 0));
		 enrolPanelWrapper.add(enrolPanel);
		 
		 TransparentBox declPanel = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 3, 0));
		 declPanel.add(onlyPhotoUpdateDecl);
		 declPanel.add(minorDecl);
		 declPanel.add(nameUpdateDecl);
		 declPanel.add(nprNum);
		 
		 TransparentBox result = new TransparentBox(new BorderLayout(5,5));
		 result.add(enrolPanelWrapper, BorderLayout.CENTER);
		 result.add(declPanel, BorderLayout.SOUTH);
		 result.setBorder(new EmptyBorder(0, 0, 5,0));
		 
		 return result;
	}
}
