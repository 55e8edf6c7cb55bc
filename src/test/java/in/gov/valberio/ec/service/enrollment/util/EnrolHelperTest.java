/*
 * Checks that EnrolHelper.getDeformattedFieldValue gives the digits of a UID field. It gives empty
 * text when the field has no value or holds exactly the blank value passed as the second argument.
 */
package in.gov.valberio.ec.service.enrollment.util;

import static org.junit.Assert.assertEquals;

import javax.swing.JFormattedTextField;

import org.junit.Test;

import in.gov.valberio.swing.EidUidFieldBuilder;

public class EnrolHelperTest {

    @Test
    public void uidFieldGivesItsDigitsAndBlankOrZerosGiveEmpty() throws Exception {
        // A freshly built field has no value yet, and it gives empty text just as the blank value
        // does.
        JFormattedTextField uid = EidUidFieldBuilder.createUidField();
        assertEquals("", EnrolHelper.getDeformattedFieldValue(uid, "000000000000"));
        uid.setValue("123456789012");
        assertEquals("123456789012", EnrolHelper.getDeformattedFieldValue(uid, "000000000000"));
        uid.setValue("000000000000");
        assertEquals("", EnrolHelper.getDeformattedFieldValue(uid, "000000000000"));
    }
}
