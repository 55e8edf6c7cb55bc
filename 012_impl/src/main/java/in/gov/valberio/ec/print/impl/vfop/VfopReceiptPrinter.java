/*
 * Prints a receipt by merging a Velocity template, chosen from the request's receipt type, with
 * the request's variable map into an XSL-FO string, then passing that string through an identity
 * JAXP transform into an Apache FOP print renderer. print drives the whole path: it updates the
 * variable map, picks a class loader, starts a new Velocity engine from a properties resource,
 * renders, and configures FOP from an xconf resource. Setup or rendering failures are logged and
 * reported as false. printToFile and printPreview produce no rendered bytes.
 */
package in.gov.valberio.ec.print.impl.vfop;

import in.gov.valberio.ec.print.impl.AbstractReceiptPrinter;
import in.gov.valberio.ec.service.receipt.PrintRequest;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Velocity and Fop receipt printer. Prints an enrollment receipt using Apache
 * velocity to generate XML and then using Apache fop to print it. The
 * velocity templates for enrollment receipts are: res/print/vfop/enrol-add.vfop
 * and res/print/vfop/enrol-update.vfop;
 * Velocity configuration: res/print/vfop/velocity.properties; 
 * Fop configuration: res/print/vfop/fop.xconf
 */
public class VfopReceiptPrinter extends AbstractReceiptPrinter {
    private static final Logger LOGGER = LoggerFactory.getLogger(VfopReceiptPrinter.class);

    /**
     * Resource names handed to the Velocity engine; how they are located depends on the loader
     * settings in velocity.properties.
     */
    private static final String ENROL_ADD_TEMPLATE = "res/print/vfop/enrol-add.vfop";
    private static final String ENROL_UPDATE_TEMPLATE = "res/print/vfop/enrol-update.vfop";	
	
    public VfopReceiptPrinter() {

    }

    @Override
    public boolean print(PrintRequest pReq) {
        // Runs before the VelocityContext wraps pReq.getVarMap(), so whatever it puts in the map
        // is visible to the template.
        updateVarMap(pReq);

        // The thread's context loader is preferred; the class's own loader is the fallback when
        // the thread has none. The loader is used for both the properties and xconf resources.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) {
            cl = this.getClass().getClassLoader();
        }

        VelocityEngine ve = new VelocityEngine();
        try {
            // load the Velocity config file
        	InputStream propin = cl.getResourceAsStream("res/print/vfop/velocity.properties");            
            Properties vprops = new Properties();
            vprops.load(propin);
            propin.close();

            // this will use the config
            // from res/print/vfop/velocity.properties
            ve.init(vprops);
        } catch (Exception exep) {
            LOGGER.error("velocity init error", exep);
            return false;
        }
		
        // vfop -> fop
		// load generated document as a Source from velocity to fop
        Template template = ve.getTemplate(getTemplatePath(pReq));
        VelocityContext vc = new VelocityContext(pReq.getVarMap());
        StringWriter vout = new StringWriter();
        template.merge(vc, vout);
        // The whole merged document is buffered in memory before FOP reads it.
        Source src = new StreamSource(new java.io.StringReader(vout.getBuffer().toString()));
		
        // fop engine
        try {
            FopFactory fopFactory = FopFactory.newInstance();
            // A missing fop.xconf makes getResource return null, and the resulting
            // NullPointerException is caught below, so the method returns false.
            fopFactory.setUserConfig(cl.getResource("res/print/vfop/fop.xconf").toString());

            FOUserAgent foua = fopFactory.newFOUserAgent();
            foua.setTitle(pReq.getJobName());

            // This output format selects FOP's print renderer, so no OutputStream is supplied and
            // output goes to a printer.
            Fop fop = fopFactory.newFop("application/X-fop-print", foua);

            // Setup JAXP using identity transformer for XML to XSL-FO
            TransformerFactory factory = TransformerFactory.newInstance();
            // secure processing, no external entities
            factory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
            // An empty string permits no protocols for external DTD and stylesheet access.
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");

            Transformer transformer = factory.newTransformer(); // identity
                                                                // transformer
            Result res = new SAXResult(fop.getDefaultHandler());

            // The identity transform replays the FO markup as SAX events into FOP's handler;
            // layout and printing happen inside this call.
            transformer.transform(src, res);

        } catch (Exception exep) {
            LOGGER.error("fop error", exep);
            return false;
        }

        return true;        
    }

    @Override
    public byte[] printToFile(PrintRequest pReq) {
        return null;

    }

    @Override
    public byte[] printPreview(PrintRequest pReq) {
        return new byte[0];
    }   

    /**
     * ENROL maps to the add template and ENROL_UPDATE to the update template. Any other type uses
     * the request's own template path unchanged.
     */
    private String getTemplatePath(PrintRequest pReq) {
        String tpath = "";
        switch (pReq.getReceiptType()) {
            case ENROL: tpath=ENROL_ADD_TEMPLATE;
                break;
            case ENROL_UPDATE: tpath=ENROL_UPDATE_TEMPLATE;
                break;
            default:
                tpath=pReq.getTemplate();
        }
        return tpath;
    }

}
