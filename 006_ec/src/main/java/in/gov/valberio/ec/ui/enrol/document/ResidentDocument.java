package in.gov.valberio.ec.ui.enrol.document;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResidentDocument {
	private static final Logger LOGGER = LoggerFactory.getLogger(ResidentDocument.class);
	private final HashMap<Integer, ResidentDocumentPage> docs = new HashMap<Integer, ResidentDocumentPage>();

	/**
	 * This function will add the page to the document and start its
	 * compression.
	 * 
	 * @param doc
	 *            scanned page
	 */
	public void addResidentDocument(final ResidentDocumentPage doc) {
		// Pages are keyed by index, so adding an existing index replaces that page and starts
		// compressing the new one.
		docs.put(doc.getPageIndex(), doc);
		docs.get(doc.getPageIndex()).finalizeDocument();
	}

	/**
	 * This function will return compression status of document.
	 * 
	 * @return <tt>true</tt> if document is compressed otherwise <tt>false</tt>
	 */
	public boolean getCompressionStatus() {
		boolean allCompressed = true;
		// Page indices must run from 1 to size with no gaps; a missing index makes docs.get(i)
		// return null and the loop throw NullPointerException.
		for (int i = 1; i <= docs.size(); i++) {
			allCompressed = allCompressed && docs.get(i).isCompressed();
		}
		return allCompressed;
	}

	/**
	 * This function waits for the JPEG2000 compression of every page to
	 * complete.
	 * 
	 * @throws InterruptedException
	 */
	public void finishCompression() throws InterruptedException {
		// Pages are waited on one after another, each for up to three minutes, so the total wait
		// grows with the page count.
		for (int i = 1; i <= docs.size(); i++) {
			final long startTime = System.currentTimeMillis();
			docs.get(i).waitForCompressionToComplete();
			final long endTime = System.currentTimeMillis();
			LOGGER.info("Time consumed to compress page: {} is {} ms", i,
					(endTime - startTime));
			LOGGER.debug("Compression completed for page : " + i);
		}

	}
	
	/**
	 * This function will return the converted bytes with the specified 
	 * index
	 * @param index
	 * @return the JPEG2000 compressed data of the page
	 */
	public byte[] getConvertedBytes(int index) {
		// Holds null until the page's compression has written its data.
		return docs.get(index).getJpeg2000DocumentData();
	}

	public void reset() {
		docs.clear();
	}
}
