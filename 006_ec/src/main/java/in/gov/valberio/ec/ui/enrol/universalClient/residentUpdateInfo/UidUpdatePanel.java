/*
 * Builds a Swing form section where a resident's UID, a head-of-family relation and a
 * head-of-family UID are entered, laid out as a titled three-column grid. create() calls
 * initialise() to build and style the components, then places them: the title in row 0, the three
 * captions in row 1 and the matching inputs in row 2. The two text fields and the dropdown are
 * public and carry ExportViewElement annotations, so other code can reach them by the names given
 * there. The head-of-family UID field starts disabled and the relation dropdown starts enabled.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.residentUpdateInfo;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UidUpdatePanel {

    @ExportViewElement(as = "resUid", using = StandardSwingElementFactory.class)
    public PlaceholderTextField uidField;
    @ExportViewElement(as = "hofUid", using = StandardSwingElementFactory.class)
    public PlaceholderTextField hofUidField;
    @ExportViewElement(as = "hof_relation_dropdown", using = StandardSwingElementFactory.class)
    public JComboBox<RelationshipType> hofRelationDropdown;
    /**
     * Caption labels above each input column, assigned in initialise().
     */
    public JLabel uidLabel,hofUidLabel,hofRelationLabel;
    private EnrollmentService enrollmentService;
    private IResourceBundleContext rbCtxt;

    /**
     * Only rbCtxt is read in the code shown here, by initialise() when it builds the inline
     * validations.
     */
    public UidUpdatePanel(IResourceBundleContext rbCtxt,EnrollmentService enrollmentService){
        this.rbCtxt = rbCtxt;
        this.enrollmentService = enrollmentService;
    }

    /**
     * Returns a new panel each time it is called, and each call also replaces the public fields
     * with new components, so the fields always point at the components of the most recent panel.
     */
    public JComponent create() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0,20,0,30));
        // Must run before the add calls below, because the fields are still null until
        // initialise() assigns them.
        initialise();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;

        gbc.gridy = 0;
        // The title spans all three columns of the grid built below.
        gbc.gridwidth = 3;
        mainPanel.add(createTitlePanel(), gbc);

        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.gridwidth = 1;
        // Column weights of 0.4, 0.2 and 0.4 split any extra width in the ratio 2:1:2; for
        // example, 100 spare pixels become 40, 20 and 40, so the relation column stays narrowest.
        gbc.weightx = 0.4;
        gbc.insets = new Insets(5,10,0,10);
        mainPanel.add(uidLabel,gbc);

        gbc.gridy = 1;
        gbc.gridx = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.2;
        gbc.insets = new Insets(5,10,0,10);
        mainPanel.add(hofRelationLabel,gbc);

        gbc.gridy = 1;
        gbc.gridx = 2;
        gbc.gridwidth = 1;
        gbc.weightx = 0.4;
        gbc.insets = new Insets(5,10,0,10);
        mainPanel.add(hofUidLabel,gbc);

        gbc.gridy = 2;
        gbc.gridx = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 0.4;
        // The inputs use a top inset of 2 against 5 for the captions, which keeps each field close
        // to the caption above it.
        gbc.insets = new Insets(2,10,0,10);
        mainPanel.add(uidField,gbc);

        gbc.gridy = 2;
        gbc.gridx = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.2;
        gbc.insets = new Insets(2,10,0,10);
        mainPanel.add(hofRelationDropdown,gbc);

        gbc.gridy = 2;
        gbc.gridx = 2;
        gbc.gridwidth = 1;
        gbc.weightx = 0.4;
        gbc.insets = new Insets(2,10,0,10);
        mainPanel.add(hofUidField,gbc);

        return mainPanel;
    }

    /**
     * Creates and styles every component that create() places. Both UID fields get the same
     * Aadhaar-number inline validation from an InlineValidations instance built on rbCtxt.
     */
    private void initialise(){
        InlineValidations ilv = new InlineValidations(rbCtxt);

        uidField = new PlaceholderTextField();
        hofUidField = new PlaceholderTextField();
        hofRelationDropdown = new JComboBox<>();
        uidLabel = new JLabel("UID");
        hofUidLabel = new JLabel("HoF UID");
        hofRelationLabel = new JLabel("HoF Relation");
        uidLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        uidLabel.setForeground(Color.decode("#34495E"));
        hofUidLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14f));
        hofUidLabel.setForeground(Color.decode("#34495E"));
        hofRelationLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14f));
        hofRelationLabel.setForeground(Color.decode("#34495E"));
        uidField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14f));
        uidField.setPlaceholder("Enter Uid");
        uidField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
        // Fixes the preferred height at 40 px; the horizontal fill in create() stretches the width
        // to the column.
        uidField.setPreferredSize(new Dimension(-1,40));
        ilv.applyAadhaarNumberILV(uidField);

        hofUidField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14f));
        hofUidField.setPlaceholder("Enter Hof Uid");
        hofUidField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
        hofUidField.setPreferredSize(new Dimension(-1,40));
        // Disabled at start; nothing in this class enables it again.
        hofUidField.setEnabled(false);
        ilv.applyAadhaarNumberILV(hofUidField);
        // The component name matches the name this field is exported under.
        hofUidField.setName("hofUid");

        // A JComboBox built from an array selects its first entry, so NOT_GIVEN is the initial
        // selection.
        hofRelationDropdown =  new JComboBox<>(new RelationshipType[] {
                RelationshipType.NOT_GIVEN,
                RelationshipType.FATHER,
                RelationshipType.MOTHER,
                RelationshipType.LEGAL_GUARDIAN,
                RelationshipType.SIBILLINGS,
                RelationshipType.CHILDANDWARD,
                RelationshipType.SPOUSE});
        hofRelationDropdown.addFocusListener(new ScrollToVisibleFocusHandler());
        hofRelationDropdown.setBorder(new RoundedBorder()
                .lineColor("#cccccc")
                .lineThickness(1f)
                .rounding(3, 3));
        hofRelationDropdown.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
        hofRelationDropdown.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14f));
        hofRelationDropdown.setPreferredSize(new Dimension(-1,40));
        hofRelationDropdown.setEnabled(true);
        // The component name matches the name this dropdown is exported under.
        hofRelationDropdown.setName("hof_relation_dropdown");

    }

    /**
     * Builds a header that places the title text on the left and a horizontal rule filling the
     * rest of the row.
     */
    private JPanel createTitlePanel() {
        JPanel titlePanel = new JPanel();
        JLabel titleLabel = new JLabel();
        titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        titleLabel.setForeground(Color.decode("#297FB8"));
        titleLabel.setText("Resident Uid Info");
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        titlePanel.add(titleLabel);

        // An empty label with only one edge of its border drawn forms the rule.
        JLabel label = new JLabel();
        label.setBorder(new SingleLineBorder()
                .drawEdges(false, false, true, false)
                .lineColor("#cccccc"));

        JPanel linePanel = new JPanel();
        linePanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        // A weight of 1.0 with horizontal fill stretches the rule across the leftover width, and
        // the 5 px left inset keeps it off the title text.
        gbc.insets = new Insets(0, 5, 0, 0);

        linePanel.add(label, gbc);

        titlePanel.add(linePanel);
        return titlePanel;
    }

}
