package in.gov.valberio.swing.tilv;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.text.JTextComponent;

/**
 * Filtering document that refuses an edit when the whole resulting text matches an excluded
 * pattern, showing that pattern's message. A group of patterns given together stands for things
 * allowed once: the edit is refused when the text already matches one of them and the inserted
 * text matches the same one again (e.g. a second opening bracket).
 */
@SuppressWarnings("serial")
public class FBExcludePatternDocument extends FBMaxLengthDocument {

    private final List<Pattern> patterns = new ArrayList<>();

    private final List<String> messages = new ArrayList<>();

    private final List<Pattern[]> onceGroups = new ArrayList<>();

    private final List<String> onceMessages = new ArrayList<>();

    public FBExcludePatternDocument(JTextComponent field, int maxLength) {
        super(field, maxLength);
    }

    public void excludePattern(String regex, String message) {
        patterns.add(Pattern.compile(regex, Pattern.DOTALL));
        messages.add(message);
    }

    public void excludePattern(String[] regexes, String message) {
        Pattern[] group = new Pattern[regexes.length];
        for (int i = 0; i < regexes.length; i++) {
            group[i] = Pattern.compile(regexes[i], Pattern.DOTALL);
        }
        onceGroups.add(group);
        onceMessages.add(message);
    }

    @Override
    protected String check(String before, String inserted, String after) {
        for (int i = 0; i < patterns.size(); i++) {
            if (patterns.get(i).matcher(after).matches()) {
                return messages.get(i) == null ? "" : messages.get(i);
            }
        }
        for (int i = 0; i < onceGroups.size(); i++) {
            for (Pattern p : onceGroups.get(i)) {
                if (p.matcher(before).matches() && p.matcher(inserted).matches()) {
                    return onceMessages.get(i) == null ? "" : onceMessages.get(i);
                }
            }
        }
        return null;
    }
}
