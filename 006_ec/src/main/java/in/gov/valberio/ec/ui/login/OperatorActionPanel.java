/*
 * Creates the login screen's action buttons from localized labels. Login and operator sync are
 * wired to listeners looked up by name in the event context, while cancel is left for
 * LoginController to wire. The view peer calls the create methods, and each button field stays
 * null until its method runs; opSyncBut is created only in step 2.
 */
package in.gov.valberio.ec.ui.login;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysLogin;
import in.gov.valberio.litef.devapi.IEventContext;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class OperatorActionPanel {

  private final IResourceBundleContext rbCtxt;
  private final IEventContext evtCtxt;
  private final boolean isStep2Login;

  protected JButton loginBut;
  protected JButton cancelBut;
  protected JButton opSyncBut;

  public OperatorActionPanel(IResourceBundleContext rbCtxt, IEventContext evtCtxt, boolean isStep2Login) {
    this.rbCtxt = rbCtxt;
    this.evtCtxt = evtCtxt;
    this.isStep2Login = isStep2Login;
  }

  public void createLoginButton() {
    // The same button reads "Login" in step 2 and "Next" otherwise, and in both cases it fires the
    // "opLogin" listener.
    loginBut = new JButton(isStep2Login
        ? rbCtxt.getMessage(LabelKeysLogin.AXN_LOGIN)
        : rbCtxt.getMessage(LabelKeysLogin.AXN_NEXT));
    loginBut.addActionListener(evtCtxt.getEventListener("opLogin", ActionListener.class));
  }

  public void createCancelButton() {
    // No listener is attached here; LoginController adds one that forwards to "closeWin".
    cancelBut = new JButton(rbCtxt.getMessage(LabelKeysLogin.AXN_CANCEL));
  }

  public void createOpSyncButton() {
    opSyncBut = new JButton(rbCtxt.getMessage(LabelKeysLogin.AXN_OPSYNC));
    opSyncBut.addActionListener(evtCtxt.getEventListener("opSync", ActionListener.class));

  }

}
