/*
 * Lays out a container as one nucleus component plus an ordered set of satellites. Components
 * registered under the name or constraint "center", in any letter case, become the nucleus, and
 * every other component becomes a satellite. The size queries add the nucleus width, one hgap and
 * the widest visible satellite. For height they take the taller of the nucleus and the satellite
 * stack, then add the insets. On each pass, a visible nucleus selects the column mode and anything
 * else selects the centered-row mode. Components that do not fit are moved just past the container
 * edge, not shrunk.
 */
package in.gov.valberio.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Nucleus layout manager is used to place UI elements in the tile. The idea is
 * to place a nucleus element at the center of the dialog and other elements as
 * satellites
 * 
 */
public class NucleusLayout implements LayoutManager2
{
  // Center == Middle
  public static final String CENTER = "center";
  /**
   * Both names hold the same string, so either one selects the nucleus.
   */
  public static final String MIDDLE = CENTER;

  /**
   * A later "center" registration overwrites this reference, and the replaced component is not
   * moved into sideComps.
   */
  private Component        centerComp;

  /**
   * Satellites in registration order, which is the top-to-bottom order in column mode and the
   * left-to-right order in row mode; a component added twice appears twice.
   */
  private final List<Component> sideComps = new ArrayList<Component>();

  /**
   * Separates the nucleus from the satellite column, and adjacent satellites in row mode.
   */
  private final int           hgap;
  /**
   * Used between stacked satellites in the size queries and in column mode; row mode never reads
   * it.
   */
  private final int           vgap;

  /**
   * Creates a new NucleusLayout object with no horizontal or vertical gap
   */
  public NucleusLayout()
  {
    this(0, 0);
  }

  /**
   * Creates a NucleusLayout with given horizontal and vertical gaps
   * @param hgap horizontal gap
   * @param vgap vertical gap
   */
  public NucleusLayout(int hgap, int vgap)
  {
    this.hgap = hgap;
    this.vgap = vgap;
  }

  /*
   * @see java.awt.LayoutManager2#addLayoutComponent(java.awt.Component,
   * java.lang.Object)
   */
  public void addLayoutComponent(Component comp, Object constraints)
  {
    // The match uses toString(), so any constraint object whose text is "center" in any case, for
    // example "CENTER", selects the nucleus.
    if (constraints == null)
    {
      sideComps.add(comp);
    }
    else if (constraints.toString().equalsIgnoreCase(CENTER))
    {
      centerComp = comp;
    }
    else
    {
      sideComps.add(comp);
    }
  }

  /*
   * @see
   * java.awt.LayoutManager2#getLayoutAlignmentX(java.awt.Container)
   */
   public float getLayoutAlignmentX(Container target)
   {
      return 0f;
   }

  /*
   * @see
   * java.awt.LayoutManager2#getLayoutAlignmentY(java.awt.Container)
   */
  public float getLayoutAlignmentY(Container target)
  {
    return 0f;
  }

  /*
   * @see java.awt.LayoutManager2#invalidateLayout(java.awt.Container)
   */
  public void invalidateLayout(Container target)
  {
    // no cached data
  }

  /*
   * @see
   * java.awt.LayoutManager2#maximumLayoutSize(java.awt.Container)
   */
  public Dimension maximumLayoutSize(Container target)
  {
    // Same formula as the minimum and preferred queries, using maximum sizes. Example: nucleus 200
    // wide, hgap 5, satellites 80 and 120 wide give 325 plus the insets.
    int totalWidth = 0; // Total width
    if (centerComp != null && centerComp.isVisible())
    {
      totalWidth += centerComp.getMaximumSize().width;
    }

    // Counted whenever the list holds any component, even if every satellite is hidden.
    if (!sideComps.isEmpty()) // Add Horizontal GAP
    {
      totalWidth += hgap;
    }

    int sideWidth = 0;
    for (Component comp : sideComps)
    {
      if (comp.isVisible())
      {
        sideWidth = Math.max(sideWidth, comp.getMaximumSize().width);
      }
    }
    totalWidth += sideWidth;

    int totalHeight = 0; // Total Height
    if (centerComp != null && centerComp.isVisible())
    {
      totalHeight += centerComp.getMaximumSize().height;
    }

    int sideHeight = 0;
    for (Component comp : sideComps)
    {
      if (comp.isVisible())
      {
        sideHeight += comp.getMaximumSize().height;
        sideHeight += vgap; // Add vertical GAP
      }
    }
    // Each visible satellite adds a trailing vgap, so one is removed. Example: heights 30 and 40
    // with vgap 4 give 78 - 4 = 74. With no visible satellite, 0 - vgap is clamped back to 0.
    sideHeight = Math.max((sideHeight - vgap), 0); // Subtract extra vGap

    // Nucleus and column stand side by side, so the taller of the two sets the height.
    totalHeight = Math.max(totalHeight, sideHeight);

    Insets insets = target.getInsets();
    return new Dimension(totalWidth + insets.left + insets.right,
        totalHeight + insets.top + insets.bottom);
  }

  /*
   * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String,
   * java.awt.Component)
   */
  public void addLayoutComponent(String name, Component comp)
  {
    // Same selection rule as the constraint-based overload; a null name also makes a satellite.
    if (name == null)
    {
      sideComps.add(comp);
    }
    else if (name.equalsIgnoreCase(CENTER))
    {
      centerComp = comp;
    }
    else
    {
      sideComps.add(comp);
    }
  }

  /*
   * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
   */
  public Dimension minimumLayoutSize(Container target)
  {
    // Minimum-size counterpart of the formula traced in maximumLayoutSize.
    int totalWidth = 0; // Total width
    if (centerComp != null && centerComp.isVisible())
    {
      totalWidth += centerComp.getMinimumSize().width;
    }

    if (!sideComps.isEmpty()) // Add Horizontal GAP
    {
      totalWidth += hgap;
    }

    int sideWidth = 0;
    for (Component comp : sideComps)
    {
      if (comp.isVisible())
      {
        sideWidth = Math.max(sideWidth, comp.getMinimumSize().width);
      }
    }

    totalWidth += sideWidth;

    int totalHeight = 0; // Total Height
    if (centerComp != null && centerComp.isVisible())
    {
      totalHeight += centerComp.getMinimumSize().height;
    }

    int sideHeight = 0;
    for (Component comp : sideComps)
    {
      if (comp.isVisible())
      {
        sideHeight += comp.getMinimumSize().height;
        sideHeight += vgap; // Add vertical GAP
      }
    }
    sideHeight = Math.max((sideHeight - vgap), 0); // Subtract extra vGap

    totalHeight = Math.max(totalHeight, sideHeight);

    Insets insets = target.getInsets();
    return new Dimension(totalWidth + insets.left + insets.right,
        totalHeight + insets.top + insets.bottom);
  }

  /*
   * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
   */
  public Dimension preferredLayoutSize(Container target)
  {
    // Preferred-size counterpart of the formula traced in maximumLayoutSize.
    int totalWidth = 0; // Total width
    if (centerComp != null && centerComp.isVisible())
    {
      totalWidth += centerComp.getPreferredSize().width;      
    }

    if (!sideComps.isEmpty()) // Add Horizontal GAP
    {
      totalWidth += hgap;
    }

    int sideWidth = 0;
    for (Component comp : sideComps)
    {
      if (comp.isVisible())
      {
        sideWidth = Math.max(sideWidth, comp.getPreferredSize().width);
      }
    }

    totalWidth += sideWidth;

    int totalHeight = 0; // Total Height
    if (centerComp != null && centerComp.isVisible())
    {
      totalHeight += centerComp.getPreferredSize().height;
    }

    int sideHeight = 0;
    for (Component comp : sideComps)
    {
      if (comp.isVisible())
      {
        sideHeight += comp.getPreferredSize().height;
        sideHeight += vgap; // Add vertical GAP
      }
    }
    sideHeight = Math.max((sideHeight - vgap), 0); // Subtract extra vGap

    totalHeight = Math.max(totalHeight, sideHeight);

    Insets insets = target.getInsets();
    return new Dimension(totalWidth + insets.left + insets.right,
        totalHeight + insets.top + insets.bottom);
  }

  /*
   * @see
   * java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
   */
  public void removeLayoutComponent(Component comp)
  {
    // The nucleus is checked first, so a component matching it is never also removed from the
    // satellite list; List.remove drops only the first occurrence.
    if (centerComp != null && centerComp.equals(comp))
    {
      centerComp = null;
    }
    else
    {
      sideComps.remove(comp);
    }
  }

  /*
   * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
   */
  public void layoutContainer(Container target)
  {
    if (centerComp!=null && centerComp.isVisible())
    {
      layoutWithNucleus(target);
    }
    else
    {
      layoutNoNucleus(target);
    }
  }

  private void layoutNoNucleus(Container target)
  {
    Insets insets = target.getInsets();

    int mainWidth = target.getWidth() - insets.left - insets.right;
    int mainHeight = target.getHeight() - insets.top - insets.bottom;

    int totalCompWidth = 0;
    for (Component comp : sideComps)
    {
      if (!comp.isVisible())
      {
        continue;
      }
      // A satellite taller at minimum than the inner height is skipped in both passes, so it is
      // neither sized nor moved and keeps its previous bounds.
      if (comp.getMinimumSize().height > mainHeight)
      {
        continue;
      }
      totalCompWidth += comp.getPreferredSize().width;
      totalCompWidth += hgap;
    }
    // Each counted satellite added a trailing hgap, so one is removed; this clamps to 0 when none
    // were counted.
    totalCompWidth = Math.max(totalCompWidth - hgap, 0);
    int posx = insets.left;
    if (totalCompWidth < mainWidth)
    { // could align center
      // Centres the row. mainWidth 300 and total 110 give 95 past the left inset.
      posx = insets.left + (mainWidth - totalCompWidth) / 2;
    }
    for (Component comp : sideComps)
    {
      if (!comp.isVisible())
      {
        continue;
      }
      if (comp.getMinimumSize().height > mainHeight)
      {
        continue;
      }
      int posy = insets.top;
      int compHeight = mainHeight;

      // Shorter satellites are centred vertically at their preferred height; others are given
      // exactly the inner height.
      if (comp.getPreferredSize().height < mainHeight)
      {
        posy = insets.top + (mainHeight - comp.getPreferredSize().height) / 2;
        compHeight = comp.getPreferredSize().height;
      }
      comp.setSize(comp.getPreferredSize().width, compHeight);
      // Once a satellite's right edge would pass the inner right edge, it moves to width + 1.
      // Because posx keeps growing from there, every later satellite also lands outside.
      if (posx + comp.getPreferredSize().width > insets.left + mainWidth)
      {
        posx = target.getWidth() + 1; // Hide
      }
      comp.setLocation(posx, posy);
      posx += comp.getPreferredSize().width;
      posx += hgap;
    }

    // Set minimized state
    for (Component comp : sideComps)
    {
      if (comp instanceof JComponent)
      {
        JComponent jcomp = (JComponent) comp;
        // Set on every JComponent satellite, including hidden or skipped ones.
        jcomp.putClientProperty("minimized", false);
      }
    }
  }

  private void layoutWithNucleus(Container target)
  {
    Insets insets = target.getInsets();

    int mainWidth = target.getWidth() - insets.left - insets.right;
    int mainHeight = target.getHeight() - insets.top - insets.bottom;

    int sideWidth = 0;
    for (Component comp : sideComps)
    {
      if (!comp.isVisible())
      {
        continue;
      }
      // Satellites wider at minimum than the whole inner area are left out when choosing the
      // column width.
      if ( comp.getMinimumSize().width > mainWidth)
      {
        continue;
      }
      // The column is as wide as the widest minimum width among the remaining visible satellites.
      sideWidth = Math.max(sideWidth, comp.getMinimumSize().width);
    }

    sideWidth = Math.min(mainWidth, sideWidth);

    // The nucleus takes the rest. Example: inner width 500, column 120, hgap 5 gives 375.
    int centerWidth = mainWidth - sideWidth - hgap;
    
    // The nucleus is never narrower than its minimum, which can push the column past the right
    // edge.
    centerWidth = Math.max(centerComp.getMinimumSize().width, centerWidth);

    // The nucleus fills at least the inner height. If its minimum height is larger, it is sized to
    // that and then placed below the container.
    int centerHeight = Math.max(mainHeight, centerComp.getMinimumSize().height);
    centerComp.setSize(centerWidth, centerHeight);
    if (centerHeight > mainHeight)
    { // Hide
      centerComp.setLocation(insets.left, target.getHeight() + 1);
    }
    else
    { // Set to the left of the screen
      centerComp.setLocation(insets.left, insets.top);
    }

    int posy = insets.top;
    for (Component comp : sideComps)
    {
      if (!comp.isVisible())
      {
        continue;
      }
      // This skips exactly the satellites excluded at the width step, since sideWidth covers every
      // other visible one.
      if (comp.getMinimumSize().width > sideWidth)
      {
        continue;
      }
      // The bottom is compared with mainHeight, and posy keeps growing from the hidden position,
      // so this satellite and all later ones end up below the container.
      if ((posy + comp.getMinimumSize().height) > mainHeight)
      {
        posy =  target.getHeight() + 1; // Hide
      }
      // Every placed satellite gets the full column width and its own minimum height.
      comp.setSize(sideWidth, comp.getMinimumSize().height);
      comp.setLocation(insets.left + centerWidth + hgap, posy);
      posy += comp.getMinimumSize().height;
      posy += vgap;
    }

    // Set minimized state
    for (Component comp : sideComps)
    {
      if (comp instanceof JComponent)
      {
        JComponent jcomp = (JComponent) comp;
        // Marks all JComponent satellites as minimized while a nucleus is shown.
        jcomp.putClientProperty("minimized", true);
      }
    }
  }
}
