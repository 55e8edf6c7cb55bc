/*
 * Loads all transliteration providers through TransliterationSetup and checks the Hindi provider,
 * which is found by locale in either letter case. It turns Latin names and addresses into
 * Devanagari, learns a corrected word, and has a soft keyboard renderer for its locale.
 */
package in.gov.valberio.swing.translit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import in.gov.valberio.translit.core.TransliterationManager;
import in.gov.valberio.translit.spi.ITransliterationProvider;
import in.gov.valberio.translit.spi.TransliterationHints;

import org.junit.Test;

public class TransliterationTest {

    @Test
    public void setupRegistersProvidersThatTransliterateNames() {
        new TransliterationSetup().loadAll();

        ITransliterationProvider hindi = TransliterationManager.getInst().getTransliterationProvider("hi_IN");
        assertNotNull(hindi);
        assertEquals("रमेश कुमर", hindi.transliterate("Ramesh Kumar", "hi_in", TransliterationHints.NAME));
        assertEquals("सुनिता देवी", hindi.transliterate("SUNITA DEVI", "hi_in"));
        assertEquals("12, इंदिरा नगर",
                TransliterationManager.getInst().getTransliterationProvider("hi_in").transliterate("12, Indira Nagar", "hi_in"));

        // a corrected word is learnt and used from then on
        hindi.tuneEnglishToIndic("Ramesh Kumar", "रमेश कुमार", "hi_in");
        // After tuning with the corrected full name, the single word "kumar" is expected in its
        // corrected spelling.
        assertEquals("कुमार", hindi.transliterate("kumar", "hi_in"));

        assertNotNull(TransliterationManager.getInst().getSoftKeyboardProvider().getSoftKeyboard("hi_in").getRenderer());
    }
}
