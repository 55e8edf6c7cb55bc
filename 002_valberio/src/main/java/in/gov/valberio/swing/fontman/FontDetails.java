/*
 * Serves as the cache key for fonts derived by name, style, size and usage. equals compares names
 * ignoring case, and hashCode lowercases the name before hashing. Keys whose names differ only in
 * case are therefore equal and hash alike, as HashMap lookups require.
 */
package in.gov.valberio.swing.fontman;

import org.apache.commons.lang.StringUtils;

public class FontDetails {
    private String name;
    private int size;
    private int style;
    private Usage usage;

    public FontDetails(String name, int style, int size, Usage usage) {
        this.name = name;
        this.style = style;
        this.size = size;
        this.usage = usage;
    }

    @Override
    public int hashCode() {
        return (name.toLowerCase() + ":" + style + ":" + size + ":" + usage).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FontDetails)) {
            return false;
        }

        FontDetails fd = (FontDetails) obj;

        if (!(StringUtils.equalsIgnoreCase(fd.name, this.name))) {
            return false;
        }

        if ((fd.size != this.size)) {
            return false;
        }

        if ((fd.style != this.style)) {
            return false;
        }

        if (!(fd.usage.equals(this.usage))) {
            return false;
        }

        return true;
    }
}
