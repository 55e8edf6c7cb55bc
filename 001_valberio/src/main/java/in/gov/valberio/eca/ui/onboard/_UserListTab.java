/*
 * Builds the Swing panel for the onboarding user-list tab: a filter row across the top with a
 * query field, four role options and a refresh button, a single-selection user table below it on
 * the left, and on the right a header, hand and eye statistic views and delete/next buttons.
 * setResourceBundleContext and setEventContext must both be called before prepare(). Building the
 * table, the filter row and the nav buttons fetches listeners from the event context, and the nav
 * labels come from the resource bundle context. toSwing() returns null until prepare() has run.
 * Other code reads the exported elements by their ids, as the validation delegate does with the
 * table's selectedRows.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.eca.ui.swing.bio.BioStatElementFactory;
import in.gov.valberio.eca.ui.swing.bio.LeftEyeField;
import in.gov.valberio.eca.ui.swing.bio.LeftHandStatField;
import in.gov.valberio.eca.ui.swing.bio.RightEyeField;
import in.gov.valberio.eca.ui.swing.bio.RightHandStatField;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.BeanTableModel;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;

class _UserListTab implements IViewElementComposite, IOnboardConstants {

    /** User List Table */
    @ExportViewElement(as = "eID_Ob_ListUserTable", using = StandardSwingElementFactory.class)
    private JTable userTable;

    /** search query field, filters the table */
    @ExportViewElement(as = "eID_Ob_ListQueryStr", using = StandardSwingElementFactory.class)
    private JTextField queryField;

    /** option to filter by all */
    @ExportViewElement(as = "eID_Ob_ListOptAll", using = StandardSwingElementFactory.class)
    private JRadioButton allOpt;

    /** option to filter by operators */
    @ExportViewElement(as = "eID_Ob_ListOptOp", using = StandardSwingElementFactory.class)
    private JRadioButton operatorOpt;

    /** option to filter by introducers */
    @ExportViewElement(as = "eID_Ob_ListOptIntro", using = StandardSwingElementFactory.class)
    private JRadioButton introducerOpt;

    /** option to filter by supervisors */
    @ExportViewElement(as = "eID_Ob_ListOptSup", using = StandardSwingElementFactory.class)
    private JRadioButton supervisorOpt;

    /** Refresh the contents in the table */
    @ExportViewElement(as = "eID_Ob_ListRefreshBut", using = StandardSwingElementFactory.class)
    private JButton refreshBut;

    /** Left Hand Statistics View (readonly) */
    @ExportViewElement(as = "eID_Ob_ListLeftHand", using = BioStatElementFactory.class)
    private LeftHandStatField leftHand;

    /** Right Hand Statistics View (readonly) */
    @ExportViewElement(as = "eID_Ob_ListRightHand", using = BioStatElementFactory.class)
    private RightHandStatField rightHand;

    /** Left Eye Statistics View (readonly) */
    @ExportViewElement(as = "eID_Ob_ListLeftEye", using = StandardSwingElementFactory.class)
    private LeftEyeField leftEye;

    /** Right Eye Statistics View (readonly) */
    @ExportViewElement(as = "eID_Ob_ListRightEye", using = StandardSwingElementFactory.class)
    private RightEyeField rightEye;

    /** delete the selected user */
    @ExportViewElement(as = "eID_Ob_ListDeleteBut", using = StandardSwingElementFactory.class)
    private JButton deleteUserBut;

    /** Next Tab button */
    @ExportViewElement(as = "eID_Ob_ListNextBut", using = StandardSwingElementFactory.class)
    private JButton nextBut;

    /**
     * Supplies the localized labels for the delete and next buttons; read only inside
     * createNavPanel during prepare().
     */
    private IResourceBundleContext rbCtxt;
    /**
     * Source of the four listeners looked up by handler id (selection change, refresh, unboard,
     * next); read while prepare() builds the components.
     */
    private IEventContext evtCtxt;
    private TransparentBox tabPanel;

    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        this.rbCtxt = ctxt;
    }

    public void setEventContext(IEventContext ctxt) {
        this.evtCtxt = ctxt;
    }

    /**
     * Creates every exported component and wires its listeners, so the fields are null before this
     * runs. A second call builds a fresh panel and replaces all fields and listeners.
     */
    void prepare() {
        // Guides are columns {-1.0, 5, 400} and rows {35, 5, -1.0}. The constraint strings below
        // address cells 0..2 on each axis, where index 1 is the 5-pixel gap.
        double mainGuides[][] = new double[][] { //
        new double[] { -1.0, 5, 400 }, //
                new double[] { 35, 5, -1.0 }
        };
        this.tabPanel = new TransparentBox(new TableLayout(mainGuides));
        this.tabPanel.setBorder(new EmptyBorder(15, 15, 15, 15));

        // filter area on top, user table below it
        this.tabPanel.add(createFilterArea(), "0, 0, 2, 0, full, full");
        this.tabPanel.add(createUserTable(), "0, 2, full, full");

        // Vertical stack for the side column: header, hand views, eye views, a 50-pixel strut,
        // then the nav buttons, in the order they are added.
        TransparentBox sideTopPanel = new TransparentBox();
        BoxLayout bl = new BoxLayout(sideTopPanel, BoxLayout.Y_AXIS);
        sideTopPanel.setLayout(bl);

        // Bio Metrics area
        TransparentBox header1 = new TransparentBox(new BorderLayout());
        header1.setBorder(new EmptyBorder(5, 30, 15, 30));
        JLabel label1 = new JLabel("Authenticated Positions");
        label1.setFont(label1.getFont().deriveFont(Font.BOLD, 16.0f));
        final SingleLineBorder h1Border = new SingleLineBorder().lineColor("#999999")
                .dashInterval("2, 2").lineThickness(1.0f).drawEdges(false, false, true, false);
        label1.setBorder(h1Border);
        header1.add(label1, BorderLayout.CENTER);
        sideTopPanel.add(header1);

        // Hand views sit with no gap between them, while eye views get a 30-pixel horizontal gap.
        TransparentBox handPanel = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 0, 0));
        TransparentBox eyedPanel = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 30, 0));

        this.leftHand = new LeftHandStatField();
        this.rightHand = new RightHandStatField();
        // Right is added before left, so in the centered flow the right-hand view is drawn on the
        // left of the pair; the eyes follow the same order.
        handPanel.add(this.rightHand);
        handPanel.add(this.leftHand);

        this.rightEye = new RightEyeField();
        this.leftEye = new LeftEyeField();
        eyedPanel.add(this.rightEye);
        eyedPanel.add(this.leftEye);

        sideTopPanel.add(handPanel);
        sideTopPanel.add(eyedPanel);

        sideTopPanel.add(Box.createVerticalStrut(50));
        sideTopPanel.add(createNavPanel());

        // BorderLayout gives the NORTH component only its preferred height, so the stack stays
        // packed at the top and the empty CENTER box takes the remaining height.
        TransparentBox sidePanel = new TransparentBox(new BorderLayout());
        sidePanel.add(sideTopPanel, BorderLayout.NORTH);
        sidePanel.add(new TransparentBox(), BorderLayout.CENTER);
        this.tabPanel.add(sidePanel, "2, 2, full, full");
    }

    JComponent toSwing() {
        return this.tabPanel;
    }

    /**
     * Needs the event context already set, since it looks up the selection listener before
     * returning the scroll-wrapped table.
     */
    private JComponent createUserTable() {

        BeanTableModel userTabModel = new BeanTableModel();
        // Column indices follow the order of these addColumn calls: 0 UID, 1 User ID, 2 User Name,
        // 3 Type, 4 Status. The width settings below depend on that order.
        userTabModel.addColumn("UID", "uid", String.class);
        userTabModel.addColumn("User ID", "userId", String.class);
        userTabModel.addColumn("User Name", "fullName", String.class);
        userTabModel.addColumn("Type", "userType", String.class);
        userTabModel.addColumn("Status", "onboardStatus", String.class);

        this.userTable = new JTable(userTabModel);

        this.userTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.userTable.setRowHeight(22);
        this.userTable.setRowSelectionAllowed(true);
        this.userTable.setColumnSelectionAllowed(false);
        this.userTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Columns 0, 1, 3 and 4 get equal preferred, min and max widths (100, 120, 70, 120). Under
        // AUTO_RESIZE_ALL_COLUMNS only column 2, User Name, can absorb a change in table width.
        this.userTable.getColumnModel().getColumn(0).setPreferredWidth(100);
        this.userTable.getColumnModel().getColumn(0).setMinWidth(100);
        this.userTable.getColumnModel().getColumn(0).setMaxWidth(100);
        this.userTable.getColumnModel().getColumn(1).setPreferredWidth(120);
        this.userTable.getColumnModel().getColumn(1).setMinWidth(120);
        this.userTable.getColumnModel().getColumn(1).setMaxWidth(120);
        this.userTable.getColumnModel().getColumn(3).setPreferredWidth(70);
        this.userTable.getColumnModel().getColumn(3).setMinWidth(70);
        this.userTable.getColumnModel().getColumn(3).setMaxWidth(70);
        this.userTable.getColumnModel().getColumn(4).setPreferredWidth(120);
        this.userTable.getColumnModel().getColumn(4).setMinWidth(120);
        this.userTable.getColumnModel().getColumn(4).setMaxWidth(120);

        // row selection changes are passed to the registered handler
        ListSelectionListener lsl =
                this.evtCtxt.getEventListener("hID_Ob_ListSelChange",
                        ListSelectionListener.class);
        this.userTable.getSelectionModel().addListSelectionListener(lsl);

        // The scroll pane also displays the table's column header row.
        return new JScrollPane(this.userTable);
    }

    /**
     * Needs the event context for the refresh listener. The radio buttons get no listeners here,
     * so a change of option alone does not trigger filtering from this class.
     */
    private JComponent createFilterArea() {

        TransparentBox optArea = new TransparentBox(new FlowLayout(FlowLayout.LEFT));

        this.queryField = new JTextField();
        this.queryField.putClientProperty("watermark-text", "Enter a search string here");
        this.queryField.setColumns(30);

        this.allOpt = new JRadioButton("all users");
        this.operatorOpt = new JRadioButton("operators");
        this.supervisorOpt = new JRadioButton("supervisors");
        this.introducerOpt = new JRadioButton("introducers");
        // The group lets at most one of the four options be selected at a time.
        ButtonGroup bg = new ButtonGroup();
        bg.add(this.allOpt);
        bg.add(this.operatorOpt);
        bg.add(this.supervisorOpt);
        bg.add(this.introducerOpt);
        // Clicking after grouping makes "all users" the initial choice; from then on a user click
        // only moves the selection between options.
        this.allOpt.doClick();

        this.refreshBut = new JButton("Reload / Refresh");
        ActionListener refreshAxn =
                this.evtCtxt.getEventListener("hID_Ob_ListRefresh",
                        ActionListener.class);
        this.refreshBut.addActionListener(refreshAxn);

        optArea.add(new JLabel("Filter by: "));
        optArea.add(this.queryField);
        optArea.add(this.allOpt);
        optArea.add(this.operatorOpt);
        optArea.add(this.supervisorOpt);
        optArea.add(this.introducerOpt);
        optArea.add(Box.createHorizontalStrut(10));
        optArea.add(this.refreshBut);

        return optArea;
    }

    /**
     * Needs both contexts. Columns {-1.0, 120, 5, 120, -1.0} and rows {5, 40, 5} place two
     * 120-by-40 cells at columns 1 and 3 of row 1, separated by 5 pixels.
     */
    private JComponent createNavPanel() {

        double navGuides[][] = new double[][] {
                new double[] { -1.0, 120, 5, 120, -1.0 },
                new double[] { 5, 40, 5 }
        };
        TransparentBox navPanel = new TransparentBox(new TableLayout(navGuides));

        this.deleteUserBut =
                new JButton(this.rbCtxt.getMessage("onboard.usertab.onboarding.remove"));
        ActionListener deleteAxn =
                this.evtCtxt.getEventListener("hID_Ob_ListUnboard", ActionListener.class);
        this.deleteUserBut.addActionListener(deleteAxn);
        // Both nav buttons start disabled, and nothing in this class enables them again.
        this.deleteUserBut.setEnabled(false);

        this.nextBut = new JButton(this.rbCtxt.getMessage("onboard.usertab.onboarding.start"));
        ActionListener nextAxn =
                this.evtCtxt.getEventListener("hID_Ob_ListNext", ActionListener.class);
        this.nextBut.addActionListener(nextAxn);
        this.nextBut.setEnabled(false);

        navPanel.add(this.deleteUserBut, "1, 1, full, full");
        navPanel.add(this.nextBut, "3, 1, full, full");

        return navPanel;
    }
}
