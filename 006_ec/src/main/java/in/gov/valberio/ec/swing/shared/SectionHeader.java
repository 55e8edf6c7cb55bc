/*
 * A section header bar, split by BorderLayout into a left and a right horizontal box, with a bold
 * 12-point title label first in the left box. Both add() overrides send children to the left box
 * unless the constraint is "right". setText() localizes through the decorator when one is present
 * and otherwise looks up or shows the raw text. paintComponent() draws a full-size gradient chosen
 * by the online flag.
 */
package in.gov.valberio.ec.swing.shared;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.apache.commons.lang.StringUtils;

/**
 * Header for section added to the Main Panel
 * <p>
 *
 */
public class SectionHeader extends JComponent {

    // GUI
    private final JLabel headText;
    /**
     * Children added through add() go here in call order, laid out left to right.
     */
    private final TransparentBox leftPanel;
    private final TransparentBox rightPanel;

    /**
     * Recreated on every paint from the current isOnline value.
     */
    private LinearGradientBackground background;
    private final IResourceBundleContext rbCtxt;
    private final L10nDecorator ldeco;

    private boolean isOnline = false;

    /**
     * Constructs without a L10nDecorator or resource bundle context
     */
    public SectionHeader() {
        // With no decorator and no context, setText() shows its argument verbatim.
        this(null, null);
    }

    /**
     * Constructs with a L10nDecorator
     *
     * @param deco L10nDecorator
     */
    public SectionHeader(L10nDecorator deco, IResourceBundleContext ctxt) {

        this.ldeco = deco;
        this.rbCtxt = ctxt;

        leftPanel = new TransparentBox();
        BoxLayout bl1 = new BoxLayout(leftPanel, BoxLayout.X_AXIS);
        leftPanel.setLayout(bl1);

        rightPanel = new TransparentBox();
        BoxLayout bl2 = new BoxLayout(rightPanel, BoxLayout.X_AXIS);
        rightPanel.setLayout(bl2);


        setLayout(new BorderLayout(0, 0));
        // super.add is needed because this class's add() redirects to leftPanel, which would nest
        // the panels inside themselves.
        super.add(leftPanel, BorderLayout.WEST);
        super.add(rightPanel, BorderLayout.EAST);

        // A 1-pixel light grey outline around 3 pixels of inner padding.
        setBorder(new CompoundBorder(
                new LineBorder(Color.decode("#D2D2D2"), 1), new EmptyBorder(3, 3, 3, 3)));

        headText = new JLabel();
        // This goes through the overridden add(), so the title becomes the first child of
        // leftPanel.
        add(headText);
        headText.setFont(headText.getFont().deriveFont(Font.BOLD, 12F));
    }

    /**
     * The decorator is tried first, and the bold 12-point font is set again after localize() so
     * the title keeps its weight and size.
     */
    public final void setText(String text) {
        if (ldeco != null) {
            ldeco.localize(headText, text);
            headText.setFont(headText.getFont().deriveFont(Font.BOLD, 12F));
        }

        // This fallback runs when there is no decorator or the decorator left the text blank: the
        // context's message is used, or the raw text when there is no context.
        if (ldeco == null || StringUtils.isBlank(headText.getText())) {
            if (rbCtxt != null) {
                headText.setText(rbCtxt.getMessage(text));
            } else {
                headText.setText(text);
            }
        }
    }

    @Override
    public final Component add(Component comp) {
        return leftPanel.add(comp);
    }

    @Override
    public final void add(Component comp, Object constraints) {
       // A null constraint or any value other than "right" (case-insensitive) goes to the left
       // box. That includes BorderLayout names such as "East".
       if(constraints == null){
            leftPanel.add(comp);
        }else if(constraints.toString().equalsIgnoreCase("right")){
              rightPanel.add(comp);
        }else{
            leftPanel.add(comp);
        }   
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * There is no repaint here, so a change shows on the next paint.
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }

    @Override
    protected void paintComponent(Graphics g) {

        // Online paints white fading to light blue; offline paints light grey up to white. Each
        // list of stops gives the positions, as fractions from 0 to 1, of the matching four
        // colours.
        if (isOnline) {
            background = new LinearGradientBackground()
                    .direction(1)
                    .borderSize(1)
                    .roundingSize(0, 0)
                    .gradientColors("#FFFFFF, #e3f3fa, #e3f3fa, #cceeff")
                    .gradientStops("0, 0.7, 0.8, 1");
        } else {
            background = new LinearGradientBackground()
                    .direction(1)
                    .borderSize(1)
                    .roundingSize(0, 0)
                    .gradientColors("#E8E8E8, #E6E6E6, #E6E6E6, #FFFFFF")
                    .gradientStops("0, 0.5, 0.51, 1");
        }
        // super.paintComponent is not called; the gradient alone fills the whole bounds before
        // children paint.
        background.doPaint(this, g, 0, 0, getWidth(), getHeight());
    }

}
