/*
 * Builds a name-to-view-element map by walking a composite's fields reflectively, class by class
 * up the superclass chain. Fields whose type is itself a composite are descended into, so nested
 * composites add their elements to the same map. Other fields carrying the export annotation
 * become elements through a freshly made factory of the annotated class. Each failure is logged as
 * a warning and that field is skipped, so the map holds whatever could be built.
 */
package in.gov.valberio.litef.beans.stdview;

import in.gov.valberio.litef.devapi.IViewElement;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ReflectionUtils;

public class ElementMapBuilder {
    private static final Logger      LOGGER     = LoggerFactory.getLogger(ElementMapBuilder.class);
    /**
     * Filled once by the constructor. A later element with the same name replaces the earlier one,
     * because put overwrites the entry.
     */
    private Map<String, IViewElement> elementMap = new HashMap<String, IViewElement>();

    public ElementMapBuilder(IViewElementComposite target) {
        retrieveElementMap(target, target.getClass());
    }

    public Map<String, IViewElement> getElementMap() {
        return elementMap;
    }

    /**
     * Recurses over the superclass chain; the walk ends when type becomes null, which is what
     * getSuperclass returns for Object.
     */
    private void retrieveElementMap(Object peer, Class<?> type) {
        if (type == null) {
            return;
        }
        Field[] fieldList = type.getDeclaredFields();
        for (Field field : fieldList) {
            // Composite-typed fields are never checked for the export annotation, and a null value
            // adds nothing.
            if (IViewElementComposite.class.isAssignableFrom(field.getType())) {
                try {
                    final boolean oldStat = field.isAccessible();
					ReflectionUtils.makeAccessible(field);
					IViewElementComposite value = (IViewElementComposite) field.get(peer);
                    field.setAccessible(oldStat);
                    if (value != null) {
                        retrieveElementMap(value, value.getClass());
                    }
                }
                catch (Exception exep) {
                    if (ElementMapBuilder.LOGGER.isWarnEnabled()) {
                        ElementMapBuilder.LOGGER.warn("unable to retrieve value for: " + field.getName(), exep);
                    }
                }
            }
            else {
                ExportViewElement eve = field.getAnnotation(ExportViewElement.class);
                if (eve != null) {
                    String elementName = eve.as();
                    // A blank name, including the default empty one, skips the field before any
                    // factory is made.
                    if (!StringUtils.isBlank(elementName)) {
                        Class<? extends IViewElementFactory> vefCls = eve.using();
                        if (vefCls != null) {
                            IViewElementFactory vef = null;
                            try {
                                // The factory class needs an accessible no-argument constructor,
                                // and a new factory is made for each exported field.
                                vef = vefCls.newInstance();
                            }
                            catch (Exception exep) {
                                if (ElementMapBuilder.LOGGER.isWarnEnabled()) {
                                    ElementMapBuilder.LOGGER.warn("unable to instantiate view element factory for " + elementName);
                                }
                                continue;
                            }
                            Object component = null;
                            try {
                                final boolean oldStat = field.isAccessible();
								ReflectionUtils.makeAccessible(field);
								component = field.get(peer);
                            }
                            catch (Exception exep) {
                                if (ElementMapBuilder.LOGGER.isWarnEnabled()) {
                                    ElementMapBuilder.LOGGER.warn("unable to retrieve value for: " + elementName, exep);
                                }
                                continue;
                            }
                            try {
                                IViewElement ve = vef.get(component, elementName);
                                elementMap.put(elementName, ve);
                            }
                            catch (Exception exep) {
                                if (ElementMapBuilder.LOGGER.isWarnEnabled()) {
                                    ElementMapBuilder.LOGGER.warn("unable to create view element for: " + elementName, exep);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Superclass fields are visited after the subclass's own, so a superclass element with the
        // same name replaces the subclass one.
        retrieveElementMap(peer, type.getSuperclass());
    }
}
