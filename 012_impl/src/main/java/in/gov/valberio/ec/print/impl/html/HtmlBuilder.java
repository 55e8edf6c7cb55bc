/*
 * Collects an HTML body and a set of named binary attachments in memory, then writes them all
 * under one root folder so the page can reference each attachment by a relative path. Callers set
 * the body text, add attachments as raw bytes, classpath resources or JPEG-encoded images, and
 * call save last; getPrintFile then names the written page. Attachments share one map keyed by
 * relative path, so adding the same path twice keeps only the later data.
 */
package in.gov.valberio.ec.print.impl.html;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlBuilder
{
	private File rootFolder;
	private String bodyText;
	private Map<String, byte[]> attachments;
	
	private static final Logger LOGGER = LoggerFactory.getLogger(HtmlBuilder.class);
	
	public HtmlBuilder(File root)
	{
		rootFolder = root;
		// mkdirs returns false both when the folder already exists and when creation fails, so the
		// log line does not separate the two.
		boolean result = rootFolder.mkdirs();
		if (result)
		{
			LOGGER.info("Directory created");
		}
		else
		{
			LOGGER.info("Directory not created");
		}
		attachments = new HashMap<String, byte[]>();
	}
	
	public void setBodyText(String text)
	{
		bodyText = text;
	}
	
	public void addAttachment(String path, byte[] data)
	{
		attachments.put(path, data);
	}
	
	public void addClasspathAttachment(String path) throws IOException
	{											
		ClassLoader cl = Thread.currentThread().getContextClassLoader();  
		if ( cl == null ) 	{
			cl = this.getClass().getClassLoader(); 
		}
		InputStream input = cl.getResourceAsStream(path);
		
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int amt; int oneByte;
		byte[] chunk = new byte[4096];
		// Each pass reads one byte to detect end of stream, then up to 4096 more in bulk; the -1
		// from a bulk read at the end is skipped by the amt check, and the next single read ends
		// the loop.
		while( (oneByte = input.read()) >= 0 )
		{
			buffer.write(oneByte);
			amt = input.read(chunk);
			if (amt > 0)
			{
				buffer.write(chunk, 0, amt);
			}
		}
		
		input.close();
		buffer.flush();
		buffer.close();
		byte[] imgData = buffer.toByteArray();
		
		attachments.put(path, imgData);
	}
	
	public void addImageAttachment(String path, BufferedImage image) throws IOException
	{
		String name = null;
		if (StringUtils.endsWithIgnoreCase(path, ".jpg"))
		{
			name = path;
		}
		else if (StringUtils.endsWithIgnoreCase(path, ".jpeg"))
		{
			name = path;
		}
		else
		{
			// The data is always JPEG-encoded, so any other name gets .jpg appended: "photo"
			// becomes "photo.jpg", while "scan.JPEG" is kept as is.
			name = path + ".jpg"; 
		}
		
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		ImageIO.write(image, "JPEG", buffer);
		buffer.flush();
		buffer.close();
		byte[] imgData = buffer.toByteArray();
				
		attachments.put(name, imgData);
	}
	
	@SuppressWarnings("resource")
	public void save() throws IOException
	{
		FileWriter writer = null;
		FileOutputStream fos = null;
		try
		{
			// The writer is flushed and closed only in finally, after every attachment has been
			// written.
			writer = new FileWriter(new File(rootFolder, "print.html"), StandardCharsets.UTF_8);
			writer.write(bodyText);
			
			Set<String> keys = attachments.keySet();
			for (String path : keys)
			{
				// Paths are relative to the root, so "res/print/html/logo.png" lands in
				// root/res/print/html/logo.png, with its parent folders made first.
				File f = new File(rootFolder, path);
				File canonicalFile = f.getCanonicalFile ();
				// Refuse attachment paths that resolve outside the root folder
				if ( !canonicalFile.getPath().startsWith( rootFolder.getCanonicalPath() ) ){
				    LOGGER.error("Attempt to manipulate file path");
				    continue;
				}
				boolean result = f.getParentFile().mkdirs();
				if (result)
				{
					LOGGER.info("Directory created");
				}
				else
				{
					LOGGER.info("Directory not created");
				}
				fos = new FileOutputStream(f);			
				fos.write(attachments.get(path));
				fos.flush();
				fos.close();
				// Clearing fos after each close means finally closes it only when a write failed
				// midway.
				fos = null;
			}			
		} 
		catch (IOException e)
		{
			throw e;
		}
		finally
		{
			if (writer != null)
			{
				writer.flush();
				writer.close();
			}
			if (fos != null)
			{
				fos.flush();
				fos.close();
			}
		}		
	}
	
	public File getPrintFile()
	{
		return new File(rootFolder, "print.html");
	}
}
