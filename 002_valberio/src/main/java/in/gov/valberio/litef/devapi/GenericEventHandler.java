/*
 * Marks a method as a generic event handler; its value is the id that generic events are
 * dispatched to, matched ignoring case.
 */
package in.gov.valberio.litef.devapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for handling generic event
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface GenericEventHandler {
    String value() default "";
}
