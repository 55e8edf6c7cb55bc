package in.gov.valberio.eca.dbm.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * utility class for zip functionality
 *
 */
public final class ZipUtils
{

	private static final Logger LOGGER = LoggerFactory.getLogger(ZipUtils.class);

	private ZipUtils()
	{
	}

	/**
	 * EFFECT: Zips a folder to another zip file, leaving out ".log" files
	 *
	 */
	public static final void zipFolder(String zipSubFolder, File directory, File zip)throws IOException
	{
		// Entries start from the top of the folder; a later rename step is not needed because
		// zipSubFolder prefixes every entry.
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		zipImpl(zipSubFolder, directory, directory, zos);
		zos.close();
	}

	private static final void zipImpl(String zipSubFolder, File directory, File base, ZipOutputStream zos)throws IOException
	{
		File[] files = directory.listFiles();
		FileInputStream fileIn = null;
		try
		{
			for(File f:files)
			{
				if(f.isDirectory())
				{
					// The same base is passed down so nested entries keep their path relative to
					// the top folder.
					zipImpl(zipSubFolder, f, base, zos);
				}
				else
				{
					// Skips any file whose name contains ".log" anywhere, not just at the end.
					if(!f.getName().contains(".log"))
					{
						fileIn = new FileInputStream(f);
						long pending = f.length();
						// E.g. base /tmp/x, file /tmp/x/seg0/c10.dat and subfolder "runtime" give
						// runtime/seg0/c10.dat, using the platform separator.
						String entryName = f.getPath().substring(base.getPath().length() + 1);
						if(StringUtils.isNotBlank(zipSubFolder))
						{
							entryName = new File(zipSubFolder, entryName).getPath();
						}
						ZipEntry entry = new ZipEntry(entryName);
						zos.putNextEntry(entry);
						byte[] buffer = new byte[10 * 1024];

						while(pending > 0)
						{
							int amount = fileIn.read(buffer);

							zos.write(buffer, 0, amount);
							pending -= amount;
						}
						fileIn.close();
						fileIn = null;
					}
				}
			}
		}
		catch(Exception e)
		{
			// Errors are logged, not rethrown, so zipFolder still closes the stream and returns;
			// the zip may then hold only part of the folder.
			LOGGER.error("zipImpl : Exception ", e);
		}
		finally
		{
			if(fileIn != null)
			{
				fileIn.close();
			}
		}
	}
}
