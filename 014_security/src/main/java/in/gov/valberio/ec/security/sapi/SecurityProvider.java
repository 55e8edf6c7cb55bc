/*
 * Picks one concrete provider when the class loads, reading conf/securityprovider.properties from
 * the classpath and creating the class named by provider.class as a shared singleton. The same
 * load fills keySize and ecmpTimeout for subclasses, and callers reach the provider through
 * getInst.
 */
package in.gov.valberio.ec.security.sapi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the factory method for API implementations based on the configured
 * implementer (OEM provided).
 */
public abstract class SecurityProvider {

	private static final Logger LOGGER = LoggerFactory.getLogger(SecurityProvider.class);
	
	private static SecurityProvider theInst;
	  
	 protected static String keySize;
	  
	  protected static String ecmpTimeout;
	  
		
	  static {
		    ClassLoader cl = SecurityProvider.class.getClassLoader();
		    // A missing resource gives null here, so the load below throws NullPointerException,
		    // which is caught as a read error.
		    InputStream input = cl.getResourceAsStream("conf/securityprovider.properties");
		    Properties props = new Properties();
		    try {
		      props.load(input);
		      input.close();
		      String fqcn = props.getProperty("provider.class");
		      theInst = (SecurityProvider)cl.loadClass(fqcn).newInstance();
		      // Read only after instantiation succeeds, so any earlier failure leaves both fields
		      // null.
		      keySize = props.getProperty("key.version");
		      ecmpTimeout = props.getProperty("ecmp.timeout");
		    } catch (IOException|NullPointerException exep) {
		      LOGGER.error("error reading security provider information", exep);
		    } catch (ClassNotFoundException exep) {
		      LOGGER.error("security provider not found", exep);
		    } catch (IllegalAccessException|InstantiationException exep) {
		      LOGGER.error("unable to create security provider", exep);
		    } 
		  }
	  
	  /**
	   * Returns null if the static load failed, since its errors are only logged.
	   */
	  public static final SecurityProvider getInst() {
		    return theInst;
		  }
	  

    protected SecurityProvider() {
       
    }

    /**
     * @return An implementation of IHashGenerator interface.
     */
    public abstract IHashGenerator getHashGenerator();
    
    public abstract void setKeySize(String keySize);
    
}
