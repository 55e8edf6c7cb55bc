/*
 * Builds a window that compares quality-check results for a left and a right biometric side by
 * side. It has two panels with the same layout, each showing score, compliance and comment values,
 * a details table spanning both panels, and a Close button. All of this is built in prepareImpl,
 * which reads rbCtxt and uiPref, so setResourceBundleContext and setUIPreference must be called
 * before it. Each field marked ExportViewElement is tied to an id from IQSSConstants and is
 * assigned only in prepareImpl. The Close button gets its listener from the event context under
 * HID_QSS_CLOSE.
 */
package in.gov.valberio.ec.ui.enrol.qss;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysQSS;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.BeanTableModel;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DualQssViewPeer extends StandardViewPeer implements IQSSConstants {
    private static final Logger LOGGER = LoggerFactory.getLogger(DualQssViewPeer.class);

    /**
     * Supplies the initial text of every label and of the Close button in prepareImpl.
     */
    private IResourceBundleContext rbCtxt;
    private IUIPreference uiPref;

    @ExportViewElement(as = EID_QSS_OVERALL_SCORE_LEFT, using = StandardSwingElementFactory.class)
    private JLabel lScoreField;

    @ExportViewElement(as = EID_QSS_OVERALL_COMPLIANCE_LEFT, using = StandardSwingElementFactory.class)
    private JLabel lComplianceField;

    @ExportViewElement(as = EID_QSS_OVERALL_COMMENT_LEFT, using = StandardSwingElementFactory.class)
    private JLabel lCommentField;


    @ExportViewElement(as = EID_QSS_OVERALL_SCORE_RIGHT, using = StandardSwingElementFactory.class)
    private JLabel rScoreField;

    @ExportViewElement(as = EID_QSS_OVERALL_COMPLIANCE_RIGHT, using = StandardSwingElementFactory.class)
    private JLabel rComplianceField;

    @ExportViewElement(as = EID_QSS_OVERALL_COMMENT_RIGHT, using = StandardSwingElementFactory.class)
    private JLabel rCommentField;

    /**
     * Its five columns are bound to the property names compliance, modality, qualityAttribute,
     * value and comment, which match the getters of QATableEntry.
     */
    @ExportViewElement(as = EID_QSS_DUAL_DETAILS, using = StandardSwingElementFactory.class)
    private JTable detailsTable;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void enableImpl(boolean proposedState) {
    }

    public final void setResourceBundleContext(IResourceBundleContext resourceBundleContext) {
        this.rbCtxt = resourceBundleContext;
    }

    public void setUIPreference(IUIPreference uiPreference) {
        this.uiPref = uiPreference;
    }

    public final void setWindowTitle(final String title) {
        this.setTitle(title);
    }

    @Override
    protected void prepareImpl() {

        setMenuBar(null);

        // Each label below gets its initial text from rbCtxt and is then passed to this decorator
        // together with the same key.
        final L10nDecorator ldeco = new L10nDecorator(this.rbCtxt, uiPref.getApplicationLocalize(false));

        final double col1size = 250;
        final double col2size = 250;

        final double row1size = 100;
        final double row2size = 100;

        // Columns 5, 250, 2, 250, 5 put the left panel in column 1 and the right panel in column
        // 3, for a total width of 512. Rows 5, 100, 5, 100, 7, 40, 2 hold the panels in row 1, the
        // details table in row 3 and the 40-pixel button row in row 5.
        final double[][] mainGuides = {
                { 5, col1size, 2, col2size, 5 },
                { 5, row1size, 5, row2size, 7, 40, 2 }
        };

        // Both side panels share this array. Column 0, 60 wide, holds the captions and column 2
        // holds the values. Rows 0 and 2 are 20 high and are used with row 4. Column 1 and rows 1
        // and 3 are only gaps.
        final double[][] topGuides = {
                { 60, 5, -1 },
                { 20, 2, 20, 2, -1 }
        };


        final TransparentBox cntPane = new TransparentBox(new TableLayout(mainGuides));

        // left top panel
        this.lScoreField = new JLabel();
        this.lComplianceField = new JLabel();
        this.lCommentField = new JLabel();

        final TransparentBox tlPanel = new TransparentBox(new TableLayout(topGuides));
        final JLabel lscoreLab = new JLabel(this.rbCtxt.getMessage(LabelKeysQSS.SCORE));
        ldeco.localize(lscoreLab, LabelKeysQSS.SCORE);
        tlPanel.add(lscoreLab, "0, 0, right, top");
        tlPanel.add(this.lScoreField, "2, 0, left, top");

        final JLabel lcomplLab = new JLabel(this.rbCtxt.getMessage(LabelKeysQSS.COMPLIANCE));
        ldeco.localize(lcomplLab, LabelKeysQSS.COMPLIANCE);
        tlPanel.add(lcomplLab, "0, 2, right, top");
        tlPanel.add(this.lComplianceField, "2, 2, left, top");

        final JLabel lcommentLab = new JLabel(this.rbCtxt.getMessage(LabelKeysQSS.COMMENTS));
        ldeco.localize(lcommentLab, LabelKeysQSS.COMMENTS);
        tlPanel.add(lcommentLab, "0, 4, right, top");
        tlPanel.add(this.lCommentField, "2, 4, left, top");

        // left border
        final SingleLineBorder slbLeft =
                new SingleLineBorder().drawEdges(true, true, true, true).dashInterval("2, 2").lineThickness(1).lineColor("#cccccc");
        final TitledBorder tbLeft = new TitledBorder(slbLeft, " Left ");
        tbLeft.setTitlePosition(TitledBorder.TOP);
        tlPanel.setBorder(tbLeft);


        // right top panel
        this.rScoreField = new JLabel();
        this.rComplianceField = new JLabel();
        this.rCommentField = new JLabel();

        // Mirrors the left panel field for field. The only difference is the border title, which
        // is right-justified.
        final TransparentBox trPanel = new TransparentBox(new TableLayout(topGuides));
        final JLabel rscoreLab = new JLabel(this.rbCtxt.getMessage(LabelKeysQSS.SCORE));
        ldeco.localize(rscoreLab, LabelKeysQSS.SCORE);
        trPanel.add(rscoreLab, "0, 0, right, top");
        trPanel.add(this.rScoreField, "2, 0, left, top");

        final JLabel rcomplLab = new JLabel(this.rbCtxt.getMessage(LabelKeysQSS.COMPLIANCE));
        ldeco.localize(rcomplLab, LabelKeysQSS.COMPLIANCE);
        trPanel.add(rcomplLab, "0, 2, right, top");
        trPanel.add(this.rComplianceField, "2, 2, left, top");

        final JLabel rcommentLab = new JLabel(this.rbCtxt.getMessage(LabelKeysQSS.COMMENTS));
        ldeco.localize(rcommentLab, LabelKeysQSS.COMMENTS);
        trPanel.add(rcommentLab, "0, 4, right, top");
        trPanel.add(this.rCommentField, "2, 4, left, top");

        // right border
        final SingleLineBorder slbRight =
                new SingleLineBorder().drawEdges(true, true, true, true).dashInterval("2, 2").lineThickness(1).lineColor("#cccccc");
        final TitledBorder tbRight = new TitledBorder(slbRight, " Right ");
        tbRight.setTitlePosition(TitledBorder.TOP);
        tbRight.setTitleJustification(TitledBorder.RIGHT);
        trPanel.setBorder(tbRight);

        // The two panels sit next to each other in row 1, with the 2-pixel column between them.
        cntPane.add(tlPanel, "1, 1, full, full");
        cntPane.add(trPanel, "3, 1, full, full");

        // details table
        this.detailsTable = new JTable();
        final BeanTableModel tableModel = new BeanTableModel();
        // The order of addColumn calls fixes the column indices 0 to 4 used below. The "*" column
        // holds the compliance string, which ComplianceCellRenderer shows as an icon.
        tableModel.addColumn("*", "compliance", String.class);
        tableModel.addColumn("Modality", "modality", String.class);
        tableModel.addColumn("Quality Attribute", "qualityAttribute", String.class);
        tableModel.addColumn("Value", "value", String.class);
        tableModel.addColumn("Comments", "comment", String.class);
        this.detailsTable.setModel(tableModel);
        // Columns 0 to 3 get equal min and max widths below, totalling 25 + 70 + 120 + 45 = 260.
        // When the table resizes, only Comments can absorb the change. With about 502 pixels
        // across columns 1 to 3, Comments gets roughly 242 before the scroll pane's border and
        // scroll bar are taken off.
        this.detailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.detailsTable.setRowHeight(20);

        // One renderer instance is shared by columns 1 to 4. It always paints its background and
        // pads text 5 pixels from the left edge.
        final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
            @Override
            public boolean isOpaque() {
                return true;
            }

            @Override
            public Insets getInsets(final Insets insets) {
                // No super call is made, so only left is overwritten. The other three values stay
                // as the caller passed them, and a null argument returns null.
                if (insets == null) {
                    return null;
                }

                insets.left = 5;
                return insets;
            }
        };

        // Equal min, max and preferred widths pin the icon column at 25 pixels.
        final TableColumn col0 = this.detailsTable.getColumnModel().getColumn(0);
        col0.setCellRenderer(new ComplianceCellRenderer());
        col0.setMaxWidth(25);
        col0.setMinWidth(25);
        col0.setPreferredWidth(25);

        final TableColumn col1 = this.detailsTable.getColumnModel().getColumn(1);
        col1.setMaxWidth(70);
        col1.setMinWidth(70);
        col1.setCellRenderer(renderer);

        final TableColumn col2 = this.detailsTable.getColumnModel().getColumn(2);
        col2.setMaxWidth(120);
        col2.setMinWidth(120);
        col2.setCellRenderer(renderer);

        final TableColumn col3 = this.detailsTable.getColumnModel().getColumn(3);
        col3.setMaxWidth(45);
        col3.setMinWidth(45);
        col3.setCellRenderer(renderer);

        // last column has no fixed width and fills the remaining space
        final TableColumn col4 = this.detailsTable.getColumnModel().getColumn(4);
        col4.setCellRenderer(renderer);

        // Spanning columns 1 to 3 of row 3 makes the table as wide as both panels together.
        cntPane.add(new JScrollPane(this.detailsTable), "1, 3, 3, 3, full, full");

        final TransparentBox navArea = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 0, 0));
        // The 10-pixel top and bottom padding, plus the button's height, must fit inside the
        // 40-pixel row the area is placed in.
        navArea.setBorder(new EmptyBorder(10, 5, 10, 5));

        final JButton closeButton = new JButton(this.rbCtxt.getMessage(LabelKeysAction.CLOSE));
        ldeco.localize(closeButton, LabelKeysAction.CLOSE);
        // The close behaviour is whatever listener the event context holds for HID_QSS_CLOSE, so
        // this class does not define it.
        final ActionListener closeAxn = this.getEventContext().getEventListener(HID_QSS_CLOSE, ActionListener.class);
        closeButton.addActionListener(closeAxn);
        navArea.add(closeButton);
        this.setDefaultButton(closeButton);

        cntPane.add(navArea, "1, 5, 3, 5, full, full");

        // Installed only after every child has been added to cntPane.
        setContentPane(cntPane);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void disposeImpl() {
    }
}
