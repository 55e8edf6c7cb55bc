package in.gov.valberio.ec.service.enrollment.util;

import javax.swing.JTextField;

/**
 * Helpers for values typed into the enrolment screens' masked fields.
 */
public class EnrolHelper {

    /**
     * The digits of a masked field (e.g. "1234-5678-9012" gives "123456789012"). A field left
     * blank or holding only the mask's zeros (the fields' placeholder character is '0') gives "".
     */
    public static String getDeformattedFieldValue(JTextField field, String mask) {
        String digits = field.getText() == null ? "" : field.getText().replaceAll("[^0-9]", "");
        return digits.equals(mask) ? "" : digits;
    }
}
