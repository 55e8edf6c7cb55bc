package in.gov.valberio.ec.ui;

import in.gov.valberio.ec.swing.TransparentToggleButton;
import in.gov.valberio.ec.ui.shared.IBiometricReceivedListener;
import in.gov.valberio.ec.ui.shared.IFocusLostListener;
import in.gov.valberio.ec.ui.shared.IKeyboardListener;
import in.gov.valberio.ec.ui.shared.IPopupMenuListener;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.bio.BiometricsEvent;
import in.gov.valberio.swing.bio.DefaultBiometricsListener;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;
import in.gov.valberio.swing.bio.confirm.IStartCaptureListener;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.notify.NotificationLocation;
import in.gov.valberio.swing.notify.NotificationOverlay;
import in.gov.valberio.swing.notify.NotificationPopup;

import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.commons.lang.StringUtils;

/**
 * Base class containing the common methods for controller.
 */
public class ControllerBase {

    protected ILiteView view;

    /**
     * Constructor.
     *
     * @param view view
     */
    public ControllerBase(ILiteView view) {
        this.view = view;
    }

    /**
     * Adds action listener to a button.
     *
     * @param component, button
     * @param l actionListener
     */
    protected void addActionListener(JButton component, ActionListener l) {
        // Every add method here skips a null component silently, so a view lacking a widget can
        // share this controller.
        if (component != null) {
            component.addActionListener(l);
        }
    }

    /**
     * Adds action listener to a text box.
     *
     * @param component, text box
     * @param l, action listener
     */
    protected void addActionListener(JTextField component, ActionListener l) {
        if (component != null) {
            component.addActionListener(l);
        }
    }

    /**
     * Adds action to a radio button.
     *
     * @param component, radio button
     * @param l, actionListener
     */
    protected void addActionListener(JRadioButton component, ActionListener l) {
        if (component != null) {
            component.addActionListener(l);
        }
    }

    /**
     * Adds action listener to a checkbox.
     *
     * @param component, check box
     * @param l, action listener
     */
    protected void addActionListener(JCheckBox component, ActionListener l) {
        if (component != null) {
            component.addActionListener(l);
        }
    }

    /**
     * Adds action listener to a combo box.
     *
     * @param component, combo box
     * @param l, action listener
     */
    protected void addActionListener(JComboBox component, ActionListener l) {
        if (component != null) {
            component.addActionListener(l);
        }
    }

    /**
     * Adds start capture listeners
     * @param component, biometric field
     * @param l
     */
    protected void addStartCaptureListener(BiometricsNonRDField component, IStartCaptureListener l) {
        if (component != null) {
            component.addStartCaptureListener(l);
        }
    }

    /**
     * Adds biometrics listener.
     * @param component, biometric field
     * @param l
     */
    protected void addBiometricsListener(BiometricsNonRDField component, final IBiometricReceivedListener l) {
        if (component != null) {
            // Only sampleReceived is forwarded; other callbacks keep the DefaultBiometricsListener
            // behaviour. A null l fails on the first sample, not at registration.
            component.addBiometricsListener(new DefaultBiometricsListener() {

                public void sampleReceived(BiometricsEvent evt) {
                    l.sampleReceived(evt);
                }
            });
        }
    }

    /**
     * Adds RDBiometric listeners
     * @param component
     * @param l
     */
    protected void addRDBiometricsListener(BiometricsRDField component, final IBiometricReceivedListener l) {
        if (component != null) {
            // Same wrapping as for the non-RD field.
            component.addBiometricsListener(new DefaultBiometricsListener() {

                public void sampleReceived(BiometricsEvent evt) {
                    l.sampleReceived(evt);
                }
            });
        }
    }

    /**
     * Adds item listener.
     */
    protected void addItemListener(JComboBox component, ItemListener al) {
        if (component != null) {
            component.addItemListener(al);
        }
    }

    /**
     * Adds a list selections listener
     */
    protected void addChangeListener(JList component, ListSelectionListener al) {
        // Selection events also arrive while the selection is adjusting, e.g. during a mouse drag.
        // A listener that wants only the final selection must check getValueIsAdjusting.
        if (component != null) {
            component.addListSelectionListener(al);
        }
    }

    /**
     * Adds a toggle listener
     */
    protected void addToggleBoxChangeListener(JToggleButton component, ChangeListener al) {
        if (component != null) {
            component.addChangeListener(al);
        }
    }

    /**
     * Adds a change listener
     */
    protected void addChangeListener(JCheckBox component, ItemListener al) {
        // This registers the same kind of listener as addItemListener(JCheckBox). Calling both
        // adds it twice, and it then fires twice. Item events fire on both select and deselect.
        if (component != null) {
            component.addItemListener(al);
        }
    }

    /**
     * Adds a focus lost listeners
     */
    protected void addFocusListener(JTextField component, final IFocusLostListener l) {
        if (component != null) {
            // Only focusLost is forwarded; focus gain is ignored.
            component.addFocusListener(new FocusAdapter() {

                @Override
                public void focusLost(FocusEvent e) {
                    l.focusLost(e);
                }
            });
        }
    }

    /**
     * Adds a key liseners
     */
    protected void addKeyListener(JComboBox component, final List<Character> keyList, final IKeyboardListener l) {
        if (component != null) {
            component.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent e) {
                    // Matching ignores case, so a list holding 'y' fires for both 'y' and 'Y'. An
                    // empty list never fires, and a null entry throws on unboxing. Keys without a
                    // character, such as arrows, report CHAR_UNDEFINED here.
                    if (keyList.stream().anyMatch((k) -> (Character.toLowerCase(k) == Character.toLowerCase(e.getKeyChar())))) {
                        // This is forwarded as keyTyped although it comes from keyPressed, so it
                        // runs before the character reaches the combo box.
                        l.keyTyped(e);
                    }
                }
            });
        }
    }

    /**
     * Adds a popup liseners
     */
    protected void addPopupMenuListener(JComboBox component, IPopupMenuListener l) {
        if (component != null) {
            component.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent pme) {

                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent pme) {
                    // Only closing is forwarded. It fires whenever the popup hides, whether a
                    // value was chosen or the popup was cancelled.
                    l.popupMenuWillBecomeInvisible(pme);
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent pme) {

                }
            });
        }
    }

    /**
     * Adds an item listener
     */
    protected void addItemListener(JCheckBox component, ItemListener ie) {
        if (component != null) {
            component.addItemListener(ie);
        }
    }

    /**
     * Adds a mouse listener to a list
     */
    protected void addMouseListener(JList component, MouseListener listener) {
        if (component != null) {
            component.addMouseListener(listener);
        }
    }

    /**
     * Adds an item listener
     */
    protected void addItemListener(TransparentToggleButton component, ItemListener ie) {
        if (component != null) {
            component.addItemListener(ie);
        }
    }

    /**
     * Displays error message on tooltip of the corresponding field.
     *
     * @param theComp field
     * @param message error message
     */
    protected void showFieldError(final JComponent theComp, String message) {

        // A blank message is ignored, so the field keeps whatever error state it already had.
        if (theComp == null || StringUtils.isBlank(message)) {
            return;
        }

        // The overlay is marked before the tooltip text is set; the repaint below then shows both.
        NotificationOverlay.setError(theComp);
        NotificationPopup toolTip = NotificationPopup.getToolTip(theComp);
        toolTip.setToolTipText(message, false);
        toolTip.setLocation(NotificationLocation.BOTTOM);

        theComp.repaint();
    }

    /**
     * Clears error message from tooltip of the corresponding field.
     *
     * @param theComp field
     */
    protected void clearFieldError(final JComponent theComp) {

        if (theComp == null) {
            return;
        }
       NotificationOverlay.clear(theComp);
       // Null tooltip text removes the message shown by showFieldError.
       NotificationPopup.getToolTip(theComp).setToolTipText(null, false);
        theComp.repaint();
    }

    /**
     * Shows warning message.
     *
     * @param message message
     * @param component screen component for warning to be displayed.
     */
    protected void showWarning(JComponent component, Object message) {
        // There is no null check here, unlike the field-error methods: a null component throws.
        // The dialog is parented to the component's root pane.
        L10nOptionPaneBuilder.getInstance().showWarning(message, component.getRootPane());
    }

    /**
     * Shows warning message.
     *
     * @param message message
     * @param parent screen component for warning to be displayed.
     */
    protected void showWarningUC(Object message, JComponent parent) {
        // The parent is passed as given, not its root pane.
        L10nOptionPaneBuilder.getInstance().showWarningUC(message, parent);
    }

    /**
     * Shows error message.
     *
     * @param message message
     * @param component screen component for error to be displayed.
     */
    protected void showError(JComponent component, Object message) {
        L10nOptionPaneBuilder.getInstance().showError(message, component.getRootPane());
    }

    /**
     * Shows error message.
     *
     * @param message message
     * @param component screen component for error to be displayed.
     */
    protected void showSimpleError(JComponent component, String message, Object... args) {
        // args are forwarded unchanged along with the message.
        L10nOptionPaneBuilder.getInstance().showSimpleErrorUC(message, component.getRootPane(), args);
    }

    /**
     * Shows error message.
     *
     * @param message message
     * @param component screen component for error to be displayed.
     */
    protected void showErrorUC(JComponent component, String message, String errorCode, String txnId, Object... args) {
        L10nOptionPaneBuilder.getInstance().showErrorUC(message, component.getRootPane(), errorCode, txnId, args);
    }

    /**
     * Shows information message.
     *
     * @param message message
     * @param component screen component for information to be displayed.
     */
    protected void showInfo(JComponent component, Object message) {
        L10nOptionPaneBuilder.getInstance().showInfo(message, component.getRootPane());
    }

    /**
     * Shows information message.
     *
     * @param message message
     */
    protected void showInfoUC(JComponent component, Object message) {
        L10nOptionPaneBuilder.getInstance().showInfoUC(message);
    }
}
