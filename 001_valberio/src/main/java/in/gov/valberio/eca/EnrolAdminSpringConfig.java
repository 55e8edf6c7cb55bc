/*
 * Builds the Spring context for the administration client by combining four Java configuration
 * classes with three XML bean definition files. EnrolAdminMain looks up beans such as
 * "ds.registrar", "ds.runtime" and "derbyDBDeployer" from this context. The class has no body of
 * its own.
 */
package in.gov.valberio.eca;

import in.gov.valberio.ec.icas.preference.PreferencesSpringConfig;
import in.gov.valberio.ec.icas.text.TextResourceSpringConfig;
import in.gov.valberio.ec.service.ServiceDBSpringConfig;
import in.gov.valberio.litef.kernel.LitefSpringConfig;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.ImportResource;

/**
 * The core spring configuration
 *
 */
@Configuration
@Import(
{
	PreferencesSpringConfig.class,
	TextResourceSpringConfig.class,
	ServiceDBSpringConfig.class,
	LitefSpringConfig.class
})
@ImportResource(

{
	"conf/context/domain.spring.xml",
	"res/biometrics/conf/biometrics.spring.xml",
	"res/eca/conf/eca.spring.xml"
})
public class EnrolAdminSpringConfig
{
}
