package in.gov.valberio.ec.escapi;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class EnrolServiceClientApiSpringConfig {

  /**
   * Registers the facade as a bean built with its no-argument constructor.
   */
  @Bean
  public EnrolServiceClientApiService enrolServiceClientApiService() {
    return new EnrolServiceClientApiService();
  }

}
