/*
 * Shows the current biometric position as text on a dashed-border button; clicking the button
 * opens a popup list of the positions from an IConfirmPositions. Picking an entry by click or
 * Enter stores it via setLastUsed. updateDeviceAndPos then rereads the last used position, derives
 * the device type from it, relabels the button and notifies every change listener. Selections have
 * no effect until setConfirmPositions supplies a source.
 */
package in.gov.valberio.swing.bio.confirm;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.WordUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PositionSelector {
    private static final Logger LOGGER = LoggerFactory.getLogger(PositionSelector.class);

    private final JButton selBut;
    private final JPopupMenu bioPosPopup;
    private final DefaultListModel<BiometricPosition> listModel;
    private final List<ChangeListener> changeListeners = new ArrayList<>();

    /**
     * Public and drawn by PositionRenderer; its model is listModel, which setConfirmPositions
     * refills.
     */
    public JList<BiometricPosition> bioPosList;

    /**
     * bioPos and devType are recomputed only by updateDeviceAndPos; setConfirmPositions also
     * writes UNKNOWN to bioPos just before calling it.
     */
    private BiometricPosition bioPos;
    private DeviceType devType;
    private IConfirmPositions cnfPos;

    public PositionSelector() {
        listModel = new DefaultListModel<>();
        bioPosList = new JList<>(listModel);
        bioPosList.setCellRenderer(new PositionRenderer());
        bioPosList.setVisibleRowCount(1);

        bioPosPopup = new JPopupMenu();
        bioPosPopup.setLayout(new BorderLayout());
        bioPosPopup.add(new JScrollPane(bioPosList), BorderLayout.CENTER);

        selBut = new JButton(ImageIconCache.getInst().getIcon("KEY_CNF_POS_SEL_ICON"));
        selBut.setIconTextGap(5);
        selBut.setHorizontalTextPosition(SwingConstants.LEFT);
        selBut.setCursor(new Cursor(Cursor.HAND_CURSOR));
        selBut.setContentAreaFilled(false);
        SingleLineBorder butBdr = new SingleLineBorder()
                .dashInterval("1, 2")
                .drawEdges(true, true, true, true)
                .lineColor("#999999")
                .lineThickness(1.0F);
        EmptyBorder emtBdr = new EmptyBorder(0, 5, 0, 0);
        selBut.setBorder(new CompoundBorder(butBdr, emtBdr));
        selBut.setFocusPainted(false);
        // The button never takes focus, so using it leaves keyboard focus where it was.
        selBut.setFocusable(false);

        final ActionListener butAxn = evt -> {
            // With no positions the popup is not shown. Here y equals the button height, so the
            // popup opens just below the button's bottom edge, and the list then takes focus for
            // keyboard use.
            if (!listModel.isEmpty()) {
                int y = selBut.getHeight();
                bioPosPopup.show(selBut, 0, y);
                bioPosList.grabFocus();

            }
        };
        selBut.addActionListener(butAxn);

        final MouseAdapter listClick = new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                // Any click in the list, even on the row already selected, applies the selection
                // and closes the popup.
                updateWithListSelection();
                bioPosPopup.setVisible(false);
            }
        };
        bioPosList.addMouseListener(listClick);

        final AbstractAction listAxn = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                updateWithListSelection();
                bioPosPopup.setVisible(false);
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Enter fire whenever the list's window has focus, not only
        // when the list itself does.
        bioPosList.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ENTER"), "enter");
        bioPosList.getActionMap().put("enter", listAxn);

        // With no source yet, this sets UNKNOWN, the fingerprint type and the text "Unknown"; no
        // listener can be registered yet, so none is notified.
        this.updateDeviceAndPos();
    }

    public void setConfirmPositions(IConfirmPositions cpos) {
        LOGGER.debug("setting confirm positions");
        this.cnfPos = cpos;
        // The old entries are cleared first, so a new source replaces the list rather than
        // extending it.
        listModel.removeAllElements();
        if (cnfPos != null) {
            List<BiometricPosition> posList = cnfPos.getAvailable();
            LOGGER.debug("received positions: ");
            LOGGER.debug("{}", posList);
            if (posList != null) {
                posList.forEach(listModel::addElement);
                // At most eight rows show before the list scrolls, e.g. 3 positions give 3 rows
                // and 12 give 8.
                bioPosList.setVisibleRowCount(Math.min(posList.size(), 8));
                if (posList.isEmpty()) {
                    selBut.setVisible(false);
                    bioPos = BiometricPosition.UNKNOWN;
                }
            }
        } else {
            selBut.setVisible(false);
            bioPos = BiometricPosition.UNKNOWN;
        }
        this.updateDeviceAndPos();
    }

    public void addChangeListener(ChangeListener cl) {
        // A listener equal to one already registered is ignored, so each listener is notified once
        // per update.
        if (!this.changeListeners.contains(cl)) {
            this.changeListeners.add(cl);
        }
    }

    public void removeChangeListener(ChangeListener cl) {
        this.changeListeners.remove(cl);
    }

    public DeviceType getDeviceType() {
        return this.devType;
    }

    public BiometricPosition getBiometricPosition() {
        return this.bioPos;
    }

    public JButton getSelector() {
        return this.selBut;
    }

    private void updateDeviceAndPos() {
        // The last used position counts only while the source offers at least one position;
        // otherwise UNKNOWN is used.
        if (cnfPos != null && !cnfPos.getAvailable().isEmpty()) {
            this.bioPos = cnfPos.getLastUsed();
        } else {
            this.bioPos = BiometricPosition.UNKNOWN;
        }

        // Single fingers, slaps, both thumbs, ANY_FINGER and UNKNOWN all map to FINGERPRINT. Any
        // constant not listed keeps the previous devType.
        switch (bioPos) {
            case LEFT_SLAP:
            case RIGHT_SLAP:
            case BOTH_THUMBS:
            case LEFT_INDEX:
            case LEFT_MIDDLE:
            case LEFT_RING:
            case LEFT_LITTLE:
            case RIGHT_INDEX:
            case RIGHT_MIDDLE:
            case RIGHT_RING:
            case RIGHT_LITTLE:
            case ANY_FINGER:
            case UNKNOWN:
                this.devType = DeviceType.FINGERPRINT;
                break;
            case LEFT_IRIS:
            case RIGHT_IRIS:
            case BOTH_IRIS:
                this.devType = DeviceType.IRIS;
                break;
            case FACE:
                this.devType = DeviceType.PHOTO;
                break;
            case CAPTURE_ANY_IRIS:
                this.devType = DeviceType.IRIS_AUTH;
                break;
            case PLACE_ANY_FINGER:
                this.devType = DeviceType.FINGERPRINT_AUTH;
                break;
        }
        // e.g. PLACE_ANY_FINGER becomes "Place Any Finger" on the button.
        this.selBut.setText(WordUtils.capitalizeFully(bioPos.name(), new char[]{'_'}).replace('_', ' '));
        // Listeners are called on every update, even when nothing changed, each with a fresh event
        // whose source is this selector.
        this.changeListeners.forEach((cl) -> {
            cl.stateChanged(new ChangeEvent(this));
        });
    }

    private void updateWithListSelection() {
        if (cnfPos == null) { //cannot set
            return;
        }
        final BiometricPosition position = bioPosList.getSelectedValue();
        // With no selection the stored position is kept, but the refresh and notification still
        // run.
        if (position != null) {
            cnfPos.setLastUsed(position);
        }
        this.updateDeviceAndPos();
    }

    /**
     * The popup, list and button are shown or hidden together.
     */
    public void setVisible(boolean flag) {
        bioPosPopup.setVisible(flag);
        bioPosList.setVisible(flag);
        selBut.setVisible(flag);
    }

}
