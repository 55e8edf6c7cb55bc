package standin.enrolserver;

/*
 * STAND-IN part (not the real server): the central server's catalogue of proof documents, read
 * from the stand-in's data file (document.<id>, docfields.<id>). The gateway's look-ups
 * (proofDetails) and the gRPC document calls (GetMetaData, getAllVerifiableMetadata,
 * GetPreferredDocList) pick from it by document type, enrolment mode, age group and nationality.
 */

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

class ProofDocuments {

	/** One document: id, name, pages, nationalities, use cases ("type:mode:age group"), flags. */
	static final class Doc {
		String id;
		String name;
		String pages;
		List<String> nationalities;
		List<String[]> useCases = new ArrayList<>();
		boolean digilocker;
		boolean verifiable;
		/** issuer type and the fields ("key:label") the resident gives, or null */
		String[] fields;
	}

	private final List<Doc> docs = new ArrayList<>();

	ProofDocuments(Properties data) {
		for (String key : new TreeSet<>(data.stringPropertyNames())) {
			if (!key.startsWith("document.")) {
				continue;
			}
			String[] v = (data.getProperty(key) + ", ").split(",");
			Doc d = new Doc();
			d.id = key.substring(9);
			d.name = v[0].trim();
			d.pages = v[1].trim();
			d.nationalities = Arrays.asList(v[2].trim().split(";"));
			for (String useCase : v[3].trim().split(";")) {
				d.useCases.add(useCase.trim().split(":"));
			}
			d.digilocker = v[4].contains("digilocker");
			d.verifiable = v[4].contains("verifiable");
			String fields = data.getProperty("docfields." + d.id);
			d.fields = fields == null ? null : fields.split(",");
			docs.add(d);
		}
	}

	/**
	 * The proofDetails answer: documents for the nationality with the use cases of the given
	 * types (all types when null), mode and age group.
	 */
	List<Object> proofDetails(List<String> types, String mode, String ageGroup, String nationality) {
		List<Object> found = new ArrayList<>();
		for (Doc d : docs) {
			if (!d.nationalities.contains(nationality)) {
				continue;
			}
			List<Object> useCases = new ArrayList<>();
			for (String[] u : d.useCases) {
				if ((types == null || types.contains(u[0])) && u[1].equals(mode) && u[2].equals(ageGroup)) {
					useCases.add(node("docType", u[0], "docMode", u[1], "docAgeGroup", u[2], "activeStatus", true));
				}
			}
			if (!useCases.isEmpty()) {
				found.add(node("docId", d.id, "docName", d.name, "docDesc", d.name, "numPages", d.pages, "docUseCase", useCases,
						"isVerifiable", d.verifiable, "digilockerAvailability", d.digilocker));
			}
		}
		return found;
	}

	/** Documents that can be fetched from digilocker (true) or verified at the issuer (false), with their fields. */
	List<Doc> fetchable(boolean digilocker) {
		List<Doc> found = new ArrayList<>();
		for (Doc d : docs) {
			if (d.fields != null && (digilocker ? d.digilocker : d.verifiable)) {
				found.add(d);
			}
		}
		return found;
	}

	/** Names of the documents that prove a date of birth for the mode, the age (adult or not) and the nationality. */
	List<String> birthProofs(String mode, boolean adult, String nationality) {
		List<String> names = new ArrayList<>();
		for (Doc d : docs) {
			if (d.nationalities.contains(nationality) && d.useCases.stream().anyMatch(
					u -> u[0].equals("POB") && u[1].equals(mode) && adult == u[2].equals("ABOVE18"))) {
				names.add(d.name);
			}
		}
		return names;
	}

	static Map<String, Object> node(Object... keysAndValues) {
		Map<String, Object> node = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			node.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return node;
	}
}
