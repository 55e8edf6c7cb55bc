/*
 * Finds annotated handler methods on every Spring bean at startup and later invokes them by
 * reflection when events arrive. afterPropertiesSet scans each bean's class and its superclasses,
 * recording handler keys against bean names and method names in three maps. handleEvent and
 * handleGenericEvent, called by EventContextFactory's pool tasks, look those keys up and call the
 * method on the bean fetched from the context. Handler failures are logged rather than thrown to
 * the caller.
 */
package in.gov.valberio.litef.kernel;

import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.GenericEventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class EventHandlerRegistry implements ApplicationContextAware, InitializingBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(EventHandlerRegistry.class);

    private ApplicationContext appCtxt;
    /**
     * Lowercased generic handler id to the name of the bean declaring it.
     */
    private Map<String, String> genHndlrBeanMap = new HashMap<>();
    /**
     * Key of the form name:method or name:*, lowercased, to bean name; uses the same keys as
     * hndlrMethodMap.
     */
    private Map<String, String> hndlrBeanMap = new HashMap<>();
    /**
     * Same keys as hndlrBeanMap, mapped to the Java method name; only the name is kept, so the
     * overload is chosen again at dispatch.
     */
    private Map<String, String> hndlrMethodMap = new HashMap<>();

    public EventHandlerRegistry() {
        LOGGER.debug("created");
    }

    public void setApplicationContext(ApplicationContext ctxt) {
        appCtxt = ctxt;
        LOGGER.debug("spring application context set");
    }

    @Override
    public void afterPropertiesSet() {
        // Beans are scanned in definition order, so when a later bean declares the same key it
        // replaces the earlier bean's entry.
        String[] allBeans = appCtxt.getBeanDefinitionNames();
        for (String beanId : allBeans) {
            Class<?> beanCls = appCtxt.getType(beanId);
            findGenericEventHandlers(beanId, beanCls);
            findEventHandlers(beanId, beanCls);
        }
    }

    public void handleEvent(String handlerId, _LiteEvent evt) {
        // Builds the key the same way findEventHandlers does: handler id SaveBtn with method
        // actionPerformed gives savebtn:actionperformed, and an empty method gives savebtn:*. Only
        // this exact key is tried, so a name:* handler does not receive events that carry a method
        // name.
        String hId = handlerId.toLowerCase() + ":" + (StringUtils.isEmpty(evt.getMethodName()) ? "*" : evt.getMethodName().toLowerCase());
        String beanId = hndlrBeanMap.get(hId);
        // Events with no registered handler are ignored without logging.
        if (beanId == null) {
            return;
        }
        String methodName = hndlrMethodMap.get(hId);
        Class<?> beanCls = appCtxt.getType(beanId);
        Method mthd = null;
        try {
            // getMethod finds public methods, inherited ones included; the no-argument form is
            // tried first, so if both forms exist it wins over the ILiteEvent form.
            mthd = beanCls.getMethod(methodName);
        } catch (Exception e) {
            // Method not found is expected exception
        }
        if (mthd == null) {
            try {
                mthd = beanCls.getMethod(methodName, ILiteEvent.class);
            } catch (Exception e) {
                // Method not found is expected exception
            }
        }
        if (mthd == null) {
            return;
        }
        try {
            // Handlers may be declared with or without the event parameter
            if (mthd.getParameterTypes().length == 0) {
                mthd.invoke(appCtxt.getBean(beanId));
            } else {
                mthd.invoke(appCtxt.getBean(beanId), evt);
            }
        } catch (Exception exep) {
            // Reflection errors and exceptions thrown by the handler are logged here, so a failure
            // never reaches the pool task that called this.
            LOGGER.error("handler execution failed " + methodName + beanId, exep);
        }
    }

    public void handleGenericEvent(String handlerId, Object... params) {
        // Lowercased to match the keys stored by findGenericEventHandlers.
        String hId = handlerId.toLowerCase();
        String beanId = genHndlrBeanMap.get(hId);
        if (beanId == null) {
            return;
        }
        Class<?> beanCls = appCtxt.getType(beanId);
        // getMethods returns public methods, inherited ones included, in no particular order, so
        // if several void methods share this id it is not defined which one runs.
        Method[] methods = beanCls.getMethods();
        for (Method mthd : methods) {
            Class<?> retCls = mthd.getReturnType();
            if (retCls != null && !retCls.equals(Void.TYPE)) {
                continue;
            }
            GenericEventHandler geh = mthd.getAnnotation(GenericEventHandler.class);
            if (geh == null) {
                continue;
            }
            String ghId = geh.value();
            if (!StringUtils.equalsIgnoreCase(ghId, hId)) {
                continue;
            }
            try {
                // params is passed as the argument array, so its length and types must fit the
                // handler's parameters; a mismatch throws IllegalArgumentException, which is
                // logged below.
                mthd.invoke(appCtxt.getBean(beanId), params);
            } catch (Exception exep) {
                LOGGER.error("generic handler execution failed " + mthd.getName() + " " + beanId, exep);
            }
            // Stops after the first matching method whether or not the call succeeded.
            return;
        }
    }

    private void findGenericEventHandlers(String beanId, Class<?> rootCls) {
        if (rootCls == null) {
            return;
        }
        Method[] mthdList = rootCls.getDeclaredMethods();
        for (Method method : mthdList) {
            int modifiers = method.getModifiers();
            // Only public instance methods with a body qualify, matching what getMethods can reach
            // at dispatch.
            if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || Modifier.isAbstract(modifiers)) {
                continue;
            }
            Class<?> retCls = method.getReturnType();
            if (retCls != null && !retCls.equals(Void.TYPE)) {
                continue;
            }
            GenericEventHandler geh = method.getAnnotation(GenericEventHandler.class);
            if (geh == null) {
                continue;
            }
            // Lowercased so lookups ignore case; a second method with the same id replaces the
            // earlier bean entry.
            String handlerId = geh.value().toLowerCase();
            genHndlrBeanMap.put(handlerId, beanId);
        }
        // Recurses through superclasses until null, so inherited handlers register under this
        // bean; superclass entries are put after the subclass ones and replace them on equal keys.
        findGenericEventHandlers(beanId, rootCls.getSuperclass());
    }

    private void findEventHandlers(String beanId, Class<?> rootCls) {
        if (rootCls == null) {
            return;
        }
        Method[] mthdList = rootCls.getDeclaredMethods();
        for (Method method : mthdList) {
            int modifiers = method.getModifiers();
            if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || Modifier.isAbstract(modifiers)) {
                continue;
            }
            Class<?> retCls = method.getReturnType();
            if (retCls != null && !retCls.equals(Void.TYPE)) {
                continue;
            }
            Class<?>[] paramTypes = method.getParameterTypes();
            // Accepts no parameters or exactly one parameter whose type is ILiteEvent itself, not
            // a subtype; any other signature is skipped even when annotated.
            if (paramTypes != null && paramTypes.length > 0
                    && !(paramTypes.length == 1 && paramTypes[0].equals(ILiteEvent.class))) {
                continue;
            }
            EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null) {
                continue;
            }
            // For example, name Grid with no method gives grid:*, and method rowSelected gives
            // grid:rowselected.
            String handlerId = eh.name().toLowerCase() + ":" + (StringUtils.isEmpty(eh.method()) ? "*" : eh.method().toLowerCase());
            hndlrBeanMap.put(handlerId, beanId);
            hndlrMethodMap.put(handlerId, method.getName());
        }
        findEventHandlers(beanId, rootCls.getSuperclass());
    }
}
