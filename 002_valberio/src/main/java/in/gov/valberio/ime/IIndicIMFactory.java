package in.gov.valberio.ime;

import java.awt.im.spi.InputMethod;

/**
 * Makes the input method instances that IndicIMDescriptor hands to the input method framework.
 */
public interface IIndicIMFactory {

	InputMethod createInputMethod() throws Exception;
}
