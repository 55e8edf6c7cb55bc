/*
 * Builds a titled "Verification Details" box that shows one of three cards at a time: proof
 * documents, an introducer, or a head of family with a supporting document. Each card is exported
 * under the same name it is registered with in the CardLayout, so other code can switch cards by
 * those names. The value labels are package-visible fields that create() sets up empty, for other
 * code to fill in. They stay null until create() is called.
 */
package in.gov.valberio.ec.ui.enrol.review;

import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.MaxWidthLabel;
import in.gov.valberio.swing.PopupLabelDecorator;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.fontman.FontManager;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class ReviewVerificationPanel  implements IViewElementComposite{
	private final IUIPreference uiPref;
	/**
	 * The export name matches the card name used when this area is added to the CardLayout.
	 */
	@ExportViewElement(as = "eID_ReviewTab_VerifyDoc", using=StandardSwingElementFactory.class)
	JComponent verifyDocArea;
	@ExportViewElement(as = "eID_ReviewTab_VerifyIntro", using=StandardSwingElementFactory.class)
	JComponent verifyIntroArea;
	@ExportViewElement(as = "eID_ReviewTab_VerifyHof", using=StandardSwingElementFactory.class)
	JComponent verifyHofArea;
	
	/**
	 * The value labels are left blank here; code outside this class fills them in.
	 */
	JLabel identityProof;
	JLabel addressProof;
	JLabel dobProof;
	MaxWidthLabel introdName;
	MaxWidthLabel tIntrodName;
	JLabel introdId;

	JLabel hofName;
	JLabel tHofName;
	JLabel hofProof;

	
	public ReviewVerificationPanel(IUIPreference uiPref) {
		this.uiPref = uiPref;
	}
	
	public JComponent create() {
		/*
		 *  Verification Details (one card shown at a time)
		 * 	---------------------------------------------
		 *		Proof of identity : <proof>
		 *		Proof of address : <proof>
		 *		Proof of Date of Birth : <proof>
		 *		
		 *		Introduced by : <name> / <transliteration>	<introducer id>	
		 *		
		 *		Introduced by : <name> / <transliteration>   (Head of Family)
		 *		Supporting Document : <family proof>
		 */
		Font locFont = FontManager.getInst().getScreenFontForLocale(uiPref.getTransliterationLocale("hi_IN"));

		// These labels start with the bare "<html>" text, so they show nothing until a value is
		// set.
		this.identityProof = new JLabel("<html>");
		this.addressProof = new JLabel("<html>");
		this.dobProof = new JLabel("<html>");
		
		// Names are capped at 170 px, so the name, its transliteration and the introducer id fit
		// on one line.
		this.introdName = new MaxWidthLabel("<html>");
		this.introdName.setMaxWidth(170);
		PopupLabelDecorator.apply(this.introdName);
		this.tIntrodName = new MaxWidthLabel("<html>");
		this.tIntrodName.setMaxWidth(170);
		PopupLabelDecorator.apply(this.tIntrodName);
		// Only the transliterated name uses locFont, the screen font for the transliteration
		// locale chosen above.
		this.tIntrodName.setFont(locFont);
		this.introdId = new JLabel();
		PopupLabelDecorator.apply(this.introdId);
		
		this.hofName = new JLabel("<html>");
		PopupLabelDecorator.apply(this.hofName);
		this.tHofName = new JLabel("<html>");
		PopupLabelDecorator.apply(this.tHofName);
		this.tHofName.setFont(locFont);
		this.hofProof = new JLabel("<html>");
		
		// CardLayout shows one child at a time. The first card added, the document card, is the
		// one visible at first.
		TransparentBox result = new TransparentBox(new CardLayout());
		RoundedBorder innerBorder = new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(7, 7);
		// The border title uses the default label font, made bold at 12 pt.
		Font titleFont = new JLabel().getFont().deriveFont(Font.BOLD,12f);
		TitledBorder verifyBorder =  new TitledBorder(innerBorder, " Verification Details ",
		    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, titleFont);
		result.setBorder(verifyBorder);
		// Columns are 150 px for the caption, a 5 px gap and 745 px for the value, 900 px in all.
		// Rows 0, 2 and 4 are 22 px content rows, separated by 1 px spacer rows. All three cards
		// share this one array, so their captions and values line up.
		double[][]guides = new double[][]{
				{150, 5, 745},
				{22, 1, 22, 1, 22, -1}
		};
		verifyDocArea = new TransparentBox(new TableLayout(guides));
		// Each constraint string gives column, row, horizontal alignment and vertical alignment.
		// Captions go in column 0, aligned right, and values go in column 2.
		verifyDocArea.add(new JLabel("Proof of identity: "), "0, 0, right, full");
		verifyDocArea.add(this.identityProof, "2, 0, full, full");
		verifyDocArea.add(new JLabel("Proof of address: "), "0, 2, right, full");
		verifyDocArea.add(this.addressProof, "2, 2, full, full");
		verifyDocArea.add(new JLabel("Proof of Date of Birth: "), "0, 4, right, full");
		verifyDocArea.add(this.dobProof, "2, 4, full, full");
		result.add(verifyDocArea, "eID_ReviewTab_VerifyDoc");

		// The introducer card uses only row 0 of the shared grid.
		verifyIntroArea = new TransparentBox(new TableLayout(guides));
		verifyIntroArea.add(new JLabel("Introduced by: "), "0, 0, right, full");
		// FlowLayout with zero gaps keeps the name, the slash and the transliteration flush. A 15
		// px strut separates them from the introducer id.
		TransparentBox idp = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 0));
		idp.add(this.introdName);
		idp.add(new JLabel(" / "));
		idp.add(this.tIntrodName);
		idp.add(Box.createHorizontalStrut(15));
		idp.add(this.introdId);
		verifyIntroArea.add(idp, "2, 0, full, center");
		result.add(verifyIntroArea, "eID_ReviewTab_VerifyIntro");

		// The head-of-family card uses rows 0 and 2 and aligns its values left rather than filling
		// the cell.
		verifyHofArea = new TransparentBox(new TableLayout(guides));
		verifyHofArea.add(new JLabel("Introduced by: "), "0, 0, right, full");
		TransparentBox hdp = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 0));
		hdp.add(this.hofName);
		hdp.add(new JLabel(" / "));
		hdp.add(this.tHofName);
		hdp.add(Box.createHorizontalStrut(15));
		hdp.add(new JLabel("(Head of Family)"));
		verifyHofArea.add(hdp, "2, 0, left, full");
		verifyHofArea.add(new JLabel("Supporting Document: "), "0, 2, right, full");
		verifyHofArea.add(this.hofProof, "2, 2, left, full");
		result.add(verifyHofArea, "eID_ReviewTab_VerifyHof");

		return result;
	}

}
