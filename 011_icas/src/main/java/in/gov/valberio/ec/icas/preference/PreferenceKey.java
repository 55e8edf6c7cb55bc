package in.gov.valberio.ec.icas.preference;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to identify a method as Preference property accessor.
 **/
@Retention( RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD})
public @interface PreferenceKey {
    
    // The configuration key the annotated getter reads or setter writes.
    String value() default "";
    
}
