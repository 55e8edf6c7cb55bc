/*
 * Holds a score for an unordered pair of attempt ids, so (a, b) and (B, A) are the same HashSet
 * key. equals, hashCode and equalsAny all compare ids ignoring case.
 */
package in.gov.valberio.ec.biometrics.rddup;

import org.apache.commons.lang.StringUtils;

/**
 * match score between two attempts; the pair is unordered and ids compare ignoring case
 */
class _AttemptScore {

    private String attemptId1;
    private String attemptId2;
    private double score = 0D;

    public _AttemptScore(String aid1, String aid2) {
        attemptId1 = aid1;
        attemptId2 = aid2;
    }

    public void setScore(double value) {
        score = value;
    }

    public double getScore() {
        return score;
    }

    public boolean equalsAny(String id) {
        return StringUtils.equalsIgnoreCase(id, attemptId1)
                || StringUtils.equalsIgnoreCase(id, attemptId2);
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof _AttemptScore))
            return false;

        _AttemptScore ats = (_AttemptScore) obj;
        if (StringUtils.equalsIgnoreCase(attemptId1, ats.attemptId1)
                && StringUtils.equalsIgnoreCase(attemptId2, ats.attemptId2)) {
            return true;
        }
        if (StringUtils.equalsIgnoreCase(attemptId1, ats.attemptId2)
                && StringUtils.equalsIgnoreCase(attemptId2, ats.attemptId1)) {
            return true;
        }
        return false;
    }

    /**
     * Adding halves of both orderings' hashes gives the same result when the ids are swapped, and
     * halving first keeps the sum inside int range.
     */
    public int hashCode() {
        String str1 = fold(attemptId1) + ":" + fold(attemptId2);
        String str2 = fold(attemptId2) + ":" + fold(attemptId1);
        return (str1.hashCode() / 2) + (str2.hashCode() / 2);
    }

    /**
     * Lower-casing each upper-cased char matches how equalsIgnoreCase compares characters, so ids
     * that are equal ignoring case hash alike. null stays null and concatenates as the text null.
     */
    private static String fold(String s) {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
            sb.append(Character.toLowerCase(Character.toUpperCase(s.charAt(i))));
        return sb.toString();
    }

    public String toString() {
        return "id1: " + attemptId1 + ", id2: " + attemptId2 + ", score: " + score;
    }
}
