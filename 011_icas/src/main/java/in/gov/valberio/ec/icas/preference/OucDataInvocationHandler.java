/*
 * Backs a dynamic proxy for station-data interfaces by routing each call on its method name. getX
 * calls fetch a station info object from the enrolment service client. setX calls store one there
 * and then ask the preferences post-processor to save. Object methods are answered locally first.
 * Only methods carrying the OucData annotation reach the service, and the annotation's key is
 * never read: the type comes from the return type on reads and from the parameter type on writes.
 * Any call that matches nothing returns null.
 */
package in.gov.valberio.ec.icas.preference;

import in.gov.valberio.ec.escapi.ChargesInfo;
import in.gov.valberio.ec.escapi.ChecksumInfo;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.EnrolmentInfo;
import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.escapi.LocalisationInfo;
import in.gov.valberio.ec.escapi.PrintAadharInfo;
import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.escapi.StationInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.escapi.StationSettingsInfo;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Invocation handler class to implement the <code>IOucDataStore</code> 
 *
 **/
public class OucDataInvocationHandler implements InvocationHandler{

    /**
     * Told after every successful store; it saves, and for station settings it refreshes the
     * in-memory configuration first.
     */
    private final PreferencesPostProcessor preferencesPostProcessor;
    /**
     * Does the actual fetch and store of station info; this handler only decides which type to ask
     * for.
     */
    private final EnrolServiceClientApiService enrolServiceClientApiService;
    
    public OucDataInvocationHandler(EnrolServiceClientApiService enrolServiceClientApiService, 
          PreferencesPostProcessor preferencesPostProcessor) {
        this.enrolServiceClientApiService = enrolServiceClientApiService;
        this.preferencesPostProcessor = preferencesPostProcessor;
    }
    
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // Dispatch uses the name alone, so any proxied method named getSomething or setSomething
        // is treated as an accessor.
        String mthdName = method.getName();

        if (mthdName.equalsIgnoreCase("toString"))
            return this.toString();

        if (mthdName.equalsIgnoreCase("hashCode"))
            return this.hashCode();

        // A proxy is equal only to itself.
        if (mthdName.equalsIgnoreCase("equals"))
            return args != null && args.length == 1 && proxy == args[0];

        // Names of three characters or fewer, such as get or set alone, cannot be accessors and
        // give null.
        if (mthdName.length() <= 3) {
            return null;
        }

        // The fourth character must be upper case, so getGps qualifies while getter or settle do
        // not; a set call always returns null to its caller.
        if (Character.isUpperCase(mthdName.charAt(3))) {
            if (mthdName.startsWith("get")) {
                return doGet(method);
            }
            if (mthdName.startsWith("set")) {
                doSet(method, args);
            }
        }
        return null;
    }
    
    private Object doGet(Method method) throws IOException, StationInfoStoreException {
        OucData oucData = method.getAnnotation(OucData.class);
        if (oucData == null) {
            return null;
        }
        
        // Each check covers one type, and an annotated getter whose return type matches none of
        // the eight gives null. Each branch builds a throwaway instance only to read its path as
        // the lookup key, so adding a type means adding a branch here.
        Class<?> retype = method.getReturnType();        
        if (retype.equals(GpsInfo.class)) {
            return enrolServiceClientApiService.fetchStationInfo(new GpsInfo().getPath());
        }
        if (retype.equals(ScannerInfo.class)) {
            return enrolServiceClientApiService.fetchStationInfo(new ScannerInfo().getPath());
        }
        if (retype.equals(LocalisationInfo.class)) {
            return enrolServiceClientApiService.fetchStationInfo(new LocalisationInfo().getPath());
        }
        if (retype.equals(PrintAadharInfo.class)) {
            return enrolServiceClientApiService.fetchStationInfo(new PrintAadharInfo().getPath());
        }
        if (retype.equals(EnrolmentInfo.class)) {
            return enrolServiceClientApiService.fetchStationInfo(new EnrolmentInfo().getPath());
        }
        if (retype.equals(StationSettingsInfo.class)) {
            return enrolServiceClientApiService.fetchStationInfo(new StationSettingsInfo().getPath());
        }
        if (retype.equals(ChargesInfo.class)) {
            return enrolServiceClientApiService.fetchStationInfo(new ChargesInfo().getPath());
        }
        if (retype.equals(ChecksumInfo.class)) {
            return enrolServiceClientApiService.fetchStationInfo(new ChecksumInfo().getPath());
        }
        return null;
    }

    private void doSet(Method method, Object ... args) throws IOException, StationInfoStoreException {
        OucData oucData = method.getAnnotation(OucData.class);
        if (oucData == null) 
            return;

        // Setters must be declared void; a setter with any other return type is ignored without
        // error.
        Class<?> retype = method.getReturnType();
        if (!retype.equals(void.class)) 
            return;

        // A null value or a wrong argument count stores nothing, so an entry cannot be cleared
        // through a setter.
        if (args == null || args.length!=1 || args[0] == null)
            return; 
        
        // only parameters whose first interface is StationInfo are stored
        Class<?> parameterTypes[] = method.getParameterTypes();
        // getInterfaces lists only the interfaces the declared parameter class names directly, in
        // declaration order. A type that gets StationInfo from a superclass, or lists it second,
        // is skipped silently, and the runtime class of the argument is not consulted.
        Class<?> parameterInterfaces[] = parameterTypes[0].getInterfaces();
        if(parameterInterfaces.length!=0 && parameterInterfaces[0].equals(StationInfo.class)) {
            StationInfo stationInfo = (StationInfo) args[0];
            enrolServiceClientApiService.storeStationInfo(stationInfo);
            // The pre-sync preferences read the station settings from memory, so they take the
            // stored ones at once, as at start.
            if (stationInfo instanceof StationSettingsInfo) {
                preferencesPostProcessor.writeStationSettingsConfigToMemory();
            }
            // Runs after every store, settings or not, and only when storeStationInfo returned
            // normally; an exception from the service skips both post-processor calls.
            preferencesPostProcessor.save();
        }
    }
}
