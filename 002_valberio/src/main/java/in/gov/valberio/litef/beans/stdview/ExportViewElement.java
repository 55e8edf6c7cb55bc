/*
 * Marks a field to be exported under a name, readable at runtime, with the factory class that
 * builds its element.
 */
package in.gov.valberio.litef.beans.stdview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface ExportViewElement {
	public String as() default "";

	public Class<? extends IViewElementFactory> using();
}
