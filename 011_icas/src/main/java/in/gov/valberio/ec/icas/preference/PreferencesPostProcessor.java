/*
 * Builds the application's layered configuration at startup and hands it to other Spring beans.
 * afterPropertiesSet assembles a CompositeConfiguration in this order: environment properties,
 * then registration, GPS and scanner values fetched from the enrol service client, then the
 * saved.dat configuration, then the configured resource files. Lookups return the value from the
 * first configuration that holds a key, so earlier layers win. As a BeanPostProcessor it gives
 * IPreferenceStoreAware beans this store, fills IPreference and IOucDataStore setters with dynamic
 * proxies, and appends configurations from PreferencesProvider beans. Values set on the composite
 * are merged into saveConfig and written to saved.dat by save(); the proxy handlers only exist
 * once afterPropertiesSet has reached its end.
 */
package in.gov.valberio.ec.icas.preference;

import in.gov.valberio.ec.escapi.ChargesInfo;
import in.gov.valberio.ec.escapi.ChecksumInfo;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.EnrolmentInfo;
import in.gov.valberio.ec.escapi.FetchRegistrationException;
import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.escapi.LocalisationInfo;
import in.gov.valberio.ec.escapi.PrintAadharInfo;
import in.gov.valberio.ec.escapi.RegistrationInfo;
import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.escapi.StationInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.escapi.StationSettingsInfo;
import in.gov.valberio.ec.escapi.StoreRegistrationException;
import in.gov.valberio.ec.icas.util.ApplicationVersion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * BeanPostProcessor that loads the configuration files and injects the {@link IPreferenceStore}.
 *
 */
public class PreferencesPostProcessor implements BeanPostProcessor, InitializingBean, IPreferenceStore {

    private static final Logger LOGGER = LoggerFactory.getLogger(PreferencesPostProcessor.class);

    /**
     * Shortest accepted setter name: "set" plus at least one character, so a method named just
     * "set" is rejected by getSetterParameterTypes.
     */
    private static final int MIN_METHOD_LEN = 4;
    
    /**
     * Classpath resource read by initializeEnvironmentSpecificParameters; it becomes the first,
     * highest-precedence layer of globalConfig.
     */
    private static final String ENV_PROPERTIES_RESOURCENAME = "res/icas/prefs/env.properties";

    /**
     * Set to true by afterPropertiesSet when a fetch from or store to the enrol service client
     * fails; PropertiesLoadErrorDesc then holds the matching message.
     */
    public static boolean PropertiesLoadError;

    public static String PropertiesLoadErrorDesc;

    /**
     * Layered view of all configurations; created anew in afterPropertiesSet and shared with the
     * preference proxies through prefHandler.
     */
    private CompositeConfiguration globalConfig;

    /**
     * Contents of saved.dat plus values migrated from the enrol service client; it is the only
     * configuration serialised by save().
     */
    private PropertiesConfiguration saveConfig;

    /**
     * After setLocations, the classpath cid.properties comes first, followed by the injected
     * resources; null if setLocations was never called.
     */
    private Resource[] confLocations;

    /**
     * One handler shared by every IPreference proxy; it reads from globalConfig.
     */
    private PreferenceInvocationHandler prefHandler;

    /**
     * One handler shared by every IOucDataStore proxy, built with the enrol service client and
     * this store.
     */
    private OucDataInvocationHandler oucDataHandler;

    /**
     * Class loader used to define proxy classes; the thread context loader is preferred and this
     * class's own loader is the fallback.
     */
    private ClassLoader proxyLoader;

    /**
     * True only when ./conf/connect.type was read and its trimmed content is "wl"; it stays false
     * when the file cannot be read, even though the connect type then defaults to "wl".
     */
    private static boolean stationType = false;

    private File missingEidLocation;

    /**
     * Used during afterPropertiesSet to fetch station data and to migrate saved.dat values, and
     * passed on to oucDataHandler.
     */
    @Autowired
    private EnrolServiceClientApiService enrolServiceClientApiService;

    /**
     * When null, saved configuration starts empty, nothing is written to disk and version
     * properties are not refreshed.
     */
    private File savedDatLocation;

    private File disclosedDatLocation;

    public PreferencesPostProcessor() {
        super();
    }

    /**
     * ArrayUtils.addAll builds a new array with the default first; for example [a.xml] becomes
     * [cid.properties, a.xml]. Because afterPropertiesSet adds them in this order, cid.properties
     * overrides the injected files.
     */
    public void setLocations(Resource[] locations) {
        Resource[] defaultlocations = {
                new ClassPathResource("res/icas/prefs/cid.properties")
                };
        confLocations = (Resource[]) ArrayUtils.addAll(defaultlocations, locations);
    }

    public void setMissingEidLocation(File missingEidLocation) {
        this.missingEidLocation = missingEidLocation;
    }

    public void setDisclosureDatLocation(File disclosedDatLocation) {
        this.disclosedDatLocation = disclosedDatLocation;
    }

    public void setSavedDatLocation(File savedDatLocation) {
        this.savedDatLocation = savedDatLocation;
    }

    /**
     * Compares the stored internal version and distribution with the build's constants and
     * overwrites only those that differ. Any change also clears smart.client.message and saves at
     * once, so the new values reach saved.dat through the composite's in-memory configuration.
     */
    private void applyVersionProperties() {

        Object currInternalVersionNumber = globalConfig.getProperty("smart.client.internal.version");
        Object currDistributionVersion = globalConfig.getProperty("smart.client.distribution");

        boolean isChanged = false;

        if (!ApplicationVersion.INTERNALVERSION.equals(currInternalVersionNumber)) {
            globalConfig.setProperty("smart.client.internal.version", ApplicationVersion.INTERNALVERSION);
            isChanged = true;
        }

        if (!ApplicationVersion.DISTRIBUTION.equals(currDistributionVersion)) {
            globalConfig.setProperty("smart.client.distribution", ApplicationVersion.DISTRIBUTION);
            isChanged = true;
        }

        if (isChanged) {
            // Clearing the message on every version change keeps a message meant for an older
            // build from showing after an upgrade.
            globalConfig.setProperty("smart.client.message", "");
            try {
                save();
            } catch (Exception exep) {
                // A failed save is only logged; the updated values stay in memory and are written
                // again by the next successful save().
                LOGGER.warn("unable to write saved configuration: {}", exep.getMessage());
            }
        }
    }

    /**
     * Adds the value only when no layer of the composite holds the key and the value is non-null;
     * an existing value of any kind, including an empty string, is kept.
     */
    private void setParameterIfNull(String key, Object val) {
        if (!globalConfig.containsKey(key) && val != null) {
            globalConfig.setProperty(key, val);
        }
    }

    /**
     * Called after all layers are added, so these fallbacks apply only to keys that no file,
     * saved.dat or service value supplied.
     */
    private void initialiseDefaultParameters() {

        setParameterIfNull("ec.location", "Client Location Not Defined");
        setParameterIfNull("ec.registered", false);
        setParameterIfNull("ec.dereginprogress", "notStarted");
        setParameterIfNull("ec.deregistered", false);
        setParameterIfNull("ec.deregstarttime", 0l);
    }
    
    /**
     * Loads configuration properties and updates them in {@link PropertiesConfiguration} which is returned.
     */
    private PropertiesConfiguration initializeEnvironmentSpecificParameters() throws IOException, ConfigurationException {
        // Fallback used when the connect.type file cannot be read.
        String connectType = "wl";

        try {
            // Reads the whole file from a path relative to the working directory, decoding it with
            // the platform default charset.
            connectType = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("./conf/connect.type")));
            if ("wl".equals(connectType.trim())) {
                stationType = true;
            }

        } catch(IOException e) {
            LOGGER.error("Error reading connect.type file. Defaulting to connect type 'wl'", e);            
        }
        // Removes line breaks so that file content such as "x\r\n" yields "x" when building the
        // host key below.
        connectType = connectType.replaceAll("\n","").replaceAll("\r","").trim();

        ClassPathResource envres = new ClassPathResource(ENV_PROPERTIES_RESOURCENAME);
        // Throws if env.properties is missing or unparsable; afterPropertiesSet catches that and
        // continues without the environment layer.
        PropertiesConfiguration envconfig = new PropertiesConfiguration(envres.getURL());

        final String ecmpHostKey = "ecmp_host";
        // For example, connect type "wl" gives the key "ecmp_host_wl".
        final String ecmpHostKeyConnectType = ecmpHostKey + "_" + connectType;
        final String ucHostKey = "uc_host";
        final String grpcHostKey = "grpc_host";
        final String oauthClientKey = "oauth_clientid";
        final String consentOauthClientKey = "consent_oauth_clientid";

        final String telemetryLogKey = "telemetry_log";
        final String telemetryMetricsKey = "telemetry_metrics";


        // An explicit ecmp_host entry wins; only when it is absent is the connect-type-specific
        // value copied into ecmp_host.
        if (!envconfig.containsKey(ecmpHostKey) && envconfig.getString(ecmpHostKeyConnectType) != null) {
            envconfig.setProperty(ecmpHostKey, envconfig.getString(ecmpHostKeyConnectType));
        }
        LOGGER.info(String.format("ecmp_host is %s",envconfig.getProperty(ecmpHostKey)));
        
        if (envconfig.containsKey(ucHostKey) && envconfig.getString(ucHostKey) != null) { //UC Host variable
            envconfig.setProperty(ucHostKey, envconfig.getString(ucHostKey));
        }

        if (envconfig.containsKey(grpcHostKey) && envconfig.getString(grpcHostKey) != null) { //gRPC Host variable
            envconfig.setProperty(grpcHostKey, envconfig.getString(grpcHostKey));
        }

        if (envconfig.containsKey(oauthClientKey) && envconfig.getString(oauthClientKey) != null) { // oauth client id
            envconfig.setProperty(oauthClientKey, envconfig.getString(oauthClientKey));
        }

        if (envconfig.containsKey(consentOauthClientKey) && envconfig.getString(consentOauthClientKey) != null) {
            envconfig.setProperty(consentOauthClientKey, envconfig.getString(consentOauthClientKey));
        }

        if (envconfig.containsKey(telemetryLogKey) && envconfig.getString(telemetryLogKey) != null) {
            envconfig.setProperty(telemetryLogKey, envconfig.getString(telemetryLogKey));
        }

        if (envconfig.containsKey(telemetryMetricsKey) && envconfig.getString(telemetryMetricsKey) != null) {
            envconfig.setProperty(telemetryMetricsKey, envconfig.getString(telemetryMetricsKey));
        }
        LOGGER.info(String.format("uc_host is %s", envconfig.getProperty(ucHostKey)));
        LOGGER.info(String.format("grpc_host is %s", envconfig.getProperty(grpcHostKey)));
        
        // The returned configuration becomes the first layer of globalConfig, so its keys override
        // saved.dat and every file from confLocations.
        return envconfig;
    }

    public static boolean getStationType() {
        return stationType;
    }

    /**
     * Loads the configuration files into {@link CompositeConfiguration}.
     * Always, the first configuration is environment-specific followed by saved/configured settings.
     */
    public void afterPropertiesSet() {

        // A new composite on each call drops any layers added before, including those from
        // PreferencesProvider beans.
        globalConfig = new CompositeConfiguration();

        try {

            PropertiesConfiguration envconfig = initializeEnvironmentSpecificParameters();
            // Added first so environment values take precedence over every later layer.
            globalConfig.addConfiguration(envconfig);

        } catch (Exception e) {
            LOGGER.error("unable to load environment-specific configuration", e);
        }

        if (savedDatLocation != null) {

            if (savedDatLocation.getParentFile() != null) {
                // mkdirs also returns false when the directory already exists, so "Directory not
                // created" is the usual log on later starts.
                boolean result = savedDatLocation.getParentFile().mkdirs();
                if (result) {
                    LOGGER.info("Directory created");
                } else {
                    LOGGER.info("Directory not created");
                }
            }

            // readSavedConfig always returns a configuration, empty if saved.dat could not be
            // read.
            saveConfig = readSavedConfig();
        } else {
            saveConfig = new PropertiesConfiguration();
        }

        try {
            // Registration, GPS and scanner values become separate layers only when the service
            // returned data; in the migration case each reader returns null and nothing is added.
            PropertiesConfiguration escConfig = readEnrolServiceClientConfig(saveConfig);
            if (escConfig != null) {
                globalConfig.addConfiguration(escConfig);
            }

            PropertiesConfiguration gpsConfig = readGpsConfig(saveConfig);
            if (gpsConfig != null) {
                globalConfig.addConfiguration(gpsConfig);
            }

            PropertiesConfiguration scannerConfig = readScannerConfig(saveConfig);

            if (scannerConfig != null) {
                globalConfig.addConfiguration(scannerConfig);
            }

            // These steps write the fetched values straight into saveConfig rather than the
            // composite, so they become visible when saveConfig is added below and are persisted
            // by the next save().
            writeLocalisationConfigToMemory();
            writePrintAadharConfigToMemory();
            writeEnrolmentConfigToMemory();
            writeStationSettingsConfigToMemory();
            writeChargesConfigToMemory();
            writeChecksumConfigToMemory();

        } catch (StoreRegistrationException e) {
            PropertiesLoadError = true;
            PropertiesLoadErrorDesc =
                    "Unable to store registration info in Aadhaar Enrol Service Client";
            LOGGER.error(PropertiesLoadErrorDesc, e);
        } catch (FetchRegistrationException e) {
            PropertiesLoadError = true;
            PropertiesLoadErrorDesc =
                    "Unable to fetch registration info from Aadhaar Enrol Service Client";
            LOGGER.error(PropertiesLoadErrorDesc, e);
        } catch (StationInfoStoreException e) {
            PropertiesLoadError = true;
            PropertiesLoadErrorDesc =
                    "Unable to store station info in OUC service";
            LOGGER.error(PropertiesLoadErrorDesc, e);
        } catch (IOException e) {
            PropertiesLoadError = true;
            PropertiesLoadErrorDesc =
                    "Aadhaar Enrol Service Client communication error while fetching station details";
            LOGGER.error(PropertiesLoadErrorDesc, e);
        }

        // Added after the service layers, so values supplied by the enrol service client shadow
        // the same keys from saved.dat.
        globalConfig.addConfiguration(saveConfig);
        // Persists values migrated into saveConfig above; it does nothing when savedDatLocation is
        // null.
        save();

        // Application version can only be saved to disk when the saved.dat location is set.
        if (savedDatLocation != null) {
            applyVersionProperties();
        }

        // Returning here also skips the defaults and the creation of the proxy handlers and class
        // loader.
        if (ArrayUtils.isEmpty(confLocations)) {
            LOGGER.warn("no preferences location specified");
            return;
        }

        for (Resource loc : confLocations) {

            // Lower-casing lets ".XML" or ".Properties" match; files with any other extension are
            // skipped without error but still logged at debug level.
            String fileName = loc.getFilename().toLowerCase();
            try {

                if (fileName.endsWith(".properties")) {
                    PropertiesConfiguration config = new PropertiesConfiguration(loc.getURL());
                    globalConfig.addConfiguration(config);
                } else if (fileName.endsWith(".xml")) {
                    XMLConfiguration config = new XMLConfiguration(loc.getURL());
                    globalConfig.addConfiguration(config);
                }

                LOGGER.debug("configuration from {}", loc.getURL());

            } catch (Exception exep) {
                LOGGER.error("unable to load configuration from " + loc.toString(), exep);
            }
        }

        // Defaults are applied only after all layers exist, so they fill gaps instead of
        // overriding real values.
        initialiseDefaultParameters();

        prefHandler = new PreferenceInvocationHandler(globalConfig);
        oucDataHandler = new OucDataInvocationHandler(enrolServiceClientApiService, this);
        // The context class loader is tried first and this class's own loader is the fallback when
        // none is set.
        proxyLoader = Thread.currentThread().getContextClassLoader();
        if (proxyLoader == null) {
            proxyLoader = getClass().getClassLoader();
        }

        LOGGER.debug("configuration loading complete");

    }

    /*
     * (non-Javadoc)
     * @see
     * in.gov.valberio.ec.icas.preference.IPreferenceStore#save()
     */
    @Override
    public synchronized void save() {

        // Without a saved configuration or a file location there is nothing to persist, so the
        // call returns quietly.
        if (saveConfig == null || savedDatLocation == null) {
            LOGGER.debug("save configuration not defined");
            return;
        }

        try {
            // Synchronised with the merge, so two concurrent saves cannot interleave merging and
            // writing.
            byte[] inMemoryConfig = getInMemoryConfigurationForSave();

            SavedDatFile savedDatFile = new SavedDatFile(savedDatLocation.getPath());
            savedDatFile.write(inMemoryConfig);
        } catch (Exception e) {
            // Write failures are logged and never thrown, so callers cannot tell whether saved.dat
            // was updated.
            LOGGER.error("Error writing to saved.dat", e);
        }
    }

    /**
     * Merges the in-memory changes into the save configuration and returns it serialised as bytes.
     */
    private byte[] getInMemoryConfigurationForSave() throws ConfigurationException, IOException {
        // The composite's in-memory configuration holds every value set on globalConfig, such as
        // version properties and defaults. It is not cleared here, so each save re-applies all
        // changes made since startup.
        Configuration changes = globalConfig.getInMemoryConfiguration();

        Iterator<String> iter = changes.getKeys();

        while (iter.hasNext()) {
            String key = iter.next();
            Object value = changes.getProperty(key);
            // Changed keys overwrite the same keys in saveConfig; keys never changed keep their
            // loaded or migrated values.
            saveConfig.setProperty(key, value);
        }

        try(ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            // Serialises saveConfig in properties-file format into memory; SavedDatFile then
            // writes those bytes to disk.
            saveConfig.save(baos);
            baos.flush();
            return baos.toByteArray();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * org.springframework.beans.factory.config.BeanPostProcessor#
     * postProcessBeforeInitialization(java.lang.Object, java.lang.String)
     */
    public Object postProcessBeforeInitialization(Object bean, String name) {

        // Beans that ask for the store get this instance before their own initialisation runs.
        if (bean instanceof IPreferenceStoreAware) {
            ((IPreferenceStoreAware) bean).setPreferenceStore(this);
        }

        // Includes setters inherited from superclasses; each setter gets its own proxy, but all
        // proxies share prefHandler and thus globalConfig.
        List<Method> prefSet = getPreferenceSetters(bean.getClass());

        for (Method method : prefSet) {

            // Index 0 is safe because getSetterParameterTypes only accepts methods with exactly
            // one parameter.
            Class<?> type = method.getParameterTypes()[0];
            Object proxy = createPreferenceProxy(type);

            try {
                method.invoke(bean, proxy);
                LOGGER.debug("bean:" + name + " injected with proxy {" + type.getName() + "}");
            } catch (Exception exep) {
                LOGGER.error("error injecting bean:" + name + " with proxy {" + type.getName()
                        + "}", exep);
            }
        }

        // Same injection pass for IOucDataStore setters, whose proxies share oucDataHandler.
        List<Method> oucDataSet = getOucDataStoreSetters(bean.getClass());

        for (Method method : oucDataSet) {

            Class<?> type = method.getParameterTypes()[0];
            Object proxy = createOucDataStoreProxy(type);

            try {
                method.invoke(bean, proxy);
                LOGGER.debug("bean:" + name + " injected with proxy {" + type.getName() + "}");
            } catch (Exception exep) {
                LOGGER.error("error injecting bean:" + name + " with proxy {" + type.getName()
                        + "}", exep);
            }
        }
        return bean;

    }

    /*
     * (non-Javadoc)
     * @see
     * org.springframework.beans.factory.config.BeanPostProcessor#
     * postProcessAfterInitialization(java.lang.Object, java.lang.String)
     */
    public Object postProcessAfterInitialization(Object bean, String name) {

        // Configurations from providers are appended after all other layers, so they only answer
        // keys that no earlier layer holds.
        if (!(bean instanceof PreferencesProvider)) {
            return bean;
        }

        PreferencesProvider provider = (PreferencesProvider) bean;
        List<Configuration> confList = provider.getConfigurations();

        // A provider returning null contributes nothing; an empty list adds nothing and only logs
        // a count of 0.
        if (confList == null) {
            return bean;
        }

        for (Configuration config : confList) {
            globalConfig.addConfiguration(config);
        }

        LOGGER.debug(confList.size() + " configuration added from " + name);

        return bean;
    }

    /**
     * Walks from the given class up the superclass chain until getSuperclass returns null,
     * collecting public setters whose parameter is IPreference or a subtype. Since
     * getDeclaredMethods is used per class, a setter overridden in a subclass is listed once for
     * each class that declares it.
     */
    private List<Method> getPreferenceSetters(Class<?> type) {

        ArrayList<Method> result = new ArrayList<Method>();

        if (type == null) {
            return result;
        }

        Method[] methods = type.getDeclaredMethods();

        for (Method method : methods) {

            Class<?>[] paramTypes = getSetterParameterTypes(method);
            if (paramTypes == null) {
                continue;
            }

            // isAssignableFrom accepts IPreference itself and any interface or class that extends
            // or implements it.
            if (IPreference.class.isAssignableFrom(paramTypes[0])) {
                result.add(method);
            }
        }

        result.addAll(getPreferenceSetters(type.getSuperclass()));
        return result;

    }

    /**
     * The proxy implements only the setter's parameter type, and every call on it goes to
     * prefHandler.
     */
    private Object createPreferenceProxy(Class<?> type) {

        return Proxy.newProxyInstance(proxyLoader, new Class<?>[] {
                type
        }, prefHandler);
    }

    /**
     * Same superclass walk as getPreferenceSetters, selecting setters whose parameter is
     * IOucDataStore or a subtype.
     */
    private List<Method> getOucDataStoreSetters(Class<?> type) {

        ArrayList<Method> result = new ArrayList<Method>();

        if (type == null) {
            return result;
        }

        Method[] methods = type.getDeclaredMethods();

        for (Method method : methods) {

            Class<?>[] paramTypes = getSetterParameterTypes(method);
            if (paramTypes == null) {
                continue;
            }

            if (IOucDataStore.class.isAssignableFrom(paramTypes[0])) {
                result.add(method);
            }
        }

        result.addAll(getOucDataStoreSetters(type.getSuperclass()));
        return result;

    }

    /**
     * Returns the single parameter type of a public, void, one-argument method whose name starts
     * with "set" and has at least four characters, or null otherwise. For example
     * setFoo(IPreference) passes; set(X) and a method returning a value do not. Any name with that
     * prefix counts, so setup(X) would pass as well.
     */
    private Class<?>[] getSetterParameterTypes(Method method) {

        if (!Modifier.isPublic(method.getModifiers())) {
            return null;
        }

        String mthdName = method.getName();

        if (mthdName.length() < MIN_METHOD_LEN) {
            return null;
        }

        if (!mthdName.startsWith("set")) {
            return null;
        }

        if (!method.getReturnType().equals(Void.TYPE)) {
            return null;
        }

        Class<?>[] paramTypes = method.getParameterTypes();
        if (paramTypes.length != 1) {
            return null;
        }

        return paramTypes;

    }

    private Object createOucDataStoreProxy(Class<?> type) {

        return Proxy.newProxyInstance(proxyLoader, new Class<?>[] {
                type
        }, oucDataHandler);
    }

    private PropertiesConfiguration readEnrolServiceClientConfig(PropertiesConfiguration saveConfig)
            throws FetchRegistrationException, IOException {
        // Asks the service first; its registration details take precedence over the copy in
        // saved.dat.
        RegistrationInfo registrationInfo = enrolServiceClientApiService.fetchRegistrationInfo();
        if (registrationInfo != null && registrationInfo.getRegistrationDetails() != null) {
            return SavedConfigMapper.toRegistrationProperties(registrationInfo);
        } else {
            LOGGER.debug("Registration information not found with Aadhaar Enrol Service Client");
            // When the service has no registration, saved.dat is checked: any non-blank value
            // other than "false" in any letter case, such as "true" or "TRUE", triggers migration.
            // The method then returns null, so no registration layer is added in that run.
            String registered = (String) saveConfig.getProperty("ec.registered");
            if (!StringUtils.isBlank(registered) && !StringUtils.equalsIgnoreCase(registered, "false")) {
                LOGGER.info("Migrating registration details to Aadhaar Enrol Service Client");
                enrolServiceClientApiService.storeRegistration(SavedConfigMapper.toRegistrationInfo(saveConfig));
            } else {
                LOGGER.debug(
                        "Client not registered for migrating registration details to Aadhaar Enrol Service Client");
            }
        }
        return null;
    }

    private PropertiesConfiguration readGpsConfig(PropertiesConfiguration saveConfig)
            throws StationInfoStoreException, IOException {
        StationInfo stationInfo;
        GpsInfo gpsInfo = new GpsInfo();
        // The path from an empty GpsInfo selects what the service returns, and the result is cast
        // back to GpsInfo.
        stationInfo = enrolServiceClientApiService.fetchStationInfo(gpsInfo.getPath());
        gpsInfo = (GpsInfo) stationInfo;
        // An empty result means the service lacks GPS data, so saved.dat's values are pushed to it
        // and null is returned. Otherwise the service data becomes a configuration layer.
        if (gpsInfo.isEmpty()) {
            LOGGER.debug("Gps information not found with OUC service."
                    + "Migrating gps details from saved.dat to OUC service");
            enrolServiceClientApiService.storeStationInfo(SavedConfigMapper.toGpsInfo(saveConfig));
        } else
            return SavedConfigMapper.toGpsProperties(gpsInfo);
        return null;

    }

    private PropertiesConfiguration readScannerConfig(PropertiesConfiguration saveConfig) throws IOException,
            StationInfoStoreException {
        StationInfo stationInfo;
        ScannerInfo scannerInfo = new ScannerInfo();
        // Same fetch-or-migrate pattern as readGpsConfig, applied to scanner details.
        stationInfo = enrolServiceClientApiService.fetchStationInfo(scannerInfo.getPath());
        scannerInfo = (ScannerInfo) stationInfo;
        if (scannerInfo.isEmpty()) {
            LOGGER.debug("Scanner details not found with OUC service."
                    + "Migrating scanner details from saved.dat to OUC service");
            enrolServiceClientApiService
                    .storeStationInfo(SavedConfigMapper.toScannerInfo(saveConfig));
        } else
            return SavedConfigMapper.toScannerProperties(scannerInfo);
        return null;
    }

    /**
     * Stores the print sequence number in saveConfig, whether it came from the service or was just
     * migrated from saved.dat.
     */
    private void writePrintAadharConfigToMemory() throws IOException,
            StationInfoStoreException {
        PrintAadharInfo printAadharInfo = readPrintAadharInfo();
        saveConfig.setProperty("ident.eaadhaar.sequence.number", printAadharInfo.getSequenceNumber());
        LOGGER.info("Printaadhar info migration complete");
    }

    /**
     * Returns the service's print info, or, when that is empty, the info built from saveConfig
     * after storing it in the service. Either way the caller receives the value now held by the
     * service.
     */
    private PrintAadharInfo readPrintAadharInfo() throws IOException, StationInfoStoreException {
        StationInfo stationInfo;
        PrintAadharInfo printAadharInfo = new PrintAadharInfo();
        LOGGER.info("Fetching printaadhar info from OUC...");
        stationInfo = enrolServiceClientApiService.fetchStationInfo(printAadharInfo.getPath());
        printAadharInfo = (PrintAadharInfo) stationInfo;

        if (printAadharInfo.isEmpty()) {
            LOGGER.debug("PrintAadhar details not found with Enrol Service Client!!!");
            printAadharInfo = SavedConfigMapper.toPrintAadharInfo(saveConfig);
            LOGGER.info("Writing printaadhar info to OUC...");
            enrolServiceClientApiService.storeStationInfo(printAadharInfo);
            
        }
        return printAadharInfo;
    }

    /**
     * Puts the LVS checksum and the sync checksum into saveConfig so they are written to
     * saved.dat.
     */
    private void writeChecksumConfigToMemory() throws IOException, StationInfoStoreException {
        ChecksumInfo checksumInfo = readChecksumInfo();
        saveConfig.setProperty("smart.lvs.checkSum", checksumInfo.getLvsChecksum());
        saveConfig.setProperty("smart.client.sync.new.checkSum", checksumInfo.getSyncNewChecksum());
    }

    /**
     * Fetch-or-migrate for checksums: an empty service result is replaced by saveConfig's values,
     * which are stored back to the service.
     */
    private ChecksumInfo readChecksumInfo() throws IOException, StationInfoStoreException {
        StationInfo stationInfo;
        ChecksumInfo checksumInfo = new ChecksumInfo();
        stationInfo = enrolServiceClientApiService.fetchStationInfo(checksumInfo.getPath());
        checksumInfo = (ChecksumInfo) stationInfo;
        if (checksumInfo.isEmpty()) {
            LOGGER.debug("Checksum details not found with Enrol Service Client");
            checksumInfo = SavedConfigMapper.toChecksumInfo(saveConfig);
            enrolServiceClientApiService.storeStationInfo(checksumInfo);
            
        }
        return checksumInfo;
    }

    /**
     * Puts the localisation flag and transliteration locale into saveConfig.
     */
    private void writeLocalisationConfigToMemory() throws IOException, StationInfoStoreException {
        LocalisationInfo localisationInfo = readLocalisationInfo();
        saveConfig.setProperty("application.localize", localisationInfo.getLocalise());
        saveConfig.setProperty("application.tlit.locale", localisationInfo.getLocale());
    }

    /**
     * Fetch-or-migrate for localisation: when the service has none, saved.dat's values are sent to
     * it and returned.
     */
    private LocalisationInfo readLocalisationInfo() throws IOException, StationInfoStoreException {
        StationInfo stationInfo;
        LocalisationInfo localisationInfo = new LocalisationInfo();
        stationInfo = enrolServiceClientApiService.fetchStationInfo(localisationInfo.getPath());
        localisationInfo = (LocalisationInfo) stationInfo;
        if (localisationInfo.isEmpty()) {
            LOGGER.debug("Localisation details not found with Enrol Service Client");
            localisationInfo = SavedConfigMapper.toLocalisationInfo(saveConfig);
            enrolServiceClientApiService.storeStationInfo(localisationInfo);
        }
        return localisationInfo;
    }

    /**
     * Puts the enrolment sequence number into saveConfig.
     */
    private void writeEnrolmentConfigToMemory() throws IOException, StationInfoStoreException {
        EnrolmentInfo enrolmentInfo = readEnrolmentInfo();
        saveConfig.setProperty("ident.sequence.number", enrolmentInfo.getSequenceNumber());
        LOGGER.info("Migration of enrolment info complete");
    }

    /**
     * Fetch-or-migrate for enrolment info, the same as the other station readers.
     */
    private EnrolmentInfo readEnrolmentInfo() throws IOException, StationInfoStoreException {
        StationInfo stationInfo;
        EnrolmentInfo enrolmentInfo = new EnrolmentInfo();
        stationInfo = enrolServiceClientApiService.fetchStationInfo(enrolmentInfo.getPath());
        enrolmentInfo = (EnrolmentInfo) stationInfo;
        if (enrolmentInfo.isEmpty()) {
            LOGGER.info("Enrolment details not found with Enrol Service Client");
            enrolmentInfo = SavedConfigMapper.toEnrolmentInfo(saveConfig);
            LOGGER.info("Migrating enrolment info to Enrol Service Client");
            enrolServiceClientApiService.storeStationInfo(enrolmentInfo);
            
        }
        return enrolmentInfo;
    }

    /**
     * Copies eight station settings into saveConfig: biometric exception allowance, packet limits,
     * authentication types, GPS intervals and blocked operator ids.
     */
    void writeStationSettingsConfigToMemory() throws IOException, StationInfoStoreException {
        StationSettingsInfo stationSettingsInfo = readStationSettingsInfo();
        saveConfig.setProperty("smart.client.allowFullBe", stationSettingsInfo.isFullBiometricExceptionAllowed());
        saveConfig.setProperty("smart.client.max.unuploaded.packets", stationSettingsInfo.getMaxUnuploadedPackets());
        saveConfig.setProperty("smart.client.fingerIris.authType", stationSettingsInfo.getFingerIrisAuthType());
        saveConfig.setProperty("smart.client.max.packets.per.day", stationSettingsInfo.getMaxPacketsPerDay());
        saveConfig.setProperty("smart.client.fingerIris.authType.osi", stationSettingsInfo.getFingerIrisAuthTypeOsi());
        saveConfig.setProperty("smart.client.gps.capture.interval.offline", stationSettingsInfo.getGpsCaptureIntervalOffline());
        saveConfig.setProperty("smart.client.gps.update.verify", stationSettingsInfo.getGpsUpdateVerify());
        saveConfig.setProperty("smart.client.blacklisted.operator.ids", stationSettingsInfo.getBlacklistedOperatorIds());
    }

    /**
     * Fetch-or-migrate for station settings: an empty service result is replaced by saveConfig's
     * values, which are stored back to the service.
     */
    private StationSettingsInfo readStationSettingsInfo() throws IOException, StationInfoStoreException {
        StationInfo stationInfo;
        StationSettingsInfo stationSettingsInfo = new StationSettingsInfo();
        stationInfo = enrolServiceClientApiService.fetchStationInfo(stationSettingsInfo.getPath());
        stationSettingsInfo = (StationSettingsInfo) stationInfo;
        if (stationSettingsInfo.isEmpty()) {
            LOGGER.debug("Station Settings details not found with Enrol Service Client");
            stationSettingsInfo = (StationSettingsInfo) SavedConfigMapper.toStationSettingsInfo(saveConfig);
            enrolServiceClientApiService.storeStationInfo(stationSettingsInfo);
        }
        return stationSettingsInfo;
    }

    /**
     * Copies the GST flag, receipt configuration and per-service charge amounts into saveConfig.
     */
    private void writeChargesConfigToMemory() throws IOException, StationInfoStoreException {
        LOGGER.info("Starting migration of charges information...");
        ChargesInfo chargesInfo = readChargesInfo();
        saveConfig.setProperty("gst.applied", chargesInfo.getGstApplied());
        saveConfig.setProperty("registrar.configuration.for.payment.receipt", chargesInfo.getRegistrarConfigurationsForPaymentReceipt());
        saveConfig.setProperty("amount.charged.for.new.enrolment", chargesInfo.getAmountChargedForNewEnrolment());
        saveConfig.setProperty("amount.charged.for.demo.update", chargesInfo.getAmountChargedForDemographicUpdate());
        saveConfig.setProperty("amount.charged.for.bio.update", chargesInfo.getAmountChargedForBiometricUpdate());
        saveConfig.setProperty("amount.charged.for.doc.update", chargesInfo.getAmountChargedForDemographicUpdate());
        LOGGER.info("Migration of enrolment info complete.");
    }

    private ChargesInfo readChargesInfo() throws IOException, StationInfoStoreException {
        StationInfo stationInfo;
        ChargesInfo chargesInfo = new ChargesInfo();
        stationInfo = enrolServiceClientApiService.fetchStationInfo(chargesInfo.getPath());
        stationInfo = enrolServiceClientApiService.fetchStationInfo(chargesInfo.getPath());
        chargesInfo = (ChargesInfo) stationInfo;
        // Unlike the other readers, this uses isAnyInformationUnavailable, so one missing charge
        // field makes the whole set be rebuilt from saved.dat and stored back to the service.
        if (chargesInfo.isAnyInformationUnavailable()) {
            LOGGER.info("Some or many of the charges information not found with Enrol Service Client");
            chargesInfo = SavedConfigMapper.toChargesInfo(saveConfig);
            LOGGER.info("Migrating charges info to Enrol Service Client");
            enrolServiceClientApiService.storeStationInfo(chargesInfo);
            LOGGER.info("Migrated charges info to Enrol Service Client");
        }
        return chargesInfo;
    }

    /**
     * Reads saved.dat through SavedDatFile.readWithRecover and parses it with
     * java.util.Properties, which keeps only the last value for a repeated key, instead of the
     * list PropertiesConfiguration would build. A null buffer or any exception yields an empty or
     * partly filled configuration rather than an error.
     */
    private PropertiesConfiguration readSavedConfig() {
        PropertiesConfiguration newSaveConfig = new PropertiesConfiguration();

        Properties dedupeConfig = new Properties();
        try {

            SavedDatFile savedDatFile = new SavedDatFile(savedDatLocation.getPath());
            byte[] buf = savedDatFile.readWithRecover();

            if (buf != null) {
                dedupeConfig.load(new ByteArrayInputStream(buf));
            } else {
                LOGGER.warn("unable to read saved configuration");
            }
            Enumeration<?> keys = dedupeConfig.propertyNames();

            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                Object value = dedupeConfig.getProperty(key);
                newSaveConfig.setProperty(key, value);
                // Each registrar or agency name read here also gets a Base64-encoded copy stored
                // under a ".encoded" key.
                setEncodedRegEaProps(newSaveConfig, key, value);
            }

        } catch (Exception e) {
            LOGGER.warn("unable to read and decrypt saved configuration: {}", e.getMessage());
        }
        return newSaveConfig;
    }

    /**
     * Matches the two name keys case-insensitively and stores the Base64 form of the value's bytes
     * in the platform default charset; for example "ABC" becomes "QUJD". A blank value stores an
     * empty string, so the encoded key is present whenever its source key is.
     */
    private void setEncodedRegEaProps(PropertiesConfiguration newSaveConfig, String key, Object val) {

        if (key.equalsIgnoreCase("ident.registrar.name")) {
            String regEncodedKey = "ident.registrar.name" + ".encoded";
            String value = (String) val;
            if (StringUtils.isNotBlank(value)) {
                newSaveConfig.setProperty(regEncodedKey,
                        new String(Base64.getEncoder().encode(value.getBytes())));
            } else {
                newSaveConfig.setProperty(regEncodedKey, "");
            }
        }

        if (key.equalsIgnoreCase("ident.agency.name")) {
            String eaEncodedKey = "ident.agency.name" + ".encoded";
            String value = (String) val;
            if (StringUtils.isNotBlank(value)) {
                newSaveConfig.setProperty(eaEncodedKey,
                        new String(Base64.getEncoder().encode(value.getBytes())));
            } else {
                newSaveConfig.setProperty(eaEncodedKey, "");
            }
        }
    }

}
