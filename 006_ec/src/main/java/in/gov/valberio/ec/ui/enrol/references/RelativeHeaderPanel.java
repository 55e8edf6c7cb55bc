package in.gov.valberio.ec.ui.enrol.references;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.shared.SectionHeader;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.l10n.L10nDecorator;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Section header of the relationship details with a "Not Given" option.
 */
public class RelativeHeaderPanel implements IViewElementComposite {

  protected IResourceBundleContext resBundleCtxt;

  protected IUIPreference uiPref;

  /**
   * Relationship not required
   */
  protected JCheckBox relNotGivenOpt = new JCheckBox("Not Given");
  
  /**
   * Whether the online layout is used
   */
  private final boolean isOnline;

  /**
   * Constructor.
   *
   * @param resBundleCtxt The resource bundle context
   * @param uiPref The UI preference
   * @param isOnline Whether the online layout is used
   */
  public RelativeHeaderPanel(IResourceBundleContext resBundleCtxt,
      IUIPreference uiPref, final boolean isOnline) {
    this.resBundleCtxt = resBundleCtxt;
    this.uiPref = uiPref;
    this.isOnline = isOnline;
  }

  /**
   * Every call builds a new header but reuses the single relNotGivenOpt. The box is reset to
   * unselected and disabled each time, and any earlier selection is lost.
   */
  public JComponent create() {
    L10nDecorator ldeco = new L10nDecorator(resBundleCtxt,
        uiPref.getApplicationLocalize(false));

    SectionHeader relationHeader = new SectionHeader(ldeco, resBundleCtxt);
    // isOnline switches the header to the online layout, in the same way as the relative panel.
    relationHeader.setOnline(isOnline);
    relationHeader.setText(LabelKeysHeader.RELATION.toString());
    relationHeader.add(Box.createHorizontalStrut(20));
    relNotGivenOpt.setSelected(false);
    relNotGivenOpt.setEnabled(false);
    relationHeader.add(relNotGivenOpt);

    return relationHeader;
  }

}
