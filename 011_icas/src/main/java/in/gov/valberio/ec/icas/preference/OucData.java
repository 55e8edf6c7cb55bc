package in.gov.valberio.ec.icas.preference;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to identify a method as OUC station data provider.
 **/
@Retention( RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD})
public @interface OucData {
    /**
     *  string key for identifying the type of OUC Data.
     *  
     *  The distinct keys are not compulsary enforced.
     */
    String value() default "";
}
