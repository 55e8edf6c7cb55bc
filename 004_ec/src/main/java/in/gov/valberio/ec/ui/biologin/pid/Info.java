/*
 * Jackson-bound device parameter holding only a name. The one-argument constructor lets callers
 * build an entry directly.
 */
package in.gov.valberio.ec.ui.biologin.pid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One additional device parameter (its name).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Info {

    @JsonProperty("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Needed because another constructor exists: Jackson creates the object empty and then sets
     * name through the setter.
     */
    public Info() {
    }

    public Info(String name) {
        this.name = name;
    }
}
