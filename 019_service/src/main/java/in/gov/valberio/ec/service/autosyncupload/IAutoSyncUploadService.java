package in.gov.valberio.ec.service.autosyncupload;

import in.gov.valberio.ec.escapi.DateMismatchException;
import in.gov.valberio.ec.escapi.DerbyDbException;
import in.gov.valberio.ec.escapi.DocumentDetailsException;
import in.gov.valberio.ec.escapi.LanguageCodeMissingException;
import in.gov.valberio.ec.escapi.StationInfoStoreException;

import java.io.IOException;

/**
 * Hands the confirmed enrolment's packet to the enrol service client for automatic upload.
 */
public interface IAutoSyncUploadService {

	void savePacket() throws IOException, StationInfoStoreException, DocumentDetailsException,
			LanguageCodeMissingException, DateMismatchException, DerbyDbException;
}
