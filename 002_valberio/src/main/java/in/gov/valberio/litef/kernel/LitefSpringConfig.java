/*
 * Declares the framework's kernel beans and wires them: the registry goes into the event context
 * factory, and that factory goes into the on-screen display and the bean post processor, which
 * also receives the display.
 */
package in.gov.valberio.litef.kernel;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Spring config for liteF framework
 */
@Configuration
public class LitefSpringConfig {

    @Bean
    EventHandlerRegistry eventHandlerRegistry() {
        return new EventHandlerRegistry();
    }

    @Bean("litef.eventHandlerRegistry")
    EventContextFactory eventContextFactory() {
        EventContextFactory ecf = new EventContextFactory();
        // In a @Configuration class these calls to other bean methods return the container's
        // singleton, so the display and the post processor share one factory, and that factory
        // holds the one registry.
        ecf.setEventHandlerRegistry(eventHandlerRegistry());
        return ecf;
    }

    @Bean("litef.osd")
    OnScreenDisplay onScreenDisplay() {
        OnScreenDisplay osd = new OnScreenDisplay();
        osd.setEventContextFactory(eventContextFactory());
        return osd;
    }

    @Bean("litef.beanPostProcessor")
    LiteBeanPostProcessor liteBeanPostProcessor() {
        LiteBeanPostProcessor lbpp = new LiteBeanPostProcessor();
        lbpp.setEventContextFactory(eventContextFactory());
        lbpp.setOnScreenDisplay(onScreenDisplay());
        return lbpp;
    }
}
