/*
 * Single shared wrapper around a CustomSplashScreen that adds version text and a status label to
 * it. setStatusArea places and styles the status label, and setStatus then changes its text.
 * dispose hands off to the wrapped screen.
 */
package in.gov.valberio.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;

public class UidSplashScreen
{
  /**
   * Created eagerly when the class loads, so getInst never returns null.
   */
  private static final UidSplashScreen SPLASH = new UidSplashScreen();

  private final JLabel statLabel;

  private CustomSplashScreen customSplashScreen;

  private UidSplashScreen()
  {
    statLabel = new JLabel();
    statLabel.setForeground( Color.WHITE );
    statLabel.setHorizontalAlignment(JLabel.CENTER);
    customSplashScreen = new CustomSplashScreen();
  }

  public static UidSplashScreen getInst()
  {
    return SPLASH;
  }

  public void setVersionInfo(String info, int x, int y, int w, int h)
  {
    Graphics base = customSplashScreen.getGraphics();
    // The derived context is translated to (x, y), so the label below paints into that rectangle
    // of the splash graphics.
    Graphics g = base.create(x, y, w, h);
    JLabel versionInfo = new JLabel(info);
    versionInfo.setSize(w, h);
    versionInfo.setForeground(Color.BLACK);
    versionInfo.setHorizontalAlignment(JLabel.LEFT);
    versionInfo.setFont(new Font("URW Gothic L Demi", Font.BOLD, 12));
    // Painted once, immediately, before the label is also added to the splash.
    versionInfo.paint(g);
    // The derived context is released before the one it came from.
    g.dispose();
    base.dispose();
    customSplashScreen.add(versionInfo);
  }
  
  
  public void setStatusArea(int x, int y, int w, int h, Color wipeCol)
  {
    // With a null colour, the label's background and opacity stay as they were.
    if (wipeCol!=null)
    {
      statLabel.setBackground(wipeCol);
      statLabel.setOpaque(true);
    }
    statLabel.setLocation(x,y);
    statLabel.setSize(w,h);
    statLabel.setFont(new Font( "Arial", Font.PLAIN, 11 ));
    customSplashScreen.add(statLabel);
  }
  
  public void setStatus( String text )
  {
    statLabel.setText( text );
    
    customSplashScreen.add(statLabel);
  }
  
  public void dispose()
  {
    customSplashScreen.dispose();
  }
}
