/*
 * Toggle button for a toolbar that draws its icon centred above the text, with no border or
 * rollover and a hand cursor. Each change of text or font recomputes the preferred size: the
 * height is fixed at 77, and the width follows the text with a floor of 48.
 */
package in.gov.valberio.swing;

import in.gov.valberio.swing.util.UidSwingUtilities;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.apache.commons.lang.StringUtils;

public class ToolBarButton extends JToggleButton
{
  public ToolBarButton( String text, String iconPath)
  {
    this(text, iconPath, null);
  }

  public ToolBarButton( String text, String iconPath, String selIconPath)
  {
    super();
    
    setText(text);
    
    setIcon(UidSwingUtilities.loadIcon(iconPath));
    
    // Without a non-blank path, no selected icon is set, and Swing shows the normal icon in the
    // selected state.
    if (StringUtils.isNotBlank(selIconPath))
    {
      setSelectedIcon(UidSwingUtilities.loadIcon(selIconPath));
    }
    
    // Icon centered above the text
    this.setHorizontalTextPosition(SwingConstants.CENTER);
    this.setVerticalTextPosition(SwingConstants.BOTTOM);
    this.setHorizontalAlignment(SwingConstants.CENTER);

    this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    this.setBorderPainted(false);
    this.setRolloverEnabled(false);
  }
  
  /**
   * Overridden so the preferred size tracks every text change, including the constructor call.
   */
  public void setText(String text)
  {
    super.setText( text ); 
    resizeToText();
  }

  public void setFont(Font font)
  {
    super.setFont(font); 
    resizeToText();
  }
  
  @Override
  protected void paintBorder(Graphics g)
  {
    //Don't paint any borders
  }

  private void resizeToText()
  {
    String text =getText();
    // Null or empty text leaves the preferred size as it was.
    if (text==null || text.length()==0)
    {
      return;
    }
    
    FontMetrics fm = getFontMetrics(getFont());
    Insets insets = getInsets();
    // Example: text 60 wide with insets 4 and 4 gives 68; text 30 wide gives the floor of 48. The
    // height stays at 77 whatever the font or icon.
    int width = Math.max(fm.stringWidth(text) + insets.left + insets.right, 48);     
    this.setPreferredSize(new Dimension(width, 77));
  }
}
