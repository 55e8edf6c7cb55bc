/*
 * Builds the document-details section of the review screen: a white panel with a blue title and a
 * "Submitted Document" caption beside a large bordered value label. The value label is a public
 * field with no initial text, so other code fills it after create returns.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.common.CommonUtilsUC;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ReviewDocuments implements IViewElementComposite {
    
    private final IResourceBundleContext enrolRbctx;
    public JLabel pobField;
    public JLabel poiField;
    public JLabel poaField;
    public JLabel pofField;

    public ReviewDocuments(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    public JComponent create() {
        JPanel reviewDoc = new JPanel();
        JLabel title = new JLabel();
        JLabel pob = new JLabel();
        pobField = new JLabel();
        JLabel poi = new JLabel();
        poiField = new JLabel();
        JLabel poa = new JLabel();
        poaField = new JLabel();
        JLabel pof = new JLabel();
        pofField = new JLabel();

        reviewDoc.setBackground(new java.awt.Color(255, 255, 255));
        // Children sit at absolute pixel positions, and a -1 width or height gives the preferred
        // size.
        reviewDoc.setLayout(new AbsoluteLayout());

        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14)); // NOI18N
        title.setForeground(Color.decode("#297FB8"));
        title.setText("Document Details");
        reviewDoc.add(title, new AbsoluteConstraints(20, 20, -1, -1));

        pob.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14)); // NOI18N
        pob.setForeground(Color.decode("#34495E"));
        pob.setText("Submitted Document");
        reviewDoc.add(pob, new AbsoluteConstraints(20, 50, -1, -1));

        pobField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        pobField.setForeground(Color.decode("#34495E"));
        pobField.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        // Unlike the other labels, the value gets a fixed 850 by 150 box at x 177. Top alignment
        // keeps its text at the box's upper edge instead of centring it vertically.
        reviewDoc.add(pobField, new AbsoluteConstraints(177, 50, 850, 150));
        // The black outline shows the value box even while the label is empty; the blue one
        // outlines the whole panel.
        pobField.setBorder(BorderFactory.createLineBorder(Color.black));
        reviewDoc.setBorder(BorderFactory.createLineBorder(Color.blue));
        return reviewDoc;
    }
}
