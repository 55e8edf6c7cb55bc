/*
 * Builds an undecorated, non-modal pop-up that lists broadcast messages as cards, each showing a
 * formatted time, a priority label and the message body. The constructor assembles a draggable
 * header with a close button, then fills a vertically scrolling panel by calling createMessageTile
 * once per message, or shows a centered placeholder when the list is null or empty. Each tile
 * sends MIME-looking content through parseMimeToContainer and renderBodyPart, which turn
 * text/plain and text/html parts into text areas or HTML panes; other content is shown as plain
 * text. Text components are pinned to a fixed width by constrainTextComponentSize so they wrap
 * inside the 600-pixel tiles.
 */
package in.gov.valberio.ec.ui.notification;

import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.service.ucCommunication.BroadcastMessage;
import in.gov.valberio.ec.swing.CustomRoundedBorder;
import in.gov.valberio.ec.telemetry.TelemetryService;

import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageWindowView extends JDialog {
	private static final Logger LOGGER = LoggerFactory.getLogger(MessageWindowView.class);

    private static final Color customBlue = new Color(19, 126, 178);
    /**
     * The blue border frames the whole dialog through the root pane, and the lighter one frames
     * the header panel.
     */
    private final CustomRoundedBorder roundedBorderBlue = new CustomRoundedBorder(customBlue, 5, false);
    private final CustomRoundedBorder roundedBorderHeader = new CustomRoundedBorder(new Color(0, 166, 244), 10, false);


    /**
     * The third argument to super, false, makes the dialog non-modal so the owner frame stays
     * usable while it is open.
     */
    public MessageWindowView(Frame owner, List<BroadcastMessage> messages) {
        super(owner, "Broadcast Messages", false);

        setLayout(new BorderLayout());
        setSize(650, 500);
        setLocationRelativeTo(owner);
        // Without window decorations there is no title bar, so moving and closing the window rely
        // on the header's drag listeners and its X button.
        setUndecorated(true);

        getRootPane().setBorder(roundedBorderBlue);
        getContentPane().setBackground(new Color(250, 253, 253));
        
        this.addWindowFocusListener(new WindowFocusListener(){
            public void windowGainedFocus(WindowEvent e) {}
            // Clicking anywhere outside the dialog makes it lose focus and disposes it, so it acts
            // like a transient pop-up and cannot be left open behind other windows.
            public void windowLostFocus(WindowEvent e) {
                // Dispose when the window (the pop-up) loses focus
                dispose(); 
            }
        });

        // Header panel
        JPanel header = new JPanel(new BorderLayout());
        header.setBackground(new Color(0, 166, 244));
        header.setBorder(roundedBorderHeader);

        JLabel titleLabel = new JLabel("Notifications");
        titleLabel.setForeground(Color.WHITE);
        titleLabel.setFont(new Font("Arial", Font.BOLD, 12));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 12, 3, 12));
        header.add(titleLabel, BorderLayout.WEST);

        // Close button
        JButton closeBtn = new JButton("X");
        Dimension size = new Dimension(20,20);
        closeBtn.setPreferredSize(size);
        
        Color normalColor = new Color(251, 243, 239);
        Color hoverColor  = new Color(106, 114, 130);
        
        closeBtn.setContentAreaFilled(false);
        // Together with setContentAreaFilled(false), this empty border means the button paints
        // only its X glyph, with 12 pixels of space on the right.
        closeBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
        closeBtn.setForeground(normalColor);
        closeBtn.setFont(new Font("Arial", Font.BOLD, 12));
        // Only the glyph colour changes on hover, because the button paints no background.
        closeBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                closeBtn.setForeground(hoverColor); 
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                closeBtn.setForeground(normalColor);
            }
        });

        closeBtn.setCursor(new Cursor(Cursor.HAND_CURSOR));
        closeBtn.addActionListener(e -> dispose());
        header.add(closeBtn, BorderLayout.EAST);
        
        add(header, BorderLayout.NORTH);
        
        // A one-element array lets both anonymous listeners share and update the press point,
        // since captured locals must be effectively final.
        final Point[] dragPoint = { new Point() };

        header.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                dragPoint[0].x = e.getX();
                dragPoint[0].y = e.getY();
            }
        });

        header.addMouseMotionListener(new MouseAdapter() {
            public void mouseDragged(MouseEvent e) {
                Point currLocation = getLocation();
                // Event coordinates are relative to the header, which moves with the window, so
                // the grab offset stays fixed; e.g. window at (100,200), press at (30,10), drag
                // event at (45,12) moves the window to (115,202).
                setLocation(currLocation.x + e.getX() - dragPoint[0].x,
                            currLocation.y + e.getY() - dragPoint[0].y);
            }
        });

        // Scrollable message panel
        
        ScrollablePanel listPanel = new ScrollablePanel();

        // BoxLayout on the Y axis stacks the tiles top to bottom in list order.
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
        listPanel.setOpaque(false);
        listPanel.setBorder(new EmptyBorder(10, 25, 20, 25)); 

        JScrollPane scrollPane = new JScrollPane(listPanel);
        // A null list and an empty list both lead to the placeholder branch.
        if(messages != null && !messages.isEmpty()) {
            for (BroadcastMessage msg : messages) {
                listPanel.add(createMessageTile(msg));
            }
        }
        else {
        	// Handle the Case where there are no messages in incoming Data
        	JLabel noMsgLabel = new JLabel("No new messages.");
        	noMsgLabel.setForeground(Color.BLACK);
        	noMsgLabel.setFont(new Font("Arial", Font.BOLD, 15));
        	noMsgLabel.setAlignmentX(CENTER_ALIGNMENT);

        	// Glue above and below the label centers it vertically, but only because the fixed
        	// 400x400 preferred size below gives the glue room; the panel otherwise sizes to its
        	// preferred height.
        	listPanel.add(Box.createVerticalGlue());
        	listPanel.add(noMsgLabel);
        	listPanel.add(Box.createVerticalGlue());
 
        	listPanel.setPreferredSize(new Dimension(400, 400));
        }
 
        // Scrollbar Styling
        
        scrollPane.getVerticalScrollBar().putClientProperty(
            "FlatLaf.style",
            "trackArc: 999; thumbArc: 999; " +
            "track: #1e1f22; thumb: #4b4d50; " +
            "width: 6; showButtons: false"
        );
            
        // Removing the border and making the scroll pane and viewport non-opaque lets the content
        // pane background show around the tiles.
        scrollPane.setBorder(null);
        // This matches the 16-pixel unit increment that ScrollablePanel reports.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        add(scrollPane, BorderLayout.CENTER);        
        // Deferring the reset until pending layout work has run makes the view open at the first
        // message.
        SwingUtilities.invokeLater(() -> {
            scrollPane.getVerticalScrollBar().setValue(0);
        });
    }

    
    /**
     * Builds wrapper, then card, then the top row and body for one message. A failure while
     * parsing the body is only logged, and the tile is still returned with whatever body
     * components were added before the failure.
     */
    private JPanel createMessageTile(BroadcastMessage msg) {
    	LOGGER.info("Rendering message block for MessageId: "+ msg.getMsgId());

        // Caps the width at 600 and reports the preferred height, so the list's BoxLayout neither
        // widens the tile beyond 600 nor stretches it vertically.
        JPanel wrapper = new JPanel(new BorderLayout()) {

            public Dimension getMaximumSize() {
                return new Dimension(600, getPreferredSize().height);
            }
        };
        wrapper.setOpaque(false);
        // The 12-pixel bottom inset is the gap between tiles.
        wrapper.setBorder(new EmptyBorder(0, 0, 12, 0));
        wrapper.setAlignmentX(LEFT_ALIGNMENT);

        // Main content panel (grey background)
        JPanel card = new JPanel();
        card.setLayout(new BoxLayout(card, BoxLayout.Y_AXIS));
        card.setBackground(new Color(228, 236, 240));
        card.setMaximumSize(new Dimension(600, Integer.MAX_VALUE));

        // Timestamp
        String rawTime = msg.getTimestamp();
        String displayTime;

        // ZonedDateTime.parse needs ISO text with an offset or zone, and it is shown as day, short
        // month and 12-hour time with AM/PM. Any parse failure falls back to the raw string.
        try {
            ZonedDateTime zdt = ZonedDateTime.parse(rawTime);
            displayTime = zdt.format(DateTimeFormatter.ofPattern("dd MMM, hh:mm a"));
        } catch (Exception e) {
            displayTime = rawTime;
        }

        String priorityText;
        Color priorityColor;

        // Priority 1 shows Low, 2 shows Medium, and 3 or more shows High. Zero or negative values
        // show an empty label.
        if (msg.getPriority() == 1) {
            priorityText = "Priority: Low";
            priorityColor = new Color(97, 120, 138);
        } else if (msg.getPriority() == 2) {
            priorityText = "Priority: Medium";
            priorityColor = new Color(255, 167, 38);
        } else if (msg.getPriority() >= 3) {
            priorityText = "Priority: High";
            priorityColor = new Color(239, 83, 80);
        } else {
            priorityText = "";
            priorityColor = new Color(97, 120, 138); // default fallback
        }

        JLabel priorityLabel = new JLabel(priorityText);
        priorityLabel.setFont(new Font("Segoe UI", Font.BOLD, 10));
        priorityLabel.setForeground(priorityColor);
        
        JLabel timeLabel = new JLabel(displayTime);
        timeLabel.setFont(new Font("Segoe UI", Font.BOLD, 10));
        timeLabel.setForeground(new Color(97, 120, 138));
        
        JPanel topRow = new JPanel(new BorderLayout());
        topRow.setOpaque(false);
        topRow.setBorder(BorderFactory.createEmptyBorder(8, 10, 4, 12));
        topRow.add(timeLabel, BorderLayout.WEST);
        topRow.add(priorityLabel, BorderLayout.EAST);
        // Pinning the maximum height to the preferred height stops the card's BoxLayout from
        // handing extra vertical space to this row.
        topRow.setMaximumSize(new Dimension(Integer.MAX_VALUE, topRow.getPreferredSize().height));
        

        // The card uses BoxLayout, which ignores the constraint argument, so the row sits on top
        // only because it is added first.
        card.add(topRow, BorderLayout.NORTH);

        // Content 
        JPanel contentBody = new JPanel();
        contentBody.setLayout(new BoxLayout(contentBody, BoxLayout.Y_AXIS));
        contentBody.setOpaque(false);

        card.add(contentBody, BorderLayout.CENTER);

        // Mime-Parsing Logic
        try {
        	String rawData = msg.getContent();
            // The body is treated as MIME whenever this header text appears anywhere in it. Null
            // content throws here and is handled by the catch below.
            if (rawData.contains("Content-Type:")) {
                parseMimeToContainer(rawData, contentBody);
            } else {
                // Fallback in case the data is plain text and does not follow the MIME format
            	JTextArea text = new JTextArea(rawData);
                // Font and insets are set before sizing because the computed preferred height
                // depends on them.
                setupTextArea(text);
                constrainTextComponentSize(text);
                
                contentBody.add(text);
            }
        } catch (Exception e) {
        	LOGGER.error("Failed to render the message with ID: {}", msg.getMsgId(), e);
        }

        wrapper.add(card, BorderLayout.CENTER);
        LOGGER.info("Rendered message block successfully for MessageId: "+ msg.getMsgId());

        return wrapper;
    }
    
   
    // Custom MIME parsing logic to allow for correct rendering of text and html data accordingly 
    private void parseMimeToContainer(String rawData, JPanel container) throws Exception {
        
    	// An empty Properties object is enough because the session is only used to parse the
    	// message. getBytes uses the platform default charset.
    	Session session = Session.getDefaultInstance(new Properties());
        
        InputStream is = new ByteArrayInputStream(rawData.getBytes());
        MimeMessage message = new MimeMessage(session, is);

        // Each top-level part of a multipart message is rendered in order. A nested multipart part
        // is neither text type, so renderBodyPart logs and skips it.
        if (message.getContent() instanceof MimeMultipart) {
            MimeMultipart multipart = (MimeMultipart) message.getContent();

            for (int i = 0; i < multipart.getCount(); i++) {
                renderBodyPart(multipart.getBodyPart(i), container);
            }
        }
        else {

            renderBodyPart(message, container);
        }
    }

    /**
     * Only text/plain and text/html are displayed; every other type is logged and skipped. The
     * container is a BoxLayout panel that ignores the CENTER constraint, so parts stack in the
     * order they are added.
     */
    private void renderBodyPart(Part part, JPanel container) throws Exception {
        if (part.isMimeType("text/plain")) {
        	JTextArea textArea = new JTextArea(part.getContent().toString());
        	setupTextArea(textArea);
            constrainTextComponentSize(textArea);

        	container.add(textArea, BorderLayout.CENTER);
        } else if (part.isMimeType("text/html")) {
        	JEditorPane htmlPane = new JEditorPane();
        	String htmlContent = part.getContent().toString();

            // HTML content
            htmlPane.setContentType("text/html");
            // The content type is set before the text so the string is parsed as HTML instead of
            // being shown as raw markup.
            htmlPane.setText(htmlContent);
            
            // Sizing happens after setText so the preferred height reflects the rendered HTML.
            constrainTextComponentSize(htmlPane);

            htmlPane.setEditable(false);
            htmlPane.addHyperlinkListener(e -> {
                // Only clicks are handled; hover enter and exit events are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    try {
                        if (Desktop.isDesktopSupported()) {
                            Desktop.getDesktop().browse(e.getURL().toURI());
                        }
                    } 
                    catch (Exception ex) {
         			   // A failure to open the link is logged and posted to telemetry with error
         			   // code UC_COM_002 and no extra arguments.
         			   LOGGER.error("Failed to open the Hyperlink", ex);
         			   TelemetryService.getTelemetryServiceInstance().postLogData(ex,ErrorCodes.UC_COM_002.getErrorCode(), 
         						new String[]{});
                    }
                }
            });

            container.add(htmlPane, BorderLayout.CENTER);
        }
        else {
        	LOGGER.error("Rendering is not supported for given Content-Type");
        }
    }

    private void setupTextArea(JTextArea textArea) {
    	textArea.setEditable(false);
    	// Word-wrapping lines is what lets the fixed width in constrainTextComponentSize turn into
    	// a taller, multi-line component.
    	textArea.setLineWrap(true);
    	textArea.setWrapStyleWord(true);
    	textArea.setForeground(new Color(97, 120, 138));
    	textArea.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    	// Making the area non-opaque lets the card's grey background show behind the text.
    	textArea.setOpaque(false);
    	textArea.setFont(new Font("Segoe UI", Font.BOLD, 13));
    }
    
    // Fix the size of the component with respect to its text data
    private void constrainTextComponentSize(JComponent textComponent) {
    	// 560 is the 600-pixel tile width minus 40. Setting the width first makes getPreferredSize
    	// compute the wrapped height for that width; e.g. text that wraps into three lines gets
    	// three line heights plus the 10-pixel bottom inset. Both the preferred and maximum sizes
    	// are then pinned to that 560-by-height box.
    	int fixedWidth = 600 - 40;
    	textComponent.setSize(new Dimension(fixedWidth, Integer.MAX_VALUE)); // Forces layout calculation
    	Dimension prefSize = textComponent.getPreferredSize();
    	textComponent.setPreferredSize(new Dimension(fixedWidth, prefSize.height));
    	textComponent.setMaximumSize(new Dimension(fixedWidth, prefSize.height));
    }
    
    
    // Smooth Scrolling Implementation 
    private class ScrollablePanel extends JPanel implements Scrollable {
        
        /**
         * The viewport's preferred size follows the panel's own preferred size.
         */
        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }
        
        /**
         * Each arrow or wheel step scrolls 16 pixels.
         */
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 16; // Adjust for smoothness
        }
        
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            // A page step scrolls by one full visible height.
            return visibleRect.height;
        }
        
        /**
         * The panel is kept as wide as the viewport, so there is no horizontal scrolling and
         * wrapped tiles fit the visible width.
         */
        public boolean getScrollableTracksViewportWidth() {
            return true;
        }
        
        /**
         * The panel keeps its own preferred height and scrolls vertically, which is why the
         * empty-list placeholder needs an explicit preferred size.
         */
        public boolean getScrollableTracksViewportHeight() {

            return false; 
        }
    }
}
