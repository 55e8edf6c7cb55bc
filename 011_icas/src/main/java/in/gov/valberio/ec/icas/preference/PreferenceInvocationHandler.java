/*
 * Backs a dynamic proxy for preference interfaces by turning annotated getX and setX calls into
 * reads and writes on one Apache Commons Configuration. The PreferenceKey value is the
 * configuration key. A getter's optional single argument is its default, converted to the getter's
 * return type, and a setter's single argument becomes the property value. Name dispatch follows
 * the same rules as the station-data handler: Object methods are answered locally, the fourth
 * character of the name must be upper case, and anything unmatched returns null.
 */
package in.gov.valberio.ec.icas.preference;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.apache.commons.configuration.Configuration;

public class PreferenceInvocationHandler implements InvocationHandler {

    /**
     * Shared by every proxy built on this handler; setters change it in memory, and nothing in
     * this class persists it.
     */
    private final Configuration config;
    
    public PreferenceInvocationHandler(Configuration cfg) { 
        config = cfg;
    }
    
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        String mthdName = method.getName();

        if (mthdName.equalsIgnoreCase("toString"))
            return this.toString();

        if (mthdName.equalsIgnoreCase("hashCode"))
            return this.hashCode();

        // A proxy is equal only to itself.
        if (mthdName.equalsIgnoreCase("equals"))
            return args != null && args.length == 1 && proxy == args[0];

        if (mthdName.length() <= 3) {
            return null;
        }

        if (Character.isUpperCase(mthdName.charAt(3))) {
            if (mthdName.startsWith("get")) {
                return doGet(method, args);
            }
            if (mthdName.startsWith("set")) {
                doSet(method, args);
            }
        }
        return null;
    }

    private Object doGet(Method mthd, Object ... args) {
        PreferenceKey prefKey = mthd.getAnnotation(PreferenceKey.class);
        if (prefKey == null) return null;
        
        // The return type picks the conversion; void getters and unlisted types give null.
        Class<?> retype = mthd.getReturnType();
        if (retype.equals(void.class)) return null;
        
        // A default is taken only when exactly one argument is passed; a getter without arguments
        // falls back to zero, false or null.
        Object defValue = null;
        if (args != null && args.length == 1) 
            defValue = args[0];
        
        // The default is turned to text and parsed, so 15 or "15" both give 15, while "abc" or
        // "1.5" leave the fallback at 0. The configuration returns this default only when the key
        // is absent.
        if (retype.equals(int.class)) {            
            int defValue0 = 0;
            if (defValue != null) {
                if (defValue.getClass().equals(int.class)) {
                    defValue0 = (Integer)defValue;
                } else {
                    try {
                        defValue0 = Integer.parseInt(defValue.toString());
                    } catch (NumberFormatException ex) {/* ignored */}
                }
            }
            
            return config.getInt(prefKey.value(), defValue0);
        }

        // Same as int but parsed as a long, so a default such as 3000000000 is kept intact.
        if (retype.equals(long.class)) {            
            long defValue0 = 0L;
            if (defValue != null) {
                if (defValue.getClass().equals(long.class)) {
                    defValue0 = (Long)defValue;
                } else {
                    try {
                        defValue0 = Long.parseLong(defValue.toString());
                    } catch (NumberFormatException ex) {/* ignored */}
                }
            }
            
            return config.getLong(prefKey.value(), defValue0);
        }
        
        // Parsed with Float.parseFloat, so "2.5" gives 2.5f, while unparseable text leaves 0.0f.
        if (retype.equals(float.class)) {            
            float defValue0 = 0.0f;
            if (defValue != null) {
                if (defValue.getClass().equals(float.class)) {
                    defValue0 = (Float)defValue;
                } else {
                    try {
                        defValue0 = Float.parseFloat(defValue.toString());
                    } catch (NumberFormatException ex) {/* ignored */}
                }
            }
            
            return config.getFloat(prefKey.value(), defValue0);
        }
        
        if (retype.equals(double.class)) {
            double defValue0 = 0.0;
            if (defValue != null) {
                if (defValue.getClass().equals(double.class)) {
                    defValue0 = (Double)defValue;
                } else {
                    try {
                        defValue0 = Double.parseDouble(defValue.toString());
                    } catch (NumberFormatException ex) {/* ignored */}
                }
            }
            
            return config.getDouble(prefKey.value(), defValue0);
        }
        
        // No try block is needed here: parseBoolean never throws and yields true only for text
        // equal to true ignoring case, so "yes" or "1" give false.
        if (retype.equals(boolean.class)) {
            boolean defValue0 = false;
            if (defValue != null) {
                if (defValue.getClass().equals(boolean.class)) {
                    defValue0 = (Boolean)defValue;
                } else {
                    defValue0 = Boolean.parseBoolean(defValue.toString());
                }
            }
            
            return config.getBoolean(prefKey.value(), defValue0);
        }
        
        // Any default object is used through its toString; without one, a missing key returns
        // null.
        if (retype.equals(String.class)) {
            String defValue0 = null;
            if (defValue != null)
                defValue0 = defValue.toString();
            
            return config.getString(prefKey.value(), defValue0);
        }

        // String arrays ignore the default argument; Commons Configuration splits list values on
        // its list delimiter and gives an empty array for a missing key.
        if (retype.equals(String[].class)) {
            return config.getStringArray(prefKey.value());
        }
        
        // The interval is read as text and handed to the TimeInterval constructor; when neither
        // the key nor a default exists, that constructor receives null.
        if (retype.equals(TimeInterval.class)){
        	String defValue0 = null;
            if (defValue != null)
                defValue0 = defValue.toString();
            String intervalStr = config.getString(prefKey.value(), defValue0);
            return new TimeInterval(intervalStr);
        }
        
        return null;
    }

    private void doSet(Method mthd, Object ...args) {
        PreferenceKey prefKey = mthd.getAnnotation(PreferenceKey.class);
        if (prefKey == null) return;
        
        Class<?> retype = mthd.getReturnType();
        if (!retype.equals(void.class)) return;
        
        // A null value is ignored, so a property cannot be cleared through a setter; the value
        // object is stored as given, not converted to text.
        if (args == null || args.length!=1 || args[0] == null) return; 

        config.setProperty(prefKey.value(), args[0]);
    }
    
    

}
