/*
 * Read-only result of one acceptance check: a level and a message set by the package-private
 * constructor, so only postcap code creates one; transient keeps both fields out of default
 * serialization.
 */
package in.gov.valberio.ec.biometrics.postcap;

public class Acceptance {

    public static enum Level {

        OK, WARN, ERROR, FAIL
    }
    private transient Level level;
    private transient String message;

    Acceptance(Level level, String msg) {
        this.level = level;
        this.message = msg;
    }

    public Level getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }
    
    
}
