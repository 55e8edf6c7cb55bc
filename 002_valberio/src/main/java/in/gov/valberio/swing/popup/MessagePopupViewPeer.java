/*
 * Builds a modal message dialog with a title, an icon beside a message and a code line, and a
 * bottom row of button-like panels, all placed with GroupLayout. After construction the row holds
 * one red CLOSE panel. createOKInfo restyles it as a blue OK with the YES/NO panels hidden;
 * createInfoMessage hides it and puts blue YES and NO panels in the row instead. No mouse or
 * action listeners are attached here. The texts, the icon and click handling must come from
 * outside this class, which is why the fields are protected.
 */
package in.gov.valberio.swing.popup;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Objects;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class MessagePopupViewPeer extends JDialog {

    /**
     * Each button is a JLabel inside a coloured JPanel: bLabel in bPanel for the single button,
     * yesLabel in yesPanel and noLabel in noPanel for the pair; the button field is the row that
     * holds them.
     */
    protected JLabel bLabel;
    protected JPanel bPanel;
    protected JPanel button;
    protected JLabel codeLabel;
    protected JLabel icon;
    protected JPanel main;
    protected JPanel messagePanel;
    protected JLabel msgLabel;
    protected JLabel titleLabel;
    protected JPanel yesPanel;
    protected JLabel yesLabel;
    protected JPanel noPanel;
    protected JLabel noLabel;
    /**
     * Only the default CLOSE panel uses customRed; both create methods switch to customBlue.
     */
    private final Color customRed = new Color(246, 86, 86);
    private static final Color customBlue = new Color(19, 126, 178);

    /**
     * Passing true makes the dialog modal to its owner, so showing it blocks the caller until it
     * closes.
     */
    public MessagePopupViewPeer(Frame parent) {
        super(parent, true);
        initComponents();
    }

    public MessagePopupViewPeer(Dialog parent) {
        super(parent, true);
        initComponents();
    }

    public MessagePopupViewPeer() {
        initComponents();
    }

    private void initComponents() {

        main = new JPanel();
        button = new JPanel();
        bPanel = new JPanel();
        bLabel = new JLabel();
        titleLabel = new JLabel();
        messagePanel = new JPanel();
        msgLabel = new JLabel();
        icon = new JLabel();
        codeLabel = new JLabel();
        yesPanel = new JPanel();
        yesLabel = new JLabel();
        noPanel = new JPanel();
        noLabel = new JLabel();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The 200x200 size is replaced when pack runs at the end, so only the (100,100) position
        // remains.
        setBounds(new Rectangle(100, 100, 200, 200));
        ClassLoader cl;
        cl = Thread.currentThread().getContextClassLoader();
        // requireNonNull makes a missing empty.png on the classpath fail construction with a
        // NullPointerException.
        Image img = new ImageIcon(Objects.requireNonNull(cl.getResource("uidlaf/images/empty.png"))).getImage();
        setIconImage(img);
        main.setBackground(Color.white);

        button.setBackground(Color.white);

        bPanel.setBackground(customRed);
        bLabel.setFont(new Font("Segoe UI", Font.BOLD, 14));
        bLabel.setForeground(Color.white);
        bLabel.setHorizontalAlignment(SwingConstants.CENTER);
        bLabel.setText("CLOSE");

        // bLabel fills bPanel, with a preferred size of 100x31 that can grow.
        GroupLayout bPanelLayout = new GroupLayout(bPanel);
        bPanel.setLayout(bPanelLayout);
        bPanelLayout.setHorizontalGroup(
                bPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(bLabel, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE));
        bPanelLayout.setVerticalGroup(
                bPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(bLabel, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE));

        GroupLayout buttonLayout = new GroupLayout(button);
        button.setLayout(buttonLayout);
        // Flexible container gaps on both sides centre bPanel horizontally; vertically it gets a
        // default gap above and at least 17 pixels below.
        buttonLayout.setHorizontalGroup(
                buttonLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(bPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        buttonLayout.setVerticalGroup(
                buttonLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonLayout.createSequentialGroup().addContainerGap().addComponent(bPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(17, Short.MAX_VALUE)));

        titleLabel.setFont(new Font("Verdana", Font.BOLD, 18));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);

        messagePanel.setBackground(Color.white);

        msgLabel.setBackground(Color.white);
        msgLabel.setFont(new Font("Verdana", Font.PLAIN, 14));
        msgLabel.setForeground(new Color(102, 102, 102));

        codeLabel.setBackground(Color.white);
        codeLabel.setFont(new Font("Verdana", Font.PLAIN, 10));

        GroupLayout messagePanelLayout = new GroupLayout(messagePanel);
        messagePanel.setLayout(messagePanelLayout);
        // Horizontally: a flexible gap (preferred 20), the icon fixed at 41 wide, a 16-pixel gap,
        // then msgLabel above codeLabel in a non-resizable column, then a trailing gap of
        // preferred 46.
        messagePanelLayout.setHorizontalGroup(
                messagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, messagePanelLayout.createSequentialGroup().addGap(0, 20, Short.MAX_VALUE).addComponent(icon, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE).addGap(16, 16, 16).addGroup(messagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(msgLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(codeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(46, Short.MAX_VALUE)));
        // Vertically, msgLabel takes 35 pixels at the top and codeLabel 16 at the bottom, with a
        // stretchable gap between. The icon spans the column's full height and nothing follows
        // below.
        messagePanelLayout.setVerticalGroup(
                messagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(messagePanelLayout.createSequentialGroup().addGroup(messagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(messagePanelLayout.createSequentialGroup().addComponent(msgLabel, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE).addComponent(codeLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)).addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(0, 0, 0)));

        GroupLayout mainLayout = new GroupLayout(main);
        main.setLayout(mainLayout);
        // The title and message panel span the full width; the button row is trailing-aligned
        // after a container gap.
        mainLayout.setHorizontalGroup(
                mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(titleLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(messagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, mainLayout.createSequentialGroup().addContainerGap().addComponent(button, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Top to bottom: the 48-pixel title, a flexible related gap, the message panel, an
        // unrelated gap, then the button row with no bottom gap.
        mainLayout.setVerticalGroup(
                mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(mainLayout.createSequentialGroup().addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(messagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(button, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0)));

        // The content pane holds only main, which stretches in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(main, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(main, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        // pack sizes the dialog to the layout's preferred size computed above.
        pack();
    }

    /**
     * Keeps the single-button row but turns it from red CLOSE into blue OK. The YES and NO panels,
     * which the initial layout never places, are set invisible.
     */
    public void createOKInfo() {

        yesPanel.setVisible(false);
        noPanel.setVisible(false);
        titleLabel.setText("Info");
        bPanel.setBackground(customBlue);
        bLabel.setText("OK");

    }

    /**
     * Switches to a YES/NO pair and is an alternative to createOKInfo, not a follow-up to it.
     */
    public void createInfoMessage() {

        // bPanel stays a child of the button row; hiding it keeps it from showing, since the
        // layout below does not position it.
        bPanel.setVisible(false);

        yesPanel.setBackground(customBlue);

        yesLabel.setFont(new Font("Segoe UI", Font.BOLD, 14));
        yesLabel.setForeground(Color.white);
        yesLabel.setHorizontalAlignment(SwingConstants.CENTER);
        yesLabel.setText("YES");

        // The YES and NO panels mirror bPanel's sizing: a label filling a panel of preferred
        // 100x31.
        GroupLayout yesPanelLayout = new GroupLayout(yesPanel);
        yesPanel.setLayout(yesPanelLayout);
        yesPanelLayout.setHorizontalGroup(
                yesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(yesLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE));
        yesPanelLayout.setVerticalGroup(
                yesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(yesLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE));

        noPanel.setBackground(customBlue);

        noLabel.setFont(new Font("Segoe UI", Font.BOLD, 14));
        noLabel.setForeground(Color.white);
        noLabel.setHorizontalAlignment(SwingConstants.CENTER);
        noLabel.setText("NO");

        GroupLayout noPanelLayout = new GroupLayout(noPanel);
        noPanel.setLayout(noPanelLayout);
        noPanelLayout.setHorizontalGroup(
                noPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(noLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE));
        noPanelLayout.setVerticalGroup(
                noPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(noLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE));

        // A new GroupLayout replaces the one set in initComponents. It centres YES and NO with a
        // fixed 70-pixel gap between them, aligns their tops and keeps the 17-pixel minimum gap
        // below. GroupLayout adds both panels to the row as it refers to them.
        GroupLayout buttonLayout = new GroupLayout(button);
        button.setLayout(buttonLayout);
        buttonLayout.setHorizontalGroup(
                buttonLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(yesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(70, 70, 70).addComponent(noPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        buttonLayout.setVerticalGroup(
                buttonLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonLayout.createSequentialGroup().addContainerGap().addGroup(buttonLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(noPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(yesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(17, Short.MAX_VALUE)));

        // Both create methods give the title "Info"; the constructor leaves it empty.
        titleLabel.setText("Info");
    }
}
