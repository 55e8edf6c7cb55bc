package in.gov.valberio.swing.bio.player;

import in.gov.valberio.ec.biometrics.device.IGenericDeviceContext;

import javax.swing.JComponent;

/**
 * Base for components that draw live video from a device context. Forced capture stays allowed
 * until allowForcedCapture(false) is called.
 */
public abstract class AbstractPreviewPlayer extends JComponent {

    private boolean allowForcedCapture = true;

    protected AbstractPreviewPlayer() {
    }

    /**
     * Starts displaying video from the given source.
     *
     * @param devCtxt The source of the video.
     */
    public abstract void startPreview(IGenericDeviceContext devCtxt);

    /**
     * Called when the video needs to end.
     *
     * @param devCtxt The source of the video.
     */
    public abstract void endPreview(IGenericDeviceContext devCtxt);

    /**
     * Used to decide if the UI should allow force capture while this player is being used.
     *
     * @param allow If true, forced capture is allowed.
     */
    public final void allowForcedCapture(boolean allow) {
        this.allowForcedCapture = allow;
    }

    /**
     * Returns true to indicate that this component does not overlap its children,
     * allowing the repaint operation to be performed with lower overhead.
     *
     * @return always true.
     */
    @Override
    public final boolean isOptimizedDrawingEnabled() {
        return true;
    }

    /**
     * Subclasses read this to choose UI behaviour. PreviewPlayer2 picks its tooltip from it when
     * the first frame arrives.
     */
    protected final boolean isForcedCaptureAllowed() {
        return this.allowForcedCapture;
    }

}
