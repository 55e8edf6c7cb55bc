/*
 * Drives the transaction-type screen. It listens for clicks on the tiles and keeps the view's
 * selectedFields list in step with the tiles' selected look. On Next it copies the chosen types
 * into the resident-information peer's transaction list. If UPDATE is among them, it fires an
 * update-related listener, chosen by whether the enrollment service has an sid. Otherwise it
 * renders the resident-information tab behind a progress bar. The Next event is kept in a field so
 * the later render methods can pass it to the base class.
 */
package in.gov.valberio.ec.ui.enrol.operator;

import com.google.common.base.Strings;

import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.oponlinelogin.IOperatorOnlineLoginConstants;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class TransactionTypeController extends EnrollmentControllerBase implements IOperatorOnlineLoginConstants {

    private final IVisualExecutionContext veCtxt;
    private final TransactionTypesViewPeer view;
    /**
     * Set by onNextButtonClick and null before it. renderCountScreen and renderResidentInfoScreen
     * pass it on, so they rely on Next having been clicked first.
     */
    private ActionEvent event;

    public TransactionTypeController(TransactionTypesViewPeer view) {
        super(view.getView(), view.enrollmentService, 0, 0);
        this.veCtxt = view.getView().getVisualExecutionContext();
        this.view = view;
        initView();
    }

    private void initView() {
        super.addActionListener(view.consentPanel.nextBut,this::onNextButtonClick);
        super.addActionListener(view.consentPanel.pacBut,this::onPacAccessClick);
        view.transactionTypesPanel.getFieldTransactionTypePanels().forEach(field -> addMouseListener(field));
        // renderCountScreen is handed to the service as a callback rather than called here.
        enrollmentService.countScreenListener(this::renderCountScreen);
        // A throwaway button's doClick runs the enableMenuButtonUC listener once, synchronously,
        // with a real ActionEvent.
        JButton disable = new JButton();
        disable.addActionListener(view.evtCtxt.getEventListener("enableMenuButtonUC", ActionListener.class));
        disable.doClick();
        initFieldTransactionTypePanels();
    }

    private void initFieldTransactionTypePanels() {
        view.transactionTypesPanel.getFieldTransactionTypePanels()
            .forEach(field -> {
                // Enrolment and update tiles are enabled, and every other type, here FIND_AADHAAR
                // and PVC, is disabled. Tiles start enabled, so setEnabled(true) changes nothing
                // on a fresh tile.
                switch (field.getTransactionType()) {
                    case ADULT_ENROL:
                    case CHILD_ENROL_BELOW_5:
                    case CHILD_ENROL_ABOVE_5:
                    case UPDATE:
                        field.setEnabled(true);
                        break;
                    default:
                        field.setEnabled(false);
                        break;
                }
            });
    }

    private void addMouseListener(FieldTransactionTypePanel clickedField) {
        clickedField.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                selectField(clickedField);
            }
        });
    }

    private void selectField(FieldTransactionTypePanel clickedField) {
        // Clicks on disabled tiles do nothing, and clicking a selected tile deselects it. A tile
        // whose type is not U replaces the whole selection. A type U tile joins the selection only
        // if its first entry is also type U; otherwise it replaces the selection. Example: with
        // ADULT_ENROL selected, clicking UPDATE deselects ADULT_ENROL and the list becomes
        // [UPDATE].
        if (clickedField.isEnabled()) {
            if (view.selectedFields.isEmpty()) {
                view.selectedFields.add(clickedField);
                clickedField.setSelected(true);
            } else {
                if (view.selectedFields.contains(clickedField)) {
                    view.selectedFields.remove(clickedField);
                    clickedField.setSelected(false);
                } else {
                    if (!clickedField.getTransactionType().getType().equals(TransactionType.Type.U)) {
                        view.selectedFields.forEach(e -> e.setSelected(false));
                        view.selectedFields.clear();
                        view.selectedFields.add(clickedField);
                        clickedField.setSelected(true);
                    } else {
                        if (view.selectedFields.get(0).getTransactionType().getType().equals(TransactionType.Type.U)) {
                            view.selectedFields.add(clickedField);
                            clickedField.setSelected(true);
                        } else {
                            // Only the first entry is deselected because, under these rules, a
                            // list whose first entry is not type U holds just that one tile.
                            view.selectedFields.get(0).setSelected(false);
                            view.selectedFields.clear();
                            view.selectedFields.add(clickedField);
                            clickedField.setSelected(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNextButtonClick(ActionEvent evt) {
        event = evt;
        if(view.selectedFields.isEmpty())
        {
            L10nOptionPaneBuilder.getInstance()
                    .showWarningUC("Please select any transaction type", (Component) evt.getSource());
        }
        else{
            view.disableTransactionButtons();
            // Adds to whatever the peer's list already holds; the list is not cleared here.
            view.selectedFields.forEach(fieldTransactionTypePanel -> {
                view.residentInfoTabViewPeerUC.getTransactions()
                        .add(fieldTransactionTypePanel.getTransactionType());
            });
            boolean isUpdate = view.residentInfoTabViewPeerUC.getTransactions().contains(TransactionType.UPDATE);
            // Sets enrollment mode unless UPDATE was chosen, before either path starts.
            FieldInfoUtils.setIsEnrollment(!isUpdate);
            if(isUpdate) {
                // A null or empty sid goes to the uid window; otherwise the update starts
                // directly.
                if(Strings.isNullOrEmpty(enrollmentService.getSid()))
                    view.evtCtxt.getEventListener("Display uid window", ActionListener.class).actionPerformed(evt);
                else
                    view.evtCtxt.getEventListener("initiate update", ActionListener.class).actionPerformed(evt);

            }
            else {
                Utils.showProgressBar(veCtxt,"Loading next page, Please wait..");
                // Rendering is queued on the event dispatch thread rather than run inline, and the
                // progress bar is cancelled after it returns.
                SwingUtilities.invokeLater(()-> {
                    renderResidentInfoScreen();
                    Utils.cancelProgressBar(veCtxt);
                });
            }
        }
    }
    private void onPacAccessClick(ActionEvent event){
        view.evtCtxt.getEventListener("pacInitiate", ActionListener.class).actionPerformed(event);
    }

    public void renderCountScreen(){
        view.updateCountTab.prepare();
        view.updateCountTab.renderUpdateCountTab();
        super.onNextButtonClick(event);
    }
    public void renderResidentInfoScreen()
    {
        String label="";
        // The label comes from the first stored transaction and stays empty for types not listed.
        // The list must not be empty, or get(0) throws.
        switch(view.residentInfoTabViewPeerUC.getTransactions().get(0))
        {
            case ADULT_ENROL:
                label = "Adult Enrollment";
                break;
            case CHILD_ENROL_BELOW_5:
                label = "Child Enrollment";
                break;
            case CHILD_ENROL_ABOVE_5:
                label = "Minor Enrollment";
                break;
            default:
                break;
        }
        // The title is set before prepare and renderTab, then the base class advances with the
        // stored Next event.
        view.residentInfoTabViewPeerUC.titleInit(label);
        view.residentInfoTabViewPeerUC.prepare();
        view.residentInfoTabViewPeerUC.renderTab();
        super.onNextButtonClick(event);
    }
}
