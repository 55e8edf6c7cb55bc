package in.gov.valberio.ec.ui.oponlinelogin.gps;

import javafx.scene.Scene;
import javafx.scene.web.WebView;

/**
 * The one embedded browser that the sign-in and consent pages share, with the scene that shows it.
 * Both are made on first use, which must be on the JavaFX application thread.
 */
public final class WebViewWrapper {

    private static final WebViewWrapper INSTANCE = new WebViewWrapper();

    private WebView webView;

    private Scene scene;

    private WebViewWrapper() {
    }

    public static WebViewWrapper getWebViewWrapper() {
        return INSTANCE;
    }

    public synchronized WebView getWebView() {
        if (webView == null) {
            webView = new WebView();
        }
        return webView;
    }

    public synchronized Scene getScene() {
        if (scene == null) {
            scene = new Scene(getWebView());
        }
        return scene;
    }
}
