/*
 * Fixed-width notice panel with a coloured title bar above a read-only, scrollable HTML list of
 * the given lines. A Swing timer started in the constructor flips a flag every half second and
 * rebuilds the whole HTML, so the entries alternate between red and black until stopBlinking is
 * called. Each line is HTML-escaped, and entries are separated by horizontal rules.
 */
package in.gov.valberio.ec.ui.enrol.operator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

public class NoticeBoardPanel extends JPanel {
    private static final Color BG_COLOR     = new Color(255, 255, 200);
    private static final Color HEADER_BG    = new Color(255, 230, 150);
    private static final Font HEADER_FONT  = new Font("Arial", Font.BOLD, 18);
    private static final Font BODY_FONT    = new Font("Arial", Font.PLAIN, 14);
    private static final int WIDTH = 280;
    private static final int BLINK_DELAY = 500; // milliseconds

    private final JEditorPane htmlPane;
    /**
     * Stored as passed in, not copied, so changes to the list appear at the next blink tick.
     */
    private final List<String>  bulletLines;
    private boolean blinkOn = false;
    private Timer blinkTimer;

    public NoticeBoardPanel(List<String> bulletLines, String title) {
        this.bulletLines = bulletLines;
        
        setLayout(new BorderLayout());
        setBackground(BG_COLOR);
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.GRAY),
            new EmptyBorder(5, 10, 10, 10)
        ));

        // Header
        JLabel header = new JLabel(title, SwingConstants.CENTER);
        header.setFont(HEADER_FONT);
        header.setOpaque(true);
        header.setBackground(HEADER_BG);
        header.setForeground(Color.BLACK);
        header.setBorder(new EmptyBorder(8, 5, 8, 5));
        add(header, BorderLayout.NORTH);

        // HTML content pane
        htmlPane = new JEditorPane();
        htmlPane.setContentType("text/html");
        htmlPane.setEditable(false);
        htmlPane.setOpaque(false);
        // Lets the component's own font set the default text style of the HTML.
        htmlPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        htmlPane.setFont(BODY_FONT);

        JScrollPane scroll = new JScrollPane(htmlPane);
        scroll.setBorder(null);
        scroll.setOpaque(false);
        scroll.getViewport().setOpaque(false);
        add(scroll, BorderLayout.CENTER);

        // Fills the pane at once so it is not blank for the 500 ms before the timer's first tick.
        updateContent(); // initial content
        startBlinking();
    }

    private void startBlinking() {
        // Swing timers fire on the event dispatch thread, so updateContent may touch the pane
        // directly; the timer repeats until stopBlinking.
        blinkTimer = new Timer(BLINK_DELAY, e -> {
            blinkOn = !blinkOn;
            updateContent();
        });
        blinkTimer.start();
    }
    public void stopBlinking() {
        // Repeated calls, or calls after the timer has stopped, do nothing.
        if (blinkTimer != null && blinkTimer.isRunning()) {
            blinkTimer.stop();
        }
    }

    private void updateContent() {
        // Only this colour differs between ticks; the rest of the document is rebuilt the same way
        // each time.
        String color = blinkOn ? "red" : "black";
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head><style>")
          .append("div.entry { margin: 8px 0 8px 20px; line-height: 1.6; color: ")
          .append(color).append("; }")
          .append("hr { border: none; border-top: 1px solid #aaa; margin: 6px 0; }")
          .append("</style></head><body style='margin:0; font-family:Arial; font-size:14px;'>");

        for (int i = 0; i < bulletLines.size(); i++) {
            sb.append("<div class='entry'>")
              .append(escape(bulletLines.get(i)))
              .append("</div>");
            // A rule goes only between entries: three lines give two rules, one line gives none,
            // and an empty list gives an empty body.
            if (i < bulletLines.size() - 1) sb.append("<hr>");
        }
        sb.append("</body></html>");

        htmlPane.setText(sb.toString());
        // Puts the caret back at the start after each rebuild so the view stays at the top.
        htmlPane.setCaretPosition(0);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Width is pinned to 280 while height comes from the layout, so a parent that honours
        // preferred sizes will not widen it.
        return new Dimension(WIDTH, d.height);
    }

    private String escape(String text) {
        if (text == null) return "";
        // & is replaced first; doing it after < and > would turn the new &lt; into &amp;lt;. Null
        // lines become empty entries.
        return text.replace("&", "&amp;")
                   .replace("<", "&lt;")
                   .replace(">", "&gt;");
    }
}
