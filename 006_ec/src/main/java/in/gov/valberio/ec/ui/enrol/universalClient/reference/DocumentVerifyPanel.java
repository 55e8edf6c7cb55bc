/*
 * Builds the document-verification stage: a blue title with a rule running to its right, a row of
 * column headings, and one POXPanel per document type stacked vertically. create() records each
 * row's POXPanel in a map keyed by document type, which callers reach through
 * getPanelForDocumentType. The map is null until create() runs and is replaced by a new one on
 * every call.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.reference;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.ui.enrol.references.ReferenceStagesUC;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.ShadowPanel;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysRefTab;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteLayout;

public class DocumentVerifyPanel {

	private final IResourceBundleContext enrolRbctx;
	/**
	 * TreeMap orders its keys by DocumentType's natural ordering, so iterating this map need not
	 * match the on-screen row order set in create.
	 */
	private Map<DocumentType, POXPanel> panelForDocumentType;

	public DocumentVerifyPanel(IResourceBundleContext enrolRbctx) {
		this.enrolRbctx = enrolRbctx;
	}

	public JComponent create() {
		panelForDocumentType = new TreeMap<>();
		final ShadowPanel mainPanel = new ShadowPanel();
		mainPanel.setReferenceStage(ReferenceStagesUC.DOCUMENT_VERIFY);
		mainPanel.setBackground(Color.WHITE);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		final JLabel titleLabel = new JLabel();
		titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14.0f));
		titleLabel.setForeground(Color.decode("#297FB8"));
		titleLabel.setText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_SELECTED_DOCUMENTS.toString()));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(25, 5, 0, 0));
		final JPanel titlePanel = createTitlePanel(titleLabel);
		mainPanel.add(titlePanel);

		mainPanel.add(createHeadingPanel());

		// This array and headingTexts are parallel: index i pairs a type with its heading. For
		// example, index 3 pairs OTHER with the additional proof-of-birth text, and index 5 pairs
		// POF with the literal "Proof of foreigner". The loop runs over this array's length, so
		// headingTexts must be at least as long.
		final DocumentType[] allDocumentTypesInReference = {
				DocumentType.POB,
				DocumentType.POI,
				DocumentType.POA,
				DocumentType.OTHER,
				DocumentType.ADDITIONAL_POI,
				DocumentType.POF,
				DocumentType.POR };

		// Headings in the same order as the document types above
		final String[] headingTexts = {
				enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_POB.toString()),
				enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_POI.toString()),
				enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_POA.toString()),
				enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_ADDITIONAL_POB.toString()),
				enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_ADDITIONAL_POI.toString()),
				"Proof of foreigner",
				enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_HOF_DOC.toString())
		};

		// Rows are added in array order. A repeated type would add two rows to the screen but keep
		// only the later panel in the map.
		for (int i = 0; i < allDocumentTypesInReference.length; i++) {
			POXPanel poxPanel = new POXPanel(allDocumentTypesInReference[i]);
			panelForDocumentType.put(allDocumentTypesInReference[i], poxPanel);

			mainPanel.add(poxPanel.create(headingTexts[i]));
		}

		return mainPanel;
	}

	private JPanel createTitlePanel(JLabel titleLabel) {
		JPanel titleWrapper = new JPanel(new BorderLayout());

		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new AbsoluteLayout());

		titlePanel.add(titleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

		JLabel label = new JLabel();
		label.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));

		// The rule starts 10 px right of the title and always ends at x 1010. For example, a
		// 200-px title gives a start of 210 and a width of 800. It must be computed after the
		// title's text and font are set, because it uses the title's preferred width.
		titlePanel.add(
				label,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(
						10 + titleLabel.getPreferredSize().width,
						32,
						1000 - titleLabel.getPreferredSize().width,
						-1));
		// WEST keeps the title panel at its preferred width against the left edge instead of
		// stretching it.
		titleWrapper.add(titlePanel, BorderLayout.WEST);

		return titleWrapper;
	}

	private JPanel createHeadingPanel() {
		JPanel mainPanel = new JPanel(); // Headings panel
		mainPanel.setLayout(new GridBagLayout());

		JPanel emptyPanel = new JPanel();

		JLabel registryLabel = new JLabel("Registry Verified");
		JLabel ocrLabel = new JLabel("OCR Verified");

		// One constraints object is reused for all three cells. gridy stays 0, so they share one
		// row, and only gridx and weightx change between adds.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.ipady = 2;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		// The weights 90, 3.5 and 4.5 (total 98) split extra width roughly 92%, 3.6% and 4.6%. The
		// empty first cell therefore absorbs most of the space and pushes both labels to the
		// right.
		gbc.weightx = 90.0;
		gbc.insets = new Insets(1, 5, 1, 5);
		mainPanel.add(emptyPanel, gbc);

		registryLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 10.0f));
		registryLabel.setForeground(Color.decode("#34495E"));
		registryLabel.setHorizontalAlignment(SwingConstants.CENTER);

		gbc.gridx = 1;
		gbc.weightx = 3.5;
		gbc.insets = new Insets(1, 5, 1, 5);
		mainPanel.add(registryLabel, gbc);

		ocrLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 10.0f));
		ocrLabel.setForeground(Color.decode("#34495E"));
		ocrLabel.setHorizontalAlignment(SwingConstants.CENTER);

		gbc.gridx = 2;
		gbc.weightx = 4.5;
		gbc.insets = new Insets(1, 5, 1, 5);
		mainPanel.add(ocrLabel, gbc);

		return mainPanel;
	}

	public Map<DocumentType, POXPanel> getPanelForDocumentType() {
		return panelForDocumentType;
	}
}
