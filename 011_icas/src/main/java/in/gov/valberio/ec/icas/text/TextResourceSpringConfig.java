/*
 * Registers both bundle contexts and one provider with prefix basic-validations. Each context
 * collects every IResourceBundleProvider bean when initialised, so both can resolve keys like
 * "basic-validations:someKey".
 */
package in.gov.valberio.ec.icas.text;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class TextResourceSpringConfig {
	
	@Bean
	public ResourceBundleContext resourceBundleContext() {
	    return new ResourceBundleContext();
	}
	
	@Bean
	public EnrollmentResourceBundleContext enrollmentResourceBundleContext() {
	    return new EnrollmentResourceBundleContext();
	}
	
	@Bean
	public ResourceBundleProvider validationResourceBundleProvider() {
		ResourceBundleProvider rbp=new ResourceBundleProvider();
		rbp.setPrefix("basic-validations");
		rbp.setBundleKey("res.icas.bundles.basic-validations");
		

		return rbp;
	}
}
