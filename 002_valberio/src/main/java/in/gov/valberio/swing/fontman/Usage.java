/*
 * Selects which font entry list and font map a lookup uses: screen or print.
 */
package in.gov.valberio.swing.fontman;

public enum Usage {

    SCREEN,
    PRINT;
}
