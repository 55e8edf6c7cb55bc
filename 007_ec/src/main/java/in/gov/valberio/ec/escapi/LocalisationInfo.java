/*
 * Carries a localisation flag and a locale string as JSON at its getPath endpoint, with isEmpty
 * reporting a missing locale.
 */
package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.springframework.util.StringUtils;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class LocalisationInfo implements StationInfo {

  /**
   * The dotted key is one literal JSON name, not a nested path.
   */
  @JsonProperty(value = "application.localize" , required = true)
  private boolean localise;
  @JsonProperty(value = "application.tlit.locale" , required = true)
  private String locale;

  public boolean getLocalise() {
    return localise;
  }

  public void setLocalise(boolean localise) {
    this.localise = localise;
  }

  public String getLocale() {
    return locale;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  /**
   * Checks only the locale, so this reports empty even when localise is true.
   */
  public boolean isEmpty() {
    return StringUtils.isEmpty(locale);
  }

  @Override
  public String getPath() {
    return "/ouc/station/localisation";
  }
}
