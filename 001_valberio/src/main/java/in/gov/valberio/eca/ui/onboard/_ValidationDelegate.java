/*
 * Checks captured biometrics against capture elements in the view. For each kind the data provider
 * reports as present, it enables the matching element and ANDs that element's qualityPass flag
 * into the result. Absent kinds are disabled and leave the result unchanged. It also reports
 * whether the list table has any selected row. setBioxDataProvider must be called before the iris
 * or fingerprint checks.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.biometrics.postcap.BioxDataAnalyzer;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IViewElement;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class _ValidationDelegate {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(_ValidationDelegate.class);

    private IBioxDataProvider bioxProvider;

    public void setBioxDataProvider(IBioxDataProvider biox) {
        this.bioxProvider = biox;
    }

    /**
     * Example: both irises present with qualityPass false returns false; irises absent disables
     * the element and returns true.
     */
    public boolean validateIris(ILiteView view) {
        LOGGER.debug("validating Iris biometrics");

        IViewElement bothEye = view.getElementMap().get("eID_Ob_IrisTab_BothEyes");
        boolean status = true;
        if (BioxDataAnalyzer.hasBothIris(this.bioxProvider)) {
            bothEye.set("enable", true);
            // qualityPass is unboxed, so a null value would throw instead of counting as a
            // failure.
            status &= (Boolean) bothEye.get("qualityPass");
        } else {
            bothEye.set("enable", false);
        }
        return status;
    }

    /**
     * Example: left slap present and passing gives true, right slap absent is skipped, thumbs
     * present and failing gives false, so the result is false. With nothing present the result is
     * true.
     */
    public boolean validateFingerprint(ILiteView view) {

        LOGGER.debug("validating fingerprint biometrics");

        IViewElement leftSlap = view.getElementMap().get("eID_Ob_CapLeftSlap");
        IViewElement rightSlap = view.getElementMap().get("eID_Ob_CapRightSlap");
        IViewElement thumbSlap = view.getElementMap().get("eID_Ob_CapThumbSlap");

        boolean status = true;
        if (BioxDataAnalyzer.hasLeftSlap(this.bioxProvider)) {
            leftSlap.set("enable", true);
            // Plain assignment acts like &= here because status is still true at this point.
            status = (Boolean) leftSlap.get("qualityPass");
        } else {
            leftSlap.set("enable", false);
        }

        if (BioxDataAnalyzer.hasRightSlap(this.bioxProvider)) {
            rightSlap.set("enable", true);
            status &= (Boolean) rightSlap.get("qualityPass");
        } else {
            rightSlap.set("enable", false);
        }

        if (BioxDataAnalyzer.hasBothThumbs(this.bioxProvider)) {
            thumbSlap.set("enable", true);
            status &= (Boolean) thumbSlap.get("qualityPass");
        } else {
            thumbSlap.set("enable", false);
        }

        return status;
    }

    /**
     * True only when the table element reports at least one selected row. A null list would throw.
     */
    public boolean validateUserSelection(ILiteView view) {
        Map<String, IViewElement> eMap = view.getElementMap();
        final List<Integer> selectedRows =
                (List<Integer>) eMap.get("eID_Ob_ListUserTable").get("selectedRows");
        return !selectedRows.isEmpty();
    }
}
