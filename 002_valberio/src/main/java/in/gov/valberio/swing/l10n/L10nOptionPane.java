/*
 * Fluent builder for one modal message dialog: the setters fill fields, then a show method builds
 * the pane. show localizes the message through the decorator, walks the pane to localize option
 * buttons, centers the dialog on screen and returns the option picked. The UC methods hand the
 * stored text, icon and components to a MessagePopup instead of a JOptionPane.
 */
package in.gov.valberio.swing.l10n;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.swing.popup.MessagePopup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class L10nOptionPane {

	/**
	 * Extra message components; when non-empty, show prepends the localized message label, and the
	 * error popup methods read entries 0, 1 and 2 as title, caption and transaction id.
	 */
	private final List<Object> compList = new ArrayList<>();

	private Object message;
	private Object[] arguments;
	private int messageType;
	private int optionType;
	private Icon icon;
	private Object[] options;
	private Object initialValue;
	private String title;
	private Image winIcon;

	private L10nDecorator ldeco;
	private MessagePopup messagePopup;

	private L10nOptionPane() {
	}

	public static L10nOptionPane create(L10nDecorator deco) {
		L10nOptionPane result = new L10nOptionPane();
		result.ldeco = deco;
		return result;
	}

	public L10nOptionPane winIcon(String path) {

		// Resolve through the context class loader, else this class's loader; any exception, such
		// as from a missing resource, leaves the icon unchanged.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();

		if (cl == null) {
			cl = getClass().getClassLoader();
		}

		try {
			winIcon = new ImageIcon(cl.getResource(path)).getImage();
		} catch (Exception e) {
		}

		return this;
	}

	public L10nOptionPane message(Object msg, Object... arguments) {
		this.message = msg;
		this.arguments = arguments;
		return this;
	}

	public L10nOptionPane components(Object... components) {
		compList.addAll(Arrays.asList(components));
		return this;
	}

	public L10nOptionPane messageType(int type) {
		this.messageType = type;
		return this;
	}

	public L10nOptionPane optionType(int type) {
		this.optionType = type;
		return this;
	}

	public L10nOptionPane icon(String path) {

		ClassLoader cl = Thread.currentThread().getContextClassLoader();

		if (cl == null) {
			cl = getClass().getClassLoader();
		}

		try {
			icon = new ImageIcon(cl.getResource(path));
		} catch (Exception e) {
		}

		return this;
	}

	public L10nOptionPane options(Object... opts) {
		this.options = opts;
		return this;
	}

	public L10nOptionPane initialValue(Object value) {
		this.initialValue = value;
		return this;
	}

	public L10nOptionPane title(String value) {
		this.title = value;
		return this;
	}

	public Object show(Component parent) {

		JOptionPane opt = null;

		if (!compList.isEmpty()) {

			// The label starts with the key's text, which localize replaces unless the resolved
			// text is rejected.
			if (message != null) {
				JLabel label = new JLabel(message.toString());
				if (ldeco != null) {
					ldeco.localize(label, message, arguments);
				}
				compList.add(0, label);
			}
			opt = new JOptionPane(compList.toArray(), messageType, optionType,
					icon, options, initialValue);
		} else {
			opt = new JOptionPane(message, messageType, optionType, icon,
					options, initialValue);
			// localize replaces the pane's message with a JLabel carrying the resolved text and
			// font.
			if (ldeco != null && message != null) {
				ldeco.localize(opt, message.toString(), arguments);
			}

		}

		// Option buttons show each option's toString, so MsgKeysCommon.OK arrives as
		// "msg-stat:Common.ok" and is localized in place.
		localizeRecursive(opt);

		JDialog dlg = opt.createDialog(parent, title);

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		// Centering: a 1920-wide screen and a 400-wide dialog give x = 760.
		int x = (screenSize.width - dlg.getWidth()) / 2;
		int y = (screenSize.height - dlg.getHeight()) / 2;
		dlg.setLocation(x, y);

		dlg.setIconImage(winIcon);
		dlg.setAlwaysOnTop(true);
		// The dialog from createDialog is modal, so this blocks until it closes; getValue then
		// gives the chosen option, or null if it was closed.
		dlg.setVisible(true);
		dlg.dispose();
		return opt.getValue();
	}

	public void showErrorPopupUC(Component parent) {

		messagePopup = new MessagePopup(parent);

		// Needs at least three components; a null third entry becomes an empty transaction id.
		String title = compList.get(0).toString();
		String caption = compList.get(1).toString();
		String transactionId = (compList.get(2) == null) ? ""
				: compList.get(2).toString();

		messagePopup.createMessage(title, caption, transactionId, winIcon);
	}

	public void showErrorPopupUC(Component parent,
			EnrollmentService enrollmentService) {

		messagePopup = new MessagePopup(parent);

		// Same component layout as the overload above.
		String title = compList.get(0).toString();
		String caption = compList.get(1).toString();
		String transactionId = (compList.get(2) == null) ? ""
				: compList.get(2).toString();

		messagePopup.createMessage(title, caption, transactionId,
				enrollmentService, winIcon);
	}

	public void showSimpleErrorPopupUC(Component parent, Object message) {
		messagePopup = new MessagePopup(parent);
		messagePopup.createErrorMessage((String) message, winIcon);
	}

	public void showWarningPopupUC(Object msg, Component parent) {
		messagePopup = new MessagePopup(parent);
		messagePopup.createWarningMessage(message.toString(), winIcon);
	}

	public void showInfoPopupUC() {
		messagePopup = new MessagePopup(null);
		messagePopup.createInfoMessage(message.toString(), winIcon);
	}

	public Object showInfoPopupUCTest(Component parent, String msg) {

		// The pane only carries message, type, options and initial value for MessagePopup. Its
		// buttons show the options as given, so the options go in as their localized texts, and
		// the text chosen comes back as its option.
		Object[] texts = options == null ? null : new Object[options.length];
		for (int i = 0; texts != null && i < options.length; i++) {
			// A scratch label runs each option through the decorator; a rejected text leaves
			// String.valueOf(option).
			JLabel text = new JLabel(String.valueOf(options[i]));
			if (ldeco != null) {
				ldeco.localize(text, options[i]);
			}
			texts[i] = text.getText();
		}
		final JOptionPane op = new JOptionPane(message, messageType, optionType, icon, texts, initialValue);
		messagePopup = new MessagePopup(parent);
		messagePopup.createInfoMessageTest(msg, op);

		// Maps the popup's value back: if it equals texts[i], options[i] is returned, so for
		// options YES, NO the second text yields NO; any other value passes through unchanged.
		int chosen = texts == null ? -1 : Arrays.asList(texts).indexOf(messagePopup.getOpValue());
		return chosen < 0 ? messagePopup.getOpValue() : options[chosen];
	}

	/**
	 * Localizes the buttons found in the component tree below root.
	 * 
	 * @param root
	 */
	private void localizeRecursive(JComponent root) {
		// Buttons are localized but not searched further; other Swing containers are descended,
		// and non-Swing components are skipped.
		Component[] components = root.getComponents();
		for (Component comp : components) {
			if (comp instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) comp;
				ldeco.localize(button, button.getText());

			} else if (comp instanceof JComponent) {
				localizeRecursive((JComponent) comp);
			}
		}
	}
}
