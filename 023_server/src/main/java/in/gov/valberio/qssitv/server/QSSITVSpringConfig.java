/*
 * Root Spring configuration that combines the preferences post-processor config with the bean
 * definitions in the bundled qssitvs XML file.
 */
package in.gov.valberio.qssitv.server;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.ImportResource;

@Configuration
@Import(QSSITVPreferenceSpringConfig.class)
@ImportResource("res/qssitvs/conf/qssitvs.spring.xml")
public class QSSITVSpringConfig {
}
