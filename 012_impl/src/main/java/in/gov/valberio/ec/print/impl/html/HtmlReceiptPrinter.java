/*
 * Renders a receipt as HTML and hands it to the operating system for printing or for preview. The
 * request's var map feeds a Velocity template chosen by receipt type. The merged text, the static
 * attachments listed in classpath files and the image values from the var map go to an
 * HtmlBuilder, which writes them under ./temp. printFile then opens the saved print.html with a
 * browser command line, which the printer preference can override, or with the desktop print
 * action.
 */
package in.gov.valberio.ec.print.impl.html;

import in.gov.valberio.ec.print.impl.AbstractReceiptPrinter;
import in.gov.valberio.ec.print.impl.multi.IReceiptPrinterPreference;
import in.gov.valberio.ec.service.receipt.PrintRequest;

import java.awt.Desktop;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlReceiptPrinter extends AbstractReceiptPrinter
{
	private static final Logger LOGGER = LoggerFactory.getLogger(HtmlReceiptPrinter.class);
	private static final String ENROL_ADD_TEMPLATE =  "/enrol-add.html";
	private static final String ENROL_UPDATE_TEMPLATE = "/enrol-update.html";
	private static final String ENROL_DOC_UPDATE_TEMPLATE = "/enrol-doc-update.html";
	private static final String ENROL_ADD_ATTLIST = "res/print/html/enrol-add.att.list";
	private static final String ENROL_UPDATE_ATTLIST = "res/print/html/enrol-update.att.list";
	/**
	 * Resolved against the working directory; every request writes into this same folder, so each
	 * run replaces the previous print.html.
	 */
	private static final String TEMP_PATH = "./temp";
	
	private IReceiptPrinterPreference rpp;
	
	public HtmlReceiptPrinter()
	{
		super();
	}
	
	public void setPreference(IReceiptPrinterPreference pref)
	{
		this.rpp = pref;
		LOGGER.debug("done");
	}
	
	@Override
	public boolean print(PrintRequest request)
	{
		HtmlBuilder htmlBuilder = new HtmlBuilder(new File(TEMP_PATH));
		
		// Returns false only when generation fails; errors raised while printing are logged and
		// the method still returns true.
		if (!this.generateTemplates(request, htmlBuilder))
		{
			return false;
		}
		
		try 
		{
			printFile(htmlBuilder.getPrintFile(), false);
		} 
		catch (Exception e)
		{
			LOGGER.error("print error", e);
		}
		return true;
	}
	
	@Override
	public byte[] printToFile(PrintRequest request)
	{
		HtmlBuilder htmlBuilder = new HtmlBuilder(new File(TEMP_PATH));
		
		if (!this.generateTemplates(request, htmlBuilder))
		{
			return null;
		}
		
		try 
		{
			// Preview mode opens the saved page; this method returns null on every path, so
			// callers get no bytes back.
			this.printFile(htmlBuilder.getPrintFile(), true);
		} 
		catch (Exception e)
		{
			LOGGER.error("print error", e);
		}
		return null;
	}
	
	private String getTemplatePath(PrintRequest request){
		String templateFolder;
		// The key's presence alone, whatever its value, selects the gst subfolder; for example,
		// ENROL then loads res/print/html/gst/enrol-add.html.
		if(request.getVarMap().containsKey("isRegConfForPaymentReceipt"))
			templateFolder = "res/print/html" + "/gst";
		else
			templateFolder = "res/print/html";
		
		switch (request.getReceiptType())
		{
			case ENROL:					return templateFolder + ENROL_ADD_TEMPLATE;
			case ENROL_UPDATE:			return templateFolder + ENROL_UPDATE_TEMPLATE;
			case ENROL_DOC_UPDATE:		return templateFolder + ENROL_DOC_UPDATE_TEMPLATE;
			// Any other receipt type uses the request's own template path, so the gst switch does
			// not apply to it.
			default:
				return request.getTemplate();
		}
	}
	
	private boolean generateTemplates(PrintRequest request, HtmlBuilder htmlBuilder)
	{
		// Runs before the var map is read, so both the template context and the image scan below
		// see any changes it makes.
		updateVarMap(request);
		ClassLoader cl = Thread.currentThread().getContextClassLoader();  
		if ( cl == null ) 	{
			cl = this.getClass().getClassLoader();
		}
		
		VelocityEngine ve = new VelocityEngine();
		try
		{
			// Velocity settings come from a classpath file; any failure to load them or to
			// initialise the engine makes generation return false.
			InputStream propin = cl.getResourceAsStream("res/print/html/velocity.properties");
			Properties vprops = new Properties();
			vprops.load(propin);
			propin.close();
			ve.init(vprops);
		}
		catch (Exception exep)
		{
			LOGGER.error("velocity init error", exep);
			return false;
		}
		
		Template template = ve.getTemplate(getTemplatePath(request));
		VelocityContext vc = new VelocityContext(request.getVarMap());
		 
		StringWriter vout = new StringWriter();
		template.merge(vc, vout);
			
		try 
		{
			htmlBuilder.setBodyText(vout.toString());
			
			// Attachments must be added before save, which writes the body and all attachments in
			// one pass.
			this.populateStaticAttachments(request, htmlBuilder);
			this.populateDynamicAttachments(request, htmlBuilder);
			
			htmlBuilder.save();
			return true;
		} 
		catch (Exception exep)
		{
			LOGGER.error("print error", exep);
			return false;
		}
	}
	
	private void populateStaticAttachments(PrintRequest request, HtmlBuilder htmlBuilder) throws IOException
	{
		String attList = null;		
		switch (request.getReceiptType())
		{
			case ENROL:					attList = ENROL_ADD_ATTLIST;
										break;
			case ENROL_UPDATE:			attList = ENROL_UPDATE_ATTLIST;
										break;
			// Document updates reuse the enrol-update attachment list.
			case ENROL_DOC_UPDATE:		attList = ENROL_UPDATE_ATTLIST;
										break;
			default:
										attList = null;
										break;
		}
		if (StringUtils.isBlank(attList))
		{
			return;
		}
		
		ClassLoader cl = Thread.currentThread().getContextClassLoader();  
		if ( cl == null ) 	{
			cl = this.getClass().getClassLoader();
		}
		
		try (
				InputStream clin = cl.getResourceAsStream(attList);
			)
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(clin));
			String oneLine = null;
			while ( (oneLine = reader.readLine()) != null )
			{
				// Lines that are blank or start with # are skipped; each other line is trimmed and
				// loaded as a classpath resource stored under that same relative path.
				if (StringUtils.isBlank(oneLine) || oneLine.startsWith("#"))
				{
					continue;
				}
				htmlBuilder.addClasspathAttachment(oneLine.trim());
			}
		}
		
	}
	
	private void populateDynamicAttachments(PrintRequest request, HtmlBuilder htmlBuilder) throws IOException
	{
		    Map<String, Object> varMap = request.getVarMap();
		    Set<String> keys = varMap.keySet();
		    for (String key : keys) {
		    	// Each BufferedImage value becomes a JPEG attachment named after its key, for
		    	// example "photo.jpg", so the template can link to it by that name.
		    	if (varMap.get(key) instanceof BufferedImage) {
		    		htmlBuilder.addImageAttachment(key, (BufferedImage) varMap.get(key));
		    	}
		    }
		}
	
	/**
	 * Only Windows and Linux are handled; on any other OS name this method does nothing.
	 */
	protected void printFile(File prnFile, boolean isPreview) throws Exception
	{
		String osName = System.getProperty("os.name");
		Process p;
		if (StringUtils.startsWithIgnoreCase(osName, "win"))
		{
			if (isPreview)
			{
				// MessageFormat puts the canonical path of print.html in place of {0}; "-print" is
				// removed because this branch only previews.
				String cli = "\"c:\\program files\\mozilla firefox\\firefox.exe\" \"{0}\" ";
				if (rpp != null)
				{
					cli = rpp.getHtmlCliWindows(cli);
				}
				cli =  StringUtils.replace(cli, "-print", "");
				cli = MessageFormat.format(cli, prnFile.getCanonicalPath());
				p= Runtime.getRuntime().exec(cli);
				if (p.waitFor() == 0)
				{
					LOGGER.info("Process completed");
				}
				else
				{
					LOGGER.info("Process not completed");
				}
			}
			else
			{
				// Windows printing uses the desktop's default print action for the file, not a
				// browser command.
				Desktop.getDesktop().print(prnFile.getCanonicalFile());		
			}	
		}
		else if (StringUtils.startsWithIgnoreCase(osName, "linux"))
		{
			String cli = "/usr/bin/firefox -print file:///{0}";
			
			if (rpp != null)
			{
				cli = rpp.getHtmlCliLinux(cli);
			}
			
			if (isPreview)
			{
				cli = StringUtils.replace(cli, "-print", "");
			}
			
			cli = MessageFormat.format(cli, prnFile.getCanonicalPath());
			// waitFor blocks until the browser process exits; its exit code is only logged.
			p = Runtime.getRuntime().exec(cli);
			if (p.waitFor() == 0)
			{
				LOGGER.info("Process completed");
			}
			else
			{
				LOGGER.info("Process not completed");
			}
		}
	}
	
	
	@Override
	public byte[] printPreview(PrintRequest request) 
	{
		/**
		 * Preview is not supported; returns an empty array.
		 */
		return new byte[0];
	}
}
