/*
 * Turns English text from an associated source field into Indic-script text shown in this Swing
 * field, and can fill a blank source field by reverse transliteration. setLocale must run first:
 * it sets the locale spec, orientation, font and provider that setText, the focus handlers and the
 * soft keyboard all read. When an enrollment service is set, setText sends non-empty input to an
 * HTTP transliteration service, falling back to the local provider on any failure, and marks a bit
 * in the service's bit string on success. Focus changes switch the AWT input method between this
 * field's locale and the default locale. Insert and Ctrl+K trigger transliteration from the source
 * field and a popup soft keyboard.
 */
package in.gov.valberio.swing.translit;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import in.gov.valberio.ec.ecmpapi.ProxyConfiguration;
import in.gov.valberio.ec.icas.text.UidLocaleUtils;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.EnrollmentState;
import in.gov.valberio.ec.service.findaadhaar.model.BitIdentifierSelection;
import in.gov.valberio.swing.fontman.FontManager;
import in.gov.valberio.translit.core.TransliterationManager;
import in.gov.valberio.translit.events.ISoftKeyboardListener;
import in.gov.valberio.translit.events.SoftKeyStroke;
import in.gov.valberio.translit.spi.ISoftKeyboard;
import in.gov.valberio.translit.spi.ISoftKeyboardProvider;
import in.gov.valberio.translit.spi.ITransliterationProvider;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultStyledDocument;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XIMTranslitField extends AbstractIMTranslitField { 

  private static final Logger LOGGER = LoggerFactory
      .getLogger(XIMTranslitField.class);

  /**
   * Set by associate and null until then; every method and handler that reads it checks for null
   * first.
   */
  private JTextField srcTextField;
  /**
   * Looked up in setLocale and null when no provider exists for the locale spec; setText and
   * tuneTransliteration then skip transliteration.
   */
  private ITransliterationProvider tlitProv;
  /**
   * Passed to every transliterate and rtransliterate call; null unless setTransliterationHints was
   * called. Tuning passes an empty array instead.
   */
  private TransliterationHints[] hints;
  private String localeSpec;
  /**
   * Parsed from the locale string with "_UID" appended; it drives both the component orientation
   * and the input method chosen on focus.
   */
  private Locale locale;
  protected EnrollmentService enrollmentService;

  private EnrollmentState enrollmentState;

  public EnrollmentService getEnrollmentService() {
    return enrollmentService;
  }

  public XIMTranslitField() {

    // Insert : transliterate from source text
    getInputMap().put(KeyStroke.getKeyStroke("INSERT"), "tlit");
    getActionMap().put("tlit", new TransliterateAction());

    // Ctrl+K : On-screen keyboard
    getInputMap().put(KeyStroke.getKeyStroke("control K"), "kbd");
    getActionMap().put("kbd", new KeyboardAction());

    // switch input method on focus changes
    addFocusListener(new FocusHandler());

    setDocument(new DefaultStyledDocument());
  }

  /**
   * Set one or more hints to transliteration compute engine
   * 
   * @param hints
   */
  public void setTransliterationHints(TransliterationHints... hints) {
    this.hints = hints;
    // Also stored as a client property, so code holding only the component can read the hints
    // under this key.
    putClientProperty("uid.translit.hint", hints);
  }

  @Override
	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}

  /**
   * Associate this field with a text field that generally contains the
   * source field (English)
   * @param tf
   */
  @Override
  public void associate(JTextField tf) {
    srcTextField = tf;
    // The listener goes on the source field, so entering the English field while it is blank can
    // fill it from this field's text.
    srcTextField.addFocusListener(new ReverseFocusHandler());
  }
  
  @Override
  public void setLocale(String s) {
    // The lowercased spec is the key for the font manager, the provider lookup, the soft keyboard
    // and the online call, which uses only its first two characters; a null argument throws here.
    localeSpec = s.toLowerCase();

    // derive the ComponentOrientation from the _UID locale

    locale = UidLocaleUtils.parseLocaleStr(s + "_UID");
    ComponentOrientation co = ComponentOrientation.getOrientation(locale);

    setComponentOrientation(co);

    // check if there is a special font available for this locale
    Font fontToUse = FontManager.getInst().getScreenFontForLocale(localeSpec);

    // if tranliteration provider for localeSpec is present, ask provider
    // if it has a font to use
    tlitProv = TransliterationManager.getInst().
                         getTransliterationProvider(localeSpec);

    if (tlitProv != null) {

      // The provider font is requested at the font manager font's size if one was found, otherwise
      // at this field's current size. A provider font replaces the font manager's, and when both
      // are null the field keeps its font.
      Font theFont = tlitProv.getFontForLocale(
                              localeSpec,
                              fontToUse != null ? fontToUse.getSize() : getFont().getSize());

      if (theFont != null) {
        fontToUse = theFont;
        LOGGER.debug("provider font " + fontToUse);

      }
    }

    LOGGER.debug("final field font is " + fontToUse);

    if (fontToUse != null) {
      setFont(fontToUse);
    }

  }

  /**
   * Tune engine if possible:
   * Assume tlit text is basically the proper translation of srcText text.
   * This means that if the word counts are the same, we can back
   * compute each tlit word and update the hint file appropriately
   */
  @Override
  public void tuneTransliteration() {
    if (srcTextField == null || tlitProv == null) {
      return;
    }
    String srcText = srcTextField.getText();

    // Runs of spaces are collapsed so that counting spaces counts words: "Ram  Kumar" becomes "Ram
    // Kumar", one space for two words.
    srcText = stripDoubleSpaces(srcText);

    if (StringUtils.isBlank(srcText)) {
      return;
    }

    String ownText = stripDoubleSpaces(getText());

    // lets check if they are already equal ignoring spaces
    if (StringUtils.equalsIgnoreCase(ownText,
                                     tlitProv.transliterate(
                                         srcText, localeSpec, hints).trim())) {
      return;
    }

    // now see if they have identical spaces (word count)
    if (StringUtils.countMatches(ownText, " ")
        == StringUtils.countMatches(srcText, " ")) {
      try {
        tlitProv.tuneEnglishToIndic(srcText, ownText, localeSpec, new TransliterationHints[0]);
      } catch (Exception e) {
        LOGGER.warn("Exception happened while translit tuning:");
      }
    } else {
      LOGGER.warn("Word count mismatch: Cannot tune from English");
    }
  }

  @Override
  public synchronized void setText(String s) {
    // When the field can't take focus, has no provider or gets null, the text is stored as given.
    // Otherwise the argument is treated as English and the stored text is its transliteration.
    if (!isFocusable() || tlitProv == null || s == null) {
      super.setText(s);
      return;
    }

    try {
      Charset utf8charset = Charset.forName("UTF-8");

      // Call for BASHINI API

      if(s.isEmpty()==false && enrollmentService!=null)
      {
    	  super.setText(utf8charset.decode(utf8charset.encode(makeOnlineBashiniApiCall(s,localeSpec).trim())).toString());
      }
      else
      {
    	  super.setText(tlitProv.transliterate(s, localeSpec, hints).trim());
      }
	
        
    } catch (Exception e) {
      // Any failure leaves the field's previous text unchanged.
      LOGGER.warn("transliteration failed", e);
    }
  }

  /**
   * Gives other classes in the package the same key-processing path the soft keyboard uses.
   */
  void fireKeyEvent(KeyEvent evt) {
    processKeyEvent(evt);
  }

  ITransliterationProvider getProvider() {
    return tlitProv;
  }

  String getLocaleSpec() {
    return localeSpec;
  }

  private String stripDoubleSpaces(String s) {
    String ret = s;

    // A single replace pass can leave pairs behind: four spaces become two, then one, so the loop
    // repeats until no pair remains. Only spaces are collapsed, not tabs.
    while (ret.contains("  ")) {
      ret = ret.replace("  ", " ");
    }

    return ret;
  }

  private void showSoftKeyboard() {

    ISoftKeyboardProvider p
            = TransliterationManager.getInst().getSoftKeyboardProvider();

    if (p == null) {
      return;
    }

    // Each call registers a fresh listener and builds a new popup, shown just below the field's
    // left edge.
    ISoftKeyboard kbd = p.getSoftKeyboard(localeSpec);

    kbd.addListener(new SoftKeyHandler());

    final JPopupMenu popup = new JPopupMenu();
    // The renderer is added to the popup as a Component, so the soft keyboard must render as a Swing component.
    popup.add(kbd.getRenderer());

    popup.show(this, 0, getHeight());

  }

  private class FocusHandler implements FocusListener {

    public void focusGained(FocusEvent e) {
      InputContext ctxt = getInputContext();

      if (ctxt == null) {
        return;
      }

      try {
        // setCompositionEnabled throws UnsupportedOperationException when the current input method
        // lacks composition control, so the failure is ignored and the locale is still selected.
        ctxt.setCompositionEnabled(true);
      } catch (Exception ex) {
        // ignore
      }

      ctxt.selectInputMethod(locale);

      // receiver field is blank and a source field exists
      // so fill in text by auto transliteration

      if (getText().trim().length() == 0
          && srcTextField != null) {

        if (StringUtils.isNotBlank(srcTextField.getText())) {
          setText(srcTextField.getText());
        }
      }


    }

    public void focusLost(FocusEvent e) {
      InputContext ctxt = getInputContext();

      if (ctxt == null) {
        return;
      }

      // Pending composed text is committed before the input method is switched away.
      ctxt.endComposition();

      // if default locale not set, set to EN
      if (!ctxt.selectInputMethod(java.util.Locale.getDefault())) {
        ctxt.selectInputMethod(new java.util.Locale("EN", "US"));
      }

    }
  }

  /**
   * Runs on the source field. It acts only when the source is blank and this field is not, and
   * uses the separate reverse provider for the locale.
   */
  private class ReverseFocusHandler implements FocusListener {

    public void focusGained(FocusEvent e) {

      // source NULL - ignore
      if (srcTextField == null) {
        return;
      }

      // source field NOT BLANK - ignore
      if (srcTextField.getText().trim().length() > 0) {
        return;
      }

      // text BLANK - ignore
      if (getText().trim().length() == 0) {
        return;
      }

      TransliterationManager tlitMgr = TransliterationManager.getInst();

      if (tlitMgr == null) {
        return;
      }

      ITransliterationProvider p
              = tlitMgr.getReverseTransliterationProvider(localeSpec);

      if (p == null) {
        return;
      }

      try {
        String rText = p.rtransliterate(getText(), localeSpec, hints);
        srcTextField.setText(rText);

      } catch (Exception ex) {
        LOGGER.warn("reverse transliteration error", ex);
      }

    }

    public void focusLost(FocusEvent e) {
      // ignore
    }
  }

  /**
   * Unlike the focus handler, the Insert key replaces this field's text even when it already has
   * some.
   */
  private class TransliterateAction extends AbstractAction {

    public void actionPerformed(ActionEvent ae) {

      if (srcTextField != null) {
        if (StringUtils.isNotBlank(srcTextField.getText())) {
          setText(srcTextField.getText());
        }
      }
    }
  }

  private class KeyboardAction extends AbstractAction {

    public void actionPerformed(ActionEvent ae) {
      showSoftKeyboard();
    }
  }

  private class SoftKeyHandler implements ISoftKeyboardListener {

    public void keyTyped(SoftKeyStroke ks) {

      // A stroke with no key code sends each display character as a KEY_TYPED event with no
      // modifiers, in order, so a key showing two characters inserts both. Other strokes become a
      // KEY_PRESSED event with their key code and modifiers.
      if (ks.getKeyCode() == KeyEvent.VK_UNDEFINED) {
        // no key code: send each display char as a typed key
        char[] disp = ks.getDisplayChars();

        if (disp != null) {
          for (char c : disp) {
            KeyEvent ke = new KeyEvent(
                    XIMTranslitField.this,
                    KeyEvent.KEY_TYPED,
                    System.currentTimeMillis(),
                    0, // no modifiers
                    KeyEvent.VK_UNDEFINED, // used only for pressed/released
                    c);
            processKeyEvent(ke);

          }
        }

      } else {
        KeyEvent ke = new KeyEvent(XIMTranslitField.this,
                                   KeyEvent.KEY_PRESSED,
                                   System.currentTimeMillis(),
                                   ks.getModifiers(),
                                   ks.getKeyCode(),
                                   KeyEvent.CHAR_UNDEFINED
        );

        processKeyEvent(ke);
      }

    }
  }
  
  /**
   * Builds a one-task JSON pipeline with the English text as the single input, posts it with the
   * gateway's URL and key from the enrollment service, and reads
   * pipelineResponse[0].output[0].target[0] as the result. Any exception, such as a timeout, a
   * missing node (get returns null) or a null enrollment service, falls through to the local
   * provider. The bit is set only after a successful parse.
   */
  public String makeOnlineBashiniApiCall(String engText, String localeSpec) throws IOException
  {
	  String output ="";
	  DefaultHttpClient httpClient = null;
	  try
	  {
		  ObjectMapper oMapper = new ObjectMapper();
		  // The target language is the first two characters of the spec; a spec shorter than two
		  // characters throws and takes the fallback path.
		  String bashiniLocaleSpec = localeSpec.substring(0, 2);
		  ObjectNode pipeline = oMapper.createObjectNode();
		  ObjectNode task = oMapper.createObjectNode();
		  ArrayNode PipelineTasks = oMapper.createArrayNode();
		  ObjectNode languageArrayObj = oMapper.createObjectNode();
		  ObjectNode languageObj = oMapper.createObjectNode();

		  languageObj.put("sourceLanguage", "en");
		  languageObj.put("targetLanguage", bashiniLocaleSpec);

		  languageArrayObj.put("language", languageObj);
		  languageArrayObj.put("serviceId", "ai4bharat/indicxlit--cpu-fsv2");
		  languageArrayObj.put("isSentence", Boolean.TRUE);
		  languageArrayObj.put("numSuggestions", 1);

		  task.put("taskType", "transliteration");
		  task.put("config", languageArrayObj);

		  PipelineTasks.add(task);

		  ObjectNode input = oMapper.createObjectNode();
		  ArrayNode Input = oMapper.createArrayNode();
		  oMapper.createObjectNode();
		  ObjectNode srcObj = oMapper.createObjectNode();

		  srcObj.put("source", engText);
		  Input.add(srcObj);

		  input.put("input", Input);
		  pipeline.put("inputData", input);
		  pipeline.put("pipelineTasks", PipelineTasks);
		  String Body = new ObjectMapper().writeValueAsString(pipeline);

	      HttpParams httpParams = new BasicHttpParams();
	      // Connect and read timeouts are each 1000 ms, so a slow service quickly hands over to
	      // the local provider.
	      HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
	      HttpConnectionParams.setSoTimeout(httpParams, 1000);
	      httpClient = new DefaultHttpClient(httpParams);
	      ProxyConfiguration.initialize(httpClient);
	      HttpPost httpPost = new HttpPost(this.enrollmentService.getOauthGwApiService().getGatewayPreference().getBhashiniUrl());
	      httpPost.addHeader("Accept","*/*");
	      httpPost.addHeader("User-Agent","Thunder Client (https://www.thunderclient.com)");
	      httpPost.addHeader("Authorization",this.enrollmentService.getOauthGwApiService().getGatewayPreference().getBhashiniKey());
	      httpPost.setEntity(new StringEntity(Body, "application/json", StandardCharsets.UTF_8.displayName()));
	      HttpResponse resp = httpClient.execute(httpPost);

	      String responseString;
	      LOGGER.info("Bashini API call");
	      // The whole body is buffered in memory, then decoded as UTF-8 before parsing.
	      final ByteArrayOutputStream out = new ByteArrayOutputStream();
	      try {
	    	  resp.getEntity().writeTo(out);
	          responseString = out.toString(StandardCharsets.UTF_8);
	      } finally {
	          if (out != null) {
	          	out.close();
	          }
	      }
	      JsonNode jsonResponse = oMapper.readValue(responseString, JsonNode.class);
	      JsonNode pipelineresponse=jsonResponse.get("pipelineResponse");
	      JsonNode pipelineresponseobject = pipelineresponse.get(0);
	      JsonNode output_array=pipelineresponseobject.get("output");
	      JsonNode output_object=output_array.get(0);
	      JsonNode target_array=output_object.get("target");
	      JsonNode target_obj=target_array.get(0);
	      output = target_obj.asText();
	      setUpdatedBit(true, BitIdentifierSelection.BHASINIUPDATEBIT.getBitIndentifier());
	  }
	  catch(Exception e)
	  {
		  LOGGER.info("Inside catch CDAC translate call");
		  output = tlitProv.transliterate(
				  engText, localeSpec, hints).trim();
		  
	  }
	  finally
	  {
		  if (httpClient != null) {
			  // The connection manager is shut down on both success and failure, since each call
			  // creates its own client.
			  httpClient.getConnectionManager().shutdown();
		  }
	  }
	  return output;
  }

  /**
   * Replaces the single character at index bitIdentifier with '1' or '0' and stores a new builder
   * back on the service. For "0000", index 2 and true: "00" + "1" + "0" gives "0010". The index
   * must be below the string's length.
   */
  protected void setUpdatedBit(boolean updated, int bitIdentifier) {
		StringBuilder sb = new StringBuilder();
		String b = updated ? "1" : "0";
		sb.append(b);
		StringBuilder updatedBitValues = this.enrollmentService.getUpdatedBitValues();
		updatedBitValues = new StringBuilder(updatedBitValues.substring(0, bitIdentifier) + sb
				+ updatedBitValues.substring(bitIdentifier + 1));
		this.enrollmentService.setUpdatedBitValues(updatedBitValues);
	}

}
