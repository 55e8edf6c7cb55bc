/*
 * Checks that every text key the administration client can ask for resolves. It builds a Spring
 * context from the preference and text configurations plus selected beans of the client's XML. It
 * gathers keys from seven label and message enums, two widget enums and quoted prefixed literals
 * in three source trees. It then looks each key up and fails, listing those without text, and also
 * checks one message with an argument filled in.
 */
package in.gov.valberio.eca;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.icas.preference.PreferencesSpringConfig;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.text.ResourceBundleProvider;
import in.gov.valberio.ec.icas.text.TextResourceSpringConfig;
import in.gov.valberio.eca.ui.login.LabelKeysLogin;
import in.gov.valberio.eca.ui.msg.MsgKeysCid;
import in.gov.valberio.eca.ui.msg.MsgKeysCommon;
import in.gov.valberio.eca.ui.msg.MsgKeysDbm;
import in.gov.valberio.eca.ui.msg.MsgKeysOnboard;
import in.gov.valberio.eca.ui.msg.MsgKeysSecurity;
import in.gov.valberio.eca.ui.onboard.LabelKeysTab;

import java.io.IOException;
import java.io.UncheckedIOException;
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
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The administration client's text as EnrolAdminSpringConfig sets it up (preferences, the text
 * configuration and the bundle providers of res/eca/conf/eca.spring.xml): every key that the admin
 * screens and their shared capture widgets name, by enum or by literal, has its text.
 */
public class EcaTextTest {

	@Test
	public void everyKeyOfTheAdminScreensResolves() throws IOException {
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext()) {
			ctx.register(PreferencesSpringConfig.class, TextResourceSpringConfig.class);
			DefaultListableBeanFactory xml = new DefaultListableBeanFactory();
			new XmlBeanDefinitionReader(xml).loadBeanDefinitions("classpath:res/eca/conf/eca.spring.xml");
			for (String name : xml.getBeanDefinitionNames()) {
				String cls = xml.getBeanDefinition(name).getBeanClassName();
				// Only ResourceBundleProvider beans and the enrolServiceClientApiService bean are
				// copied into the context; any other bean of the XML stays out.
				if (ResourceBundleProvider.class.getName().equals(cls) || name.equals("enrolServiceClientApiService")) {
					ctx.registerBeanDefinition(name, xml.getBeanDefinition(name));
				}
			}
			ctx.refresh();
			IResourceBundleContext rb = ctx.getBean("resourceBundleContext", IResourceBundleContext.class);

			List<Object> keys = new ArrayList<>();
			for (Class<? extends Enum<?>> e : List.of(LabelKeysLogin.class, LabelKeysTab.class, MsgKeysCid.class,
					MsgKeysCommon.class, MsgKeysDbm.class, MsgKeysOnboard.class, MsgKeysSecurity.class)) {
				keys.addAll(List.of(e.getEnumConstants()));
			}
			// and the shared capture widgets of the onboarding, with their checks' verdicts
			keys.addAll(List.of(in.gov.valberio.swing.bio.LabelAndMsgKeys.values()));
			keys.addAll(List.of(in.gov.valberio.swing.l10n.MsgKeysCommon.values()));
			// Captures a quoted literal whose prefix is one of the five listed, then a colon, then
			// letters, digits, '_', '.' or '-'; the quotes are left out of group 1.
			Pattern literal = Pattern.compile("\"((?:eca-labels|label-stat|msg-stat|bio-stat|qsslvs-stat):[A-Za-z0-9_.\\-]+)\"");
			// The module folders are resolved against the basedir system property, or against the
			// parent folder when it is unset.
			Path root = Paths.get(System.getProperty("basedir", ".."));
			try (Stream<Path> files = Stream.of("001_valberio/src/main/java/in/gov/valberio/eca", "002_valberio/src/main/java/in/gov/valberio/swing/bio",
					"008_biometrics/src/main/java/in/gov/valberio/ec/biometrics/postcap").flatMap(d -> walk(root.resolve(d)))) {
				for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
					// keys named in comments only are examples
					String code = new String(Files.readAllBytes(f), "UTF-8").replaceAll("(?s)/\\*.*?\\*/|(?m)^\\s*//[^\n]*", "");
					Matcher m = literal.matcher(code);
					while (m.find()) {
						keys.add(m.group(1));
					}
				}
			}
			TreeSet<String> missing = new TreeSet<>();
			for (Object key : keys) {
				// A message beginning with '!' is taken as a key without text; the TreeSet lists
				// each such key once, sorted.
				if (rb.getMessage(key).startsWith("!")) {
					missing.add(key.toString());
				}
			}
			assertEquals("keys without text: " + missing, 0, missing.size());
			assertEquals("Station registration failed: timeout", rb.getMessage(MsgKeysCid.REGISTER, "timeout"));
		}
	}

	/**
	 * Wraps the checked IOException so the walk can run inside flatMap; a missing folder fails the
	 * test.
	 */
	private static Stream<Path> walk(Path dir) {
		try {
			return Files.walk(dir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
