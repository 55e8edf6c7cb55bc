/*
 * Root Spring configuration that EnrolMain passes to its AnnotationConfigApplicationContext; it
 * declares no beans itself and gathers five Java configuration classes and five XML context files
 * into one context.
 */
package in.gov.valberio.ec;

import in.gov.valberio.ec.escapi.EnrolServiceClientApiSpringConfig;
import in.gov.valberio.ec.icas.preference.PreferencesSpringConfig;
import in.gov.valberio.ec.icas.text.TextResourceSpringConfig;
import in.gov.valberio.ec.service.ServiceDBSpringConfig;
import in.gov.valberio.litef.kernel.LitefSpringConfig;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.ImportResource;

/**
 * The beans EnrolMain looks up by name, such as ds.registrar and derbyDBDeployer, must come from
 * one of these imports.
 */
@Configuration
@Import({ PreferencesSpringConfig.class, TextResourceSpringConfig.class, ServiceDBSpringConfig.class,
		LitefSpringConfig.class, EnrolServiceClientApiSpringConfig.class })
@ImportResource({ "conf/context/domain.spring.xml", "res/biometrics/conf/biometrics.spring.xml",
		"res/ecmp/conf/ui.spring.xml", "res/ecmp/conf/resbundle.spring.xml", "res/print/conf/print.spring.xml" })
public class EnrolSpringConfig {
}
