package in.gov.valberio.ec.ui.enrol.demographics.universalClient.customUI;

/**
 * The same card panel under the older package name.
 */
@SuppressWarnings("serial")
public class ShadowPanel extends in.gov.valberio.ec.ui.enrol.universalClient.customUI.ShadowPanel {
}
