/*
 * A fixed-width Swing panel that stacks two read-only, word-wrapping text rows, one for entered
 * data and one for extracted data, each with a glyph icon and a custom-drawn radio button at its
 * right. Both radios share one ButtonGroup, so at most one row is chosen. Every selection change,
 * whether from a click or from resetSelection and the change methods, ends in
 * updateSelectionVisuals, which restyles fonts, colours, row backgrounds and icons and then
 * re-sizes both text areas. Per-row enabled flags grey a row out and disable its radio, and the
 * change methods pair that with moving the selection to a row that is still usable.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.review;

import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.View;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtractedDataComparisonComponent extends JPanel {

	private static final Logger LOGGER = LoggerFactory.getLogger(ExtractedDataComparisonComponent.class);

	/**
	 * Pins the panel's width in all three size overrides near the end of the class, so parents
	 * cannot stretch or shrink it horizontally.
	 */
	public static final int FIXED_WIDTH = 450;

	private final JRadioButton enteredDataRadio = new JRadioButton();
	private final JTextArea enteredDataLabel = new JTextArea();
	private final JLabel enteredIconLabel = new JLabel();

	private final JRadioButton extractedDataRadio = new JRadioButton();
	private final JTextArea extractedDataLabel = new JTextArea();
	private final JLabel extractedIconLabel = new JLabel();

	private final RowPanel enteredDataRowPanel;
	private final RowPanel extractedDataRowPanel;

	private final ButtonGroup group = new ButtonGroup();

	private static final Color OUTER_BG = new Color(255, 255, 255);
	/**
	 * Row background behind a selected row while that row is enabled; DISABLED_PANEL_BG replaces
	 * it when a selected row is disabled.
	 */
	private static final Color ENABLED_PANEL_BG = Color.decode("#ECF7F1");
	private static final Color DISABLED_PANEL_BG = Color.decode("#e6e6e6");
	private static final Color SELECTED_TEXT = Color.decode("#316444");
	private static final Color NON_SELECTED_TEXT = Color.decode("#1E1E1E");
	private static final Color ICON_DISABLED = Color.decode("#737373");

	private static final int ARC = 18;

	/**
	 * Used for the selected row's text and swapped with nonSelectedFont on every selection change,
	 * which is why the text heights are recalculated each time.
	 */
	private final Font selectedFont;

	private final Font nonSelectedFont;

	/**
	 * Both flags start true so that the setXxxPanelEnabled(false) calls in the constructor get
	 * past their unchanged-value guard and apply the disabled visuals.
	 */
	private boolean enteredPanelEnabled = true;
	private boolean extractedPanelEnabled = true;

	public ExtractedDataComparisonComponent(Font boldFont, Font regularFont) {
		try {
			// A failure here is logged and construction carries on, so the panel is still built if
			// the shared fonts and icons cannot be set.
			CommonUtilsUC.setFontsAndIcon();
		} catch (Throwable t) {
			LOGGER.error("setFontsAndIcon() threw", t);
		}

		this.selectedFont = boldFont;
		this.nonSelectedFont = regularFont;

		setOpaque(false);
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(10, 10, 10, 10));

		JPanel content = new JPanel();
		content.setOpaque(false);
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.setBorder(new EmptyBorder(8, 8, 8, 8));

		enteredDataRowPanel = new RowPanel();

		enteredDataLabel.setFont(this.selectedFont);
		enteredDataLabel.setForeground(SELECTED_TEXT);
		enteredDataLabel.setOpaque(false);
		enteredDataLabel.setLineWrap(true);
		enteredDataLabel.setWrapStyleWord(false);
		enteredDataLabel.setEditable(false);
		enteredDataLabel.setFocusable(false);
		enteredDataLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		enteredDataLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));

		enteredIconLabel.setOpaque(false);
		// The glyph is drawn from the "Material Icons" font set on the next line, so the string
		// only renders as an icon if that font is installed.
		enteredIconLabel.setText(PEN_ICON);
		enteredIconLabel.setFont(new Font("Material Icons", Font.PLAIN, 23));

		JPanel enteredCenter = new JPanel();
		enteredCenter.setLayout(new BoxLayout(enteredCenter, BoxLayout.X_AXIS));
		enteredCenter.setOpaque(false);
		enteredCenter.add(enteredIconLabel);
		enteredCenter.add(enteredDataLabel);

		enteredDataRowPanel.add(enteredCenter, BorderLayout.CENTER);
		enteredDataRowPanel.addRight(enteredDataRadio);

		extractedDataRowPanel = new RowPanel();

		extractedDataLabel.setFont(this.nonSelectedFont);
		extractedDataLabel.setForeground(NON_SELECTED_TEXT);
		extractedDataLabel.setOpaque(false);
		extractedDataLabel.setLineWrap(true);
		extractedDataLabel.setWrapStyleWord(false);
		extractedDataLabel.setEditable(false);
		extractedDataLabel.setFocusable(false);
		extractedDataLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		extractedDataLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));

		extractedIconLabel.setOpaque(false);
		extractedIconLabel.setText(DOCUMENT_ICON);
		extractedIconLabel.setFont(new Font("Material Icons", Font.PLAIN, 23));

		JPanel extractedCenter = new JPanel();
		extractedCenter.setLayout(new BoxLayout(extractedCenter, BoxLayout.X_AXIS));
		extractedCenter.setOpaque(false);
		extractedCenter.add(extractedIconLabel);
		extractedCenter.add(extractedDataLabel);

		extractedDataRowPanel.add(extractedCenter, BorderLayout.CENTER);
		extractedDataRowPanel.addRight(extractedDataRadio);

		content.add(enteredDataRowPanel);
		content.add(Box.createVerticalStrut(8));
		content.add(extractedDataRowPanel);

		add(content, BorderLayout.CENTER);

		// The accent is read while the flag is still true, so the icons built here use the enabled
		// colour; the following setEnteredPanelEnabled(false) immediately replaces them with grey
		// ones.
		Color enteredAccent = getAccentColor(enteredPanelEnabled);
		enteredDataRadio.setIcon(new CircleIcon(enteredAccent, false));
		enteredDataRadio.setSelectedIcon(new CircleIcon(enteredAccent, true));
		enteredDataRadio.setOpaque(false);
		setEnteredPanelEnabled(false);

		Color extractedAccent = getAccentColor(extractedPanelEnabled);
		extractedDataRadio.setIcon(new CircleIcon(extractedAccent, false));
		extractedDataRadio.setSelectedIcon(new CircleIcon(extractedAccent, true));
		extractedDataRadio.setOpaque(false);
		setExtractedPanelEnabled(false);

		group.add(enteredDataRadio);
		group.add(extractedDataRadio);

		enteredDataRadio.addActionListener(e -> updateSelectionVisuals());
		extractedDataRadio.addActionListener(e -> updateSelectionVisuals());

		// Leaves both rows disabled with the entered radio selected, because setSelected still
		// works on a disabled button.
		resetSelection();
	}

	/**
	 * Selection is reset after new text is loaded, so every new pair starts with the entered row
	 * chosen.
	 */
	public void setData(String enteredText, String extractedText) {
		setEnteredData(enteredText);
		setExtractedData(extractedText);
		resetSelection();
	}

	public void setEnteredData(String text) {
		enteredDataLabel.setText(text);
		// The height is computed later on the event thread, by which time the area may have a real
		// laid-out width; if it still has none, recalcHeight falls back to 330.
		SwingUtilities.invokeLater(() -> {
			recalcHeight(enteredDataLabel);
		});
	}

	public void setExtractedData(String text) {
		extractedDataLabel.setText(text);
		SwingUtilities.invokeLater(() -> {
			recalcHeight(extractedDataLabel);
		});
	}

	public String getEnteredData() {
		return enteredDataLabel.getText();
	}

	public String getExtractedData() {
		return extractedDataLabel.getText();
	}

	/**
	 * Walks from comp up through every ancestor to the root, revalidating Swing components and
	 * invalidating all of them, so a size change can propagate up the whole hierarchy.
	 */
	private static void revalidateAll(Component comp) {
		while (comp != null) {
			if (comp instanceof JComponent) {
				comp.revalidate();
			}
			comp.invalidate();
			comp = comp.getParent();
		}
	}

	public void resetSelection() {
		enteredDataRadio.setSelected(true);
		extractedDataRadio.setSelected(false);
		updateSelectionVisuals();
	}

	/**
	 * Disabling the extracted row moves the choice to entered when entered is usable. Because the
	 * radios share a ButtonGroup, setSelected(false) on the selected button does not clear it. So
	 * if entered is also disabled, a selected extracted radio stays selected. Enabling selects
	 * extracted only when entered is disabled; otherwise the current choice is kept.
	 */
	public void changeDocumentExtractedSelection(boolean enable) {
		setExtractedPanelEnabled(enable);

		if (!enable) {
			if (enteredDataRadio.isEnabled()) {
				enteredDataRadio.setSelected(true);
			}
			extractedDataRadio.setSelected(false);
		} else {
			if (!enteredDataRadio.isEnabled()) {
				extractedDataRadio.setSelected(true);
			}
		}
		updateSelectionVisuals();
	}

	/**
	 * Enabling always selects the entered row. Disabling hands the choice to extracted if
	 * extracted is enabled. Otherwise the group keeps entered selected, because setSelected(false)
	 * cannot clear the group's selected button.
	 */
	public void changeDemographicSelection(boolean enable) {
		setEnteredPanelEnabled(enable);
		if (!enable) {
			enteredDataRadio.setSelected(false);
			if (extractedDataRadio.isEnabled()) {
				extractedDataRadio.setSelected(true);
			}
		} else {
			enteredDataRadio.setSelected(true);
			if (extractedDataRadio.isEnabled()) {
				extractedDataRadio.setSelected(false);
			}
		}
		updateSelectionVisuals();
	}

	public void addEnteredDataRadioActionListener(ActionListener l) {
		enteredDataRadio.addActionListener(l);
	}

	public void addExtractedDataRadioActionListener(ActionListener l) {
		extractedDataRadio.addActionListener(l);
	}

	public boolean isEnteredSelected() {
		return enteredDataRadio.isSelected();
	}

	public boolean isExtractedSelected() {
		return extractedDataRadio.isSelected();
	}

	/**
	 * Reads the actual radio states instead of tracking its own, so it stays correct whether the
	 * change came from a click or from code.
	 */
	private void updateSelectionVisuals() {

		boolean enteredSel = enteredDataRadio.isSelected();
		boolean extractedSel = extractedDataRadio.isSelected();

		enteredDataRowPanel.setSelected(enteredSel);
		if (enteredSel) {
			enteredDataLabel.setForeground(SELECTED_TEXT);
			enteredDataLabel.setFont(selectedFont);
		} else {
			enteredDataLabel.setForeground(NON_SELECTED_TEXT);
			enteredDataLabel.setFont(nonSelectedFont);
		}

		extractedDataRowPanel.setSelected(extractedSel);
		if (extractedSel) {
			extractedDataLabel.setForeground(SELECTED_TEXT);
			extractedDataLabel.setFont(selectedFont);
		} else {
			extractedDataLabel.setForeground(NON_SELECTED_TEXT);
			extractedDataLabel.setFont(nonSelectedFont);
		}

		Color enteredAccent = getAccentColor(enteredPanelEnabled);
		Color extractedAccent = getAccentColor(extractedPanelEnabled);

		enteredIconLabel.setForeground(enteredAccent);
		extractedIconLabel.setForeground(extractedAccent);

		// CircleIcon fixes its colour at construction, so new icons are needed whenever the accent
		// may have changed.
		enteredDataRadio.setIcon(new CircleIcon(enteredAccent, false));
		enteredDataRadio.setSelectedIcon(new CircleIcon(enteredAccent, true));
		extractedDataRadio.setIcon(new CircleIcon(extractedAccent, false));
		extractedDataRadio.setSelectedIcon(new CircleIcon(extractedAccent, true));

		// Bold and regular fonts wrap differently, so both heights are recomputed after the fonts
		// swap.
		recalcHeight(enteredDataLabel);
		recalcHeight(extractedDataLabel);

		enteredDataRowPanel.repaint();
		extractedDataRowPanel.repaint();
	}

	private Color getAccentColor(boolean panelEnabled) {
		return panelEnabled ? SELECTED_TEXT : ICON_DISABLED;
	}

	/**
	 * The panel is non-opaque, so the superclass paints no background. This fills the full bounds
	 * white, then draws a white rounded card inset by 2px. The outline is drawn one pixel smaller
	 * than the fill so its 1px stroke stays inside the card.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = getWidth();
		int h = getHeight();

		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setColor(OUTER_BG);
		g2.fillRect(0, 0, w, h);

		int pad = 2;
		g2.setColor(Color.WHITE);
		g2.fillRoundRect(pad, pad, w - pad * 2, h - pad * 2, 24, 24);

		g2.setColor(new Color(220, 225, 223));
		g2.setStroke(new BasicStroke(1f));
		g2.drawRoundRect(pad, pad, w - pad * 2 - 1, h - pad * 2 - 1, 24, 24);

		g2.dispose();
	}

	/**
	 * Returns early when the value is unchanged. Otherwise it enables or disables the radio,
	 * recolours the icon and radio glyphs, and tells the row which background to use when it is
	 * selected. It does not change the selection; the change methods do that.
	 */
	public void setEnteredPanelEnabled(boolean enabled) {
		if (enteredPanelEnabled == enabled)
			return;

		enteredPanelEnabled = enabled;
		enteredDataRadio.setEnabled(enabled);

		Color accent = getAccentColor(enabled);
		enteredIconLabel.setForeground(accent);
		enteredDataRadio.setIcon(new CircleIcon(accent, false));
		enteredDataRadio.setSelectedIcon(new CircleIcon(accent, true));

		enteredDataRowPanel.setPanelEnabled(enabled);
		enteredDataRowPanel.repaint();
	}

	public void setExtractedPanelEnabled(boolean enabled) {
		if (extractedPanelEnabled == enabled)
			return;

		extractedPanelEnabled = enabled;
		extractedDataRadio.setEnabled(enabled);

		Color accent = getAccentColor(enabled);
		extractedIconLabel.setForeground(accent);
		extractedDataRadio.setIcon(new CircleIcon(accent, false));
		extractedDataRadio.setSelectedIcon(new CircleIcon(accent, true));

		extractedDataRowPanel.setPanelEnabled(enabled);
		extractedDataRowPanel.repaint();
	}

	public boolean isEnteredPanelEnabled() {
		return enteredPanelEnabled;
	}

	public boolean isExtractedPanelEnabled() {
		return extractedPanelEnabled;
	}

	/**
	 * Row container with a BorderLayout: text and icon in the centre, the radio at the east edge.
	 */
	private class RowPanel extends JPanel {
		private boolean selected = false;
		private boolean panelEnabled = true;

		RowPanel() {
			setOpaque(false);
			setLayout(new BorderLayout());
			setBorder(new EmptyBorder(8, 10, 8, 10));
			setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		}

		void addRight(JComponent comp) {
			JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			right.setOpaque(false);
			right.add(comp);
			add(right, BorderLayout.EAST);
		}

		void setSelected(boolean sel) {
			this.selected = sel;
			repaint();
		}

		void setPanelEnabled(boolean enabled) {
			this.panelEnabled = enabled;
			repaint();
		}

		/**
		 * Only a selected row gets a rounded background, green when enabled and grey when
		 * disabled. It is painted before super so the children draw on top.
		 */
		@Override
		protected void paintComponent(Graphics g) {
			if (selected) {
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				final int arc = 14;

				Color bg = panelEnabled ? ENABLED_PANEL_BG : DISABLED_PANEL_BG;
				g2.setColor(bg);

				g2.fillRoundRect(0, 0, getWidth(), getHeight(), arc, arc);
				g2.dispose();
			}
			super.paintComponent(g);
		}

		/**
		 * Overrides the maximum set in the constructor. The vertical BoxLayout uses it, so a row
		 * grows no wider than its preferred width, while its height is unbounded.
		 */
		@Override
		public Dimension getMaximumSize() {
			Dimension d = getPreferredSize();
			return new Dimension(d.width, Integer.MAX_VALUE);
		}
	}

	/**
	 * Radio glyph drawn at 20x20 with a 2px inset, so the circle diameter s is 16. Selected draws
	 * a filled circle with a white tick; unselected draws a 2px outline ring.
	 */
	private static class CircleIcon implements Icon {
		private final int size = 20;
		private final Color color;
		private final boolean selected;

		CircleIcon(Color color, boolean selected) {
			this.color = color;
			this.selected = selected;

		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			int pad = 2;
			int cx = x + pad;
			int cy = y + pad;
			int s = size - pad * 2;

			if (selected) {
				g2.setColor(color);
				g2.fillOval(cx, cy, s, s);

				g2.setColor(Color.white);

				// For s = 16 the width is max(2, 1.92) = 2.
				float stroke = Math.max(2f, s * 0.12f);
				g2.setStroke(new BasicStroke(stroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

				// For s = 16 the tick runs from (cx+4, cy+8) down to (cx+7, cy+11) and up to
				// (cx+12, cy+4), since each fraction is truncated to int.
				int x1 = cx + (int) (s * 0.28);
				int y1 = cy + (int) (s * 0.54);
				int x2 = cx + (int) (s * 0.46);
				int y2 = cy + (int) (s * 0.72);
				int x3 = cx + (int) (s * 0.78);
				int y3 = cy + (int) (s * 0.30);

				g2.drawLine(x1, y1, x2, y2);
				g2.drawLine(x2, y2, x3, y3);
			} else {
				g2.setColor(color);
				g2.setStroke(new BasicStroke(2f));
				g2.drawOval(cx, cy, s, s);
			}

			g2.dispose();
		}

		@Override
		public int getIconWidth() {
			return size;
		}

		@Override
		public int getIconHeight() {
			return size;
		}
	}

	/**
	 * Takes its height from the BorderLayout's preferred size but always reports FIXED_WIDTH as
	 * its width.
	 */
	@Override
	public Dimension getPreferredSize() {
		LayoutManager layout = getLayout();
		if (layout != null) {
			Dimension d = layout.preferredLayoutSize(this);
			return new Dimension(FIXED_WIDTH, d.height);
		}
		return super.getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return new Dimension(FIXED_WIDTH, super.getMinimumSize().height);
	}

	/**
	 * The height is capped at the preferred height, so a parent layout cannot stretch the panel
	 * vertically.
	 */
	@Override
	public Dimension getMaximumSize() {
		return new Dimension(FIXED_WIDTH, super.getPreferredSize().height);
	}

	private static final String PEN_ICON = "\uE22B";
	private static final String DOCUMENT_ICON = "\uE873";

	/**
	 * Sizes a wrapping text area to fit its wrapped text by asking its root view for the preferred
	 * height at a given width. The width is the current width, or 330 before layout. With a 5px
	 * border that gives a text width of 320.
	 */
	private static void recalcHeight(JTextArea textArea) {
		// 1. Get available width for text inside the padded panel.
		int availableWidth = (textArea.getWidth() > 0) ? textArea.getWidth() : 330;
		Insets insets = textArea.getInsets();
		int textWidth = availableWidth - insets.left - insets.right;

		if (textWidth <= 0)
			return;

		// 2. Tell the root view to wrap the text at the available width.
		View view = textArea.getUI().getRootView(textArea).getView(0);
		// The view must be given the wrap width first; without it, getPreferredSpan would report
		// the height of unwrapped text.
		view.setSize(textWidth, Integer.MAX_VALUE);
		int prefHeight = (int) view.getPreferredSpan(View.Y_AXIS);

		// 3. Add padding and set the new height on the TextArea.
		int minHeight = textArea.getFontMetrics(textArea.getFont()).getHeight() + 10; // abt height of one line
		// Adds the 5+5 border insets and 10px more. For example, two 17px lines give 34+10+10 =
		// 54, which beats the minimum of 17+10 = 27.
		int finalHeight = Math.max(prefHeight + insets.top + insets.bottom + 10, minHeight);

		boolean changed = false;

		Dimension newMax = new Dimension(Integer.MAX_VALUE, finalHeight);
		if (!newMax.equals(textArea.getMaximumSize())) {
			textArea.setMaximumSize(newMax);
			changed = true;
		}

		// Before layout this pins the preferred width to the 330 fallback, not to the final
		// laid-out width.
		Dimension newPref = new Dimension(availableWidth, finalHeight);
		if (!newPref.equals(textArea.getPreferredSize())) {
			textArea.setPreferredSize(newPref);
			changed = true;
		}

		// The parent is revalidated only when a size actually changed. updateSelectionVisuals
		// calls this on every selection change, so this avoids a layout pass each time.
		if (changed) {
			if (textArea.getParent() != null) {
				textArea.getParent().revalidate();
			}
		}
	}

}
