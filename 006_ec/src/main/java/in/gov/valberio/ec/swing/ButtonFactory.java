/*
 * Builds Swing buttons that pair an icon from the shared ImageIconCache with either a localized
 * label or a tooltip. The static block registers each icon key with its image path once, when the
 * class is initialized, so the create methods only look keys up. Labeled buttons take their text
 * from the resource bundle context given to the constructor. Icon-only buttons (search, web
 * search, generic) take a caller-supplied tooltip and leave the content area unfilled.
 */
package in.gov.valberio.ec.swing;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.swing.ImageIconCache;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Produces Swing buttons.
 *
 */
public class ButtonFactory {

  /**
   * Gap in pixels between icon and text on labeled buttons; the previous and next tab buttons use
   * 0 instead, so icon and text touch.
   */
  private static final int TEXT_ICON_GAP = 3;

  /**
   * Cache keys. Each one is paired with a png path in the static block, and the create methods
   * fetch icons by the same key.
   */
  private static final String BUT_BIOX = "but-biox";
    private static final String BUT_TAB_NEXT = "but-tab-next";
    private static final String BUT_TAB_PREVIOUS = "but-tab-previous";
    private static final String BUT_SAVE = "but-save";
    private static final String BUT_PRINT = "but-print";
    private static final String BUT_SEARCH = "but-search";
  private static final String BUT_WEB_SEARCH = "but-webSearch";
  
    static {
        // Runs once, on class initialization and before any constructor, so the icons are already
        // registered when a factory method first calls getIcon.
        ImageIconCache.getInst().addIcon(BUT_BIOX, "res/ecmp/images/but-biox.png");
        ImageIconCache.getInst().addIcon(BUT_TAB_PREVIOUS, "res/ecmp/images/but-tab-prev.png");
        ImageIconCache.getInst().addIcon(BUT_TAB_NEXT, "res/ecmp/images/but-tab-next.png");
        ImageIconCache.getInst().addIcon(BUT_SAVE, "res/ecmp/images/but-save.png");
        ImageIconCache.getInst().addIcon(BUT_PRINT, "res/ecmp/images/but-print.png");
        ImageIconCache.getInst().addIcon(BUT_SEARCH, "res/ecmp/images/but-search.png");
    ImageIconCache.getInst().addIcon(BUT_WEB_SEARCH, "res/ecmp/images/but-webSearch.png");
  }

    /**
     * Used only by the labeled-button methods. The search and generic buttons never read it.
     */
    private IResourceBundleContext rbCtxt;

    public ButtonFactory(IResourceBundleContext rbc) {
        rbCtxt = rbc;
    }

    public JButton createBioExceptionButton() {
        JButton result = new JButton(rbCtxt.getMessage(LabelKeysAction.BIOX));
        result.setIcon(ImageIconCache.getInst().getIcon(BUT_BIOX));

        result.setIconTextGap(TEXT_ICON_GAP);
        return result;
    }

    public JButton createTabPreviousButton() {
        JButton result = new JButton(rbCtxt.getMessage(LabelKeysAction.PREVIOUS));
        result.setIcon(ImageIconCache.getInst().getIcon(BUT_TAB_PREVIOUS));
        result.setIconTextGap(0);
        return result;
    }

    public JButton createTabNextButton() {
        JButton result = new JButton(rbCtxt.getMessage(LabelKeysAction.NEXT));
        result.setIcon(ImageIconCache.getInst().getIcon(BUT_TAB_NEXT));
        // Moves the text to the left of the icon so the arrow comes after "next". The previous
        // button keeps the default, with text after the icon.
        result.setHorizontalTextPosition(SwingConstants.LEFT);
        result.setIconTextGap(0);
        return result;
    }

    public JButton createSaveButton() {
        JButton result = new JButton(rbCtxt.getMessage(LabelKeysAction.SAVE));
        result.setIcon(ImageIconCache.getInst().getIcon(BUT_SAVE));
        result.setIconTextGap(TEXT_ICON_GAP);
        return result;
    }

    public JButton createConfirmSaveButton() {
        JButton result = new JButton(rbCtxt.getMessage(LabelKeysAction.CONFIRM));
        // Confirm reuses the save icon and differs from the save button only in its label key.
        result.setIcon(ImageIconCache.getInst().getIcon(BUT_SAVE));
        result.setIconTextGap(TEXT_ICON_GAP);
        return result;
    }

    public JButton createPreviewButton() {
        JButton result = new JButton(rbCtxt.getMessage(LabelKeysAction.PREVIEW));
        // Preview is shown with the print icon.
        result.setIcon(ImageIconCache.getInst().getIcon(BUT_PRINT));
        result.setIconTextGap(TEXT_ICON_GAP);
        return result;
    }
  public JButton createSearchButton(String tooltip) {
    JButton result = new JButton();
        result.setIcon(ImageIconCache.getInst().getIcon(BUT_SEARCH));
    result.setToolTipText(tooltip);
    // Stops the button background from being painted, so only the icon is drawn.
    result.setContentAreaFilled(false);
        return result;
    }

  public JButton createWebSearchButton(String tooltip) {
    JButton result = new JButton();
    result.setIcon(ImageIconCache.getInst().getIcon(BUT_WEB_SEARCH));
    result.setToolTipText(tooltip);
    result.setContentAreaFilled(false);
    return result;
    }

  /**
   * iconName is used directly as an ImageIconCache key, so it must match a key registered with the
   * cache, here or elsewhere.
   */
  public JButton createButton(String iconName, String toolTip) {
    JButton result = new JButton();
    result.setIcon(ImageIconCache.getInst().getIcon(iconName));
    result.setToolTipText(toolTip);
    result.setContentAreaFilled(false);
    return result;
    }

}
