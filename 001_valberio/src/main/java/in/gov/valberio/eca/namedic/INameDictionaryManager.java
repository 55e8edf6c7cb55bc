package in.gov.valberio.eca.namedic;

/**
 * The intent of this interface is to facilitate
 * importing (and subsequently updating) dictionaries for name transliterations.
 * The concept is that we will import multiple dictionaries, that cater to
 * different languages. Each dictionary must be a separate instance
 *
 * This interface is to be used by those in the need of importing and updating
 * name transliteration dictionaries.
 *
 *
 */
public interface INameDictionaryManager {

	/**
	 * Takes a zip file as input which is expected to contain one or more dictionary
	 * files. The names of the files are important to figure out the locale of each file,
	 * and also for the logic of the name dictionary manager to figure out where the
	 * dictionary file is.
	 *
	 * Please note that each provider can have its known dictionary files so this must be
	 * known in coordination with the transliteration provider that is being used. It may be possible
	 * that a wider variety of dictionary files are supplied in the zip source, and the manager can
	 * be smart enough to import whichever ones it needs for its provider. The rest shall be ignored.
	 *
	 * @param dictionaryZipFile the explicit path to the zip file containing the dictionary files
	 * @throws Exception in case of errors in reading from zip file, errors in import DB, invalid dictionary files etc.
	 */
    public void updateNameDictionaries(String dictionaryZipFile) throws Exception;
}
