/*
 * Draws the text held in one client property of a JComponent at its left inset, vertically centred
 * within its insets, in a configured color and font. The setters chain, taking font specs for
 * Font.decode and color specs for Color.decode. Nothing is drawn for a non-JComponent, a blank key
 * or a null property value.
 */
package in.gov.valberio.swing.painter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;

public class TextBackground implements IPaintDelegate
{
   public TextBackground font(String fontSpec)
   {
      this.textFont = Font.decode(fontSpec);
      return this;
   }

   public TextBackground clientPropertyKey(String key)
   {
      this.clientPropKey = key;
      return this;
   }

   public TextBackground textColor(String colorSpec)
   {
      this.textColor = Color.decode(colorSpec);
      return this;
   }

   @Override
   public void doPaint(Component comp, Graphics g, int x, int y, int width, int height)
   {
      if (!(comp instanceof JComponent))
      {
         return;
      }

      if (StringUtils.isBlank(clientPropKey))
      {
         return;
      }

      JComponent jcomp = (JComponent) comp;
      Object textValue = jcomp.getClientProperty(clientPropKey);
      if (textValue == null)
      {
         return;
      }

      Graphics2D g2 = (Graphics2D) g;
      g.translate(x, y);

      g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

      Color oldCol = g2.getColor();
      g.setColor(textColor);
      Font oldFont = g2.getFont();
      if (textFont != null)
      {
         g.setFont(textFont);
      }
      else
      {
         g.setFont(jcomp.getFont());
      }

      FontMetrics fonMet = jcomp.getFontMetrics(g.getFont());
      int lineHeight = fonMet.getHeight();
      Insets insets = jcomp.getInsets();
      // Centres using the component's own height rather than the height argument. For height 30,
      // insets 2 and 2 and a line height of 16, the adjustment is (30 - 4 - 16) / 2 = 5 and the
      // baseline y is 21.
      int adjustment = (jcomp.getHeight() - insets.top - insets.bottom - lineHeight) / 2;
      int ypos = lineHeight + adjustment;
      // Any property value is drawn through its toString, with x at the left inset in the
      // translated space.
      g.drawString(textValue.toString(), insets.left, ypos);
      g.translate(-x, -y);
      g2.setColor(oldCol);
      g2.setFont(oldFont);
   }
   private Font textFont;
   private String clientPropKey;
   private Color textColor;
}
