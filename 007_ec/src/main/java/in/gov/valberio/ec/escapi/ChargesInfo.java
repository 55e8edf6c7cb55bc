/*
 * Carries a station's charge settings as JSON: a GST rate, an array of payment-receipt
 * configuration strings, and a fee for each of three kinds of enrolment or update. Jackson reads
 * and writes the private fields directly under the annotated keys. getPath gives the endpoint for
 * this info, and isAnyInformationUnavailable lets a caller reject an incomplete record before
 * using it.
 */
package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ChargesInfo implements StationInfo {

    /**
     * The JSON key gstToBeApplied differs from the field name, so renaming the field does not
     * change the wire format.
     */
    @JsonProperty(value = "gstToBeApplied", required = true)
    private float gstApplied;

    @JsonProperty(value = "registrarConfigurationsForPaymentReceipt", required = true)
    private String[] registrarConfigurationsForPaymentReceipt;

    /**
     * Amounts are floats, so a whole fee such as 50 is exact but fractional fees can round.
     */
    @JsonProperty(value = "amountChargedForNewEnrolment", required = true)
    private float amountChargedForNewEnrolment;

    @JsonProperty(value = "amountChargedForDemographicUpdate", required = true)
    private float amountChargedForDemographicUpdate;

    @JsonProperty(value = "amountChargedForBiometricUpdate", required = true)
    private float amountChargedForBiometricUpdate;

    public float getGstApplied() {
        return gstApplied;
    }

    public void setGstApplied(float gstApplied) {
        this.gstApplied = gstApplied;
    }

    public String[] getRegistrarConfigurationsForPaymentReceipt() {
        return registrarConfigurationsForPaymentReceipt;
    }

    public void setRegistrarConfigurationsForPaymentReceipt(String[] registrarConfigurationsForPaymentReceipt) {
        this.registrarConfigurationsForPaymentReceipt = registrarConfigurationsForPaymentReceipt;
    }

    public float getAmountChargedForNewEnrolment() {
        return amountChargedForNewEnrolment;
    }

    public void setAmountChargedForNewEnrolment(float amountChargedForNewEnrolment) {
        this.amountChargedForNewEnrolment = amountChargedForNewEnrolment;
    }

    public float getAmountChargedForDemographicUpdate() {
        return amountChargedForDemographicUpdate;
    }

    public void setAmountChargedForDemographicUpdate(float amountChargedForDemographicUpdate) {
        this.amountChargedForDemographicUpdate = amountChargedForDemographicUpdate;
    }

    public float getAmountChargedForBiometricUpdate() {
        return amountChargedForBiometricUpdate;
    }

    public void setAmountChargedForBiometricUpdate(float amountChargedForBiometricUpdate) {
        this.amountChargedForBiometricUpdate = amountChargedForBiometricUpdate;
    }

    /**
     * A zero counts as missing. This returns true if the GST rate or any of the three amounts
     * equals 0, or if the receipt array has no elements. For example, GST 18 with a new-enrolment
     * fee of 0 gives true. The array is dereferenced, so it must be non-null before the call.
     */
    public boolean isAnyInformationUnavailable() {
        if(gstApplied == 0 || registrarConfigurationsForPaymentReceipt.length == 0 || amountChargedForNewEnrolment == 0  || amountChargedForDemographicUpdate ==0
                || amountChargedForBiometricUpdate == 0){
            return true;
        }else
            return false;
    }

    @Override
    public String getPath() {
        return "/ouc/station/charges";
    }
}
