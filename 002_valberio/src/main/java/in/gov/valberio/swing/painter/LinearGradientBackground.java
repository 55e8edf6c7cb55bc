/*
 * Fills a rounded rectangle with a horizontal or vertical linear gradient, configured through
 * chained setters that parse comma-separated text specs. doPaint draws nothing until both stops
 * and colors are set. It also draws nothing for a zero-sized area or a direction other than 0 or
 * 1. The rectangle is inset by half the border size on each side, and the graphics origin is moved
 * to x, y for the fill and moved back afterwards.
 */
package in.gov.valberio.swing.painter;

import in.gov.valberio.swing.util.UidSwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.RenderingHints;

import org.apache.commons.lang.ArrayUtils;

public class LinearGradientBackground implements IPaintDelegate
{
   public LinearGradientBackground roundingSize(int width, int height)
   {
      this.roundHeight = height;
      this.roundWidth = width;
      return this;
   }

   public LinearGradientBackground direction(int direction)
   {
      this.direction = direction;
      return this;
   }

   public LinearGradientBackground borderSize(float size)
   {
      this.borderSize = size;
      return this;
   }

   /**
    * Parses a spec such as "0.0, 0.5, 1.0" into {0.0f, 0.5f, 1.0f}. LinearGradientPaint needs
    * these values increasing within 0 to 1, and as many of them as there are colors, or it throws
    * when painting.
    */
   public LinearGradientBackground gradientStops(String stopSpec)
   {
      String[] stops = stopSpec.split(",");
      gradientFractions = new float[stops.length];
      for (int i = 0; i < gradientFractions.length; i++)
      {
         gradientFractions[i] = Float.parseFloat(stops[i].trim());
      }
      return this;
   }

   public LinearGradientBackground gradientColors(String colorSpec)
   {
      String[] colors = colorSpec.split(",");
      gradientColors = new Color[colors.length];
      for (int i = 0; i < gradientColors.length; i++)
      {
         gradientColors[i] = UidSwingUtilities.decodeColorWithAlpha(colors[i].trim());
      }
      return this;
   }

   @Override
   public void doPaint(Component comp, Graphics g, int x, int y, int width, int height)
   {
      if (ArrayUtils.isEmpty(gradientFractions) || ArrayUtils.isEmpty(gradientColors))
      {
         return;
      }
      if (width == 0 || height == 0)
      {
         return;
      }

      // direction 0 paints horizontally, 1 vertically
      LinearGradientPaint paint;
      if (direction == 0)
      {
         // The gradient runs from 0 to width or height in the translated space, so it spans the
         // painted area starting at x, y.
         paint = new LinearGradientPaint(0, 0, width, 0, gradientFractions, gradientColors);
      }
      else if (direction == 1)
      {
         paint = new LinearGradientPaint(0, 0, 0, height, gradientFractions, gradientColors);
      }
      else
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
      Paint oldPaint = g2.getPaint();
      g2.setPaint(paint);
      // With borderSize 3, width 100 and height 40, Math.round gives 3 and 3 / 2 is 1 by integer
      // division, so the fill covers (1, 1) with a size of 97 by 37. The arc arguments are
      // diameters, hence twice the rounding sizes.
      g2.fillRoundRect(Math.round(borderSize) / 2, Math.round(borderSize) / 2, width - Math.round(borderSize), height - Math.round(borderSize), roundWidth * 2, roundHeight * 2);
      g.translate(-x, -y);
      g2.setColor(oldCol);
      g2.setPaint(oldPaint);
   }
   private int roundWidth;
   private int roundHeight;
   private int direction;
   private float borderSize;
   private Color[] gradientColors;
   private float[] gradientFractions;
}
