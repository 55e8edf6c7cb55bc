/*
 * Builds the scanner settings panel: a scanner combo box, a refresh button and, if showScanMode is
 * set, a scan mode area with a single Color radio button. The widgets are left in protected fields
 * that ScannerConfigController reads directly, and that controller is created while the panel is
 * built. rbCtxt, docPref, oucDataStore and showScanMode must be assigned before
 * createScannerConfigArea runs, because it and the controller read them.
 */
package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.ButtonFactory;
import in.gov.valberio.ec.swing.TipListCellRenderer;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDocuments;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class ScannerConfigComposite implements IViewElementComposite {

	protected final IDocumentsPreference docPref;
	private final TransparentBox scannerArea;
	private final IResourceBundleContext rbCtxt;
	private final boolean showScanMode;
	protected ILiteView view;
	protected IPreferenceStore prefStore;
	protected IOucDataStore oucDataStore;
	protected JComboBox<String> scannerList;
	protected JButton refreshBtn;
	protected JRadioButton colorOpt;
	/**
	 * Set only by the second constructor; with the first one it keeps its default of false.
	 */
	private boolean isOnline;

	/** Constructs a new instance. */
	public ScannerConfigComposite(IResourceBundleContext rbCtxt, IDocumentsPreference docPref,
			IOucDataStore oucDataStore, ILiteView view, IPreferenceStore prefStore, boolean showScanMode) {
		this.rbCtxt = rbCtxt;
		this.docPref = docPref;
		this.oucDataStore = oucDataStore;
		this.showScanMode = showScanMode;
		// The panel is built here, which also starts the controller, so the fields it needs are
		// assigned above this line.
		this.scannerArea = createScannerConfigArea();
		this.view = view;
		this.prefStore = prefStore;
	}

	/** Constructs a new instance. */
	public ScannerConfigComposite(IResourceBundleContext rbCtxt, IDocumentsPreference docPref,
			IOucDataStore oucDataStore, ILiteView view, IPreferenceStore prefStore, boolean showScanMode,
			boolean isOnline) {
		this.rbCtxt = rbCtxt;
		this.docPref = docPref;
		this.oucDataStore = oucDataStore;
		this.showScanMode = showScanMode;
		this.isOnline = isOnline;
		// Same order as the first constructor: the fields the controller reads are set before the
		// panel is built.
		this.scannerArea = createScannerConfigArea();
		this.view = view;
		this.prefStore = prefStore;
	}

	private TransparentBox createScannerConfigArea() {
		// The two arrays are the column and row guides handed to TableLayout; the constraint
		// strings below place each component in a cell of this grid.
		double[][] guides = { { 470, 20, 30, -1 }, { 10, 30, 12, 25, 5 } };

		TransparentBox result = new TransparentBox(new TableLayout(guides));

		// add scanner list.
		this.scannerList = new JComboBox<>();

		scannerList.setRenderer(new TipListCellRenderer(scannerList));
		scannerList.addFocusListener(new ScrollToVisibleFocusHandler());
		scannerList.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());

		result.add(new PanelBuilder().createPanel(LabelKeysDocuments.SCANNER.toString(), scannerList, false, rbCtxt),
				"0, 1, right, full");

		// A fixed 25×25 size keeps the icon button square in its grid cell.
		refreshBtn = new ButtonFactory(rbCtxt).createButton("res/ecmp/images/but-refresh.png", "Refresh list");
		refreshBtn.setPreferredSize(new Dimension(25, 25));
		result.add(refreshBtn, "2, 1, full, full");
		// add scan mode area.
		JComponent scanModeArea = createScanModeArea();

		if (showScanMode) {	
			result.add(scanModeArea, "0, 3, left, full");
		}

		// The instance is not kept here; the listener lambdas it registers refer to it.
		new ScannerConfigController(this);

		return result;
	}

	private JComponent createScanModeArea() {

		colorOpt = new JRadioButton(rbCtxt.getMessage(LabelKeysDocuments.COLOR));
		// The controller stores and compares this command string as the scan mode.
		colorOpt.setActionCommand("COLOR");
		colorOpt.setName("Color");

		ButtonGroup scanModeGrp = new ButtonGroup();
		// In a ButtonGroup a lone selected radio button cannot be cleared by a click, only in
		// code.
		scanModeGrp.add(colorOpt);

		// add radio buttons to the panel.
		TransparentBox scanModePanel = new TransparentBox(new FlowLayout());
		scanModePanel.add(colorOpt);

		String label = LabelKeysDocuments.SCAN_MODE.toString();

		return new PanelBuilder().createPanel(label, scanModePanel, null, null, false, rbCtxt, true);
	}

	/**
	 * Returns the panel built in the constructor, the same instance on every call.
	 */
	public JComponent toSwing() {
		return this.scannerArea;
	}

}
