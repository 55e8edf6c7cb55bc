/*
 * Builds the English-and-local name field pair on the Swing event thread, shows it in a frame and
 * drives it with key events and focus moves, polling until the asynchronous text appears. The
 * tests that use the online service start a local HttpServer on a free port, point the enrolment's
 * gateway preference at it, record each request's Authorization header and body, and answer with a
 * fixed status and JSON. Each test that expects local-script output runs
 * TransliterationSetup.loadAll first.
 */
package in.gov.valberio.ec.swing.tlit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.findaadhaar.model.BitIdentifierSelection;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.swing.translit.AbstractIMTranslitField;
import in.gov.valberio.swing.translit.TransliterationSetup;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

/**
 * The demographics screens' name pair, built as NamePanel builds it: an English name typed into
 * the English field fills its local-language twin, in the locale's script and font, when the
 * focus moves on to the twin. The enrolment's online transliteration service answers first, the
 * program's own transliteration when it fails.
 */
public class IMTranslitFieldBuilderTest {

	/** The preferences hold no transliteration locale: each getter answers its default. */
	private static final IUIPreference PREF = (IUIPreference) Proxy.newProxyInstance(IUIPreference.class.getClassLoader(),
			new Class<?>[] { IUIPreference.class }, (p, m, args) -> args == null ? null : args[0]);

	/**
	 * Runs call on the event thread and returns its result; an exception thrown by call comes back
	 * wrapped by FutureTask.get.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/**
	 * Builds the twin of the given English field with the NAME and PERSIST hints; locale is a
	 * string such as hi_IN.
	 */
	private static AbstractIMTranslitField build(String locale, JTextField english, EnrollmentService service) throws Exception {
		return onEdt(() -> new IMTranslitFieldBuilder(PREF, locale, service).createIMField(english, TransliterationHints.NAME,
				TransliterationHints.PERSIST));
	}

	/** The enrolment's gateway names the online transliteration service at url. */
	private static EnrollmentService enrolmentWithTransliterationService(String url) {
		// Only the URL and key getters answer; every other preference is null.
		IGatewayPreference prefs = (IGatewayPreference) Proxy.newProxyInstance(IGatewayPreference.class.getClassLoader(),
				new Class<?>[] { IGatewayPreference.class },
				(p, m, args) -> m.getName().equals("getBhashiniUrl") ? url : m.getName().equals("getBhashiniKey") ? "trial-key" : null);
		OauthGWService gateway = new OauthGWService();
		gateway.setGatewayPreference(prefs);
		EnrollmentService service = new EnrollmentService();
		service.setOauthGwApiService(gateway);
		// as a new enrolment starts
		service.setUpdatedBitValues(new StringBuilder("0000000000000000"));
		return service;
	}

	/** A transliteration service on this machine answering each request with status and body; the requests go to asked. */
	private static HttpServer service(int status, String body, List<String> asked) throws Exception {
		// Port 0 lets the system pick a free port, which the tests read back through getAddress.
		// Each request adds its Authorization header, a space and its body to asked.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestHeaders().getFirst("Authorization") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			// The content length is the exact byte count of the UTF-8 body.
			exchange.sendResponseHeaders(status, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		return server;
	}

	/**
	 * The frame must be visible for the fields to take focus, which the focus-driven tests rely
	 * on.
	 */
	private static JFrame show(JTextField name, AbstractIMTranslitField local) throws Exception {
		return onEdt(() -> {
			JFrame f = new JFrame();
			f.setLayout(new FlowLayout());
			f.add(name);
			f.add(local);
			f.pack();
			f.setVisible(true);
			return f;
		});
	}

	/**
	 * Focus arrives asynchronously, so the request is repeated every 50 ms until the field owns
	 * focus or about 5 seconds pass. It returns without failing and leaves a missed focus for the
	 * assertions to catch.
	 */
	private static void focus(JComponent field) throws Exception {
		for (int i = 0; i < 100 && !onEdt(field::isFocusOwner); i++) {
			SwingUtilities.invokeLater(field::requestFocusInWindow);
			Thread.sleep(50);
		}
	}

	/**
	 * Polls every 50 ms, for up to about 5 seconds, until the field has text; it does not fail on
	 * timeout.
	 */
	private static void waitForText(JTextComponent field) throws Exception {
		for (int i = 0; i < 100 && onEdt(field::getText).isEmpty(); i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void anEnglishNameTypedFillsItsTwinInTheLocalScript() throws Exception {
		new TransliterationSetup().loadAll();
		JTextField name = new JTextField(20);
		// the enrolment has no transliteration service set, as on this build: the program's own
		// transliteration answers
		AbstractIMTranslitField local = build("hi_IN", name, new EnrollmentService());
		JFrame frame = show(name, local);
		try {
			focus(name);
			// Typed-key events go straight to the English field on the event thread, then the
			// focus move to the twin triggers its fill.
			SwingUtilities.invokeAndWait(() -> {
				for (char c : "Sunita Devi".toCharArray()) {
					name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
				}
				name.transferFocus();
			});
			waitForText(local);
			assertEquals("Sunita Devi", onEdt(name::getText));
			assertEquals("सुनिता देवी", onEdt(local::getText));
			// canDisplayUpTo answers -1 when the font can draw every character of the text.
			assertEquals("the twin's font writes its script", -1, local.getFont().canDisplayUpTo(local.getText()));
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	public void aLocalNameTypedFirstFillsTheEnglishFieldWhenItIsEntered() throws Exception {
		new TransliterationSetup().loadAll();
		JTextField name = new JTextField(20);
		AbstractIMTranslitField local = build("hi_IN", name, new EnrollmentService());
		JFrame frame = show(name, local);
		try {
			focus(local);
			SwingUtilities.invokeAndWait(() -> {
				// The local text is set with setTextDirect and focus moves back to the English
				// field, whose fill comes out in lower case.
				local.setTextDirect("सुनीता देवी");
				local.transferFocusBackward();
			});
			waitForText(name);
			assertEquals("sunita devi", onEdt(name::getText));
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	public void anEnglishLocaleTwinOnlyMirrorsTheEnglishField() throws Exception {
		JTextField name = new JTextField();
		// For an English locale the twin copies the English text and stays disabled, even after
		// setEnabled(true).
		AbstractIMTranslitField local = build("en_IN", name, new EnrollmentService());
		SwingUtilities.invokeAndWait(() -> {
			name.setText("Sunita Devi");
			local.setEnabled(true);
		});
		assertEquals("Sunita Devi", onEdt(local::getText));
		assertFalse(local.isEnabled());
	}

	@Test
	public void theOnlineServicesAnswerIsTakenAndMarkedInTheEnrolment() throws Exception {
		new TransliterationSetup().loadAll();
		List<String> asked = new CopyOnWriteArrayList<>();
		// The answer is read from pipelineResponse, output, target. Its spelling differs from the
		// program's own result, so the text assertion shows which path answered.
		HttpServer server = service(200, "{\"pipelineResponse\":[{\"output\":[{\"source\":\"Sunita Devi\",\"target\":[\"सुनीता देवी\"]}]}]}", asked);
		try {
			EnrollmentService enrolment = enrolmentWithTransliterationService("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			AbstractIMTranslitField local = build("hi_IN", new JTextField(), enrolment);
			// No waiting is needed: the text is already replaced when setText returns, so the
			// request runs within that call.
			SwingUtilities.invokeAndWait(() -> local.setText("Sunita Devi"));
			assertEquals("सुनीता देवी", onEdt(local::getText));
			assertEquals(1, asked.size());
			// The key goes into the Authorization header unchanged, and the body is the JSON
			// request.
			assertTrue(asked.get(0), asked.get(0).startsWith("trial-key {"));
			JsonNode request = new ObjectMapper().readTree(asked.get(0).substring("trial-key ".length()));
			// The target language is the language part of hi_IN.
			assertEquals("hi", request.at("/pipelineTasks/0/config/language/targetLanguage").asText());
			assertEquals("Sunita Devi", request.at("/inputData/input/0/source").asText());
			// A successful online answer sets the enrolment's matching update bit to 1.
			assertEquals('1', enrolment.getUpdatedBitValues().charAt(BitIdentifierSelection.BHASINIUPDATEBIT.getBitIndentifier()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aFailingOnlineServiceLeavesItToTheProgramsOwnTransliteration() throws Exception {
		new TransliterationSetup().loadAll();
		List<String> asked = new CopyOnWriteArrayList<>();
		// The failing service is asked exactly once; the program's own spelling then fills the
		// field, and the update bits stay all zero.
		HttpServer server = service(503, "{\"message\":\"busy\"}", asked);
		try {
			EnrollmentService enrolment = enrolmentWithTransliterationService("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			AbstractIMTranslitField local = build("hi_IN", new JTextField(), enrolment);
			SwingUtilities.invokeAndWait(() -> local.setText("Sunita Devi"));
			assertEquals(1, asked.size());
			assertEquals("सुनिता देवी", onEdt(local::getText));
			assertEquals("0000000000000000", enrolment.getUpdatedBitValues().toString());
		} finally {
			server.stop(0);
		}
	}
}
