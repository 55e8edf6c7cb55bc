package in.gov.valberio.ec.ui.shared.l10n;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.escapi.EnrolServiceClientApiSpringConfig;
import in.gov.valberio.ec.icas.preference.PreferencesSpringConfig;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.text.TextResourceSpringConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.ImportResource;

/**
 * The enrolment client's text set up as EnrolSpringConfig does it (preferences, text configuration
 * and res/ecmp/conf/resbundle.spring.xml): every key of the login and main window resolves.
 */
public class EnrolTextTest {

	@Configuration
	@Import({ PreferencesSpringConfig.class, TextResourceSpringConfig.class, EnrolServiceClientApiSpringConfig.class })
	@ImportResource("res/ecmp/conf/resbundle.spring.xml")
	static class TextConfig {
	}

	@Test
	public void loginAndMainWindowKeysResolve() {
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(TextConfig.class)) {
			IResourceBundleContext rb = ctx.getBean("resourceBundleContext", IResourceBundleContext.class);
			List<String> missing = new ArrayList<>();
			List<Enum<?>> keys = new ArrayList<>();
			keys.addAll(List.of(LabelKeysLogin.values()));
			keys.addAll(List.of(LabelKeysMainWin.values()));
			keys.addAll(List.of(MsgKeysLogin.values()));
			keys.addAll(List.of(in.gov.valberio.swing.l10n.MsgKeysCommon.values()));
			for (Enum<?> key : keys) {
				if (rb.getMessage(key).startsWith("!")) {
					missing.add(key.toString());
				}
			}
			assertEquals("keys without text: " + missing, 0, missing.size());
			assertEquals("Aadhaar Enrolment Client 1.0", rb.getMessage(LabelKeysLogin.LOGO, "1.0"));
		}
	}
}
