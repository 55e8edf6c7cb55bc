package in.gov.valberio.ec.ui.enrol.demographics.universalClient.customUI;

/**
 * The same placeholder field under the older package name.
 */
@SuppressWarnings("serial")
public class PlaceholderTextField extends in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField {
}
