package in.gov.valberio.translit.impl;

import in.gov.valberio.translit.spi.ITransliterationProvider;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ibm.icu.text.Transliterator;
import com.ibm.icu.util.VersionInfo;

/**
 * Transliteration between English (Latin letters, as Indian names and addresses are usually
 * spelled) and the scripts of the Indian languages, done by ICU's transliterators. English
 * spellings are first brought to ISO 15919 (sh, ch, ee, oo, a final long a or i, ...); a word-final
 * virama is dropped in the scripts whose languages do not sound the final vowel. Words the
 * operator corrected (tune) or that a dictionary brought in (importDB) take precedence.
 */
public class IcuTransliterationProvider implements ITransliterationProvider {

	private static final Map<String, String> SCRIPTS = new LinkedHashMap<>();

	static {
		SCRIPTS.put("hi_in", "Devanagari");
		SCRIPTS.put("mr_in", "Devanagari");
		SCRIPTS.put("bn_in", "Bengali");
		SCRIPTS.put("as_in", "Bengali");
		SCRIPTS.put("gu_in", "Gujarati");
		SCRIPTS.put("pa_in", "Gurmukhi");
		SCRIPTS.put("or_in", "Oriya");
		SCRIPTS.put("ta_in", "Tamil");
		SCRIPTS.put("te_in", "Telugu");
		SCRIPTS.put("kn_in", "Kannada");
		SCRIPTS.put("ml_in", "Malayalam");
		SCRIPTS.put("ur_in", "Arabic");
	}

	private static final String ENGLISH_TO_ISO = "chh > ch ; ch > c ; sh > ś ; aa > ā ; ee > ī ; oo > ū ; ou > au ; "
			+ "e > ē ; o > ō ; w > v ; z > j ; f > ph ; q > k ; x > ks ;";

	/** Viramas of Devanagari, Bengali, Gurmukhi, Gujarati and Oriya, when they end a word. */
	private static final Pattern FINAL_VIRAMA = Pattern.compile("[\u094D\u09CD\u0A4D\u0ACD\u0B4D](?![\\p{L}\\p{M}])");

	/** A word-final a or i of an English-spelled Indian word is mostly long (Sunita, Devi). */
	private static final Pattern FINAL_A = Pattern.compile("(?<=\\p{L})a(?![\\p{L}\\p{M}])");

	private static final Pattern FINAL_I = Pattern.compile("(?<=\\p{L})i(?![\\p{L}\\p{M}])");

	private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}]+");

	private final Transliterator lower = Transliterator.getInstance("Any-Lower");

	private final Transliterator englishToIso = Transliterator.createFromRules("en-ISO15919", ENGLISH_TO_ISO,
			Transliterator.FORWARD);

	private final Map<String, Transliterator> forward = new HashMap<>();

	private final Map<String, Transliterator> reverse = new HashMap<>();

	/** locale to (English word to local word), from tuning or an imported dictionary */
	private final Map<String, Map<String, String>> learnt = new ConcurrentHashMap<>();

	public IcuTransliterationProvider() {
		for (Map.Entry<String, String> e : SCRIPTS.entrySet()) {
			forward.put(e.getKey(), Transliterator.getInstance("[:Latin:] Latin-" + e.getValue()));
			reverse.put(e.getKey(), Transliterator.getInstance("[:" + e.getValue() + ":] " + e.getValue()
					+ "-Latin; Latin-ASCII"));
		}
	}

	@Override
	public String getName() {
		return "ICU transliteration";
	}

	@Override
	public String getVersion() {
		return VersionInfo.ICU_VERSION.toString();
	}

	@Override
	public String[] getSupportedLocales() {
		return SCRIPTS.keySet().toArray(new String[0]);
	}

	@Override
	public String[] getSupportedReverseLocales() {
		return getSupportedLocales();
	}

	/**
	 * No font of its own: the fields keep the font the font manager gives for the locale.
	 */
	@Override
	public Font getFontForLocale(String locale, int size) {
		return null;
	}

	@Override
	public String[] suggest(String text, String locale, TransliterationHints... hints) {
		return new String[] { transliterate(text, locale, hints) };
	}

	@Override
	public String[] rsuggest(String text, String locale, TransliterationHints... hints) {
		return new String[] { rtransliterate(text, locale, hints) };
	}

	@Override
	public String transliterate(String word, String locale, TransliterationHints... hints) {
		Transliterator t = forward.get(key(locale));
		if (word == null || t == null) {
			return word;
		}
		Map<String, String> words = learnt.getOrDefault(key(locale), new HashMap<>());
		StringBuilder out = new StringBuilder();
		Matcher m = WORD.matcher(word);
		int last = 0;
		while (m.find()) {
			out.append(word, last, m.start());
			String w = lower.transliterate(m.group());
			String known = words.get(w);
			if (known != null) {
				out.append(known);
			} else {
				String iso = englishToIso.transliterate(FINAL_I.matcher(FINAL_A.matcher(w).replaceAll("ā")).replaceAll("ī"));
				out.append(FINAL_VIRAMA.matcher(t.transliterate(iso)).replaceAll(""));
			}
			last = m.end();
		}
		out.append(word.substring(last));
		return out.toString();
	}

	@Override
	public String rtransliterate(String word, String locale, TransliterationHints... hints) {
		Transliterator t = reverse.get(key(locale));
		if (word == null || t == null) {
			return word;
		}
		Map<String, String> back = new HashMap<>();
		learnt.getOrDefault(key(locale), new HashMap<>()).forEach((en, loc) -> back.put(loc, en));
		StringBuilder out = new StringBuilder();
		Matcher m = WORD.matcher(word);
		int last = 0;
		while (m.find()) {
			out.append(word, last, m.start());
			String known = back.get(m.group());
			out.append(known != null ? known : t.transliterate(m.group()));
			last = m.end();
		}
		out.append(word.substring(last));
		return out.toString();
	}

	/**
	 * term1 is the English text, term2 the operator's local-language text; with the same number of
	 * words, each word pair is learnt.
	 */
	@Override
	public void tuneEnglishToIndic(String term1, String term2, String locale, TransliterationHints... hints) {
		learn(term1, term2, locale);
	}

	/**
	 * term1 is the local-language text, term2 its English spelling.
	 */
	@Override
	public void tuneIndicToEnglish(String term1, String term2, String locale, TransliterationHints... hints) {
		learn(term2, term1, locale);
	}

	/**
	 * The dictionary is UTF-8 text, one "locale TAB english TAB local" line per word.
	 */
	@Override
	public void importDB(byte[] data, boolean replace, TransliterationHints... hints) {
		if (replace) {
			learnt.clear();
		}
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split("\t");
				if (parts.length == 3 && SCRIPTS.containsKey(key(parts[0]))) {
					words(parts[0]).put(lower.transliterate(parts[1].trim()), parts[2].trim());
				}
			}
		} catch (IOException exep) {
			throw new UncheckedIOException(exep);
		}
	}

	@Override
	public byte[] exportDB(String... locales) {
		StringBuilder sb = new StringBuilder();
		learnt.forEach((locale, words) -> {
			if (locales == null || locales.length == 0 || Arrays.stream(locales).anyMatch(l -> key(l).equals(locale))) {
				words.forEach((en, loc) -> sb.append(locale).append('\t').append(en).append('\t').append(loc).append('\n'));
			}
		});
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private void learn(String english, String local, String locale) {
		if (english == null || local == null || !SCRIPTS.containsKey(key(locale))) {
			return;
		}
		List<String> en = tokens(english);
		List<String> loc = tokens(local);
		if (en.size() != loc.size()) {
			return;
		}
		for (int i = 0; i < en.size(); i++) {
			words(locale).put(lower.transliterate(en.get(i)), loc.get(i));
		}
	}

	private static List<String> tokens(String text) {
		List<String> result = new ArrayList<>();
		Matcher m = WORD.matcher(text);
		while (m.find()) {
			result.add(m.group());
		}
		return result;
	}

	private Map<String, String> words(String locale) {
		return learnt.computeIfAbsent(key(locale), k -> new ConcurrentHashMap<>());
	}

	private static String key(String locale) {
		return locale == null ? "" : locale.trim().toLowerCase();
	}
}
