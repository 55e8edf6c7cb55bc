package in.gov.valberio.swing.l10n;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JOptionPane;

/**
 * Shared singleton. setResourceBundleContext and setL10nPreference must be called before any show
 * or create method, since both are dereferenced there.
 */
public class L10nOptionPaneBuilder {

	private static L10nOptionPaneBuilder instance;

	private IResourceBundleContext resourceBundleContext;

	private IL10nPreference l10nPreference;

	private EnrollmentService enrollmentService;

	private L10nOptionPaneBuilder() {
		instance = this;
	}

	/**
	 * @return the shared builder instance.
	 */
	public static synchronized L10nOptionPaneBuilder getInstance() {
		if (instance == null) {
			instance = new L10nOptionPaneBuilder();
		}
		return instance;
	}

	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}

	public void setResourceBundleContext(
			IResourceBundleContext _resourceBundleContext) {
		this.resourceBundleContext = _resourceBundleContext;
	}

	public void setL10nPreference(IL10nPreference _l10nPreference) {
		this.l10nPreference = _l10nPreference;
	}

	/**
	 * Build and show a message dialog of the given type.
	 * 
	 * @param parent
	 * @param type
	 * @param message
	 * @param arguments
	 */
	public void show(Component parent, int type, Object message,
			Object... arguments) {
		// A null message or the empty literal shows nothing.
		if (message == null || message == "") {
			return;
		}
		L10nDecorator l10nDecorator = new L10nDecorator(resourceBundleContext,
				l10nPreference.getApplicationLocalize(false));

		// The title goes through getMessage without localization. The OK button text is localized
		// later by localizeRecursive.
		L10nOptionPane.create(l10nDecorator).message(message, arguments)
				.title(resourceBundleContext
						.getMessage(MsgKeysCommon.TITLE))
				.messageType(type).optionType(JOptionPane.DEFAULT_OPTION)
				.options(MsgKeysCommon.OK)
				.show(parent);
	}

	/**
	 * Build and show Error message.
	 * 
	 * @param message
	 * @param parent
	 * @param arguments
	 */
	public void showError(Object message, Component parent,
			Object... arguments) {
		if (message == null || message == "") {
			return;
		}

		createErrorPane()
				.message(message, arguments)
				.title(resourceBundleContext
						.getMessage(MsgKeysCommon.TITLE))
				.show(parent);
	}

	/**
	 * Build and show Error message.
	 * 
	 * @param message
	 * @param parent
	 * @param arguments
	 */
	public void showSimpleErrorUC(Object message, Component parent, Object... arguments) {

		if (message == null || message == "") {
			return;
		}

		// showSimpleErrorPopupUC casts message to String, so a non-String message throws
		// ClassCastException.
		createErrorPane()
				.message(message, arguments)
				.title(resourceBundleContext
						.getMessage(MsgKeysCommon.TITLE))
				.winIcon("uidlaf/images/frame_icon.png")
				.showSimpleErrorPopupUC(parent, message);
	}

	/**
	 * Build and show Error message.
	 * 
	 * @param message
	 * @param parent
	 * @param errorCode
	 * @param txnId
	 * @param arguments
	 */
	public void showErrorUC(String message, Component parent, String errorCode,
			String txnId, Object... arguments) {

		if (message == null || message.length() == 0) {
			return;
		}

		// Arguments are appended without separators. For example, "Failed" with ("E1", 2) gives
		// "Failed\nE12".
		StringBuilder builder = new StringBuilder(message);

		if (arguments.length > 0) {
			builder.append('\n');
			Arrays.stream(arguments).forEach(builder::append);
		}

		// The order must match the indexes read in showErrorPopupUC: text, then error code, then
		// transaction id.
		createErrorPane()
				.components(builder.toString(), errorCode, txnId)
				.title(resourceBundleContext
						.getMessage(MsgKeysCommon.TITLE))
				.showErrorPopupUC(parent, enrollmentService);
	}

	/**
	 * Build and show Warning message.
	 * 
	 * @param message
	 * @param parent
	 */
	public void showWarningUC(Object message, Component parent) {

		if (message == null || message == "") {
			return;
		}

		createWarningPane()
				.message(message)
				.title(resourceBundleContext
						.getMessage(MsgKeysCommon.TITLE))
				.winIcon("uidlaf/images/frame_icon.png")
				.showWarningPopupUC(	
						resourceBundleContext.getMessage(message), parent);
	}

	/**
	 * Build and show Info message.
	 * 
	 * @param message
	 * @param parent
	 * @param arguments
	 */
	public void showInfo(Object message, Component parent, Object... arguments) {
		if (message == null || message == "") {
			return;
		}

		createInfoPane()
				.message(message, arguments)
				.title(resourceBundleContext
						.getMessage(MsgKeysCommon.TITLE))
				.show(parent);
	}

	/**
	 * Build and show Info message.
	 * 
	 * @param message
	 */
	public void showInfoUC(Object message) {
		if (message == null || message == "") {
			return;
		}

		createInfoPane()
				.message(message)
				.title(resourceBundleContext
						.getMessage(MsgKeysCommon.TITLE))
				.winIcon("uidlaf/images/frame_icon.png")
				.showInfoPopupUC();
	}
	/**
	 * Build and show Warning message.
	 * 
	 * @param message
	 * @param parent
	 */
	public void showWarning(Object message, Component parent) {
		if (message == null || message == "") {
			return;
		}
		createWarningPane()
				.message(message)
				.title(resourceBundleContext
						.getMessage(MsgKeysCommon.TITLE))
				.show(parent);
	}

	/**
	 * Return Yes or No
	 * 
	 * @param message
	 * @param parent
	 * @return
	 */
	public MsgKeysCommon showYesNoConfirmation(Object message, Component parent) {

		if (message == null || message == "") {
			return null;
		}

		L10nOptionPane optionPane = createYesNoPane()
				.message(message)
				.title(resourceBundleContext
						.getMessage(MsgKeysCommon.TITLE))
				.options(MsgKeysCommon.YES, MsgKeysCommon.NO);

		// Returns the chosen MsgKeysCommon option, or null when the window is closed.
		Object option = optionPane.show(parent);

		// Default value is NO even if dialog is closed without any selection
		// from dialog.

		return (option == null || option.equals(MsgKeysCommon.NO)) ? MsgKeysCommon.NO
				: MsgKeysCommon.YES;
	}
	
	
	/**
	 * Return Yes or No
	 * 
	 * @param message
	 * @param parent
	 * @return
	 */
	public MsgKeysCommon showYesNoUC(String message, Component parent) {

		if (message == null || message == "") {
			return null;
		}

		L10nOptionPane optionPane = createYesNoPane()
				.message(message)
				.title(resourceBundleContext
						.getMessage(MsgKeysCommon.TITLE))
				.options(MsgKeysCommon.YES, MsgKeysCommon.NO);

		
		Object option = optionPane.showInfoPopupUCTest(parent, message);
		

		// Default value is NO even if dialog is closed without any selection
		// from dialog.

		return option.equals(MsgKeysCommon.YES) ? MsgKeysCommon.YES
				: MsgKeysCommon.NO;
	}

	/**
	 * Prepopulates error message pane.
	 * 
	 * @return
	 */
	public L10nOptionPane createErrorPane() {
		// Each pane gets a fresh decorator, so the localize preference is read again for every
		// dialog.
		L10nDecorator l10nDecorator = new L10nDecorator(resourceBundleContext,
				l10nPreference.getApplicationLocalize(false));
		return L10nOptionPane.create(l10nDecorator)
				.messageType(JOptionPane.ERROR_MESSAGE)
				.optionType(JOptionPane.DEFAULT_OPTION)
				.options(MsgKeysCommon.OK);
	}

	/**
	 * Prepopulates yes/no confirmation pane.
	 * 
	 * @return
	 */
	public L10nOptionPane createYesNoPane() {
		L10nDecorator l10nDecorator = new L10nDecorator(resourceBundleContext,
				l10nPreference.getApplicationLocalize(false));
		// With no options set, JOptionPane supplies its own Yes/No buttons, and localizeRecursive
		// then passes their text through the decorator.
		return L10nOptionPane.create(l10nDecorator)
				.messageType(JOptionPane.QUESTION_MESSAGE)
				.optionType(JOptionPane.YES_NO_OPTION);
	}

	/**
	 * Prepopulates information pane.
	 * 
	 * @return
	 */
	public L10nOptionPane createInfoPane() {
		L10nDecorator l10nDecorator = new L10nDecorator(resourceBundleContext,
				l10nPreference.getApplicationLocalize(false));
		return L10nOptionPane.create(l10nDecorator)
				.messageType(JOptionPane.INFORMATION_MESSAGE)
				.optionType(JOptionPane.DEFAULT_OPTION);
	}

	/**
	 * Prepopulates warning pane.
	 * 
	 * @return
	 */
	public L10nOptionPane createWarningPane() {
		L10nDecorator l10nDecorator = new L10nDecorator(resourceBundleContext,
				l10nPreference.getApplicationLocalize(false));
		return L10nOptionPane.create(l10nDecorator)
				.messageType(JOptionPane.WARNING_MESSAGE)
				.optionType(JOptionPane.DEFAULT_OPTION);
	}

}
