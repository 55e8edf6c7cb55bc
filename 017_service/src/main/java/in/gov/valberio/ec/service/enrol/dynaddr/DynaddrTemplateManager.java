/*
 * Every public method calls load first. load reads the index and every listed layout once, then
 * caches both the raw XML text and the parsed layout for each id, in index order. The parsed
 * layouts answer listAll and getCurrentLayout, and the raw text is what getCurrentPrintLayout
 * returns.
 */
package in.gov.valberio.ec.service.enrol.dynaddr;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.commons.io.IOUtils;

/**
 * Loads the address layouts from the class path: the index <code>layouts.txt</code> in the
 * template folder lists the layout ids, one a line, and <code>&lt;id&gt;.xml</code> beside it
 * holds each layout. The first layout listed is current until another is chosen.
 */
public class DynaddrTemplateManager implements IDynaddrTemplateManager {

    private static final String DEFAULT_TEMPLATE_FOLDER = "res/ecmp/conf/dynaddr";

    private String templateFolder = DEFAULT_TEMPLATE_FOLDER;
    /**
     * templates also marks the cache as loaded: load returns early while it is non-null, which is
     * why load assigns it last.
     */
    private Map<String, String> templates;
    private Map<String, DynamicAddressLayout> layouts;
    private String currentId;

    public void setTemplateFolder(String templateFolder) {
        this.templateFolder = templateFolder;
        // Clearing templates makes the next call reload from the new folder.
        templates = null;
    }

    @Override
    public Properties listAll() {
        load();
        Properties all = new Properties();
        // Entries are keyed by the id each parsed layout reports, not by its index id. If two
        // layouts report the same id, only the later one remains.
        layouts.values().forEach(l -> all.setProperty(l.getId(), l.getDisplayName()));
        return all;
    }

    @Override
    public DynamicAddressLayout getCurrentLayout() {
        load();
        return layouts.get(currentId);
    }

    @Override
    public void setCurrentLayout(String layoutId) {
        load();
        // An unknown id is ignored and the current layout stays as it was.
        if (layouts.containsKey(layoutId)) {
            currentId = layoutId;
        }
    }

    @Override
    public String getCurrentPrintLayout() {
        load();
        // Returns the unparsed XML of the current layout, or null when the index lists no layouts.
        return templates.get(currentId);
    }

    private synchronized void load() {
        if (templates != null) {
            return;
        }
        ClassLoader cl = getClass().getClassLoader();
        Map<String, String> texts = new LinkedHashMap<>();
        Map<String, DynamicAddressLayout> parsed = new LinkedHashMap<>();
        try (InputStream index = cl.getResourceAsStream(templateFolder + "/layouts.txt")) {
            if (index == null) {
                throw new IllegalStateException("Address layout index missing: " + templateFolder);
            }
            JAXBContext jaxb = JAXBContext.newInstance(DynamicAddressLayout.class);
            for (String line : IOUtils.readLines(index, StandardCharsets.UTF_8)) {
                String id = line.trim();
                // Blank lines and lines starting with # are skipped, so the index can hold
                // comments.
                if (id.isEmpty() || id.startsWith("#")) {
                    continue;
                }
                try (InputStream tpl = cl.getResourceAsStream(templateFolder + "/" + id + ".xml")) {
                    if (tpl == null) {
                        throw new IllegalStateException("Address layout missing: " + id);
                    }
                    String text = IOUtils.toString(tpl, StandardCharsets.UTF_8);
                    texts.put(id, text);
                    parsed.put(id, (DynamicAddressLayout) jaxb.createUnmarshaller().unmarshal(new StringReader(text)));
                }
            }
        } catch (IOException | JAXBException e) {
            throw new IllegalStateException("Failed to load the address layouts from " + templateFolder, e);
        }
        // The fields are assigned only after every file has been read. A failure throws before
        // this point and leaves templates null, so the next call retries the whole load.
        layouts = parsed;
        templates = texts;
        // The first id in the index becomes current, because LinkedHashMap keeps insertion order.
        // A reload therefore discards any earlier choice, and an empty index leaves currentId
        // null.
        currentId = parsed.isEmpty() ? null : parsed.keySet().iterator().next();
    }
}
