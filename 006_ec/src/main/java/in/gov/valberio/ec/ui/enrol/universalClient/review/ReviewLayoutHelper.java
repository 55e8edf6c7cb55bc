package in.gov.valberio.ec.ui.enrol.universalClient.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.swing.fontman.FontManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Lays out review rows on a caller-owned GridBagLayout panel and remembers every created component
 * by its initial text, so that text can later be updated, enabled or read back. Columns are 0
 * label, 1 English value, 2 regional value and 3 status.
 */
public final class ReviewLayoutHelper {

    // Column weights
    public final double[] COLUMN_WEIGHTS = {0.18, 0.32, 0.25, 0.25, 0.5};

    // Base insets used for most cells
    public final Insets ROW_INSETS = new Insets(5, 10, 0, 30);

    /**
     * All three maps are keyed by the text a component was created with. A later component with
     * the same text replaces the earlier entry, so lookups reach only the most recently added one.
     */
    private final Map<String, JTextArea> labelMap = new HashMap<>();
    private final Map<String, ExtractedDataComparisonComponent> demographicLabelMap = new HashMap<>();
    private final Map<String, ExtractedDataComparisonComponent> documentExtractedLabelMap = new HashMap<>();

    /**
     * Base GridBagConstraints with sensible defaults.
     */
    public GridBagConstraints baseGbc() {
        // gridx and gridy are left at their defaults, so every caller must set them; HORIZONTAL
        // fill lets wrapping text areas take the full column width.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weighty = 0;
        return gbc;
    }

    /**
     * Add a wide, left-aligned section title followed by a horizontal separator.
     * The root parameter is the panel to add the title to.
     * The row parameter is the row index to place the title.
     * Returns int value representing the next row index.
     */
    public int addSectionTitle(JPanel root, String title, int row, Font semiBoldFont) {
        GridBagConstraints gbc = baseGbc();
        gbc.gridx = 0;
        gbc.gridy = row;
        // Spans all four columns so the separator line runs across the whole table.
        gbc.gridwidth = 4;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(12, 10, 6, 30);

        JPanel titlePanel = new JPanel(new GridBagLayout());
        titlePanel.setOpaque(false);

        JLabel titleLabel = new JLabel(title);
        // With a null font the label keeps its default font; only size and colour are not forced.
        if(semiBoldFont != null)
            titleLabel.setFont(semiBoldFont.deriveFont(Font.PLAIN, 13f));
        titleLabel.setForeground(Color.decode("#297FB8"));
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);

        GridBagConstraints tGbc = new GridBagConstraints();
        tGbc.gridx = 0;
        tGbc.gridy = 0;
        tGbc.anchor = GridBagConstraints.WEST;
        tGbc.insets = new Insets(0, 0, 0, 6);
        titlePanel.add(titleLabel, tGbc);

        JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
        GridBagConstraints sGbc = new GridBagConstraints();
        sGbc.gridx = 1;
        sGbc.gridy = 0;
        // The separator takes all width left after the title, so the title stays at its natural
        // width.
        sGbc.weightx = 1.0;
        sGbc.fill = GridBagConstraints.HORIZONTAL;
        titlePanel.add(sep, sGbc);

        root.add(titlePanel, gbc);
        // Unlike the other add methods, this one returns the next free row; callers of the row
        // methods must advance the row themselves.
        return row + 1;
    }

	/**
	 * Does not return a row index. The caller must skip this row, or the next row is placed in the
	 * same cell.
	 */
	public void addHorizontalSeparator(JPanel root, int row) {
        GridBagConstraints gbc = baseGbc();
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.gridwidth = 4;
        // Zero left and right insets make the line run edge to edge, wider than the 10/30 inset
        // rows.
        gbc.insets = new Insets(6, 0, 6, 0);

        JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
        // Solid black top line
        sep.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.BLACK));
        root.add(sep, gbc);
    }

    /**
     * Add a four-column row. Expected order: Field Label, English Value, Regional Value, Status.
     * The root parameter is the panel to add the row to.
     * The row parameter is the row index to place the row.
     * The resourceBundleContext parameter is used to determine the current locale for font rendering.
     * Returns void.
     */
    public void addRow(JPanel root, String col0, String col1, String col2, String col3, int row, IResourceBundleContext resourceBundleContext) {
        // resourceBundleContext must not be null; its locale picks the font for the regional and
        // status columns.
        String localeStr = resourceBundleContext.getLocale().toString();
        Font locFont = FontManager.getInst().getScreenFontForLocale(localeStr);

        // Column 0: Field Label (left aligned)
        GridBagConstraints gbc0 = baseGbc();
        gbc0.gridx = 0;
        gbc0.gridy = row;
        gbc0.gridwidth = 1;
        gbc0.weightx = COLUMN_WEIGHTS[0];
        gbc0.insets = ROW_INSETS;
        JTextArea l0 =  new JTextArea(col0);
        // Each of the four cells is registered under its own text. If two cells share a text, such
        // as English and regional values that are identical, only the later cell can be updated
        // through updateLocalMap.
        labelMap.put(col0, l0);
        l0.setLineWrap(true);
        l0.setWrapStyleWord(true);
        l0.setEditable(false);
        l0.setFocusable(false);
        l0.setOpaque(false);
        l0.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 13f));
        l0.setForeground(Color.decode("#34495E"));
        root.add(l0, gbc0);

        // Column 1: English Value
        GridBagConstraints gbc1 = baseGbc();
        gbc1.gridx = 1;
        gbc1.gridy = row;
        gbc1.weightx = COLUMN_WEIGHTS[1];
        gbc1.insets = ROW_INSETS;
        JTextArea l1 =  new JTextArea(col1);
        labelMap.put(col1, l1);
        l1.setLineWrap(true);
        l1.setWrapStyleWord(true);
        l1.setEditable(false);
        l1.setFocusable(false);
        l1.setOpaque(false);
        l1.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 13f));
        l1.setForeground(Color.decode("#34495E"));
        root.add(l1, gbc1);

        // Column 2: Regional Value (bold locale font)
        GridBagConstraints gbc2 = baseGbc();
        gbc2.gridx = 2;
        gbc2.gridy = row;
        gbc2.weightx = COLUMN_WEIGHTS[2];
        gbc2.insets = ROW_INSETS;
        JTextArea l2 =  new JTextArea(col2);
        labelMap.put(col2, l2);
        l2.setLineWrap(true);
        l2.setWrapStyleWord(true);
        l2.setEditable(false);
        l2.setFocusable(false);
        l2.setOpaque(false);
        l2.setFont(locFont.deriveFont(Font.BOLD, 13f));
        l2.setForeground(Color.decode("#34495E"));
        root.add(l2, gbc2);

        // Column 3: Status
        GridBagConstraints gbc3 = baseGbc();
        gbc3.gridx = 3;
        gbc3.gridy = row;
        gbc3.weightx = COLUMN_WEIGHTS[3];
        gbc3.insets = ROW_INSETS;
        JTextArea l3 =  new JTextArea(col3);
        // The status column uses the locale font like column 2 but plain, not bold.
        l3.setFont(locFont.deriveFont(Font.PLAIN, 13f));
        labelMap.put(col3, l3);
        l3.setLineWrap(true);
        l3.setWrapStyleWord(true);
        l3.setEditable(false);
        l3.setFocusable(false);
        l3.setOpaque(false);
        l3.setForeground(Color.decode("#34495E"));
        root.add(l3, gbc3);
    }

    /**
     * Sets no font; callers must set one after creating the area.
     */
    private JTextArea createTextArea(String text) {
    	JTextArea textArea = new JTextArea(text);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        textArea.setFocusable(false);
        textArea.setOpaque(false);
        textArea.setForeground(Color.decode("#34495E"));
        return textArea;
    }

    /**
     * Two-column row. The second value spans columns 1-3 to remain aligned with 4 columns.
     * The root parameter is the panel to add the row to.
     * The label parameter is the field label to display in the first column.
     * The value parameter is the field value to display in columns 1-3.
     * The row parameter is the row index to place the row.
     * Returns void.
     */
    public void addTwoColumnRow(JPanel root, String label, String value, int row) {
        GridBagConstraints gbc0 = baseGbc();
        gbc0.gridx = 0;
        gbc0.gridy = row;
        gbc0.gridwidth = 1;
        gbc0.weightx = COLUMN_WEIGHTS[0];
        gbc0.insets = ROW_INSETS;
        JTextArea l0 =  new JTextArea(label);
        labelMap.put(label, l0);
        l0.setLineWrap(true);
        l0.setWrapStyleWord(true);
        l0.setEditable(false);
        l0.setFocusable(false);
        l0.setOpaque(false);
        l0.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 13f));
        l0.setForeground(Color.decode("#34495E"));
        root.add(l0, gbc0);

        GridBagConstraints gbcVal = baseGbc();
        gbcVal.gridx = 1;
        gbcVal.gridy = row;
        gbcVal.gridwidth = 3;
        // 0.32 + 0.25 + 0.25 = 0.82, the same share columns 1-3 get in a four-column row, so the
        // value column lines up with addRow rows.
        gbcVal.weightx = COLUMN_WEIGHTS[1] + COLUMN_WEIGHTS[2] + COLUMN_WEIGHTS[3];
        gbcVal.insets = ROW_INSETS;
        JTextArea lVal =  new JTextArea(value);
        labelMap.put(value, lVal);
        lVal.setLineWrap(true);
        lVal.setWrapStyleWord(true);
        lVal.setEditable(false);
        lVal.setFocusable(false);
        lVal.setOpaque(false);
        lVal.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 13f));
        lVal.setForeground(Color.decode("#34495E"));
        root.add(lVal, gbcVal);
    }

    /**
     * Three-column row. Both values share one panel spanning columns 1-3,
     * the first value taking most of the width and the second the rest.
     * The root parameter is the panel to add the row to.
     * The label parameter is the field label to display in the first column.
     * The value1 parameter is the first field value.
     * The value2 parameter is the second field value.
     * The row parameter is the row index to place the row.
     * Returns void.
     */
    public void addThreeColumnRow(JPanel root, String label, String value1, String value2, int row) {
        GridBagConstraints gbc0 = baseGbc();
        gbc0.gridx = 0;
        gbc0.gridy = row;
        gbc0.gridwidth = 1;
        gbc0.weightx = COLUMN_WEIGHTS[0];
        gbc0.insets = ROW_INSETS;
        JTextArea l0 =  new JTextArea(label);
        labelMap.put(label, l0);
        l0.setLineWrap(true);
        l0.setWrapStyleWord(true);
        l0.setEditable(false);
        l0.setFocusable(false);
        l0.setOpaque(false);
        l0.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 13f));
        l0.setForeground(Color.decode("#34495E"));
        root.add(l0, gbc0);

        GridBagConstraints gbcVal = baseGbc();
        gbcVal.gridx = 1;
        gbcVal.gridy = row;
        gbcVal.gridwidth = 3;
        gbcVal.weightx = COLUMN_WEIGHTS[1] + COLUMN_WEIGHTS[2] + COLUMN_WEIGHTS[3];
        gbcVal.insets = ROW_INSETS;
        JTextArea lVal1 =  new JTextArea(value1);
        labelMap.put(value1, lVal1);
        lVal1.setLineWrap(true);
        lVal1.setWrapStyleWord(true);
        lVal1.setEditable(false);
        lVal1.setFocusable(false);
        lVal1.setOpaque(false);
        lVal1.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 13f));
        lVal1.setForeground(Color.decode("#34495E"));
        lVal1.setAlignmentX(Component.LEFT_ALIGNMENT);

        JTextArea lVal2 =  new JTextArea(value2);
        labelMap.put(value2, lVal2);
        lVal2.setLineWrap(true);
        lVal2.setWrapStyleWord(true);
        lVal2.setEditable(false);
        lVal2.setFocusable(false);
        lVal2.setOpaque(false);
        lVal2.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 13f));
        lVal2.setForeground(Color.decode("#34495E"));
        lVal2.setAlignmentX(Component.RIGHT_ALIGNMENT);

        JPanel combinedPanel = new JPanel(new GridBagLayout());
        GridBagConstraints combinedPanelGbc = new GridBagConstraints();

        combinedPanelGbc.fill = GridBagConstraints.HORIZONTAL;  
        combinedPanelGbc.gridwidth = 1;
        combinedPanelGbc.gridx = 0;
        // Extra width inside the value panel is split 80/20 between the two values.
        combinedPanelGbc.weightx = 0.8;
        combinedPanel.add(lVal1, combinedPanelGbc);

        combinedPanelGbc.gridx = 1;
        combinedPanelGbc.weightx = 0.2;
        combinedPanel.add(lVal2, combinedPanelGbc);

        root.add(combinedPanel, gbcVal);
    }

    /**
     * Row with two comparison components, each under its own heading.
     * The first spans columns 0-1, the second starts at column 2.
     * The root parameter is the panel to add the row to.
     * The heading parameter is the heading of the first component.
     * The value1 parameter is the entered value of the first component.
     * The value2 parameter is the extracted value of the first component.
     * The secondHeading parameter is the heading of the second component.
     * The secondValue1 parameter is the entered value of the second component.
     * The secondValue2 parameter is the extracted value of the second component.
     * The row parameter is the row index to place the row.
     * Returns void.
     */
    public void addTwoColumnRowWithComponents(JPanel root, String heading, String value1, String value2, String secondHeading, String secondValue1, String secondValue2, int row) {
        GridBagConstraints gbc = baseGbc();
        gbc.gridx = 0;
        gbc.gridy = row;
        // Each half spans two columns with weight 0.5, so the row divides evenly between columns
        // 0-1 and 2-3.
        gbc.gridwidth = 2;
        gbc.weightx = COLUMN_WEIGHTS[4];
        gbc.insets = ROW_INSETS;
        JTextArea headingTextLabel = createTextArea(heading);
        headingTextLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 13f));
        headingTextLabel.setForeground(Color.decode("#34495E"));
        labelMap.put(heading, headingTextLabel);

        Font plainRegularFont = CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 13f);
        Font plainSemiboldFont = CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 13f);

        ExtractedDataComparisonComponent extractedDataComparisonComponent = new ExtractedDataComparisonComponent(plainSemiboldFont, plainRegularFont);
        extractedDataComparisonComponent.setData(value1, value2);
        // The component is reachable by its entered value in one map and its extracted value in
        // the other. If both values are equal, one key reaches both sides.
        demographicLabelMap.put(value1, extractedDataComparisonComponent);
        documentExtractedLabelMap.put(value2, extractedDataComparisonComponent);
        JPanel combinedPanel = new JPanel();

        combinedPanel.setLayout(new BoxLayout(combinedPanel, BoxLayout.Y_AXIS));
        combinedPanel.add(headingTextLabel);
        combinedPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        combinedPanel.add(extractedDataComparisonComponent);
        root.add(combinedPanel, gbc);

        // Reusing gbc is fine because GridBagLayout copies the constraints when a component is
        // added. gridwidth 2 and weight 0.5 carry over, so this block covers columns 2-3.
        gbc.gridx = 2;
        JTextArea secondHeadingTextLabel = createTextArea(secondHeading);
        secondHeadingTextLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 13f));
        secondHeadingTextLabel.setForeground(Color.decode("#34495E"));
        labelMap.put(secondHeading, secondHeadingTextLabel);

        ExtractedDataComparisonComponent secondExtractedDataComparisonComponent = new ExtractedDataComparisonComponent(plainSemiboldFont, plainRegularFont);
        secondExtractedDataComparisonComponent.setData(secondValue1, secondValue2);
        demographicLabelMap.put(secondValue1, secondExtractedDataComparisonComponent);
        documentExtractedLabelMap.put(secondValue2, secondExtractedDataComparisonComponent);
        JPanel secondCombinedPanel = new JPanel();
        
        secondCombinedPanel.setLayout(new BoxLayout(secondCombinedPanel, BoxLayout.Y_AXIS));
        secondCombinedPanel.add(secondHeadingTextLabel);
        secondCombinedPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        secondCombinedPanel.add(secondExtractedDataComparisonComponent);
        root.add(secondCombinedPanel, gbc);
    }

    /**
     * Row with two comparison components, the second one in the local language.
     * The first spans columns 0-1, the local one starts at column 2.
     * The root parameter is the panel to add the row to.
     * The heading parameter is the heading of the first component.
     * The value1 parameter is the entered value of the first component.
     * The value2 parameter is the extracted value of the first component.
     * The localHeading parameter is the heading of the local component.
     * The localValue1 parameter is the entered value of the local component.
     * The localValue2 parameter is the extracted value of the local component.
     * The row parameter is the row index to place the row.
     * The resourceBundleContext parameter is used to determine the current locale for font rendering.
     * Returns void.
     */
    public void addTwoColumnRowWithComponents(JPanel root, String heading, String value1, String value2, String localHeading, String localValue1, String localValue2, int row, IResourceBundleContext resourceBundleContext) {
        String localeStr = resourceBundleContext.getLocale().toString();
        Font locFont = FontManager.getInst().getScreenFontForLocale(localeStr);
        // deriveFont(int) keeps the font's current size, so the local comparison text is not
        // forced to 13 like the headings.
        Font boldLocalFont = locFont.deriveFont(Font.BOLD);

        GridBagConstraints gbc = baseGbc();
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.gridwidth = 2;
        gbc.weightx = COLUMN_WEIGHTS[4];
        gbc.insets = ROW_INSETS;
        JTextArea headingTextLabel = createTextArea(heading);
        headingTextLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 13f));
        headingTextLabel.setForeground(Color.decode("#34495E"));
        labelMap.put(heading, headingTextLabel);

        Font plainRegularFont = CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 13f);
        Font plainSemiboldFont = CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 13f);

        ExtractedDataComparisonComponent extractedDataComparisonComponent = new ExtractedDataComparisonComponent(plainSemiboldFont, plainRegularFont);
        extractedDataComparisonComponent.setData(value1, value2);
        demographicLabelMap.put(value1, extractedDataComparisonComponent);
        documentExtractedLabelMap.put(value2, extractedDataComparisonComponent);
        JPanel combinedPanel = new JPanel();
        
        combinedPanel.setLayout(new BoxLayout(combinedPanel, BoxLayout.Y_AXIS));
        combinedPanel.add(headingTextLabel);
        combinedPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        combinedPanel.add(extractedDataComparisonComponent);
        combinedPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        root.add(combinedPanel, gbc);

        gbc.gridx = 2;
        JTextArea localHeadingTextLabel = createTextArea(localHeading);
        localHeadingTextLabel.setFont(locFont.deriveFont(Font.PLAIN, 13f));
        localHeadingTextLabel.setForeground(Color.decode("#34495E"));
        labelMap.put(localHeading, localHeadingTextLabel);

        // Locale fonts replace the semibold and regular pair used for the first component, so
        // regional script renders with a font that supports it.
        ExtractedDataComparisonComponent localExtractedDataComparisonComponent = new ExtractedDataComparisonComponent(boldLocalFont, locFont);
        localExtractedDataComparisonComponent.setData(localValue1, localValue2);
        demographicLabelMap.put(localValue1, localExtractedDataComparisonComponent);
        documentExtractedLabelMap.put(localValue2, localExtractedDataComparisonComponent);
        JPanel localCombinedPanel = new JPanel();
        
        localCombinedPanel.setLayout(new BoxLayout(localCombinedPanel, BoxLayout.Y_AXIS));
        localCombinedPanel.add(localHeadingTextLabel);
        localCombinedPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        localCombinedPanel.add(localExtractedDataComparisonComponent);
        root.add(localCombinedPanel, gbc);
    }

    /**
     * Update the displayed text registered under a key.
     * The key parameter is the label key.
     * The newValue parameter is the new value to be updated.
     * Returns void.
     */
    public void updateLocalMap(String key, String newValue) {
        // Keys are the texts the components were created with and are not re-keyed after setText.
        // Later calls must still use the original text. One key can update a text area and both
        // sides of a comparison component.
        if (labelMap.get(key) != null) {
            labelMap.get(key).setText(newValue);
        }
        if (demographicLabelMap.get(key) != null) {
            demographicLabelMap.get(key).setEnteredData(newValue);
        }
        if (documentExtractedLabelMap.get(key) != null) {
            documentExtractedLabelMap.get(key).setExtractedData(newValue);
        }
    }

    /**
     * Change the selection state of the comparison components registered under a key.
     * The key parameter is the label key.
     * The enable parameter is the new state to be applied.
     * Returns void.
     */
    public void changeEnabled(String key, boolean enable) {
        // A key registered in both maps, because entered and extracted values were equal, changes
        // both selections.
        if (documentExtractedLabelMap.get(key) != null) {
            documentExtractedLabelMap.get(key).changeDocumentExtractedSelection(enable);
        }
        if (demographicLabelMap.get(key) != null) {
            demographicLabelMap.get(key).changeDemographicSelection(enable);
        }
    }

    /**
     * Get the selected value of the comparison component registered under a key.
     * The key parameter is the label key.
     * Returns the selected data and whether it is the extracted one, or an empty component modal.
     */
    public ComponentModal getValue(String key) {
        // Only the entered-value map is searched, so the key must be the entered value given when
        // the row was built. If both sides report selected, the entered data wins.
        if (demographicLabelMap.get(key) != null) {
            if (demographicLabelMap.get(key).isEnteredSelected()) {
                return new ComponentModal(demographicLabelMap.get(key).getEnteredData(), false);
            } else if (demographicLabelMap.get(key).isExtractedSelected()) {
                return new ComponentModal(demographicLabelMap.get(key).getExtractedData(), true);
            }
        }
        // Returned for an unknown key or when neither side is selected.
        return new ComponentModal();
    }
}
