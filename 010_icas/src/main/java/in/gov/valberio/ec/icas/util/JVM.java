package in.gov.valberio.ec.icas.util;

/**
 * Utility methods for handling anything specific to JVM.
 *
 */
public class JVM {

    private static final String OS_ARCH = System.getProperty("os.arch", "unknown");
    private static final String JVM_BITNESS = System.getProperty("sun.arch.data.model", "unknown");

    /**
     * Checks if JVM is 64 bit.
     *
     * @return true if jvm is 64 bit, false otherwise.
     */
    public static boolean is64BitJvm() {
        // The sun.arch.data.model property is preferred when set; otherwise any os.arch containing
        // "64", such as "amd64", counts as 64 bit.
        if (!"unknown".equals(JVM_BITNESS)) {
            return JVM_BITNESS.equals("64");
        }
        return OS_ARCH.contains("64");
    }

    public static String getJvmBitness() {
        return JVM_BITNESS;
    }
    
}
