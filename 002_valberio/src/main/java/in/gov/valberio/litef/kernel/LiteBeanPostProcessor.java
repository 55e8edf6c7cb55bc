/*
 * Hands framework services to beans that ask for them: before each bean's initialization
 * callbacks, beans implementing IEventContextAware receive an event context and beans implementing
 * IOnScreenDisplayAware receive the display. Both setters must have run before any such bean is
 * processed.
 */
package in.gov.valberio.litef.kernel;

import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;

import org.springframework.beans.factory.config.BeanPostProcessor;

/**
 * LiteF bean post processor
 */
public class LiteBeanPostProcessor implements BeanPostProcessor {

    private EventContextFactory ctxtFactory;
    private OnScreenDisplay osd;

    public void setEventContextFactory(EventContextFactory ecf) {
        ctxtFactory = ecf;
    }

    public void setOnScreenDisplay(OnScreenDisplay osd) {
        this.osd = osd;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) {
        // createContext is called for each bean, so every aware bean receives its own context
        // instance rather than a shared one.
        if (bean instanceof IEventContextAware) {
            ((IEventContextAware) bean).populateEventContext(ctxtFactory.createContext());
        }
        if (bean instanceof IOnScreenDisplayAware) {
            ((IOnScreenDisplayAware) bean).populateOnScreenDisplay(osd);
        }
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        return bean;
    }
}
