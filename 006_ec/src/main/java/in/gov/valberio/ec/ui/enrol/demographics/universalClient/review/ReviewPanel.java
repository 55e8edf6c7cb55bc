/*
 * Builds a read-only HTML summary of the current enrolment's demographic data for the operator to
 * review before submission. create builds the component tree and the text pane, and updateHtml
 * later reads appointment, resident type, personal, address and document data from
 * EnrollmentService and replaces the pane's whole content. So create must run before updateHtml,
 * because the pane only exists after create. Each data row pairs an English label and value with a
 * local-language label and value. createHTMLRow and createHTMLHeadingRow emit the table markup,
 * and documentNameForDisplay turns missing proof documents into a fixed text.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.customUI.ShadowPanel;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Implements the view-element contract through create, which returns the Swing component the host
 * embeds.
 */
public class ReviewPanel implements IViewElementComposite {

    /**
     * Resource context used both for message lookups and for building LocaleLabel texts in the
     * local language.
     */
    private IResourceBundleContext enrolRbctx;

    protected ReviewAppointment reviewAppointment;
    protected ReviewResidential reviewResidential;
    protected ReviewPersonal reviewPersonal;
    protected ReviewContact reviewContact;
    protected ReviewDocuments reviewDocuments;
    protected ReviewBiometrics reviewBiometrics;

    private EnrollmentService enrollmentService;
    /**
     * Scratch buffer for the HTML. updateHtml replaces it on every call, so it only ever holds the
     * latest rendering.
     */
    private StringBuilder engCode;
    /**
     * Assigned only in personal(), so it stays null until create has run. After a second create
     * call it points at the newest pane only.
     */
    private JTextPane review;

    /**
     * Only stores the collaborators. No Swing component is built until create is called.
     */
    public ReviewPanel(IResourceBundleContext enrolRbctx, EnrollmentService enrollmentService) {
        this.enrolRbctx = enrolRbctx;

        this.enrollmentService = enrollmentService;

    }

    /**
     * A new pane is built on every call, and later updateHtml calls write only into the pane from
     * the most recent call.
     */
    public JComponent create() {
        ShadowPanel mainPanel = new ShadowPanel();
        mainPanel.setBackground(Color.WHITE);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(personal());
        return mainPanel;
    }

    /**
     * Wraps the text pane in a BorderLayout panel so it fills the centre, inside a horizontal
     * BoxLayout panel.
     */
    private JComponent personal() {
        JPanel reviewPersonal = new JPanel();

        JPanel engPanel = new JPanel();
        engPanel.setLayout(new BorderLayout());

        // the whole review is rendered as an HTML table in a read-only text pane
        review = new JTextPane();
        // The content type must be set before setText so the table markup is rendered rather than
        // shown as literal tags.
        review.setContentType("text/html");
        review.setEditable(false);

        reviewPersonal.setLayout(new BoxLayout(reviewPersonal, BoxLayout.LINE_AXIS));

        engPanel.add(review, BorderLayout.CENTER);
        reviewPersonal.add(engPanel);

        // Sets the pane's base font. Each generated cell also names its font family inline in its
        // style.
        review.setFont(CommonUtilsUC.regularFont);
        return reviewPersonal;
    }

    public void updateHtml() {
        String locType;
        enrollmentService.getDemoResidentialStatus();
        // The checks run in order, NRI first and then foreign resident, otherwise Indian resident.
        // For example, with isNRIEnrolment false and isForeignResident true the
        // FOREIGN_NATIONAL_RESIDENT message is chosen.
        String type = enrollmentService.isNRIEnrolment() ? enrolRbctx.getMessage(LabelKeysDemoTab.NON_RESIDENT_INDIAN) : (enrollmentService.isForeignResident()) ? enrolRbctx.getMessage(LabelKeysDemoTab.FOREIGN_NATIONAL_RESIDENT) : enrolRbctx.getMessage(LabelKeysDemoTab.INDIAN_RESIDENT);
        // The local-language label follows the same order as the English one.
        locType = enrollmentService.isNRIEnrolment() ? "label-tlit:demotab.non.resident.indian" : enrollmentService.isForeignResident() ? LabelKeysDemoTab.FOREIGN_NATIONAL_RESIDENT.toString() : "label-tlit:demotab.indian.resident";
        // The personal detail, contact, address and references objects, and their name, gender,
        // age/DOB and four reference entries, are dereferenced without null checks, so the service
        // must supply all of them. Only the individual proof documents may be null.
        PersonalDetail personalDetail = enrollmentService.getDemoPersonalDetails();
        Contact contact = enrollmentService.getDemoContactDetails();
        Address address = contact.getAddress();
        References references = enrollmentService.getReferences();

        // A fresh buffer per call keeps repeated updates from appending a second table to the
        // first.
        engCode = new StringBuilder("<html><body>");
        engCode.append("<table style='width:100%; margin:0px 0px 20px 20px' cellspacing=0>");
        // ** Appointment Details **

        engCode.append(createHTMLHeadingRow("Appointment Details"));
        // Both local parts are empty, so this becomes a two-cell row with an empty value spanning
        // three columns.
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.APPOINTMENT.toString()), "", "", ""));
        // ** Resident Details **
        engCode.append(createHTMLHeadingRow("Resident Details"));
        // The local label is looked up from a fixed key, while its value comes from the locType
        // key chosen above.
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.RESIDENT_TYPE.toString()), type, (new LocaleLabel(enrolRbctx, "label-tlit:demotab.resident.type")).getText(), (new LocaleLabel(enrolRbctx, locType)).getText()));
        // ** Personal Details **
        engCode.append(createHTMLHeadingRow("Personal Details"));
        // Each personal row pairs the English field with its local counterpart from the same model
        // object.
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.NAME.toString()), personalDetail.getName().english(), (new LocaleLabel(enrolRbctx, "label-tlit:demotab.name")).getText(), personalDetail.getName().local()));
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.GENDER.toString()), personalDetail.getApplicantGender().getDisplayGender().toString(), (new LocaleLabel(enrolRbctx, "label-tlit:demotab.gender")).getText(), personalDetail.getApplicantGender().getGenderLocal()));
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.ADD_AGEDOB.toString()), personalDetail.getAgeDob().getAgeDobFormattedUC(), (new LocaleLabel(enrolRbctx, "label-tlit:demotab.agedob")).getText(), personalDetail.getAgeDob().getAgeDobLocal()));
        // ** Contact Details **
        engCode.append(createHTMLHeadingRow("Contact Details"));
        // Every address row follows the same pattern: the English getter goes in the value cell
        // and the matching Local getter in the local value cell.
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.CO.toString()), address.getCareOfName(), (new LocaleLabel(enrolRbctx, "label-tlit:addr.careof")).getText(), address.getCareOfNameLocal()));
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.STREET.toString()), address.getStreet(), (new LocaleLabel(enrolRbctx, "label-tlit:addr.street")).getText(), address.getStreetLocal()));
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.VILLAGE.toString()), address.getVTC(), (new LocaleLabel(enrolRbctx, "label-tlit:addr.vtc")).getText(), address.getVTCLocal()));
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.POSTOFFICE.toString()), address.getPoName(), (new LocaleLabel(enrolRbctx, "label-tlit:addr.po")).getText(), address.getPoNameLocal()));
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.HOUSE.toString()), address.getBuilding(), (new LocaleLabel(enrolRbctx, "label-tlit:addr.house")).getText(), address.getBuildingLocal()));
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.LOCALITY.toString()), address.getLocality(), (new LocaleLabel(enrolRbctx, "label-tlit:addr.locality")).getText(), address.getLocalityLocal()));
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.DISTRICT.toString()), address.getDistrict(), (new LocaleLabel(enrolRbctx, "label-tlit:addr.district")).getText(), address.getDistrictLocal()));
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.STATE.toString()), address.getState(), (new LocaleLabel(enrolRbctx, "label-tlit:addr.state")).getText(), address.getStateLocal()));
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.PINCODE.toString()), address.getPinCode(), (new LocaleLabel(enrolRbctx, "label-tlit:addr.pincode")).getText(), address.getPinCodeLocal()));
        engCode.append(createHTMLRow(enrolRbctx.getMessage(LabelKeysDemoTab.LANDMARK.toString()), address.getLandmark(), (new LocaleLabel(enrolRbctx, "label-tlit:addr.landmark")).getText(), address.getLandmarkLocal()));

        // ** Document Details **
        engCode.append(createHTMLHeadingRow("Document Submitted"));
        // The document rows pass empty local parts, so each one renders in the spanning two-cell
        // form with English headings and labels only.
        engCode.append(createHTMLRow("Proof of Birth", documentNameForDisplay(references.getPob().getProof()), "", ""));
        engCode.append(createHTMLRow("Proof of Identity", documentNameForDisplay(references.getPoi().getProof()),"",""));
        engCode.append(createHTMLRow("Additional Document", documentNameForDisplay(references.getPof().getProof()),"",""));
        engCode.append(createHTMLRow("Proof of Address", documentNameForDisplay(references.getPoa().getProof()),"",""));

        engCode.append("</table></body></html>");
        // setText replaces the whole document, so the pane always shows exactly the table just
        // built.
        review.setText(engCode.toString());
    }

    private String getStyle() {
        return "<style>" + "</style>";
    }

    /**
     * Produces a one-cell header row. The heading text is inserted without escaping, and the
     * callers here pass fixed literals.
     */
    private String createHTMLHeadingRow(String key) {
        return "<tr>"
                + "<th style='margin-top: 10px;  text-align: left; color: #297FB8; font-size: 11px; font-weight: normal; font-family:" + CommonUtilsUC.regularFont.getName() + ";'>" + key + "</th>"
                + "</tr>";
    }

    /**
     * Values are HTML-escaped, but key and locKey are inserted as they are. For example, a value
     * of "A & B" renders as "A &amp; B". locKey and locValue must be non-null because isEmpty is
     * called on them.
     */
    private String createHTMLRow(String key, String value, String locKey, String locValue) {
        // The short form is used only when both local parts are empty. If just one is empty, the
        // four-cell form is kept with a blank cell.
        if (locKey.isEmpty() && locValue.isEmpty()) {
            // no localised part: the value spans the remaining columns
            return "<tr>"
                    + "<td width='20%' valign='top'; style ='font-size: 11px; border:1px solid black; font-weight: normal; font-family:" + CommonUtilsUC.regularFont.getName() + ";'>" + key + "</td>"
                    + "<td colspan=3 width='30%' align='left' valign='top'; style ='font-size: 11px; border:1px solid black; font-weight: normal; font-family:" + CommonUtilsUC.semiBoldFont.getName() + ";'>" + StringEscapeUtils.escapeHtml(value) + "</td>" + "</tr>";

        }
        // The four column widths of 15%, 35%, 15% and 35% add up to the full table width.
        return "<tr >"
                + "<td width='15%' align='left' valign='top'; style ='font-size: 11px; border:1px solid black; font-weight: normal; font-family:" + CommonUtilsUC.regularFont.getName() + ";'>" + key + "</td>"
                + "<td width='35%' align='left' valign='top'; style ='font-size: 11px; border:1px solid black; font-weight: normal; font-family:" + CommonUtilsUC.semiBoldFont.getName() + ";'>" + StringEscapeUtils.escapeHtml(value) + "</td>"
                + "<td width='15%' align='left' valign='top'; style ='font-size: 11px; border:1px solid black; font-family:" + CommonUtilsUC.regularFont.getName() + ";'>" + locKey + "</td>"
                + "<td width='35%' align='left' valign='top'; style ='font-size: 11px; border:1px solid black; font-family:" + CommonUtilsUC.semiBoldFont.getName() + ";'>" + StringEscapeUtils.escapeHtml(locValue) + "</td>" + "</tr>";
    }


    /**
     * Maps a proof document to its display name. It gives "Not Given" for a null document, a blank
     * name, or the name "Select" in any letter case. For example, "select" gives "Not Given",
     * while "Passport" is returned unchanged.
     */
    private String documentNameForDisplay(ProofDocument proofDocument) {
        if (proofDocument == null) {
            return "Not Given";
        }
        String docName = proofDocument.getDocName();
        if (StringUtils.isBlank(docName)
                || StringUtils.equalsIgnoreCase(docName, "Select")) {
            return "Not Given";
        }
        return docName;
    }

    /**
     * This and the following section getters return the protected fields exactly as held, with no
     * lazy creation.
     */
    public ReviewAppointment getReviewAppointment() {
        return reviewAppointment;
    }

    public ReviewResidential getReviewResidential() {
        return reviewResidential;
    }

    public ReviewPersonal getReviewPersonal() {
        return reviewPersonal;
    }

    public ReviewContact getReviewContact() {
        return reviewContact;
    }

    public ReviewDocuments getReviewDocuments() {
        return reviewDocuments;
    }

    public ReviewBiometrics getReviewBiometrics() {
        return reviewBiometrics;
    }

}
