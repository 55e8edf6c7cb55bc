/*
 * Lets the transliteration locale be switched at runtime: setLocale stores the new locale and
 * makes every provider collected by the parent's afterPropertiesSet load and cache its bundle for
 * that locale.
 */
package in.gov.valberio.ec.icas.text;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContextAware;

public class EnrollmentResourceBundleContext extends ResourceBundleContext implements ApplicationContextAware, InitializingBean, IResourceBundleContext {

	private static final Logger LOGGER = LoggerFactory.getLogger(EnrollmentResourceBundleContext.class);

	public void setLocale(Locale locale) {
		this.tlitLocale = locale;
		providerMap.forEach((key, provider) -> provider.setLocale(locale));
	}

}
