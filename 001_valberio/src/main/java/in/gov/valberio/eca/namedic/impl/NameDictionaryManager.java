package in.gov.valberio.eca.namedic.impl;

import in.gov.valberio.eca.namedic.INameDictionaryManager;
import in.gov.valberio.eca.ui.prefedit.IClientUIPreference;
import in.gov.valberio.translit.core.TransliterationManager;
import in.gov.valberio.translit.spi.ITransliterationProvider;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An implementation class for the name dictionary import
 *
 *
 */
public class NameDictionaryManager implements INameDictionaryManager {

	/** The logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(NameDictionaryManager.class);


	/** The cui pref. */
	private IClientUIPreference cuiPref;
	/**
	 * Sets the cui pref.
	 *
	 * @param cuiPref the new cui pref
	 */
	public final void setCuiPref(IClientUIPreference cuiPref) {
		this.cuiPref = cuiPref;
	}

	/**
	 * The logic of importing is quite simple.
	 *
	 * String dictionaryFile represents the fully qualified path to a zip file that contains the dictionary files.
	 * We need to find the proper dictionary, extract and re-import
	 * Currently we assume that multiple zip files are not required, and that the
	 * zip file is correctly formatted for our requirements of import.
	 *
	 */
	@Override
	public void updateNameDictionaries(String dictionaryFile) throws Exception {
		//Open zip file for the dictionary
		File f = new File(dictionaryFile);
		// The archive is opened once here, and all entries are read from this one ZipFile.
		ZipFile zipArch = new ZipFile(f);
		try {
		Enumeration<?> contents = zipArch.entries();
		byte[] dic = null;
		// Only the locale returned for this key is imported. Entries for any other locale in the
		// archive are skipped.
		String curLocale = cuiPref.getTransliterationLocale("xxx");
		// Containing provider for the locale
		ITransliterationProvider provider = TransliterationManager.getInst().
				getTransliterationProvider(curLocale);
		//Find the class name for the transliteration provider for the locale,
		//i.e., the file name should start with the name of the provider class
		//so that the dictionary matches the provider selected for the locale
		String tlitClass = provider.getClass().getName();
		// Entries are scanned in archive order, and the loop stops at the first one for which
		// readZip returns a buffer. Later matching entries are never imported.
		while(contents.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) contents.nextElement();
			dic = readZip(zipArch, entry, curLocale, tlitClass);
			if(dic != null) {
				TransliterationManager.getInst()
					.getTransliterationProvider(curLocale)
					.importDB(dic, true, new TransliterationHints[] {TransliterationHints.PERSIST});
				LOGGER.info("Successfully imported name dictionary for " + curLocale +
						", provider " + provider.getName());
				break;
			}
		}
		// dic is still null here only when no entry name matched both the provider class name and
		// the locale.
		if(dic == null) throw new UnsupportedOperationException
			("Name dictionary file may be corrupted or not in the proper format.");
		} finally {
			zipArch.close();
		}
	}

	/**
	 * Read zip.
	 *
	 * @param zipFile the zip file
	 * @param entry the entry
	 * @param locale the locale
	 * @param tlitClass the tlit class
	 * @return the byte[]
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private byte[] readZip(ZipFile zipFile, ZipEntry entry,
			String locale, String tlitClass) throws IOException {
		byte[] buf = null;
		// An entry matches only if its name starts with the provider's fully qualified class name
		// and contains the locale anywhere. For example, with class "a.b.Prov" and locale "hi",
		// "a.b.Prov_hi.dic" matches and "x/a.b.Prov_hi.dic" does not. Non-matching entries return
		// null.
		if(entry.getName().startsWith(tlitClass) && entry.getName().indexOf(locale) > -1) {
			LOGGER.debug("Found dictionary:" + entry.getName());
			InputStream is = zipFile.getInputStream(entry);
			try {
			// The buffer is sized from available() on the entry stream. Reading stops once
			// available() reports 0 or the buffer is full, whichever comes first.
			buf = new byte[is.available()];
			int off = 0;
			while(is.available() > 0 && off < buf.length) {
				int bytesRead = is.read(buf, off, buf.length - off);
				if(bytesRead > 0) {
					off += bytesRead;
					LOGGER.info("Read completed");
				}
				else LOGGER.info("No more data present");
			}
			} finally {
				is.close();
			}
		}
		return buf;
	}
}
