package in.gov.valberio.ec.swing;

import java.awt.Color;

import in.gov.valberio.ec.ui.enrol.operator.TransactionTypePanel;

/**
 * The rounded-rectangle border of the transaction-type panel, under the name the other screens import.
 */
public class CustomRoundedBorder extends TransactionTypePanel.CustomRoundedBorder {

    public CustomRoundedBorder(Color borderColor, int radius) {
        this(borderColor, radius, false);
    }

    public CustomRoundedBorder(Color borderColor, int radius, boolean fill) {
        super(borderColor, radius, fill);
    }
}
