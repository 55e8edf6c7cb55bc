/*
 * Lets a bean receive an event context; the kernel's bean post processor calls it before the
 * bean's initialization.
 */
package in.gov.valberio.litef.devapi;

public interface IEventContextAware {
    void populateEventContext(IEventContext eventContext);
}
