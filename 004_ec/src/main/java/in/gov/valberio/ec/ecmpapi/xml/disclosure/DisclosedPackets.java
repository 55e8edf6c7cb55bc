/*
 * Binds a JSON count of disclosed packets. JsonProperty maps its snake_case keys to the camel-case
 * fields.
 */
package in.gov.valberio.ec.ecmpapi.xml.disclosure;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Packets disclosed by an operator since a date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DisclosedPackets {

    @JsonProperty("start_date")
    private String startDate;

    /**
     * A primitive, so a reply without number_of_packets reads as 0.
     */
    @JsonProperty("number_of_packets")
    private int numberOfPackets;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getNumberOfPackets() {
        return numberOfPackets;
    }

    public void setNumberOfPackets(int numberOfPackets) {
        this.numberOfPackets = numberOfPackets;
    }

    /**
     * Jackson builds the object through this no-argument constructor and then the setters. The
     * two-argument constructor is for code that builds it directly.
     */
    public DisclosedPackets() {
    }

    public DisclosedPackets(String startDate, int numberOfPackets) {
        this.startDate = startDate;
        this.numberOfPackets = numberOfPackets;
    }
}
