/*
 * Shows the enrolment review as an HTML page rendered by a Velocity template inside a JavaFX
 * WebView hosted in a Swing panel. The constructor picks one template by the enrolment kind the
 * service reports. create() then fills every label key with localized or fixed text and every
 * value key with a grey "Not Given" default. Each fill goes through updateHtmlAt, which re-merges
 * the whole template from the shared context and queues a fresh scene on the JavaFX thread. Later
 * calls with the same keys replace those defaults.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.ShadowPanel;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.StringWriter;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebView;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

public class NewReviewPanel implements IViewElementComposite {
    private final IResourceBundleContext enrolRbctx;
    private JFXPanel jfxPanel;
    private ShadowPanel mainPanel;
    /**
     * The context, writer and template are shared by every updateHtmlAt call; the context keeps
     * all keys put so far, so each render includes them all.
     */
    private StringWriter writer;
    private VelocityContext context;
    private Template template;
    
    /**
     * Chooses the template once at construction, so a change in enrolment kind afterwards needs a
     * new instance.
     */
    public NewReviewPanel(IResourceBundleContext enrolRbctx, EnrollmentService enrollmentService, JFXPanel jfxPanel) {
        this.enrolRbctx = enrolRbctx;
        this.jfxPanel = jfxPanel;
        VelocityEngine ve = new VelocityEngine();
        // Configures the engine to load templates from the classpath, which is how the /res/ paths
        // below resolve.
        ve.setProperty("resource.loader", "classpath");
        ve.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());
        Velocity.init();
        context = new VelocityContext();
        writer = new StringWriter();
        // A new enrolment uses one of five table templates and any other case uses the update
        // page. For example, a new enrolment that is not foreign and not head of family, but is
        // NRI with a foreign address, gets nri_foreign_address_review_panel_table. An NRI without
        // a foreign address, or any other resident, gets local_review_panel_table.
        if(enrollmentService.isNewEnrollmentUC()) {
	        if(enrollmentService.isForeignResident()) {
	        	template = ve.getTemplate("/res/foreign_review_panel_table.html");
	        }else {
	        	if(enrollmentService.isHofEnrollment()) {
	        		// For head-of-family enrolment only the foreign-address flag is checked, not
	        		// the NRI flag.
	        		if(enrollmentService.doesNriHaveForeignAddress()) {
	        			template = ve.getTemplate("/res/nri_foreign_address_hof_review_panel_table.html");
	        		}else {
	        			template = ve.getTemplate("/res/hof_review_panel_table.html");
	        		}
	        	}else if(enrollmentService.isNRIEnrolment()) {
	        		if(enrollmentService.doesNriHaveForeignAddress()) {
	        			template = ve.getTemplate("/res/nri_foreign_address_review_panel_table.html");
	        		}else {
	        			template = ve.getTemplate("/res/local_review_panel_table.html");
	        		}
	        	}else {
	        		template = ve.getTemplate("/res/local_review_panel_table.html");
	        	}
	        }
        }
        else {
        	template = ve.getTemplate("/res/update_review_panel.html");
        }
    }

    /**
     * Fills the template with default content and returns the host panel. The panel's layout and
     * the JFXPanel are attached later on the Swing event thread, so the returned panel may still
     * be empty when this method returns.
     */
    public JComponent create() {
    	mainPanel = new ShadowPanel();
        // Deferred with invokeLater because Swing components must be changed on the event dispatch
        // thread.
        SwingUtilities.invokeLater(() -> {
            mainPanel.setBackground(Color.WHITE);
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(jfxPanel,BorderLayout.CENTER);
        	mainPanel.setPreferredSize(new Dimension(1026, 660));
        });
        
        // English captions come from the resource bundle by key, and each LOCAL_ counterpart comes
        // from a LocaleLabel built on a label-tlit key.
        updateHtmlAt("APPOINTMENT_ID_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.APPOINTMENT.toString()));
        updateHtmlAt("RESIDENT_TYPE_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.RESIDENT_TYPE.toString()));
        updateHtmlAt("LOCAL_RESIDENT_TYPE_KEY",new LocaleLabel(enrolRbctx,"label-tlit:demotab.resident.type").getText());
        updateHtmlAt("NAME_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.NAME.toString()));
        updateHtmlAt("LOCAL_NAME_KEY", new LocaleLabel(enrolRbctx,"label-tlit:demotab.name").getText());
        updateHtmlAt("GENDER_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.GENDER.toString()));
        updateHtmlAt("LOCAL_GENDER_KEY", new LocaleLabel(enrolRbctx,"label-tlit:demotab.gender").getText());
        updateHtmlAt("AGE_DOB_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.ADD_AGEDOB.toString()));
        updateHtmlAt("LOCAL_AGE_DOB_KEY", new LocaleLabel(enrolRbctx,"label-tlit:demotab.agedob").getText());
        updateHtmlAt("BRN_STATE_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.BRN_STATE.toString()));
        updateHtmlAt("BRN_NUMBER_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.BRN_NUMBER.toString()));
        updateHtmlAt("FATHER_NAME_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.FATHER_NAME.toString()));
        updateHtmlAt("FATHER_UID_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.FATHER_UID.toString()));
        updateHtmlAt("MOTHER_NAME_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.MOTHER_NAME.toString()));
        updateHtmlAt("MOTHER_UID_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.MOTHER_UID.toString()));
        updateHtmlAt("GUARDIAN_NAME_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.GUARDIAN_NAME.toString()));
        updateHtmlAt("GUARDIAN_UID_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.GUARDIAN_UID.toString()));
        updateHtmlAt("CARE_OF_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.CO.toString()));
        updateHtmlAt("LOCAL_CARE_OF_KEY",new LocaleLabel(enrolRbctx,"label-tlit:addr.careof").getText());
        updateHtmlAt("STREET_ROAD_LANE_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.STREET.toString()));
        updateHtmlAt("LOCAL_STREET_ROAD_LANE_KEY",new LocaleLabel(enrolRbctx,"label-tlit:addr.street").getText());
        updateHtmlAt("VILLAGE_TOWN_CITY_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.VILLAGE.toString()));
        updateHtmlAt("LOCAL_VILLAGE_TOWN_CITY_KEY",new LocaleLabel(enrolRbctx,"label-tlit:addr.vtc").getText());
        updateHtmlAt("POSTOFFICE_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.POSTOFFICE.toString()));
        updateHtmlAt("LOCAL_POSTOFFICE_KEY", new LocaleLabel(enrolRbctx,"label-tlit:addr.po").getText());
        updateHtmlAt("HOUSE_BUILDING_APARTMENT_NUMBER_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.HOUSE.toString()));
        updateHtmlAt("LOCAL_HOUSE_BUILDING_APARTMENT_NUMBER_KEY", new LocaleLabel(enrolRbctx,"label-tlit:addr.house").getText());
        updateHtmlAt("LOCALITY_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.LOCALITY.toString()));
        updateHtmlAt("LOCAL_LOCALITY_KEY", new LocaleLabel(enrolRbctx,"label-tlit:addr.locality").getText());
        updateHtmlAt("DISTRICT_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.DISTRICT.toString()));
        updateHtmlAt("LOCAL_DISTRICT_KEY", new LocaleLabel(enrolRbctx,"label-tlit:addr.district").getText());
        updateHtmlAt("STATE_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.STATE.toString()));
        updateHtmlAt("LOCAL_STATE_KEY", new LocaleLabel(enrolRbctx,"label-tlit:addr.state").getText());
        updateHtmlAt("PINCODE_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.PINCODE.toString()));
        updateHtmlAt("LOCAL_PINCODE_KEY", new LocaleLabel(enrolRbctx,"label-tlit:addr.pincode").getText());
        updateHtmlAt("LANDMARK_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.LANDMARK.toString()));
        updateHtmlAt("LOCAL_LANDMARK_KEY",new LocaleLabel(enrolRbctx,"label-tlit:addr.landmark").getText());
        updateHtmlAt("ADDRESS_ONE_KEY",enrolRbctx.getMessage(LabelKeysDemoTab.ADDRESS_ONE.toString()));
        updateHtmlAt("ADDRESS_TWO_KEY",enrolRbctx.getMessage(LabelKeysDemoTab.ADDRESS_TWO.toString()));
        updateHtmlAt("ADDRESS_THREE_KEY",enrolRbctx.getMessage(LabelKeysDemoTab.ADDRESS_THREE.toString()));
        updateHtmlAt("ZIPCODE_KEY",enrolRbctx.getMessage(LabelKeysDemoTab.ZIPCODE.toString()));
        updateHtmlAt("COUNTRY_KEY",enrolRbctx.getMessage(LabelKeysDemoTab.COUNTRY.toString()));
        // The three local address captions share one label text and differ only by the appended 1,
        // 2 or 3.
        updateHtmlAt("LOCAL_ADDRESS_ONE_KEY",new LocaleLabel(enrolRbctx,"label-tlit:addr.address").getText()+" 1");
        updateHtmlAt("LOCAL_ADDRESS_TWO_KEY",new LocaleLabel(enrolRbctx,"label-tlit:addr.address").getText()+" 2");
        updateHtmlAt("LOCAL_ADDRESS_THREE_KEY",new LocaleLabel(enrolRbctx,"label-tlit:addr.address").getText()+" 3");
        updateHtmlAt("LOCAL_ZIPCODE_KEY",new LocaleLabel(enrolRbctx,"label-tlit:addr.zipcode").getText());
        updateHtmlAt("LOCAL_COUNTRY_KEY",new LocaleLabel(enrolRbctx,"label-tlit:addr.country").getText());
        // These captions are fixed English text, not looked up in the resource bundle.
        updateHtmlAt("PROOF_OF_BIRTH_KEY","Birth Proof");
        updateHtmlAt("PROOF_OF_IDENTITY_KEY","Identity Proof");
        updateHtmlAt("ADDITIONAL_DOCUMENT_KEY","Additional Document");
        updateHtmlAt("PROOF_OF_ADDRESS_KEY","Address Proof");
        updateHtmlAt("PROOF_OF_RELATION_KEY","Relation Proof");
        updateHtmlAt("UPDATE_TYPE_KEY","Type of Update");
        updateHtmlAt("AADHAAR_NUMBER_KEY","Aadhaar Number");
		updateHtmlAt("UPDATED_NAME_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.NAME_NEW.toString()));
		updateHtmlAt("UPDATED_LOCAL_NAME_KEY", new LocaleLabel(enrolRbctx, "label-tlit:demotab.name.new").getText());
		updateHtmlAt("UPDATED_AGE_DOB_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.UPDATED_DOB.toString()));
		updateHtmlAt("UPDATED_LOCAL_AGE_DOB_KEY",
				new LocaleLabel(enrolRbctx, "label-tlit:demotab.updated.dob").getText());
		updateHtmlAt("UPDATED_ADDRESS_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.UPDATED_ADDRESS.toString()));
		updateHtmlAt("UPDATED_LOCAL_ADDRESS_KEY",
				new LocaleLabel(enrolRbctx, "label-tlit:demotab.updated.address").getText());
		updateHtmlAt("UPDATED_GENDER_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.UPDATED_GENDER.toString()));
		updateHtmlAt("UPDATED_LOCAL_GENDER_KEY",
				new LocaleLabel(enrolRbctx, "label-tlit:demotab.updated.gender").getText());
		updateHtmlAt("UPDATED_MOBILE_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.UPDATED_MOBILE.toString()));
		updateHtmlAt("UPDATED_LOCAL_MOBILE_KEY",
				new LocaleLabel(enrolRbctx, "label-tlit:demotab.updated.mobile").getText());

		updateHtmlAt("UPDATED_EMAIL_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.UPDATED_EMAIL.toString()));
		updateHtmlAt("UPDATED_LOCAL_EMAIL_KEY",
				new LocaleLabel(enrolRbctx, "label-tlit:demotab.updated.email").getText());

		updateHtmlAt("UPDATED_BIOMETRICS_KEY", enrolRbctx.getMessage(LabelKeysDemoTab.UPDATED_BIOMETRICS.toString()));
        // Value keys that start as Not Given; a caller overwrites any of them by calling
        // updateHtmlAt with the same key.
        String listOfValues[] ={
        		"APPOINTMENT_LABEL_VALUE",
        		"RESIDENT_TYPE_VALUE",
        		"LOCAL_RESIDENT_TYPE_VALUE",
        		"NAME_VALUE",
        		"LOCAL_NAME_VALUE",
        		"GENDER_VALUE",
        		"LOCAL_GENDER_VALUE",
        		"AGE_DOB_VALUE",
        		"LOCAL_AGE_DOB_VALUE",
        		"BRN_STATE_VALUE",
        		"BRN_NUMBER_VALUE",
        		"FATHER_NAME_VALUE",
        		"FATHER_UID_VALUE",
        		"MOTHER_NAME_VALUE",
        		"MOTHER_UID_VALUE",
        		"GUARDIAN_NAME_VALUE",
        		"GUARDIAN_UID_VALUE",
        		"CARE_OF_VALUE",
        		"LOCAL_CARE_OF_VALUE",
        		"STREET_ROAD_LANE_VALUE",
        		"LOCAL_STREET_ROAD_LANE_VALUE",
        		"VILLAGE_TOWN_CITY_VALUE",
        		"LOCAL_VILLAGE_TOWN_CITY_VALUE",
        		"POSTOFFICE_VALUE",
        		"LOCAL_POSTOFFICE_VALUE",
        		"HOUSE_BUILDING_APARTMENT_NUMBER_VALUE",
        		"LOCAL_HOUSE_BUILDING_APARTMENT_NUMBER_VALUE",
        		"LOCALITY_VALUE",
        		"LOCAL_LOCALITY_VALUE",
        		"DISTRICT_VALUE",
        		"LOCAL_DISTRICT_VALUE",
        		"STATE_VALUE",
        		"LOCAL_STATE_VALUE",
        		"PINCODE_VALUE",
        		"LOCAL_PINCODE_VALUE",
        		"LANDMARK_VALUE",
        		"LOCAL_LANDMARK_VALUE",
        		"POB_DOCUMENT_VALUE",
        		"POI_DOCUMENT_VALUE",
        		"POF_DOCUMENT_VALUE",
        		"POA_DOCUMENT_VALUE",
        		"POR_DOCUMENT_VALUE",
				"ADDRESS_ONE_VALUE",
				"ADDRESS_TWO_VALUE",
				"ADDRESS_THREE_VALUE"};
        // Each default triggers its own full merge and scene, so create() queues one render per
        // label and per value key.
        for(String value: listOfValues) {
        	updateHtmlAt(value,"<i style=\"color: grey;\">Not Given</i>");
        }
        return mainPanel;
    }

	/**
	 * Public entry used for both captions and values: it stores the pair, renders the whole
	 * template again and swaps the page into the JFXPanel.
	 */
	public void updateHtmlAt(String replace, Object put) {
		// Putting an existing key replaces its value, which is how real values replace the Not
		// Given defaults.
		context.put(replace, put);	
		// Clears the previous render so the merge below writes a whole new page instead of
		// appending to the last one.
		writer.getBuffer().setLength(0);
		template.merge(context, writer);
		final String html = writer.toString();
		// Keeps the JavaFX runtime alive when no JavaFX window is open, which the Swing-hosted
		// JFXPanel needs between updates.
		Platform.setImplicitExit(false);
        // Platform.runLater runs tasks in the order they were posted, so the scene from the last
        // update is the one left showing.
        Platform.runLater(()->{
            WebView webView = new WebView();
            Scene scene = new Scene(webView, javafx.scene.paint.Color.ALICEBLUE);
        	// The page is copied from the writer when this update is queued, so the lambda
        	// shows the merge made by this call.
        	webView.getEngine().loadContent(html);
        	// Replaces the whole scene each time, discarding the previous WebView and its page.
        	jfxPanel.setScene(scene);
        });
	}
}
