/*
 * Persists per-user data in a JDBM record file: registration results, onboarding statuses and
 * biometric templates. Named persistent hash maps map a key to a record id, and each object lives
 * as a separate record fetched by that id. Every write updates or inserts the record, adjusts the
 * map and commits, rolling back on failure. setStorePath and then afterPropertiesSet must run
 * before any other call, because recMan is created there.
 */
package in.gov.valberio.qssitv.server.endpoints;

import in.gov.valberio.lvs.model.OnBoardingStatus;
import in.gov.valberio.lvs.model.RegistrationResult;
import in.gov.valberio.qssitv.model.BiometricTemplate;
import in.gov.valberio.qssitv.server.shared.ILVSDataStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import jdbm.PrimaryHashMap;
import jdbm.RecordManager;
import jdbm.recman.BaseRecordManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

public class LVSDataStore implements InitializingBean, ILVSDataStore {

	/**
	 * Both master maps hold record ids keyed by uid. Registration keys are lowercased with the
	 * default locale, while onboarding keys keep the uid as given.
	 */
	private static final String MAS_REG_RESULT = "RegResultMaster";
	private static final String MAS_ONBRD_STAT = "OnbrdStatMaster";
	/**
	 * A template map's name is a prefix plus the lowercased uid, giving each user one map per
	 * template kind. For example, uid "AB12" gives maps TPL_ab12 and ISOTPL_ab12.
	 */
	private static final String TPL_PFX = "TPL_";
	private static final String ISO_TPL_PFX = "ISOTPL_";
	private RecordManager recMan;
	private String storePath;
	private static final Logger LOGGER = LoggerFactory.getLogger(LVSDataStore.class);

	public void setStorePath(final String path) {
		storePath = path;
	}

	@Override
	public void afterPropertiesSet() throws IOException {
		final File storeFldr = new File(storePath);
		// mkdirs also returns false when the folder already exists, so the second message appears
		// whenever the folder is already there.
		if (storeFldr.mkdirs()) {
			LOGGER.info("Directory created");
		} else {
			LOGGER.info("Directory not created");
		}
		final String storeFile = new File(storeFldr, "lvsds.ecmp").getAbsolutePath();
		// Opens the record manager on lvsds.ecmp inside the store folder.
		recMan = new BaseRecordManager(storeFile);
	}

	@Override
	public List<String> listUsers() {
		// The set merges both key sets, so a uid present in both maps is listed once. Case still
		// matters: onboarding key "AB12" and registration key "ab12" stay two entries. The order
		// is not defined.
		final HashSet<String> userList = new HashSet<String>();

		final PrimaryHashMap<String, Long> rrsMap = recMan.hashMap(MAS_REG_RESULT);
		userList.addAll(rrsMap.keySet());

		final PrimaryHashMap<String, Long> obsMap = recMan.hashMap(MAS_ONBRD_STAT);
		userList.addAll(obsMap.keySet());

		return new ArrayList<String>(userList);
	}

	@Override
	public boolean isUserDataAvailable(final String uid) {
		final PrimaryHashMap<String, String> rrsMap = recMan.hashMap(MAS_REG_RESULT);
		// Each lookup key follows how its map is written: lowercased for registration results, as
		// given for onboarding status.
		if (rrsMap.containsKey(uid.toLowerCase(Locale.getDefault()))) {
			return true;
		}

		final PrimaryHashMap<String, String> obMap = recMan.hashMap(MAS_ONBRD_STAT);
		if (obMap.containsKey(uid)) {
			return true;
		}

		return false;
	}

	@Override
	public void addupRegResult(final String uid, final RegistrationResult rrs) throws IOException {
		addupRegResultImpl(uid, rrs, MAS_REG_RESULT);
	}

	@Override
	public RegistrationResult getRegResult(final String uid) throws IOException {
		final PrimaryHashMap<String, Long> rrsMap = recMan.hashMap(MAS_REG_RESULT);
		final Long recId = rrsMap.get(uid.toLowerCase(Locale.getDefault()));
		// A null or non-positive id counts as no record, here and in every method below.
		if (recId != null && recId > 0) {
			return (RegistrationResult) recMan.fetch(recId);
		} else {
			return null;
		}
	}

	@Override
	public void clearRegResult(final String uid) throws IOException {
		final PrimaryHashMap<String, Long> rrsMap = recMan.hashMap(MAS_REG_RESULT);
		final Long recId = rrsMap.get(uid.toLowerCase(Locale.getDefault()));
		// Each change is committed on its own. On an exception it is rolled back and rethrown.
		try {
			if (recId != null && recId > 0) {
				recMan.delete(recId);
			}
			// The key is removed even when no record id was found, so clearing an unknown uid
			// commits without any change.
			rrsMap.remove(uid.toLowerCase(Locale.getDefault()));
			recMan.commit();
		} catch (final Exception exep) {
			recMan.rollback();
			throw exep instanceof IOException ? (IOException) exep : new IOException(exep);
		}
	}

	@Override
	public void addupOBStatus(final String uid, final OnBoardingStatus obs) throws IOException {
		final PrimaryHashMap<String, Long> obsMap = recMan.hashMap(MAS_ONBRD_STAT);
		final Long recId = obsMap.get(uid);
		try {
			if (recId != null && recId > 0) {
				// An existing status is overwritten in place and keeps its record id; otherwise a
				// new record is inserted and its id mapped.
				recMan.update(recId, obs);
			} else {
				final long nrecId = recMan.insert(obs);
				obsMap.put(uid, nrecId);
			}
			recMan.commit();
		} catch (final Exception exep) {
			recMan.rollback();
			throw exep instanceof IOException ? (IOException) exep : new IOException(exep);
		}
	}

	@Override
	public OnBoardingStatus getOBStatus(final String uid) throws IOException {
		final PrimaryHashMap<String, Long> obsMap = recMan.hashMap(MAS_ONBRD_STAT);
		final Long recId = obsMap.get(uid);
		if (recId != null && recId > 0) {
			return (OnBoardingStatus) recMan.fetch(recId);
		}
		return null;
	}

	@Override
	public void clearOBStatus(final String uid) throws IOException {
		final PrimaryHashMap<String, Long> obsMap = recMan.hashMap(MAS_ONBRD_STAT);
		final Long recId = obsMap.get(uid);
		try {
			if (recId != null && recId > 0) {
				recMan.delete(recId);
			}
			obsMap.remove(uid);
			recMan.commit();
		} catch (final Exception exep) {
			recMan.rollback();
			throw exep instanceof IOException ? (IOException) exep : new IOException(exep);
		}
	}

	@Override
	public void addupBioTemplate(final String uid, final BiometricTemplate tpl, final boolean iso) throws IOException {
		// The iso flag only chooses the map, so the ISO and non-ISO templates for one position are
		// stored apart.
		if (iso) {
			addupBioTemplateImpl(uid, tpl, ISO_TPL_PFX);
		} else {
			addupBioTemplateImpl(uid, tpl, TPL_PFX);
		}
	}

	@Override
	public void clearBioTemplates(final String uid) throws IOException {
		// Each kind is cleared and committed separately, so if the ISO pass fails, the non-ISO
		// templates stay deleted.
		clearBioTemplatesImpl(uid, TPL_PFX);
		clearBioTemplatesImpl(uid, ISO_TPL_PFX);
	}

	@Override
	public List<BiometricTemplate> listBioTemplates(final String uid, final boolean iso) throws IOException {
		if (iso) {
			return listBioTemplatesImpl(uid, ISO_TPL_PFX);
		} else {
			return listBioTemplatesImpl(uid, TPL_PFX);
		}
	}

	/**
	 * The uid is lowercased here, matching the lowercased lookups in getRegResult, clearRegResult
	 * and isUserDataAvailable.
	 */
	private void addupRegResultImpl(final String uid, final RegistrationResult rrs, final String mapName)
			throws IOException {
		final String luid = uid.toLowerCase(Locale.getDefault());
		final PrimaryHashMap<String, Long> rrsMap = recMan.hashMap(mapName);
		final Long recId = rrsMap.get(luid);
		try {
			if (recId != null && recId > 0) {
				recMan.update(recId, rrs);
			} else {
				final long nrecId = recMan.insert(rrs);
				rrsMap.put(luid, nrecId);
			}
			recMan.commit();
		} catch (final IOException exep) {
			recMan.rollback();
			throw exep;
		}
	}

	private void addupBioTemplateImpl(final String uid, final BiometricTemplate tpl, final String prefix)
			throws IOException {
		final String luid = uid.toLowerCase(Locale.getDefault());
		final PrimaryHashMap<String, Long> tplMap = recMan.hashMap(prefix + luid);
		// Templates are keyed by position, so a second template for the same position replaces the
		// first.
		final String biopos = tpl.getBiometricPosition().toString();
		try {
			final Long recId = tplMap.get(biopos);
			if (recId != null && recId > 0) {
				recMan.update(recId, tpl);
			} else {
				final long nrecId = recMan.insert(tpl);
				tplMap.put(biopos, nrecId);
			}
			recMan.commit();
		} catch (final Exception exep) {
			recMan.rollback();
			throw exep instanceof IOException ? (IOException) exep : new IOException(exep);
		}
	}

	private void clearBioTemplatesImpl(final String uid, final String prefix) throws IOException {
		final String luid = uid.toLowerCase(Locale.getDefault());
		final PrimaryHashMap<String, Long> tplMap = recMan.hashMap(prefix + luid);
		try {
			// The template records are deleted, then the map entries are dropped.
			for (final Long recId : new ArrayList<Long>(tplMap.values())) {
				if (recId != null && recId > 0) {
					recMan.delete(recId);
				}
			}
			tplMap.clear();
			recMan.commit();
		} catch (final Exception exep) {
			recMan.rollback();
			throw exep instanceof IOException ? (IOException) exep : new IOException(exep);
		}
	}

	private List<BiometricTemplate> listBioTemplatesImpl(final String uid, final String prefix) throws IOException {
		final String luid = uid.toLowerCase(Locale.getDefault());
		final PrimaryHashMap<String, Long> tplMap = recMan.hashMap(prefix + luid);
		final Collection<Long> valueList = tplMap.values();

		final ArrayList<BiometricTemplate> tplList = new ArrayList<BiometricTemplate>();
		for (final Long recId : valueList) {
			// Records that fetch as null are skipped, so the list can be shorter than the map. Its
			// order follows the map's value iteration.
			if (recId != null && recId > 0) {
				final BiometricTemplate tpl = (BiometricTemplate) recMan.fetch(recId);
				if (tpl != null) {
					tplList.add(tpl);
				}
			}
		}
		return tplList;
	}
}
