/*
 * Lets a bean receive the on-screen display; the kernel's bean post processor calls it before the
 * bean's initialization.
 */
package in.gov.valberio.litef.devapi;

public interface IOnScreenDisplayAware {
    void populateOnScreenDisplay(IOnScreenDisplay osd);
}
