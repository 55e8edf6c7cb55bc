package in.gov.valberio.ec.ui.shared.l10n;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.escapi.EnrolServiceClientApiSpringConfig;
import in.gov.valberio.ec.icas.preference.PreferencesSpringConfig;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.text.TextResourceSpringConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.ImportResource;

/**
 * The enrolment client's text set up as EnrolSpringConfig does it (preferences, text configuration
 * and res/ecmp/conf/resbundle.spring.xml): every key that its screens name, by the key enums or by
 * literal (in the code of every part but the administration client and the quality-check server, and
 * in the address layouts), has its text.
 */
public class EnrolTextTest {

	@Configuration
	@Import({ PreferencesSpringConfig.class, TextResourceSpringConfig.class, EnrolServiceClientApiSpringConfig.class })
	@ImportResource("res/ecmp/conf/resbundle.spring.xml")
	static class TextConfig {
	}

	@Test
	public void everyKeyOfTheEnrolmentScreensResolves() throws Exception {
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(TextConfig.class)) {
			IResourceBundleContext rb = ctx.getBean("resourceBundleContext", IResourceBundleContext.class);
			List<Object> keys = new ArrayList<>();
			Path root = Paths.get(System.getProperty("basedir", ".."));
			try (Stream<Path> files = Files.list(root.resolve("006_ec/src/main/java/in/gov/valberio/ec/ui/shared/l10n"))) {
				for (Path f : (Iterable<Path>) files::iterator) {
					String name = f.getFileName().toString().replace(".java", "");
					if (name.matches("(LabelKeys|MsgKeys)\\w+")) {
						keys.addAll(List.of(Class.forName(getClass().getPackageName() + "." + name).getEnumConstants()));
					}
				}
			}
			for (Class<?> e : List.of(in.gov.valberio.swing.l10n.MsgKeysCommon.class, in.gov.valberio.swing.bio.LabelAndMsgKeys.class,
					in.gov.valberio.ec.service.enrollment.model.MsgKeysILV.class, in.gov.valberio.ec.service.enrollment.model.MsgKeysEnrol.class)) {
				keys.addAll(List.of(e.getEnumConstants()));
			}
			Pattern literal = Pattern.compile("\"((?:label-stat|msg-stat|bio-stat|printreceipt-labels|label-tlit|basic-validations"
					+ "|qsslvs-stat|tlit-map|security-errors):[^\":]+)\"");
			// the files of the build (pom.xml excludes older copies)
			String pom = new String(Files.readAllBytes(root.resolve("pom.xml")), "UTF-8");
			try (Stream<Path> files = Files.walk(root)) {
				for (Path f : (Iterable<Path>) files.filter(p -> p.toString().matches(".*/0\\d\\d_\\w+/src/main/(java/.*\\.java|resources/res/ecmp/conf/dynaddr/.*\\.xml)")
						&& !p.toString().contains("/001_valberio/") && !p.toString().contains("/023_server/")
						&& !pom.contains("<exclude>" + root.relativize(p) + "</exclude>"))::iterator) {
					keys.addAll(literals(f, literal));
				}
			}
			TreeSet<String> missing = new TreeSet<>();
			for (Object key : keys) {
				if (rb.getMessage(key).startsWith("!")) {
					missing.add(key.toString());
				}
			}
			assertEquals("keys without text: " + missing, 0, missing.size());
			assertEquals("Aadhaar Enrolment Client 1.0", rb.getMessage(LabelKeysLogin.LOGO, "1.0"));
			// the dedup message shows the positions passed in
			assertEquals("The capture matches earlier captures at other positions: LEFT_INDEX(2) ",
					rb.getMessage(MsgKeysQSS.DEDUP_CONFLICT, "LEFT_INDEX(2) "));
		}
	}

	/** The keys named by literal in the file (keys in comments are examples). */
	private static List<String> literals(Path f, Pattern literal) throws IOException {
		String code = new String(Files.readAllBytes(f), "UTF-8").replaceAll("(?s)/\\*.*?\\*/|(?m)^\\s*//[^\n]*", "");
		List<String> found = new ArrayList<>();
		Matcher m = literal.matcher(code);
		while (m.find()) {
			found.add(m.group(1));
		}
		return found;
	}
}
