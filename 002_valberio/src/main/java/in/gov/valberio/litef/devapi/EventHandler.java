/*
 * Marks a method as an event handler, keyed by a name and an optional method; an empty method
 * means the registry files it under a wildcard.
 */
package in.gov.valberio.litef.devapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for handling event
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
    String name() default "";
    String method() default "";
}
