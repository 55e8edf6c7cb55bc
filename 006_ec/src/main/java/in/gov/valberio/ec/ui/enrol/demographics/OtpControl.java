/*
 * Handles the events of the OTP dialogs: submit and resend for the mobile and email channels, plus
 * escape. A submit checks the entered OTP locally, increments that channel's static attempt
 * counter, and calls the gateway match API behind a progress bar. On a match it marks the contact
 * verified, closes the dialog and resets the counter. On a mismatch it shows an error, and on the
 * third attempt it closes the dialog instead. The setters and populateOnScreenDisplay must run
 * before any event, because the handlers dereference osd, enrollmentService and enrolRbCtxt.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import com.google.common.base.Strings;

import in.gov.valberio.ec.ecmpapi.xml.genericotp.GenerateOtpResponse;
import in.gov.valberio.ec.ecmpapi.xml.genericotp.MatchEmailOtpRequest;
import in.gov.valberio.ec.ecmpapi.xml.genericotp.MatchMobileOtpRequest;
import in.gov.valberio.ec.ecmpapi.xml.genericotp.MatchOtpResponse;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Email;
import in.gov.valberio.ec.service.enrollment.model.Mobile;
import in.gov.valberio.ec.telemetry.TelemetryMetrics;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtpControl implements IDemoTabConstants, IOnScreenDisplayAware {

	/**
	 * These are static, so one count per channel is shared by every instance and dialog. A count
	 * resets when it reaches 3, on a match, or when the dialog is escaped.
	 */
	private static int retryMobOtpCount = 0;
	private static int retryEmailOtpCount = 0;
    private static final Logger LOGGER = LoggerFactory.getLogger(OtpControl.class);
    /**
     * Set only through populateOnScreenDisplay; used to look up views and windows and to dispose
     * scaffolds and views.
     */
    private IOnScreenDisplay osd;
    private IResourceBundleContext enrolRbCtxt;
    private EnrollmentService enrollmentService;

    public void setEnrolmentService(EnrollmentService enrolmentService) {
		this.enrollmentService = enrolmentService;
	}

    public void setResourceBundleContext(IResourceBundleContext rbCtxt) {
    	this.enrolRbCtxt = rbCtxt;
    }
    @EventHandler(name = "hID_Otp_Submit", method = "actionPerformed")
    public void otpSubmit(ILiteEvent evt) {

    	ILiteView view = osd.getView(evt.getViewId());
    	// The event source becomes the parent of the progress bar and message dialogs. It must be
    	// a JComponent or the cast throws.
    	javax.swing.JComponent parent = (javax.swing.JComponent)evt.getEvent().getSource();
    	IViewElement otpEntered = view.getElementMap().get("eID_Otp");
    	String mobile = enrollmentService.getDemographics().getContact().getMobile().number();
    	String sid = enrollmentService.getSid();

    	// An OTP that fails the local check returns before the counter is incremented, so it does
    	// not use up an attempt.
    	if (!OtpValidationDelegate.isOtpValid(otpEntered)) {
    		return;
    	}

    	// The counter rises before the request is sent, so attempts that end in a non-success
    	// status or a gateway exception also count. For example, two exceptions followed by a
    	// mismatch reach 3 and trigger the limit branch.
    	retryMobOtpCount++;
    	MatchMobileOtpRequest request = new MatchMobileOtpRequest();
    	request.setOtp((String)otpEntered.get("text"));
    	request.setMobile(mobile);
    	request.setSid(sid);

    	LOGGER.info("Making Match Mobile OTP Request");
    	
    	IVisualExecutionContext veCtxt = new ModalVisualExecutionContext(parent, false, new L10nDecorator(enrolRbCtxt, false));
        Utils.showProgressBar(veCtxt, "Matching OTP ... ");
    	
        try {
        	MatchOtpResponse matchResponse = enrollmentService.getOauthGwApiService().matchMobOtp(request);
        	// The progress bar is cancelled on both the response path and the exception path
        	// before any message is shown.
        	Utils.cancelProgressBar(veCtxt);
        	// The check has two levels: a status of "Success" means the request was processed, and
        	// only a response code of "Y" counts as a match. Both comparisons ignore case.
        	if (matchResponse.getStatus().equalsIgnoreCase("Success")) {
        		if (matchResponse.getResponseData().getResponseCode().equalsIgnoreCase("Y")) {
            	LOGGER.info("Otp Request successfully completed");
            	L10nOptionPaneBuilder.getInstance().showInfoUC("Otp verified successfully for mobile number : " +  enrollmentService.getDemographics().getContact().getMobile().number());
            	if(enrollmentService.isNewEnrollmentUC()) {
            		osd.dispose(evt.getScaffoldId());
            		osd.disposeView(evt.getViewId());
            	} else {
            		osd.dispose(evt.getScaffoldId());
            		osd.disposeView(evt.getViewId());
            	}
            	// The verified flag is set only on a match; every other path leaves it unchanged.
            	enrollmentService.getDemographics().getContact().getMobile().setMobileVerified(true);
            	retryMobOtpCount = 0;
            } else {
            	TelemetryService.getTelemetryServiceInstance().postMetricsData("/uos/ext/genericOtp/match", TelemetryMetrics.EXCEPTIONS, 1L);
            	// For example, with the counter at 3, the user sees the limit message, the
            	// dialog's scaffold is disposed if it still exists, and the next OTP starts again
            	// from 0.
            	if(retryMobOtpCount >= 3) {           		
            		L10nOptionPaneBuilder.getInstance().showError("Exceeded the maximum Match limit, Please Regenerate Otp", parent);
            		ILiteScaffold pScaf = osd.getScaffold(evt.getScaffoldId());
            		if (pScaf != null) {
            			osd.dispose(pScaf.getId());
            		}
            		retryMobOtpCount = 0;
            	}
            	else {
            		L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("OTP Mismatch ! Please Enter Correct Otp", parent);
            	}
            	LOGGER.info("Otp validation Failed");
            }
        } else {
        	// The message comes from the error detail when present, otherwise from the raw status.
        	// The error code falls back to UC_OTP_002 when the response has none.
        	L10nOptionPaneBuilder.getInstance().showErrorUC(
        			matchResponse.getErrorDetail() != null ? CommonUtilsUC.getErrorMessage(matchResponse)
        					: matchResponse.getStatus(),	parent,
        			matchResponse.getErrorCode() != null ? matchResponse.getErrorCode() : ErrorCodes.UC_OTP_002.getErrorCode(), 
        	  enrollmentService.getOauthGwApiService().getTransactionId());
        }
        } catch (OnlineGatewayException e) {
          Utils.cancelProgressBar(veCtxt);
          LOGGER.error("Error While Matching Otp", e);
          L10nOptionPaneBuilder.getInstance().showErrorUC(e.getMessage(), parent, e.getErrorCode(), 
        		  enrollmentService.getOauthGwApiService().getTransactionId());
          TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
        }

    }
    
    /**
     * Follows the same flow as otpSubmit with the email counter and address. Differences: a match
     * disposes only the scaffold, not the view; mismatches show warnings; and the error code comes
     * from CommonUtilsUC.getErrorCode with UC_OTP_002 as the fallback.
     */
    @EventHandler(name = "hID_Email_Otp_Submit", method = "actionPerformed")
    public void onEmailOtpSubmit(ILiteEvent evt) {

    	ILiteView view = osd.getView(evt.getViewId());
    	JComponent parent = (JComponent)evt.getEvent().getSource();
        IViewElement otpEntered = view.getElementMap().get("eID_email_otp");
        String email = enrollmentService.getDemographics().getContact().getEmail().email();
        String sid= enrollmentService.getSid();
        
        if (!OtpValidationDelegate.isOtpValid(otpEntered)) {
            return;
        }
    
        retryEmailOtpCount++;
        
        LOGGER.info("Making Match Email OTP Request");
        IVisualExecutionContext veCtxt = new ModalVisualExecutionContext(parent, false, new L10nDecorator(enrolRbCtxt, false));
        Utils.showProgressBar(veCtxt, "Matching OTP ... ");
        
       try {
        // Unlike the mobile handler, the request is built inside the try block, after the progress
        // bar is shown.
        MatchEmailOtpRequest request = new MatchEmailOtpRequest();
    	request.setOtp((String)otpEntered.get("text"));
    	request.setEmail(email);
    	request.setSid(sid);
    	
    	MatchOtpResponse matchResponse = enrollmentService.getOauthGwApiService().matchEmailOtp(request);
    	Utils.cancelProgressBar(veCtxt);
        if (matchResponse.getStatus().equalsIgnoreCase("Success")) {
        	if (matchResponse.getResponseData().getResponseCode().equalsIgnoreCase("Y")) {
        	LOGGER.info("Otp Request successfully completed");
        	L10nOptionPaneBuilder.getInstance().showInfoUC("Otp verified successfully for email : " +  enrollmentService.getDemographics().getContact().getEmail().email());
        	osd.dispose(evt.getScaffoldId());
        	enrollmentService.getDemographics().getContact().getEmail().setEmailVerified(true);
        	retryEmailOtpCount = 0;
        	} else {
        		TelemetryService.getTelemetryServiceInstance().postMetricsData("/uos/ext/genericEmailOtp/match", TelemetryMetrics.EXCEPTIONS, 1L);
        		if(retryEmailOtpCount >= 3) {
        			L10nOptionPaneBuilder.getInstance().showWarningUC("Exceeded the maximum Match limit, Please Regenerate Otp", parent);
        			ILiteScaffold pScaf = osd.getScaffold(evt.getScaffoldId());
        			if (pScaf != null) {
        				osd.dispose(pScaf.getId());
        			}
        			retryEmailOtpCount = 0;
        		}
        		else {
        			L10nOptionPaneBuilder.getInstance().showWarningUC("OTP Mismatch ! Please Enter Correct Otp", parent);
        		}
        		LOGGER.info("Otp validation Failed");
        	}
        } else {
        	L10nOptionPaneBuilder.getInstance().showErrorUC(
        			matchResponse.getErrorDetail() != null ? CommonUtilsUC.getErrorMessage(matchResponse)
        					: matchResponse.getStatus(),	parent,
        					CommonUtilsUC.getErrorCode(matchResponse,ErrorCodes.UC_OTP_002.getErrorCode()), 
        	  enrollmentService.getOauthGwApiService().getTransactionId());
        }
       } catch (OnlineGatewayException e) {
    	   Utils.cancelProgressBar(veCtxt);
    	   LOGGER.error("Error While Matching Otp", e);
    	   L10nOptionPaneBuilder.getInstance().showErrorUC(e.getMessage(), parent, e.getErrorCode(), 
    			   enrollmentService.getOauthGwApiService().getTransactionId());
    	   TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
       }
    }

    /**
     * Asks the gateway for a new mobile OTP. The retry counter is not reset here, so earlier
     * failed matches still count toward the limit of 3.
     */
    @EventHandler(name = "mobile_resend_otp", method = "actionPerformed")
    public void onResendMobileOtp(ILiteEvent evt) {

    	osd.getView(evt.getViewId());
    	// Dialogs are parented on the scaffold's window, while the progress bar context has no
    	// parent component.
    	Component parent = osd.getWindowForScaffold(evt.getScaffoldId());
    	IVisualExecutionContext veCtxt = createVisualExecutionContext();
        Utils.showProgressBar(veCtxt, "Generating OTP ... ");
    	LOGGER.info("Making Generic Mobile OTP Request");
    	try {
    		Mobile mobile = enrollmentService.getDemoContactDetails().getMobile();
		// The first argument is true here and false in the email handler; the number comes from
		// the demographic contact details.
		GenerateOtpResponse otpResponse = enrollmentService.getOauthGwApiService().otpRequestSubmit(true,mobile.number());
		Utils.cancelProgressBar(veCtxt);
    	LOGGER.info("Mobile otp Request successfully completed");
		// A result other than "Y" is reported with the response message. The error code falls back
		// to UC_OTP_006 when the response code is null or empty, and the same failure is posted to
		// telemetry.
		if (!otpResponse.getResult().equalsIgnoreCase("Y")){
			LOGGER.error(otpResponse.getMessage());
			L10nOptionPaneBuilder.getInstance().showErrorUC(otpResponse.getMessage() ,parent,
					(Strings.isNullOrEmpty(otpResponse.getResponseCode())) ? ErrorCodes.UC_OTP_006.getErrorCode() : otpResponse.getResponseCode(), 
							enrollmentService.getOauthGwApiService().getTransactionId());
			TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(otpResponse.getMessage()),
					CommonUtilsUC.getErrorCode(otpResponse,ErrorCodes.UC_OTP_006.getErrorCode()));
		}
		} catch (OnlineGatewayException e) {
	    	Utils.cancelProgressBar(veCtxt);
	    	LOGGER.error("Error While Generating Mobile Otp", e);
	    	L10nOptionPaneBuilder.getInstance().showErrorUC(e.getMessage(), parent, e.getErrorCode(), 
	    			enrollmentService.getOauthGwApiService().getTransactionId());
	    	TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
		}
    }

    /**
     * Shared by both resend handlers; the null parent leaves the progress display without an
     * owning component.
     */
    private IVisualExecutionContext createVisualExecutionContext() {
        return new ModalVisualExecutionContext(null, false, new L10nDecorator(enrolRbCtxt,false));
	}

	/**
	 * Mirrors onResendMobileOtp for the email address, passing false to otpRequestSubmit, and also
	 * leaves the retry counter untouched.
	 */
	@EventHandler(name = "email_resend_otp", method = "actionPerformed")
    public void onResendEmailOtp(ILiteEvent evt) {

		osd.getView(evt.getViewId());
		Component parent = osd.getWindowForScaffold(evt.getScaffoldId());
		IVisualExecutionContext veCtxt = createVisualExecutionContext();
        Utils.showProgressBar(veCtxt, "Generating OTP ... ");
    	LOGGER.info("Making Generic Email OTP Request");
       try {
    	   Email email =  enrollmentService.getDemoContactDetails().getEmail();
    	   GenerateOtpResponse otpResponse = enrollmentService.getOauthGwApiService().otpRequestSubmit(false,email.email());
    	   Utils.cancelProgressBar(veCtxt);
    	   LOGGER.info("Email otp Request successfully completed");
			if (!otpResponse.getResult().equalsIgnoreCase("Y")){
				LOGGER.error(otpResponse.getMessage());
				L10nOptionPaneBuilder.getInstance().showErrorUC(otpResponse.getMessage(), parent, 
						(Strings.isNullOrEmpty(otpResponse.getResponseCode())) ? ErrorCodes.UC_OTP_006.getErrorCode() : otpResponse.getResponseCode(), 
								enrollmentService.getOauthGwApiService().getTransactionId());
				TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(otpResponse.getMessage()), 
						CommonUtilsUC.getErrorCode(otpResponse,ErrorCodes.UC_OTP_006.getErrorCode()));
			}
		} catch (OnlineGatewayException e) {
			Utils.cancelProgressBar(veCtxt);
	    	LOGGER.error("Error While Generating Email Otp", e);
	    	L10nOptionPaneBuilder.getInstance().showErrorUC(e.getMessage(), parent, e.getErrorCode(), 
	    			enrollmentService.getOauthGwApiService().getTransactionId());
	    	TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
		}
    }
    
    /**
     * Resets both channel counters, whichever dialog was escaped, before disposing its scaffold.
     */
    @EventHandler(name = "hID_Otp_Escape", method = "actionPerformed")
    public void onEscCloseWin(ILiteEvent evt) {
    	retryMobOtpCount = 0;
    	retryEmailOtpCount = 0;
        osd.dispose(evt.getScaffoldId());
    }

    public void populateOnScreenDisplay(IOnScreenDisplay osd) {
        this.osd = osd;
    }
}
