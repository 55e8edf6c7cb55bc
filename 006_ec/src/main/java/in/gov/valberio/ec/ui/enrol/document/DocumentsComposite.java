/*
 * Builds the enrolment screen's document panel: a grid with one row per document kind, each
 * holding a caption, attach and scan buttons, a status label and, for most kinds, a document
 * label. The constructor first creates every component and assigns the exported fields. It then
 * wires each button to the shared "hID_AttachDoc" or "hID_ScanDoc" event with a parameter map
 * naming the document type, so one handler serves all rows and tells them apart by that value.
 * ExportViewElement publishes the fields under their eID names, and toSwing hands back the
 * finished panel.
 */
package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.swing.ButtonFactory;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDocuments;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class DocumentsComposite implements IDocumentsConstants, IViewElementComposite {

	/**
	 * Root panel, built once by createDocArea and returned unchanged by toSwing.
	 */
	private final TransparentBox docArea;

	// === Nested Elements ===
	@ExportViewElement(as = "eID_DocTab_PoiAttach", using = StandardSwingElementFactory.class)
	JButton poiAttachBtn;

	@ExportViewElement(as = "eID_DocTab_PoaAttach", using = StandardSwingElementFactory.class)
	JButton poaAttachBtn;

	@ExportViewElement(as = "eID_DocTab_PobAttach", using = StandardSwingElementFactory.class)
	JButton pobAttachBtn;

	@ExportViewElement(as = "eID_DocTab_HofAttach", using = StandardSwingElementFactory.class)
	JButton hofAttachBtn;

	@ExportViewElement(as = "eID_DocTab_ReceiptAttach", using = StandardSwingElementFactory.class)
	JButton receiptAttachBtn;

	@ExportViewElement(as = "eID_DocTab_PoiScan", using = StandardSwingElementFactory.class)
	JButton poiScanBtn;

	@ExportViewElement(as = "eID_DocTab_PoaScan", using = StandardSwingElementFactory.class)
	JButton poaScanBtn;

	@ExportViewElement(as = "eID_DocTab_PobScan", using = StandardSwingElementFactory.class)
	JButton pobScanBtn;

	@ExportViewElement(as = "eID_DocTab_HofScan", using = StandardSwingElementFactory.class)
	JButton hofScanBtn;

	@ExportViewElement(as = "eID_DocTab_ReceiptScan", using = StandardSwingElementFactory.class)
	JButton receiptScanBtn;

	/**
	 * Status labels start empty; this class never sets their text.
	 */
	@ExportViewElement(as = "eID_DocTab_PoiAttachLbl", using = StandardSwingElementFactory.class)
	JLabel poiStatusLbl;

	@ExportViewElement(as = "eID_DocTab_PoaAttachLbl", using = StandardSwingElementFactory.class)
	JLabel poaStatusLbl;

	@ExportViewElement(as = "eID_DocTab_PobAttachLbl", using = StandardSwingElementFactory.class)
	JLabel pobStatusLbl;

	@ExportViewElement(as = "eID_DocTab_HofAttachLbl", using = StandardSwingElementFactory.class)
	JLabel hofStatusLbl;

	@ExportViewElement(as = "eID_DocTab_ReceiptAttachLbl", using = StandardSwingElementFactory.class)
	JLabel receiptStatusLbl;

	/**
	 * The combined POI/POA status label shares the grid cells of the separate POI and POA rows.
	 */
	@ExportViewElement(as = "eID_DocTab_PoiPoaAttachLbl", using = StandardSwingElementFactory.class)
	JLabel poiPoaStatusLbl;

	/**
	 * Document labels span columns 10 to 11; the receipt and enrolment form rows have none.
	 */
	@ExportViewElement(as = "eID_DocTab_PoiDocLbl", using = StandardSwingElementFactory.class)
	JLabel poiDocLbl;

	@ExportViewElement(as = "eID_DocTab_PoaDocLbl", using = StandardSwingElementFactory.class)
	JLabel poaDocLbl;

	@ExportViewElement(as = "eID_DocTab_PobDocLbl", using = StandardSwingElementFactory.class)
	JLabel pobDocLbl;

	@ExportViewElement(as = "eID_DocTab_HofDocLbl", using = StandardSwingElementFactory.class)
	JLabel hofDocLbl;

	@ExportViewElement(as = "eID_DocTab_PoiPoaDocLbl", using = StandardSwingElementFactory.class)
	JLabel poiPoaDocLbl;

	/**
	 * The combined POI/POA kind has a scan button but no attach button, so only "hID_ScanDoc" is
	 * wired for it.
	 */
	@ExportViewElement(as = "eID_DocTab_PoiPoaScan", using = StandardSwingElementFactory.class)
	JButton poiPoaScanBtn;

	/**
	 * The enrolment form row has attach and scan buttons and a status label, like the receipt row.
	 */
	@ExportViewElement(as = "eID_DocTab_EnrFrmAttach", using = StandardSwingElementFactory.class)
	JButton enrolFormAttachBtn;

	@ExportViewElement(as = "eID_DocTab_EnrFrmScan", using = StandardSwingElementFactory.class)
	JButton enrolFormScanBtn;

	@ExportViewElement(as = "eID_DocTab_EnrFrmAttachLbl", using = StandardSwingElementFactory.class)
	JLabel enrolFormStatusLbl;

	// === Constructor ===

	public DocumentsComposite(final IResourceBundleContext rbCtxt, final IEventContext evtCtxt) {

		// === Build GUI ===

		docArea = createDocArea(rbCtxt);

		// === Register Events ===

		pobAttachBtn.addActionListener(evtCtxt.getEventListener("hID_AttachDoc",
				ActionListener.class, getExtParamMap(DocumentType.POB)));

		// createDocArea has already assigned every button field by this point, since the fields
		// start null and addActionListener on them would throw. Every attach button sends the same
		// event and differs only in the DocumentType in its map, so a new row needs its own button
		// here and its own type value.
		poiAttachBtn.addActionListener(evtCtxt.getEventListener("hID_AttachDoc",
				ActionListener.class, getExtParamMap(DocumentType.POI)));

		poaAttachBtn.addActionListener(evtCtxt.getEventListener("hID_AttachDoc",
				ActionListener.class, getExtParamMap(DocumentType.POA)));

		hofAttachBtn.addActionListener(evtCtxt.getEventListener("hID_AttachDoc",
				ActionListener.class, getExtParamMap(DocumentType.HOF)));

		receiptAttachBtn.addActionListener(evtCtxt.getEventListener("hID_AttachDoc",
				ActionListener.class, getExtParamMap(DocumentType.RECEIPT)));

		enrolFormAttachBtn.addActionListener(evtCtxt.getEventListener("hID_AttachDoc",
				ActionListener.class, getExtParamMap(DocumentType.ENROL_FORM)));

		// Scan buttons follow the same pattern with "hID_ScanDoc", including POI_POA, which has no
		// attach counterpart.
		pobScanBtn.addActionListener(evtCtxt.getEventListener("hID_ScanDoc", ActionListener.class,
				getExtParamMap(DocumentType.POB)));

		poiScanBtn.addActionListener(evtCtxt.getEventListener("hID_ScanDoc", ActionListener.class,
				getExtParamMap(DocumentType.POI)));

		poaScanBtn.addActionListener(evtCtxt.getEventListener("hID_ScanDoc", ActionListener.class,
				getExtParamMap(DocumentType.POA)));

		hofScanBtn.addActionListener(evtCtxt.getEventListener("hID_ScanDoc", ActionListener.class,
				getExtParamMap(DocumentType.HOF)));

		receiptScanBtn.addActionListener(evtCtxt.getEventListener("hID_ScanDoc", ActionListener.class,
				getExtParamMap(DocumentType.RECEIPT)));

		poiPoaScanBtn.addActionListener(evtCtxt.getEventListener("hID_ScanDoc", ActionListener.class,
				getExtParamMap(DocumentType.POI_POA)));

		enrolFormScanBtn.addActionListener(evtCtxt.getEventListener("hID_ScanDoc",
				ActionListener.class, getExtParamMap(DocumentType.ENROL_FORM)));
	}

	/**
	 * Returns the same panel on every call; it is never rebuilt.
	 */
	public JComponent toSwing() {
		return docArea;
	}

	private TransparentBox createDocArea(final IResourceBundleContext rbCtxt) {
		// The first array holds twelve column sizes and the second thirteen row sizes. Content
		// sits on the odd rows 1 to 11, with rows of 10.0 between them. Columns 2, 4, 6, 8 and 10
		// to 11 take the caption, attach button, scan button, status label and document label.
		final double[][] guides = {
				{ 5.0, 5.0, 150.0, 15.0, 30.0, 20.0, 30.0, 20.0, 20.0, 10.0, 250.0, -1.0 },
				{ 10.0, 25.0, 10.0, 25.0, 10.0, 25.0, 10.0, 25.0, 10.0, 25.0, 10.0, 25.0, 10.0 }

		};

		// Constraint strings give column, then row, then alignment; the six-part form names a
		// start cell and an end cell, so "10, 1, 11, 1" spans two columns.
		final TransparentBox result = new TransparentBox(new TableLayout(guides));

		String attachIcon = "res/ecmp/images/but-attach.png";
		String scanIcon = "res/ecmp/images/but-scan.png";

		// One factory builds every button from the same two icon paths, with captions taken from
		// the resource bundle.
		final ButtonFactory butFac = new ButtonFactory(rbCtxt);
		poiAttachBtn = butFac.createButton(attachIcon, rbCtxt.getMessage(LabelKeysDocuments.ATTACH));
		poiScanBtn = butFac.createButton(scanIcon, rbCtxt.getMessage(LabelKeysDocuments.SCAN));
		poiStatusLbl = new JLabel();
		poiDocLbl = new JLabel();
		// Row captions are plain labels not kept in fields, so they are not exported and cannot be
		// looked up by name.
		result.add(new JLabel(rbCtxt.getMessage(LabelKeysDocuments.POI)), "2, 1, right, full");
		result.add(poiAttachBtn, "4, 1, left, full");
		result.add(poiScanBtn, "6, 1, left, full");
		result.add(poiStatusLbl, "8, 1, left, center");
		result.add(poiDocLbl, "10, 1, 11, 1, full, center");

		poaAttachBtn = butFac.createButton(attachIcon, rbCtxt.getMessage(LabelKeysDocuments.ATTACH));
		poaScanBtn = butFac.createButton(scanIcon, rbCtxt.getMessage(LabelKeysDocuments.SCAN));
		poaStatusLbl = new JLabel();
		poaDocLbl = new JLabel();
		result.add(new JLabel(rbCtxt.getMessage(LabelKeysDocuments.POA)), "2, 3, right, full");
		result.add(poaAttachBtn, "4, 3, left, full");
		result.add(poaScanBtn, "6, 3, left, full");
		result.add(poaStatusLbl, "8, 3, left, center");
		result.add(poaDocLbl, "10, 3, 11, 3, full, center");

		poiPoaScanBtn = butFac.createButton(scanIcon, rbCtxt.getMessage(LabelKeysDocuments.SCAN));
		poiPoaStatusLbl = new JLabel();
		poiPoaDocLbl = new JLabel();
		// These cover rows 1 to 3 in the same columns as the POI and POA scan buttons, status
		// labels and document labels, so they start hidden and only one set shows in those cells.
		result.add(poiPoaScanBtn, "6, 1, 6, 3, left, center");
		result.add(poiPoaStatusLbl, "8, 1, 8, 3, left, center");
		result.add(poiPoaDocLbl, "10, 1, 11, 3, full, center");
		poiPoaScanBtn.setVisible(false);
		poiPoaStatusLbl.setVisible(false);
		poiPoaDocLbl.setVisible(false);

		pobAttachBtn = butFac.createButton(attachIcon, rbCtxt.getMessage(LabelKeysDocuments.ATTACH));
		pobScanBtn = butFac.createButton(scanIcon, rbCtxt.getMessage(LabelKeysDocuments.SCAN));
		pobStatusLbl = new JLabel();
		pobDocLbl = new JLabel();
		result.add(new JLabel(rbCtxt.getMessage(LabelKeysDocuments.POB)), "2, 5, right, full");
		result.add(pobAttachBtn, "4, 5, left, full");
		result.add(pobScanBtn, "6, 5, left, full");
		result.add(pobStatusLbl, "8, 5, left, center");
		result.add(pobDocLbl, "10, 5, 11, 5, full, center");

		hofAttachBtn = butFac.createButton(attachIcon, rbCtxt.getMessage(LabelKeysDocuments.ATTACH));
		hofScanBtn = butFac.createButton(scanIcon, rbCtxt.getMessage(LabelKeysDocuments.SCAN));
		hofStatusLbl = new JLabel();
		hofDocLbl = new JLabel();
		result.add(new JLabel(rbCtxt.getMessage(LabelKeysDocuments.HOF)), "2, 7, right, full");
		result.add(hofAttachBtn, "4, 7, left, full");
		result.add(hofScanBtn, "6, 7, left, full");
		result.add(hofStatusLbl, "8, 7, left, center");
		result.add(hofDocLbl, "10, 7, 11, 7 full, center");

		receiptAttachBtn = butFac.createButton(attachIcon, rbCtxt.getMessage(LabelKeysDocuments.ATTACH));
		receiptScanBtn = butFac.createButton(scanIcon, rbCtxt.getMessage(LabelKeysDocuments.SCAN));
		receiptStatusLbl = new JLabel();
		// The receipt row adds no document label, unlike the rows above it.
		result.add(new JLabel(rbCtxt.getMessage(LabelKeysDocuments.RECEIPT)), "2, 9, right, full");
		result.add(receiptAttachBtn, "4, 9, left, full");
		result.add(receiptScanBtn, "6, 9, left, full");
		result.add(receiptStatusLbl, "8, 9, left, center");

		enrolFormAttachBtn = butFac.createButton(attachIcon, rbCtxt.getMessage(LabelKeysDocuments.ATTACH));
		enrolFormScanBtn = butFac.createButton(scanIcon, rbCtxt.getMessage(LabelKeysDocuments.SCAN));
		enrolFormStatusLbl = new JLabel();
		// The enrolment form sits on row 11, the last content row; row 12 only adds spacing below
		// it.
		result.add(new JLabel(rbCtxt.getMessage(LabelKeysDocuments.ENROLFORM)), "2, 11, right, full");
		result.add(enrolFormAttachBtn, "4, 11, left, full");
		result.add(enrolFormScanBtn, "6, 11, left, full");
		result.add(enrolFormStatusLbl, "8, 11, left, center");

		return result;
	}

	/**
	 * Builds a fresh map for each listener, holding one entry under "ext_DocTab_Key_AttachType"
	 * with the given DocumentType. That entry is the only value that sets one row's listener apart
	 * from another's.
	 */
	private Map<String, Object> getExtParamMap(final Object value) {
		final HashMap<String, Object> extParams = new HashMap<String, Object>();
		extParams.put("ext_DocTab_Key_AttachType", value);
		return extParams;
	}
}
