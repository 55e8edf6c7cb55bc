/*
 * Keeps one shared map from lower-cased names to icons loaded as class path resources.
 */
package in.gov.valberio.swing;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.commons.lang.StringUtils;

/**
 * Cache component for ImageIcons.
 *
 */
public final class ImageIconCache {

    private static final ImageIconCache theInst = new ImageIconCache();

    private final Map<String, ImageIcon> iconMap;

    private ImageIconCache() {
        iconMap = new HashMap<String, ImageIcon>();
    }

    public static final ImageIconCache getInst() { return theInst; }

    public void addIcon(String name, String path) {
        addIcon(name, path, (ClassLoader)null);
    }

    public void addIcon(String name, String path, Class<?> refCls) {
        addIcon(name, path, refCls.getClassLoader());
    }

    public void addIcon(String name, String path, ClassLoader cl) {
        if (StringUtils.isBlank(name)) return;

        // Names are case-insensitive, and the first icon stored under a name wins; later adds are
        // ignored.
        if (iconMap.containsKey(name.toLowerCase())) return;

        ClassLoader cld = cl;
        if (cld==null) cld = Thread.currentThread().getContextClassLoader();
        if (cld==null) cld = getClass().getClassLoader();

        // A resource that fails to load is not stored, so getIcon returns null and attempts the
        // load again on each call.
        try {
            ImageIcon   icon = new ImageIcon(cld.getResource(path));
            iconMap.put(name.toLowerCase(), icon);
        } catch (Exception exep) {
        }
    }

    public ImageIcon getIcon(String id) {
        id = id.toLowerCase();

        if (iconMap.containsKey(id)) {
            return iconMap.get(id);
        }

        // treat the id as a resource path, cached under a sanitized key
        String  key = id.replace('\\', '_').replace('/', '_').replace(':', '_');
        addIcon(key, id);

        return iconMap.get(key);
    }

}
