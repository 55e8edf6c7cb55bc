/*
 * Callback that draws onto a component's Graphics within the given x, y, width and height
 * rectangle.
 */
package in.gov.valberio.swing.painter;

import java.awt.Component;
import java.awt.Graphics;

public interface IPaintDelegate
{
   void doPaint(Component comp, Graphics g, int x, int y, int width, int height);
}
