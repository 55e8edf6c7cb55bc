/*
 * Responds to the database management section's events. Each handler takes the scaffold and view
 * ids from the event and looks up its window or view through the on-screen display. Selecting the
 * section recomposes the scaffold with the view "dbmView". The browse handler writes the chosen
 * path into the file-name element, and the import handler reads that same element's "text" and
 * passes it on. The display and both managers are set through the setters and must be set before
 * any handler runs, because each handler uses them without a null check.
 */
package in.gov.valberio.eca.ui.dbm;

import in.gov.valberio.eca.dbm.IDBVolumeManager;
import in.gov.valberio.eca.dbm.IRuntimeDBManager;
import in.gov.valberio.eca.ui.msg.MsgKeysDbm;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Window;
import java.io.File;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the database management section: an archive of a registrar database is staged in
 * ./data/import (IDBVolumeManager), and a new runtime database is created and staged there
 * (IRuntimeDBManager); DerbyDBDeployer puts either in place at the next start of a client.
 */
public class DbmControl implements IOnScreenDisplayAware, IDbmConstants {
	private static final Logger LOGGER = LoggerFactory.getLogger(DbmControl.class);

	private IOnScreenDisplay osd;

	private IDBVolumeManager dbVolumeManager;

	private IRuntimeDBManager runtimeDBManager;

	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	public void setDbVolumeManager(IDBVolumeManager dbVolumeManager) {
		this.dbVolumeManager = dbVolumeManager;
	}

	public void setRuntimeDBManager(IRuntimeDBManager runtimeDBManager) {
		this.runtimeDBManager = runtimeDBManager;
	}

	@EventHandler(name=HID_DBM_SECTION_SELECT, method="actionPerformed")
	public void onDbmSelect(ILiteEvent evt) {
		LOGGER.debug("database management tab selected");
		osd.recompose(evt.getScaffoldId(), "dbmView");
	}

	@EventHandler(name=HID_DBM_SELECT_REGISTRAR, method="actionPerformed")
	public void onRegistrarFileSelect(ILiteEvent evt) {
		Window win = osd.getWindowForScaffold(evt.getScaffoldId());
		Map<String, IViewElement> eMap = osd.getView(evt.getViewId()).getElementMap();
		String fileName = (String) eMap.get(EID_DBM_REGISTRAR_FILE_NAME).get("text");
		// The chooser starts from the field's path. JFileChooser walks up from a path that is a
		// file or does not exist until it reaches a directory it can open.
		JFileChooser chooser = new JFileChooser(new File(fileName));
		// The filter only limits which files are listed.
		chooser.setFileFilter(new FileNameExtensionFilter("ZIP (*.zip) Files", "zip"));
		// Cancel or error leaves the field unchanged.
		if (chooser.showOpenDialog(win) == JFileChooser.APPROVE_OPTION) {
			eMap.get(EID_DBM_REGISTRAR_FILE_NAME).set("text", chooser.getSelectedFile().getAbsolutePath());
		}
	}

	@EventHandler(name=HID_DBM_IMPORT_REGISTRAR, method="actionPerformed")
	public void onRegistrarImport(ILiteEvent evt) {
		Window win = osd.getWindowForScaffold(evt.getScaffoldId());
		String fileName = (String) osd.getView(evt.getViewId()).getElementMap().get(EID_DBM_REGISTRAR_FILE_NAME).get("text");
		LOGGER.debug("staging the registrar database archive " + fileName);
		// The field's text goes to the volume manager unchecked. Any exception from it is logged
		// and shown as an error, and the return skips the success message.
		try {
			dbVolumeManager.importRegistrarDB(fileName);
		} catch (Exception exep) {
			LOGGER.error("staging the registrar database archive", exep);
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysDbm.REGISTRAR_IMPORT_FAIL, win);
			return;
		}
		L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysDbm.REGISTRAR_IMPORT_SUCCESS, win);
	}

	@EventHandler(name=HID_DBM_CREATE_RUNTIME, method="actionPerformed")
	public void onRuntimeCreate(ILiteEvent evt) {
		Window win = osd.getWindowForScaffold(evt.getScaffoldId());
		LOGGER.debug("creating a runtime database");
		try {
			// As with the import, a failure shows only the error message, never the success one.
			runtimeDBManager.createAndDeploy();
		} catch (Exception exep) {
			LOGGER.error("creating the runtime database", exep);
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysDbm.RUNTIME_CREATE_FAIL, win);
			return;
		}
		L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysDbm.RUNTIME_CREATE_SUCCESS, win);
	}
}
