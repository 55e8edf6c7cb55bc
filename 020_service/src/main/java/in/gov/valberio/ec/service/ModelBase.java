/*
 * Base class for models that hold a value of type T and notify registered listeners of changes. It
 * keeps five listener lists, covering validity, mandatory state, value changes, document uploads
 * and document-name changes. Subclasses call the protected fire methods to notify. The validity
 * and mandatory setters fire only when the stored flag actually flips. Listeners run synchronously
 * in registration order; an exception thrown by one propagates out of the fire method and the
 * listeners after it are not called.
 */
package in.gov.valberio.ec.service;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class ModelBase<T> {

    public interface IValidityEventListener {
        void accept(boolean val);
    }

    public interface IMandatoryEventListener {
        void accept(boolean val);
    }

    /**
     * Listener lists are plain ArrayLists with no duplicate check, so adding the same listener
     * twice makes it run twice per event. The lists are private and no remove method exists, so a
     * registered listener stays for the model's lifetime.
     */
    private final List<IValidityEventListener> validityChangeListeners = new ArrayList<>();
    private final List<IMandatoryEventListener> mandatoryChangeListeners = new ArrayList<>();
    private final List<Consumer<T>> changeListeners = new ArrayList<>();
    private final List<Consumer<T>> documentUploadListeners = new ArrayList<>();
    private final List<Consumer<T>> docNameChangeListeners = new ArrayList<>();

    protected IResourceBundleContext rbCtx;

    /**
     * Both flags start false, so a first setValid(false) or setMandatory(false) changes nothing
     * and fires no event.
     */
    private boolean isValid;
    private boolean isMandatory;

    public ModelBase(IResourceBundleContext rbCtx) {
        this.rbCtx = rbCtx;
    }

    public boolean isValid() {
        return isValid;
    }

    protected void setValid(boolean isValid) {
        if (this.isValid != isValid) {
            this.isValid = isValid;
            fireValidityChangeEvent(isValid);
        }
    }

    /**
     * Gets a message from key and arguments, using the resource bundle context.
     *
     * @param key       key to get the message.
     * @param arguments arguments to replace place holders.
     * @return Resource message.
     */
    protected String getMessage(Object key, Object... arguments) {
        // A null key short-circuits to null without touching rbCtx; otherwise the key and
        // arguments are passed through unchanged.
        return key != null ? rbCtx.getMessage(key, arguments) : null;
    }

    public void addValidityChangeListener(IValidityEventListener delegate) {
        if (delegate == null) {
            return;
        }

        validityChangeListeners.add(delegate);
    }

    private void fireValidityChangeEvent(boolean validity) {
        validityChangeListeners.forEach(listener -> listener.accept(validity));
    }

    public void addChangeListener(Consumer<T> delegate) {
        if (delegate == null) {
            return;
        }

        changeListeners.add(delegate);
    }

    public void addDocumentUploadListener(Consumer<T> delegate) {
        if (delegate == null) {
            return;
        }

        documentUploadListeners.add(delegate);
    }

    public void addDocNameChangeListener(Consumer<T> delegate) {
        if (delegate == null) {
            return;
        }

        docNameChangeListeners.add(delegate);
    }

    protected void fireChangeEvent(T changedValue) {
        changeListeners.forEach(listener -> listener.accept(changedValue));
    }

    protected void fireDocumentUploadEvent(T changedValue) {
        documentUploadListeners.forEach(listener -> listener.accept(changedValue));
    }

    protected void fireDocNameChangeEvent(T changedValue) {
        docNameChangeListeners.forEach(listener -> listener.accept(changedValue));
    }

    public void addMandatoryChangeListener(IMandatoryEventListener delegate) {
        if (delegate == null) {
            return;
        }

        mandatoryChangeListeners.add(delegate);
    }

    /**
     * Unlike setMandatory, this fires without checking or updating the stored flag, so a subclass
     * calling it directly can report a value that isMandatory does not return.
     */
    protected void fireMandatoryChangeEvent(boolean isMandatory) {
        mandatoryChangeListeners.forEach(listener -> listener.accept(isMandatory));
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean isMandatory) {
        if (this.isMandatory != isMandatory) {
            this.isMandatory = isMandatory;
            fireMandatoryChangeEvent(isMandatory);
        }
    }
}
